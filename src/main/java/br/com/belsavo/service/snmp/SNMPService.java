/*
 * Declares the SNMP operations the configuration strategies call against a device given by IP:
 * single and multi-OID reads, subtree reads returned as OID-keyed Properties, bulk reads and
 * writes taken from Properties, with failures raised as AcessSnmpException.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;

import java.util.List;
import java.util.Properties;

public interface SNMPService {
	public Properties getSubTree(String ip, String oid) throws AcessSnmpException ;
	public Properties getSubTree(String ip, String oid, int maxPdu) throws AcessSnmpException ;
	/**
	 * The ACL strategies pass the table OID, the first non-index column OID and every non-index
	 * column OID here, and read the result keyed by full instance OID.
	 */
	public Properties getFastSubTree(String ip, String startOid, String matchOid, String[] usedOids) throws AcessSnmpException ;
	public String get(String ip, String oid) throws AcessSnmpException ;
	public String[] get(String ip, String[] oids) throws AcessSnmpException ;
	public List<ValuesSnmp> getBulk(String ip, String[] oids);
	public void set(String ip, Properties values) throws AcessSnmpException ;
	public void set(String ip, Properties values, String[] equip_config) throws AcessSnmpException ;
	public String[] get(String hostname,String bin,String direction,int timeout,String community,String[] opcao) throws AcessSnmpException;
	public List<String> getVar(String rst,String oid1,String oid2,int oid3,String oid4,String[] oid5) throws AcessSnmpException;
	public String[] getNext(String rst,String oid1,String oid2,int oid3,String oid4,String oid5) throws AcessSnmpException;
}
