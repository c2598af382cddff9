/*
 * Serializable holder for IGMP settings: three on/off flags and a maximum simultaneous group
 * count, read by IgmpConfigValidator through these getters.
 */
package br.com.belsavo.service.neconfiguration.igmp.vo;

import java.io.Serializable;

public class IgmpConfig implements Serializable {

	private static final long serialVersionUID = 5399837486943089794L;

	private boolean status;

	private boolean immediateLeave;

	/**
	 * Not bounded here; IgmpConfigValidator accepts 0 to 1000000, and the default of 0 falls
	 * inside that range.
	 */
	private int maxSimultaneousGroups;

	private boolean reportSupression;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean isImmediateLeave() {
		return immediateLeave;
	}

	public void setImmediateLeave(boolean immediateLeave) {
		this.immediateLeave = immediateLeave;
	}

	public int getMaxSimultaneousGroups() {
		return maxSimultaneousGroups;
	}

	public void setMaxSimultaneousGroups(int maxSimultaneousGroups) {
		this.maxSimultaneousGroups = maxSimultaneousGroups;
	}

	public boolean isReportSupression() {
		return reportSupression;
	}

	public void setReportSupression(boolean reportSupression) {
		this.reportSupression = reportSupression;
	}
}
