/*
 * Lists the columns of an ONU report, each constant pairing a field key with a display label;
 * toString returns the label, so the constants print as their labels wherever they are shown as
 * text.
 */
package br.com.belsavo.service.report;

public enum OnuReportEnum {
	
	ID("onuid","PON.ID"),
	ALIAS("alias","Alias"),
	MODEL("modelo","Model"),
	SERIAL("serial","Serial Number"),
	STATUS("status","Status"),
	SIGNAL("signal","Signal"),
	BOOTVERSION("bootversion","Boot Version"),
	SYSTEMVERSION("systemversion","System Version"),
	IPV4("ipv4","IPv4"),
	IPV6("ipv6","IPv6"),
	GATEWAY("gateway","Gateway"),
	MACADDRESS("macaddress","MAC-Address"),
	SFP("sfp","SFP"),
	BOX("box","Box"),
	LOCMAP("locationMap","Location Map"),
	LOCUSER("locationUser","Location User"),
	IPCLIENT("ipClient","IP Client"),
	NOTE("note","Note"),
	FLOWNAME("flowName","Flow Name"),
	MODE("mode","OpMode"),
	RXREF("rxRef","RX Reference");
	
	private final String description;
	private final String field;
	
	/**
	 * Arguments come as field then description, the reverse of the field declarations, so new
	 * constants must put the key first.
	 */
	private OnuReportEnum(String field, String description) {
		this.field = field;
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getField() {
		return field;
	}
	
	@Override
	public String toString() {
		return description;
	}
}
