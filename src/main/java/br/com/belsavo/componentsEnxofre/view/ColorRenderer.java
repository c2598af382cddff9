/*
 * Lets the default label renderer set text and selection colours, then overrides the background by
 * the cell text, compared ignoring case.
 */
package br.com.belsavo.componentsEnxofre.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colours a sensor status cell: "ok" green, "critical" red, anything else (such as
 * "unavaliable") gray.
 */
public class ColorRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 6306913016385317706L;

	public ColorRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Null becomes the empty string, which matches neither keyword and so paints gray.
		String status = value == null ? "" : value.toString();
		if ("ok".equalsIgnoreCase(status)) {
			c.setBackground(new Color(0, 170, 0));
		} else if ("critical".equalsIgnoreCase(status)) {
			c.setBackground(Color.RED);
		} else {
			c.setBackground(Color.LIGHT_GRAY);
		}
		// White text on every background, including selected rows, whose selection colours are
		// overwritten here.
		c.setForeground(Color.WHITE);
		return c;
	}
}
