/*
 * Hosts a VlanMappingMacProtocolView for one non-null equipment, centred in a FlowLayout, with a
 * VlanMappingMacProtocolModelEnxofre as the panel's model. update ignores its argument and reloads
 * the view from the stored equipment. The view's buttons change only through
 * setEnableInnerButtonsPanel, which requires enabledPanel to be true and then applies the
 * "Configure Mapping Protocol" permission.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.vlan.view.VlanMappingMacProtocolView;
import br.com.belsavo.componentsEnxofre.model.VlanMappingMacProtocolModelEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;

import java.awt.FlowLayout;

import org.apache.log4j.Logger;

public class VlanMappingMacProtocolPanel extends EnxofreAbstractPanelView {

	private Logger log = Logger.getLogger(VlanMappingMacProtocolPanel.class);
	private AbstractEquipament equip;
	private VlanMappingMacProtocolView vlanMappingMacProtocolView1;

	public VlanMappingMacProtocolPanel(AbstractEquipament equip) {
		// Rejecting null here stops the model constructor, the view and later updates from
		// receiving a null equipment.
		if (equip == null) throw new IllegalArgumentException("AbstractEquipament null");
		this.equip = equip;
		setModel(new VlanMappingMacProtocolModelEnxofre(equip));
		initComponents();
	}

	private void initComponents() {
		vlanMappingMacProtocolView1 = new VlanMappingMacProtocolView(equip);
		// Centres the view with a 10-pixel horizontal gap and a 15-pixel vertical gap.
		setLayout(new FlowLayout(FlowLayout.CENTER, 10, 15));
		add(vlanMappingMacProtocolView1);
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		// Only the flag is stored; the view's buttons follow it only when
		// setEnableInnerButtonsPanel runs.
		super.enabledPanel = enabled;
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		if (enabledPanel) vlanMappingMacProtocolView1.setEnabledButtons(SecurityAdmin.hasPermission("Configure Mapping Protocol"));
	}

	@Override
	public void update(Object o) throws ViewException {
		log.info("update");
		try {
			// The argument o is neither checked nor used; any call reloads from the equipment.
			vlanMappingMacProtocolView1.update(equip);
		} catch (ViewException ve) {
			// A ViewException passes through; other exceptions become an error dialog plus a log
			// entry.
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
