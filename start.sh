#!/bin/bash
# The program's start: the local API server (stubs/localapi, its own process, with its start data) on localhost,
# then MainActivity under Robolectric pointed at it (src/test/java/.../StartApp.java).
# usage: ./start.sh                      the login screen
#        ./start.sh EMAIL PASSWORD       logs in on the login screen, then the main screen with the inbox
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" localapi.LocalApiServer "$PORT" stubs/localapi/startdata.json &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
mvn -B -q surefire:test -Dtest=StartApp -Dmailapp.api="http://127.0.0.1:$PORT/" -Dlogin="${1:+$1:${2:-}}" \
  | grep -E 'SCREEN|Tests run|FAIL' || true
