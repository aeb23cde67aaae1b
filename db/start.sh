#!/usr/bin/env bash
# Installs (when missing) and starts MariaDB, creates the database and user of console.properties
# and loads schema.sql afresh. Safe to run again.
set -e
cd "$(dirname "$0")/.."
prop() { grep "^$1=" src/main/resources/console.properties | cut -d= -f2-; }
DB=$(prop jdbc.url | sed 's#.*/##; s#?.*##')
USER=$(prop jdbc.username)
PASS=$(prop jdbc.password)

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mysqladmin ping --silent 2>/dev/null; then
    service mariadb start || (mysqld_safe >/dev/null 2>&1 &)
    for i in $(seq 1 60); do
        mysqladmin ping --silent 2>/dev/null && break
        sleep 1
    done
fi
mysqladmin ping --silent

mysql <<SQL
DROP DATABASE IF EXISTS \`$DB\`;
CREATE DATABASE \`$DB\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$USER'@'localhost' IDENTIFIED BY '$PASS';
CREATE USER IF NOT EXISTS '$USER'@'127.0.0.1' IDENTIFIED BY '$PASS';
GRANT ALL ON \`$DB\`.* TO '$USER'@'localhost';
GRANT ALL ON \`$DB\`.* TO '$USER'@'127.0.0.1';
SQL
mysql "$DB" < src/main/resources/sql/schema.sql
echo "MariaDB ready: database $DB"
