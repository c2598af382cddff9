/*
 * Keeps a client-side cache of one equipment's VLANs, in-band management VLANs and per-interface
 * uplink VLAN lists, and sends every change through the remote VlanService looked up from
 * RMIServiceFactory, addressed by the equipment's NE IP. Mutating methods call the service first
 * and touch the local lists only after it returns, so a thrown exception leaves the cache as it
 * was; the two flag setters instead flip the cached VLAN's flag back before rethrowing.
 * updateVlanList reloads all three lists from the device and marks the cache as loaded.
 * removeVlanByList runs validateRemoveVlan first, which gathers every dependency blocking removal
 * into one BusinessRulesException.
 */
package br.com.belsavo.beansEquipaments.model;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.interfaces.VlanPolicy;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.vo.Vlan;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanIface;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanInBand;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class VlanListModel implements Cloneable{

	private List<Vlan> vlanList = new ArrayList<>();
	
	private List<VlanInBand> vlanListInBand = new ArrayList<>();
	
	private List<VlanIface> vlanListIface = new ArrayList<>();

	private static Logger log = Logger.getLogger(VlanListModel.class);

	private AbstractEquipament equip;
	private VlanMgtInBandModel vlanMgt;
	private VlanMappingSwitchModel vlanMappingSwitch;
	private VlanMappingMacProtocolModel vlanMappingMacProtocol;

	private Set<FilterValidateRemoveVlan> filterValidation = new HashSet<FilterValidateRemoveVlan>();
	/**
	 * Set to true only at the end of a fully successful updateVlanList; nothing in this class
	 * resets it.
	 */
	private boolean updateVlanList;
	
	public VlanListModel() {
		
	}
	
	/**
	 * Only this constructor sets equip and the three sub-models; after the no-argument
	 * constructor, any method that reaches equip or a sub-model hits a null.
	 */
	public VlanListModel(AbstractEquipament equip) {
		this.equip =equip;
		vlanMgt = new VlanMgtInBandModel(equip);
		vlanMappingSwitch = new VlanMappingSwitchModel(equip);
		vlanMappingMacProtocol = new VlanMappingMacProtocolModel(equip);
	}

	/**
	 * Each entry is expanded by InterfaceUtils.unmountStringWithRangeNumber into single IDs, one
	 * Vlan per ID, and all are sent in one service call. They join the local list only if that
	 * call returns normally.
	 */
	public void createVlanByList(String listids[])
			throws BusinessRulesException, ConfigurationException {
		log.debug("Criando VlanByList");

		// A null array is rejected before any remote call is made.
		if (listids == null) {
			throw new BusinessRulesException(
					I18N.getInstance().getMessage("invalid_range")
							+ "\n"+I18N.getInstance().getMessage("info_fill_ids_with_range2")+"\nVlan IDs [min:2] - [max:"
							+ 4095 + "]");
		}
		List<Vlan> vlans = new ArrayList<Vlan>();
		for (String v : listids) {
			String idsVlan[] = InterfaceUtils.unmountStringWithRangeNumber(v);
			for (String id : idsVlan) {
				vlans.add(new Vlan(id));
			}
		}
		VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
		vlanService.createVlan(vlans, equip.getNE().getIp());
		
		vlanList.addAll(vlans);
		log.debug("Vlan created - ids: " + Arrays.toString(listids));
	}

	/**
	 * The argument is expected to already carry the requested flag value. If the service call
	 * fails, the cached Vlan with the same ID gets the opposite of that value before the exception
	 * is rethrown, so that VLAN must be in the cached list.
	 */
	public void setVlanL2Transparency(Vlan vlan) throws Exception {
		try {	
				VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
				vlanService.setVlanL2Transparency(vlan, equip.getNE().getIp());
			} catch (Exception e) {
			getVlan(vlan.getVlanID()).setVlanL2Transparency(
					!vlan.isVlanL2Transparency());
			throw e;
		}
		log.debug("Vlan modified - id: " + vlan.getVlanID()
				+ ". L2 Transparency to: " + vlan.isVlanL2Transparency());
	}

	/**
	 * Order matters: dependency validation, then normalising and expanding the IDs, then checking
	 * that each expanded ID is cached, and only then the remote removal. Any failure before the
	 * service call leaves both the device and the cache untouched.
	 */
	public void removeVlanByList(String[] listIdsVlan)
			throws AcessSnmpException, BusinessRulesException, Exception {
		log.debug("Remove VlanByList");
		if (listIdsVlan != null && listIdsVlan.length > 0) {
			validateRemoveVlan(listIdsVlan);
			String v = InterfaceUtils.getValuesStringWithRangeNumber(listIdsVlan);
			
			String idsString[] = InterfaceUtils.unmountStringWithRangeNumber(v);
			
			// An expansion result of null means the normalised string could not be parsed.
			if (idsString == null)
				throw new IllegalArgumentException("ListIdsVlan invalid");
			for (String idsVlan : idsString) {
				Vlan vlan = getVlan(idsVlan);
				if (vlan == null)
					throw new BusinessRulesException(
							I18N.getInstance().getMessage("invalid_vlan") + "[ID: " + idsVlan+ "]");
			}
			// The service receives the original entries, not the expanded IDs, and
			// Integer.parseInt needs each entry to be a single number; for example "10" becomes
			// 10.
			List<Integer> listIdsVlans = new ArrayList<>();
			for(int i=0;i<listIdsVlan.length;i++) {
				listIdsVlans.add(Integer.parseInt(listIdsVlan[i]) );
			}
			
				VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
				vlanService.removeVlan(listIdsVlans, equip.getNE().getIp());
				
				// Cached entries are dropped only after the service call returns.
				for(String idsVlan: idsString) {
					vlanList.remove(getVlan(idsVlan));
					
				}
				
			log.debug("Vlan removed - id: " + Arrays.toString(listIdsVlan));
		} else {
			throw new IllegalArgumentException("ListIdsVlan invalid");
		}
	}

	/**
	 * Linear scan by string equality on the ID; returns null when no cached VLAN matches.
	 */
	public Vlan getVlan(String id) {
		for (Vlan v : vlanList) {
			if (v.getVlanID().equals(id)) {
				return v;
			}
		}
		return null;
	}
	
	public VlanInBand getVlanInBand(String id) {
		for (VlanInBand v : vlanListInBand) {
			if (v.getId().equals(id)) {
				return v;
			}
		}
		return null;
	}
	
	public VlanIface getVlanIface(String id) {
		for (VlanIface v : vlanListIface) {
			if (v.getPkVlanIfIndex().equals(id)) {
				return v;
			}
		}
		return null;
	}
	
	/**
	 * The VLAN and in-band lists are replaced outright, not merged. Any failure, including one
	 * from the interface refresh, is wrapped in AcessSnmpException and leaves the flag unchanged.
	 */
	public void updateVlanList() throws AcessSnmpException {
		log.debug("updateVlanList on VlanListModel");
		try {
			VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
			
			vlanList = vlanService.getAllVlan(equip.getNE().getIp());
			vlanListInBand = vlanService.getAllVlanInBand(equip.getNE().getIp());
			updateVlanIfaceList();
			
			updateVlanList = true;
		} catch (Exception e) {
			throw new AcessSnmpException(e);
		}
	}
	
	public boolean isUpdateVlanList() {
		return updateVlanList;
	}
	
	/**
	 * Replaces and sorts the interface list in place, then returns that same list object rather
	 * than a copy.
	 */
	public List<VlanIface> updateVlanIfaceList() throws AcessSnmpException{
		try {
			VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
			
			vlanListIface = vlanService.getAllVlanIface(equip.getNE().getIp());
			Collections.sort(vlanListIface);
		} catch (Exception e) {
			throw new AcessSnmpException(e);
		}
		return vlanListIface;
	}
	
	/**
	 * Sorts the cached list in place and hands out the field itself, so the caller's changes
	 * affect this model.
	 */
	public List<Vlan> getVlanList() {
		Collections.sort(vlanList);
		return vlanList;
	}
	
	/**
	 * The IDs are sorted as strings, so "10" comes before "2".
	 */
	public List<String> getVlanIDList() {
		List<String> ret = new ArrayList<String>();
		for(Vlan v: vlanList) {
			ret.add(v.getVlanID());
		}
		Collections.sort(ret);
		return ret;
	}
	
	/**
	 * Shallow clone: the copy shares the same lists, equipment and sub-models.
	 */
	public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

	public VlanMgtInBandModel getVlanMgtInBand() {
		return vlanMgt;
	}
	
	public VlanMappingSwitchModel getMappingSwitchModel() {
		return vlanMappingSwitch;
	}
	
	public VlanMappingMacProtocolModel getMappingMacProtocol() {
		return vlanMappingMacProtocol;
	}
	
	/**
	 * Every check runs and appends one line per conflict, so the user sees all blockers at once.
	 * The exception is thrown only at the end, and only if something was appended.
	 */
	private void validateRemoveVlan(String[] idsVlans)
			throws BusinessRulesException, AcessSnmpException {
		log.debug("validateRemoveVlan");
		StringBuilder ret = new StringBuilder();
		
		// The policy check is skipped when the equipment has no VLAN interfaces model. Policies
		// are loaded on first use.
		if (equip.getVlanInterfacesModel()!=null) {
			if(!equip.getVlanInterfacesModel().isPoliciesListUpdate()) {
				equip.getVlanInterfacesModel().updateVlanPolicies();
			}
			for(VlanPolicy p: equip.getVlanInterfacesModel().getPoliciesList() ) {
				for(String id: idsVlans) {
					if( p.getAddVlanStringList().contains(id) || p.getExceptVlanStringList().contains(id) ) {
						ret.append("First remove policy [Interface: " + p.getIface() + " - Vlan ID: " + id + "]\n");
					}
				}
			}
		}
		
		/*
		 * Vlan - MGT inband Validator
		 */
		// Once the in-band model has been read, the check uses this model's in-band list, which
		// createVlanInBand and removeVlanInBand keep current.
		List<VlanInBand> list = vlanListInBand;
		// Before the in-band model has been read, the check asks it for the device's in-band list
		// instead.
		if (!vlanMgt.isVlanMgtInBandUpdate()) {
			list = vlanMgt.getAllVlanInBand();
		}
		// A null list skips the in-band check.
		if (list != null) {
			for (String id : idsVlans) {
				for (VlanInBand inId : list) {
					if (id.equals(inId.getId())) {
						ret.append(
								"First remove MGT inBand [Vlan ID: ")
								.append(id).append("]\n");
						// Stops after the first match, so each ID adds at most one in-band line.
						break;
					}
				}
			}
		}
		
		/*
		 * Mapping Vlan - Switch validator;
		 */
		if (!vlanMappingSwitch.isMappingUpdate()) {
			// Switch mappings are loaded lazily, only if not read before.
			vlanMappingSwitch.updateMappingSwitch();
		}
		Set<MappingSwitchModel> mapSwitch = vlanMappingSwitch
				.getMappingsSwitchModel();
		// An ID conflicts if it is the mapping's master VLAN or appears in its VLAN list; each ID
		// is parsed as an integer for the comparison.
		for (MappingSwitchModel m : mapSwitch) {
			for (String id : idsVlans) {
				if (m.containsValueListIdVlan(Integer.parseInt(id))
						|| m.getIdVlanMaster().intValue() == Integer.parseInt(id)) {
					ret.append(
							"First remove Mapping Switch [Interface: ")
							.append(m.getIface()).append(" - Vlan ID: ")
							.append(id).append("]\n");
				}
			}
		}
		
		/*
		 * Vlan Encapsulation Validator modo DOT1Q 802.1Q
		 */
		if(equip.getVlanInterfacesModel() != null && !equip.getVlanInterfacesModel().isEncapsulationUpdate()) {
			// Encapsulation data is refreshed only when an interfaces model exists and has not
			// loaded it yet.
			equip.getVlanInterfacesModel().updateEncapsulationDot1q();
		}
		Set<ModeDot1qModel> modelDot1q = null;
		if (equip.getVlanInterfacesModel() != null) {
			modelDot1q = equip.getVlanInterfacesModel().getVlanModeDot1qModel();
			for (ModeDot1qModel m : modelDot1q) {
				for (String id : idsVlans) {
					if (m.containsValueListIdVlan(Integer.parseInt(id))
							|| m.getIdVlanMaster().intValue() == Integer
									.parseInt(id)) {
						ret.append(
								"First remove Encapsulation [Interface: ")
								.append(m.getIface()).append(" - Vlan ID: ")
								.append(id).append("]\n");
					}
				}
			}
		}

		/*
		 * Mapping MAC/Protocol Validator
		 */
		if (!getMappingMacProtocol().isMappingUpdate()) {
			// MAC/protocol mappings are loaded lazily in the same way.
			getMappingMacProtocol().updateMapping();
		}
		Set<MappingMacProtocolModel> modelMacProt = getMappingMacProtocol()
				.getMappingMacProtocolModel();
		for (MappingMacProtocolModel m : modelMacProt) {
			for (String id : idsVlans) {
				// The mapping's VLAN is compared through its string form, so "10" matches an ID of
				// 10.
				if (id.equals(m.getIdVlan().toString())) {
					ret.append(
							"First remove Mapping MAC/Protocol [Vlan ID: ")
							.append(id).append("]\n");
				}
			}
		}
		
		/*
		 * Additional registered remove filters
		 */
		for (FilterValidateRemoveVlan f : filterValidation) {
			// A filter reports a conflict by throwing, and its message becomes one line of the
			// report. The filters sit in a HashSet, so their run order is not fixed.
			try {
				f.executeFilter(idsVlans);
			} catch (Exception e) {
				ret.append(e.getMessage()).append("\n");
			}
		}
		
		if (ret.length() != 0) {
			throw new BusinessRulesException(ret.toString());
		}
	}

	/**
	 * Adding a filter equal to one already registered has no effect, because the set keeps only
	 * one.
	 */
	public void addFilterValidateRemoveVlan(FilterValidateRemoveVlan filter) {
		filterValidation.add(filter);
	}
	
	/**
	 * Accepts 1 through 4095 inclusive: 1 and 4095 pass, 0 and 4096 fail; null throws
	 * IllegalArgumentException.
	 */
	public boolean isVlanValid(Integer vlan) {
		if (vlan == null)
			throw new IllegalArgumentException("Parameters invalid");
		if (vlan >= 1
				&& vlan <= 4095)
			return true;
		return false;
	}

	/**
	 * Same rollback pattern as setVlanL2Transparency, applied to the isolated flag.
	 */
	public void setVlanIsolated(Vlan vlan) throws Exception {
		try {
			VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
			vlanService.setVlanIsolated(vlan, equip.getNE().getIp());
		} catch (Exception e) {
			getVlan(vlan.getVlanID()).setVlanIsolated(!vlan.isVlanIsolated());
			throw e;
		}
		log.debug("Vlan modified - id: " + vlan.getVlanID() + ". Isolated to: "
				+ vlan.isVlanIsolated());
	}
	
	public List<VlanInBand> getVlanInbandList(){
		Collections.sort(vlanListInBand);
		return vlanListInBand;
	}
	
	public List<VlanIface> getVlanIfaceList(){
		Collections.sort(vlanListIface);
		return vlanListIface;
	}
	
	/**
	 * The service call uses the ip argument, not the equipment's address. The cached in-band entry
	 * with the bean's ID must exist, since its priority is updated afterwards.
	 */
	public void updatePriorityVlanInBand(String ip, VlanInBand bean) throws ConfigurationException {
		VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
		vlanService.updatePriorityVlanInBand(ip, bean);
		getVlanInBand(bean.getId()).setPriority(bean.getPriority());
		
		log.debug("VlanInBand modified - id: " + bean.getId() + ". Priority to: "
				+ bean.getPriority());
	}
	
	/**
	 * The priority is stored as a string in the bean. The bean is cached only after the service
	 * call returns.
	 */
	public void createVlanInBand(String vlan, int priority) throws ConfigurationException, BusinessRulesException {
		log.debug("Criando VlanInBand");
		VlanInBand bean = new VlanInBand(vlan, String.valueOf(priority));
		VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
		
//		Mandar os dados para o servidor.
		vlanService.createVlanInBand(equip.getNE().getIp(), bean);
		vlanListInBand.add(bean);
		
		log.debug("VlanInband created - id: " + vlan);
	}
	
	public void removeVlanInBand(String vlan) throws ConfigurationException {
		log.debug("Remove VlanInBand");
		VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
		
		vlanService.removeVlanInBand(equip.getNE().getIp(), vlan);
		
		// If no cached entry has this ID, remove receives null and the list is left unchanged.
		vlanListInBand.remove(getVlanInBand(vlan));
		log.debug("VlanInband Removed - id: " + vlan);
		
	}
	
	/**
	 * The interface must be in the cached interface list. For each VLAN a new Vlan is built from
	 * its ID and added, rather than the caller's object.
	 */
	public void addVlansToUplinkIface(String iface, List<Vlan> listVlan) throws BusinessRulesException, ConfigurationException {
		log.debug("Criando VlanIface");
		VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
		vlanService.addVlansToUplinkIface(iface, listVlan, equip.getNE().getIp());
		
		
		VlanIface bean = getVlanIface(iface);
		for(Vlan v: listVlan) {
			String vlan = v.getVlanID();
			bean.getListUplink().add(new Vlan(vlan));
			log.debug("VlanIface created - iface: " + iface +" vlanID: " + vlan);
		}
		
	}
	
	public void removeVlansFromUplinkIface(String iface, List<Vlan> listVlan) throws BusinessRulesException, ConfigurationException {
		log.debug("Remove VlanIface");
		VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
		vlanService.removeVlansFromUplinkIface(iface, listVlan, equip.getNE().getIp());
		
		
		VlanIface bean = getVlanIface(iface);
		for(Vlan v: listVlan) {
			
			String vlan = v.getVlanID();
			// Only the first uplink entry with a matching ID is removed per VLAN. The break stops
			// the scan before the index shift from remove can skip an element.
			for(int i=0; i<bean.getListUplink().size(); i++) {
				if(bean.getListUplink().get(i).getVlanID().equals(vlan)) {
					bean.getListUplink().remove(i);
					log.debug("VlanIface removed - iface: " + iface +" vlan: " + vlan );
					break;
				}
			}
		}
	}
	
	public void removeVlanAllIfaces(String vlan) throws RemoteException, BusinessRulesException {
		log.debug("Remove VlanIface all Ifaces");
	}
}
