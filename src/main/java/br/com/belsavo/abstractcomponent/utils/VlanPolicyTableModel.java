package br.com.belsavo.abstractcomponent.utils;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * The field data bean for the vlan policy table model.
 */
public class VlanPolicyTableModel implements Comparable<VlanPolicyTableModel> {
	/**
	 * The fields hold the Swing components shown in the table cells. The iface label's text is
	 * also the sort key.
	 */
	private JLabel iface;
	private JLabel mode;
	private JScrollPane addScroll;
	private JScrollPane exceptScroll;

	/**
	 * Gets iface
	 * 
	 * @return iface
	 */
	public JLabel getIface() {
		return iface;
	}

	/**
	 * Sets the value for iface
	 * 
	 * @param iface new iface
	 */
	public void setIface(JLabel iface) {
		this.iface = iface;
	}

	/**
	 * Gets mode
	 * 
	 * @return mode
	 */
	public JLabel getMode() {
		return mode;
	}

	/**
	 * Sets the value for mode
	 * 
	 * @param mode new mode
	 */
	public void setMode(JLabel mode) {
		this.mode = mode;
	}

	/**
	 * Gets the value for add scroll
	 * 
	 * @return add scroll value
	 */
	public JScrollPane getAddScroll() {
		return addScroll;
	}

	/**
	 * Sets add scroll
	 * 
	 * @param addScroll new add scroll value
	 */
	public void setAddScroll(JScrollPane addScroll) {
		this.addScroll = addScroll;
	}

	/**
	 * Gets the value for except scroll
	 * 
	 * @return except scroll
	 */
	public JScrollPane getExceptScroll() {
		return exceptScroll;
	}

	/**
	 * Sets except Scroll
	 * 
	 * @param exceptScroll new except scroll
	 */
	public void setExceptScroll(JScrollPane exceptScroll) {
		this.exceptScroll = exceptScroll;
	}

	@Override
	public int compareTo(VlanPolicyTableModel o) {
		// The plain String ordering of the labels' text is used, so "eth10" sorts before "eth9".
		// This throws NullPointerException if either iface label is unset.
		return iface.getText().compareTo(o.getIface().getText());
	}

}
