/*
 * Carries one RSTP interface table entry from the view and writes it to the NE through the
 * RstpService RMI service. updateModelFromDatabase loads nothing and only marks the model updated,
 * the agent update returns null and traps are ignored.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.rstp.view.RstpIFTablePanel;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rstp.RstpService;
import br.com.belsavo.service.rstp.vo.RstpIfTable;

public class RstpIFTableModelEnxofre extends EnxofreAbstractPanelModel {

	private RstpIFTablePanel view;
	private RstpIfTable rstpIfTable;

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip)
			throws AcessSnmpException {
		// No data is read; the model is only flagged as updated and returned.
		setModelUpdated(true);
		return this;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromAgent(
			AbstractEquipament equip) throws AcessSnmpException {
		return null;
	}

	@Override
	public void applyConfigurationToEquipment(
			EnxofreAbstractPanelModel conf, AbstractEquipament equip)
			throws LockConfigurationException, TimeOutException,
			AcessSnmpException, Exception {

		// conf must be an RstpIFTableModelEnxofre, and the entry written is conf's; the local
		// variable hides this model's field.
		RstpIFTableModelEnxofre fromView = (RstpIFTableModelEnxofre) conf;
		RstpIfTable rstpIfTable = fromView.getRstpIfTable();
		RstpService rstpService = RMIServiceFactory.getInstance().getObject(RstpService.class);
		rstpService.updateRSTPIfTable(equip.getNE().getIp(), rstpIfTable);
	}

	@Override
	public void applyConfigurationToPanelByTrap(Trap trap) {
	}

	public RstpIFTablePanel getView() {
		return view;
	}

	public void setView(RstpIFTablePanel view) {
		this.view = view;
	}


	
	public RstpIfTable getRstpIfTable() {
		return rstpIfTable;
	}

	public void setRstpIfTable(RstpIfTable rstpIfTable) {
		this.rstpIfTable = rstpIfTable;
	}

}
