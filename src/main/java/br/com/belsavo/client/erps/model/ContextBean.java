/*
 * Holds one ERPS context row as ContextModel reads it over SNMP: the row index, the name, and the
 * two integer columns that editContext compares and validateBusinessRules checks.
 */
package br.com.belsavo.client.erps.model;

public class ContextBean {
	
	private Integer pkErpsContextId;
	/**
	 * Starts as an empty string rather than null, so toString has a non-null name before a name is
	 * set.
	 */
	private String pkErpsCtxtName = new String("");
	private Integer pkErpsCtxtSystemControl;
	private Integer pkErpsCtxtModuleStatus;
	
	
	public ContextBean() {}
	
	public Integer getPkErpsContextId() {
		return pkErpsContextId;
	}
	public void setPkErpsContextId(Integer pkErpsContextId) {
		this.pkErpsContextId = pkErpsContextId;
	}
	public String getPkErpsCtxtName() {
		return pkErpsCtxtName;
	}
	public void setPkErpsCtxtName(String pkErpsCtxtName) {
		this.pkErpsCtxtName = pkErpsCtxtName;
	}
	public Integer getPkErpsCtxtSystemControl() {
		return pkErpsCtxtSystemControl;
	}
	public void setPkErpsCtxtSystemControl(Integer pkErpsCtxtSystemControl) {
		this.pkErpsCtxtSystemControl = pkErpsCtxtSystemControl;
	}
	public Integer getPkErpsCtxtModuleStatus() {
		return pkErpsCtxtModuleStatus;
	}
	public void setPkErpsCtxtModuleStatus(Integer pkErpsCtxtModuleStatus) {
		this.pkErpsCtxtModuleStatus = pkErpsCtxtModuleStatus;
	}
	
	/**
	 * Returns only the name, so anything rendering the bean as text shows just the context name.
	 */
	public String toString() {
		return getPkErpsCtxtName();
	}
}
