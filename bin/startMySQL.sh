#!/bin/sh
# Run by the server's start (InterfaceUtils.executeBat("startMySQL")) before Hibernate connects:
# starts the local MariaDB only when it is not already answering on 127.0.0.1.
if mysqladmin -uroot -h127.0.0.1 ping >/dev/null 2>&1; then
	exit 0
fi
mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null
start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql
for i in $(seq 1 30); do
	mysqladmin -uroot -h127.0.0.1 ping >/dev/null 2>&1 && exit 0
	sleep 1
done
exit 1
