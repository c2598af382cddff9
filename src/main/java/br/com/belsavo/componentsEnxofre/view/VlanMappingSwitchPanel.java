/*
 * Hosts a VlanMappingSwitchView for one equipment, centred in a FlowLayout, with a
 * VlanMappingSwitchModelEnxofre as the panel's model. setEnabledPanel drives both the view and its
 * buttons directly from the flag. setEnableInnerButtonsPanel then narrows the buttons to the
 * "Configure Mapping Switch" permission while the panel is enabled. update accepts only a
 * VlanMappingSwitchModelEnxofre, installs it and reloads the view from the stored equipment.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.vlan.view.VlanMappingSwitchView;
import br.com.belsavo.componentsEnxofre.model.VlanMappingSwitchModelEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;

import java.awt.FlowLayout;

import org.apache.log4j.Logger;

public class VlanMappingSwitchPanel extends EnxofreAbstractPanelView {

	private Logger log = Logger.getLogger(VlanMappingSwitchPanel.class);
	private AbstractEquipament equip;
	private VlanMappingSwitchView vlanMappingSwitchView;

	public VlanMappingSwitchPanel(AbstractEquipament equip) {
		this.equip = equip;
		setModel(new VlanMappingSwitchModelEnxofre(equip));
		initComponents();
	}

	private void initComponents() {
		vlanMappingSwitchView = vlanMappingSwitchView = new VlanMappingSwitchView(equip);
		setLayout(new FlowLayout(FlowLayout.CENTER, 10, 15));
		add(vlanMappingSwitchView);
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		super.enabledPanel = enabled;
		// The buttons follow the flag here without a permission check. For example, enabling a
		// user without the permission turns the buttons on until setEnableInnerButtonsPanel
		// switches them off again.
		vlanMappingSwitchView.setEnabledButtons(enabled);
		vlanMappingSwitchView.setEnabled(enabled);
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		if (enabledPanel) vlanMappingSwitchView.setEnabledButtons(SecurityAdmin.hasPermission("Configure Mapping Switch"));
	}

	@Override
	public void update(Object o) throws ViewException {
		try {
			// A null or any other type is logged and neither the model nor the view changes.
			if (o != null && (o instanceof VlanMappingSwitchModelEnxofre)) {
				VlanMappingSwitchModelEnxofre model = (VlanMappingSwitchModelEnxofre) o;
				this.setModel(model);
				vlanMappingSwitchView.update(equip);
			} else {
				log.warn("Object invalid for update");
			}
		} catch (ViewException ve) {
			// A ViewException is rethrown as is; anything else is shown as a generic internal
			// error and logged.
			throw ve;
		} catch (Exception e) {
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"));
			log.error("Error update " + this.getClass().getName(), e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		log.debug("Nao implementado metodo getValues");
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
		log.debug("Nao implementado metodo setButtonsOnUnikeyEvent");
	}

}
