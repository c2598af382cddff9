/*
 * Holds the in-band management VLAN ID and its priority for one equipment, both set by callers
 * through the setters. getAllVlanInBand fetches the full list of in-band VLANs from the remote
 * VlanService using the equipment IP.
 */
package br.com.belsavo.beansEquipaments.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanInBand;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.List;

import org.apache.log4j.Logger;

public class VlanMgtInBandModel {
	private AbstractEquipament equip;
	private Integer idVlanMgt;
	private Integer priorityVlanMgt;
	private Logger log = Logger.getLogger(VlanMgtInBandModel.class);
	private boolean isVlanMgtInBandUpdate;

	public VlanMgtInBandModel(AbstractEquipament equip) {
		this.equip = equip;
	}
	
	/**
	 * Any exception, including a failed service lookup, is logged and turned into a null return.
	 * The update flag is set only after the service returns a list.
	 */
	public List<VlanInBand> getAllVlanInBand() throws AcessSnmpException {
		try {
			log.info("Update VlanMgtInBand");
			VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
			log.info("getAllVlanInBand...");
			List<VlanInBand> list = vlanService.getAllVlanInBand(equip.getNE().getIp());
			isVlanMgtInBandUpdate = true;
			return list;
		} catch (Exception e) {
			log.error("Erro no metodo updateVlanMgtInBand()", e);
			return null;
		}
		
	}



	/**
	 * True once an ID has been set; setting null makes it false again.
	 */
	public boolean isVlanInBand() {
		return idVlanMgt != null;
	}

	public Integer getIdVlanMgt() {
		return idVlanMgt;
	}

	public void setIdVlanMgt(Integer idVlanMgt) {
		this.idVlanMgt = idVlanMgt;
	}
	
	public boolean isVlanMgtInBandUpdate(){
		return isVlanMgtInBandUpdate;
	}
	
	public Integer getPriorityVlanMgt() {
		return priorityVlanMgt;
	}

	public void setPriorityVlanMgt(Integer priorityVlanMgt) {
		this.priorityVlanMgt = priorityVlanMgt;
	}
}
