/*
 * Shows a dialog with server configuration panels in a tree on the left and the selected node's
 * panel on the right, plus Apply and Close buttons. The constructors first build a flat list of
 * ConfigurationTreeNode objects sorted by index, with some nodes added only when a module is
 * available. They then turn that list into a tree model, register every panel in the right-hand
 * container, and select a starting node. Each node's index is its enum ordinal, and a parent is
 * referred to by that index. A selection listener shows the newly chosen panel, and leaving a node
 * or closing the dialog first asks whether to save or discard that node's pending changes.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.view.MainGUI;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * This class enable you manage and choose the server configuration selecting
 * from a tree view of options.
 * 
 */
public class ConfigurationServerTreeView extends ParksJDialog {

	private static final long serialVersionUID = -6349760354156147478L;

	/**
	 * This enum is used to define the options
	 * view which will be loaded in the treeView
	 */
	public static enum ConfigurationServerTreeNodes {

		/**
		 * The ordinal of each constant is the node's index and its parents' reference key, so the
		 * declaration order decides the order of the tree and the meaning of the index passed to
		 * the second constructor: ROOT is 0, TRAPS is 4 and MAIL is 19. Labels come from I18N when
		 * the enum class is first loaded; SSH, Traps, SNMP, FTP, NBI, WebStart, RX Reference,
		 * TR-069 and Mail are fixed text.
		 */
		ROOT(I18N.getInstance().getMessage("configuration")), LOGIN(
				I18N.getInstance().getMessage("serverconf.login")), NIC_CONFIGURATION(
						I18N.getInstance().getMessage("serverconf.nicconfiguration")), SSH(
								"SSH"),
		TRAPS("Traps"), TRAP_SEVERITY(
				I18N.getInstance().getMessage("serverconf.trapseverity")), SEVERITY_COLOR(
						I18N.getInstance().getMessage("serverconf.severitycolor")), ONU_WEB_CONFIGURATION(
								I18N.getInstance().getMessage("web_configuration_onu")), SNMP(
										"SNMP"), FTP("FTP"),
		POLLING(I18N.getInstance().getMessage("polling.interval")), EVENTS(
				I18N.getInstance().getMessage("generic.events")), HISTORIC_ALARM(
						I18N.getInstance().getMessage("historic.alarm")), POLLING_STATUS(
								I18N.getInstance().getMessage(
										"serverconf.pollingstatus")), DEFAULT_CATEGORY(
												I18N.getInstance().getMessage(
														"serverconf.defaultcategory")), NBI_CONFIGURATION(
																"NBI"), WEBSERVER_PORT(
																		"WebStart"), RX_REFERENCE("RX Reference"), TR_069(
																				"TR-069"), MAIL(
																						"Mail");

		private String name;

