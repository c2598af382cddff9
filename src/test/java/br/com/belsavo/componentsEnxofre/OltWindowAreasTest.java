package br.com.belsavo.componentsEnxofre;

import static br.com.belsavo.testsupport.ComponentSearch.find;
import static br.com.belsavo.testsupport.ServerProcess.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.erps.view.RingCreateView;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.view.VlanListPanel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalinformation.GeneralEquipmentInformationService;
import br.com.belsavo.service.neconfiguration.igmp.IgmpService;
import br.com.belsavo.service.lacp.LacpService;
import br.com.belsavo.service.lacp.vo.LacpIFTable;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONSysCfgService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.mactable.MACAddressService;
import br.com.belsavo.service.qos.QoSPolicyMapService;
import br.com.belsavo.service.qos.vo.PolicyMap;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.sfp.TransceiverInformationService;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.testsupport.ServerProcess;
import br.com.belsavo.testsupport.StandInNode;
import br.com.belsavo.view.ConfigureSplitterView;

import java.awt.Container;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import standin.InProcessStandIn;

/**
 * The OLT window's areas and the node menu's actions, each through the model or view and the
 * server service it calls, against the stand-in device added to the shared server.
 */
@Order(12)
class OltWindowAreasTest {

	private static final String IP = InProcessStandIn.HOST;

	/**
	 * Set by the retry loop in the setup and closed in the teardown; every test relies on it being
	 * non-null.
	 */
	private static StandInNode node;
	private static InProcessStandIn device;

