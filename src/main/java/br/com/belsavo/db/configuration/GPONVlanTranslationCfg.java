/*
 * Maps one row of a GPON VLAN translation table onto both a database table and an SNMP table, so
 * the same object can be filled from either side. Each field pairs a JPA column with an SNMP
 * column OID built from the table OID plus a suffix from .1 to .22. Two index fields together name
 * a row. The other fields form a filter group and a treatment group, each covering outer and inner
 * tag settings. Every value is kept as a String with no parsing, so numbers pass unchanged between
 * device and database.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Entidade Gpon Vlan Translation table representa o mib pkcfggponvlantranslation do equipamento.
 */
@Entity
@Table(name = "pkcfggponvlantranslation")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.2.8.1")
public class GPONVlanTranslationCfg extends Configuration {

	/**
	 * Fixed so that serialized instances stay readable across builds while the class shape stays
	 * compatible; changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 6182276485979065370L;

	@Id
	@Column(name = "INDEX1")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.1", index = true, position = 1)
	private String index1;

	/**
	 * Second key part, with position 2. Its OID suffix .2 follows index1's .1, so the key columns
	 * lead the column list in OID order.
	 */
	@Id
	@Column(name = "INDEX2")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.2", index = true, position = 2)
	private String index2;

	/**
	 * The field is profName but the column is NAME, so code that looks columns up by name and code
	 * that uses the field name see different keys.
	 */
	@Column(name = "NAME")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.3")
	private String profName;
	
	@Column(name = "DOWNSTREAMMODE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.4")
	private String downstreamMode;
	
	/**
	 * The two TPID fields, like every TPIDDE field and the tags-mode field below, declare
	 * defaultValue "0" in their Snmp mapping. The priority, VID, ethertype and tags-remove fields
	 * declare none.
	 */
	@Column(name = "INPUTTPID")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.5", defaultValue = "0")
	private String inputTPID;
	
	@Column(name = "OUTPUTTPID")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.6", defaultValue = "0")
	private String outputTPID;
	
	/**
	 * Filter columns run from .7 to .13: outer priority, VID and TPIDDE, then the same three for
	 * the inner tag, then ethertype.
	 */
	@Column(name = "FILTEROUTERPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.7")
	private String filterOuterPriority;
	
	@Column(name = "FILTEROUTERVID")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.8")
	private String filterOuterVID;
	
	@Column(name = "FILTEROUTERTPIDDE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.9", defaultValue = "0")
	private String filterOuterTPIDDE;
	
	@Column(name = "FILTERINNERPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.10")
	private String filterInnerPriority;
	
	@Column(name = "FILTERINNERVID")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.11")
	private String filterInnerVID;

	@Column(name = "FILTERINNERTPIDDE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.12", defaultValue = "0")
	private String filterInnerTPIDDE;
	
	@Column(name = "FILTERETHERTYPE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.13")
	private String filterEthertype;
	
	/**
	 * Treatment columns run from .14 to .21: tags-remove, then outer and inner priority, VID and
	 * TPIDDE, and tags-mode last, mirroring the filter layout.
	 */
	@Column(name = "TREATMENTTAGSREMOVE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.14")
	private String treatmentTagsRemove;
	
	@Column(name = "TREATMENTOUTERPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.15")
	private String treatmentOuterPriority;

	@Column(name = "TREATMENTOUTERVID")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.16")
	private String treatmentOuterVID;
	
	@Column(name = "TREATMENTOUTERTPIDDE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.17", defaultValue = "0")
	private String treatmentOuterTPIDDE;
	
	@Column(name = "TREATMENTINNERPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.18")
	private String treatmentInnerPriority;

	@Column(name = "TREATMENTINNERVID")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.19")
	private String treatmentInnerVID;
	
	@Column(name = "TREATMENTINNERTPIDDE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.20", defaultValue = "0")
	private String treatmentInnerTPIDDE;
	
	@Column(name = "TREATMENTTAGSMODE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.21", defaultValue = "0")
	private String treatmentTagsMode;
	
	/**
	 * Only this column is marked readCreate. Because it is never persisted, an instance loaded
	 * from the database always has it null until code sets it.
	 */
	@Transient //Não mapear para o banco para não ter coluna de rstatus salva
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.8.1.22", readCreate = true)
	private String rowStatus;

	/**
	 * All accessors below store and return the exact reference given, with no validation, trimming
	 * or null check, so empty or null values pass through as they are.
	 */
	public String getIndex1() {
		return index1;
	}

