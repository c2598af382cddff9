/*
 * Lets the user pick GPON equipment for a mass task and then run it. Choosing categories in the
 * left tree fills the OLT tree. Choosing OLTs or PONs there loads their ONUs from remote services
 * into a checkbox list. Ticked ONUs go to the mass task service with the task chosen in the
 * embedded configuration panel. The shared sets onusInList, allOnusInSelection and onusToApplyConf
 * hold the current ONU state: every loader rebuilds them, and every filter prunes onusInList and
 * then redraws the list through addOnusToList. Remote loads run on background threads, each behind
 * a Progress dialog.
 */
package br.com.belsavo.masstask.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.CheckBoxListCellRenderer;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONBlacklistService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONBlacklist;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONPon;
import br.com.belsavo.service.neconfiguration.masstask.MassTaskService;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskObject;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.topo.TopoService;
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

public class MassTaskSelectEquipmentPanel extends JPanel
{

	private static final long serialVersionUID = -3422010434280510898L;
	private static final Logger log = Logger.getLogger(MassTaskSelectEquipmentPanel.class);
	private ParksJTreeSplit treeNE;
	private ParksJTreeSplit treeCategories;
	private JTextField filter;
	private JScrollPane scrollPaneOLTs;
	private JScrollPane scrollPaneCategories;
	private JList listONUs;
	private JCheckBox checkBoxSelectAllONUs;
	private JCheckBox checkBoxSelectAllOLTs;
	private JCheckBox checkBoxSelectAllCategories;
	private JRadioButton rdbtnByOlt;
	private JRadioButton rdbtnByOnu;
	private JRadioButton rdbtnByProfile;
	private JRadioButton rdbtnByModel;
	
