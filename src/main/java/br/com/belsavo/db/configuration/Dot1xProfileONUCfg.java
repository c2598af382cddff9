/*
 * Maps the profile assignment for one slot, port and logical port between an SNMP table and the
 * pkcfgdot1xprofileonu database table. Slot, port and logical port form a three-part key, declared
 * both as @Id fields and as SNMP index parts 1 to 3 in that order. The remaining columns hold the
 * chosen profile index, a port bitmap and a port security profile index, all writable text.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="pkcfgdot1xprofileonu")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.23.6.1.1")
public class Dot1xProfileONUCfg extends Configuration {

	private static final long serialVersionUID = -8276539334770225165L;
	
	@Id
	@Column(name = "ONUDOT1XSLOT")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.1.1.1", index = true , position = 1)
	private String onuDot1xSlotNo;
	@Id
	@Column(name = "ONUDOT1XPORT")	
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.1.1.2", index = true , position = 2)
	private String onuDot1xPortNo;
	@Id
	@Column(name = "ONUDOT1XLOGICALPORT")	
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.1.1.3", index = true , position = 3)
	private String onuDot1xLogicalPortNo;
	/**
	 * These profile indexes refer to other rows by value only; nothing in this class checks that
	 * such a profile exists.
	 */
	@Column(name = "ONUDOT1XPROFILEINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.1.1.4")
	private String onuDot1xProfileIndex;
	/**
	 * Unlike the bitmap in the Dot1Q mapping class, this bitmap is stored exactly as set, with no
	 * formatting step.
	 */
	@Column(name = "ONUDOT1XPORTBITMAP")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.1.1.5")
	private String onuDot1xPortBitmap;
	@Column(name = "ONUDOT1XPORTSECURITYPROFILEINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.1.1.6")
	private String onuPortSecurityProfileIndex;
	
	public String getOnuDot1xSlotNo() {
		return onuDot1xSlotNo;
	}
	
	public void setOnuDot1xSlotNo(String onuDot1xSlotNo) {
		this.onuDot1xSlotNo = onuDot1xSlotNo;
	}
	
	public String getOnuDot1xPortNo() {
		return onuDot1xPortNo;
	}
	
	public void setOnuDot1xPortNo(String onuDot1xPortNo) {
		this.onuDot1xPortNo = onuDot1xPortNo;
	}
	
	public String getOnuDot1xLogicalPortNo() {
		return onuDot1xLogicalPortNo;
	}
	
	public void setOnuDot1xLogicalPortNo(String onuDot1xLogicalPortNo) {
		this.onuDot1xLogicalPortNo = onuDot1xLogicalPortNo;
	}
	
	public String getOnuDot1xProfileIndex() {
		return onuDot1xProfileIndex;
	}
	
	public void setOnuDot1xProfileIndex(String onuDot1xProfileIndex) {
		this.onuDot1xProfileIndex = onuDot1xProfileIndex;
	}
	
	public String getOnuDot1xPortBitmap() {
		return onuDot1xPortBitmap;
	}
	
	public void setOnuDot1xPortBitmap(String onuDot1xPortBitmap) {
		this.onuDot1xPortBitmap = onuDot1xPortBitmap;
	}
	
	public String getOnuPortSecurityProfileIndex() {
		return onuPortSecurityProfileIndex;
	}
	
	public void setOnuPortSecurityProfileIndex(String onuPortSecurityProfileIndex) {
		this.onuPortSecurityProfileIndex = onuPortSecurityProfileIndex;
	}

	/**
	 * Builds a one-line summary of every field of this class plus the inherited ipne value after
	 * the IP::: marker; a null field appears as the text null through string concatenation.
	 */
	@Override
	public String toString() {
		return "Dot1xProfileONUCfg [onuDot1xSlotNo=" + onuDot1xSlotNo + ", onuDot1xPortNo=" + onuDot1xPortNo + ", onuDot1xLogicalPortNo=" + onuDot1xLogicalPortNo + ", onuDot1xProfileIndex=" + onuDot1xProfileIndex + ", onuDot1xPortBitmap=" + onuDot1xPortBitmap + ", onuPortSecurityProfileIndex=" + onuPortSecurityProfileIndex + "] IP:::" + ipne;
	}
	
}
