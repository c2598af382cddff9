/*
 * Base class for steps that choose one named profile: subclasses fill the name-to-index map and
 * open their own management dialog, while this class owns the combo and writes the chosen index
 * into the wizard under the given property. Picking an item, calling updateData or returning from
 * Manage Profiles all rewrite that property. A name with no index removes the property.
 */
package br.com.belsavo.componentsEnxofre.wizard.panel;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Wizard step that picks one profile of the equipment by its name and puts the profile's index in
 * the wizard under the given property.
 */
public abstract class ProfileChoicePanelWzd extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Logger log = Logger.getLogger(getClass());

	protected final Wizard wizard;
	protected final AbstractEquipament equip;
	private final String property;
	/** Profile name to its index. */
	private final Map<String, Integer> profiles = new LinkedHashMap<String, Integer>();
	private final ParksJComboBox<String> cmbProfile = new ParksJComboBox<String>();

	protected ProfileChoicePanelWzd(Wizard wizard, AbstractEquipament equip, String title, String comboName,
			String property) {
		this.wizard = wizard;
		this.equip = equip;
		this.property = property;
		setBorder(BorderFactory.createTitledBorder(title));
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(new ParksJLabel("Profile:"));
		cmbProfile.setName(comboName);
		add(cmbProfile);
		ParksJButton btnManageProfile = new ParksJButton("Manage Profiles");
		// The dialog is modal, so the reload runs only after it closes, which lets added or
		// deleted profiles show up before Next is checked again.
		btnManageProfile.addActionListener(e -> {
			openProfilesDialog();
			updateData();
			wizard.setEnabledNextButton(isNextReady());
		});
		add(btnManageProfile);
		// A null or unknown item maps to null, and addProperty turns that into removing the
		// property.
		cmbProfile.addActionListener(e -> wizard.addProperty(property, profiles.get(cmbProfile.getSelectedItem())));
	}

	/**
	 * Puts each profile of the equipment in profiles, name to index; the first of a name wins.
	 */
	protected abstract void loadProfiles(Map<String, Integer> profiles) throws ConfigurationException;

	/**
	 * Opens the profiles' view in dialog mode (modal, over the wizard), where they are added and
	 * edited; the combo is reloaded once it is closed.
	 */
	protected abstract void openProfilesDialog();

	/**
	 * Reloads the profiles, keeping the current choice when it still exists.
	 */
	public void updateData() {
		// The selection is saved before the combo is emptied, because removeAllItems loses it.
		Object selected = cmbProfile.getSelectedItem();
		profiles.clear();
		try {
			loadProfiles(profiles);
		} catch (ConfigurationException e) {
			log.error("Error loading the profiles", e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
		}
		cmbProfile.removeAllItems();
		for (String name : profiles.keySet()) {
			cmbProfile.addItem(name);
		}
		// If the old name is gone, the combo keeps the selection it got while being refilled.
		if (selected != null && profiles.containsKey(selected)) {
			cmbProfile.setSelectedItem(selected);
		}
		// The property is written again here, so it matches the final selection even when no
		// action event fired.
		wizard.addProperty(property, profiles.get(cmbProfile.getSelectedItem()));
	}

	public boolean isNextReady() {
		return cmbProfile.getSelectedItem() != null;
	}
}
