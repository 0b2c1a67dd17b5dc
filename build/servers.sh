#!/usr/bin/env bash
# Starts (start) or stops (stop) the app's servers on this machine: PostgreSQL with PostGIS and
# parse-server (server/config.json) on 127.0.0.1:1337, and the replacement web services of
# stubs/server on 127.0.0.1:8089. Installs what they need first.
set -euo pipefail
cd "$(dirname "$0")/.."
run=target/servers
pg_bin=/usr/lib/postgresql/15/bin

stop() {
    for name in parse services; do
        if [ -f "$run/$name.pid" ]; then
            kill "$(cat "$run/$name.pid")" 2>/dev/null || true
            rm -f "$run/$name.pid"
        fi
    done
    if [ -f "$run/pg/postmaster.pid" ]; then
        runuser -u postgres -- "$pg_bin/pg_ctl" -D "$run/pg" -m fast stop >/dev/null || true
    fi
}

wait_for() {
    for _ in $(seq 1 120); do
        if curl -s -o /dev/null "$1"; then
            return 0
        fi
        sleep 0.5
    done
    echo "no answer from $1" >&2
    return 1
}

if [ "${1:-start}" = stop ]; then
    stop
    exit 0
fi

if [ ! -x "$pg_bin/postgres" ] || [ ! -d /usr/share/postgresql/15/extension ] \
        || ! ls /usr/share/postgresql/15/extension/postgis.control >/dev/null 2>&1; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql-15 postgresql-15-postgis-3
fi
[ -d server/node_modules ] || (cd server && npm ci --no-audit --no-fund)

stop
mkdir -p "$run"
chmod 755 "$run"
if [ ! -f "$run/pg/PG_VERSION" ]; then
    rm -rf "$run/pg"
    install -d -o postgres "$run/pg"
    runuser -u postgres -- "$pg_bin/initdb" -D "$run/pg" -U postgres --auth=trust >/dev/null
fi
runuser -u postgres -- "$pg_bin/pg_ctl" -D "$run/pg" -l "$run/pg/log" -w \
    -o "-p 5433 -k /tmp -c listen_addresses=127.0.0.1" start >/dev/null
psql -h 127.0.0.1 -p 5433 -U postgres -tc "SELECT 1 FROM pg_database WHERE datname = 'zeen'" | grep -q 1 \
    || psql -h 127.0.0.1 -p 5433 -U postgres -qc "CREATE DATABASE zeen"
PGOPTIONS="--client-min-messages=warning" psql -h 127.0.0.1 -p 5433 -U postgres -d zeen -qc "CREATE EXTENSION IF NOT EXISTS postgis"

PARSE_SERVER_LOGS_FOLDER="$run/logs" node server/node_modules/.bin/parse-server server/config.json > "$run/parse.log" 2>&1 &
echo $! > "$run/parse.pid"

mvn -q -B compile dependency:build-classpath -Dmdep.outputFile="$run/classpath.txt" >/dev/null
java -cp "target/classes:$(cat "$run/classpath.txt")" server.ReplacementServer 8089 stubs/data \
    > "$run/services.log" 2>&1 &
echo $! > "$run/services.pid"

wait_for http://127.0.0.1:1337/parse/health
wait_for http://127.0.0.1:8089/
