#!/usr/bin/env bash
# Starts the app: the ad-server stand-in (python3's static file server over stubs/adserver) on
# loopback, then SplashActivity in Robolectric (AppLauncher), which prints each screen's texts
# and writes their pictures to target/screens.
cd "$(dirname "$0")/.."
python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/adserver >/dev/null 2>&1 &
trap "kill $!" EXIT
mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dadapi.server=http://127.0.0.1:8765/config.json
