/*
 * Static helper class that cannot be instantiated and builds an OltBean for an address.
 */
package br.com.belsavo.service.firmwareupgrade.onu;

import br.com.belsavo.service.firmwareupgrade.vo.OltBean;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rmi.RMIServiceFactory;

/**
 * Helpers of the ONU firmware upgrade windows.
 */
public final class FirmwareUpgradeUtils {

	private FirmwareUpgradeUtils() {
	}

	/**
	 * The OLT at ipAddress, named by its configured host name.
	 */
	public static OltBean getOltBeanByIpAddress(String ipAddress) throws ConfigurationException {
		// Looks up the remote SystemConfigurationService through RMIServiceFactory on every call
		// and asks it for the name of ipAddress. A ConfigurationException from that call reaches
		// the caller.
		SystemConfigurationService systemConfiguration = RMIServiceFactory.getInstance()
				.getObject(SystemConfigurationService.class);
		return new OltBean(systemConfiguration.getName(ipAddress), ipAddress);
	}
}
