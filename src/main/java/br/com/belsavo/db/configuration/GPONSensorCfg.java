/*
 * Maps sensor rows from the SNMP table OID ending in 32.1.1 to the database table pkcfgsensor
 * through JPA. The index is the only identifier and the only field not flagged readOnly. Every
 * other field, covering columns 2 to 9, carries readOnly = true, and there is no rowStatus field.
 * The reading, its scale, type, timestamp and update rate are all Strings, so any numeric use
 * needs parsing outside this class.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgsensor")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.32.1.1")
public class GPONSensorCfg extends Configuration{

	private static final long serialVersionUID = -7416889006363523754L;

	/**
	 * The single identifier, with no position given, so each sensor row is keyed by this value
	 * alone.
	 */
	@Id
	@Column(name = "SENSORINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.32.1.1.1", index = true)
	private String sensorIndex;

	@Column(name = "SENSORLABEL")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.32.1.1.2", readOnly = true)
	private String sensorLabel;

	/**
	 * The raw reading, kept apart from its scale and type. This class never combines sensorValue
	 * with sensorValueScale or sensorValueType.
	 */
	@Column(name = "SENSORVALUE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.32.1.1.3", readOnly = true)
	private String sensorValue;

	@Column(name = "SENSORVALUESCALE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.32.1.1.4", readOnly = true)
	private String sensorValueScale;

	@Column(name = "SENSORVALUETYPE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.32.1.1.5", readOnly = true)
	private String sensorValueType;

	@Column(name = "SENSORSTATUS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.32.1.1.6", readOnly = true)
	private String sensorStatus;

	@Column(name = "SENSORVALUETYPEDISPLAY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.32.1.1.7", readOnly = true)
	private String sensorValueTypeDisplay;

	/**
	 * The timestamp and update rate are Strings too, with no parsing or format check in this
	 * class.
	 */
	@Column(name = "SENSORVALUETIMESTAMP")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.32.1.1.8", readOnly = true)
	private String sensorValueTimeStamp;

	@Column(name = "SENSORVALUEUPDATERATE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.32.1.1.9", readOnly = true)
	private String sensorValueUpdateRate;

	/**
	 * JPA needs a no-argument constructor. Every field stays null until the entity is loaded or a
	 * setter is called.
	 */
	public GPONSensorCfg() {
		super();
	}

	public String getSensorIndex() {
		return sensorIndex;
	}

	public void setSensorIndex(String sensorIndex) {
		this.sensorIndex = sensorIndex;
	}

	public String getSensorLabel() {
		return sensorLabel;
	}

	/**
	 * Setters exist for every field even though all non-index fields are flagged readOnly. The
	 * flag is only annotation data, and this class enforces nothing.
	 */
	public void setSensorLabel(String sensorLabel) {
		this.sensorLabel = sensorLabel;
	}

	public String getSensorValue() {
		return sensorValue;
	}

	public void setSensorValue(String sensorValue) {
		this.sensorValue = sensorValue;
	}

	public String getSensorValueScale() {
		return sensorValueScale;
	}

	public void setSensorValueScale(String sensorValueScale) {
		this.sensorValueScale = sensorValueScale;
	}

	public String getSensorValueType() {
		return sensorValueType;
	}

	public void setSensorValueType(String sensorValueType) {
		this.sensorValueType = sensorValueType;
	}

	public String getSensorStatus() {
		return sensorStatus;
	}

	public void setSensorStatus(String sensorStatus) {
		this.sensorStatus = sensorStatus;
	}

	public String getSensorValueTypeDisplay() {
		return sensorValueTypeDisplay;
	}

	public void setSensorValueTypeDisplay(String sensorValueTypeDisplay) {
		this.sensorValueTypeDisplay = sensorValueTypeDisplay;
	}

	public String getSensorValueTimeStamp() {
		return sensorValueTimeStamp;
	}

	public void setSensorValueTimeStamp(String sensorValueTimeStamp) {
		this.sensorValueTimeStamp = sensorValueTimeStamp;
	}

	public String getSensorValueUpdateRate() {
		return sensorValueUpdateRate;
	}

	public void setSensorValueUpdateRate(String sensorValueUpdateRate) {
		this.sensorValueUpdateRate = sensorValueUpdateRate;
	}

}
