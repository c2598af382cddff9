/*
 * Serializable, cloneable holder for one received SNMP trap, with its agent address, community,
 * enterprise, generic and specific type, uptime, definition, trap OID and a raw varbind vector.
 * Identity rests on the agent address and trap OID alone, which equals, hashCode and toString all
 * use.
 */
package br.com.belsavo.service.trap;

import java.io.Serializable;
import java.util.Vector;

public class Trap implements Serializable , Cloneable {

	private static final long serialVersionUID = 8622304918114191916L;
	private String ipAgentAddress;
	private String community;
	private String enterprise;
	private Integer type;
	private Long sysUptime;
	private String definition;
	private Integer specificType;

	private String trapOid;
	/**
	 * Typed with a wildcard, so callers can read elements only as Object; both the getter and the
	 * setter are deprecated.
	 */
	private Vector<?> varbindsFromAdventNet;

	/**
	 * Identificador do agente que enviou a trap
	 */
	public String getIpAgentAddress() {
		return ipAgentAddress;
	}

	public void setIpAgentAddress(String ipAgentAddress) {
		this.ipAgentAddress = ipAgentAddress;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String communuty) {
		this.community = communuty;
	}

	public String getEnterprise() {
		return enterprise;
	}

	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}

	/**
	 * Tipo generico de trap
	 */
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Tempo decorrido desde o ultimo reset do equipamento
	 */
	public Long getSysUptime() {
		return sysUptime;
	}

	public void setSysUptime(Long sysUptime) {
		this.sysUptime = sysUptime;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public Integer getSpecificType() {
		return specificType;
	}

	public void setSpecificType(Integer specificType) {
		this.specificType = specificType;
	}

	/**
	 * Lista de varbinds (pares OID/CONTEUDO que acompanham a trap). Devem ser
	 * removidos, pois não refletem a realidade do protocolo
	 * 
	 * @deprecated
	 */
	@Deprecated
	public Vector<?> getVarbindsFromAdventNet() {
		return varbindsFromAdventNet;
	}

	@Deprecated
	public void setVarbindsFromAdventNet(Vector<?> varbinds) {
		this.varbindsFromAdventNet = varbinds;
	}

	public String getTrapOid() {
		return trapOid;
	}

	public void setTrapOid(String enterpriseSpecific) {
		this.trapOid = enterpriseSpecific;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((ipAgentAddress == null) ? 0 : ipAgentAddress.hashCode());
		result = prime * result + ((trapOid == null) ? 0 : trapOid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass instead of using instanceof means a subclass instance never equals a
		// plain Trap.
		if (getClass() != obj.getClass())
			return false;
		Trap other = (Trap) obj;
		if (ipAgentAddress == null) {
			if (other.ipAgentAddress != null)
				return false;
		} else if (!ipAgentAddress.equals(other.ipAgentAddress))
			return false;
		if (trapOid == null) {
			if (other.trapOid != null)
				return false;
		} else if (!trapOid.equals(other.trapOid))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Trap [ipAgentAddress=" + ipAgentAddress + ", trapOid=" + trapOid + "]";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
