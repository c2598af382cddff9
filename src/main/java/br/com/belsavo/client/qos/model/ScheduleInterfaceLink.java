/*
 * Pairs a schedule, by name, with an interface given by id and name, plus its own index; links
 * sort by interface id, then by schedule name.
 */
package br.com.belsavo.client.qos.model;

import java.io.Serializable;

public class ScheduleInterfaceLink implements Serializable, Comparable<ScheduleInterfaceLink>  {
	private static final long serialVersionUID = 57930074149253067L;
	private int index;
	private String scheduleName;
	private int interfaceId;
	private String interfaceName;
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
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
	/**
	 * Ids 10 and 4 give 10 - 4 = 6, so interface 4 sorts first; equal ids compare schedule names,
	 * which must both be non-null, and the index field is ignored.
	 */
	@Override
	public int compareTo(ScheduleInterfaceLink o) {
		int itfc = getInterfaceId() - o.getInterfaceId();
		if (itfc != 0) {
			return itfc;
		} else {
			return getScheduleName().compareTo(o.getScheduleName());
		}
	}
}
