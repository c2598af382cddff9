/*
 * Filters text typed or pasted into a Swing text component, keeping only characters found in a
 * configurable set of accepted values and refusing inserts whose offset is past a limit.
 * insertString delegates the filtering to acceptString, which other documents can call on their
 * own to apply the same rules without inserting anything.
 */
package br.com.belsavo.abstractcomponent.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Classe que trata a entrada de valores no campo de texto.
 * 
 */
public class CustomTextFieldDocument extends PlainDocument {

	private static final long serialVersionUID = 4474518103087787601L;

	public static final String ALL_LOWER_CASE_LETTERS = "qwertyuiopasdfghjklçzxcvbnm";

	/**
	 * Derived with the default locale's upper-casing of the lower-case set, cedilla included.
	 */
	public static final String ALL_UPPER_CASE_LETTERS = ALL_LOWER_CASE_LETTERS.toUpperCase();

	public static final String ALL_NUMBERS = "0123456789";

	private int limit;

	private String acceptedValues;

	public CustomTextFieldDocument(int limit, String acceptedValues) {
		super();
		this.limit = limit;
		this.acceptedValues = acceptedValues;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
		String accepted = acceptString(offset, text, attr);
		if (accepted != null)
			super.insertString(offset, accepted, attr);
	}

	/**
	 * Each character of text is kept only if acceptedValues contains it, so "a1b" with ALL_NUMBERS
	 * yields "1". Returns null for null text or when offset is greater than limit; an offset equal
	 * to limit still passes, and the length of the kept string is not compared with limit.
	 */
	public String acceptString(int offset, String text, AttributeSet attr) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (acceptedValues.contains(Character.toString(c))) {
				sb.append(c);
			}
		}
		return offset > limit ? null : sb.toString();
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getAcceptedValues() {
		return acceptedValues;
	}

	public void setAcceptedValues(String acceptedValues) {
		this.acceptedValues = acceptedValues;
	}

}
