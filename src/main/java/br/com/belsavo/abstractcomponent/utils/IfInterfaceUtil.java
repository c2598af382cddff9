/*
 * Keeps an in-memory view of one network element's interfaces, loaded through RMI services either
 * from the agent (as the constructor does) or from the database. loadInterfaces turns each
 * reported Interface into an InterfaceEquipmentData. It reuses the object already held in the
 * index map for the same ifIndex, fills in name, status, speed and a display label, and files it
 * into the full list and at most one per-type list. setIsSfpPresent then marks SFP presence on
 * those same objects. Each reload clears and refills the lists but never the map, so map entries
 * for indexes no longer reported survive. Getters hand out the live lists, whose contents change
 * on the next reload.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.ethernet.EthernetIfTableService;
import br.com.belsavo.service.neconfiguration.ethernet.vo.EthernetInterface;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONPon;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.neconfiguration.vo.Interface;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.sfp.TransceiverInformationService;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class IfInterfaceUtil {

	/**
	 * All interfaces of the last load, sorted; the per-type lists hold these same objects.
	 */
	private List<InterfaceEquipmentData> listInterfaces = new ArrayList<InterfaceEquipmentData>();
	private List<InterfaceEquipmentData> listInterfacesGe0 = new ArrayList<InterfaceEquipmentData>();
	private List<InterfaceEquipmentData> listInterfacesGe1 = new ArrayList<InterfaceEquipmentData>();
	private List<InterfaceEquipmentData> listInterfaces10Ge0 = new ArrayList<InterfaceEquipmentData>();
	private List<InterfaceEquipmentData> listInterfaces10Ge1 = new ArrayList<InterfaceEquipmentData>();
	private List<InterfaceEquipmentData> listInterfaces10GeEnxofre = new ArrayList<InterfaceEquipmentData>();
	private List<InterfaceEquipmentData> listInterfacesGpon = new ArrayList<InterfaceEquipmentData>();
	private List<InterfaceEquipmentData> listInterfacesVirtualGpon = new ArrayList<InterfaceEquipmentData>();
	private List<InterfaceEquipmentData> listInterfacesMgmt = new ArrayList<InterfaceEquipmentData>();
	private static final String GE = "giga-ethernet0";
	private static final String GE1 = "giga-ethernet1";
	private static final String I10GE1 = "10giga-ethernet1";
	private static final String I10GE0 = "10giga-ethernet0";
	private static final String I10GE = "10giga-ethernet";
	private static final String GPON = "gpon";
	private static final String VIRTUAL_GPON = "virtual-gpon";
	private static final String MGMT = "mgmt";
	private static final String MGMT1 = "mgmt1";
	private AbstractEquipament equip;
	private Logger log = Logger.getLogger(getClass());
	/**
	 * Counts agent reloads triggered by failed name lookups and is never reset, so at most three
	 * such reloads happen over this object's lifetime.
	 */
	private int contIndexByName = 1;
	private List<Integer> listIndexes = new ArrayList<Integer>();
	/**
	 * ifIndex to interface object; entries are created once and updated in place by later loads,
	 * so a caller holding an object sees refreshed status.
	 */
	private HashMap<Integer, InterfaceEquipmentData> interfaces = new HashMap<Integer, InterfaceEquipmentData>();
	/**
	 * Starts true; setting it false through setVlanInbandUpdated forces an agent reload.
	 */
	private boolean updatedVlanInband = true;

	/**
	 * A failure during the initial agent load is logged and not rethrown, so the object may be
	 * built with empty or partly filled lists.
	 */
	public IfInterfaceUtil(AbstractEquipament equip) {
		this.equip = equip;
		try {
			updateIfacesFromAgent();
		} catch (Exception e) {
			log.error("Error updating ifaces from database.", e);
		}
	}

	public List<InterfaceEquipmentData> getInterfaces() {
		return listInterfaces;
	}
	
	/**
	 * Interfaces must be loaded before SFP presence, because setIsSfpPresent resets flags through
	 * the freshly rebuilt index list and finds objects through the map.
	 */
	public void updateIfacesFromDatabase() throws Exception {
		InterfacesService ifaceSvc = 
				RMIServiceFactory.getInstance().getObject(InterfacesService.class);
		List<Interface> ifaces = ifaceSvc.getInterfaces(equip.getNE().getIp());
		loadInterfaces(ifaces);

		TransceiverInformationService tiSvc = 
				RMIServiceFactory.getInstance().getObject(TransceiverInformationService.class);
		List<TransceiverInformation> sfpList = tiSvc.getAllTransceiverInformation(equip.getNE().getIp());
		setIsSfpPresent(sfpList);
	}

	/**
	 * Same two steps as updateIfacesFromDatabase, but both the interfaces and the transceiver data
	 * are read from the device agent.
	 */
	public void updateIfacesFromAgent() throws Exception {
		InterfacesService ifaceSvc = 
				RMIServiceFactory.getInstance().getObject(InterfacesService.class);
		List<Interface> ifaces = ifaceSvc.getInterfacesFromAgent(equip.getNE().getIp());
		loadInterfaces(ifaces);
		
		TransceiverInformationService tiSvc = 
				RMIServiceFactory.getInstance().getObject(TransceiverInformationService.class);
		List<TransceiverInformation> sfpList = tiSvc.getTransceiverInformationFromAgent(equip.getNE().getIp());
		setIsSfpPresent(sfpList);
	}
	

	/**
	 * The index must already be in the map; otherwise the lookup yields null and the call fails.
	 */
	public void updateSpecificIface(int index, boolean isSfpPresent) throws Exception {
		interfaces.get(index).setSfpPresent(isSfpPresent);
	}

	/**
	 * Empties every list but not the index map, so objects keep their identity across loads.
	 */
	private void clearLists(){
		listInterfaces.clear();
		listIndexes.clear();
		listInterfaces10Ge0.clear();
		listInterfaces10Ge1.clear();
		listInterfaces10GeEnxofre.clear();
		listInterfacesGe0.clear();
		listInterfacesGe1.clear();
		listInterfacesGpon.clear();
		listInterfacesVirtualGpon.clear();
		listInterfacesMgmt.clear();
	}
	
	/**
	 * Per-type lists follow the natural order of InterfaceEquipmentData, and listIndexes becomes
	 * ascending ifIndex.
	 */
	private void sortLists(){
		Collections.sort(listInterfaces);
		Collections.sort(listIndexes);
		Collections.sort(listInterfaces10Ge0);
		Collections.sort(listInterfaces10Ge1);
		Collections.sort(listInterfaces10GeEnxofre);
		Collections.sort(listInterfacesGe0);
		Collections.sort(listInterfacesGe1);
		Collections.sort(listInterfacesGpon);
		Collections.sort(listInterfacesVirtualGpon);
		Collections.sort(listInterfacesMgmt);
	}

	private void loadInterfaces(List<Interface> ifaces) throws Exception{
		clearLists();
		EthernetIfTableService ethSvc = RMIServiceFactory.getInstance().getObject(EthernetIfTableService.class);
		ProtectionSwitchingService protectionSwitchingService = RMIServiceFactory.getInstance()
				.getObject(ProtectionSwitchingService.class);
		// The speed table is fetched once per load and searched per interface by get.
		List<EthernetInterface> ifaceSpeed = ethSvc.getEthernetIfTable(equip.getNE().getIp());

		for (Interface bean : ifaces) {
			int index = bean.getIfIndex();

			InterfaceEquipmentData ifInter = interfaces.get(index);

			if (ifInter == null) {
				ifInter = new InterfaceEquipmentData();
				ifInter.setIndex(index);
				interfaces.put(index, ifInter);
			}

			ifInter.setName(bean.getDescription());
			int operStatus = bean.getOperStatus();
			ifInter.setOperStatus(operStatus);
			int adminStatus = bean.getAdminStatus();
			ifInter.setAdminStatus(adminStatus);

			// Only names starting with giga-ethernet0 get a speed, taken from the ethernet table
			// row with the same ifIndex.
			if(isGigaEthernet0(ifInter.getName())){
				ifInter.setSpeed(get(ifaceSpeed, index).getSpeed());
			}
			
			// Virtual GPON interfaces skip setInterfaceInList and get a label from the
			// protection-switching entry whose id equals the text after the first "/". For
			// example, "virtual-gpon3/1" with id "1", working slot 1 port 2 and protect slot 2
			// port 4 gives "1.2 <-> 2.4". With no match the label stays empty, and when several
			// entries match, the last one wins.
			if (ifInter.getName().startsWith(VIRTUAL_GPON)) {
				ifInter.setIsVirtualPon(true);
				String psId = "";
				for(ProtectionSwitching p : protectionSwitchingService.getAll(equip.getNE().getIp())){
					if(p.getId().equals(ifInter.getName().split("/")[1])){
						psId  = p.getInitWorkingSlot1()+"."+p.getInitWorkingPort1()+" <-> "+p.getInitProtectSlot2()+"."+p.getInitProtectPort2();
					}
				}
				ifInter.setVisualName(psId);
				listInterfacesVirtualGpon.add(ifInter);
			} else {
				ifInter.setVisualName(getVisualName(ifInter.getName()));
				setInterfaceInList(ifInter);
			}
			// Every interface, virtual or not, lands in the full list and the index list.
			listIndexes.add(ifInter.getIndex());
			listInterfaces.add(ifInter);
		}
		// Sorting after the loop fixes the order of all lists, whatever order the service
		// returned.
		sortLists();
	}
	
	/**
	 * Linear search for the first row with this ifIndex; returns null if none matches.
	 */
	private EthernetInterface get(List<EthernetInterface> list, int id){
		EthernetInterface ret = null;
		for(EthernetInterface eth : list){
			if(eth.getIfIndex() == id){
				ret = eth;
				break;
			}
		}
		return ret;
	}

	/**
	 * The label is a type prefix, a space and the last three characters of the name:
	 * "giga-ethernet1/1" gives "GE 1/1". A name matching no type gets only a space plus those
	 * characters, and a name shorter than three characters makes substring throw.
	 */
	public String getVisualName(String nameIface) {
		String ge = "GE", xe = "XE";
		String visualName = "";
		
		if (isGigaEthernet0(nameIface))
			visualName = ge;
		else if (isGigaEthernet1(nameIface))
			visualName = ge;
		else if (isGpon(nameIface))
			visualName = "GP";
		else if (is10GigaEthernet0(nameIface))
			visualName = xe;
		else if (is10GigaEthernet1(nameIface))
			visualName = xe;
		else if (is10GigaEthernetFromEnxofre(nameIface))
			visualName = xe;
		else if (MGMT.equals(nameIface) || MGMT1.equals(nameIface))
			visualName = "MGMT";
		
		visualName += " " + nameIface.substring(nameIface.length() - 3);
		// When the model string contains the series marker tested here, labels of 10giga-ethernet0
		// interfaces gain " (XFP)".
		if (equip.getModel().contains("Series 2")) {
			if (nameIface.contains(I10GE0))
				visualName += " (XFP)";
		}
		return visualName;
	}

	/**
	 * Checks run in this order, so on equipment model 0 every 10giga-ethernet name goes to the
	 * Enxofre list before the 10Ge0 and 10Ge1 checks run. A name matching nothing is filed in no
	 * per-type list.
	 */
	private void setInterfaceInList(InterfaceEquipmentData iface) {
		if (isGigaEthernet0(iface.getName()))
			listInterfacesGe0.add(iface);
		else if (isGigaEthernet1(iface.getName()))
			listInterfacesGe1.add(iface);
		else if (isGpon(iface.getName()))
			listInterfacesGpon.add(iface);
		else if (is10GigaEthernetFromEnxofre(iface.getName()))
			listInterfaces10GeEnxofre.add(iface);
		else if (is10GigaEthernet0(iface.getName()))
			listInterfaces10Ge0.add(iface);
		else if (is10GigaEthernet1(iface.getName()))
			listInterfaces10Ge1.add(iface);
		else if (MGMT.equals(iface.getName()) || MGMT1.equals(iface.getName()))
			listInterfacesMgmt.add(iface);
		else if(iface.isVirtualPon()){
			listInterfacesVirtualGpon.add(iface);
		}
	}

	/**
	 * Prefix tests compare from the first character, so a name starting with "10giga-ethernet0"
	 * does not match "giga-ethernet0".
	 */
	public boolean isGigaEthernet0(String nameIface) {
		return nameIface.startsWith(GE);
	}

	public boolean isGigaEthernet1(String nameIface) {
		return nameIface.startsWith(GE1);
	}

	public boolean is10GigaEthernet0(String nameIface) {
		return nameIface.startsWith(I10GE0);
	}

	public boolean is10GigaEthernet1(String nameIface) {
		return nameIface.startsWith(I10GE1);
	}

	public boolean isGpon(String nameIface) {
		return nameIface.startsWith(GPON);
	}

	/**
	 * True only when the equipment model code is 0 and the name starts with "10giga-ethernet",
	 * which covers both the 10giga-ethernet0 and 10giga-ethernet1 names.
	 */
	public boolean is10GigaEthernetFromEnxofre(String nameIface) {
		return (AbstractEquipament.getEquipamentModel(equip.getModel()) == 0) 
				&& nameIface.startsWith(I10GE);
	}

	
	
	/**
	 * Flags are first cleared for every loaded index, so an interface absent from the transceiver
	 * list ends without SFP. Each reported entry then sets its flag true only when its present
	 * field equals "1"; its ifIndex string is parsed as the map key and must be loaded.
	 */
	private void setIsSfpPresent(List<TransceiverInformation> sfpList) throws Exception {
		for (int index : listIndexes) {
			interfaces.get(index).setSfpPresent(false);
		}
		for (TransceiverInformation ti : sfpList) {
			interfaces.get(Integer.parseInt(ti.getIfIndex())).setSfpPresent(ti.getPresent().equals("1"));
		}
	}

	/**
	 * With no protection-switching entries this returns the live GPON list itself. Otherwise it
	 * returns a sorted copy without each entry's working and protect ports, named
	 * "gpon<slot>/<port>"; working slot 1 port 2 removes "gpon1/2".
	 */
	public List<InterfaceEquipmentData> getListInterfacesGponNotInPS() throws Exception{
		ProtectionSwitchingService protectionSwitchingService = 
				RMIServiceFactory.getInstance().getObject(ProtectionSwitchingService.class);
		List<ProtectionSwitching> psList = protectionSwitchingService.getAll(equip.getNE().getIp());
		if(psList.size() == 0)
			return getListInterfacesGponAll();
		List<InterfaceEquipmentData> listIfacesGponNotInPS = new ArrayList<InterfaceEquipmentData>();
		listIfacesGponNotInPS.addAll(getListInterfacesGponAll());
		for(ProtectionSwitching p : psList){
			String virtual1 = "gpon"+p.getInitWorkingSlot1()+"/"+p.getInitWorkingPort1();
			String virtual2 = "gpon"+p.getInitProtectSlot2()+"/"+p.getInitProtectPort2();
			for(InterfaceEquipmentData i : getListInterfacesGponAll()){
				if(i.getName().equals(virtual1) || i.getName().equals(virtual2)){
					listIfacesGponNotInPS.remove(i);
				}
			}
		}
		Collections.sort(listIfacesGponNotInPS);
		return listIfacesGponNotInPS;
	}
	public List<InterfaceEquipmentData> getListInterfacesGponAll() {
		return listInterfacesGpon;
	}

	public List<InterfaceEquipmentData> getListInterfacesVirtualGpon() {
		return listInterfacesVirtualGpon;
	}

	public List<InterfaceEquipmentData> getListInterfacesGe1() {
		return listInterfacesGe1;
	}

	public List<InterfaceEquipmentData> getListInterfacesGe0() {
		return listInterfacesGe0;
	}

	public List<InterfaceEquipmentData> getListInterfaces10Ge0() {
		return listInterfaces10Ge0;
	}

	public List<InterfaceEquipmentData> getListInterfaces10Ge1() {
		return listInterfaces10Ge1;
	}

	public List<InterfaceEquipmentData> getListInterfaces10GeEnxofre() {
		return listInterfaces10GeEnxofre;
	}

	public List<InterfaceEquipmentData> getListInterfacesMgmt() {
		return listInterfacesMgmt;
	}

	/**
	 * Looks only at the name prefix "virtual-gpon3", not at the flag set during loading.
	 */
	public boolean isVirtualPon(InterfaceEquipmentData iface) {
		if (iface.getName().startsWith(VIRTUAL_GPON + "3"))
			return true;
		return false;
	}

	/**
	 * Updates the cached object in the map; the index must have been loaded.
	 */
	public void setStatusIface(int index, int status) {
		InterfaceEquipmentData iface = interfaces.get(index);
		iface.setAdminStatus(status);

	}

	public String getNameIfaceByIndex(int index) {
		InterfaceEquipmentData i = interfaces.get(index);
		return i.getName();
	}

	public InterfaceEquipmentData getInterfaceByIndex(int index) {
		return interfaces.get(index);
	}

	/**
	 * Searches the full list by exact name. A name starting with "gpon3" is rewritten to its
	 * virtual form, so "gpon3/1" becomes "virtual-gpon3/1"; this happens once, since the new name
	 * no longer starts with "gpon3".
	 */
	public int getIndexByNameInterface(String nameInterface) {
		try {
			for (InterfaceEquipmentData l : getInterfaces()) {
				if (nameInterface.startsWith(GPON + "3")) {
					nameInterface = "virtual-" + nameInterface;
				}
				if (l.getName().equals(nameInterface)) {
					return l.getIndex();
				}
			}
			// The thrown exception only routes a miss into the catch block.
			throw new Exception("Index to interface not found.");
		} catch (Exception e) {
			log.error("Index to interface not found: " + nameInterface, e);
			// On a miss, this reloads from the agent and retries recursively while the lifetime
			// counter allows, three times in all. After that, or when a reload fails, it returns
			// -1.
			if (contIndexByName < 4) {
				log.info("#" + (contIndexByName++) + " LoadInterfacesFromAgent because index not found: " + nameInterface, e);
				try {
					updateIfacesFromAgent();
				} catch (Exception e1) {
					log.error("loadInterfaces error: " + e.getMessage(), e);
					return -1;
				}
				return getIndexByNameInterface(nameInterface);
			} else {
				return -1;
			}
		}
	}

	/**
	 * Joins the 10giga-ethernet0, 10giga-ethernet1, giga-ethernet1 and giga-ethernet0 lists, in
	 * that order, into a new list; the Enxofre, GPON, virtual and mgmt lists are left out.
	 */
	public List<InterfaceEquipmentData> getOnlyInterfaceEthernet() {
		List<InterfaceEquipmentData> list = new  ArrayList<InterfaceEquipmentData>();
		list.addAll(getListInterfaces10Ge0());
		list.addAll(getListInterfaces10Ge1());
		list.addAll(getListInterfacesGe1());
		list.addAll(getListInterfacesGe0());
		return list;
	}

	/**
	 * For a loaded name containing "gpon", returns it without "gpon" and with "/" turned into ".",
	 * so "gpon1/2" gives "1.2"; other or unknown indexes give null.
	 */
	public String getInterfacePonDeviceSlot(int index) {
		InterfaceEquipmentData iface = interfaces.get(index);
		if (iface != null && iface.getName().contains(GPON)) {
			if (iface.getIndex() == index)
				return iface.getName().replace(GPON, "").replace("/", ".");
		}
		return null;
	}

	public List<Integer> getListIndex() {
		return listIndexes;
	}

	/**
	 * Every ifIndex in the list must already be in the map.
	 */
	public void updateInterfacesStatus(List<EthernetInterface> ifaces) {
		for(EthernetInterface i : ifaces){
			interfaces.get(i.getIfIndex()).setAdminStatus(i.getAdminStatus());
		}
	}

	/**
	 * Slot 3 maps to the virtual name, so slot 3 port 1 becomes "virtual-gpon3/1" and slot 1 port
	 * 2 becomes "gpon1/2". The lookup may trigger agent reloads and returns -1 on failure; with no
	 * object under that key, the update is skipped.
	 */
	public void updateInterfacesStatus(GPONPon pon) {
		String name = "";
		if(pon.getSlot() == 3){
			name +=  VIRTUAL_GPON;
		} else {
			name +=  GPON;
		}
		name += pon.getSlot() +  "/" + pon.getPort();
		InterfaceEquipmentData iface = interfaces.get(getIndexByNameInterface(name));
		if (iface != null) {
			iface.setAdminStatus(pon.getAdminState());
		}
		
	}

	public boolean isVlanInbandUpdated(){
		return updatedVlanInband;
	}

	/**
	 * Passing false reloads from the agent right away; passing true only stores the flag.
	 */
	public void setVlanInbandUpdated(boolean vlanInbandCreated) throws Exception {
		this.updatedVlanInband = vlanInbandCreated;
		if(!this.updatedVlanInband)
			updateIfacesFromAgent();
	}

	/**
	 * Queried from the service on every call, not cached.
	 */
	public List<ProtectionSwitching> getProtectionSwitchingList() throws Exception{
		ProtectionSwitchingService protectionSwitchingService = 
				RMIServiceFactory.getInstance().getObject(ProtectionSwitchingService.class);
		return protectionSwitchingService.getAll(equip.getNE().getIp());
	}
}
