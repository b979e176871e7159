#!/bin/sh
# Stand-in for the maker's servers (config /version, promo lists, game and icon downloads):
# a static file server on 127.0.0.1:8765 serving the files under stubs/server/.
# The app's string settings point at this address. Does nothing when the port already answers.
cd "$(dirname "$0")/server" || exit 1
up() { python3 -c 'import socket,sys; sys.exit(socket.socket().connect_ex(("127.0.0.1", 8765)))'; }
up && exit 0
nohup python3 -m http.server --bind 127.0.0.1 8765 > "${TMPDIR:-/tmp}/stub-server.log" 2>&1 &
for i in 1 2 3 4 5 6 7 8 9 10; do up && exit 0; sleep 0.5; done
echo "stand-in server did not start" >&2; exit 1
