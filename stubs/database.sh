#!/bin/sh
# Runs a command beside the stand-in for the app's Firebase Realtime Database: npm's firebase-server,
# seeded with stubs/seed.json, on 127.0.0.1:5000 (answering as localhost:5000, with its REST interface on).
# Installs first what a clean checkout lacks: Debian's aapt and android-framework-res, and the node packages here.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
[ -d node_modules ] || npm ci --no-audit --no-fund
node_modules/.bin/firebase-server -p 5000 -a 127.0.0.1 -n localhost:5000 -e -f seed.json >/dev/null &
server=$!
trap 'kill $server' EXIT
until node -e "require('net').connect(5000, '127.0.0.1').on('connect', () => process.exit(0)).on('error', () => process.exit(1))"; do sleep 0.2; done
cd ..
"$@"
