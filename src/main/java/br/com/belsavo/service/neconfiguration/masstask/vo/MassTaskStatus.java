/*
 * Serializable status record for one item of a mass task, filled by Builder or by setters. The
 * status field holds only the display strings of MassTaskStatusValue. Records sort by id, and
 * equality compares id and status.
 */
package br.com.belsavo.service.neconfiguration.masstask.vo;

import java.io.Serializable;

public class MassTaskStatus implements Serializable, Comparable<MassTaskStatus>{
	
	private static final long serialVersionUID = 662393114393808637L;
	private String ip;
	private String onuName;
	private String serial;
	private String onuID;
	private int taskID;
	private String status;
	private String message;
	private String time;
	private int id;
	
	/**
	 * The display strings are what the status field stores and what setStatus accepts.
	 */
	public enum MassTaskStatusValue{
		WAITING("Waiting"),
		SUCCESS("Success"),
		ERROR("Error");
		
		private String value;
		
		MassTaskStatusValue(String value){
			this.value = value;
		}
		
		public String getValue(){
			return this.value;
		}
	}
	
	public static class Builder{
		private String ip;
		private String onuName;
		private String serial;
		private int taskID;
		private String message;
		private String status;
		private String time;
		private String onuID;
		
		
		/**
		 * Copies the builder's values into a new record. id is not part of the builder and stays 0
		 * until setId is called.
		 */
		public MassTaskStatus builder(){
			return new MassTaskStatus(this);
		}
		
		public Builder withStatus(MassTaskStatusValue status){
			this.status = status.getValue();
			return this;
		}
		
		public Builder withDate(String date){
			this.time = date;
			return this;
		}
		
		public Builder withMessage(String message){
			this.message = message;
			return this;
		}
		
		public Builder withOLTIp(String ip){
			this.ip = ip;
			return this;
		}
		
		public Builder withOnuName(String onuName){
			this.onuName = onuName;
			return this;
		}
		
		public Builder withONUSerial(String serial){
			this.serial = serial;
			return this;
		}
		
		public Builder withTaskID(int id){
			this.taskID = id;
			return this;
		}
		
		public Builder withOnuID(String id){
			this.onuID = id;
			return this;
		}
		
		
	}
	
	
	
	/**
	 * Copies every builder field except id.
	 */
	public MassTaskStatus(Builder builder) {
		this.ip = builder.ip;
		this.onuName = builder.onuName;
		this.serial = builder.serial;
		this.taskID = builder.taskID;
		this.status = builder.status;
		this.message = builder.message;
		this.time = builder.time;
		this.onuID = builder.onuID;
	}


	public MassTaskStatus() {
	}


	public String getStatus() {
		return status;
	}


	/**
	 * Only the exact strings "Success", "Error" and "Waiting" are accepted. Any other value,
	 * including null or a different case, leaves the current status unchanged.
	 */
	public void setStatus(String status) {
		if (MassTaskStatusValue.SUCCESS.getValue().equals(status)){
			this.status = MassTaskStatusValue.SUCCESS.getValue();
		}else if (MassTaskStatusValue.ERROR.getValue().equals(status)){
			this.status = MassTaskStatusValue.ERROR.getValue();
		}else if (MassTaskStatusValue.WAITING.getValue().equals(status)){
			this.status = MassTaskStatusValue.WAITING.getValue();
		}
	}


	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public String getTime() {
		return time;
	}


	public void setTime(String time) {
		this.time = time;
	}


	public String getIp() {
		return ip;
	}


	public void setIp(String ip) {
		this.ip = ip;
	}


	public String getOnuName() {
		return onuName;
	}


	public void setOnuName(String onuName) {
		this.onuName = onuName;
	}


	public String getSerial() {
		return serial;
	}


	public void setSerial(String serial) {
		this.serial = serial;
	}


	public String getOnuID() {
		return onuID;
	}


	public void setOnuID(String onuID) {
		this.onuID = onuID;
	}


	public int getTaskID() {
		return taskID;
	}


	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}


	@Override
	public int compareTo(MassTaskStatus status) {
		// Ascending by id: id 3 against id 5 returns -2, so 3 sorts first.
		return this.getId() - status.getId();
	}
	
	@Override
	public boolean equals(Object obj){
		// obj must be a MassTaskStatus and its status must be non-null, or the cast or the equals
		// call throws.
		MassTaskStatus st = (MassTaskStatus) obj;
		return (st.getId() == this.getId() && st.getStatus().equals(this.getStatus())); 
	}
	
	@Override
	public int hashCode(){
		// Uses Object's identity-based hash.
		return super.hashCode(); 
	}
	
}
