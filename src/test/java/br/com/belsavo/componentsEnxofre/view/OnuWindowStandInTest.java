/*
 * Drives the server services behind the ONU window against one polled device at IP, ONU 1.1.1.
 * Most tests change a value through a service or a real panel, read the raw value now held by the
 * device through `value`, and then read it back through the service. The device is added to
 * polling once before all tests and removed after them, and every test shares `onuSvc`. Tests that
 * remove or alter state other tests read (the PPPoE client, the write community, hardware type and
 * alias, Ethernet profiles) put it back in finally blocks. `field` and `text` reach private Swing
 * fields by reflection, and `applied` runs a panel's save and collects the option pane it shows.
 */
package br.com.belsavo.componentsEnxofre.view;

import static br.com.belsavo.testsupport.ServerProcess.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.abstractcomponent.utils.ClientLocklThread;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuIpv6HostService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONEthUni;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuInfo;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv4Host;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv6Host;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuPppoeConfig;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuTR069Config;
import br.com.belsavo.service.neconfiguration.gpon.vo.OnuContactVO;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.MacFilteredRateLimitService;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.vo.MacFilteredRateLimit;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigService;
import br.com.belsavo.service.neconfiguration.tr069.TR069Service;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.PollingProcess;

import java.awt.Color;
import java.awt.Window;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import standin.InProcessStandIn;

/**
 * The ONU window's tabs on the stand-in's ONU 1.1.1, through the server services they call over
 * RMI: a value applied reaches the device and is read back.
 */
@Order(3)
class OnuWindowStandInTest {

	/**
	 * Address the device is polled under; every service call names the OLT by it.
	 */
	static final String IP = "127.0.0.17";
	/**
	 * Index suffix for ONU 1.1.1, appended to column OIDs to read this ONU's row on the device;
	 * tables with a further index get ".1" or a port number after it.
	 */
	static final String ONU = ".1.1.1";
	/**
	 * Handle on the polled device, kept so tests can read, overwrite or restore its values
	 * directly without going through the server.
	 */
	private static InProcessStandIn device;
	/**
	 * Service proxy looked up once in start and shared by all tests.
	 */
	static GPONOnuService onuSvc;

	@BeforeAll
	static void start() throws Exception {
		// Registers the device under IP with the polling process and keeps the returned handle;
		// the two table names are passed as given.
		device = PollingProcess.addPolledNode(IP, "pkcfggponpononuipv6host", "pkcfggponpononupppoe");
		onuSvc = service(GPONOnuService.class);
	}

	@AfterAll
	static void stop() throws Exception {
		// Removes the node with the same handle that start received.
		PollingProcess.removePolledNode(IP, device);
	}

	/**
	 * String.valueOf turns an absent value into the text "null" instead of throwing, so assertions
	 * on missing values fail as plain mismatches.
	 */
	static String value(String oid) {
		return String.valueOf(device.value(oid));
	}

	@Test
	void basicInformationAliasIsAppliedAndFound() throws Exception {
		// Reads the ONU, changes only its alias and writes the whole object back.
		GPONOnu onu = onuSvc.get(IP, 1, 1, 1);
		assertEquals("PRKS00A1B2C3", onu.getSerial());
		onu.setAlias("onu-sala");
		onuSvc.update(IP, onu);
		assertEquals("onu-sala", value(".1.3.6.1.4.1.6771.10.1.5.1.19" + ONU));
		assertEquals("onu-sala", onuSvc.get(IP, 1, 1, 1).getAlias());
		// The lookup uses "ONU-SALA" against the stored "onu-sala" and expects exactly one match,
		// so the alias search ignores case.
		assertEquals(1, onuSvc.findOnuByAlias(IP, "ONU-SALA").size());
	}

