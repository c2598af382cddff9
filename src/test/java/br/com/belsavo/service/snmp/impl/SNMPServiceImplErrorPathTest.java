package br.com.belsavo.service.snmp.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.NoSuchNameException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.topo.impl.TopoCacheServiceImpl;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.InProcessStandIn;

/**
 * What a failed read gives the callers of SNMPServiceImpl's walk: the target's error code, turned
 * by InterfaceUtils.checkErrorSnmp into the exception they catch (22 timeout, 2 noSuchName, a v3
 * user the agent refuses), and code 0 (nothing more to read) into an empty result.
 */
class SNMPServiceImplErrorPathTest {

	private static final String IP = InProcessStandIn.HOST;
	/** Past the last object of the device. */
	private static final String ABSENT = ".1.3.6.1.4.1.99999";

	/**
	 * Created once in start and closed in stop. The cache and the service below are also shared by
	 * every test.
	 */
	private static InProcessStandIn device;
	private static TopoCacheServiceImpl topoCache;
	private static SNMPService snmp;

	@BeforeAll
	static void start() throws Exception {
		device = new InProcessStandIn();
		topoCache = new TopoCacheServiceImpl();
		snmp = SnmpTestContext.wire(topoCache);
	}

	@AfterAll
	static void stop() throws Exception {
		device.close();
	}

	@Test
	void silentPortTimesOut() throws Exception {
		// Nothing listens on a free UDP port. With SnmpTestContext's timeout of 1 and no retry,
		// the walk fails with a timeout quickly.
		topoCache.set(IP, "OLT", InProcessStandIn.freeUdpPort(), "public", "v2c");
		assertThrows(TimeOutException.class, () -> snmp.getSubTree(IP, ".1.3.6.1.2.1.2.2.1.2"));
	}

	@Test
	void agentErrorOnV1GivesItsException() throws Exception {
		topoCache.set(IP, "OLT", device.port, "public", "v1");
		// A v1 read past the last object returns the agent's noSuchName error, because v1 has no
		// end-of-view marker.
		assertThrows(NoSuchNameException.class, () -> snmp.getSubTree(IP, ABSENT));
	}

	@Test
	void v3UserRefusedByAgentGivesError() throws Exception {
		// Empty community for v3. The user name set on the next line is what the cache supplies
		// for a v3 target.
		topoCache.set(IP, "OLT", device.port, "", "v3");
		topoCache.set(IP, "commProtocol.user", "unknownuser");
		AcessSnmpException e = assertThrows(AcessSnmpException.class, () -> snmp.getSubTree(IP, ".1.3.6.1.2.1.1"));
		// The exact class is compared because assertThrows alone would also pass for any subclass
		// of AcessSnmpException.
		assertEquals(AcessSnmpException.class, e.getClass());
	}

	@Test
	void nothingToReadGivesEmptyResult() throws Exception {
		topoCache.set(IP, "OLT", device.port, "public", "v2c");
		// With v2c the same absent OID ends the walk without an error, so the result is an empty
		// Properties rather than an exception.
		assertTrue(snmp.getSubTree(IP, ABSENT).isEmpty());
	}
}
