/*
 * Declares SNMP reads and writes, each in two forms: one addresses the target by an OID and a host
 * string, the other by an NE object. Reads return results in a SortedMap keyed by string, and
 * writes take the values to set as Properties.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

import java.util.Properties;
import java.util.SortedMap;

public interface MibBrowserService {
	
	public static final String FLAG_SNMP = "!$flag$!";
	
	public SortedMap<String, Object> getValuesSNMP(String oid,String host) throws AcessSnmpException, ConfigurationException;
	
	public void setValueSNMP(String oid, Properties sint) throws ConfigurationException, AcessSnmpException;
	
	public SortedMap<String, Object> getValuesSNMP(NE ne,String oid) throws ConfigurationException, AcessSnmpException;
	
	public void setValueSNMP(NE ne, Properties sint) throws ConfigurationException, AcessSnmpException;

}
