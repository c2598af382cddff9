package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.vo.Vlan;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Wraps the RMI services for one equipment. Failures are logged and shown in an error dialog
 * instead of being thrown.
 */
public class VlanTranslationModel {
	private AbstractEquipament equip;
	private Logger log = Logger.getLogger(VlanTranslationModel.class);

	public VlanTranslationModel(AbstractEquipament equip) {
		this.equip = equip;
	}

	/**
	 * Method that queries the port's VLAN mode.
	 * 
	 * @param slot
	 *            slot string
	 * @param port
	 *            port string
	 * @return the VLAN mode, or -1 on error
	 */
	public int getVlanMode(String slot, String port) {
		try {
			GPONPonService ponSvc = RMIServiceFactory.getInstance().getObject(
					GPONPonService.class);
			// Slot and port must be decimal integers. A non-numeric value throws
			// NumberFormatException, which is caught below, so the method returns -1.
			return ponSvc.getVlanMode(equip.getNE().getIp(), Integer.parseInt(slot), Integer.parseInt(port));
		} catch (Exception e) {
			log.error(e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
		return -1;
	}

	/**
	 * Method that generate a list with the List of Vlan.
	 * 
	 * @return the VLAN ids
	 */
	public List<String> getVlanList() {
		// The list is created before the try, so the method never returns null. If the service
		// fails, the caller gets whatever ids were collected, possibly none.
		List<String> vlanIds = new ArrayList<String>();
		try {
			VlanService vlanSvc = RMIServiceFactory.getInstance().getObject(VlanService.class);
			
			List<Vlan> vlanList = vlanSvc.getAllVlan(equip.getNE().getIp());
			for(Vlan vlan : vlanList) {
				vlanIds.add(vlan.getVlanID());
			}
		} catch (Exception e) {
			log.error(e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
		
		return vlanIds;
	}
}