	public void setIndex1(String index1) {
		this.index1 = index1;
	}

	public String getIndex2() {
		return index2;
	}

	public void setIndex2(String index2) {
		this.index2 = index2;
	}


	/**
	 * The bean property name here is profName, matching the field rather than the NAME column.
	 */
	public String getProfName() {
		return profName;
	}

	public void setProfName(String profName) {
		this.profName = profName;
	}

	public String getDownstreamMode() {
		return downstreamMode;
	}

	public void setDownstreamMode(String downstreamMode) {
		this.downstreamMode = downstreamMode;
	}

	public String getInputTPID() {
		return inputTPID;
	}

	public void setInputTPID(String inputTPID) {
		this.inputTPID = inputTPID;
	}

	public String getOutputTPID() {
		return outputTPID;
	}

	public void setOutputTPID(String outputTPID) {
		this.outputTPID = outputTPID;
	}

	public String getFilterOuterPriority() {
		return filterOuterPriority;
	}

	public void setFilterOuterPriority(String filterOuterPriority) {
		this.filterOuterPriority = filterOuterPriority;
	}

	public String getFilterOuterVID() {
		return filterOuterVID;
	}

	public void setFilterOuterVID(String filterOuterVID) {
		this.filterOuterVID = filterOuterVID;
	}

	public String getFilterOuterTPIDDE() {
		return filterOuterTPIDDE;
	}

	public void setFilterOuterTPIDDE(String filterOuterTPIDDE) {
		this.filterOuterTPIDDE = filterOuterTPIDDE;
	}

	public String getFilterInnerPriority() {
		return filterInnerPriority;
	}

	public void setFilterInnerPriority(String filterInnerPriority) {
		this.filterInnerPriority = filterInnerPriority;
	}

	public String getFilterInnerVID() {
		return filterInnerVID;
	}

	public void setFilterInnerVID(String filterInnerVID) {
		this.filterInnerVID = filterInnerVID;
	}

	public String getFilterInnerTPIDDE() {
		return filterInnerTPIDDE;
	}

	public void setFilterInnerTPIDDE(String filterInnerTPIDDE) {
		this.filterInnerTPIDDE = filterInnerTPIDDE;
	}

	public String getFilterEthertype() {
		return filterEthertype;
	}

	public void setFilterEthertype(String filterEthertype) {
		this.filterEthertype = filterEthertype;
	}

	public String getTreatmentTagsRemove() {
		return treatmentTagsRemove;
	}

	public void setTreatmentTagsRemove(String treatmentTagsRemove) {
		this.treatmentTagsRemove = treatmentTagsRemove;
	}

	public String getTreatmentOuterPriority() {
		return treatmentOuterPriority;
	}

	public void setTreatmentOuterPriority(String treatmentOuterPriority) {
		this.treatmentOuterPriority = treatmentOuterPriority;
	}

	public String getTreatmentOuterVID() {
		return treatmentOuterVID;
	}

	public void setTreatmentOuterVID(String treatmentOuterVID) {
		this.treatmentOuterVID = treatmentOuterVID;
	}

	public String getTreatmentOuterTPIDDE() {
		return treatmentOuterTPIDDE;
	}

	public void setTreatmentOuterTPIDDE(String treatmentOuterTPIDDE) {
		this.treatmentOuterTPIDDE = treatmentOuterTPIDDE;
	}

	public String getTreatmentInnerPriority() {
		return treatmentInnerPriority;
	}

	public void setTreatmentInnerPriority(String treatmentInnerPriority) {
		this.treatmentInnerPriority = treatmentInnerPriority;
	}

	public String getTreatmentInnerVID() {
		return treatmentInnerVID;
	}

	public void setTreatmentInnerVID(String treatmentInnerVID) {
		this.treatmentInnerVID = treatmentInnerVID;
	}

	public String getTreatmentInnerTPIDDE() {
		return treatmentInnerTPIDDE;
	}

	public void setTreatmentInnerTPIDDE(String treatmentInnerTPIDDE) {
		this.treatmentInnerTPIDDE = treatmentInnerTPIDDE;
	}

	public String getTreatmentTagsMode() {
		return treatmentTagsMode;
	}

	/**
	 * The "0" default exists only in the Snmp annotation, so a freshly built instance still holds
	 * null here until this setter or a load sets it.
	 */
	public void setTreatmentTagsMode(String treatmentTagsMode) {
		this.treatmentTagsMode = treatmentTagsMode;
	}

}
