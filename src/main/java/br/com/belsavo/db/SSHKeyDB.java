/*
 * Persists a key pair as one row of pkdatasshkey: a generated id, a name, the key type, its size
 * in bits, and both keys as text.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * A generated SSH key pair, stored under a unique name.
 */
@Entity
@Table(name = "pkdatasshkey")
public class SSHKeyDB implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@Column(name = "ID")
	private long id;

	@Column(name = "NAME")
	private String name;

	@Column(name = "TYPE")
	private String type;

	/**
	 * Key size as a plain int; it reads 0 on a new object.
	 */
	@Column(name = "BITS")
	private int bits;

	@Lob
	@Column(name = "PRIVATEKEY")
	private String privateKey;

	/**
	 * Uses the same large-object mapping as privateKey.
	 */
	@Lob
	@Column(name = "PUBLICKEY")
	private String publicKey;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getBits() {
		return bits;
	}

	public void setBits(int bits) {
		this.bits = bits;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
}
