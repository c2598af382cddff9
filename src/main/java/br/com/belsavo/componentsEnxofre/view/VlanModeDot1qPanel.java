/*
 * Hosts a VlanModeDot1qView for one equipment, centred in a FlowLayout with no vertical gap, with
 * a VlanModeDot1qModelEnxofre as the panel's model. update accepts any non-null object and
 * refreshes the view from the equipment's VLAN interfaces model, so the argument is only tested
 * for null. Three indexed button groups on the view are set from the "VLAN Management" permission
 * in setEnableInnerButtonsPanel, which only acts after setEnabledPanel has set the flag to true.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.vlan.view.VlanModeDot1qView;
import br.com.belsavo.componentsEnxofre.model.VlanModeDot1qModelEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;

import java.awt.FlowLayout;

import org.apache.log4j.Logger;

public class VlanModeDot1qPanel extends EnxofreAbstractPanelView {

	private Logger log = Logger.getLogger(VlanModeDot1qPanel.class);
	private AbstractEquipament equip;
	private VlanModeDot1qView vlanModeDot1qView1;

	public VlanModeDot1qPanel(AbstractEquipament equip) {
		this.equip = equip;
		setModel(new VlanModeDot1qModelEnxofre(equip));
		initComponents();
	}

	private void initComponents() {
		vlanModeDot1qView1 = new VlanModeDot1qView(equip);
		setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
		add(vlanModeDot1qView1);
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		super.enabledPanel = enabled;
		vlanModeDot1qView1.setEnabled(enabled);
		// Disabling also calls the view's own setEnabledPanel(false); enabling does not call
		// setEnabledPanel(true), so the view's inner state on enable is left to the view and to
		// the button calls below.
		if (!enabled) vlanModeDot1qView1.setEnabledPanel(false);
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		if (enabledPanel) {
			// The permission is read once here and applied to the button groups with indexes 1, 2
			// and 3 alike.
			boolean permission = SecurityAdmin.hasPermission("VLAN Management");
			vlanModeDot1qView1.setEnabledButtons(permission, 1);
			vlanModeDot1qView1.setEnabledButtons(permission, 2);
			vlanModeDot1qView1.setEnabledButtons(permission, 3);
		}
	}

	@Override
	public void update(Object o) throws ViewException {
		log.info("update");
		try {
			// Only null is rejected; an argument of any type triggers the refresh, and the model
			// is never replaced.
			if (o != null) {
				vlanModeDot1qView1.update((equip.getVlanInterfacesModel()));
			} else {
				log.warn("Object invalid for update");
			}
		} catch (ViewException ve) {
			// A ViewException propagates; other exceptions are shown in an internal error dialog
			// and logged.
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
