package br.com.belsavo.abstractcomponent.utils;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Projeto: abstractcomponent
 * Pacote: br.com.belsavo.abstractcomponent.utils
 *
 * TableModel utilizado nas telas de Mapping Switch que utiliza scroll, ou seja,
 * sao colunas iface (interface), idVlanMaster (vlan master) e listVlans(list ids vlans).
 * 
 *
 */
public class MappingSwitchTableModel implements Comparable<MappingSwitchTableModel>{

	private JLabel iface;
	private JLabel idVlanMaster;
	private JScrollPane listIdVlans;

	public JLabel getIface() {
		return iface;
	}

	public void setIface(JLabel iface) {
		this.iface = iface;
	}

	public JLabel getIdVlanMaster() {
		return idVlanMaster;
	}

	public void setIdVlanMaster(JLabel addScroll) {
		this.idVlanMaster = addScroll;
	}

	public JScrollPane getListVlans() {
		return listIdVlans;
	}

	public void setListVlans(JScrollPane exceptScroll) {
		this.listIdVlans = exceptScroll;
	}

	/**
	 * Orders by interface label text with plain string comparison, so "eth10" comes before "eth2".
	 * iface must be set on both rows before sorting.
	 */
	@Override
	public int compareTo(MappingSwitchTableModel o) {
		return this.iface.getText().compareTo(o.getIface().getText());
	}
	
}
