/*
 * Serializable severity description that sorts by number and then by name. Its AWT Color is itself
 * serializable, so the whole object can be sent to clients.
 */
package br.com.belsavo.service.severity;

import java.awt.Color;
import java.io.Serializable;

/**
 * A severity level: its name, its number and the color the client paints it with, mirroring
 * SeverityInforDB.
 */
public class SeverityInfor implements Serializable, Comparable<SeverityInfor> {

	private static final long serialVersionUID = 1469247951831165491L;

	private String name;
	private int severity;
	private Color color;

	public SeverityInfor() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Ordered by severity number (Critical first), then by name.
	 */
	@Override
	public int compareTo(SeverityInfor o) {
		// Integer.compare avoids the overflow that subtraction could hit with extreme values.
		int ret = Integer.compare(severity, o.severity);
		// String.valueOf turns a null name into the text "null", so null names sort as that text
		// instead of throwing.
		return ret != 0 ? ret : String.valueOf(name).compareTo(String.valueOf(o.name));
	}
}
