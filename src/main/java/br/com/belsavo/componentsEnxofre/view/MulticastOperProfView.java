/*
 * Lists, creates, edits and removes the multicast operation profiles of one network element
 * through RMI services keyed by the element's IP, in a form above a profile table. The constructor
 * wires the selection and button listeners, then either loads the table at once (dialog mode) or,
 * when opened from the tree, adds a "Use" button column and registers for ONU alias events that
 * reload it. refreshTable fetches the list off the dispatch thread where possible and hands it to
 * the table model on the event dispatch thread. The buttons build a bean from the form, call the
 * service on a worker thread under a progress dialog, then reload. Combo indexes map to stored
 * codes with fixed offsets that fillData, createBeanFromView and the table model must keep in
 * step.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.acesssnmp.exceptions.GeneralErrorException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONMulticastOperService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONMulticastOper;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Implements EventObserver so the equipment's event manager can call update(key, obj) when ONU
 * aliases change or are removed.
 */
public class MulticastOperProfView extends EnxofreAbstractPanelView implements EventObserver {

	private static final long serialVersionUID = 2226218711941923748L;

	/**
	 * Backs jtBand; it has to exist before initComponents, which installs it on the table.
	 */
	private MyTableModel tableModel;

	private static final String TITLE = I18N.getInstance().getMessage("multicast_management");

	private AbstractEquipament equip;

	private static final int SIZE_X = 780;

	private static final int SIZE_Y = 470;
	
	/**
	 * True while the form holds the selected profile for editing; toggled by the edit/cancel
	 * button and reset by setEditButtons(false).
	 */
	private boolean edit = false;

	/**
	 * Action commands read by ActionButtons at click time; the create button switches between ADD
	 * and EDIT as edit mode changes.
	 */
	private static final String EDIT = "edit";

	private static final String ADD = "add";

	private static final String REMOVE = "remove";

	private Logger log = Logger.getLogger(MulticastOperProfView.class);

	/**
	 * True when the panel sits in the equipment tree: the form, create, edit and close controls
	 * are hidden and an eleventh "Use" column is added.
	 */
	private boolean isOpenByTree;

	/**
	 * Read once at construction; without it setEnableButtons keeps create, edit and remove
	 * disabled whatever the selection.
	 */
	private boolean permission;

	/** Creates new form MulticastOperProfView */
	public MulticastOperProfView(AbstractEquipament equip, boolean isOpenByTree) {

		this.equip = equip;

		// Must be assigned before MyTableModel is built, since that constructor reads it to decide
		// whether to add the "Use" column.
		this.isOpenByTree = isOpenByTree;
		
		this.permission = SecurityAdmin.hasPermission("Configure Profiles");
		
		this.tableModel = new MyTableModel();

		initComponents();

		this.jtBand.getTableHeader().setReorderingAllowed(false);

		// One listener on both row and column selection models, so the buttons are re-evaluated
		// whichever way the selection changes.
		SelectionListener listener = new SelectionListener(this.jtBand);

		this.jtBand.getSelectionModel().addListSelectionListener(listener);

		this.jtBand.getColumnModel().getSelectionModel().addListSelectionListener(listener);

		// Each button gets its own ActionButtons; the operation is chosen from the event's action
		// command, so changing the create button's command is enough to turn it into a save.
		jbCreateProfile.addActionListener(new ActionButtons());
		jbCreateProfile.setActionCommand(ADD);

		jbRemove.addActionListener(new ActionButtons());
		jbRemove.setActionCommand(REMOVE);

		if (isOpenByTree) {
			// Column 10 is the "Use" column that only exists in tree mode; ButtonColumn installs
			// itself as that column's renderer and editor, so no reference needs to be kept.
			new ButtonColumn(jtBand, 10);

			((Enxofre) equip).getEventManager().register(EventManager.Events.ONU_ALIAS_CHANGED, this);

			((Enxofre) equip).getEventManager().register(EventManager.Events.ONU_ALIAS_REMOVED, this);
		} else {
			// In tree mode the table is not loaded here; it stays empty until update or an alias
			// event calls refreshTable.
			refreshTable();
		}

		// enabledPanel comes from the superclass and is also changed later through
		// setEnabledPanel.
		setEnableButtons();

		// refreshTable parses the selected VLAN item with a String cast in createBeanFromView and
		// fillData selects it by Integer.toString, so the entries of this list need to be Strings
		// for those paths to work.
		this.jComboBoxVlanId.setModel(new DefaultComboBoxModel(equip.getVlanListModel().getVlanIDList().toArray()));
	}

