/*
 * Serves a fixed list of String[] rows and a column-name array to a JTable. Cells are read-only
 * because AbstractTableModel's isCellEditable returns false by default.
 */
package br.com.belsavo.maps;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of the find window: one String[] per row, one entry per column.
 */
public class FindEquipmentsTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The list passed in is kept rather than copied, and later changes to it fire no table events.
	 */
	private final List<String[]> rows;
	private final String[] columns;

	public FindEquipmentsTableModel(List<String[]> rows, String[] columns) {
		this.rows = rows;
		this.columns = columns;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		// The column names come straight from the array, so their number and order set the table's
		// columns.
		return columns[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Each row array needs at least as many entries as there are columns, because a shorter
		// array throws ArrayIndexOutOfBoundsException when that cell is read.
		return rows.get(row)[column];
	}
}