	@Test
	void basicInformationShowsRssiDistanceAndProvisioned() throws Exception {
		// The RSSI and distance figures are the values the device holds for this ONU.
		GPONOnuInfo info = onuSvc.getInfo(IP, 1, 1, 1);
		assertEquals(2010, info.getPowerLevelRssi());
		assertEquals(1200, info.getDistance());
		assertTrue(info.isProvisioned());
		// A value under 60 shows the status was refreshed within this run, not left over from an
		// earlier poll.
		assertTrue(info.getUptimeUpdate() < 60, "the status was updated just now: " + info.getUptimeUpdate());
	}

	@Test
	void ipHostAddressIsAppliedAndReadBack() throws Exception {
		// First IPv4 host of the ONU; its current address starts as 10.0.0.2.
		GPONOnuIpv4Host host = onuSvc.getIpv4Hosts(IP, 1, 1, 1, true).get(0);
		assertEquals("10.0.0.2", host.getOnuIpHostCurrentAddress());
		// The options value is set to 0 together with the address, so the save writes both.
		host.setOnuIpHostIpOptions(0);
		host.setOnuIpHostIpAddress("10.0.0.9");
		onuSvc.saveIpv4Host(IP, host);
		// The device row for host 1 sits under the ONU index plus ".1".
		assertEquals("10.0.0.9", value(".1.3.6.1.4.1.3893.1.23.13.1.1.9" + ONU + ".1"));
		assertEquals("10.0.0.9", onuSvc.getIpv4Hosts(IP, 1, 1, 1).get(0).getOnuIpHostIpAddress());
	}

	@Test
	void pppoeUserIsAppliedAndReadBack() throws Exception {
		// PPPoE calls take the ONU indexes as strings, unlike get, which takes ints.
		List<GPONOnuPppoeConfig> pppoe = onuSvc.getPppoe(IP, "1", "1", "1");
		GPONOnuPppoeConfig c = pppoe.get(0);
		c.setUsername("cliente7");
		onuSvc.updatePppoe(c);
		assertEquals("cliente7", value(".1.3.6.1.4.1.3893.1.23.15.1.1.9" + ONU + ".1"));
		assertEquals("cliente7", onuSvc.getPppoe(IP, "1", "1", "1").get(0).getUsername());
	}

	@Test
	void pppoeTabOpenedAgainAfterItsClientIsRemovedShowsNone() throws Exception {
		// The tab is built and initialized while the client still exists, so the second init must
		// clear what the first one loaded.
		ConfigOnuPppoeConfigPanel tab = new ConfigOnuPppoeConfigPanel(onuSvc.get(IP, 1, 1, 1));
		tab.init();
		GPONOnuPppoeConfig c = onuSvc.getPppoe(IP, "1", "1", "1").get(0);
		// Host index and NE address are set on c because removePppoe and the later createPppoe
		// take them from the object.
		c.setIpHostIndex(1);
		c.setIpNE(IP);
		onuSvc.removePppoe(c);
		try {
			// The tab opened again shows no client, so its Apply creates one (not an update of the removed one).
			tab.init();
			assertEquals("", text(tab, "tfUsername").getText());
		} finally {
			// Recreates the client so later tests still find a PPPoE entry at index 0.
			onuSvc.createPppoe(c);
		}
	}