		private ConfigurationServerTreeNodes(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	final private static Logger log = Logger
			.getLogger(ConfigurationServerTreeView.class);
	/**
	 * Flat list of every node, including the list root whose parent index is null. It is sorted by
	 * index after filling and read both when the tree model is built and each time a panel is
	 * shown.
	 */
	private List<ConfigurationTreeNode> treeNodes = new ArrayList<ConfigurationTreeNode>();
	private JTree confTree;
	/**
	 * Holds every configuration panel. Panels are shown and hidden one by one with setVisible, not
	 * by card name.
	 */
	private JPanel displayPanel;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JScrollPane jScrollPane2;
	private JSplitPane jSplitPane1;
	private JButton jbtCancel;
	private JButton jbtSave;

	/**
	 * Creates new form ConfigurationServerTreeView
	 */
	public ConfigurationServerTreeView() {
		// The order matters: the nodes must exist before initComponents builds the model from
		// them. setNames needs the components that initComponents creates, and setTreeConfig walks
		// rows of the finished tree.
		super(MainGUI.getInstance(), true);
		this.addTreeNodes();
		this.initComponents();
		this.setNames();
		// ROOT's ordinal 0 matches row 0, the model root, whose index is left at 0. Selecting it
		// makes the listener move the selection to the first leaf, NIC configuration.
		this.setTreeConfig(ConfigurationServerTreeNodes.ROOT.ordinal());

		this.setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		this.setTitle(I18N.getInstance().getMessage("administration_server"));
		this.setLocationRelativeTo(MainGUI.getInstance());
		this.setResizable(false);

		int rx = Integer.parseInt("28");
		List<String> comboValues = new ArrayList<String>(rx + 1);
		comboValues.add("RX Power Level Reference");

		for (int i = 1; i <= rx; i++) {
			comboValues.add("- " + i + " dBm");
		}

		// Shown last, once the tree, the panels and the starting selection are in place.
		this.setVisible(true);
	}

	/**
	 * Give names to the components
	 */
	private void setNames() {
		this.confTree.setName("confTree");
		this.jbtSave.setName("jbtSave");
		this.jbtCancel.setName("jbtCancel");
		this.displayPanel.setName("displayPanel");
	}

	/**
	 * Creates new form ConfigurationServerTreeView
	 * 
	 * @param parent
	 *            Frame
	 * @param modal
	 *            boolean
	 * @param selectedRow
	 *            int
	 */
	public ConfigurationServerTreeView(Frame parent, boolean modal,
			int selectedRow) {
		// selectedRow is matched against node indices, not row positions. For example,
		// ConfigurationServerTreeNodes.SNMP.ordinal(), which is 8, selects the SNMP row if that
		// row is visible.
		super(parent, modal);
		this.addTreeNodes();
		this.initComponents();
		this.setNames();
		this.setTreeConfig(selectedRow);

		this.setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		this.setTitle(I18N.getInstance().getMessage("administration_server"));
		this.setLocationRelativeTo(MainGUI.getInstance());
		this.setResizable(false);
		this.setVisible(true);
	}

	/**
	 * Asks for confirmation and applies pending changes of the selected panel
	 */
	private void verifyAndApplyChanges() {
		// Any exception, including one from an empty selection or from saving, is only logged, so
		// the callers still go on to close the dialog.
		ConfigurationTreeNode node = (ConfigurationTreeNode) this.confTree
				.getLastSelectedPathComponent();
		try {
			// The confirmation dialog is shown only when the panel reports pending changes.
			if (node.getPanelView().hasChangesView()
					&& JOptionPaneParks.showOptionDialog(I18N.getInstance()
							.getMessage("message_confirm_apply_changes"),
							I18N.getInstance().getMessage("warning"))) {
				this.applyByHasChangesView(node);
			}
		} catch (Exception e) {
			ConfigurationServerTreeView.log.error(e);
		}
	}

	/**
	 * Returns a List with ConfigurationTreeNode 
	 * @return List<ConfigurationTreeNode>
	 */
	private List<ConfigurationTreeNode> getNodeList() {
		return this.treeNodes;
	}

	/**
	 * Used to add the configurations options using in the tree view
	 * It verifies if the module is available to certain options
	 */
	private void addTreeNodes() {
		// This list root has a null parent index. When the model is built it gets no slot of its
		// own; a separate title node takes its place at index 0.
		ConfigurationTreeNode rootNode = new ConfigurationTreeNode(null,// No
																		// need
																		// parent
																		// for
																		// root
				ConfigurationServerTreeNodes.ROOT, null, "");
		this.
				treeNodes.add(rootNode);

		HostConfiguration hostConfig = new HostConfiguration();
		hostConfig.setName("hostConfig");
		this.
				treeNodes.add(new ConfigurationTreeNode(rootNode,
						ConfigurationServerTreeNodes.NIC_CONFIGURATION,
						hostConfig, ""));

		SSHConfiguration sshConfig = new SSHConfiguration();
		sshConfig.setName("sshConfig");
		treeNodes.add(new ConfigurationTreeNode(rootNode,
				ConfigurationServerTreeNodes.SSH, sshConfig, ""));

		// Kept in a variable because it is the parent of the two severity nodes, whose parent
		// index therefore becomes 4.
		ConfigurationTreeNode trapsNode = new ConfigurationTreeNode(rootNode,
				ConfigurationServerTreeNodes.TRAPS, new TrapsConfiguration(),
				"");
		this.
				treeNodes.add(trapsNode);

		TrapSeverityConfiguration trapSeverityConfig = new TrapSeverityConfiguration();
		trapSeverityConfig.setName("trapSeverityConfig");
		this.
				treeNodes.add(new ConfigurationTreeNode(trapsNode,
						ConfigurationServerTreeNodes.TRAP_SEVERITY,
						trapSeverityConfig, ""));

		this.
				treeNodes.add(new ConfigurationTreeNode(trapsNode,
						ConfigurationServerTreeNodes.SEVERITY_COLOR,
						new SeverityColorConfiguration(), ""));

		ONUWebPortConfiguration portConfig = new ONUWebPortConfiguration();
		portConfig.setName("portConfig");
		this.
				treeNodes.add(new ConfigurationTreeNode(rootNode,
						ConfigurationServerTreeNodes.ONU_WEB_CONFIGURATION,
						portConfig, ""));

		SnmpConfiguration snmpConfig = new SnmpConfiguration();
		snmpConfig.setName("snmpConfig");
		this.
				treeNodes.add(new ConfigurationTreeNode(rootNode,
						ConfigurationServerTreeNodes.SNMP, snmpConfig, ""));

		FTPConfiguration ftpConfig = new FTPConfiguration();
		ftpConfig.setName("ftpConfig");
		this.
				treeNodes.add(new ConfigurationTreeNode(rootNode,
						ConfigurationServerTreeNodes.FTP, ftpConfig, ""));

		PollingConfiguration pollingConfig = new PollingConfiguration();
		pollingConfig.setName("pollingConfig");
		this.
				treeNodes.add(new ConfigurationTreeNode(rootNode,
						ConfigurationServerTreeNodes.POLLING, pollingConfig,
						""));

		PollingStatusConfiguration pollingStatusConfig = new PollingStatusConfiguration();
		pollingStatusConfig.setName("pollingStatusConfig");
		this.
				treeNodes.add(new ConfigurationTreeNode(rootNode,
						ConfigurationServerTreeNodes.POLLING_STATUS,
						pollingStatusConfig, ""));

		EventConfiguration eventHistoricConf = new EventConfiguration();
		this.
				treeNodes
						.add(new ConfigurationTreeNode(rootNode,
								ConfigurationServerTreeNodes.EVENTS,
								eventHistoricConf, ""));

		AlarmHistoryConfiguration histAlarmConfig = new AlarmHistoryConfiguration();
		histAlarmConfig.setName("histAlarmConfig");
		this.
				treeNodes.add(new ConfigurationTreeNode(rootNode,
						ConfigurationServerTreeNodes.HISTORIC_ALARM,
						histAlarmConfig, ""));

		DefaultCategoryPanel defaultCategoryPanel = new DefaultCategoryPanel();
		defaultCategoryPanel.setName("defaultCategoryPanel");
		this.
				treeNodes.add(new ConfigurationTreeNode(rootNode,
						ConfigurationServerTreeNodes.DEFAULT_CATEGORY,
						defaultCategoryPanel, ""));

		// When the nbi module is absent, no node has index 15, so that slot of the model array
		// stays null and is skipped.
		boolean nbi = ModuleUtils.isModuleAvailable("nbi");
		if (nbi) {
			this.
					treeNodes.add(new ConfigurationTreeNode(rootNode,
							ConfigurationServerTreeNodes.NBI_CONFIGURATION,
							new NBIConfiguration(), ""));
		}
		WebServerConfiguration webSConfig = new WebServerConfiguration();
		webSConfig.setName("webserverPortConfig");
		this.
				treeNodes.add(new ConfigurationTreeNode(rootNode,
						ConfigurationServerTreeNodes.WEBSERVER_PORT,
						webSConfig, ""));
		RxReferenceServerConfiguration rxConfig = new RxReferenceServerConfiguration();
		rxConfig.setName("rxReferenceConfig");
		this.
				treeNodes.add(new ConfigurationTreeNode(rootNode,
						ConfigurationServerTreeNodes.RX_REFERENCE,
						rxConfig, ""));

		// Like NBI, the TR-069 node with index 18 exists only when its module is available.
		boolean tr069 = ModuleUtils.isModuleAvailable("tr069");
		if (tr069) {
			TR069ServerConfiguration trConfig = new TR069ServerConfiguration();
			treeNodes.add(new ConfigurationTreeNode(rootNode,
					ConfigurationServerTreeNodes.TR_069, trConfig, ""));
		}

		MailConfiguration mail = new MailConfiguration();
		treeNodes.add(new ConfigurationTreeNode(rootNode,
				ConfigurationServerTreeNodes.MAIL, mail, ""));

		// Sorting uses compareTo, which compares enum ordinals, so tree order follows the enum and
		// not the insertion order above. For example, POLLING_STATUS (13) is added right after
		// POLLING (10) but ends up after EVENTS (11) and HISTORIC_ALARM (12).
		Collections.sort(this.treeNodes);
	}

	/**
	 * Initializes the components.
	 */
	private void initComponents() {
		this.jPanel1 = new JPanel();
		this.jSplitPane1 = new JSplitPane();
		this.jPanel2 = new JPanel();
		this.jScrollPane2 = new JScrollPane();
		this.confTree = new JTree();

		this.displayPanel = new JPanel();
		this.jPanel4 = new JPanel();
		this.jbtSave = new ParksJButton();
		this.jbtCancel = new ParksJButton();

		// The closing listener runs first and asks about pending changes; the dialog is then
		// disposed.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Minimum, maximum and preferred size are all the same, and resizing is off, so the dialog
		// keeps one fixed size.
		this.setMaximumSize(new Dimension(618, 440));
		this.setMinimumSize(new Dimension(618, 440));
		this.setPreferredSize(new Dimension(618, 440));
		this.setResizable(false);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				ConfigurationServerTreeView.this.formWindowClosing(evt);
			}
		});
		this.getContentPane().setLayout(new GridBagLayout());

