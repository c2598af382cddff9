package br.com.belsavo.server.polling.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.EquipmentConfiguration;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.PollingProcess;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.snmp4j.smi.OctetString;

import standin.InProcessStandIn;

/**
 * The user's way to the OLT window: the stand-in added as a node, the polling server's own
 * configuration poll, then Component (ClientGUIServiceImpl.openModule), which opens the module only
 * once that poll has ended and set the node ready; until then it answers "Synchronization in
 * progress" and starts another poll. The poll reads the node's configuration beans into their
 * tables and its ONU rows with the columns that the ONU's readiness and statistics read.
 */
@Order(3)
class ConfigurationPollTest {

	static final String IP = "127.0.0.31";

	@Test
	void pollEndsAndComponentOpensTheOltWindow() throws Exception {
		InProcessStandIn device = PollingProcess.addPolledNode(IP);
		try {
			ClientGUIService gui = RMIServiceFactory.getInstance().getObject(ClientGUIService.class);
			String refused = null;
			long end = System.currentTimeMillis() + 60_000;
			do {
				try {
					gui.openModule(IP, "127.0.0.1");
					refused = null;
					// while one client has the OLT window open, another is refused it
					assertThrows(BusinessRulesException.class, () -> gui.openModule(IP, "127.0.0.2"));
					gui.closeModule(IP, "127.0.0.1");
				} catch (BusinessRulesException e) {
					// the poll, which read the ONU rows, may still be saving its beans and sending its end
					refused = e.getMessage();
					Thread.sleep(1000);
				}
			} while (refused != null && System.currentTimeMillis() < end);
			assertEquals(null, refused, "Component answered");

			// the GEM port PM row of the stand-in's ONU 1.1.1, saved by the poll through its mapping
			try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/webnmsdb", "nms", "nms");
					PreparedStatement st = c.prepareStatement("select onuGemPortCurPmRxTotalPackets from BeanGemPortPm where name = ?")) {
				st.setString(1, IP + ":br.com.belsavo.db.beans.BeanGemPortPm:1.1.1.1");
				try (ResultSet r = st.executeQuery()) {
					assertTrue(r.next(), "GEM port PM row saved");
					assertEquals("1000", r.getString(1));
				}
			}
			// the ONU row holds what the ONU's readiness and the statistics definitions read of it
			GPONOnuService onus = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
			assertEquals(4, onus.get(IP, 1, 1, 1).getTotalTCONTNumber());
			assertFalse(onus.hasGemPortStatsEnabled(IP));

			// two CFM associations whose MD and MA digits join alike, MD 1/MA 23 and MD 12/MA 3:
			// a Resync NE keeps a row for each
			for (String md : new String[] { "1.23", "12.3" }) {
				String ma = ".1.3.6.1.4.1.3893.1.18.1.2.2.1.";
				device.put(ma + "2." + md, new OctetString(md.substring(md.indexOf('.') + 1)));
				device.put(ma + "3." + md, new OctetString("ma" + md));
				device.put(ma + "4." + md, new OctetString("100"));
				device.put(ma + "5." + md, new OctetString("1"));
			}
			PollingProcess.resync(IP);
			assertEquals(2, PollingProcess.rows("BeanCfmMa", IP));
		} finally {
			PollingProcess.removePolledNode(IP, device);
		}
	}

	@Test
	void telnetUserOfServicesIsKeptAcrossAConfigurationPoll() throws Exception {
		String ip = "127.0.0.32";
		InProcessStandIn device = PollingProcess.addPolledNode(ip, "pkcfgequipmentconfiguration");
		try {
			EquipReadyConfigurationService ready = RMIServiceFactory.getInstance().getObject(EquipReadyConfigurationService.class);
			for (long end = System.currentTimeMillis() + 90_000; !ready.isEquipReadyToConfigure(ip) && System.currentTimeMillis() < end;) {
				Thread.sleep(500);
			}
			// the OLT window's Services: Telnet user and password typed, SSH server Off, Apply
			GeneralEquipmentConfigurationService services = RMIServiceFactory.getInstance()
					.getObject(GeneralEquipmentConfigurationService.class);
			EquipmentConfiguration ec = services.getEquipmentConfiguration(ip);
			ec.setTelnetUser("admin");
			ec.setTelnetPass("admin");
			ec.setSSH("2");
			services.updateEquipmentConfiguration(ec, ip);
			// right-click the OLT > Resync NE
			PollingProcess.resync(ip);
			EquipmentConfiguration after = services.getEquipmentConfiguration(ip);
			assertEquals("2", after.getSSH());
			assertEquals("admin", after.getTelnetUser());
			assertEquals("admin", after.getTelnetPass());
		} finally {
			PollingProcess.removePolledNode(ip, device);
		}
	}
}
