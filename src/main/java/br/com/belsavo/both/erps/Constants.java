/*
 * Holds the SNMP object identifiers that the ERPS context and ring code reads and writes. Some are
 * symbolic paths naming a whole table entry, used for subtree reads. The others are column-name
 * prefixes that end in a dot so a row index can be appended; for example, ContextModel.editContext
 * turns "pkErpsCtxtSystemControl." plus context 3 into "pkErpsCtxtSystemControl.3".
 */
package br.com.belsavo.both.erps;

public interface Constants {
	//OIDS
	//Context
	public static final String OID_ENTRY_CONTEXT_ENTRY        	 =".iso.org.dod.internet.private.enterprises.parks.parksFeatures.parksERPS.pkErpsContext.pkErpsContextTable.pkErpsContextEntry";
	/**
	 * Unlike the neighbouring prefixes this one is numeric and dotted, so an index appended to it
	 * yields a full numeric OID rather than a column name with a suffix.
	 */
	public static final String OID_CREATE_CONTEXT_NAME           =".1.3.6.1.4.1.3893.1.19.1.1.1.2.";
	public static final String OID_CREATE_CONTEXT_SYSTEM_CONTROL ="pkErpsCtxtSystemControl.";
	public static final String OID_CREATE_CONTEXT_MODULE_STATUS  ="pkErpsCtxtModuleStatus.";
	public static final String OID_CREATE_CONTEXT_ROW_STATUS     ="pkErpsCtxtRowStatus.";
	//Ring   
	public static final String OID_ENTRY_RING_ENTRY    	 		   =".iso.org.dod.internet.private.enterprises.parks.parksFeatures.parksERPS.pkErpsRing.pkErpsRingTable.pkErpsRingEntry";
	/**
	 * Ring column prefixes follow the same rule as the context ones: the row index goes after the
	 * trailing dot.
	 */
	public static final String OID_CREATE_RING_VLANID           ="pkErpsRingVlanId.";
	public static final String OID_CREATE_RING_NAME             ="pkErpsRingName.";
	public static final String OID_CREATE_RING_PORT1            ="pkErpsRingPort1.";
	public static final String OID_CREATE_RING_PORT2            ="pkErpsRingPort2.";
	public static final String OID_CREATE_RING_RPL_PORT         ="pkErpsRingRplPort.";
	public static final String OID_CREATE_RING_RAPS_COMPATIBLE_VERSION ="pkErpsRingRAPSCompatibleVersion.";
	public static final String OID_CREATE_RING_RPL_NEIGHBOURPORT ="pkErpsRingRplNeighbourPort.";
	public static final String OID_CREATE_RING_RPL_NEXT_NEIGHBOURPORT ="pkErpsRingRplNextNeighbourPort.";
	public static final String OID_CREATE_RING_ROW_STATUS ="pkErpsRingRowStatus.";
	public static final String OID_CREATE_RING_OPERATING_MODE ="pkErpsRingOperatingMode.";
		
}
