#!/usr/bin/env bash
# Starts the program under Robolectric and reads commands from standard input (see README).
cd "$(dirname "$0")"
exec mvn -q test-compile exec:java -Dexec.mainClass=com.elterel.start.Start -Dexec.classpathScope=test -Dexec.args="$*" \
  -Dexec.cleanupDaemonThreads=false -Drobolectric.usePreinstrumentedJars=false
