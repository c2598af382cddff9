INSERT INTO webnmsdb.servicepacksql (version) values('1.0.0');
