#!/usr/bin/env bash
# Starts the program under Robolectric and reads commands from standard input (see README).
cd "$(dirname "$0")"
# the image decoder (ImageView.setImageURI) reads java.io internals
export MAVEN_OPTS="${MAVEN_OPTS:-} --add-opens java.base/java.io=ALL-UNNAMED"
exec mvn -q test-compile exec:java -Dexec.mainClass=com.elterel.start.Start -Dexec.classpathScope=test -Dexec.args="$*" \
  -Dexec.cleanupDaemonThreads=false -Drobolectric.usePreinstrumentedJars=false
