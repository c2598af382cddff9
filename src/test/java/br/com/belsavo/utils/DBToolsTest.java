/*
 * Starts two ExtraMariaDb servers once for the class and runs ordered tests against them: full,
 * incremental and zipped backups with their restores, replication set up by DBReplication, and
 * clearing old binary logs. Apart from the in-process DBReplication.main calls, each tool runs in
 * a separate JVM through tool(), in a temporary installation made by install(). That JVM's PATH
 * names a folder that does not exist, so the client tools are found only in the installation's
 * mysql/bin. Order matters: later tests build on the databases, users and replication that earlier
 * ones leave behind.
 */
package br.com.belsavo.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import br.com.belsavo.testsupport.ExtraMariaDb;
import br.com.belsavo.testsupport.ServerProcess;

/**
 * The database tools on two MariaDB servers of their own: DBBackup run as a person runs it (from a
 * folder two levels below an installation whose mysql/bin holds the client tools), and
 * DBReplication -A REPLICATION between the two servers.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DBToolsTest {

	/**
	 * db1 is the server the backup tools work on; db2 acts as its replica.
	 */
	private static ExtraMariaDb db1;
	private static ExtraMariaDb db2;

	@BeforeAll
	static void startServers() throws Exception {
		db1 = new ExtraMariaDb(2);
		db2 = new ExtraMariaDb(3);
	}

	@AfterAll
	static void stopServers() throws Exception {
		// Checked for null so a failed start of the first server does not hide the error behind a
		// NullPointerException here.
		if (db1 != null) db1.stop();
		if (db2 != null) db2.stop();
	}

	@Test
	@Order(1)
	void backupRestoredIntoAnEmptyDatabaseGivesBackItsRows() throws Exception {
		sql(db1, "create database webnmsdb", "create table webnmsdb.pkgrouptable (id int primary key, name varchar(40))",
				"insert into webnmsdb.pkgrouptable values (1, 'Admin'), (2, 'Operators')");
		File install = install();
		try {
			File work = new File(install, "tools/db");

			dbBackup(work, "backup");
			// A full backup leaves exactly one entry in backup/, and that entry's path is handed
			// to restore.
			File[] backups = new File(install, "backup").listFiles();
			assertEquals(1, backups.length);
			// The database is emptied first, so the rows can only come back from the backup.
			sql(db1, "drop database webnmsdb", "create database webnmsdb");
			dbBackup(work, "restore", backups[0].getPath());

			assertEquals("1 Admin, 2 Operators", rows(db1, "select id, name from webnmsdb.pkgrouptable order by id"));
		} finally {
			FileUtils.deleteDirectory(install);
		}
	}

	@Test
	@Order(2)
	void replicationCarriesARowFromOneServerToTheOther() throws Exception {
		// The replication user is created on both servers.
		for (ExtraMariaDb db : new ExtraMariaDb[] { db1, db2 }) {
			sql(db, "create user 'replicador'@'127.0.0.1' identified by '<replication-password>'",
					"grant replication slave on *.* to 'replicador'@'127.0.0.1'");
		}
		DBReplication.main(new String[] { "-A", "REPLICATION", "-H1", "127.0.0.1", "-P1", "" + db1.port, "-H2",
				"127.0.0.1", "-P2", "" + db2.port });

		sql(db1, "create database repcheck", "create table repcheck.t (id int primary key, note varchar(40))",
				"insert into repcheck.t values (1, 'written on the first')");
		String seen = "";
		// Polls every 200 ms for up to 15 s. Errors are ignored while the replica does not have
		// the database yet, and the loop ends once the row has arrived.
		for (long end = System.currentTimeMillis() + 15_000; !seen.contains("written") && System.currentTimeMillis() < end; Thread.sleep(200)) {
			try {
				seen = rows(db2, "select id, note from repcheck.t");
			} catch (Exception notYet) {
			}
		}
		assertEquals("1 written on the first", seen);
	}

	@Test
	@Order(3)
	void incrementalBackupRestoredGivesBackTheRowsWrittenAfterTheFullBackup() throws Exception {
		// Recreated from scratch because the first test left webnmsdb with two rows.
		sql(db1, "drop database if exists webnmsdb", "create database webnmsdb",
				"create table webnmsdb.pkgrouptable (id int primary key, name varchar(40))", "insert into webnmsdb.pkgrouptable values (1, 'Admin')");
		File install = install();
		try {
			File work = new File(install, "tools/db");

			dbBackup(work, "backup");
			sql(db1, "insert into webnmsdb.pkgrouptable values (2, 'Operators')");
			// The query has an empty second column because rows() reads two columns. The row comes
			// out as the data directory plus " ", and trim removes that space.
			dbBackup(work, "backup", "-DB", rows(db1, "select @@datadir, ''").trim(), "incremental");
			// The incremental backup lies inside the first entry of backup/, in a folder named
			// incremental-*.
			File[] incrementals = new File(install, "backup").listFiles()[0].listFiles((dir, name) -> name.startsWith("incremental-"));
			assertEquals(1, incrementals.length);
			sql(db1, "drop database webnmsdb", "create database webnmsdb");
			// Restoring the incremental alone must give back both the row from the full backup and
			// the row written after it.
			dbBackup(work, "restore", incrementals[0].getPath());

			assertEquals("1 Admin, 2 Operators", rows(db1, "select id, name from webnmsdb.pkgrouptable order by id"));
		} finally {
			FileUtils.deleteDirectory(install);
		}
	}

	@Test
	@Order(4)
	void zipBackupRestoredGivesBackItsRowsAndUsers() throws Exception {
		sql(db1, "drop database if exists webnmsdb", "create database webnmsdb",
				"create table webnmsdb.pkgrouptable (id int primary key, name varchar(40))", "insert into webnmsdb.pkgrouptable values (1, 'Admin')");
		File install = install();
		try {
			File work = new File(install, "tools/db");
			File users = new File(install, "users");
			users.mkdirs();
			// The users folder is deleted before the restore, so its file can only come back from
			// the zip.
			Files.writeString(new File(users, "super.xml").toPath(), "super");

			dbBackup(work, "backup", "-Z");
			File[] zips = new File(install, "backup").listFiles((dir, name) -> name.endsWith(".zip"));
			assertEquals(1, zips.length);
			sql(db1, "drop database webnmsdb", "create database webnmsdb");
			FileUtils.deleteDirectory(users);
			dbBackup(work, "restore", "-Z", zips[0].getPath());

			assertEquals("1 Admin", rows(db1, "select id, name from webnmsdb.pkgrouptable order by id"));
			assertEquals("super", Files.readString(new File(users, "super.xml").toPath()));
		} finally {
			FileUtils.deleteDirectory(install);
		}
	}

	@Test
	@Order(5)
	void clearOldLeavesTheServersLogIndexListingOnlyTheLogsLeftOnDisk() throws Exception {
		// The restores above reset the first server's logs under its replica, so replication is set up again.
		DBReplication.main(new String[] { "-A", "REPLICATION", "-H1", "127.0.0.1", "-P1", "" + db1.port, "-H2",
				"127.0.0.1", "-P2", "" + db2.port });
		// Three flushes start new binary logs, leaving older ones for CLEAR-OLD to remove.
		sql(db1, "flush binary logs", "flush binary logs", "flush binary logs");
		Thread.sleep(2000); // the other server, its replica, follows to the newest log
		File install = install();
		try {
			File data = new File(rows(db1, "select @@datadir, ''").trim());
			// The tool looks for the logs under the installation's mysql/data, which this link
			// points at the server's real data directory.
			Files.createSymbolicLink(new File(install, "mysql/data").toPath(), data.toPath());
			tool(DBReplication.class, new File(install, "tools"), "clear", "-A", "CLEAR-OLD", "-H1", "127.0.0.1", "-P1", "" + db1.port,
					"-H2", "127.0.0.1", "-P2", "" + db2.port, "-H3", "127.0.0.1", "-P3", "" + db2.port);

			// Each row reads "name size"; every log the server still lists must exist on disk.
			for (String log : rows(db1, "show binary logs").split(", ")) {
				assertEquals(true, new File(data, log.split(" ")[0]).exists(), log);
			}
		} finally {
			FileUtils.deleteDirectory(install);
		}
	}

	/** An installation folder as DBBackup finds it: backup/, mysql/bin with the client tools, tools/db. */
	private static File install() throws Exception {
		// Made under the project's target folder and deleted by each test in finally.
		File install = Files.createTempDirectory(new File(ServerProcess.ROOT, "target").toPath(), "dbtools-").toFile();
		new File(install, "backup").mkdirs();
		new File(install, "mysql").mkdirs();
		// /usr/bin stands as the installation's client tool folder.
		Files.createSymbolicLink(new File(install, "mysql/bin").toPath(), new File("/usr/bin").toPath());
		new File(install, "tools/db").mkdirs();
		return install;
	}

	private static void dbBackup(File work, String... args) throws Exception {
		// Puts the action first, then root with an empty password and db1's port, then the
		// remaining arguments. For example, dbBackup(work, "restore", path) runs "restore -u root
		// -p '' -P port path" and logs to restore.log.
		List<String> toolArgs = new ArrayList<>(List.of(args[0], "-u", "root", "-p", "", "-P", "" + db1.port));
		for (int i = 1; i < args.length; i++) toolArgs.add(args[i]);
		tool(DBBackup.class, work, args[0], toolArgs.toArray(new String[0]));
	}

	/** Runs the tool's main in its own JVM in the folder, its output in LOG.log there. */
	private static void tool(Class<?> tool, File work, String log, String... args) throws Exception {
		// The child uses this JVM's java binary and class path, so it runs the same compiled tool
		// classes.
		List<String> cmd = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), tool.getName()));
		cmd.addAll(List.of(args));
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(work).redirectErrorStream(true)
				.redirectOutput(new File(work, log + ".log"));
		// As on an installation whose client tools are only in its mysql/bin.
		pb.environment().put("PATH", "/nonexistent");
		Process p = pb.start();
		// Waits at most 60 s and destroys the process on timeout. The exit code is not read; the
		// tests judge the tool by the rows and files it leaves.
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			ServerProcess.destroy(p);
		}
	}

	private static void sql(ExtraMariaDb db, String... statements) throws Exception {
		try (Connection c = db.connect(); Statement st = c.createStatement()) {
			// All statements run in order on one connection.
			for (String s : statements) st.execute(s);
		}
	}

	/**
	 * Joins the first two columns of each row with a space, and the rows with ", ", e.g. "1 Admin,
	 * 2 Operators".
	 */
	private static String rows(ExtraMariaDb db, String query) throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection c = db.connect(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(query)) {
			while (rs.next()) rows.add(rs.getString(1) + " " + rs.getString(2));
		}
		return String.join(", ", rows);
	}
}
