#!/usr/bin/env bash
# Builds the app and runs its tests under Robolectric against its servers, on a clean checkout.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/setup.sh
trap 'bash build/servers.sh stop' EXIT
bash build/servers.sh start
mvn -B test "$@"
