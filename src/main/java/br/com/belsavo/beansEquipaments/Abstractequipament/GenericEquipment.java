/*
 * Equipment whose overrides do nothing or return null or false; with model "GenericEquipment" the
 * base constructor also skips the SNMP and VLAN models.
 */
package br.com.belsavo.beansEquipaments.Abstractequipament;

import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;

import java.util.List;

import javax.swing.JFrame;

public class GenericEquipment extends AbstractEquipament {

	public GenericEquipment(NE ne, String model) {
		super(ne, model);
	}

	@Override
	public void setVisibleView(boolean b) {
		
	}

	@Override
	public JFrame getViewEquipaments() {
		return null;
	}

	@Override
	public void init() {
		
	}

	/**
	 * Left empty, so the base getIfInterfaceUtil() finds its field still null and returns null.
	 */
	@Override
	public void createInterfaces() {
		
	}

	@Override
	public List<InterfaceEquipmentData> getListInterfaces() {
		// Returns null, not an empty list.
		return null;
	}

	@Override
	public void getAll() throws Exception {
		
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
		
	}

	@Override
	public boolean isIfaceInProtectionSwitching(String iface) {
		return false;
	}

}
