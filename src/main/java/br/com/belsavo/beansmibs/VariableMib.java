/*
 * Stores the syntax details of one MIB object as plain mutable state: the syntax text, numeric min
 * and max bounds, a size, enumeration labels and integers, and range items. Each setter keeps the
 * given value or array reference as it is, with no checks or copying, so callers keep the fields
 * consistent with each other.
 */
package br.com.belsavo.beansmibs;

/**
 * A MIB object with a syntax: its type, its syntax text and the limits the syntax gives
 * (range, size and enumeration).
 */
public class VariableMib extends ElementMib {

	private static final long serialVersionUID = 7468911016325517530L;

	private String syntax;

	private long max;

	private long min;

	private int size;

	private String[] enumLabels;

	private int[] enumInt;

	private String[] rangeItems;

	public String getSyntax() {
		return syntax;
	}

	public void setSyntax(String syntax) {
		this.syntax = syntax;
	}

	/**
	 * The type field is inherited from ElementMib; these accessors only expose it here.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getMax() {
		return max;
	}

	public void setMax(long max) {
		this.max = max;
	}

	public long getMin() {
		return min;
	}

	public void setMin(long min) {
		this.min = min;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String[] getEnumLabels() {
		return enumLabels;
	}

	public void setEnumLabels(String[] enumLabels) {
		this.enumLabels = enumLabels;
	}

	public int[] getEnumInt() {
		return enumInt;
	}

	public void setEnumInt(int[] enumInt) {
		this.enumInt = enumInt;
	}

	public String[] getRangeItems() {
		return rangeItems;
	}

	public void setRangeItems(String[] rangeItems) {
		this.rangeItems = rangeItems;
	}

	@Override
	public String toString() {
		// Only the name and oid are shown, not the syntax limits.
		return "VariableMib: [Name: " + getName() + "] - [Oid: " + getOid() + "]";
	}
}
