/*
 * Model behind a device information view. Applying validates the view, writes its system
 * configuration to the equipment's IP through the RMI system configuration service, and fires an
 * alias-changed event when the name differs from the stored one. reboot asks the general equipment
 * configuration service to reboot the device at the view's IP. The view must be set with setView
 * before either call; both load methods return null and traps are ignored.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.ComponentsGraphics.DeviceInformationView;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.vo.SystemConfiguration;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import org.apache.log4j.Logger;

public class DeviceInformationModelEnxofre extends EnxofreAbstractPanelModel {

	private DeviceInformationView view;
	private Logger log = Logger.getLogger(DeviceInformationModelEnxofre.class);

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
		return null;
	}

	@Override
	public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip)  throws LockConfigurationException, TimeOutException, AcessSnmpException, Exception {
		try {
			// Runs first, so an invalid form stops the apply before any remote read or write; its
			// ViewException is caught below.
			view.validationView();
			SystemConfigurationService configurationService = RMIServiceFactory
					.getInstance().getObject(SystemConfigurationService.class);
			// The current configuration is read before the write, so the comparison below sees the
			// old name.
			SystemConfiguration configuration = configurationService.getSystemConfiguration(equip.getNE().getIp());
			configurationService.setSystemConfiguration(equip.getNE().getIp(), view.getSystemConfiguration());
			// Fires only when the name changed. For example, old name A and new name B fire
			// OLT_ALIAS_CHANGED with B, synchronously, before apply returns. A null stored name
			// throws NullPointerException.
			if(!configuration.getName().equals(view.getSystemConfiguration().getName())){
				((Enxofre)equip).getEventManager().fireEventSync(EventManager.Events.OLT_ALIAS_CHANGED, new String(view.getSystemConfiguration().getName()));
			}
		} catch (ViewException e) {
			// Only validation errors are caught and shown as a warning; service and event
			// exceptions reach the caller.
			log.error("Erro ao aplicar configuracoes em device information", e);
			JOptionPaneParks.showMessageDialog(e.getMessage(), I18N.getInstance().getMessage("warning"));
		}

	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException {
		return null;
	}

	@Override
	public void applyConfigurationToPanelByTrap(Trap trap) {

	}

	public void reboot() throws AcessSnmpException {

		try {
			GeneralEquipmentConfigurationService generalEquipmentConfigurationService = RMIServiceFactory
					.getInstance().getObject(GeneralEquipmentConfigurationService.class);
			// A BusinessRulesException is logged and swallowed, and other failures reach the
			// caller. An unset view throws NullPointerException.
			generalEquipmentConfigurationService.reboot(view.getIp());
		} catch (BusinessRulesException e) {
			log.error(e.getMessage(), e);
		}
	}

	public DeviceInformationView getView() {
		return view;
	}

	public void setView(DeviceInformationView view) {
		this.view = view;
	}

	

}
