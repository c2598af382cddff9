/*
 * Declares a single yes-or-no query on an equipment that may throw ConfigurationException.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

public interface GPONEthUniProService {
	
	public boolean isEth(final String macAddressEquipment) throws ConfigurationException;

}
