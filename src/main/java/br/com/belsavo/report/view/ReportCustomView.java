/*
 * Builds and drives a Swing window for running server-side reports. initView fetches the
 * ReportService, builds the widgets, fills the report combo and runs the combo handler once. That
 * handler either shows a field picker fed by the chosen filter's getFields, or swaps in an account
 * filter panel. Preview and Save both go through handlerEventCombo. It gathers filter values and
 * selected network elements into one map on the event thread, then runs the report on a worker
 * thread. Fields such as filter, listCustom, listToReport and panelAccount carry the state that
 * the handlers share.
 */
package br.com.belsavo.report.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.report.view.filter.ReportAbstractFilter;
import br.com.belsavo.report.view.filter.ReportAccountViewFilter;
import br.com.belsavo.report.view.filter.ReportDynamicOnuFilter;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.report.ReportService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.topo.vo.ParksTreeNode;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.tree.ParksJTreeSplit;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.log4j.Logger;

/**
 * Main report view. Children report filter views can be called from this view
 * through filter ReportAbstractFilter
 * 
 * 
 */
public class ReportCustomView extends ParksJFrame {

	private static final long serialVersionUID = -2445391420546031596L;

	private final String i18nCategory = I18N.getInstance().getMessage(
			"userconf.category");

	private final Logger log = Logger.getLogger(ReportCustomView.class);

	/**
	 * Filters offered in the combo, in the order getReports returns them; populateCombo takes
	 * index 0 as the initial filter.
	 */
	private List<ReportAbstractFilter> reports = new ArrayList<ReportAbstractFilter>();

	/**
	 * Looked up once in initView and then used from the preview and save worker threads.
	 */
	private ReportService reportService;

	/**
	 * Currently selected report filter, set by populateCombo and by the combo handler. The worker
	 * threads read it after handlerEventCombo returns, so a later combo change can alter which
	 * filter id they use.
	 */
	private ReportAbstractFilter filter;

	private int[] arrayTemp;

	/**
	 * Field names of the current non-Account filter, taken from getFields. It is null until the
	 * combo handler first runs for such a filter, and it is the source for both the Fields list
	 * and the ">>" button.
	 */
	private String[] listCustom;
	
	/**
	 * Non-null once the Account report has been chosen, and reset to null when another report is
	 * chosen. The combo handler uses it as a flag to decide whether the split pane must be
	 * switched back.
	 */
	private ReportAccountViewFilter panelAccount = null;


	/**
	 * Fields the user moved into Included, in the order they were added. The "Title" row shown in
	 * Included is never placed here. getFieldsToReport returns this live list, not a copy.
	 */
	private final List<String> listToReport = new ArrayList<String>();

	/**
	 * Static access to open the view
	 * 
	 * @return object ReportCustomView
	 * @throws Exception
	 */
	public static ReportCustomView openView() throws Exception {
		// The constructor is private, so this is the only way to build the view, and it shows the
		// window before returning it.
		ReportCustomView instance = new ReportCustomView();
		instance.setVisible(true);
		return instance;
	}

	/**
	 * Private constructor
	 * 
	 * @throws Exception
	 */
	private ReportCustomView() throws Exception {
		initView();
	}

	/**
	 * Inits the view
	 * 
	 * @throws Exception
	 */
	private void initView() throws Exception {
		// The service must be obtained before initComponents because the handlers wired there call
		// it.
		ServiceFactory sf = RMIServiceFactory.getInstance();
		reportService = sf.getObject(ReportService.class);
		initComponents();
		// The radio buttons only exist after initComponents. Grouping them makes landscape and
		// portrait exclusive, and landscape starts selected.
		ButtonGroup group = new ButtonGroup();
		group.add(jRadioButtonL);
		group.add(JradioButtonP);
		// Replaces the empty list from the field initializer.
		reports = getReports();
		populateCombo();
		// The title is the localized "report" text with an "s" appended.
		setTitle(I18N.getInstance().getMessage("report").concat("s"));
		setLocationRelativeTo(null);
		// Run by hand with a null event, which the handler ignores, so that the right pane and the
		// field lists match the first filter before the window is shown.
		this.jComboBoxNamesReportActionPerformed(null);
		jtCategory.expandRows();
		// Allows several elements and categories to be picked at once; getSelectIps reads every
		// selected path.
		jtCategory.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	}

