/*
 * Copies an ONU IPv6 host configuration between the stored GPONOnuIpv6HostCfg entity, which holds
 * string codes, and the view object, which holds numbers and booleans. Reading from the entity
 * parses slot, port, logical number and prefix length, maps the mode codes to booleans, and passes
 * the default router and IPv6 address through supressZerosIpv6. Writing back turns the booleans
 * into codes again but stores the addresses exactly as the view object holds them.
 */
package br.com.belsavo.service.neconfiguration.gpon.converter;

import br.com.belsavo.db.configuration.GPONOnuIpv6HostCfg;
import br.com.belsavo.service.neconfiguration.gpon.util.GponOnuIpv6ServiceUtility;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv6Host;

public class GPONOnuIpv6Converter {

	/**
	 * ON and OFF encode the DHCPv6, RS and respond-to-pings modes; LOCK and UNLOCK encode the
	 * administrative state.
	 */
	private static final String ON = "1";
	private static final String OFF = "2";
	private static final String LOCK = "0";
	private static final String UNLOCK = "1";

	public GPONOnuIpv6Converter() {

	}

	/* Conversoes de ONU-IPv6 CFG para VO */
	public GPONOnuIpv6Host convert(GPONOnuIpv6HostCfg onuIpv6) {

		GPONOnuIpv6Host onuIpv6Vo = new GPONOnuIpv6Host();

		onuIpv6Vo.setSlotNo(Integer.parseInt(onuIpv6.getSlotNo()));
		onuIpv6Vo.setPortNo(Integer.parseInt(onuIpv6.getPortNo()));
		onuIpv6Vo.setLogicalPortNo(Integer.parseInt(onuIpv6.getLogicalPortNo()));
		onuIpv6Vo.setOnuID(onuIpv6.getOnuID());
		// Only the default router and the main IPv6 address go through supressZerosIpv6; the
		// link-local address, prefix and DNS fields are copied as they are.
		onuIpv6Vo.setDefaultRouter(GponOnuIpv6ServiceUtility.supressZerosIpv6(onuIpv6.getDefaultRouter()));

		// Only the exact code "1" counts as on; "2", "0", null or any other value becomes false,
		// and equals on the constant avoids a null check.
		onuIpv6Vo.setDhcpV6Mode(ON.equals(onuIpv6.getDhcpV6Mode()));
		onuIpv6Vo.setRsMode(ON.equals(onuIpv6.getRsMode()));

		onuIpv6Vo.setDuid(onuIpv6.getDuid());
		onuIpv6Vo.setIpv6Address(GponOnuIpv6ServiceUtility.supressZerosIpv6(onuIpv6.getIpv6Address()));
		onuIpv6Vo.setIpv6LinkLocalAddress(onuIpv6.getIpv6LinkLocalAddress());
		onuIpv6Vo.setMacAddress(onuIpv6.getMacAddress());
		onuIpv6Vo.setOnLinkPrefix(onuIpv6.getOnLinkPrefix());
		onuIpv6Vo.setOnLinkPrefixLength(Integer.parseInt(onuIpv6.getOnLinkPrefixLength()));
		onuIpv6Vo.setPrimaryDNS(onuIpv6.getPrimaryDNS());
		onuIpv6Vo.setSecondaryDNS(onuIpv6.getSecondaryDNS());

		onuIpv6Vo.setRespond2PingsMode(ON.equals(onuIpv6.getRespond2PingsMode()));
		// Only "1" counts as unlocked; "0" or anything else reads as locked.
		onuIpv6Vo.setAdministrativeState(UNLOCK.equals(onuIpv6.getAdministrativeState()));

		return onuIpv6Vo;

	}

	/* Converter de VO para CFG */
	public GPONOnuIpv6HostCfg convert(GPONOnuIpv6Host onuIpv6) {

		GPONOnuIpv6HostCfg onuIpv6Cfg = new GPONOnuIpv6HostCfg();

		onuIpv6Cfg.setSlotNo(String.valueOf(onuIpv6.getSlotNo()));
		onuIpv6Cfg.setPortNo(String.valueOf(onuIpv6.getPortNo()));
		onuIpv6Cfg.setLogicalPortNo(String.valueOf(onuIpv6.getLogicalPortNo()));
		onuIpv6Cfg.setOnuID(onuIpv6.getOnuID());
		// Unlike the read direction, no zero suppression is applied here.
		onuIpv6Cfg.setDefaultRouter(onuIpv6.getDefaultRouter());

		// False is always written as "2", so a stored "0" that was read as false comes back as "2"
		// after a round trip.
		onuIpv6Cfg.setDhcpV6Mode(onuIpv6.isDhcpV6Mode() ? ON : OFF);
		onuIpv6Cfg.setRsMode(onuIpv6.isRsMode() ? ON : OFF);

		onuIpv6Cfg.setDuid(onuIpv6.getDuid());
		onuIpv6Cfg.setIpv6Address(onuIpv6.getIpv6Address());
		onuIpv6Cfg.setIpv6LinkLocalAddress(onuIpv6.getIpv6LinkLocalAddress());
		onuIpv6Cfg.setMacAddress(onuIpv6.getMacAddress());
		onuIpv6Cfg.setOnLinkPrefix(onuIpv6.getOnLinkPrefix());
		onuIpv6Cfg.setOnLinkPrefixLength(String.valueOf(onuIpv6.getOnLinkPrefixLength()));
		onuIpv6Cfg.setPrimaryDNS(onuIpv6.getPrimaryDNS());
		onuIpv6Cfg.setSecondaryDNS(onuIpv6.getSecondaryDNS());

		onuIpv6Cfg.setRespond2PingsMode(onuIpv6.isRespond2PingsMode() ? ON : OFF);
		// The administrative state uses "0" for false, unlike the modes above, which use "2".
		onuIpv6Cfg.setAdministrativeState(onuIpv6.isAdministrativeState() ? UNLOCK : LOCK);

		return onuIpv6Cfg;

	}

}
