/*
 * Describes one TR-069 parameter for a device: the ACS user it belongs to, its path code, current
 * value, flag and type model, plus a desired valueToSet. isMatch compares the current value with
 * the desired one. equals treats two parameters as the same when user and code agree, ignoring
 * their values.
 */
package br.com.belsavo.service.neconfiguration.tr069;

import java.io.Serializable;

public class TR069Parameter implements Serializable {

	private static final long serialVersionUID = -5866668537157260324L;
	private String acsUser;

	private int typeModel;

	private String code;

	private String value;

	private String flag;
	
	private String valueToSet;

	/**
	 * Only this constructor and the three-argument one set valueToSet; the five- and two-argument
	 * constructors leave it null.
	 */
	public TR069Parameter() {
		this.valueToSet="";
	
	}
	
	public TR069Parameter(String acsUser, int typeModel, String code, String value, String flag) {
		this.acsUser = acsUser;
		this.typeModel = typeModel;
		this.code = code;
		this.value = value;
		this.flag = flag;
	}

	
		

	
	public String getValueToSet() {
		return valueToSet;
	}

	public void setValueToSet(String valueToSet) {
		this.valueToSet = valueToSet;
	}

	public TR069Parameter(String acsUser, String code) {
		this.acsUser = acsUser;
		this.code = code;
	}
	
	public TR069Parameter(String acsUser, String code, String valueToSet) {
		this(acsUser,code);
		this.valueToSet=valueToSet;
	}

	public String getAcsUser() {
		return acsUser;
	}

	public void setAcsUser(String acsUser) {
		this.acsUser = acsUser;
	}

	public int getTypeModel() {
		return typeModel;
	}

	public void setTypeModel(int typeModel) {
		this.typeModel = typeModel;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public boolean equals(Object obj) {
		TR069Parameter param = (TR069Parameter) obj;
		if (this.getAcsUser().equals(param.getAcsUser())
				&& this.getCode().equals(param.getCode())) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "TR069Parameter [acsUser=" + acsUser + ", typeModel="
				+ typeModel + ", code=" + code + ", value=" + value + ", flag="
				+ flag + ", valueToSet=" + valueToSet + "]";
	}

	public boolean isMatch() {
		// Case-insensitive, so value "Enabled" matches valueToSet "enabled"; value must be
		// non-null.
		return this.value.equalsIgnoreCase(this.valueToSet);
	}
}
