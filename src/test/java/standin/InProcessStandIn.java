package standin;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * Test helper: the stand-in device started in the test JVM on a free loopback UDP port, community
 * "public" and v3 user V3_USER (noAuthNoPriv).
 */
public final class InProcessStandIn implements AutoCloseable {

	public static final String HOST = "127.0.0.1";
	public static final String V3_USER = "nmsuser";

	private final StandInOlt olt = new StandInOlt("public");
	public final int port;

	public InProcessStandIn() throws IOException {
		this(HOST);
	}

	/** The device at another loopback address, e.g. "127.0.0.2" for a second node. */
	public InProcessStandIn(String host) throws IOException {
		port = freeUdpPort();
		olt.start(host, port, V3_USER, null, null);
	}

	/** A loopback UDP port that nothing listens on. */
	public static int freeUdpPort() throws IOException {
		// Binding to port 0 makes the OS pick an unused loopback port. The try-with-resources
		// closes the probe socket so the device can bind that port right after.
		try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName(HOST))) {
			return s.getLocalPort();
		}
	}

	/** The value the device holds now. */
	public Variable value(String oid) {
		return olt.table.get(new OID(oid.startsWith(".") ? oid.substring(1) : oid));
	}

	/** The file the server uploaded to the device's FTP service, or null. */
	public byte[] file(String name) {
		return olt.flash.get(name);
	}

	/** A setting of the running configuration of the ONU with the index given (StandInOnu), or null. */
	public String onuSetting(String onu, String setting) {
		StandInOnu o = olt.onus.get(onu);
		// Gives null when no ONU has that index; otherwise gives whatever that ONU's config holds
		// for the setting.
		return o == null ? null : o.config.get(setting);
	}

	/** Changes a value on the device itself, as a person at its console would. */
	public void put(String oid, Variable value) {
		// Strips the leading dot the same way as value, so both methods accept either OID form.
		olt.put(oid.startsWith(".") ? oid.substring(1) : oid, value);
	}

	/** Makes "public" a read-only community: the device then writes only with the one given (null: "public" again). */
	public void writeCommunity(String community) {
		olt.writeCommunity = community;
	}

	/** Sends a v2c trap to HOST:port with the bindings given as OID=VALUE. */
	public void sendTrap(int port, String trapOid, String... binds) throws IOException {
		olt.sendTrap(HOST, port, trapOid, Arrays.asList(binds));
	}

	/** Takes the interface up or down and sends its vendor link trap to HOST:port. */
	public void sendLinkTrap(int port, int ifIndex, boolean up) throws IOException {
		olt.sendLinkTrap(HOST, port, ifIndex, up);
	}

	@Override
	public void close() throws IOException {
		try {
			olt.snmp.close();
		} finally {
			olt.stopFtpService();
			olt.stopCli();
			olt.closeOnus();
		}
	}
}
