package br.com.belsavo.componentsEnxofre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.Observed;
import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.beansEquipaments.model.ModeDot1qModel;
import br.com.belsavo.beansEquipaments.model.VlanInterfacesModel;
import br.com.belsavo.client.acl.ACLModel;
import br.com.belsavo.client.lacp.view.LcapPortAggregationView;
import br.com.belsavo.client.rmi.ClientParamProcessor;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.model.InterfacePortBridgingModelEnxofre;
import br.com.belsavo.componentsEnxofre.model.LacpParametersModelEnxofre;
import br.com.belsavo.componentsEnxofre.model.PonDeviceModelEnxofre;
import br.com.belsavo.componentsEnxofre.model.RstpIFTableModelEnxofre;
import br.com.belsavo.componentsEnxofre.model.VlanModeDot1qModelEnxofre;
import br.com.belsavo.componentsEnxofre.view.LacpParametersViewEnxofre;
import br.com.belsavo.componentsEnxofre.view.RstpIFTableViewEnxofre;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.acl.vo.ACL;
import br.com.belsavo.service.lacp.LacpService;
import br.com.belsavo.service.lacp.vo.LacpIFTable;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanDot1Q;
import br.com.belsavo.service.neconfiguration.vo.SystemConfiguration;
import br.com.belsavo.service.qos.AclService;
import br.com.belsavo.service.qos.QoSScheduleService;
import br.com.belsavo.service.qos.vo.QoSSchedule;
import br.com.belsavo.service.qos.vo.ScheduleInterfaceLink;
import br.com.belsavo.service.rmi.RMIExporter;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.testsupport.PollingProcess;
import br.com.belsavo.testsupport.ServerProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import standin.InProcessStandIn;

/**
 * Applies of the OLT window's areas on the stand-in, once the polling server's configuration poll
 * has made its window ready, through the areas' models as the window calls them.
 */
@Order(3)
class OltWindowAppliesTest {

	static final String IP = "127.0.0.122";
	private static InProcessStandIn device;

