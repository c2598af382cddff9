/*
 * A Swing panel for choosing the ONUs that one Template configuration is sent to, in three linked
 * steps. Selecting categories fills the OLT/PON tree, and selecting nodes there loads ONUs from
 * the remote GPON services into a list of checkboxes. Both tree listeners do their loading on a
 * new thread behind a progress window. Ticked ONUs collect in onusToApplyConf. executeTask turns
 * them into one parameter object each, opens the configuration view, and sends them after
 * credentials are entered. The trees only exist after init(), so init() must run before any tree,
 * filter or select-all action.
 */
package br.com.belsavo.templateconfigonu.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.CheckBoxListCellRenderer;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONPon;
import br.com.belsavo.service.neconfiguration.templateconfigonu.ParametersTemplateConfigOnuService;
import br.com.belsavo.service.neconfiguration.templateconfigonu.TemplateConfigOnuService;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Configuration;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.topo.vo.ParksTreeNode;
import br.com.belsavo.view.tree.ParksJTreeSplit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Holds the category tree, the OLT/PON tree, the ONU list, the configuration chooser and the
 * filter controls. It keeps several collections of ObjectTaskSelectedTree entries that the tree
 * listeners, the list events and the filters all read and change.
 */
public class TaskSelectOnuPanel extends JPanel {

	private static final long serialVersionUID = -3422010434280510898L;
	private final static Logger log = Logger.getLogger(TaskSelectOnuPanel.class);

	/**
	 * OLT/PON tree in the middle column. It and treeCategories stay null until the first init()
	 * call creates them.
	 */
	private ParksJTreeSplit treeNE;
	private ParksJTreeSplit treeCategories;
	private JTextField filter;
	private JScrollPane scrollPaneOLTs;
	private JScrollPane scrollPaneCategories;

	/**
	 * Its elements are JCheckBox objects drawn by CheckBoxListCellRenderer. A click does not reach
	 * a rendered checkbox, so ticking is done by hand in listONUsEvent and selectONUinList.
	 */
	private JList listONUs;
	private JCheckBox checkBoxSelectAllONUs;
	private JCheckBox checkBoxSelectAllOLTs;
	private JCheckBox checkBoxSelectAllCategories;

	private JRadioButton rdbtnByOlt;

	private JRadioButton rdbtnByOnu;

	private JRadioButton rdbtnByProfile;

	private JRadioButton rdbtnByCategory;

	/**
	 * Configuration chooser shown across the top row. Its selected configuration goes into the
	 * confirm message, each parameter object and the credential view.
	 */
	private final TaskSelectConfPanel selectConf;

	/**
	 * Maps a list label of the form "<idOnu> <serial>" to its entry. addOnusToList writes it and
	 * selectONUinList reads it. Nothing here clears it, and a second ONU with the same label
	 * replaces the first one.
	 */
	private final Map<String, ObjectTaskSelectedTree> onusByName = new HashMap<>();
	/**
	 * Entries currently shown in the ONU list. showAllONUsInSelection rebuilds it and filterONUs
	 * narrows it in place.
	 */
	private final Set<ObjectTaskSelectedTree> onusInList = new HashSet<>();
	/**
	 * Every entry loaded for the current OLT/PON selection. filterONUs does not reduce it.
	 */
	private final Set<ObjectTaskSelectedTree> allOnusInSelection = new HashSet<>();
	/**
	 * Ticked entries in the order they were ticked. This is exactly what executeTask sends.
	 */
	private final List<ObjectTaskSelectedTree> onusToApplyConf = new ArrayList<>();

	/**
	 * Scratch list that the select-all checkboxes fill before passing it to setSelectionPaths as
	 * one array.
	 */
	private final List<TreePath> pathToSelect = new ArrayList<>();
	private final TaskSendConfigurationView parent;
	private final String i18nSelectAll = I18N.getInstance().getMessage("generic.selectall");
	private final String i18nCategory = I18N.getInstance().getMessage("userconf.category");
	private ParksJButton btnShowAll;
	/**
	 * Remote service proxies taken from the RMI factory when the panel is constructed.
	 */
	private TemplateConfigOnuService templateConfigOnuService = RMIServiceFactory.getInstance()
			.getObject(TemplateConfigOnuService.class);
	private GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
	private GPONPonService ponSvc = RMIServiceFactory.getInstance().getObject(GPONPonService.class);

	/**
	 * Builds the layout right away, but leaves the trees for init(). The select-all box for OLTs
	 * is built and then hidden.
	 */
	public TaskSelectOnuPanel(final TaskSendConfigurationView parent) {
		this.parent = parent;
		this.selectConf = new TaskSelectConfPanel(parent);
		initComponents();
		checkBoxSelectAllOLTs.setVisible(false);
	}
	
	

	/**
	 * Safe to call more than once. Only the first call creates the two trees and their listeners.
	 * Later calls untick the shown ONUs, and every call reloads the ONU list from whatever is
	 * selected in the OLT tree.
	 */
	public void init() throws Exception {
		// Either tree missing counts as the first call. The tree objects and listeners are created
		// once so that listeners are never registered twice.
		if (treeCategories == null || treeNE == null) {
			treeCategories = new ParksJTreeSplit(true, false, i18nCategory);
			scrollPaneCategories.setViewportView(treeCategories);
			treeNE = new ParksJTreeSplit(false, true, "");
			scrollPaneOLTs.setViewportView(treeNE);
			// Listen for selection changes in both trees
			TreeSelectionModel treeCatSelectionModel = treeCategories.getSelectionModel();
			// Several categories can be selected at once, and the OLT tree then shows the OLTs of
			// all of them.
			treeCatSelectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			treeCatSelectionModel.addTreeSelectionListener(new TreeCategoriesSelectionListener());
			TreeSelectionModel selectionModel = treeNE.getSelectionModel();
		
			selectionModel.addTreeSelectionListener(new TreeNESelectionListener());
			// By-category is the filter mode a new panel starts in.
			rdbtnByCategory.setSelected(true);
		} else if (onusInList.size() > 0) {
			// On a reopen, the select-all box is unticked before the checkboxes are cleared.
			// Otherwise the next redraw would tick every ONU again.
			checkBoxSelectAllONUs.setSelected(false);
			clearListSelection();
		}

		onusInList.clear();
		allOnusInSelection.clear();
		// With nothing selected in the OLT tree, this leaves both sets empty.
		showAllONUsInSelection();
	}

