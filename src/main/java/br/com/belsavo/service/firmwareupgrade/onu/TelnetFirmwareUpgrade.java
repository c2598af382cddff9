/*
 * Telnet client subclass whose only entry point is a factory that connects and logs in.
 */
package br.com.belsavo.service.firmwareupgrade.onu;

import br.com.belsavo.abstractcomponent.utils.ClientTelnet;

import java.io.IOException;

/**
 * Telnet session with an OLT for a firmware upgrade: the login dialog and the command exchange
 * of ClientTelnet, on the telnet port configured for the equipment.
 */
public class TelnetFirmwareUpgrade extends ClientTelnet {

	private TelnetFirmwareUpgrade() throws IOException {
		super();
	}

	/**
	 * Connects to ipAddress:port and logs in; a refused login throws.
	 */
	public static TelnetFirmwareUpgrade initiateTelnet(String ipAddress, String user, String password, String port) throws Exception {
		TelnetFirmwareUpgrade tel = new TelnetFirmwareUpgrade();
		// The port arrives as text and is trimmed before parsing, so " 23 " works. A non-numeric
		// port throws NumberFormatException before any connection is made.
		tel.initComunnication(ipAddress, Integer.parseInt(port.trim()), user, password);
		return tel;
	}
}