	@Test
	void pppoeClientCreatedInTheTabIsChangedByItsNextApply() throws Exception {
		// Removes the ONU's client first, so the tab opens with none and its Apply has to create
		// one.
		GPONOnuPppoeConfig c = onuSvc.getPppoe(IP, "1", "1", "1").get(0);
		c.setIpHostIndex(1);
		c.setIpNE(IP);
		onuSvc.removePppoe(c);
		try {
			ConfigOnuPppoeConfigPanel tab = new ConfigOnuPppoeConfigPanel(onuSvc.get(IP, 1, 1, 1));
			tab.init();
			// PPPoE ticked and a user typed: Apply creates the client; Refresh shows it and Apply changes it.
			String ok = I18N.getInstance().getMessage("configonu.success.apply");
			// The checkbox is changed on the event thread, as a click would be.
			SwingUtilities.invokeAndWait(() -> ((JCheckBox) field(tab, "chbPppoeEnable")).setSelected(true));
			text(tab, "tfUsername").setText("cliente8");
			// applied returns the text of the information dialog; it must be the success message,
			// not an error.
			assertEquals(ok, applied(tab, JOptionPane.INFORMATION_MESSAGE));
			// Refresh reloads from the server, so the next Apply works on the client just created.
			SwingUtilities.invokeAndWait(((JButton) field(tab, "btnRefresh"))::doClick);
			assertEquals("cliente8", text(tab, "tfUsername").getText());
			text(tab, "tfUsername").setText("cliente9");
			assertEquals(ok, applied(tab, JOptionPane.INFORMATION_MESSAGE));
			List<GPONOnuPppoeConfig> now = onuSvc.getPppoe(IP, "1", "1", "1");
			// One entry after the second Apply shows it updated the created client instead of
			// adding another.
			assertEquals(1, now.size());
			assertEquals("cliente9", now.get(0).getUsername());
		} finally {
			// Recreates the original client only when the test ended with none, for example after
			// failing before the first Apply.
			if (onuSvc.getPppoe(IP, "1", "1", "1").isEmpty()) {
				onuSvc.createPppoe(c);
			}
		}
	}

	@Test
	void ipv6StaticHostIsAppliedAndReadBackAndABadAddressRefused() throws Exception {
		// As the IPv6 tab applies a static host: DHCPv6 and RS mode off, address, prefix, router.
		GPONOnuIpv6HostService ipv6Svc = service(GPONOnuIpv6HostService.class);
		// Starts from the ONU's current IPv6 settings and overwrites only the static-host fields.
		GPONOnuIpv6Host h = ipv6Svc.getOnuIpv6Conf(IP, 1, 1, 1);
		h.setDhcpV6Mode(false);
		h.setRsMode(false);
		h.setIpv6Address("2001:db8::7");
		h.setOnLinkPrefixLength(64);
		h.setDefaultRouter("2001:db8::1");
		ipv6Svc.setIpv6OnOnu(IP, h);
		GPONOnuIpv6Host read = ipv6Svc.getOnuIpv6Conf(IP, 1, 1, 1);
		assertEquals("2001:db8::7", read.getIpv6Address());
		assertEquals("2001:db8::1", read.getDefaultRouter());
		assertEquals(64, read.getOnLinkPrefixLength());
		// The device column under the ONU index holds the new address.
		assertEquals("2001:db8::7", value(".1.3.6.1.4.1.3893.1.23.3.1.1.9" + ONU));
		// Nine groups: refused with the address message, and nothing reaches the device.
		read.setIpv6Address("2001:db8::1:2:3:4:5:6:7");
		BusinessRulesException e = assertThrows(BusinessRulesException.class, () -> ipv6Svc.setIpv6OnOnu(IP, read));
		assertEquals(I18N.getInstance().getMessage("configonu.ipv6.validate.ip"), e.getMessage());
		// The device still holds the address from the valid save.
		assertEquals("2001:db8::7", value(".1.3.6.1.4.1.3893.1.23.3.1.1.9" + ONU));
	}

	@Test
	void ethernetPortProfileIsAppliedAndReadBack() throws Exception {
		GPONEthUniService ethSvc = service(GPONEthUniService.class);
		// The first Ethernet UNI of the ONU; its physical port number completes the device row
		// index.
		GPONEthUni eth1 = ethSvc.getAll(IP, 1, 1, 1).get(0);
		// The service takes a map of UNI to profile index, so a single-entry map sets one port.
		ethSvc.setEthernetUNIProfileIndex(IP, Collections.singletonMap(eth1, 3));
		assertEquals("3", value(".1.3.6.1.4.1.6771.10.1.7.1.10" + ONU + "." + eth1.getPhysicalPortNo()));
		assertEquals(3, ethSvc.getAll(IP, 1, 1, 1).get(0).getEthernetUniProfIndex());
		// The ONU reports four Ethernet ports.
		assertEquals(4, ethSvc.getNumberOfEths(IP, 1, 1, 1));
	}

