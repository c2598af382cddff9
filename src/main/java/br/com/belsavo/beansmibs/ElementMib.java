/*
 * Abstract base for an entry parsed from a MIB, holding the descriptive fields shared by variables
 * and traps and serializable as a whole. The type name constants are the syntax strings that
 * BeansMibs compares against a variable's type to choose between string-length and integer-range
 * validation.
 */
package br.com.belsavo.beansmibs;

import java.io.Serializable;

/**
 * 
 * 
 * Classe que define os elementos de uma MIB.
 * 
 *
 */
public abstract class ElementMib implements Serializable, Comparable<ElementMib> {

	private static final long serialVersionUID = -1668688309268177064L;

	protected String description;

	protected String pathMib;

	protected String status;

	protected Object defaultValue;

	protected String nameMib;

	protected String name;

	protected String oid;
	
	//tipo de variavel da mib
	protected String type;
	
	/**
	 * These are matched with String.equals, so case and spacing must equal the syntax text
	 * exactly, for example "OCTET STRING" with one space.
	 */
	public static final String TYPE_INTEGER			= "INTEGER";
	public static final String TYPE_DISPLAY_STRING	= "DisplayString";
	public static final String TYPE_INTEGER32		= "Integer32";
	public static final String TYPE_OCTET_STRING	= "OCTET STRING";
	public static final String TYPE_IP_ADDRESS		= "IpAddress";
	public static final String TYPE_COUNTER32		= "Counter32";
	public static final String TYPE_GAUGE			= "Gauge";
	public static final String TYPE_UNSIGNED32		= "Unsigned32";
	public static final String TYPE_COUNTER64		= "Counter64";
	
	enum TYPE_VARIABLE_MIB {
		
		VARIABLE_MIB, TRAP_MIB;
	}
	
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPathMib() {
		return pathMib;
	}

	public void setPathMib(String pathMib) {
		this.pathMib = pathMib;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getNameMib() {
		return nameMib;
	}

	public void setNameMib(String nameMib) {
		this.nameMib = nameMib;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Orders elements by name with String.compareTo, which is case-sensitive; a null name on
	 * either side throws NullPointerException.
	 */
	public int compareTo(ElementMib o) {
		return getName().compareTo(o.getName());
	}

}
