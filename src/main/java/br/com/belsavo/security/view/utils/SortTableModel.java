/*
 * Sorts the table rows in place by one column. sort stores the column and direction in fields,
 * then Sort.quickSort reads cells through elementAt, orders them with lt and moves rows with swap,
 * and all three read those fields.
 */
package br.com.belsavo.security.view.utils;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * SortTableModel extends DefaultTableModel. It implements the SortInterface
 * methods to support sorting for columns of String, int, Boolean or Number
 * (types that are relatively simple to compare).
 *
 * 
 */
public class SortTableModel extends DefaultTableModel implements SortInterface {

	private int sortColumn;
	private boolean ascending;

	public SortTableModel() {
		super();
	}

	public SortTableModel(int rows, int columns) {
		super(rows, columns);
	}

	public SortTableModel(Vector data, int columns) {
		super(data, columns);
	}

	public SortTableModel(Vector data, Vector columns) {
		super(data, columns);
	}

	public SortTableModel(Object[][] data, int columns) {
		super(data, columns);
	}

	public SortTableModel(Object[][] data, Object[][] columns) {
		super(data, columns);
	}

	public boolean compare( Object a, Object b ) {
		
		// When both Strings parse as int, or else as long, they compare as numbers, so "9" sorts
		// before "10"; otherwise the code falls through to the branches below.
		if (a instanceof String) {

			try {
				int x = Integer.parseInt(a.toString());
				int y = Integer.parseInt(b.toString());
				return x < y;
			} catch (Exception par) { }
			
			try {
				long x = Long.parseLong(a.toString());
				long y = Long.parseLong(b.toString());
				return x < y;
			} catch (Exception par) { }
		}
		// Nulls take the direction flag here rather than being swapped in lt: ascending puts null
		// first and descending puts it last.
		if ( a == null || b == null ) {
			if ( a == null && b != null) 
				return ascending;
			if ( a != null && b == null) 
				return !ascending;
			return false;
		}
		if (a instanceof Integer) {

			int x = ((Integer) a).intValue();
			int y = ((Integer) b).intValue();
			return x < y;
		} else if (a instanceof Boolean) {
			boolean b1 = ((Boolean)a).booleanValue();
			boolean b2 = ((Boolean)b).booleanValue();
			
			// Booleans also use the flag here: ascending puts true before false, and descending
			// puts false first.
			if ( b1 && ! b2 ) {
				return ascending;
			}
			if ( !b1 && b2 ) {
				return !ascending;
			}
			return false;
		} else if (a instanceof Number) {

			long x = ((Number) a).longValue();
			long y = ((Number) b).longValue();
			return x < y;
		}

		else {
			String x1 = a.toString();
			String y1 = b.toString();
			if (x1 == null || y1 == null)
				return false;
			return x1.compareTo(y1) < 0;
		}
	}

	public final Object elementAt(int index) {

		return getValueAt(index, sortColumn);
	}

	public boolean lt(Object a, Object b) {
		
		boolean res = compare(a, b);
		// Descending order swaps the operands, except for nulls and Booleans, because compare
		// already applies the direction to those.
		if (!ascending && a != null && b != null && !(a instanceof Boolean))
			res = compare(b, a);
		return res;
	}

	public void sort(int col, boolean asc) {

		sortColumn = col;
		ascending = asc;
		Sort.quickSort(this, 0, getRowCount() - 1);
	}

	public void swap(int i, int j) {
		// Every column of the two rows is exchanged, so each row stays whole; each setValueAt
		// fires a cell update event.
		for (int x = 0; x < getColumnCount(); x++) {

			Object o = getValueAt(i, x);
			setValueAt(getValueAt(j, x), i, x);
			setValueAt(o, j, x);
		}
	}
}
