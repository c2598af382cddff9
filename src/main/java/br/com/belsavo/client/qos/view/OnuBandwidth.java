/*
 * Lists and edits the bandwidth profiles of one piece of equipment in a Swing panel: a table shows
 * one row per traffic type of each profile, and a form above it builds a profile from five
 * traffic-type checkboxes with upload and download spinners. Rows come from BandwidthModel through
 * refreshTable, which hands a copy of the model's list to the inner table model. Saving and
 * removing run on worker threads behind a Progress dialog, and each ends by calling refreshTable.
 * The Edit button flips the shared edit flag and editId, which the save reads to choose between
 * new rows (ids -1) and updates of existing ones. A custom renderer groups adjacent rows of the
 * same profile, and in tree mode a fifth column shows a button for profiles that ONUs use.
 */
package br.com.belsavo.client.qos.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.qos.model.Bandwidth;
import br.com.belsavo.client.qos.model.BandwidthModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * The panel is used in two modes. Standalone, built by openFrame or openDialog, it shows the full
 * form. In tree mode (isOpenByTree) the name row and the Create, Edit and Close buttons are
 * hidden, and the table gains a "Use" column.
 */
public class OnuBandwidth extends AbstractModelView {

	private static final long serialVersionUID = 2226218711941923748L;

	private static Logger log = Logger.getLogger(OnuBandwidth.class);

	private BandwidthModel model;
	private MyTableModel tableModel;

	/**
	 * Resolved once, when the class is initialised, and shared by every frame and dialog this
	 * class opens.
	 */
	private static final String TITLE = I18N.getInstance().getMessage("bandwidth.title");
	private AbstractEquipament equip;

	private static final int SIZE_X = 700;
	private static final int SIZE_Y = 500;

	/**
	 * True while the form holds a loaded profile. It is flipped by the Edit/Cancel button and read
	 * by the save thread to decide whether beans carry editId or -1.
	 */
	private boolean edit = false;
	/**
	 * Profile id loaded by fillData. resetFields sets it back to -1, so it is meaningful only
	 * while edit is true.
	 */
	private int editId = -1;

	/**
	 * Must be assigned before MyTableModel is built, because that constructor reads it to pick
	 * four or five columns.
	 */
	private boolean isOpenByTree;

	/**
	 * Evaluated once, as a field initialiser, when the panel is created. Later permission changes
	 * are not seen by setEnableButtons.
	 */
	private boolean permission = SecurityAdmin.hasPermission("Configure Profiles");

	/**
	 * A single renderer instance shared by all columns, so its per-profile highlight state and
	 * selectedProf apply across the whole table.
	 */
	private MyCellRenderer renderer = new MyCellRenderer();

	/**
	 * Standalone constructor. It builds a fresh model for the equipment, installs the grouping
	 * renderer on every column, and loads rows at once.
	 */
	public OnuBandwidth(AbstractEquipament equip) {
		this.equip = equip;
		model = new BandwidthModel(equip);
		tableModel = new MyTableModel();
		initComponents();

		jtBand.getTableHeader().setReorderingAllowed(false);
		// One listener serves both the row and the column selection models, so either kind of
		// selection change re-evaluates the buttons and the highlighted profile.
		SelectionListener listener = new SelectionListener();
		jtBand.getSelectionModel().addListSelectionListener(listener);
		jtBand.getColumnModel().getSelectionModel().addListSelectionListener(listener);

		// set renderers for each column
		Enumeration<TableColumn> columns = jtBand.getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			TableColumn tc = columns.nextElement();
			tc.setCellRenderer(renderer);
		}

		jtBand.setShowHorizontalLines(false);
		jtBand.setIntercellSpacing(new Dimension(1, 0));
		// Column 3 holds text such as "512 / - / -", and this minimum width keeps the three parts
		// readable.
		jtBand.getColumnModel().getColumn(3).setMinWidth(110);

