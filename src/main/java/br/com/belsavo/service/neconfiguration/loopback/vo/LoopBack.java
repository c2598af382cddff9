/*
 * Describes a loopback by interface index, MAC and PON, and records which flows use it as strings
 * in a set. addFlow and removeFlow share the dotted key layout slot.port.onuId.gemPort.vlan, which
 * lets removeFlow match by prefix. Equality and hashing use only ifIndex and pkLoopbackPon.
 */
package br.com.belsavo.service.neconfiguration.loopback.vo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LoopBack implements Serializable {

	private static final long serialVersionUID = -4348716138404203315L;

	private Integer ifIndex;

	private String pkLoopbackMac;

	private Integer pkLoopbackPon;

	/**
	 * Each entry is a dotted flow key; the set keeps duplicates out, which is what addFlow
	 * reports.
	 */
	private Set<String> flowsUsingLoop = new HashSet<String>();

	/**
	 * Adiciona um flow na lista de flows que estao utilizando o loopback.
	 * Retorna false se o flow ja existia na lista.
	 */
	public boolean addFlow(int slot, int port, int onuId, int gemPort, int vlan) {
		StringBuilder flow = new StringBuilder();
		flow.append(slot).append(".").append(port).append(".").append(onuId).append(".").append(gemPort).append(".")
				.append(vlan);
		// Set.add returns false when the same key, for example 1.2.3.4.100, is already present.
		return this.flowsUsingLoop.add(flow.toString());
	}

	public boolean isExistFlow() {
		return !this.flowsUsingLoop.isEmpty();
	}

	/**
	 * Remove da lista de flows que estao utilizando o loopback os flows do slot,
	 * porta, onu e gemPort informados, qualquer que seja a vlan. Retorna false se
	 * nenhum flow foi removido.
	 */
	public boolean removeFlow(int slot, int port, int onuId, int gemPort) {
		StringBuilder flow = new StringBuilder();
		flow.append(slot).append(".").append(port).append(".").append(onuId).append(".").append(gemPort);
		// The trailing dot stops a partial number from matching: prefix 1.2.3.4. removes
		// 1.2.3.4.100 but not 1.2.3.40.100.
		String prefix = flow.append(".").toString();
		boolean removed = false;
		for (Iterator<String> it = this.flowsUsingLoop.iterator(); it.hasNext();) {
			if (it.next().startsWith(prefix)) {
				// Removing through the iterator avoids a ConcurrentModificationException while the
				// set is being walked.
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	public Integer getIfIndex() {
		return this.ifIndex;
	}

	public void setIfIndex(Integer ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getPkLoopbackMac() {
		return this.pkLoopbackMac;
	}

	public void setPkLoopbackMac(String pkLoopbackMac) {
		this.pkLoopbackMac = pkLoopbackMac;
	}

	public Integer getPkLoopbackPon() {
		return this.pkLoopbackPon;
	}

	public void setPkLoopbackPon(Integer pkLoopbackPon) {
		this.pkLoopbackPon = pkLoopbackPon;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// MAC and flows are left out here, as in equals, so two loopbacks with the same ifIndex
		// and PON are equal whatever their MAC.
		result = prime * result + ((this.ifIndex == null) ? 0 : this.ifIndex.hashCode());
		result = prime * result + ((this.pkLoopbackPon == null) ? 0 : this.pkLoopbackPon.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		LoopBack other = (LoopBack) obj;
		if (this.ifIndex == null) {
			if (other.ifIndex != null) {
				return false;
			}
		} else if (!this.ifIndex.equals(other.ifIndex)) {
			return false;
		}
		if (this.pkLoopbackPon == null) {
			if (other.pkLoopbackPon != null) {
				return false;
			}
		} else if (!this.pkLoopbackPon.equals(other.pkLoopbackPon)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Prints only ifIndex, which must be set before this is called.
		return this.ifIndex.toString();
	}
}
