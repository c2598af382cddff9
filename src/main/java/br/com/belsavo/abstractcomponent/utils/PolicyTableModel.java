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
 * <p>Projeto: abstractcomponent</p>
 * <p>Pacote: br.com.belsavo.abstractcomponent.utils</p>
 *
 * TableModel utilizado nas telas de Policy que utiliza scroll, ou seja
 * sao colunas de interface, modo e policy, a ultima utilizando scroll.
 * 
 *
 */
public class PolicyTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -332327202828118407L;
	/**
	 * Only the policy column is editable. A column index past 2 throws
	 * ArrayIndexOutOfBoundsException here.
	 */
	boolean canEdit[] = new boolean[]{false, false, true};
	private List<VlanPolicyTableModel> policies = new ArrayList<VlanPolicyTableModel>();
	
	public PolicyTableModel() {
		super();
	}
	
	public PolicyTableModel(List<VlanPolicyTableModel> policyList) {
		this();
		// Elements are copied into this model's own list and are not sorted here.
		this.policies.addAll(policyList);
	}
	
	/**
	 * Necessário para a exibição correta do objecto {@link JScrollPane}.
	 * O metodo {@link JTable#setDefaultRenderer(Class, TableCellRenderer)} utiliza ele 
	 * para definir qual será o renderer padrão para cada coluna.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0: return JLabel.class;
			case 1: return JLabel.class;
			case 2: return JScrollPane.class;
		}
		// Returns null for any column outside 0 to 2.
		return null;
	}
	
	@Override
	public String getColumnName(int coluna) {
		switch (coluna) {
			case 0: return I18N.getInstance().getMessage("interface_policy_table_header");
			case 1: return I18N.getInstance().getMessage("if_mode");
			case 2: return I18N.getInstance().getMessage("vlan_add_policy_table_header");
		}
		return "";
	}
	
	@Override
	public int getColumnCount() {
		return 3;
	}
	
	@Override
	public int getRowCount() {
		return policies.size();
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		VlanPolicyTableModel vlanPolicyTable = policies.get(rowIndex);
		switch (columnIndex) {
			case 0: return vlanPolicyTable.getIface();
			case 1: return vlanPolicyTable.getMode();
			case 2: return vlanPolicyTable.getAddScroll();
		}
		return null;
	}
	
	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		return canEdit[columnIndex];
	}
	
	@Override
	public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
		// value must match the column type, JLabel for 0 and 1 and JScrollPane for 2, or the cast
		// throws.
		VlanPolicyTableModel vlanPolicyTable = policies.get(rowIndex);
		switch (columnIndex) {
			case 0:
				vlanPolicyTable.setIface((JLabel) value);
				break;
			case 1:
				vlanPolicyTable.setMode((JLabel) value);
				break;
			case 2:
				vlanPolicyTable.setAddScroll((JScrollPane) value);
				break;
		}
		fireTableDataChanged();
	}
	
	/**
	 * Adiciona uma linha ao objeto de vlan policy na tabela, e ordena os elementos da lista, 
	 * O que implica em ordenação da tabela.
	 * @param policy - {@link VlanPolicyTableModel}.
	 */
	public void add(VlanPolicyTableModel policy) {
		policies.add(policy);
		// The row is announced at the end, then sort reorders the rows and fires a full change.
		// The new row's position must therefore be read back with getIndex.
		fireTableRowsInserted(policies.size() -1, policies.size() -1);
		sort();		
	}
	
	/**
	 * Remove o objecto que está na posição passada por parametro.
	 * @param index Posição que o objecto da tabela está no arraylist.
	 */
	public void remove(int index) {
		// index is usually taken from getIndex. A value of -1 or any index out of range throws
		// IndexOutOfBoundsException.
		policies.remove(index);
		fireTableRowsDeleted(index, index);		
	}
	
	/**
	 * Retorna a posição do objecto no arraylist.
	 * Utilizado para tentar identificar o objecto ao remover ou editar.
	 * @param policy - {@link VlanPolicyTableModel}
	 * @return posição no arraylist.
	 */
	public int getIndex(VlanPolicyTableModel policy) {
		// Finds the row through VlanPolicyTableModel equals, and returns -1 when it is absent.
		return policies.indexOf(policy);
	}
	
	/**
	 * Adiciona a lista passada na tabela.<br>
	 * Faz a ordenação dos objetos apos insersão.<br>
	 * Leia-se ordenação da tabela.
	 * @param list - Lista de objetos {@link VlanPolicyTableModel}.
	 */
	public void addList(List<VlanPolicyTableModel> list) {
		int i = policies.size();
		policies.addAll(list);
		// An empty list would give an inserted range whose last row precedes the first, so no
		// insert event is fired. sort still runs.
		if(!list.isEmpty()){
			fireTableRowsInserted(i, i + list.size() - 1);
		}
		sort();
	}
	
	/**
	 * Limpa a tabela.
	 */
	public void clear() {
		int i = policies.size();			
		policies.clear();
		// An empty table fires nothing, since 0 to -1 is not a valid row span.
		if(i != 0){
			fireTableRowsDeleted(0, i-1);
		}
	}
	
	/**
	 * Ordenação natural da tabela.
	 */
	public void sort() {
		// VlanPolicyTableModel must be Comparable. The full change event makes views redraw every
		// row after reordering.
		Collections.sort(policies);
		this.fireTableChanged(new TableModelEvent(this));
	}
}