		this.jPanel1.setMinimumSize(new Dimension(606, 393));
		this.jPanel1.setPreferredSize(new Dimension(606, 413));
		this.jPanel1.setLayout(new GridBagLayout());

		this.jSplitPane1.setDividerLocation(180);
		this.jSplitPane1.setMinimumSize(new Dimension(610, 359));
		this.jSplitPane1.setPreferredSize(new Dimension(610, 359));
		this.jPanel2.setLayout(new GridBagLayout());

		// Building the model also adds every panel to displayPanel, so displayPanel must already
		// exist, as it does from above.
		this.confTree.setModel(this.getEnxofreTreeModel());
		this.jScrollPane2.setViewportView(this.confTree);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 131;
		gridBagConstraints.ipady = 334;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		this.jPanel2.add(this.jScrollPane2, gridBagConstraints);

		this.jSplitPane1.setLeftComponent(this.jPanel2);

		this.displayPanel.setMinimumSize(new Dimension(430, 357));
		this.displayPanel.setPreferredSize(new Dimension(450, 357));
		// Every panel is added as a card here, but the visible one is chosen by displayPanelNode
		// through setVisible.
		this.displayPanel.setLayout(new CardLayout());
		this.jSplitPane1.setRightComponent(this.displayPanel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 5, 0, 10);
		this.jPanel1.add(this.jSplitPane1, gridBagConstraints);

