/*
 * Maps one row of an SNMP mapping table onto the pkdot1qmapping database table, keyed by the tag
 * ID and interface index as both @Id columns and SNMP index parts 1 and 2. The bitmap is
 * normalised through VlanServiceUtils.formatBitMap whenever it is set, and the row status exists
 * only on the SNMP side.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.utils.VlanServiceUtils;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "pkdot1qmapping")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.24.3.1.1")
public class Dot1QMappingTableCfg extends Configuration {

	private static final long serialVersionUID = -2130639588254462793L;

	@Id
	@Column(name = "DOT1QMAPVLANTAGID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.1.1.1", index = true, position = 1)
	private String dot1QMapVlanTagID;
	@Id
	@Column(name = "DOT1QMAPIFINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.1.1.2", index = true, position = 2)
	private String dot1QMapIfIndex;
	@Column(name = "DOT1QMAPVLANBITMAP", length = 1540)
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.1.1.3")
	private String dot1QMapVlanBitMap;
	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.1.1.4", readCreate = true)
	private String rowStatus;
	
	public String getDot1QMapVlanTagID() {
		return dot1QMapVlanTagID;
	}
	public void setDot1QMapVlanTagID(String dot1qMapVlanTagID) {
		// There is no this. here, yet the field is still set, because the parameter differs in
		// case (dot1q versus dot1Q) and Java names are case-sensitive.
		dot1QMapVlanTagID = dot1qMapVlanTagID;
	}
	public String getDot1QMapIfIndex() {
		return dot1QMapIfIndex;
	}
	public void setDot1QMapIfIndex(String dot1qMapIfIndex) {
		dot1QMapIfIndex = dot1qMapIfIndex;
	}
	public String getDot1QMapVlanBitMap() {
		return dot1QMapVlanBitMap;
	}

	@Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.1.1.3")
	public void setDot1QMapVlanBitMap(String dot1qMapVlanBitMap) {
		// Whatever formatBitMap returns is what is stored and later returned by the getter, so the
		// raw value passed in is not kept.
		dot1QMapVlanBitMap = VlanServiceUtils.formatBitMap(dot1qMapVlanBitMap);
		
	}
	public String getRowStatus() {
		return rowStatus;
	}
	public void setRowStatus(String rowStatus) {
		this.rowStatus = rowStatus;
	}
}