	/**
	 * The Account filter is added only when the user has the security administration permission
	 * and the "audit" module is available. An exception from either check is logged and the filter
	 * is left out. The dynamic ONU filter is always appended, so the list has at least one entry,
	 * which populateCombo relies on when it reads index 0.
	 */
	public List<ReportAbstractFilter> getReports() {
		List<ReportAbstractFilter> list = new ArrayList<ReportAbstractFilter>();
		try {
			if (SecurityAdmin.hasPermission("Security Administration Management") 
					&& ModuleUtils.isModuleAvailable("audit")) {
				list.add(new ReportAccountViewFilter());
			}
		} catch (Exception e) {
			log.error(e, e);
		}
		list.add(new ReportDynamicOnuFilter());

		return list;
	}

	private void populateCombo() {
		for (ReportAbstractFilter r : reports)
			jComboBoxNamesReport.addItem(r);

		filter = reports.get(0);

	}

	/**
	 * Lays out the report combo on top, the category tree on the left of a split pane, and the
	 * field picker on the right. The picker holds the Fields list, the four move buttons, the
	 * Included list and the orientation radios. The bottom bar holds the All Categories checkbox
	 * with Preview and Save, and each button listener forwards to a private handler below.
	 */
	private void initComponents() {
		jPanel2 = new JPanel();
		jPanel1 = new JPanel();
		jPanel4 = new JPanel();

		jLabel1 = new ParksJLabel();
		jComboBoxNamesReport = new JComboBox<ReportAbstractFilter>();
		jSplitPane1 = new JSplitPane();

		jScrollPane1 = new JScrollPane();
		jtCategory = new ParksJTreeSplit(false);

		jPanelCustomReport = new JPanel();
		jPanel7 = new JPanel();
		jLabel3 = new ParksJLabel();
		
		jPanel8 = new JPanel();
		jLabel4 = new ParksJLabel();

		jPanel9 = new JPanel();
		jbadd = new ParksJButton();
		jbRemove = new ParksJButton();
		jbAddFull = new ParksJButton();
		jbnRemoveFull = new ParksJButton();

		jPanel3 = new JPanel();
		jPanel5 = new JPanel();
		jButtonPreview = new ParksJButton();
		jButtonSave = new ParksJButton();
		jPanel6 = new JPanel();
		jCheckBoxCategories = new JCheckBox();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		jPanel2.setLayout(new GridBagLayout());

		jPanel1.setLayout(new BorderLayout());

		jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 10));

		jLabel1.setText("Report");
		jPanel4.add(jLabel1);

		jComboBoxNamesReport.setPreferredSize(new Dimension(200, 20));
		jComboBoxNamesReport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jComboBoxNamesReportActionPerformed(evt);
			}
		});
		jPanel4.add(jComboBoxNamesReport);

		jPanel1.add(jPanel4, BorderLayout.PAGE_START);

		jScrollPane1.setAlignmentY(5.0F);
		jScrollPane1.setMinimumSize(new Dimension(100, 23));
		jScrollPane1.setPreferredSize(new Dimension(250, 322));

		jScrollPane1.setViewportView(jtCategory);

		jSplitPane1.setLeftComponent(jScrollPane1);

		jPanelCustomReport.setBorder(BorderFactory.createTitledBorder(null,
				"Custom Report", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new java.awt.Font(
						"Microsoft Sans Serif", 0, 12)));
		jPanelCustomReport.setMaximumSize(new Dimension(420, 156));
		jPanelCustomReport.setMinimumSize(new Dimension(350, 156));
		jPanelCustomReport.setPreferredSize(new Dimension(420, 156));
		
		GridBagLayout gbl_jPanelCustomReport = new GridBagLayout();
		// Fixed column widths for the picker grid: column 1 holds Fields, column 2 the move
		// buttons, column 3 Included; row 0 is 223 pixels high.
		gbl_jPanelCustomReport.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0};
		gbl_jPanelCustomReport.columnWidths = new int[]{0, 131, 61, 120};
		gbl_jPanelCustomReport.rowHeights = new int[]{223, 0, 0};
		jPanelCustomReport.setLayout(gbl_jPanelCustomReport);
		
		jPanel7.setLayout(new BorderLayout());

		jLabel3.setFont(new java.awt.Font("Microsoft Sans Serif", java.awt.Font.BOLD, 12));
		jLabel3.setText("Fields");
		jPanel7.add(jLabel3, BorderLayout.PAGE_START);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 15, 5, 5);
		jPanelCustomReport.add(jPanel7, gridBagConstraints);

		scrollPane = new JScrollPane();
		jPanel7.add(scrollPane, BorderLayout.CENTER);

		// The list models are replaced in updatePanel with DefaultListModel instances. The move
		// handlers cast to that type, so they depend on updatePanel having run first.
		jListFields = new JList<String>();
		scrollPane.setViewportView(jListFields);

		jPanel8.setLayout(new BorderLayout());

		jLabel4.setFont(new java.awt.Font("Microsoft Sans Serif", java.awt.Font.BOLD, 12));
		jLabel4.setText("Included");
		jPanel8.add(jLabel4, BorderLayout.PAGE_START);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		jPanelCustomReport.add(jPanel8, gridBagConstraints);

		scrollPane_1 = new JScrollPane();
		jPanel8.add(scrollPane_1, BorderLayout.CENTER);

		jListIncluded = new JList<String>();
		scrollPane_1.setViewportView(jListIncluded);

		jPanel9.setLayout(new GridBagLayout());

		jbadd.setText(">");
		jbadd.setMaximumSize(new Dimension(50, 23));
		jbadd.setMinimumSize(new Dimension(50, 23));
		jbadd.setPreferredSize(new Dimension(50, 23));
		jbadd.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jbaddActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel9.add(jbadd, gridBagConstraints);

		jbRemove.setText("<");
		jbRemove.setMaximumSize(new Dimension(50, 23));
		jbRemove.setMinimumSize(new Dimension(50, 23));
		jbRemove.setPreferredSize(new Dimension(50, 23));
		jbRemove.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jbRemoveActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel9.add(jbRemove, gridBagConstraints);

		jbAddFull.setText(">>");
		jbAddFull.setMaximumSize(new Dimension(50, 23));
		jbAddFull.setMinimumSize(new Dimension(50, 23));
		jbAddFull.setPreferredSize(new Dimension(50, 23));
		jbAddFull.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jbAddFullActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel9.add(jbAddFull, gridBagConstraints);

		jbnRemoveFull.setText("<<");
		jbnRemoveFull.setMaximumSize(new Dimension(50, 23));
		jbnRemoveFull.setMinimumSize(new Dimension(50, 23));
		jbnRemoveFull.setPreferredSize(new Dimension(50, 23));
		jbnRemoveFull.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jbnRemoveFullActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel9.add(jbnRemoveFull, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		jPanelCustomReport.add(jPanel9, gridBagConstraints);

		jSplitPane1.setRightComponent(jPanelCustomReport);
		
		// Row 2 of the picker grid holds the orientation label and the two radios, each spanning
		// two columns.
		lblOrientation = new JLabel(I18N.getInstance().getMessage("page.orientation"));
		GridBagConstraints gbc_lblOrientation = new GridBagConstraints();
		gbc_lblOrientation.gridwidth = 2;
		gbc_lblOrientation.anchor = GridBagConstraints.EAST;
		gbc_lblOrientation.insets = new Insets(0, 0, 0, 20);
		gbc_lblOrientation.gridx = 0;
		gbc_lblOrientation.gridy = 2;
		jPanelCustomReport.add(lblOrientation, gbc_lblOrientation);
				
		
		JradioButtonP = new JRadioButton(I18N.getInstance().getMessage("page.portrait"));
		
		GridBagConstraints gbc_JradioButtonP = new GridBagConstraints();
		gbc_JradioButtonP.gridwidth = 2;
		gbc_JradioButtonP.anchor = GridBagConstraints.EAST;
		gbc_JradioButtonP.insets = new Insets(0, 0, 0, 5);
		gbc_JradioButtonP.gridx = 1;
		gbc_JradioButtonP.gridy = 2;
		jPanelCustomReport.add(JradioButtonP, gbc_JradioButtonP);
		
						jRadioButtonL = new JRadioButton(I18N.getInstance().getMessage("page.landscape"));
						
						// Landscape is the default, so getPageOrientation returns "landscape"
						// unless the user picks portrait.
						jRadioButtonL.setSelected(true);
						GridBagConstraints gbc_jRadioButtonL = new GridBagConstraints();
						gbc_jRadioButtonL.insets = new Insets(0, 0, 0, 20);
						gbc_jRadioButtonL.anchor = GridBagConstraints.EAST;
						gbc_jRadioButtonL.gridwidth = 2;
						gbc_jRadioButtonL.gridx = 2;
						gbc_jRadioButtonL.gridy = 2;
						jPanelCustomReport.add(jRadioButtonL, gbc_jRadioButtonL);

		jPanel1.add(jSplitPane1, BorderLayout.CENTER);

		jPanel3.setLayout(new BorderLayout());

		jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT));

		jButtonPreview.setText("Preview");
		jButtonPreview.setMaximumSize(new Dimension(80, 23));
		jButtonPreview.setMinimumSize(new Dimension(80, 23));
		jButtonPreview.setPreferredSize(new Dimension(80, 23));
		jButtonPreview.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonPreviewActionPerformed(evt);
			}
		});
		jPanel5.add(jButtonPreview);

		jButtonSave.setText("Save");
		jButtonSave.setMaximumSize(new Dimension(80, 23));
		jButtonSave.setMinimumSize(new Dimension(80, 23));
		jButtonSave.setPreferredSize(new Dimension(80, 23));
		jButtonSave.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonSaveActionPerformed(evt);
			}
		});
		jPanel5.add(jButtonSave);

		jPanel3.add(jPanel5, BorderLayout.EAST);

		jCheckBoxCategories.setText("All Categories");
		jCheckBoxCategories.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxCategoriesActionPerformed(evt);
			}
		});
		jPanel6.add(jCheckBoxCategories);

		jPanel3.add(jPanel6, BorderLayout.WEST);

		jPanel1.add(jPanel3, BorderLayout.PAGE_END);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		jPanel2.add(jPanel1, gridBagConstraints);

		// The content pane fixes jPanel2 at a preferred width of 739 pixels, and its height
		// follows the preferred size.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE,
										739, GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jPanel2, GroupLayout.Alignment.TRAILING,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE));

		pack();
	}

	/**
	 * Save and Preview share one path; the flag picks between writing a file and opening a viewer.
	 */
	private void jButtonSaveActionPerformed(ActionEvent evt) {
		handlerEventCombo(false);
	}

	private void jButtonPreviewActionPerformed(ActionEvent evt) {
		handlerEventCombo(true);
	}

	/**
	 * Moves the first selected Fields entry to the end of Included and records it in listToReport;
	 * -1 means nothing is selected. Example: Fields [A, B, C] with B selected gives Fields [A, C],
	 * Included [Title, B] and listToReport [B].
	 */
	private void jbaddActionPerformed(ActionEvent evt) {
		int l = jListFields.getSelectedIndex();
		if (l >= 0) {
			@SuppressWarnings("unchecked")
			DefaultListModel<String> fieldsModel = (DefaultListModel<String>) jListFields
					.getModel();
			@SuppressWarnings("unchecked")
			DefaultListModel<String> includedModel = (DefaultListModel<String>) jListIncluded
					.getModel();

			String field = fieldsModel.remove(l);

			includedModel.addElement(field);
			listToReport.add(field);
		}

	}

	/**
	 * Reverse of the ">" move. List.remove(Object) drops the first equal entry, so removing
	 * "Title", which is never in listToReport, leaves that list unchanged while still moving the
	 * row to Fields.
	 */
	private void jbRemoveActionPerformed(ActionEvent evt) {
		int l = jListIncluded.getSelectedIndex();
		if (l >= 0) {
			@SuppressWarnings("unchecked")
			DefaultListModel<String> fieldsModel = (DefaultListModel<String>) jListFields
					.getModel();
			@SuppressWarnings("unchecked")
			DefaultListModel<String> includedModel = (DefaultListModel<String>) jListIncluded
					.getModel();

			String field = includedModel.remove(l);

			fieldsModel.addElement(field);
			listToReport.remove(field);
		}

	}

	/**
	 * Rebuilds from scratch instead of moving what is left. Fields ends up empty, Included becomes
	 * "Title" followed by every entry of listCustom, and listToReport equals listCustom in the
	 * same order.
	 */
	private void jbAddFullActionPerformed(ActionEvent evt) {
		@SuppressWarnings("unchecked")
		DefaultListModel<String> fieldsModel = (DefaultListModel<String>) jListFields
				.getModel();
		@SuppressWarnings("unchecked")
		DefaultListModel<String> includedModel = (DefaultListModel<String>) jListIncluded
				.getModel();
		listToReport.clear();
		includedModel.clear();
		fieldsModel.clear();
		includedModel.addElement("Title");

		for (String f : listCustom) {
			includedModel.addElement(f);
		}

		listToReport.addAll(Arrays.asList(listCustom));
	}

	/**
	 * Clearing Included alone would lose the fields. updatePanel rebuilds Fields from listCustom
	 * and puts "Title" back into Included.
	 */
	private void jbnRemoveFullActionPerformed(ActionEvent evt) {
		@SuppressWarnings("unchecked")
		DefaultListModel<String> includedModel = (DefaultListModel<String>) jListIncluded
				.getModel();
		listToReport.clear();
		includedModel.clear();

		updatePanel();
	}

	/**
	 * getSelectIps ignores the tree selection while the box is checked, so the tree is disabled to
	 * match.
	 */
	private void jCheckBoxCategoriesActionPerformed(ActionEvent evt) {
		this.jtCategory.setEnabled(!this.jCheckBoxCategories.isSelected());
	}

	/**
	 * The "Account" report replaces the field picker with its own panel and does not use the tree.
	 * Every other report uses the picker, filled from the filter's fields.
	 */
	private void jComboBoxNamesReportActionPerformed(ActionEvent evt) {
		filter = (ReportAbstractFilter) jComboBoxNamesReport.getSelectedItem();
		if (filter.getNameReport().equals("Account")) {
			// The panel is built only once while it is absent, so choosing Account again leaves
			// the existing panel in place.
			if (this.panelAccount==null)
				try {
					panelAccount = new ReportAccountViewFilter();
					panelAccount.init();
					jSplitPane1.remove(jPanelCustomReport);
					jSplitPane1.setRightComponent(panelAccount);
					// Disabled because the Account branch of handlerEventCombo never reads the
					// equipment selection.
					jtCategory.setEnabled(false);
					jCheckBoxCategories.setEnabled(false);

				} catch (Exception e) {
					log.error(e,e);
					JOptionPaneParks.showMessageWarning("Account: "+e.getMessage());
				}
				
		}else{
			// Coming back from Account restores the picker and the equipment controls before the
			// fields are reloaded.
			if (panelAccount!=null){
				jtCategory.setEnabled(true);
				jCheckBoxCategories.setEnabled(true);
				jSplitPane1.remove(panelAccount);
				panelAccount = null;
				jSplitPane1.setRightComponent(jPanelCustomReport);
			}
			listCustom = filter.getFields();
			updatePanel();
		}
	}

	/**
	 * Each call installs fresh models, so "Title" is always the first Included row. When
	 * listCustom is empty, the Fields list keeps its previous model but is disabled together with
	 * the move buttons.
	 */
	private void updatePanel() {
		DefaultListModel<String> includedModel = new DefaultListModel<String>();
		DefaultListModel<String> fieldsModel = new DefaultListModel<String>();

		includedModel.addElement("Title");
		jListIncluded.setModel(includedModel);

		boolean hasFilter = listCustom.length > 0;
		setEnableFilter(hasFilter);

		if (hasFilter) {
			for (String f : listCustom) {
				fieldsModel.addElement(f);
			}
			jListFields.setModel(fieldsModel);
		}

	}

	/**
	 * Turns both lists and all four move buttons on or off together, driven by whether the filter
	 * exposes any fields.
	 */
	private void setEnableFilter(boolean hasFilter) {
		this.jListFields.setEnabled(hasFilter);
		this.jListIncluded.setEnabled(hasFilter);
		this.jbadd.setEnabled(hasFilter);
		this.jbAddFull.setEnabled(hasFilter);
		this.jbRemove.setEnabled(hasFilter);
		this.jbnRemoveFull.setEnabled(hasFilter);
	}

	/**
	 * Filter values are collected on the event thread before any worker starts, and an
	 * IllegalArgumentException stops the run with a warning. Other reports receive this view in
	 * getFilterValues, so they can read the tree, the chosen fields and the orientation through
	 * the public getters. Preview hands a viewer the synchronous result. Save asks for a file and
	 * a title, then writes the file on a worker thread.
	 */
	private void handlerEventCombo(final boolean preview) {
		final ReportCustomView frame = this;
		final Map<String, Object> data = new HashMap<String, Object>();
		if (filter != null) {
			try {
				// The account report has no equipment to select: its tree is disabled. The others
				// throw IllegalArgumentException when nothing is selected; it is caught below, so
				// no report is started.
				if (filter.getNameReport().equals("Account")){
					data.putAll(panelAccount.getFilterValues());
				}
				else{
					Map<String, List<String>> ips = getSelectIps();
					// The "olts" entry holds the element ids keyed by their parent node text, as
					// returned by getSelectIps.
					data.put("olts", ips);
					data.putAll(filter.getFilterValues(this));
				}
			} catch (IllegalArgumentException e) {
				log.debug(e, e);
				JOptionPaneParks.showMessageWarning(e.getMessage());
				return;
			}

		}
		if (preview) {
			final Progress progress = new Progress(frame, true);
			// The Progress runnable is passed to invokeLater, so its run method executes on the
			// event thread, not as a separate thread. The report call itself runs in the worker
			// started below.
			SwingUtilities.invokeLater(new Thread(progress));

			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Preview uses the viewer's fixed title, while Save uses the title the
						// user types in.
						data.put("NAME_REPORT", ParksJRViewr.TITLE);
						JasperPrint id = reportService.getReportSyncPreview(
								filter.getId(), KeyValue.toKeyValue(data));
						progress.disposeLater();

						new ParksJRViewr(id, false).setVisible(true);

					} catch (Exception e) {
						log.error(e, e);
						// Progress is disposed on both the success and the failure path so the
						// dialog never stays open.
						progress.disposeLater();
						JOptionPaneParks.showMessageError(e.getMessage());
					}

				}
			});
			t.start();

		} else {
			JFileChooser fc = new JFileChooser();

			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			FileFilter html = new FileNameExtensionFilter("Html File", "html");
			FileFilter pdf = new FileNameExtensionFilter("Pdf File", "pdf");
			FileFilter all = fc.getAcceptAllFileFilter();
			// With the accept-all filter removed, only the PDF and HTML choices remain.
			fc.removeChoosableFileFilter(all);

			fc.addChoosableFileFilter(pdf);
			fc.addChoosableFileFilter(html);

			int returnVal = fc.showSaveDialog(this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				try {
					FileFilter selectedFilter = fc.getFileFilter();
					String extension = "pdf";

					// The extension comes from the chosen filter's description: "Html File" gives
					// "html", and anything else keeps "pdf".
					if (selectedFilter.getDescription().contains("Html"))
						extension = "html";
					else if (selectedFilter.getDescription().contains("Csv"))
						extension = "csv";
					final String ext = extension;
					final String path = fc.getSelectedFile().getAbsolutePath();
					String handlerReport = JOptionPaneParks
							.showInputDialog(I18N.getInstance().getMessage(
									"dialog_handler_report"));
					final String reportTitle;
					// Cancelling the title prompt returns null, which becomes an empty title.
					if (handlerReport!=null){
						reportTitle = handlerReport;
					}else{
						reportTitle = "";
					}
						
					final Progress progress = new Progress(frame, true);
					SwingUtilities.invokeLater(new Thread(progress));
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Save is disabled while the worker runs, and the finally block
								// re-enables it and closes the progress dialog on success and
								// failure alike.
								jButtonSave.setEnabled(false);
								data.put("NAME_REPORT", reportTitle);
								// The synchronous call returns a server-side report id; saveToDisc
								// then downloads the rendered bytes using that id.
								long id = reportService.getReportSync(
										filter.getId(), ext,
										KeyValue.toKeyValue(data));

								saveToDisc(id, ext, path);
							} catch (IllegalArgumentException x) {
								log.debug("Error", x);
								JOptionPaneParks.showMessageWarning(x
										.getMessage());
								return;
							} catch (Exception e) {
								log.debug("Error", e);
								JOptionPaneParks.showMessageError(e
										.getMessage());
								return;
							}

							finally {
								jButtonSave.setEnabled(true);
								progress.disposeLater();

							}
						}

						// Appends the extension when the path lacks it, for example "/home/u/out"
						// with pdf becomes "/home/u/out.pdf". The check is case-sensitive, so
						// "out.PDF" becomes "out.PDF.pdf". PDF files are opened with the desktop's
						// default application after writing. HTML output also needs its resource
						// files, which the server sends as a zip and are not opened.
						private void saveToDisc(long id, String ext,
								String path) throws IOException {
							byte[] b = reportService.getReport(id, ext);
							if (!path.endsWith("." + ext))
								path = path + "." + ext;

							File f = new File(path);
							f.createNewFile();
							FileOutputStream fos = new FileOutputStream(f);
							fos.write(b);
							fos.flush();
							fos.close();
							if ("html".equals(ext)) {
								// The resource folder is named after the report id, not the chosen
								// file. For id 42 saved as /home/u/out.html, it becomes
								// /home/u/42.html_files.
								File folder = new File(f.getParent()
										+ File.separator + id + "." + ext
										+ "_files");
								folder.mkdir();

								// The "htmlfiles" bundle is written to the temp directory as
								// "<id>.zip" and then extracted into the resource folder.
								b = reportService.getReport(id, "htmlfiles");
								File zip = new File(
										ParksAbstractComponentConstants.DIRECTORY_TMP
												+ File.separator + id + ".zip");
								zip.createNewFile();
								fos = new FileOutputStream(zip);
								fos.write(b);
								fos.flush();
								fos.close();
								unZip(zip, folder.getAbsolutePath());
							} else {
								Desktop.getDesktop().open(f);
							}
						}

						// Extracts every entry into the given folder with a 1024-byte copy loop.
						// Any IOException, including a rejected entry, is logged and ends the
						// extraction, so later entries are not written.
						private void unZip(File zip, String path) {
							try {
								ZipInputStream in = new ZipInputStream(
										new FileInputStream(zip));

								File base = new File(path).getCanonicalFile();
								ZipEntry entry = null;
								while ((entry = in.getNextEntry()) != null) {
									File outFile = new File(base,
											entry.getName()).getCanonicalFile();
									// The prefix check requires the base path followed by a
									// separator, so a sibling folder such as "/out/42.html_files2"
									// does not pass. Example: with base /out/42.html_files, the
									// entry "../x.png" resolves to /out/x.png and is rejected.
									if (!outFile.getPath().startsWith(
											base.getPath() + File.separator)) {
										in.close();
										throw new IOException(
												"Entry outside target folder: "
														+ entry.getName());
									}
									OutputStream out = new FileOutputStream(
											outFile);
									byte[] buf = new byte[1024];
									int len;
									while ((len = in.read(buf)) > 0) {
										out.write(buf, 0, len);
									}
									out.close();
								}
								in.close();
							} catch (IOException e) {
								log.error("Error", e);
							}
						}
					});
					t.start();

				} catch (Exception e) {
					log.debug("Error", e);
					JOptionPaneParks.showMessageError(e.getMessage());
				}
			}
		}
	}

	/**
	 * Returns the network elements to be reported, grouped by parent node.
	 * This method is based on the category tree view ({@link ParksJTreeSplit}).
	 * 
	 * @return the ids to be reported, keyed by parent node.
	 */
	private Map<String, List<String>> getSelectIps() {

		// Collects element ids into lists keyed by the text of each element's parent node.
		// Elements come either from every visible tree row or from the current selection, where
		// chosen categories are expanded through CategoryService.
		Map<String, List<String>> idsByParent = new HashMap<String, List<String>>();

		JCheckBox jCheckBoxAllCategories = getAllCategories();
		JTree jtCategory = getTree();

		// Only rows currently shown count, since getRowCount skips the children of collapsed
		// nodes. Category rows are skipped and only element nodes are taken.
		if (jCheckBoxAllCategories.isSelected()) {

			int entradasTree = jtCategory.getRowCount();

			for (int i = 0; i < entradasTree; i++) {
				TreePath t = jtCategory.getPathForRow(i);
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) t
						.getLastPathComponent();
				if (selectedNode.getUserObject() instanceof ParksTreeNode) {
					ParksTreeNode pjt = (ParksTreeNode) selectedNode
							.getUserObject();

					String pai = selectedNode.getParent().toString();

					if (!idsByParent.containsKey(pai)) {
						idsByParent.put(pai, new ArrayList<String>());
					}
					idsByParent.get(pai).add(pjt.getId());

				}
			}
		} else {

			TreePath[] nodesSelect = jtCategory.getSelectionModel()
					.getSelectionPaths();
			// getSelectionPaths returns null when nothing is selected, and it is treated as an
			// empty selection.
			if (nodesSelect == null)
				nodesSelect = new TreePath[0];

			List<Category> cats = new ArrayList<Category>();
			List<Category> listRemove = new ArrayList<Category>();
			for (TreePath t : nodesSelect) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) t
						.getLastPathComponent();
				if (selectedNode.getUserObject() instanceof ParksTreeNode) {
					ParksTreeNode pjt = (ParksTreeNode) selectedNode
							.getUserObject();

					String pai = selectedNode.getParent().toString();

					if (!idsByParent.containsKey(pai)) {
						idsByParent.put(pai, new ArrayList<String>());
					}
					idsByParent.get(pai).add(pjt.getId());

				} else if (selectedNode.getUserObject() instanceof Category) {
					Category cat = (Category) selectedNode.getUserObject();
					cats.add(cat);
					boolean cpNotNull = false;
					DefaultMutableTreeNode cp = selectedNode;
					// ancestor categories are covered by the recursive lookup of this one
					do {
						cp = (DefaultMutableTreeNode) cp.getParent();
						cpNotNull = cp != null
								&& cp.getUserObject() instanceof Category;
						if (cpNotNull)
							listRemove.add((Category) cp.getUserObject());
					} while (cpNotNull);
				}
			}
			// Only the deepest selected category on each branch reaches the service. For example,
			// with Region and its child City both selected, City's walk puts Region in listRemove,
			// so only City is looked up.
			cats.removeAll(listRemove);
			// The service is fetched through the RMI factory on each call, and its recursive
			// lookup returns ids already keyed by parent.
			CategoryService mcom = RMIServiceFactory
					.getInstance().getObject(CategoryService.class);
			for (Category category : cats) {
				Map<String, List<String>> ret = mcom
						.getAllNEsFromCategoryRecursive(category);
				for (Map.Entry<String, List<String>> entry : ret.entrySet()) {
					if (!idsByParent.containsKey(entry.getKey())) {
						idsByParent.put(entry.getKey(), new ArrayList<String>());
					}
					idsByParent.get(entry.getKey()).addAll(entry.getValue());
				}
			}
		}

		// handlerEventCombo catches this, shows the localized message and starts no report.
		if (idsByParent.isEmpty()) {
			throw new IllegalArgumentException(I18N.getInstance().getMessage(
					"select_an_olt"));
		}
		// Removes ids that appear more than once, keeping the first one met. The i-- rechecks the
		// same index after a removal. Example: A [1, 2] then B [2, 3] leaves B [3]. HashMap order
		// is not defined, so which parent keeps a shared id can vary. The ips list only tracks ids
		// already seen; the trimmed map is what the method returns.
		List<String> ips = new ArrayList<String>();
		for (Map.Entry<String, List<String>> entry : idsByParent.entrySet()) {

			List<String> l = entry.getValue();
			for (int i = 0; i < l.size(); i++) {
				if (ips.contains(l.get(i)))
					l.remove(i--);
				else
					ips.add(l.get(i));
			}

		}

		return idsByParent;
	}

	/**
	 * Public so that a filter given this view can read the tree selection.
	 */
	public JTree getTree() {
		return jtCategory;
	}

	public JCheckBox getAllCategories() {
		return jCheckBoxCategories;
	}

	public List<String> getFieldsToReport() {
		return listToReport;
	}

	// Variables declaration - do not modify
	private JButton jButtonPreview;
	private JButton jButtonSave;
	private JCheckBox jCheckBoxCategories;
	private JComboBox<ReportAbstractFilter> jComboBoxNamesReport;
	private JLabel jLabel1;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JPanel jPanelCustomReport;
	private JScrollPane jScrollPane1;
	private JSplitPane jSplitPane1;
	private JButton jbAddFull;
	private JButton jbRemove;
	private JButton jbadd;
	private JButton jbnRemoveFull;
	private ParksJTreeSplit jtCategory;
	private JScrollPane scrollPane;
	/**
	 * Raw JList; updatePanel later installs DefaultListModel<String> instances.
	 */
	private JList jListFields;
	private JScrollPane scrollPane_1;
	private JList jListIncluded;
	private JRadioButton JradioButtonP;
	private JRadioButton jRadioButtonL;
	private JLabel lblOrientation;
	// End of variables declaration

	public String getPageOrientation() {
		// Used to pass the chosen page orientation on as the string "landscape" or "portrait".
		return jRadioButtonL.isSelected()?"landscape":"portrait";
	}
}
