#!/bin/bash
# Starts the app as a phone does, with Robolectric as the host: builds it, starts the server
# stand-in (stubs/server) on 127.0.0.1:8086, then runs the launcher (src/test/.../Launcher.java),
# which opens the manifest's launcher activity, does the steps given as arguments ("id" taps a
# view, "id=text" types into it), prints the texts of the screen that shows and writes
# target/screen.png. Reads no standard input.
set -e
cd "$(dirname "$0")"
mkdir -p target
mvn -B -q -Dstyle.color=never test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt > target/start-build.log 2>&1 || { cat target/start-build.log; exit 1; }
java -cp "target/classes:$(cat target/cp.txt)" server.StubServer 8086 > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
sleep 1
mvn -B -q -Dstyle.color=never surefire:test -Dtest=Launcher -Dlaunch.steps="$*" 2>&1 | sed 's/\x1b\[[0-9;]*m//g' | grep -v '^\[Robolectric\]\|^WARNING\|^$' || true
echo "--- server log"; cat target/server.log
