package br.com.belsavo.service.snmp.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.beansEquipaments.Abstractequipament.factory.FactoryEquipaments;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.topo.impl.TopoCacheServiceImpl;

import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.snmp4j.smi.Integer32;

import standin.InProcessStandIn;

/**
 * Configuring a node through the server's SNMPServiceImpl (the path of the configuration
 * services): the target comes from the topology cache, set types each value by the MIB, and the
 * values are read back by get and by the bulk walk, from the stand-in device.
 */
class SNMPServiceImplStandInTest {

	private static final String SYS_OBJECT_ID = ".1.3.6.1.2.1.1.2.0";
	private static final String SYS_NAME = ".1.3.6.1.2.1.1.5.0";
	private static final String IF_ADMIN_STATUS = ".1.3.6.1.2.1.2.2.1.7";

	private static InProcessStandIn device;
	private static TopoCacheServiceImpl topoCache;
	private static SNMPService snmp;

	@BeforeAll
	static void start() throws Exception {
		device = new InProcessStandIn();
		topoCache = new TopoCacheServiceImpl();
		snmp = SnmpTestContext.wire(topoCache);
		// Loads the MIB definitions from the mibs folder; set depends on them to type its values.
		BeansMibs.getInstance("mibs", true);
	}

	@AfterAll
	static void stop() throws Exception {
		device.close();
	}

	@Test
	void setValuesAreReadBackAndSeededObjectIsRead() throws Exception {
		String ip = InProcessStandIn.HOST;
		topoCache.set(ip, "OLT", device.port, "public", "v2c");
		assertEquals(FactoryEquipaments.SYS_OID_ENXOFRE_10008S, snmp.get(ip, SYS_OBJECT_ID));

		// Properties maps each OID to its value as text, and both pairs go in a single set call.
		Properties p = new Properties();
		p.setProperty(SYS_NAME, "olt-lab-7");
		p.setProperty(IF_ADMIN_STATUS + ".5", "2");
		snmp.set(ip, p);

		// The "2" was passed as text but the device holds an Integer32, so set converted it by the
		// column's syntax.
		assertTrue(device.value(IF_ADMIN_STATUS + ".5") instanceof Integer32, "typed by the MIB syntax");
		assertArrayEquals(new String[] { "olt-lab-7", "2" }, snmp.get(ip, new String[] { SYS_NAME, IF_ADMIN_STATUS + ".5" }));
		Properties column = snmp.getSubTree(ip, IF_ADMIN_STATUS);
		// The bulk walk returns the whole column keyed by full OID: 14 rows, where row 5 carries
		// the value just set and row 14 still has "1".
		assertEquals(14, column.size());
		assertEquals("2", column.getProperty(IF_ADMIN_STATUS + ".5"));
		assertEquals("1", column.getProperty(IF_ADMIN_STATUS + ".14"));
	}

	@Test
	void v3NodeIsReadWithItsUser() throws Exception {
		String ip = InProcessStandIn.HOST;
		topoCache.set(ip, "OLT", device.port, "", "v3");
		topoCache.set(ip, "commProtocol.user", InProcessStandIn.V3_USER);
		assertEquals(FactoryEquipaments.SYS_OID_ENXOFRE_10008S, snmp.get(ip, SYS_OBJECT_ID));
	}
}
