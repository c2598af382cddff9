/*
 * Shows a VlanInterfacesView for one equipment inside a GroupLayout and keeps a
 * VlanConfigModelEnxofre as the panel's model. update accepts only a VlanConfigModelEnxofre,
 * installs it as the new model, then refreshes the view from the equipment's VLAN interfaces model
 * rather than from the passed object. Button enabling happens in setEnableInnerButtonsPanel, which
 * reads the enabledPanel flag set by setEnabledPanel and the "VLAN Management" permission, so
 * setEnabledPanel must be called first for it to take effect.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.vlan.view.VlanInterfacesView;
import br.com.belsavo.componentsEnxofre.model.VlanConfigModelEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;

import javax.swing.GroupLayout;

import org.apache.log4j.Logger;

public class VlanConfigPanel extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -4931759986731714110L;
	private static Logger log = Logger.getLogger(VlanConfigPanel.class);
	private AbstractEquipament equip;
	private VlanInterfacesView vlanInterfacesView1;

	public VlanConfigPanel(AbstractEquipament equip) {
		this.equip = equip;
		setModel(new VlanConfigModelEnxofre(equip));
		initComponents();
	}

	/**
	 * Chains to the one-argument constructor, so the name is applied after the model and the
	 * components exist.
	 */
	public VlanConfigPanel(AbstractEquipament equip, String name) {
		this(equip);
		this.setName(name);
	}

	private void initComponents() {
		vlanInterfacesView1 = new VlanInterfacesView(equip);
		GroupLayout groupLayout = new GroupLayout(this);
		this.setLayout(groupLayout);
		// Horizontally the view sits at its preferred width after a leading container gap, and a
		// trailing gap that can grow up to Short.MAX_VALUE takes any extra width, keeping the view
		// at the left.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addContainerGap()
				.addComponent(vlanInterfacesView1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertically it follows the same pattern: the view keeps its preferred height at the top,
		// and the bottom gap absorbs extra height.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addContainerGap()
				.addComponent(vlanInterfacesView1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		// Only the flag changes; the view itself is neither enabled nor disabled here.
		super.enabledPanel = enabled;
	}

	@Override
	public void update(Object o) throws ViewException {
		try {
			// A null or any other type is only logged, leaving both the model and the view
			// unchanged.
			if (o != null && (o instanceof VlanConfigModelEnxofre)) {
				VlanConfigModelEnxofre model = (VlanConfigModelEnxofre) o;
				setModel(model);
				vlanInterfacesView1.update(equip.getVlanInterfacesModel());
			} else {
				log.warn("Object invalid for update");
			}
		} catch (ViewException ve) {
			// A ViewException passes through unchanged; any other exception shows a generic
			// internal error dialog and is logged instead of propagating.
			throw ve;
		} catch (Exception e) {
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"));
			log.error("Error update " + this.getClass().getName(), e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean bln) {
		log.debug("Nao implementado metodo setButtonsOnUnikeyEvent");
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		// When the panel flag is false the buttons are left in whatever state they already have.
		if (enabledPanel)
			vlanInterfacesView1.setEnabledButtons(SecurityAdmin.hasPermission("VLAN Management"));
	}
}
