/*
 * Stand-in device: an ONU of the stand-in OLT (StandInOlt) that has been given an IP address. It
 * answers SNMP at that address (its system group, on the OLT agent's port and community) and
 * serves a CLI on port 23 there, with the OLT's account and login dialogue, that keeps a running
 * configuration of three settings: "hostname NAME" (also its sysName), "wifi ssid NAME" and "wifi
 * password TEXT"; "show running-config" lists them. Another line answers "% Unknown command.", a
 * setting without its value "% Incomplete command.".
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.snmp4j.smi.OctetString;

final class StandInOnu {

	static final String[] SETTINGS = { "hostname", "wifi ssid", "wifi password" };
	static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
	static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";

	final Map<String, String> config = new ConcurrentSkipListMap<String, String>();
	private final StandInOlt agent;
	private StandInOlt.Cli cli;

	StandInOnu(String address, int port, String community, String model, String name) throws IOException {
		agent = new StandInOlt(community, false);
		agent.put(SYS_DESCR, new OctetString(model));
		agent.put(SYS_NAME, new OctetString(name));
		agent.listen(address, port, null, null, null);
		try {
			cli = new StandInOlt.Cli(address, this::cliSession);
		} catch (IOException e) {
			System.err.println("No telnet service on " + address + ":23: " + e.getMessage());
		}
	}

	private void cliSession(BufferedReader in, Writer out) throws IOException {
		if (!StandInOlt.cliLogin(in, out)) {
			return;
		}
		out.write("# ");
		out.flush();
		for (String line; (line = StandInOlt.cliLine(in)) != null;) {
			if (line.equals("exit")) {
				return;
			} else if (line.equals("show running-config")) {
				for (Map.Entry<String, String> e : config.entrySet()) {
					StandInOlt.reply(out, e.getKey() + " " + e.getValue());
				}
			} else if (!line.isEmpty()) {
				StandInOlt.reply(out, configure(line.replaceAll("\\s+", " ")));
			}
			out.write("# ");
			out.flush();
		}
	}

	/** Keeps the setting the line gives; the answer is empty, or the CLI's error. */
	private String configure(String line) {
		for (String setting : SETTINGS) {
			if (line.equals(setting) || line.startsWith(setting + " ")) {
				String value = line.substring(setting.length()).trim();
				if (value.isEmpty()) {
					return "% Incomplete command.";
				}
				config.put(setting, value);
				if (setting.equals("hostname")) {
					agent.put(SYS_NAME, new OctetString(value));
				}
				return "";
			}
		}
		return "% Unknown command.";
	}

	void close() throws IOException {
		try {
			agent.snmp.close();
		} finally {
			if (cli != null) {
				cli.close();
			}
		}
	}
}
