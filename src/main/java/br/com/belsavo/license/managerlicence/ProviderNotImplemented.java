/*
 * No-op provider: init and monitoring do nothing, supplied properties are dropped, and each getter
 * returns a fresh empty License or Properties.
 */
package br.com.belsavo.license.managerlicence;

import br.com.belsavo.license.managerlicence.exception.ManagerLicenseException;
import br.com.belsavo.license.managerlicence.vo.License;

import java.util.Properties;

public class ProviderNotImplemented extends ProviderLicense{

	@Override
	public void monitoringLicence() throws Exception {
	
	}

	@Override
	public License getLicense() {
		return new License();
	}

	@Override
	public void setPropeties(Properties prop) {
	}

	/**
	 * Because a new empty set is returned, TIME_MONITORING is never found for this provider.
	 */
	@Override
	public Properties getPropeties() {
		return new Properties();
	}

	@Override
	public void init() throws ManagerLicenseException {
	}

}