		this.jPanel4.setPreferredSize(new Dimension(591, 32));
		this.jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT));

		this.jbtSave.setText(I18N.getInstance().getMessage("apply"));
		this.jbtSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				ConfigurationServerTreeView.this.jbtApplyActionPerformed(evt);
			}
		});
		this.jPanel4.add(this.jbtSave);

		this.jbtCancel.setText(I18N.getInstance().getMessage("close"));
		this.jbtCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				ConfigurationServerTreeView.this.jbtCloseActionPerformed(evt);
			}
		});
		this.jPanel4.add(this.jbtCancel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 454;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 5, 2, 10);
		this.jPanel1.add(this.jPanel4, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 12;
		gridBagConstraints.ipady = 14;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		this.getContentPane().add(this.jPanel1, gridBagConstraints);

		// Lays out the dialog at its preferred sizes before it is shown.
		this.pack();
	}

	/**
	 * Apply the options selected in the panel
	 * 
	 * @param evt
	 *            ActionEvent
	 */
	private void jbtApplyActionPerformed(ActionEvent evt) {
		// Applies only the selected node, and only when its panel reports changes; otherwise
		// nothing is saved and no message appears. Save errors are logged without telling the
		// user.
		try {
			ConfigurationTreeNode treeNode = (ConfigurationTreeNode) this.confTree
					.getLastSelectedPathComponent();
			if (treeNode != null && treeNode.getPanelView().hasChangesView()) {
				treeNode.save();
				JOptionPaneParks.showMessageInformation(I18N.getInstance()
						.getMessage("serverconf.success.save"));
			}

		} catch (Exception e) {
			ConfigurationServerTreeView.log.error(
					"Error saving node .", e);
		}
	}

	/**
	 * Applies pending changes and closes the dialog
	 * 
	 * @param evt
	 *            ActionEvent
	 */
	private void jbtCloseActionPerformed(ActionEvent evt) {
		// The confirmation runs while the dialog is still visible, before it is hidden and
		// released.
		this.verifyAndApplyChanges();
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Applies pending changes and hides the form
	 * 
	 * @param evt
	 *            WindowEvent
	 */
	private void formWindowClosing(WindowEvent evt) {
		// Only hides the dialog; the DISPOSE_ON_CLOSE operation set in initComponents then
		// disposes it.
		this.verifyAndApplyChanges();
		this.setVisible(false);
	}

	/**
	 * Get the latest index in the tree node 
	 * @return int
	 */
	public int getLatestIndex() {
		// Returns the highest node index, which sizes the arrays in the model builder. With MAIL
		// always present it is 19, and an empty list would give 0.
		int i = 0;
		for (ConfigurationTreeNode treeNode : this.treeNodes) {
			if (treeNode.getIndex() > i) {
				i = treeNode.getIndex();
			}
		}
		return i;
	}

	/**
	 * Configures the tree and selects the row of the node with the given index
	 * 
	 * @param row
	 *            int
	 */
	private void setTreeConfig(int row) {
		// The selection listener is added before a row is selected, so the initial selection fires
		// it and the matching panel is shown.
		if (this.confTree != null) {
			this.confTree.setUI(new MetalTreeUI());
			this.confTree.getSelectionModel().setSelectionMode(
					TreeSelectionModel.SINGLE_TREE_SELECTION);
			this.confTree
					.addTreeSelectionListener(new MyTreeSelectionListener());
			// Only rows that are currently visible are checked. getPathForRow returns null past
			// the last visible row, which ends the search, and if no row matches, nothing is
			// selected.
			for (int i = 0; i < ConfigurationServerTreeNodes.values().length; i++) {
				TreePath rowPath = this.confTree.getPathForRow(i);
				if (rowPath == null) {
					break;
				}
				ConfigurationTreeNode ctn = (ConfigurationTreeNode) rowPath
						.getLastPathComponent();
				if (ctn.getIndex() == row) {
					this.confTree.setSelectionRow(i);
					break;
				}
			}
			this.confTree.setCellRenderer(new DefaultTreeCellRenderer());
		}
		this.repaint();
	}

	/**
	 * This methods get the tree model for the enxofre
	 * 
	 * @return TreeModel
	 */
	private TreeModel getEnxofreTreeModel() {

		// A fresh title node becomes the model root in slot 0 instead of the list root, so the
		// tree shows the title while the list root gets only its display text set.
		ConfigurationTreeNode rootNode = new ConfigurationTreeNode(
				I18N.getInstance().getMessage("configuration"));
		// Arrays are indexed by node index, so any index with no node, such as LOGIN (1), which is
		// never added, stays null.
		ConfigurationTreeNode[] nodeList = new ConfigurationTreeNode[this.getLatestIndex() + 1];
		Integer[] parentList = new Integer[this.getLatestIndex() + 1];
		nodeList[0] = rootNode;
		parentList[0] = null;
		for (ConfigurationTreeNode p : this.getNodeList()) {
			Integer pai = p.getParentIndex();
			if (pai == null) {
				p.setDisplayText(I18N.getInstance().getMessage("configuration"));
			} else {
				nodeList[p.getIndex()] = p;
				parentList[p.getIndex()] = pai;
			}

			// Panels start hidden and are keyed by "card" plus index, for example "card8" for
			// SNMP. The list root has no panel and is skipped.
			if (p.getPanelView() != null) {
				p.getPanelView().setVisible(false);
				this.displayPanel.add(p.getPanelView(),
						"card" + p.getIndex());
			}
		}

		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		// Each node is appended as the last child of the node in its parent's slot, and slots are
		// walked in ascending index. For example, TRAPS (4) is placed under the root first, then
		// TRAP_SEVERITY (5) and SEVERITY_COLOR (6) under TRAPS, in that order.
		for (int i = 1; i < nodeList.length; i++) {
			ConfigurationTreeNode node = nodeList[i];
			Integer pai = parentList[i];
			// Null slots, and nodes without a usable parent index, are left out of the tree.
			if (node == null || pai == null
					|| pai == null || pai < 0) {
				continue;
			}
			ConfigurationTreeNode parent = nodeList[pai];
			treeModel.insertNodeInto(node, parent, parent.getChildCount());
		}

		return treeModel;
	}

	/**
	 * Saves the panel of the given node
	 * 
	 * @param treeNode
	 *            ConfigurationTreeNode
	 */
	private void applyByHasChangesView(ConfigurationTreeNode treeNode) {
		// Saves without checking for changes, since callers call it only after the user has
		// confirmed; errors are logged and no message is shown.
		try {
			if (treeNode != null) {
				treeNode.save();
				JOptionPaneParks.showMessageInformation(I18N.getInstance()
						.getMessage("serverconf.success.save"));
			}

		} catch (Exception e) {
			ConfigurationServerTreeView.log
					.error("Error saving node.", e);
		}
		this.repaint();
	}

	/**
	 * displays the panel of the node selected
	 * 
	 * @param node
	 *            ConfigurationTreeNode
	 */
	public void displayPanelNode(ConfigurationTreeNode node) {

		// Nodes are matched by identity, since DefaultMutableTreeNode keeps Object's equals. The
		// chosen panel is shown and the others hidden, and a null node hides them all.
		for (ConfigurationTreeNode treeNode : this.treeNodes) {
			if (treeNode.getPanelView() != null) {
				if (treeNode.equals(node)) {
					treeNode.getPanelView().setVisible(true);
					try {
						// Reloads the panel's data each time it is shown. If init fails, an error
						// dialog appears and the Apply button keeps its previous enabled state.
						treeNode.init();
						// Apply is enabled only when the logged-in user has the node's operation
						// permission.
						this.jbtSave.setEnabled(treeNode.hasPermission());
					} catch (Exception e) {
						ConfigurationServerTreeView.log.error(
								"Error in init node.", e);
						JOptionPaneParks.showMessageError(e.getMessage());
					}

				} else if (!treeNode.equals(node)) {
					treeNode.getPanelView().setVisible(false);
				}
				treeNode.getPanelView().repaint();
			}
		}
	}

	/**
	 * Get and set the selected nodes
	 *
	 */
	private class MyTreeSelectionListener implements TreeSelectionListener {

		/**
		 * Value changed in the node selected
		 * 
		 * @param evt
		 *            TreeSelectionEvent
		 */
		@Override
		public void valueChanged(TreeSelectionEvent evt) {
			boolean isEnabledPanel = false;
			boolean enablePanelChange = false;

			// The old path is null on the first selection. The model root has no panel, so
			// hasChangesView throws there, and the catch treats that as no pending changes.
			if (evt.getOldLeadSelectionPath() != null) {
				ConfigurationTreeNode oldNode = (ConfigurationTreeNode) evt
						.getOldLeadSelectionPath().getLastPathComponent();

				try {
					enablePanelChange = oldNode.getPanelView()
							.hasChangesView();
				} catch (Exception e) {
					isEnabledPanel = false;
					enablePanelChange = false;
				}

				if (oldNode != null && oldNode.getPanelView() != null
						&& enablePanelChange) {
					String sApply = I18N.getInstance().getMessage(
							"message_confirm_apply_changes");
					final String sWarning = I18N.getInstance().getMessage(
							"warning");
					// Yes saves the panel being left. No calls init on it, which reloads its data
					// and drops the unsaved edits.
					final boolean bAuxJOption = JOptionPaneParks
							.showOptionDialog(sApply, sWarning);
					if (bAuxJOption) {
						ConfigurationServerTreeView.this
								.applyByHasChangesView(oldNode);
					} else {
						try {
							oldNode.init();
						} catch (Exception e) {
							ConfigurationServerTreeView.log.error(
									"Error", e);
						}
					}
				}
			}

			ConfigurationTreeNode node = (ConfigurationTreeNode) ConfigurationServerTreeView.this.confTree
					.getLastSelectedPathComponent();
			if (node == null) {
				return;
			}
			// The root has no panel of its own, so selecting it moves the selection to the first
			// leaf. That fires this listener again before the call below reads the new selection.
			if (node.isRoot()) {
				ConfigurationServerTreeView.this.confTree
						.setSelectionPath(new TreePath(
								node.getFirstLeaf().getPath()));
			}
			// Reads the selection again instead of using node, because the root redirect above may
			// have changed it.
			this.displaySelectedPanel(isEnabledPanel);

			if (node.getPanelView() != null) {
				node.getPanelView().repaint();
			}
			if (this != null) {
				ConfigurationServerTreeView.this.repaint();
			}
		}

		/**
		 * Display the panel of the selected Node
		 * 
		 * @param isPanelEnabled
		 *            boolean
		 */
		private void displaySelectedPanel(boolean isPanelEnabled) {

			ConfigurationTreeNode ctn = (ConfigurationTreeNode) ConfigurationServerTreeView.this.confTree
					.getLastSelectedPathComponent();
			ConfigurationServerTreeView.this.displayPanelNode(ctn);

			// With nothing selected, row 0, the root, is selected, which through the listener
			// again ends on the first leaf.
			if (ctn == null) {
				ConfigurationServerTreeView.this.confTree.setSelectionRow(0);
			} else {
				if (ctn.getPanelView() != null) {
					// Refreshes the shown panel's look after displayPanelNode has made it visible
					// and loaded its data.
					ctn.getPanelView().updateUI();
					ctn.getPanelView().repaint();
				}
			}
		}
	}
}
