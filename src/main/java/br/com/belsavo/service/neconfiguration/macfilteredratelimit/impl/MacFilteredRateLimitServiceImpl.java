/*
 * Keeps per-device rate limits tied to a MAC address, stored as MacFilteredRateLimitCfg rows and
 * matched by MAC through sameMac. configRateLimit is the entry point. It turns a dotted PON
 * interface into the interface found by description, then either creates a rule or replaces the
 * existing one for that MAC. Replacing deletes the old row and creates a new one, so the rule gets
 * a fresh id from the index service each time.
 */
package br.com.belsavo.service.neconfiguration.macfilteredratelimit.impl;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.MacFilteredRateLimitCfg;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.MacFilteredRateLimitService;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.vo.MacFilteredRateLimit;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MacFilteredRateLimitServiceImpl implements MacFilteredRateLimitService {

	@Inject
	private ConfigurationService cfgSvc;

	@Inject
	private DBIndexService dbIndexSvc;
	
	@Inject
	private InterfacesService interSvc;

	public List<MacFilteredRateLimit> getAll(String ip) throws ConfigurationException {
		List<MacFilteredRateLimitCfg> cfgs = cfgSvc.getAll(MacFilteredRateLimitCfg.class, ip);
		List<MacFilteredRateLimit> rateLimits = new ArrayList<MacFilteredRateLimit>();
		for (MacFilteredRateLimitCfg cfg : cfgs) {
			rateLimits.add(convert(cfg));
		}
		return rateLimits;
	}

	/**
	 * Copies the stored row into the value object; the row's IP is dropped.
	 */
	private MacFilteredRateLimit convert(MacFilteredRateLimitCfg cfg) {
		MacFilteredRateLimit macFilteredRateLimit = new MacFilteredRateLimit();
		macFilteredRateLimit.setId(cfg.getId());
		macFilteredRateLimit.setIface(cfg.getIface());
		macFilteredRateLimit.setMac(cfg.getMac());
		macFilteredRateLimit.setRate(cfg.getRate());
		return macFilteredRateLimit;
	}

	/**
	 * Does the reverse of the other convert and adds the IP that getAll leaves out.
	 */
	private MacFilteredRateLimitCfg convert(String ip, MacFilteredRateLimit macFilteredRateLimit) {
		MacFilteredRateLimitCfg cfg = new MacFilteredRateLimitCfg();
		cfg.setIp(ip);
		cfg.setId(macFilteredRateLimit.getId());
		cfg.setIface(macFilteredRateLimit.getIface());
		cfg.setMac(macFilteredRateLimit.getMac());
		cfg.setRate(macFilteredRateLimit.getRate());
		return cfg;
	}

	public void configRateLimit(String ip, MacFilteredRateLimit macFilteredRateLimit) throws ConfigurationException,
			BusinessRulesException {
		macFilteredRateLimit.getId();
		String rate = macFilteredRateLimit.getRate();
		String mac = macFilteredRateLimit.getMac();
		String iface = macFilteredRateLimit.getIface();
		
		// A dotted interface is read as two parts and looked up by description; for example, "1.3"
		// becomes "gpon1/3". Any other value is kept as given.
		if (iface.contains(".")){
			String[] pon = iface.split("\\.");
			
			String igpon = interSvc.getInterfaceByDescription(ip, "gpon"+pon[0]+"/"+pon[1]);
			macFilteredRateLimit.setIface(igpon);
		}
		

		// The lookup uses the MAC as sent, and sameMac lets a colon form match a spaced one.
		MacFilteredRateLimit rl = getMacFilteredRateLimitByMAC(ip, mac);

		// An empty rate changes nothing, whether or not a rule already exists for the MAC.
		if (rl == null && !rate.isEmpty()) {
			create(ip, macFilteredRateLimit);
		} else if (!rate.isEmpty()) {
			// The stored rule takes the resolved interface and the new rate before it is replaced.
			rl.setIface(macFilteredRateLimit.getIface());
			rl.setMac(mac);
			rl.setRate(rate);
			edit(ip, rl);
		}
	}

	/*
	 * CreateMacFilteredRateLimit
	 */
	private void create(String ip, MacFilteredRateLimit macFilteredRateLimit) throws ConfigurationException,
			BusinessRulesException {
		// Any id on the value object is replaced by the next free index that the index service
		// reports for this IP.
		int index = dbIndexSvc.getNextAvailableIndexFromDb(ip, MacFilteredRateLimitCfg.class);
		MacFilteredRateLimitCfg macRateLimitCfg = convert(ip, macFilteredRateLimit);
		macRateLimitCfg.setId(Integer.toString(index));
		cfgSvc.create(macRateLimitCfg);

	}

	/*
	 * Edit MacFilteredRateLimit
	 */
	private void edit(String ip, MacFilteredRateLimit macFilteredRateLimit) throws ConfigurationException,
			BusinessRulesException {
		// Removal goes by MAC, not by id, so the first rule with that MAC is deleted before the
		// new row is created.
		remove(ip, macFilteredRateLimit.getMac());
		create(ip, macFilteredRateLimit);
	}


	private void remove(String ip, String mac) throws ConfigurationException {
		// Looks the rule up again and rebuilds the row with the IP so that the configuration
		// service can delete it.
		MacFilteredRateLimitCfg cfg = convert(ip, getMacFilteredRateLimitByMAC(ip, mac));
		cfgSvc.delete(cfg);
	}

	@Override
	public void removeByMacAddress(String ip, String macAddress) throws ConfigurationException {
		List<MacFilteredRateLimitCfg> cfgs = cfgSvc.getAll(MacFilteredRateLimitCfg.class, ip);
		for (MacFilteredRateLimitCfg cfg : cfgs) {
			// Every row of the same MAC is deleted (see sameMac).
			if (sameMac(cfg.getMac(), macAddress))
				cfgSvc.delete(cfg);

		}
	}

	/*
	 * Get MacFilteredRateLimit
	 */
	public MacFilteredRateLimit getMacFilteredRateLimitByMAC(String ip, String mac) throws ConfigurationException {
		// The first rule of the same MAC (see sameMac), or null.
		List<MacFilteredRateLimit> macRateLimits = getAll(ip);
		for (MacFilteredRateLimit macRateLimit : macRateLimits) {
			if (sameMac(macRateLimit.getMac(), mac)) {
				return macRateLimit;
			}
		}
		return null;
	}

	/**
	 * The stored MAC has colons (MacFilteredRateLimitCfg.setMac); the MAC asked for comes spaced from
	 * an IP host ("aa bb cc dd ee ff") or with colons from the ONU (GPONOnu.setMacAddress). Both are
	 * compared spaced, ignoring case.
	 */
	private static boolean sameMac(String stored, String mac) {
		// For example, stored "AA:BB:CC:DD:EE:FF" becomes "AA BB CC DD EE FF" and equals "aa bb cc
		// dd ee ff". A null MAC never matches.
		return mac != null && stored.replaceAll("\\:", " ").equalsIgnoreCase(mac.replaceAll("\\:", " "));
	}

}
