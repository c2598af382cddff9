/*
 * Swaps its columns for editable copies at construction, then on a mouse click overlays the
 * column's header editor component on that header cell. The header listens to the editor.
 * editingStopped copies the editor value into the column's header value, and both stop and cancel
 * remove the overlay. Only one cell edits at a time, because editCellAt always removes any current
 * editor first.
 */
package br.com.belsavo.componentsEnxofre.view;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header whose columns are {@link EditableHeaderTableColumn}s: a click on an editable
 * header puts its editor (for example a combo box) over the header cell, and the chosen value
 * becomes the header value.
 */
public class EditableHeader extends JTableHeader implements CellEditorListener {

	private static final long serialVersionUID = 8468211620455062402L;

	/**
	 * Column whose editor is shown, or null when none is; editorComponent is set and cleared
	 * together with it.
	 */
	private EditableHeaderTableColumn editingColumn;
	private Component editorComponent;

	/**
	 * Replaces every column of columnModel by an editable copy.
	 */
	public EditableHeader(TableColumnModel columnModel) {
		super(columnModel);
		// A drag would move columns under the editor's fixed bounds.
		setReorderingAllowed(false);
		// Columns are copied to a list first so that removing them does not disturb the
		// enumeration; they are then re-added in the same order.
		List<TableColumn> columns = Collections.list(columnModel.getColumns());
		for (TableColumn c : new ArrayList<TableColumn>(columns)) {
			columnModel.removeColumn(c);
		}
		for (TableColumn c : columns) {
			columnModel.addColumn(c instanceof EditableHeaderTableColumn ? c : new EditableHeaderTableColumn(c));
		}
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = columnAtPoint(e.getPoint());
				if (index >= 0) {
					editCellAt(index);
				}
			}
		});
	}

	/**
	 * Starts editing the header of the column at view index; false when it is not editable.
	 */
	public boolean editCellAt(int index) {
		removeEditor();
		TableColumn column = getColumnModel().getColumn(index);
		if (!(column instanceof EditableHeaderTableColumn) || !((EditableHeaderTableColumn) column).isHeaderEditable()) {
			return false;
		}
		editingColumn = (EditableHeaderTableColumn) column;
		TableCellEditor editor = editingColumn.getHeaderEditor();
		// Row -1 marks the header, and the current header value seeds the editor.
		editorComponent = editor.getTableCellEditorComponent(getTable(), editingColumn.getHeaderValue(), true, -1, index);
		editor.addCellEditorListener(this);
		// A null layout keeps the editor at the header rectangle set by setBounds.
		setLayout(null);
		editorComponent.setBounds(getHeaderRect(index));
		add(editorComponent);
		editorComponent.validate();
		editorComponent.requestFocusInWindow();
		repaint();
		return true;
	}

	private void removeEditor() {
		if (editingColumn != null) {
			editingColumn.getHeaderEditor().removeCellEditorListener(this);
			remove(editorComponent);
			editingColumn = null;
			editorComponent = null;
			repaint();
		}
	}

	@Override
	public void editingStopped(ChangeEvent e) {
		if (editingColumn != null) {
			editingColumn.setHeaderValue(editingColumn.getHeaderEditor().getCellEditorValue());
		}
		removeEditor();
	}

	@Override
	public void editingCanceled(ChangeEvent e) {
		removeEditor();
	}
}
