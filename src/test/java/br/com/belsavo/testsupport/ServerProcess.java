/*
 * Starts and stops the shared server JVM for the whole test run and offers helpers around it.
 * ensureStarted drops webnmsdb once per test JVM, registers a shutdown hook, then launches the
 * server through start and polls log() for STARTED. The static server, serverLog and
 * databaseDropped fields carry that state between calls. start and destroy also serve other JVMs,
 * e.g. PollingProcess and refused editions. service reaches the running server over RMI,
 * awaitNotificationsProcessed watches its messages folder, and dropDatabase goes straight to
 * MariaDB.
 */
package br.com.belsavo.testsupport;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The server (StartParksServer) as a separate JVM, started as the README starts it: working
 * directory the project root, standard input kept open, easy edition, polling server off. Its
 * output goes to target/server-test.log.
 *
 * Use: call {@code ServerProcess.ensureStarted()} (e.g. in @BeforeAll); the first call in the test
 * JVM drops the database webnmsdb, so the server builds it on a first start, then waits for
 * "Started with success"; later calls reuse the running server. {@code log()} returns its output so
 * far. The server is stopped (with its child processes) when the test JVM exits, or by {@code stop()}.
 * Test classes that use it carry @Order above 2 (see junit-platform.properties): 1 builds the
 * database in-process, 2 starts a refused edition on the same ports.
 */
public final class ServerProcess {

	/**
	 * Passed as pk.product.type to the shared server's JVM.
	 */
	public static final String EASY_EDITION = "37c3450b6618a349e4890dcafff6b505";
	/**
	 * Searched as a substring of the log, so whatever follows it on the line does not matter.
	 */
	public static final String STARTED = "Started with success the Server at";
	/**
	 * The directory the tests run from; every child JVM gets it as working directory, and log
	 * files go under its target folder.
	 */
	public static final File ROOT = new File(System.getProperty("user.dir"));
	private static final long START_TIMEOUT_S = 120;

	private static Process server;
	private static File serverLog;
	/**
	 * Makes the drop and the hook happen once per test JVM, even when the server is stopped and
	 * started again later.
	 */
	private static boolean databaseDropped;

	private ServerProcess() {
	}

	/** The shared server's service of the type, from its RMI registry. */
	public static <T> T service(Class<T> type) {
		return br.com.belsavo.service.rmi.RMIServiceFactory.getInstance().getObject(type);
	}

	public static synchronized void ensureStarted() throws Exception {
		if (server != null && server.isAlive()) {
			return;
		}
		// Only the first start gets a fresh database; restarts keep what earlier tests stored.
		if (!databaseDropped) {
			dropDatabase();
			databaseDropped = true;
			Runtime.getRuntime().addShutdownHook(new Thread(ServerProcess::stop));
		}
		// Redirect.to truncates the file on each start, so log() shows only the current run.
		serverLog = new File(ROOT, "target/server-test.log");
		server = start(EASY_EDITION, serverLog);
		long end = System.currentTimeMillis() + START_TIMEOUT_S * 1000;
		// Rereads the whole log every 200 ms; the wait ends on the line, on the JVM's exit, or
		// after START_TIMEOUT_S (120 s).
		while (!log().contains(STARTED)) {
			if (!server.isAlive() || System.currentTimeMillis() > end) {
				// Stopped before throwing, so a half-started server is not left running.
				stop();
				throw new IllegalStateException("server did not start, see " + serverLog);
			}
			Thread.sleep(200);
		}
	}

	/** Output of the shared server so far (empty before its start). */
	public static String log() throws IOException {
		// Both a null field (no start yet) and a missing file give an empty string.
		return serverLog == null || !serverLog.exists() ? "" : new String(Files.readAllBytes(serverLog.toPath()), StandardCharsets.UTF_8);
	}

	public static synchronized boolean isRunning() {
		return server != null && server.isAlive();
	}

	/** Stops the shared server and the processes it started. */
	public static synchronized void stop() {
		if (server != null) {
			destroy(server);
			server = null;
		}
	}

	/**
	 * Starts a server JVM for the given edition, with extra system properties such as "-Dpk.serial=..",
	 * output to logFile. The caller stops it with destroy.
	 */
	public static Process start(String productType, File logFile, String... properties) throws IOException {
		// The extra properties go after the fixed options and before the main class, so the JVM
		// reads them as options and not as program arguments.
		List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-opens", "java.base/java.lang=ALL-UNNAMED", "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
				"-cp", System.getProperty("java.class.path"), "-Dpk.product.type=" + productType, "-Dip.nms=127.0.0.1",
				"-Dpk.server.polling.start=false"));
		cmd.addAll(Arrays.asList(properties));
		cmd.add("br.com.belsavo.server.start.StartParksServer");
		// Creates the log's folder if missing, as the redirect needs it.
		logFile.getParentFile().mkdirs();
		// Standard input stays an open pipe (never closed here): the websocket process waits on it.
		return new ProcessBuilder(cmd).directory(ROOT).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.to(logFile)).start();
	}

	/**
	 * Children are listed while the parent still lives, since once it exits they are no longer
	 * found among its descendants.
	 */
	public static void destroy(Process process) {
		List<ProcessHandle> children = new ArrayList<>();
		process.descendants().forEach(children::add);
		// Polite first: destroy, up to 20 s to exit, then destroyForcibly with another 10 s wait.
		process.destroy();
		try {
			if (!process.waitFor(20, TimeUnit.SECONDS)) {
				process.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// The children are killed forcibly and not awaited.
		children.forEach(ProcessHandle::destroyForcibly);
	}

	/**
	 * Waits until the server has handed every notification to its listeners (it keeps each one as
	 * a file in messages/ under its working directory until then): e.g. after removing a node, whose
	 * alarms, events and category links its listeners remove later, before a test adds it again.
	 */
	public static void awaitNotificationsProcessed() throws InterruptedException {
		File messages = new File(ROOT, "messages");
		long end = System.currentTimeMillis() + 30_000;
		// list() is null when the folder is missing, which counts as nothing pending; otherwise it
		// polls every 100 ms for up to 30 s.
		for (String[] pending = messages.list(); pending != null && pending.length > 0; pending = messages.list()) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("notifications still pending: " + Arrays.toString(pending));
			}
			Thread.sleep(100);
		}
	}

	public static void dropDatabase() throws SQLException {
		// No database in the URL, so the connection works whether webnmsdb exists or not.
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "nms", "nms");
				Statement st = c.createStatement()) {
			st.execute("drop database if exists webnmsdb");
		}
	}
}
