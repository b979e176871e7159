#!/bin/bash
# Starts the app under Robolectric the way Android does (its launcher activity), prints what the
# screen shows and, where native graphics runs (x86_64), saves target/launcher.png.
set -e
cd "$(dirname "$0")"
bash stubs/server.sh
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
mvn -B -q test -Dtest=LaunchScreen -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode
