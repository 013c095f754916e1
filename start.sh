#!/usr/bin/env bash
# Starts the program under Robolectric and reads commands from standard input (see README).
cd "$(dirname "$0")"
# the image decoder (ImageView.setImageURI) reads java.io internals
export MAVEN_OPTS="${MAVEN_OPTS:-} --add-opens java.base/java.io=ALL-UNNAMED"
# a second start on a port whose server already runs joins it and leaves the running build as it is
build=test-compile
if (exec 3<>/dev/tcp/127.0.0.1/"${1:-8090}") 2>/dev/null; then
  build=
fi
exec mvn -q $build exec:java -Dexec.mainClass=com.elterel.start.Start -Dexec.classpathScope=test -Dexec.args="$*" \
  -Dexec.cleanupDaemonThreads=false -Drobolectric.usePreinstrumentedJars=false
