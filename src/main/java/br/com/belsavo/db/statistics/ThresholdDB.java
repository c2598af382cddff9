/*
 * Persists a statistic threshold as a row with a generated id, a name, an action with its
 * properties, and a value, its type and an operator. All values are stored as Strings, except the
 * properties, which are kept as a single large object.
 */
package br.com.belsavo.db.statistics;

import java.io.Serializable;
import java.util.Properties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * A threshold of a statistic. The owning StatisticsDB joins its rows through the statistics_id
 * column; a threshold without one is a template. Action, type of value and operator hold the enum
 * names of ThresholdUtils; the action properties are stored serialized.
 */
@Entity
@Table(name = "pkstatisticsthreshold")
public class ThresholdDB implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is generated on persist, so a new, unsaved threshold has id 0.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ID")
	private int id;

	@Column(name = "NAME")
	private String name;

	@Column(name = "ACTION")
	private String action;

	/**
	 * The whole Properties object is one LOB column, so its entries cannot be queried one by one
	 * and are written together as a unit.
	 */
	@Lob
	@Column(name = "ACTIONPROPERTIES")
	private Properties actionProperties;

	/**
	 * The type, value and operator together describe the comparison, with the value stored as text
	 * whatever its type.
	 */
	@Column(name = "TYPEVALUE")
	private String typeValue;

	@Column(name = "VALUE")
	private String value;

	/**
	 * Like action and typeValue, the operator holds an enum name as a String, so renaming an enum
	 * constant breaks rows already stored.
	 */
	@Column(name = "OPERATOR")
	private String operator;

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

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Properties getActionProperties() {
		return actionProperties;
	}

	public void setActionProperties(Properties actionProperties) {
		this.actionProperties = actionProperties;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
