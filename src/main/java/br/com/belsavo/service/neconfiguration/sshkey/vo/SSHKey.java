/*
 * Holds a stored key pair with its id, name, type and bit size, keeping both keys as strings, and
 * orders keys for listing. The fields are stored as set, and only compareTo carries logic.
 */
package br.com.belsavo.service.neconfiguration.sshkey.vo;

import java.io.Serializable;

/**
 * An SSH key pair kept by the server, mirroring SSHKeyDB.
 */
public class SSHKey implements Serializable, Comparable<SSHKey> {

	private static final long serialVersionUID = 4379005555023211267L;

	private long id;
	private String name;
	private String type;
	private int bits;
	private String privateKey;
	private String publicKey;

	public SSHKey() {
	}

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

	/**
	 * Keys are listed by name; two keys compare equal only when name and id match.
	 */
	@Override
	public int compareTo(SSHKey o) {
		// A null name compares as the text null. Names "a" and "b" give a negative result from the
		// names alone, and two keys named "a" with ids 2 and 5 fall through to Long.compare, which
		// is also negative.
		int ret = String.valueOf(name).compareTo(String.valueOf(o.name));
		return ret != 0 ? ret : Long.compare(id, o.id);
	}
}
