/*
 * Serializable bean holding the 802.1X and port-security profile indexes applied to one ONU
 * logical port. All its values are strings, and buildIndice derives a dotted index from the port
 * coordinates.
 */
package br.com.belsavo.service.neconfiguration.dot1x.vo;

import java.io.Serializable;

public class Dot1xProfileONUCfgVO implements Serializable {

	private static final long serialVersionUID = 4497496442843079889L;

	/**
	 * Set independently of buildIndice, so it can disagree with the slot, port and logical port
	 * fields unless callers keep them in step.
	 */
	private String indice;
	private String onuDot1xSlotNo;
	private String onuDot1xPortNo;
	private String onuDot1xLogicalPortNo;
	private String onuDot1xProfileIndex;
	/**
	 * Kept as a string; no parsing of the bitmap happens here.
	 */
	private String onuDot1xPortBitmap;
	private String onuPortSecurityProfileIndex;
	private String ipNE;

	public String getIpNE() {
		return ipNE;
	}

	public void setIpNE(String ipNE) {
		this.ipNE = ipNE;
	}

	public String getIndice() {
		return indice;
	}

	public void setIndice(String indice) {
		this.indice = indice;
	}

	public String getOnuDot1xSlotNo() {
		return onuDot1xSlotNo;
	}

	public void setOnuDot1xSlotNo(String onuDot1xSlotNo) {
		this.onuDot1xSlotNo = onuDot1xSlotNo;
	}

	public String getOnuDot1xPortNo() {
		return onuDot1xPortNo;
	}

	public void setOnuDot1xPortNo(String onuDot1xPortNo) {
		this.onuDot1xPortNo = onuDot1xPortNo;
	}

	public String getOnuDot1xLogicalPortNo() {
		return onuDot1xLogicalPortNo;
	}

	public void setOnuDot1xLogicalPortNo(String onuDot1xLogicalPortNo) {
		this.onuDot1xLogicalPortNo = onuDot1xLogicalPortNo;
	}

	public String getOnuDot1xProfileIndex() {
		return onuDot1xProfileIndex;
	}

	public void setOnuDot1xProfileIndex(String onuDot1xProfileIndex) {
		this.onuDot1xProfileIndex = onuDot1xProfileIndex;
	}

	public String getOnuDot1xPortBitmap() {
		return onuDot1xPortBitmap;
	}

	public void setOnuDot1xPortBitmap(String onuDot1xPortBitmap) {
		this.onuDot1xPortBitmap = onuDot1xPortBitmap;
	}

	public String getOnuPortSecurityProfileIndex() {
		return onuPortSecurityProfileIndex;
	}

	public void setOnuPortSecurityProfileIndex(
			String onuPortSecurityProfileIndex) {
		this.onuPortSecurityProfileIndex = onuPortSecurityProfileIndex;
	}

	/**
	 * Joins the three coordinates with dots: slot "1", port "2" and logical port "3" give "1.2.3".
	 * A null slot makes the StringBuilder constructor throw NullPointerException, while a null
	 * port or logical port is appended as "null".
	 */
	public String buildIndice() {
		return new StringBuilder(onuDot1xSlotNo).append(".")
				.append(onuDot1xPortNo).append(".")
				.append(onuDot1xLogicalPortNo).toString();
	}

}
