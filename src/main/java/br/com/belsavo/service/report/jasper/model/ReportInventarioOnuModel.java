/*
 * Holds one ONU row of the inventory report: identity, addresses, versions, location, flow and
 * optical signal fields, and a raw status code. The status code is turned into text on read, and
 * the rx reference gets a minus sign when written. Rows sort by OLT and then by the dotted ONU id,
 * compared number by number. equals reuses that ordering.
 */
package br.com.belsavo.service.report.jasper.model;

import br.com.belsavo.internationalization.I18N;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class ReportInventarioOnuModel implements Serializable, Comparable<ReportInventarioOnuModel> {

	private static final long serialVersionUID = -7913979637398923462L;

	private String alias;

	private String modelo;

	private String ipv4;

	private String ipv6;

	private String bootversion;

	private String olt;

	private String sfp;

	private String serial;

	private String systemversion;

	private String status;

	private String onuid;

	private String signal;

	private String macaddress;

	private String box;

	private String locationMap;

	private String locationUser;

	private String ipClient;

	private String note;

	private String flowName;

	private String mode;

	private String rxRef;

	private String gateway;

	private final static Logger log = Logger.getLogger(ReportInventarioOnuModel.class);

	public String getSfp() {
		return sfp;
	}

	public void setSfp(String sfp) {
		this.sfp = sfp;
	}

	public String getBox() {
		return box;
	}

	public void setBox(String box) {
		this.box = box;
	}

	public String getLocationMap() {
		return locationMap;
	}

	public void setLocationMap(String locationMap) {
		this.locationMap = locationMap;
	}

	public String getLocationUser() {
		return locationUser;
	}

	public void setLocationUser(String locationUser) {
		this.locationUser = locationUser;
	}

	public String getIpClient() {
		return ipClient;
	}

	public void setIpClient(String ipClient) {
		this.ipClient = ipClient;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getRxRef() {
		return rxRef;
	}

	public void setRxRef(String rxRef) {
		// Stores the value negated as text: "25" becomes "-25", and null becomes "-null".
		this.rxRef = "-" + rxRef;
	}

	public String getMacaddress() {
		return macaddress;
	}

	public void setMacaddress(String macaddress) {
		this.macaddress = macaddress;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getSignal() {
		return signal;
	}
	public String getOnuid() {
		return onuid;
	}
	public void setOnuid(String onuid) {
		this.onuid = onuid;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public int getStatusInt() {
		// Parses the raw code. A null or non-numeric status throws NumberFormatException.
		return Integer.parseInt(status);
	}
	public String getStatus() {
		// Codes "0" to "6" map to labels. Only 1 (inactive) and 6 (disable) come from the I18N
		// messages; the rest are fixed English text. Any other code, null included, gives "".
		if ("0".equals(status)) {
			return "Invalid";
		}
		else if ("1".equals(status)) {
			return I18N.getInstance().getMessage("inactive");
		}
		else if ("2".equals(status)) {
			return "Activate Pending";
		}
		else if ("3".equals(status)) {
			return "Active";
		}
		else if ("4".equals(status)) {
			return "Deactivate Pending";
		}
		else if ("5".equals(status)) {
			return "Disable Pending";
		}
		else if ("6".equals(status)) {
			return I18N.getInstance().getMessage("disable");
		}
		return "";
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getModelo() {
		// A null model reads as an empty string, so report cells never show null.
		if(modelo == null){
			return "";
		}

		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getIpv4() {
		return ipv4;
	}

	public void setIpv4(String ip) {
		this.ipv4 = ip;
	}

	public String getIpv6() {
		return ipv6;
	}

	public void setIpv6(String ipv6) {
		this.ipv6 = ipv6;
	}

	public String getBootversion() {
		return bootversion;
	}

	public void setBootversion(String swboot) {
		this.bootversion = swboot;
	}

	public String getOlt() {
		return olt;
	}

	public void setOlt(String olt) {
		this.olt = olt;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getSystemversion() {
		return systemversion;
	}

	public void setSystemversion(String systemVersion) {
		this.systemversion = systemVersion;
	}

	/**
	 * A nonzero OLT comparison decides the order. Only equal OLTs fall through to the ONU id
	 * comparison.
	 */
	public int compareTo(ReportInventarioOnuModel onuModel) {
		int ret = 0;
		try {
			// Compare by OLT first
			ret = olt.compareTo(onuModel.olt);
			if(ret != 0) {
				return ret;
			} else {
				return executeCompareTo(onuModel);
			}
		} catch (Exception e) {
			// Any failure, such as a null OLT or a non-numeric id part, is logged, and the rows
			// compare as equal. ret is still 0 at every point where this catch can be reached.
			log.error("Error compareTo", e);
		}
		return ret;
	}

	/**
	 * Splits both ids on dots and compares them part by part as integers. A part that is missing
	 * counts as 0, so "1.2" equals "1.2.0" and "1.10" comes after "1.9". The first differing part
	 * decides, giving -1 or 1.
	 */
	private int executeCompareTo(ReportInventarioOnuModel onuModel) throws Exception{
		// Compare onuid
		if (onuModel == null) {
			return 1;
		} else {
			String[] thisParts = onuid.split("\\.");
			String[] thatParts = onuModel.onuid.split("\\.");
			int length = Math.max(thisParts.length, thatParts.length);
			int ret = 0;
			for (int i = 0; i < length; i++) {
				int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
				int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;
				if (thisPart < thatPart) {
					ret = -1;
					break;
				} else if (thisPart > thatPart) {
					ret = 1;
					break;
				}
			}
			return ret;
		}
	}

	public boolean equals(Object thats) {
		// The argument is cast before the checks, so an object of another type throws
		// ClassCastException. A null argument passes the cast and returns false.
		ReportInventarioOnuModel that = (ReportInventarioOnuModel) thats;
		if (this == that) {
			return true;
		} else if (that == null) {
			return false;
		} else if (getClass() != that.getClass()) {
			return false;
		} else {
			// Two rows are equal when compareTo reports 0, which means the same OLT and a
			// numerically equal ONU id, or a comparison that failed.
			return this.compareTo(that) == 0;
		}
	}

	public void setSignal(String powerLevel) {
		this.signal = powerLevel;
	}
}
