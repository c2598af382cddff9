/*
 * Wraps a SecurityServicesView in a panel that shows and compares an equipment's SSH and Telnet
 * settings, looked up by the IP taken from the equipment at construction. The constructor
 * registers a ServicesModelEnxofre as the panel's model and links that model to the same view
 * instance the panel displays. update fetches the stored EquipmentConfiguration for the IP through
 * the RMI service factory and pushes it into the view. hasChangesView fetches it again and
 * compares it with the view's current values, and getValues returns the model itself.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.SecurityServicesView;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.model.ServicesModelEnxofre;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.EquipmentConfiguration;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import org.apache.log4j.Logger;

public class ServicesPanel extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -4068049768289779976L;
	private static Logger log = Logger.getLogger(ServicesPanel.class);
	private String ip;
	private ServicesModelEnxofre servicesModelEnxofre = new ServicesModelEnxofre();
	private SecurityServicesView view;
	private SecurityServicesView securityServicesView;

	public ServicesPanel(AbstractEquipament equip) {
		// The IP is read once here, and every later remote lookup in update and hasChangesView
		// uses this captured address.
		ip = equip.getNE().getIp();
		setModel(servicesModelEnxofre);
		initComponents();
	}

	private void initComponents() {
		// The view has to exist before setView so that the model and the panel hold the same
		// instance.
		securityServicesView = new SecurityServicesView(ip);
		servicesModelEnxofre.setView(securityServicesView);
		setLayout(new GridBagLayout());
		// Default GridBagConstraints put the view in a single cell, centred at its preferred size.
		add(securityServicesView, new GridBagConstraints());
	}

	@Override
	public Object getValues() throws ViewException {
		log.debug("getValues");
		return getServicesModelEnxofre();
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
		// nao se aplica
	}

	@Override
	public void update(Object o) throws ViewException {
		log.debug("update Services Panel");
		try {
			GeneralEquipmentConfigurationService configurationService = RMIServiceFactory.getInstance().getObject(GeneralEquipmentConfigurationService.class);
			EquipmentConfiguration equipmentConfiguration = configurationService.getEquipmentConfiguration(ip);
			securityServicesView.update(equipmentConfiguration);
		} catch (Exception e) {
			throw new ViewException(e);
		}
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		// Only the view's combos follow the flag.
		super.enabledPanel = enabled;
		securityServicesView.setEnabledCombos(enabled);
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		// nao se aplica
	}

	@Override
	public boolean hasChangesView() {
		try {
			GeneralEquipmentConfigurationService configurationService = RMIServiceFactory.getInstance().getObject(GeneralEquipmentConfigurationService.class);
			EquipmentConfiguration valuesView = (EquipmentConfiguration) securityServicesView.getValues();
			EquipmentConfiguration equipmentConfiguration = configurationService.getEquipmentConfiguration(ip);
			// SSH is compared first, and Telnet only when SSH matches; a null SSH or Telnet in the
			// stored configuration throws here and ends in the catch below.
			if (!equipmentConfiguration.getSSH().equals(valuesView.getSSH())) {
				return true;
			} else if (!equipmentConfiguration.getTelnet().equals(valuesView.getTelnet())) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			// A failed lookup or cast is logged and reported as no changes rather than propagated.
			log.error("Error", ex);
			return false;
		}

	}

	public ServicesModelEnxofre getServicesModelEnxofre() {
		return servicesModelEnxofre;
	}

	public void setServicesModelEnxofre(ServicesModelEnxofre servicesModelEnxofre) {
		this.servicesModelEnxofre = servicesModelEnxofre;
	}

	public SecurityServicesView getView() {
		return view;
	}

	public void setView(SecurityServicesView view) {
		this.view = view;
	}

}
