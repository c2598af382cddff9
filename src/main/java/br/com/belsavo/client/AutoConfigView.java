/*
 * Modal Swing dialog that lists auto-config rules held by a remote GPONAutoConfigService and lets
 * the user build, add, edit and remove them. Each constructor first builds the widgets, then init
 * loads the full list on a background thread and applies every UI change through
 * SwingUtilities.invokeLater. The rule line is assembled by addRule from the selected type radio
 * and the condition text, joined with commas. The Edit button's label also serves as the mode
 * flag: while it reads the localized "cancel", saving reuses the id of the row loaded into
 * autoRule; otherwise saving sends id 0. After each save or remove, the whole list is fetched
 * again and handed to the inner TableModel.
 */
package br.com.belsavo.client;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.IPTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.autoconfig.vo.AutoConfigVO;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONAutoConfigService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.view.MainGUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Holds every widget as a field so the listeners, the edit/save/remove handlers and the background
 * loader can all reach them.
 */
public class AutoConfigView extends ParksJDialog {

	private static final long serialVersionUID = 6079070417975807421L;

	/**
	 * The rule last taken from the selected table row by edit or remove; in edit mode its id is
	 * copied onto the saved rule.
	 */
	private AutoConfigVO autoRule;

	/**
	 * Backing model of the rules table; its list is replaced whole by setData after each load,
	 * save or remove.
	 */
	private TableModel tableModel = new TableModel();

	private Logger log = Logger.getLogger(AutoConfigView.class);

	private javax.swing.ButtonGroup buttonGroupVersion;
	private javax.swing.JButton jbSave;
	private javax.swing.JLabel jLabel0;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JRadioButton rbPon;
	private javax.swing.JRadioButton rbSerial;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextField txtLine;
	private javax.swing.JTextField txtRuleName;
	private javax.swing.JTable jTableAutoRules;
	private javax.swing.JButton jbEdit;
	private javax.swing.JButton jbRemove;
	private javax.swing.JRadioButton rbAlias;
	private javax.swing.JRadioButton rbModel;
	private javax.swing.JRadioButton rbHwType;
	private ParksJButton jbAdd;
	private JTextField txtMirror;
	private JLabel lblCondition;
	private JLabel lblOnuMirror;
	private JTextField txtCondition;
	private GridBagConstraints gbc_txtRuleName;
	private GridBagConstraints gbc_txtLine;
	private GridBagConstraints gbc_rbPon;
	private GridBagConstraints gbc_rbSerial;
	private JTextField txtPrio;
	private JLabel lblPriority;
	private JLabel lblOltIpAddress;
	private JTextField txtIp;
	private GridBagConstraints gbc_jbSave;
	private ParksJButton jbClear;

	/**
	 * Creates new form AutoConfigView
	 * 
	 * @param parent owner frame
	 * @param modal whether the dialog is modal
	 */
	public AutoConfigView(java.awt.Frame parent, boolean modal) {
		// Widgets must exist before init runs, because init's invokeLater callbacks touch jbEdit,
		// jbRemove and the radio buttons; setVisible comes last so all setup is done before the
		// dialog shows.
		super(parent, modal);
		initComponents();
		init();

		this.setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		this.setTitle(I18N.getInstance().getMessage("ntpmanager.title_add"));
		this.setLocationRelativeTo(MainGUI.getInstance());
		this.setResizable(false);
		this.setVisible(true);
	}

	/**
	 * Same sequence as the other constructor, but always modal, owned by the main window, and with
	 * a fixed title.
	 */
	public AutoConfigView() {
		super(MainGUI.getInstance(), true);
		initComponents();
		init();

		this.setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		this.setTitle("Auto Config Rules");
		this.setLocationRelativeTo(MainGUI.getInstance());
		this.setResizable(false);
		this.setVisible(true);
	}

