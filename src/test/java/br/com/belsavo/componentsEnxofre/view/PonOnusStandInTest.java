/*
 * Tests the ONU services of slot 1 port 1 on one polled device through the server's RMI services.
 * The tests cover the blacklist and the serial search, the refusal of a serial that is already in
 * use, and the creation and removal of an ONU taken from the blacklist. The device is registered
 * for polling once before all tests and removed after them, and the static service handles are
 * filled in the same setup. The third test changes device state that the first test reads.
 */
package br.com.belsavo.componentsEnxofre.view;

import static br.com.belsavo.testsupport.ServerProcess.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONBlacklistService;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONBlacklist;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.PollingProcess;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import standin.InProcessStandIn;

/**
 * The OLT window's ONUs of PON 1.1 on the stand-in, through the server services its panels call:
 * the blacklist with an unauthorised ONU added from it and a duplicated serial searched, and an
 * ONU configured on the PON and removed again.
 */
@Order(3)
class PonOnusStandInTest {

	/**
	 * The address the device is registered and queried under; setup, teardown and every service
	 * call pass it.
	 */
	static final String IP = "127.0.0.18";
	/**
	 * Prefix of the device's ONU table objects. A column number and the slot.port.id index are
	 * appended to it, so column 50 of ONU 1.1.3 is ONU_TABLE + "50" + ".1.1.3".
	 */
	static final String ONU_TABLE = ".1.3.6.1.4.1.6771.10.1.5.1.";
	private static InProcessStandIn device;
	static GPONOnuService onuSvc;
	static GPONBlacklistService blSvc;

	@BeforeAll
	static void start() throws Exception {
		// The returned handle is needed by the teardown to remove the node, and the tests use it
		// to read raw device values.
		device = PollingProcess.addPolledNode(IP);
		onuSvc = service(GPONOnuService.class);
		blSvc = service(GPONBlacklistService.class);
	}

	@AfterAll
	static void stop() throws Exception {
		PollingProcess.removePolledNode(IP, device);
	}

	@Test
	void blacklistListsTheUnauthorisedAndTheDuplicatedSerial() throws Exception {
		List<GPONBlacklist> l = blSvc.getAll(IP, 1, 1);
		// Exactly two entries are expected on this PON, told apart by cause: the entry with cause
		// 1 must carry one serial, and any other cause must carry the other.
		assertEquals(2, l.size());
		for (GPONBlacklist b : l) {
			assertEquals(b.getCause() == 1 ? "PRKS00B0C0D1" : "PRKS00A1B2C3", b.getSerialNumber());
		}
		// Search of a duplicated serial (cause 3) finds the ONU that holds it.
		GPONOnu found = onuSvc.findOnuBySerial(IP, "PRKS00A1B2C3").get(0);
		// The position is built as slot, port and id joined with dots, so ONU 1 on slot 1 port 1
		// reads 1.1.1.
		assertEquals("1.1.1", found.getSlot() + "." + found.getPort() + "." + found.getId());
	}

	@Test
	void onuWithASerialAnotherOnuHoldsIsRefusedWithTheTextTheAddComparesForIt() throws Exception {
		// The ONUs panel's Add names the serial in its message when the refusal holds this text.
		GPONOnu onu = new GPONOnu();
		onu.setSlot(1);
		onu.setPort(1);
		onu.setSerial("PRKS00A1B2C3");
		// ONU 1.1.1 already holds this serial, as the first test's search shows, so create must
		// throw instead of adding a second ONU.
		Exception e = assertThrows(ConfigurationException.class, () -> onuSvc.create(IP, onu));
		assertTrue(e.getMessage().contains("An incosistent value error ocurred"), e.getMessage());
	}

	@Test
	void unauthorisedOnuIsAddedFromTheBlacklistAndRemovedFromThePon() throws Exception {
		// The serial is removed from the blacklist before create, and the raw value checked next
		// must read 1 after that removal.
		blSvc.remove(IP, 1, 1, "PRKS00B0C0D1");
		assertEquals("1", String.valueOf(device.value(".1.3.6.1.4.1.6771.10.1.13.1.5.1.1.16.53.48.53.50.52.98.53.51.48.48.66.48.67.48.68.49")));
		GPONOnu onu = new GPONOnu();
		onu.setSlot(1);
		onu.setPort(1);
		onu.setSerial("PRKS00B0C0D1");
		// create returns the id the service assigned, and that id builds the slot.port.id suffix
		// of the new row.
		int id = onuSvc.create(IP, onu);
		String ix = ".1.1." + id;
		// Once the ONU exists, column 50 of the new row reads 1 and column 18 holds the serial in
		// the form the device stores it.
		assertEquals("1", String.valueOf(device.value(ONU_TABLE + "50" + ix)));
		assertEquals("50524b5300B0C0D1", String.valueOf(device.value(ONU_TABLE + "18" + ix)));
		assertTrue(onuSvc.getAllIndexes(IP, 1, 1).contains("1.1." + id));

		// Removal goes through the data flow service, not the ONU service. Afterwards column 50 of
		// the row reads null and the index list no longer holds the ONU.
		service(GPONDataFlowService.class).removeOnu(IP, 1, 1, id);
		assertEquals(null, device.value(ONU_TABLE + "50" + ix));
		assertTrue(!onuSvc.getAllIndexes(IP, 1, 1).contains("1.1." + id));
	}
}
