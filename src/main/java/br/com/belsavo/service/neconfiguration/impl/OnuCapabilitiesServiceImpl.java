/*
 * Answers whether an ONU, addressed by device IP plus slot, port and ONU id, supports a numbered
 * capability by converting a stored hex capability value with convertHexToBin and reading the
 * character at the capability's position. Values are looked up first in an in-memory per-IP map,
 * then, for devices whose topology description contains "Fiberlink", in the stored configuration
 * rows for that IP, and finally from the device over SNMP. Every agent read is persisted with
 * saveOrUpdate and written back into the map, and removal deletes both the stored row and the map
 * entry, so the map and the database share the "slot.port.onuId" key.
 */
package br.com.belsavo.service.neconfiguration.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.GPONOnuCapabilitiesCfg;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

public class OnuCapabilitiesServiceImpl implements OnuCapabilitiesService {
	@Inject
	private ConfigurationService configSvc;
	@Inject
	private TopoCacheService topoSvc;
	@Inject
	private DBAccessService dbSvc;
	@Inject
	private SNMPService snmpSvc;
	/**
	 * Per-IP map from "slot.port.onuId" to the raw capability value; three methods build this key
	 * and must build it identically or lookups miss. It is filled lazily, has no eviction, and
	 * loses entries only through removeCapabilityToONU.
	 */
	private final Map<String, Map<String, String>> cache = new HashMap<String, Map<String, String>>();

	private static final String ZEROCAP = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
	/**
	 * Compared case-insensitively against the raw value in getCapabilityBitmap; on a match ZEROCAP
	 * is used as the bitmap instead of hex conversion.
	 */
	private static final String VERY_OLD = "NULL";
	private static final String SLOTNO = "SLOTNO";
	private static final String PORTNO = "PORTNO";
	private static final String LOGICALNO = "LOGICALNO";
	private static final char BIT_TRUE = '1';

	@Override
	public boolean hasCapability(int capabilityCode, String ip, String slot, String port, String onuId) throws ConfigurationException {
		// An ONU id of "-1" answers true for every capability without touching the cache, the
		// database or the agent.
		if(onuId.equals("-1")){
			return true;
		}
		boolean hasCapability = false;
		String bitmap = getCapabilityBitmap(ip, slot, port, onuId);
		// The length check makes codes past the end of the bitmap answer false rather than throw;
		// an IP missing from the topology yields "", so every code answers false.
		if (capabilityCode < bitmap.length() && bitmap.charAt(capabilityCode) == BIT_TRUE) {
			hasCapability = true;
		}
		return hasCapability;
	}

	@Override
	public boolean isEmpty(String ip, String slot, String port, String onuId) throws ConfigurationException {
		boolean hasCapability = false;
		String bitmap = getCapabilityBitmap(ip, slot, port, onuId);
		// True when the bitmap holds no '1' at all, which includes the "" bitmap returned for an
		// IP unknown to the topology.
		if (bitmap.contains(String.valueOf(BIT_TRUE))) {
			hasCapability = true;
		}
		return !hasCapability;
	}

	/**
	 * Resolves the bitmap in order: cache hit, bulk load of stored rows for Fiberlink devices,
	 * then a live SNMP read; returns "" when the topology has no properties for the IP.
	 */
	private String getCapabilityBitmap(String ip, String slot, String port, String onuId) throws ConfigurationException {
		Properties props = topoSvc.get(ip);
		String bitmap = "";

		if (props == null) {
			return "";
		}

		String capabilities = null;

		String index = slot + "." + port + "." + onuId;
		Map<String, String> onus = cache.get(ip);
		
		if(onus != null && onus.containsKey(index)){
			capabilities = onus.get(index);
		}else{
			// Only devices whose description contains "Fiberlink" get the bulk database load;
			// others go straight to the agent on a cache miss. After the load the index may still
			// be absent, leaving capabilities null for the agent step.
			if (props.getProperty("description").contains("Fiberlink")) {
				fillCacheByIp(ip);
				capabilities = cache.get(ip).get(index);
			}
		}
		
		// Query agent
		if (capabilities == null) {
			capabilities = updateAndGetCapabilityToONUFromAgent(ip, slot, port, onuId);
		}

		if (capabilities != null) {
			// Process response
			if (capabilities.equalsIgnoreCase(VERY_OLD)) {
				bitmap = ZEROCAP;
			} else {
				try {
					// Spaces are stripped first, so a value such as "0A FF" reaches the converter
					// as "0AFF".
					bitmap = InterfaceUtils.convertHexToBin(capabilities.replaceAll("\\ ", ""));
				} catch (Exception e) {
					// A value that fails to convert is re-read from the agent, which also
					// overwrites the stored row and the cache entry, and converted again; a second
					// failure propagates to the caller.
					capabilities = updateAndGetCapabilityToONUFromAgent(ip, slot, port, onuId);
					bitmap = InterfaceUtils.convertHexToBin(capabilities.replaceAll("\\ ", ""));
				}
			}
		}

		return bitmap;
	}

