/*
 * Copies an ONU IPv4 host configuration between the view object, which holds numbers, and the
 * stored GPONOnuIpv4HostCfg entity, which holds strings. Each direction is a separate convert
 * overload that builds a new object and copies field by field. Writing to the entity turns numbers
 * into strings and fills in defaults for the IP-options flag and an empty gateway. Reading back
 * parses the numeric strings again and passes the text fields through unchanged.
 */
package br.com.belsavo.service.neconfiguration.gpon.converter;

import br.com.belsavo.db.configuration.GPONOnuIpv4HostCfg;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv4Host;

public class GPONOnuIpv4Converter {
	
	private static final String ENABLE = "1";
	private static final String DISABLE = "0";
	
	public GPONOnuIpv4Converter() {

	}

	/* Converter de VO para CFG */
	public GPONOnuIpv4HostCfg convert(GPONOnuIpv4Host onuIpv4) {

		GPONOnuIpv4HostCfg onuIpv4Cfg = new GPONOnuIpv4HostCfg();

		// String.valueOf turns the numeric slot, port, logical and physical numbers into their
		// decimal text, e.g. 3 becomes "3".
		onuIpv4Cfg.setSlotNo(String.valueOf(onuIpv4.getSlotNo()));
		onuIpv4Cfg.setPortNo(String.valueOf(onuIpv4.getPortNo()));
		onuIpv4Cfg.setIp(String.valueOf(onuIpv4.getIpNE()));
		onuIpv4Cfg.setLogicalPortNo(String.valueOf(onuIpv4.getLogicalPortNo()));
		onuIpv4Cfg.setPhysicalportno(String.valueOf(onuIpv4.getPhysicalportno()));

		onuIpv4Cfg.setOnuIpHostMeId(onuIpv4.getOnuIpHostMeId());
		onuIpv4Cfg.setOnuIpHostMacAddress(onuIpv4.getOnuIpHostMacAddress());
		onuIpv4Cfg.setOnuIpHostOnuIdentifier(onuIpv4.getOnuIpHostOnuIdentifier());
		onuIpv4Cfg.setOnuIpHostIpAddress(onuIpv4.getOnuIpHostIpAddress());
		// Collapses any nonzero option value to "1", so 2 and 1 are both stored as "1" and only 0
		// stays "0".
		onuIpv4Cfg.setOnuIpHostIpOptions(onuIpv4.getOnuIpHostIpOptions() == 0 ? "0" : "1");
		onuIpv4Cfg.setOnuIpHostMask(onuIpv4.getOnuIpHostMask());
		onuIpv4Cfg.setOnuIpHostGateway(onuIpv4.getOnuIpHostGateway().isEmpty() ? "0.0.0.0" : onuIpv4.getOnuIpHostGateway());
		
		onuIpv4Cfg.setOnuIpHostPrimaryDNS(onuIpv4.getOnuIpHostPrimaryDNS());
		onuIpv4Cfg.setOnuIpHostSecondaryDNS(onuIpv4.getOnuIpHostSecondaryDNS());
		onuIpv4Cfg.setOnuIpHostCurrentAddress(onuIpv4.getOnuIpHostCurrentAddress());
		onuIpv4Cfg.setOnuIpHostCurrentGateway(onuIpv4.getOnuIpHostCurrentGateway());
		onuIpv4Cfg.setOnuIpHostCurrentMask(onuIpv4.getOnuIpHostCurrentMask());
		onuIpv4Cfg.setOnuIpHostCurrentPrimaryDNS(onuIpv4.getOnuIpHostCurrentPrimaryDNS());
		onuIpv4Cfg.setOnuIpHostCurrentSecondaryDNS(onuIpv4.getOnuIpHostCurrentSecondaryDNS());
		onuIpv4Cfg.setOnuIpHostDomainName(onuIpv4.getOnuIpHostDomainName());
		onuIpv4Cfg.setOnuIpHostHostName(onuIpv4.getOnuIpHostHostName());
		
		// Profile indexes are numbers on the view object and are stored as their decimal text.
		onuIpv4Cfg.setOnuIpHostOnuVLANTranslationProfileIndex(String.valueOf(onuIpv4.getOnuIpHostOnuVLANTranslationProfileIndex()));
		onuIpv4Cfg.setOnuIpHostOnuPppoeProfIndex(String.valueOf(onuIpv4.getOnuIpHostOnuPppoeProfIndex()));
		
		
		return onuIpv4Cfg;

	}

