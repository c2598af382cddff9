/*
 * Stand-in device: not the equipment, a small program that plays one OLT on this machine so the
 * servers and the client can run without one. It is an SNMP agent (SNMP4J) on the address and
 * UDP port given, answering get, get-next, get-bulk and set (v1/v2c with one community, v3 with
 * one USM user) from an in-memory table that keeps what is set. The table starts with the system
 * group of a FiberLink 10008S, its interface rows and the rows that opening its window reads.
 * With --rmi-port it also serves the NE-simulator interface (nesimulator.SNMPSimulatorService)
 * on the same table, for conf/neSimulator.properties (enable=true, protocol=SNMP,
 * simulator.ip/simulator.port). It sends a v2c trap with --trap HOST:PORT at start, or with the
 * stdin command "trap HOST PORT TRAP-OID [OID=VALUE ...]"; "linkdown HOST PORT IFINDEX" and "linkup
 * HOST PORT IFINDEX" set the interface's oper status and send the vendor link trap. With
 * --write-community the community only reads and a set with it is refused (noAccess).
 *
 * java -cp ... standin.StandInOlt --address 127.0.0.1 --port 16100 [--community public] [--write-community private]
 *      [--v3user USER [--v3auth PASS] [--v3priv PASS]] [--rmi-port 1098] [--trap HOST:PORT]
 */
