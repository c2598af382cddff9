/*
 * Holds the per-NE profile configurations for an OLT update, together with the target IPs and the
 * configuration service. A caller uses it to look up the configuration meant for one NE by that
 * NE's IP.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileCfgVO;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.List;

/**
 * Wraps parameters of the object {@link List<Dot1xProfileCfgVO>}.<br />
 * All parameters are mandatories.
 */
class ParametersTaskUpdateProfileOnOLT {

	private final List<Dot1xProfileCfgVO> dot1xProfileCfgToApply;
	private final List<String> ipsNEs;
	private final ConfigurationService configurationService;
	
	public ParametersTaskUpdateProfileOnOLT(List<Dot1xProfileCfgVO> dot1xProfCfgs, List<String> ipsNEs, ConfigurationService configurationService) {
		InterfaceUtils.validateParametersNull(dot1xProfCfgs, ipsNEs, configurationService);
		this.configurationService  = configurationService;
		this.dot1xProfileCfgToApply = dot1xProfCfgs;
		this.ipsNEs = ipsNEs;
	}
	
	/**
	 * Linear scan that compares each entry's getIpNE with ipAddress. When two entries share an IP
	 * the first one wins, and null is returned when nothing matches, for example for an IP that is
	 * absent from the list.
	 */
	public Dot1xProfileCfgVO getDot1xProfileCfgToApply(String ipAddress){
		Dot1xProfileCfgVO profToApply = null;
		for(Dot1xProfileCfgVO prof : this.dot1xProfileCfgToApply){
			if(prof.getIpNE().equals(ipAddress)){
				profToApply = prof;
				break;
			}
		}
		return profToApply;
	}
	
	
	public List<String> getIpsNEs() {
		return ipsNEs;
	}

	public ConfigurationService getConfigurationService() {
		return configurationService;
	}
}