	/**
	 * Keeps the remote calls off the event thread: a progress window is shown, a worker thread
	 * fetches the service proxy and the rule list, and each UI change is posted back with
	 * invokeLater. The progress window is disposed on both the success and the failure path.
	 */
	private void init() {
		final Progress p = new Progress(this);
		// invokeLater only calls run on the Thread, so the progress runnable runs on the event
		// thread and no new thread is started here.
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {

			public void run() {
				// proxy to RMI server
				GPONAutoConfigService model = RMIServiceFactory.getInstance().getObject(GPONAutoConfigService.class);
				// Edit and Remove start disabled until SelectionListener sees a selected row; PON
				// is preselected so addRule always finds a checked type.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						jbEdit.setEnabled(false);
						jbRemove.setEnabled(false);
						rbPon.setSelected(true);
						rbSerial.setSelected(false);
					}
				});
				try {
					// getAll runs on the worker thread; the result is final so the posted runnable
					// can capture it.
					final List<AutoConfigVO> data = model.getAll();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							tableModel.setData(data);
							p.dispose();
						}
					});
				} catch (final Exception ex) {
					// On failure the table keeps its empty list, and the user is told through an
					// error dialog after the progress window closes.
					log.error("Error loading list of Auto Config Rules", ex);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							p.dispose();
							JOptionPaneParks.showMessageError("Load data error", ex);
						}
					});
				}
			}
		});
		t.start();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		buttonGroupVersion = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		rbPon = new javax.swing.JRadioButton();
		jLabel2 = new javax.swing.JLabel();
		txtLine = new javax.swing.JTextField();
		// The rule line is not typed by hand; it is filled by addRule, emptied by Clear and loaded
		// by edit.
		txtLine.setEditable(false);
		txtLine.addKeyListener(new KeyListener() {
			
			public void keyTyped(KeyEvent e) {
			}
			
			public void keyReleased(KeyEvent e) {
			}
			
			// Enter in the rule line triggers the same save path as the Save button, with a null
			// event.
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    jButtonAddNTPServerActionPerformed(null);
                }
			}
		});
		jPanel3 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTableAutoRules = new javax.swing.JTable();
		jLabel0 = new javax.swing.JLabel();
		txtRuleName = new javax.swing.JTextField();
		jPanel2 = new javax.swing.JPanel();
		jbEdit = new ParksJButton();
		jbRemove = new ParksJButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		GridBagLayout gbl_jPanel1 = new GridBagLayout();
		// Of the five grid columns, only 1, 3 and 4 take extra width; 0 and 2 keep their preferred
		// size.
		gbl_jPanel1.columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, 1.0};
		jPanel1.setLayout(gbl_jPanel1);

		jLabel1.setText("Type Rule");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// The label spans rows 1 and 2 so it sits beside both rows of type radios.
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
		jPanel1.add(jLabel1, gridBagConstraints);

		// All five type radios join one ButtonGroup, so at most one is selected, which is what
		// addRule's if-chain relies on.
		buttonGroupVersion.add(rbPon);
		rbPon.setText("PON");
		rbPon.addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jRadioButtonIPv4ItemStateChanged(evt);
			}
		});
		gbc_rbPon = new GridBagConstraints();
		gbc_rbPon.gridx = 1;
		gbc_rbPon.gridy = 1;
		gbc_rbPon.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_rbPon.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc_rbPon.insets = new java.awt.Insets(10, 10, 5, 10);
		jPanel1.add(rbPon, gbc_rbPon);

		rbAlias = new javax.swing.JRadioButton();
		buttonGroupVersion.add(rbAlias);
		rbAlias.setText("Alias");
		GridBagConstraints gbc_rbAlias = new GridBagConstraints();
		gbc_rbAlias.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_rbAlias.anchor = java.awt.GridBagConstraints.NORTH;
		gbc_rbAlias.insets = new java.awt.Insets(10, 10, 5, 10);
		gbc_rbAlias.gridx = 2;
		gbc_rbAlias.gridy = 1;
		jPanel1.add(rbAlias, gbc_rbAlias);

		rbModel = new javax.swing.JRadioButton();
		buttonGroupVersion.add(rbModel);
		rbModel.setText("Model");
		GridBagConstraints gbc_rbModel = new GridBagConstraints();
		gbc_rbModel.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_rbModel.anchor = java.awt.GridBagConstraints.NORTH;
		gbc_rbModel.insets = new java.awt.Insets(10, 10, 5, 10);
		gbc_rbModel.gridx = 3;
		gbc_rbModel.gridy = 1;
		jPanel1.add(rbModel, gbc_rbModel);

		rbSerial = new javax.swing.JRadioButton();
		buttonGroupVersion.add(rbSerial);
		rbSerial.setText("Serial");
		rbSerial.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jRadioButtonIPv6ItemStateChanged(evt);
			}
		});
		gbc_rbSerial = new GridBagConstraints();
		gbc_rbSerial.gridx = 1;
		gbc_rbSerial.gridy = 2;
		gbc_rbSerial.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_rbSerial.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc_rbSerial.insets = new java.awt.Insets(10, 10, 5, 10);
		jPanel1.add(rbSerial, gbc_rbSerial);
		
				rbHwType = new javax.swing.JRadioButton();
				buttonGroupVersion.add(rbHwType);
				rbHwType.setText("Hardware Type");
				GridBagConstraints gbc_rbHwType = new GridBagConstraints();
				gbc_rbHwType.gridwidth = 2;
				gbc_rbHwType.anchor = java.awt.GridBagConstraints.NORTHWEST;
				gbc_rbHwType.insets = new java.awt.Insets(10, 10, 5, 10);
				gbc_rbHwType.gridx = 2;
				gbc_rbHwType.gridy = 2;
				jPanel1.add(rbHwType, gbc_rbHwType);
		
				lblCondition = new JLabel();
				lblCondition.setText("Condition:");
				GridBagConstraints gbc_lblCondition = new GridBagConstraints();
				gbc_lblCondition.fill = java.awt.GridBagConstraints.HORIZONTAL;
				gbc_lblCondition.anchor = java.awt.GridBagConstraints.NORTH;
				gbc_lblCondition.insets = new java.awt.Insets(10, 10, 5, 10);
				gbc_lblCondition.gridx = 0;
				gbc_lblCondition.gridy = 3;
				jPanel1.add(lblCondition, gbc_lblCondition);
		
				txtCondition = new JTextField();
				txtCondition.setColumns(24);
				GridBagConstraints gbc_txtCondition = new GridBagConstraints();
				gbc_txtCondition.gridwidth = 3;
				gbc_txtCondition.insets = new java.awt.Insets(10, 10, 5, 10);
				gbc_txtCondition.fill = java.awt.GridBagConstraints.HORIZONTAL;
				gbc_txtCondition.gridx = 1;
				gbc_txtCondition.gridy = 3;
				jPanel1.add(txtCondition, gbc_txtCondition);
		
				jbAdd = new ParksJButton();
				jbAdd.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						addRule();
					}
				});
				jbAdd.setText("Add");
				GridBagConstraints gbc_jbAdd = new GridBagConstraints();
				gbc_jbAdd.fill = java.awt.GridBagConstraints.HORIZONTAL;
				gbc_jbAdd.insets = new java.awt.Insets(10, 10, 5, 10);
				gbc_jbAdd.gridx = 4;
				gbc_jbAdd.gridy = 3;
				jPanel1.add(jbAdd, gbc_jbAdd);

		// Grid rows run top to bottom: 0 name, 1–2 type, 3 condition with Add, 4 rule line with
		// Clear, 5 mirror and priority, 6 IP with Save, 7 the table.
		jLabel2.setText("Rule Line:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
		jPanel1.add(jLabel2, gridBagConstraints);

		txtLine.setColumns(24);
		gbc_txtLine = new GridBagConstraints();
		gbc_txtLine.gridx = 1;
		gbc_txtLine.gridy = 4;
		gbc_txtLine.gridwidth = 3;
		gbc_txtLine.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_txtLine.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc_txtLine.insets = new java.awt.Insets(10, 10, 5, 10);
		jPanel1.add(txtLine, gbc_txtLine);

		jScrollPane1.setBorder(BorderFactory.createTitledBorder("All Rules"));
		jTableAutoRules.setModel(tableModel);

		// Fixed header order keeps view column indices equal to model indices, which
		// setTableColumnProperties and getValueAt address by number.
		jTableAutoRules.getTableHeader().setResizingAllowed(false);
		jTableAutoRules.getTableHeader().setReorderingAllowed(false);

		// Must run after setModel, since it sizes columns 1 and 3 of the column model built from
		// tableModel's five columns.
		setTableColumnProperties();

		// Single selection, because edit and remove each act on one getSelectedRow index.
		jTableAutoRules.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jTableAutoRules.getSelectionModel().addListSelectionListener(new SelectionListener());

		jbClear = new ParksJButton();
		jbClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clear empties only the rule line; name, condition, mirror, priority and IP keep
				// their text.
				txtLine.setText("");;
			}
		});
		jbClear.setText("Clear");
		GridBagConstraints gbc_jbClear = new GridBagConstraints();
		gbc_jbClear.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_jbClear.insets = new java.awt.Insets(10, 10, 5, 10);
		gbc_jbClear.gridx = 4;
		gbc_jbClear.gridy = 4;
		jPanel1.add(jbClear, gbc_jbClear);

		lblOnuMirror = new JLabel();
		lblOnuMirror.setText("Onu Mirror:");
		GridBagConstraints gbc_lblOnuMirror = new GridBagConstraints();
		gbc_lblOnuMirror.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_lblOnuMirror.anchor = java.awt.GridBagConstraints.NORTH;
		gbc_lblOnuMirror.insets = new java.awt.Insets(10, 10, 5, 10);
		gbc_lblOnuMirror.gridx = 0;
		gbc_lblOnuMirror.gridy = 5;
		jPanel1.add(lblOnuMirror, gbc_lblOnuMirror);

		txtMirror = new JTextField();
		txtMirror.setColumns(6);
		GridBagConstraints gbc_txtMirror = new GridBagConstraints();
		gbc_txtMirror.anchor = java.awt.GridBagConstraints.NORTH;
		gbc_txtMirror.insets = new java.awt.Insets(10, 10, 5, 10);
		gbc_txtMirror.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_txtMirror.gridx = 1;
		gbc_txtMirror.gridy = 5;
		jPanel1.add(txtMirror, gbc_txtMirror);

		lblPriority = new JLabel();
		lblPriority.setText("Priority:");
		GridBagConstraints gbc_lblPriority = new GridBagConstraints();
		gbc_lblPriority.insets = new java.awt.Insets(10, 10, 5, 10);
		gbc_lblPriority.anchor = java.awt.GridBagConstraints.EAST;
		gbc_lblPriority.gridx = 2;
		gbc_lblPriority.gridy = 5;
		jPanel1.add(lblPriority, gbc_lblPriority);

		txtPrio = new JTextField();
		txtPrio.setColumns(6);
		GridBagConstraints gbc_txtPrio = new GridBagConstraints();
		gbc_txtPrio.insets = new java.awt.Insets(10, 10, 5, 10);
		gbc_txtPrio.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_txtPrio.gridx = 3;
		gbc_txtPrio.gridy = 5;
		jPanel1.add(txtPrio, gbc_txtPrio);

		lblOltIpAddress = new JLabel();
		lblOltIpAddress.setText("OLT Ip Address");
		GridBagConstraints gbc_lblOltIpAddress = new GridBagConstraints();
		gbc_lblOltIpAddress.anchor = java.awt.GridBagConstraints.EAST;
		gbc_lblOltIpAddress.insets = new java.awt.Insets(10, 10, 5, 10);
		gbc_lblOltIpAddress.gridx = 0;
		gbc_lblOltIpAddress.gridy = 6;
		jPanel1.add(lblOltIpAddress, gbc_lblOltIpAddress);

		jbSave = new ParksJButton();
		jbSave.setText(I18N.getInstance().getMessage("save"));
		// Save and Enter in the rule line both go through jButtonAddNTPServerActionPerformed,
		// which decides between insert and update.
		jbSave.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonAddNTPServerActionPerformed(evt);
			}
		});

		txtIp = new JTextField();
		txtIp.setColumns(6);
		// The IP field gets an IPTextFieldDocument in place of its default document, so every edit
		// to its text goes through that document.
		javax.swing.text.Document doc = new IPTextFieldDocument();
		txtIp.setDocument(doc);
		GridBagConstraints gbc_txtIp = new GridBagConstraints();
		gbc_txtIp.gridwidth = 3;
		gbc_txtIp.insets = new java.awt.Insets(10, 10, 5, 10);
		gbc_txtIp.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_txtIp.gridx = 1;
		gbc_txtIp.gridy = 6;
		jPanel1.add(txtIp, gbc_txtIp);
		gbc_jbSave = new GridBagConstraints();
		gbc_jbSave.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_jbSave.gridx = 4;
		gbc_jbSave.gridy = 6;
		gbc_jbSave.insets = new java.awt.Insets(10, 10, 5, 10);
		jPanel1.add(jbSave, gbc_jbSave);
		jScrollPane1.setViewportView(jTableAutoRules);

		javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		// The table's scroll pane is fixed at 380 by 298 pixels inside jPanel3.
		jPanel3Layout.setHorizontalGroup(
				jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel3Layout.createSequentialGroup()
						.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 380, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE))
		);
		jPanel3Layout.setVerticalGroup(
				jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel3Layout.createSequentialGroup()
						.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE))
		);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		// The table panel spans all five columns of the form, under the IP row.
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
		jPanel1.add(jPanel3, gridBagConstraints);

		jLabel0.setText("Rule " + I18N.getInstance().getMessage("name") + ":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
		jPanel1.add(jLabel0, gridBagConstraints);

		gbc_txtRuleName = new GridBagConstraints();
		gbc_txtRuleName.gridx = 1;
		gbc_txtRuleName.gridy = 0;
		gbc_txtRuleName.gridwidth = 4;
		gbc_txtRuleName.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_txtRuleName.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc_txtRuleName.insets = new java.awt.Insets(10, 10, 5, 10);
		jPanel1.add(txtRuleName, gbc_txtRuleName);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		// The initial "edit" label means insert mode; the save handler and SelectionListener
		// compare against this text.
		jbEdit.setText(I18N.getInstance().getMessage("edit"));
		jbEdit.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbEditActionPerformed(evt);
			}
		});
		jPanel2.add(jbEdit);

		jbRemove.setText(I18N.getInstance().getMessage("remove"));
		jbRemove.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbRemoveActionPerformed(evt);
			}
		});
		jPanel2.add(jbRemove);

		getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

		// pack sizes the dialog to the preferred sizes of the GridBag form and the button strip.
		pack();
	}

	/**
	 * Appends one "type=condition" clause to the rule line. Example: line "pon=1", Model selected,
	 * condition "X" gives "pon=1,model=X". An empty condition still adds the clause, e.g.
	 * "alias=".
	 */
	protected void addRule() {
		String line = txtLine.getText();
		String condition = txtCondition.getText();
		String newRule = "";
		if (rbAlias.isSelected()) {
			newRule = "alias=" + condition;
		} else if (rbHwType.isSelected()) {
			newRule = "hwtype=" + condition;
		} else if (rbModel.isSelected()) {
			newRule = "model=" + condition;
		} else if (rbPon.isSelected()) {
			newRule = "pon=" + condition;
		} else if (rbSerial.isSelected()) {
			newRule = "serial=" + condition;
		}
		// The first clause goes in without a leading comma; later clauses are comma-separated.
		if (line.isEmpty()) {
			line = newRule;
		} else line = line + "," + newRule ;
		txtLine.setText(line);
	}

	private void jRadioButtonIPv6ItemStateChanged(java.awt.event.ItemEvent evt) {
	}

	private void jRadioButtonIPv4ItemStateChanged(java.awt.event.ItemEvent evt) {
	}

	/**
	 * Toggles between insert mode and edit mode, using the button label as the flag. Cancel clears
	 * the name and rule line, reselects PON and restores the "edit" label. Otherwise the selected
	 * row is loaded into the form, which needs a selection; SelectionListener enables the button
	 * only when a row is selected.
	 */
	private void jbEditActionPerformed(java.awt.event.ActionEvent evt) {
		if (jbEdit.getText().equals(I18N.getInstance().getMessage("cancel"))) {
			txtRuleName.setText("");
			txtLine.setText("");
			rbPon.setSelected(true);
			// updateUI reapplies the table's look-and-feel UI, which repaints it.
			jTableAutoRules.updateUI();
			jbEdit.setText(I18N.getInstance().getMessage("edit"));
		} else {
			autoRule = tableModel.getValueAt(jTableAutoRules.getSelectedRow());
			txtRuleName.setText(autoRule.getRuleName());
			txtIp.setText(autoRule.getIpAddress());
			txtMirror.setText(autoRule.getOnuMirror());
			txtPrio.setText(autoRule.getPriority() + "");
			txtLine.setText(autoRule.getRule());
			jbEdit.setText(I18N.getInstance().getMessage("cancel"));
			// Remove is disabled while a row is being edited; SelectionListener keeps it disabled
			// until the label returns to "edit".
			jbRemove.setEnabled(false);
		}
	}

	/**
	 * After confirmation, removes the selected row's rule on the server and reloads the full list;
	 * unlike init, these remote calls run on the event thread.
	 */
	private void jbRemoveActionPerformed(java.awt.event.ActionEvent evt) {
		if (JOptionPaneParks.showOptionDialog("Please confirm remove operation", I18N.getInstance().getMessage("warning"))) {
			try {
				// proxy to RMI server
				GPONAutoConfigService model = RMIServiceFactory.getInstance().getObject(GPONAutoConfigService.class);
				autoRule = tableModel.getValueAt(jTableAutoRules.getSelectedRow());
				model.remove(autoRule);
				// The list is fetched again instead of dropping the row locally, so the table
				// shows the server's state.
				tableModel.setData(model.getAll());
				jTableAutoRules.updateUI();
			} catch (Exception ex) {
				log.error("Error removing autoconfig rule", ex);
				JOptionPaneParks.showMessageError("Error removing autoconfig rule", ex);
			}
		}
	}

	private void jTFIPNTPServerKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			jButtonAddNTPServerActionPerformed(null);
		}
	}

	private void jButtonAddNTPServerActionPerformed(java.awt.event.ActionEvent evt) {
		// the alert header alone is 30 characters long; anything more means a field is missing
		if (requireFields().length() > 30) {
			// The message lists each empty field, e.g. only Priority empty gives the header
			// followed by "Priority \n".
			JOptionPaneParks.showMessageWarning(requireFields());
		} else {
			// Priority must parse as an int. Text such as "" or "a1" is reported to the user.
			int prio;
			try {
				// Range follows int: "-5" is accepted, while "3000000000" overflows and is
				// reported like any other bad text.
				prio = Integer.parseInt(txtPrio.getText());
			} catch (NumberFormatException e) {
				JOptionPaneParks.showMessageWarning("Priority must be a number");
				return;
			}
			AutoConfigVO auto = new AutoConfigVO(txtMirror.getText(), txtRuleName.getText(), txtLine.getText(), txtIp.getText(), prio);
			// proxy to RMI server
			GPONAutoConfigService model = RMIServiceFactory.getInstance().getObject(GPONAutoConfigService.class);
			try {
				// Any label other than "edit" (normally "cancel") means the form holds a row
				// loaded by jbEditActionPerformed, so autoRule is set.
				if (!jbEdit.getText().equals(I18N.getInstance().getMessage("edit"))) {
					// update
					auto.setId(autoRule.getId());
					model.createOrUpdate(auto);
				} else {
					// insert
					auto.setId(0L);
					model.createOrUpdate(auto);
				}
				// Reload, then return to insert mode; the form fields keep their text, so pressing
				// Save again sends an insert with id 0L.
				tableModel.setData(model.getAll());
				jTableAutoRules.updateUI();
				jbEdit.setText(I18N.getInstance().getMessage("edit"));

			} catch (ConfigurationException e) {
				log.error(e, e);
				JOptionPaneParks.showMessageError(e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns the 30-character header plus one "Name \n" entry for each empty field, in form
	 * order; with all fields filled the result is exactly the header. Only emptiness is checked,
	 * so a field holding just spaces passes.
	 */
	private String requireFields() {
		String alert = "The follow fields is required:";
		if (txtRuleName.getText().isEmpty()) {
			alert += "Rule Name \n";
		}
		if (txtIp.getText().isEmpty()) {
			alert += "Ip Address \n";
		}
		if (txtLine.getText().isEmpty()) {
			alert += "Line Rule \n";
		}
		if (txtMirror.getText().isEmpty()) {
			alert += "Onu mirror \n";
		}
		if (txtPrio.getText().isEmpty()) {
			alert += "Priority \n";
		}
		return alert;
	}

	/**
	 * The last column absorbs table resizing; IP Address (index 1) is pinned at 100 pixels and
	 * Rule (index 3) at 80. IP Address also gets a centered renderer.
	 */
	private void setTableColumnProperties() {
		jTableAutoRules.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		InterfaceUtils.centerColumnTable(jTableAutoRules);

		jTableAutoRules.getColumnModel().getColumn(1).setMinWidth(100);
		jTableAutoRules.getColumnModel().getColumn(1).setMaxWidth(100);

		jTableAutoRules.getColumnModel().getColumn(3).setMinWidth(80);
		jTableAutoRules.getColumnModel().getColumn(3).setMaxWidth(80);
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
		cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		jTableAutoRules.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
	}

	/**
	 * Keeps the Edit and Remove buttons in step with the table selection and the edit mode.
	 */
	private class SelectionListener implements javax.swing.event.ListSelectionListener {

		public SelectionListener() {
		}

		public void valueChanged(javax.swing.event.ListSelectionEvent e) {
			// Edit is enabled for any selected row, including while in edit mode, so its Cancel
			// stays usable.
			jbEdit.setEnabled((jTableAutoRules.getSelectedRow() >= 0));
			// Remove needs both a selected row and insert mode, so the row being edited cannot be
			// removed mid-edit.
			jbRemove.setEnabled(((jbEdit.getText().equals(I18N.getInstance().getMessage("edit"))) && (jTableAutoRules.getSelectedRow() >= 0)));
		}

	}

	/**
	 * Reads rows straight from lista rather than from DefaultTableModel's own storage; a null list
	 * reports zero rows.
	 */
	private class TableModel extends DefaultTableModel {
		List<AutoConfigVO> lista = new ArrayList<AutoConfigVO>();

		private String[] columns = { "Rule Name", "IP Address", "Onu Mirror", "Rule", "Priority" };

		private Class<?>[] columnClasses = { String.class, String.class, String.class, String.class, Integer.class };

		public void setData(List<AutoConfigVO> lista) {
			// Stores the given list reference itself; fireTableDataChanged makes the table query
			// rows and values again.
			this.lista = lista;
			fireTableDataChanged();
		}

		public List<AutoConfigVO> getList() {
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
			if (lista != null) {
				return lista.size();
			}
			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Column numbers follow the order of the columns array; any other index yields an
			// empty string.
			switch (column) {
			case 0:
				return lista.get(row).getRuleName();
			case 1:
				return lista.get(row).getIpAddress();
			case 2:
				return lista.get(row).getOnuMirror();
			case 3:
				return lista.get(row).getRule();
			case 4:
				return lista.get(row).getPriority();
			}
			return "";
		}

		/**
		 * Returns the whole rule for a row; a row of -1, meaning no selection, makes List.get
		 * throw IndexOutOfBoundsException.
		 */
		public AutoConfigVO getValueAt(int row) {
			return lista.get(row);
		}
	}
}
