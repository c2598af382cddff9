/*
 * Table model that holds at most one TransceiverInformation and exposes it as a single read-only
 * row. updateTable swaps the held object and tells listeners to redraw. Cell values are trimmed,
 * and blank or null values are shown as "-". The presence column is first translated through
 * TransceiverDescription, falling back to the raw value when there is no text for it.
 */
package br.com.belsavo.client.sfp.view;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.sfp.vo.TransceiverDescription;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only table model with one row for the general fields of one transceiver: interface,
 * presence and supported link length.
 */
@SuppressWarnings("serial")
class JTableModelGeneral extends DefaultTableModel {

	private TransceiverInformation transceiver;
	private TransceiverDescription mibDescription = new TransceiverDescription();
	/**
	 * Header order must match the column numbers handled in getValueAt.
	 */
	private String[] columns = { I18N.getInstance().getMessage("sfp.interface"),
			I18N.getInstance().getMessage("sfp.transceiver"), "Link length" };

	public JTableModelGeneral() {
	}

	/**
	 * Passing null empties the table.
	 */
	public void updateTable(TransceiverInformation transceiverBean) {
		transceiver = transceiverBean;
		fireTableDataChanged();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int numCol) {
		return columns[numCol];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public int getRowCount() {
		// Zero rows while nothing is held means the table never asks getValueAt for a cell, and
		// getValueAt reads transceiver without checking for null.
		return transceiver != null ? 1 : 0;
	}

	private String getStringValue(String value) {
		return value != null && !value.trim().equals("") ? value.trim() : "-";
	}

	public Object getValueAt(int row, int col) {
		if (col == 0) {
			return getStringValue(transceiver.getIfDescr());
		} else if (col == 1) {
			String present = mibDescription.getPresentValue(transceiver.getPresent());
			return getStringValue(present != null ? present : transceiver.getPresent());
		} else if (col == 2) {
			return getStringValue(transceiver.getLinkLengthSupported());
		}
		return null;
	}
}
