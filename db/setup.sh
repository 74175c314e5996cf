#!/usr/bin/env bash
# Sets up the MariaDB database that stands in for the Informix server: installs MariaDB when it is
# missing, starts it when it is not running, creates database logdb and user logdb/logdb, and
# loads the schema. It can run again on a used database.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)

if [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mysqladmin -uroot status >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
    for _ in $(seq 1 60); do
        mysqladmin -uroot status >/dev/null 2>&1 && break
        sleep 1
    done
fi

mysql -uroot <<'SQL'
create database if not exists logdb;
create user if not exists 'logdb'@'localhost' identified by 'logdb';
create user if not exists 'logdb'@'127.0.0.1' identified by 'logdb';
grant all on logdb.* to 'logdb'@'localhost';
grant all on logdb.* to 'logdb'@'127.0.0.1';
SQL

mysql -uroot logdb < "$here/../src/main/resources/db/schema.sql"
