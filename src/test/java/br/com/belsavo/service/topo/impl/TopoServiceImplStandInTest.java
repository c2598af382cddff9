/*
 * Runs a live server over RMI with simulated SNMP devices from InProcessStandIn. One test adds an
 * SNMP v3 node, waits for its poll to store rows, and retries opening its module until the GUI
 * service accepts. Three tests move a v2c node with changeNeIP and check where its link alarm, its
 * physical submap and a neighbouring symbol end up. Each test starts the server itself, and in
 * finally it removes every address it used, closes its devices and waits for notifications, so the
 * next test begins with a clean topology.
 */
package br.com.belsavo.service.topo.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.maps.vo.PhysicalMap;
import br.com.belsavo.service.neconfiguration.ethernet.EthernetIfTableService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.testsupport.PollingProcess;
import br.com.belsavo.testsupport.ServerProcess;
import standin.InProcessStandIn;

/**
 * Map > Add node with SNMP v3 (the form's user name, noAuthNoPriv) is added, its configuration is
 * polled and its window opens; the node menu's Change IP moves a node with its alarms to the new
 * address and leaves no node at the old one.
 */
@Order(3)
class TopoServiceImplStandInTest {

	private static final String V3_NODE = "127.0.0.41";
	private static final String OLD_IP = "127.0.0.42";
	private static final String NEW_IP = "127.0.0.43";
	private static final String PREFIX_OF_OLD_IP = "127.0.0.4";
	/**
	 * Passed to sendLinkTrap as the interface the trap names; the alarm is then looked up under
	 * "giga-ethernet0/0".
	 */
	private static final int GIGA_ETHERNET_0_0 = 11;

	/**
	 * Only the v3 test starts the polling process; it is stopped once, after all tests have run.
	 */
	@AfterAll
	static void stopPolling() {
		PollingProcess.stop();
	}

	@Test
	void v3NodeIsAddedPolledAndItsWindowOpens() throws Exception {
		ServerProcess.ensureStarted();
		// The poll fills the table awaited below, and the module refuses to open while that poll
		// is still running.
		PollingProcess.ensureStarted();
		InProcessStandIn device = new InProcessStandIn(V3_NODE);
		try {
			// as AddNewNode sends a v3 node
			topo().addNEV3(V3_NODE, "", InProcessStandIn.V3_USER, "", device.port);
			// Blocks until the poll has written the node's pkcfggpononu rows.
			PollingProcess.awaitRows("pkcfggpononu", V3_NODE, 1);
			ClientGUIService gui = RMIServiceFactory.getInstance().getObject(ClientGUIService.class);
			// Component: refused while the poll still runs ("Synchronization in progress")
			String[] refusal = { null };
			// Each refusal records its message and returns null, so waitFor tries again after 500
			// ms. The first accepted open returns TRUE and ends the wait.
			waitFor(() -> {
				try {
					gui.openModule(V3_NODE, "127.0.0.1");
					return Boolean.TRUE;
				} catch (BusinessRulesException e) {
					refusal[0] = e.getMessage();
					return null;
				}
			}, refusal);
			gui.closeModule(V3_NODE, "127.0.0.1");
		} finally {
			// Runs even when an assertion fails, so the polled node and its device never outlive
			// the test.
			PollingProcess.removePolledNode(V3_NODE, device);
		}
	}

	@Test
	void changeIpMovesTheNodeWithItsAlarms() throws Exception {
		ServerProcess.ensureStarted();
		// Lets notifications left by earlier tests finish before this test adds its node.
		ServerProcess.awaitNotificationsProcessed();
		InProcessStandIn before = new InProcessStandIn(OLD_IP);
		// Two devices, one per address; after the move the node is reached at after.port.
		InProcessStandIn after = new InProcessStandIn(NEW_IP);
		AlarmService alarms = RMIServiceFactory.getInstance().getObject(AlarmService.class);
		try {
			topo().addNE(OLD_IP, "", "public", "public", before.port, "v2c");
			ServerProcess.awaitNotificationsProcessed();
			RMIServiceFactory.getInstance().getObject(EthernetIfTableService.class).getEthernetIfTableFromAgent(OLD_IP);
			before.sendLinkTrap(162, GIGA_ETHERNET_0_0, false);
			// The array only supplies the timeout message; the alarm appears once the server has
			// turned the trap into an alarm.
			waitFor(() -> alarms.get("alarm.link", OLD_IP, "giga-ethernet0/0"), new String[] { "no link alarm" });

			// as AddNewNode in its Change IP mode sends it
			topo().changeNeIP(OLD_IP, NEW_IP, "", "public", "public", after.port, "v2c");
			// The alarm and topology updates of the move must finish before the assertions read
			// them.
			ServerProcess.awaitNotificationsProcessed();

			assertNotNull(alarms.get("alarm.link", NEW_IP, "giga-ethernet0/0"), "the alarm moved");
			assertNull(alarms.get("alarm.link", OLD_IP, "giga-ethernet0/0"));
			assertTrue(topo().getAllNEs().contains(NEW_IP));
			assertFalse(topo().getAllNEs().contains(OLD_IP), "the old node is gone");
			// Counts the entries equal to NEW_IP, so a node listed twice at the new address fails
			// here.
			assertEquals(1, topo().getAllNEs().stream().filter(NEW_IP::equals).count());
		} finally {
			// Both addresses are removed because a failure can happen before or after the move.
			topo().removeNE(NEW_IP);
			topo().removeNE(OLD_IP);
			before.close();
			after.close();
			ServerProcess.awaitNotificationsProcessed();
		}
	}

