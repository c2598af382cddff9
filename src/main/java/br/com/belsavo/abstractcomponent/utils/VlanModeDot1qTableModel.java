package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.internationalization.I18N;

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
public class VlanModeDot1qTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -332327202828118407L;

	// The fields naturally inherit a table cell editability of false
	// but some of them need to be overridden to editable
	boolean[] canEdit = { true, true, true };

	/**
	 * Rows are re-sorted by the element type's compareTo after each add or addList, so indexes
	 * held from before may shift.
	 */
	private List<ModeDot1qTableModel> mapping = new ArrayList<ModeDot1qTableModel>();

	/**
	 * Default constructor.
	 */
	public VlanModeDot1qTableModel() {
	}

	/**
	 * Alternate Constructor.
	 * 
	 * @param mappingList list of mode dot1q table model objects
	 */
	public VlanModeDot1qTableModel(List<ModeDot1qTableModel> mappingList) {
		this();
		// The caller's elements are copied unsorted, so the initial order is the caller's until
		// the next add or addList.
		mapping.addAll(mappingList);
	}

	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return JLabel.class;
		case 1:
			return JLabel.class;
		case 2:
			return JScrollPane.class;
		default:
			return null;
		}
	}


	public String getColumnName(int coluna) {
		switch (coluna) {
		case 0:
			// The interface header is localized through I18N. The S-Vlan and C-Vlan headers are
			// fixed text.
			return I18N.getInstance().getMessage("interface_policy_table_header");
		case 1:
			return "S-Vlan";
		case 2:
			return "C-Vlan";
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
		ModeDot1qTableModel vlanTable = mapping.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return vlanTable.getIface();
		case 1:
			return vlanTable.getIdVlanMaster();
		case 2:
			return vlanTable.getListVlans();
		default:
			return null;
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Unlike the mapping models, every column here is editable, including the interface.
		// Indexes outside 0..2 throw ArrayIndexOutOfBoundsException.
		return canEdit[columnIndex];
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		ModeDot1qTableModel vlanTable = mapping.get(rowIndex);
		switch (columnIndex) {
		case 0:
			vlanTable.setIface((JLabel) value);
			break;
		case 1:
			vlanTable.setIdVlanMaster((JLabel) value);
			break;
		case 2:
			vlanTable.setListVlans((JScrollPane) value);
			break;
		default:
			break;
		}
		// Any single-cell edit is reported as a change to the whole table.
		fireTableDataChanged();
	}

	/**
	 * Add mapping.
	 * 
	 * @param map object which will be added
	 */
	public void add(ModeDot1qTableModel map) {

		mapping.add(map);
		// The insert is announced at the end position before sort reorders the rows, and sort then
		// fires a full-table event.
		fireTableRowsInserted(mapping.size() - 1, mapping.size() - 1);

		sort();
	}

	/**
	 * Remove mapping by index
	 * 
	 * @param index index to be removed
	 */
	public void remove(int index) {
		mapping.remove(index);
		fireTableRowsDeleted(index, index);
	}

	/**
	 * Gets the the index of a mapping
	 * 
	 * @param map map that will be searched
	 * @return index that map is.
	 */
	public int getIndex(ModeDot1qTableModel map) {
		return mapping.indexOf(map);
	}

	/**
	 * Add a mapping list
	 * 
	 * @param list list of mode dot1q table model objects
	 */
	public void addList(List<ModeDot1qTableModel> list) {
		int i;

		i = mapping.size();
		mapping.addAll(list);
		if (!list.isEmpty()) {
			// The range spans the appended block. For example, 5 existing rows plus 3 new ones
			// announce rows 5..7. It is skipped for an empty list.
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
			// The saved size is needed because the list is already empty here. Nothing is fired
			// when it was 0.
			fireTableRowsDeleted(0, i - 1);
		}
	}

	/**
	 * Sorts the mappings.
	 */
	public void sort() {

		Collections.sort(mapping);

		this.fireTableChanged(new TableModelEvent(this));
	}
}
