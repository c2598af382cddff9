/*
 * Keeps a client-side cache of the VLAN state of one equipment's interfaces and pushes changes to
 * the device through a remote VlanService and an SNMP facade. updateVlanPolicies rebuilds the
 * policy list, and fills the name-to-interface, mode and port-bridging maps, from the VLAN list
 * model. Lookups such as getIfaceIndex and removeInterface need that refresh to have run first.
 * createVlanPolicy checks the request with hasConflicts, sends the add and except lists, then
 * refreshes. Q-in-Q mappings and ethertype modes are read by SNMP subtree walks into their own
 * caches, and the mappings are reloaded lazily through the isEncapsulationUpdate flag.
 */
package br.com.belsavo.beansEquipaments.model;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.interfaces.VlanPolicy;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.vo.Vlan;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanIface;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class VlanInterfacesModel implements Cloneable {

	public  static final String OID_CREATE_ENCAP_IF_NAME="pkEncapDot1QCreateIFName.0";
	public  static final String OID_CREATE_ENCAP_VLAN_LIST="pkEncapDot1QCreateVlanList.0";
	public  static final String OID_CREATE_ENCAP_ID_VLAN="pkEncapDot1QCreateVlanID.0";
	public  static final String OID_CREATE_ENCAP="pkEncapDot1QCreator.0";

	/**
	 * Same MIB object as OID_CREATE_ENCAP, so creating and removing go through one creator
	 * variable.
	 */
	public  static final String OID_REMOVE_ENCAP="pkEncapDot1QCreator.0";

	/**
	 * Trailing dot makes this a table prefix that updateEncapsulationDot1q walks as a subtree.
	 */
	public  static final String OID_LIST_ENCAP="pkEncapDot1QEntry.";
	
	
	/**
	 * Table prefix walked by updateModeDot1qOperation to read each interface's ethertype.
	 */
	public static final String OID_LIST_MODE_DOT1Q_OPERATION = "pkDot1QEtherTypeEntry."; 
	/**
	 * This and the next two objects are written together in one set by changesModeDot1qOperation.
	 */
	public static final String OID_CREATE_MODE_DOT1Q_OPERATION_IF_NAME = "pkDot1QCreateIFName.0";
	public static final String OID_CREATE_MODE_DOT1Q_OPERATION_TYPE = "pkDot1QCreateEthertype.0";
	public static final String OID_CREATE_MODE_DOT1Q_OPERATION = "pkDot1QCreator.0";

	private static Logger log = Logger.getLogger(VlanInterfacesModel.class);
	
	/**
	 * Set only by the equipment constructor, and used directly by createEncapsulationDot1q and
	 * removeEncapsulationFromInterface; other methods fetch their own service instance.
	 */
	private VlanService vlanService;
	private AbstractEquipament equip;
	/**
	 * Rebuilt from scratch by updateVlanPolicies, and interfaces reported in mode 4 get no entry,
	 * so getVlanPolicy returns null for them.
	 */
	private List<VlanPolicy> policiesList = new ArrayList<VlanPolicy>();
	/**
	 * Keyed by interface name resolved from ifIndex; updateVlanPolicies only adds or overwrites
	 * entries, and only removeInterface deletes them.
	 */
	private Map<String, VlanIface> ifaceMap = new HashMap<String, VlanIface>();
	private List<String> availableVlanList = new ArrayList<String>();
	/**
	 * Q-in-Q mappings; duplicate detection relies on ModeDot1qModel equality and hashing.
	 */
	private Set<ModeDot1qModel> vlanModeDot1q = new HashSet<ModeDot1qModel>(); 
	/**
	 * Interface name to policy mode; getIfaceMode turns a missing entry into -1.
	 */
	private Map<String, Integer> ifaceMapMode = new HashMap<String, Integer>();
	/**
	 * Interface name to ethertype value; changesModeDot1qOperation only accepts values 1 to 4.
	 */
	private Map<String, Integer> modeDot1qOperation = new HashMap<String, Integer>();
	/**
	 * Only ever set to true, by updateVlanPolicies.
	 */
	private boolean isPoliciesListUpdate;
	/**
	 * Cleared through setEncapsulationUpdated(false) to make the next getVlanModeDot1qModel call
	 * reload from the device.
	 */
	private boolean isEncapsulationUpdate;
	/**
	 * ifIndex to port bridging, true when the device reports "1".
	 */
	private Map<Integer,Boolean> ifacePortBridging = new HashMap<Integer,Boolean>();
	
	/**
	 * Leaves equip and vlanService null, and most methods dereference equip.
	 */
	public VlanInterfacesModel() {
	}
	
	public VlanInterfacesModel(AbstractEquipament equip){
		this.equip = equip;
		this.vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
	}
	


	/**
	 * The action code selects the change: 1 replaces the add list, 2 replaces the except list, 3
	 * narrows both lists, and any other value sends nothing but still records the mode and
	 * refreshes.
	 */
	public void createVlanPolicy(String iface, String[] vlanId, int mode, int action) throws AcessSnmpException, 
		ViewException, Exception, BusinessRulesException {
		log.debug("createVlanPolicy on VlanInterfacesModel");

		// The first conflicting VLAN stops the check, and its message is thrown before anything
		// reaches the device.
		String conflict = null;
		for (String idV:vlanId){
			conflict = hasConflicts(iface, idV, mode, action);
			if ( conflict != null){
				break;
			}
		}
		if (conflict != null ){
			throw new BusinessRulesException(conflict);
		}
		
		// Requires iface to be in ifaceMap; an unknown name fails with a NullPointerException from
		// the map lookup.
		int ifaceIndex = getIfaceIndex(iface);

		if (ifaceIndex < 0){
			throw new Exception ("unable_to_get_iface_index_error_message");
		}
		

		VlanService vlanSvc = RMIServiceFactory.getInstance().getObject(VlanService.class);
		
		// A new policy is created only for interfaces without one; the whole list is rebuilt by
		// the refresh at the end anyway.
		VlanPolicy vpolicy = getVlanPolicy(iface);
		
		if (vpolicy == null){
			vpolicy = new VlanPolicy(iface);
			vpolicy.setIfIndex(String.valueOf(ifaceIndex));
			policiesList.add(vpolicy);
		}
		
		List<Vlan> listVlan = new ArrayList<Vlan>();

		for (int i=0; i<vlanId.length; i++){
			listVlan.add(equip.getVlanListModel().getVlan(vlanId[i]));
		}
		
		switch (action){
		// Both lists become the intersection of the selected VLANs with their current contents,
		// sent with operation 0. Example: add list {10,20,30} and selection {20,40} leave an add
		// list of {20}.
		case 3:
			List<Vlan> exceptVlan = new ArrayList<Vlan>();
			List<Vlan> addVlan = new ArrayList<Vlan>();
			
			for (Vlan v : listVlan){
				if (vpolicy.getAddVlanList().contains(v)){
					addVlan.add(v);
				}
				if (vpolicy.getExceptionVlanList().contains(v)){
					exceptVlan.add(v);
				}
			}

			vpolicy.setAddVlanList(addVlan);
			vpolicy.setExceptVlanList(exceptVlan);
			
			vlanSvc.updateVlanPolicies(vpolicy.getAddVlanList(), 
					vpolicy.getExceptionVlanList(), 
					vpolicy.getIfIndex(), 
					vpolicy.getMode(), 
					equip.getNE().getIp(),
					0);		

			break;
		case 1:
			// The add list is replaced by the selection, and the existing except list is sent
			// unchanged.
			vpolicy.setMode(mode);
			vpolicy.setAddVlanList(listVlan);
			vlanSvc.updateVlanPolicies(vpolicy.getAddVlanList(), 
					vpolicy.getExceptionVlanList(), 
					vpolicy.getIfIndex(), 
					vpolicy.getMode(), 
					equip.getNE().getIp(),
					1);
			break;
		case 2:
			vpolicy.setMode(mode);
			//Add vlan 1 by default
			listVlan.add(equip.getVlanListModel().getVlan("1"));
			// The selection plus VLAN 1 replaces the except list, and the add list is kept.
			vpolicy.setExceptVlanList(listVlan);

			vlanSvc.updateVlanPolicies(vpolicy.getAddVlanList(), 
					vpolicy.getExceptionVlanList(), 
					vpolicy.getIfIndex(), 
					vpolicy.getMode(), 
					equip.getNE().getIp(),
					2);

			break;
		default:
			break;
		}


		// Recorded before the refresh, which then overwrites it with the mode the device reports
		// for interfaces it lists.
		ifaceMapMode.put(iface, new Integer(mode));

		
		updateVlanPolicies();
	}
	
	/**
	 * Linear scan that returns the first policy with that exact name, or null.
	 */
	public VlanPolicy getVlanPolicy(String iface){
		for (VlanPolicy pol : policiesList){
			if (pol.getIface().equals(iface)){
				return pol;
			}
		}
		return null;
	}
	
	public boolean removePolicyFromInterface(String iface){
		// Returns false when the interface has no policy, since remove(null) finds nothing.
		return policiesList.remove(getVlanPolicy(iface));
	}

	public void updateVlanPolicies() throws AcessSnmpException{
		log.debug("updateVlanPolicies on VlanInterfacesModel");
		// Cleared first so that policies of interfaces the device no longer reports do not
		// survive.
		policiesList.clear();
		List<VlanIface> ifacesList = equip.getVlanListModel().updateVlanIfaceList();
		
		List<Vlan> ifaceExceptionList = new ArrayList<Vlan>();
		
		for (VlanIface vlanIf : ifacesList){
			
			// One list is reused across iterations and emptied for each interface.
			ifaceExceptionList.clear();
			
			// Interface names come from the ifIndex; a non-numeric index throws
			// NumberFormatException.
			String nameIface = equip.getIfInterfaceUtil().getNameIfaceByIndex(Integer.parseInt(vlanIf.getPkVlanIfIndex()));

			// Stored before the mode-4 skip, so mode-4 interfaces still appear in getInterfaceList
			// and resolve in getIfaceIndex.
			ifaceMap.put(nameIface, vlanIf);
			
			VlanPolicy v = new VlanPolicy(nameIface);
			v.setMode(Integer.parseInt(vlanIf.getPkVlanIfMode()));
			v.setIfIndex(vlanIf.getPkVlanIfIndex());	
			
			ifaceMapMode.put(nameIface, v.getMode());
			 ifacePortBridging.put(Integer.parseInt(vlanIf.getPkVlanIfIndex()), "1".equals(vlanIf.getPkVlanIfPortBridging()));
			
			// Mode-4 interfaces keep their mode and bridging entries but get no policy.
			if (v.getMode() == 4) {
				continue;
			}
			
			v.setAddVlanList(vlanIf.getListMember());
			
			// Exception VLANs are kept only for modes 1 and 2; in other modes the except list
			// stays empty.
			for (Vlan vlan : vlanIf.getListException()){
				if (v.getMode() == 2 || v.getMode() == 1){
					ifaceExceptionList.add(vlan);
				}
			}
			
			v.setExceptVlanList(ifaceExceptionList);
			
			policiesList.add(v);
		}
		
		updateVlanList();
		this.isPoliciesListUpdate=true;
	}

	/**
	 * Object.clone copies field references, so the clone shares its lists, maps and set with the
	 * original.
	 */
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}
	public List<VlanPolicy> getPoliciesList() {
		return policiesList;
	}

	public List<String> getAvailableVlanList() {
		return availableVlanList;
	}
	
	public void updateVlanList(){
		// Replaces the reference with the list the VLAN list model returns.
		availableVlanList = equip.getVlanListModel().getVlanIDList();
	}
	
	public List<String> getInterfaceList(){
		// Sorted as strings, so "eth10" comes before "eth2".
		List<String> ret = new ArrayList<String>(ifaceMap.keySet());
		Collections.sort(ret);
		return ret;
	}

	public boolean isPoliciesListUpdate(){
		return this.isPoliciesListUpdate;
	}

	public boolean isEncapsulationUpdate() {
		return isEncapsulationUpdate;
	}

	public void setEncapsulationUpdated(boolean updated) {
			this.isEncapsulationUpdate = updated;
	}

	/**
	 * Requires a prior updateVlanPolicies that listed iface; otherwise the map lookup yields null
	 * and this throws NullPointerException.
	 */
	public int getIfaceIndex(String iface) {
		Integer i = Integer.parseInt(ifaceMap.get(iface).getPkVlanIfIndex());
		if (i != null){
			return i;
		}else{
			log.debug("Unable to get interface index");
			return -1;
		}
	}

	/**
	 * Action 1 checks the add list and action 2 the except list; other actions return false. An
	 * interface without a policy, such as one in mode 4, throws NullPointerException.
	 */
	public boolean alreadyContainsPolicy(String iface, String vlanId, int action){
		VlanPolicy policy = getVlanPolicy(iface);
		switch (action){
		case 1:
			
			if (policy.getAddVlanStringList().contains(vlanId)){
				return true;
			}
			break;
		case 2:
			
			if (policy.getExceptVlanStringList().contains(vlanId)){
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Returns null when there is no conflict, including mode 1 and interfaces with no policy;
	 * otherwise returns a message built as "Vlan <id> <localized text> <iface>." for actions 1 to
	 * 3.
	 */
	public String hasConflicts(String iface, String vlanId, int mode, int action){

		if (mode == 1){
			return null;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("Vlan ");
		
		
		sb.append(vlanId + " ");
		

		// Only the first policy of the interface is checked
		switch (action){
		case 1:
			for (VlanPolicy policy : policiesList){
				if (policy.getIface().equals(iface)){
					// Adding a VLAN already on the add list conflicts only if the requested mode
					// equals the policy's mode.
					if (policy.getAddVlanStringList().contains(vlanId) && mode == policy.getMode()){
						sb.append(I18N.getInstance().getMessage("vlan_policy_error_already_in_add_list"));
						sb.append(" " + iface);
						sb.append(".");
						return sb.toString();
					}				
					break;
				}
			}
			break;
		case 2:
			for (VlanPolicy policy : policiesList){
				if (policy.getIface().equals(iface)){
					if (policy.getExceptVlanStringList().contains(vlanId)){
						sb.append(I18N.getInstance().getMessage("vlan_policy_error_already_in_except_list"));
						sb.append(" " + iface);
						sb.append(".");
						return sb.toString();
					}				
					break;
				}
			}
			
			break;
		case 3:
			for (VlanPolicy policy : policiesList){
				if (policy.getIface().equals(iface)){
					// The add list holds Vlan objects, so membership is tested with a new Vlan
					// built from the id, which relies on Vlan equality.
					if (!policy.getAddVlanList().contains(new Vlan(vlanId)) && !policy.getExceptVlanStringList().contains(vlanId)){
						sb.append(I18N.getInstance().getMessage("vlan_policy_error_not_found"));
						sb.append(" " + iface);
						sb.append(".");
						return sb.toString();
					}else if (policy.getAddVlanList().contains(vlanId) 
								&& !policy.getExceptVlanStringList().isEmpty()){
						return I18N.getInstance().getMessage("vlan_policy_error_remove_from_add_when_except");
					}
					break;
				}
			}
			
			break;
		default:
			break;
		}
		return null;
	}


	/**
	 * True as soon as any interface lists the VLAN in either its add or its except list.
	 */
	public boolean isVlanAttachedToInterface(String vlanId){
		for(VlanPolicy policy : policiesList){
			if(policy.getAddVlanStringList().contains(vlanId) || policy.getExceptVlanStringList().contains(vlanId)){
				log.debug("Vlan " + vlanId + " is attached to interface " + policy.getIface());
				return true;
			}
		}

		return false;
	}

	/**
	 * The argument is trimmed but stored names are not. Add and except entries are merged with
	 * duplicates kept and sorted as strings, so "100" precedes "20".
	 */
	public List<String> getVlansForInterface(String iface){
		List<String> fullVlanList = new ArrayList<String>();
		for (VlanPolicy v : policiesList){
			if (v.getIface().equals(iface.trim())){
				fullVlanList.addAll(v.getAddVlanStringList());
				fullVlanList.addAll(v.getExceptVlanStringList());
				Collections.sort(fullVlanList);
			}
		}

		return fullVlanList;
	}
	

	public void removeInterface(String iface){
		// Throws NullPointerException for a name missing from ifaceMap; the mode and port-bridging
		// entries are left in place.
		Integer i = Integer.parseInt(ifaceMap.get(iface).getPkVlanIfIndex());
		if (i != null){
			removePolicyFromInterface(iface);
		}
		ifaceMap.remove(iface);		
	}
	
	public int getIfaceMode(String iface){
		// -1 signals an interface whose mode has not been loaded.
		return  (ifaceMapMode.get(iface) != null)?ifaceMapMode.get(iface).intValue():-1;
	}
	
	public int getIfaceModeDot1qOperation(String iface){
		return  (modeDot1qOperation.get(iface) != null)?modeDot1qOperation.get(iface).intValue():-1;
	}

	/**
	 * 
	 * @param vlanIdEncap vlanIdEncap
	 * @param idsVlans idsVlans
	 * @param iface interface
	 * @param forceModeDot1q forceModeDot1q
	 * @throws AcessSnmpException
	 * @throws BusinessRulesException 
	 */
	public void createEncapsulationDot1q(Integer vlanIdEncap,String idsVlans[],String iface,boolean forceModeDot1q) throws AcessSnmpException, BusinessRulesException{
		// Validates the request, rejects a mapping already in the cache, optionally switches the
		// interface to mode 4, then creates the mapping remotely and reloads the cache. Any
		// failure inside the try block is rethrown wrapped in an AcessSnmpException.
		log.info("createEncapsulationDot1q");
		if(vlanIdEncap == null || idsVlans == null || idsVlans.length == 0){
			throw new IllegalArgumentException("Parameters invalids");
		}

		// The outer VLAN must exist in the VLAN list model before its range is checked.
		if(equip.getVlanListModel().getVlan(vlanIdEncap.toString()) == null){
			throw new BusinessRulesException(I18N.getInstance().getMessage("vlan.dot1q.message.svlan.notexist",new Object[]{vlanIdEncap}));
		}
		
		if(vlanIdEncap < 1 || vlanIdEncap > 4095){
			throw new BusinessRulesException("Vlan id incapsulation invalid");
		}

		int [] listIdsVlan = InterfaceUtils.arrayStringToArrayInt(idsVlans);
		
		for(int i :listIdsVlan){
			if(equip.getVlanListModel().getVlan(Integer.toString(i)) == null){
				throw new BusinessRulesException("Vlan List does no exist ["+i+"]");
			}
			if(i < 1 ||i > 4095){
				throw new BusinessRulesException("Vlan id invalid");
			}
		}
		
		List<Vlan> valuesListToSend = new ArrayList<Vlan>();
		
		ModeDot1qModel encTemp = new ModeDot1qModel(iface,vlanIdEncap,listIdsVlan); 
		// Checked against the cache as last loaded; the cache is not refreshed before this check.
		if(vlanModeDot1q.contains(encTemp)){
			throw new BusinessRulesException("This Encapsulation is already created");
		}
		
		for(Integer i : listIdsVlan){
			valuesListToSend.add(new Vlan(i+""));
		}
	
		try{
			
			// The switch to mode 4 happens only when forced and the interface is not already in
			// mode 4, and it is sent with operation code 2.
			if(getIfaceMode(iface) != 4 && forceModeDot1q){
				
				VlanPolicy p = getVlanPolicy(iface);
				p.setMode(4);
				
				VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
				
				vlanService.updateVlanPolicies(p.getAddVlanList(), 
						p.getExceptionVlanList(), 
						p.getIfIndex(), 
						p.getMode(), 
						equip.getNE().getIp(),
						2);	
				

				ifaceMapMode.put(iface, 4);

				
			}
			vlanService.createQinQMapping(iface,vlanIdEncap+"",valuesListToSend, equip.getNE().getIp());
			// Reloads the mappings so the new one appears in vlanModeDot1q and the flag is set.
			this.updateEncapsulationDot1q();

		}catch (Exception e) {
			throw new AcessSnmpException(e);
		}
	}
	
	/**
	 * 
	 * @param idVlanMaster idVlanMaster
	 * @param listIdsVlan listIdsVlan
	 * @param iface iface
	 * @throws AcessSnmpException
	 * @throws BusinessRulesException 
	 * @throws ConfigurationException 
	 */
	public void removeEncapsulationDot1q(String iface,Integer idVlanMaster,int [] listIdsVlan) throws AcessSnmpException, BusinessRulesException, ConfigurationException{
		// Removes the mapping remotely only; the cached set and flag are unchanged, so the old
		// entry stays visible until updateEncapsulationDot1q runs or the flag is cleared. A null
		// listIdsVlan fails with NullPointerException rather than the argument error.
		log.info("removeEncapsulationDot1q");
		if(iface == null || idVlanMaster == null || listIdsVlan.length==0 ){
			throw new IllegalArgumentException("Parameters invalids");
		}
		VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
		vlanService.removeQinQMapping(iface, idVlanMaster, listIdsVlan,equip.getNE().getIp());
	}
	
	
	public void removeEncapsulationFromInterface(String iface) throws AcessSnmpException, BusinessRulesException{
		log.info("removeEncapsulationFromInterface");
		if(iface == null ){
			throw new IllegalArgumentException("Parameters invalids");
		}
		
		try{
		
			// Puts the interface back in mode 1 on the device, then drops every cached mapping for
			// it.
			VlanPolicy p = getVlanPolicy(iface);
			p.setMode(1);

			
			vlanService.updateVlanPolicies(p.getAddVlanList(), 
					p.getExceptionVlanList(), 
					p.getIfIndex(), 
					p.getMode(), 
					equip.getNE().getIp(),
					2);	
			
			Iterator<ModeDot1qModel> it = vlanModeDot1q.iterator();
			// Matches are collected first because removing from a HashSet while iterating it
			// without the iterator throws ConcurrentModificationException.
			List<ModeDot1qModel> toRemove = new ArrayList<ModeDot1qModel>();
			while (it.hasNext()) {
				ModeDot1qModel temp = it.next();
				if(temp.getIface().equals(iface)){
					toRemove.add(temp);
				}
			}
			vlanModeDot1q.removeAll(toRemove);
		
			
			ifaceMapMode.put(iface, 1);

			
			
		}catch (Exception e) {
			throw new AcessSnmpException(e);
		}
	}
	
	/**
	 * Returns the first mapping with the same outer VLAN and interface that shares at least one
	 * inner VLAN. Example: a stored {10,11} matches a query of {11,12}. An empty query never
	 * matches.
	 */
	public ModeDot1qModel getVlanModeDot1qModelByIfaceVlanMaster(String iface,Integer idVlanMaster,int [] listIdsVlan){
		Iterator<ModeDot1qModel> it = vlanModeDot1q.iterator();
		while (it.hasNext()) {
			ModeDot1qModel object = it.next();
			boolean hasIdsVlan = false;
			for (int i : listIdsVlan) {
				if(object.containsValueListIdVlan(i)){
					hasIdsVlan = true;
					break;
				}
			}
			if( object.getIdVlanMaster().equals(idVlanMaster)&& object.getIface().equals(iface) && hasIdsVlan)
				return object;
		}
		return null;
	}
	
	public Set<ModeDot1qModel> getVlanModeDot1qModel(){
		// Loads lazily; on failure the error is only logged and the previous set is returned.
		if(!this.isEncapsulationUpdate){
			try {
				updateEncapsulationDot1q();
			} catch (Exception e) {
				log.error("Error updating VlanModeDot1Q.",	e);
			}
		}
		
		return vlanModeDot1q;
	}
	
	public void updateEncapsulationDot1q() throws AcessSnmpException{
		log.debug("updateEncapsulationDot1q");
		List<String> indexIfaname = new ArrayList<String>();
		List<String> idVlan = new ArrayList<String>();
		List<String> listVlan = new ArrayList<String>();
		
		Set<ModeDot1qModel> mappList = new HashSet<ModeDot1qModel>();
		
		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(
				InterfaceAcessSNMP.class);
		
		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(OID_LIST_ENCAP);
		get.setNameBean("br.com.belsavo.db.beans.BeanVlanModeDot1q");
		List<ValuesSnmp> resultGet = facade.getSnmpSubTree(get);


		if( resultGet != null ){
			
			for(ValuesSnmp v: resultGet){
				String nameVariableMib = v.getName();
				String value = v.getValue();
		
				// A subtree walk returns one entry per column per row, so values are split by
				// column name and later paired by position.
				if(nameVariableMib.startsWith("pkEncapDot1QIFName"))
					indexIfaname.add(value); //Get Iface List
				if(nameVariableMib.startsWith("pkEncapDot1QVlanID"))
					idVlan.add(value);// Get Vlan ID
				if(nameVariableMib.startsWith("pkEncapDot1QVlanList"))
					listVlan.add(value); // Get list Vlan
			}
			
			// If the name and outer-VLAN counts differ, no mappings are built and the cache ends
			// up empty.
			if(indexIfaname.size() == idVlan.size()){

				for(int i = 0; i<indexIfaname.size();i++){

					ModeDot1qModel v = new ModeDot1qModel(indexIfaname.get(i),
							Integer.parseInt(idVlan.get(i)),
							InterfaceUtils.arrayStringToArrayInt(InterfaceUtils.unmountStringWithRangeNumber(listVlan.get(i))));
					
					mappList.add(v);
				}
			}
		}	
		// Replaced with a new set even when the walk returned null, which empties the cache.
		vlanModeDot1q = mappList;	
		isEncapsulationUpdate=true;
	}
	
	/**
	 * Update port bridging status of interfaces
	 * @param ifacesToUpdate Map containing index and status
	 * (boolean) of iface that must have port bridging status changed 
	 */
	public void updatePortBridgingModel(Map<Integer, Boolean> ifacesToUpdate) {
		// Only the given indexes are added or overwritten; other entries are kept.
		for (Integer index : ifacesToUpdate.keySet()){
			ifacePortBridging.put(index, ifacesToUpdate.get(index));
		}
	}
	
	public boolean isIfaceInDot1QMode(String iface){
		// Reads the cache directly, without the lazy load done by getVlanModeDot1qModel.
		for (ModeDot1qModel model : vlanModeDot1q){
			if (model.getIface().equals(iface)){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Entries are added or overwritten and never cleared; if the index and ethertype counts
	 * differ, the map is left unchanged.
	 */
	public void updateModeDot1qOperation() throws AcessSnmpException{
		log.debug("updateModeDot1qOperation");
		List<String> indexIfaname = new ArrayList<String>();
		List<String> modo = new ArrayList<String>();
				
		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(
				InterfaceAcessSNMP.class);
		
		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(this.OID_LIST_MODE_DOT1Q_OPERATION);
		get.setNameBean("br.com.belsavo.db.beans.BeanVlanModeDot1qOperation");
		List<ValuesSnmp> resultGet = facade.getSnmpSubTree(get);
		
		if( resultGet != null ){
			
			for(ValuesSnmp v: resultGet){
				String nameVariableMib = v.getName();
				String value = v.getValue();
		
				if(nameVariableMib.startsWith("pkVlanTagIFIndex"))
					indexIfaname.add(value); //Get Iface List
				if(nameVariableMib.startsWith("pkDot1QEtherType"))
					modo.add(value);// Get Modo
			}
			
			if(indexIfaname.size() ==modo.size()){
				for(int i = 0; i<indexIfaname.size();i++){
					modeDot1qOperation.put(equip.getIfInterfaceUtil().getNameIfaceByIndex(Integer.parseInt(indexIfaname.get(i))),Integer.parseInt(modo.get(i)));
				}
			}
		}	
	}

	public void changesModeDot1qOperation(String nameIface,int value)throws AcessSnmpException, BusinessRulesException{
		log.debug("changesModeDot1qOperation");
		if(value < 1 ||value > 4){
			throw new IllegalArgumentException("value invalid ["+value+"]");
		}
		// Unboxes the cached value, so the interface must already be loaded by
		// updateModeDot1qOperation; a missing one throws NullPointerException.
		if(modeDot1qOperation.get(nameIface) == value){
			return;
		}
		SetTargetSnmp set;
		InterfaceAcessSNMP facade;
		set = new SetTargetSnmp(equip);
		facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
		List<ValuesSnmp> setValues = new ArrayList<ValuesSnmp>();
		// Ethertype, interface name and creator value 2 go out as one SNMP set request.
		setValues.add(new ValuesSnmp(Integer.toString(value),OID_CREATE_MODE_DOT1Q_OPERATION_TYPE));
		setValues.add(new ValuesSnmp(nameIface,OID_CREATE_MODE_DOT1Q_OPERATION_IF_NAME));
		setValues.add(new ValuesSnmp("2",OID_CREATE_MODE_DOT1Q_OPERATION));
		set.setValues(setValues);
		set.setNameBean("BeanVlanModeDot1q;BeanVlanModeDot1qOperation");
		facade.setSnmp(set);
		// The cache changes only after setSnmp returns without throwing.
		modeDot1qOperation.put(nameIface,value);
	}

	public Boolean getIfacePortBridging(Integer nomeIface) {
		// Null for an ifIndex not yet loaded.
		return ifacePortBridging.get(nomeIface);
	}
	
	/**
	 * @return a map containing all interfaces as keys and their port bridging status as values 
	 */
	public Map<Integer,Boolean> getIfacePortBridging(){
		// Returns the field itself, so a caller's changes to the map alter this model's state.
		return this.ifacePortBridging;
	}
}
