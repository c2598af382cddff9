/*
 * Serializable bean of QoS settings for one ONU, found by slot, port and onuId and also held as an
 * onu string. It carries VLAN, traffic type, VoIP server IP, wildcard, service profile number and
 * two flags, the ONU limit and rgw. It has only getters and setters, with no checks, so ints
 * default to 0 and flags to false until set.
 */
package br.com.belsavo.service.qos.vo;

import java.io.Serializable;

public class QoS implements Serializable {
	
    private int slot;
    private int port;
    private int onuId;
    private String onu;
	/**
	 * Read through isOnuLimitEnabled; it stays false until set.
	 */
	private boolean onuLimitEnabled;
    private boolean rgw;
    private int vlan;
    private int trafficType;
    private String voipServerIp;
    private String wildcard;
	/**
	 * A plain int profile number with no range check; it defaults to 0.
	 */
	private int vportSvcProf;

    private static final long serialVersionUID = 7681748669017372398L;

    public String getOnu() {
        return onu;
    }

    public void setOnu(String onu) {
        this.onu = onu;
    }

    public int getVlan() {
        return vlan;
    }

    public void setVlan(int vlan) {
        this.vlan = vlan;
    }

    public int getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(int trafficType) {
        this.trafficType = trafficType;
    }

    public String getVoipServerIp() {
        return voipServerIp;
    }

    public void setVoipServerIp(String voipServerIp) {
        this.voipServerIp = voipServerIp;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getOnuId() {
        return onuId;
    }

    public void setOnuId(int onuId) {
        this.onuId = onuId;
    }

	public int getVportSvcProf() {
		return vportSvcProf;
	}

	public void setVportSvcProf(int vportSvcProf) {
		this.vportSvcProf = vportSvcProf;
	}

	public String getWildcard() {
		return wildcard;
	}

	public void setWildcard(String wildcard) {
		this.wildcard = wildcard;
	}

	public boolean isRgw() {
		return rgw;
	}

	public void setRgw(boolean rgw) {
		this.rgw = rgw;
	}

	public boolean isOnuLimitEnabled() {
		return onuLimitEnabled;
	}

	public void setOnuLimitEnabled(boolean onuLimitEnabled) {
		this.onuLimitEnabled = onuLimitEnabled;
	}
}