	/**
	 * Reads the ONU's capability value with one SNMP get on the OID base plus the
	 * "slot.port.onuId" index, persists it as a GPONOnuCapabilitiesCfg and caches it; only the
	 * first element of the response is used. SNMP failures surface as
	 * EquipmentConfigurationException and nothing is stored or cached.
	 */
	@Override
	public String updateAndGetCapabilityToONUFromAgent(String ip, String slot, String port, String onuId) throws ConfigurationException{
		GPONOnuCapabilitiesCfg cfg = new GPONOnuCapabilitiesCfg();
		String index = slot + "." + port + "." + onuId;
		String[] arr;

		// Query agent
		try {
			arr = snmpSvc.get(ip, new String[] { ".1.3.6.1.4.1.3893.801.1.1.4." + index });
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}

		cfg.setIp(ip);
		cfg.setPortNo(port);
		cfg.setSlotNo(slot);
		cfg.setLogicalPortNo(onuId);
		cfg.setPkOnuCapabilities(arr[0]);
		dbSvc.saveOrUpdate(cfg);
		// Creates the IP's inner map on first use, since this method can run before any bulk load
		// for the IP.
		if (cache.get(ip) == null){
			cache.put(ip, new HashMap<String, String>());
		}
		cache.get(ip).put(index,cfg.getPkOnuCapabilities());
		return cfg.getPkOnuCapabilities();
	}

	/**
	 * The index must be "slot.port.onuId"; with fewer than three dot-separated parts the split
	 * array is too short and an ArrayIndexOutOfBoundsException is thrown before anything is
	 * removed.
	 */
	public void removeCapabilityToONU(String ip, String index) throws ConfigurationException {
		String[] indexSplit = index.split("\\.");
		Properties onuIndex = new Properties();
		onuIndex.put(SLOTNO, indexSplit[0]);
		onuIndex.put(PORTNO, indexSplit[1]);
		onuIndex.put(LOGICALNO, indexSplit[2]);

		List<GPONOnuCapabilitiesCfg> cfg = configSvc.get(GPONOnuCapabilitiesCfg.class, ip, onuIndex);
		// Only the first matching stored row is removed; an ONU with no stored row still has its
		// cache entry dropped.
		if(!cfg.isEmpty()){
			dbSvc.removeObject(cfg.get(0));
		}
		if(cache.containsKey(ip)){
			cache.get(ip).remove(index);
		}
	}

	/**
	 * Copies every stored capability row for the IP into the cache, overwriting entries with the
	 * same key and keeping entries the store lacks.
	 */
	private void fillCacheByIp(String ip) throws ConfigurationException{
		if (cache.get(ip) == null){
			cache.put(ip, new HashMap<String, String>());
		}
		List<GPONOnuCapabilitiesCfg> cfgs = configSvc.getAll(GPONOnuCapabilitiesCfg.class, ip);
		for(GPONOnuCapabilitiesCfg onuCap : cfgs){
			cache.get(ip).put(onuCap.getSlotNo()+"."+onuCap.getPortNo()+"."+onuCap.getLogicalPortNo(), onuCap.getPkOnuCapabilities());
		}
	}

}