	/* Converter de CFG para VO */
	public GPONOnuIpv4Host convert(GPONOnuIpv4HostCfg onuIpCfg) {

		// The reverse direction requires every numeric column to hold integer text.
		// Integer.valueOf throws NumberFormatException on null or on text such as "" or "abc".
		GPONOnuIpv4Host onuIpv4 = new GPONOnuIpv4Host();

		onuIpv4.setSlotNo(Integer.valueOf(onuIpCfg.getSlotNo()));
		onuIpv4.setPortNo(Integer.valueOf(onuIpCfg.getPortNo()));
		onuIpv4.setLogicalPortNo(Integer.valueOf(onuIpCfg.getLogicalPortNo()));
		onuIpv4.setPhysicalportno(Integer.valueOf(onuIpCfg.getPhysicalportno()));
		onuIpv4.setIpNE(onuIpCfg.getIp());

		onuIpv4.setOnuIpHostMeId(onuIpCfg.getOnuIpHostMeId());
		onuIpv4.setOnuIpHostMacAddress(onuIpCfg.getOnuIpHostMacAddress());
		onuIpv4.setOnuIpHostOnuIdentifier(onuIpCfg.getOnuIpHostOnuIdentifier());
		onuIpv4.setOnuIpHostIpAddress(onuIpCfg.getOnuIpHostIpAddress());
		// The options flag comes back as the stored 0 or 1, so a view value of 2 that was saved
		// returns as 1.
		onuIpv4.setOnuIpHostIpOptions(Integer.valueOf(onuIpCfg.getOnuIpHostIpOptions()));
		onuIpv4.setOnuIpHostMask(onuIpCfg.getOnuIpHostMask());
		onuIpv4.setOnuIpHostGateway(onuIpCfg.getOnuIpHostGateway());
		
		onuIpv4.setOnuIpHostPrimaryDNS(onuIpCfg.getOnuIpHostPrimaryDNS());
		onuIpv4.setOnuIpHostSecondaryDNS(onuIpCfg.getOnuIpHostSecondaryDNS());
		onuIpv4.setOnuIpHostCurrentAddress(onuIpCfg.getOnuIpHostCurrentAddress());
		onuIpv4.setOnuIpHostCurrentGateway(onuIpCfg.getOnuIpHostCurrentGateway());
		onuIpv4.setOnuIpHostCurrentMask(onuIpCfg.getOnuIpHostCurrentMask());
		onuIpv4.setOnuIpHostCurrentPrimaryDNS(onuIpCfg.getOnuIpHostCurrentPrimaryDNS());
		onuIpv4.setOnuIpHostCurrentSecondaryDNS(onuIpCfg.getOnuIpHostCurrentSecondaryDNS());
		onuIpv4.setOnuIpHostDomainName(onuIpCfg.getOnuIpHostDomainName());
		onuIpv4.setOnuIpHostHostName(onuIpCfg.getOnuIpHostHostName());
		
		// Both profile indexes must be stored as integer text, or this conversion throws
		// NumberFormatException.
		onuIpv4.setOnuIpHostOnuVLANTranslationProfileIndex(Integer.valueOf(onuIpCfg.getOnuIpHostOnuVLANTranslationProfileIndex()));
		onuIpv4.setOnuIpHostOnuPppoeProfIndex(Integer.valueOf(onuIpCfg.getOnuIpHostOnuPppoeProfIndex()));
		
		return onuIpv4;

	}

}
