/*
 * Read-only table model for firmware upgrade tasks in four columns: host alias, IP address, old
 * system version and file name. It keeps the caller's list as its rows and fires a table event
 * after each change made through its own add and remove methods. The default constructor starts
 * with an empty list and four I18N headers.
 */
package br.com.belsavo.firmwareupgrade.olt;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class UpgradeTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1193003097705062417L;

	private ArrayList<FirmwareUpgradeTask> linhas = null;
	private String[] colunas = null;

	/**
	 * Both arguments must be non-null, because the row and column counts read them directly. The
	 * list is kept as given, not copied.
	 */
	public UpgradeTableModel(ArrayList<FirmwareUpgradeTask> dados, String[] colunas) {
		this.setLinhas(dados);
		this.setColunas(colunas);
	}

	public UpgradeTableModel() {
		ArrayList<FirmwareUpgradeTask> dados = new ArrayList<FirmwareUpgradeTask>();
		String [] colunas = {I18N.getInstance().getMessage("op_fu_utm_table_header2"),
				 I18N.getInstance().getMessage("op_fu_utm_table_header1"),
				 I18N.getInstance().getMessage("op_fu_utm_table_header4"),
				 I18N.getInstance().getMessage("op_fu_utm_table_header3")};
		this.setColunas(colunas);
		this.setLinhas(dados);
	}

	/**
	 * @return the colunas
	 */
	public String[] getColunas() {
		return this.colunas;
	}

	public ArrayList<FirmwareUpgradeTask> getLinhas() {
		return this.linhas;
	}

	/**
	 * Adiciona cabecalhos da tabela.
	 * @param colunas2
	 */
	public void setColunas(String[] colunas2) {
		this.colunas = colunas2;

	}

	/**
	 * Adiciona dados na tabela.
	 * @param pares
	 */
	public void setLinhas(ArrayList<FirmwareUpgradeTask> pares) {
		this.linhas = pares;
		this.fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		return this.getColunas().length;
	}

	@Override
	public int getRowCount() {
		return this.getLinhas().size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		FirmwareUpgradeTask values = this.getLinhas().get(rowIndex);

		// Only the inner switch selects a column, so any index outside 0 to 3 falls through to
		// return null.
		switch (columnIndex) {

		default:    // Demais conteúdos...    
					
					switch(columnIndex){
					case 0:    return values.getHostAlias();
					case 1:    return values.getIpAddress();
					case 2:    return values.getOldSysVersion();
					case 3:    return values.getFileName();
		}
		
		}
		return null;

	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {

		// The superclass version does nothing, so the field writes below are the whole effect. No
		// table event is fired afterwards.
		super.setValueAt(value, rowIndex, columnIndex);

		FirmwareUpgradeTask values = this.getLinhas().get(rowIndex);

		switch (columnIndex){
		
		default:    // Demais campos...
					switch(columnIndex){
					// value must be non-null, since each branch calls toString on it. The column
					// order matches getValueAt, and other indexes change nothing.
					case 0 : values.setHostAlias(value.toString());
						break;
					case 1 : values.setIpAddress(value.toString());
						break;
					case 2 : values.setOldSysVersion(value.toString());
						break;
					case 3 : values.setFileName(value.toString());
						break;
					}
					
		}

	}

	/**
	 * Retorna se uma determinada celula pode ser editada.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		// Because every cell returns false, a JTable never opens an editor, so setValueAt is
		// reached only by direct calls.
		return false; 
	}	
	
	/**
	 * Adiciona uma nova linha a tabela;
	 * @param dadosLinha
	 */
	public void addRow(FirmwareUpgradeTask dadosLinha) {
		this.getLinhas().add(dadosLinha);
		this.fireTableDataChanged();
	}
	
	/**
	 * Remove uma linha da tabela
	 * @param row
	 */
	public void removeRow (int row) {
		// row must be in range. Later rows move up by one, and only that single-row deletion is
		// reported.
		this.getLinhas().remove(row);
		this.fireTableRowsDeleted(row, row);
	}
	
	/**
	 * Remove todas as linhas da tabela
	 */
	public void removeAllRows() {		
		this.getLinhas().clear();			
		this.fireTableDataChanged();
	}
	

	/** 
	 * Nome das colunas.
	 * @param col a coluna.
	 */
	@Override
	public String getColumnName(int col) {
		return this.getColunas()[col];
	}


}
