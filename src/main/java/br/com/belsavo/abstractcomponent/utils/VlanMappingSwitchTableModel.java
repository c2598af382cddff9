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
public class VlanMappingSwitchTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -332327202828118407L;

	// The fields naturally inherit a table cell editability of false
	// but some of them need to be overridden to editable
	boolean[] canEdit = { false, true, true, true };

	/**
	 * Rows stay sorted by the element type's compareTo after each add or addList, so an index
	 * taken earlier may point to a different row afterwards.
	 */
	private List<MappingSwitchTableModel> mapping = new ArrayList<MappingSwitchTableModel>();

	/**
	 * Default constructor.
	 */
	public VlanMappingSwitchTableModel() {
	}

	/**
	 * Alternate Constructor.
	 * 
	 * @param mappingList list of mapping switch table model objects
	 */
	public VlanMappingSwitchTableModel(List<MappingSwitchTableModel> mappingList) {
		this();
		// The elements are copied without sorting, so they keep the caller's order until the next
		// add or addList.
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
			// The header text is resolved through I18N each time the table asks for it, so it
			// follows the current message set.
			return I18N.getInstance().getMessage("interface_policy_table_header");
		case 1:
			return "Vlan id";
		case 2:
			return "Vlan list";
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
		MappingSwitchTableModel vlanTable = mapping.get(rowIndex);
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
		// Column 0, the interface, is read-only. An index past the end of canEdit throws instead
		// of returning false.
		return canEdit[columnIndex];
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		MappingSwitchTableModel vlanTable = mapping.get(rowIndex);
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
		// Every row is reported as changed, even though only one cell was set.
		fireTableDataChanged();
	}

	/**
	 * Add mapping.
	 * 
	 * @param map object which will be added
	 */
	public void add(MappingSwitchTableModel map) {

		mapping.add(map);
		// This insert event refers to the appended position. The sort below may move the row, and
		// its event makes listeners reread all rows.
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
	public int getIndex(MappingSwitchTableModel map) {
		// Returns -1 when no element equals map, so callers must check before calling remove.
		return mapping.indexOf(map);
	}

	/**
	 * Add a mapping list
	 * 
	 * @param list list of mapping switch table model objects
	 */
	public void addList(List<MappingSwitchTableModel> list) {
		int i;

		i = mapping.size();
		mapping.addAll(list);
		if (!list.isEmpty()) {
			// With 3 rows present and 2 added, rows 3..4 are announced. The empty case is skipped
			// because 3..2 is not a valid range.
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
			// The removed range is taken from the size saved before clearing. The event is skipped
			// when there were no rows.
			fireTableRowsDeleted(0, i - 1);
		}
	}

	/**
	 * Sorts the mappings.
	 */
	public void sort() {

		Collections.sort(mapping);

		// TableModelEvent(this) tells listeners that all row data may have changed, including the
		// row count.
		this.fireTableChanged(new TableModelEvent(this));
	}

}
