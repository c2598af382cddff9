/*
 * Serializable name and number pair whose only logic is two views of its parts: the value as text
 * and the name for display.
 */
package br.com.belsavo.service.acl.vo;

import java.io.Serializable;

/**
 * A display name paired with the numeric value it stands for, as offered in the views' combo boxes.
 */
public class BiMapValues implements Serializable {

	private static final long serialVersionUID = 3247142024029281879L;

	private String name;
	private int value;

	public BiMapValues() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * The value as text, as the views send it to the equipment.
	 */
	public String getStringValue() {
		// String.valueOf gives the decimal form, so a value of 7 becomes "7".
		return String.valueOf(value);
	}

	/**
	 * Combo boxes show the name.
	 */
	@Override
	public String toString() {
		// Returns null while no name is set, because the default constructor leaves name unset.
		return name;
	}
}
