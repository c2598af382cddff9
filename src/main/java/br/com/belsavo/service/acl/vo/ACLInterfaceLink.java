/*
 * Serializable value object linking a named ACL to one interface, which it identifies both by
 * numeric id and by name, together with a direction code. It has only a no-argument constructor
 * and plain accessors, so callers fill it field by field.
 */
package br.com.belsavo.service.acl.vo;

import java.io.Serializable;

/**
 * An ACL applied to an interface in one direction (1 in, 2 out).
 */
public class ACLInterfaceLink implements Serializable {

	private static final long serialVersionUID = -805442091178398837L;

	private String aclName;
	private int interfaceId;
	private String interfaceName;
	/**
	 * The setter stores any int, and nothing here limits it to the two directions. An unset link
	 * reads 0.
	 */
	private int direction;

	public ACLInterfaceLink() {
	}

	public String getAclName() {
		return aclName;
	}

	public void setAclName(String aclName) {
		this.aclName = aclName;
	}

	public int getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(int interfaceId) {
		this.interfaceId = interfaceId;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
}