	/**
	 * Create needs the permission and an enabled panel; edit and remove also need a selected row.
	 * Visibility depends only on isOpenByTree, so in tree mode remove is the one button left
	 * visible.
	 */
	private void setEnableButtons() {

		this.jbCreateProfile.setEnabled(this.permission && this.enabledPanel);
		
		this.jbEditCancel.setEnabled(this.permission && this.enabledPanel && this.jtBand.getSelectedRowCount() > 0);
		
		this.jbRemove.setEnabled(this.permission && this.enabledPanel && this.jtBand.getSelectedRowCount() > 0);

		this.jbClose.setVisible(!this.isOpenByTree);
		this.jbCreateProfile.setVisible(!this.isOpenByTree);
		this.jbEditCancel.setVisible(!this.isOpenByTree);
		
		this.jPanel1.setVisible(!this.isOpenByTree);
	}

	/**
	 * Both remote calls run on the calling thread, which is a worker thread from ActionButtons or
	 * update, or the dispatch thread from the constructor; only the model update is moved to the
	 * EDT. Any failure is logged and shown in an error dialog, and the table keeps its old rows.
	 */
	private void refreshTable() {

		try {
			GPONMulticastOperService moSvc = RMIServiceFactory.getInstance().getObject(
					GPONMulticastOperService.class);

			GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(
					GPONDataFlowService.class);

			final List<GPONMulticastOper> lst = moSvc.getAll(this.equip.getNE().getIp());

			// Tree mode makes one extra remote call per profile to learn which ONUs use it, for
			// example six calls in all for five profiles; the "Use" column and isCellEditable read
			// this list.
			if (this.isOpenByTree) {
				for (GPONMulticastOper vt : lst) {
					vt.setOnusUsing(dfSvc
							.getOnusUsingMulticastOper(this.equip.getNE().getIp(), vt.getIndex()));
				}
			}

			Runnable apply = new Runnable() {
				@Override
				public void run() {
					tableModel.setL(lst);

					// In tree mode the last column is skipped so the ButtonColumn renderer on
					// column 10 is not replaced; with 11 columns only columns 0 to 9 are centered.
					for (int i = 0; i < (isOpenByTree ? jtBand.getColumnCount() - 1 : jtBand
							.getColumnCount()); i++) {
						DefaultTableCellRenderer centralizado = new DefaultTableCellRenderer();
						centralizado.setHorizontalAlignment(SwingConstants.CENTER);
						jtBand.getColumnModel().getColumn(i).setCellRenderer(centralizado);
					}
				}
			};
			// Runs directly when already on the EDT, for example from the constructor, otherwise
			// queues the update so Swing state is only touched on that thread.
			if (SwingUtilities.isEventDispatchThread()) {
				apply.run();
			} else {
				SwingUtilities.invokeLater(apply);
			}
		} catch (Exception e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}


	/**
	 * Builds a titled grid form of label and field pairs in four columns and five rows at the top,
	 * and the profile table with the button row below it.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents

		jPanel1 = new JPanel();
		jlOnuProfileName = new ParksJLabel();
		jtfProfileName = new JTextField();
		jlTrafficType = new ParksJLabel();
		jlFixedBandwidth = new ParksJLabel();
		jlAssuredBandwidth = new ParksJLabel();
		jlMaximumBandwidth = new ParksJLabel();
		jLabel1 = new ParksJLabel();
		jLabel3 = new ParksJLabel();
		jLabel4 = new ParksJLabel();
		jTextFieldMaxSimultaneousGroup = new JTextField();
		jcbIgmpVersion = new ParksJComboBox();
		jComboBoxControleMode = new ParksJComboBox();
		jComboBoxFastLeaveMode = new ParksJComboBox();
		jComboBoxMulticastTagStrip = new ParksJComboBox();
		jComboBoxVlanId = new ParksJComboBox();
		jLabel5 = new ParksJLabel();
		jComboBoxPriority = new ParksJComboBox();
		jcbUpstreamIgmpTagControl = new ParksJComboBox();
		jPanel2 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jtBand = new JTable();
		jPanel3 = new JPanel();
		jbCreateProfile = new ParksJButton();
		jbEditCancel = new JButton();
		jbRemove = new ParksJButton();
		jbClose = new ParksJButton();

		setMaximumSize(new java.awt.Dimension(700, 450));
		setMinimumSize(new java.awt.Dimension(700, 420));
		setPreferredSize(new java.awt.Dimension(700, 400));
		setLayout(new java.awt.BorderLayout());

		jPanel1.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Multicast Configuration"));

		jPanel1.setLayout(new java.awt.GridBagLayout());

		jlOnuProfileName.setText(I18N.getInstance().getMessage("onubandwidth.profilename"));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jlOnuProfileName, gridBagConstraints);

		jtfProfileName
				.setDocument(new ParksTextFieldDocument(44));
		jtfProfileName.setColumns(12);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 62;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jtfProfileName, gridBagConstraints);

		jlTrafficType.setText("IgmpVersion");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 48;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jlTrafficType, gridBagConstraints);

		jlFixedBandwidth.setText("FastLeaveMode");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 31;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jlFixedBandwidth, gridBagConstraints);

		jlAssuredBandwidth.setText("Vlan ID");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 45;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 19, 2, 0);
		jPanel1.add(jlAssuredBandwidth, gridBagConstraints);

		jlMaximumBandwidth.setText("UpstreamIGMPTagControl");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 31;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jlMaximumBandwidth, gridBagConstraints);

		jLabel1.setText("ControlMode");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 46;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jLabel1, gridBagConstraints);

		jLabel3.setText("MaxSimultaneousGroup");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 21;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 19, 2, 0);
		jPanel1.add(jLabel3, gridBagConstraints);

		jLabel4.setText("MulticastTagStrip");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 51;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 19, 2, 0);
		jPanel1.add(jLabel4, gridBagConstraints);

		// Four digits: the form accepts 0 to 1024 groups.
		jTextFieldMaxSimultaneousGroup.setDocument(new LimitedTextFieldDocument(4, true));
		jTextFieldMaxSimultaneousGroup.setColumns(12);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 124;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jTextFieldMaxSimultaneousGroup, gridBagConstraints);

		// The combo items come from the service's value arrays; their order is what makes the
		// offsets in fillData, createBeanFromView and getValueAt valid.
		jcbIgmpVersion.setModel(new DefaultComboBoxModel(GPONMulticastOperService.VALUES_IGMP_VERSION));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 2;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jcbIgmpVersion, gridBagConstraints);

		jComboBoxControleMode
				.setModel(new DefaultComboBoxModel(GPONMulticastOperService.VALUES_CONTROL_MODE));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 2;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jComboBoxControleMode, gridBagConstraints);

		jComboBoxFastLeaveMode.setModel(new DefaultComboBoxModel(
				GPONMulticastOperService.VALUES_FAST_LEAVE_MODE));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 2;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jComboBoxFastLeaveMode, gridBagConstraints);

		jComboBoxMulticastTagStrip.setModel(new DefaultComboBoxModel(
				GPONMulticastOperService.VALUES_MULTICAST_TAG_STRIP));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 2;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jComboBoxMulticastTagStrip, gridBagConstraints);

		// VLAN and priority start disabled because the upstream tag control starts at index 0; the
		// item listener enables them for other choices.
		jComboBoxVlanId.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jComboBoxVlanId, gridBagConstraints);

		jLabel5.setText("Priority");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 19, 2, 0);
		jPanel1.add(jLabel5, gridBagConstraints);

		// Priorities 0 to 7 as Strings, so fillData can select with Integer.toString and
		// createBeanFromView can parse the selected item.
		jComboBoxPriority.setModel(new DefaultComboBoxModel(new String[] { "0", "1", "2", "3", "4",
				"5", "6", "7" }));
		jComboBoxPriority.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jComboBoxPriority, gridBagConstraints);

		jcbUpstreamIgmpTagControl.setModel(new DefaultComboBoxModel(
				GPONMulticastOperService.VALUES_IGMP_UPSTREAM_TAG_CONTROL));
		// Keeps the enabled state of VLAN and priority in step with the tag control, including
		// when fillData or resetFields change its index.
		jcbUpstreamIgmpTagControl.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcbUpstreamIgmpTagControlItemStateChanged(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jcbUpstreamIgmpTagControl, gridBagConstraints);

		add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Profiles"));
		jPanel2.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setPreferredSize(new java.awt.Dimension(452, 200));

		jtBand.setModel(tableModel);
		// Single selection lets the form, edit and remove all act on getSelectedRow alone.
		jtBand.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setViewportView(jtBand);

		jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		jbCreateProfile.setText(I18N.getInstance().getMessage("onubandwidth.createprofile"));
		jPanel3.add(jbCreateProfile);

		jbEditCancel.setText(I18N.getInstance().getMessage("edit"));
		// Stays disabled until setEnableButtons sees a selected row.
		jbEditCancel.setEnabled(false);
		jbEditCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbEditCancelActionPerformed(evt);
			}
		});

		jPanel3.add(jbEditCancel);

		jbRemove.setText(I18N.getInstance().getMessage("remove"));
		jbRemove.setEnabled(false);
		jPanel3.add(jbRemove);

		jbClose.setText(I18N.getInstance().getMessage("close"));
		jbClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbCloseActionPerformed(evt);
			}
		});

		jPanel3.add(jbClose);

		jPanel2.add(jPanel3, java.awt.BorderLayout.SOUTH);

		add(jPanel2, java.awt.BorderLayout.CENTER);

	}// GEN-END:initComponents

	private void jbEditCancelActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditCancelActionPerformed
		// Each click flips between edit and create mode; setEditButtons does the work.
		edit = !edit;
		setEditButtons(edit);
	}// GEN-LAST:event_jbEditCancelActionPerformed

	/**
	 * Index 0 disables both VLAN and priority, index 3 enables only VLAN, any other index enables
	 * both; with 3, createBeanFromView then stores priority 0.
	 */
	private void jcbUpstreamIgmpTagControlItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_jcbUpstreamIgmpTagControlItemStateChanged
		int iOptionSelected = this.jcbUpstreamIgmpTagControl.getSelectedIndex();
		switch (iOptionSelected) {
		case 0:
			this.jComboBoxVlanId.setEnabled(false);
			this.jComboBoxPriority.setEnabled(false);
			break;
		case 3:
			this.jComboBoxVlanId.setEnabled(true);
			this.jComboBoxPriority.setEnabled(false);
			break;
		default:
			this.jComboBoxVlanId.setEnabled(true);
			this.jComboBoxPriority.setEnabled(true);
			break;
		}
	}// GEN-LAST:event_jcbUpstreamIgmpTagControlItemStateChanged

