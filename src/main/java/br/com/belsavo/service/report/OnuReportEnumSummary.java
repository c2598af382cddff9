/*
 * Lists the summary columns of an ONU report in the same shape as OnuReportEnum: a field key, a
 * display label, and toString returning the label.
 */
package br.com.belsavo.service.report;

public enum OnuReportEnumSummary {
	
	OLTALIAS("oltAlias", "OLT"), 
	OLTIP("oltIp", "IPAddress"),
	ACTIVE("active", "Active"), 
	INACTIVE("inactive", "Inactive"), 
	UNKNOWN("unknown", "Unknown"), 
	LOW("low","Low Signal"), 
	TOTAL("total", "Total");
	
	private final String description;
	private final String field;
	
	/**
	 * As in OnuReportEnum, the key comes first and the label second.
	 */
	private OnuReportEnumSummary(String field, String description) {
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
