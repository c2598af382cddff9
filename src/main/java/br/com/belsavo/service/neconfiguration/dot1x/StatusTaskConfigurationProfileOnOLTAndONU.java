/*
 * Result record for one profile step on a network element: the NE IP, the ONU interface (empty for
 * the OLT itself), a message, a SUCESS or ERROR status and a timestamp. The Builder collects
 * values with no checks, and builder() passes them through the validating setters. An invalid IP,
 * a null or empty message, a null status or a null date therefore make builder() throw
 * IllegalArgumentException. The tasks build one record per OLT or ONU step and return lists of
 * them.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * To create the object to use the builder pattern.
 * 
 * <br/>
 * To get see {@link Builder}<br />
 * 
 * Ex:
 * <code><pre>
 * StatusTaskConfigurationProfileOnOLTAndONU statusTask = new StatusTaskConfigurationProfileOnOLTAndONU.Builder()
 * 														.withIP("192.168.201.200")
 * 														.withMessage("Sucess Set Profiles on OLT and ONU")
 * 														.withStatus(StatusTaskConfigurationProfileOnOLTAndONU.STATUS.SUCESS)
 * 														.withDate(new Date())
 * 														.withInterface("")
 * 														.builder();
 * </pre></code>
 * 
 */
public class StatusTaskConfigurationProfileOnOLTAndONU implements Serializable{

	private static final long serialVersionUID = 6233596617055645497L;
	
	private String ipNE;
	private String iface;
	private String message;
	private STATUS status;
	private Date time;

	public enum STATUS {
		SUCESS,ERROR;
	}

	/**
	 * The setters run in this order, so the first failing check decides which
	 * IllegalArgumentException is thrown. An invalid IP is reported before a missing message,
	 * status or date.
	 */
	private StatusTaskConfigurationProfileOnOLTAndONU(Builder builder) {
		setIface(builder.iface);
		setIpNE(builder.ipNE);
		setMessage(builder.message);
		setStatus(builder.status);
		setTime(builder.time);
	}

	public String getIpNE() {
		return ipNE;
	}

	public void setIpNE(String ipNE) {
		// InterfaceUtils.isValidIP decides validity, and any string it rejects stops construction
		// whatever the other fields hold.
		if (!InterfaceUtils.isValidIP(ipNE)){
			throw new IllegalArgumentException("Ip invalid");
		}
		this.ipNE = ipNE;
	}

	public String getIface() {
		return iface;
	}

	public void setIface(String iface) {
		// A null interface is stored as "". The tasks pass "" for OLT-level entries, and getIface
		// never returns null.
		if(iface==null){
			this.iface = "";
		}else{
			this.iface = iface;
		}
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		// Both null and "" count as a missing message.
		if(message== null || "".equals(message)){
			throw new IllegalArgumentException("Add one Message");
		}
		this.message = message;
	}

	public STATUS getStatus() {
		return status;
	}

	public void setStatus(STATUS status) {
		if(status == null){
			throw new IllegalArgumentException("Add one Status");
		}
		this.status = status;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date date) {
		if(date==null){
			throw new IllegalArgumentException("Add one date");
		}
		this.time = date;
	}

	/**
	 * The fields here are unchecked copies, and every check waits for builder(). Each builder()
	 * call creates a new record from the current field values.
	 */
	public static class Builder {

		private String ipNE;
		private String iface;
		private String message;
		private STATUS status;
		private Date time;

		public StatusTaskConfigurationProfileOnOLTAndONU builder() {
			return new StatusTaskConfigurationProfileOnOLTAndONU(this);
		}

		public Builder withStatus(STATUS status) {
			this.status = status;
			return this;
		}

		public Builder withDate(Date date) {
			this.time = date;
			return this;
		}

		public Builder withMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder withInterface(String iface) {
			this.iface = iface;
			return this;
		}

		public Builder withIP(String ip) {
			this.ipNE = ip;
			return this;
		}

	}

	@Override
	public String toString() {
		return "StatusTaskConfigurationProfileOnOLTAndONU [ipNE=" + ipNE
				+ ", iface=" + iface + ", message=" + message + ", status="
				+ status + ", time=" + time + "]";
	}

}
