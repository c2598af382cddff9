/*
 * Client-side cache of network-element topology data: statuses, aliases, PON indexes,
 * protection-switching groups, splitters and ONU hardware revisions, all loaded from remote
 * services obtained through RMIServiceFactory. A lazily created singleton fills every map in
 * start(). Several lookups reload from the services once when they miss, then fall back to a "not
 * found" value. Status keys are a bare IP for an NE or "ip:TYPE:index" for a sub-NE, so removing
 * an NE drops its own key and every key starting with "ip:". getSplitterStatus combines ONU and
 * child-splitter severities with Math.min, so a lower value counts as more severe.
 */
package br.com.belsavo.view.maps;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.license.managerlicence.ManagerLicenceConstants;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitchingNotFound;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.vo.ManagedObject;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.topo.vo.SplitterInfoNotFound;
import br.com.belsavo.service.util.ProductTypeService;
import br.com.belsavo.service.util.vo.HostnameIP;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class ClientTopoCache {

	/**
	 * Returned by getStatus and getSplitterStatus when nothing is known about the name or
	 * splitter.
	 */
	public static final Integer STATUS_NOT_FOUND = 0;

	/**
	 * Infix placed between an NE IP and a PON index to build a PON status key, e.g. ip + GPON_PON
	 * + "1".
	 */
	private static final String GPON_PON = ":"+ TopoServiceConstants.DescriptionMO.GPON_PON.toString() + ":"; 

	/**
	 * Infix placed between an NE IP and an ONU index to build the ONU status keys read by
	 * calculateSplitterStatusByOnus.
	 */
	private static final String GPON_ONU = ":"+TopoServiceConstants.DescriptionMO.GPON_ONU.toString()+":";

	/**
	 * Maps an ONU hardware type to its revision; start() replaces the whole map.
	 */
	private Map<String, Integer> MapRevOnu = new ConcurrentHashMap<String, Integer>();
	
	private Map<String, String> ipAlias = new ConcurrentHashMap<String, String>();

	/**
	 * Status per NE or sub-NE key; written only through updateStatus, so only severities that
	 * ClientSeverityCache accepts are stored.
	 */
	private Map<String, Integer> ipStatus = new ConcurrentHashMap<String, Integer>();

	private Map<Long, SplitterInfo> splitters = new ConcurrentHashMap<Long, SplitterInfo>();

	/**
	 * Memo for hasSubNEs(String); only true results are stored, so negative answers are recomputed
	 * on every call.
	 */
	private Map<String, Boolean> hasSubNEs = new ConcurrentHashMap<String, Boolean>();

	/**
	 * Protection-switching groups per NE IP; addPS creates each set on the first add for that IP.
	 */
	private Map<String, Set<ProtectionSwitching>> psByNE = new ConcurrentHashMap<String, Set<ProtectionSwitching>>();

	/**
	 * PON indexes per NE IP; the no-argument refresh swaps in a new map rather than merging.
	 */
	private Map<String, List<String>> ponsByNE = new ConcurrentHashMap<String, List<String>>();
	
	private TopoService topoSvc = RMIServiceFactory.getInstance().getObject(TopoService.class);
	
	private SplitterService splitterSvc = RMIServiceFactory.getInstance().getObject(SplitterService.class);

	private ProtectionSwitchingService pss = RMIServiceFactory.getInstance().getObject(ProtectionSwitchingService.class);
	
	private GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
	
	private ProductTypeService typeProdSvc = RMIServiceFactory.getInstance().getObject(ProductTypeService.class);
	
	private GPONPonService ponSvc = RMIServiceFactory.getInstance().getObject(GPONPonService.class);

	private static ClientTopoCache instance;
	
	private static ClientSeverityCache severityCache = ClientSeverityCache.getInstance();

	private static Logger log = Logger.getLogger(ClientTopoCache.class);

	/**
	 * Holds "-" until start() has read the product name from the service.
	 */
	private static String fullNameProduct = "-";

	private static ManagerLicenceConstants.LicenseProductType typeProduct;
	
	private ClientTopoCache() {

		start();
	}

	/**
	 * Loads every cache from the remote services; it runs from the constructor and again from
	 * restartCache. The maps are mostly merged or replaced, not cleared, so restartCache clears
	 * them first.
	 */
	public void start(){
		MapRevOnu = onuSvc.getAllOnuHwTypesAndRev();
		fullNameProduct = typeProdSvc.getFullNameProduct();
		typeProduct = typeProdSvc.getType();
		refreshNeAndSubNesFromDataBase();
		refreshPonsByNeFromDatabase();
		refreshPSFromDataBase();
		refreshSplitterInfoFromDataBase();
	}

	public String getFullNameProduct() {

		return fullNameProduct;
	}

	public ManagerLicenceConstants.LicenseProductType getTypeProduct() {

		return typeProduct;
	}

	/**
	 * Returns -1 when the hardware type has no known revision.
	 */
	public int getRevByHWType(String hwType){

		return MapRevOnu.get(hwType)==null?-1:MapRevOnu.get(hwType);
	}
	/**
	 * The first call builds the instance, which runs start() and so makes all the initial remote
	 * calls.
	 */
	public  static ClientTopoCache getInstance() {
		
		if (instance == null) {
			
			instance = new ClientTopoCache();
		}
		
		return instance;
	}

	/**
	 * A status that ClientSeverityCache rejects is dropped without notice, so the previous value
	 * for the name stays.
	 */
	public void updateStatus(String name, int status) {

		if (severityCache.isSeverityValid(status)) {

		ipStatus.put(name, status);
		}

	}

	/**
	 * A miss reloads the status of every NE and sub-NE, not just this name; a name still missing
	 * after that returns STATUS_NOT_FOUND (0).
	 */
	public Integer getStatus(String name) {

		Integer status = ipStatus.get(name);
		
		if (status == null) {

			refreshNeAndSubNesFromDataBase();
			
		    status = ipStatus.get(name);

			if(status == null) {

				status = STATUS_NOT_FOUND;
			}
		}
		return status;
	}

	private void refreshNeAndSubNesFromDataBase() {

		List<ManagedObject> statusList = topoSvc.getAllNEAndSubNEsStatus();
		
		for (ManagedObject mo : statusList) {
			
			// The status is narrowed to short before being stored as an int.
			updateStatus(mo.getIdMO(), mo.getStatus().shortValue());
		}
		
	}

	private List<String> getAllOnusFromPON(String pon) {

		String[] parentSplit = pon.split(":");

		String keyNew = parentSplit[0]+":"+TopoServiceConstants.DescriptionMO.GPON_ONU.toString()+":"+parentSplit[2];

		List<String> ret = new ArrayList<String>();

		Iterator<String> it = ipStatus.keySet().iterator();

		while (it.hasNext()) {

			String key = it.next();

			if(key.startsWith(keyNew + ".")) {

				ret.add(key.split("\\:")[2]);
			}
		}

		return ret;
	}

	/**
	 * Combines the status of the linked ONUs (or of all ONUs of the PON) with
	 * the status of the child splitters.
	 */
	public Integer getSplitterStatus(long id) {

		// A miss here reloads every splitter once before giving up with STATUS_NOT_FOUND.
		SplitterInfo si = findSplitterFromMap(id);
		
		if(si instanceof SplitterInfoNotFound){
			
			return STATUS_NOT_FOUND;
		}
		
		// When the splitter's NE is Unmanaged, the splitter is Unmanaged too, with no ONU or child
		// checks.
		if (getStatus(si.getIp())==severityCache.getSeverity("Unmanaged")) {
			return severityCache.getSeverity("Unmanaged");
		}
					
		int status = STATUS_NOT_FOUND;
		
		if (si != null) {
			
			List<SplitterInfo> children = getChildSplitters(si);

			int onusStatus = severityCache.getSeverity("Unmanaged");
			
			boolean hasOnu = false;
			
			// ONUs linked explicitly take priority. Otherwise a root splitter, or one whose
			// cardinality starts with "2:", uses every ONU of its PON. Any other splitter keeps
			// onusStatus at Unmanaged, and hasOnu stays false in all but the first case.
			if (si.getLinkedOnus() != null && !si.getLinkedOnus().isEmpty()) {

				onusStatus = calculateSplitterStatusByOnus(si.getIp(), si.getLinkedOnus());
				
				hasOnu = true;
				
			} else if ((si.getParent() == null) || si.getCardinality().startsWith("2:")) {

				String ponName = si.getIp()+GPON_PON+si.getPon();

				List<String> list = getAllOnusFromPON(ponName);
				
				onusStatus = calculateSplitterStatusByOnus(si.getIp(), list);

			}

			int splittersStatus = severityCache.getSeverity("Unmanaged");
			
			boolean hasOneUp = false;
			
			if (children != null) {

				for (SplitterInfo child : children) {

					// Recursion down the splitter tree; the parent links must not form a cycle.
					int splitStatus = getSplitterStatus(child.getId());
					
					if(splitStatus>severityCache.getCritical() 
							&& splitStatus!=severityCache.getSeverity("Unmanaged")) {
			
						hasOneUp = true;
					}
					
					splittersStatus = Math.min(splittersStatus,splitStatus);
				}

				// No child above critical makes the children critical. When some child is up but
				// the worst is critical, that is softened to major.
				if (!hasOneUp && splittersStatus!=severityCache.getSeverity("Unmanaged")) {
					
					splittersStatus = severityCache.getCritical();
					
				} else if (splittersStatus == severityCache.getCritical()){
					
					splittersStatus = severityCache.getMajor();
				}
			}
			
			// ONUs at minor or better: clear children leave the ONU status; otherwise the
			// children's status is used if above critical, else major. For example, clear ONUs
			// with children softened to major give major.
			if(hasOnu && onusStatus>=severityCache.getMinor() && splittersStatus!=severityCache.getSeverity("Unmanaged")) {
					
				if (splittersStatus == severityCache.getClear()) {
					
					status = onusStatus;
					
				}else {
					
					status = splittersStatus>severityCache.getCritical()?splittersStatus:severityCache.getMajor();
				}
				
			} else if (hasOnu && onusStatus == severityCache.getCritical() && splittersStatus!=severityCache.getSeverity("Unmanaged")){
				
				if ( splittersStatus == severityCache.getMinor()) {
					
					status = severityCache.getMajor();
					
				} else {
					
					status = splittersStatus != severityCache.getClear() ? splittersStatus : severityCache.getMinor();
				}
			}else {

				// With no linked ONUs, or Unmanaged children, the worse of the two values wins.
				status = Math.min(onusStatus,splittersStatus);
			}
			
			// A root splitter that is still Unknown may take the PON's own status. This happens
			// when the PON has sub-NEs, is Dormant, or belongs to a protection-switching group.
			if (si.getParent() == null) {

				String ponName = si.getIp()+GPON_PON+si.getPon();

				if (status == severityCache.getSeverity("Unknown")) {
					
					int tempStatus = getStatus(ponName);

					boolean isInLinkSet = isInLinkSet(si.getIp(), si.getPon());

					if (hasSubNEs(ponName) || tempStatus == severityCache.getSeverity("Dormant") || isInLinkSet) {

						// An Unknown PON inside a protection-switching group is reported as
						// Dormant.
						if (tempStatus == severityCache.getSeverity("Unknown") && isInLinkSet) {

							tempStatus = severityCache.getSeverity("Dormant");
						}

						if (tempStatus == severityCache.getSeverity("Dormant") && isActive(si.getIp(), si.getPon())) {

							tempStatus = severityCache.getSeverity("Dormant");
						}

						if (tempStatus == severityCache.getClear() && !isActive(si.getIp(), si.getPon())) {

							tempStatus = severityCache.getClear();
						}

						status = tempStatus;
					}
				}
			}

		}
		
		return status;
	}

	/**
	 * Merges by id: entries the service no longer returns stay in the map until removed or the
	 * cache is restarted.
	 */
	private void refreshSplitterInfoFromDataBase() {

		List<SplitterInfo> splitters = splitterSvc.getAllSplitters();
		
		for (SplitterInfo info : splitters) {
			this.splitters.put(info.getId(), info);
		}
		
	}

	private void refreshPonsByNeFromDatabase() {
		
		ponsByNE = ponSvc.getAllIndexes();
		
	}
	
	private void refreshPonsByNeFromDatabase(String ip) throws ConfigurationException {
		
		List<String> pons = ponSvc.getAllIndexes(ip);
		
		if (!pons.isEmpty()) {
		
			ponsByNE.put(ip, pons);
		}
	}

	/**
	 * False for the not-found marker or when neither the active nor the backup PON equals the
	 * given one.
	 */
	public boolean isInLinkSet(String ip, String pon) {
		
		ProtectionSwitching ps= getPS(ip, pon);
		
		if (ps instanceof ProtectionSwitchingNotFound) {
			return false;
		}
		
		return ps != null && (ps.getActivePon().equals(pon) || ps.getBackupPon().equals(pon));
	}

	public boolean isActive(String ip, String pon) {

		ProtectionSwitching ps= getPS(ip, pon);
		
		if (ps != null && ps.getActivePon().equals(pon)) {

			return true;
		}
		
		return false;
	}

	private ProtectionSwitching getPS(String ip, String pon){
		
		ProtectionSwitching ret = getProtectionSwichingByPon(ip, pon);
		
		return ret;
	}

	/**
	 * psByNE is cleared before loading. With no groups, a not-found marker is passed to addPS,
	 * which at most creates an empty set for its IP and never stores the marker.
	 */
	private void refreshPSFromDataBase() {

		List<ProtectionSwitching> listProtectionSwitching = pss.getAll();
		psByNE.clear();

		if (listProtectionSwitching.isEmpty()) {
			ProtectionSwitchingNotFound protectionSwitchingNotFound= new ProtectionSwitchingNotFound();
			addPS(protectionSwitchingNotFound);
		} else {
			for (ProtectionSwitching ps : listProtectionSwitching) {
				addPS(ps);	
			}
		}
	}

	/**
	 * Stops at the first relevant splitter. That is either the one rooted at this ip and PON,
	 * which is removed, or the first one listing the value as a linked ONU, which has it unlinked.
	 */
	public void removeSplitterInfo(String ip, String pon) {
		
		Iterator<SplitterInfo> it = splitters.values().iterator();

		while (it.hasNext()) {

			SplitterInfo splitter = it.next();

			if (splitter.getIp().equals(ip) && splitter.getPon().equals(pon)) {

				it.remove();
				break;
			}

			if (splitter.getLinkedOnus().contains(pon)) {

				splitter.getLinkedOnus().remove(pon);
				break;
			}
		}
	}

	/**
	 * Returns a SplitterInfoNotFound, never null, when no root splitter matches even after a
	 * reload.
	 */
	public SplitterInfo getSplitterRoot(String ip, String pon) {
		
		SplitterInfo ret = findSplitterFromMap(ip, pon);
		
		if (ret instanceof SplitterInfoNotFound) {
			
			refreshSplitterInfoFromDataBase();
			
			ret = findSplitterFromMap(ip, pon);
		}
		
		return ret;
	}
	
	/**
	 * Linear scan that returns the first splitter with no parent on this ip and PON.
	 */
	private SplitterInfo findSplitterFromMap(String ip, String pon) {
		
		SplitterInfo ret = new SplitterInfoNotFound();
		
		Iterator<SplitterInfo> it = splitters.values().iterator();

		while (it.hasNext()) {

			SplitterInfo spliteer = it.next();

			if (isSplitterRoot(ip, pon, spliteer)) {

				ret = spliteer;
				break;
			}
		}
		
		return ret;
	}

	/**
	 * Never returns null: a miss after one reload yields a SplitterInfoNotFound.
	 */
	private SplitterInfo findSplitterFromMap(long id) {
		
		SplitterInfo ret = splitters.get(id);

		if (ret == null) {
			
			refreshSplitterInfoFromDataBase();
			
			ret = splitters.get(id);
		}
		
		if (ret == null) {
			
			ret = new SplitterInfoNotFound();
		}
		
		return ret;
	}
	
	private boolean isSplitterRoot(String ip, String pon, SplitterInfo spliteer) {
		
		return spliteer.getIp().equals(ip) && spliteer.getPon().equals(pon) && spliteer.getParent() == null;
	}

	/**
	 * Drops all per-NE data for one IP; alias and PON entries go only under the exact IP key.
	 */
	public void clearCache(String ip) {

		psByNE.remove(ip);

		ipAlias.remove(ip);

		ponsByNE.remove(ip);

		removeStatusByIpNE(ip);

		removeSplitters(ip);

		removehasSubNEs(ip);

	}

	private void removehasSubNEs(String ip) {

		Iterator<String> it = hasSubNEs.keySet().iterator();

		while (it.hasNext()) {

			String key = it.next();

			if (key.startsWith(ip)) {

				it.remove();
			}
		}
	}

	private void removeStatusByIpNE(String ip) {

		Iterator<String> it = ipStatus.keySet().iterator();

		while (it.hasNext()) {

			String key = it.next();

			if (key.equals(ip) || key.startsWith(ip + ":")) {

				it.remove();
			}
		}
	}

	/**
	 * ponsByNE and MapRevOnu are not cleared here because start() replaces both maps.
	 */
	public void restartCache() {

		psByNE.clear();
		ipAlias.clear();
		ipStatus.clear();
		splitters.clear();
		hasSubNEs.clear();		

		start();
	}

	/**
	 * Returns the not-found marker when the NE has no set or no group uses the PON as active or
	 * backup.
	 */
	private ProtectionSwitching getProtectionSwichingByPon(String ip, String pon) {

		ProtectionSwitching ret = new ProtectionSwitchingNotFound();

		if (psByNE.containsKey(ip)) {

			for (ProtectionSwitching ps : psByNE.get(ip)) {

				if (ps.getActivePon().equals(pon) || ps.getBackupPon().equals(pon)) {

					ret = ps;
					
					break;
				}
			}
		} else {
			
			return ret;
		}

		return ret;
	}

	/**
	 * The probe carries only id and ip, so Set.remove succeeds only if ProtectionSwitching's
	 * equals and hashCode match on those fields; a failure is logged, not thrown.
	 */
	public void removePS(String ip, String index) {

		if(psByNE.containsKey(ip)){

			ProtectionSwitching objetToDelete = new ProtectionSwitching();

			objetToDelete.setId(index);
			objetToDelete.setIp(ip);

			if (!(psByNE.get(ip).remove(objetToDelete))) {

				log.warn(objetToDelete+" not removed from "+ClientTopoCache.class.getName());
			}
		}

	}

	/**
	 * An entry whose IP fails InterfaceUtils.isValidIP is ignored. Otherwise the set for its IP is
	 * created if absent, and the entry is added unless it is the not-found marker.
	 */
	public void addPS(ProtectionSwitching ps) {

		if(hasIP(ps)) {

			if(notExistKey(ps)) {

				psByNE.put(ps.getIp(), new HashSet<ProtectionSwitching>());
			}

			if (isProtectionSwichingValid(ps)) {
			
				psByNE.get(ps.getIp()).add(ps);
			}
		}
	}

	private boolean isProtectionSwichingValid(ProtectionSwitching ps) {

		return !(ps instanceof ProtectionSwitchingNotFound);
	}
	
	private boolean notExistKey(ProtectionSwitching ps) {

		return !psByNE.containsKey(ps.getIp());
	}

	private boolean hasIP(ProtectionSwitching ps) {

		return InterfaceUtils.isValidIP(ps.getIp());
	}

	/**
	 * Only PON keys of the form "ip:<PON type>:index" can have sub-NEs. The check scans status
	 * keys starting with the PON key plus "."
	 */
	private boolean hasSubNEs(String ne) {

		Boolean has = hasSubNEs.get(ne);

		if(has==null){

			String[] vec = ne.split("\\:");

			if(vec.length>=3 && vec[1].equals(TopoServiceConstants.DescriptionMO.GPON_PON.toString())){

				has = false;

				for(String key:ipStatus.keySet()){

					if(key.startsWith(ne+".")){
					
						hasSubNEs.put(ne, true);

						has = true;
					}
				}
			}else {
				
				has = false;
			}
		}

		return has;
	}

	public void removeHasSubNEs(String ne) {

		hasSubNEs.remove(ne);
	}

	/**
	 * Moves an ONU: the first splitter listing it (possibly the target itself) loses it, then it
	 * is appended to the target. An unknown id does nothing.
	 */
	public void attachOnuToSplitter(long id, String onu) {
		SplitterInfo si = splitters.get(id);

		if (si != null) {
			Iterator<SplitterInfo> it = splitters.values().iterator();

			// detach the ONU from the splitter it was linked to before
			while (it.hasNext()) {
				SplitterInfo last = it.next();

				if (last.getLinkedOnus() == null || !last.getLinkedOnus().contains(onu)) {
					continue;
				}

				int index = last.getLinkedOnus().indexOf(onu);

				last.getLinkedOnus().remove(index);

				break;
			}
			si.getLinkedOnus().add(onu);
		}
	}

	public void removeSplitter(long id) {

		splitters.remove(id);
	}

	public void removeSplitters(String ip) {
		Iterator<SplitterInfo> it = splitters.values().iterator();

		while (it.hasNext()) {
			SplitterInfo temp = it.next();

			if (temp.getIp().equals(ip)) {
				it.remove();

			}

		}

	}

	/**
	 * Each ONU status comes from getStatus, which may trigger reloads. If none is above critical
	 * the result is critical; if any is below clear, minor; otherwise clear. For example, one ONU
	 * up and one critical gives minor.
	 */
	private int calculateSplitterStatusByOnus(String ip, List<String> onus) {

		if (onus != null && !onus.isEmpty()) {

			boolean hasOneUp = false;

			int overallStatus = severityCache.getClear();

			for (String onu : onus) {

				int status = getStatus(ip+GPON_ONU+onu);

				if(status>severityCache.getCritical()) {

					hasOneUp = true;
				}

				overallStatus = Math.min(status, overallStatus);
			}

			if(!hasOneUp) {

				return severityCache.getCritical();
			}

			if(overallStatus<severityCache.getClear()) {

				return severityCache.getMinor();
			}

			return severityCache.getClear();
		}

		// With no ONUs, the result depends only on whether the NE status equals 1.
		return getStatus(ip) == 1 ? 1 : 7;
	}

	/**
	 * Linear scan over all splitters, matching on the parent's id.
	 */
	private List<SplitterInfo> getChildSplitters(SplitterInfo si) {

		List<SplitterInfo> children = new ArrayList<SplitterInfo>();

		for (SplitterInfo child : splitters.values()) {

			if (child.getParent() != null && child.getParent().getId() == si.getId()) {

				children.add(child);
			}
		}

		return children;
	}

	public void removeStatus(String name) {

		// A name with ':' is one sub-NE key. A bare IP removes its own key and those of its sub-NEs.
		if(name.contains(":")){
			
			ipStatus.remove(name);

		}else{

			removeStatusByIpNE(name);
		}
	}

	public void setAlias(String name, String alias) {

		ipAlias.put(name, alias);
	}

	public String getAlias(String name) {

		return ipAlias.get(name);
	}

	/**
	 * Same rule as removeStatus: a name with ':' removes one key, a bare IP removes its own alias
	 * and those under "ip:".
	 */
	public void removeAlias(String name) {

		if(name.contains(":")){
			
			ipAlias.remove(name);

		}else{

			Iterator<String> it = ipAlias.keySet().iterator();

			while (it.hasNext()) {

				String k = it.next();
			
				if(k.equals(name) || k.startsWith(name+":")){
				
					it.remove();
				}
			}
		}
	}

	/**
	 * Counts alias entries, which can include sub-NE keys, not only NEs.
	 */
	public int getNeListSize() {

		return ipAlias.size();
	}

	
	public void setLabels(List<KeyValue<String, String>> labels) {
		
		 for (KeyValue<String, String> kv : labels) {
			   		
			   ipAlias.put(kv.getKey(), kv.getValue());
		 }
		
	}

	/**
	 * Returns a copy, so callers cannot change the status map through it.
	 */
	public Set<String> getNEList() {
		
		return new HashSet<String>(ipStatus.keySet());
	}

	public List<HostnameIP> getNEAliasList() {

		List<HostnameIP> list = new ArrayList<HostnameIP>();

		for (Map.Entry<String, String> entry : ipAlias.entrySet()) {
			list.add(new HostnameIP(entry.getKey(), entry.getValue()));
		}

		return list;
	}

	/**
	 * Returns an empty alias rather than null when the IP has none.
	 */
	public HostnameIP getNEAliasFromIp(String ipAddress) {

		Set<Map.Entry<String, String>> set = ipAlias.entrySet();

		for (Map.Entry<String, String> entry : set) {

			if (entry.getKey().equals(ipAddress)){

				return new HostnameIP(ipAddress, entry.getValue());
			}
		}

		return new HostnameIP(ipAddress, "");
	}

	
	/**
	 * An empty or missing list reloads the PON indexes of every NE once. If that reload throws,
	 * the error is logged and the original value is returned, which may be null.
	 */
	public List<String> getPonsFromNe(String ne) {
		
		List<String> pons = ponsByNE.get(ne);
		
		try {

			if (pons == null || pons.isEmpty()) {

				refreshPonsByNeFromDatabase();

				pons = ponsByNE.get(ne);

				if (pons == null || pons.isEmpty()) {
	
					pons = new ArrayList<String>(0);
				}
			}

		} catch (Exception e) {

			log.error("ClientTopoCache - Error loading pons from database", e);
		}
		
		return pons;
	}

	
}
