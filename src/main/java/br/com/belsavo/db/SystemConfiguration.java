/*
 * JPA entity for the table pkdatasystemconfig that stores configuration as string key/value pairs,
 * one row per key with the key as primary key. getKey/setKey and getValue/setValue map directly
 * onto the pkkey and pkvalue columns, without validation.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkdatasystemconfig")
public class SystemConfiguration implements Serializable {
	
	/**
	 * Generated serial
	 */
	private static final long serialVersionUID = -3595369514404441920L;

	@Id
	@Column(name = "pkkey")
	private String pkkey;

	@Column(name = "pkvalue")
	private String pkvalue;
	
	/**
	 * @return pkkey
	 */
	public String getKey() {
		return pkkey;
	}

	/**
	 * @param key
	 */
	public void setKey(String key) {
		this.pkkey = key;
	}

	/**
	 * @return pkvalue
	 */
	public String getValue() {
		return pkvalue;
	}

	/**
	 * @param value
	 */
	public void setValue(String value) {
		this.pkvalue = value;
	}

}
