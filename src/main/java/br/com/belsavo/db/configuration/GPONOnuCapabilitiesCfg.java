/*
 * Stores per-ONU capability text keyed by slot, port and logical port in pkcfggpononucapabilities.
 * The same three fields are flagged as SNMP index parts in position order. The capability value is
 * read-only on the SNMP side and sized to 800 characters in the column. All accessors copy values
 * unchanged.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfggpononucapabilities")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.801.1.1")
public class GPONOnuCapabilitiesCfg extends Configuration{

	private static final long serialVersionUID = 3768958850579919530L;

	@Id
	@Column(name = "SLOTNO")
	@Snmp(oid = ".1.3.6.1.4.1.3893.801.1.1.1", index = true, position = 1)
	private String slotNo;

	@Id
	@Column(name = "PORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.3893.801.1.1.2", index = true, position = 2)
	private String portNo;

	/**
	 * Persisted as LOGICALNO although the field is logicalPortNo.
	 */
	@Id
	@Column(name = "LOGICALNO")
	@Snmp(oid = ".1.3.6.1.4.1.3893.801.1.1.3", index = true, position = 3)
	private String logicalPortNo;

	@Column(name = "CAPABILITIES", length = 800)
	@Snmp(oid = ".1.3.6.1.4.1.3893.801.1.1.4", readOnly = true)
	private String pkOnuCapabilities;

	//----- G E T T E R S /  S E T T E R S ------//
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

	public String getPkOnuCapabilities() {
		return pkOnuCapabilities;
	}

	public void setPkOnuCapabilities(String pkOnuCapabilities) {
		this.pkOnuCapabilities = pkOnuCapabilities;
	}

}
