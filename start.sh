#!/usr/bin/env bash
# Starts the app as a phone would, under Robolectric, against the server replacement:
#   ./start.sh                    -> target/screens/login.png and login.txt
#   ./start.sh E1001 pass1001     -> also logs in and saves target/screens/home.png and home.txt (Drawer open)
cd "$(dirname "$0")"
exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DempId="${1:-}" -Dpassword="${2:-}"
