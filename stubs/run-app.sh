#!/bin/bash
# Starts the stand-in back end (stubs/server) and runs the app against it under Robolectric, printing each screen.
# Usage: stubs/run-app.sh [-Dlogin.name=demo -Dlogin.password=demo1234]; server options go in SERVER_OPTS (e.g. -Dversion.code=2).
set -e
cd "$(dirname "$0")/.."
PORT=${PORT:-8089}
mvn -B -q -f stubs/server/pom.xml package
(cd stubs/server && exec java -Dport=$PORT $SERVER_OPTS -cp "target/classes:target/lib/*" stubserver.StubServer) &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; do kill -0 $SERVER 2>/dev/null || exit 1; sleep 0.2; done
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dapi.baseUrl=http://127.0.0.1:$PORT/ "$@"
