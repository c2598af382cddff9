/*
 * Read-only table model that shows firmware upgrade tasks in six columns: creation time, host
 * alias, IP address, old system version, file name and scheduled time. Both times are formatted
 * with one date pattern, which is chosen from the default locale. Rows live in a list the model
 * holds directly, and each mutator changes that list and then fires a table event so an attached
 * JTable repaints. Headers come either from the caller or from six I18N keys in the default
 * constructor.
 */
package br.com.belsavo.firmwareupgrade.olt;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

public class ScheduledUpgradeTableModel extends AbstractTableModel{

	private static final long serialVersionUID = 539470619858744875L;

	private ArrayList<FirmwareUpgradeTask> linhas = null;
	private String[] colunas = null;
	/**
	 * The pattern is set in each constructor: day before month when the default locale language is
	 * Portuguese, month before day otherwise, then 24-hour hours and minutes.
	 */
	private SimpleDateFormat df = new SimpleDateFormat();
	
	/**
	 * Rows are set before headers. Both arguments must be non-null, since the row and column
	 * counts dereference them. The list passed in is kept as given, so later changes the caller
	 * makes to it show through without an event.
	 */
	public ScheduledUpgradeTableModel(ArrayList<FirmwareUpgradeTask> dados, String[] colunas) {
		this.setLines(dados);
		this.setColumns(colunas);
		String dateFormat;
		if(Locale.getDefault().getLanguage().toLowerCase().equals("pt")){
			dateFormat="dd/MM/yyyy"; 
		} else{
			dateFormat="MM/dd/yyyy"; 
		}
		df.applyPattern(dateFormat+" HH:mm");
	}
	
	public ScheduledUpgradeTableModel() {
		ArrayList<FirmwareUpgradeTask> dados = new ArrayList<FirmwareUpgradeTask>();
		// The header keys are listed out of numeric order; the array position, not the key number,
		// decides which getValueAt column each header sits over.
		String [] colunas = {I18N.getInstance().getMessage("op_fu_sutm_table_header1"),
				I18N.getInstance().getMessage("op_fu_sutm_table_header3"),
				I18N.getInstance().getMessage("op_fu_sutm_table_header2"),
				I18N.getInstance().getMessage("op_fu_sutm_table_header6"), 
				I18N.getInstance().getMessage("op_fu_sutm_table_header4"),
				I18N.getInstance().getMessage("op_fu_sutm_table_header5")};
		this.setColumns(colunas);
		this.setLines(dados);
		String dateFormat;
		if(Locale.getDefault().getLanguage().toLowerCase().equals("pt")){
			dateFormat="dd/MM/yyyy"; 
		} else{
			dateFormat="MM/dd/yyyy"; 
		}
		df.applyPattern(dateFormat+" HH:mm");
	}
	
	/**
	 * @return the colunas
	 */
	public String[] getColumns() {
		return colunas;
	}

	/**
	 * Returns the backing list itself, so changes made through it fire no table event.
	 */
	public ArrayList<FirmwareUpgradeTask> getLines() {
		return linhas;
	}
	
	public FirmwareUpgradeTask getLine(int index) {
		return linhas.get(index);
	}
	
	/**
	 * Adiciona cabecalhos da tabela.
	 * @param strings
	 */
	public void setColumns(String[] strings) {
		this.colunas = strings;

	}

	/**
	 * Adiciona dados na tabela.
	 * @param linhas
	 */
	public void setLines(ArrayList<FirmwareUpgradeTask> linhas) {
		this.linhas = linhas;
		this.fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		return this.getColumns().length;
	}

	@Override
	public int getRowCount() {
		return this.getLines().size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		FirmwareUpgradeTask values = this.getLines().get(rowIndex);

		// Columns 0 and 5 are the two timestamps, rendered as strings through df. Columns 1 to 4
		// come straight from the task, and any other index yields null.
		switch (columnIndex) {

		case 0:    return df.format(values.getCreatedTime().getTime());
		case 5:    return df.format(values.getScheduledTime().getTime());

		
		default:    // Demais conteúdos...    
					switch(columnIndex){
					case 1:    return values.getHostAlias();
					case 2:    return values.getIpAddress();
					case 3:    return values.getOldSysVersion();
					case 4:    return values.getFileName();
		}
		
		}
		return null;	
	
	}

	/**
	 * Atualiza uma linha da tabela;
	 * @param dadosLinha
	 */
	public void updateRow(FirmwareUpgradeTask dadosLinha, int rowIndex) {
		this.getLines().set(rowIndex, dadosLinha);
		this.fireTableDataChanged();
	}

	/**
	 * Retorna se uma determinada celula pode ser editada.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false; 
	}	
	
	/**
	 * Adiciona uma nova linha a tabela;
	 * @param dadosLinha
	 */
	public void addRow(List<FirmwareUpgradeTask> dadosLinha) {
		// All tasks are appended first, and one data-changed event is fired after the loop rather
		// than one per task.
		for (FirmwareUpgradeTask sut : dadosLinha) {
			this.getLines().add(sut);
		}
	
		this.fireTableDataChanged();
	}
	
	
	public void addRow(FirmwareUpgradeTask dadosLinha) {
		this.getLines().add(dadosLinha);
		this.fireTableDataChanged();
	}
	
	/**
	 * Remove uma linha da tabela
	 * @param row
	 */
	public void removeRow(FirmwareUpgradeTask row) {
		// The index is looked up before removal because afterwards the task is no longer in the
		// list. Removal matches by equals and drops only the first match.
		int index = this.getLines().indexOf(row);
		this.getLines().remove(row);
		this.fireTableRowsDeleted(index, index);
		
	}
	
	/**
	 * Remove uma linha da tabela
	 * @param row
	 */
	public void removeRow(int row) {
		// row must be in range, or the list throws. Rows after it shift up by one, which the
		// deleted event reports to the view.
		this.getLines().remove(row);
		this.fireTableRowsDeleted(row, row);
	}
	/**
	 * Remove todas as linhas da tabela
	 */
	public void removeAllRows() {		
		this.getLines().clear();			
		this.fireTableDataChanged();
	}
	

	/** 
	 * Nome das colunas.
	 * @param col a coluna.
	 */
	@Override
	public String getColumnName(int col) {
		return this.getColumns()[col];
	}

}
