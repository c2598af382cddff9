/*
 * Holds one capability value, mapped to the CAPABILITIES column of pkcfggponoltcapabilities and to
 * a read-only @Snmp oid under a table declared with type SCALAR.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfggponoltcapabilities")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.800.1", type = "SCALAR")
public class GPONOltCapabilitiesCfg extends Configuration{

	private static final long serialVersionUID = 3768958850579919530L;

	/**
	 * The accessors use the name capabilities while the field is pkCapabilities. The length of 800
	 * sets the column size when JPA generates the schema.
	 */
	@Column(name = "CAPABILITIES", length = 800)
	@Snmp(oid = ".1.3.6.1.4.1.3893.800.1.0", readOnly = true)
	private String pkCapabilities;

	//----- G E T T E R S /  S E T T E R S ------//
	public String getCapabilities() {
		return pkCapabilities;
	}

	public void setCapabilities(String capabilities) {
		this.pkCapabilities = capabilities;
	}
}
