#!/usr/bin/env bash
# Starts a throwaway MariaDB server (standing in for MySQL) on 127.0.0.1:3306 with its data in a
# temporary folder, creates database test with the user of src/main/resources/db.properties,
# loads db/schema.sql and returns once the server answers. An earlier server started here is
# stopped first, so the script can run again at any time.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
dir=${TMPDIR:-/tmp}/framework-mariadb
sudo=; [ "$(id -u)" = 0 ] || sudo=sudo

if ! [ -x /usr/sbin/mariadbd ] || ! command -v mariadb-admin > /dev/null; then
	$sudo apt-get update
	DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y mariadb-server
fi

if [ -f "$dir/mariadb.pid" ]; then
	pid=$(cat "$dir/mariadb.pid")
	kill "$pid" 2>/dev/null || true
	for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
fi
rm -rf "$dir"
mkdir -p "$dir"
mariadb-install-db --no-defaults --datadir="$dir/data" --user="$(id -un)" \
	--auth-root-authentication-method=normal --skip-test-db > "$dir/install.log" 2>&1

setsid /usr/sbin/mariadbd --no-defaults --datadir="$dir/data" --user="$(id -un)" \
	--socket="$dir/mariadb.sock" --pid-file="$dir/mariadb.pid" --log-error="$dir/error.log" \
	--bind-address=127.0.0.1 --port=3306 < /dev/null > /dev/null 2>&1 &

for _ in $(seq 100); do
	mariadb-admin --no-defaults --socket="$dir/mariadb.sock" -uroot ping > /dev/null 2>&1 && break
	sleep 0.3
done
mariadb --no-defaults --socket="$dir/mariadb.sock" -uroot <<SQL
CREATE DATABASE test DEFAULT CHARACTER SET utf8mb4;
CREATE USER 'framework'@'localhost' IDENTIFIED BY 'framework';
CREATE USER 'framework'@'127.0.0.1' IDENTIFIED BY 'framework';
GRANT ALL ON test.* TO 'framework'@'localhost';
GRANT ALL ON test.* TO 'framework'@'127.0.0.1';
USE test;
SOURCE $here/schema.sql;
SQL
echo "MariaDB is running on 127.0.0.1:3306 (data in $dir)"
