/*
 * A serializable event carrying one received trap: the community string, the sender's IP address
 * and its variable bindings flattened into a single string. Nothing here parses or checks them;
 * the three-argument constructor or the setters store them as given.
 */
package br.com.belsavo.service.messaging.event;

public class ReceiverTrap extends Event {

	private static final long serialVersionUID = 1110342027942298061L;

	private String community;
	private String ip;
	private String varbinds;

	public ReceiverTrap() {
	}

	public ReceiverTrap(String community, String ip, String varbinds) {
		this.community = community;
		this.ip = ip;
		this.varbinds = varbinds;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getVarbinds() {
		return varbinds;
	}

	public void setVarbinds(String varbinds) {
		this.varbinds = varbinds;
	}
}
