/*
 * Checks the NBI server properties. Every problem is appended to one message, and a single
 * BusinessRulesException is thrown at the end; null props throw at once. All five keys are
 * required. Each interval is parsed and range-checked only when its enable flag equals the string
 * "true", and the port is checked by InterfaceUtils.isValidPort.
 */
package br.com.belsavo.nbi.server;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.util.Properties;

class ValidatorConfigurationNBIServer {

	public void isValid(Properties props) throws BusinessRulesException {
		StringBuilder messageError = new StringBuilder();
		if (props != null) {
			if (!props.containsKey("nbiHeartbeatEnable"))
				messageError.append("Properties nbiHeartbeatEnable not exist");
			if (!props.containsKey("nbiKeepAliveEnable"))
				messageError.append("Properties nbiKeepAliveEnable not exist");

			if (!props.containsKey("nbiHeartbeatInterval"))
				messageError.append("Properties nbiHeartbeatInterval  not exist");
			else {
				try {
					if (props.containsKey("nbiHeartbeatEnable")
							&& props.get("nbiHeartbeatEnable").equals("true")) {
						// The range is 0 to 60 inclusive. For example, with the flag "true" and
						// interval "90", the message gets "Value nbiHeartbeatInterval invalid 90".
						// With the flag "false", even "abc" passes. Messages are joined with no
						// separator.
						Integer value = Integer.parseInt((String) props.get("nbiHeartbeatInterval"));
						if (value < 0 || value > 60)
							messageError.append("Value nbiHeartbeatInterval invalid " + value);
					}
				} catch (NumberFormatException n) {
					messageError.append("Value  nbiHeartbeatInterval  invalid");
				}
			}

			if (!props.containsKey("nbiKeepAliveInterval"))
				messageError.append("Properties nbiKeepAliveInterval not exist");
			else {
				try {
					if (props.containsKey("nbiKeepAliveEnable")
							&& props.get("nbiKeepAliveEnable").equals("true")) {
						// Same rule as the heartbeat check: parsed and held to 0 to 60 only when
						// nbiKeepAliveEnable equals the string "true".
						Integer value = Integer.parseInt((String) props.get("nbiKeepAliveInterval"));
						if (value < 0 || value > 60)
							messageError.append("Value nbiKeepAliveInterval invalid " + value);
					}
				} catch (NumberFormatException n) {
					messageError.append("Value  nbiKeepAliveInterval invalid");
				}
			}

			if (!props.containsKey("nbiPortServer"))
				messageError.append("Properties nbiPortServer not exist");
			else
				try {
					// A false result and a NumberFormatException add the same port error.
					if (!InterfaceUtils.isValidPort((String) props.get("nbiPortServer")))
						messageError.append("Value nbiPortServer invalid ");

				} catch (NumberFormatException n) {
					messageError.append("Value nbiPortServer invalid");
				}

			if (!messageError.toString().isEmpty())
				throw new BusinessRulesException(messageError.toString());
		} else {
			throw new BusinessRulesException("Properties null");
		}

	}

}
