/*
 * Shows and reads back an OLT's default flow and VLAN translation profiles in two combo boxes, for
 * the device at the equipment's NE IP. The constructor builds the layout and binds the model to
 * this view. update() loads the profile lists and the current default indexes from three RMI
 * services on a worker thread, shows a modal Progress while it does, then fills and preselects the
 * combos on the event thread. getDefaultProfiles() turns the current selections back into a map
 * with the same keys and index values, so it needs update() to have filled the combos first.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.model.DefaultProfileModelEnxofre;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONAutoConfigService;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONVlanTranslationService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVlanTranslation;
import br.com.belsavo.service.neconfiguration.vo.SystemConfiguration;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class DefaultProfilesPanel extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -6437195245987964382L;
	private static final boolean APPLY_PERMISSION = SecurityAdmin.hasPermission("Configure Device");
	private static Logger log = Logger.getLogger(DefaultProfilesPanel.class);
	private AbstractEquipament equip;
	private DefaultProfileModelEnxofre model;
	private String ip;
	private JComboBox jcFlow;
	private JComboBox jcVlan;

	/**
	 * initComponents must run before panel_1 is added, because it installs the outer GridBagLayout
	 * that gbc_panel_1 is meant for.
	 */
	public DefaultProfilesPanel(AbstractEquipament equip) {
		this.equip = equip;
		// The IP is read once here; later service calls use this value or re-read it from equip.
		this.ip = equip.getNE().getIp();
		initComponents();
		model = new DefaultProfileModelEnxofre();
		model.setView(this);
		setModel(model);

		setEnabledPanel(true);

		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Default Profiles",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 0;
		add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		// Column 1 has the only positive weight, so the combo column takes all extra width while
		// the label column keeps 109 pixels.
		gbl_panel_1.columnWidths = new int[] { 109, 123, 0 };
		gbl_panel_1.rowHeights = new int[] { 0, 20, 0, 0 };
		gbl_panel_1.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel_1.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		panel_1.setLayout(gbl_panel_1);

		JLabel lblNewLabel = new ParksJLabel("Flow");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel.insets = new Insets(10, 10, 10, 10);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		panel_1.add(lblNewLabel, gbc_lblNewLabel);
		jcFlow = new ParksJComboBox();
		GridBagConstraints gbc_jcFlow = new GridBagConstraints();
		gbc_jcFlow.fill = GridBagConstraints.HORIZONTAL;
		gbc_jcFlow.insets = new Insets(10, 10, 10, 10);
		gbc_jcFlow.anchor = GridBagConstraints.NORTH;
		gbc_jcFlow.gridx = 1;
		gbc_jcFlow.gridy = 0;
		panel_1.add(jcFlow, gbc_jcFlow);

		JLabel lblVlanTranslation = new ParksJLabel("Vlan Translation");
		GridBagConstraints gbc_lblVlanTranslation = new GridBagConstraints();
		gbc_lblVlanTranslation.anchor = GridBagConstraints.EAST;
		gbc_lblVlanTranslation.insets = new Insets(10, 10, 10, 10);
		gbc_lblVlanTranslation.gridx = 0;
		gbc_lblVlanTranslation.gridy = 1;
		panel_1.add(lblVlanTranslation, gbc_lblVlanTranslation);

		jcVlan = new ParksJComboBox();
		GridBagConstraints gbc_jcVlan = new GridBagConstraints();
		gbc_jcVlan.insets = new Insets(10, 10, 10, 10);
		gbc_jcVlan.fill = GridBagConstraints.HORIZONTAL;
		gbc_jcVlan.gridx = 1;
		gbc_jcVlan.gridy = 1;
		panel_1.add(jcVlan, gbc_jcVlan);
	}

	/**
	 * Gives the outer panel one 371x50 cell, with zero weights, to hold the titled sub-panel.
	 */
	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 371 };
		gridBagLayout.rowHeights = new int[] { 50 };
		gridBagLayout.rowWeights = new double[] { 0.0 };
		gridBagLayout.columnWeights = new double[] { 0.0 };
		setLayout(gridBagLayout);

	}

	@Override
	public Object getValues() throws ViewException {
		log.debug("getValues");
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean arg0) {
	}

	@Override
	public void update(Object value) throws ViewException {
		// invokeLater only calls run() on the Thread wrapper, so the Progress dialog runs on the
		// event thread and no new thread is started.
		Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));

		// The remote lookups run on this worker thread so the event thread stays free to paint the
		// Progress dialog.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					log.debug("update");

					GPONVlanTranslationService vtSvc = RMIServiceFactory.getInstance()
							.getObject(GPONVlanTranslationService.class);
					GPONDataFlowService fpSvc = RMIServiceFactory.getInstance()
							.getObject(GPONDataFlowService.class);

					GPONAutoConfigService autoSvc = RMIServiceFactory.getInstance()
							.getObject(GPONAutoConfigService.class);

					// All three remote lookups use the same NE IP as the key.
					List<GPONOnuFlow> flowProfiles = fpSvc.getProfilesOnly(equip.getNE().getIp());
					List<GPONVlanTranslation> vlanProfiles = vtSvc.getProfilesName(equip.getNE().getIp());
					Map<String, String> map = autoSvc.getOltDefaultProfiles(equip.getNE().getIp());

					GPONVlanTranslation vlan = null;
					GPONOnuFlow flow = null;

					// A missing key gives parseInt a null, which throws NumberFormatException; the
					// catch below closes the dialog and shows the error.
					int vt = Integer.parseInt(map.get("VlanTranslationDefault"));
					int fp = Integer.parseInt(map.get("flowDefault"));

					// Matching by getIndex1 happens before sorting and takes the first hit; vlan
					// stays null when no profile has that index.
					for (GPONVlanTranslation gponVlanTranslation : vlanProfiles) {
						if (gponVlanTranslation.getIndex1() == vt) {
							vlan = gponVlanTranslation;
							break;
						}
					}
					for (GPONOnuFlow gponFlow : flowProfiles) {
						if (gponFlow.getIndex1() == fp) {
							flow = gponFlow;
							break;

						}
					}

					// The lists are sorted in place, so the services must return mutable lists.
					// String.compareTo is case-sensitive, so upper-case names sort before
					// lower-case ones.
					Collections.sort(flowProfiles, new Comparator<GPONOnuFlow>() {
						@Override
						public int compare(GPONOnuFlow o1, GPONOnuFlow o2) {
							return o1.getProfileName().compareTo(o2.getProfileName());
						}
					});
					Collections.sort(vlanProfiles, new Comparator<GPONVlanTranslation>() {
						@Override
						public int compare(GPONVlanTranslation o1, GPONVlanTranslation o2) {
							return o1.getName().compareTo(o2.getName());
						}
					});

					// The "Disable" entries are added after sorting so they always come first; for
					// example, names [B, A] become [Disable, A, B]. Index 0 is the value written
					// back when they are chosen.
					GPONOnuFlow vf = new GPONOnuFlow();
					vf.setIndex1(0);
					vf.setProfileName("Disable");
					
					GPONVlanTranslation vl = new GPONVlanTranslation();
					vl.setName("Disable");
					vl.setIndex1(0);
					
					vlanProfiles.add(0, vl);	
					flowProfiles.add(0, vf);
					
					// Final copies let the anonymous Runnable capture the matches found above.
					final GPONVlanTranslation selVlan = vlan;
					final GPONOnuFlow selFlow = flow;
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// DefaultComboBoxModel built from an array selects its first element,
							// so "Disable" is the initial selection.
							jcFlow.setModel(new DefaultComboBoxModel<>(flowProfiles.toArray()));
							jcVlan.setModel(new DefaultComboBoxModel<>(vlanProfiles.toArray()));
							
							// Only a positive index selects a configured default; otherwise "Disable" stays selected.
							if(vt > 0 && selVlan != null) {
								// setSelectedItem matches with equals, and selVlan is an element
								// of the same list, so it finds the entry.
								jcVlan.setSelectedItem(selVlan);
							}
							
							if(fp > 0 && selFlow != null) {
								jcFlow.setSelectedItem(selFlow);
							}
						}
					});
					
					// This runs as soon as the combo update is queued, so the dialog may close
					// before the combos are filled.
					p.dispose();
				} catch (Exception e) {
					p.dispose();
					log.error(e, e);
					JOptionPaneParks.showMessageError(e.getMessage());
				}

			}
		});
		t.start();
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		enabledPanel = true;
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
	}

	/**
	 * Retorna mapa com profiles default de flow e vlan
	 */
	public Map<String, String> getDefaultProfiles() {
		// Both combos must have been filled by update(); before that getSelectedItem returns null
		// and the getIndex1 call throws. Choosing "Disable" puts "0" under each key.
		Map<String, String> map = new HashMap<>();

		GPONOnuFlow flow = (GPONOnuFlow) jcFlow.getSelectedItem();
		GPONVlanTranslation vlan = (GPONVlanTranslation) jcVlan.getSelectedItem();
		map.put("flowDefault", flow.getIndex1() + "");
		map.put("VlanTranslationDefault", vlan.getIndex1() + "");
		return map;
	}

	/**
	 * Returns false on every path; a failed configuration lookup is only logged.
	 */
	@Override
	public boolean hasChangesView() {

		SystemConfigurationService configurationService = RMIServiceFactory.getInstance()
				.getObject(SystemConfigurationService.class);
		SystemConfiguration configuration = null;
		try {
			configuration = configurationService.getSystemConfiguration(ip);
		} catch (ConfigurationException e) {
			log.error("Erro no get configuration ", e);
		} catch (BusinessRulesException e) {
			log.error("Erro no get configuration", e);
		}

		return false;
	}

	/**
	 * Splits version on ';' and each segment on ':', and returns the value after the colon of
	 * segment 0 (returned 1) or segment 1 (returned 2). For example, "x:1.0;y:2.0" with returned 2
	 * gives "2.0". A segment that does not split into exactly two parts still advances i. The
	 * result is null for a null input or no match.
	 */
	private String getFormatedVersion(String version, int returned) {
		if (version != null) {
			String[] listVers = version.split("\\;");
			short i = 0;
			for (String st : listVers) {
				String[] value = st.split("\\:");
				if (value.length == 2) {
					String v = value[1];

					if (i == 0 && returned == 1) {
						return v;
					} else if (i == 1 && returned == 2) {
						return v;
					}

				}
				i++;
			}
		}
		return null;
	}

}
