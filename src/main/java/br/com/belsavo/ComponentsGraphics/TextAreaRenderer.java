/*
 * Renders a table cell as wrapping text. One instance serves every cell it is installed for, and
 * each call restyles it and loads the cell's text before the table paints it.
 */
package br.com.belsavo.ComponentsGraphics;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that wraps long text over several lines, within the row height the table
 * gives the row.
 */
public class TextAreaRenderer extends JTextArea implements TableCellRenderer {

	private static final long serialVersionUID = 2931524470374016521L;

	public TextAreaRenderer() {
		// Lines break at word boundaries, not in the middle of a word.
		setLineWrap(true);
		setWrapStyleWord(true);
		// Opaque, so the background colour set below is actually painted.
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The same instance is reused for every cell, so colours must be set on each call or one
		// cell's selection colour would carry over to the next.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		setFont(table.getFont());
		// A null value shows as empty text.
		setText(value == null ? "" : value.toString());
		return this;
	}
}
