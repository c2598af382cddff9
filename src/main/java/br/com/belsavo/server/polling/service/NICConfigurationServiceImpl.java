/*
 * Resolves an IP address from the ip.nms system property, falling back to the stored ipNms server
 * parameter when the property is absent or set to auto, and lists the local network interface
 * addresses. The save methods do nothing and getWebServicePort returns an empty string.
 */
package br.com.belsavo.server.polling.service;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.NICConfigurationService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.util.List;

import org.apache.log4j.Logger;

public class NICConfigurationServiceImpl implements NICConfigurationService {

	private static Logger log = Logger.getLogger(NICConfigurationServiceImpl.class);

	/**
	 * Any failure during the lookup is logged and swallowed, so callers get an empty string
	 * instead of an exception.
	 */
	@Override
	public String getNICConfiguration() {
		String ip = "";

		try {
			ip = processGetNICConfiguration();
		} catch (Exception e) {
			log.error(e);
		}

		return ip;
	}

	private String processGetNICConfiguration() throws Exception {

		String ip = System.getProperty("ip.nms");

		// The match ignores case, so "AUTO" or "Auto" also triggers the fallback, the same as an
		// unset property.
		if (ip == null || ip.equalsIgnoreCase("auto")) {
			ip = null;
		}

		// unset or "auto" falls back to the stored server parameter
		if (ip == null) {

			ip = ServiceContext.getInstance().getObject(ServerParametersService.class).getConfiguration("ipNms");
		}

		return ip;
	}

	/**
	 * True only when the given address is exactly one of the strings in the local interface
	 * address list.
	 */
	private boolean isEqualsIpNms(String ipNms) {

		boolean ret = false;

		List<String> ips = InterfaceUtils.getNetworkInterfaces();

		if (ips.contains(ipNms))
			ret = true;

		return ret;

	}

	public void saveNICConfiguration(String ip) throws BusinessRulesException {
		// not action;
	}

	public List<String> getNetworkInterfaces() {
		return InterfaceUtils.getNetworkInterfaces();
	}

	public void saveWebServerPort(String por) throws Exception {
		// not action

	}

	public String getWebServicePort() {
		return "";
	}

}
