package br.com.belsavo.componentsEnxofre.view;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The registry of open ONU windows.
 */
class ControllerOpenONUTest {

	@Test
	void onusWhoseIndexesRunTogetherAreKeptApart() {
		// ONU 1.12.3 open, under the name OpenONU gives it; ONU 11.2.3 of the same OLT is not open.
		ControllerOpenONU.addOnuOpen("10.0.0.1_1.12.3", null);
		try {
			assertTrue(ControllerOpenONU.isOnuOpen("10.0.0.1", "1", "12", "3"));
			assertFalse(ControllerOpenONU.isOnuOpen("10.0.0.1", "11", "2", "3"));
		} finally {
			ControllerOpenONU.removeOnusOpen("10.0.0.1", "1", "12", "3");
		}
	}
}
