#!/usr/bin/env bash
# Starts the app under Robolectric with its servers: the launcher screen, or the TV dashboard with
# "tv". Prints the texts on screen and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/setup.sh
trap 'bash build/servers.sh stop' EXIT
bash build/servers.sh start
mvn -q -B test -Dtest=ShowScreen -Dsurefire.failIfNoSpecifiedTests=false -Dscreen="${1:-launcher}"
