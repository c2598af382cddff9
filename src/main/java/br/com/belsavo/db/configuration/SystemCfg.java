/*
 * Maps objects of the standard MIB-II system group, .1.3.6.1.2.1.1.1.0 through .7.0, to a single
 * scalar JPA row in pkcfgsystem. Description, object ID, uptime and services are readOnly on
 * @Snmp. Contact, name and location are writable, and each carries an @Accounting entry under
 * category_olt. Field names differ from the accessor names, so getDescription reads pkdescription
 * and getName reads pkname22.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="pkcfgsystem")
@SnmpTable(oid=".1.3.6.1.2.1.1.1", type="SCALAR")
public class SystemCfg extends Configuration {

	private static final long serialVersionUID = 3768958850579919530L;
	
	/**
	 * Each column is named explicitly, so the pk-prefixed field names never reach the table
	 * schema.
	 */
	@Column(name="DESCRIPTION")
	@Snmp(oid=".1.3.6.1.2.1.1.1.0", readOnly=true)
	private String pkdescription;
	
	@Column(name="OBJECTID")
	@Snmp(oid=".1.3.6.1.2.1.1.2.0", readOnly=true)
	private String pkobjectID;
	
	@Column(name="SYSUPTIME")
	@Snmp(oid=".1.3.6.1.2.1.1.3.0", readOnly=true)
	private String sysUpTime;
	
	@Column(name="CONTACT")
	@Accounting(category="category_olt", operation="op_update_contact")
	@Snmp(oid=".1.3.6.1.2.1.1.4.0")
	private String pkcontact;
	
	/**
	 * Exposed through getName and setName rather than under the field name pkname22.
	 */
	@Column(name="NAME")
    @Snmp(oid=".1.3.6.1.2.1.1.5.0")
    @Accounting(category="category_olt", operation="op_update_name")
    private String pkname22;
	
	@Column(name="LOCATION")
    @Snmp(oid=".1.3.6.1.2.1.1.6.0")
    @Accounting(category="category_olt", operation="op_update_location")
    private String pklocation;
	
	@Column(name="SERVICES")
	@Snmp(oid=".1.3.6.1.2.1.1.7.0", readOnly=true)
	private String pkservices;

	public String getDescription() {
		return pkdescription;
	}

	public void setDescription(String description) {
		this.pkdescription = description;
	}

	public String getObjectID() {
		return pkobjectID;
	}

	public void setObjectID(String objectID) {
		this.pkobjectID = objectID;
	}

	public String getSysUpTime() {
		return sysUpTime;
	}

	public void setSysUpTime(String sysUpTime) {
		this.sysUpTime = sysUpTime;
	}

	public String getContact() {
		return pkcontact;
	}

	public void setContact(String contact) {
		this.pkcontact = contact;
	}

	public String getName() {
		return pkname22;
	}

	public void setName(String name) {
		this.pkname22 = name;
	}

	public String getLocation() {
		return pklocation;
	}

	public void setLocation(String location) {
		this.pklocation = location;
	}

	public String getServices() {
		return pkservices;
	}

	public void setServices(String services) {
		this.pkservices = services;
	}
	
}
