/*
 * Shared base for equipment records. It holds the SNMP identity and access fields plus managed
 * state and status, and converts them to and from java.util.Properties. getProperties writes each
 * non-null field as a string under its own name, and setProperties reads the same names back, so
 * the pair can carry field values from one object to another. Subclasses inherit the fields and
 * can override both conversions.
 */
package br.com.belsavo.db.beans;

import java.io.Serializable;
import java.util.Properties;

/**
 * Base of the equipment records of the DAO layer: the NE itself (NE) and its SNMP configuration
 * beans (AbstractConfigurationEquipment), named by key with the key of their parent.
 */
public abstract class AbstractEquipment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String parentKey;
	private boolean managed;
	private int status;
	private String ipAddress;
	private String sysName;
	private String sysOID;
	private String community;
	private int snmpport;
	private String version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentKey() {
		return parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public boolean isManaged() {
		return managed;
	}

	public void setManaged(boolean managed) {
		this.managed = managed;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getSysOID() {
		return sysOID;
	}

	public void setSysOID(String sysOID) {
		this.sysOID = sysOID;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public int getSnmpport() {
		return snmpport;
	}

	public void setSnmpport(int snmpport) {
		this.snmpport = snmpport;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The simple name of the class, without its package.
	 */
	public String getClassname() {
		// For an NE instance this returns "NE".
		return getClass().getSimpleName();
	}

	/**
	 * The fields as properties under their own names; null fields are left out, since Properties
	 * rejects null values. Subclasses add their own fields to the result.
	 */
	public Properties getProperties() {
		Properties props = new Properties();
		putIfNotNull(props, "name", name);
		putIfNotNull(props, "parentKey", parentKey);
		putIfNotNull(props, "ipAddress", ipAddress);
		putIfNotNull(props, "sysName", sysName);
		putIfNotNull(props, "sysOID", sysOID);
		putIfNotNull(props, "community", community);
		putIfNotNull(props, "version", version);
		// The primitive fields are always present, as text; for example, managed false, status 0
		// and snmpport 161 give "false", "0" and "161".
		props.put("managed", Boolean.toString(managed));
		props.put("status", Integer.toString(status));
		props.put("snmpport", Integer.toString(snmpport));
		return props;
	}

	/**
	 * Sets the fields whose names are keys of props; a missing key leaves the field as it is.
	 */
	public void setProperties(Properties props) {
		// Because each lookup falls back to the current value, a field that getProperties skipped
		// as null keeps whatever the target object already holds instead of being cleared.
		name = props.getProperty("name", name);
		parentKey = props.getProperty("parentKey", parentKey);
		ipAddress = props.getProperty("ipAddress", ipAddress);
		sysName = props.getProperty("sysName", sysName);
		sysOID = props.getProperty("sysOID", sysOID);
		community = props.getProperty("community", community);
		version = props.getProperty("version", version);
		// parseBoolean gives true only for "true", in any letter case; any other text, such as
		// "yes", sets managed to false.
		managed = Boolean.parseBoolean(props.getProperty("managed", Boolean.toString(managed)));
		// parseInt throws NumberFormatException on non-numeric text such as "abc". The string
		// fields above are already assigned by then, so such a failure leaves the object partly
		// updated.
		status = Integer.parseInt(props.getProperty("status", Integer.toString(status)));
		snmpport = Integer.parseInt(props.getProperty("snmpport", Integer.toString(snmpport)));
	}

	private static void putIfNotNull(Properties props, String key, String value) {
		if (value != null) {
			props.put(key, value);
		}
	}
}
