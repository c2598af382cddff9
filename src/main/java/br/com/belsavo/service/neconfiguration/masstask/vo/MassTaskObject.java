/*
 * Holds one ONU that a mass task acts on: the equipment ip, the PON, the serial, a display name,
 * the task id, the GPONOnu, a flow name and a status. setOnu derives pon and onuName from the
 * GPONOnu. When no name was set, getOnuName builds one from pon and serial. Every name it returns
 * ends with the flow name, and the ordering uses that result.
 */
package br.com.belsavo.service.neconfiguration.masstask.vo;

import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;

import java.io.Serializable;

public class MassTaskObject implements Serializable, Comparable<MassTaskObject>{

	
	private static final long serialVersionUID = 8414947355959460094L;
	
	private String aux;
	private String ip;	  
	private String pon;
	private String serial;
	private String onuName;
	private int taskID;
	private GPONOnu onu;
	private String flowName;
	
	MassTaskStatus status;

	@Override
	public int compareTo(MassTaskObject o) {
		// The order is descending because the other object's value is compared to this one's, so
		// PON "2.1" sorts before "1.1". Ties on pon fall through to the display name, including
		// its flow suffix.
		if (!o.getPon().equals(this.getPon())){
			return o.getPon().compareTo(this.getPon());
		}
		return o.getOnuName().compareTo(this.getOnuName());
	}
	/**
	 * onu must be set. Slot 1, port 2 and id 7 give "1.2.7".
	 */
	public String getFullID(){
		return onu.getSlot() + "." + onu.getPort() + "." + onu.getId();
	}
	
	public MassTaskObject (){
	}

	public String getAux() {
		return aux;
	}

	public void setAux(String aux) {
		this.aux = aux;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPon() {
		return pon;
	}

	public void setPon(String pon) {
		this.pon = pon;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getOnuName() {
		// The name is built lazily and stored; serial must then be non-null. With pon "1.2",
		// serial "abc" and flowName "f" the result is "PON 1.2: ABC: f", and an unset flowName
		// appends "null".
		if (this.onuName == null || this.onuName.isEmpty()){
			this.onuName = "PON " + this.pon + ":" + " " + this.serial.toUpperCase();
		}
		return this.onuName + ":" + " " + this.flowName;
	}


	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	public GPONOnu getOnu() {
		return onu;
	}
	public void setOnu(GPONOnu onu) {
		this.onu = onu;
		// pon becomes slot.port, for example "1.2", and onuName becomes "ONU 1.2.7:" followed by
		// the alias, or by the uppercased serial when the alias is empty.
		this.pon = onu.getSlot() + "." + onu.getPort();
		this.onuName = "ONU " + this.pon + "." + onu.getId();
		if (!onu.getAlias().isEmpty()){
			this.onuName += ":" + onu.getAlias();
		}else{
			this.onuName += ":" + onu.getSerial().toUpperCase();
		}
	}
	@Override
	public String toString() {
		// Returns the stored name without the flow suffix. It is null until setOnu or getOnuName
		// has filled it.
		return this.onuName;
	}
	
	public MassTaskStatus getStatus() {
		return status;
	}
	public void setStatus(MassTaskStatus status) {
		this.status = status;
	}
	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

}
