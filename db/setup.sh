#!/bin/sh
# Sets up this machine as root: MariaDB, Xvfb and GTK 3, then the database dbuser and its schema. Safe to run twice.
set -e
apt-get update
apt-get install -y mariadb-server xvfb libgtk-3-0
service mariadb start
mysql -e "CREATE DATABASE IF NOT EXISTS dbuser;
CREATE USER IF NOT EXISTS 'dbuser'@'localhost' IDENTIFIED BY 'YOUR_DB_PASSWORD';
GRANT ALL ON dbuser.* TO 'dbuser'@'localhost';"
mysql dbuser < "$(dirname "$0")/schema.sql"
