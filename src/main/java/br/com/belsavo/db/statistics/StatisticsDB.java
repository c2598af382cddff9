/*
 * JPA entity for table pkstatistics, with one row per statistic definition. A row holds the
 * managed object and IP it targets, the polling period, protocol and OID. It also holds active,
 * save, template and multiple-values flags, a table name, a user and its owned list of thresholds.
 * The accessors are plain gets and sets.
 */
package br.com.belsavo.db.statistics;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "pkstatistics")
public class StatisticsDB implements Serializable {

	private static final long serialVersionUID = -3649300683968313311L;

	/**
	 * ID is assigned by the provider's default generation strategy when the entity is persisted,
	 * so new instances leave it unset.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ID")
	private int id;

	@Column(name = "NAME", length = 50, nullable = true)
	private String name;

	@Column(name = "IDMO", length = 100, nullable = false)
	private String idmo;

	@Column(name = "IP", length = 30, nullable = false)
	private String ip;

	/**
	 * Boxed, so a row with no PERIOD loads as null.
	 */
	@Column(name = "PERIOD")
	private Long period;

	@Column(name = "IS_ACTIVE")
	private boolean isActive;

	@Column(name = "PROTOCOL", length = 30)
	private String protocol;

	@Column(name = "OID", length = 100)
	private String oid;

	@Column(name = "IS_SAVE")
	private boolean isSave;

	@Column(name = "NAME_TABLE", length = 50)
	private String nameTable;

	@Column(name = "USER", length = 50)
	private String user;

	@Column(name = "IS_TEMPLATE")
	private boolean isTemplate;

	@Column(name = "IS_MULTIPLES_VALUES")
	private boolean isMultiplesValues;

	/**
	 * Thresholds belong to this statistic: ThresholdDB rows carry the statistics_id foreign key,
	 * and every entity operation cascades to them. A threshold removed from the list is deleted,
	 * and the list is loaded only when first accessed.
	 */
	@OneToMany(fetch = FetchType.LAZY, orphanRemoval = true, cascade = CascadeType.ALL)
	@JoinColumn(name = "statistics_id")
	private List<ThresholdDB> listThreshold;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Returns the primitive field boxed, so the result is never null.
	 */
	public Boolean getIsTempalte() {
		return isTemplate;
	}

	/**
	 * Unboxes its argument, so passing null throws NullPointerException.
	 */
	public void setIsTemplate(Boolean isTemplate) {
		this.isTemplate = isTemplate;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdmo() {
		return idmo;
	}

	public void setIdmo(String idmo) {
		this.idmo = idmo;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Long getPeriod() {
		return period;
	}

	public void setPeriod(Long period) {
		this.period = period;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getNameTable() {
		return nameTable;
	}

	public void setNameTable(String nameTable) {
		this.nameTable = nameTable;
	}

	public List<ThresholdDB> getListThreshold() {
		return listThreshold;
	}

	public void setListThreshold(List<ThresholdDB> listThreshold) {
		this.listThreshold = listThreshold;
	}

	public boolean isMultiplesValues() {
		return isMultiplesValues;
	}

	public void setMultiplesValues(boolean isMultiplesValues) {
		this.isMultiplesValues = isMultiplesValues;
	}

}
