/*
 * Starts a private MariaDB server as a child process for a test. It picks a port, initialises a
 * data folder, starts the server on it and blocks until a JDBC connection succeeds. The
 * constructor returns only with a server that accepts connections. Callers must call stop to end
 * the process and delete its folder.
 */
package br.com.belsavo.testsupport;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

/**
 * A MariaDB server of a test's own (Debian's mariadbd, which CI installs): a fresh data folder in
 * the temporary folder (short enough for its socket's path), the binary log on, a free loopback
 * port, root without a password. The server on 3306 is
 * left alone. {@code stop()} ends it and removes its folder.
 */
public final class ExtraMariaDb {

	public final int port;
	private final File dir;
	private final Process process;

	/**
	 * serverId is passed to --server-id, so tests that start several servers can give each a
	 * distinct id.
	 */
	public ExtraMariaDb(int serverId) throws Exception {
		// Port 0 lets the system pick a free port. The socket closes at once so the server can
		// bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		dir = Files.createTempDirectory("mariadb-").toFile();
		File data = new File(dir, "data");
		// Initialises the data folder, waiting at most 120 s. A failed install shows up only as
		// the start loop below giving up.
		new ProcessBuilder("mariadb-install-db", "--no-defaults", "--user=root", "--datadir=" + data,
				"--auth-root-authentication-method=normal").redirectErrorStream(true)
				.redirectOutput(new File(dir, "install.log")).start().waitFor(120, TimeUnit.SECONDS);
		// The logs, socket and pid file all go into dir, so stop removes them with it.
		process = new ProcessBuilder("/usr/sbin/mariadbd", "--no-defaults", "--user=root", "--datadir=" + data,
				"--socket=" + new File(dir, "mysqld.sock"), "--pid-file=" + new File(dir, "mysqld.pid"),
				"--port=" + port, "--bind-address=127.0.0.1", "--server-id=" + serverId, "--log-bin=mysql-bin",
				"--log-error=" + new File(dir, "err.log")).redirectErrorStream(true)
				.redirectOutput(new File(dir, "out.log")).start();
		// Tries to connect every 200 ms for up to 60 s. If the process has exited or time runs
		// out, stop ends it before the error, naming the folder, is thrown.
		long end = System.currentTimeMillis() + 60_000;
		while (true) {
			try (Connection c = connect()) {
				return;
			} catch (Exception e) {
				if (!process.isAlive() || System.currentTimeMillis() > end) {
					stop();
					throw new IllegalStateException("MariaDB did not start, see " + dir, e);
				}
				Thread.sleep(200);
			}
		}
	}

	/**
	 * Connects as root with an empty password, with no database selected.
	 */
	public Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + port + "/", "root", "");
	}

	/**
	 * Ends the process first, then deletes the folder the server was writing to.
	 */
	public void stop() throws Exception {
		ServerProcess.destroy(process);
		FileUtils.deleteDirectory(dir);
	}
}
