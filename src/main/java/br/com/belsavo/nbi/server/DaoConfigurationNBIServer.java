/*
 * Saves and loads the five NBI server settings as server parameters. Saving validates the whole
 * Properties first, so nothing is written if any setting is missing or invalid, and then writes
 * each key in list order. Loading reads the same keys back into a new Properties.
 */
package br.com.belsavo.nbi.server;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DaoConfigurationNBIServer {

	private ServerParametersService serverParametersService;
	private ValidatorConfigurationNBIServer validation = new ValidatorConfigurationNBIServer();

	public DaoConfigurationNBIServer(ServerParametersService serverParametersService) {
		this.serverParametersService = serverParametersService;
	}

	public void saveConfigurationNBIServer(Properties prop) throws BusinessRulesException {
		validation.isValid(prop);
		for (String param : getParametersConfigurationNBIServer()) {
			serverParametersService.setConfiguration(param, prop.getProperty(param));
		}
	}

	public Properties getConfigurationNBIServer() {
		Properties ret = new Properties();
		for (String param : getParametersConfigurationNBIServer()) {
			ret.put(param, serverParametersService.getConfiguration(param));
		}

		return ret;
	}

	/**
	 * This one key list is shared by save and load. The validator checks only these five keys, so
	 * a key added here also needs its own check there.
	 */
	public List<String> getParametersConfigurationNBIServer() {
		List<String> parameters = new ArrayList<String>();
		parameters.add("nbiHeartbeatEnable");
		parameters.add("nbiHeartbeatInterval");
		parameters.add("nbiKeepAliveEnable");
		parameters.add("nbiKeepAliveInterval");
		parameters.add("nbiPortServer");

		return parameters;
	}
}
