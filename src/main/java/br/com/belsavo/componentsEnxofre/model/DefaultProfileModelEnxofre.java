/*
 * Sends the default profiles map shown in a DefaultProfilesPanel to the equipment's IP through the
 * RMI GPON auto-configuration service. The panel must be set with setView before
 * applyConfigurationToEquipment runs. Both load methods return null, and trap handling does
 * nothing.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.view.DefaultProfilesPanel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.gpon.GPONAutoConfigService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.Map;

import org.apache.log4j.Logger;

public class DefaultProfileModelEnxofre extends EnxofreAbstractPanelModel {
	
	private DefaultProfilesPanel view;
	private Logger log = Logger.getLogger(DefaultProfileModelEnxofre.class);

	/**
	 * Loads nothing and returns null, so callers must check the result.
	 */
	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(
			AbstractEquipament equip) throws AcessSnmpException {
		
		return null;
	}

	@Override
	public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf,
			AbstractEquipament equip) throws LockConfigurationException,
			TimeOutException, AcessSnmpException, Exception {

		GPONAutoConfigService autoSvc;
		// Every exception here, including a NullPointerException from an unset view or a failed
		// service lookup, is logged and shown as a warning dialog instead of thrown. The caller
		// therefore returns normally even when the profiles were not applied.
		try {
			autoSvc = RMIServiceFactory.getInstance().getObject(GPONAutoConfigService.class);
			Map<String, String> map = view.getDefaultProfiles();
			autoSvc.setOltDefaultProfiles(equip.getNE().getIp(), map);
			
		} catch (Exception e) {
			log.error("Erro ao aplicar configuracoes em default profile", e);
			JOptionPaneParks.showMessageDialog(e.getMessage(), I18N.getInstance().getMessage("warning"));
		}
		
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip)
			throws AcessSnmpException {
		
		return null;
	}

	@Override
	public void applyConfigurationToPanelByTrap(Trap trap) {

	}
	
	public DefaultProfilesPanel getView() {
		return view;
	}

	/**
	 * Must be called before applyConfigurationToEquipment, which reads the profiles from this
	 * panel.
	 */
	public void setView(DefaultProfilesPanel view) {
		this.view = view;
	}

}
