/*
 * Serializable row of the QoS interface table: ifIndex, interface name, and inbound and outbound
 * limits. The ifIndex alone decides order, equality and hash code, so rows with the same index are
 * equal in sets and maps.
 */
package br.com.belsavo.service.qos.vo;

import java.io.Serializable;

public class QoSIFTable implements Serializable, Comparable<QoSIFTable> {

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
	
	@Override
	public String toString() {
		return getIfName();
	}

	@Override
	public int compareTo(QoSIFTable o) {
		// Subtracts the indexes, so ifIndex 3 against 7 gives -4 and 3 sorts first.
		return getIfIndex() - o.getIfIndex();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Casts obj to QoSIFTable, so any other type throws ClassCastException.
		return this.getIfIndex() == ((QoSIFTable) obj).getIfIndex();
	}

	@Override
	public int hashCode() {
		// Returns the ifIndex itself, consistent with equals.
		return getIfIndex();
	}
}
