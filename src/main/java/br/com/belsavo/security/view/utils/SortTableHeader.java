/*
 * Renders every unsorted header cell with one shared label, setting its text and font on each call
 * and returning the same instance.
 */
package br.com.belsavo.security.view.utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer of a SortTable column that is not sorted: the column name without the arrow
 * that SortHeaderListener shows on the sorted one.
 */
public class SortTableHeader implements TableCellRenderer {

	private JLabel colHeader = new JLabel();

	public SortTableHeader() {
		colHeader.setForeground(Color.black);
		colHeader.setHorizontalAlignment(SwingConstants.CENTER);
		colHeader.setBorder(BorderFactory.createEtchedBorder());
		colHeader.setToolTipText("Click to Sort Column");
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// A null header value shows as empty text.
		colHeader.setText(value == null ? "" : value.toString());
		// Uses the table's font, not the header's, so headers match the cell text.
		colHeader.setFont(table.getFont());
		return colHeader;
	}
}
