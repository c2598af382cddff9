package br.com.belsavo.service.systemconfiguration.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.systemconfiguration.NICConfigurationService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.web.server.WebServer;

import java.net.InetAddress;
import java.util.List;

import javax.inject.Inject;

import org.apache.log4j.Logger;

/**
 * Implementação de serviço de configuração da interface NIC. <br>
 * Obtém a interface da seguinte forma: <br>
 * Se a interface está presente em um property de sistema utiliza-a; <br>
 * Se a interface está presente no banco de dados utiliza-a; <br>
 * Se não está em nenhum dos dois anteriores utiliza o endereço do host local; <br>
 */
public class NICConfigurationServiceImpl implements NICConfigurationService {
	private Logger log = Logger
			.getLogger(NICConfigurationServiceImpl.class);

	@Inject
	private ServerParametersService serverParametersService;

	/**
	 * Obtém a interface da seguinte forma: <br>
	 * Se a interface está presente em um property de sistema a utiliza; <br>
	 * Se a interface está presente no banco de dados a utiliza; <br>
	 * Se não está em nenhum dos dois anteriores utiliza o endereço do host local; <br>
	 * 
	 * @see br.com.belsavo.service.systemconfiguration.NICConfigurationService#getNICConfiguration()
	 */
	@Override
	public String getNICConfiguration() {
		// Any failure while resolving is logged and turns into an empty string, so callers never
		// see an exception.
		String ret = "";
		try {
			ret = processGetNICConfiguration();
		} catch (Exception e) {
			log.error(e);
		}
		return ret;
	}
	
	private String processGetNICConfiguration() throws Exception {
		String ret = "";
		// check if it's on property
		if (this.isOnProperty()) {
			ret = this.getNicFromProperty();
			// The property value "auto" is resolved to the local host address. The resolved
			// address, not "auto", is written to the database.
			if ("auto".equalsIgnoreCase(ret)) {
				ret = InetAddress.getLocalHost().getHostAddress();
			}
			// The system property always wins and overwrites the stored ipNms on every call.
			this.serverParametersService.setConfiguration("ipNms", ret);
		}
		// check if it's on database
		else if (this.isOnDB()) {
			// A stored value of "auto" counts as absent here, so it falls through to the local
			// host branch.
			ret = this.getNicFromDB();
		} else {
			ret = InetAddress.getLocalHost().getHostAddress();
			// The local host address is stored so that later calls take the database branch.
			this.serverParametersService.setConfiguration("ipNms", ret);
		}
		return ret;
	}

	private String getNicFromProperty() {
		return System.getProperty("ip.nms");
	}

	private boolean isOnDB() {
		return getNicFromDB() != null;
	}

	private String getNicFromDB() {
		String ip = this.serverParametersService.getConfiguration("ipNms");
		if (ip==null || ip.equalsIgnoreCase("auto"))
			ip=null;
		return ip;		
	}

	private boolean isOnProperty() {
		return getNicFromProperty() != null;
	}

	/**
	 * @see br.com.belsavo.service.systemconfiguration.NICConfigurationService#saveNICConfiguration(java.lang.String)
	 */
	@Accounting(category="category_server_administration",object="0",operation="op_change_ip_nic")
	public void saveNICConfiguration(String ip) throws BusinessRulesException {
		if (ip != null && !ip.equals("0.0.0.0")
				&& !this.getNetworkInterfaces().contains(ip)
				&& !ip.equalsIgnoreCase("auto"))
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					"nicconfiguration.invalidip"));
		this.serverParametersService.setConfiguration("ipNms", ip);
	}

	/**
	 * @see br.com.belsavo.service.systemconfiguration.NICConfigurationService#getNetworkInterfaces()
	 */
	public List<String> getNetworkInterfaces() {
		return InterfaceUtils.getNetworkInterfaces();
	}

	/**
	 * @see br.com.belsavo.service.systemconfiguration.NICConfigurationService#saveWebServerPort(java.lang.String)
	 */
	@Accounting(category="category_server_administration",operation="op_change.webserver.port")
	public void saveWebServerPort(String port) throws Exception {
		// The port is stored before the restart, so the web server comes back up on the new value.
		if (InterfaceUtils.isValidPort(port)) {
			this.serverParametersService.setConfiguration("keyPortWebserverConfiguration", port);
			WebServer.restart();
		} else
			throw new IllegalArgumentException("Port invalid");		
	}

	/**
	 * @see br.com.belsavo.service.systemconfiguration.NICConfigurationService#getWebServicePort()
	 */
	public String getWebServicePort() {
		return this.serverParametersService
				.getConfiguration("keyPortWebserverConfiguration");
	}

}
