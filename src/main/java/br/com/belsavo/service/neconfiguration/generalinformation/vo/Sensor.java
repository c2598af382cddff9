/*
 * Holds one sensor's readings as strings and adds two behaviours: a status label looked up in
 * SensorContants.MAP_STATUS, and an ordering by index. Every field, index included, is text as
 * set, so compareTo parses the index each time it runs. Sorting a list of sensors therefore orders
 * them by index.
 */
package br.com.belsavo.service.neconfiguration.generalinformation.vo;

import br.com.belsavo.service.neconfiguration.generalinformation.SensorContants;

import java.io.Serializable;

/**
 * A sensor of the equipment (temperature, voltage...), mirroring GPONSensorCfg.
 */
public class Sensor implements Serializable, Comparable<Sensor> {

	private static final long serialVersionUID = -3532656151545155655L;

	private String index;
	private String label;
	private String status;
	private String value;
	private String valueScale;
	private String valueTimeStamp;
	private String valueType;
	private String valueTypeDisplay;
	private String valueUpdateRate;

	public Sensor() {
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValueScale() {
		return valueScale;
	}

	public void setValueScale(String valueScale) {
		this.valueScale = valueScale;
	}

	public String getValueTimeStamp() {
		return valueTimeStamp;
	}

	public void setValueTimeStamp(String valueTimeStamp) {
		this.valueTimeStamp = valueTimeStamp;
	}

	public String getValueType() {
		return valueType;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	public String getValueTypeDisplay() {
		return valueTypeDisplay;
	}

	public void setValueTypeDisplay(String valueTypeDisplay) {
		this.valueTypeDisplay = valueTypeDisplay;
	}

	public String getValueUpdateRate() {
		return valueUpdateRate;
	}

	public void setValueUpdateRate(String valueUpdateRate) {
		this.valueUpdateRate = valueUpdateRate;
	}

	/**
	 * The status as a word (ok, critical, unavaliable), or the raw status when it is not one of
	 * the known codes.
	 */
	public String getValueStatusLabel() {
		// The status string is the lookup key; a code missing from the map falls back to the raw
		// status, so an unknown code "9" is shown as "9".
		String label = SensorContants.MAP_STATUS.get(status);
		return label == null ? status : label;
	}

	/**
	 * Sensors are listed by their numeric index.
	 */
	@Override
	public int compareTo(Sensor o) {
		try {
			// Compares numerically when both indexes parse as longs, so "2" sorts before "10". If
			// either fails to parse, including a null index, both are compared as text: then "10"
			// sorts before "2", and a null index is compared as the word null.
			return Long.compare(Long.parseLong(index), Long.parseLong(o.index));
		} catch (NumberFormatException e) {
			return String.valueOf(index).compareTo(String.valueOf(o.index));
		}
	}
}
