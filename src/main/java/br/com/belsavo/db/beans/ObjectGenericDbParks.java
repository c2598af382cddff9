/*
 * Shared string constants and a by-name field access contract for database beans. Fields declared
 * in an interface are implicitly public, static and final, so each value here is a compile-time
 * constant reachable through the interface name or through any implementer. Implementers store a
 * value under a field name with setValueField and read it back with getValueField.
 */
package br.com.belsavo.db.beans;

public interface ObjectGenericDbParks {
	public String TYPE_MIB_SCALE = "SCALE";
	
	public String TYPE_MIB_TABLE = "TABLE";
	
	public String SYSOID_BEAN_NT_PERFORMANCE = ".1.3.6.1.4.1.3893.4.2.1.1";
	
	public String SYSOID_BEAN_STATS_ENTRY = ".1.3.6.1.4.1.3893.4.23.1.1";
	
	public String SYSOID_BEAN_STATS_CONFIG_ENTRY = ".1.3.6.1.4.1.3893.4.23.2.1";
	
	public String SYSOID_BEAN_VLAN_MAPPING_SWITCH = ".1.3.6.1.4.1.3893.1.8.5.1.1";
	
	public String SYSOID_BEAN_VLAN_MODE_DOT1Q = ".1.3.6.1.4.1.3893.1.8.7.2.1";
	
	public String SYSOID_BEAN_VLAN_MODE_OPERATION = ".1.3.6.1.4.1.3893.1.8.6.1.1";
	
	public String SYSOID_BEAN_VLAN_MAPPING_MAC_PROTOCOL = ".1.3.6.1.4.1.3893.1.8.4.1.1";
	
	public String SYSOID_BEAN_GPON_PROTECTION = ".1.3.6.1.4.1.6771.10.1.14.1";
	
	public String SYSOID_BEAN_ONU_UPGRADE_TASK = ".1.3.6.1.4.1.6771.10.2.17.1";
	
	public String SYSOID_BEAN_ONU_UPGRADE_HW_TYPE = ".1.3.6.1.4.1.6771.10.2.18.1";
	
	public String SYSOID_BEAN_PON_LINK_PM = ".1.3.6.1.4.1.6771.10.4.1.1";
	
	public String SYSOID_BEAN_GEM_PORT_PM = ".1.3.6.1.4.1.6771.10.4.5.1";
	
	public String SYSOID_BEAN_ETH_PORT_PM = ".1.3.6.1.4.1.6771.10.4.3.1";
	
	public String SYSOID_BEAN_RSTP = ".1.3.6.1.4.1.3893.1.12.1";
	
	public String SYSOID_BEAN_RSTP_IF_TABLE = ".1.3.6.1.4.1.3893.1.12.2.1";
	
	public String SYSOID_BEAN_CFM_MMD = ".1.3.6.1.4.1.3893.1.18.1.1.2.1";
	
	public String SYSOID_BEAN_CFM_MMA = ".1.3.6.1.4.1.3893.1.18.1.2.2.1";
	
	public String SYSOID_BEAN_CFM_MMP = ".1.3.6.1.4.1.3893.1.18.1.3.2.1";
			
	/**
	 * Both methods declare Exception, so every caller must catch or rethrow it.
	 */
	public void setValueField(String field, Object value) throws Exception ;
	
	public Object getValueField(String key) throws Exception ;
}