	/**
	 * Entering edit mode copies the selected row into the form, relabels the buttons and locks the
	 * table so the selection, which createBeanFromView reads for the index, cannot move; leaving
	 * it clears the form and restores create mode.
	 */
	private void setEditButtons(boolean edit) {
		this.edit = edit;
		if (edit) {
			fillData();
			jbEditCancel.setText(I18N.getInstance().getMessage("cancel"));
			jbCreateProfile.setText(I18N.getInstance().getMessage("onubandwidth.editprofile"));
			jbRemove.setEnabled(false);
			jtBand.setEnabled(false);
			jbCreateProfile.setActionCommand(EDIT);
		} else {
			resetFields();
			jbEditCancel.setText(I18N.getInstance().getMessage("edit"));
			jbCreateProfile.setText(I18N.getInstance().getMessage("onubandwidth.createprofile"));
			// Remove is re-enabled only if a row is still selected.
			jbRemove.setEnabled(jtBand.getSelectedRow() >= 0);
			jtBand.setEnabled(true);
			jbCreateProfile.setActionCommand(ADD);
		}
	}

	/**
	 * Needs a selected row, since getSelectedRow returns -1 otherwise and the list lookup throws.
	 * The offsets undo those in createBeanFromView, for example IGMP version 2 selects index 0.
	 */
	private void fillData() {
		GPONMulticastOper band = tableModel.l.get(jtBand.getSelectedRow());
		jtfProfileName.setText(band.getName());
		jcbIgmpVersion.setSelectedIndex(band.getIgmpVersion() - 2);
		jComboBoxControleMode.setSelectedIndex(band.getMulticastControlMode() - 1);
		jComboBoxFastLeaveMode.setSelectedIndex(band.getFastLeaveMode() - 1);
		jComboBoxMulticastTagStrip.setSelectedIndex(band.getMulticastTagStrip() - 1);
		// The tag control is set before the enabled checks below, because its listener decides
		// which of VLAN and priority are enabled; a stored 3 fills VLAN and leaves priority
		// untouched.
		jcbUpstreamIgmpTagControl.setSelectedIndex(band.getUpstreamIGMPTagControl());
		if (jComboBoxPriority.isEnabled()) {
			// the priority combo holds String items
			jComboBoxPriority.setSelectedItem(Integer.toString(band.getPriority()));
		}
		if (jComboBoxVlanId.isEnabled()) {
			jComboBoxVlanId.setSelectedItem(Integer.toString(band.getVlanId()));
		}
		jTextFieldMaxSimultaneousGroup.setText(Integer.toString(band.getMaxSimultaneousGroup()));
	}

