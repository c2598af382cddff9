package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One row per pair of user and key, so each user holds at most one value per preference key.
 */
@Entity
@Table(name = "pkdatauserpreferences")
public class UserPreferencesDB implements Serializable{

	private static final long serialVersionUID = 2615939302783464448L;

	@Id
	@Column(name = "pkuser", length=100)
	private String pkuser;
	
	@Id
	@Column(name = "pkkey", length=100)
	private String pkkey;
	
	/**
	 * The column limits a value to 1000 characters.
	 */
	@Column(name = "value", length=1000)
	private String value;
	
	public UserPreferencesDB(){}
	
	/**
	 * Construtor
	 * @param user
	 * @param key
	 */
	public UserPreferencesDB(String user, String key){
		this.pkkey = key;
		this.pkuser = user;
	}		
	
	/**
	 * @return NMS username 
	 */
	public String getUser() {
		return pkuser;
	}
	
	/**
	 * Set NMS username
	 * @param user
	 */
	public void setUser(String user) {
		this.pkuser = user;
	}
	
	/**
	 * @return Key by user preferences
	 */
	public String getKey() {
		return pkkey;
	}
	
	/**
	 * Set Key by user preferences
	 * @param key
	 */
	public void setKey(String key) {
		this.pkkey = key;
	}
	
	/**
	 * @return Value by Key
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Set Value by Key
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
	}		
}