	@BeforeAll
	static void start() throws Exception {
		device = PollingProcess.addPolledNode(IP, "pkcfgvlaniftable", "pkcfglacpiftable");
		EquipReadyConfigurationService ready = RMIServiceFactory.getInstance().getObject(EquipReadyConfigurationService.class);
		long end = System.currentTimeMillis() + 90_000;
		while (!ready.isEquipReadyToConfigure(IP)) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("the configuration poll did not make " + IP + " ready, see target/polling-test.log");
			}
			Thread.sleep(500);
		}
	}

	@AfterAll
	static void stop() throws Exception {
		PollingProcess.removePolledNode(IP, device);
	}

	@Test
	void portBridgingAndVlanPolicyAppliesKeepTheStoredRowsTheAreasRead() throws Exception {
		Enxofre olt = new Enxofre(new NE(IP), "FiberLink 10008S", true);
		// Interfaces > Port bridging: giga-ethernet0/1 (ifIndex 12) Enable -> Disable, Apply.
		InterfacePortBridgingModelEnxofre bridging = new InterfacePortBridgingModelEnxofre(olt);
		bridging.updateModelFromDatabase(olt);
		InterfacePortBridgingModelEnxofre values = new InterfacePortBridgingModelEnxofre(olt);
		values.setIfacePortBridging(Collections.singletonMap(12, false));
		// Logged in as the client is, so that the apply's audit line has its user.
		LoginInfo login = new LoginInfo();
		login.setUser("super");
		login.setPassword("super");
		login.setIp("127.0.0.1");
		login.setTypeClient(ParksAbstractComponentConstants.TypeClient.DESKTOP);
		SecurityAdmin.setToken(RMIServiceFactory.getInstance().getObject(LoginService.class).login(login));
		RMIExporter.setParamProcessor(new ClientParamProcessor());
		try {
			bridging.applyConfigurationToEquipment(values, olt);
		} finally {
			RMIServiceFactory.getInstance().getObject(LoginService.class).logout(login);
			RMIExporter.setParamProcessor(null);
			SecurityAdmin.setToken(null);
		}
		// Server > Audit lists the change of the interface.
		assertTrue(RMIServiceFactory.getInstance().getObject(AuthAuditService.class).getAll().stream()
				.anyMatch(a -> a.getOperName() != null && a.getOperName().contains("giga-ethernet0/1")));
		// VLAN > Policy: VLAN 200 added to gpon1/1 as trunk.
		olt.getVlanListModel().createVlanByList(new String[] { "200" });
		olt.getVlanInterfacesModel().createVlanPolicy("gpon1/1", new String[] { "200" }, 2, 1);

		// VLAN > Policy and PON(1) read the rows again.
		olt.getVlanInterfacesModel().updateVlanPolicies();
		assertEquals(2, olt.getVlanInterfacesModel().getIfaceMode("giga-ethernet0/1"));
		assertFalse(olt.getVlanInterfacesModel().getIfacePortBridging(12));
		PonDeviceModelEnxofre pon = new PonDeviceModelEnxofre(PonDeviceModelEnxofre.INDICE_PON1, olt);
		pon.updateModelFromDatabase(olt);
		assertEquals(1, pon.getPortBridging());
		assertEquals("2", device.value("1.3.6.1.4.1.3893.1.24.2.1.1.6.12").toString());
	}

	@Test
	void ponApplyWithFecDisabledKeepsThePonsProfile() throws Exception {
		Enxofre olt = new Enxofre(new NE(IP), "FiberLink 10008S", true);
		String pon12 = ".1.2";
		String threshold = device.value("1.3.6.1.4.1.6771.10.1.3.1.14" + pon12).toString();
		// GPON > PON(2) as PonDevicePanel.update shows it, then getValues with FEC TX Disabled.
		PonDeviceModelEnxofre pon = new PonDeviceModelEnxofre(PonDeviceModelEnxofre.INDICE_PON2, olt);
		pon.updateModelFromDatabase(olt);
		pon.loadPMFromDatabase();
		PonDeviceModelEnxofre values = new PonDeviceModelEnxofre();
		values.setStatusInterface(pon.getStatusInterface());
		values.getPon().setDiscoveryMode(pon.getPon().getDiscoveryMode());
		values.getPon().setDiscoveryInterval(pon.getPon().getDiscoveryInterval());
		values.getPon().setMacAgeTime(pon.getPon().getMacAgeTime() / 1000 * 1000);
		values.getPon().setTransceiverType(pon.getPon().getTransceiverType());
		values.getPon().setVlanMode(pon.getPon().getVlanMode());
		values.setPortBridging(pon.getPortBridging());
		values.setEnablePm("1".equals(pon.getEnablePm()));
		values.getPon().setDescription("pon-two");
		values.getPon().setProtocolProfileIndex(1);
		values.getPon().setBroadcastGemPort(pon.getPon().getBroadcastGemPort());
		pon.applyConfigurationToEquipment(values, olt);

		assertEquals("pon-two", device.value("1.3.6.1.4.1.6771.10.1.3.1.7" + pon12).toString());
		assertEquals("1", device.value("1.3.6.1.4.1.6771.10.1.3.1.15" + pon12).toString());
		assertEquals("2", device.value("1.3.6.1.4.1.6771.10.1.4.1.19.1").toString(), "profile 1 has FEC TX off");
		assertEquals(threshold, device.value("1.3.6.1.4.1.6771.10.1.3.1.14" + pon12).toString());
		// the panel reloads: FEC TX shows the position of profile 1
		pon.updateModelFromDatabase(olt);
		assertEquals(1, pon.getPon().getProtocolProfileIndex());
	}

	@Test
	void lacpParametersApplyKeepsTheNotificationsShown() throws Exception {
		Enxofre olt = new Enxofre(new NE(IP), "FiberLink 10008S", true);
		AtomicReference<LacpParametersViewEnxofre> panel = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> panel.set(new LacpParametersViewEnxofre(olt)));
		panel.get().update(olt);
		// giga-ethernet0/0 shows its link-up and link-down notifications Enabled; Apply.
		LacpParametersModelEnxofre model = (LacpParametersModelEnxofre) panel.get().getModel();
		model.applyConfigurationToEquipment(model, olt);
		assertEquals("1", device.value("1.3.6.1.4.1.3893.1.17.2.1.11.11").toString());
		assertEquals("1", device.value("1.3.6.1.4.1.3893.1.17.2.1.12.11").toString());
	}

	@Test
	void rstpInterfaceApplyTakesTheValuesOfItsOwnWindow() throws Exception {
		PollingProcess.awaitRows("pkcfgrstpiftable", IP, 1);
		// Two windows of the OLT open RSTP > Interfaces; in the second, port cost 200 is typed but not applied.
		Enxofre olt = window();
		Enxofre other = window();
		AtomicReference<RstpIFTableViewEnxofre> first = new AtomicReference<>();
		AtomicReference<RstpIFTableViewEnxofre> second = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> first.set(new RstpIFTableViewEnxofre(olt, new Observed())));
		first.get().update(olt);
		SwingUtilities.invokeAndWait(() -> second.set(new RstpIFTableViewEnxofre(other, new Observed())));
		second.get().update(other);
		second.get().getView().getJtfRstpPortCostGe00().setText("200");
		// Apply in the first window: its interface keeps the cost the device has.
		RstpIFTableModelEnxofre values = (RstpIFTableModelEnxofre) first.get().getValues();
		String cost = "1.3.6.1.4.1.3893.1.12.2.1.5." + values.getRstpIfTable().getIndex();
		String stored = device.value(cost).toString();
		values.applyConfigurationToEquipment(values, olt);
		assertEquals(stored, device.value(cost).toString());
	}

	@Test
	void mappingSwitchCreatedOnAnInterfaceIsListedWithIt() throws Exception {
		Enxofre olt = new Enxofre(new NE(IP), "FiberLink 10008S", true);
		olt.getVlanListModel().createVlanByList(new String[] { "310", "320" });
		olt.getVlanInterfacesModel().updateVlanPolicies();
		// VLAN > Mapping switch: gpon1/2, VLAN ID 310, VLAN list 320, Create Mapping.
		olt.getVlanListModel().getMappingSwitchModel().createMappingSwitch("gpon1/2", 310, new int[] { 320 });
		List<VlanDot1Q> mappings = RMIServiceFactory.getInstance().getObject(VlanService.class).getAllDot1QMapping(IP);
		assertEquals(1, mappings.size());
		// the table lists it under the name of its ifIndex: gpon1/2 is ifIndex 4
		assertEquals("4", mappings.get(0).getIfIndex());
		assertEquals("310", mappings.get(0).getsVlan());
	}

	/** The OLT as its window opens it (ComponentStart): with the node's SNMP parameters, v2c. */
	private static Enxofre window() {
		int timeout = Integer.parseInt(RMIServiceFactory.getInstance().getObject(ServerParametersService.class).getConfiguration("snmpTimeOut"));
		return new Enxofre(new NE(IP, "255.255.255.0", "public", "public", device.port, 2, timeout), "FiberLink 10008S", true);
	}

	@Test
	void qinqMappingAddedIsListedAndRemovedIsGone() throws Exception {
		Enxofre olt = window();
		olt.getVlanListModel().createVlanByList(new String[] { "410", "420", "421" });
		// VLAN > Encapsulation opens; gpon1/3, S-VLAN 410, C-VLAN 420-421, Add (the port goes to 802.1Q mode).
		new VlanModeDot1qModelEnxofre(olt).updateModelFromDatabase(olt);
		VlanInterfacesModel vlans = olt.getVlanInterfacesModel();
		vlans.createEncapsulationDot1q(410, new String[] { "420", "421" }, "gpon1/3", true);
		List<ModeDot1qModel> listed = new ArrayList<>(vlans.getVlanModeDot1qModel());
		assertEquals(1, listed.size());
		assertEquals("gpon1/3", listed.get(0).getIface());
		assertEquals(410, listed.get(0).getIdVlanMaster());
		assertEquals("[420, 421]", listed.get(0).getIdsVlan().toString());
		// right-click the OLT > Resync NE, which reads the mapping rows again; then the row chosen, Remove
		PollingProcess.resync(IP);
		vlans.updateEncapsulationDot1q();
		assertEquals(1, vlans.getVlanModeDot1qModel().size());
		vlans.removeEncapsulationDot1q("gpon1/3", 410, listed.get(0).getListIdsVlan());
		vlans.updateEncapsulationDot1q();
		assertTrue(vlans.getVlanModeDot1qModel().isEmpty());
		// gone from the device (gpon1/3 is ifIndex 5) and from the stored rows
		assertEquals(null, device.value("1.3.6.1.4.1.3893.1.24.3.4.1.5.410.5"));
		assertEquals(0, PollingProcess.rows("qinqmappingtable", IP));
	}

	@Test
	void vlanThatAPortPolicyHoldsIsNotRemoved() throws Exception {
		Enxofre olt = window();
		// VLAN > Create: 300; VLAN > Policy: giga-ethernet1/1, trunk, Add VLAN 300.
		olt.getVlanListModel().createVlanByList(new String[] { "300" });
		olt.getVlanInterfacesModel().updateVlanPolicies();
		olt.getVlanInterfacesModel().createVlanPolicy("giga-ethernet1/1", new String[] { "300" }, 2, 1);
		// VLAN > Create: 300 selected, Remove.
		String vlans = device.value("1.3.6.1.4.1.3893.1.24.1.1.0").toString();
		BusinessRulesException refused = assertThrows(BusinessRulesException.class,
				() -> olt.getVlanListModel().removeVlanByList(new String[] { "300" }));
		assertTrue(refused.getMessage().contains("First remove policy [Interface: giga-ethernet1/1 - Vlan ID: 300]"), refused.getMessage());
		assertEquals(vlans, device.value("1.3.6.1.4.1.3893.1.24.1.1.0").toString());
		assertTrue(olt.getVlanListModel().getVlanIDList().contains("300"));
	}

	@Test
	void vlanThatTheInBandManagementHoldsIsNotRemovedOnALaterRemove() throws Exception {
		Enxofre olt = window();
		// VLAN > Create: 330 and 340; MGT in-band: VLAN 330, priority 1, Add.
		olt.getVlanListModel().createVlanByList(new String[] { "330", "340" });
		olt.getVlanListModel().createVlanInBand("330", 1);
		// VLAN > Create: 340 selected, Remove (the in-band entries are read); then 330 selected, Remove.
		olt.getVlanListModel().removeVlanByList(new String[] { "340" });
		BusinessRulesException refused = assertThrows(BusinessRulesException.class,
				() -> olt.getVlanListModel().removeVlanByList(new String[] { "330" }));
		assertTrue(refused.getMessage().contains("First remove MGT inBand [Vlan ID: 330]"), refused.getMessage());
		assertTrue(olt.getVlanListModel().getVlanIDList().contains("330"));
		olt.getVlanListModel().removeVlanInBand("330");
	}

	@Test
	void etherTypeAppliedOnAPortReadsBack() throws Exception {
		Enxofre olt = window();
		new VlanModeDot1qModelEnxofre(olt).updateModelFromDatabase(olt);
		// VLAN > Encapsulation, EtherType: giga-ethernet0/0, 0x88a8 (2), Apply; the area opened again.
		olt.getVlanInterfacesModel().changesModeDot1qOperation("giga-ethernet0/0", 2);
		Enxofre again = window();
		new VlanModeDot1qModelEnxofre(again).updateModelFromDatabase(again);
		assertEquals(2, again.getVlanInterfacesModel().getIfaceModeDot1qOperation("giga-ethernet0/0"));
	}

	@Test
	void etherTypeAppliedWithTheNodesWriteCommunityReachesTheDevice() throws Exception {
		// A node added with read community "public" and write community "private", on a device where
		// "public" only reads: the EtherType apply writes with "private".
		int timeout = Integer.parseInt(RMIServiceFactory.getInstance().getObject(ServerParametersService.class).getConfiguration("snmpTimeOut"));
		Enxofre olt = new Enxofre(new NE(IP, "255.255.255.0", "private", "public", device.port, 2, timeout), "FiberLink 10008S", true);
		new VlanModeDot1qModelEnxofre(olt).updateModelFromDatabase(olt);
		device.writeCommunity("private");
		try {
			olt.getVlanInterfacesModel().changesModeDot1qOperation("giga-ethernet0/0", 3);
		} finally {
			device.writeCommunity(null);
		}
		Enxofre again = window();
		new VlanModeDot1qModelEnxofre(again).updateModelFromDatabase(again);
		assertEquals(3, again.getVlanInterfacesModel().getIfaceModeDot1qOperation("giga-ethernet0/0"));
	}

	@Test
	void aclCreatedShowsWithItsRule() throws Exception {
		Enxofre olt = new Enxofre(new NE(IP), "FiberLink 10008S", true);
		// Access-list > ACL > Create: web, permit ICMP from 10.0.0.0/0.0.0.255, as AddACLView fills it.
		ACL acl = new ACL();
		acl.setName("web");
		acl.setType(1);
		acl.setProtocol(1);
		acl.setSourceIP("10.0.0.0");
		acl.setSourceWildcard("0.0.0.255");
		acl.setDscp(-1);
		acl.setTos(-1);
		new ACLModel(olt).createACLRule(acl);
		List<ACL> rules = RMIServiceFactory.getInstance().getObject(AclService.class).getAllRules(IP);
		assertEquals(1, rules.size());
		assertEquals("web", rules.get(0).getName());
		assertEquals("10.0.0.0", rules.get(0).getSourceIP());
	}

	@Test
	void scheduleLinkedToAPortIsListedAfterResyncAndDissociated() throws Exception {
		QoSScheduleService qos = RMIServiceFactory.getInstance().getObject(QoSScheduleService.class);
		// QoS > Schedule > Add schedule: sch1, Strict, no bandwidth given, Create schedule.
		QoSSchedule strict = new QoSSchedule();
		strict.setName("sch1");
		strict.setType(QoSSchedule.TYPE_STRICT);
		qos.createSchedule(IP, strict);
		// Schedule link: GP 1/1 (gpon1/1, ifIndex 3), sch1, Associate.
		ScheduleInterfaceLink link = new ScheduleInterfaceLink();
		link.setScheduleIndex(qos.getAll(IP).get(0).getIndex());
		link.setInterfaceId(3);
		link.setInterfaceName("gpon1/1");
		link.setScheduleName("sch1");
		qos.createScheduleInterfaceLink(IP, link);
		// right-click the OLT > Resync NE; the area lists the link again; the row chosen, Dissociate
		PollingProcess.resync(IP);
		List<ScheduleInterfaceLink> links = qos.getAllScheduleMapInterfaceLink(IP);
		assertEquals(1, links.size());
		assertEquals("sch1", links.get(0).getScheduleName());
		qos.unlinkSchedule(IP, links.get(0));
		assertTrue(qos.getAllScheduleMapInterfaceLink(IP).isEmpty());
		assertEquals("-1", device.value("1.3.6.1.4.1.3893.1.14.1.4.1.1.3").toString());
	}

	@Test
	void deviceNameTheDeviceRefusesIsReportedAsAnError() throws Exception {
		// Device information: a new name, Apply, on a device whose "public" only reads.
		SystemConfigurationService sys = RMIServiceFactory.getInstance().getObject(SystemConfigurationService.class);
		SystemConfiguration conf = sys.getSystemConfiguration(IP);
		String name = conf.getName();
		conf.setName("renamed");
		device.writeCommunity("private");
		try {
			assertThrows(ConfigurationException.class, () -> sys.setSystemConfiguration(IP, conf));
		} finally {
			device.writeCommunity(null);
		}
		assertEquals(name, sys.getSystemConfiguration(IP).getName());
	}

	@Test
	void removingNode12KeepsNode122Ready() throws Exception {
		// Add node 127.0.0.12, its poll done, then remove it: this node's window still opens.
		EquipReadyConfigurationService ready = RMIServiceFactory.getInstance().getObject(EquipReadyConfigurationService.class);
		TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
		try (InProcessStandIn other = new InProcessStandIn("127.0.0.12")) {
			topo.addNE("127.0.0.12", "", "public", "public", other.port, "v2c");
			PollingProcess.awaitRows("pkcfggpononu", "127.0.0.12", 1);
			for (long end = System.currentTimeMillis() + 90_000; !ready.isEquipReadyToConfigure("127.0.0.12") && System.currentTimeMillis() < end;) {
				Thread.sleep(500);
			}
			topo.removeNE("127.0.0.12");
			ServerProcess.awaitNotificationsProcessed();
		}
		assertTrue(ready.isEquipReadyToConfigure(IP));
	}

	@Test
	void lacpInterfaceResetStaysOutOfItsAggregationAfterResync() throws Exception {
		LacpService lacp = RMIServiceFactory.getInstance().getObject(LacpService.class);
		// LACP > Parameters: giga-ethernet0/1 (ifIndex 12), aggregation name 2, Apply; Resync NE.
		LacpIFTable port = new LacpIFTable();
		port.setIndex(12);
		port.setAdminState("1");
		port.setLinkUpNotification("1");
		port.setLinkDownNotification("1");
		port.setAggName("2");
		lacp.setPortParameters(IP, port);
		PollingProcess.resync(IP);
		assertEquals("2", lacp.getPortParameterByInterface(IP, "giga-ethernet0/1").getAggName());
		// LACP > Port aggregation lists aggregation 2 with its port; its channel group is checked.
		LcapPortAggregationView aggregation = new LcapPortAggregationView(new Enxofre(new NE(IP), "FiberLink 10008S", true));
		aggregation.update(IP);
		aggregation.getPortsMapsLacp().put(aggregation.getSelectedInterface().getIndex(), aggregation.getSelectedInterface());
		assertTrue(aggregation.isValidGroupChannel());
		// its row chosen, Reset interface; Resync NE: no aggregation, disabled
		lacp.resetInterface(12, IP);
		PollingProcess.resync(IP);
		LacpIFTable reset = lacp.getPortParameterByInterface(IP, "giga-ethernet0/1");
		assertEquals("--", reset.getAggName());
		assertEquals("2", reset.getAdminState());
	}

	@Test
	void aclRuleMovedUpKeepsItsPlaceAfterResync() throws Exception {
		ACLModel acls = new ACLModel(new Enxofre(new NE(IP), "FiberLink 10008S", true));
		// Access-list > ACL > Create: mail, permit ICMP from 10.0.1.0, then Create rule from 10.0.2.0.
		for (String source : new String[] { "10.0.1.0", "10.0.2.0" }) {
			acls.createACLRule(icmpRule("mail", source));
		}
		// rule 2 chosen, Move up; right-click the OLT > Resync NE
		acls.moveAclRule(mailRules().get(1), 1);
		PollingProcess.resync(IP);
		List<ACL> mail = mailRules();
		assertEquals("10.0.2.0", mail.get(0).getSourceIP());
		assertEquals("10.0.1.0", mail.get(1).getSourceIP());
		// Remove: the ACL leaves the list
		acls.removeAcl(mail.get(0));
		assertTrue(mailRules().isEmpty());
	}

	@Test
	void aclRuleCreatedBeforeTheListIsLoadedKeepsTheOtherRulesListed() throws Exception {
		Enxofre olt = new Enxofre(new NE(IP), "FiberLink 10008S", true);
		// Access-list > ACL > Create: dns from 10.0.3.0; the area opened again, Create rule from 10.0.4.0.
		ACLModel acls = null;
		for (String source : new String[] { "10.0.3.0", "10.0.4.0" }) {
			acls = new ACLModel(olt);
			acls.createACLRule(icmpRule("dns", source));
		}
		long listed = acls.getList().stream().filter(a -> "dns".equals(a.getName())).count();
		acls.removeAcl(acls.getAclByName("dns"));
		assertEquals(2, listed);
	}

	/** A permit ICMP rule of ACL name from the /24 at source, as the ACL area's Create makes it. */
	private static ACL icmpRule(String name, String source) {
		ACL acl = new ACL();
		acl.setName(name);
		acl.setType(1);
		acl.setProtocol(1);
		acl.setSourceIP(source);
		acl.setSourceWildcard("0.0.0.255");
		acl.setDscp(-1);
		acl.setTos(-1);
		return acl;
	}

	/** The rules of ACL mail, by rule number. */
	private static List<ACL> mailRules() throws Exception {
		List<ACL> mail = new ArrayList<>();
		for (ACL rule : RMIServiceFactory.getInstance().getObject(AclService.class).getAllRules(IP)) {
			if ("mail".equals(rule.getName())) {
				mail.add(rule);
			}
		}
		mail.sort((a, b) -> a.getIndex() - b.getIndex());
		return mail;
	}
}