	/**
	 * Loads the ONUs of one OLT and adds an entry per ONU to onusInList and allOnusInSelection. An
	 * empty selectedPon means every PON the OLT reports. Otherwise selectedPon is "slot.port" and
	 * only that PON is queried. Each entry gets the OLT address, its PON name, the ONU full index,
	 * the ONU's own address and its serial.
	 */
	private void getONUs(String ip, String selectedPon) throws Exception {
		Set<GPONOnu> onus = new HashSet<>();
		Map<String, List<ObjectTaskSelectedTree>> onusInPon = new HashMap<>();
		// For an OLT node there is no PON part, so all PONs are fetched, with one remote call per
		// PON.
		if (selectedPon.isEmpty()) {
			for (GPONPon pon : ponSvc.getAll(ip)) {
				// PON names are "slot.port", for example "1.3" for slot 1 port 3. The ONU loop
				// below builds the same key and uses it to find its bucket.
				String ponName = pon.getSlot() + "." + pon.getPort();
				onusInPon.put(ponName, new ArrayList<ObjectTaskSelectedTree>());
				onus.addAll(onuSvc.getAll(ip, pon.getSlot(), pon.getPort()));
				// The bucket was just created and is still empty, so this adds nothing yet. The
				// ONUs are added in the loop below.
				onusInList.addAll(onusInPon.get(ponName));
			}

		} else if (onusInPon.get(selectedPon) == null) {
			// The ONUs returned must share this PON's "slot.port" text. The loop looks up
			// onusInPon.get(ponName), which only finds this bucket when the two strings match.
			onusInPon.put(selectedPon, new ArrayList<ObjectTaskSelectedTree>());
			// "1.3" splits into slot 1 and port 3. The dot is escaped because split takes a
			// regular expression.
			String[] ponSlotPort = selectedPon.split("\\.");
			onus.addAll(onuSvc.getAll(ip, Integer.parseInt(ponSlotPort[0]), Integer.parseInt(ponSlotPort[1])));
		} else {
			onusInList.addAll(onusInPon.get(selectedPon));
		}
		// A remote address lookup runs for every ONU, so large PONs take one extra call per ONU.
		for (GPONOnu onu : onus) {
			String ponName = onu.getSlot() + "." + onu.getPort();
			ObjectTaskSelectedTree listObject = new ObjectTaskSelectedTree();
			listObject.setIp(ip);
			listObject.setPon(ponName);
			listObject.setIdOnu(onu.getFullIndex());
			// the ONU's address as its own Template configuration takes it (0.0.0.0 is none)
			listObject.setIpOnu(onuSvc.getOnuIpAddress(ip, onu.getSlot(), onu.getPort(), onu.getId()));
			listObject.setSerialOnu(onu.getSerial());
			// Keeps the per-PON bucket in step with the flat set.
			onusInPon.get(ponName).add(listObject);
			onusInList.add(listObject);
		}
		// Called once per selected tree node, so allOnusInSelection collects the ONUs of every
		// node that is loaded.
		allOnusInSelection.addAll(onusInList);
	}

	/**
	 * Each call clears the ticked ONUs before loading. With several nodes selected, only ticks
	 * made after the last node loads survive, although onusInList keeps growing across the nodes.
	 */
	private void addToSelection(String ipAddress, String pon) throws Exception {
		// A reload would otherwise leave entries ticked that may no longer be shown.
		onusToApplyConf.clear();
		changeSelectAllOnusCBText(ipAddress, pon);
		getONUs(ipAddress, pon);
		addOnusToList();
	}

	/**
	 * With an OLT address and PON "1.3", the label reads "<select all> <from> OLT <address> - PON
	 * 1.3". Empty arguments drop their part, leaving just the select-all text.
	 */
	private void changeSelectAllOnusCBText(String ipAddress, String pon) {
		String text = "";
		// The " ONU's" suffix set in initComponents is not restored here, so after any load the
		// label describes the OLT/PON instead.
		if (!ipAddress.isEmpty()) {
			text = " " + I18N.getInstance().getMessage("generic.from") + " OLT " + ipAddress;
		}
		if (!pon.isEmpty()) {
			text += " - PON " + pon;
		}
		checkBoxSelectAllONUs.setText(i18nSelectAll + text);
	}

	/**
	 * Redraws the ONU list from onusInList, sorted by ONU index. Every checkbox gets the state of
	 * the select-all box, and onusToApplyConf is updated to match. Any earlier per-item ticks are
	 * therefore lost on each redraw.
	 */
	private void addOnusToList() {
		// Emptied first so that an empty onusInList still leaves an empty list, because the array
		// is only set further down when it has entries.
		listONUs.setListData(new JCheckBox[0]);
		listONUs.setBackground(Color.WHITE);

		List<ObjectTaskSelectedTree> onus = new ArrayList<>();
		onus.addAll(onusInList);
		// Sorts numerically so that ONU "1.2.5" comes before "1.10.2", where a plain string
		// comparison would put "1.10" first. Each idOnu needs at least three dot-separated integer
		// parts, or parseInt or the array index throws.
		Collections.sort(onus, new Comparator<ObjectTaskSelectedTree>() {
			@Override
			public int compare(ObjectTaskSelectedTree cat1, ObjectTaskSelectedTree cat2) {
				// Dots are escaped because split takes a regular expression.
				String[] id1 = cat1.getIdOnu().split("\\.");
				String[] id2 = cat2.getIdOnu().split("\\.");
				// Compare slot, port and ONU index numerically, one part at a time
				for (int i = 0; i < 3; i++) {
					int result = Integer.compare(Integer.parseInt(id1[i]), Integer.parseInt(id2[i]));
					if (result != 0) {
						return result;
					}
				}
				return 0;
			}
		});
		// Same size as the sorted copy, since both come from onusInList.
		JCheckBox[] cbArray = new JCheckBox[onusInList.size()];
		Object[] it = onus.toArray();
		for (int index = 0; index < cbArray.length; index++) {
			ObjectTaskSelectedTree onu = (ObjectTaskSelectedTree) it[index];
			// This label is both the visible text and the key that selectONUinList uses to find
			// the entry again.
			String text = onu.getIdOnu() + " " + onu.getSerialOnu();
			JCheckBox checkbox = new JCheckBox(text);
			JCheckBox cbCache = new JCheckBox(text);
			checkbox.setName(text);
			// Registered for every shown ONU, so a later click can map the checkbox back to its
			// entry.
			onusByName.put(text, onu);
			String tooltip = "OLT: " + onu.getIp() + " " + " PON: " + onu.getPon();
			checkbox.setToolTipText(tooltip);
			// Select-all ticked means every shown ONU is ticked and queued once; the contains
			// check avoids duplicates. Unticked means every shown ONU is unticked and taken out of
			// the queue.
			if (checkBoxSelectAllONUs.isSelected()) {
				if (!onusToApplyConf.contains(onu)) {
					onusToApplyConf.add(onu);
				}
				checkbox.setSelected(true);
				cbCache.setSelected(true);
			} else {
				if (onusToApplyConf.contains(onu)) {
					onusToApplyConf.remove(onu);
				}
				checkbox.setSelected(false);
				cbCache.setSelected(false);
			}
			cbArray[index] = checkbox;
		}
		// With no ONUs the list stays empty and keeps its enabled state unchanged.
		if (cbArray.length > 0) {
			listONUs.setEnabled(true);
			listONUs.setListData(cbArray);
		}
	}

