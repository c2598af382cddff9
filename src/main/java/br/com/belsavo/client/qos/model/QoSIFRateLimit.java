/*
 * Carries one interface's inbound and outbound rate limits with its ifIndex and name, as filled
 * from SNMP and written back by RateLimitModel.
 */
package br.com.belsavo.client.qos.model;

import java.io.Serializable;

public class QoSIFRateLimit implements Serializable, Comparable<QoSIFRateLimit> {
	private static final long serialVersionUID = 8098628487078722685L;
	private int ifIndex;
	private String ifName;
	private int limitIn;
	private int limitOut;
	
	public int getIfIndex() {
		return ifIndex;
	}
	public void setIfIndex(int ifIndex) {
		this.ifIndex = ifIndex;
	}
	public String getIfName() {
		return ifName;
	}
	public void setIfName(String ifName) {
		this.ifName = ifName;
	}
	public int getLimitIn() {
		return limitIn;
	}
	public void setLimitIn(int limitIn) {
		this.limitIn = limitIn;
	}
	public int getLimitOut() {
		return limitOut;
	}
	public void setLimitOut(int limitOut) {
		this.limitOut = limitOut;
	}
	/**
	 * Orders by ifIndex ascending through the difference, e.g. 2 against 9 gives -7, so 2 sorts
	 * first.
	 */
	@Override
	public int compareTo(QoSIFRateLimit o) {
		return getIfIndex() - o.getIfIndex();
	}
}
