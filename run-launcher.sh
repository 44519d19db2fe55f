#!/usr/bin/env bash
# Starts the app under Robolectric: MainActivity -> the login screen, printed and written to target/launcher.png.
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath
java -Drobolectric.usePreinstrumentedJars=false "$@" \
  -cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/test.classpath)" \
  com.valnolor.creditloan.RunLauncher
