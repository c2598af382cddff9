/*
 * Persists one alarm severity in pkdataseverityinfor and converts its color between java.awt.Color
 * and an int column.
 */
package br.com.belsavo.db;

import java.awt.Color;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Name, level and display color of one alarm severity. Equality is by name. The color is kept as
 * its RGB value.
 */
@Entity
@Table(name = "pkdataseverityinfor")
public class SeverityInforDB implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "NAME")
	private String name;

	@Column(name = "SEVERITY")
	private int severity;

	@Column(name = "COLOR")
	private int color;

	public SeverityInforDB() {
	}

	public SeverityInforDB(String name) {
		this.name = name;
	}

	public SeverityInforDB(String name, int severity, Color color) {
		this.name = name;
		this.severity = severity;
		// This goes through setColor, so a null color throws NullPointerException here too.
		setColor(color);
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
		// Builds a new Color on each call. The int constructor ignores the alpha bits, so a
		// translucent color comes back opaque.
		return new Color(color);
	}

	public void setColor(Color color) {
		// getRGB packs alpha, red, green and blue into one int; opaque red (255, 0, 0) is stored
		// as 0xFFFF0000, which the column holds as -65536.
		this.color = color.getRGB();
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SeverityInforDB)) {
			return false;
		}
		String other = ((SeverityInforDB) obj).name;
		return name == null ? other == null : name.equals(other);
	}
}