	@BeforeAll
	static void startServerAndNode() throws Exception {
		ServerProcess.ensureStarted();
		// The class before may have removed the same node a moment ago: the server drops its rows
		// on its own thread, and refuses the node's serial until then.
		long end = System.currentTimeMillis() + 20_000;
		// Construction is retried every 500 ms while it throws BusinessRulesException; after 20
		// seconds the last exception is rethrown and the class fails in setup.
		while (node == null) {
			try {
				node = new StandInNode();
			} catch (BusinessRulesException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
		device = node.device;
	}

	@AfterAll
	static void removeNode() throws Exception {
		// invokeAndWait blocks until the event thread has disposed every window, including dialogs
		// that tests opened, before the node is closed.
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				w.dispose();
			}
		});
		node.close();
	}

	@Test
	void configurationSaveRunsOnTheDeviceAndReportsSuccess() throws Exception {
		GPONSysCfgService sysCfg = service(GPONSysCfgService.class);
		// The save status reads 3 both before and after the save, so the test checks that saving
		// leaves it unchanged while setting the GPON save object on the device.
		assertEquals(3, sysCfg.getDBSaveOLTConfigs(IP));
		sysCfg.dbSaveOLTConfigs(IP);
		// Without the monitor-saving capability the save also sets the GPON save object.
		assertEquals("1", device.value("1.3.6.1.4.1.6771.10.1.1.7.0").toString());
		assertEquals(3, sysCfg.getDBSaveOLTConfigs(IP));
	}

	@Test
	void flashShowsTheBanksOfTheMainBoard() throws Exception {
		assertEquals("3.2.1", service(GeneralEquipmentInformationService.class).getFlash(IP).getFirmwareVersionBank1());
	}

	@Test
	void rebootRefusedByTheDeviceIsReported() throws Exception {
		// Device information's Reboot, on a device where the server's community only reads
		device.writeCommunity("private");
		// The finally restores the default community even when the assertion fails, so later tests
		// can still write to the device.
		try {
			assertThrows(BusinessRulesException.class, () -> service(GeneralEquipmentConfigurationService.class).reboot(IP));
		} finally {
			device.writeCommunity(null);
		}
	}

	@Test
	void servicesAreaSetsTheTelnetFlagTheNodeMenuReads() throws Exception {
		GeneralEquipmentConfigurationService cfg = service(GeneralEquipmentConfigurationService.class);
		assertEquals("1", cfg.getEquipmentConfiguration(IP).getTelnet(), "Telnet enabled, as the node menu asks");
		br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.EquipmentConfiguration off = cfg
				.getEquipmentConfiguration(IP);
		// Telnet goes to 2 and then back to 1, each checked at the device object, so the node ends
		// in the enabled state the first assertion expects.
		off.setTelnet("2");
		cfg.updateEquipmentConfiguration(off, IP);
		assertEquals("2", device.value("1.3.6.1.4.1.3893.1.5.2.4.0").toString());
		off.setTelnet("1");
		cfg.updateEquipmentConfiguration(off, IP);
		assertEquals("1", device.value("1.3.6.1.4.1.3893.1.5.2.4.0").toString());
	}

	@Test
	void macTableAgingIsSetOnTheDeviceAndAnOutOfRangeValueRefused() throws Exception {
		MACAddressService mac = service(MACAddressService.class);
		// The window reads the value when it opens.
		assertEquals(300, mac.getAgingTime(IP));
		mac.setAgingTime(IP, 310);
		assertEquals(310, device.value("1.3.6.1.4.1.3893.700.2.0").toInt());
		assertEquals(310, mac.getAgingTime(IP));
		// 310 was accepted and 10001 is refused, so the service's upper bound lies somewhere from
		// 310 up to 10000.
		assertThrows(BusinessRulesException.class, () -> mac.setAgingTime(IP, 10001));
		// The ONU's address, learned on its PON in the VLAN of its data flow.
		List<br.com.belsavo.service.neconfiguration.mactable.vo.MACAddress> learned = mac.getAllMacAddress(IP, true);
		// With true the service returns exactly one learned address here, placed on port gpon1/1
		// in VLAN 100.
		assertEquals(1, learned.size());
		assertEquals("gpon1/1", learned.get(0).getPkMacPort());
		assertEquals("100", learned.get(0).getPkMacVlan());
	}

	@Test
	void vlanCreatedFromTheWindowReachesTheDeviceAndItsList() throws Exception {
		Enxofre olt = new Enxofre(new NE(IP), "FiberLink 10008S", true);
		VlanListPanel panel = new VlanListPanel(olt, true);
		find(panel, JTextField.class, null).setText("123");
		// Later: a failure keeps the event thread in its error dialog.
		SwingUtilities.invokeLater(find(panel, JButton.class, I18N.getInstance().getMessage("create_vlan"))::doClick);
		long end = System.currentTimeMillis() + 20_000;
		JList<?> list = find(panel, JList.class, null);
		// The click runs later on the event thread, so this polls every 200 ms for up to 20
		// seconds until the list shows an entry; on timeout the loop just ends and the assertions
		// below fail.
		while (list.getModel().getSize() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertEquals("123", list.getModel().getElementAt(0));
		// Both the view's list and the model's ID list must hold 123 and nothing else.
		assertEquals(Collections.singletonList("123"), olt.getVlanListModel().getVlanIDList());
		assertTrue(device.value("1.3.6.1.4.1.3893.1.24.1.1.0") != null, "the VLAN bitmap reached the device");
	}

	@Test
	void erpsNewRingListsTheEthernetPortsToChooseFrom() throws Exception {
		Enxofre olt = new Enxofre(new NE(IP), "FiberLink 10008S", true);
		// ERPS > Ring > New: an error there would keep this thread in its dialog.
		RingCreateView ring = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> new RingCreateView(olt));
		// Port 1, the first combo of the ring-ports row
		JComboBox<?> port1 = find(((Container) ring.getComponent(0)).getComponent(2), JComboBox.class, null);
		// getIndexOf returns -1 for an absent item, so a result of 0 or more means
		// giga-ethernet0/0 is offered; the cast requires the combo to use a DefaultComboBoxModel.
		assertTrue(((DefaultComboBoxModel<?>) port1.getModel()).getIndexOf("giga-ethernet0/0") >= 0);
	}

	@Test
	void sfpShowsTheTransceiverOfEachUplink() throws Exception {
		List<TransceiverInformation> sfps = service(TransceiverInformationService.class).getAllTransceiverInformation(IP);
		// Two transceivers, one for each uplink; only the first one's vendor is checked, so the
		// order the service returns matters.
		assertEquals(2, sfps.size());
		assertEquals("LabOptics", sfps.get(0).getVendorName());
	}

	@Test
	void qosPolicyMapReachesTheDeviceAndOneWithoutRateIsRefused() throws Exception {
		QoSPolicyMapService qos = service(QoSPolicyMapService.class);
		PolicyMap map = new PolicyMap();
		map.setName("gold");
		map.setMode(0);
		map.setCir(1000);
		qos.createPolicyMap(IP, map);
		assertEquals("gold", device.value("1.3.6.1.4.1.3893.1.14.1.1.1.1.0").toString());
		assertEquals("1000", device.value("1.3.6.1.4.1.3893.1.14.1.1.1.8.0").toString());
		// The same object is sent again with only its name and rate changed; with CIR 0 the create
		// must be refused.
		map.setName("silver");
		map.setCir(0);
		assertThrows(BusinessRulesException.class, () -> qos.createPolicyMap(IP, map));
	}

	@Test
	void nodeMenuEnablesAllOnusOfEachPonAndTogglesManaged() throws Exception {
		service(GPONOnuService.class).enableAllOnus(IP);
		assertEquals("1", device.value("1.3.6.1.4.1.6771.10.1.3.1.17.2.4").toString());
		TopoService topo = service(TopoService.class);
		// Managed is set false and then true, so the node stays managed for later tests.
		topo.setManaged(IP, false);
		assertFalse(topo.isManaged(IP));
		topo.setManaged(IP, true);
		assertTrue(topo.isManaged(IP));
	}

	@Test
	void lacpPortParametersAreSetOnTheDeviceAndALongAggregationNameRefused() throws Exception {
		LacpService lacp = service(LacpService.class);
		LacpIFTable port = lacp.getAllPortParameters(IP).get(0);
		// The first port listed must be giga-ethernet0/0, and its admin state 2 must reach the
		// device object.
		assertEquals("giga-ethernet0/0", port.getIFName());
		port.setAdminState("2");
		lacp.setPortParameters(IP, port);
		assertEquals("2", device.value("1.3.6.1.4.1.3893.1.17.2.1.6.11").toString());
		// The name is 19 characters long and is refused; the port still carries the admin state 2
		// set above when it is sent again.
		port.setAggName("aggregation-name-18");
		assertThrows(BusinessRulesException.class, () -> lacp.setPortParameters(IP, port));
	}

	@Test
	void igmpModeOfAPortIsSetOnTheDeviceAndAnUnknownModeRefused() throws Exception {
		IgmpService igmp = service(IgmpService.class);
		// KeyValue.toMap gives the port modes keyed by ifIndex: port 3 starts at 1 and is set to
		// 3, while mode 4 on port 4 must be refused.
		assertEquals("1", KeyValue.toMap(igmp.getAllIfTables(IP)).get(3));
		igmp.updateIfTables(IP, Collections.singletonMap(3, "3"));
		assertEquals("3", device.value("1.3.6.1.4.1.3893.1.11.2.1.3.3").toString());
		assertThrows(BusinessRulesException.class, () -> igmp.updateIfTables(IP, Collections.singletonMap(4, "4")));
	}

	@Test
	void vlanPolicyAddsTheVlanToThePortOnTheDevice() throws Exception {
		Enxofre olt = new Enxofre(new NE(IP), "FiberLink 10008S", true);
		olt.getVlanListModel().createVlanByList(new String[] { "200" });
		olt.getVlanInterfacesModel().updateVlanPolicies();
		// gpon1/1 already reads mode 2 before the policy is added, the same value the policy call
		// passes as its third argument.
		assertEquals(2, olt.getVlanInterfacesModel().getIfaceMode("gpon1/1"));
		olt.getVlanInterfacesModel().createVlanPolicy("gpon1/1", new String[] { "200" }, 2, 1);
		// Only checks that the member bitmap at suffix 3 is non-empty, not which VLAN bits it
		// holds.
		assertTrue(device.value("1.3.6.1.4.1.3893.1.24.2.1.1.3.3").toString().length() > 0, "member bitmap of gpon1/1");
	}

	@Test
	void splitterConfigureKeepsTheLocationTyped() throws Exception {
		SplitterService splitters = service(SplitterService.class);
		// The server makes a PON's root splitter when an ONU is added to it (SplitterMessageListener).
		splitters.createRootPon(IP, Collections.singletonList("1.1"));
		SplitterInfo splitter = splitters.getSplitters(IP).get(0);
		splitter.setLocation("rack 2");
		splitters.saveOrUpdate(splitter);
		// The location is read back by the splitter's id, so the save must store it, not just
		// change the local object.
		assertEquals("rack 2", splitters.getSplitter(splitter.getId()).getLocation());
	}

	@Test
	void configureOfARootSplitterOpensItsDialog() throws Exception {
		SplitterService splitters = service(SplitterService.class);
		splitters.createRootPon(IP, Collections.singletonList("1.1"));
		SplitterInfo root = splitters.getRootSplitter(IP, "1.1");
		ConfigureSplitterView view = new ConfigureSplitterView();
		// As a splitter menu's Configure; the dialog is modal, so it opens later on the event thread.
		SwingUtilities.invokeLater(() -> view.init(IP, IP, "SETSPLITTER", "Splitter 1.1 " + root.getId() + " " + IP));
		// init blocks the event thread while the modal dialog is open, so this thread waits up to
		// 20 seconds in 200 ms steps for the dialog to show.
		for (long end = System.currentTimeMillis() + 20_000; !view.isShowing() && System.currentTimeMillis() < end;) {
			Thread.sleep(200);
		}
		assertTrue(view.isShowing(), "the dialog of the PON's root splitter, which has no parent");
		// Disposing on the event thread closes the modal dialog and frees that thread for later
		// tests.
		SwingUtilities.invokeAndWait(view::dispose);
	}

	@Test
	void addOnuFromASplitterGivesARowThatItsWindowReads() throws Exception {
		GPONOnuService onus = service(GPONOnuService.class);
		GPONOnu onu = new GPONOnu();
		onu.setSlot(1);
		onu.setPort(2);
		onu.setIpNE(IP);
		onu.setSerial("PRKS00D4E5F6");
		// As AddOnuView: the device fills the new row (not yet connected), whose window reads it.
		int id = onus.create(IP, onu);
		// The id returned by create, together with slot 1 and port 2, finds the new row; it must
		// read status 1.
		assertEquals(1, onus.getInfo(IP, 1, 2, id).getStatus());
	}

	@Test
	void pingIcmpAnswersFromTheNode() throws Exception {
		String out = service(InterfaceAcessSNMP.class).execCommand("ping -n 3 " + IP);
		// Three echoes are requested, and the output must report 3 received; the whole output is
		// shown when it does not.
		assertTrue(out.contains("3 received"), out);
	}
}
