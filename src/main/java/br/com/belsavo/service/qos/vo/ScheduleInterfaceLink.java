/*
 * Pairs a schedule, by index and name, with an interface, by id and name, as a serializable value.
 * Links sort by interface id, then by schedule name, while equality and hashing use interface id
 * and schedule index.
 */
package br.com.belsavo.service.qos.vo;

import java.io.Serializable;

public class ScheduleInterfaceLink implements Serializable, Comparable<ScheduleInterfaceLink> {

	private static final long serialVersionUID = 57930074149253067L;

	private int index;
	private String scheduleName;

	private int interfaceId;
	private String interfaceName;

	public int getScheduleIndex() {
		return index;
	}

	public void setScheduleIndex(int index) {
		this.index = index;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public int getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(int interfaceId) {
		this.interfaceId = interfaceId;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	@Override
	public int compareTo(ScheduleInterfaceLink o) {
		// Interface 2 against interface 4 returns -2 at once; only links with equal interface ids
		// reach the name comparison.
		int itfc = getInterfaceId() - o.getInterfaceId();
		if (itfc != 0)
			return itfc;
		return getScheduleName().compareTo(o.getScheduleName());
	}

	@Override
	public boolean equals(Object obj) {
		ScheduleInterfaceLink si = (ScheduleInterfaceLink) obj;
		return (getInterfaceId() == si.getInterfaceId()) && (getScheduleIndex() == si.getScheduleIndex());
	}

	/**
	 * Combines both keys that equals checks, e.g. interface 2 and schedule index 5 give 31*2+5 =
	 * 67.
	 */
	@Override
	public int hashCode() {
		return 31 * getInterfaceId() + getScheduleIndex();
	}
}
