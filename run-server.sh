#!/usr/bin/env bash
# Starts the backend server stand-in on the port of R.string.url (or the port given).
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath
java -cp "target/test-classes:target/classes:$(cat target/test.classpath)" stubserver.StubServer "$@"
