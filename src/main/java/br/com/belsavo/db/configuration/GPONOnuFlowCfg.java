/*
 * Maps a flow row, keyed by index1 and index2, to pkcfggpononuflow and to an SNMP table. Profile,
 * UNI, VLAN range, priority and virtual port settings are all held as plain strings. Callers fill
 * a row through setters, and clone returns a typed copy produced by the superclass clone.
 * rowStatus lives only on the SNMP side, since @Transient keeps it out of the table.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "pkcfggpononuflow")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.2.6.1")
public class GPONOnuFlowCfg extends Configuration implements Cloneable{
	
	private static final long serialVersionUID = 8896730009053672228L;
	
	/**
	 * index1 and index2 together form the key and the SNMP index, in position order 1 then 2.
	 */
	@Id
	@Column(name = "INDEX1")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.6.1.1", index = true, position = 1)
	private String index1;
	
	@Id
	@Column(name = "INDEX2")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.6.1.2", index = true, position = 2)
	private String index2;
	
	@Column(name = "PROFNAME")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.6.1.3")
	private String profName;
	
	@Column(name = "UNITYPE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.6.1.4")
	private String uniType;
	
	@Column(name = "UNIPORTBITMAP")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.6.1.5")
	private String uniPortBitMap;
	
	@Column(name = "UPSTREAMMAPTYPE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.6.1.6")
	private String upstreamMapType;
	
	/**
	 * vlanIDStart and vlanIDStop are independent strings. Nothing here checks that start is at
	 * most stop, or that either one is numeric.
	 */
	@Column(name = "VLANIDSTART")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.6.1.7")
	private String vlanIDStart;
	
	@Column(name = "VLANIDSTOP")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.6.1.8")
	private String vlanIDStop;
	
	@Column(name = "PRIORITYBITMAP")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.6.1.9")
	private String priorityBitMap;
	
	@Column(name = "VPNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.6.1.10")
	private String vPortNo;
	
	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.6.1.11", readCreate = true)
	private String rowStatus;
	
//-------- Setters --------------//
	public void setProfileName(String profileName) {
		// Some accessor names differ from their fields: profileName maps to profName and
		// virtualPortNo maps to vPortNo. Because @Id sits on fields, JPA uses field access, so
		// columns follow the fields, while JavaBeans-based code sees the accessor names.
		this.profName = profileName;
	}
	
	public void setUniType(String UniType) {
		this.uniType = UniType;
	}
	
	public void setUniPortBitMap(String UniPortBitMap){
		this.uniPortBitMap = UniPortBitMap;
	}
	
	public void setUpstreamMapType(String UpstreamMapType) {
		this.upstreamMapType = UpstreamMapType;
	}
	
	public void setVlanIDStart(String VlanIDStart) {
		this.vlanIDStart = VlanIDStart;
	}
	
	public void setVlanIDStop(String VlanIDStop) {
		this.vlanIDStop = VlanIDStop;
	}
	
	public void setPriorityBitMap(String PriorityBitMap) {
		this.priorityBitMap = PriorityBitMap;
	}
	
	public void setVirtualPortNo(String VirtualPortNo){
		this.vPortNo = VirtualPortNo;
	}
	
//-------- Getters --------------//
	public String getProfileName() {
		return profName; 
	}
	
	public String getUniType() {
		return uniType;
	}
	
	public String getUniPortBitMap() {
		return uniPortBitMap;
	}
	
	public String getUpstreamMapType() {
		return upstreamMapType;
	}
	
	public String getVlanIDStart() {
		return vlanIDStart;
	}
	
	public String getVlanIDStop() {
		return vlanIDStop;
	}
	
	public String getPriorityBitMap() {
		return priorityBitMap;
	}
	
	public String getVirtualPortNo() {
		return vPortNo;
	}
	
	public String getIndex1() {
		return index1;
	}

	public void setIndex1(String Index1) {
		this.index1 = Index1;
	}

	public String getIndex2() {
		return index2;
	}

	public void setIndex2(String Index2) {
		this.index2 = Index2;
	}

	/**
	 * The covariant return spares callers a cast. Implementing Cloneable is what lets Object.clone
	 * copy an instance instead of throwing CloneNotSupportedException.
	 */
	@Override
	public GPONOnuFlowCfg clone() throws CloneNotSupportedException {
		return (GPONOnuFlowCfg) super.clone();
	}
}
