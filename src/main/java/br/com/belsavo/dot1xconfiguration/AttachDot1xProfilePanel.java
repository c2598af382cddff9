/*
 * Shows a panel where the user attaches 802.1x profiles to network elements or detaches them. init
 * builds the equipment tree on a worker thread, prunes elements that lack the DOT1X capability,
 * then loads the profile catalogue and the per-element configuration into profilesByOLT. Selecting
 * tree nodes fills selectedsEquipments and rebuilds a list of checkboxes. Each checkbox has a twin
 * in cbCached that keeps its state at load time, and comparing the two decides whether Apply and
 * Undo are enabled. Ticking a box records the profile name for adding or removing; applyChanges
 * turns those names into maps from profile index to IP addresses and sends them through
 * Dot1xService.
 */
package br.com.belsavo.dot1xconfiguration;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.CheckBoxListCellRenderer;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.client.vo.CategoryAndNEs;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.dot1x.Dot1xService;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xFullProfileCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileManagementVO;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.vo.ParksTreeNode;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.tree.ParksJTreeNe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * The fields below are read and written both by the Swing event thread and by the worker threads
 * that init, the button handlers and the tree listener start, with no locking between them.
 */
public class AttachDot1xProfilePanel extends JPanel {

	private static final long serialVersionUID = -2524767685174578906L;
	private static final Logger log = Logger.getLogger(AttachDot1xProfilePanel.class);
	
	/**
	 * The parent's areProfilesEquals decides every match between a catalogue profile and a profile
	 * configured on an OLT, and the parent is the owner of the Progress dialogs.
	 */
	private final ConfigureDot1xView parent;
	/**
	 * Created only inside the worker thread started by init, so it stays null until init has run;
	 * the undo and apply-to-all handlers rely on it.
	 */
	private ParksJTreeNe treeNE;
	/**
	 * Twins of the checkboxes shown in the list, with the same names and the states they had when
	 * the list was built; hasDot1xServerChanged compares the two sets.
	 */
	private List<JCheckBox> cbCached = new ArrayList<JCheckBox>();
	/**
	 * The most recent Progress dialog; every background action replaces it, and message dialogs
	 * are preceded by a dispose of it.
	 */
	private Progress progress;
	/**
	 * Both flags are read once at construction and never refreshed.
	 */
	private final boolean hasPermission;
	private final boolean isModuleAvailable;
	
	// To allow the user to select multiple NEs at once
	private final List<String> selectedsEquipments = new ArrayList<String>();
	// Saves the profile to add or remove
	private final List<String> selectedsToAddProfiles = new ArrayList<String>();
	/**
	 * A name never sits in both lists, because selectProfile takes it out of one list whenever it
	 * adds it to the other.
	 */
	private final List<String> selectedsToRemoveProfiles = new ArrayList<String>();
	// Saves the DOT1X profiles associated with each OLT, by IP address
	private final Map<String, List<Dot1xProfileCfgVO>> profilesByOLT = new HashMap<>();
	// Saves all the available Dot1X servers in database
	private List<Dot1xProfileManagementVO> allProfiles = new ArrayList<Dot1xProfileManagementVO>();
	
	/**
	 * Resolved once, when the class is loaded.
	 */
	private static final String ERROR_LOAD_DOT1X_LIST = I18N.getInstance().getMessage("dot1x.error.loadprofiles");
	
	/**
	 * These are message keys passed to I18N.getMessage, not display text.
	 */
	private static final String SUCCESS_SENT = "success.sent";
	private static final String SUCCESS = "success";
	private static final String WARNING = "warning"; 
	private static final String DUPLICATE_IN_OLT = "dot1x.message.duplicateinolt";
	private static final String APPLY_TO_ALL_ONUS = "dot1x.message.applytoallonus";
	// Visual components
	private JList jlistDot1xProfiles;
	private JScrollPane jSPEquip;
	private ParksJButton jbApply;
	private ParksJButton jbUndo;
	private JCheckBox chckbxApplyToAll;
	
	/**
	 * The components must exist before setNames and setEnabledFields touch them; the tree and the
	 * data are loaded later, by init.
	 */
	public AttachDot1xProfilePanel(final ConfigureDot1xView parent) {
		this.hasPermission = SecurityAdmin.hasPermission("802.1x Configuration");
		this.isModuleAvailable = ModuleUtils.isModuleAvailable("DOT1X");
		setMaximumSize(new java.awt.Dimension(450, 500));
		setPreferredSize(new java.awt.Dimension(450, 490));
		this.parent = parent;
		
		initComponents();
		setNames();
		setEnabledFields();
		
	}
	
	/**
	 * Fixed component names, each with a _dot1x suffix, so the components can be looked up by
	 * name.
	 */
	private void setNames(){
		jbApply.setName("jbApply_dot1x");
		jbUndo.setName("jbUndo_dot1x");
		chckbxApplyToAll.setName("chckbxApplyToAll_dot1x");
		jlistDot1xProfiles.setName("jlistDot1xProfiles_dot1x");
		jSPEquip.setName("jSPEquip_dot1x");
	}
	
	/**
	 * Everything stays disabled unless the module is available and the user has permission;
	 * updateButtons later re-enables Apply and Undo from the change check and permission alone.
	 */
	private void setEnabledFields(){
		jbApply.setEnabled(isModuleAvailable && hasPermission);
		jbUndo.setEnabled(isModuleAvailable && hasPermission);
		chckbxApplyToAll.setEnabled(isModuleAvailable && hasPermission);
		jlistDot1xProfiles.setEnabled(isModuleAvailable && hasPermission);
		jSPEquip.setEnabled(isModuleAvailable && hasPermission);
	}

