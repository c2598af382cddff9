/*
 * Starts a separate server process of one edition with no serial and checks that the licence check
 * ends it with status 1 before it logs a start. The shared server is stopped first because this
 * process binds the same ports.
 */
package br.com.belsavo.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.testsupport.ServerProcess;

/**
 * The Intellion edition without a serial is refused by the licence check of the start
 * (startMonitoringLicence): the process exits with status 1 and never reports a start. It binds the
 * server's ports, so it runs while the shared server is stopped.
 */
@Order(2)
class IntellionLicenceTest {

	@Test
	void intellionWithoutSerialIsRefused() throws Exception {
		ServerProcess.stop();
		File log = new File(ServerProcess.ROOT, "target/server-intellion-test.log");
		Process p = ServerProcess.start("74839e7537943df288b859d4d7b2e566", log);
		try {
			long end = System.currentTimeMillis() + 120_000;
			String out = "";
			// Re-reads the log every 200 ms until the process exits, the start marker appears or
			// two minutes pass.
			while (!p.waitFor(200, TimeUnit.MILLISECONDS) && !out.contains(ServerProcess.STARTED) && System.currentTimeMillis() < end) {
				out = new String(Files.readAllBytes(log.toPath()));
			}
			// Read once more after the loop, since the process may have written its last lines as
			// it exited.
			out = new String(Files.readAllBytes(log.toPath()));
			assertFalse(out.contains(ServerProcess.STARTED), "the Intellion edition started without a serial");
			assertFalse(p.isAlive(), "the server neither started nor exited");
			assertTrue(out.contains("License local: serial not found"), out);
			assertEquals(1, p.exitValue());
		} finally {
			ServerProcess.destroy(p);
		}
	}
}
