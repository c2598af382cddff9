/*
 * Holds one entry of a QoS bandwidth profile: the profile and entry indexes, the profile name, a
 * traffic type code, the fixed, assured and maximum download rates, and upload. It is a plain
 * serializable bean that BandwidthModel fills from SNMP rows keyed "profId.bwdId", validates and
 * writes back to the equipment.
 */
package br.com.belsavo.client.qos.model;

import java.io.Serializable;

public class Bandwidth implements Serializable, Comparable<Bandwidth> {

	private static final long serialVersionUID = 6494208550771895287L;

	private int profId;

	private int bwdId;

	private String profName;

	private int trafficType;

	private int downloadFixed;
	
	private int downloadAssured;
	
	private int downloadMaximum;
	
	private int upload;

	public String getProfName() {
		return profName;
	}

	public void setProfName(String profName) {
		this.profName = profName;
	}

	public int getTrafficType() {
		return trafficType;
	}

	public void setTrafficType(int trafficType) {
		this.trafficType = trafficType;
	}
	
	public int getUpload() {
		return upload;
	}

	public void setUpload(int upload) {
		this.upload = upload;
	}

	public int getProfId() {
		return profId;
	}

	public void setProfId(int profId) {
		this.profId = profId;
	}

	public int getBwdId() {
		return bwdId;
	}

	public void setBwdId(int bwdId) {
		this.bwdId = bwdId;
	}

	/**
	 * Orders by profId, then by bwdId, using subtraction. For example, profId 3 against 5 gives
	 * -2, so the lower profile sorts first; when the profiles are equal, the bwdId difference
	 * decides.
	 */
	@Override
	public int compareTo(Bandwidth b) {
		int prof = getProfId()-b.getProfId();
		if (prof != 0) return prof;
		return getBwdId() - b.getBwdId();
	}

	public int getDownloadFixed() {
		return downloadFixed;
	}

	public void setDownloadFixed(int downloadFixed) {
		this.downloadFixed = downloadFixed;
	}

	public int getDownloadAssured() {
		return downloadAssured;
	}

	public void setDownloadAssured(int downloadAssured) {
		this.downloadAssured = downloadAssured;
	}

	public int getDownloadMaximum() {
		return downloadMaximum;
	}

	public void setDownloadMaximum(int downloadMaximum) {
		this.downloadMaximum = downloadMaximum;
	}
	
}
