/*
 * Extends the general database access contract with two lookups of port security profile rows: one
 * by profile index, one by equipment ip.
 */
package br.com.belsavo.service.neconfiguration.portsecurity;

import br.com.belsavo.db.configuration.PortSecurityProfileCfg;
import br.com.belsavo.service.util.DBAccessService;

import java.util.List;

public interface PortSecurityDBAccessService extends DBAccessService {
	
	public List<PortSecurityProfileCfg> getPortSecurityProfileCfgByProfileIndex(String profileIndex);

	public List<PortSecurityProfileCfg> getPortSecurityProfileCfgByIP(String ip);
}