	@Test
	void changeIpKeepsTheNodeOnItsPhysicalSubmap() throws Exception {
		ServerProcess.ensureStarted();
		InProcessStandIn before = new InProcessStandIn(OLD_IP);
		InProcessStandIn after = new InProcessStandIn(NEW_IP);
		PhysicalMapService physical = RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
		try {
			topo().addNE(OLD_IP, "", "public", "public", before.port, "v2c");
			ServerProcess.awaitNotificationsProcessed();
			// as Physical map > Create makes them: a site, and rooms under it until one's id
			// starts with the site's (physicalmap_1 and physicalmap_10)
			physical.createOrUpdatePhysicalMap(null, "site", "", null);
			String site = physicalMap("site", null).getId();
			String room = null;
			// Creates room0, room1 and so on under the site until a room's id begins with the
			// site's id, e.g. site physicalmap_1 and room physicalmap_10. A lookup that matched by
			// id prefix could then confuse the two.
			for (int i = 0; room == null || !room.startsWith(site); i++) {
				physical.createOrUpdatePhysicalMap(null, "room" + i, "", site);
				room = physicalMap("room" + i, site).getId();
			}
			physical.setSymbolOnPhysicalMap(room, physical.getLogicalMapForSymbol(OLD_IP), OLD_IP);

			topo().changeNeIP(OLD_IP, NEW_IP, "", "public", "public", after.port, "v2c");
			ServerProcess.awaitNotificationsProcessed();

			// Must be the room, not the site whose id is a prefix of the room's.
			assertEquals(room, physical.getPhysicalMapForSymbol(NEW_IP));
		} finally {
			topo().removeNE(NEW_IP);
			topo().removeNE(OLD_IP);
			before.close();
			after.close();
			ServerProcess.awaitNotificationsProcessed();
		}
	}

	@Test
	void changeIpCopiesNoSymbolOfANodeWhoseAddressStartsWithTheMovedOne() throws Exception {
		ServerProcess.ensureStarted();
		InProcessStandIn moved = new InProcessStandIn(PREFIX_OF_OLD_IP);
		InProcessStandIn other = new InProcessStandIn(OLD_IP);
		InProcessStandIn after = new InProcessStandIn(NEW_IP);
		PhysicalMapService physical = RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
		try {
			topo().addNE(PREFIX_OF_OLD_IP, "", "public", "public", moved.port, "v2c");
			topo().addNE(OLD_IP, "", "public", "public", other.port, "v2c");
			ServerProcess.awaitNotificationsProcessed();
			physical.createOrUpdatePhysicalMap(null, "building", "", null);
			String building = physicalMap("building", null).getId();
			// Both symbols sit on the same building, so a prefix match on the moved address would
			// also reach OLD_IP's symbol.
			physical.setSymbolOnPhysicalMap(building, physical.getLogicalMapForSymbol(PREFIX_OF_OLD_IP), PREFIX_OF_OLD_IP);
			physical.setSymbolOnPhysicalMap(building, physical.getLogicalMapForSymbol(OLD_IP), OLD_IP);

			topo().changeNeIP(PREFIX_OF_OLD_IP, NEW_IP, "", "public", "public", after.port, "v2c");
			ServerProcess.awaitNotificationsProcessed();

			assertEquals(building, physical.getPhysicalMapForSymbol(NEW_IP));
			// The neighbour keeps its own symbol under its unchanged address.
			assertEquals(building, physical.getPhysicalMapForSymbol(OLD_IP));
			// 127.0.0.42 with the moved address replaced
			assertNull(physical.getPhysicalMapForSymbol(NEW_IP + "2"));
		} finally {
			// Removes all three addresses, whichever of them exist after a failure.
			topo().removeNE(NEW_IP);
			topo().removeNE(OLD_IP);
			topo().removeNE(PREFIX_OF_OLD_IP);
			moved.close();
			other.close();
			after.close();
			ServerProcess.awaitNotificationsProcessed();
		}
	}

	/**
	 * Matches label and parent with Objects.equals, so a null parent finds a top-level map. get()
	 * throws NoSuchElementException when no map matches.
	 */
	private static PhysicalMap physicalMap(String label, String parent) {
		PhysicalMapService physical = RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
		return physical.getAllPhysicalMaps().stream()
				.filter(m -> label.equals(m.getLabel()) && java.util.Objects.equals(parent, m.getParent())).findFirst().get();
	}

	private static TopoService topo() {
		return RMIServiceFactory.getInstance().getObject(TopoService.class);
	}

	/**
	 * Calls check until it returns a value other than null, sleeping 500 ms between calls. The
	 * deadline is tested only after a null result, so check always runs at least once. An
	 * exception from check ends the wait at once.
	 */
	private static <T> T waitFor(Callable<T> check, String[] lastRefusal) throws Exception {
		long end = System.currentTimeMillis() + 90_000;
		T v;
		while ((v = check.call()) == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out: " + lastRefusal[0]);
			}
			Thread.sleep(500);
		}
		return v;
	}
}
