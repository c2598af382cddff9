/*
 * Runs the polling server in a second JVM beside the shared server and lets tests wait on the
 * database rows its configuration poll writes. ensureStarted launches that JVM and blocks until
 * its log reports a start. addPolledNode chains ServerProcess.ensureStarted, ensureStarted, an RMI
 * addNE and awaitRows. removePolledNode undoes this in reverse: stop, removeNE, device close,
 * awaitDropped. The static polling field is the one process shared by every caller, guarded by the
 * class lock in ensureStarted and stop. rows counts rows by IPNE over JDBC, and await re-checks
 * that count until its predicate holds.
 */
package br.com.belsavo.testsupport;

import br.com.belsavo.service.polling.PollingService;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The polling server (StartApplicationPolling) as a separate JVM beside the shared server, started
 * as the README starts it; its output goes to target/polling-test.log. It runs the configuration
 * poll of each node the server adds, which reads the node's tables into the database.
 *
 * Use: {@code PollingProcess.ensureStarted()} after {@code ServerProcess.ensureStarted()}, then
 * {@code awaitRows("pkcfggpononu", ip, 1)} after adding a node; {@code stop()} in @AfterAll, so that
 * later test classes run without it (it reads each node they add into the database).
 */
public final class PollingProcess {

	/**
	 * The running polling JVM, or null before ensureStarted and after stop; one process serves
	 * every test class in this JVM.
	 */
	private static Process polling;

	private PollingProcess() {
	}

	public static synchronized void ensureStarted() throws Exception {
		// A live process is reused, so repeated calls start only one polling server; a process
		// that has exited is replaced.
		if (polling != null && polling.isAlive()) {
			return;
		}
		// Same java binary and classpath as the test JVM, so the polling server runs the code
		// under test; ip.nms points it at the local server.
		List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-opens", "java.base/java.lang=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
				"-Dip.nms=127.0.0.1", "br.com.belsavo.server.polling.start.StartApplicationPolling"));
		File log = new File(ServerProcess.ROOT, "target/polling-test.log");
		// Standard error is merged into the log, so the wait below and the failure messages see
		// all output in one file.
		polling = new ProcessBuilder(cmd).directory(ServerProcess.ROOT).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.to(log)).start();
		// A hook is added on each start; stop acts on whatever process the static field holds
		// then, and does nothing once it is null.
		Runtime.getRuntime().addShutdownHook(new Thread(PollingProcess::stop));
		long end = System.currentTimeMillis() + 60_000;
		// Rereads the whole log every 200 ms until the start line appears; Redirect.to has created
		// the file by the time start returns.
		while (!new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("Started with success")) {
			// Fails at once when the JVM has already exited, instead of waiting out the 60 s.
			if (!polling.isAlive() || System.currentTimeMillis() > end) {
				throw new IllegalStateException("polling server did not start, see " + log);
			}
			Thread.sleep(200);
		}
	}

	public static synchronized void stop() {
		if (polling != null) {
			// ServerProcess.destroy also kills the child processes of the polling JVM.
			ServerProcess.destroy(polling);
			polling = null;
		}
	}

	/**
	 * Starts the server and the polling server, adds a stand-in at ip as a v2c node, and waits until
	 * the configuration poll has read its ONU rows and each of the other tables given.
	 */
	public static standin.InProcessStandIn addPolledNode(String ip, String... tables) throws Exception {
		// Order matters: the RMI lookup below needs the server, and the poll of the new node needs
		// the polling server already running.
		ServerProcess.ensureStarted();
		ensureStarted();
		standin.InProcessStandIn device = new standin.InProcessStandIn(ip);
		// Registers the node over the server's TopoService with the device's own port, so the poll
		// reads from this device.
		br.com.belsavo.service.rmi.RMIServiceFactory.getInstance().getObject(br.com.belsavo.service.topo.TopoService.class)
				.addNE(ip, "", "public", "public", device.port, "v2c");
		// One pkcfggpononu row of ip is taken as proof that the poll reached the node; each extra
		// table must then hold at least one row too, up to 90 s each.
		awaitRows("pkcfggpononu", ip, 1);
		for (String table : tables) {
			awaitRows(table, ip, 1);
		}
		return device;
	}

	/** Stops the polling server, removes the node and its stand-in, and waits until its rows are dropped. */
	public static void removePolledNode(String ip, standin.InProcessStandIn device) throws Exception {
		// With the polling server stopped, no poll of ip runs while the node is removed; a later
		// addPolledNode starts it again.
		stop();
		br.com.belsavo.service.rmi.RMIServiceFactory.getInstance().getObject(br.com.belsavo.service.topo.TopoService.class).removeNE(ip);
		device.close();
		awaitDropped(ip);
	}

	/**
	 * Resync NE as the node's menu item runs it: a forced configuration poll of ip, awaited to its
	 * end (after any poll of ip still running, which would refuse it).
	 */
	public static void resync(String ip) throws Exception {
		PollingService polling = ServerProcess.service(PollingService.class);
		Properties force = new Properties();
		// Only FORCE_UPDATE is passed; the kind of poll is chosen by TypePolling.CONFIGURATION in
		// runNow.
		force.put(PollingService.PropertiesPolling.FORCE_UPDATE.toString(), Boolean.TRUE);
		// One 120 s deadline covers all three waits together, and none of them throws when it
		// passes: the method just returns.
		long end = System.currentTimeMillis() + 120_000;
		// isRunning gives -1 when no poll of ip runs; an earlier poll must end first, or runNow is
		// refused.
		while (polling.isRunning(ip) != -1 && System.currentTimeMillis() < end) {
			Thread.sleep(500);
		}
		polling.runNow(ip, PollingService.TypePolling.CONFIGURATION, force);
		// Waits until the forced poll shows as running, so the next loop does not return before it
		// has begun.
		while (polling.isRunning(ip) == -1 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		while (polling.isRunning(ip) != -1 && System.currentTimeMillis() < end) {
			Thread.sleep(500);
		}
	}

	/** Waits until the table holds at least count rows of the node ip (IPNE column). */
	public static void awaitRows(String table, String ip, int count) throws Exception {
		await(table, ip, n -> n >= count);
	}

	/** After removeNE: waits until the server has dropped the node's configuration rows. */
	public static void awaitDropped(String ip) throws Exception {
		await("pkcfgequipment", ip, n -> n == 0);
	}

	/** The rows the table holds now of the node ip (IPNE column). */
	public static int rows(String table, String ip) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/webnmsdb", "nms", "nms");
				PreparedStatement st = c.prepareStatement("select count(*) from " + table + " where IPNE = ?")) {
			st.setString(1, ip);
			try (ResultSet r = st.executeQuery()) {
				// count(*) always yields exactly one row, so next() needs no check.
				r.next();
				return r.getInt(1);
			}
		}
	}

	private static void await(String table, String ip, java.util.function.IntPredicate done) throws Exception {
		// The count is tested before the first sleep, so a condition already met returns at once;
		// afterwards it is re-checked every 500 ms for up to 90 s.
		for (long end = System.currentTimeMillis() + 90_000; !done.test(rows(table, ip)); Thread.sleep(500)) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException(table + " rows of " + ip + " not as awaited, see target/polling-test.log");
			}
		}
	}
}
