/*
 * Serializable table row whose slot starts as the empty string rather than null, so the table can
 * show and compare it before a slot is chosen.
 */
package br.com.belsavo.service.topo.vo;

import java.io.Serializable;

/**
 * One row of the attach-ONU table: an ONU of the splitter's OLT, its alias, whether it is
 * checked and the splitter slot chosen for it ("" while none is). The table shows the row by
 * its ONU and alias.
 */
public class SplitterDetails implements Serializable {

	private static final long serialVersionUID = 8391365520472214371L;

	private String ip;
	private String onu;
	private String alias;
	private boolean checked;
	private String slot = "";

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getOnu() {
		return onu;
	}

	public void setOnu(String onu) {
		this.onu = onu;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getSlot() {
		return slot;
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}

	@Override
	public String toString() {
		// Joins onu and alias with " - " only when an alias exists. For example, onu "ONU-3" with
		// alias "home" prints "ONU-3 - home", and with no alias just "ONU-3".
		return (alias == null || alias.isEmpty()) ? onu : onu + " - " + alias;
	}
}
