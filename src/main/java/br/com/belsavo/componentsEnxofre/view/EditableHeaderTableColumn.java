/*
 * A TableColumn that carries a header editor and an editable flag. It is built as a copy of an
 * existing column so that EditableHeader can swap it in without losing layout or rendering.
 */
package br.com.belsavo.componentsEnxofre.view;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Table column whose header can be edited through its own cell editor, see {@link EditableHeader}.
 */
public class EditableHeaderTableColumn extends TableColumn {

	private static final long serialVersionUID = -3016474934536848823L;

	private TableCellEditor headerEditor;
	private boolean headerEditable;

	/**
	 * Copies index, width, header and cell renderers/editor from column.
	 */
	public EditableHeaderTableColumn(TableColumn column) {
		// Width is set after min and max so TableColumn clamps it to the copied bounds.
		super(column.getModelIndex(), column.getPreferredWidth(), column.getCellRenderer(), column.getCellEditor());
		setIdentifier(column.getIdentifier());
		setHeaderValue(column.getHeaderValue());
		setHeaderRenderer(column.getHeaderRenderer());
		setMinWidth(column.getMinWidth());
		setMaxWidth(column.getMaxWidth());
		setWidth(column.getWidth());
		setResizable(column.getResizable());
	}

	public TableCellEditor getHeaderEditor() {
		return headerEditor;
	}

	public void setHeaderEditor(TableCellEditor headerEditor) {
		this.headerEditor = headerEditor;
	}

	public boolean isHeaderEditable() {
		// Both the flag and a non-null editor are required, so EditableHeader never asks a null
		// editor for a component.
		return headerEditable && headerEditor != null;
	}

	public void setHeaderEditable(boolean headerEditable) {
		this.headerEditable = headerEditable;
	}
}
