/*
 * Table used for the VLAN tables. Columns whose model class is Component show and edit the
 * component held in the cell. Every other cell offers its text as a tool tip. The renderer and the
 * editor both hand back the cell value itself, so what a user does inside a component stays in
 * that component.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * JTable whose cells show their whole text as tool tip, for values wider than the column. A cell
 * whose value is a component (the VLAN tables' labels and scroll panes of VLAN lists, as their
 * models' getColumnClass name them) shows that component, and an editable one is used in place.
 */
public class ExtendedJTable extends JTable {

	private static final long serialVersionUID = -6184327001296531047L;

	public ExtendedJTable() {
		// Applies only to columns whose model reports Component.class. The cell value is drawn as
		// it is, with no copy or restyling.
		setDefaultRenderer(Component.class, (table, value, selected, focus, row, column) -> (Component) value);
		setDefaultEditor(Component.class, new ComponentEditor());
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		int row = rowAtPoint(event.getPoint());
		int col = columnAtPoint(event.getPoint());
		// rowAtPoint and columnAtPoint give -1 outside the cells.
		if (row >= 0 && col >= 0) {
			Object value = getValueAt(row, col);
			if (value instanceof JLabel) {
				value = ((JLabel) value).getText();
			}
			// Null, empty text and components other than labels fall back to the default tool tip.
			if (value != null && !(value instanceof Component) && !value.toString().isEmpty()) {
				return value.toString();
			}
		}
		return super.getToolTipText(event);
	}

	/** Edits a component cell in place: the component itself, handed back unchanged. */
	private static final class ComponentEditor extends AbstractCellEditor implements TableCellEditor {

		private static final long serialVersionUID = 1L;
		/**
		 * Remembered so getCellEditorValue can hand back the same object.
		 */
		private Object value;

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
			// The cell's own component is the editor, so stopping the edit stores the same object
			// back unchanged.
			this.value = value;
			return (Component) value;
		}

		@Override
		public Object getCellEditorValue() {
			return value;
		}
	}
}
