/*
 * Lets the user pick a mass task type and, for the copy task, a source profile, reporting each
 * change back to the owning MassTaskView. The task combo lists the MASSTASKS values, and its
 * selected index plus one is treated as the task ID. Choosing task 3 shows the profile combo and,
 * the first time, fills it from the GPON data-flow service on a worker thread. The loaded map from
 * profile name to GPONOnu is cached in mapProfiles. It answers getSouceProfileName and supplies
 * the NE address used to filter the parent. Every mode switch calls parent.activeFilter, and every
 * task change also calls parent.selectionChanged.
 */
package br.com.belsavo.masstask.view;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class MassTaskSelectConfPanel extends JPanel {

	private static final Logger log = Logger.getLogger(MassTaskSelectConfPanel.class);

	private ParksJComboBox comboConfigType;
	private ParksJComboBox comboConfigName;
	private ParksJLabel prksjlblProfileName;
	/**
	 * Maps profile name to GPONOnu. It stays null until the first successful load and is not
	 * reloaded afterwards.
	 */
	private Map<String, GPONOnu> mapProfiles;
	private MassTaskView parent;

	/**
	 * parent must be assigned before setEnableCopyService(false), which calls parent.activeFilter.
	 * That call also starts the panel with the profile label and combo hidden.
	 */
	public MassTaskSelectConfPanel(MassTaskView parent) {
		initComponents();
		this.parent = parent;
		comboConfigType.setModel(new DefaultComboBoxModel<String>(getConfTypeValues()));
		setEnableCopyService(false);
	}

	/**
	 * Index 0 is the "-" placeholder and -1 means nothing is selected; both return an empty
	 * string. Otherwise the result is the full index of the selected profile's GPONOnu.
	 */
	public String getSouceProfileName() {
		if(comboConfigName.getSelectedIndex() > 0) {
			String name = (String)comboConfigName.getSelectedItem();
			return mapProfiles.get(name).getFullIndex();
		}
		
		return "";
	}
	
	/**
	 * Shows or hides the profile widgets and loads the profiles only when entering copy mode. The
	 * load runs on its own thread behind a progress indicator.
	 */
	private void setEnableCopyService(boolean isCopyService) {

		if (isCopyService) {
			final Progress progress = new Progress(new JFrame(), true);
			SwingUtilities.invokeLater(new Thread(progress));
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Loads only once. If the service throws, mapProfiles stays null and the
						// next switch to task 3 tries again.
						if (mapProfiles == null) {
							final GPONDataFlowService dataSvc = RMIServiceFactory.getInstance()
									.getObject(GPONDataFlowService.class);
							mapProfiles = dataSvc.getActiveDataFlowsMap();

							List<String> list = new ArrayList<>(mapProfiles.keySet());
							// "-" sorts ahead of any name starting with a letter or digit, so it
							// normally lands at index 0. For example, keys p2 and p1 give "-", p1,
							// p2.
							list.add("-");
							Collections.sort(list);
							comboConfigName.setModel(new DefaultComboBoxModel<>(list.toArray()));
						}
					} catch (ConfigurationException e) {
						// After logging, the method closes the progress indicator, shows the error
						// and returns; the finally block still calls disposeLater.
						log.error(e, e);
						progress.dispose();
						JOptionPaneParks.showMessageError(e.getMessage(), e);
						return;
					} finally {
						progress.disposeLater();
					}
				}
			});
			t.start();
		}
		// Runs immediately without waiting for the worker thread, so the combo can become visible
		// before its model is filled.
		comboConfigName.setVisible(isCopyService);
		prksjlblProfileName.setVisible(isCopyService);
		parent.activeFilter();
	}

	/**
	 * Copies the map values in its iteration order. getSelectedTask relies on that order matching
	 * task IDs 1, 2, 3 and so on.
	 */
	private String[] getConfTypeValues() {

		String[] confTypesArray = new String[MassTaskView.MASSTASKS.values().size()];
		int index = 0;
		Iterator<String> confTypes = MassTaskView.MASSTASKS.values().iterator();
		while (confTypes.hasNext()) {
			confTypesArray[index] = confTypes.next();
			index++;
		}
		return confTypesArray;
	}

	/**
	 * Converts the zero-based combo index to a task ID: index 2 gives 3, the copy task, and no
	 * selection (-1) gives 0.
	 */
	public int getSelectedTask() {
		return this.comboConfigType.getSelectedIndex() + 1;
	}

	private void initComponents() {
		this.setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		this.add(panel);
		GridBagLayout gblPanel = new GridBagLayout();
		gblPanel.columnWidths = new int[] { 624, 0 };
		gblPanel.rowHeights = new int[] { 31, 8, 13, 0 };
		gblPanel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gblPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gblPanel);

		JLabel label = new ParksJLabel(I18N.getInstance().getMessage("masstask.selectconf"));
		GridBagConstraints gbcLabel = new GridBagConstraints();
		gbcLabel.anchor = GridBagConstraints.WEST;
		gbcLabel.insets = new Insets(15, 20, 5, 5);
		gbcLabel.gridx = 0;
		gbcLabel.gridy = 0;
		panel.add(label, gbcLabel);

		JSeparator separator = new JSeparator();
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.gridwidth = 2;
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.insets = new Insets(0, 0, 5, 5);
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 1;
		panel.add(separator, gbc_separator);

		JPanel panel1 = new JPanel();
		GridBagConstraints gbcPanel1 = new GridBagConstraints();
		gbcPanel1.fill = GridBagConstraints.BOTH;
		gbcPanel1.insets = new Insets(0, 0, 0, 5);
		gbcPanel1.gridx = 0;
		gbcPanel1.gridy = 2;
		panel.add(panel1, gbcPanel1);
		GridBagLayout gblPanel1 = new GridBagLayout();
		gblPanel1.columnWidths = new int[] { 62, 220, 0, 0, 0 };
		gblPanel1.rowHeights = new int[] { 3, 0 };
		gblPanel1.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gblPanel1.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panel1.setLayout(gblPanel1);

		JLabel label1 = new ParksJLabel("Task:");
		GridBagConstraints gbcLabel1 = new GridBagConstraints();
		gbcLabel1.anchor = GridBagConstraints.EAST;
		gbcLabel1.insets = new Insets(5, 10, 0, 5);
		gbcLabel1.gridx = 0;
		gbcLabel1.gridy = 0;
		panel1.add(label1, gbcLabel1);

		comboConfigType = new ParksJComboBox();
		comboConfigType.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Enters copy mode only for task 3; any other task hides the profile widgets. The
				// parent is notified after the mode is set.
				setEnableCopyService(3 == getSelectedTask());
				parent.selectionChanged();
			}

		});
		GridBagConstraints gbcParksJComboBox = new GridBagConstraints();
		gbcParksJComboBox.insets = new Insets(5, 3, 0, 5);
		gbcParksJComboBox.fill = GridBagConstraints.BOTH;
		gbcParksJComboBox.anchor = GridBagConstraints.NORTHWEST;
		gbcParksJComboBox.gridx = 1;
		gbcParksJComboBox.gridy = 0;
		panel1.add(comboConfigType, gbcParksJComboBox);

		prksjlblProfileName = new ParksJLabel(I18N.getInstance().getMessage("onubandwidth.profilename"));
		GridBagConstraints gbc_prksjlblProfileName = new GridBagConstraints();
		gbc_prksjlblProfileName.insets = new Insets(5, 10, 0, 5);
		gbc_prksjlblProfileName.anchor = GridBagConstraints.EAST;
		gbc_prksjlblProfileName.gridx = 2;
		gbc_prksjlblProfileName.gridy = 0;
		panel1.add(prksjlblProfileName, gbc_prksjlblProfileName);

		comboConfigName = new ParksJComboBox();
		comboConfigName.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Skips the "-" placeholder. For a real profile, the parent is filtered by that
				// profile's NE address.
				if(comboConfigName.getSelectedIndex() > 0) {
					parent.filterByProfileName(mapProfiles.get((String) comboConfigName.getSelectedItem()).getIpNE());
				}
			}
			
		});
		GridBagConstraints gbc_comboConfigName = new GridBagConstraints();
		gbc_comboConfigName.insets = new Insets(5, 3, 0, 5);
		gbc_comboConfigName.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboConfigName.gridx = 3;
		gbc_comboConfigName.gridy = 0;
		panel1.add(comboConfigName, gbc_comboConfigName);

	}

	/**
	 * Resets the profile combo to the "-" placeholder, but only in copy mode, when the combo is
	 * shown.
	 */
	public void clearSelection() {
		if (comboConfigName.isVisible()) {
			comboConfigName.setSelectedIndex(0);
		}
	}
}
