/*
 * Configures and returns one shared check box for each cell painted, as Swing renderers do, so
 * every call must reset all the state it sets.
 */
package br.com.belsavo.componentsEnxofre.model;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows Boolean cells as a centred check box that follows the table's enabled state and
 * selection colours. A null value shows unchecked.
 */
public class BooleanCellRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = -2962406585453426484L;

	public BooleanCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(false);
		// Without opacity the selection background set below would not be painted.
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setSelected(Boolean.TRUE.equals(value));
		// A read-only cell in an enabled table still shows greyed out.
		setEnabled(table.isEnabled() && table.isCellEditable(row, column));
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
