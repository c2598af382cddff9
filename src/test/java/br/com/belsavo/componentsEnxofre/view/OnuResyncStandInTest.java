package br.com.belsavo.componentsEnxofre.view;

import static br.com.belsavo.testsupport.ServerProcess.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.abstractcomponent.utils.ClientLocklThread;
import br.com.belsavo.service.neconfiguration.gpon.GPONBandwidthService;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuPppoeConfig;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.PollingProcess;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXErrorPane;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.InProcessStandIn;

/**
 * What the ONU window's changes leave on the device, read back by Resync NE (the forced
 * configuration poll): a flow edited in Manage Profiles, then Service configuration, then the
 * profile removed; a removed ONU.
 */
@Order(3)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OnuResyncStandInTest {

	static final String IP = "127.0.0.57";
	private static InProcessStandIn device;

	@BeforeAll
	static void start() throws Exception {
		device = PollingProcess.addPolledNode(IP);
	}

	@AfterAll
	static void stop() throws Exception {
		PollingProcess.removePolledNode(IP, device);
	}

	@Test
	@Order(1)
	void editedFlowIsResyncedAndServiceConfigurationOpens() throws Exception {
		// A new bandwidth profile (the ONU bandwidth form, type unspecified, every rate given),
		// then Edit flow in Manage Profiles: flow profile 1's flow with it, which no T-CONT
		// service has yet, so the edit creates one and leaves the scheduling type to the device.
		int bandwidth = service(GPONBandwidthService.class).createOrUpdateBandwidthProfile(IP, 0, "bw-edit", 5, 1024, 2048, 4096);
		GPONDataFlowService dfSvc = service(GPONDataFlowService.class);
		GPONOnuFlow flow = dfSvc.getAllFlows(IP).get(0);
		flow.setSelectedBandwidthProfIndex(bandwidth);
		dfSvc.updateFlow(IP, flow, false);
		// Create profile there with that bandwidth: its virtual port service row is created, with
		// the QoS columns of its extension table left to the device.
		flow.setIndex1(0);
		// The same flow object, still carrying the new bandwidth index, becomes the template of
		// the created profile; the name "tv" is how the next test finds it.
		flow.setProfileName("tv");
		dfSvc.createFlow(IP, flow, false);
		PollingProcess.resync(IP);
		// The ONU window's Service configuration, built as the window builds it: no error shown.
		Thread open = new Thread(() -> new ServiceConfigurationPanel("1", 1, 1, ControllerOpenONU.getInstance(IP),
				ClientLocklThread.createNameLock(IP, "1.1.1")));
		open.start();
		// A one-element array because the lambda can only write to an effectively final holder.
		String[] error = new String[1];
		// Polls every 200 ms for up to 60 s while the constructor runs; each pass, on the event
		// thread, records the basic message of any showing dialog holding a JXErrorPane and
		// disposes that dialog so construction can go on.
		for (long end = System.currentTimeMillis() + 60_000; open.isAlive() && System.currentTimeMillis() < end; Thread.sleep(200)) {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog && find((JDialog) w) != null) {
						error[0] = find((JDialog) w).getErrorInfo().getBasicErrorMessage();
						w.dispose();
					}
				}
			});
		}
		assertNull(error[0], "Service configuration showed an error");
		// A thread still alive here means the 60 s ran out before the panel finished building.
		assertEquals(false, open.isAlive());
	}

	/** Manage Profiles' Remove of the profile created above, after its Resync NE: gone from the list and the device. */
	@Test
	@Order(2)
	void flowProfileReadBackByResyncIsRemoved() throws Exception {
		GPONDataFlowService dfSvc = service(GPONDataFlowService.class);
		// Looked up by name because the profile's index is assigned by the first test; get()
		// throws if that test left no such profile.
		GPONOnuFlow tv = dfSvc.getAllFlows(IP).stream().filter(f -> "tv".equals(f.getProfileName())).findFirst().get();
		dfSvc.removeFlow(IP, tv.getIndex1());
		assertTrue(dfSvc.getAllFlows(IP).stream().noneMatch(f -> "tv".equals(f.getProfileName())));
		assertNull(device.value(".1.3.6.1.4.1.6771.10.2.6.1.3." + tv.getIndex1() + "." + tv.getIndex2()));
	}

	@Test
	@Order(3)
	void pppoeCreatedInItsTabIsResyncedAndRemoved() throws Exception {
		// The PPPoE tab's Apply on IP host 1 once its PPPoE is removed: a new PPPoE client.
		GPONOnuService onuSvc = service(GPONOnuService.class);
		GPONOnuPppoeConfig c = onuSvc.getPppoe(IP, "1", "1", "1").get(0);
		// The IP host index and device address are set on the read object before removing it, and
		// the same object, with a new user name, then becomes the create request.
		c.setIpHostIndex(1);
		c.setIpNE(IP);
		onuSvc.removePppoe(c);
		c.setUsername("cliente9");
		onuSvc.createPppoe(c);
		PollingProcess.resync(IP);
		// The tab names the status the device gives the new client (an ordinal of PppoeStatusEnum).
		GPONOnuPppoeConfig read = onuSvc.getPppoe(IP, "1", "1", "1").get(0);
		assertEquals("cliente9", read.getUsername());
		assertEquals(0, read.getStatus());
		read.setIpHostIndex(1);
		read.setIpNE(IP);
		onuSvc.removePppoe(read);
		assertEquals(0, onuSvc.getPppoe(IP, "1", "1", "1").size());
		assertNull(device.value(".1.3.6.1.4.1.3893.1.23.15.1.1.15.1.1.1.1"));
	}

	@Test
	@Order(4)
	void removedOnuIsGoneAfterResync() throws Exception {
		service(GPONDataFlowService.class).removeOnu(IP, 1, 1, 1);
		PollingProcess.resync(IP);
		assertNull(service(GPONOnuService.class).get(IP, 1, 1, 1));
	}

	/**
	 * Depth-first search that returns the first JXErrorPane in the tree, or null; a component that
	 * is not a container ends its branch.
	 */
	static JXErrorPane find(java.awt.Container c) {
		for (java.awt.Component k : c.getComponents()) {
			JXErrorPane p = k instanceof JXErrorPane ? (JXErrorPane) k
					: k instanceof java.awt.Container ? find((java.awt.Container) k) : null;
			if (p != null) {
				return p;
			}
		}
		return null;
	}
}
