/*
 * Extends the equipment record with a user name and a stored Properties object.
 */
package br.com.belsavo.db.beans;

import java.util.Properties;

/**
 * A network element of the DAO layer, with its SNMP access (community or v3 user) and the
 * properties it was read from.
 */
public class NE extends AbstractEquipment {

	private static final long serialVersionUID = 1L;

	private String userName;
	private Properties properties;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Overrides the base conversion: it returns the stored object as is, possibly null, and
	 * setProperties only stores its argument without touching the inherited fields.
	 */
	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}
}
