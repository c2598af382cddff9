package br.com.belsavo.service.shutdown;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The server's shutdown runs every hook that StartParksServer adds (its processes, then the
 * database), even when one before it fails.
 */
class ExecutorShutdownHookTest {

	@Test
	void aFailingHookDoesNotKeepTheNextFromRunning() {
		boolean[] databaseStopped = { false };
		new ExecutorShutdownHook(Arrays.asList(() -> {
			throw new Exception("Error shutdown process");
		}, () -> databaseStopped[0] = true)).run();
		assertTrue(databaseStopped[0], "the database hook ran");
	}
}