	private void jbCloseActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbCloseActionPerformed
		// Climbs four parents to reach the hosting window and disposes it only if that ancestor is
		// a Window, so this depends on how the dialog nests the panel.
		Container container = getParent().getParent().getParent().getParent();
		if (container instanceof Window) {
			Window d = (Window) container;
			d.dispose();
		}
	}// GEN-LAST:event_jbCloseActionPerformed

	/**
	 * Puts every control back to its first entry and empties the text fields; the VLAN combo is
	 * guarded because its model can be empty.
	 */
	private void resetFields() {
		jtfProfileName.setText("");
		jcbIgmpVersion.setSelectedIndex(0);
		jComboBoxControleMode.setSelectedIndex(0);
		jComboBoxFastLeaveMode.setSelectedIndex(0);
		jComboBoxMulticastTagStrip.setSelectedIndex(0);
		jComboBoxPriority.setSelectedIndex(0);
		if (jComboBoxVlanId.getModel().getSize() != 0) {
			jComboBoxVlanId.setSelectedIndex(0);
		}
		// Setting the tag control to index 0 leaves VLAN and priority disabled through its
		// listener.
		jcbUpstreamIgmpTagControl.setSelectedIndex(0);

		// An empty text here becomes -1 in createBeanFromView.
		jTextFieldMaxSimultaneousGroup.setText("");
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JComboBox jComboBoxControleMode;

	private JComboBox jComboBoxFastLeaveMode;

	private JComboBox jComboBoxMulticastTagStrip;

	private JComboBox jComboBoxPriority;

	private JComboBox jComboBoxVlanId;

	private JLabel jLabel1;

	private JLabel jLabel3;

	private JLabel jLabel4;

	private JLabel jLabel5;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JScrollPane jScrollPane1;

	private JTextField jTextFieldMaxSimultaneousGroup;

	private JButton jbClose;

	private JButton jbCreateProfile;

	private JButton jbEditCancel;

	private JButton jbRemove;

	private JComboBox jcbIgmpVersion;

	private JComboBox jcbUpstreamIgmpTagControl;

	private JLabel jlAssuredBandwidth;

	private JLabel jlFixedBandwidth;

	private JLabel jlMaximumBandwidth;

	private JLabel jlOnuProfileName;

	private JLabel jlTrafficType;

	private JTable jtBand;

	private JTextField jtfProfileName;

	// End of variables declaration//GEN-END:variables

	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;

		/**
		 * Profiles shown as rows, replaced as a whole by setL; the DefaultTableModel's own data
		 * vector is not used.
		 */
		private List<GPONMulticastOper> l = new ArrayList<GPONMulticastOper>();

		/**
		 * The order matches the branches of getValueAt, 0 to 9.
		 */
		private String[] columns = { "Index", "Profile Name", "Vlan ID", "Priority", "IgmpVersion",
				"ControlMode", "FastLeaveMode", "UpstreamIGMPTagControl", "MaxSimultaneousGroup",
				"MulticastTagStrip" };

		public MyTableModel() {
			// Reads the outer isOpenByTree, which the constructor sets before creating this model;
			// the extra "Use" column becomes column 10.
			if (isOpenByTree) {
				columns = new String[] { "Index", "Profile Name", "Vlan ID", "Priority",
						"IgmpVersion", "ControlMode", "FastLeaveMode",
						"UpstreamIGMPTagControl", "MaxSimultaneousGroup", "MulticastTagStrip",
						"Use" };
			}
		}

		public void setL(List<GPONMulticastOper> l) {
			this.l = l;
			fireTableDataChanged();
		}

		public List<GPONMulticastOper> getL() {
			return l;
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the "Use" cell is editable, and only in tree mode for profiles used by at least
			// one ONU, which lets its button receive clicks.
			return isOpenByTree && column == 10
					&& !tableModel.getL().get(row).getOnusUsing().isEmpty();
		}

		@Override
		public int getRowCount() {

			// A null list is shown as an empty table.
			if (l != null) {
				return l.size();
			}

			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {

			try {
				if (column == 0) {
					return Integer.toString(l.get(row).getIndex());
				} else if (column == 1) {
					return l.get(row).getName();
				} else if (column == 2) {
					// VLAN shows "-" when tag control is 0, and priority below shows "-" for 0 or
					// 3, matching which combos the item listener enables.
					String multicastOperProf = Integer
							.toString(l.get(row).getUpstreamIGMPTagControl());
					if ("0".equals(multicastOperProf)) {
						return "-";
					}
					return Integer.toString(l.get(row).getVlanId());
				} else if (column == 3) {
					String multicastOperProf = Integer
							.toString(l.get(row).getUpstreamIGMPTagControl());
					if ("0".equals(multicastOperProf) || "3".equals(multicastOperProf)) {
						return "-";
					}
					return Integer.toString(l.get(row).getPriority());
				} else if (column == 4) {
					// Stored codes are turned back into labels with the same offsets as the form;
					// a code out of range throws, is logged, and the cell shows an empty string.
					return GPONMulticastOperService.VALUES_IGMP_VERSION[l.get(row).getIgmpVersion() - 2];
				} else if (column == 5) {
					return GPONMulticastOperService.VALUES_CONTROL_MODE[l.get(row)
							.getMulticastControlMode() - 1];
				} else if (column == 6) {
					return GPONMulticastOperService.VALUES_FAST_LEAVE_MODE[l.get(row)
							.getFastLeaveMode() - 1];
				} else if (column == 7) {
					int index = l.get(row).getUpstreamIGMPTagControl();
					return GPONMulticastOperService.VALUES_IGMP_UPSTREAM_TAG_CONTROL[index];
				} else if (column == 8) {
					// Returned as a number, unlike the other columns.
					return l.get(row).getMaxSimultaneousGroup();
				} else if (column == 9) {
					return GPONMulticastOperService.VALUES_MULTICAST_TAG_STRIP[l.get(row)
							.getMulticastTagStrip() - 1];
				} else {
					// Column 10 has no value; ButtonColumn draws it from the row's ONU list
					// instead.
					return "";
				}
			} catch (Exception e) {
				log.error("Error", e);
				return "";
			}
		}
	}

	/**
	 * Renderer and editor for the "Use" column: a label for profiles no ONU uses, otherwise a
	 * button. Separate render and edit buttons are kept because the renderer is reused to paint
	 * every row while the editor button is the one that receives the click.
	 */
	private class ButtonColumn extends AbstractCellEditor implements TableCellRenderer,
			TableCellEditor, ActionListener {

		private static final long serialVersionUID = -244444591774739059L;

		ParksJButton renderButton;

		ParksJButton editButton;

		ParksJLabel label = new ParksJLabel(I18N.getInstance().getMessage("not_used"));

		String text = I18N.getInstance().getMessage("onus");

		public ButtonColumn(JTable table, int column) {

			renderButton = new ParksJButton();
			renderButton.addActionListener(this);

			editButton = new ParksJButton();
			editButton.setFocusPainted(false);
			editButton.addActionListener(this);

			TableColumnModel columnModel = table.getColumnModel();
			columnModel.getColumn(column).setCellRenderer(this);
			columnModel.getColumn(column).setCellEditor(this);
			// Fixed width of 110 pixels for the button column.
			columnModel.getColumn(column).setMaxWidth(110);
			columnModel.getColumn(column).setMinWidth(110);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			// Profiles with no ONUs get an opaque label that follows the row's selection
			// background.
			if (tableModel.getL().get(row).getOnusUsing().isEmpty()) {

				if (isSelected) {
					label.setBackground(table.getSelectionBackground());
				} else {
					label.setBackground(table.getBackground());
				}

				label.setOpaque(true);
				label.setHorizontalAlignment(SwingConstants.CENTER);

				return label;
			}

			renderButton.setForeground(table.getForeground());
			renderButton.setBackground(UIManager.getColor("Button.background"));
			renderButton.setText(text);

			return renderButton;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {

			// Only reached for cells that isCellEditable allows, so the row always has ONUs here.
			editButton.setText(text);
			return editButton;
		}

		@Override
		public Object getCellEditorValue() {

			return text;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// Editing is cancelled first so the table leaves edit state before another window
			// opens.
			fireEditingCanceled();

			// The row comes from the table selection, which the click on the cell has set.
			if (!tableModel.getL().get(jtBand.getSelectedRow()).getOnusUsing().isEmpty()) {

				List<String> onus = tableModel.getL().get(jtBand.getSelectedRow())
						.getOnusUsing();

				// Passes the element IP and this profile's ONU list to ONUsUsingProf and shows it.
				ONUsUsingProf onusPanel = new ONUsUsingProf(equip.getNE().getIp(), null, true,
						onus);

				onusPanel.setVisible(true);
			}
		}
	}

	private class SelectionListener implements ListSelectionListener {
		JTable table;

		SelectionListener(JTable table) {
			this.table = table;
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {

			// Ignores intermediate events of a drag and acts only when row selection is allowed.
			if (!e.getValueIsAdjusting() && table.getRowSelectionAllowed()) {

				setEnableButtons();
			}
		}
	}

	/**
	 * Reads the form into a new bean. The index is copied from the selected row; with no selection
	 * getSelectedRow is -1, the lookup throws, and the exception is swallowed so the index stays
	 * unset, as for a new profile.
	 */
	private GPONMulticastOper createBeanFromView() {

		GPONMulticastOper bean = new GPONMulticastOper();

		try {
			GPONMulticastOper b = tableModel.l.get(jtBand.getSelectedRow());
			bean.setIndex(b.getIndex());
		} catch (Exception e) {

		}

		bean.setName(jtfProfileName.getText());

		// Offsets mirror fillData: IGMP index 1 becomes version 3, and the other three combos add
		// 1, so index 0 stores 1.
		bean.setIgmpVersion(jcbIgmpVersion.getSelectedIndex() + 2);

		bean.setMulticastControlMode(jComboBoxControleMode.getSelectedIndex() + 1);

		bean.setFastLeaveMode(jComboBoxFastLeaveMode.getSelectedIndex() + 1);

		bean.setMulticastTagStrip(jComboBoxMulticastTagStrip.getSelectedIndex() + 1);

		// Disabled combos store 0, so a profile with tag control 0 saves VLAN 0 and priority 0.
		if (jComboBoxPriority.isEnabled()) {
			bean.setPriority(Integer.parseInt((String) jComboBoxPriority.getSelectedItem()));
		} else {
			bean.setPriority(0);
		}

		if (jComboBoxVlanId.isEnabled()) {
			bean.setVlanId(Integer.parseInt((String) jComboBoxVlanId.getSelectedItem()));
		} else {
			bean.setVlanId(0);
		}

		bean.setUpstreamIGMPTagControl(jcbUpstreamIgmpTagControl.getSelectedIndex());

		String maxSim = jTextFieldMaxSimultaneousGroup.getText();

		// An empty field sends -1; text that is not a number throws here, and ActionButtons shows
		// the error before any service call.
		bean.setMaxSimultaneousGroup(Integer.parseInt(maxSim.isEmpty() ? "-1" : maxSim));

		return bean;
	}

	/**
	 * Builds the bean on the event thread, shows a progress dialog, then runs the remote call on a
	 * new thread; form changes afterwards are posted back with invokeLater, and refreshTable is
	 * called from the worker.
	 */
	private class ActionButtons implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {
			final GPONMulticastOper bean;
			try {
				bean = createBeanFromView();
			} catch (Exception ex) {
				log.error("Error", ex);
				JOptionPaneParks.showMessageError("Error: " + ex.getMessage());
				return;
			}
			final Progress progress = new Progress(null, true);
			// The Thread is only used as a Runnable, so the progress dialog is shown on the event
			// dispatch thread.
			SwingUtilities.invokeLater(new Thread(progress));

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					String command = e.getActionCommand();

					try {
						GPONMulticastOperService moSvc = RMIServiceFactory
								.getInstance().getObject(GPONMulticastOperService.class);

						GPONDataFlowService dfSvc = RMIServiceFactory
								.getInstance().getObject(GPONDataFlowService.class);

						// EDIT saves the bean and leaves edit mode, ADD creates it and clears the
						// form, REMOVE deletes by index only through the data-flow service.
						if (EDIT.equals(command)) {
							moSvc.update(equip.getNE().getIp(), bean);

							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									setEditButtons(false);
								}
							});
						} else if (ADD.equals(command)) {
							moSvc.create(equip.getNE().getIp(), bean);

							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									resetFields();
								}
							});
						} else if (REMOVE.equals(command)) {
							dfSvc.removeMulticastOper(equip.getNE().getIp(), bean.getIndex());

							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									resetFields();
								}
							});
						}

						// Reached only when the call succeeded; refreshTable then reloads and
						// queues its own table update.
						refreshTable();
					} catch (BusinessRulesException b) {
						log.info(b.getMessage());
						progress.dispose();
						JOptionPaneParks.showMessageInformation(b.getMessage());
					} catch (Exception e) {
						log.error("Error", e);
						// A GeneralErrorException whose message is "No error" is shown as the
						// localized message for a profile still in use; any other failure shows
						// its own message.
						if (e instanceof GeneralErrorException
								&& "No error".equals(e.getMessage())) {
							JOptionPaneParks.showMessageError(I18N.getInstance().getMessage(
									"error_used_profile"));
						} else {
							JOptionPaneParks.showMessageError("Error: " + e.getMessage());
						}
					} finally {
						// Runs on every path, so the progress dialog never outlives the worker.
						progress.dispose();
					}
				}
			});

			thread.start();

		}
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		// Disables the table as well as the buttons, which recheck the permission and selection.
		this.enabledPanel = enabled;
		this.jtBand.setEnabled(enabled);
		setEnableButtons();
	}

	@Override
	public boolean validateUserInput() {

		// Always accepts; no checks are made here.
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {

		// Recomputes button state from the current permission, panel state and selection.
		setEnableButtons();
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean b) {

	}

	/**
	 * The values argument is ignored; the table is reloaded on a new thread under a progress
	 * dialog owned by the equipment view.
	 */
	@Override
	public void update(Object values) throws ViewException {

		final Progress p = new Progress(equip.getViewEquipaments(), true);

		SwingUtilities.invokeLater(new Thread(p));

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				refreshTable();
				p.dispose();
			}
		});

		t.start();
	}

	@Override
	public Object getValues() throws ViewException {

		return null;
	}

	/**
	 * Opens the panel in dialog mode in a fixed 780 by 470 window that cannot be resized; when
	 * modal, setVisible blocks until the dialog closes.
	 */
	public static void openDialog(AbstractEquipament equip, Window window, boolean modal) {
		MulticastOperProfView c = new MulticastOperProfView(equip, false);
		JDialog j = new ParksJDialog(window, TITLE, equip);
		j.setModal(modal);
		j.add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		j.setLocationRelativeTo(window);
		j.setResizable(false);
		j.setVisible(true);
	}

	/**
	 * Called for the ONU alias events registered in tree mode; any key reloads the table, and
	 * refreshTable moves the model update to the event thread itself.
	 */
	@Override
	public void update(EventManager.Events key, Object obj) {
		try {
			refreshTable();
		} catch (Exception e) {
			this.log.error("Erro no evento da tela.", e);
		}
	}
}