		// refreshTable only queues setL on the event thread, so the table may still be empty when
		// setEnableButtons runs. With no selection, edit and remove start disabled.
		refreshTable();
		setEnableButtons();
	}

	/**
	 * Constructor for callers that already hold a model. A null model falls back to a fresh one
	 * for the equipment. Unlike the first constructor, it installs no grouping renderer.
	 */
	public OnuBandwidth(AbstractEquipament equip, BandwidthModel model, boolean isOpenByTree) {
		this.equip = equip;
		if (model == null) {
			this.model = new BandwidthModel(equip);
		} else {
			this.model = model;
		}
		// This assignment has to come before new MyTableModel below; otherwise the table model
		// would see false and build only four columns.
		this.isOpenByTree = isOpenByTree;
		tableModel = new MyTableModel();
		initComponents();

		jtBand.getTableHeader().setReorderingAllowed(false);
		SelectionListener listener = new SelectionListener();
		jtBand.getSelectionModel().addListSelectionListener(listener);
		jtBand.getColumnModel().getSelectionModel().addListSelectionListener(listener);

		// In tree mode no rows are loaded here. The table stays empty until refreshTable runs, as
		// update does, and column 4 gets the ONU button renderer and editor.
		if (isOpenByTree) {
			new ButtonColumn(jtBand, 4);
		} else {
			refreshTable();			
		}

		setEnableButtons();
	}

	/**
	 * Buttons depend on three things: the permission flag, a current selection, and, for Remove,
	 * that model.getOnusUsing reports no ONU on the selected row's profile. Visibility depends
	 * only on the mode.
	 */
	private void setEnableButtons() {
		jbCreateProfile.setEnabled(permission);
		jbEditCancel.setEnabled(permission && jtBand.getSelectedRowCount() > 0);
		// The && chain stops before getSelectedRow is used when nothing is selected, so get(-1) is
		// never reached on the list.
		jbRemove.setEnabled(permission && jtBand.getSelectedRowCount() > 0 && model
				.getOnusUsing(tableModel.getL().get(jtBand.getSelectedRow())).isEmpty());

		// In tree mode the Close, Create and Edit buttons and the name row are hidden, while
		// Remove and the traffic-type rows stay visible.
		jbClose.setVisible(!isOpenByTree);
		jbCreateProfile.setVisible(!isOpenByTree);
		jbEditCancel.setVisible(!isOpenByTree);
		jPanel1.setVisible(!isOpenByTree);
	}

	/**
	 * A non-empty list already held by the model is shown as is. The database is read only when
	 * that list is null or empty. The table gets a copy, set on the event thread, so a save or
	 * remove that changes the model's list on its worker thread leaves the painted rows alone.
	 */
	private void refreshTable() {
		try {
			if (model.getList() == null || model.getList().isEmpty())
				model.updateModelFromDatabase(equip);
			List<Bandwidth> rows = new ArrayList<>(model.getList());
			SwingUtilities.invokeLater(() -> tableModel.setL(rows));
		} catch (Exception e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError("Error: " + e.getMessage());
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		jPanel2 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jtBand = new JTable();
		jPanel3 = new JPanel();
		jbCreateProfile = new ParksJButton();
		jbEditCancel = new ParksJButton();
		jbRemove = new ParksJButton();
		jbClose = new ParksJButton();
		jPanel5 = new JPanel();
		jPanel1 = new JPanel();
		jlOnuProfileName = new ParksJLabel();
		jtfProfileName = new JTextField();
		jPanel6 = new JPanel();
		jlFixedBandwidth2 = new ParksJLabel();
		jlAssuredBandwidth2 = new ParksJLabel();
		jsUpload1 = new JSpinner();
		jsDownload1 = new JSpinner();
		jCheckBox1 = new JCheckBox();
		jCheckBox2 = new JCheckBox();
		jsUpload2 = new JSpinner();
		jsDownload2 = new JSpinner();
		jlAssuredBandwidth3 = new ParksJLabel();
		jlFixedBandwidth3 = new ParksJLabel();
		jCheckBox3 = new JCheckBox();
		jlFixedBandwidth4 = new ParksJLabel();
		jsUpload3 = new JSpinner();
		jlAssuredBandwidth4 = new ParksJLabel();
		jsDownload3 = new JSpinner();
		jCheckBox4 = new JCheckBox();
		jlFixedBandwidth5 = new ParksJLabel();
		jsUpload4 = new JSpinner();
		jlAssuredBandwidth5 = new ParksJLabel();
		jsDownload4 = new JSpinner();
		jCheckBox5 = new JCheckBox();
		jlFixedBandwidth6 = new ParksJLabel();
		jsUpload5 = new JSpinner();
		jlAssuredBandwidth6 = new ParksJLabel();
		jsDownload5 = new JSpinner();

		// The panel's own sizes. pack in openFrame and openDialog sizes the window from the
		// preferred height of 410.
		setMaximumSize(new Dimension(700, 450));
		setMinimumSize(new Dimension(700, 420));
		setPreferredSize(new Dimension(700, 410));
		setLayout(new BorderLayout());

		jPanel2.setBorder(BorderFactory.createTitledBorder("Profiles"));
		jPanel2.setLayout(new BorderLayout());

		jScrollPane1.setPreferredSize(new Dimension(452, 200));

		jtBand.setModel(tableModel);
		// Single selection matters because every handler reads only getSelectedRow, one row of one
		// profile.
		jtBand.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtBand.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(jtBand);

		jPanel2.add(jScrollPane1, BorderLayout.CENTER);

		jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

		jbCreateProfile.setText(I18N.getInstance().getMessage("create"));
		jbCreateProfile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbCreateProfileActionPerformed(evt);
			}
		});
		jPanel3.add(jbCreateProfile);

		jbEditCancel.setText(I18N.getInstance().getMessage("edit"));
		jbEditCancel.setEnabled(false);
		jbEditCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbEditCancelActionPerformed(evt);
			}
		});
		jPanel3.add(jbEditCancel);

		jbRemove.setText(I18N.getInstance().getMessage("remove"));
		jbRemove.setEnabled(false);
		jbRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbRemoveActionPerformed(evt);
			}
		});
		jPanel3.add(jbRemove);

		jbClose.setText(I18N.getInstance().getMessage("close"));
		jbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbCloseActionPerformed(evt);
			}
		});
		jPanel3.add(jbClose);

		jPanel2.add(jPanel3, BorderLayout.SOUTH);

		add(jPanel2, BorderLayout.CENTER);

		jPanel5.setBorder(BorderFactory.createTitledBorder("Profile Configuration"));
		jPanel5.setPreferredSize(new Dimension(618, 200));
		jPanel5.setLayout(new BorderLayout());

		jPanel1.setLayout(new GridBagLayout());

		jlOnuProfileName.setText("Name");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jlOnuProfileName, gridBagConstraints);

		jtfProfileName.setColumns(12);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		jPanel1.add(jtfProfileName, gridBagConstraints);

		jPanel5.add(jPanel1, BorderLayout.NORTH);

		jPanel6.setLayout(new GridBagLayout());

		jlFixedBandwidth2.setText("Upstream");
		jlFixedBandwidth2.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 10, 1, 0);
		jPanel6.add(jlFixedBandwidth2, gridBagConstraints);

		jlAssuredBandwidth2.setText("Downstream");
		jlAssuredBandwidth2.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 10, 1, 0);
		jPanel6.add(jlAssuredBandwidth2, gridBagConstraints);

		// Upload spinners start and bottom out at 64, step by 64 with the arrows, and stop at
		// 10240. For example, two clicks up from 64 give 192.
		jsUpload1.setModel(new SpinnerNumberModel(64, 64, 10240, 64));
		jsUpload1.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		jPanel6.add(jsUpload1, gridBagConstraints);

		// Each download spinner has its own floor: 512 for VOIP and Management, 256 for IPTV, 128
		// for Internet and Unspecified. resetFields restores these same values.
		jsDownload1.setModel(new SpinnerNumberModel(512, 512, 2500000, 64));
		jsDownload1.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		jPanel6.add(jsDownload1, gridBagConstraints);

		// Each checkbox's item listener enables or disables the spinners and labels of its own row
		// through setEnabledSpinners, so a row starts disabled until it is checked.
		jCheckBox1.setText("VOIP");
		jCheckBox1.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jCheckBox1ItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		jPanel6.add(jCheckBox1, gridBagConstraints);

		jCheckBox2.setText("IPTV");
		jCheckBox2.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jCheckBox2ItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		jPanel6.add(jCheckBox2, gridBagConstraints);

		jsUpload2.setModel(new SpinnerNumberModel(64, 64, 10240, 64));
		jsUpload2.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		jPanel6.add(jsUpload2, gridBagConstraints);

		jsDownload2.setModel(new SpinnerNumberModel(256, 256, 2500000, 64));
		jsDownload2.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 2;
		jPanel6.add(jsDownload2, gridBagConstraints);

		jlAssuredBandwidth3.setText("Downstream");
		jlAssuredBandwidth3.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 2;
		jPanel6.add(jlAssuredBandwidth3, gridBagConstraints);

		jlFixedBandwidth3.setText("Upstream");
		jlFixedBandwidth3.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		jPanel6.add(jlFixedBandwidth3, gridBagConstraints);

		jCheckBox3.setText("Management");
		jCheckBox3.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jCheckBox3ItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		jPanel6.add(jCheckBox3, gridBagConstraints);

		jlFixedBandwidth4.setText("Upstream");
		jlFixedBandwidth4.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		jPanel6.add(jlFixedBandwidth4, gridBagConstraints);

		jsUpload3.setModel(new SpinnerNumberModel(64, 64, 10240, 64));
		jsUpload3.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		jPanel6.add(jsUpload3, gridBagConstraints);

		jlAssuredBandwidth4.setText("Downstream");
		jlAssuredBandwidth4.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 3;
		jPanel6.add(jlAssuredBandwidth4, gridBagConstraints);

		jsDownload3.setModel(new SpinnerNumberModel(512, 512, 2500000, 64));
		jsDownload3.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 3;
		jPanel6.add(jsDownload3, gridBagConstraints);

		jCheckBox4.setText("Internet");
		jCheckBox4.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jCheckBox4ItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		jPanel6.add(jCheckBox4, gridBagConstraints);

		jlFixedBandwidth5.setText("Upstream");
		jlFixedBandwidth5.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		jPanel6.add(jlFixedBandwidth5, gridBagConstraints);

		jsUpload4.setModel(new SpinnerNumberModel(64, 64, 10240, 64));
		jsUpload4.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 4;
		jPanel6.add(jsUpload4, gridBagConstraints);

		jlAssuredBandwidth5.setText("Downstream");
		jlAssuredBandwidth5.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 4;
		jPanel6.add(jlAssuredBandwidth5, gridBagConstraints);

		jsDownload4.setModel(new SpinnerNumberModel(128, 128, 2500000, 64));
		jsDownload4.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 4;
		jPanel6.add(jsDownload4, gridBagConstraints);

		jCheckBox5.setText("Unspecified");
		jCheckBox5.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jCheckBox5ItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		jPanel6.add(jCheckBox5, gridBagConstraints);

		jlFixedBandwidth6.setText("Upstream");
		jlFixedBandwidth6.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		jPanel6.add(jlFixedBandwidth6, gridBagConstraints);

		jsUpload5.setModel(new SpinnerNumberModel(64, 64, 10240, 64));
		jsUpload5.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 5;
		jPanel6.add(jsUpload5, gridBagConstraints);

		jlAssuredBandwidth6.setText("Downstream");
		jlAssuredBandwidth6.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 5;
		jPanel6.add(jlAssuredBandwidth6, gridBagConstraints);

		jsDownload5.setModel(new SpinnerNumberModel(128, 128, 2500000, 64));
		jsDownload5.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 5;
		jPanel6.add(jsDownload5, gridBagConstraints);

		// The traffic-type grid sits below the name row inside the "Profile Configuration" box,
		// which is placed above the profile table.
		jPanel5.add(jPanel6, BorderLayout.PAGE_END);

		add(jPanel5, BorderLayout.NORTH);
	}

	/**
	 * Removal only proceeds with a selected row. After remove() starts its worker thread,
	 * setEditButtons(false) clears the form at once, without waiting for the database call to
	 * finish.
	 */
	private void jbRemoveActionPerformed(ActionEvent evt) {
		if(jtBand.getSelectedRow() >= 0) {
			remove();
			setEditButtons(false);
		} else {
			// Reached when the button was left enabled with no selection. It is turned off before
			// the warning is shown.
			jbRemove.setEnabled(false);
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.pleaseselect"));
		}
	}

	/**
	 * The same button both enters and cancels edit mode. setEditButtons does the actual form and
	 * label switch for the new value of edit.
	 */
	private void jbEditCancelActionPerformed(ActionEvent evt) {
		edit = !edit;
		setEditButtons(edit);
	}

	/**
	 * Index i picks one form row: 0 VOIP, 1 IPTV, 2 Management, 3 Internet, 4 Unspecified. Any
	 * other value changes nothing.
	 */
	private void setEnabledSpinners(boolean b, int i) {
		if(i == 0) {
			jsUpload1.setEnabled(b);
			jsDownload1.setEnabled(b);
			jlAssuredBandwidth2.setEnabled(b);
			jlFixedBandwidth2.setEnabled(b);
		} else if (i == 1) {
			jsUpload2.setEnabled(b);
			jsDownload2.setEnabled(b);
			jlAssuredBandwidth3.setEnabled(b);
			jlFixedBandwidth3.setEnabled(b);
		} else if (i == 2) {
			jsUpload3.setEnabled(b);
			jsDownload3.setEnabled(b);
			jlAssuredBandwidth4.setEnabled(b);
			jlFixedBandwidth4.setEnabled(b);
		} else if (i == 3) {
			jsUpload4.setEnabled(b);
			jsDownload4.setEnabled(b);
			jlAssuredBandwidth5.setEnabled(b);
			jlFixedBandwidth5.setEnabled(b);
		} else if (i == 4) {
			jsUpload5.setEnabled(b);
			jsDownload5.setEnabled(b);
			jlAssuredBandwidth6.setEnabled(b);
			jlFixedBandwidth6.setEnabled(b);
		}
	}

	/**
	 * The spinners and labels follow the checkbox: selected enables them, deselected disables
	 * them. This also fires when resetFields or fillData change the box in code.
	 */
	private void jCheckBox1ItemStateChanged(ItemEvent evt) {
		setEnabledSpinners(evt.getStateChange() == ItemEvent.SELECTED, 0);
	}

	private void jCheckBox2ItemStateChanged(ItemEvent evt) {
		setEnabledSpinners(evt.getStateChange() == ItemEvent.SELECTED, 1);
	}

	private void jCheckBox3ItemStateChanged(ItemEvent evt) {
		setEnabledSpinners(evt.getStateChange() == ItemEvent.SELECTED, 2);
	}

	private void jCheckBox4ItemStateChanged(ItemEvent evt) {
		setEnabledSpinners(evt.getStateChange() == ItemEvent.SELECTED, 3);
	}

	private void jCheckBox5ItemStateChanged(ItemEvent evt) {
		setEnabledSpinners(evt.getStateChange() == ItemEvent.SELECTED, 4);
	}
	/**
	 * Resetting first and filling second matters. resetFields sets editId to -1 and unchecks every
	 * box, and only then does fillData check the boxes of the loaded profile and store its editId.
	 */
	private void setEditButtons(boolean edit) {
		this.edit = edit;
		resetFields();
		if(edit) {
			fillData();
			jbEditCancel.setText(I18N.getInstance().getMessage("cancel"));
			// While editing, the Create button is relabelled and saves the loaded profile under
			// editId instead of making a new one.
			jbCreateProfile.setText(I18N.getInstance().getMessage("edit"));
			jbRemove.setEnabled(false);
			// The table is locked while editing, so the selection cannot drift away from the
			// profile whose id sits in editId.
			jtBand.setEnabled(false);
		} else {
			jbEditCancel.setText(I18N.getInstance().getMessage("edit"));
			jbCreateProfile.setText(I18N.getInstance().getMessage("create"));
			jtBand.setEnabled(true);
			setEnableButtons();
		}
	}

	/**
	 * Loads the selected row's profile into the form. The selected index is looked up in the
	 * model's list, the profile name comes from that row, and every row of the profile
	 * (model.getList(profId)) sets its traffic type's checkbox and spinners.
	 */
	private void fillData() {
		Bandwidth bwd = model.getList().get(jtBand.getSelectedRow());
		jtfProfileName.setText(bwd.getProfName());
		List<Bandwidth> bwds = model.getList(bwd.getProfId());
		for(Bandwidth b : bwds) {
			// Each traffic type reads back the download field the save path wrote: fixed for 1 and
			// 5, assured for 2 and 3, maximum for 4.
			if(b.getTrafficType() == 1) {
				jCheckBox1.setSelected(true);
				jsDownload1.setValue(b.getDownloadFixed());
				jsUpload1.setValue(b.getUpload());
			} else if (b.getTrafficType() == 2) {
				jCheckBox2.setSelected(true);
				jsDownload2.setValue(b.getDownloadAssured());
				jsUpload2.setValue(b.getUpload());
			} else if (b.getTrafficType() == 3) {
				jCheckBox3.setSelected(true);
				jsDownload3.setValue(b.getDownloadAssured());
				jsUpload3.setValue(b.getUpload());
			} else if (b.getTrafficType() == 4) {
				jCheckBox4.setSelected(true);
				jsDownload4.setValue(b.getDownloadMaximum());
				jsUpload4.setValue(b.getUpload());
			} else if (b.getTrafficType() == 5) {
				jCheckBox5.setSelected(true);
				jsDownload5.setValue(b.getDownloadFixed());
				jsUpload5.setValue(b.getUpload());
			}
		}
		// Set last so the save thread can attach this id and look up per-type row ids with
		// getBwdId.
		editId = bwd.getProfId();
	}

	/**
	 * When the panel sits directly in a frame's or dialog's content pane, as openFrame and
	 * openDialog arrange, the content pane, layered pane and root pane are the first three
	 * parents, so the fourth is the window. In any other container nothing is disposed.
	 */
	private void jbCloseActionPerformed(ActionEvent evt) {
		Container c = this.getParent().getParent().getParent().getParent();
		if (c instanceof Window) {
			Window d = (Window)c;
			d.dispose();
		}
	}

	/**
	 * After validateData passes, a worker thread builds one Bandwidth bean per checked traffic
	 * type and hands the list to model.updateOrCreate, while a modal Progress is queued on the
	 * event thread.
	 */
	private void jbCreateProfileActionPerformed(ActionEvent evt) {
		if(validateData()) {
			final Progress p = new Progress(null, true);
			SwingUtilities.invokeLater(new Thread(p));
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						List<Bandwidth> l = new ArrayList<>();
						if(jCheckBox1.isSelected()) {
							Bandwidth bean = new Bandwidth();
							bean.setTrafficType(1);
							bean.setDownloadFixed((int)jsDownload1.getValue());
							bean.setUpload((int)jsUpload1.getValue());
							bean.setProfName(jtfProfileName.getText());
							// In edit mode the bean keeps the profile id and, through getBwdId,
							// the row id of that traffic type. For a new profile both ids are -1.
							bean.setProfId(edit ? editId : -1);
							bean.setBwdId(edit ? getBwdId(editId, 1) : -1);
							l.add(bean);
						}

						if(jCheckBox2.isSelected()) {
							Bandwidth bean = new Bandwidth();
							bean.setTrafficType(2);
							bean.setDownloadAssured((int)jsDownload2.getValue());
							bean.setUpload((int)jsUpload2.getValue());
							bean.setProfName(jtfProfileName.getText());
							bean.setProfId(edit ? editId : -1);
							bean.setBwdId(edit ? getBwdId(editId, 2) : -1);
							l.add(bean);
						}
						if(jCheckBox3.isSelected()) {
							Bandwidth bean = new Bandwidth();
							bean.setTrafficType(3);
							bean.setDownloadAssured((int)jsDownload3.getValue());
							bean.setUpload((int)jsUpload3.getValue());
							bean.setProfName(jtfProfileName.getText());
							bean.setProfId(edit ? editId : -1);
							bean.setBwdId(edit ? getBwdId(editId, 3) : -1);
							l.add(bean);
						}
						if(jCheckBox4.isSelected()) {
							Bandwidth bean = new Bandwidth();
							bean.setTrafficType(4);
							bean.setDownloadMaximum((int)jsDownload4.getValue());
							bean.setUpload((int)jsUpload4.getValue());
							bean.setProfName(jtfProfileName.getText());
							bean.setProfId(edit ? editId : -1);
							bean.setBwdId(edit ? getBwdId(editId, 4) : -1);
							l.add(bean);
						}
						if(jCheckBox5.isSelected()) {
							Bandwidth bean = new Bandwidth();
							bean.setTrafficType(5);
							bean.setDownloadFixed((int)jsDownload5.getValue());
							// Unspecified is the only type that writes the one download value into
							// all three fields. For example, 128 is saved as fixed, assured and
							// maximum all equal to 128.
							bean.setDownloadAssured((int)jsDownload5.getValue());
							bean.setDownloadMaximum((int)jsDownload5.getValue());
							bean.setUpload((int)jsUpload5.getValue());
							bean.setProfName(jtfProfileName.getText());
							bean.setProfId(edit ? editId : -1);
							bean.setBwdId(edit ? getBwdId(editId, 5) : -1);
							l.add(bean);
						}

						// The checkboxes are independent, so the list can hold one to five beans.
						// validateData has already refused the case with none checked.
						model.updateOrCreate(l);
						// The form and the buttons change on the event thread.
						SwingUtilities.invokeLater(() -> {
							resetFields();
							setEditButtons(false);
						});
					} catch (Exception e) {
						log.error("Error", e);
						JOptionPaneParks.showMessageError(e.getMessage());
					} finally {
						p.dispose();
						refreshTable();
					}
				}
			});
			t.start();
		}
	}

	/**
	 * Finds the row id that the profile already has for a traffic type. It returns -1 when the
	 * profile has no row of that type yet, which is the same id the create path uses, for example
	 * when a new type is checked while editing.
	 */
	private int getBwdId(int profId, int traffic) {
		for(Bandwidth b : model.getList(profId))
			if(b.getTrafficType() == traffic)
				return b.getBwdId();

		return -1;
	}

	/**
	 * The spinner values match each spinner's minimum set in initComponents, so a reset form shows
	 * the lowest allowed values.
	 */
	private void resetFields() {
		editId = -1;
		jtfProfileName.setText("");
		jsUpload1.setValue(64);
		jsUpload2.setValue(64);
		jsUpload3.setValue(64);
		jsUpload4.setValue(64);
		jsUpload5.setValue(64);
		jsDownload1.setValue(512);
		jsDownload2.setValue(256);
		jsDownload3.setValue(512);
		jsDownload4.setValue(128);
		jsDownload5.setValue(128);

		// Unchecking fires the item listeners, which also disable every spinner row that was
		// checked.
		jCheckBox1.setSelected(false);
		jCheckBox2.setSelected(false);
		jCheckBox3.setSelected(false);
		jCheckBox4.setSelected(false);
		jCheckBox5.setSelected(false);
	}

	/**
	 * Checks run in a fixed order, and the first failure shows one warning and returns false. The
	 * order is: name length 1 to 16, at least one traffic type, then for each checked type a range
	 * from its BandwidthModel minimum to MAX_VALUE and a multiple of 64.
	 */
	private boolean validateData() {
		String invalidsize;
		String profileName = jtfProfileName.getText();
		invalidsize = I18N.getInstance().getMessage("invalidsize", "1", "16");
		if(profileName.isEmpty() || profileName.length() > 16) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.profilename") + ": " + invalidsize);
			return false;
		} else {
			if (!jCheckBox1.isSelected() && !jCheckBox2.isSelected() && !jCheckBox3.isSelected()
					&& !jCheckBox4.isSelected() && !jCheckBox5.isSelected()) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("bandwidth.notrafficselected"));
				return false;
			} else {
				if(jCheckBox1.isSelected()) {
					int v = (int)jsDownload1.getValue();
					if(v < BandwidthModel.VOIP_MIN_FIXED || v > BandwidthModel.MAX_VALUE) {
						JOptionPaneParks.showMessageWarning("VOIP: " + I18N.getInstance().getMessage("invalidintrange", BandwidthModel.VOIP_MIN_FIXED, BandwidthModel.MAX_VALUE));
						return false;
					}
					// The spinner step only drives the arrows, so a typed value can fall between
					// steps. For example, 600 is within range but 600 % 64 = 24, so it is refused
					// here.
					if(v >= 0 && (v % 64 != 0)) {
						JOptionPaneParks.showMessageWarning("VOIP: " + I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
						return false;
					}
				}
				if(jCheckBox2.isSelected()) {
					int v = (int)jsDownload2.getValue();
					if(v < BandwidthModel.IPTV_MIN_ASSURED || v > BandwidthModel.MAX_VALUE) {
						JOptionPaneParks.showMessageWarning("IPTV: " + I18N.getInstance().getMessage("invalidintrange", BandwidthModel.IPTV_MIN_ASSURED, BandwidthModel.MAX_VALUE));
						return false;
					}
					if(v >= 0 && (v % 64 != 0)) {
						JOptionPaneParks.showMessageWarning("IPTV: " + I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
						return false;
					}
				}
				if(jCheckBox3.isSelected()) {
					int v = (int)jsDownload3.getValue();
					if(v < BandwidthModel.MANAGEMENT_MIN_ASSURED || v > BandwidthModel.MAX_VALUE) {
						JOptionPaneParks.showMessageWarning("Management: " + I18N.getInstance().getMessage("invalidintrange", BandwidthModel.MANAGEMENT_MIN_ASSURED, BandwidthModel.MAX_VALUE));
						return false;
					}
					if(v >= 0 && (v % 64 != 0)) {
						JOptionPaneParks.showMessageWarning("Management: " + I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
						return false;
					}
				}
				if(jCheckBox4.isSelected()) {
					int v = (int)jsDownload4.getValue();
					if(v < BandwidthModel.INTERNET_MIN_MAXIMUM || v > BandwidthModel.MAX_VALUE) {
						JOptionPaneParks.showMessageWarning("Internet: " + I18N.getInstance().getMessage("invalidintrange", BandwidthModel.INTERNET_MIN_MAXIMUM, BandwidthModel.MAX_VALUE));
						return false;
					}
					if(v >= 0 && (v % 64 != 0)) {
						JOptionPaneParks.showMessageWarning("Internet: " + I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
						return false;
					}
				}
				if(jCheckBox5.isSelected()) {
					int v = (int)jsDownload5.getValue();
					if(v < BandwidthModel.UNSPECIFIED_MIN_MAXIMUM || v > BandwidthModel.MAX_VALUE) {
						JOptionPaneParks.showMessageWarning("Unspecified: " + I18N.getInstance().getMessage("invalidintrange", BandwidthModel.UNSPECIFIED_MIN_MAXIMUM, BandwidthModel.MAX_VALUE));
						return false;
					}
					if(v >= 0 && (v % 64 != 0)) {
						JOptionPaneParks.showMessageWarning("Unspecified: " + I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
						return false;
					}
				}
				return true;
			}
		}
	}

	/**
	 * Builds a standalone frame around a new panel. pack then sizes the frame from the panel's
	 * preferred size, and setLocationRelativeTo(null) centres it on the screen.
	 */
	public static JFrame openFrame(AbstractEquipament equip) {
		OnuBandwidth c = new OnuBandwidth(equip);
		JFrame j = new ParksJFrame(equip, TITLE);
		j.getContentPane().add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		j.setVisible(true);
		// Closing this frame disposes only this window.
		j.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		j.setIconImage(InterfaceUtils
				.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		j.pack();
		j.setLocationRelativeTo(null);
		return j;
	}

	/**
	 * Builds a dialog owned by the given window, modal or not. With modal set, setVisible at the
	 * end blocks until the dialog closes.
	 */
	public static void openDialog(AbstractEquipament equip, Window window, boolean modal) {
		OnuBandwidth c = new OnuBandwidth(equip);
		JDialog j = new ParksJDialog(window, TITLE, equip);
		j.setModal(modal);
		j.getContentPane().add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		j.setIconImage(InterfaceUtils
				.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		if (window != null) {
			// Centres on the owner: with the owner at x = 100 and width 1000, left = 100 + 500 -
			// 350 = 250. The later setLocationRelativeTo(null) then places the packed dialog at
			// the screen centre.
			int left = window.getX() + window.getWidth() / 2 - SIZE_X / 2;
			int top = window.getY() + window.getHeight() / 2 - SIZE_Y / 2;
			j.setLocation(left, top);
		}
		j.pack();
		j.setLocationRelativeTo(null);
		j.setVisible(true);
	}

	/**
	 * Same dialog, but the panel reuses the caller's model (or a new one if null) and is built in
	 * standalone mode.
	 */
	public static void openDialog(AbstractEquipament equip, Window window, boolean modal, BandwidthModel model) {
		OnuBandwidth c = new OnuBandwidth(equip, model, false);
		JDialog j = new ParksJDialog(window, TITLE, equip);
		j.setModal(modal);
		j.getContentPane().add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		j.setIconImage(InterfaceUtils
				.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		if (window != null) {
			int left = window.getX() + window.getWidth() / 2 - SIZE_X / 2;
			int top = window.getY() + window.getHeight() / 2 - SIZE_Y / 2;
			j.setLocation(left, top);
		}
		j.pack();
		j.setLocationRelativeTo(null);
		j.setVisible(true);
	}

	/**
	 * Holds the copied row list and maps each Bandwidth to the columns: name, traffic-type label,
	 * upload, and the formatted download triple.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;

		/**
		 * Replaced as a whole by setL and never edited in place. Starting as an empty list keeps
		 * getRowCount at 0 before the first load.
		 */
		private List<Bandwidth> l = new ArrayList<>();
		private String[] columns = new String[] {"Name", "Traffic Type", "Upload", "Download (fixed / assured / max)"};


		/**
		 * Runs inside the outer constructor, so it sees isOpenByTree as already assigned there:
		 * five columns in tree mode, four otherwise.
		 */
		public MyTableModel() {
			if(isOpenByTree) {
				columns = new String[] {"Name", "Traffic Type", "Upload", "Download (fixed / assured / max)", "Use"};
			}
		}

		/**
		 * Called on the event thread from refreshTable. fireTableDataChanged makes the table
		 * re-read the row count and every cell.
		 */
		public void setL(List<Bandwidth> l) {
			this.l = l;
			fireTableDataChanged();
		}

		public List<Bandwidth> getL() {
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
			// Only the "Use" column in tree mode, on a profile that some ONU uses, can enter
			// editing. That is where ButtonColumn shows its button.
			return isOpenByTree && column == 4 && !model.getOnusUsing(tableModel.getL().get(row)).isEmpty();
		}

		@Override
		public int getRowCount() {
			if(l != null)
				return l.size();
			else return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// The traffic type is read for every column, so any row index passed in must exist in
			// the current list.
			int type = l.get(row).getTrafficType();
			if (column == 0) {
				return l.get(row).getProfName();
			} else if(column == 1) {
				if(type == 1) return "VOIP";
				else if(type == 2) return "IPTV";
				else if(type == 3) return "Management";
				else if(type == 4) return "Internet";
				else if(type == 5) return "Unspecified";
				// Traffic types outside 1 to 5 show an empty label.
				return "";
			} else if(column == 2) {
				return l.get(row).getUpload();
			} else if(column == 3) {
				// Each download part shows its number when positive and "-" otherwise. For
				// example, fixed 512, assured 0 and maximum 0 give "512 / - / -".
				Bandwidth b = l.get(row);
				int f = b.getDownloadFixed();
				int a = b.getDownloadAssured();
				int m = b.getDownloadMaximum();
				StringBuilder sb = new StringBuilder();
				sb.append((f > 0 ? f : "-"));
				sb.append(" / ");
				sb.append(a > 0 ? a : "-");
				sb.append(" / ");
				sb.append(m > 0 ? m : "-");
				return sb.toString();
			}
			// Column 4 has no value of its own. ButtonColumn decides what to draw from the row's
			// profile.
			return null;
		}
	}

	/**
	 * Draws rows as profile groups. The name appears only on the first row of a run of equal
	 * profIds, a thicker top border starts each group, and every row of the selected profile takes
	 * the selection colours.
	 */
	private class MyCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -4294573002921084421L;

		/**
		 * Maps each profile id to a flag fixed the first time that profile starts a group. The
		 * high field flips each time a new profile is seen, so successive new profiles alternate.
		 */
		private Map<Integer, Boolean> highlight = new HashMap<>();
		private boolean high;

		/**
		 * Set by SelectionListener to the profile id of the selected row, and -1 until a row is
		 * selected.
		 */
		public int selectedProf = -1;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			int profile;
			String toRender = "";

			profile = tableModel.getL().get(row).getProfId();

			// With -2 as the previous id, row 0 always starts a group, since real profile ids are
			// not compared with it.
			int profBefore = -2;
			if(row > 0)
				profBefore = tableModel.getL().get(row - 1).getProfId();

			// Grouping relies on the list order: a profile is treated as one group only if its
			// rows are adjacent.
			boolean newGroup = profile != profBefore;
			if (newGroup) {
				toRender = tableModel.getL().get(row).getProfName();
				if(highlight.get(profile) == null) {
					high = !high;
					highlight.put(profile, high);
				}
			}

			// Columns other than the name always show their own value, with integers turned into
			// text. Column 0 shows the name on a group's first row and stays blank on the rows
			// after it.
			if(column != 0)
				if(value instanceof Integer)
					toRender = Integer.toString((int)value);
				else
					toRender = (String)value;

			JLabel label = (JLabel) super.getTableCellRendererComponent(table,
					toRender, isSelected, hasFocus, row, column);


			int upBorder = 0;
			int downBorder = 0;
			// The name column is bold and gets no top border inside a group, so the group reads as
			// one block there.
			if(column == 0) {
				Font f = label.getFont();
				label.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
			} else {
				upBorder = 1;
			}

			if(Boolean.TRUE.equals(highlight.get(profile)))
				label.setBackground(table.getBackground());
			else
				label.setBackground(table.getBackground());

			// highlight the selected row and every row of the selected profile
			if (isSelected || profile == selectedProf) {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());
			}


			// Top border: 1 on row 0, 2 at the start of each later group, otherwise 1 for non-name
			// columns and 0 for names. The last row also gets a bottom border of 2.
			if(row == 0)
				upBorder = 1;
			else if(newGroup)
				upBorder = 2;
			if(tableModel.getL().size() == row + 1)
				downBorder = 2;

			// The border is set on this renderer, which is the label returned by the super call.
			setBorder(BorderFactory.createMatteBorder(upBorder, 0, downBorder, 0, table.getGridColor()));
			label.setHorizontalAlignment(JLabel.CENTER);
			return label;
		}
	}

	/**
	 * Renders and edits the "Use" column of tree mode. A profile without ONUs gets a "not used"
	 * label, and a profile with ONUs gets a button.
	 */
	private class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

		private static final long serialVersionUID = -244444591774739059L;

		ParksJButton renderButton;
		ParksJButton editButton;
		ParksJLabel label = new ParksJLabel(I18N.getInstance().getMessage(
				"not_used"));
		String text = I18N.getInstance().getMessage("onus");

		/**
		 * Installs this object as both renderer and editor of the given column and fixes its width
		 * at 110.
		 */
		public ButtonColumn(JTable table, int column) {
			renderButton = new ParksJButton();
			renderButton.addActionListener(this);
			editButton = new ParksJButton();
			editButton.setFocusPainted(false);
			editButton.addActionListener(this);
			TableColumnModel columnModel = table.getColumnModel();
			columnModel.getColumn(column).setCellRenderer(this);
			columnModel.getColumn(column).setCellEditor(this);

			columnModel.getColumn(column).setMaxWidth(110);
			columnModel.getColumn(column).setMinWidth(110);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The choice is made per row from model.getOnusUsing, so the label or button follows
			// the profile, not the cell value.
			if (model.getOnusUsing(tableModel.getL().get(row)).isEmpty()) {
				if (isSelected) {
					label.setBackground(table.getSelectionBackground());
				} else {
					label.setBackground(table.getBackground());
				}
				label.setOpaque(true);
				label.setHorizontalAlignment(JLabel.CENTER);
				return label;
			} else {
				renderButton.setForeground(table.getForeground());
				renderButton.setBackground(UIManager.getColor("Button.background"));
				renderButton.setText(text);
				return renderButton;
			}
		}

		/**
		 * The editor button always shows the same text. isCellEditable allows editing only on rows
		 * that show the button.
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			editButton.setText(text);
			return editButton;
		}

		public Object getCellEditorValue() {
			return text;
		}

		/**
		 * A click on either button cancels editing at once, so the cell never commits a value to
		 * the table model.
		 */
		public void actionPerformed(ActionEvent e) {
			fireEditingCanceled();
		}

	}

	/**
	 * Deletes the whole profile of the selected row, not just that one traffic-type row, on a
	 * worker thread behind a Progress dialog.
	 */
	private void remove() {
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The selected row is read inside the worker thread, when the thread runs, not
					// when the button was pressed.
					model.removeBwdProfile(tableModel.getL().get(jtBand.getSelectedRow()).getProfId());
				} catch (Exception e1) {
					log.error("Error", e1);
					JOptionPaneParks.showMessageError("Error: " + e1.getMessage());
				} finally {
					// The table is reloaded whether or not the removal succeeded.
					refreshTable();
					p.dispose();
				}
			}
		});
		t.start();
	}

	private class SelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// While the user is still dragging, edit and remove stay disabled. Once the selection
			// has settled, they follow setEnableButtons: the permission, and for remove a profile
			// that no ONU uses.
			if (e.getValueIsAdjusting()) {
				jbEditCancel.setEnabled(false);
				jbRemove.setEnabled(false);
			} else {
				setEnableButtons();
			}
			// When a row is selected, its profile becomes the renderer's highlighted group. The
			// table is then repainted later on the event thread, so rows outside the changed
			// selection also pick up the new colours.
			if(jtBand.getSelectedRow() != -1) {
				renderer.selectedProf = tableModel.getL().get(jtBand.getSelectedRow()).getProfId();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						jtBand.updateUI();
					}
				});
			}
		}
	}

	// Variables declaration - do not modify
	private JCheckBox jCheckBox1;
	private JCheckBox jCheckBox2;
	private JCheckBox jCheckBox3;
	private JCheckBox jCheckBox4;
	private JCheckBox jCheckBox5;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JScrollPane jScrollPane1;
	private JButton jbClose;
	private JButton jbCreateProfile;
	private JButton jbEditCancel;
	private JButton jbRemove;
	private JLabel jlAssuredBandwidth2;
	private JLabel jlAssuredBandwidth3;
	private JLabel jlAssuredBandwidth4;
	private JLabel jlAssuredBandwidth5;
	private JLabel jlAssuredBandwidth6;
	private JLabel jlFixedBandwidth2;
	private JLabel jlFixedBandwidth3;
	private JLabel jlFixedBandwidth4;
	private JLabel jlFixedBandwidth5;
	private JLabel jlFixedBandwidth6;
	private JLabel jlOnuProfileName;
	private JSpinner jsDownload1;
	private JSpinner jsDownload2;
	private JSpinner jsDownload3;
	private JSpinner jsDownload4;
	private JSpinner jsDownload5;
	private JSpinner jsUpload1;
	private JSpinner jsUpload2;
	private JSpinner jsUpload3;
	private JSpinner jsUpload4;
	private JSpinner jsUpload5;
	private JTable jtBand;
	private JTextField jtfProfileName;
	
	/**
	 * Reloads the table on a worker thread behind a Progress owned by the equipment's view. The
	 * values argument is not used.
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

	/**
	 * The panel has no values to hand back, so it always returns null.
	 */
	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {

	}

	/**
	 * Opens the panel in a plain frame with no equipment, using an English locale. The frame's
	 * close ends the program.
	 */
	public static void main(String[] args) {
		// for test
		I18N.getInstance().setLocale(new Locale("en", "US"));

		// A null equipment is passed straight to the standalone constructor and from there into a
		// new BandwidthModel.
		OnuBandwidth v = new OnuBandwidth(null);
		JFrame f = new JFrame(TITLE);
		f.setLayout(new BorderLayout());
		f.add(v, BorderLayout.CENTER);
		f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		f.setSize(SIZE_X, SIZE_Y);
		f.setVisible(true);
	}
}
