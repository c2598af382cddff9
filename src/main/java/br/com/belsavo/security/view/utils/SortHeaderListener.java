/*
 * Sorts a table when its header is clicked and marks the sorted column with a direction icon.
 * mouseClicked maps the click to a model column. For the column sorted last it flips the
 * direction. For a new column it calls reset to put defaultRen back on the old column, then
 * installs the one shared SortedHeader renderer. It then calls the model's sort, re-selects the
 * row holding the previously selected first-column value, scrolls to it and repaints.
 */
package br.com.belsavo.security.view.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 
 * This is the listener object that gets attached to the JTableHeader by the
 * SortTable class. Whenever the header is clicked, this listener handles the
 * sorting, replacing the column header with a new image, etc.
 *
 * 
 */
public class SortHeaderListener extends MouseAdapter {

	static final byte[] _UpBytes = { 
		71, 73, 70, 56, 57, 97, 10, 0, 5, 0, -128,
		0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0, 0, 1, 0, 44, 0, 0,
		0, 0, 10, 0, 5, 0, 64, 2, 12, -116, 3, 112, -104, -19, -26,
		-46, 98, -14, -60, 22, 10, 0, 59};

	static final byte[] _DownBytes = { 
		71, 73, 70, 56, 57, 97, 10, 0, 5, 0, -128,
		0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0, 0, 1, 0, 44, 0, 0,
		0, 0, 10, 0, 5, 0, 64, 2, 11, -124, -113, -95, 97, -69, -40,
		20, 60, 46, -87, 2, 0, 59};

	/**
	 * These icons are shared by every listener, and SortedHeader compares them by reference, so
	 * the direction it reports depends on these exact instances.
	 */
	static ImageIcon _UpImage = new ImageIcon( _UpBytes );
	static ImageIcon _DownImage = new ImageIcon( _DownBytes );

	public static final ImageIcon getDownImage() {
		return _DownImage;
	}

	public static final ImageIcon getUpImage() {
		return _UpImage;
	}

	/**
	 * Holds the name of the column sorted last; it is null until the first sort, so the first
	 * click always takes the new-column branch.
	 */
	String _previousHeaderRendererCol = null;

	SortedHeader _sortedHeader;

	TableCellRenderer defaultRen;

	public SortHeaderListener() {
		super();
	}

	public void mouseClicked(MouseEvent e) {
		JTable table = ((JTableHeader) e.getSource()).getTable();
		if (!(table.getModel() instanceof SortInterface)) {
			return;
		}
		TableModel model = table.getModel();
		if (model.getRowCount() == 0)
			return;
		TableColumnModel columnModel = table.getColumnModel();
		// The x position is turned into a view column and then into a model column, because the
		// model sorts by model index.
		int viewColumn = columnModel.getColumnIndexAtX(e.getX());
		int col = table.convertColumnIndexToModel(viewColumn);
		if (col == -1)
			return;

		// Check if we are currently editing...stop if we are editing
		if (table.isEditing()) {
			// Stop editing
			TableCellEditor editor = table.getCellEditor();
			editor.stopCellEditing();
		}
		// Ignore clicks made while a column is being resized
		if (((JComponent) e.getSource()).getCursor() == Cursor
				.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
			return;
		}
		String type = table.getModel().getColumnName(col);
		table.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// On a repeat click on the same column only the direction flips, from ascending to
		// descending or back, and the renderer stays where it is.
		if (_previousHeaderRendererCol != null
				&& type.equals(_previousHeaderRendererCol)) {
			_sortedHeader.setAscending(!_sortedHeader.isAscending());
		} else {
			reset(table);
			if (_sortedHeader == null) {
				_sortedHeader = new SortedHeader();
			}
			columnModel.getColumn(viewColumn).setHeaderRenderer(_sortedHeader);
			_sortedHeader.setAscending(true);
			_previousHeaderRendererCol = type;
		}
		int selIndex = table.getSelectedRow();
		
		// The first-column value of the selected row is kept so that the selection can follow that
		// row after the rows move.
		Object val = null;
		if (selIndex != -1) {
			val = table.getValueAt( selIndex, 0 );
		}
		
		((SortInterface) model).sort(col, _sortedHeader.isAscending());
		
		if (selIndex != -1 && val != null) {
			// Rows are matched by object identity, not equals, and the scan keeps going, so the
			// last row holding the same object wins; if no row matches, selIndex keeps its old
			// position.
			for (int i = 0; i < table.getRowCount(); i++) {
				if (table.getValueAt(i, 0) == val) {
					selIndex = i;
				}
			}
			// Now, "un-select" the currently selected row(s)
			table.getSelectionModel().clearSelection();
			table.getSelectionModel().setSelectionInterval(selIndex, selIndex);
		}
		
		if (selIndex != -1) {
			Rectangle rect = table.getVisibleRect();
	
			rect = table.getCellRect(selIndex, table
					.columnAtPoint(rect.getLocation()), false);
			if (rect != null) {
				table.scrollRectToVisible(rect);
			}
		}
		
		table.getTableHeader().resizeAndRepaint();
		table.repaint(table.getVisibleRect());
		table.setCursor(Cursor.getDefaultCursor());
	}

	public void reset(JTable table) {
		try {
			// On the first sort the stored name is null, and the lookup then throws
			// IllegalArgumentException, which is swallowed below; a name no longer in the table is
			// handled the same way.
			TableColumn col = table.getColumn(_previousHeaderRendererCol);
			if (col != null) {
				col.setHeaderRenderer(defaultRen);
				table.getTableHeader().resizeAndRepaint();
			}
		} catch (IllegalArgumentException e) {
			// Fail silently
		}
	}

	public void setDefaultHeaderCellRenderer(TableCellRenderer rend) {
		defaultRen = rend;
	}

	class SortedHeader implements TableCellRenderer {

		JLabel sortedColHeader = new JLabel(_DownImage);

		public SortedHeader() {
			sortedColHeader.setForeground(Color.black);
			sortedColHeader.setHorizontalTextPosition(SwingConstants.LEFT);
			sortedColHeader.setBorder(BorderFactory.createEtchedBorder());
			sortedColHeader.setToolTipText("Click to Sort Column");

		}

		public Component getTableCellRendererComponent( JTable table, 
														Object value, 
														boolean isSelected,
														boolean hasFocus, 
														int row, int column) {
			sortedColHeader.setText(value.toString());
			sortedColHeader.setFont(table.getFont());
			return sortedColHeader;
		}

		public boolean isAscending() {
			// The direction is held only in the icon: the down image means ascending and the up
			// image means descending.
			return (sortedColHeader.getIcon() == _DownImage);
		}

		public void setAscending(boolean ascending) {
			sortedColHeader.setIcon((ascending ? _DownImage : _UpImage));
		}
	}
}