	/**
	 * Selecting row 0 fires TreeNESelectionListener. When the module is unavailable, allProfiles
	 * and profilesByOLT keep their earlier contents, which are empty on the first run.
	 */
	private void updateData() {
		treeNE.setName("treeNE_dot1x");
		treeNE.setEnabled(isModuleAvailable && hasPermission);
		treeNE.setSelectionRow(0);
		chckbxApplyToAll.setSelected(false);
		updateButtons();
		if(isModuleAvailable){
			final Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(Dot1xService.class);
			this.allProfiles = dot1xSvc.loadProfilesManagement();
			setProfilesByOLT(dot1xSvc.getAll());
		}
	}

	// It removes from the Equipment Tree the NEs which don't have the DOT1X Servers capability
	private void removeNEsWithoutCapabilityFromTree() {
		// Nodes are collected first and removed after the walk, because removing them during the
		// preorder enumeration would disturb it. Nodes whose id is not a valid IP, such as
		// category nodes, are kept. If any call fails, the error is logged and nothing is removed.
		final NECapabilitiesService capabilitySvc = RMIServiceFactory.getInstance().getObject(NECapabilitiesService.class);
		try {
			// The raw cast is needed because preorderEnumeration is not typed to
			// DefaultMutableTreeNode.
			Enumeration<DefaultMutableTreeNode> e = (Enumeration) ((DefaultMutableTreeNode) treeNE.getModel().getRoot()).preorderEnumeration();
			List<DefaultMutableTreeNode> toRemoveNodes = new ArrayList<DefaultMutableTreeNode>();
			
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode node = e.nextElement();
				if (node.getUserObject() instanceof ParksTreeNode) {
					String ipaddress = ((ParksTreeNode) node.getUserObject()).getId();
					if (InterfaceUtils.isValidIP(ipaddress)){
						if (!capabilitySvc.hasCapability(CapabilityOfOLT.DOT1X.getBitPosition(), ipaddress)) {
							toRemoveNodes.add(node);
						}
					}
				}
			}
			
			for(DefaultMutableTreeNode node : toRemoveNodes){
				((DefaultMutableTreeNode) node.getParent()).remove(node);
			}
			// DefaultMutableTreeNode.remove fires no model event, so the tree is redrawn by hand.
			treeNE.updateUI();
		} catch (Exception e) {
			log.error("Error", e);
		}
	}
	
	// Retrieves and saves the DOT1X servers by OLT
	private void setProfilesByOLT(List<Dot1xFullProfileCfgVO> list) {
		// Rebuilds the map for every known address. For example, addresses [A, B] and a service
		// result holding only A with [p1] give {A: [p1], B: []}. Entries the service returns for
		// addresses the category service does not list are dropped.
		this.profilesByOLT.clear();
		for(String ipAddress : getAllEquipmentsIpAddress()){
			List<Dot1xProfileCfgVO> profiles = get(list, ipAddress);
			if (profilesByOLT.get(ipAddress) == null)
				profilesByOLT.put(ipAddress, new ArrayList<Dot1xProfileCfgVO>());
			if(profiles == null){
				continue;
			}
			profilesByOLT.put(ipAddress, profiles);
		}
	}
	
	/**
	 * Returns the list of the first entry whose IP matches, or null when no entry matches, which
	 * setProfilesByOLT turns into an empty list.
	 */
	private List<Dot1xProfileCfgVO> get(List<Dot1xFullProfileCfgVO> list, String ipAddress) {
		List<Dot1xProfileCfgVO> ret = null;
		for(Dot1xFullProfileCfgVO full : list){
			if(full.getIp().equals(ipAddress)){
				ret = full.getList();
				break;
			}
		}
		return ret;
	}

	/**
	 * Lets the worker threads and the dialog code share the current Progress dialog.
	 */
	private void setProgressBar(Progress progress){
		this.progress = progress;
	}
	private Progress getProgressBar(){
		return progress;
	}

	@SuppressWarnings("squid:S1604")
	public void init() {
		final Progress progress = new Progress(parent);
		setProgressBar(progress);
		SwingUtilities.invokeLater(new Thread(progress));
		Thread thread = new Thread(new Runnable() {
			public void run() {
				treeNE = new ParksJTreeNe();
				jSPEquip.setViewportView(treeNE);
				TreeSelectionModel selectionModel = treeNE.getSelectionModel();
				// Discontiguous selection lets several elements be selected at once, which fills
				// selectedsEquipments with more than one address.
				selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
				selectionModel.addTreeSelectionListener(new TreeNESelectionListener());
				
				removeNEsWithoutCapabilityFromTree();
				updateData();
				progress.dispose();
			}
		});
		thread.start();
	}
	
	/**
	 * Builds one checkbox per catalogue profile and, when exactly one element is selected, one
	 * more per profile found only on that OLT. Each box shows "name (server)" and is named
	 * name+server, and so is its twin in cbCached. Ticks come from selectCheckboxInList for each
	 * selected element. For example, a catalogue holding radA and an OLT that also holds an
	 * unknown radB shows two boxes for that OLT alone, but only radA when a second element is also
	 * selected.
	 */
	private void populateListDot1xServers() {
		try {
			// The list is emptied first, so a failure part way through leaves an empty list and
			// not stale boxes.
			jlistDot1xProfiles.setListData(new JCheckBox[]{});
			jlistDot1xProfiles.setBackground(java.awt.Color.WHITE);
			int onlyOneEquipSelected = 1;
			List<Dot1xProfileManagementVO> lDot1xProfiles = new ArrayList<Dot1xProfileManagementVO>();
			lDot1xProfiles.addAll(allProfiles);
			if (selectedsEquipments.size() == onlyOneEquipSelected){ // It happens when only one equipment is selected from the list
				List<Dot1xProfileManagementVO> profInOLT = getProfilesOnlyInOLT(selectedsEquipments.get(0));
				if(profInOLT != null && !profInOLT.isEmpty()){
					lDot1xProfiles.addAll(profInOLT);
				}
			}
			JCheckBox[] cbArray = new JCheckBox[lDot1xProfiles.size()];
			// The baseline for change detection is replaced here, so after each rebuild the list
			// counts as unchanged.
			cbCached = new ArrayList<JCheckBox>(lDot1xProfiles.size());
            for (int index = 0; index<cbArray.length; index++){
            	String text = lDot1xProfiles.get(index).getProfileName()+" "+"("+ lDot1xProfiles.get(index).getServerAddress()+")";
            	final JCheckBox checkbox = new JCheckBox(text);
            	final JCheckBox cbCache = new JCheckBox(text);
            	checkbox.setName(lDot1xProfiles.get(index).getProfileName() + lDot1xProfiles.get(index).getServerAddress());
            	cbCache.setName(lDot1xProfiles.get(index).getProfileName() + lDot1xProfiles.get(index).getServerAddress());
            	// Each selected element is checked in turn, and a later call can overturn a tick
            	// set by an earlier one.
            	for(String ipaddress : selectedsEquipments){
            		Dot1xProfileManagementVO checkboxProf = lDot1xProfiles.get(index);
        			selectCheckboxInList(ipaddress, checkbox, cbCache, checkboxProf);
            	}
            	cbArray[index] = checkbox;
            	cbCached.add(cbCache);
            }
            // The list is enabled and filled only when there is at least one box; otherwise it
            // stays empty from the first step.
            if(cbArray.length > 0){
            	jlistDot1xProfiles.setEnabled(true);
            	jlistDot1xProfiles.setListData(cbArray);
            }
		} catch (Exception ex) {
			log.error("Error to load dot1x servers already associated", ex);
			getProgressBar().dispose();
		}
	}

	private void selectCheckboxInList(String ipaddress, JCheckBox checkbox,	JCheckBox cbCache, Dot1xProfileManagementVO checkboxProf) {
		// A box is ticked only when this OLT holds an equal profile that every selected NE also
		// holds. An equal entry that some selected NE lacks clears both copies of a ticked box
		// and stops the scan.
		for(Dot1xProfileCfgVO dot1xProf : profilesByOLT.get(ipaddress)){
			if(parent.areProfilesEquals(dot1xProf, checkboxProf) && isInAllSelectedEquipments(dot1xProf)){
				if(!isProfileInDatabase(dot1xProf)){
					// A profile that is on the OLT but not in the catalogue is shown in orange
					// HTML holding only its name; selectProfile parses the name back out of this
					// markup.
					checkbox.setText("<html><font color=\"#FFB56C\">" + dot1xProf.getProfileName() + "</font></html>");
		        	checkbox.setToolTipText(I18N.getInstance().getMessage("dot1x.synchronize.tooltip"));
				}
				checkbox.setSelected(true);
				cbCache.setSelected(true);
				break;
			} else if(checkbox.isSelected() && parent.areProfilesEquals(dot1xProf, checkboxProf)){
				checkbox.setSelected(false);
				cbCache.setSelected(false);
				break;
			}
		}
	}

	/**
	 * Linear search using the parent's comparison; it returns false when the catalogue is empty.
	 */
	private boolean isProfileInDatabase(Dot1xProfileCfgVO prof) {
		boolean isInDatabase = false;
		for(Dot1xProfileManagementVO profManag : allProfiles){
			if(parent.areProfilesEquals(prof, profManag)){
				isInDatabase = true;
				break;
			}
		}
		return isInDatabase;
	}
	
	/**
	 * Returns copies of the OLT profiles that have no equal catalogue entry. For example, OLT [p1,
	 * p2] with a catalogue holding an equal of p1 gives [copy of p2]. The address must be a key of
	 * profilesByOLT.
	 */
	private List<Dot1xProfileManagementVO> getProfilesOnlyInOLT(String ipAddress) {
		List<Dot1xProfileManagementVO> oltProfiles = new ArrayList<Dot1xProfileManagementVO>();
		boolean hasLocal = false;
		for(Dot1xProfileCfgVO prof : profilesByOLT.get(ipAddress)){
			for(Dot1xProfileManagementVO localProf : allProfiles){
				if(parent.areProfilesEquals(prof, localProf)){
					hasLocal = true;
					break;
				}
			}
			if(!hasLocal){
				oltProfiles.add(copyFromCfg(prof));
			}
			// Reset for the next OLT profile, otherwise one match would hide every later profile.
			hasLocal = false;
		}
		return oltProfiles;
	}
	
	/**
	 * Uses List.contains, which relies on Dot1xProfileCfgVO equality rather than
	 * areProfilesEquals; it returns true when no element is selected.
	 */
	private boolean isInAllSelectedEquipments(Dot1xProfileCfgVO dot1xProf) {
		boolean isInAll = true;
		for(String ipaddress : selectedsEquipments){
			if(!profilesByOLT.get(ipaddress).contains(dot1xProf)){
				isInAll = false;
				break;
			}
		}
		return isInAll;
	}
	
	/**
	 * No id is set on the copy. A timeout that is not a number makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private Dot1xProfileManagementVO copyFromCfg(Dot1xProfileCfgVO cfg) {
		Dot1xProfileManagementVO prof = new Dot1xProfileManagementVO();
		prof.setProfileName(cfg.getProfileName());
		prof.setServerAddress(cfg.getAuthServerAddress());
		prof.setServerKey(cfg.getAuthServerKey());
		prof.setServerProxy(cfg.getAuthServerProxy());
		prof.setServerTimeOut(Integer.parseInt(cfg.getAuthServerTimeout()));
		return prof;
	}
	
	private boolean hasDot1xServerChanged() {
		boolean ret = false;
		for(int i = 0; i < jlistDot1xProfiles.getModel().getSize(); i++){
			JCheckBox cb = (JCheckBox) jlistDot1xProfiles.getModel().getElementAt(i);
			for(JCheckBox cbCache : cbCached){
				if(cb.getName().equals(cbCache.getName())){
					// The states agree when both are ticked or both are unticked.
					if((cb.isSelected() && cbCache.isSelected()) || (!cb.isSelected() && !cbCache.isSelected())){
						continue;
					} else {
						ret = true;
						break;
					}
				}
			}
			if(ret){
				return ret;
			}
		}
		return ret;
	}

	// Enables/Disables the buttons 
	private void updateButtons(){
		if(hasDot1xServerChanged() && hasPermission){
			jbApply.setEnabled(true);
			jbUndo.setEnabled(true);
		} else {
			jbApply.setEnabled(false);
			jbUndo.setEnabled(false);
		}
	}

	// Pick the Dot1X server from the available Dot1X servers list in the database
	private Dot1xProfileManagementVO getProfileByName(String name) {
		Dot1xProfileManagementVO toReturn = null;
		for(Dot1xProfileManagementVO prof : allProfiles){
			if(prof.getProfileName().equals(name)){
				toReturn = prof;
				break;
			}
		}
		return toReturn;
	}

	// Pick the Dot1X server from the available Dot1X servers list in the database
	private Dot1xProfileManagementVO getProfileByIndex(Integer index) {
		Dot1xProfileManagementVO toReturn = null;
		for(Dot1xProfileManagementVO prof : allProfiles){
			if(prof.getId().equals(index)){
				toReturn = prof;
				break;
			}
		}
		return toReturn;
	}

	// Pick the Dot1X server attached to the OLT
	public Dot1xProfileCfgVO getProfileFromOLTByIndex(String ipAddress, Integer index) {
		Dot1xProfileCfgVO toReturn = null;
		for(Dot1xProfileCfgVO prof : profilesByOLT.get(ipAddress)){
			if(prof.getProfileIndex().equals(String.valueOf(index))){
				toReturn = prof;
				break;
			}
		}
		return toReturn;
	}

	// Pick the Dot1X server attached to the OLT
	private Dot1xProfileCfgVO getProfileFromOLTByName(String ipAddress, String name) {
		Dot1xProfileCfgVO toReturn = null;
		for(Dot1xProfileCfgVO prof : profilesByOLT.get(ipAddress)){
			if(prof.getProfileName().equals(name)){
				toReturn = prof;
				break;
			}
		}
		return toReturn;
	}

	/**
	 * Turns the pending names into maps from profile index to the IP addresses that need the
	 * change, asks for confirmation and calls the service. Adds are keyed by catalogue id and
	 * removals by the index configured on the OLT. Both name lists are cleared at the end, but a
	 * service exception propagates before that point and leaves them as they were.
	 */
	private void applyChanges() throws BusinessRulesException {
		List<Dot1xProfileManagementVO> toAdd = new ArrayList<Dot1xProfileManagementVO>();
		List<Dot1xProfileCfgVO> toRemove = new ArrayList<Dot1xProfileCfgVO>();
		Map<Integer, List<String>> ipsToAddProfile = new HashMap<Integer, List<String>>();
		Map<Integer, List<String>> ipsToRemoveProfile = new HashMap<Integer, List<String>>();
		// If the dot1x servers must be applicated to all ONUS connected in all selected equipments
		// By default it is false
		boolean applyToAllOnus = false;
		int onlyOneProfile = 1;
		// The apply-to-all branch targets every address the category service knows, ignores the
		// tree selection and handles only adds.
		if(chckbxApplyToAll.isSelected()){ // When an Dot1X server is applied to all OLTs
			getProgressBar().dispose();
			// If the user agrees, the first pending profile is marked as default in the catalogue.
			if(JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("dot1x.message.setdefault"), 
					I18N.getInstance().getMessage(WARNING))){
				setProfileAsDefault(selectedsToAddProfiles.get(0));
			}
			for(String profName : selectedsToAddProfiles){
				for(String ipAddress : getAllEquipmentsIpAddress()){
					Dot1xProfileManagementVO prof = getProfileByName(profName);
					// If the same dot1x server already exists, a warning is shown
					if(!isProfileInOLT(ipAddress, profName)){
						toAdd.add(prof);
						addEquipmentToHash(prof, ipAddress, ipsToAddProfile);
					} else {
						getProgressBar().dispose();
						JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage(DUPLICATE_IN_OLT, profName), I18N.getInstance().getMessage(WARNING));
					}
				}
			}
			// The ONU question is asked only for a single profile; with two profiles picked,
			// applyToAllOnus stays false and only the OLTs are configured.
			if(selectedsToAddProfiles.size() == onlyOneProfile){
				getProgressBar().dispose();
				applyToAllOnus = JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage(APPLY_TO_ALL_ONUS), 
						I18N.getInstance().getMessage(WARNING));
			}
			// Unlike the selection branch, this branch shows no summary before sending.
			addProfilesToOLT(ipsToAddProfile, applyToAllOnus);
			getProgressBar().dispose();
			JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage(SUCCESS_SENT), I18N.getInstance().getMessage(SUCCESS));
			chckbxApplyToAll.setSelected(false);
			// The tree was disabled when apply-to-all was ticked, so it is enabled and cleared
			// here.
			treeNE.setEnabled(true);
			treeNE.clearSelection();
		} else { // When a list of OLTs are selected
			// For each selected element, adds only profiles it lacks and removes only profiles it
			// holds.
			for(String ipAddress : selectedsEquipments){
				for(String profName : selectedsToAddProfiles){
					Dot1xProfileManagementVO prof = getProfileByName(profName);
					// If the same dot1x server already exists, a warning is shown
					if(!isProfileInOLT(ipAddress, profName)){
						toAdd.add(prof);
						addEquipmentToHash(prof, ipAddress, ipsToAddProfile);
					} else {
						getProgressBar().dispose();
						JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage(DUPLICATE_IN_OLT, profName), I18N.getInstance().getMessage(WARNING));
					}
				}
				for(String profName : selectedsToRemoveProfiles){
					// Looked up before the check; when the profile is absent the null result is
					// never used.
					Dot1xProfileCfgVO prof = getProfileFromOLTByName(ipAddress, profName);
					if (isProfileInOLT(ipAddress, profName)){
						toRemove.add(prof);
						addEquipmentToHash(prof, ipAddress, ipsToRemoveProfile);
					}
				}
			}
			getProgressBar().dispose();
			// The summary appears only when there is something to do. Declining it skips every
			// service call, but the name lists are still cleared below. Removals run before adds.
			if ((!ipsToAddProfile.isEmpty() || !ipsToRemoveProfile.isEmpty()) && JOptionPaneParks.showOptionDialog(
						getLogText(ipsToAddProfile, ipsToRemoveProfile), 
						I18N.getInstance().getMessage(WARNING))){
				// removeProfilesFromOLT asks its own confirmation before deleting anything.
				removeProfilesFromOLT(ipsToRemoveProfile);
				if(selectedsToAddProfiles.size() == onlyOneProfile){
					getProgressBar().dispose();
					applyToAllOnus = JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage(APPLY_TO_ALL_ONUS), 
							I18N.getInstance().getMessage(WARNING));
				}
				addProfilesToOLT(ipsToAddProfile, applyToAllOnus);
				getProgressBar().dispose();
				JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage(SUCCESS_SENT), I18N.getInstance().getMessage(SUCCESS));
			}
		}
		selectedsToAddProfiles.clear();
		selectedsToRemoveProfiles.clear();
	}

	private String getLogText(Map<Integer, List<String>> addProf, Map<Integer, List<String>> removeProf) {
		String newLine = "<br>";
		StringBuilder operationLog = new StringBuilder();
		operationLog.append("<html>");
		if(!removeProf.isEmpty()){
			operationLog.append("<p><strong> \t" + I18N.getInstance().getMessage("dot1x.message.toremove") + "</strong></p>");
			for(Integer index : removeProf.keySet()){
				for(String ipAddress : removeProf.get(index)){
					operationLog.append("-");
					operationLog.append(" ");
					operationLog.append(ipAddress);
					operationLog.append(":");
					operationLog.append(" ");
					operationLog.append(getProfileFromOLTByIndex(ipAddress, index).getProfileName());
					operationLog.append(newLine);
				}
			}
		}
		operationLog.append(newLine);
		if(!addProf.isEmpty()){
			operationLog.append("<p><strong>\t " + I18N.getInstance().getMessage("dot1x.message.toadd") + "</strong></p> ");
			for(Integer index : addProf.keySet()){
				for(String ipAddress : addProf.get(index)){
					operationLog.append("-");
					operationLog.append(" ");
					operationLog.append(ipAddress);
					operationLog.append(":");
					operationLog.append(" ");
					operationLog.append(getProfileByIndex(index).getProfileName());
					operationLog.append(newLine);
				}
			}
		}
		// The closing question is a fixed English string, not a message key.
		operationLog.append("<br><p>Continue?</p></html>");
		return operationLog.toString();
	}

	/**
	 * Sets the flag on the catalogue object itself before saving it; when the save fails, a
	 * warning is shown and the local object keeps the flag.
	 */
	private void setProfileAsDefault(String profileName) {
		Dot1xProfileManagementVO prof = getProfileByName(profileName);
		prof.setDefaultProfile(true);
		Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(Dot1xService.class);
		try {
			dot1xSvc.updateProfileManagement(prof);
		} catch (BusinessRulesException e) {
			log.error("Error on update profile - set as default.", e);
			progress.dispose();
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("dot1x.error.update"));
		}
	}

	/**
	 * Matches by name only, through getProfileFromOLTByName.
	 */
	public boolean isProfileInOLT(String ipAddress, String profName) {
		boolean isInOlt = false;
		Dot1xProfileCfgVO prof = getProfileFromOLTByName(ipAddress, profName);
		if(prof != null){
			isInOlt = true;
		}
		return isInOlt;
	}
	
	/**
	 * Makes one service call per profile id with all its addresses, on the OLTs alone or on the
	 * OLTs and their ONUs. It then waits two seconds on the calling worker thread and reloads
	 * profilesByOLT. An empty map makes no call and no reload.
	 */
	private void addProfilesToOLT(Map<Integer, List<String>> ipsToAddProfile, boolean applyToAllOnus) throws BusinessRulesException {
		if(!ipsToAddProfile.isEmpty()){
			Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(Dot1xService.class);
			for(Integer profIndex : ipsToAddProfile.keySet()){
				if(applyToAllOnus){
					dot1xSvc.setProfileOnOLTAndONUByProfileManagement(profIndex, ipsToAddProfile.get(profIndex));
				} else {
					dot1xSvc.setProfileOnOLTByProfileManagement(profIndex, ipsToAddProfile.get(profIndex));					
				}
			}
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				log.error(e);
			}
			setProfilesByOLT(dot1xSvc.getAll());
		}
	}
	
	/**
	 * After one confirmation, each profile is removed from its OLT and ONUs one at a time, and its
	 * entry is dropped from the local map; the map is not reloaded from the service. Declining
	 * removes nothing.
	 */
	public void removeProfilesFromOLT(Map<Integer, List<String>> ipsToRemoveProfile) throws BusinessRulesException {
		if(!ipsToRemoveProfile.isEmpty()){
			if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("dot1x.message.deletewithonus"),
					I18N.getInstance().getMessage(WARNING))) {
				Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(Dot1xService.class);
				for(Integer profIndex : ipsToRemoveProfile.keySet()){
					for (String ipAddress : ipsToRemoveProfile.get(profIndex)) {
						Dot1xProfileCfgVO profToRemove = getProfileFromOLTByIndex(ipAddress, profIndex);
						dot1xSvc.removeProfileOnOLTAndONU(profToRemove);
						profilesByOLT.get(ipAddress).remove(profToRemove);
					}
					
				}
			}
		}
	}
	
	/**
	 * Asks the service on every call and flattens the element ids of all categories; an id listed
	 * under two categories appears twice.
	 */
	public List<String> getAllEquipmentsIpAddress() {
		CategoryService categorySvc = RMIServiceFactory.getInstance()
				.getObject(CategoryService.class);
		List<CategoryAndNEs> categoriesAndNEs = categorySvc.getAllCategoriesAndNEs();
		List<String> nes = new ArrayList<String>();
		for (CategoryAndNEs cat : categoriesAndNEs) {
			nes.addAll(cat.getNes());
		}
		return nes;
	}

	/**
	 * The key depends on the type: a configured profile uses its parsed profileIndex string, and
	 * anything else is cast to Dot1xProfileManagementVO and uses getId. For example, index "2"
	 * added for A and then B gives {2: [A, B]}. An index that is not a number throws
	 * NumberFormatException.
	 */
	private void addEquipmentToHash(Object prof, String ipAddress, Map<Integer, List<String>> toAdd) {
		if (prof instanceof Dot1xProfileCfgVO) {
			Dot1xProfileCfgVO profCfg = (Dot1xProfileCfgVO) prof;
			if (toAdd.get(Integer.parseInt(profCfg.getProfileIndex())) == null) {
				toAdd.put(Integer.parseInt(profCfg.getProfileIndex()), new ArrayList<String>());
			}
			toAdd.get(Integer.parseInt(profCfg.getProfileIndex())).add(ipAddress);
		} else {
			Dot1xProfileManagementVO profManag = (Dot1xProfileManagementVO) prof;
			if (toAdd.get(profManag.getId()) == null) {
				toAdd.put(profManag.getId(), new ArrayList<String>());
			}
			toAdd.get(profManag.getId()).add(ipAddress);
		}

	}
	
	/**
	 * Lays out the equipment panel on the left and the profile panel on the right inside a
	 * horizontal box, with Apply and Undo below them. The tree is not created here; init later
	 * puts it in jSPEquip's viewport.
	 */
	private void initComponents() {
        JPanel jPanel1 = new JPanel();
        JPanel jPanel2 = new JPanel();
        jPanel2.setMaximumSize(new Dimension(450, 32767));
        JPanel jPEquip = new JPanel();
        jSPEquip = new JScrollPane();
        JPanel jPDot1xProf = new JPanel();
        JScrollPane jSPDot1xProf = new JScrollPane();
        jlistDot1xProfiles = new JList<Object>();
        JPanel jPanel3 = new JPanel();
        jPanel3.setMaximumSize(new Dimension(450, 32767));
        jbApply = new ParksJButton();
        jbUndo = new ParksJButton();

        jPanel1.setPreferredSize(new Dimension(450, 480));
        jPanel1.setLayout(new BorderLayout());

        jPanel2.setPreferredSize(new Dimension(450, 430));
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

        jPEquip.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage(
                                "available_equip")));
        jPEquip.setPreferredSize(new Dimension(225,305));
        GridBagLayout gblJPEquip = new GridBagLayout();
        // A fixed height for the tree row and a zero height for the checkbox row.
        gblJPEquip.rowHeights = new int[]{357, 0};
		jPEquip.setLayout(gblJPEquip);
		
        jSPEquip.setBackground(new Color(255, 255, 255));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The internal padding enlarges the scroll pane's minimum size within the grid cell.
        gridBagConstraints.ipadx = 200;
        gridBagConstraints.ipady = 270;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        jPEquip.add(jSPEquip, gridBagConstraints);

		jPanel2.add(jPEquip);
		
		// The apply-to-all checkbox sits in row 1, under the tree.
		chckbxApplyToAll = new JCheckBox(I18N.getInstance().getMessage("dot1x.servers.applytoall"));
		chckbxApplyToAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxApplyToAllActionPerformed();
			}
		});
		chckbxApplyToAll.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 12));
		GridBagConstraints gbcChckbxApplyToAll = new GridBagConstraints();
		gbcChckbxApplyToAll.anchor = GridBagConstraints.WEST;
		gbcChckbxApplyToAll.gridx = 0;
		gbcChckbxApplyToAll.gridy = 1;
		jPEquip.add(chckbxApplyToAll, gbcChckbxApplyToAll);

        jPDot1xProf.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage(
                "dot1x.servers")));
        jPDot1xProf.setPreferredSize(new Dimension(225, 300));

        jSPDot1xProf.setMaximumSize(new Dimension(240, 160));
        jSPDot1xProf.setMinimumSize(new Dimension(240, 160));
        jSPDot1xProf.setPreferredSize(new Dimension(240, 268));

        // List selection only highlights a row. jCheckBoxApplyToAllActionPerformed switches it to
        // multiple intervals when apply-to-all is unticked.
        jlistDot1xProfiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jlistDot1xProfiles.setCellRenderer(new CheckBoxListCellRenderer());
        jlistDot1xProfiles.setMaximumSize(null);
        jlistDot1xProfiles.setMinimumSize(null);
        jlistDot1xProfiles.setPreferredSize(null);
        jlistDot1xProfiles.setVisibleRowCount(19);
        // A mouse press and the space key both toggle the box through selectProfile.
        jlistDot1xProfiles.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jLDot1XServersMousePressed(evt);
            }
        });
        jlistDot1xProfiles.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jLDot1xServerKeyPressed(evt);
            }
        });
        jPDot1xProf.setLayout(new BorderLayout(0, 0));

        jSPDot1xProf.setViewportView(jlistDot1xProfiles);

        jPDot1xProf.add(jSPDot1xProf, BorderLayout.CENTER);
        
        JPanel panel = new JPanel();
        FlowLayout flowLayout = (FlowLayout) panel.getLayout();
        flowLayout.setVgap(3);
        flowLayout.setHgap(3);
        jPDot1xProf.add(panel, BorderLayout.SOUTH);

        // This button runs syncProfiles, which copies the profiles found only on the selected OLTs
        // into the catalogue.
        ParksJButton jBAddNewDot1x = new ParksJButton();
        panel.add(jBAddNewDot1x);
        jBAddNewDot1x.setText(I18N.getInstance().getMessage("dot1x.synchronize"));
        jBAddNewDot1x.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAddDit1XServerActionPerformed(evt);
            }
        });

        jPanel2.add(jPDot1xProf);

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        jPanel3.setPreferredSize(new Dimension(450, 33));

        jbApply.setText(I18N.getInstance().getMessage("apply"));
        // Both buttons start disabled, and setEnabledFields and updateButtons decide their state
        // later.
        jbApply.setEnabled(false);
        jbApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbApplyActionPerformed(evt);
            }
        });

        jPanel3.add(jbApply);

        jbUndo.setText(I18N.getInstance().getMessage("undo"));
        jbUndo.setEnabled(false);
        jbUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbUndoActionPerformed(evt);
            }
        });

        jPanel3.add(jbUndo);

        jPanel1.add(jPanel3, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);
    }
	
	/**
	 * Ticking disables the tree, clears the tree selection, the pending adds and the selected
	 * elements, then rebuilds the list, which then holds only unticked catalogue profiles. Pending
	 * removals are not cleared. Unticking re-enables the tree.
	 */
	protected void jCheckBoxApplyToAllActionPerformed() {
		if(chckbxApplyToAll.isSelected()){
			treeNE.setEnabled(false);
			treeNE.clearSelection();
			selectedsToAddProfiles.clear();
			selectedsEquipments.clear();
			populateListDot1xServers();
		} else {
			treeNE.setEnabled(true);
			jlistDot1xProfiles.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
	}

	/**
	 * Runs only when a tree node is selected and its text is not empty. It drops the pending names
	 * and rebuilds the list from profilesByOLT without reloading from the service, so the ticks go
	 * back to their stored state.
	 */
	protected void jbUndoActionPerformed(ActionEvent evt) {
		if (treeNE.getLastSelectedPathComponent() != null
				&& !treeNE.getLastSelectedPathComponent().toString().isEmpty()) {
			final Progress progress = new Progress(parent);
			setProgressBar(progress);
			SwingUtilities.invokeLater(new Thread(progress));
			Thread thread = new Thread(new Runnable() {
				@SuppressWarnings("squid:S1604")
				public void run() {
					jlistDot1xProfiles.setListData(new JCheckBox[]{});
					selectedsToAddProfiles.clear();
					selectedsToRemoveProfiles.clear();
					try {
						populateListDot1xServers();
					} catch (Exception ex) {
						log.error("Error to undo changes", ex);
						progress.dispose();
						JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("ntpmanager.undo_error"), ex);
					}
					jbApply.setEnabled(false);
			        jbUndo.setEnabled(false);
			        progress.dispose();
				}
			});
			thread.start();
		}
	}
	
	/**
	 * applyChanges runs only when names are pending and elements are selected, or when
	 * apply-to-all is ticked; the list and the buttons are rebuilt in every case. Only
	 * BusinessRulesException is caught, and it is shown as a warning.
	 */
	protected void jbApplyActionPerformed(ActionEvent evt) {
		final Progress progress = new Progress(parent);
		setProgressBar(progress);
		SwingUtilities.invokeLater(new Thread(progress));
		Thread thread = new Thread(new Runnable() {
			@SuppressWarnings("squid:S1604")
			public void run() {
				try {
					if(((!selectedsToAddProfiles.isEmpty() || !selectedsToRemoveProfiles.isEmpty())&& !selectedsEquipments.isEmpty()) || chckbxApplyToAll.isSelected()){
						applyChanges();
						progress.dispose();
					}
				} catch (BusinessRulesException ex) {
					progress.dispose();
					JOptionPaneParks.showMessageWarning(ex.getMessage());
				}
				try {
					populateListDot1xServers();
				} catch (Exception ex) {
					log.error(ERROR_LOAD_DOT1X_LIST, ex);
					progress.dispose();
					JOptionPaneParks.showMessageError(ERROR_LOAD_DOT1X_LIST, ex);
				}
				updateButtons();
				progress.dispose();
			}
		});
		thread.start();
	}
	
	protected void jBAddDit1XServerActionPerformed(ActionEvent evt) {
		syncProfiles();
	}
	
	/**
	 * Space toggles the highlighted row; -1 means no row is highlighted.
	 */
	protected void jLDot1xServerKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_SPACE) {
			int index = jlistDot1xProfiles.getSelectedIndex();
			if (index != -1) {
				selectProfile(index);
			}
		}
	}

	/**
	 * locationToIndex returns the nearest row, so a press below the last row toggles the last one;
	 * only the left button counts, and only while the list is enabled.
	 */
	protected void jLDot1XServersMousePressed(java.awt.event.MouseEvent evt) {
		int index = jlistDot1xProfiles.locationToIndex(evt.getPoint());
		if (evt.getButton() == MouseEvent.BUTTON1 && index != -1 && jlistDot1xProfiles.isEnabled()) {
			selectProfile(index);
		}
	}
	
	@SuppressWarnings("squid:S1604")
	private void syncProfiles() {
		if(!selectedsEquipments.isEmpty()){
			final Progress progress = new Progress(MainGUI.getInstance(), true);
			setProgressBar(progress);
			SwingUtilities.invokeLater(new Thread(progress));
			Thread thread = new Thread(new Runnable() {
				public void run() {
					boolean modified = false;
					StringBuilder message = new StringBuilder();
					Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(
							Dot1xService.class);
					for(String ipAddress : selectedsEquipments){
						List<Dot1xProfileManagementVO> profs = getProfilesOnlyInOLT(ipAddress);
						if(!profs.isEmpty() && JOptionPaneParks.showOptionDialog(
								I18N.getInstance().getMessage("dot1x.message.syncprofile", ipAddress), 
								I18N.getInstance().getMessage(WARNING))){
							for(Dot1xProfileManagementVO prof : profs){
								try {
									dot1xSvc.createProfileManagement(prof);
									allProfiles.add(prof);
									modified = true;
								} catch (BusinessRulesException e) {
									log.error("Error creating Dot1X profile", e);
									message.append(e.getMessage()+"\n");
								}
							}
						} 
					}
					progress.dispose();
					if(modified){
						if(message.toString().isEmpty()){
							JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("dot1x.message.profilesaddsuccess"));
						} else {
							JOptionPaneParks.showMessageWarning(message.toString());
						}
						updateData();
						populateListDot1xServers();
					}
				}
			});
			thread.start();
		}
	}
	
	private void selectProfile(int index){
		boolean applyToAll = chckbxApplyToAll.isSelected();
		if(applyToAll){
			selectedsToAddProfiles.clear();
			clearProfileListSelection();
		}
		JCheckBox checkbox = (JCheckBox) jlistDot1xProfiles.getModel().getElementAt(index);
		boolean actualState = !checkbox.isSelected();
		checkbox.setSelected(actualState);
		repaint();
		updateButtons();
		String serverName = checkbox.getText().split("\\ ")[0];
		if(serverName.contains("html")){
			String checkboxText = checkbox.getText().split(">")[2];
			serverName = checkboxText.substring(0,checkboxText.lastIndexOf('<'));
		}
		if(checkbox.isSelected()){
			if(!selectedsToAddProfiles.contains(serverName)){
				selectedsToAddProfiles.add(serverName);
				selectedsToRemoveProfiles.remove(serverName);
			}
		} else {
			if(!selectedsToRemoveProfiles.contains(serverName)){
				selectedsToRemoveProfiles.add(serverName);
				selectedsToAddProfiles.remove(serverName);
			}
		}
	}

	/**
	 * Unticks the boxes and their twins together, so the change check then compares against an
	 * all-unticked baseline.
	 */
	private void clearProfileListSelection() {
		for(int i = 0; i < jlistDot1xProfiles.getModel().getSize(); i++){
			JCheckBox cb = (JCheckBox) jlistDot1xProfiles.getModel().getElementAt(i);
			cb.setSelected(false);
		}
		for(JCheckBox cbCache : cbCached){
			cbCache.setSelected(false);
		}
		jlistDot1xProfiles.updateUI();
	}

	/**
	 * Each relevant selection event starts a worker thread. When changes are pending, exactly one
	 * path is selected and earlier elements exist, the user is offered to apply them first; this
	 * still uses the earlier selectedsEquipments, because they are replaced only afterwards.
	 */
	class TreeNESelectionListener implements TreeSelectionListener {

		// Event of the Equipments Tree
		@SuppressWarnings("squid:S1604")
		@Override
		public void valueChanged(TreeSelectionEvent tse) {
			// getPath gives the first path changed by the event, whether it was added or removed.
			TreePath tp = tse.getPath();
			if (tp != null) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
				if (treeNode.getUserObject() instanceof ParksTreeNode) {
					// Loader bar
					final Progress progress = new Progress(MainGUI.getInstance(), true);
					setProgressBar(progress);
					SwingUtilities.invokeLater(new Thread(progress));
					Thread thread = new Thread (new Runnable() {
						public void run(){
							if (hasDot1xServerChanged() && treeNE.getSelectionModel().getSelectionPaths().length == 1
									&& !selectedsEquipments.isEmpty()) {
								progress.dispose();
								if (JOptionPaneParks.showOptionDialog(I18N.getInstance()
										.getMessage("message_confirm_apply_changes"),
										I18N.getInstance().getMessage("continue"))) {
									// The progress dialog is shown again while applyChanges runs
									// after the user agrees.
									SwingUtilities.invokeLater(new Thread(progress));
									try {
										applyChanges();
										progress.dispose();
										JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage(SUCCESS_SENT),
												I18N.getInstance().getMessage(SUCCESS));
									} catch (BusinessRulesException ex) {
										progress.dispose();
										JOptionPaneParks.showMessageWarning(ex.getMessage());
									}
								}
								// Shown again for the list rebuild that follows.
								SwingUtilities.invokeLater(new Thread(progress));
							}
							// Creates list that will be showed in the DOT1X Servers label
							try {
								// Cleared before rebuilding so that elements no longer selected
								// drop out; every selected path is cast to ParksTreeNode.
								selectedsEquipments.clear();
								TreePath[] selections = treeNE.getSelectionModel().getSelectionPaths();
								for (int i = 0; i < selections.length; i++) {
									DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selections[i]
											.getLastPathComponent();
									selectedsEquipments.add(((ParksTreeNode) treeNode.getUserObject()).getId());
								}
								populateListDot1xServers();
							} catch (Exception ex) {
								log.error(ERROR_LOAD_DOT1X_LIST, ex);
								progress.dispose();
								JOptionPaneParks.showMessageError(ERROR_LOAD_DOT1X_LIST, ex);
							} finally {
								// Runs even when loading failed, so the buttons match whatever
								// list is left.
								updateButtons();
							}
							progress.dispose();
						}
					});
					thread.start();
				} else {
					// Selecting a node that is not an element, such as a category, empties the
					// selection and greys out and empties the list.
					selectedsEquipments.clear();
					jlistDot1xProfiles.setBackground(java.awt.Color.LIGHT_GRAY);
					jlistDot1xProfiles.setEnabled(false);
					jlistDot1xProfiles.setListData(new JCheckBox[]{});
				}
			}
		}

	}

}
