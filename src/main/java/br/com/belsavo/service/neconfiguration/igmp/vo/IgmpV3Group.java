/*
 * Keeps one IGMPv3 entry as the group address and VLAN id plus a single source address, with the
 * clients as a list. The same group with two sources is therefore two objects. clients starts null
 * and is shared by reference through its getter and setter, with no copy made.
 */
package br.com.belsavo.service.neconfiguration.igmp.vo;

import java.io.Serializable;
import java.util.List;

/**
 * An IGMPv3 group and source with the clients that joined it.
 */
public class IgmpV3Group implements Serializable {

	private static final long serialVersionUID = -776971717164553296L;

	private String groupAddress;
	private int groupVlanId;
	private String sourceAddress;
	private List<String> clients;

	public IgmpV3Group() {
	}

	public String getGroupAddress() {
		return groupAddress;
	}

	public void setGroupAddress(String groupAddress) {
		this.groupAddress = groupAddress;
	}

	public int getGroupVlanId() {
		return groupVlanId;
	}

	public void setGroupVlanId(int groupVlanId) {
		this.groupVlanId = groupVlanId;
	}

	public String getSourceAddress() {
		return sourceAddress;
	}

	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public List<String> getClients() {
		return clients;
	}

	public void setClients(List<String> clients) {
		this.clients = clients;
	}
}
