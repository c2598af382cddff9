/*
 * Serializable value object for one protection pair of PON links, each held as a slot and a port
 * string. The active and backup PONs are not stored values: their getters rebuild a "slot.port"
 * string from the link fields and the initial working and protect fields each time they are
 * called. Identity for equals and hashCode rests only on id and ip.
 */
package br.com.belsavo.service.protectionswitching.vo;

import java.io.Serializable;

/**
 * This class represents ProtectionSwitching data.
 */
public class ProtectionSwitching implements Serializable {

	private static final long serialVersionUID = 2944859466967815697L;

	/**
	 * Set by the dotted-string constructor from the part after the first dot of the virtual PON,
	 * and read back by getVirtualPON.
	 */
	private String id;
	private String name;
	private String type;
	private String switchOverTimeout;
	private String forceSwitch;
	private String initWorkingSlot1;
	private String initWorkingPort1;
	private String initProtectSlot2;
	private String initProtectPort2;
	private String linkSlotId;
	private String linkPortId;
	private String linkStatus;
	
	private String activePon;
	private String backupPon;
	private String virtualPON;
	/**
	 * Joins slot and port in the getters; the constructor escapes it as a regex because
	 * String.split treats a bare dot as any character.
	 */
	private static final String DOT = ".";
	
	private String ip;
	
	public String getIp() {
		return ip;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	/**
	 * Rebuilds the value from the current link slot and port on every call, so a null link field
	 * yields "null.null".
	 */
	public String getActivePon() {
		this.activePon = linkSlotId + DOT + linkPortId;
		return activePon;
	}

	/**
	 * Takes, for slot and port separately, whichever initial value differs from the current link:
	 * working 1.2, protect 3.4, link 1.2 gives "3.4", and link 3.4 gives "1.2". The initial
	 * protect fields must be set before calling, or equals throws NullPointerException.
	 */
	public String getBackupPon() {		
		String slot = !initProtectSlot2.equals(linkSlotId) ? initProtectSlot2 : initWorkingSlot1;
		String pon =  !initProtectPort2.equals(linkPortId) ? initProtectPort2 : initWorkingPort1;
		this.backupPon = slot + DOT + pon;
		return backupPon;
	}

	public String getId() {
		return id;
	}

	public void setId(String index) {
		this.id = index;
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

	public String getSwitchOverTimeout() {
		return switchOverTimeout;
	}

	public void setSwitchOverTimeout(String switchOverTimeout) {
		this.switchOverTimeout = switchOverTimeout;
	}

	public String getForceSwitch() {
		return forceSwitch;
	}

	public void setForceSwitch(String forceSwitch) {
		this.forceSwitch = forceSwitch;
	}

	public String getInitWorkingSlot1() {
		return initWorkingSlot1;
	}

	public void setInitWorkingSlot1(String initWorkingSlot1) {
		this.initWorkingSlot1 = initWorkingSlot1;
	}

	public String getInitWorkingPort1() {
		return initWorkingPort1;
	}

	public void setInitWorkingPort1(String initWorkingPort1) {
		this.initWorkingPort1 = initWorkingPort1;
	}

	public String getInitProtectSlot2() {
		return initProtectSlot2;
	}

	public void setInitProtectSlot2(String initProtectSlot2) {
		this.initProtectSlot2 = initProtectSlot2;
	}

	public String getInitProtectPort2() {
		return initProtectPort2;
	}

	public void setInitProtectPort2(String initProtectPort2) {
		this.initProtectPort2 = initProtectPort2;
	}

	public String getLinkSlotId() {
		return linkSlotId;
	}

	public void setLinkSlotId(String linkSlotId) {
		this.linkSlotId = linkSlotId;
	}

	public String getLinkPortId() {		
		return linkPortId;
	}

    /**
     * Each argument must hold at least one dot, or indexing [1] throws
     * ArrayIndexOutOfBoundsException. Active "1.2", backup "3.4" and virtual "3.7" set working
     * 1/2, protect 3/4, link 1/2 and id "7".
     */
    public ProtectionSwitching(String virtual, String activePon, String backupPon){
        initWorkingSlot1 = activePon.split("\\"+DOT)[0];
        initWorkingPort1 = activePon.split("\\"+DOT)[1];
        initProtectSlot2 = backupPon.split("\\"+DOT)[0];
        initProtectPort2 = backupPon.split("\\"+DOT)[1];
        linkSlotId = activePon.split("\\"+DOT)[0];
        linkPortId = activePon.split("\\"+DOT)[1];
        id = virtual.split("\\"+DOT)[1];
    }

	public void setLinkPortId(String linkPortId) {
		this.linkPortId = linkPortId;
	}

	public String getLinkStatus() {
		return linkStatus;
	}

	public void setLinkStatus(String linkStatus) {
		this.linkStatus = linkStatus;
	}
		
	public ProtectionSwitching(){}
	
	/**
	 * Prefixes the id with "3." each call, so an id of "7" gives "3.7", the same form the
	 * constructor reads.
	 */
	public String getVirtualPON() {
		this.virtualPON = "3" + DOT + this.id;
		return this.virtualPON;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int ret;
		ret = 1;
		ret = prime * ret + ((id == null) ? 0 : id.hashCode());
		ret = prime * ret + ((ip == null) ? 0 : ip.hashCode());
		return ret;
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = true;
		if (this == obj) {
			ret = true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ProtectionSwitching other = (ProtectionSwitching) obj;
		if (id == null) {
			if (other.id != null) {
				ret = false;
			}
		} else if (!id.equals(other.id)) {
			ret = false;
		}
		if (ip == null) {
			if (other.ip != null) {
				ret = false;
			}
		} else if (!ip.equals(other.ip)) {
			ret = false;
		}
		return ret;
	}

	@Override
	public String toString() {
		// Shows only id and name.
		return "ProtectionSwitching [id=" + id + ", name=" + name + "]";
	}
}
