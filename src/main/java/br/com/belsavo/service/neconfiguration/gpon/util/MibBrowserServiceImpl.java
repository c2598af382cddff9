/*
 * Reads an SNMP OID subtree for a device and returns it as a map sorted by
 * MibModuleComparatorStringOid, and writes property sets back through SNMPService. The IP-based
 * read first checks the cached topology entry for that IP and goes on only when its commProtocol
 * is SNMP; the NE-based read skips that check. Both reads strip spaces from every subtree value.
 * When the subtree is empty, both fall back to a single get whose value is given a marker suffix.
 */
package br.com.belsavo.service.neconfiguration.gpon.util;

import br.com.belsavo.ComponentsGraphics.MibModuleComparatorStringOid;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.MibBrowserService;

import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * This class is responsible for generic SNMP gets and sets.
 * 
 */
public class MibBrowserServiceImpl implements MibBrowserService {

	@Inject
	private ConfigurationService cfgSvc;
	
	@Inject
	private AuthAuditService auditSvc;
	
	@Inject
	private SNMPService snmpSvc;
	
	@Inject
	private TopoCacheService topoSvc;
	
	@Inject
	private DBAccessService dbSvc;

	/**
	 * This implementation of getValuesSNMP looks in NE configuration if it is
	 * SNMP configured and if it is, query the oid branch
	 * 
	 * @param ip
	 * @param oid
	 * @throws ConfigurationException 
	 * @throws AcessSnmpException 
	 */
	public SortedMap<String, Object> getValuesSNMP(String ip, String oid)throws AcessSnmpException, ConfigurationException {		
		Properties p = topoSvc.get(ip);

		
		// A missing topology entry, or any protocol other than "SNMP", ends in the
		// ConfigurationException below before any SNMP request is made.
		if(p != null && "SNMP".equals(p.getProperty("commProtocol"))){
			Properties values = new Properties();
			values = snmpSvc.getSubTree(ip, oid);
			
			for(Map.Entry<Object, Object> entry : values.entrySet()) {
				// Spaces are removed in place on the returned Properties before sorting, so a
				// value such as "00 1A" comes out as "001A".
				entry.setValue(entry.getValue().toString().replaceAll(" ", ""));
			}
			
			if(values.isEmpty()){
				 // No subtree under the oid: get its value directly and flag it
				 String fullOidValue = snmpSvc.get(ip, oid);
				 // If the direct get also yields null, the map is returned empty and nothing is
				 // marked.
				 if(fullOidValue != null){
					 // The "!$flag$!" suffix marks a value obtained by the direct get rather than
					 // the subtree walk. This value does not go through the space removal above.
					 values.put(oid, fullOidValue + "!$flag$!");
				 }
			}

			// Keys are turned into strings and ordered by the OID comparator. Properties iteration
			// order is not meaningful, so this sort alone gives the result its order.
			SortedMap<String, Object> sortMap = new TreeMap<String, Object>(new MibModuleComparatorStringOid());
			
			Set<Map.Entry<Object, Object>> set = values.entrySet();
			for(Map.Entry<Object, Object> entry : set) {
				sortMap.put(entry.getKey().toString(),  entry.getValue());
			}
			
			return sortMap;
			
			
		}else{
			throw new ConfigurationException("Equipment is invalid or cannot be accessed through SNMP protocol.");
		}
		
	}

	
	/**
	 * Both setters pass the properties straight to SNMPService, without the topology check that
	 * the IP-based read performs.
	 */
	public void setValueSNMP(String ip, Properties values) throws ConfigurationException, AcessSnmpException {

		snmpSvc.set(ip, values);

	}

	
	public void setValueSNMP(NE ne, Properties values) throws ConfigurationException, AcessSnmpException {

		snmpSvc.set(ne.getIp(), values);

	}

	
	/**
	 * Follows the same steps as the IP-based read but without the commProtocol check, querying
	 * ne.getIp() directly.
	 */
	public SortedMap<String, Object> getValuesSNMP(NE ne, String oid)throws AcessSnmpException, ConfigurationException {
		

			Properties values = new Properties();
			values = snmpSvc.getSubTree(ne.getIp(), oid);
			
			for(Map.Entry<Object, Object> entry : values.entrySet()) {
				entry.setValue(entry.getValue().toString().replaceAll(" ", ""));
			}
			
			if(values.isEmpty()){
				 // No subtree under the oid: get its value directly and flag it
				 String fullOidValue = snmpSvc.get(ne.getIp(), oid);
				 if(fullOidValue != null){
					 values.put(oid, fullOidValue + "!$flag$!");
				 }
			}

			SortedMap<String, Object> sortMap = new TreeMap<String, Object>(new MibModuleComparatorStringOid());
			
			Set<Map.Entry<Object, Object>> set = values.entrySet();
			for(Map.Entry<Object, Object> entry : set) {
				sortMap.put(entry.getKey().toString(),  entry.getValue());
			}
			
			return sortMap;
				
	}

}