	/**
	 * GridBag layout with four rows: the configuration chooser, the filter bar, the three
	 * selection columns (categories, OLTs, ONUs), and the Execute/Close buttons.
	 */
	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 204, 223, 311, 0 };
		gridBagLayout.rowHeights = new int[] { 68, 102, 79, 0, 0 };
		// Only the category and OLT columns take extra width. The ONU column keeps its preferred
		// 311 pixels.
		gridBagLayout.columnWeights = new double[] { 1.0, 1.0, 0.0, Double.MIN_VALUE };
		// Only the row holding the three selection columns grows vertically when the window is
		// resized.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// OLT column, in the middle cell of the third row. It has its select-all box on top and
		// the tree scroll pane below.
		JPanel panelOLTs = new JPanel();
		panelOLTs.setBorder(null);
		GridBagConstraints gbcPanelOLTs = new GridBagConstraints();
		gbcPanelOLTs.fill = GridBagConstraints.BOTH;
		gbcPanelOLTs.insets = new Insets(0, 5, 5, 5);
		gbcPanelOLTs.anchor = GridBagConstraints.NORTHWEST;
		gbcPanelOLTs.gridx = 1;
		gbcPanelOLTs.gridy = 2;
		add(panelOLTs, gbcPanelOLTs);
		panelOLTs.setLayout(new BorderLayout(0, 0));

		JPanel panelSelectAllOLTs = new JPanel();
		panelSelectAllOLTs.setPreferredSize(new Dimension(10, 24));
		panelOLTs.add(panelSelectAllOLTs, BorderLayout.NORTH);
		GridBagLayout gblPanelSelectAllOLTs = new GridBagLayout();
		gblPanelSelectAllOLTs.columnWidths = new int[] { 66, 0 };
		gblPanelSelectAllOLTs.rowHeights = new int[] { 20, 0 };
		gblPanelSelectAllOLTs.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gblPanelSelectAllOLTs.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panelSelectAllOLTs.setLayout(gblPanelSelectAllOLTs);

		checkBoxSelectAllOLTs = new JCheckBox(i18nSelectAll);
		checkBoxSelectAllOLTs.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				selectAllOLTs();
			}
		});
		GridBagConstraints gbcCheckBoxSelectAllOLTs = new GridBagConstraints();
		gbcCheckBoxSelectAllOLTs.gridx = 0;
		gbcCheckBoxSelectAllOLTs.gridy = 0;
		panelSelectAllOLTs.add(checkBoxSelectAllOLTs, gbcCheckBoxSelectAllOLTs);

		// The tree goes into this scroll pane when init() runs.
		scrollPaneOLTs = new JScrollPane();
		panelOLTs.add(scrollPaneOLTs);

		// Filter bar spanning all three columns in the second row, under a separator.
		JPanel panel = new JPanel();
		GridBagConstraints gbcPanel = new GridBagConstraints();
		gbcPanel.gridwidth = 3;
		gbcPanel.insets = new Insets(0, 0, 5, 0);
		gbcPanel.fill = GridBagConstraints.BOTH;
		gbcPanel.gridx = 0;
		gbcPanel.gridy = 1;
		add(panel, gbcPanel);
		GridBagLayout gblPanel = new GridBagLayout();
		gblPanel.columnWidths = new int[] { 45, 166, 409, 0 };
		gblPanel.rowHeights = new int[] { 19, 0, 15, 0 };
		gblPanel.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gblPanel.rowWeights = new double[] { 1.0, 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gblPanel);

		JSeparator separator = new JSeparator();
		GridBagConstraints gbcSeparator = new GridBagConstraints();
		gbcSeparator.fill = GridBagConstraints.BOTH;
		gbcSeparator.gridwidth = 3;
		gbcSeparator.insets = new Insets(0, 0, 5, 5);
		gbcSeparator.gridx = 0;
		gbcSeparator.gridy = 1;
		panel.add(separator, gbcSeparator);

		JPanel panelFilter = new JPanel();
		GridBagConstraints gbcPanelFilter = new GridBagConstraints();
		gbcPanelFilter.gridwidth = 3;
		gbcPanelFilter.insets = new Insets(0, 27, 0, 5);
		gbcPanelFilter.fill = GridBagConstraints.BOTH;
		gbcPanelFilter.gridx = 0;
		gbcPanelFilter.gridy = 2;
		panel.add(panelFilter, gbcPanelFilter);
		GridBagLayout gblPanelFilter = new GridBagLayout();
		gblPanelFilter.columnWidths = new int[] { 36, 31, 137, 0, 0, 0 };
		gblPanelFilter.rowHeights = new int[] { 22, 0, 0 };
		gblPanelFilter.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gblPanelFilter.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		panelFilter.setLayout(gblPanelFilter);

		JLabel lblFilter = new ParksJLabel(I18N.getInstance().getMessage("filter") + ":");
		GridBagConstraints gbcLblFilter = new GridBagConstraints();
		gbcLblFilter.anchor = GridBagConstraints.EAST;
		gbcLblFilter.fill = GridBagConstraints.VERTICAL;
		gbcLblFilter.insets = new Insets(0, 0, 5, 7);
		gbcLblFilter.gridx = 0;
		gbcLblFilter.gridy = 0;
		panelFilter.add(lblFilter, gbcLblFilter);

		filter = new JTextField();
		GridBagConstraints gbcFilter = new GridBagConstraints();
		gbcFilter.insets = new Insets(0, 0, 5, 5);
		gbcFilter.gridwidth = 2;
		gbcFilter.fill = GridBagConstraints.BOTH;
		gbcFilter.gridx = 1;
		gbcFilter.gridy = 0;
		panelFilter.add(filter, gbcFilter);
		filter.setColumns(10);

		JButton btnApplyFilter = new ParksJButton(I18N.getInstance().getMessage("apply"));
		btnApplyFilter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				applyFilter();
			}
		});
		GridBagConstraints gbcBtnFilter = new GridBagConstraints();
		gbcBtnFilter.fill = GridBagConstraints.VERTICAL;
		gbcBtnFilter.insets = new Insets(0, 0, 5, 5);
		gbcBtnFilter.gridx = 3;
		gbcBtnFilter.gridy = 0;
		panelFilter.add(btnApplyFilter, gbcBtnFilter);

		// Show-all reloads the full view for the current filter mode. A failure is reported in an
		// error dialog.
		btnShowAll = new ParksJButton(I18N.getInstance().getMessage("masstaks.showall"));
		btnShowAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				try {
					showAll();
				} catch (Exception e1) {
					JOptionPaneParks.showMessageError(e1.getMessage(), e1);
				}
			}
		});
		GridBagConstraints gbcBtnShowAll = new GridBagConstraints();
		gbcBtnShowAll.insets = new Insets(0, 0, 5, 0);
		gbcBtnShowAll.fill = GridBagConstraints.VERTICAL;
		gbcBtnShowAll.gridx = 4;
		gbcBtnShowAll.gridy = 0;
		panelFilter.add(btnShowAll, gbcBtnShowAll);

		// The radio buttons choose what both Apply and Show-all act on.
		JPanel panelFilterBy = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panelFilterBy.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setVgap(0);
		flowLayout.setHgap(0);
		GridBagConstraints gbcPanelFilterBy = new GridBagConstraints();
		gbcPanelFilterBy.anchor = GridBagConstraints.WEST;
		gbcPanelFilterBy.gridwidth = 2;
		gbcPanelFilterBy.insets = new Insets(0, 0, 0, 5);
		gbcPanelFilterBy.gridx = 1;
		gbcPanelFilterBy.gridy = 1;
		panelFilter.add(panelFilterBy, gbcPanelFilterBy);
		// The group keeps exactly one of the three filter modes selected at a time.
		ButtonGroup buttonGroup = new ButtonGroup();

		rdbtnByCategory = new JRadioButton(I18N.getInstance().getMessage("masstaks.filter.bycategory"));
		buttonGroup.add(rdbtnByCategory);
		panelFilterBy.add(rdbtnByCategory);

		rdbtnByOlt = new JRadioButton(I18N.getInstance().getMessage("masstaks.filter.byolt"));
		buttonGroup.add(rdbtnByOlt);
		rdbtnByOlt.setHorizontalAlignment(SwingConstants.CENTER);
		panelFilterBy.add(rdbtnByOlt);

		rdbtnByOnu = new JRadioButton(I18N.getInstance().getMessage("masstaks.filter.byonu"));
		buttonGroup.add(rdbtnByOnu);
		rdbtnByOnu.setHorizontalAlignment(SwingConstants.CENTER);
		panelFilterBy.add(rdbtnByOnu);

		// Panel ONUs
		JPanel panelONUs = new JPanel();
		panelONUs.setBorder(null);
		GridBagConstraints gbcPanelONUs = new GridBagConstraints();
		gbcPanelONUs.anchor = GridBagConstraints.NORTHEAST;
		gbcPanelONUs.insets = new Insets(0, 2, 5, 0);
		gbcPanelONUs.fill = GridBagConstraints.BOTH;
		gbcPanelONUs.gridx = 2;
		gbcPanelONUs.gridy = 2;
		add(panelONUs, gbcPanelONUs);
		panelONUs.setLayout(new BorderLayout(0, 0));

		// Select-all box above the ONU list. Toggling it re-renders the list with every item in
		// the new state.
		JPanel panelSelectAllONUs = new JPanel();
		panelONUs.add(panelSelectAllONUs, BorderLayout.NORTH);
		GridBagLayout gblPanelSelectAllONUs = new GridBagLayout();
		gblPanelSelectAllONUs.columnWidths = new int[] { 46, 0 };
		gblPanelSelectAllONUs.rowHeights = new int[] { 20, 0 };
		gblPanelSelectAllONUs.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gblPanelSelectAllONUs.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panelSelectAllONUs.setLayout(gblPanelSelectAllONUs);

		checkBoxSelectAllONUs = new JCheckBox(i18nSelectAll + " ONU's");
		checkBoxSelectAllONUs.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				selectAllONUs();
			}
		});
		GridBagConstraints gbcCheckBoxSelectAllONUs = new GridBagConstraints();
		gbcCheckBoxSelectAllONUs.anchor = GridBagConstraints.EAST;
		gbcCheckBoxSelectAllONUs.gridx = 0;
		gbcCheckBoxSelectAllONUs.gridy = 0;
		panelSelectAllONUs.add(checkBoxSelectAllONUs, gbcCheckBoxSelectAllONUs);

		JScrollPane scrollPaneONUs = new JScrollPane();
		panelONUs.add(scrollPaneONUs);

		// Both the mouse and the key listener go through listONUsEvent, so clicks and the space
		// bar toggle an item in the same way.
		listONUs = new JList();
		listONUs.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent evt) {
				listONUsEvent(evt);
			}
		});
		listONUs.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent evt) {
				listONUsEvent(evt);
			}
		});
		// Single selection is required by the space-bar path, which toggles getSelectedIndex().
		listONUs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The list model holds JCheckBox objects, and this renderer draws them.
		listONUs.setCellRenderer(new CheckBoxListCellRenderer());
		scrollPaneONUs.setViewportView(listONUs);

		// Top row that holds the configuration chooser across all columns.
		JPanel panelConfiguration = new JPanel();
		GridBagConstraints gbcPanelConfiguration = new GridBagConstraints();
		gbcPanelConfiguration.insets = new Insets(0, 0, 5, 0);
		gbcPanelConfiguration.gridwidth = 3;
		gbcPanelConfiguration.fill = GridBagConstraints.BOTH;
		gbcPanelConfiguration.gridx = 0;
		gbcPanelConfiguration.gridy = 0;
		add(panelConfiguration, gbcPanelConfiguration);
		GridBagLayout gblPanelConfiguration = new GridBagLayout();
		gblPanelConfiguration.columnWidths = new int[] { 0, 0 };
		gblPanelConfiguration.rowHeights = new int[] { 0, 0 };
		gblPanelConfiguration.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gblPanelConfiguration.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panelConfiguration.setLayout(gblPanelConfiguration);

		GridBagConstraints gbcPanel1 = new GridBagConstraints();
		gbcPanel1.fill = GridBagConstraints.BOTH;
		gbcPanel1.gridx = 0;
		gbcPanel1.gridy = 0;
		// The chooser is created in the constructor before initComponents runs, so it already
		// exists here.
		panelConfiguration.add(selectConf, gbcPanel1);

		JPanel panelButtons = new JPanel();
		FlowLayout flowLayout1 = (FlowLayout) panelButtons.getLayout();
		flowLayout1.setHgap(3);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		GridBagConstraints gbcPanelButtons = new GridBagConstraints();
		gbcPanelButtons.gridwidth = 3;
		gbcPanelButtons.fill = GridBagConstraints.HORIZONTAL;
		gbcPanelButtons.gridx = 0;
		gbcPanelButtons.gridy = 3;
		add(panelButtons, gbcPanelButtons);

		// Execute shows any exception thrown while preparing the send in an error dialog, instead
		// of letting it escape the event thread.
		JButton btnApply = new ParksJButton();
		btnApply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				try {
					executeTask();
				} catch (Exception e1) {
					JOptionPaneParks.showMessageError(e1.getMessage(), e1);
				}
			}
		});
		btnApply.setText(I18N.getInstance().getMessage("op_fu_execute"));
		panelButtons.add(btnApply);

		// Close disposes the parent window that owns this panel.
		JButton btnCancel = new ParksJButton();
		btnCancel.setText(I18N.getInstance().getMessage("close"));
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				parent.dispose();
			}
		});
		panelButtons.add(btnCancel);

		// Panel Categories
		JPanel panelCategories = new JPanel();
		// Category column in the left cell of the third row.
		GridBagConstraints gbcPanelCategories = new GridBagConstraints();
		gbcPanelCategories.insets = new Insets(0, 0, 5, 5);
		gbcPanelCategories.fill = GridBagConstraints.BOTH;
		gbcPanelCategories.gridx = 0;
		gbcPanelCategories.gridy = 2;
		add(panelCategories, gbcPanelCategories);
		panelCategories.setLayout(new BorderLayout(0, 0));

		scrollPaneCategories = new JScrollPane();
		panelCategories.add(scrollPaneCategories, BorderLayout.CENTER);

		JPanel panelSelectAllCategories = new JPanel();
		panelCategories.add(panelSelectAllCategories, BorderLayout.NORTH);
		GridBagLayout gblPanelSelectAllCategories = new GridBagLayout();
		gblPanelSelectAllCategories.columnWidths = new int[] { 66, 0 };
		gblPanelSelectAllCategories.rowHeights = new int[] { 20, 0 };
		gblPanelSelectAllCategories.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gblPanelSelectAllCategories.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panelSelectAllCategories.setLayout(gblPanelSelectAllCategories);

		checkBoxSelectAllCategories = new JCheckBox(i18nSelectAll);
		checkBoxSelectAllCategories.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				selectAllCategories();
			}
		});
		GridBagConstraints gbcCheckBoxSelectAllCategories = new GridBagConstraints();
		gbcCheckBoxSelectAllCategories.gridx = 0;
		gbcCheckBoxSelectAllCategories.gridy = 0;
		panelSelectAllCategories.add(checkBoxSelectAllCategories, gbcCheckBoxSelectAllCategories);
	}

	/**
	 * Reloads the full contents for the active filter mode. By category reloads the category tree,
	 * by OLT rebuilds the OLT tree from the selected categories, and by ONU reloads the ONUs of
	 * the selected OLT nodes.
	 */
	protected void showAll() throws Exception {
		if (rdbtnByCategory.isSelected()) {
			treeCategories.populateTreeWithCategories(false, true, i18nCategory);
		} else if (rdbtnByOlt.isSelected()) {
			showAllOLTsInSelection();
		} else if (rdbtnByOnu.isSelected() || rdbtnByProfile.isSelected()) {
			showAllONUsInSelection();
		}
	}

	/**
	 * Filters with the text box according to the active mode. Any failure is logged and shown as a
	 * load error.
	 */
	protected void applyFilter() {
		try {
			if (rdbtnByCategory.isSelected()) {
				filterCategoties();
			} else if (rdbtnByOlt.isSelected()) {
				filterOLTs(filter.getText());
			} else if (rdbtnByOnu.isSelected()) {
				filterONUs(filter.getText());
			}
		} catch (Exception ex) {
			log.error("Error: ", ex);
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("generic.error.loaddata"), ex);
		}
	}

	/**
	 * Reloads the category tree, passing the filter text where showAll passes the category label.
	 */
	private void filterCategoties() throws Exception {
		treeCategories.populateTreeWithCategories(false, true, filter.getText());
	}

	/**
	 * Keeps only the OLTs whose address contains match (case-sensitive) or whose alias contains it
	 * ignoring case. Nodes without a valid address, such as the root or PONs under a kept OLT, are
	 * not tested.
	 */
	@SuppressWarnings("unchecked")
	private void filterOLTs(final String match) throws Exception {
		// The full tree is rebuilt first so that one filter does not narrow the result of an
		// earlier one. filterByProfileName selects by-OLT beforehand so that this call takes the
		// OLT branch.
		showAll();
		// Pre-order traversal visits each node before its children.
		Enumeration<DefaultMutableTreeNode> num = (Enumeration) ((DefaultMutableTreeNode) treeNE.getModel().getRoot())
				.preorderEnumeration();
		List<DefaultMutableTreeNode> toRemoveNodes = new ArrayList<>();

		// Nodes are only collected here, because removing them while the enumeration is still
		// running would disturb it.
		while (num.hasMoreElements()) {
			DefaultMutableTreeNode node = num.nextElement();
			if (node.getUserObject() instanceof ParksTreeNode) {
				ParksTreeNode ptNode = (ParksTreeNode) node.getUserObject();
				String ipaddress = ptNode.getId();
				// Only nodes whose id is a valid address count as OLTs.
				if (InterfaceUtils.isValidIP(ipaddress)) {
					if (!(ipaddress.contains(match)
							|| ptNode.getAlias().toUpperCase().contains(match.toUpperCase()))) {
						toRemoveNodes.add(node);
					}
				}
			}
		}
		// Removing an OLT node takes its whole PON subtree with it.
		for (DefaultMutableTreeNode node : toRemoveNodes) {
			((DefaultMutableTreeNode) node.getParent()).remove(node);
		}
		// Redraws the tree because the nodes were removed directly, without going through the
		// model.
		treeNE.updateUI();
	}

	/**
	 * Narrows onusInList to entries whose serial or index contains the text ignoring case, or
	 * whose ONU address contains it, then redraws. The removed entries come back only when
	 * Show-all reloads them, so each filter works on the result of the previous one.
	 */
	private void filterONUs(String match) {
		// The loop runs over a copy so that removing from the set does not break the iteration.
		List<ObjectTaskSelectedTree> copy = new ArrayList<>();
		copy.addAll(onusInList);
		match = match.toUpperCase();
		// Empty text keeps every entry but still redraws the list.
		boolean existMath = match != null && !match.isEmpty();
		if (existMath) {
			for (ObjectTaskSelectedTree obj : copy) {
				// An entry is removed only when none of the three fields matches. For example, the
				// text "1.3" keeps ONU 1.3.7 through its index.
				if (!obj.getSerialOnu().toUpperCase().contains(match) && !obj.getIpOnu().contains(match)
						&& !obj.getIdOnu().toUpperCase().contains(match)) {
					onusInList.remove(obj);
				}
			}
		}
		addOnusToList();
	}

	/**
	 * Synchronized on the panel, like showAllONUsInSelection, so a toggle waits while a background
	 * load is rebuilding the list.
	 */
	protected synchronized void listONUsEvent(final InputEvent evt) {
		// -1 means no toggle, which covers other mouse buttons and other keys.
		int index = -1;
		if (evt instanceof MouseEvent) { // Mouse was clicked
			if (((MouseEvent) evt).getButton() == MouseEvent.BUTTON1) {
				// locationToIndex returns the nearest cell, so a click below the last row toggles
				// the last item. It returns -1 only for an empty list.
				index = listONUs.locationToIndex(((MouseEvent) evt).getPoint());
			}
		} else if (evt instanceof KeyEvent) { // Spacebar was pressed
			if (((KeyEvent) evt).getKeyCode() == KeyEvent.VK_SPACE) {
				// Space toggles the highlighted row; getSelectedIndex gives -1 when nothing is
				// highlighted.
				index = listONUs.getSelectedIndex();
			}
		}
		if (index != -1) {
			selectONUinList(index);
		}
	}

	/**
	 * Asks the user to confirm that the chosen configuration fits the ticked ONUs, then opens the
	 * configuration view. The actual send happens later, in the callback given to that view.
	 */
	protected void executeTask() throws Exception {
		// With nothing ticked, the user is told to select an ONU and nothing else happens.
		if (!onusToApplyConf.isEmpty()) {
			// The selected configuration is inserted into the warning message. Answering no ends
			// here.
			boolean isCompatibible = JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage(
					"template.config.is.compatibible.with.onus.selected",
					new Object[] { selectConf.getSelectedConfiguration() }),
					I18N.getInstance().getMessage("warning"));
			if (isCompatibible) {
				// The parameter list is built once. The callback later adds the same credentials
				// to each of these objects.
				List<ParametersTemplateConfigOnuService> listParam = toParametersTemplateConfigOnuService();
				TemplateConfigOnuView view = new TemplateConfigOnuView(listParam,
						selectConf.getSelectedConfiguration());
				// The view runs this callback when its send command fires. Every path returns
				// null, and errors are shown without closing the view.
				view.setCommandSendConfiguration(v -> {
					try {
						// Credentials are read from the dialog once it has been shown.
						CredentialView credential = builderCredentialView(view, true);
						Map<String, String> valuesCredential = credential.getValues();
						// Null values end the command without sending and leave the view open.
						if (valuesCredential != null) {
							for (ParametersTemplateConfigOnuService param : listParam) {
								// The client value must parse as an integer. Otherwise parseInt
								// throws and the catch below shows the error.
								param.setIdClientCommuntion(Integer.parseInt(valuesCredential.get("client")));
								param.setUser(valuesCredential.get("user"));
								param.setPassword(valuesCredential.get("password"));
							}
							// The view is closed only after the remote call returns normally.
							templateConfigOnuService.executeTaskSendConfiguration(listParam);
							view.dispose();
							// Switches the parent window to its tab 1 and refreshes it after a
							// successful send.
							parent.selecteTabAndUpdate(1);
						} else {
							return null;
						}
					} catch (Exception e) {
						JOptionPaneParks.showMessageError(e.getMessage(), e);
					}
					return null;
				});
				view.setVisible(true);
			}
		} else {
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("onu.select"));
		}
	}

	/**
	 * Creates the credential dialog for the selected configuration, owned by the configuration
	 * view, and shows it when visible is true.
	 */
	private CredentialView builderCredentialView(TemplateConfigOnuView view, boolean visible) {
		Configuration config = selectConf.getSelectedConfiguration();
		CredentialView credential = new CredentialView(view, true, config);
		// executeTask reads the values right after this call returns.
		credential.setVisible(visible);
		return credential;
	}

	/**
	 * Builds one parameter object per ticked ONU, in tick order. Each carries the OLT address, the
	 * ONU index, the ONU's address and the selected configuration.
	 */
	private List<ParametersTemplateConfigOnuService> toParametersTemplateConfigOnuService() {
		List<ParametersTemplateConfigOnuService> listParam = new ArrayList<>();

		for (ObjectTaskSelectedTree obj : onusToApplyConf) {
			ParametersTemplateConfigOnuService param = new ParametersTemplateConfigOnuService.Builder(obj.getIp(),
					obj.getIdOnu()).withIpOnu(obj.getIpOnu()).withConfiguration(selectConf.getSelectedConfiguration())
							.builder();
			listParam.add(param);
		}
		return listParam;
	}

	/**
	 * Toggles one checkbox and keeps onusToApplyConf in step with it. The entry is found through
	 * onusByName using the checkbox label.
	 */
	private void selectONUinList(final int index) {
		// The model holds the same JCheckBox objects that addOnusToList stored, so changing one
		// changes what is drawn.
		JCheckBox checkbox = (JCheckBox) listONUs.getModel().getElementAt(index);
		boolean isSelected = !checkbox.isSelected();
		checkbox.setSelected(isSelected);
		// Repaint is needed because the renderer only picks up the new checkbox state when the
		// list is drawn again.
		this.repaint();
		// Ticking adds the entry. Unticking removes it and also unticks select-all, because the
		// list is no longer entirely ticked.
		if (isSelected) {
			onusToApplyConf.add(onusByName.get(checkbox.getText()));
		} else {
			checkBoxSelectAllONUs.setSelected(false);
			onusToApplyConf.remove(onusByName.get(checkbox.getText()));
		}
	}

	/**
	 * Unticks every checkbox in the list. It changes only their state; onusToApplyConf and the
	 * select-all box are left as they are.
	 */
	protected void clearListSelection() {
		for (int i = 0; i < listONUs.getModel().getSize(); i++) {
			JCheckBox checkbox = (JCheckBox) listONUs.getModel().getElementAt(i);
			boolean isSelected = checkbox.isSelected();
			if (isSelected) {
				checkbox.setSelected(false);
			}

		}
	}

	/**
	 * Ticked selects every category node (and any node whose id is a valid address) in one call,
	 * which fires TreeCategoriesSelectionListener. Unticked clears the selection.
	 */
	protected void selectAllCategories() {
		if (checkBoxSelectAllCategories.isSelected()) {
			pathToSelect.clear();
			// pathToSelect is cleared first because it is shared with selectAllOLTs and collects
			// paths on each run.
			addPathToSelectionAndCollapseNodes(treeCategories, new TreePath(treeCategories.getModel().getRoot()), true);
			treeCategories.setSelectionPaths(getPathsToSelect());
		} else {
			// Clearing the selection reaches the category listener with a null lead path, which it
			// ignores.
			treeCategories.clearSelection();
		}
	}

	/**
	 * Redrawing the list applies the new state of the select-all box to every shown ONU.
	 */
	protected void selectAllONUs() {
		addOnusToList();
	}

	/**
	 * Ticked selects every OLT node in the OLT tree, which starts an ONU load through
	 * TreeNESelectionListener. Unticked clears that selection and empties the ONU list.
	 */
	protected void selectAllOLTs() {
		if (checkBoxSelectAllOLTs.isSelected()) {
			pathToSelect.clear();
			// false means only nodes whose id is a valid address are collected, and category nodes
			// are not.
			addPathToSelectionAndCollapseNodes(treeNE, new TreePath(treeNE.getModel().getRoot()), false);
			treeNE.setSelectionPaths(getPathsToSelect());
		} else {
			treeNE.clearSelection();
			// The list is emptied here directly, because the listener only handles non-null paths.
			removeAllOnusFromList();
		}
	}

	/**
	 * Walks the subtree under parent depth-first and records the paths to select in pathToSelect.
	 * These are nodes whose ParksTreeNode id is a valid address and, when selectCategory is true,
	 * Category nodes. Each recorded node is collapsed. Every node must be a
	 * DefaultMutableTreeNode.
	 */
	@SuppressWarnings("unchecked")
	private void addPathToSelectionAndCollapseNodes(JTree tree, TreePath parent, boolean selectCategory) {

		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			Enumeration<TreeNode> e = (Enumeration<TreeNode>) node.children();
			while (e.hasMoreElements()) {
				TreeNode child = e.nextElement();
				TreePath path = parent.pathByAddingChild(child);
				// Recursion reaches the children before the parent is handled below, so the
				// deepest nodes are recorded and collapsed first.
				addPathToSelectionAndCollapseNodes(tree, path, selectCategory);
			}
		}

		// Expansion or collapse must be done bottom-up
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) parent.getLastPathComponent();
		if (treeNode.getUserObject() instanceof ParksTreeNode) {
			ParksTreeNode ptNode = (ParksTreeNode) treeNode.getUserObject();
			// A valid-address id marks an OLT node, so PON nodes beneath it are passed over.
			if (InterfaceUtils.isValidIP(ptNode.getId())) {
				addPathToSelection(parent);
				tree.collapsePath(parent);
			}
		}
		// Category nodes are collected only for the category tree.
		if (selectCategory && (treeNode.getUserObject() instanceof Category)) {
			addPathToSelection(parent);
			tree.collapsePath(parent);
		}
	}

	private void addPathToSelection(TreePath path) {
		pathToSelect.add(path);
	}

	/**
	 * Copies pathToSelect into an array in the same order, for setSelectionPaths.
	 */
	private TreePath[] getPathsToSelect() {
		TreePath[] treePaths = new TreePath[pathToSelect.size()];
		for (int i = 0; i < pathToSelect.size(); i++) {
			treePaths[i] = pathToSelect.get(i);
		}
		return treePaths;
	}

	/**
	 * Reloads onusInList and allOnusInSelection from every node selected in the OLT tree. An id
	 * split on ":" gives the OLT address first. When it has three or more parts, the third part is
	 * the PON.
	 */
	private synchronized void showAllONUsInSelection() throws Exception {
		// Both sets are rebuilt from scratch on every call, and then each selected node adds its
		// ONUs. A load started by another selection, or a tick in the list, waits for this one.
		onusInList.clear();
		allOnusInSelection.clear();
		// An id with three parts such as "<address>:<x>:1.3" is a PON node. An id with only the
		// address loads every PON of that OLT.
		int sizeToPonNode = 3;
		// A null array (no selection) skips the loop and leaves the list as it was.
		TreePath selections[] = treeNE.getSelectionModel().getSelectionPaths();
		for (int i = 0; selections != null && i < selections.length; i++) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selections[i].getLastPathComponent();
			if (treeNode.getUserObject() instanceof ParksTreeNode) {
				// The colon is escaped because split takes a regular expression.
				String[] id = ((ParksTreeNode) treeNode.getUserObject()).getId().split("\\:");
				String ipAddress = id[0];
				String pon = "";
				if (id.length >= sizeToPonNode) {
					pon = id[2];
				}

				// Each node clears the ticks and redraws the list, so with several nodes the list
				// ends up showing the ONUs of all of them.
				addToSelection(ipAddress, pon);
			}
		}

	}

	/**
	 * Empties the ONU list and has the OLT tree show the OLTs of every selected Category node.
	 * With no categories selected, an empty list is passed.
	 */
	protected void showAllOLTsInSelection() {
		// The ONUs shown belonged to the old OLT tree, so they are cleared before that tree is
		// replaced.
		removeAllOnusFromList();
		TreePath selections[] = treeCategories.getSelectionModel().getSelectionPaths();
		List<Category> selectedsCategories = new ArrayList<>();
		for (int i = 0; selections != null && i < selections.length; i++) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selections[i].getLastPathComponent();
			// Selected nodes that are not Category objects, such as the root, are skipped.
			if (treeNode.getUserObject() instanceof Category) {
				selectedsCategories.add((Category) treeNode.getUserObject());
			}
		}
		treeNE.showOltsInSelectedCat(selectedsCategories);
	}

	private void removeAllOnusFromList() {
		listONUs.setListData(new JCheckBox[0]);
		listONUs.updateUI();
	}

	/**
	 * Reacts to a selection change in the OLT tree. A ParksTreeNode starts a background ONU load
	 * behind a progress window; any other node empties the ONU list.
	 */
	@SuppressWarnings("unchecked")
	class TreeNESelectionListener implements TreeSelectionListener {

		@Override
		public void valueChanged(final TreeSelectionEvent tse) {
			// A progress window is created for every event, including the ones that return early
			// below.
			final Progress progress = new Progress(null);
			TreePath tp = tse.getPath();
			// The event's path equal to the old lead path means the same node again, so nothing is
			// reloaded.
			if (tp != null && tp.equals(tse.getOldLeadSelectionPath())) {
				return;
			} else if (tp != null) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
				if (treeNode.getUserObject() instanceof ParksTreeNode) {
					try {
						// The Thread wrapper is only used as a Runnable; invokeLater runs the
						// progress on the event thread.
						SwingUtilities.invokeLater(new Thread(progress));

						// The remote calls run on this thread so the event thread stays free to
						// paint the progress window.
						Thread thread = new Thread(new Runnable() {

							@Override
							public void run() {

								try {
									showAllONUsInSelection();
								} catch (Exception e) {
									progress.dispose();
									log.error("Error: ", e);
									JOptionPaneParks.showMessageError(e.getMessage(), e);
								}
								// Runs after the catch as well, so on an error the progress window
								// is disposed twice.
								progress.dispose();
							}
						});
						thread.start();
					} catch (Exception ex) {
						progress.dispose();
						log.error("Error: ", ex);
						JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("generic.error.loaddata"), ex);
					}
				} else {
					// Selecting a node with another kind of user object leaves no ONUs to show.
					removeAllOnusFromList();
				}
			}
		}
	}

	/**
	 * Reacts to a selection change in the category tree. A Category node rebuilds the OLT tree on
	 * a background thread behind a progress window; any other node empties both the OLT tree and
	 * the ONU list.
	 */
	@SuppressWarnings("unchecked")
	class TreeCategoriesSelectionListener implements TreeSelectionListener {

		@Override
		public void valueChanged(final TreeSelectionEvent tse) {
			// As in the OLT listener, the progress window is created before the checks below.
			final Progress progress = new Progress(null);
			TreePath tp = tse.getPath();
			if (tp != null) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
				// Only Category nodes lead to a rebuild, and the rebuild itself reads the whole
				// current selection.
				if (treeNode.getUserObject() instanceof Category) {
					try {
						// invokeLater runs the progress on the event thread while the worker below
						// does the rebuild.
						SwingUtilities.invokeLater(new Thread(progress));

						// showAllOLTsInSelection throws no checked exception, so this worker has
						// no catch of its own.
						Thread thread = new Thread(new Runnable() {

							@Override
							public void run() {
								showAllOLTsInSelection();
								progress.dispose();
							}
						});
						thread.start();
					} catch (Exception ex) {
						progress.dispose();
						log.error("Error: ", ex);
						JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("generic.error.loaddata"), ex);
					}
				} else {
					((DefaultMutableTreeNode) treeNE.getModel().getRoot()).removeAllChildren();
					// Both the OLT tree and the ONU list are emptied, since neither has a category
					// left to come from.
					removeAllOnusFromList();
				}
			}
		}
	}

	/**
	 * Narrows the OLT tree to the OLT matching ipNE and then locks the panel into by-ONU
	 * filtering. By-OLT is selected first so that the showAll call inside filterOLTs rebuilds the
	 * OLT tree before filtering it.
	 */
	public void filterByProfileName(String ipNE) throws Exception {

		rdbtnByOlt.setSelected(true);
		this.filterOLTs(ipNE);
		// This also clears the filter text and leaves by-ONU selected.
		setEnableFilter(false);
		rdbtnByOnu.setSelected(true);
	}

	/**
	 * The full reload follows the active mode, after the filter text is emptied.
	 */
	public void clearFilter() throws Exception {
		filter.setText("");
		showAll();
	}

	/**
	 * false disables the category and OLT modes and forces by-ONU. true enables them again and
	 * returns to by-category. Either way the filter text is cleared.
	 */
	public void setEnableFilter(boolean b) {
		filter.setText("");
		rdbtnByCategory.setEnabled(b);
		rdbtnByOlt.setEnabled(b);
		// Switching mode here does not reload anything. Only the radio buttons change.
		if (!b) {
			rdbtnByOnu.setSelected(true);
		} else {
			rdbtnByCategory.setSelected(true);
		}
	}
}
