/*
 * Maps one row of a flash file-system operation table to a JPA entity stored in
 * pkcfgflashfsoperation and to an SNMP table declared by @SnmpTable. Each field carries both its
 * database column and its @Snmp oid. The class only holds state: plain getters and setters move
 * values in and out without conversion, so whatever a caller sets is what gets persisted under
 * that column. dataIndex is the only @Id and the only field flagged as an SNMP index.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgflashfsoperation")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.7.1.1")
public class FlashFSOperationCfg extends Configuration {
	
	@Id
	@Column(name = "DATAINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.1", index = true)
	private String dataIndex;
	
	@Column(name = "FOCURRENTFIRMWARE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.7.1.1.1", readOnly = true)
	private String currentFirmware;
	
	@Column(name = "FOCURRENTCONFIGURATION")
	@Snmp(oid = ".1.3.6.1.4.1.3893.7.1.1.2", readOnly = true)
	private String currentConfiguration;
	
	@Column(name = "FOSELECTFIRMWARE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.7.1.1.3")
	private String selectFirmware;
	
	@Column(name = "FODELETEFIRMWARE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.7.1.1.4")
	private String deleteFirmware;
	
	@Column(name = "FOSELECTCONFIGURATION")
	@Snmp(oid = ".1.3.6.1.4.1.3893.7.1.1.5")
	private String selectConfiguration;
	
	@Column(name = "FODELETECONFIGURATION")
	@Snmp(oid = ".1.3.6.1.4.1.3893.7.1.1.6")
	private String deleteConfiguration;

	public String getDataIndex() {
		return dataIndex;
	}

	public void setDataIndex(String dataIndex) {
		this.dataIndex = dataIndex;
	}

	public String getCurrentFirmware() {
		return currentFirmware;
	}

	public void setCurrentFirmware(String currentFirmware) {
		this.currentFirmware = currentFirmware;
	}

	public String getCurrentConfiguration() {
		return currentConfiguration;
	}

	public void setCurrentConfiguration(String currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	public String getSelectFirmware() {
		return selectFirmware;
	}

	public void setSelectFirmware(String selectFirmware) {
		this.selectFirmware = selectFirmware;
	}

	public String getDeleteFirmware() {
		return deleteFirmware;
	}

	public void setDeleteFirmware(String deleteFirmware) {
		this.deleteFirmware = deleteFirmware;
	}

	public String getSelectConfiguration() {
		return selectConfiguration;
	}

	public void setSelectConfiguration(String selectConfiguration) {
		this.selectConfiguration = selectConfiguration;
	}

	public String getDeleteConfiguration() {
		return deleteConfiguration;
	}

	public void setDeleteConfiguration(String deleteConfiguration) {
		this.deleteConfiguration = deleteConfiguration;
	}
	
}
