package br.com.belsavo.abstractcomponent.utils;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Projeto: abstractcomponent
 * Pacote: br.com.belsavo.abstractcomponent.utils
 *
 * TableModel utilizado nas telas de Mapping Mac que utiliza scroll, ou seja
 * são colunas idVlan, addressMac e protocol, as duas ultimas com scroll.
 * 
 *
 */
public class MappingMacProtocolTableModel implements Comparable<MappingMacProtocolTableModel>{

	private JLabel idVlan;
	private JScrollPane addressMac;
	private JScrollPane protocol;
	
	/**
	 * Fields stay null until set, and compareTo needs idVlan set on both rows before sorting.
	 */
	public MappingMacProtocolTableModel() { }
	
	public MappingMacProtocolTableModel(JLabel idVlan, JScrollPane addressMac, JScrollPane protocol) {
		this.idVlan = idVlan;
		this.addressMac = addressMac;
		this.protocol = protocol;
	}
	
	public JScrollPane getAddressMac() {
		return addressMac;
	}
	
	public void setAddressMac(JScrollPane addressMac) {
		this.addressMac = addressMac;
	}

	public JLabel getIdVlan() {
		return idVlan;
	}

	public void setIdVlan(JLabel idVlan) {
		this.idVlan = idVlan;
	}

	public JScrollPane getProtocol() {
		return protocol;
	}

	public void setProtocol(JScrollPane protocol) {
		this.protocol = protocol;
	}

	/**
	 * Orders rows by the VLAN label text as plain strings, so "10" sorts before "9". A null idVlan
	 * or label text throws NullPointerException.
	 */
	@Override
	public int compareTo(MappingMacProtocolTableModel o) {
		return this.idVlan.getText().compareTo(o.idVlan.getText());
	}
	
}
