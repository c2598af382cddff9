/*
 * Serializable row bean for the inventory report, built empty and filled through setters, with
 * every field a String that starts null. When sfp is not "1", serial and partNumber carry no
 * transceiver data.
 */
package br.com.belsavo.service.report.jasper.model;

import java.io.Serializable;

/**
 * One interface row of the OLT inventory report. sfp is "1" when a transceiver was matched to
 * the interface, and serial and partNumber are then the transceiver's.
 */
public class ReportInventarioInterfaceModel implements Serializable {

	private static final long serialVersionUID = -1760337519410396145L;

	/**
	 * Interface index as text.
	 */
	private String indice;

	private String name;

	private String description;

	/**
	 * Protected rather than private, so subclasses and classes in this package can set it without
	 * the setter.
	 */
	protected String status;

	/**
	 * A flag held as text; any value other than "1" counts as no match.
	 */
	private String sfp;

	private String serial;

	private String partNumber;

	public String getIndice() {
		return indice;
	}

	public void setIndice(String indice) {
		this.indice = indice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSfp() {
		return sfp;
	}

	public void setSfp(String sfp) {
		this.sfp = sfp;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
}
