/*
 * Shows device information for one network element: the name, location and contact in an embedded
 * DeviceInformationView, read-only hardware, software and boot versions, and a reboot button.
 * update() fetches the equipment record and system configuration on a worker thread under a modal
 * Progress dialog, then fills the embedded view and the version labels. hasChangesView() compares
 * the editable fields with a freshly fetched configuration. The reboot handler checks that the
 * device is managed, asks for confirmation and whether to save (the question depends on
 * redundancy), then saves, reboots and closes the parent EnxofreView in the background.
 * setEnabledPanel gates both editing and rebooting on permissions.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.DeviceInformationView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.model.DeviceInformationModelEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.Equipment;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyService;
import br.com.belsavo.service.neconfiguration.vo.SystemConfiguration;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class DeviceInformationPanel extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -4068049768289779976L;
	/**
	 * Both permission flags are evaluated once, when the class is initialized, and are shared by
	 * all instances.
	 */
	private static final boolean APPLY_PERMISSION = SecurityAdmin.hasPermission("Configure Device");
	private static final boolean REBOOT_PERMISSION = SecurityAdmin.hasPermission("Reboot Operation");
	private static Logger log = Logger.getLogger(DeviceInformationPanel.class);
	private AbstractEquipament equip;
	private DeviceInformationModelEnxofre model;
	private String ip;
	private static final String REBOOT = "reboot";
	private static final String ERROR_MESSAGE = "Error";
	private static final String TRACO = "-";
	private static final String DOIS_PONTOS = ":";
	private DeviceInformationView deviceInformationView;
	private JLabel jLabelHwVersion;
	private JLabel jLabelHwVersionValue;
	private JPanel jPanel1;
	private JPanel jPanel6;
	private JButton jbReboot;
	private JLabel labBootVersion;
	private JLabel labBootVersionDesc;
	private JLabel labSystemVersion;
	private JLabel labSystemVersionDesc;
	private JPanel systemInformationPanel;

	/**
	 * initComponents creates deviceInformationView, so it must run before the view is bound to the
	 * model and given the IP. setEnabledPanel comes last because it uses both the view and
	 * jbReboot.
	 */
	public DeviceInformationPanel(AbstractEquipament equip) {
		super.setName("OltInformationView");
		this.equip = equip;
		this.ip = equip.getNE().getIp();
		model = new DeviceInformationModelEnxofre();
		setModel(model);
		initComponents();
		model.setView(deviceInformationView);
		deviceInformationView.setIp(this.ip);
		setEnabledPanel(true);
	}

	private void initComponents() {

		deviceInformationView = new DeviceInformationView();
		systemInformationPanel = new JPanel();
		jPanel6 = new JPanel();
		jLabelHwVersion = new ParksJLabel();
		jLabelHwVersionValue = new ParksJLabel();
		labSystemVersion = new ParksJLabel();
		labSystemVersionDesc = new ParksJLabel();
		labBootVersion = new ParksJLabel();
		labBootVersionDesc = new ParksJLabel();
		jPanel1 = new JPanel();
		jbReboot = new ParksJButton();

		setLayout(new GridBagLayout());

		deviceInformationView.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("device")));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(70, 0, 0, 10); // ordem: top, left,
																// botton, rigth
		add(deviceInformationView, gridBagConstraints);

		systemInformationPanel
				.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("status.system")));
		systemInformationPanel.setPreferredSize(new Dimension(280, 208));

		// Three rows by two columns, filled row by row in add order, so each caption label is
		// followed by its value label.
		jPanel6.setLayout(new GridLayout(3, 2));

		jLabelHwVersion.setText(I18N.getInstance().getMessage("version_hardware"));
		jPanel6.add(jLabelHwVersion);

		// Dashes stay shown until update() replaces them with the fetched versions.
		jLabelHwVersionValue.setText(TRACO); // NOI18N
		jPanel6.add(jLabelHwVersionValue);

		labSystemVersion.setHorizontalAlignment(SwingConstants.LEFT);
		labSystemVersion.setText(I18N.getInstance().getMessage("version_software") + DOIS_PONTOS);
		jPanel6.add(labSystemVersion);

		labSystemVersionDesc.setText(TRACO);
		jPanel6.add(labSystemVersionDesc);

		labBootVersion.setFont(labBootVersion.getFont());
		labBootVersion.setText(I18N.getInstance().getMessage("version_boot") + DOIS_PONTOS);
		jPanel6.add(labBootVersion);

		labBootVersionDesc.setText(TRACO);
		jPanel6.add(labBootVersionDesc);

		// The preferred size as both min and max fixes jPanel6 at 247 wide and 167 high.
		GroupLayout systemInformationPanelLayout = new GroupLayout(systemInformationPanel);
		systemInformationPanel.setLayout(systemInformationPanelLayout);
		systemInformationPanelLayout
				.setHorizontalGroup(systemInformationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(systemInformationPanelLayout.createSequentialGroup().addContainerGap()
								.addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// The trailing container gap can grow to Short.MAX_VALUE, so the extra height goes below
		// jPanel6.
		systemInformationPanelLayout
				.setVerticalGroup(systemInformationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						systemInformationPanelLayout.createSequentialGroup().addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(16, Short.MAX_VALUE)));

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.insets = new java.awt.Insets(70, 0, 0, 0);
		add(systemInformationPanel, gridBagConstraints);

		jbReboot.setText(I18N.getInstance().getMessage(REBOOT));
		jbReboot.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jbRebootActionPerformed(evt);
			}
		});
		jPanel1.add(jbReboot);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		// Spanning two columns puts the reboot button row under both panels in row 0.
		gridBagConstraints.insets = new Insets(65, 0, 0, 165); // top, left, botton, rigth
		add(jPanel1, gridBagConstraints);

	}

	/**
	 * Runs on the event thread, so the isManaged and getByIP remote calls and all dialogs block
	 * it. Only the save, redundancy switch-off and reboot sequence moves to a worker thread.
	 */
	private void jbRebootActionPerformed(ActionEvent evt) {

		final String ip = this.equip.getNE().getIp();
		try {
			TopoService topoSvc = RMIServiceFactory.getInstance().getObject(TopoService.class);
			final RedundancyService redSvc = RMIServiceFactory.getInstance()
					.getObject(RedundancyService.class);
			// An unmanaged device gets a warning and returns before any confirmation dialog.
			if (!topoSvc.isManaged(ip)) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("reboot.oltunmanage"));
				return;
			}
			if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("rebootquestion"),
					I18N.getInstance().getMessage("reboot"), JOptionPane.YES_NO_OPTION)) {
				final EnxofreView enxofreView = (EnxofreView) this.equip.getView();

				final boolean hasRedundance;

				boolean save;
				// Redundancy is decided by a non-null master IP. A null record from getByIP
				// throws, and the outer catch reports it.
				if (redSvc.getByIP(ip).getMasterIp() != null) {
					hasRedundance = true;
				} else {
					hasRedundance = false;
				}

			
				// Without redundancy, "yes" saves and "no" reboots without saving. With
				// redundancy, "yes" saves and "no" cancels the whole reboot.
				if (!hasRedundance
						&& JOptionPaneParks.showOptionDialog(
								I18N.getInstance().getMessage("saveconfiguration.questionbeforereboot"),
								I18N.getInstance().getMessage("save.configuration"), JOptionPane.YES_NO_OPTION)) {
					save = true;
				} else if (hasRedundance) {
					if (JOptionPaneParks.showOptionDialog(
							I18N.getInstance().getMessage("saveconfiguration.questionbeforereboot.redundance"),
							I18N.getInstance().getMessage("save.configuration"), JOptionPane.YES_NO_OPTION)) {
						save = true;
					} else {
						return;
					}
				} else {
					save = false;
				}
				
				// The Progress dialog is parented to the EnxofreView that is disposed after a
				// successful reboot.
				final Progress progress = new Progress(enxofreView, true);
				SwingUtilities.invokeLater(new Thread(progress));
				new Thread() {
					@Override
					public void run() {
						try {
							// Declining the save returns early when redundancy exists, so save is
							// always true here whenever hasRedundance is; redundancy is switched
							// off before the save.
							if (hasRedundance && save) {
								redSvc.switchOff(ip, null);
							}
							// The configuration is saved before model.reboot() so the running
							// settings are stored before the device restarts.
							if (save) {
								enxofreView.saveConfig();
							}

							model.reboot();
							progress.dispose();
							// Disposing the EnxofreView closes the device window. Any exception
							// earlier in the sequence skips the reboot and the close, and shows
							// the error instead.
							enxofreView.dispose();

						} catch (Exception e) {
							progress.dispose();
							log.error(ERROR_MESSAGE, e);
							JOptionPaneParks.showMessageError(e.getMessage());
						}
					}
				}.start();
			}
		} catch (Exception e1) {
			log.error(ERROR_MESSAGE, e1);
			JOptionPaneParks.showMessageError(e1.getMessage());
		}
	}

	@Override
	public Object getValues() throws ViewException {
		log.debug("getValues");
		// Values come from the embedded view, not from this panel's own labels.
		return deviceInformationView.getValues();
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean arg0) {
	}

	@Override
	public void update(Object value) throws ViewException {
		Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					log.debug("update");

					SystemConfigurationService configurationService = RMIServiceFactory
							.getInstance().getObject(SystemConfigurationService.class);

					GeneralEquipmentConfigurationService generalEquipmentConfigurationService = RMIServiceFactory
							.getInstance().getObject(GeneralEquipmentConfigurationService.class);

					// Only the first equipment entry is used; an empty list throws
					// IndexOutOfBoundsException, which the catch below reports.
					Equipment equipment = generalEquipmentConfigurationService.getEquipments(ip).get(0);

					SystemConfiguration configuration = configurationService.getSystemConfiguration(ip);

					// Hardware version and serial number come from the equipment record and the
					// model from equip; these fields overwrite whatever the system configuration
					// held.
					configuration.setHwVersion(equipment.getHwID());
					configuration.setModel(equip.getModel());
					configuration.setSerialNumber(equipment.getSerialNo());

					configuration.setIp(ip);
					configuration.setContact(configuration.getContact());
					configuration.setName(configuration.getName());
					configuration.setLocation(configuration.getLocation());
					deviceInformationView.update(configuration);

					jLabelHwVersionValue.setText(equipment.getHwID());
					// Boot version comes from segment 0 of swVersion and system version from
					// segment 1; for example, "a:1.0;b:2.0" shows boot 1.0 and system 2.0.
					labBootVersionDesc.setText(getFormatedVersion(equipment.getSwVersion(), 1));
					labSystemVersionDesc.setText(getFormatedVersion(equipment.getSwVersion(), 2));

					p.dispose();
				} catch (Exception e) {
					p.dispose();
					log.error(ERROR_MESSAGE, e);
					JOptionPaneParks.showMessageError(e.getMessage());
				}
			}
		});
		t.start();
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		enabledPanel = enabled;
		// Editing needs both the enabled flag and the "Configure Device" permission; rebooting
		// needs the flag and "Reboot Operation".
		deviceInformationView.setFieldsEditable(enabled && APPLY_PERMISSION);
		jbReboot.setEnabled(enabled && REBOOT_PERMISSION);
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
	}

	/**
	 * A failed configuration lookup is reported as no change. The fields are compared in the order
	 * name, location, contact, and the first difference returns true. A null value from the view
	 * would throw on equals.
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
			return false;
		} catch (BusinessRulesException e) {
			log.error("Erro no get configuration", e);
			return false;
		}

		if (!deviceInformationView.getNameDevice().equals(configuration.getName())) {
			return true;
		}
		if (!deviceInformationView.getLocationDevice().equals(configuration.getLocation())) {
			return true;
		}
		if (!deviceInformationView.getContactDevice().equals(configuration.getContact())) {
			return true;
		}

		return false;
	}

	/**
	 * Splits version on ';' and then ':', and returns the part after the colon of segment 0 when
	 * returned is 1 or segment 1 when returned is 2. For example, "a:1.0;b:2.0" with 1 gives
	 * "1.0". Malformed segments still count toward the position, and no match gives null.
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
