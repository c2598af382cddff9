/*
 * Reports whether any Ethernet UNI record stored for the element has speed "2", reading all
 * records through ConfigurationService.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.db.configuration.GPONEthUniProCfg;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.List;

import javax.inject.Inject;

public class GPONEthUniProServiceImpl implements GPONEthUniProService {

	@Inject
	private ConfigurationService cfgSvc;
	
	public boolean isEth(String ip) throws ConfigurationException {
		List<GPONEthUniProCfg> l = cfgSvc.getAll(GPONEthUniProCfg.class, ip);

		for (GPONEthUniProCfg c : l) {
			// Returns on the first match. With the constant on the left, a null speed simply fails
			// to match, and an empty list yields false.
			if ("2".equals(c.getSpeed())) {
				return true;
			}
		}

		return false;
	}

}
