/*
 * Shows one combo of VLAN translation profiles for each ETH UNI used by the flow step's selected
 * profile, and writes each choice as a profile index under that UNI's
 * SELECTED_VLANTRANSLATION_PROFILE_INDEX key. The profile list comes from
 * GPONVlanTranslationService and is cached in profiles. loadVlanTrans rebuilds the rows after
 * clearing all four UNI properties, so UNIs that are no longer used keep no stale choice. The flow
 * step must be registered under OnuFlowPanelDescriptor.IDENTIFIER, and Manage Profiles reloads
 * both the list and the rows.
 */
package br.com.belsavo.componentsEnxofre.wizard.panel;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.view.VlanTranslationView;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.OnuFlowPanelDescriptor;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONVlanTranslationService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVlanTranslation;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Wizard step that picks a VLAN translation profile for each ETH UNI used by the chosen flow
 * profile.
 */
public class VlanTranslationPanelWzd extends JPanel {

	private static final long serialVersionUID = -6127416521987254430L;

	private final Logger log = Logger.getLogger(VlanTranslationPanelWzd.class);

	private final Wizard wizard;
	private final AbstractEquipament equip;
	/** Profile name to its index1. */
	private final Map<String, Integer> profiles = new LinkedHashMap<String, Integer>();
	/**
	 * Holds only the combos of the current rows, which is what isNextReady checks.
	 */
	private final List<ParksJComboBox<String>> combos = new ArrayList<ParksJComboBox<String>>();
	/**
	 * The button is created once and re-added at the bottom each time the rows are rebuilt.
	 */
	private final ParksJButton btnManageProfile = new ParksJButton("Manage Profiles");
	/** One row per ETH UNI, then the Manage Profiles button, at their preferred height. */
	private final JPanel rows = new JPanel(new GridLayout(0, 2, 10, 10));

	public VlanTranslationPanelWzd(Wizard wizard, AbstractEquipament equip) {
		this.wizard = wizard;
		this.equip = equip;
		setBorder(BorderFactory.createTitledBorder("VLAN Translation"));
		setLayout(new BorderLayout());
		add(rows, BorderLayout.NORTH);
		btnManageProfile.addActionListener(e -> manageProfiles());
	}

	/**
	 * Opens the VLAN translation profiles in dialog mode, where they are added and edited, then
	 * reloads the combos with what the dialog left behind.
	 */
	private void manageProfiles() {
		// DEVICE_PROP, PON_PROP and SELECTED_ONUID must hold integers, because Integer.parseInt
		// throws otherwise; the dialog is modal, so the reload below runs after it closes.
		VlanTranslationView.openDialog(equip, Integer.parseInt(wizard.getProperty(Wizard.DEVICE_PROP)),
				Integer.parseInt(wizard.getProperty(Wizard.PON_PROP)),
				Integer.parseInt(wizard.getProperty(Wizard.SELECTED_ONUID)), wizard.getDialog(), true);
		loadVlanTrans(true);
		wizard.setEnabledNextButton(isNextReady());
	}

	/**
	 * Rebuilds one combo per ETH UNI of the selected flow profile. With reloadProfiles the
	 * profiles are read again from the service.
	 */
	public void loadVlanTrans(boolean reloadProfiles) {
		// The cached list is reused unless a reload is asked for; an empty list is always fetched
		// again.
		if (reloadProfiles || profiles.isEmpty()) {
			profiles.clear();
			try {
				GPONVlanTranslationService svc = RMIServiceFactory.getInstance()
						.getObject(GPONVlanTranslationService.class);
				for (GPONVlanTranslation vt : svc.getProfilesName(equip.getNE().getIp())) {
					// For a repeated name, the first index1 wins.
					if (!profiles.containsKey(vt.getName())) {
						profiles.put(vt.getName(), vt.getIndex1());
					}
				}
			} catch (ConfigurationException e) {
				log.error("Error loading VLAN translation profiles", e);
				JOptionPaneParks.showMessageError(e.getMessage(), e);
			}
		}
		// removeAll also removes the button, which is added back at the end.
		rows.removeAll();
		combos.clear();
		for (int i = 0; i < Wizard.SELECTED_VLANTRANSLATION_PROFILE_INDEX.length; i++) {
			// All four keys are cleared first, so a rebuild with fewer UNIs leaves no old index
			// behind.
			wizard.removeProperty(Wizard.SELECTED_VLANTRANSLATION_PROFILE_INDEX[i]);
		}
		OnuFlowPanelDescriptor flowDesc = (OnuFlowPanelDescriptor) wizard.getModel().getPanelDescriptorFromPanelId(
				OnuFlowPanelDescriptor.IDENTIFIER);
		// TreeSet sorts the UNI numbers and drops duplicates, so [3, 1, 3] gives rows ETH 1 then
		// ETH 3. Each number must lie between 1 and 4, because select indexes the key array with
		// uni - 1.
		for (final Integer uni : new TreeSet<Integer>(flowDesc.getOnuFlowPanel().getNumberUsedEthUnisPerSelectedProfile())) {
			// Each combo gets its own array of the cached names, in the cached order.
			final ParksJComboBox<String> combo = new ParksJComboBox<String>(profiles.keySet().toArray(new String[0]));
			combo.setName("WizardVlanTransEth" + uni);
			combo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					select(uni, combo);
				}
			});
			rows.add(new ParksJLabel("ETH " + uni + ":"));
			rows.add(combo);
			combos.add(combo);
			// Calling select once here stores the initial selection, even if the combo fires no
			// action event.
			select(uni, combo);
		}
		// The empty label fills the left column, so the button sits in the right one.
		rows.add(new ParksJLabel(""));
		rows.add(btnManageProfile);
		// The rows changed after layout, so revalidate and repaint are needed for them to show.
		revalidate();
		repaint();
	}

	private void select(int uni, ParksJComboBox<String> combo) {
		// A null selection maps to null, which removes the property; for example, UNI 2 writes to
		// VLAN_TRANS_ETH2.
		Integer index = profiles.get(combo.getSelectedItem());
		wizard.addProperty(Wizard.SELECTED_VLANTRANSLATION_PROFILE_INDEX[uni - 1], index);
	}

	public void updateData() {
		// Rows are built once and then kept, so a changed flow profile needs loadVlanTrans; a
		// profile with no UNIs leaves combos empty and is rebuilt on every call.
		if (combos.isEmpty()) {
			loadVlanTrans(false);
		}
	}

	/**
	 * Ready when every UNI has a profile.
	 */
	public boolean isNextReady() {
		// With no rows the loop is skipped, so the method returns true.
		for (ParksJComboBox<String> combo : combos) {
			if (combo.getSelectedItem() == null) {
				return false;
			}
		}
		return true;
	}
}
