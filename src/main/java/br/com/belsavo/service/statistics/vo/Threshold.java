/*
 * Serializable, cloneable threshold that holds its test (value type, operator and a comparison
 * value kept as text), the action to run, and two lists that split collected values into matches
 * and non-matches. Matches are added one at a time through addCollectStatiticsMatch. The non-match
 * list has no adder, so it is filled through the list its getter returns.
 */
package br.com.belsavo.service.statistics.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import br.com.belsavo.service.statistics.ThresholdUtils;

/**
 * A threshold of a statistic (the entity is ThresholdDB): each collected value is tested with the
 * operator against the value, and the action (e.g. send a mail, configured by the action
 * properties) runs with the collects that matched.
 */
public class Threshold implements Serializable, Cloneable {

	private static final long serialVersionUID = 6511735137460405373L;

	private int id;
	private String name;
	private ThresholdUtils.Action action;
	/**
	 * Starts as an empty Properties, so the action settings can be read without a null check.
	 */
	private Properties actionProperties = new Properties();
	private ThresholdUtils.TypeValue typeValue;
	private ThresholdUtils.TypeOperator typeOperator;
	/**
	 * The comparison value is kept as text, alongside typeValue.
	 */
	private String value;
	/**
	 * Both lists start empty, and nothing in this class clears them, so a caller that reuses a
	 * Threshold for a new collect must clear them itself.
	 */
	private List<CollectStatistics> collectStatiticsMatch = new ArrayList<CollectStatistics>();
	private List<CollectStatistics> collectStatiticsNoMatch = new ArrayList<CollectStatistics>();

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

	public ThresholdUtils.Action getAction() {
		return action;
	}

	public void setAction(ThresholdUtils.Action action) {
		this.action = action;
	}

	public Properties getActionProperties() {
		return actionProperties;
	}

	public void setActionProperties(Properties actionProperties) {
		this.actionProperties = actionProperties;
	}

	public ThresholdUtils.TypeValue getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(ThresholdUtils.TypeValue typeValue) {
		this.typeValue = typeValue;
	}

	public ThresholdUtils.TypeOperator getTypeOperator() {
		return typeOperator;
	}

	public void setTypeOperator(ThresholdUtils.TypeOperator typeOperator) {
		this.typeOperator = typeOperator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<CollectStatistics> getCollectStatiticsMatch() {
		return collectStatiticsMatch;
	}

	public void addCollectStatiticsMatch(CollectStatistics collect) {
		collectStatiticsMatch.add(collect);
	}

	public List<CollectStatistics> getCollectStatiticsNoMatch() {
		return collectStatiticsNoMatch;
	}

	/**
	 * A shallow copy: the clone shares the action properties and the collect lists.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Because the copy shares the collect lists, a match added through the clone also appears
		// on the original.
		return super.clone();
	}

	@Override
	public String toString() {
		// Prints only the id and the name, leaving out the test and the collected values.
		return Threshold.class.getSimpleName() + " [id: " + id + " name: " + name + "]";
	}
}
