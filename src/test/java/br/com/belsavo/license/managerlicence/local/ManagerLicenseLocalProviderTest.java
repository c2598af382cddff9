/*
 * Checks that the dongle provider's periodic check fails with an exception when no hardware key is
 * attached, instead of returning.
 */
package br.com.belsavo.license.managerlicence.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The licence manager's dongle provider on the dongle stand-in (stubs/Aladdin, no dongle present):
 * its periodic check reports no licence.
 */
class ManagerLicenseLocalProviderTest {

	@Test
	void withoutDongleTheCheckReportsNoLicence() {
		Exception e = assertThrows(Exception.class, new ManagerLicenseLocalProvider()::monitoringLicence);
		// The message is matched exactly, so rewording it in the provider breaks this test.
		assertEquals("Hardkey not found", e.getMessage());
	}
}