	@Test
	void ethernetPortRefusedByTheDeviceGivesTheWritePermissionText() throws Exception {
		// The server writes with "public", here read-only on the device: the Ethernet tab shows its
		// write-permission warning when the message holds the text it compares.
		GPONEthUniService ethSvc = service(GPONEthUniService.class);
		GPONEthUni eth1 = ethSvc.getAll(IP, 1, 1, 1).get(0);
		// Changes the community the device accepts for writes, so the server's writes are refused.
		device.writeCommunity("private");
		try {
			ConfigurationException e = assertThrows(ConfigurationException.class,
					() -> ethSvc.setEthernetUNIProfileIndex(IP, Collections.singletonMap(eth1, 2)));
			// Asserts on the text itself because the tab picks its warning by searching the
			// message for this text.
			assertTrue(e.getMessage().contains("no access error"), e.getMessage());
		} finally {
			// null puts the device's write community back so later tests can write.
			device.writeCommunity(null);
		}
	}

	@Test
	void ethernetConfigurationIsShownAfterThePollAndASpeedAppliedThereReadsBack() throws Exception {
		// The window shows Ethernet configuration once the poll has read the OLT's Ethernet UNI profiles.
		PollingProcess.awaitRows("pkcfggponethunipro", IP, 1);
		// Opens the ONU's window for 1.1.1 through the OLT object registered for IP.
		ConfigOnuView view = ConfigOnuView.openDialog(ControllerOpenONU.getInstance(IP), null, "1", "1", "1", false);
		try {
			// Panels are keyed by their class's toString(), so the lookup uses the same key.
			ConfigOnuEthernetPanel eth = (ConfigOnuEthernetPanel) ((java.util.Map<?, ?>) field(view, "panelsMap"))
					.get(ConfigOnuEthernetPanel.class.toString());
			assertNotNull(eth, "no Ethernet configuration panel");
			eth.init();
			// 100-HD on port 2 and Apply: its UNI profile 6 on the device; Refresh shows its link.
			SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) field(eth, "jcbLAN2")).setSelectedItem("100-HD"));
			assertEquals(I18N.getInstance().getMessage("serverconf.success.save"), applied(eth, JOptionPane.INFORMATION_MESSAGE));
			// The 100-HD choice on port 2 is stored on the device as profile 6.
			assertEquals("6", value(".1.3.6.1.4.1.6771.10.1.7.1.10" + ONU + ".2"));
			// The click is queued, and await then polls the port-2 label every half second until
			// it reads 100-HD, failing after a minute.
			SwingUtilities.invokeLater(((JButton) field(eth, "jbRefresh"))::doClick);
			ProfilesWizardStandInTest.await(() -> "100-HD".equals(((JLabel) field(eth, "jLabelEthSpeed2")).getText()) ? eth : null);
		} finally {
			// The window is closed on the event thread, even when an assertion fails.
			SwingUtilities.invokeAndWait(() -> view.close(true));
		}
	}

	@Test
	void ethernetSpeedAppliedInAWindowReachesTheOnuWhileASecondIsOpen() throws Exception {
		PollingProcess.awaitRows("pkcfggponethunipro", IP, 1);
		// The giga flag comes from the ONU, as the window passes it to the panel.
		boolean giga = onuSvc.get(IP, 1, 1, 1).isGiga();
		// Both panels share one lock name, as two windows of the same ONU would.
		String lock = ClientLocklThread.createNameLock(IP, "1.1.1");
		ConfigOnuEthernetPanel eth = new ConfigOnuEthernetPanel(IP, "1", "1", "1", 4, giga, lock);
		// A second panel for the same ONU is initialized and left open while the first one
		// applies.
		new ConfigOnuEthernetPanel(IP, "1", "1", "1", 4, giga, lock).init();
		eth.init();
		GPONEthUniService ethSvc = service(GPONEthUniService.class);
		try {
			SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) field(eth, "jcbLAN3")).setSelectedItem("10-HD"));
			assertEquals(I18N.getInstance().getMessage("serverconf.success.save"), applied(eth, JOptionPane.INFORMATION_MESSAGE));
			// 10-HD on port 3 is stored on the device as profile 4.
			assertEquals("4", value(".1.3.6.1.4.1.6771.10.1.7.1.10" + ONU + ".3"));
		} finally {
			// The save also wrote AUTO (2) on the ports at profile 1: all go back to 1.
			ethSvc.setEthernetUNIProfileIndex(IP, ethSvc.getAll(IP, 1, 1, 1).stream().collect(Collectors.toMap(e -> e, e -> 1)));
		}
	}

	@Test
	void onuWindowReadsTheOnuAgainWhenItsHardwareTypeChanged() throws Exception {
		// Another ONU model now answers at 1.1.1 (hardware type 2, alias "trocada"): its window reads the ONU again.
		String hw = ".1.3.6.1.4.1.6771.10.1.5.1.25" + ONU, alias = ".1.3.6.1.4.1.6771.10.1.5.1.19" + ONU;
		// Keeps the raw device values so the finally block can put them back exactly.
		org.snmp4j.smi.Variable hwBefore = device.value(hw), aliasBefore = device.value(alias);
		device.put(hw, new org.snmp4j.smi.Integer32(2));
		device.put(alias, new org.snmp4j.smi.OctetString("trocada"));
		try {
			// Opening the window is what makes the ONU be read again; it is closed at once.
			ConfigOnuView view = ConfigOnuView.openDialog(ControllerOpenONU.getInstance(IP), null, "1", "1", "1", false);
			SwingUtilities.invokeAndWait(() -> view.close(true));
			// The service now returns the alias written on the device, so the server's copy of the
			// ONU was refreshed.
			assertEquals("trocada", onuSvc.get(IP, 1, 1, 1).getAlias());
		} finally {
			device.put(hw, hwBefore);
			device.put(alias, aliasBefore);
		}
	}

	@Test
	void contactIsSavedAndListed() throws Exception {
		// Saves a contact for ONU 1.1.1 of this OLT.
		onuSvc.saveOrUpdateContact(new OnuContactVO("1.1.1", IP, "Maria", "maria@lab", "5551", "", "", 0, 1));
		List<OnuContactVO> list = onuSvc.getContacts(IP, "1.1.1");
		// Checks the last entry, since contacts saved by earlier runs can come before it.
		assertEquals("Maria", list.get(list.size() - 1).getName());
	}

	@Test
	void advancedRateLimitIsAppliedForTheOnusMac() throws Exception {
		// As the Advanced tab builds a new rule: the ONU's PON interface and MAC, the rate typed.
		GPONOnu onu = onuSvc.get(IP, 1, 1, 1);
		MacFilteredRateLimit rule = new MacFilteredRateLimit();
		// The PON interface's index is looked up from its name through the OLT object's interface
		// helper.
		rule.setIface(String.valueOf(ControllerOpenONU.getInstance(IP).getIfInterfaceUtil().getIndexByNameInterface("gpon1/1")));
		rule.setMac(onu.getMacAddress());
		rule.setRate("2000");
		MacFilteredRateLimitService rlSvc = service(MacFilteredRateLimitService.class);
		rlSvc.configRateLimit(IP, rule);
		// The rule is found by the ONU's MAC as the device lists it, and its id is the device row
		// index.
		MacFilteredRateLimit applied = rlSvc.getAll(IP).stream().filter(r -> "00:1A:3F:00:01:01".equals(r.getMac())).findFirst()
				.orElseThrow();
		assertEquals("2000", value(".1.3.6.1.4.1.3893.1.25.1.1.3." + applied.getId()));
		// Reopened, the tab finds the rule by the ONU's MAC; a new rate replaces the one rule; an
		// emptied field removes it, on the device too.
		MacFilteredRateLimit found = rlSvc.getMacFilteredRateLimitByMAC(IP, onu.getMacAddress());
		assertEquals("2000", found.getRate());
		found.setRate("3000");
		rlSvc.configRateLimit(IP, found);
		List<MacFilteredRateLimit> rules = rlSvc.getAll(IP);
		// Still exactly one rule, so a changed rate replaces the rule instead of adding a second.
		assertEquals(1, rules.size());
		assertEquals("3000", value(".1.3.6.1.4.1.3893.1.25.1.1.3." + rules.get(0).getId()));
		// Either the rule kept its id, or the row under the old id is gone from the device.
		assertTrue(applied.getId().equals(rules.get(0).getId()) || device.value(".1.3.6.1.4.1.3893.1.25.1.1.3." + applied.getId()) == null);
		rlSvc.removeByMacAddress(IP, onu.getMacAddress());
		assertNull(rlSvc.getMacFilteredRateLimitByMAC(IP, onu.getMacAddress()));
		// After removal by MAC the device has no row under the last id.
		assertNull(device.value(".1.3.6.1.4.1.3893.1.25.1.1.2." + rules.get(0).getId()));
	}

	@Test
	void advancedPerformanceMonitoringIsApplied() throws Exception {
		GPONOnu onu = onuSvc.get(IP, 1, 1, 1);
		onu.setPmEnabled(true);
		onuSvc.update(IP, onu);
		// Enabling performance monitoring stores 1 in the ONU's column.
		assertEquals("1", value(".1.3.6.1.4.1.6771.10.1.5.1.10" + ONU));
	}

	@Test
	void tr069ProfileOfTheOnuIsAppliedAndReadBack() throws Exception {
		TR069Service tr069 = service(TR069Service.class);
		// The ONU's TR-069 settings; the NE address is set so the save knows which OLT to write.
		GPONOnuTR069Config c = tr069.getConfig(IP, 1, 1, 1);
		c.setProfIndex(2);
		c.setIpNE(IP);
		tr069.saveConfig(c);
		// The device row for this setting has ".1" after the ONU index.
		assertEquals("2", value(".1.3.6.1.4.1.3893.1.23.17.1.1.5" + ONU + ".1"));
		assertEquals(2, tr069.getConfig(IP, 1, 1, 1).getProfIndex());
		// The TR-069 access tab: a password typed there and left for another field.
		ConfigOnuTR069ConfigAccessPanel access = new ConfigOnuTR069ConfigAccessPanel(onuSvc.get(IP, 1, 1, 1));
		text(access, "tfPass").setText("acs-pass");
		// Runs the other field's focus-lost handler directly, passing null for the event.
		access.tfPrefixLengthFocusLost(null);
		// The password text stays black, so that handler leaves the password field's colour alone.
		assertEquals(Color.BLACK, text(access, "tfPass").getForeground());
	}

	@Test
	void gemPortCountersAreRead() throws Exception {
		// The ONU reports counters for exactly one GEM port.
		assertEquals(1, service(StatsConfigService.class).getGemPortCurrentPerformances(IP, 1, 1, 1).size());
	}

	@Test
	void resetFromTheOnuMenuReachesTheOnu() throws Exception {
		// A reset stores 1 in the ONU's reset column on the device.
		onuSvc.reset(IP, 1, 1, 1);
		assertEquals("1", value(".1.3.6.1.4.1.6771.10.1.5.1.49" + ONU));
	}

	@Test
	void ipHostFormRefusesInvalidEntries() throws Exception {
		// Lock name for ONU 1.1.1, as the window gives its panels.
		String lock = ClientLocklThread.createNameLock(IP, "1.1.1");
		ConfigOnuIpv4HostPanel host = new ConfigOnuIpv4HostPanel(ControllerOpenONU.getInstance(IP), 1, 1, 1, lock);
		host.init();
		// As a person types once the form shows the host (the last field filled: secondary DNS).
		for (long end = System.currentTimeMillis() + 20_000; text(host, "tf2DNS").getText().isEmpty()
				&& System.currentTimeMillis() < end; Thread.sleep(100)) {
		}
		// An IP without a mask; a gateway equal to the IP.
		String[][] refused = { { "10.0.0.5", "", "", "configonu.ip.mask.together" },
				{ "10.0.0.5", "255.255.255.0", "10.0.0.5", "error_ip_gw_equal" } };
		// Each row holds IP, mask, gateway and the message key of the warning it must raise.
		for (String[] c : refused) {
			text(host, "tfIP").setText(c[0]);
			text(host, "tfMask").setText(c[1]);
			text(host, "tfGate").setText(c[2]);
			// Each invalid entry gets its own warning dialog, which applied closes.
			assertEquals(I18N.getInstance().getMessage(c[3]), applied(host, JOptionPane.WARNING_MESSAGE));
		}
		// Neither refused entry reached the device's host address.
		assertTrue(!"10.0.0.5".equals(value(".1.3.6.1.4.1.3893.1.23.13.1.1.9" + ONU + ".1")));
	}

	@Test
	void ipHostRefreshShowsTheAddressTheDeviceHoldsNow() throws Exception {
		ConfigOnuIpv4HostPanel host = new ConfigOnuIpv4HostPanel(ControllerOpenONU.getInstance(IP), 1, 1, 1,
				ClientLocklThread.createNameLock(IP, "1.1.1"));
		// The panel loads the host asynchronously, so the loop below waits for the form to be
		// filled.
		host.init();
		for (long end = System.currentTimeMillis() + 20_000; text(host, "tf2DNS").getText().isEmpty()
				&& System.currentTimeMillis() < end; Thread.sleep(100)) {
		}
		// The ONU takes a new address (a new DHCP lease) after the tab is filled: Refresh shows it.
		String current = ".1.3.6.1.4.1.3893.1.23.13.1.1.14" + ONU + ".1";
		// Keeps the device's current address so it can be restored.
		org.snmp4j.smi.Variable before = device.value(current);
		device.put(current, new org.snmp4j.smi.OctetString("10.0.0.33"));
		try {
			java.lang.reflect.Field refresh = ConfigOnuIpv4HostPanel.class.getDeclaredField("btnRefresh");
			refresh.setAccessible(true);
			SwingUtilities.invokeAndWait(((javax.swing.JButton) refresh.get(host))::doClick);
			// Polls up to 20 seconds for the IP field to show the new address; the assertion below
			// reports a timeout.
			for (long end = System.currentTimeMillis() + 20_000; !text(host, "tfIP").getText().equals("10.0.0.33")
					&& System.currentTimeMillis() < end; Thread.sleep(100)) {
			}
			assertEquals("10.0.0.33", text(host, "tfIP").getText());
		} finally {
			device.put(current, before);
		}
	}

	/**
	 * Same lookup as field, cast to a text component.
	 */
	static JTextComponent text(Object panel, String name) throws Exception {
		return (JTextComponent) field(panel, name);
	}

	static Object field(Object panel, String name) {
		try {
			// getDeclaredField searches only the runtime class, so a field declared in a
			// superclass is not found and the call throws IllegalStateException.
			java.lang.reflect.Field f = panel.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(panel);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Applies the form as its Apply button does and returns the message of that type it shows, closing it. */
	static String applied(OnuAbstractPanel form, int type) throws Exception {
		// Polls every 200 ms for up to 20 seconds, scanning showing dialogs on the event thread
		// for an option pane of the given type. It returns the first such message and disposes of
		// its window, or returns null if none appears.
		form.save();
		// One-element array, so the event-thread lambda can record the message.
		String[] seen = new String[1];
		for (long end = System.currentTimeMillis() + 20_000; seen[0] == null && System.currentTimeMillis() < end; Thread.sleep(200)) {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					JOptionPane pane = w.isShowing() && w instanceof JDialog ? ProfilesWizardStandInTest.find((JDialog) w) : null;
					// The null check keeps only the first match when two dialogs show in the same
					// pass.
					if (pane != null && pane.getMessageType() == type && seen[0] == null) {
						seen[0] = String.valueOf(pane.getMessage());
						w.dispose();
					}
				}
			});
		}
		return seen[0];
	}
}
