/*
 * Counts, for one category combination, the OLTs and the ONUs split into active, inactive and
 * other status, and renders these counts as text. Counters start at zero and rise one at a time
 * through the add methods, or are set directly. toString adds the three ONU counters to get the
 * ONUs total. The static converter joins the toString output of every map value, one per line, in
 * the map's iteration order.
 */
package br.com.belsavo.service.report.jasper.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class ReportCounterOltAndOnusByCategoriesModel implements Serializable {

	private static final long serialVersionUID = 2313761655029392162L;

	private String categories;

	private int totalOlt;

	private int totalOnusActives;

	private int totalOnusInactives;

	private int totalOnusOtherStatus;

	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		try {
			// Rewrites a bracketed, comma-separated form such as "[A,B]" into "A->B". A null
			// argument throws inside replace, and the catch stores it unchanged, so the field
			// stays null.
			String value = categories.replace(",", "->");
			value = value.replace("[", "");
			value = value.replace("]", "");
			this.categories = value;
		} catch (Exception e) {
			this.categories = categories;
		}
	}

	public int getTotalOlt() {
		return totalOlt;
	}

	public void setTotalOlt(int totalOlt) {
		this.totalOlt = totalOlt;
	}

	public int getTotalOnusActives() {
		return totalOnusActives;
	}

	public void setTotalOnusActives(int totalOnusActives) {
		this.totalOnusActives = totalOnusActives;
	}

	public int getTotalOnusInactives() {
		return totalOnusInactives;
	}

	public void setTotalOnusInactives(int totalOnusInactives) {
		this.totalOnusInactives = totalOnusInactives;
	}

	public int getTotalOnusOtherStatus() {
		return totalOnusOtherStatus;
	}

	public void setTotalOnusOtherStatus(int totalOnusOtherStatus) {
		this.totalOnusOtherStatus = totalOnusOtherStatus;
	}

	public void addOnusActive() {
		this.totalOnusActives++;
	}

	public void addOnusInactives() {
		this.totalOnusInactives ++;
	}

	public void addOnusOtherStatus() {
		this.totalOnusOtherStatus ++;
	}

	public void addOlt() {
		this.totalOlt ++;
	}

	public String toString() {
		// Output is "* ", the categories and a newline, then one tab-separated line of counters.
		StringBuilder ret = new StringBuilder("* ");

		// categories
		ret.append( this.getCategories() ).append("\n");

		// The ONUs figure is derived rather than stored: 3 active, 1 inactive and 2 other print as
		// "ONUs: 6".
		ret.append("\tOLTs: ").append(this.totalOlt).
		append("\tONUs: ").append(this.totalOnusActives + this.totalOnusInactives + this.totalOnusOtherStatus).
		append("\tActives: ").append(this.totalOnusActives).
		append("\tInactives: ").append(this.totalOnusInactives).
		append("\tOther Status: ").append(this.totalOnusOtherStatus);

		return ret.toString();
	}

	public static String convertToTextReport(Map<String, ReportCounterOltAndOnusByCategoriesModel> counterOltAndOnusByCategories) {
		StringBuilder ret = new StringBuilder();
		// Any exception, including one from a null map, is swallowed and the text built so far is
		// returned. A null or empty map therefore gives an empty string.
		try {
			Iterator<ReportCounterOltAndOnusByCategoriesModel> it = counterOltAndOnusByCategories.values().iterator();
			while(it.hasNext()) {
				ReportCounterOltAndOnusByCategoriesModel c = it.next();
				// Each entry ends with its own newline, so a two-entry map yields four lines.
				ret.append(c.toString()).append("\n");
			}
		} catch (Exception e) {}
		return ret.toString();
	}
}
