/*
 * A Swing panel for creating, editing and removing 802.1x profiles through the remote
 * Dot1xService, with the profiles listed in a read-only table. init loads the list on a worker
 * thread and hands it to updateTable on the event thread. Save creates a new profile, or updates
 * the one that Edit loaded into the shared dot1xProfile field. The Edit button's text doubles as
 * the mode flag. Removal checks each selected profile against the applied configurations via
 * parent.areProfilesEquals and also removes matching ones from OLTs and ONUs.
 */
package br.com.belsavo.dot1xconfiguration;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.IPTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.dot1x.Dot1xService;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xFullProfileCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileManagementVO;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class AddNewDot1xProfilePanel extends JPanel {

	private static final long serialVersionUID = 8473689447953924341L;

	private final static Logger log = Logger.getLogger(AddNewDot1xProfilePanel.class);

	/**
	 * Both flags are evaluated once, when the panel is built. setEnabledFields enables the
	 * editable controls only when both are true.
	 */
	private final boolean hasPermission = SecurityAdmin.hasPermission("802.1x Configuration");
	private final boolean isModuleAvailable = ModuleUtils.isModuleAvailable("DOT1X");

	private final ConfigureDot1xView parent;
	/**
	 * Holds the profile being worked on. It is set by Edit, replaced by a fresh VO when Save
	 * creates, and reassigned for each row during removal. In edit mode, Save writes the form
	 * values onto this same object before sending it to the service.
	 */
	private Dot1xProfileManagementVO dot1xProfile;
	private final TableModelDot1xProfiles tblModelDot1xSrvrs = new TableModelDot1xProfiles();

	private static final String BUNDLE_PROFILENAME = I18N.getInstance().getMessage("dot1x.profilename");
	/**
	 * When the Edit button shows BUNDLE_CANCEL, an edit is in progress. Save, Edit and the
	 * selection listener all branch on comparing the button text with these two strings.
	 */
	private static final String BUNDLE_EDIT = I18N.getInstance().getMessage("edit");
	private static final String BUNDLE_CANCEL = I18N.getInstance().getMessage("cancel");
	private static final String WARNING = "warning";

	private JTextField jtfDot1xIpAddress;
	private JTable jTableDot1xProfiles;
	private ParksJButton jbEdit;
	private ParksJButton jbRemove;
	private JTextField jtfDot1xProxy;
	private JTextField jtfDot1xProfileName;
	private JPasswordField jtfDot1xServerKey;
	private JTextField jtfDot1xTimeOut;
	private ParksJButton jbSave;

	/**
	 * Create the panel.
	 * @param parent 
	 */
	public AddNewDot1xProfilePanel(ConfigureDot1xView parent) {

		setMaximumSize(new Dimension(450, 490));
		setPreferredSize(new Dimension(450, 500));
		this.parent = parent;
		// initComponents creates every field and the table, so it must run before the column
		// setup, the documents and the naming below.
		initComponents();

		setTableColumnProperties();

		// Installing a new document gives the field the new document's contents, so this is done
		// before any text is set. The timeout document is built with the bounds 0 and 1000.
		jtfDot1xProxy.setDocument(new IPTextFieldDocument());
		jtfDot1xProfileName.setDocument(new ParksTextFieldDocument(63));
		jtfDot1xIpAddress.setDocument(new IPTextFieldDocument());
		jtfDot1xIpAddress.setDocument(new IPTextFieldDocument());
		jtfDot1xTimeOut.setDocument(new LimitedNumberTextFielDocument(0, 1000));
		setNames();
		setEnabledFields();
	}

	/**
	 * Each control listed here is enabled only when the module is available and the user has the
	 * permission. Without either, the form, table and buttons stay disabled.
	 */
	private void setEnabledFields() {
		jtfDot1xIpAddress.setEnabled(isModuleAvailable && hasPermission);
		jtfDot1xProfileName.setEnabled(isModuleAvailable && hasPermission);
		jtfDot1xProxy.setEnabled(isModuleAvailable && hasPermission);
		jtfDot1xServerKey.setEnabled(isModuleAvailable && hasPermission);
		jbEdit.setEnabled(isModuleAvailable && hasPermission);
		jbRemove.setEnabled(isModuleAvailable && hasPermission);
		jbSave.setEnabled(isModuleAvailable && hasPermission);
		jtfDot1xTimeOut.setEnabled(isModuleAvailable && hasPermission);
		jTableDot1xProfiles.setEnabled(isModuleAvailable && hasPermission);
	}

	/**
	 * Gives each control a fixed component name, so it can be found through getName().
	 */
	private void setNames() {
		jtfDot1xIpAddress.setName("jtfDot1xIpAddress");
		jtfDot1xProfileName.setName("jtfDot1xProfileName");
		jtfDot1xProxy.setName("jtfDot1xProxy");
		jtfDot1xServerKey.setName("jtfDot1xServerKey");
		jbEdit.setName("jbEdit_dot1x");
		jbRemove.setName("jbRemove_dot1x");
		jbSave.setName("jbSave_dot1x");
		jtfDot1xTimeOut.setName("jtfDot1xTimeOut");
		jTableDot1xProfiles.setName("jTableDot1xProfiles");

	}

	/**
	 * Load the table on first view
	 */
	public void init() {
		// The progress window is shown on the event thread. The remote calls run on a separate
		// thread so the UI is not blocked, and results are posted back with invokeLater.
		final Progress progress = new Progress(parent);
		SwingUtilities.invokeLater(new Thread(progress));

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(Dot1xService.class);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Edit and Remove start disabled. SelectionListener re-enables them once a
						// row is selected.
						jbEdit.setEnabled(false);
						jbRemove.setEnabled(false);
					}
				});

				try {
					final List<Dot1xProfileManagementVO> profiles = dot1xSvc.loadProfilesManagement();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							updateTable(profiles);
							progress.dispose();
						}
					});
				} catch (Exception ex) {
					log.error("Error loading list of dot1x servers", ex);
					progress.dispose();
					JOptionPaneParks.showMessageError(I18N.getInstance()
							.getMessage("dot1x.error.loadprofiles"), ex);
				}
			}
		});
		thread.start();
	}

	/**
	 * Replaces the model's list, which fires a data-changed event, then refreshes the table's UI
	 * delegate.
	 */
	private void updateTable(List<Dot1xProfileManagementVO> list) {
		tblModelDot1xSrvrs.setData(list);
		jTableDot1xProfiles.updateUI();
	}

	/**
	 * The main panel holds the form at NORTH, the table in CENTER and Edit/Remove at SOUTH. The
	 * form grid uses row 0 for the name, row 1 for a separator, row 2 for IP and proxy, row 3 for
	 * key and timeout, and row 4 for Save.
	 */
	private void initComponents() {
		setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		JPanel panelPrincipal = new JPanel();
		panelPrincipal.setMaximumSize(new Dimension(450, 490));
		panelPrincipal.setPreferredSize(new Dimension(450, 490));
		add(panelPrincipal);
		panelPrincipal.setLayout(new BorderLayout(0, 0));

		JPanel panelData = new JPanel();
		panelPrincipal.add(panelData, BorderLayout.NORTH);
		panelData.setMaximumSize(new Dimension(430, 32767));
		panelData.setPreferredSize(new Dimension(430, 150));
		panelData.setBorder(null);
		panelData.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		JPanel panelData2 = new JPanel();
		panelData2.setMaximumSize(new Dimension(450, 32767));
		panelData2.setPreferredSize(new Dimension(430, 140));
		panelData.add(panelData2);
		GridBagLayout gblPanelData2 = new GridBagLayout();
		// Four sized columns and five rows. The extra trailing entry with weight Double.MIN_VALUE
		// follows the usual GridBagLayout designer pattern.
		gblPanelData2.columnWidths = new int[] { 68, 140, 60, 156, 0 };
		gblPanelData2.rowHeights = new int[] { 20, 20, 24, 0, 0, 0 };
		gblPanelData2.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		gblPanelData2.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		panelData2.setLayout(gblPanelData2);

		JPanel panelProfName = new JPanel();
		GridBagConstraints gbcPanelProfName = new GridBagConstraints();
		gbcPanelProfName.fill = GridBagConstraints.HORIZONTAL;
		gbcPanelProfName.anchor = GridBagConstraints.NORTH;
		gbcPanelProfName.insets = new Insets(10, 0, 5, 0);
		gbcPanelProfName.gridwidth = 4;
		gbcPanelProfName.gridx = 0;
		gbcPanelProfName.gridy = 0;
		panelData2.add(panelProfName, gbcPanelProfName);
		// A JPanel's default layout is a FlowLayout, which this cast relies on.
		FlowLayout flPanelProfName = (FlowLayout) panelProfName.getLayout();
		flPanelProfName.setVgap(0);

		ParksJLabel label = new ParksJLabel();
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setText(BUNDLE_PROFILENAME);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		panelProfName.add(label);

		jtfDot1xProfileName = new JTextField();
		jtfDot1xProfileName.setColumns(30);
		panelProfName.add(jtfDot1xProfileName);

		JSeparator separator = new JSeparator();
		GridBagConstraints gbcSeparator = new GridBagConstraints();
		gbcSeparator.fill = GridBagConstraints.HORIZONTAL;
		gbcSeparator.gridwidth = 4;
		gbcSeparator.insets = new Insets(0, 0, 5, 0);
		gbcSeparator.gridx = 0;
		gbcSeparator.gridy = 1;
		panelData2.add(separator, gbcSeparator);
		separator.setForeground(Color.LIGHT_GRAY);

		ParksJLabel jLabel2 = new ParksJLabel();
		GridBagConstraints gbcJLabel2 = new GridBagConstraints();
		gbcJLabel2.anchor = GridBagConstraints.EAST;
		gbcJLabel2.insets = new Insets(0, 0, 5, 5);
		gbcJLabel2.gridx = 0;
		gbcJLabel2.gridy = 2;
		panelData2.add(jLabel2, gbcJLabel2);
		jLabel2.setText(I18N.getInstance().getMessage("ip_address") + ":");

		jtfDot1xIpAddress = new JTextField();
		GridBagConstraints gbcJtfDot1xIpAddress = new GridBagConstraints();
		gbcJtfDot1xIpAddress.fill = GridBagConstraints.BOTH;
		gbcJtfDot1xIpAddress.insets = new Insets(0, 0, 5, 5);
		gbcJtfDot1xIpAddress.gridx = 1;
		gbcJtfDot1xIpAddress.gridy = 2;
		panelData2.add(jtfDot1xIpAddress, gbcJtfDot1xIpAddress);
		jtfDot1xIpAddress.setColumns(24);

		jtfDot1xProxy = new JTextField();
		GridBagConstraints gbcJtfDot1xProxy = new GridBagConstraints();
		gbcJtfDot1xProxy.fill = GridBagConstraints.BOTH;
		gbcJtfDot1xProxy.anchor = GridBagConstraints.NORTH;
		gbcJtfDot1xProxy.insets = new Insets(0, 0, 5, 0);
		gbcJtfDot1xProxy.gridx = 3;
		gbcJtfDot1xProxy.gridy = 2;
		panelData2.add(jtfDot1xProxy, gbcJtfDot1xProxy);
		jtfDot1xProxy.setColumns(10);

		JPanel panelTimeOut = new JPanel();
		GridBagConstraints gbcPanelTimeOut = new GridBagConstraints();
		gbcPanelTimeOut.anchor = GridBagConstraints.WEST;
		gbcPanelTimeOut.fill = GridBagConstraints.BOTH;
		gbcPanelTimeOut.insets = new Insets(0, 0, 5, 0);
		gbcPanelTimeOut.gridx = 3;
		gbcPanelTimeOut.gridy = 3;
		panelData2.add(panelTimeOut, gbcPanelTimeOut);
		FlowLayout flPanelTimeOut = (FlowLayout) panelTimeOut.getLayout();
		flPanelTimeOut.setAlignment(FlowLayout.LEFT);
		flPanelTimeOut.setVgap(0);
		flPanelTimeOut.setHgap(0);

		jtfDot1xTimeOut = new JTextField();
		jtfDot1xTimeOut.setPreferredSize(new Dimension(60, 20));
		panelTimeOut.add(jtfDot1xTimeOut);

		ParksJLabel lblSec = new ParksJLabel("  sec.");
		panelTimeOut.add(lblSec);

		ParksJLabel lblProxy = new ParksJLabel(I18N.getInstance().getMessage("dot1x.proxy") + ":");
		GridBagConstraints gbcLblProxy = new GridBagConstraints();
		gbcLblProxy.anchor = GridBagConstraints.EAST;
		gbcLblProxy.insets = new Insets(0, 0, 5, 5);
		gbcLblProxy.gridx = 2;
		gbcLblProxy.gridy = 2;
		panelData2.add(lblProxy, gbcLblProxy);

		ParksJLabel lblServerKey = new ParksJLabel(I18N.getInstance().getMessage("dot1x.serverkey") + ":");
		GridBagConstraints gbcLblServerKey = new GridBagConstraints();
		gbcLblServerKey.anchor = GridBagConstraints.EAST;
		gbcLblServerKey.insets = new Insets(0, 0, 5, 5);
		gbcLblServerKey.gridx = 0;
		gbcLblServerKey.gridy = 3;
		panelData2.add(lblServerKey, gbcLblServerKey);

		jtfDot1xServerKey = new JPasswordField();
		GridBagConstraints gbcJtfDot1xServerKey = new GridBagConstraints();
		gbcJtfDot1xServerKey.fill = GridBagConstraints.HORIZONTAL;
		gbcJtfDot1xServerKey.anchor = GridBagConstraints.NORTH;
		gbcJtfDot1xServerKey.insets = new Insets(0, 0, 5, 5);
		gbcJtfDot1xServerKey.gridx = 1;
		gbcJtfDot1xServerKey.gridy = 3;
		panelData2.add(jtfDot1xServerKey, gbcJtfDot1xServerKey);

		ParksJLabel lblTimeOut = new ParksJLabel(I18N.getInstance().getMessage("dot1x.timeout"));
		GridBagConstraints gbcLblTimeOut = new GridBagConstraints();
		gbcLblTimeOut.anchor = GridBagConstraints.EAST;
		gbcLblTimeOut.insets = new Insets(0, 0, 5, 5);
		gbcLblTimeOut.gridx = 2;
		gbcLblTimeOut.gridy = 3;
		panelData2.add(lblTimeOut, gbcLblTimeOut);

		JPanel panelSaveButton = new JPanel();
		GridBagConstraints gbcPanelSaveButton = new GridBagConstraints();
		gbcPanelSaveButton.fill = GridBagConstraints.BOTH;
		gbcPanelSaveButton.gridwidth = 4;
		gbcPanelSaveButton.gridx = 0;
		gbcPanelSaveButton.gridy = 4;
		panelData2.add(panelSaveButton, gbcPanelSaveButton);

		// Save is the only entry point for both create and update. The choice between them is made
		// in jButtonAddDot1xServerActionPerformed.
		jbSave = new ParksJButton();
		panelSaveButton.add(jbSave);
		jbSave.setText(I18N.getInstance().getMessage("save"));
		jbSave.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonAddDot1xServerActionPerformed(evt);
			}
		});

		JPanel panelTable = new JPanel();
		panelPrincipal.add(panelTable, BorderLayout.CENTER);
		panelTable.setMaximumSize(new Dimension(430, 32767));
		panelTable.setPreferredSize(new Dimension(430, 300));
		GridBagLayout gblPanelTable = new GridBagLayout();
		gblPanelTable.columnWidths = new int[] { 500, 0 };
		gblPanelTable.rowHeights = new int[] { 307, 0 };
		gblPanelTable.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gblPanelTable.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panelTable.setLayout(gblPanelTable);

		JScrollPane jScrollPane1 = new JScrollPane();
		jTableDot1xProfiles = new JTable();
		jScrollPane1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("ntpmanager.servers")));

		jTableDot1xProfiles.setModel(tblModelDot1xSrvrs);
		jTableDot1xProfiles.getTableHeader().setResizingAllowed(false);
		jTableDot1xProfiles.getTableHeader().setReorderingAllowed(false);
		// Multiple selection lets Remove act on several rows at once. Edit only uses the first
		// selected row.
		jTableDot1xProfiles.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jTableDot1xProfiles.getSelectionModel().addListSelectionListener(new SelectionListener());
		jScrollPane1.setViewportView(jTableDot1xProfiles);

		GridBagConstraints gbcJScrollPane1 = new GridBagConstraints();
		gbcJScrollPane1.fill = GridBagConstraints.BOTH;
		gbcJScrollPane1.gridx = 0;
		gbcJScrollPane1.gridy = 0;
		panelTable.add(jScrollPane1, gbcJScrollPane1);

		JPanel panelButton = new JPanel();
		panelPrincipal.add(panelButton, BorderLayout.SOUTH);
		panelButton.setMaximumSize(new Dimension(430, 32767));

		jbEdit = new ParksJButton();
		jbRemove = new ParksJButton();
		jbEdit.setText(BUNDLE_EDIT);
		jbEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jbEditActionPerformed();
			}
		});
		panelButton.add(jbEdit);
		jbRemove.setText(I18N.getInstance().getMessage("remove"));
		jbRemove.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jbRemoveActionPerformed();
			}
		});
		panelButton.add(jbRemove);

	}

	/**
	 * Copies the form into dot1xProfile, so the caller must assign dot1xProfile first. The timeout
	 * is set only when the text is non-empty and numeric. For example, "30" sets 30, while ""
	 * leaves the VO's existing timeout unchanged.
	 */
	private void getValues() throws BusinessRulesException {
		dot1xProfile.setProfileName(jtfDot1xProfileName.getText());
		dot1xProfile.setServerAddress(jtfDot1xIpAddress.getText());
		dot1xProfile.setServerProxy(jtfDot1xProxy.getText());
		dot1xProfile.setServerKey(jtfDot1xServerKey.getText());

		String timeoutText = jtfDot1xTimeOut.getText();
		if (!timeoutText.isEmpty() && InterfaceUtils.isNumber(timeoutText)) {
			Integer timeOut = Integer.parseInt(timeoutText);
			dot1xProfile.setServerTimeOut(timeOut);
		}
		
	}

	/**
	 * The timeout is reset to "0" rather than left empty, so the next getValues parses and stores
	 * 0.
	 */
	private void cleanFields() {
		jtfDot1xProfileName.setText("");
		jtfDot1xIpAddress.setText("");
		jtfDot1xProxy.setText("");
		jtfDot1xServerKey.setText("");
		jtfDot1xTimeOut.setText("0");
	}

	/**
	 * In edit mode (button text is Cancel), this updates the loaded profile, then restores the
	 * Edit label and makes the name editable again. Otherwise it builds a new VO and creates it.
	 * Either way, the form is cleared and the table reloaded on the calling thread. Only
	 * BusinessRulesException is caught; it is shown as a warning and the form keeps its values.
	 */
	protected void jButtonAddDot1xServerActionPerformed(Object object) {
		Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(Dot1xService.class);

		try {
			if (jbEdit.getText().equals(BUNDLE_CANCEL)) {
				getValues();
				dot1xSvc.updateProfileManagement(dot1xProfile);
				jbEdit.setText(BUNDLE_EDIT);
				jtfDot1xProfileName.setEditable(true);
			} else {
				dot1xProfile = new Dot1xProfileManagementVO();
				getValues();
				dot1xSvc.createProfileManagement(dot1xProfile);
			}
			cleanFields();
			updateTable(dot1xSvc.loadProfilesManagement());

		} catch (BusinessRulesException e) {
			log.error("Error creating/updating Dot1X profile", e);
			JOptionPaneParks.showMessageWarning(e.getMessage());
		}

	}

	/**
	 * Edit is enabled by any selection. Remove is enabled only when no edit is in progress. For
	 * example, while the button reads Cancel, selecting a row enables that button but leaves
	 * Remove disabled.
	 */
	private class SelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent evt) {
			jbEdit.setEnabled(jTableDot1xProfiles.getSelectedRow() >= 0);
			jbRemove.setEnabled(jbEdit.getText().equals(BUNDLE_EDIT)
					&& jTableDot1xProfiles.getSelectedRow() >= 0);
		}
	}

	/**
	 * Serves rows from its own list instead of DefaultTableModel's internal vector. That is why
	 * the row count, values and column metadata are all overridden here.
	 */
	private class TableModelDot1xProfiles extends DefaultTableModel {

		private static final long serialVersionUID = -6492730817408884152L;
		/**
		 * The table reads this list directly; setData keeps the caller's list rather than copying
		 * it.
		 */
		private List<Dot1xProfileManagementVO> lista = new ArrayList<>();

		private final String[] columns = {BUNDLE_PROFILENAME,
				I18N.getInstance().getMessage("dot1x.ipaddress"),
				I18N.getInstance().getMessage("dot1x.proxy"),
				I18N.getInstance().getMessage("dot1x.timeout"),
				I18N.getInstance().getMessage("dot1x.default") };

		/**
		 * The Integer and Boolean classes let JTable pick its default renderers for those columns.
		 * The Boolean default flag is shown as a checkbox.
		 */
		private final Class<?>[] columnClasses = { String.class, String.class, String.class, Integer.class, Boolean.class };

		public void setData(List<Dot1xProfileManagementVO> lista) {
			this.lista = lista;
			fireTableDataChanged();
		}

		public List<Dot1xProfileManagementVO> getList() {
			return lista;
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public Class<?> getColumnClass(int i) {
			return columnClasses[i];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public int getRowCount() {
			// A null list, for example one passed to setData, is reported as zero rows instead of
			// failing.
			return (lista == null ? 0 : lista.size());
		}

		@Override
		public Object getValueAt(int row, int column) {
			// "-" is returned only for a column index outside 0 to 4.
			Object toReturn = "-";

			switch (column) {
			case 0:
				toReturn = lista.get(row).getProfileName();
				break;
			case 1:
				toReturn = lista.get(row).getServerAddress();
				break;
			case 2:
				toReturn = lista.get(row).getServerProxy();
				break;
			case 3:
				toReturn = lista.get(row).getServerTimeOut();
				break;
			case 4:
				toReturn = lista.get(row).isDefaultProfile();
				break;
			}
			return toReturn;
		}

		/**
		 * Returns the whole VO for a row index. Edit and Remove use it to reach the profile behind
		 * a selected row.
		 */
		public Dot1xProfileManagementVO getValueAt(int row) {
			return lista.get(row);
		}
	}

	/**
	 * The column indices match the five model columns. This runs after initComponents has set the
	 * model, because the column model is built from it.
	 */
	private void setTableColumnProperties() {
		InterfaceUtils.centerColumnTable(jTableDot1xProfiles);
		jTableDot1xProfiles.getColumnModel().getColumn(0).setMinWidth(100);
		jTableDot1xProfiles.getColumnModel().getColumn(1).setMinWidth(100);
		jTableDot1xProfiles.getColumnModel().getColumn(2).setMinWidth(100);
		jTableDot1xProfiles.getColumnModel().getColumn(3).setMaxWidth(55);
		jTableDot1xProfiles.getColumnModel().getColumn(4).setMaxWidth(50);
	}

	/**
	 * The Cancel branch discards the form, returns to create mode and re-enables Remove if a row
	 * is still selected. The other branch loads the first selected profile into the form and locks
	 * the name field, so an update keeps the same name. It then switches the button to Cancel and
	 * disables Remove until the edit ends.
	 */
	private void jbEditActionPerformed() {
		if (jbEdit.getText().equals(BUNDLE_CANCEL)) {
			cleanFields();
			jTableDot1xProfiles.setEnabled(true);
			jTableDot1xProfiles.updateUI();
			jbEdit.setText(BUNDLE_EDIT);
			jtfDot1xProfileName.setEditable(true);
			jbRemove.setEnabled(jTableDot1xProfiles.getSelectedRow() > -1);

		} else {
			int[] selection = jTableDot1xProfiles.getSelectedRows();

			// The VO shown in the table becomes dot1xProfile, so the later Save modifies this same
			// instance before sending it.
			dot1xProfile = tblModelDot1xSrvrs.getValueAt(selection[0]);
			jtfDot1xProfileName.setText(dot1xProfile.getProfileName());
			jtfDot1xProfileName.setEditable(false);
			jtfDot1xIpAddress.setText(dot1xProfile.getServerAddress());
			jtfDot1xProxy.setText(dot1xProfile.getServerProxy());
			jtfDot1xTimeOut.setText(String.valueOf(dot1xProfile.getServerTimeOut()));
			jtfDot1xServerKey.setText(dot1xProfile.getServerKey());

			jbEdit.setText(BUNDLE_CANCEL);
			jbRemove.setEnabled(false);

		}

	}

	/**
	 * For several rows, a general confirmation is asked first. For one row, a confirmation is
	 * asked only if the profile is applied somewhere. After that, a list of names is shown for a
	 * final confirmation.
	 */
	protected void jbRemoveActionPerformed() {
		try {
			StringBuilder message = new StringBuilder();
			Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(Dot1xService.class);
			int[] selection = jTableDot1xProfiles.getSelectedRows();
			List<Dot1xProfileManagementVO> toRemoveProfiles = new ArrayList<Dot1xProfileManagementVO>();
			List<Dot1xProfileManagementVO> removeFromOLTProfiles = new ArrayList<Dot1xProfileManagementVO>();
			boolean cont = true;

			if (selection.length > 1) {
				cont = JOptionPaneParks.showOptionDialog(I18N
						.getInstance().getMessage("dot1x.message.deleteconfirm"),
						I18N.getInstance().getMessage(WARNING));
			} else {
				// For a single selection, the profile is read here first so the applied check and
				// the warning can name it.
				dot1xProfile = tblModelDot1xSrvrs.getValueAt(selection[0]);

				if (isProfileApplied(dot1xProfile)) {
					cont = JOptionPaneParks.showOptionDialog(I18N
							.getInstance().getMessage("dot1x.message.deletewitholtsconfirm",
							new Object[] { dot1xProfile.getProfileName() }), I18N.getInstance()
							.getMessage(WARNING));
				}
			}
			if (cont) {
				// Each selected profile is placed into exactly one of the two lists.
				// isProfileApplied fetches all configurations again for every row. For example,
				// rows A (applied) and B (not applied) give removeFromOLT=[A] and toRemove=[B],
				// and the message "- A" and "- B".
				for (int i = 0; i < selection.length; i++) {
					dot1xProfile = tblModelDot1xSrvrs.getValueAt(selection[i]);

					if (isProfileApplied(dot1xProfile)) {
						removeFromOLTProfiles.add(dot1xProfile);
					} else {
						toRemoveProfiles.add(dot1xProfile);
					}
					message.append("- " + dot1xProfile.getProfileName() + "\n");
				}
				// Whenever the loop ran over at least one row, one of the lists is non-empty, so
				// this only skips the dialog for an empty selection.
				if (!toRemoveProfiles.isEmpty() || !removeFromOLTProfiles.isEmpty()) {
					message.insert(0, I18N.getInstance().getMessage(
							"dot1x.message.toremove")
							+ "\n");

					message.append(I18N.getInstance()
							.getMessage("dot1x.continue"));
					if (JOptionPaneParks.showOptionDialog(
							message.toString(),
							I18N.getInstance().getMessage(WARNING))) {
						// The merged list puts unapplied profiles first. Membership in
						// removeFromOLTProfiles then decides which profiles also need OLT cleanup.
						// For example, [B, A]: B is removed, then A is removed and cleared from
						// the OLTs.
						toRemoveProfiles.addAll(removeFromOLTProfiles);
						for (Dot1xProfileManagementVO prof : toRemoveProfiles) {
							dot1xSvc.removeProfileManagement(prof.getId());
							if (removeFromOLTProfiles.contains(prof)) {
								removeProfileFromOLTs(prof);
							}
						}

						// Only a BusinessRulesException stops the loop. The table is reloaded from
						// the service only after the whole loop finishes.
						tblModelDot1xSrvrs.setData(dot1xSvc
								.loadProfilesManagement());
						jTableDot1xProfiles.updateUI();
					}
				}
			}

		} catch (BusinessRulesException ex) {
			log.error("Error removing dot1x server", ex);
			JOptionPaneParks.showMessageWarning(ex.getMessage());
		}
	}

	/**
	 * Scans every full configuration and removes each entry that parent.areProfilesEquals matches
	 * to the profile from both the OLT and the ONU. There is no early exit, so a profile applied
	 * in several places is removed from all of them.
	 */
	private void removeProfileFromOLTs(Dot1xProfileManagementVO profile) {
		Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(Dot1xService.class);
		List<Dot1xFullProfileCfgVO> list = dot1xSvc.getAll();

		for (Dot1xFullProfileCfgVO full : list) {
			for (Dot1xProfileCfgVO profileCfg : full.getList()) {
				if (parent.areProfilesEquals(profileCfg, profile)) {
					dot1xSvc.removeProfileOnOLTAndONU(profileCfg);
				}
			}
		}
	}

	/**
	 * Returns true if any entry in any configuration matches. The break exits only the inner loop,
	 * but once isApplied is true it never goes back to false. An empty configuration list yields
	 * false.
	 */
	private boolean isProfileApplied(Dot1xProfileManagementVO profile) {
		boolean isApplied = false;

		Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(Dot1xService.class);
		List<Dot1xFullProfileCfgVO> list = dot1xSvc.getAll();
		for (Dot1xFullProfileCfgVO full : list) {
			for (Dot1xProfileCfgVO profileCfg : full.getList()) {
				if (parent.areProfilesEquals(profileCfg, profile)) {
					isApplied = true;
					break;
				}
			}
		}
		return isApplied;
	}

}
