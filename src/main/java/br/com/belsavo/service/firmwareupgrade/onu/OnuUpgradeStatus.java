/*
 * A mutable holder that pairs an OltBean with an ONU task string and an integer status, and it
 * does not implement Serializable.
 */
package br.com.belsavo.service.firmwareupgrade.onu;

import br.com.belsavo.service.firmwareupgrade.vo.OltBean;

public class OnuUpgradeStatus {

	private OltBean olt;
	private String onuTask;
	/**
	 * Stays zero until setStatus is called.
	 */
	private int status;
	

	public OltBean getOlt() {
		return olt;
	}
	public void setOlt(OltBean olt) {
		this.olt = olt;
	}
	public String getOnuTask() {
		return onuTask;
	}
	public void setOnuTask(String onuTask) {
		this.onuTask = onuTask;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
	
}
