/*
 * Adds ONU counts per state and an SFP index to the inherited interface row, and orders GPON
 * interface rows by that index. The count getters read null as "0", so a report never shows an
 * empty count.
 */
package br.com.belsavo.service.report.jasper.model;

public class ReportInventarioInterfaceGponModel extends ReportInventarioInterfaceModel implements Comparable<ReportInventarioInterfaceGponModel> {

	private static final long serialVersionUID = 7793725399968719818L;

	public static final String STATUS_INTERFACE_GPON_UP = "1";

	private String onusActives;

	private String onusInactives;

	private String onusOtherState;

	private String indiceToSfp;

	public String getOnusOtherState() {
		return onusOtherState == null ? "0" : onusOtherState;
	}

	public void setOnusOtherState(String onusOtherState) {
		this.onusOtherState = onusOtherState;
	}

	public String getOnusActives() {
		return onusActives == null ? "0" : onusActives;
	}

	public void setOnusActives(String onusActives) {
		this.onusActives = onusActives;
	}

	public String getOnusInactives() {
		return onusInactives == null ? "0" : onusInactives;
	}

	public void setOnusInactives(String onusInactives) {
		this.onusInactives = onusInactives;
	}

	/**
	 * status is inherited. Only the code "1" reads as "UP"; any other value, null included, reads
	 * as "Down".
	 */
	public String getStatus() {
		if (STATUS_INTERFACE_GPON_UP.equals(status) )
			return "UP";
		else
			return "Down";
	}

	public String getIndiceToSfp() {
		return indiceToSfp;
	}

	public void setIndiceToSfp(String indiceToSfp) {
		this.indiceToSfp = indiceToSfp;
	}

	/**
	 * Compares the indexes as integers, so "10" sorts after "9". A null or non-numeric index on
	 * either side throws NumberFormatException.
	 */
	public int compareTo(ReportInventarioInterfaceGponModel onuModel) {
		return Integer.valueOf(indiceToSfp).compareTo(Integer.valueOf(onuModel.indiceToSfp));
	}
}
