/*
 * Tells whether a device has a numbered capability by reading a hex capability string from its
 * stored OLT capabilities row and testing one bit. The string is kept per IP in an in-memory map
 * until removeFromCapabilityCache drops it. A device unknown to the topology cache is always
 * reported as lacking the capability.
 */
package br.com.belsavo.service.neconfiguration.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.configuration.GPONOltCapabilitiesCfg;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.topo.impl.TopoCacheService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

/**
 * @see NECapabilitiesService 
 */
public class NECapabilitiesServiceImpl implements NECapabilitiesService 
{
	
	@Inject private ConfigurationService 	configSvc;
	@Inject private TopoCacheService		topoSvc; 
	
	/** Cache hex capabilities value */
	private Map<String, String> cache = new HashMap<String, String>();

	@Override
	public boolean hasCapability(int capabilityCode, String ip) throws ConfigurationException 
	{
		String capabilities = null;
		
		Properties p = topoSvc.get(ip); 
		// This check runs before the cache lookup, so a device missing from topology reports false
		// even when its capabilities are cached.
		if(p == null) return false;
		
		if (cache.containsKey(ip)) 
		{
			capabilities = cache.get(ip);
		}
		else if(p.getProperty("description").contains("Fiberlink"))
		{
			// Only devices whose topology description contains the tested text are loaded from the
			// database; others without a cache entry end in false. An empty result is not cached,
			// so the next call queries again.
			List<GPONOltCapabilitiesCfg> c = configSvc.getAll(
					GPONOltCapabilitiesCfg.class, ip);
			
			// get capabilities as hexadecimal
			// convert to binary
			// check for bit value at index 'capabilityCode'
			
			if(c.isEmpty()) return false;
			
			capabilities = c.get(0).getCapabilities();
			
			cache.put(ip, capabilities);
		}
		
		if(capabilities != null)
		{
		
			// Spaces are stripped before conversion, and the bit is read from the left of the
			// binary string. For example, with "1010", code 2 gives '1' and true, code 1 gives
			// false, and code 4 is past the end and gives false.
			String ret = InterfaceUtils.convertHexToBin(capabilities.replaceAll("\\ ", ""));
			
			if(! (capabilityCode < ret.length()) )
			{
				return false;
			}
			else
			{
				char c = ret.charAt(capabilityCode);
				
				if(c == '1')
				{	
					return true;
				}
			}
		
		
		}
		
		return false;
		
	}
	
	public void removeFromCapabilityCache(String ip){
		cache.remove(ip);
	}
	
}