	private JRadioButton rdbtnByCategory;
	private final MassTaskSelectConfPanel selectConf;
	/**
	 * Keyed by OLT IP; getONUs adds an empty inner map the first time each IP is loaded.
	 */
	private final Map<String, Map<String, List<MassTaskObject>>> equipments = new HashMap<>();
	/**
	 * Every ONU loaded so far, keyed by its MassTaskObject name; entries are added and never
	 * removed here.
	 */
	private final Map<String, MassTaskObject> allOnus = new HashMap<>();
	private final Map<String, List<GPONBlacklist>> onusInBlacklist = new HashMap<>();
	/**
	 * Maps each checkbox label to its ONU so that a click on a list row can be turned back into
	 * the object to add to or remove from onusToApplyConf.
	 */
	private final Map<String, MassTaskObject> onusByName = new HashMap<>();
	/**
	 * Flow names keyed by "ipNE:flowIndex", the same key getONUs and filterProfile build from a
	 * GPONOnu; getONUs replaces the whole map on each call.
	 */
	private Map<String, String> flowsById = new HashMap<>();
	/**
	 * ONUs currently shown in the list. Loaders fill this set and the filters remove entries from
	 * it, so filters only ever narrow what is displayed until the next load.
	 */
	private final Set<MassTaskObject> onusInList = new HashSet<>();
	private final Set<MassTaskObject> allOnusInSelection = new HashSet<>();
	/**
	 * ONUs whose checkbox is ticked; this list is what executeTask sends, and it is emptied after
	 * each run.
	 */
	private final List<MassTaskObject> onusToApplyConf = new ArrayList<>();
	/**
	 * Scratch list filled by addPathToSelectionAndCollapseNodes and read by getPathsToSelect; it
	 * is cleared before each select-all.
	 */
	private final List<TreePath> pathToSelect = new ArrayList<>();
	private final MassTaskView parent;
	private final String i18nSelectAll = I18N.getInstance().getMessage("generic.selectall");
	private final String i18nCategory = I18N.getInstance().getMessage("userconf.category");
	private ParksJButton btnShowAll;
	public static final String REMOVE_FROM_BLACKLIST_CONF = I18N.getInstance().getMessage("masstask.task.removeblacklist");
	public static final String REMOVE_ONU_CONF = I18N.getInstance().getMessage("masstask.task.removeonu");
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	private JRadioButton radioButtonEquals;
	private ActionListener actionRadio;
	private JRadioButton radioButtonContains;
	/**
	 * Create the panel.
	 * @param parent 
	 */
	public MassTaskSelectEquipmentPanel(MassTaskView parent)
	{
		// selectConf must exist before initComponents runs, because initComponents places it in
		// the top row of the layout.
		this.parent = parent;
		selectConf = new MassTaskSelectConfPanel(parent);
		// Assigned before initComponents so that every filter radio button gets this listener when
		// it is created. Only the profile and model modes use the Equals/Contains choice, so those
		// two buttons are shown just for them.
		actionRadio = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				if(rdbtnByProfile.isSelected() || rdbtnByModel.isSelected()){
					radioButtonEquals.setVisible(true);
					radioButtonContains.setVisible(true);
				}else{
					radioButtonEquals.setVisible(false);
					radioButtonContains.setVisible(false);
				}
			}
		};
		// The match-mode radios and the OLT select-all box start hidden; actionRadio reveals the
		// match-mode pair later.
		initComponents();
		radioButtonContains.setVisible(false);
		radioButtonEquals.setVisible(false);
		checkBoxSelectAllOLTs.setVisible(false);
	}

	/**
	 * Prepares the panel each time it is shown. The Progress dialog is queued on the event thread
	 * while a worker thread does the loading and disposes the dialog when done.
	 */
	public void init()
	{
		final Progress progress = new Progress(parent, true);
		SwingUtilities.invokeLater(new Thread(progress));
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The first call builds both trees and wires their selection listeners. The
				// category tree allows discontiguous selection so that several categories can feed
				// the OLT tree, and category mode is made the default filter.
				if(treeCategories == null || treeNE == null)
				{
					treeCategories = new ParksJTreeSplit(true, false, i18nCategory);
					scrollPaneCategories.setViewportView(treeCategories);
					treeNE = new ParksJTreeSplit(false, true, "");
					scrollPaneOLTs.setViewportView(treeNE);
					
					final TreeSelectionModel treeCatSelectionModel = treeCategories.getSelectionModel();
					treeCatSelectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
					treeCatSelectionModel.addTreeSelectionListener(new TreeCategoriesSelectionListener());
					
					final TreeSelectionModel selectionModel = treeNE.getSelectionModel();
					selectionModel.addTreeSelectionListener(new TreeNESelectionListener());
					rdbtnByCategory.setSelected(true);
				}
				else if(onusInList.size() > 0)
				{
					checkBoxSelectAllONUs.setSelected(false);
					clearListSelection();
				}
				onusInList.clear();
				allOnusInSelection.clear();
				// Reloads ONUs for whatever is still selected in the OLT tree.
				showAllONUsInSelection();
				progress.dispose();
			}
		});
		thread.start();
	}

	/**
	 * Loads the ONUs of one OLT (all PONs when selectedPon is empty, or the single PON
	 * "slot.port") into onusInList and allOnusInSelection. For task 1 it loads blacklist entries
	 * instead. Failures are logged and rethrown so that addToSelection can choose the message.
	 */
	private void getONUs(String ip, String selectedPon) throws Exception
	{
		try
		{
			final GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
			final GPONPonService ponSvc = RMIServiceFactory.getInstance().getObject(GPONPonService.class);
			final GPONOnuFlowService flowSvc = RMIServiceFactory.getInstance().getObject(GPONOnuFlowService.class);
			// Refreshed on every call so that flow names reflect the server at load time.
			flowsById  = flowSvc.getIdsFlowsNames();
			final TopoService topoSvc = RMIServiceFactory.getInstance().getObject(TopoService.class);
			final SeverityService sevSvc = RMIServiceFactory.getInstance().getObject(SeverityService.class);
			int neStatus = topoSvc.getStatus(ip);
			// An OLT whose topology status equals the severity service's critical or unmanaged
			// value is treated as offline. The ConfigurationException carries a message that
			// addToSelection shows to the user as it is.
			if(neStatus == sevSvc.getCritical() || neStatus == sevSvc.getUnmanaged())
				throw new ConfigurationException(I18N.getInstance().getMessage("masstask.error.getonus.offline", new Object[]{ip}));
			if(equipments.get(ip) == null)
				equipments.put(ip, new HashMap<String, List<MassTaskObject>>());
			
			Set<GPONOnu> onus = new HashSet<>();
			// Local to this call, keyed by "slot.port". The loop below looks up each ONU's PON
			// here, so every ONU returned must belong to a PON key created in this method.
			Map<String, List<MassTaskObject>> onusInPon = new HashMap<>();
			// Task 1 works on ONUs in the blacklist
			if(selectConf.getSelectedTask() == 1)
				getOnusInBlacklist(onusInList, ip, selectedPon);
			else
			{	//All PONs from OLT selected
				if(selectedPon.isEmpty())
					for(GPONPon pon : ponSvc.getAll(ip))
					{
						// PON names use "slot.port"; for example slot 1 and port 4 give "1.4". The
						// same format is split back apart for single-PON loads and by the list
						// comparator.
						final String ponName = pon.getSlot()+"."+pon.getPort();
						onusInPon.put(ponName,  new ArrayList<MassTaskObject>());
						onus.addAll(onuSvc.getAll(ip, pon.getSlot(),  pon.getPort()));
						onusInList.addAll(onusInPon.get(ponName));
					}
				//One PON selected
				else
				{
					if(onusInPon.get(selectedPon) == null)
					{
						onusInPon.put(selectedPon,  new ArrayList<MassTaskObject>());
						// A selectedPon of "1.4" splits into slot 1 and port 4; a value without a
						// dot would throw here, and the catch below logs and rethrows it.
						String[] ponSlotPort = selectedPon.split("\\.");
						onus.addAll(onuSvc.getAll(ip, Integer.parseInt(ponSlotPort[0]), Integer.parseInt(ponSlotPort[1])));
					}
					else
						onusInList.addAll(onusInPon.get(selectedPon));
				}
				for(GPONOnu onu : onus)
				{
					String ponName = onu.getSlot()+"."+onu.getPort();
					MassTaskObject listObject = new MassTaskObject();
					listObject.setIp(ip);
					listObject.setPon(ponName);
					listObject.setOnu(onu);
					listObject.setSerial(onu.getSerial());
					// A missing flow falls back to the localized no-service text. replaceFirst
					// then drops the first "-1" in the name, so a flow named "DATA-1" is shown as
					// "DATA".
					String flowName = flowsById.get(onu.getIpNE()+":"+onu.getFlowIndex());
					flowName = flowName == null ? I18N.getInstance().getMessage("masstask.task.noservice") : flowName;
					listObject.setFlowName(flowName.replaceFirst("-1", ""));
					onusInPon.get(ponName).add(listObject);
					onusInList.add(listObject);
					allOnus.put(listObject.getOnuName(), listObject);
				}
			}
			// Accumulates across calls, because showAllONUsInSelection calls this once per
			// selected tree path after clearing the sets only once.
			allOnusInSelection.addAll(onusInList);
		}
		catch(Exception ex)
		{
			log.error("Error: ", ex);
			throw ex;
		}
	}

	/**
	 * Loads one OLT or PON into the list. Pending ticks are dropped first, because addOnusToList
	 * rebuilds every checkbox. The list is redrawn even when loading fails, so ONUs loaded from
	 * earlier paths stay visible.
	 */
	private void addToSelection(String ipAddress, String pon)
	{	
		onusToApplyConf.clear();
		changeSelectAllOnusCBText(ipAddress, pon);
		try
		{
			getONUs(ipAddress, pon);
		}
		catch(Exception e)
		{
			if(e instanceof ConfigurationException)
				JOptionPaneParks.showMessageWarning(e.getMessage());
			else
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("masstask.error.getonus", new Object[]{ipAddress}));
		}
		addOnusToList();
	}

	private void changeSelectAllOnusCBText(String ipAddress, String pon)
	{
		String text = "";
		if(!ipAddress.isEmpty())
			text = " "+I18N.getInstance().getMessage("generic.from")+" OLT "+ ipAddress;
		if(!pon.isEmpty())
			text += " - PON "+pon;
		checkBoxSelectAllONUs.setText(i18nSelectAll + text);
	}
	
	/**
	 * Re-reads the OLT tree selection on a worker thread, with a Progress dialog shown meanwhile.
	 */
	public void selectionChanged()
	{
		final Progress progress = new Progress(null);
		SwingUtilities.invokeLater(new Thread(progress));
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				showAllONUsInSelection();
				progress.dispose();
			}
		});
		thread.start();
	}
	
	/**
	 * Rebuilds the ONU checkbox list from onusInList. The list is emptied first, so an empty set
	 * leaves it blank; setListData is skipped when there is nothing to show. Each checkbox's tick
	 * follows the select-all box, and onusToApplyConf is kept in step with it.
	 */
	private void addOnusToList()
	{
		listONUs.setListData(new JCheckBox[0]);
    	listONUs.setBackground(Color.WHITE);
		
		List<MassTaskObject> onus = new ArrayList<>();
		onus.addAll(onusInList);
		// ONUs loaded with their GPONOnu use its natural order. Blacklist entries have no GPONOnu
		// and are ordered by slot, then by port. For example, "1.10" against "1.2" gives slot
		// difference 0 and port difference 8, so "1.10" sorts after "1.2".
		Collections.sort(onus, new Comparator<MassTaskObject>() 
		{
			@Override
			public int compare(MassTaskObject cat1, MassTaskObject cat2) 
			{
				if(cat1.getOnu() != null && cat2.getOnu() != null)
					return cat1.getOnu().compareTo(cat2.getOnu());
				String[] id1 = cat1.getPon().split("\\.");
				String[] id2 = cat2.getPon().split("\\.");
				int compareSlot = Integer.parseInt(id1[0]) - Integer.parseInt(id2[0]);
				int comparePort = Integer.parseInt(id1[1]) - Integer.parseInt(id2[1]);
				if(compareSlot != 0)
					return compareSlot;
				return comparePort;
			}
		});
		JCheckBox cbArray[] = new JCheckBox[onusInList.size()];
		Object[] it = onus.toArray();
		for(int index = 0; index < cbArray.length; index++)
		{
			MassTaskObject onu = (MassTaskObject) it[index];
			String text = onu.getOnuName();
			JCheckBox checkbox = new JCheckBox(text);
			JCheckBox cbCache = new JCheckBox(text);
			checkbox.setName(text);
			// The label is the lookup key used by selectONUinList. ONUs with the same name share
			// one entry, and the last one wins.
			onusByName.put(text, onu);
			String tooltip = ("OLT: "+onu.getIp()+";")+" PON: "+onu.getPon();
			checkbox.setToolTipText(tooltip);
			// When select-all is on, every listed ONU is queued once, thanks to the contains
			// check; when it is off, each listed ONU is removed from the queue.
			if(checkBoxSelectAllONUs.isSelected())
			{
				if(!onusToApplyConf.contains(onu))
					onusToApplyConf.add(onu);
				checkbox.setSelected(true);
				cbCache.setSelected(true);
			}
			else
			{
				if(onusToApplyConf.contains(onu))
					onusToApplyConf.remove(onu);
				checkbox.setSelected(false);
				cbCache.setSelected(false);
			}
			cbArray[index] = checkbox;
		}
		if(cbArray.length > 0)
		{
			listONUs.setEnabled(true);
			listONUs.setListData(cbArray);
		}
	}

	/**
	 * Fills the given set with blacklist entries for one PON ("slot.port") or for the whole OLT.
	 * The objects carry only IP, PON and serial and have no GPONOnu, which the comparator and the
	 * filters handle as a separate case.
	 */
	private void getOnusInBlacklist(Set<MassTaskObject> onusInList,
									String ip,
									String pon) throws ConfigurationException
	{
		GPONBlacklistService blSvc = RMIServiceFactory.getInstance().getObject(GPONBlacklistService.class);
		
		List<GPONBlacklist> bls = new ArrayList<>();
		if(!pon.isEmpty())
		{
			String indexes[] = pon.split("\\.");
			bls = blSvc.getAll(ip, Integer.parseInt(indexes[0]), Integer.parseInt(indexes[1]));
		}
		else
			bls = blSvc.getAll(ip);
		for(GPONBlacklist bl : bls)
		{
			MassTaskObject obj = new MassTaskObject();
			obj.setPon(bl.getSlot()+"."+bl.getPort());
			obj.setIp(ip);
			obj.setSerial(bl.getSerialNumber());
			onusInList.add(obj);
		}
	}

	/**
	 * Lays out a GridBag of three columns and four rows. Row 0 holds the configuration panel, row
	 * 1 the instruction and filter controls, and row 2 the category tree, OLT tree and ONU list
	 * from left to right. Row 3 holds the execute and close buttons. The trees themselves are
	 * created later, in init.
	 */
	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{204, 223, 311, 0};
		gridBagLayout.rowHeights = new int[]{68, 102, 79, 0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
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
		gblPanelSelectAllOLTs.columnWidths = new int[]{66, 0};
		gblPanelSelectAllOLTs.rowHeights = new int[]{20, 0};
		gblPanelSelectAllOLTs.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gblPanelSelectAllOLTs.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelSelectAllOLTs.setLayout(gblPanelSelectAllOLTs);
		
		checkBoxSelectAllOLTs = new JCheckBox(i18nSelectAll);
		checkBoxSelectAllOLTs.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				selectAllOLTs();
			}
		});
		GridBagConstraints gbcCheckBoxSelectAllOLTs = new GridBagConstraints();
		gbcCheckBoxSelectAllOLTs.gridx = 0;
		gbcCheckBoxSelectAllOLTs.gridy = 0;
		panelSelectAllOLTs.add(checkBoxSelectAllOLTs, gbcCheckBoxSelectAllOLTs);
		
		scrollPaneOLTs = new JScrollPane();
		panelOLTs.add(scrollPaneOLTs);
		
		JPanel panel = new JPanel();
		GridBagConstraints gbcPanel = new GridBagConstraints();
		gbcPanel.gridwidth = 3;
		gbcPanel.insets = new Insets(0, 0, 5, 0);
		gbcPanel.fill = GridBagConstraints.BOTH;
		gbcPanel.gridx = 0;
		gbcPanel.gridy = 1;
		add(panel, gbcPanel);
		GridBagLayout gblPanel = new GridBagLayout();
		gblPanel.columnWidths = new int[]{45, 166, 409, 0};
		gblPanel.rowHeights = new int[]{19, 0, 15, 0};
		gblPanel.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gblPanel.rowWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gblPanel);
		
		JLabel lblInstruction = new ParksJLabel(I18N.getInstance().getMessage("masstask.selectequip"));
		GridBagConstraints gbcLblNewLabel = new GridBagConstraints();
		gbcLblNewLabel.anchor = GridBagConstraints.WEST;
		gbcLblNewLabel.gridwidth = 3;
		gbcLblNewLabel.insets = new Insets(15, 20, 5, 5);
		gbcLblNewLabel.gridx = 0;
		gbcLblNewLabel.gridy = 0;
		panel.add(lblInstruction, gbcLblNewLabel);
		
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
		gblPanelFilter.columnWidths = new int[]{36, 31, 137, 0, 0, 0};
		gblPanelFilter.rowHeights = new int[]{22, 0, 0};
		gblPanelFilter.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gblPanelFilter.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panelFilter.setLayout(gblPanelFilter);
		
		JLabel lblFilter = new ParksJLabel(I18N.getInstance().getMessage("filter")+":");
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
		btnApplyFilter.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				applyFilter();
			}
		});
		GridBagConstraints gbcBtnFilter = new GridBagConstraints();
		gbcBtnFilter.fill = GridBagConstraints.VERTICAL;
		gbcBtnFilter.insets = new Insets(0, 0, 5, 5);
		gbcBtnFilter.gridx = 3;
		gbcBtnFilter.gridy = 0;
		panelFilter.add(btnApplyFilter, gbcBtnFilter);
		
		btnShowAll = new ParksJButton(I18N.getInstance().getMessage("masstaks.showall"));
		btnShowAll.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showAll();
			}
		});
		GridBagConstraints gbcBtnShowAll = new GridBagConstraints();
		gbcBtnShowAll.anchor = GridBagConstraints.WEST;
		gbcBtnShowAll.insets = new Insets(0, 0, 5, 0);
		gbcBtnShowAll.fill = GridBagConstraints.VERTICAL;
		gbcBtnShowAll.gridx = 4;
		gbcBtnShowAll.gridy = 0;
		panelFilter.add(btnShowAll, gbcBtnShowAll);
		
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
		
		// Exactly one filter mode is active at a time; showAll and applyFilter dispatch on
		// whichever of these buttons is selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		
		rdbtnByCategory = new JRadioButton(I18N.getInstance().getMessage("masstaks.filter.bycategory"));
		rdbtnByCategory.addActionListener(actionRadio);
		buttonGroup.add(rdbtnByCategory);
		panelFilterBy.add(rdbtnByCategory);
		
		rdbtnByOlt = new JRadioButton(I18N.getInstance().getMessage("masstaks.filter.byolt"));
		rdbtnByOlt.addActionListener(actionRadio);
		buttonGroup.add(rdbtnByOlt);
		rdbtnByOlt.setHorizontalAlignment(SwingConstants.CENTER);
		panelFilterBy.add(rdbtnByOlt);
		
		rdbtnByOnu = new JRadioButton(I18N.getInstance().getMessage("masstaks.filter.byonu"));
		rdbtnByOnu.addActionListener(actionRadio);
		buttonGroup.add(rdbtnByOnu);
		rdbtnByOnu.setHorizontalAlignment(SwingConstants.CENTER);
		panelFilterBy.add(rdbtnByOnu);
		
		rdbtnByProfile = new JRadioButton(I18N.getInstance().getMessage("masstaks.filter.byprofile"));
		rdbtnByProfile.addActionListener(actionRadio);
		buttonGroup.add(rdbtnByProfile);
		rdbtnByProfile.setHorizontalAlignment(SwingConstants.CENTER);
		panelFilterBy.add(rdbtnByProfile);
		
		rdbtnByModel = new JRadioButton("By model");
		rdbtnByModel.addActionListener(actionRadio);
		buttonGroup.add(rdbtnByModel);
		rdbtnByModel.setHorizontalAlignment(SwingConstants.CENTER);
		panelFilterBy.add(rdbtnByModel);
		
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.anchor = GridBagConstraints.WEST;
		gbc_panel_1.gridwidth = 2;
		gbc_panel_1.fill = GridBagConstraints.VERTICAL;
		gbc_panel_1.gridx = 3;
		gbc_panel_1.gridy = 1;
		panelFilter.add(panel_1, gbc_panel_1);
		
		// Equals is the default match mode for the profile and model filters; the Contains radio
		// switches them to substring matching.
		radioButtonEquals = new JRadioButton("Equals");
		radioButtonEquals.setSelected(true);
		buttonGroup_1.add(radioButtonEquals);
		panel_1.add(radioButtonEquals);
		
		radioButtonContains = new JRadioButton("Contains");
		buttonGroup_1.add(radioButtonContains);
		panel_1.add(radioButtonContains);
		
		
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
		
		JPanel panelSelectAllONUs = new JPanel();
		panelONUs.add(panelSelectAllONUs, BorderLayout.NORTH);
		GridBagLayout gblPanelSelectAllONUs = new GridBagLayout();
		gblPanelSelectAllONUs.columnWidths = new int[]{46, 0};
		gblPanelSelectAllONUs.rowHeights = new int[]{20, 0};
		gblPanelSelectAllONUs.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gblPanelSelectAllONUs.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelSelectAllONUs.setLayout(gblPanelSelectAllONUs);
		
		checkBoxSelectAllONUs = new JCheckBox(i18nSelectAll + " ONU's");
		checkBoxSelectAllONUs.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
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
		
		listONUs = new JList();
		// Both a key press and a mouse press go through listONUsEvent, which toggles a checkbox
		// only for the space key or the left button.
		listONUs.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				listONUsEvent(evt);
			}
		});
		listONUs.addMouseListener(new MouseAdapter()
    	{
    		public void mousePressed(MouseEvent evt) 
    		{
    			listONUsEvent(evt);
    		}
		});
		// Single selection lets the space key act on exactly one row, the one returned by
		// getSelectedIndex.
		listONUs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listONUs.setCellRenderer(new CheckBoxListCellRenderer());
		scrollPaneONUs.setViewportView(listONUs);
		
		JPanel panelConfiguration = new JPanel();
		GridBagConstraints gbcPanelConfiguration = new GridBagConstraints();
		gbcPanelConfiguration.insets = new Insets(0, 0, 5, 0);
		gbcPanelConfiguration.gridwidth = 3;
		gbcPanelConfiguration.fill = GridBagConstraints.BOTH;
		gbcPanelConfiguration.gridx = 0;
		gbcPanelConfiguration.gridy = 0;
		add(panelConfiguration, gbcPanelConfiguration);
		GridBagLayout gblPanelConfiguration = new GridBagLayout();
		gblPanelConfiguration.columnWidths = new int[]{0, 0};
		gblPanelConfiguration.rowHeights = new int[]{0, 0};
		gblPanelConfiguration.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gblPanelConfiguration.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panelConfiguration.setLayout(gblPanelConfiguration);
		
		GridBagConstraints gbcPanel1 = new GridBagConstraints();
		gbcPanel1.fill = GridBagConstraints.BOTH;
		gbcPanel1.gridx = 0;
		gbcPanel1.gridy = 0;
		panelConfiguration.add(selectConf, gbcPanel1);
		
		JPanel panelButtons = new JPanel();
		FlowLayout flowLayout_1 = (FlowLayout) panelButtons.getLayout();
		flowLayout_1.setHgap(3);
		flowLayout_1.setAlignment(FlowLayout.RIGHT);
		GridBagConstraints gbcPanelButtons = new GridBagConstraints();
		gbcPanelButtons.gridwidth = 3;
		gbcPanelButtons.fill = GridBagConstraints.HORIZONTAL;
		gbcPanelButtons.gridx = 0;
		gbcPanelButtons.gridy = 3;
		add(panelButtons, gbcPanelButtons);
		
		JButton btnApply = new ParksJButton();
		btnApply.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				executeTask();
			}
		});
		btnApply.setText(I18N.getInstance().getMessage("op_fu_execute"));
		panelButtons.add(btnApply);
		
		JButton btnCancel = new ParksJButton();
		btnCancel.setText(I18N.getInstance().getMessage("close"));
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				parent.dispose();
			}
		});
		panelButtons.add(btnCancel);
		
		JPanel panelCategories = new JPanel();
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
		gblPanelSelectAllCategories.columnWidths = new int[]{66, 0};
		gblPanelSelectAllCategories.rowHeights = new int[]{20, 0};
		gblPanelSelectAllCategories.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gblPanelSelectAllCategories.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelSelectAllCategories.setLayout(gblPanelSelectAllCategories);
		
		checkBoxSelectAllCategories = new JCheckBox(i18nSelectAll);
		checkBoxSelectAllCategories.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAllCategories();
			}
		});
		GridBagConstraints gbcCheckBoxSelectAllCategories = new GridBagConstraints();
		gbcCheckBoxSelectAllCategories.gridx = 0;
		gbcCheckBoxSelectAllCategories.gridy = 0;
		panelSelectAllCategories.add(checkBoxSelectAllCategories, gbcCheckBoxSelectAllCategories);
	}

	/**
	 * Undoes the current filter for the active mode. It rebuilds the category tree, reloads the
	 * OLTs for the selected categories, or reloads the ONUs for the selected OLT tree paths.
	 */
	protected void showAll()
	{
		if(rdbtnByCategory.isSelected())
			treeCategories.populateTreeWithCategories(false, true, i18nCategory);
		else if(rdbtnByOlt.isSelected())
			showAllOLTsInSelection();
		else if(rdbtnByOnu.isSelected() || rdbtnByProfile.isSelected() || rdbtnByModel.isSelected())
			showAllONUsInSelection();
	}

	/**
	 * Runs the filter matching the selected mode with the text field's content. Any exception is
	 * logged and shown in an error dialog instead of reaching the Swing event handler.
	 */
	protected void applyFilter()
	{
		try
		{
			if(rdbtnByCategory.isSelected())
				filterCategoties();
			else if(rdbtnByOlt.isSelected())
				filterOLTs(filter.getText());
			else if(rdbtnByOnu.isSelected())
				filterONUs(filter.getText());
			else if(rdbtnByProfile.isSelected())
				filterProfile(filter.getText(), radioButtonEquals.isSelected());
			else if(rdbtnByModel.isSelected())
				filterByModel(filter.getText(), radioButtonEquals.isSelected());
		}
		catch(Exception ex)
		{
			log.error("Error: ", ex);
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("masstask.error.applyfilter"), ex);
		}
	}

	/**
	 * Keeps only ONUs whose flow name matches. Entries without a GPONOnu are dropped. A flow index
	 * below 2 counts as having no service. When the match text equals the localized no-service
	 * text, only such ONUs stay; otherwise they are all dropped. Remaining ONUs are compared with
	 * their flow name after its first "-1" is removed, either case-insensitively for Equals or by
	 * upper-cased substring for Contains.
	 */
	private void filterProfile(String match, boolean equals)
	{
		// Iterates over a copy so that entries can be removed from onusInList during the loop.
		List<MassTaskObject> copy = new ArrayList<MassTaskObject>();
    	copy.addAll(onusInList);
    	match = match.toUpperCase();
    	for (MassTaskObject obj : copy) {
    		GPONOnu onu = obj.getOnu();
    		if(onu == null) {
    			onusInList.remove(obj);
    			continue;
    		}
    		String key = onu.getIpNE()+":"+onu.getFlowIndex();
    		//Check for No Service
    		final String i18noprof = I18N.getInstance().getMessage("masstask.task.noservice");
			boolean noProfileMatch = i18noprof.equalsIgnoreCase(match);
			boolean noProfileONu = onu.getFlowIndex() < 2;
			if(!noProfileMatch && noProfileONu)
			{
				onusInList.remove(obj);
				continue;
			}
			else if (noProfileMatch && !noProfileONu)
			{
				onusInList.remove(obj);
				continue;
			}
    		// An ONU whose key has no entry in flowsById is not removed by this check and stays
    		// listed.
    		if(flowsById.containsKey(key))
    		{
    			boolean equalsOnlyPrefixName = equals && flowsById.get(key).replaceFirst("-1", "").equalsIgnoreCase(match);
	    		boolean containsOnlyPrefixName = !equals && flowsById.get(key).replaceFirst("-1", "").toUpperCase().contains(match);
    			if(!equalsOnlyPrefixName && !containsOnlyPrefixName) {
					onusInList.remove(obj);
				}
    		}
		}
    	addOnusToList();
	}

	/**
	 * Keeps only ONUs whose upper-cased equipment ID equals the upper-cased match, or contains it
	 * when Contains is chosen. ONUs without a GPONOnu or with a null or empty equipment ID are
	 * always removed.
	 */
	private void filterByModel(String match, boolean equals)
	{

		List<MassTaskObject> copy = new ArrayList<MassTaskObject>();
    	copy.addAll(onusInList);
    	
    	match = match.toUpperCase();
    	for (MassTaskObject obj : copy) {
    		GPONOnu onu = obj.getOnu();
    		if(onu == null) {
				onusInList.remove(obj);
				continue;
    		}
    		String model = onu.getEquipmentID() == null ? "" : onu.getEquipmentID().toUpperCase();
            
    		if (model.isEmpty()) {
				onusInList.remove(obj);
				continue;
    		}
    		if (equals & !model.equals(match)) {
				onusInList.remove(obj);
				continue;
    		}
    		if (!equals & !model.contains(match)) {
				onusInList.remove(obj);
    		}
		}
    	addOnusToList();
	}
	
	/**
	 * Rebuilds the category tree, passing the filter text in the position where showAll passes the
	 * category label.
	 */
	private void filterCategoties() throws Exception
	{
		treeCategories.populateTreeWithCategories(false, true, filter.getText());
	}

	/**
	 * Restores the OLT tree through showAll, then prunes it. A node is removed when its id is a
	 * valid IP and neither the IP contains the match (case-sensitive) nor the alias contains it
	 * (case-insensitive). Nodes whose id is not an IP are never removed.
	 */
	private void filterOLTs(String match)
	{
		showAll();
		Enumeration<TreeNode>  num = ((DefaultMutableTreeNode)treeNE.getModel().getRoot()).preorderEnumeration();
		// Nodes are collected first and removed after the walk, so the preorder enumeration does
		// not run over a tree that is changing under it.
		List<DefaultMutableTreeNode> toRemoveNodes = new ArrayList<>();
		while(num.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)num.nextElement();
			if(node.getUserObject() instanceof ParksTreeNode)
			{
				ParksTreeNode ptNode = (ParksTreeNode)node.getUserObject();
				String ipaddress = ptNode.getId();
				if(InterfaceUtils.isValidIP(ipaddress) 
						&& !(ipaddress.contains(match)) && 
						!(ptNode.getAlias().toUpperCase().contains(match.toUpperCase())))
					toRemoveNodes.add(node);
			}
		}
		for(DefaultMutableTreeNode node : toRemoveNodes)
			((DefaultMutableTreeNode)node.getParent()).remove(node);
		treeNE.updateUI();
	}

	/**
	 * Keeps ONUs whose alias, serial or IPv4 address contains the match. Alias and serial are
	 * compared in upper case, and the IPv4 address as it is. Blacklist entries, which have no
	 * GPONOnu, are matched on serial alone.
	 */
	private void filterONUs(String match)
	{
		List<MassTaskObject> copy = new ArrayList<MassTaskObject>();
	    copy.addAll(onusInList);
	    match = match.toUpperCase();
	    
	    for (MassTaskObject obj : copy) {
	    	GPONOnu onu = obj.getOnu();
	    	if(onu == null) {
	    		if(!obj.getSerial().toUpperCase().contains(match))
	    			onusInList.remove(obj);
	    		continue;
	    	}
	    	if(!onu.getAlias().toUpperCase().contains(match) && 
	    			!onu.getSerial().toUpperCase().contains(match) && 
	    			!onu.getIpv4Onu().contains(match) )
	    			onusInList.remove(obj);
		}
	    
		addOnusToList();
	}

	/**
	 * Maps input to a row index: a left-button press uses the row under the pointer, and the space
	 * key uses the selected row. Any other input leaves index at -1, and nothing is toggled.
	 */
	protected void listONUsEvent(InputEvent evt) {

		int index = -1;

		if (evt instanceof MouseEvent) {
			if (((MouseEvent) evt).getButton() == MouseEvent.BUTTON1) {
				index = listONUs.locationToIndex(((MouseEvent)evt).getPoint());
			}
		} else if (evt instanceof KeyEvent) {
			if (((KeyEvent) evt).getKeyCode() == KeyEvent.VK_SPACE) {
				index = listONUs.getSelectedIndex();
			}
		}

		if (index != -1) {
			selectONUinList(index);
		}
	}

	/**
	 * Sends the ticked ONUs to the mass task service and does nothing when none are ticked. For
	 * more than one ONU it first shows a wait notice. Task 3 aborts with a warning when no source
	 * profile name is set; otherwise it stores that name in each object's aux field. After the
	 * call the queue is emptied and the parent switches to tab 1.
	 */
	protected void executeTask()
	{
		if(!onusToApplyConf.isEmpty())
		{
			int taskID = selectConf.getSelectedTask();
			MassTaskService mtSvc = RMIServiceFactory.getInstance().getObject(MassTaskService.class);
			StringBuilder str =new StringBuilder();
			if(onusToApplyConf.size() > 1) 
				JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("masstask.task.waitwarn"));
			// Task 3 copies a source profile to the selected ONUs
			if(3 == taskID) {	
				String ori = selectConf.getSouceProfileName();
				if(ori.isEmpty()) {
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("field.profile.name.empty"));
					return;
				}
				// The built text is only logged on the next lines; for tasks other than 3 the log
				// line is empty.
				str.append("\nCopy Profile From "+ori).append("\n").append("To: ");
				for(MassTaskObject mto : onusToApplyConf) {
					mto.setAux(ori);
					str.append("\n").append(mto.getOnuName());
				}
			}		    
			log.info(str.toString());
			mtSvc.executeTask(taskID, onusToApplyConf);
			onusToApplyConf.clear();
			parent.selecteTab(1);
		}
	}

	/**
	 * Flips the checkbox at the index and mirrors the change in onusToApplyConf through
	 * onusByName. Unticking any row also unticks select-all, because the list is then no longer
	 * fully selected. repaint is needed because the renderer draws the checkbox objects held in
	 * the model.
	 */
	private void selectONUinList(int index) {

		JCheckBox checkbox = (JCheckBox) listONUs.getModel().getElementAt(index);
		boolean isSelected = !checkbox.isSelected();
		checkbox.setSelected(isSelected);
		repaint();

		if (isSelected) {
			onusToApplyConf.add(onusByName.get(checkbox.getText()));
		} else {
			checkBoxSelectAllONUs.setSelected(false);
			onusToApplyConf.remove(onusByName.get(checkbox.getText()));
		}
	}

	/**
	 * Only the checkbox states change here; onusToApplyConf is not touched.
	 */
	protected void clearListSelection()
	{
		for(int i = 0; i < listONUs.getModel().getSize(); i++) {

			JCheckBox checkbox = (JCheckBox) listONUs.getModel().getElementAt(i);
			boolean isSelected = checkbox.isSelected();

			if (isSelected) {
				checkbox.setSelected(false);
			}
		}
	}

	/**
	 * Selects every Category node and every node whose id is a valid IP, collapsing each one.
	 * Unticking the box just clears the selection, and the selection listener then reacts to it.
	 */
	protected void selectAllCategories()
	{
		if(checkBoxSelectAllCategories.isSelected())
		{
			pathToSelect.clear();
			addPathToSelectionAndCollapseNodes(treeCategories, new TreePath(treeCategories.getModel().getRoot()), true);
			treeCategories.setSelectionPaths(getPathsToSelect());
		}
		else
			treeCategories.clearSelection();
	}

	/**
	 * addOnusToList reads the select-all box, so rebuilding the list applies the new state to
	 * every row.
	 */
	protected void selectAllONUs()
	{
		addOnusToList();
	}

	/**
	 * Selects every OLT node (id is a valid IP) in the NE tree. Unticking clears both the tree
	 * selection and the ONU list.
	 */
	protected void selectAllOLTs()
	{
		if(checkBoxSelectAllOLTs.isSelected())
		{
			pathToSelect.clear();
			addPathToSelectionAndCollapseNodes(treeNE, new TreePath(treeNE.getModel().getRoot()), false);
			treeNE.setSelectionPaths(getPathsToSelect());
		}
		else
		{
			treeNE.clearSelection();
			removeAllOnusFromList();
		}
	}

	/**
	 * Walks the subtree depth-first, children before parents. A node is added to pathToSelect and
	 * collapsed when it holds a ParksTreeNode whose id is a valid IP, or, if selectCategory is
	 * set, when it holds a Category.
	 */
	private void addPathToSelectionAndCollapseNodes(JTree tree, TreePath parent, boolean selectCategory)
	{
		TreeNode node =  (TreeNode)parent.getLastPathComponent();
		if (node.getChildCount() >= 0)
		{
			for (Enumeration<?> e = node.children(); e.hasMoreElements();)
			{
				TreeNode treeNode = (TreeNode)e.nextElement();
				TreePath path = parent.pathByAddingChild(treeNode);
				addPathToSelectionAndCollapseNodes(tree, path, selectCategory);
			}
		}
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)parent.getLastPathComponent();
		if (treeNode.getUserObject() instanceof ParksTreeNode)
		{
			ParksTreeNode ptNode = (ParksTreeNode)treeNode.getUserObject();
			
			if(InterfaceUtils.isValidIP(ptNode.getId()))
			{
				addPathToSelection(parent);
				tree.collapsePath(parent);
			}
		}
		if(selectCategory && treeNode.getUserObject() instanceof Category)
		{
			addPathToSelection(parent);
			tree.collapsePath(parent);
		}
	}

	private void addPathToSelection(TreePath path)
	{
		pathToSelect.add(path);
	}

	/**
	 * Copies pathToSelect into an array in insertion order, the form setSelectionPaths expects.
	 */
	private TreePath[] getPathsToSelect()
	{
		TreePath[] treePaths = new TreePath[pathToSelect.size()];
		for(int i = 0; i < pathToSelect.size(); i++)
			treePaths[i] = pathToSelect.get(i);
		return treePaths;
	}

	/**
	 * Rebuilds the ONU list from every path selected in the OLT tree. It is synchronized because
	 * init, selectionChanged and the tree listener each call it from their own worker thread, and
	 * all of them clear and refill the same sets.
	 */
	private synchronized void showAllONUsInSelection()
	{
		onusInList.clear();
		allOnusInSelection.clear();
		int sizeToPonNode = 3;
		TreePath selections[] = treeNE.getSelectionModel().getSelectionPaths();
		for (int i = 0; i < selections.length; i++)
		{
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selections[i].getLastPathComponent();
			String[] id = ((ParksTreeNode)treeNode.getUserObject()).getId().split("\\:");
			String ipAddress = id[0];
			String pon = "";
			if (id.length >= sizeToPonNode)
				pon = id[2];
			addToSelection(ipAddress, pon);
		}
	}

	/**
	 * Clears the ONU list and has the NE tree show the OLTs of the selected categories; each
	 * selected node is expected to hold a Category.
	 */
	protected void showAllOLTsInSelection()
	{
		removeAllOnusFromList();
		TreePath[] selections = treeCategories.getSelectionModel().getSelectionPaths();
		List<Category> selectedsCategories = new ArrayList<Category>();
		for (int i = 0; i < selections.length; i++) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selections[i].getLastPathComponent();
			selectedsCategories.add((Category)treeNode.getUserObject());
		}
		treeNE.showOltsInSelectedCat(selectedsCategories);
	}

	/**
	 * Only the visible list is emptied; onusInList and the queued ONUs keep their contents.
	 */
	private void removeAllOnusFromList()
	{
		listONUs.setListData(new JCheckBox[0]);
		listONUs.updateUI();
	}

	/**
	 * Reloads the ONUs when the OLT tree selection changes. An event whose path equals the
	 * previous lead path is ignored. A node holding a ParksTreeNode triggers a background reload
	 * of every selected path; any other node empties the list.
	 */
	class TreeNESelectionListener implements TreeSelectionListener 
	{
		public void valueChanged(TreeSelectionEvent tse) 
		{
			final Progress progress = new Progress(null);
			TreePath tp = tse.getPath();
			if(tp != null && tp.equals(tse.getOldLeadSelectionPath()))
				return;
			if(tp != null)
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)tp.getLastPathComponent();
				if (treeNode.getUserObject() instanceof ParksTreeNode)
				{	
					try
					{
						SwingUtilities.invokeLater(new Thread(progress));
						Thread thread = new Thread(new Runnable()
						{
							@Override
							public void run() {
								showAllONUsInSelection();
								progress.dispose();
							}
						});
						thread.start();
					}
					catch(Exception ex)
					{
						progress.dispose();
						log.error("Error: ", ex);
						JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("masstask.error.loadonus"), ex);
					}
				}
				else
					removeAllOnusFromList();
			}
		}
	}

	/**
	 * Reloads the OLT tree when a Category node is selected, then clears the configuration panel's
	 * selection. Selecting any other node empties the OLT tree and the ONU list.
	 */
	class TreeCategoriesSelectionListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent tse)
		{
			final Progress progress = new Progress(null);
			TreePath tp = tse.getPath();
			if(tp != null)
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)tp.getLastPathComponent();
				if (treeNode.getUserObject() instanceof Category)
				{
					try
					{
						SwingUtilities.invokeLater(new Thread(progress));
						Thread thread = new Thread(new Runnable()
						{
							@Override
							public void run() {
								showAllOLTsInSelection();
								progress.dispose();
								selectConf.clearSelection();
							}
						});
						thread.start();
					}
					catch(Exception ex)
					{
						progress.dispose();
						log.error("Error: ", ex);
						JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("masstask.error.loadolts"), ex);
					}
				}
				else
				{
					((DefaultMutableTreeNode)treeNE.getModel().getRoot()).removeAllChildren();
					removeAllOnusFromList();
				}
			}
		}
	}

	/**
	 * Narrows the OLT tree to the given address by filtering in OLT mode, then locks the mode
	 * radios and leaves the panel in ONU filter mode.
	 */
	public void filterByProfileName(String ipNE) {

		rdbtnByOlt.setSelected(true);
		filterOLTs(ipNE);
		setEnableFilter(false);
		rdbtnByOnu.setSelected(true);
	}

	public void clearFilter() {

		filter.setText("");
		showAll();
	}

	/**
	 * Clears the filter text and enables or disables the category and OLT modes. Disabling forces
	 * ONU mode, because those modes can no longer be chosen; enabling returns to category mode.
	 * setSelected fires no action event, so actionRadio does not run for these changes.
	 */
	public void setEnableFilter(boolean b) {

		filter.setText("");
		rdbtnByCategory.setEnabled(b);
		rdbtnByOlt.setEnabled(b);

		if(!b){
			rdbtnByOnu.setSelected(true);
		}else{
			rdbtnByCategory.setSelected(true);
		}
	}
}