package standin;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.NoSuchNameException;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansmibs.ManagerMibs;
import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;
import br.com.belsavo.nesimulator.SNMPSimulatorService;
import br.com.belsavo.service.rmi.RMIExporter;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Properties;
import java.util.concurrent.ConcurrentSkipListMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.AssignableFromString;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class StandInOlt implements CommandResponder {

	static final OID SYS_UPTIME = new OID("1.3.6.1.2.1.1.3.0");
	static final String SYS_OBJECT_ID = "1.3.6.1.4.1.3893.3.6.1";
	/** Most bindings one get-bulk answers. */
	static final int MAX_BULK = 1000;
	static final String CONFIG_SAVE = "1.3.6.1.4.1.3893.1.5.2.1.0";
	static final String CONFIG_SAVE_STATUS = "1.3.6.1.4.1.6771.10.1.1.8.0";
	/** The interfaces' current statistics, the GEM ports' current counters, the interfaces' performance. */
	static final String IF_STATS_CURRENT = "1.3.6.1.4.1.3893.4.23.2.1";
	static final String GEM_PORT_COUNTERS = "1.3.6.1.4.1.6771.10.4.5.1";
	static final String IF_PERFORMANCE = "1.3.6.1.4.1.3893.4.2.1.1";

	final NavigableMap<OID, Variable> table = new ConcurrentSkipListMap<OID, Variable>();
	final long start = System.currentTimeMillis();
	final String community;
	/** With --write-community: the community that writes; the community above then only reads. */
	String writeCommunity;
	Snmp snmp;
	int port;

	StandInOlt(String community) {
		this(community, true);
	}

	/** Without the OLT's rows when olt is false: the agent of an ONU (see StandInOnu). */
	StandInOlt(String community, boolean olt) {
		this.community = community;
		if (olt) {
			seed();
		}
	}

	void put(String oid, Variable v) {
		table.put(new OID(oid), v);
	}

	/**
	 * The system group and the interfaces of the OLT (the management ports mgmt and mgmt1 at
	 * ifIndex 1 and 2, then 8 GPON ports in two slots, 2 copper and 2 SFP uplinks), and the rows
	 * that opening its window reads: boards and power supplies, CPU, memory, capabilities, the
	 * management ports' and uplinks' Ethernet rows and the GPON system and PON rows.
	 */
	private void seed() {
		put("1.3.6.1.2.1.1.1.0", new OctetString("Fiberlink 10008S stand-in OLT"));
		put("1.3.6.1.2.1.1.2.0", new OID(SYS_OBJECT_ID));
		put("1.3.6.1.2.1.1.3.0", new TimeTicks(0));
		put("1.3.6.1.2.1.1.4.0", new OctetString("admin"));
		put("1.3.6.1.2.1.1.5.0", new OctetString("standin-olt"));
		put("1.3.6.1.2.1.1.6.0", new OctetString("lab"));
		put("1.3.6.1.2.1.1.7.0", new Integer32(6));
		put("1.3.6.1.2.1.2.1.0", new Integer32(14));
		for (int i = 1; i <= 14; i++) {
			// p numbers the front ports after the two management ports: 1-8 GPON, 9-12 uplinks.
			int p = i - 2;
			boolean mgmt = i <= 2;
			boolean gpon = !mgmt && p <= 8;
			String name = mgmt ? (i == 1 ? "mgmt" : "mgmt1") : gpon ? "gpon" + ((p - 1) / 4 + 1) + "/" + ((p - 1) % 4 + 1)
					: "giga-ethernet" + ((p - 9) / 2) + "/" + ((p - 9) % 2);
			int oper = !mgmt && p % 3 == 0 ? 2 : 1;
			String e = "1.3.6.1.2.1.2.2.1.";
			put(e + "1." + i, new Integer32(i));
			put(e + "2." + i, new OctetString(name));
			put(e + "3." + i, new Integer32(gpon ? 250 : 6));
			put(e + "4." + i, new Integer32(gpon ? 2000 : 1500));
			put(e + "5." + i, new Gauge32(gpon ? 2488000000L : mgmt ? 100000000L : 1000000000L));
			put(e + "6." + i, new OctetString(new byte[] { 0, 0x1a, 0x3f, 0, 0, (byte) i }));
			put(e + "7." + i, new Integer32(1));
			put(e + "8." + i, new Integer32(oper));
			put(e + "9." + i, new TimeTicks(0));
			for (int c = 10; c <= 20; c++) {
				put(e + c + "." + i, new Counter32(0));
			}
			put(e + "21." + i, new Gauge32(0));
			put(e + "22." + i, new OID("0.0"));
			String x = "1.3.6.1.2.1.31.1.1.1.";
			put(x + "1." + i, new OctetString(name));
			put(x + "6." + i, new Counter64(0));
			put(x + "10." + i, new Counter64(0));
			put(x + "15." + i, new Gauge32(gpon ? 2488 : mgmt ? 100 : 1000));
			put(x + "18." + i, new OctetString(""));
			seedInterfaceX(x, i);
			put("1.3.6.1.4.1.3893.4.23.3.1.1." + i, new Integer32(i));
			put("1.3.6.1.4.1.3893.4.23.3.1.2." + i, new Integer32(2));
			for (int c : new int[] { 12, 14, 15, 17 }) {
				put(IF_STATS_CURRENT + "." + c + "." + i, new Gauge32(0));
			}
			put(IF_PERFORMANCE + ".1." + i, new Integer32(i));
			put(IF_PERFORMANCE + ".2." + i, new OctetString(name));
			for (int c = 3; c <= 19; c++) {
				put(IF_PERFORMANCE + "." + c + "." + i, c == 13 ? new Integer32(1) : new Counter64(0));
			}
			if (!gpon) {
				String eth = "1.3.6.1.4.1.3893.1.4.1.2.1.";
				put(eth + "1." + i, new Integer32(i));
				put(eth + "2." + i, new OctetString(name));
				put(eth + "3." + i, new OctetString(new byte[] { 0, 0x1a, 0x3f, 0, 0, (byte) i }));
				if (mgmt) {
					// The management ports' addresses: primary and secondary address and mask.
					put(eth + "4." + i, new OctetString(i == 1 ? "192.168.0.1" : "192.168.1.1"));
					put(eth + "5." + i, new OctetString("255.255.255.0"));
					put(eth + "6." + i, new OctetString("0.0.0.0"));
					put(eth + "7." + i, new OctetString("0.0.0.0"));
				}
				put(eth + "9." + i, new Integer32(1));
				put(eth + "10." + i, new Integer32(mgmt ? 100 : 1000));
				put(eth + "11." + i, new Integer32(mgmt || p < 11 ? 1 : 2));
				put(eth + "12." + i, new Integer32(1));
				put(eth + "13." + i, new Integer32(oper));
				put(eth + "14." + i, new OctetString(""));
			}
		}
		// Boards: 1 the main board, 2 and 3 the power supplies (status 1 on, 2 off, 3 not present).
		for (int b = 1; b <= 3; b++) {
			String eq = "1.3.6.1.4.1.3893.2.1.2.1.";
			put(eq + "1." + b, new Integer32(b));
			put(eq + "2." + b, new OctetString(b == 1 ? "PKS10008S0001" : "PKSPSU000" + b));
			put(eq + "3." + b, new OctetString(b == 1 ? "HW 1.2" : "PSU 1.0"));
			put(eq + "4." + b, new OctetString(b == 1 ? "boot:1.0.4;system:3.2.1" : ""));
			put(eq + "9." + b, new OID(SYS_OBJECT_ID));
			put(eq + "10." + b, new Integer32(1));
		}
		// The scalar groups that the window's panels read when it is built: IGMP, RSTP, LACP, MAC
		// aging and the backup server.
		int[][] scalars = { { 1, 11, 1, 2 }, { 1, 11, 2, 2 }, { 1, 11, 3, 256 }, { 1, 11, 4, 2 }, { 1, 12, 1, 2 },
				{ 1, 12, 2, 6 }, { 1, 12, 3, 2 }, { 1, 12, 4, 32768 }, { 1, 12, 5, 20 }, { 1, 12, 6, 15 },
				{ 1, 12, 7, 2 }, { 1, 12, 8, 1 }, { 1, 12, 9, 0 }, { 1, 17, 1, 4 }, { 1, 17, 2, 2 } };
		for (int[] v : scalars) {
			put("1.3.6.1.4.1.3893." + v[0] + "." + v[1] + ".1." + v[2] + ".0", new Integer32(v[3]));
		}
		put("1.3.6.1.4.1.3893.700.2.0", new Integer32(300));
		String[] backup = { "0.0.0.0", "1", "21", "", "", "/" };
		for (int c = 1; c <= backup.length; c++) {
			put("1.3.6.1.4.1.3893.6.1." + c + ".0", c == 2 || c == 3 ? new Integer32(Integer.parseInt(backup[c - 1]))
					: new OctetString(backup[c - 1]));
		}
		put("1.3.6.1.4.1.3893.6.2.0", new Integer32(0));
		put("1.3.6.1.4.1.3893.6.3.0", new OctetString(""));
		// Telnet and SSH servers on, OCTET STRING as the MIB and the server's sets have them
		put("1.3.6.1.4.1.3893.1.5.2.4.0", new OctetString("1"));
		put("1.3.6.1.4.1.3893.1.5.2.5.0", new OctetString("1"));
		put("1.3.6.1.4.1.3893.4.4.1.1.0", new OctetString("ppc"));
		put("1.3.6.1.4.1.3893.4.4.1.2.0", new OctetString("MPC8313"));
		put("1.3.6.1.4.1.3893.4.4.1.3.0", new Integer32(45));
		put("1.3.6.1.4.1.3893.4.4.1.4.0", new OctetString("333 MHz"));
		put("1.3.6.1.4.1.3893.4.4.1.5.0", new OctetString("166 MHz"));
		put("1.3.6.1.4.1.3893.4.4.1.6.0", new Integer32(873));
		put("1.3.6.1.4.1.3893.4.4.2.1.0", new Integer32(262144));
		put("1.3.6.1.4.1.3893.4.4.2.2.0", new Integer32(131072));
		put("1.3.6.1.4.1.3893.4.4.2.3.0", new Integer32(131072));
		// Capabilities: a bit string, none set.
		put("1.3.6.1.4.1.3893.800.1.0", new OctetString(new byte[8]));
		put("1.3.6.1.4.1.6771.10.1.1.1.0", new Integer32(1));
		put("1.3.6.1.4.1.6771.10.1.1.2.0", new Integer32(1));
		put("1.3.6.1.4.1.6771.10.1.1.3.0", new Integer32(3600));
		seedFlashAndConfigSave();
		seedSfp();
		seedLacpInterfaces();
		seedIgmpInterfaces();
		seedVlanInterfaces();
		for (int i = 0; i < 8; i++) {
			String pon = "1.3.6.1.4.1.6771.10.1.3.1.";
			String ix = "." + (i / 4 + 1) + "." + (i % 4 + 1);
			int[] values = { i / 4 + 1, i % 4 + 1, 1, i % 3 == 2 ? 2 : 1, 1244160, 4095 };
			for (int c = 1; c <= values.length; c++) {
				put(pon + c + ix, new Integer32(values[c - 1]));
			}
			put(pon + "7" + ix, new OctetString("PON" + (i / 4 + 1) + (i % 4 + 1)));
			// MAC age time in milliseconds (300 s); no PM threshold profile; protocol profile 1
			int[] more = { 2, 0, 300000, 0, 10, 1, 0, 1 };
			for (int c = 8; c <= 15; c++) {
				put(pon + c + ix, new Integer32(more[c - 8]));
			}
			put(pon + "16" + ix, new OctetString(""));
			put(pon + "17" + ix, new Integer32(0));
			put(pon + "18" + ix, new Integer32(1));
			put(pon + "19" + ix, new Integer32(1));
		}
		// The GPON protocol profiles the PONs point at: 1 with FEC TX off (2), 2 with it on (1).
		text("1.3.6.1.4.1.6771.10.1.4.1", "1", 1, 1, 19, 2, 23, 1);
		text("1.3.6.1.4.1.6771.10.1.4.1", "2", 1, 2, 19, 1, 23, 1);
		seedLinkTraps();
		seedOnuWindow();
		seedTransfers();
		seedFirmware();
		seedPortRows();
	}

	static final String PKIF = "1.3.6.1.4.1.3893.1.4.1.1.1.";
	static final String PK_RSTP = "1.3.6.1.4.1.3893.1.12.";

	/**
	 * The objects the link and RSTP traps carry: per interface its ifIndex, admin and oper status,
	 * speed and media connector (as the ifTable and the Ethernet rows hold them), the RSTP status
	 * and, per port that is no GPON port, its name and RSTP state (forwarding).
	 */
	private void seedLinkTraps() {
		for (int i = 1; i <= 14; i++) {
			Variable eth = table.get(new OID("1.3.6.1.4.1.3893.1.4.1.2.1.11." + i));
			put(PKIF + "1." + i, new Integer32(i));
			put(PKIF + "2." + i, table.get(new OID("1.3.6.1.2.1.2.2.1.7." + i)));
			put(PKIF + "3." + i, table.get(new OID("1.3.6.1.2.1.2.2.1.8." + i)));
			put(PKIF + "4." + i, new Integer32((int) (((Gauge32) table.get(new OID("1.3.6.1.2.1.2.2.1.5." + i))).getValue() / 1000000)));
			put(PKIF + "5." + i, eth == null ? new Integer32(1) : eth);
			if (eth != null) {
				put(PK_RSTP + "5.1.1." + i, table.get(new OID("1.3.6.1.2.1.2.2.1.2." + i)));
				put(PK_RSTP + "5.1.2." + i, new Integer32(6));
			}
		}
		put(PK_RSTP + "4.0", table.get(new OID(PK_RSTP + "1.1.0")));
	}

	/**
	 * Takes the interface ifIndex up or down (oper status 1 or 2 in its ifTable, Ethernet and
	 * link-trap rows) and sends the vendor link up or link down trap with its link-trap row: ifIndex,
	 * admin and oper status, and for link up also speed and media connector.
	 */
	void sendLinkTrap(String host, int port, int ifIndex, boolean up) throws IOException {
		Integer32 oper = new Integer32(up ? 1 : 2);
		put("1.3.6.1.2.1.2.2.1.8." + ifIndex, oper);
		put(PKIF + "3." + ifIndex, oper);
		if (table.containsKey(new OID("1.3.6.1.4.1.3893.1.4.1.2.1.13." + ifIndex))) {
			put("1.3.6.1.4.1.3893.1.4.1.2.1.13." + ifIndex, oper);
		}
		List<String> binds = new ArrayList<String>();
		for (int c = 1; c <= (up ? 5 : 3); c++) {
			binds.add(PKIF + c + "." + ifIndex + "=" + table.get(new OID(PKIF + c + "." + ifIndex)));
		}
		sendTrap(host, port, "1.3.6.1.4.1.3893.1.4.1.3." + (up ? 1 : 2), binds);
	}

	/**
	 * The other columns of an interface's ifXTable row (x the column prefix, i its ifIndex):
	 * counters at 0, link traps enabled, not promiscuous, connector present.
	 */
	private void seedInterfaceX(String x, int i) {
		for (int c : new int[] { 2, 3, 4, 5 }) {
			put(x + c + "." + i, new Counter32(0));
		}
		for (int c : new int[] { 7, 8, 9, 11, 12, 13 }) {
			put(x + c + "." + i, new Counter64(0));
		}
		put(x + "14." + i, new Integer32(1));
		put(x + "16." + i, new Integer32(2));
		put(x + "17." + i, new Integer32(1));
		put(x + "19." + i, new TimeTicks(0));
	}

	/** A row of text columns (the shipped MIBs give these tables OCTET STRING columns). */
	private void text(String entry, String index, Object... columnValues) {
		for (int i = 0; i + 1 < columnValues.length; i += 2) {
			put(entry + "." + columnValues[i] + "." + index, new OctetString(String.valueOf(columnValues[i + 1])));
		}
	}

	/**
	 * One active ONU on PON 1.1 (id 1, serial PRKS00A1B2C3, 4 Ethernet ports and a VEIP) and the
	 * rows its window's tabs read; the OLT and the ONU report the capabilities that show those tabs.
	 */
	private void seedOnuWindow() {
		// OLT capabilities: ONU distance, QoS at ONU, blacklist, MAC rate limit, IPv6, POL, 802.1x,
		// port security, config offline, default profiles, IP host table, PPPoE, RSSI, TR-069,
		// update status/status lifetime and ONU provisioned (the ONU rows below hold those values).
		put("1.3.6.1.4.1.3893.800.1.0", new OctetString(new byte[] { 0x1B, 0x3D, 0, 0, 0x03, 0x72, (byte) 0x80, 0 }));
		String onu = "1.1.1";
		text("1.3.6.1.4.1.6771.10.1.5.1", onu, 1, 1, 2, 1, 3, 1, 4, "PRKS", 5, 3, 6, "FIBERLINK 411", 7, 0, 8, 4, 9, "", 10, 0,
				11, 0, 12, "0.0.0.0", 13, "0.0.0.0", 14, "0.0.0.0", 15, 1850, 16, 0, 17, 0, 18, "50524b5300A1B2C3", 19,
				"onu-lab", 20, "00:1a:3f:00:01:01", 25, 1, 35, 1234, 36, "V1.0.0", 38, 1, 40, "V1.0.0", 42, 0, 50, 1);
		// Status 3 (active) above; the power levels as the device gives them, in hundredths of -dBm
		// (-18.50 dBm). The ONU's RSSI, update status, status lifetime, provisioned and distance (m).
		text("1.3.6.1.4.1.3893.1.23.7.1.1", onu, 14, 2010, 15, 0, 16, 3600, 17, 1, 18, 1200);
		// All the ONU capability bits 0-26 but type-C protection and OEM ONU.
		put("1.3.6.1.4.1.3893.801.1.1.4." + onu, new OctetString(new byte[] { (byte) 0xED, (byte) 0xFB, (byte) 0xFF, (byte) 0xE0 }));
		// IPv4 host 1 (DHCP, with PPPoE client 1), the IPv6 host, PPPoE client 1, TR-069 on host 1, the 802.1x row and
		// the counters of GEM port 1.
		String mac = "00:1a:3f:00:01:01";
		text("1.3.6.1.4.1.3893.1.23.13.1.1", onu + ".1", 5, 1, 6, 1, 7, mac, 8, "onu-lab", 9, "0.0.0.0", 10, "0.0.0.0", 11,
				"0.0.0.0", 12, "0.0.0.0", 13, "0.0.0.0", 14, "10.0.0.2", 15, "255.255.255.0", 16, "10.0.0.1", 17, "8.8.8.8", 18,
				"8.8.4.4", 19, "lab", 20, "onu-lab", 22, 0, 23, 1, 24, 1);
		text("1.3.6.1.4.1.3893.1.23.3.1.1", onu, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9, "::", 10, "::", 11, "::", 12, "::", 13, "::", 14,
				64, 15, mac, 16, "fe80::21a:3fff:fe00:101", 17, "", 18, 1);
		text("1.3.6.1.4.1.3893.1.23.15.1.1", onu + ".1", 5, 1, 6, 1, 7, 1, 8, 0, 9, "user", 10, "", 11, 1, 12, 0, 13, 0, 14, 0, 15, 1);
		text("1.3.6.1.4.1.3893.1.23.17.1.1", onu + ".1", 5, 0, 6, 2, 7, 1);
		text("1.3.6.1.4.1.3893.1.23.6.1.1", onu, 4, 0, 5, 0, 6, 0);
		text("1.3.6.1.4.1.6771.10.4.5.1", onu + ".1", 5, 1000, 6, 0, 7, 0, 8, 1000, 9, 500, 10, 480, 11, 0);
		// PON 1.1's blacklist: an unauthorised ONU (cause 1) and one with our ONU's serial (cause 3,
		// duplicated serial), indexed by the serial's 16 characters with its first four in hex.
		String[][] blacklist = { { "PRKS00B0C0D1", "1" }, { "PRKS00A1B2C3", "3" } };
		for (String[] b : blacklist) {
			StringBuilder ix = new StringBuilder("1.1.16");
			for (char c : (String.format("%x%x%x%x", (int) b[0].charAt(0), (int) b[0].charAt(1), (int) b[0].charAt(2),
					(int) b[0].charAt(3)) + b[0].substring(4)).toCharArray()) {
				ix.append('.').append((int) c);
			}
			text("1.3.6.1.4.1.6771.10.1.13.1", ix.toString(), 4, b[1], 5, 0);
		}
		// Profiles: bandwidth 1, data flow 1 (one VLAN 100 sub-flow on Ethernet port 1, numbered as
		// the server numbers a profile's first sub-flow: index 2 on virtual port 2), VLAN
		// translation 1, multicast operation 1 and static multicast group 1.
		text("1.3.6.1.4.1.6771.10.2.4.1", "1", 1, 1, 2, "bw100M", 3, 4, 4, 0, 5, 0, 6, 102400, 7, 1);
		text("1.3.6.1.4.1.6771.10.2.6.1", "1.2", 1, 1, 2, 2, 3, "internet-1", 4, 1, 5, 1, 6, 2, 7, 100, 8, 100, 9, 255, 10, 2, 11, 1);
		text("1.3.6.1.4.1.6771.10.2.8.1", "1.1", 1, 1, 2, 1, 3, "vlan100", 4, 0, 5, 0, 6, 0, 7, 8, 8, 4096, 9, 0, 10, 15, 11,
				100, 12, 0, 13, 0, 14, 0, 15, 15, 16, 0, 17, 0, 18, 15, 19, 0, 20, 0, 21, 0, 22, 1);
		text("1.3.6.1.4.1.6771.10.2.19.1", "1", 1, 1, 2, "iptv", 3, 2, 4, 1, 5, 1, 6, 2164285540L, 7, 0, 8, 16, 9, 1, 10, 1);
		text("1.3.6.1.4.1.6771.10.2.14.1", "1.1", 1, 1, 2, 1, 3, "canais", 4, 4000, 5, 200, 6, "0.0.0.0", 7, "239.0.0.1", 8,
				"239.0.0.9", 9, 0, 10, 1);
		// The Ethernet UNI profiles: 1, and 2 to 7 as the ONU window's Ethernet configuration names
		// them (AUTO, 10-FD, 10-HD, 100-FD, 100-HD, 1000-FD), their speed in the codes of the link an
		// Ethernet UNI reports (0 auto).
		int[] speeds = { 0, 0, 1, 17, 2, 18, 3 };
		for (int p = 1; p <= speeds.length; p++) {
			text(ETH_UNI_PROFILE, String.valueOf(p), 1, p, 3, speeds[p - 1]);
		}
		// The Ethernet UNI rows, with UNI profile 1 (auto).
		for (int eth = 1; eth <= 6; eth++) {
			if (eth != 5) {
				text("1.3.6.1.4.1.6771.10.1.7.1", onu + "." + eth, 1, 1, 2, 1, 3, 1, 4, eth, 7, 0, 8, 0, 9, 0, 10, 1, 13, 1, 18, 0);
			}
		}
		seedFlowProfileRows();
	}

	static final String FLOW_PROFILE = "1.3.6.1.4.1.6771.10.2.6.1";

	/**
	 * The rows a device holds for the data flow profiles above, as creating a flow profile makes
	 * them (GPONDataFlowServiceImpl.createFlow): per sub-flow a T-CONT/virtual port binding (the
	 * profile's index and the sub-flow's virtual port, named after the flow and the virtual port,
	 * T-CONT 1) with its own virtual port service, all on one T-CONT service of bandwidth profile
	 * 1 and with a rate control at that profile's maximum rate; and the flows' VLANs in the OLT's
	 * VLAN database (regular, not L2-transparent or isolated, on ethertype 0x8100).
	 */
	private void seedFlowProfileRows() {
		String max = table.get(new OID("1.3.6.1.4.1.6771.10.2.4.1.6.1")).toString();
		text("1.3.6.1.4.1.6771.10.2.5.1", "1", 1, 1, 2, max + ":" + max, 3, max, 4, max, 5, 0, 6, 1);
		java.util.Set<Integer> vlans = new java.util.TreeSet<Integer>();
		int service = 0;
		for (OID k : new ArrayList<OID>(table.subMap(new OID(FLOW_PROFILE + ".3"), new OID(FLOW_PROFILE + ".4")).keySet())) {
			String ix = k.toDottedString().substring(FLOW_PROFILE.length() + 3);
			String name = table.get(k).toString().split("-")[0];
			int vp = Integer.parseInt(table.get(new OID(FLOW_PROFILE + ".10." + ix)).toString());
			String profile = ix.substring(0, ix.indexOf('.'));
			if (service == 0) {
				text("1.3.6.1.4.1.6771.10.2.2.1", "1", 1, 1, 2, name, 3, 1, 4, 0, 5, 1);
			}
			service++;
			String map = table.get(new OID(FLOW_PROFILE + ".6." + ix)).toString();
			text("1.3.6.1.4.1.6771.10.2.3.1", String.valueOf(service), 1, service, 2, name + "-" + (vp - 1), 3, map, 4, 0, 5, 2, 6,
					0, 7, 0, 8, 0, 9, 1, 10, 0, 11, 0, 12, 0, 13, 1);
			text("1.3.6.1.4.1.3893.1.23.1.1.1", String.valueOf(service), 2, 0, 3, 0, 4, 0, 5, 0);
			text("1.3.6.1.4.1.6771.10.2.1.1", profile + "." + vp, 1, profile, 2, vp, 3, name + "-" + (vp - 1), 4, service, 5, 1, 6,
					1, 7, 1);
			int from = Integer.parseInt(table.get(new OID(FLOW_PROFILE + ".7." + ix)).toString());
			int to = Integer.parseInt(table.get(new OID(FLOW_PROFILE + ".8." + ix)).toString());
			for (int v = from; v <= to && v < 4096; v++) {
				vlans.add(v);
			}
		}
		byte[] none = new byte[512];
		byte[] bits = new byte[512];
		for (int v : vlans) {
			bits[v / 8] |= 0x80 >> (v % 8);
		}
		byte[][] database = { bits, bits, none, none, bits, none, none };
		for (int c = 1; c <= database.length; c++) {
			put("1.3.6.1.4.1.3893.1.24.1." + c + ".0", new OctetString(database[c - 1]));
		}
	}

	/**
	 * The flash banks of the main board, and the configuration-save status: 3 (last save
	 * succeeded) in both status objects; see set for the save itself.
	 */
	private void seedFlashAndConfigSave() {
		String flash = "1.3.6.1.4.1.3893.5.1.1.";
		put(flash + "1.1", new OctetString("3.2.1"));
		put(flash + "2.1", new OctetString("3.1.0"));
		put(flash + "3.1", new Integer32(1));
		put(flash + "4.1", new Integer32(0));
		put(CONFIG_SAVE, new Integer32(3));
		put("1.3.6.1.4.1.6771.10.1.1.7.0", new Integer32(0));
		put(CONFIG_SAVE_STATUS, new Integer32(3));
	}

	/**
	 * The transceivers of the two SFP uplinks (ifIndex 13 and 14): present, LC (connector code 7),
	 * 8B10B (encoding code 1), with diagnostics in the units the device gives them: temperature and
	 * TX/RX power in hundredths (35.5 C, -5.2 and -9.8 dBm), supply voltage in mV (3.30 V).
	 */
	private void seedSfp() {
		String[] values = { "1", "7", "1310", "1", "1300", "LabOptics", "LO-SFP-1G", "1.0", "LO000", "261201", "10km",
				"1", "3550", "3300", "-520", "-980" };
		for (int i = 13; i <= 14; i++) {
			for (int c = 0; c < values.length; c++) {
				put("1.3.6.1.4.1.3893.1.21.1.1.1." + (c + 2) + "." + i, new OctetString(c == 8 ? values[c] + i : values[c]));
			}
		}
	}

	/**
	 * The LACP rows of the four uplinks (ifIndex 11 to 14): enabled, up, notifications on, in no
	 * aggregation.
	 */
	private void seedLacpInterfaces() {
		for (int i = 11; i <= 14; i++) {
			String e = "1.3.6.1.4.1.3893.1.17.2.1.";
			String name = "giga-ethernet" + ((i - 11) / 2) + "/" + ((i - 11) % 2);
			Variable[] values = { new Integer32(i), new OctetString(name), new OctetString(name), new Integer32(1000),
					new OctetString("00:1a:3f:00:00:0" + Integer.toHexString(i)), new Integer32(1), new Integer32(1),
					new TimeTicks(0), new Counter32(0), new Counter32(0), new Integer32(1), new Integer32(1), new OctetString("--"),
					new Integer32(0) };
			for (int c = 0; c < values.length; c++) {
				put(e + (c + 1) + "." + i, values[c]);
			}
		}
	}

	/** The IGMP mode of the front ports (ifIndex 3 to 14): 1, snooping off on the port. */
	private void seedIgmpInterfaces() {
		for (int i = 3; i <= 14; i++) {
			put("1.3.6.1.4.1.3893.1.11.2.1.2." + i, get(new OID("1.3.6.1.2.1.2.2.1.2." + i)));
			put("1.3.6.1.4.1.3893.1.11.2.1.3." + i, new Integer32(1));
		}
	}

	/**
	 * The VLAN row of each front port (ifIndex 3 to 14), which the VLAN areas read the port's mode
	 * from: trunk (2), no VLANs yet, port bridging on, ethertype 0x8100.
	 */
	private void seedVlanInterfaces() {
		for (int i = 3; i <= 14; i++) {
			String e = "1.3.6.1.4.1.3893.1.24.2.1.1.";
			Variable[] values = { new Integer32(i), new Integer32(2), new OctetString(""), new OctetString(""),
					new OctetString(""), new Integer32(1), new Integer32(0x8100), new Integer32(1), new Integer32(1) };
			for (int c = 0; c < values.length; c++) {
				put(e + (c + 1) + "." + i, values[c]);
			}
			// its 802.1Q ethertype row (pkDot1QEtherTypeEntry): 1, 0x8100
			put("1.3.6.1.4.1.3893.1.8.6.1.1.1." + i, new Integer32(i));
			put("1.3.6.1.4.1.3893.1.8.6.1.1.2." + i, new Integer32(1));
		}
	}

	static final String RSTP_PORTS = "1.3.6.1.4.1.3893.1.12.2.1";
	static final String LACP_PORTS = "1.3.6.1.4.1.3893.1.17.4.1.1";

	/**
	 * The rows a device holds for its uplinks (ifIndex 11 to 14) and learns on its ports, in the
	 * text columns of the shipped MIBs: RSTP (auto edge on, admin edge off, the default cost and
	 * priority, RSTP, designated and forwarding while the link is up, else disabled), the QoS
	 * rate limits of the front ports (0, no limit) and their schedules (-1, none), the LACP port rows (actor system priority
	 * and port priority 32768, key 1, active, long timeout, no partner, in no channel group: -1) and
	 * the aggregators, one per port, with no port attached; and the MAC addresses learned: the
	 * ONU's (its IP host MAC) on its PON in the VLAN of its data flow.
	 */
	private void seedPortRows() {
		for (int i = 3; i <= 14; i++) {
			text("1.3.6.1.4.1.3893.1.14.1.7.1", String.valueOf(i), 1, i, 2, get(new OID("1.3.6.1.2.1.2.2.1.2." + i)), 3, 0, 4, 0);
			text("1.3.6.1.4.1.3893.1.14.1.4.1", String.valueOf(i), 1, -1);
		}
		for (int i = 11; i <= 14; i++) {
			Variable name = get(new OID("1.3.6.1.2.1.2.2.1.2." + i));
			boolean up = "1".equals(String.valueOf(get(new OID("1.3.6.1.2.1.2.2.1.8." + i))));
			String ix = String.valueOf(i);
			text(RSTP_PORTS, ix, 2, name, 3, 1, 4, 2, 5, rstpDefault(i, 5), 6,
					rstpDefault(i, 6), 7, 2, 8, up ? 1 : 5, 9, up ? 6 : 1, 10, 2);
			String mac = "00:1a:3f:00:00:0" + Integer.toHexString(i);
			String none = "00:00:00:00:00:00";
			text(LACP_PORTS, ix, 1, i, 2, name, 3, 32768, 4, "00:1a:3f:00:00:01", 5, 1, 6, 1, 7, 0, 8, 0,
					9, none, 10, none, 11, 0, 12, 0, 13, 0, 14, 0, 15, i - 10, 16, 32768, 17, 0, 18, 0, 19, 0, 20, 0, 21,
					"00000101", 22, "00000101", 23, "00000000", 24, "00000000", 25, 1, 26, -1, 27, 1, 28, 1);
			text("1.3.6.1.4.1.3893.1.17.3.1.1", ix, 2, 0, 3, mac, 4, 32768, 5, "00:1a:3f:00:00:01", 6, 1, 7, 1, 8, 1, 9, none,
					10, 0, 11, 0, 12, 0, 13, "", 14, 1);
		}
		Variable onuMac = get(new OID(IP_HOST + ".7.1.1.1.1"));
		// the VLAN of data flow profile 1's sub-flow (index 1.2)
		Variable vlan = get(new OID(FLOW_PROFILE + ".7.1.2"));
		text("1.3.6.1.4.1.3893.700.3.1", "1", 1, 1, 2, onuMac, 3, vlan, 4, get(new OID("1.3.6.1.2.1.2.2.1.2.3")));
	}

	/**
	 * An RSTP port's default cost (column 5: 20000000 / Mbit/s with the long path cost method,
	 * else 4) or priority (column 6: 128), which a set of -1 restores.
	 */
	private String rstpDefault(int ifIndex, int column) {
		boolean longMethod = "2".equals(String.valueOf(get(new OID(PK_RSTP + "1.3.0"))));
		long mbps = get(new OID("1.3.6.1.2.1.2.2.1.5." + ifIndex)).toLong() / 1000000;
		return String.valueOf(column == 6 ? 128 : longMethod ? 20000000 / mbps : 4);
	}

	/** Per ifIndex, the second (since start) its performance counters were last cleared. */
	final Map<Integer, Double> countersCleared = new java.util.concurrent.ConcurrentHashMap<Integer, Double>();

	/**
	 * A port's clear (2 in its performance row's column 13) restarts its counters and reads 1
	 * again; -1 in an RSTP port's cost or priority sets its default; a LACP port's actor admin
	 * state (column 21) is its oper state (22) too; a LACP interface's reset (1 in column 14)
	 * takes it out of its aggregation ("--") with it and its link notifications disabled (2), as
	 * the server stores it, and reads 0 again.
	 */
	private void portRowsSet(OID oid, Variable v) {
		String o = oid.toDottedString();
		if (o.startsWith(IF_PERFORMANCE + ".13.") && "2".equals(v.toString())) {
			countersCleared.put(oid.last(), (System.currentTimeMillis() - start) / 1000.0);
			table.put(oid, new Integer32(1));
		}
		if (o.startsWith(LACP_PORTS + ".21.")) {
			table.put(new OID(LACP_PORTS + ".22." + oid.last()), v);
		}
		if (o.startsWith("1.3.6.1.4.1.3893.1.17.2.1.14.") && "1".equals(v.toString())) {
			for (int c : new int[] { 6, 11, 12 }) {
				table.put(new OID("1.3.6.1.4.1.3893.1.17.2.1." + c + "." + oid.last()), new Integer32(2));
			}
			table.put(new OID("1.3.6.1.4.1.3893.1.17.2.1.13." + oid.last()), new OctetString("--"));
			table.put(oid, new Integer32(0));
		}
		for (int c : new int[] { 5, 6 }) {
			if (o.startsWith(RSTP_PORTS + "." + c + ".") && "-1".equals(v.toString())) {
				table.put(oid, new OctetString(rstpDefault(oid.last(), c)));
			}
		}
	}

	/**
	 * Keeps the value set; a save request (2 in the configuration-save object) is carried out at
	 * once, so both save statuses read 3 (success) after it.
	 */
	void set(OID oid, Variable v) {
		table.put(oid, v);
		if (oid.startsWith(ONU_ADDRESS)) {
			onuAddress(oid.toDottedString().substring(ONU_ADDRESS.toDottedString().length() + 1), v.toString());
		}
		if (oid.equals(new OID(CONFIG_SAVE)) && "2".equals(v.toString())) {
			put(CONFIG_SAVE, new Integer32(3));
			put(CONFIG_SAVE_STATUS, new Integer32(3));
		}
		portRowsSet(oid, v);
	}

	/**
	 * A new ONU row (row status 4 in the ONU table) gets the read-only columns that the device
	 * fills itself, as for an ONU not yet connected: the vendor from its serial, status 1, no
	 * power, uptime and distance 0. The configuration poll walks the vendor column to find the rows.
	 */
	private void onusCreated(List<? extends VariableBinding> vbs) {
		String onuEntry = "1.3.6.1.4.1.6771.10.1.5.1";
		for (VariableBinding vb : vbs) {
			String o = vb.getOid().toDottedString();
			if (o.startsWith(onuEntry + ".50.") && "4".equals(vb.getVariable().toString())
					&& !table.containsKey(new OID(onuEntry + ".4." + o.substring(onuEntry.length() + 4)))) {
				String index = o.substring(onuEntry.length() + 4);
				Variable serial = table.get(new OID(onuEntry + ".18." + index));
				String hex = serial == null ? "" : serial.toString();
				StringBuilder vendor = new StringBuilder();
				for (int i = 0; i + 1 < Math.min(8, hex.length()); i += 2) {
					vendor.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
				}
				text(onuEntry, index, 4, vendor, 5, 1, 15, "0", 25, 1, 35, 0, 36, "", 38, 1, 40, "", 42, 0);
				text("1.3.6.1.4.1.3893.1.23.7.1.1", index, 14, "0", 15, 0, 16, 0, 17, 0, 18, 0);
				// The serial is authorised now: its row leaves the PON's blacklist (indexed by the
				// serial's 16 characters as the ONU table holds them).
				StringBuilder row = new StringBuilder("." + index.substring(0, index.lastIndexOf('.')) + ".16");
				for (char c : hex.toCharArray()) {
					row.append('.').append((int) c);
				}
				table.keySet().removeIf(k -> k.toDottedString().startsWith(BLACKLIST + ".")
						&& k.toDottedString().endsWith(row.toString()));
			}
		}
	}

	/**
	 * The creator objects of the tables the OLT window fills, each as: creator group, trigger
	 * column, table entry, the new row's index, the creator columns that fill the row ("a-b>c":
	 * creator columns a to b into table columns c on; creator column 0 is the row's index) and the
	 * values of the table columns the window leaves unset ("a-b=value"). Index words: "nC" the name
	 * set in creator column C as its length and characters, "vC" column C's value, "iC" the ifIndex
	 * of the port named in column C, "+" the next number after the words before it. The rows: ACL
	 * rules (ACL name, rule number), an ACL's link to an interface, QoS policy maps, schedules and
	 * interface policies, and the 802.1Q ethertype of a port.
	 */
	static final String[][] CREATORS = {
			{ "1.3.6.1.4.1.3893.1.16.1.1.1", "20", "1.3.6.1.4.1.3893.1.16.1.1.2.1", "n1 +", "3-19>3 21>22",
					"4=-1 5-6= 7=-1 8-9=0 10-11= 12=-1 13-14=0 15-16=-1 17= 18=0 19=-1 22=" },
			{ "1.3.6.1.4.1.3893.1.16.1.2.1", "4", "1.3.6.1.4.1.3893.1.16.1.2.2.1", "v1 n2", "3>3", "" },
			{ "1.3.6.1.4.1.3893.1.14.1.1.1", "18", "1.3.6.1.4.1.3893.1.14.1.1.2.1", "n1", "2-17>2", "2= 3-17=-1" },
			{ "1.3.6.1.4.1.3893.1.14.1.2.1", "27", "1.3.6.1.4.1.3893.1.14.1.2.3.1", "+", "0>1 1-26>2", "3-27=-1" },
			{ "1.3.6.1.4.1.3893.1.14.1.3.1", "3", "1.3.6.1.4.1.3893.1.14.1.3.2.1", "+", "0>1 1-2>2", "" },
			{ "1.3.6.1.4.1.3893.1.8.6.2", "3", "1.3.6.1.4.1.3893.1.8.6.1.1", "i1", "0>1 2>2", "" } };

	/** The columns (entry.column) whose 2 removes their row: the delete columns of those tables. */
	static final String[] DELETE_COLUMNS = { "1.3.6.1.4.1.3893.1.16.1.1.2.1.21", "1.3.6.1.4.1.3893.1.16.1.2.2.1.4",
			"1.3.6.1.4.1.3893.1.14.1.1.2.1.18", "1.3.6.1.4.1.3893.1.14.1.2.3.1.28", "1.3.6.1.4.1.3893.1.14.1.3.2.1.4" };

	/**
	 * The RowStatus columns of every table: the objects named RowStatus in the MIB modules the
	 * program ships (as it loads them). createAndGo (4) or createAndWait (5) makes the row active
	 * (1) and gives the columns not set yet what a device answers for them: the index columns the
	 * row's index, the others their DEFVAL, else 0 (the first value of an enumeration) or, for a
	 * string, an empty one. destroy (6) removes it.
	 */
	static final Map<String, String> COLUMN_DEFAULTS = new HashMap<String, String>();
	/** Per table entry, its index columns in column order. */
	static final Map<String, List<String>> INDEX_COLUMNS = new HashMap<String, List<String>>();
	static final String[] ROW_STATUS_COLUMNS = rowStatusColumns();
	/**
	 * Entries with no RowStatus of their own that extend the rows of another (same index): the
	 * virtual port service's QoS columns. They come and go with the row they extend.
	 */
	static final Map<String, String> EXTENSION_ENTRIES = Collections.singletonMap("1.3.6.1.4.1.6771.10.2.3.1",
			"1.3.6.1.4.1.3893.1.23.1.1.1");

	private static String[] rowStatusColumns() {
		List<String> columns = new ArrayList<String>();
		try {
			ManagerMibs mibs = ManagerMibs.getInstance("");
			for (NamesMibsConstants m : mibs.getNamesMibsLoad()) {
				for (MibNode n : Collections.list(mibs.getMibs().getMibModule(m.getNameMib()).getDefinedNodes())) {
					String oid = n.getNumberedOIDString().substring(1);
					if (n.isIndex()) {
						INDEX_COLUMNS.computeIfAbsent(oid.substring(0, oid.lastIndexOf('.')), k -> new ArrayList<String>()).add(oid);
					}
					if (n.getLabel().toLowerCase().endsWith("rowstatus")) {
						columns.add(oid);
					} else if (n.getDefval() != null) {
						COLUMN_DEFAULTS.put(oid, n.getDefval());
					} else if (n.isTableColumn() && !n.isIndex()) {
						int[] values = n.getSyntax().getEnumint();
						boolean text = n.getSyntax().getEquivname().contains("STRING") || n.getSyntax().getEquivname().contains("String");
						COLUMN_DEFAULTS.put(oid, text ? "" : String.valueOf(values != null && values.length > 0 ? values[0] : 0));
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the MIB modules: " + e.getMessage(), e);
		}
		// a new PPPoE client as the device reports it: unconfigured (status 0), online for 0 s, no large string
		for (int c : new int[] { 11, 12, 14 }) {
			COLUMN_DEFAULTS.put("1.3.6.1.4.1.3893.1.23.15.1.1." + c, "0");
		}
		return columns.toArray(new String[0]);
	}

	/** Per creator group, the columns set since its trigger was last set. */
	private final Map<String, Map<Integer, Variable>> creatorValues = new HashMap<String, Map<Integer, Variable>>();

	/**
	 * A creator's trigger set to 2 makes a row of the values set on its group since the trigger was
	 * last set, 4 removes the rows under the index words before "+" (the ACL of the name set); a
	 * delete column set to 2 and a RowStatus column set to 6 remove their row.
	 */
	private synchronized void creatorsSet(List<? extends VariableBinding> vbs) {
		// the columns first: a set may carry the trigger before them
		for (boolean triggers : new boolean[] { false, true }) {
			for (VariableBinding vb : vbs) {
				String o = vb.getOid().toDottedString();
				for (String[] c : CREATORS) {
					if (o.startsWith(c[0] + ".") && o.endsWith(".0")) {
						int column = Integer.parseInt(o.substring(c[0].length() + 1, o.length() - 2));
						Map<Integer, Variable> set = creatorValues.computeIfAbsent(c[0], k -> new HashMap<Integer, Variable>());
						if (!triggers && column != Integer.parseInt(c[1])) {
							set.put(column, vb.getVariable());
						} else if (triggers && column == Integer.parseInt(c[1])) {
							if ("2".equals(vb.getVariable().toString())) {
								createRow(c, set);
							} else if ("4".equals(vb.getVariable().toString())) {
								removeRows(c[2], rowIndex(c[3].replace("+", "").trim(), c[2], set), true);
							}
							set.clear();
						}
					}
				}
				if (triggers) {
					rowStatusSet(o, vb.getVariable());
				}
			}
		}
	}

	/** The move column of the ACL rules (entry.column), which the ACL area's Move up and Move down set. */
	static final String ACL_RULE_MOVE = "1.3.6.1.4.1.3893.1.16.1.1.2.1.20";

	/**
	 * A delete column set to 2 or a RowStatus column set to 6 removes its row; createAndGo or
	 * createAndWait makes it active, with the defaults of the columns not set. An ACL rule's move
	 * column set to a rule number swaps the two rules of the ACL, as a device reorders its rules.
	 */
	private void rowStatusSet(String o, Variable v) {
		if (o.startsWith(ACL_RULE_MOVE + ".")) {
			table.remove(new OID(o));
			String rule = o.substring(ACL_RULE_MOVE.length());
			String other = rule.substring(0, rule.lastIndexOf('.') + 1) + v;
			String entry = ACL_RULE_MOVE.substring(0, ACL_RULE_MOVE.lastIndexOf('.') + 1);
			if (table.containsKey(new OID(entry + 3 + other)) && table.containsKey(new OID(entry + 3 + rule))) {
				for (int c = 3; c <= 22; c++) {
					Variable from = table.remove(new OID(entry + c + rule));
					Variable to = table.remove(new OID(entry + c + other));
					if (to != null) {
						put(entry + c + rule, to);
					}
					if (from != null) {
						put(entry + c + other, from);
					}
				}
			}
		}
		for (String d : DELETE_COLUMNS) {
			if (o.startsWith(d + ".") && "2".equals(v.toString())) {
				removeRows(d.substring(0, d.lastIndexOf('.')), o.substring(d.length() + 1), false);
			}
		}
		for (String r : ROW_STATUS_COLUMNS) {
			String extension = EXTENSION_ENTRIES.get(r.substring(0, r.lastIndexOf('.')));
			if (o.startsWith(r + ".") && "6".equals(v.toString())) {
				removeRows(r.substring(0, r.lastIndexOf('.')), o.substring(r.length() + 1), false);
				if (extension != null) {
					removeRows(extension, o.substring(r.length() + 1), false);
				}
			} else if (o.startsWith(r + ".") && ("4".equals(v.toString()) || "5".equals(v.toString()))) {
				put(o, v instanceof OctetString ? new OctetString("1") : new Integer32(1));
				String[] index = o.substring(r.length() + 1).split("\\.");
				List<String> indexColumns = INDEX_COLUMNS.getOrDefault(r.substring(0, r.lastIndexOf('.')), Collections.<String>emptyList());
				if (indexColumns.size() == index.length) {
					for (int i = 0; i < index.length; i++) {
						table.putIfAbsent(new OID(indexColumns.get(i) + o.substring(r.length())), new OctetString(index[i]));
					}
				}
				String entry = r.substring(0, r.lastIndexOf('.')) + ".";
				for (Map.Entry<String, String> d : COLUMN_DEFAULTS.entrySet()) {
					if ((d.getKey().startsWith(entry) || extension != null && d.getKey().startsWith(extension + "."))
							&& !table.containsKey(new OID(d.getKey() + o.substring(r.length())))) {
						put(d.getKey() + o.substring(r.length()), new OctetString(d.getValue()));
					}
				}
			}
		}
	}

	private void createRow(String[] c, Map<Integer, Variable> set) {
		String index = rowIndex(c[3], c[2], set);
		for (String d : c[5].split(" ")) {
			if (!d.isEmpty()) {
				int[] r = range(d.substring(0, d.indexOf('=')));
				for (int t = r[0]; t <= r[1]; t++) {
					put(c[2] + "." + t + "." + index, new OctetString(d.substring(d.indexOf('=') + 1)));
				}
			}
		}
		for (String m : c[4].split(" ")) {
			int[] r = range(m.substring(0, m.indexOf('>')));
			int to = Integer.parseInt(m.substring(m.indexOf('>') + 1));
			for (int f = r[0]; f <= r[1]; f++) {
				Variable v = f == 0 ? new Integer32(Integer.parseInt(index)) : set.get(f);
				if (v != null) {
					put(c[2] + "." + (to + f - r[0]) + "." + index, v);
				}
			}
		}
	}

	/** The index the words give; "+" the next number among the table's rows under the words before. */
	private String rowIndex(String words, String entry, Map<Integer, Variable> set) {
		StringBuilder ix = new StringBuilder();
		for (String w : words.split(" ")) {
			String sep = ix.length() == 0 ? "" : ".";
			if (w.equals("+")) {
				int next = 1;
				String prefix = ix.length() == 0 ? "" : ix + ".";
				for (OID k : table.subMap(new OID(entry), new OID(entry + ".999999")).keySet()) {
					String row = k.toDottedString().substring(entry.length() + 1);
					row = row.substring(row.indexOf('.') + 1);
					if (row.startsWith(prefix) && row.indexOf('.', prefix.length()) < 0) {
						next = Math.max(next, Integer.parseInt(row.substring(prefix.length())) + 1);
					}
				}
				ix.append(sep).append(next);
			} else if (!w.isEmpty()) {
				Variable v = set.get(Integer.parseInt(w.substring(1)));
				String text = v == null ? "" : v.toString();
				if (w.charAt(0) == 'n') {
					ix.append(sep).append(text.length());
					for (char ch : text.toCharArray()) {
						ix.append('.').append((int) ch);
					}
				} else if (w.charAt(0) == 'i') {
					for (OID k : table.subMap(new OID("1.3.6.1.2.1.2.2.1.2"), new OID("1.3.6.1.2.1.2.2.1.3")).keySet()) {
						if (text.equals(table.get(k).toString())) {
							ix.append(sep).append(k.last());
						}
					}
				} else {
					ix.append(sep).append(text);
				}
			}
		}
		return ix.toString();
	}

	/** Removes the rows of the entry whose index is index, or starts with it when prefix is true. */
	private void removeRows(String entry, String index, boolean prefix) {
		for (OID k : table.subMap(new OID(entry), new OID(entry + ".999999")).keySet()) {
			String row = k.toDottedString().substring(entry.length() + 1);
			row = row.substring(row.indexOf('.') + 1);
			if (row.equals(index) || prefix && row.startsWith(index + ".")) {
				table.remove(k);
			}
		}
	}

	private static int[] range(String r) {
		int dash = r.indexOf('-');
		return dash < 0 ? new int[] { Integer.parseInt(r), Integer.parseInt(r) }
				: new int[] { Integer.parseInt(r.substring(0, dash)), Integer.parseInt(r.substring(dash + 1)) };
	}

	/** The QinQ mapping table (S-VLAN.ifIndex) and the 802.1Q encapsulation table listing it by port. */
	static final String QINQ_MAPPING = "1.3.6.1.4.1.3893.1.24.3.4.1";
	static final String ENCAP_DOT1Q = "1.3.6.1.4.1.3893.1.8.7.2.1";

	/**
	 * A set in the QinQ mapping table makes the encapsulation rows anew, one a mapping with C-VLANs,
	 * indexed ifIndex.n (n counting the port's mappings): n, the S-VLAN, the port's name and the
	 * C-VLANs of the mapping's bitmap as a list ("10,20-22").
	 */
	private synchronized void qinqMappingsSet(List<? extends VariableBinding> vbs) {
		boolean mapping = false;
		for (VariableBinding vb : vbs) {
			mapping |= vb.getOid().startsWith(new OID(QINQ_MAPPING));
		}
		if (!mapping) {
			return;
		}
		table.subMap(new OID(ENCAP_DOT1Q), new OID(ENCAP_DOT1Q + ".999999")).clear();
		Map<Integer, Integer> perPort = new HashMap<Integer, Integer>();
		for (Map.Entry<OID, Variable> e : table.subMap(new OID(QINQ_MAPPING + ".4"), new OID(QINQ_MAPPING + ".5")).entrySet()) {
			int sVlan = e.getKey().get(e.getKey().size() - 2);
			int ifIndex = e.getKey().last();
			StringBuilder list = new StringBuilder();
			String[] octets = e.getValue().toString().replace("'", "").trim().split("[ :.]+");
			for (int id = 0, from = -1; id <= octets.length * 8; id++) {
				boolean in = id < octets.length * 8 && !octets[id / 8].isEmpty()
						&& (Integer.parseInt(octets[id / 8], 16) & (0x80 >> (id % 8))) != 0;
				if (in && from < 0) {
					from = id;
				} else if (!in && from >= 0) {
					list.append(list.length() == 0 ? "" : ",").append(from).append(from == id - 1 ? "" : "-" + (id - 1));
					from = -1;
				}
			}
			if (list.length() > 0) {
				int n = perPort.merge(ifIndex, 1, Integer::sum);
				String row = "." + ifIndex + "." + n;
				put(ENCAP_DOT1Q + ".1" + row, new Integer32(n));
				put(ENCAP_DOT1Q + ".2" + row, new Integer32(sVlan));
				put(ENCAP_DOT1Q + ".3" + row, new OctetString(String.valueOf(get(new OID("1.3.6.1.2.1.2.2.1.2." + ifIndex)))));
				put(ENCAP_DOT1Q + ".4" + row, new OctetString(list.toString()));
			}
		}
	}

	static final String BLACKLIST = "1.3.6.1.4.1.6771.10.1.13.1";

	/**
	 * A device takes a serial once: the 1-based position of the serial of an ONU row created in
	 * this set when another ONU row already holds it (ignoring case), else 0.
	 */
	private int serialInUse(List<? extends VariableBinding> vbs) {
		String serials = "1.3.6.1.4.1.6771.10.1.5.1.18.";
		for (int i = 0; i < vbs.size(); i++) {
			String o = vbs.get(i).getOid().toDottedString();
			if (!o.startsWith(serials)) {
				continue;
			}
			String index = o.substring(serials.length());
			boolean created = false;
			for (VariableBinding vb : vbs) {
				created |= vb.getOid().toDottedString().equals("1.3.6.1.4.1.6771.10.1.5.1.50." + index)
						&& "4".equals(vb.getVariable().toString());
			}
			for (Map.Entry<OID, Variable> e : table.tailMap(new OID(serials)).entrySet()) {
				String k = e.getKey().toDottedString();
				if (!k.startsWith(serials)) {
					break;
				}
				if (created && !k.equals(o) && e.getValue().toString().equalsIgnoreCase(vbs.get(i).getVariable().toString())) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	/**
	 * An ONU upgrade task row (task.target.method) created with row status 4 (createAndGo): the
	 * device fills the columns not set yet (1 to 9, 13 to 17) with empty values (rowStatusSet has
	 * made it active).
	 */
	private void upgradeTasksCreated(List<? extends VariableBinding> vbs) {
		String taskEntry = "1.3.6.1.4.1.6771.10.2.17.1";
		for (VariableBinding vb : vbs) {
			String o = vb.getOid().toDottedString();
			if (o.startsWith(taskEntry + ".18.") && "4".equals(vb.getVariable().toString())) {
				String index = o.substring(taskEntry.length() + 4);
				for (int column : new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 13, 14, 15, 16, 17 }) {
					if (!table.containsKey(new OID(taskEntry + "." + column + "." + index))) {
						text(taskEntry, index, column, "");
					}
				}
			}
		}
	}

	/** The ONUs' IP host table (slot.port.onu.host): the device fills the current address, 14 to 16. */
	static final String IP_HOST = "1.3.6.1.4.1.3893.1.23.13.1.1";

	/**
	 * An IP host row whose options (6) or address (9) were set: with options 0 (static) its address,
	 * mask and gateway (9 to 11) become the current ones; IP host 1's is also the ONU's address in
	 * the ONU table (see onuAddress).
	 */
	private void ipHostsSet(List<? extends VariableBinding> vbs) {
		java.util.Set<String> rows = new java.util.TreeSet<String>();
		for (VariableBinding vb : vbs) {
			String o = vb.getOid().toDottedString();
			if (o.startsWith(IP_HOST + ".6.") || o.startsWith(IP_HOST + ".9.")) {
				rows.add(o.substring(IP_HOST.length() + 3));
			}
		}
		for (String row : rows) {
			Variable options = table.get(new OID(IP_HOST + ".6." + row));
			Variable address = table.get(new OID(IP_HOST + ".9." + row));
			if (options == null || !"0".equals(options.toString()) || address == null) {
				continue;
			}
			for (int c = 9; c <= 11; c++) {
				Variable v = table.get(new OID(IP_HOST + "." + c + "." + row));
				if (v != null) {
					table.put(new OID(IP_HOST + "." + (c + 5) + "." + row), v);
				}
			}
			if (row.endsWith(".1") && row.split("\\.").length == 4) {
				set(new OID(ONU_ADDRESS + "." + row.substring(0, row.lastIndexOf('.'))), address);
			}
		}
	}

	static final String ETH_UNI = "1.3.6.1.4.1.6771.10.1.7.1";
	static final String ETH_UNI_PROFILE = "1.3.6.1.4.1.6771.10.2.7.1";
	static final String ONU_STATUS = "1.3.6.1.4.1.3893.1.23.7.1.1";
	static final String VIRTUAL_PORT = "1.3.6.1.4.1.6771.10.1.6.1";
	/** Per ONU index, when its status was last updated (update status set to 1). */
	private final Map<String, Long> statusChecked = new java.util.concurrent.ConcurrentHashMap<String, Long>();

	/**
	 * The link an Ethernet UNI row reports (its column 13, MAPETH's codes): the speed of its UNI
	 * profile (column 10) in the Ethernet UNI profile table, auto (0) the fastest the ONU's model
	 * has, 1000-FD or 100-FD (a FIBERLINK model whose second word's second character is not 0 is giga).
	 */
	private Variable ethernetStatus(String row) {
		Variable profile = table.get(new OID(ETH_UNI + ".10." + row));
		Variable speed = table.get(new OID(ETH_UNI_PROFILE + ".3." + (profile == null ? "1" : profile.toString())));
		if (speed == null || "0".equals(speed.toString())) {
			Variable model = table.get(new OID("1.3.6.1.4.1.6771.10.1.5.1.6." + row.substring(0, row.lastIndexOf('.'))));
			String[] words = model == null ? new String[0] : model.toString().split(" ");
			return new OctetString(words.length > 1 && words[1].length() > 1 && words[1].charAt(1) != '0' ? "3" : "2");
		}
		return new OctetString(speed.toString());
	}

	/**
	 * An ONU's update status set to 1 updates its RSSI and status (the status lifetime counts from
	 * then); a virtual port row created (RowStatus 4 or 5) gets the columns the OLT assigns: oper
	 * state up and the lowest GEM port number that no other virtual port of its PON holds.
	 */
	private void onuPortsSet(List<? extends VariableBinding> vbs) {
		for (VariableBinding vb : vbs) {
			String o = vb.getOid().toDottedString();
			String value = vb.getVariable().toString();
			if (o.startsWith(ONU_STATUS + ".15.") && "1".equals(value)) {
				statusChecked.put(o.substring(ONU_STATUS.length() + 4), System.currentTimeMillis());
			}
			if (o.startsWith(VIRTUAL_PORT + ".14.") && ("4".equals(value) || "5".equals(value))) {
				String row = o.substring(VIRTUAL_PORT.length() + 4);
				String pon = row.substring(0, row.indexOf('.', row.indexOf('.') + 1) + 1);
				java.util.Set<String> used = new java.util.HashSet<String>();
				for (Map.Entry<OID, Variable> e : table.subMap(new OID(VIRTUAL_PORT + ".9"), new OID(VIRTUAL_PORT + ".10")).entrySet()) {
					if (e.getKey().toDottedString().startsWith(VIRTUAL_PORT + ".9." + pon)) {
						used.add(e.getValue().toString());
					}
				}
				int gem = 1;
				while (used.contains(String.valueOf(gem))) {
					gem++;
				}
				text(VIRTUAL_PORT, row, 6, 1, 9, gem);
			}
		}
	}

	/** The ONU table's IP address column: an ONU given an address answers there (StandInOnu). */
	static final OID ONU_ADDRESS = new OID("1.3.6.1.4.1.6771.10.1.5.1.12");
	final Map<String, StandInOnu> onus = new java.util.concurrent.ConcurrentHashMap<String, StandInOnu>();

	/**
	 * The ONU with the index given takes its new address: it stops answering at the one before and,
	 * unless the address is 0.0.0.0, answers SNMP at the new one on this agent's port and community,
	 * with a CLI on port 23. An address this machine does not have leaves the ONU unreachable.
	 */
	private void onuAddress(String index, String address) {
		StandInOnu before = onus.remove(index);
		try {
			if (before != null) {
				before.close();
			}
			if (!address.equals("0.0.0.0")) {
				Variable model = table.get(new OID("1.3.6.1.4.1.6771.10.1.5.1.6." + index));
				Variable alias = table.get(new OID("1.3.6.1.4.1.6771.10.1.5.1.19." + index));
				onus.put(index, new StandInOnu(address, port, community, model == null ? "ONU" : model.toString(),
						alias == null ? "" : alias.toString()));
			}
		} catch (IOException e) {
			System.err.println("ONU " + index + " cannot answer at " + address + ": " + e.getMessage());
		}
	}

	void closeOnus() throws IOException {
		for (String index : onus.keySet()) {
			onus.remove(index).close();
		}
	}

	Variable get(OID oid) {
		if (oid.equals(SYS_UPTIME)) {
			return new TimeTicks((System.currentTimeMillis() - start) / 10);
		}
		Variable v = table.get(oid);
		String o = oid.toString();
		double s = (System.currentTimeMillis() - start) / 1000.0;
		if (v != null && o.startsWith(IF_STATS_CURRENT + ".")) {
			// The current in/out rate (kbit/s, columns 12 and 15) and rx/tx load (%, 14 and 17) of
			// an interface: a load wave of about ten minutes, other for each port and direction.
			int c = oid.get(oid.size() - 2);
			double load = 40 + 30 * Math.sin(s / 95 + oid.last() + (c < 15 ? 0 : 2));
			return new Gauge32(c == 14 || c == 17 ? Math.round(load)
					: Math.round(load / 100 * get(new OID("1.3.6.1.2.1.2.2.1.5." + oid.last())).toLong() / 1000));
		}
		if (v != null && o.startsWith(IF_PERFORMANCE + ".")) {
			// An interface's performance row (Interface statistics): its octet rates and loads
			// (columns 14, 16, 17, 19) are its current statistics above, its packet rates those at
			// 500 bytes a packet, its octet and packet counters count on at the mean load, 40%.
			int c = oid.get(oid.size() - 2);
			int[] current = { 14, 12, 15, 12, 16, 14, 17, 15, 18, 15, 19, 17 };
			for (int k = 0; k < current.length; k += 2) {
				if (c == current[k]) {
					long value = get(new OID(IF_STATS_CURRENT + "." + current[k + 1] + "." + oid.last())).toLong();
					return new Gauge32(c == 15 || c == 18 ? value / 4 : value);
				}
			}
			if (c >= 3 && c <= 6) {
				double octets = 0.4 * get(new OID("1.3.6.1.2.1.2.2.1.5." + oid.last())).toLong() / 8
						* (s - countersCleared.getOrDefault(oid.last(), 0.0));
				return new Counter64(Math.round(c % 2 == 1 ? octets : octets / 500));
			}
		}
		if (v != null && o.startsWith(ETH_UNI + ".13.")) {
			return ethernetStatus(o.substring(ETH_UNI.length() + 4));
		}
		if (v != null && o.startsWith(ONU_STATUS + ".16.") && statusChecked.containsKey(o.substring(ONU_STATUS.length() + 4))) {
			return new OctetString(String.valueOf((System.currentTimeMillis() - statusChecked.get(o.substring(ONU_STATUS.length() + 4))) / 1000));
		}
		if (v != null && (o.startsWith(GEM_PORT_COUNTERS + ".9.") || o.startsWith(GEM_PORT_COUNTERS + ".10."))) {
			// The GEM port's rx/tx total blocks of the current 15-minute interval, at 200 to 400
			// blocks a second: the integral of 300 + 100 sin(t / 60) since the interval began.
			double t0 = Math.floor(s / 900) * 900;
			return new OctetString(String.valueOf(Math.round(300 * (s - t0) - 6000 * (Math.cos(s / 60) - Math.cos(t0 / 60)))));
		}
		return v;
	}

	void start(String address, int port, String v3user, String v3auth, String v3priv) throws IOException {
		listen(address, port, v3user, v3auth, v3priv);
		startFtpService(address);
		startCli(address);
	}

	/** The SNMP agent alone. */
	void listen(String address, int port, String v3user, String v3auth, String v3priv) throws IOException {
		this.port = port;
		SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthMD5());
		SecurityProtocols.getInstance().addPrivacyProtocol(new PrivDES());
		USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
		if (v3user != null) {
			usm.addUser(new OctetString(v3user), new UsmUser(new OctetString(v3user), v3auth == null ? null : AuthMD5.ID,
					v3auth == null ? null : new OctetString(v3auth), v3priv == null ? null : PrivDES.ID,
					v3priv == null ? null : new OctetString(v3priv)));
		}
		MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv1());
		dispatcher.addMessageProcessingModel(new MPv2c());
		dispatcher.addMessageProcessingModel(new MPv3(usm));
		snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping(new UdpAddress(address + "/" + port)));
		snmp.addCommandResponder(this);
		snmp.listen();
	}

	@Override
	public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
		try {
			answer(event);
		} catch (RuntimeException e) {
			System.err.println("Cannot answer: " + e);
			e.printStackTrace();
		}
	}

	private <A extends Address> void answer(CommandResponderEvent<A> event) {
		PDU req = event.getPDU();
		if (req == null || rebooting) {
			return;
		}
		String name = new String(event.getSecurityName());
		boolean usm = event.getSecurityModel() == SecurityModel.SECURITY_MODEL_USM;
		if (!usm && !community.equals(name) && !name.equals(writeCommunity)) {
			return;
		}
		boolean v1 = event.getMessageProcessingModel() == MPv1.ID;
		PDU resp = (PDU) req.clone();
		resp.setVariableBindings(new ArrayList<VariableBinding>());
		resp.setType(PDU.RESPONSE);
		resp.setErrorStatus(PDU.noError);
		resp.setErrorIndex(0);
		List<? extends VariableBinding> vbs = req.getVariableBindings();
		switch (req.getType()) {
		case PDU.GET:
		case PDU.GETNEXT:
			for (int i = 0; i < vbs.size(); i++) {
				VariableBinding vb = read(vbs.get(i).getOid(), req.getType() == PDU.GETNEXT);
				if (v1 && vb.isException()) {
					resp.setVariableBindings(vbs);
					resp.setErrorStatus(PDU.noSuchName);
					resp.setErrorIndex(i + 1);
					break;
				}
				resp.add(vb);
			}
			break;
		case PDU.GETBULK:
			int non = Math.max(0, req.getNonRepeaters());
			for (int i = 0; i < Math.min(non, vbs.size()); i++) {
				resp.add(read(vbs.get(i).getOid(), true));
			}
			List<OID> cur = new ArrayList<OID>();
			for (int i = non; i < vbs.size(); i++) {
				cur.add(vbs.get(i).getOid());
			}
			// A max-repetitions of 0 or below still makes one round here, because of Math.max(1,
			// ...). In SNMPv2 get-bulk, a max-repetitions of 0 returns no bindings for the
			// repeating variables. Rounds here also stop once the response holds MAX_BULK
			// bindings, not when the response reaches the message size the request allows.
			for (int r = 0; r < Math.max(1, req.getMaxRepetitions()) && !cur.isEmpty() && resp.size() < MAX_BULK; r++) {
				boolean more = false;
				for (int i = 0; i < cur.size(); i++) {
					VariableBinding vb = read(cur.get(i), true);
					resp.add(vb);
					cur.set(i, vb.getOid());
					more |= !vb.isException();
				}
				if (!more) {
					break;
				}
			}
			break;
		case PDU.SET:
			if (!usm && writeCommunity != null && !writeCommunity.equals(name)) {
				// A read-only community: the set is refused (noSuchName in v1), as a device does.
				resp.setVariableBindings(vbs);
				resp.setErrorStatus(v1 ? PDU.noSuchName : PDU.noAccess);
				resp.setErrorIndex(1);
				break;
			}
			int inUse = serialInUse(vbs);
			if (inUse > 0) {
				resp.setVariableBindings(vbs);
				resp.setErrorStatus(PDU.inconsistentValue);
				resp.setErrorIndex(inUse);
				break;
			}
			// Every binding is stored as given, whatever its type and whether or not the object
			// exists or may be written, and the response echoes it. Under the SNMP set rules, an
			// agent refuses such a set with wrongType, notWritable or noCreation.
			for (VariableBinding vb : vbs) {
				set(vb.getOid(), vb.getVariable());
				resp.add(vb);
			}
			transfersSet(vbs);
			onusCreated(vbs);
			creatorsSet(vbs);
			qinqMappingsSet(vbs);
			ipHostsSet(vbs);
			upgradeTasksCreated(vbs);
			onuPortsSet(vbs);
			break;
		default:
			return;
		}
		try {
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
					event.getSecurityName(), event.getSecurityLevel(), resp, event.getMaxSizeResponsePDU(),
					event.getStateReference(), new StatusInformation());
			event.setProcessed(true);
		} catch (MessageException e) {
			System.err.println("Cannot answer: " + e.getMessage());
		}
	}

	private VariableBinding read(OID oid, boolean next) {
		if (!next) {
			Variable v = get(oid);
			// An absent OID always answers noSuchInstance here, or noSuchName in v1. An SNMPv2
			// agent answers noSuchObject when no object of that type exists, and noSuchInstance
			// only when the object exists but not that instance.
			return new VariableBinding(oid, v == null ? Null.noSuchInstance : v);
		}
		OID k = table.higherKey(oid);
		return k == null ? new VariableBinding(oid, Null.endOfMibView) : new VariableBinding(k, get(k));
	}

	/** Sends a v2c trap with sysUpTime, snmpTrapOID and the bindings given as OID=VALUE. */
	void sendTrap(String host, int port, String trapOid, List<String> binds) throws IOException {
		PDU pdu = new PDU();
		pdu.setType(PDU.TRAP);
		pdu.add(new VariableBinding(SnmpConstants.sysUpTime, get(SYS_UPTIME)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(trapOid)));
		for (String b : binds) {
			String oid = b.substring(0, b.indexOf('='));
			String v = b.substring(b.indexOf('=') + 1);
			pdu.add(new VariableBinding(new OID(oid), v.matches("-?\\d+") ? new Integer32(Integer.parseInt(v)) : new OctetString(v)));
		}
		CommunityTarget<Address> t = new CommunityTarget<Address>();
		t.setCommunity(new OctetString(community));
		t.setVersion(SnmpConstants.version2c);
		t.setAddress(GenericAddress.parse("udp:" + host + "/" + port));
		snmp.send(pdu, t);
		System.out.println("Trap " + trapOid + " sent to " + host + ":" + port);
	}

	/**
	 * The NE-simulator interface on the same table, exported as the server exports its services
	 * (RMIExporter); the device address is not looked at.
	 */
	// ---- Transfers: the configuration backed up to and restored from an FTP server ----

	static final String BACKUP = "1.3.6.1.4.1.3893.6.";
	static final OID BACKUP_ACTION = new OID(BACKUP + "2.0");

	/**
	 * The backup objects (PARKS-BACKUP-CONFIGRATION-MIB): the FTP server, its type, port, user,
	 * password and folder the server sets, the backup action (1 idle, 2 back up, 3 restore, 6
	 * error) and the backup to restore.
	 */
	private void seedTransfers() {
		String[] ftp = { "", "", "21", "", "", "" };
		for (int i = 1; i <= ftp.length; i++) {
			put(BACKUP + "1." + i + ".0", new OctetString(ftp[i - 1]));
		}
		put(BACKUP + "2.0", new OctetString("1"));
		put(BACKUP + "3.0", new OctetString(""));
	}

	/** A set of the backup action starts the transfer; the action reads 1 again when it is done. */
	private void transfersSet(List<? extends VariableBinding> vbs) {
		for (VariableBinding vb : vbs) {
			final String action = vb.getVariable().toString();
			if (vb.getOid().equals(BACKUP_ACTION) && (action.equals("2") || action.equals("3"))) {
				new Thread(() -> {
					try {
						transfer(action.equals("2"));
						put(BACKUP + "2.0", new OctetString("1"));
					} catch (Exception e) {
						System.err.println("Backup action " + action + " failed: " + e);
						put(BACKUP + "2.0", new OctetString("6"));
					}
				}).start();
			}
		}
	}

	private String backupValue(int column) {
		return table.get(new OID(BACKUP + "1." + column + ".0")).toString();
	}

	/**
	 * Backs up the configuration as a file <folder>/<time>.cfg, one "OID syntax value" line a
	 * row that holds octets (in hex, so that bytes such as the capability bits come back as they
	 * were) or a number, or restores the rows of <folder>/<backup>.cfg.
	 */
	private void transfer(boolean backup) throws Exception {
		org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
		ftp.connect(backupValue(1), Integer.parseInt(backupValue(3)));
		try {
			if (!ftp.login(backupValue(4), backupValue(5))) {
				throw new IOException("FTP login refused");
			}
			ftp.enterLocalPassiveMode();
			ftp.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
			if (backup) {
				StringBuilder file = new StringBuilder();
				for (Map.Entry<OID, Variable> row : table.entrySet()) {
					if (!row.getKey().toString().startsWith(BACKUP) && (row.getValue() instanceof OctetString || row.getValue() instanceof Integer32)) {
						Variable v = row.getValue();
						file.append(row.getKey()).append(' ').append(v.getSyntax()).append(' ')
								.append(v instanceof OctetString ? ((OctetString) v).toHexString() : v.toString()).append('\n');
					}
				}
				String name = backupValue(6) + "/" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + ".cfg";
				if (!ftp.storeFile(name, new java.io.ByteArrayInputStream(file.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)))) {
					throw new IOException("FTP store refused: " + ftp.getReplyString());
				}
			} else {
				java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
				if (!ftp.retrieveFile(backupValue(6) + "/" + table.get(new OID(BACKUP + "3.0")) + ".cfg", file)) {
					throw new IOException("FTP retrieve refused: " + ftp.getReplyString());
				}
				for (String line : file.toString("UTF-8").split("\n")) {
					String[] f = line.split(" ", 3);
					if (f.length == 3) {
						Variable v = org.snmp4j.smi.AbstractVariable.createFromSyntax(Integer.parseInt(f[1]));
						if (v instanceof OctetString) {
							v = f[2].isEmpty() ? new OctetString() : OctetString.fromHexString(f[2]);
						} else {
							((org.snmp4j.smi.AssignableFromString) v).setValue(f[2]);
						}
						table.put(new OID(f[0]), v);
					}
				}
			}
		} finally {
			ftp.disconnect();
		}
	}

	/** The files the server uploaded to the device's FTP service (firmware images), by name. */
	final Map<String, byte[]> flash = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();
	java.net.ServerSocket ftpService;
	private Thread ftpThread;

	/**
	 * The device's own FTP service on port 21 of its address, where the server uploads firmware
	 * images (user FirmwareUpgradeOperation.FTP_USER): passive mode, STOR and RETR into flash.
	 * Without the right to that port the device runs without it.
	 */
	void startFtpService(String address) {
		try {
			ftpService = new java.net.ServerSocket();
			// a device started again right after binds while the last sessions are still closing
			ftpService.setReuseAddress(true);
			ftpService.bind(new java.net.InetSocketAddress(address, 21), 5);
		} catch (IOException e) {
			System.err.println("No FTP service on " + address + ":21: " + e.getMessage());
			return;
		}
		ftpThread = new Thread(() -> {
			while (!ftpService.isClosed()) {
				try (java.net.Socket control = ftpService.accept()) {
					ftpSession(control);
				} catch (IOException e) {
					// session ended
				}
			}
		}, "stand-in FTP");
		ftpThread.setDaemon(true);
		ftpThread.start();
	}

	/**
	 * Closes the FTP service. The port is free only once the thread blocked in accept() has left
	 * it (the JDK closes the socket then), so this waits for that thread: a device started right
	 * after on the same address can bind port 21 again.
	 */
	void stopFtpService() throws IOException {
		if (ftpService == null) {
			return;
		}
		ftpService.close();
		try {
			ftpThread.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void ftpSession(java.net.Socket control) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream(), "US-ASCII"));
		java.io.Writer out = new java.io.OutputStreamWriter(control.getOutputStream(), "US-ASCII");
		java.net.ServerSocket passive = null;
		String user = null;
		boolean logged = false;
		reply(out, "220 stand-in OLT FTP");
		for (String line; (line = in.readLine()) != null;) {
			String[] c = line.split(" ", 2);
			String cmd = c[0].toUpperCase();
			String arg = c.length > 1 ? c[1] : "";
			if (cmd.equals("USER")) {
				user = arg;
				reply(out, "331 password");
			} else if (cmd.equals("PASS")) {
				logged = br.com.belsavo.service.firmwareupgrade.FirmwareUpgradeOperation.FTP_USER.equals(user)
						&& br.com.belsavo.service.firmwareupgrade.FirmwareUpgradeOperation.FTP_PASSWORD.equals(arg);
				reply(out, logged ? "230 logged in" : "530 login incorrect");
			} else if (cmd.equals("QUIT")) {
				reply(out, "221 bye");
				break;
			} else if (!logged) {
				reply(out, "530 not logged in");
			} else if (cmd.equals("PASV")) {
				passive = new java.net.ServerSocket(0, 1, control.getLocalAddress());
				int p = passive.getLocalPort();
				reply(out, "227 passive (" + control.getLocalAddress().getHostAddress().replace('.', ',') + "," + (p / 256) + "," + (p % 256) + ")");
			} else if ((cmd.equals("STOR") || cmd.equals("RETR")) && passive != null) {
				if (cmd.equals("RETR") && !flash.containsKey(arg)) {
					reply(out, "550 no such file");
					continue;
				}
				reply(out, "150 data");
				try (java.net.Socket data = passive.accept()) {
					if (cmd.equals("STOR")) {
						flash.put(arg, data.getInputStream().readAllBytes());
					} else {
						data.getOutputStream().write(flash.get(arg));
					}
				}
				passive.close();
				passive = null;
				reply(out, "226 done");
			} else if (cmd.equals("TYPE")) {
				reply(out, "200 type set");
			} else {
				reply(out, "502 not here");
			}
		}
	}

	static void reply(java.io.Writer out, String line) throws IOException {
		out.write(line + "\r\n");
		out.flush();
	}

	// ---- Firmware upgrade: the CLI over telnet, the image and the upgrade state ----

	/** The CLI account of the device (the server's Telnet user and password of the OLT). */
	static final String CLI_USER = "admin";
	static final String CLI_PASSWORD = "admin";
	/** pkEquipmentDataUpgradeAdminState of the main board: 1 image awaited, 2 saving, 5 none. */
	static final String UPGRADE_STATE = "1.3.6.1.4.1.3893.2.1.2.1.8.1";
	static final long SAVE_MILLIS = 10000;
	static final long REBOOT_MILLIS = 20000;

	Cli cli;
	/** While it reboots the device answers no SNMP request. */
	volatile boolean rebooting;
	private Map<String, byte[]> flashAtUpgrade;

	private void seedFirmware() {
		for (int b = 1; b <= 3; b++) {
			put("1.3.6.1.4.1.3893.2.1.2.1.8." + b, new Integer32(5));
		}
	}

	/** The CLI on port 23 of its address; without the right to that port the device runs without it. */
	void startCli(String address) {
		try {
			cli = new Cli(address, this::cliSession);
		} catch (IOException e) {
			System.err.println("No telnet service on " + address + ":23: " + e.getMessage());
		}
	}

	void stopCli() throws IOException {
		if (cli != null) {
			cli.close();
		}
	}

	/**
	 * A telnet service on port 23 of an address: each connection runs the session given in a
	 * thread of its own, so that several sessions are served at once, as a device does.
	 */
	static final class Cli {

		interface Session {
			void run(BufferedReader in, java.io.Writer out) throws IOException;
		}

		private final java.net.ServerSocket socket = new java.net.ServerSocket();
		private final Thread thread;
		private final java.util.Set<java.net.Socket> sessions = java.util.concurrent.ConcurrentHashMap.newKeySet();

		Cli(String address, Session session) throws IOException {
			try {
				socket.setReuseAddress(true);
				socket.bind(new java.net.InetSocketAddress(address, 23), 5);
			} catch (IOException e) {
				socket.close();
				throw e;
			}
			thread = new Thread(() -> {
				while (!socket.isClosed()) {
					try {
						java.net.Socket s = socket.accept();
						sessions.add(s);
						Thread t = new Thread(() -> {
							try (java.net.Socket c = s) {
								session.run(new BufferedReader(new InputStreamReader(c.getInputStream(), "ISO-8859-1")),
										new java.io.OutputStreamWriter(c.getOutputStream(), "ISO-8859-1"));
							} catch (IOException e) {
								// session ended
							} finally {
								sessions.remove(s);
							}
						}, "stand-in telnet session " + address);
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						// closed
					}
				}
			}, "stand-in telnet " + address);
			thread.setDaemon(true);
			thread.start();
		}

		/** Closes it and waits for its thread, so that port 23 is free again (see stopFtpService). */
		void close() throws IOException {
			socket.close();
			for (java.net.Socket s : sessions) {
				s.close();
			}
			try {
				thread.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The login dialogue of the CLI (account CLI_USER, CLI_PASSWORD); false when refused or ended. */
	static boolean cliLogin(BufferedReader in, java.io.Writer out) throws IOException {
		reply(out, "Press <RETURN> to get started");
		if (cliLine(in) == null) {
			return false;
		}
		out.write("Username: ");
		out.flush();
		String user = cliLine(in);
		out.write("Password: ");
		out.flush();
		String password = cliLine(in);
		if (!CLI_USER.equals(user) || !CLI_PASSWORD.equals(password)) {
			reply(out, "% Login failed");
			return false;
		}
		return true;
	}

	/**
	 * The login dialogue and the firmware commands: "firmware upgrade" awaits an image on the FTP
	 * service, "firmware save" saves the image received since and reboots into it, "firmware
	 * cancel no-clean" drops the upgrade.
	 */
	private void cliSession(BufferedReader in, java.io.Writer out) throws IOException {
		if (!cliLogin(in, out)) {
			return;
		}
		out.write("# ");
		out.flush();
		for (String line; (line = cliLine(in)) != null;) {
			if (line.equals("exit")) {
				return;
			} else if (line.equals("firmware upgrade")) {
				flashAtUpgrade = new java.util.HashMap<String, byte[]>(flash);
				put(UPGRADE_STATE, new Integer32(1));
			} else if (line.equals("firmware save") && flashAtUpgrade != null) {
				byte[] image = null;
				for (Map.Entry<String, byte[]> e : flash.entrySet()) {
					if (flashAtUpgrade.get(e.getKey()) != e.getValue()) {
						image = e.getValue();
					}
				}
				if (image == null) {
					reply(out, "% No firmware image received");
				} else {
					flashAtUpgrade = null;
					saveAndReboot(image);
				}
			} else if (line.startsWith("firmware cancel")) {
				flashAtUpgrade = null;
				put(UPGRADE_STATE, new Integer32(5));
			} else if (!line.isEmpty()) {
				reply(out, "% Unknown command");
			}
			out.write("# ");
			out.flush();
		}
	}

	/** A line as typed, without the telnet commands and control characters a client may send. */
	static String cliLine(BufferedReader in) throws IOException {
		String line = in.readLine();
		return line == null ? null : line.replaceAll("[^\\x20-\\x7e]", "").trim();
	}

	/**
	 * Saves the image (upgrade state 2), then reboots: no answers for REBOOT_MILLIS, then sysDescr
	 * names the image's version as ", Version X" and the upgrade state is 5. The version stands
	 * in the image after its last "bSeP" (else "VSeP") marker and 6 more bytes, up to a NUL.
	 */
	private void saveAndReboot(byte[] image) {
		put(UPGRADE_STATE, new Integer32(2));
		String text = new String(image, java.nio.charset.StandardCharsets.ISO_8859_1);
		int m = text.lastIndexOf("bSeP") >= 0 ? text.lastIndexOf("bSeP") : text.lastIndexOf("VSeP");
		String version = m < 0 || m + 10 > text.length() ? null : text.substring(m + 10).split("[\\x00\\r\\n]", 2)[0];
		Thread t = new Thread(() -> {
			try {
				Thread.sleep(SAVE_MILLIS);
				rebooting = true;
				Thread.sleep(REBOOT_MILLIS);
			} catch (InterruptedException e) {
				return;
			} finally {
				String descr = table.get(new OID("1.3.6.1.2.1.1.1.0")).toString().split(",")[0];
				if (version != null) {
					put("1.3.6.1.2.1.1.1.0", new OctetString(descr + ", Version " + version));
					bootInto(version);
				}
				put(UPGRADE_STATE, new Integer32(5));
				rebooting = false;
			}
		}, "stand-in reboot");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * The image saved goes into the upgrade bank (the one not booted when it is 0, default) and
	 * the board boots from it: that bank and the board's software version name the version.
	 */
	private void bootInto(String version) {
		String flash = "1.3.6.1.4.1.3893.5.1.1.";
		int boot = Integer.parseInt(table.get(new OID(flash + "3.1")).toString());
		int upgrade = Integer.parseInt(table.get(new OID(flash + "4.1")).toString());
		int bank = upgrade == 0 ? 3 - boot : upgrade;
		put(flash + bank + ".1", new OctetString(version));
		put(flash + "3.1", new Integer32(bank));
		String sw = "1.3.6.1.4.1.3893.2.1.2.1.4.1";
		put(sw, new OctetString(table.get(new OID(sw)).toString().replaceAll("system:[^;]*", "system:" + version)));
	}

	public static class SimulatorService implements SNMPSimulatorService {

		private final StandInOlt olt;

		SimulatorService(StandInOlt olt) {
			this.olt = olt;
		}

		private static OID oid(String s) {
			return new OID(s.startsWith(".") ? s.substring(1) : s);
		}

		/** The value as the server's SNMP service gives it: raw bytes for strings. */
		private static String text(Variable v) {
			SnmpVar s = SnmpVar.wrap(v);
			return s instanceof SnmpString ? ((SnmpString) s).toByteString() : s.toString();
		}

		public Properties getSubTree(String ip, String oid) {
			Properties p = new Properties();
			OID root = oid(oid);
			for (Map.Entry<OID, Variable> e : olt.table.tailMap(root, false).entrySet()) {
				if (!e.getKey().startsWith(root)) {
					break;
				}
				p.setProperty("." + e.getKey().toDottedString(), text(olt.get(e.getKey())));
			}
			return p;
		}

		public Properties getSubTree(String ip, String oid, int maxPdu) {
			return getSubTree(ip, oid);
		}

		public Properties getFastSubTree(String ip, String startOid, String matchOid, String[] usedOids) {
			Properties p = new Properties();
			for (Object k : getSubTree(ip, matchOid).keySet()) {
				String index = ((String) k).substring(matchOid.length());
				for (String f : usedOids) {
					Variable v = olt.get(oid(f + index));
					if (v != null) {
						p.setProperty(f + index, text(v));
					}
				}
			}
			return p;
		}

		public String get(String ip, String oid) throws AcessSnmpException {
			return get(ip, new String[] { oid })[0];
		}

		public String[] get(String ip, String[] oids) throws AcessSnmpException {
			String[] r = new String[oids.length];
			for (int i = 0; i < oids.length; i++) {
				Variable v = olt.get(oid(oids[i]));
				if (v == null) {
					throw new NoSuchNameException(oids[i]);
				}
				r[i] = SnmpVar.wrap(v).toString();
			}
			return r;
		}

		public List<ValuesSnmp> getBulk(String ip, String[] oids) {
			return null;
		}

		/** Keeps the type of the value already there; a new number is an Integer32, else a string. */
		public void set(String ip, Properties values) {
			for (String k : values.stringPropertyNames()) {
				String v = values.getProperty(k);
				Variable old = olt.table.get(oid(k));
				Variable nv;
				if (old instanceof AssignableFromString && !(old instanceof OctetString)) {
					nv = (Variable) old.clone();
					((AssignableFromString) nv).setValue(v);
				} else if (old == null && v.matches("-?\\d+")) {
					nv = new Integer32(Integer.parseInt(v));
				} else {
					nv = new OctetString(v);
				}
				olt.set(oid(k), nv);
			}
		}

		public void set(String ip, Properties values, String[] equipConfig) {
			set(ip, values);
		}

		public String[] get(String ip, String readCommunity, String writeCommunity, int port, String versionSnmp, String[] oids)
				throws AcessSnmpException {
			return get(ip, oids);
		}

		public List<String> getVar(String ip, String readCommunity, String writeCommunity, int port, String versionSnmp, String[] oids)
				throws AcessSnmpException {
			List<String> r = new ArrayList<String>();
			for (String s : get(ip, oids)) {
				r.add(s);
			}
			return r;
		}

		public String[] getNext(String ip, String readCommunity, String writeCommunity, int port, String versionSnmp, String oid) {
			List<String> r = new ArrayList<String>();
			for (Object v : getSubTree(ip, oid).values()) {
				r.add(v.toString().trim());
			}
			return r.toArray(new String[r.size()]);
		}
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> o = new HashMap<String, String>();
		for (int i = 0; i + 1 < args.length; i += 2) {
			o.put(args[i], args[i + 1]);
		}
		if (!o.containsKey("--port")) {
			System.err.println("Usage: StandInOlt --address 127.0.0.1 --port 16100 [--community public]"
					+ " [--write-community private] [--v3user USER"
					+ " [--v3auth PASS] [--v3priv PASS]] [--rmi-port PORT] [--trap HOST:PORT]");
			System.exit(2);
		}
		String address = o.containsKey("--address") ? o.get("--address") : "127.0.0.1";
		int port = Integer.parseInt(o.get("--port"));
		StandInOlt olt = new StandInOlt(o.containsKey("--community") ? o.get("--community") : "public");
		olt.writeCommunity = o.get("--write-community");
		olt.start(address, port, o.get("--v3user"), o.get("--v3auth"), o.get("--v3priv"));
		System.out.println("Stand-in OLT (sysObjectID ." + SYS_OBJECT_ID + ") answering SNMP on " + address + ":" + port);
		if (o.containsKey("--rmi-port")) {
			int rmiPort = Integer.parseInt(o.get("--rmi-port"));
			System.setProperty("java.rmi.server.hostname", address);
			Registry registry = LocateRegistry.createRegistry(rmiPort);
			try {
				RMIExporter.export(SNMPSimulatorService.class, new SimulatorService(olt), registry);
			} catch (Throwable e) {
				throw new IllegalStateException(e);
			}
			System.out.println("NE simulator service on RMI " + address + ":" + rmiPort);
		}
		if (o.containsKey("--trap")) {
			String[] hp = o.get("--trap").split(":");
			olt.sendTrap(hp[0], Integer.parseInt(hp[1]), "1.3.6.1.6.3.1.1.5.1", new ArrayList<String>());
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+");
			try {
				if (w[0].equals("trap") && w.length >= 4) {
					List<String> binds = new ArrayList<String>();
					for (int i = 4; i < w.length; i++) {
						binds.add(w[i]);
					}
					olt.sendTrap(w[1], Integer.parseInt(w[2]), w[3].startsWith(".") ? w[3].substring(1) : w[3], binds);
				} else if ((w[0].equals("linkup") || w[0].equals("linkdown")) && w.length == 4) {
					olt.sendLinkTrap(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]), w[0].equals("linkup"));
				} else if (w[0].equals("quit")) {
					break;
				} else if (!w[0].isEmpty()) {
					System.out.println("Commands: trap HOST PORT TRAP-OID [OID=VALUE ...] | linkdown|linkup HOST PORT IFINDEX | quit");
				}
			} catch (Exception e) {
				System.out.println("Error: " + e.getMessage());
			}
		}
		if (line != null) {
			System.exit(0);
		}
		Thread.currentThread().join();
	}
}
