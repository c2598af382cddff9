/*
 * Hosts a VlanInBandView for the in-band management VLAN of one equipment, filling the panel
 * through BorderLayout.CENTER, with a VlanMgtInBandModelEnxofre as the panel's model. The "VLAN
 * Management" permission is read once per instance and gates both the panel flag and the view's
 * buttons. update installs a VlanMgtInBandModelEnxofre and refreshes the view from the equipment's
 * VLAN list model. On success it re-enables the panel, and on an unexpected failure it disables
 * it.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.vlan.view.VlanInBandView;
import br.com.belsavo.componentsEnxofre.model.VlanMgtInBandModelEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;

import java.awt.BorderLayout;

import org.apache.log4j.Logger;

public class VlanMgtInBandPanel extends EnxofreAbstractPanelView {

	private final AbstractEquipament equip;
	/**
	 * Evaluated once when the instance is created, so this panel does not see later permission
	 * changes.
	 */
	private final boolean permission = SecurityAdmin.hasPermission("VLAN Management");
	private Logger log = Logger.getLogger(VlanMgtInBandPanel.class);
	private VlanInBandView vlanInBandView;

	public VlanMgtInBandPanel(AbstractEquipament equip) {
		this.equip = equip;
		super.setModel(new VlanMgtInBandModelEnxofre(equip));
		initComponents();

		// The layout is set again before the view is added at CENTER, so the view takes all of the
		// panel's space.
		setLayout(new BorderLayout());
		vlanInBandView = new VlanInBandView(equip);
		vlanInBandView.setName("VlanInBandPanel");
		add(vlanInBandView, BorderLayout.CENTER);
	}

	private void initComponents() {
		setLayout(new BorderLayout());
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		// Both inputs must hold; for example, enabled true with permission false stores false and
		// disables the view.
		super.enabledPanel = enabled && permission;
		vlanInBandView.setEnabled(super.enabledPanel);
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		// Buttons get the cached permission only while the panel flag is true; otherwise they are
		// left unchanged.
		if (enabledPanel)
			vlanInBandView.setEnabledButtons(permission);
	}

	@Override
	public void update(Object o) throws ViewException {
		try {
			if (o != null && (o instanceof VlanMgtInBandModelEnxofre)) {
				VlanMgtInBandModelEnxofre model = (VlanMgtInBandModelEnxofre) o;
				this.setModel(model);
				vlanInBandView.update(equip.getVlanListModel().getVlanMgtInBand());
			} else {
				log.warn("Object invalid for update");
			}
			// This also runs after an invalid argument, so the panel is re-enabled, subject to
			// permission, even though nothing was refreshed.
			this.setEnabledPanel(true);
		} catch (ViewException ve) {
			throw ve;
		} catch (Exception e) {
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"));
			log.error("Error update " + this.getClass().getName(), e);
			// Only non-ViewException failures disable the panel; a rethrown ViewException leaves
			// the enabled state as it was.
			this.setEnabledPanel(false);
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
