/*
 * A group address and VLAN id with the list of clients, all as set. Unlike GPONMulticastOper's
 * list, clients starts null, and the getter and setter pass the list by reference, so callers
 * share it with this object.
 */
package br.com.belsavo.service.neconfiguration.igmp.vo;

import java.io.Serializable;
import java.util.List;

/**
 * An IGMPv2 group with the clients that joined it.
 */
public class IgmpV2Group implements Serializable {

	private static final long serialVersionUID = -2938956706351408660L;

	private String address;
	private int vlanId;
	private List<String> clients;

	public IgmpV2Group() {
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getVlanId() {
		return vlanId;
	}

	public void setVlanId(int vlanId) {
		this.vlanId = vlanId;
	}

	public List<String> getClients() {
		return clients;
	}

	public void setClients(List<String> clients) {
		this.clients = clients;
	}
}
