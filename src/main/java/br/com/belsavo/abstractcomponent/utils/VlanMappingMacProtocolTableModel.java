/*
 * Adapts a list of MappingMacProtocolTableModel rows to a Swing table with three columns: one
 * label column and two scroll-pane columns. Each cell is read and written through the matching row
 * getter or setter. The add methods append rows and then re-sort the whole list by the row type's
 * natural order. Each change fires the matching table event, so attached views stay in step.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * The table model for the User Interface component.
 */
public class VlanMappingMacProtocolTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -332327202828118407L;

	// The fields naturally inherit a table cell editability of false
	// but some of them need to be overridden to editable
	boolean[] canEdit = { false, true, true };

	/**
	 * Row order in this list is the display order, and sort() can change it, so indexes from
	 * getIndex are only valid until the next add.
	 */
	private List<MappingMacProtocolTableModel> mapping = new ArrayList<MappingMacProtocolTableModel>();

	/**
	 * Default constructor.
	 */
	public VlanMappingMacProtocolTableModel() {
	}

	/**
	 * Alternate Constructor.
	 * @param mappingList
	 */
	public VlanMappingMacProtocolTableModel(List<MappingMacProtocolTableModel> mappingList) {
		this();
		// The given list's elements are copied in as they are: they are not sorted and no event is
		// fired, since no view is attached yet.
		mapping.addAll(mappingList);
	}

	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return JLabel.class;
		case 1:
			return JScrollPane.class;
		case 2:
			return JScrollPane.class;
		default:
			return null;
		}
	}


	public String getColumnName(int coluna) {
		switch (coluna) {
		case 0:
			return "Vlan id";
		case 1:
			return "Protocol";
		case 2:
			return "Address Mac";
		default:
			return "";
		}
	}

	public int getColumnCount() {
		return 3;
	}

	public int getRowCount() {
		return mapping.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		MappingMacProtocolTableModel vlanTable = mapping.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return vlanTable.getIdVlan();
		case 1:
			return vlanTable.getProtocol();
		case 2:
			return vlanTable.getAddressMac();
		default:
			return null;
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Column 0 is never editable, and a column index of 3 or more throws
		// ArrayIndexOutOfBoundsException.
		return canEdit[columnIndex];
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		MappingMacProtocolTableModel vlanTable = mapping.get(rowIndex);
		switch (columnIndex) {
		case 0:
			vlanTable.setIdVlan((JLabel) value);
			break;
		case 1:
			vlanTable.setProtocol((JScrollPane) value);
			break;
		case 2:
			vlanTable.setAddressMac((JScrollPane) value);
			break;
		default:
			break;
		}
		// This event is fired even for an unknown column, where nothing was changed.
		fireTableDataChanged();
	}

	/**
	 * Add mapping.
	 * @param map
	 */
	public void add(MappingMacProtocolTableModel map) {

		mapping.add(map);
		// The insert event reports the new row at the end, before sort() moves it and fires a
		// full-table change.
		fireTableRowsInserted(mapping.size() - 1, mapping.size() - 1);

		sort();
	}

	/**
	 * Remove mapping by index
	 * @param index
	 */
	public void remove(int index) {
		mapping.remove(index);
		fireTableRowsDeleted(index, index);
	}

	public int getIndex(MappingMacProtocolTableModel map) {
		return mapping.indexOf(map);
	}

	/**
	 * Add a mapping list
	 * @param list
	 */
	public void addList(List<MappingMacProtocolTableModel> list) {
		int i;

		i = mapping.size();
		mapping.addAll(list);
		if (!list.isEmpty()) {
			// Example: with 2 rows already present, adding 3 reports rows 2 to 4; an empty list
			// fires nothing because the range would end below its start.
			fireTableRowsInserted(i, i + list.size() - 1);
		}

		sort();
	}

	/**
	 * Clean the model
	 */
	public void clear() {
		int i = mapping.size();
		mapping.clear();
		if (i != 0) {
			// An empty model fires no event, since the range 0 to -1 would be invalid.
			fireTableRowsDeleted(0, i - 1);
		}
	}

	/**
	 * Sorts the mappings.
	 */
	public void sort() {

		Collections.sort(mapping);

		// A whole-table event is used because sorting may have moved any row.
		this.fireTableChanged(new TableModelEvent(this));
	}

}
