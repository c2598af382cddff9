/*
 * Builds and configures a license provider of the requested kind. A local provider gets a
 * one-minute default monitoring period. A network provider gets the license web-service address
 * and port from the server parameters, a key and a machine description, and a one-hour default
 * period. Until setTypeProvider is called, builder returns a ProviderNotImplemented.
 */
package br.com.belsavo.license.managerlicence;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.license.managerlicence.local.ManagerLicenseLocalProvider;
import br.com.belsavo.license.managerlicence.network.ManagerLicenseNetworkProvider;
import br.com.belsavo.license.managerlicence.network.Utils;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.util.Properties;

import org.apache.log4j.Logger;

public class BuilderManagerLicenseProvider {

	private static final Logger log = Logger.getLogger("Licences");

	public enum TypeProvider {
		LOCAL, NETWORK
	}

	/**
	 * Replaced by setTypeProvider, and builder hands back this same instance on every call.
	 */
	private ProviderLicense providerLicense = new ProviderNotImplemented();

	public BuilderManagerLicenseProvider setTypeProvider(TypeProvider typeProvider) {

		// Only LOCAL selects the local provider; NETWORK and null both fall to the network branch.
		if (TypeProvider.LOCAL.equals(typeProvider)) {
			providerLicense = buildManagerLicenseLocalProvider();

		} else {
			providerLicense = buildManagerLicenseNetworkProvider();
		}

		return this;
	}

	public ProviderLicense builder() {
		log.trace("Builder " + providerLicense.getClass().getSimpleName());

		return providerLicense;
	}

	private ProviderLicense buildManagerLicenseLocalProvider() {
		ProviderLicense provider = new ManagerLicenseLocalProvider();

		Properties prop = new Properties();
		// A constant of 0 means unset, so 1000 * 60 = 60000 ms applies. The network branch uses
		// 1000 * 60 * 60 = 3600000 ms instead.
		prop.put(ProviderLicense.TIME_MONITORING,
				ParksAbstractComponentConstants.LICENSE_MONITORING_TIME == 0 ? 1000 * 60
						: ParksAbstractComponentConstants.LICENSE_MONITORING_TIME);

		provider.setPropeties(prop);

		return provider;
	}

	private ProviderLicense buildManagerLicenseNetworkProvider() {
		ProviderLicense provider = new ManagerLicenseNetworkProvider();

		Properties prop = new Properties();
		ServerParametersService parameters = (ServerParametersService) ServiceContext.getInstance()
				.getObject(ServerParametersService.class);
		// These values are read at build time, so a later parameter change only affects providers
		// built afterwards.
		prop.put("ip", parameters.getConfiguration("license_ws_ip"));
		prop.put("port", parameters.getConfiguration("license_ws_port"));
		prop.put("key", Utils.getKey());
		prop.put("obs", Utils.getVirtualMachine());
		prop.put(ProviderLicense.TIME_MONITORING,
				ParksAbstractComponentConstants.LICENSE_MONITORING_TIME == 0 ? 1000 * 60 * 60
						: ParksAbstractComponentConstants.LICENSE_MONITORING_TIME);

		provider.setPropeties(prop);

		return provider;
	}

}
