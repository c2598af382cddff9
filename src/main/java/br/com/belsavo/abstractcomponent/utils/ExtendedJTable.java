package br.com.belsavo.abstractcomponent.utils;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * JTable whose cells show their whole text as tool tip, for values wider than the column.
 */
public class ExtendedJTable extends JTable {

	private static final long serialVersionUID = -6184327001296531047L;

	@Override
	public String getToolTipText(MouseEvent event) {
		int row = rowAtPoint(event.getPoint());
		int col = columnAtPoint(event.getPoint());
		if (row >= 0 && col >= 0) {
			Object value = getValueAt(row, col);
			if (value != null && !value.toString().isEmpty()) {
				return value.toString();
			}
		}
		return super.getToolTipText(event);
	}
}
