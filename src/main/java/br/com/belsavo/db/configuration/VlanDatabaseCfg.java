/*
 * Maps a scalar group of VLAN tag bitmaps to a single JPA row in pkcfgvlandatabase, with one
 * string column per bitmap. Each setter passes its input through VlanServiceUtils.formatBitMap
 * before storing it. A getter therefore returns the formatted form, not the raw value that was
 * given to the setter. Each bitmap's OID appears twice, once on the field and again on its setter,
 * and the two copies carry the same value for each bitmap.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.utils.VlanServiceUtils;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="pkcfgvlandatabase")
@SnmpTable(oid=".1.3.6.1.4.1.3893.1.24.1", type="SCALAR")
public class VlanDatabaseCfg extends Configuration {

	private static final long serialVersionUID = 9028774010505618600L;

	/**
	 * Every bitmap column allows 1535 characters, well above JPA's default of 255, and the string
	 * stored after formatBitMap must stay within that limit.
	 */
	@Column(name="VLANTAGBITMAP",length=1535)
    @Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.1.0")
	private String bitMap;

	@Column(name="VLANTAGREGULARBITMAP",length=1535)
    @Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.2.0")
    private String regularBitMap;
	
	@Column(name="VLANTAGL2TRANSBITMAP",length=1535)
    @Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.3.0")
	private String l2TransBitMap;
	
	@Column(name="VLANTAGISOLATEDBITMAP",length=1535)
    @Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.4.0")
	private String isolatedBitMap;
	
	@Column(name="VLANTAGTPID8100BITMAP",length=1535)
    @Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.5.0")
	private String tpid8100BitMap;
	
	@Column(name="VLANTAGTPID88A8BITMAP",length=1535)
    @Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.6.0")
	private String tpid88a8BitMap;
	
	@Column(name="VLANTAGTPID9100BITMAP",length=1535)
    @Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.7.0")
	private String tpid9100BitMap;

	public String getBitMap() {
		return bitMap;
	}

	@Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.1.0")
	public void setBitMap(String bitMap) {
		
		// Formatting happens only on write. The getter returns the stored string untouched, so
		// repeated reads agree with each other.
		this.bitMap = VlanServiceUtils.formatBitMap(bitMap);
	}

	public String getRegularBitMap() {
		return regularBitMap;
	}

	@Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.2.0")
	public void setRegularBitMap(String regularBitMap) {
		
		this.regularBitMap = VlanServiceUtils.formatBitMap(regularBitMap);
	}

	public String getL2TransBitMap() {
		return l2TransBitMap;
	}

	@Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.3.0")
	public void setL2TransBitMap(String l2TransBitMap) {
		
		this.l2TransBitMap = VlanServiceUtils.formatBitMap(l2TransBitMap);
	}

	public String getIsolatedBitMap() {
		return isolatedBitMap;
	}

	@Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.4.0")
	public void setIsolatedBitMap(String isolatedBitMap) {
		
		this.isolatedBitMap = VlanServiceUtils.formatBitMap(isolatedBitMap);
	}

	public String getTpid8100BitMap() {
		return tpid8100BitMap;
	}

	@Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.5.0")
	public void setTpid8100BitMap(String tpid8100BitMap) {
		
		this.tpid8100BitMap = VlanServiceUtils.formatBitMap(tpid8100BitMap);
	}

	public String getTpid88a8BitMap() {
		return tpid88a8BitMap;
	}

	@Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.6.0")
	public void setTpid88a8BitMap(String tpid88a8BitMap) {
		
		this.tpid88a8BitMap = VlanServiceUtils.formatBitMap(tpid88a8BitMap);
	}

	public String getTpid9100BitMap() {
		return tpid9100BitMap;
	}

	@Snmp(oid=".1.3.6.1.4.1.3893.1.24.1.7.0")
	public void setTpid9100BitMap(String tpid9100BitMap) {
		
		// Follows the same pattern as the other six setters: the value is formatted before it is
		// stored. Adding a new bitmap means repeating the field and setter @Snmp OIDs and the
		// formatBitMap call.
		this.tpid9100BitMap = VlanServiceUtils.formatBitMap(tpid9100BitMap);
	}

}
