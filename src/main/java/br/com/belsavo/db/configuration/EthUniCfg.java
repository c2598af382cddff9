/*
 * Maps the ONU Ethernet UNI table to pkcfggponethuni, one row per physical port of an ONU. Four
 * @Id fields make up both the JPA identity and the SNMP row index in positions 1 to 4, so slot,
 * PON port, ONU id and physical port together name one UNI. The other fields point the port at
 * profiles by index (Ethernet UNI, VLAN translation, multicast operation, static multicast groups)
 * and hold a loopback GEM port, all as strings. Only indConfiguration is flagged readOnly.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An Ethernet UNI port of an ONU, indexed by slot, port, ONU id and physical port.
 */
@Entity
@Table(name = "pkcfggponethuni")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.1.7.1")
public class EthUniCfg extends Configuration {

	private static final long serialVersionUID = 1L;

	/**
	 * With a four-part index, the instance OID appends all four values in position order; slot 1,
	 * port 2, ONU 3 and physical port 1 give the suffix .1.2.3.1.
	 */
	@Id
	@Column(name = "SLOTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.7.1.1", index = true, position = 1)
	private String slotNo;

	@Id
	@Column(name = "PORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.7.1.2", index = true, position = 2)
	private String portNo;

	/**
	 * Column LOGPORTNO and field logicalPortNo hold the ONU id, the same index as logicalPortNo in
	 * GPONOnuCfg.
	 */
	@Id
	@Column(name = "LOGPORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.7.1.3", index = true, position = 3)
	private String logicalPortNo;

	@Id
	@Column(name = "PHYPORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.7.1.4", index = true, position = 4)
	private String physicalPortNo;

	/**
	 * The column arcs are declared out of numeric order (.10, .18, .7, .8, .9, .13), so finding a
	 * column by arc means reading each annotation rather than following the field order.
	 */
	@Column(name = "ETHERNETUNIPROFILEINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.7.1.10")
	private String ethernetUNIProfileIndex;

	@Column(name = "LOOPBACKGEMPORT")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.7.1.18")
	private String loopbackGemPort;

	/**
	 * The profile references are only index values; nothing here checks that the named profile
	 * exists.
	 */
	@Column(name = "ONUVLANTRANSLATIONPROFILEINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.7.1.7")
	private String onuVLANTranslationProfileIndex;

	@Column(name = "ONUMULTICASTOPERATIONPROFILEINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.7.1.8")
	private String onuMulticastOperationProfileIndex;

	@Column(name = "ONUSTATICMULTICASTGROUPSPROFILEINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.7.1.9")
	private String onuStaticMulticastGroupsProfileIndex;

	@Column(name = "INDCONFIGURATION")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.7.1.13", readOnly = true)
	private String indConfiguration;

	public String getSlotNo() {
		return slotNo;
	}

	public void setSlotNo(String slotNo) {
		this.slotNo = slotNo;
	}

	public String getPortNo() {
		return portNo;
	}

	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}

	public String getLogicalPortNo() {
		return logicalPortNo;
	}

	public void setLogicalPortNo(String logicalPortNo) {
		this.logicalPortNo = logicalPortNo;
	}

	public String getPhysicalPortNo() {
		return physicalPortNo;
	}

	public void setPhysicalPortNo(String physicalPortNo) {
		this.physicalPortNo = physicalPortNo;
	}

	public String getEthernetUNIProfileIndex() {
		return ethernetUNIProfileIndex;
	}

	public void setEthernetUNIProfileIndex(String ethernetUNIProfileIndex) {
		this.ethernetUNIProfileIndex = ethernetUNIProfileIndex;
	}

	public String getLoopbackGemPort() {
		return loopbackGemPort;
	}

	public void setLoopbackGemPort(String loopbackGemPort) {
		this.loopbackGemPort = loopbackGemPort;
	}

	public String getOnuVLANTranslationProfileIndex() {
		return onuVLANTranslationProfileIndex;
	}

	public void setOnuVLANTranslationProfileIndex(String onuVLANTranslationProfileIndex) {
		this.onuVLANTranslationProfileIndex = onuVLANTranslationProfileIndex;
	}

	public String getOnuMulticastOperationProfileIndex() {
		return onuMulticastOperationProfileIndex;
	}

	public void setOnuMulticastOperationProfileIndex(String onuMulticastOperationProfileIndex) {
		this.onuMulticastOperationProfileIndex = onuMulticastOperationProfileIndex;
	}

	public String getOnuStaticMulticastGroupsProfileIndex() {
		return onuStaticMulticastGroupsProfileIndex;
	}

	public void setOnuStaticMulticastGroupsProfileIndex(String onuStaticMulticastGroupsProfileIndex) {
		this.onuStaticMulticastGroupsProfileIndex = onuStaticMulticastGroupsProfileIndex;
	}

	public String getIndConfiguration() {
		return indConfiguration;
	}

	public void setIndConfiguration(String indConfiguration) {
		this.indConfiguration = indConfiguration;
	}
}
