/*
 * Caches facts about network elements keyed by IP or by sub-element names such as
 * "<ip>:<type>:<index>": connection properties, severity status, aliases, splitter trees, sub-NE
 * flags and protection-switching links. Several lookups fill their cache on a miss from
 * TopoService, SplitterService or ProtectionSwitchingService and then read the cache again.
 * getSplitterStatus derives a splitter's status by recursing into its child splitters, combining
 * that with the status of its ONUs, and then adjusting a master splitter from its PON status and
 * protection-switching state. Lower severity numbers count as worse: results are combined with
 * Math.min, and values above critical count as "up". clearCache(ip) drops one NE's entries, except
 * its connection properties, so the next lookups reload them.
 */
package br.com.belsavo.service.topo.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitchingNotFound;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.vo.ManagedObject;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.topo.vo.SplitterInfoNotFound;
import br.com.belsavo.service.util.vo.HostnameIP;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class TopoCacheServiceImpl implements TopoCacheService {

	/**
	 * Connection properties per NE IP, filled by the set(ip) overloads and read by get/isInTopo.
	 */
	private final ConcurrentMap<String, Properties> neList = new ConcurrentHashMap<>();

	private final Logger log = Logger.getLogger(TopoCacheService.class);

	/**
	 * Returned whenever no status or splitter can be found.
	 */
	public final static Integer STATUS_NOT_FOUND = 0;

	/**
	 * Wrapped in ':' so that ip + GPON_PON + index forms a PON name in the same shape as the
	 * status keys.
	 */
	private final static String GPON_PON = ":"
			+ TopoServiceConstants.DescriptionMO.GPON_PON.toString() + ":";
	private final static String GPON_ONU = ":"
			+ TopoServiceConstants.DescriptionMO.GPON_ONU.toString() + ":";

	private final Map<String, String> ipAlias = new Hashtable<>();

	/**
	 * Severity per name; keys are a bare NE or "ne:..." sub-NE names, and updateStatus stores only
	 * valid severities.
	 */
	private final Map<String, Integer> ipStatus = new Hashtable<>();

	private final Map<Long, SplitterInfo> splitters = new Hashtable<>();

	private final Map<String, Boolean> hasSubNEs = new Hashtable<>();

	@Inject
	private TopoService topoService;

	@Inject
	private SystemConfigurationService systemSvc;

	@Inject
	private SplitterService splitterSvc;

	@Inject
	private SeverityService severitySvc;

	/**
	 * Protection-switching links per NE IP. A key holding an empty set marks an NE that was loaded
	 * and has no links, so loadPSFromDataBase does not query it again.
	 */
	private final Map<String, Set<ProtectionSwitching>> psByNE = new Hashtable<>();

	@Inject
	private ProtectionSwitchingService psSvc;

	@Override
	public Properties get(String ip) {
		Properties p = this.neList.get(ip);
		if (p == null) {
			set(ip);
			p = this.neList.get(ip);
		}
		return p;
	}

	@Override
	public boolean isInTopo(String ip) {
		// True only after a load through set(ip) has succeeded at some point.
		if (this.neList.get(ip) == null) {
			set(ip);
		}
		return this.neList.get(ip) != null;
	}

	/**
	 * A later duplicate key overwrites an earlier one; a null key or value makes Properties throw,
	 * which set(ip) catches.
	 */
	private Properties keyValueToProperties(List<KeyValue<String, String>> values) {
		Properties p = new Properties();
		for (KeyValue<String, String> v : values) {
			p.put(v.getKey(), v.getValue());
		}
		return p;
	}

	@Override
	public void set(String ip) {
		try {
			Properties propMO = keyValueToProperties(this.topoService.getParameters(ip));
			ManagedObject mo = this.topoService.getManagedObject(ip);
			Properties p = new Properties();
			p.setProperty("ip", ip);
			p.setProperty("description", mo.getDescription());
			p.setProperty("commProtocol", mo.getProtocol());
			p.setProperty((new StringBuilder("commProtocol.")).append("port").toString(),
					String.valueOf(propMO.get("portSnmp")));
			p.setProperty((new StringBuilder("commProtocol.")).append("version").toString(),
					String.valueOf(propMO.get("versionSnmp")));
			// The user property is written only for SNMP version "v3".
			if ("v3".equals(String.valueOf(propMO.get("versionSnmp")))) {
				p.setProperty((new StringBuilder("commProtocol.")).append("user").toString(),
						String.valueOf(propMO.get("USERNAME")));
			}
			// For v3 the communities hold the user name.
			p.setProperty((new StringBuilder("commProtocol.")).append("readCommunity").toString(),
					String.valueOf(propMO.get("readCommunity")));
			p.setProperty((new StringBuilder("commProtocol.")).append("writeCommunity").toString(),
					String.valueOf(propMO.get("writeCommunity")));
			p.setProperty("dataDiscovery", String.valueOf(propMO.get("dataDiscovery")));
			this.neList.put(ip, p);
		} catch (Exception e) {
			this.log.error("Error adding IP " + ip + " to TopoCacheService", e);
		}

	}

	@Override
	public void set(String ip, String property, String valueProperty) {
		try {
			Properties prop = this.neList.get(ip);
			if (prop != null) {
				prop.setProperty(property, valueProperty);
				return;
			}
		} catch (Exception e) {
			this.log.error(e.getMessage(), e);
		}
	}

	/**
	 * Builds an SNMP entry without querying the topology, using one community for both read and
	 * write, and replaces any existing entry.
	 */
	public void set(String ip, String type, int port, String community, String version) {
		try {
			Properties p = new Properties();
			p.setProperty("ip", ip);
			p.setProperty("type", type);
			p.setProperty("commProtocol", "SNMP");
			p.setProperty((new StringBuilder("commProtocol.")).append("port").toString(), Integer.toString(port));
			p.setProperty((new StringBuilder("commProtocol.")).append("readCommunity").toString(), community);
			p.setProperty((new StringBuilder("commProtocol.")).append("writeCommunity").toString(), community);
			p.setProperty((new StringBuilder("commProtocol.")).append("version").toString(), version);
			this.neList.put(ip, p);
		} catch (Exception e) {
			this.log.error("Error adding IP " + ip + " to TopoCacheService", e);
		}
	}

	@Override
	public void removeFromCache(String ip) {
		// The key is trimmed, so " ne1 " removes the entry "ne1".
		this.neList.remove(ip.trim());
	}

	@Override
	public void removeFromCache(String ip, String property) {
		try {
			Properties prop = this.neList.get(ip);
			if (prop != null) {
				prop.remove(property);
			}
		} catch (Exception e) {
			this.log.error(e.getMessage(), e);
		}
	}

	@Override
	public void updateStatus(String name, int status) {
		// An invalid severity is dropped silently and the previous value stays.
		if (this.severitySvc.isSeverityValid(status)) {
			this.ipStatus.put(name, status);
		}
	}

	/*
	 * If the Status is not known for this name, the status of the NE and its sub-NEs is reloaded from the database;
	 * if the status is still not known, it returns 0.
	 */
	public Integer getStatus(String name) {
		Integer status = this.ipStatus.get(name);
		if (status == null) {
			// For "ne1:GPON_ONU:5" the refresh runs for "ne1" and the lookup is then repeated with
			// the full name. A name still missing afterwards is not stored, so every later call
			// queries the database again.
			String ne = name;
			if (name.contains(":")) {
				ne = name.split("\\:")[0];
			}
			refreshNeAndSubNesFromDataBase(ne);
			status = this.ipStatus.get(name);
			if (status == null) {
				status = STATUS_NOT_FOUND;
			}
		}
		return status;
	}

	/**
	 * Only adds or overwrites keys; statuses the database no longer returns stay cached.
	 */
	private void refreshNeAndSubNesFromDataBase(String name) {
		List<KeyValue<String, Integer>> statusList = this.topoService.getNEAndSubNEsStatus(name);
		for (KeyValue<String, Integer> kv : statusList) {
			updateStatus(kv.getKey(), kv.getValue());
		}
	}

	/**
	 * The PON name must have at least three ':' parts; part 0 (NE) and part 2 (PON index) form the
	 * ONU prefix. For PON index "1.2", the key "ne1:GPON_ONU:1.2.7" matches because '.' follows
	 * the prefix, "ne1:GPON_ONU:1.23" does not, and "1.2.7" is returned.
	 */
	private List<String> getAllOnusFromPON(String pon) {
		String[] parentSplit = pon.split(":");
		String keyNew = (new StringBuilder(String.valueOf(parentSplit[0]))).append(":")
				.append(TopoServiceConstants.DescriptionMO.GPON_ONU.toString()).append(":").append(parentSplit[2])
				.toString();
		List<String> ret = new ArrayList<String>();

		for (Iterator<String> it = this.ipStatus.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			if (key.startsWith(keyNew) && (key.length() == keyNew.length()
					|| !Character.isLetterOrDigit(key.charAt(keyNew.length())))) {
				String[] splited = key.split("\\:");
				ret.add(splited[2]);
			}
		}

		return ret;
	}

	/*
	 * Calculates the status of a splitter from the status of its linked ONUs and of its child splitters.
	 */
	@Override
	public Integer getSplitterStatus(long id) {
		// Loads from the database on a miss and returns a SplitterInfoNotFound instead of null.
		SplitterInfo si = findSplitterFromMap(id);
		if (si instanceof SplitterInfoNotFound) {
			return STATUS_NOT_FOUND;
		}

		// Case Description:Status Splitter: Unmanaged / PON:Unmanaged / or not managed equip
		// Status Calculated: Unmanaged
		if (getStatus(si.getIp()).intValue() == this.severitySvc.getSeverity("Unmanaged")) {
			return this.severitySvc.getSeverity("Unmanaged");
		}

		int status = STATUS_NOT_FOUND;

		if (si != null) {
			// Only direct children that are currently cached take part.
			List<SplitterInfo> children = getChildSplitters(si);

			// Starts at Unmanaged, so a splitter with no ONU source stays Unmanaged on the ONU
			// side.
			int onusStatus = this.severitySvc.getSeverity("Unmanaged");
			boolean hasOnu = false;
			// Explicitly linked ONUs take priority. Without them, a root splitter or one whose
			// cardinality starts with "2:" uses every ONU cached under its PON. hasOnu stays false
			// in that case, so the two ONU-specific rules below are skipped.
			if (si.getLinkedOnus() != null && !si.getLinkedOnus().isEmpty()) {
				onusStatus = calculateSplitterStatusByOnus(si.getIp(), si.getLinkedOnus());
				hasOnu = true;
			} else if (si.getParent() == null || si.getCardinality().startsWith("2:")) {
				String ponName = (new StringBuilder(String.valueOf(si.getIp()))).append(GPON_PON).append(si.getPon())
						.toString();
				List<String> list = getAllOnusFromPON(ponName);
				onusStatus = calculateSplitterStatusByOnus(si.getIp(), list);
			}
			int splittersStatus = this.severitySvc.getSeverity("Unmanaged");
			boolean hasOneUp = false;
			if (children != null) {
				for (SplitterInfo child : children) {
					// Recursive: each child's status is derived the same way down its own subtree.
					int splitStatus = getSplitterStatus(child.getId());

					// A child counts as up only when it is above critical and is not Unmanaged.
					if (splitStatus > this.severitySvc.getCritical()
							&& splitStatus != this.severitySvc.getSeverity("Unmanaged")) {
						hasOneUp = true;
					}

					splittersStatus = Math.min(splittersStatus, splitStatus);
				}
				// With no child up, any managed result becomes Critical. If the minimum is
				// Critical but some child is up, it is softened to Major; for example, children
				// Critical and Clear give Major. With no children, the value stays Unmanaged.
				if (!hasOneUp && splittersStatus != this.severitySvc.getSeverity("Unmanaged")) {
					splittersStatus = this.severitySvc.getCritical();
				} else if (splittersStatus == this.severitySvc.getCritical()) {
					splittersStatus = this.severitySvc.getMajor();
				}
			}

			// Case Description:Status Splitter: ONUs above minor and managed child splitters
			// Status Calculated: the child splitters status if above critical, else MAJOR
			if (hasOnu && onusStatus > this.severitySvc.getMinor()
					&& splittersStatus != this.severitySvc.getSeverity("Unmanaged")) {
				status = splittersStatus > this.severitySvc.getCritical() ? splittersStatus : this.severitySvc
						.getMajor();

				// Case Description:Status Splitter: ONUs critical and managed child splitters
				// Status Calculated: Minor if the child splitters status is clear, else the child splitters status
			} else if (hasOnu && onusStatus == this.severitySvc.getCritical()
					&& splittersStatus != this.severitySvc.getSeverity("Unmanaged")) {
				status = splittersStatus != this.severitySvc.getClear() ? splittersStatus : this.severitySvc.getMinor();
			} else {
				// Otherwise the worse of the ONU side and the child-splitter side wins.
				status = Math.min(onusStatus, splittersStatus);
			}

			// Only a master splitter, one without a parent, is adjusted from its PON.
			if (si.getParent() == null) {

				String ponName = (new StringBuilder(String.valueOf(si.getIp()))).append(GPON_PON).append(si.getPon())
						.toString();
				if (status == this.severitySvc.getSeverity("Unknown")) {
					int tempStatus = getStatus(ponName);
					boolean isInLinkSet = isInLinkSet(si.getIp(), si.getPon());
					// Case Description:Status Splitter: Master Splitter, ONUs status is Unknown, but the PON has
					// sub-NEs, is dormant or is in a PS linkset
					// Status Calculated: The PON status (Dormant if it is Unknown and in a PS linkset)
					// Input sample: [PON (clear) + unknown onu] = [clear]
					if (hasSubNEs(ponName) || tempStatus == this.severitySvc.getSeverity("Dormant") || isInLinkSet) {
						if (tempStatus == this.severitySvc.getSeverity("Unknown") && isInLinkSet) {
							tempStatus = this.severitySvc.getSeverity("Dormant");
						}
						if (tempStatus == this.severitySvc.getSeverity("Dormant") && isActive(si.getIp(), si.getPon())) {
							tempStatus = this.severitySvc.getSeverity("Dormant");
						}
						if (tempStatus == this.severitySvc.getClear() && !isActive(si.getIp(), si.getPon())) {
							// If status == clean and is not active pon (linktable)
							tempStatus = this.severitySvc.getClear();
						}
						status = tempStatus;
					}
				}
			}
		}
		return status;
	}

	/**
	 * Adds or overwrites the NE's splitters without removing stale ones.
	 */
	private void refreshSplitterInfoFromDataBase(String ip) {
		List<SplitterInfo> splitters = this.splitterSvc.getSplitters(ip);
		for (SplitterInfo info : splitters) {
			this.splitters.put(Long.valueOf(info.getId()), info);
		}
	}

	/**
	 * Uses the splitter's IP to cache all splitters of that NE at once; an unknown id caches
	 * nothing, so the next lookup queries again.
	 */
	private void refreshSplitterInfoFromDataBase(long id) {
		SplitterInfo si = this.splitterSvc.getSplitter(id);
		if (si != null) {
			List<SplitterInfo> splitters = this.splitterSvc.getSplitters(si.getIp());
			for (SplitterInfo info : splitters) {
				this.splitters.put(Long.valueOf(info.getId()), info);
			}
		}
	}

	/**
	 * getPS loads the NE's links first and returns null only when that load threw
	 * ConfigurationException.
	 */
	public boolean isInLinkSet(String ip, String pon) {
		ProtectionSwitching ps = getPS(ip, pon);
		return ps != null && (ps.getActivePon().equals(pon) || ps.getBackupPon().equals(pon));
	}

	/**
	 * True only when the PON is the active side of its link, not the backup side.
	 */
	public boolean isActive(String ip, String pon) {
		ProtectionSwitching ps = getPS(ip, pon);
		if (ps != null && ps.getActivePon().equals(pon)) {
			return true;
		}
		return false;
	}

	private ProtectionSwitching getPS(String ip, String pon) {
		ProtectionSwitching ret = null;
		try {
			// So if link not found in Cache, try to update it
			loadPSFromDataBase(ip);
			ret = getProtectionSwichingByPon(ip, pon);

		} catch (ConfigurationException e) {
			this.log.error(e.getMessage());
		}
		return ret;
	}

	/**
	 * The NE's set is removed and rebuilt. An empty result stores a not-found marker, which
	 * registers the IP with an empty set. Nothing is stored if InterfaceUtils rejects the IP, so
	 * such an NE is queried on every call.
	 */
	private void refreshPSFromDataBase(String ip) throws ConfigurationException {
		List<ProtectionSwitching> listProtectionSwitching = this.psSvc.getAll(ip);
		this.psByNE.remove(ip);
		if (listProtectionSwitching.isEmpty()) {
			ProtectionSwitchingNotFound protectionSwitchingNotFound = new ProtectionSwitchingNotFound();
			protectionSwitchingNotFound.setIp(ip);
			addPS(protectionSwitchingNotFound);
		} else {
			for (ProtectionSwitching ps : listProtectionSwitching) {
				addPS(ps);
			}
		}
	}

	@Override
	public void removeSplitterInfo(String ip, String pon) {
		SplitterInfo spliteer;
		for (Iterator<SplitterInfo> it = this.splitters.values().iterator(); it.hasNext();) {
			spliteer = it.next();
			if (spliteer.getIp().equals(ip) && spliteer.getPon().equals(pon)) {
				it.remove();
				break;
			}
		}

	}

	/*
	 * If the root splitter is not cached, the splitters of the NE are reloaded from the database.
	 */
	public SplitterInfo getSplitterRoot(String ip, String pon) {
		SplitterInfo ret = findSplitterFromMap(ip, pon);
		if (ret instanceof SplitterInfoNotFound) {
			refreshSplitterInfoFromDataBase(ip);
			ret = findSplitterFromMap(ip, pon);
		}
		return ret;
	}

	/**
	 * Linear scan of the cache; the first parentless match in Hashtable iteration order wins.
	 */
	private SplitterInfo findSplitterFromMap(String ip, String pon) {
		Object o = new SplitterInfoNotFound();
		for (Iterator<SplitterInfo> it = this.splitters.values().iterator(); it.hasNext();) {
			SplitterInfo spliteer = it.next();
			if (isSplitterRoot(ip, pon, spliteer)) {
				o = spliteer;
				break;
			}
		}
		return (SplitterInfo) o;
	}

	private SplitterInfo findSplitterFromMap(long id) {
		Object o = this.splitters.get(Long.valueOf(id));
		if (o == null) {
			refreshSplitterInfoFromDataBase(id);
			o = this.splitters.get(Long.valueOf(id));
		}
		if (o == null) {
			o = new SplitterInfoNotFound();
		}
		return (SplitterInfo) o;
	}

	private boolean isSplitterRoot(String ip, String pon, SplitterInfo spliteer) {
		return spliteer.getIp().equals(ip) && spliteer.getPon().equals(pon) && spliteer.getParent() == null;
	}

	@Override
	public void clearCache(String ip) {
		this.psByNE.remove(ip);
		this.ipAlias.remove(ip);
		removeStatusByIpNE(ip);
		removeSplitters(ip);
		removehasSubNEs(ip);
	}

	private void removehasSubNEs(String ip) {
		// remove from hasSubNEs from ip or from ip:number
		String key;
		for (Iterator<String> it = this.hasSubNEs.keySet().iterator(); it.hasNext();) {
			key = it.next();
			if (key.startsWith(ip)) {
				it.remove();
			}
		}

	}

	/**
	 * Matches the exact NE or the "ip:" prefix, so clearing "ne1" keeps "ne10" and its sub-NEs.
	 */
	private void removeStatusByIpNE(String ip) {
		String key;
		for (Iterator<String> it = this.ipStatus.keySet().iterator(); it.hasNext();) {
			key = it.next();
			if (key.equals(ip) || key.startsWith(ip + ":")) {
				it.remove();
			}
		}

	}

	/**
	 * Clears everything except neList.
	 */
	public void clearCache() {
		this.psByNE.clear();
		this.ipAlias.clear();
		this.ipStatus.clear();
		this.splitters.clear();
		this.hasSubNEs.clear();
	}

	/**
	 * The probe object carries only the IP for the key check; the database is read only when no
	 * key exists for it.
	 */
	private void loadPSFromDataBase(String ip) throws ConfigurationException {
		ProtectionSwitching ps = new ProtectionSwitching();
		ps.setIp(ip);
		if (notExistKey(ps)) {
			refreshPSFromDataBase(ip);
		}
	}

	/**
	 * Return all protection switchings informed IP of your network element.
	 * 
	 * @param ip
	 *            String ip
	 * @return Set of protection switching that belonging the network element informed.
	 * */
	@Override
	public Set<ProtectionSwitching> getAllProtectionSwiching(String ip) {
		// Does not load anything, and returns null for an IP that was never loaded or added.
		return psByNE.get(ip);
	}

	private ProtectionSwitching getProtectionSwichingByPon(String ip, String pon) {
		ProtectionSwitching ret = new ProtectionSwitchingNotFound();
		if (psByNE.containsKey(ip)) {
			for (ProtectionSwitching ps : psByNE.get(ip)) {
				if (ps.getActivePon().equals(pon) || ps.getBackupPon().equals(pon)) {
					ret = ps;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Remove ProtectionSwitching from Cache.<br />
	 */
	@Override
	public void removePS(String ip, String index) {
		// Removal depends on how ProtectionSwitching defines equality for an object carrying only
		// an id and an IP; a miss is only logged as a warning.
		if (psByNE.containsKey(ip)) {
			ProtectionSwitching objetToDelete = new ProtectionSwitching();
			objetToDelete.setId(index);
			objetToDelete.setIp(ip);
			if (!psByNE.get(ip).remove(objetToDelete))
				log.warn(objetToDelete + " not removed from " + TopoCacheService.class.getName());
		}
	}

	/**
	 * Add new ProtectionSwitching at Cache.<br />
	 * Only a ProtectionSwitching with a valid IP is taken; a ProtectionSwitchingNotFound only registers the IP.
	 */
	@Override
	public void addPS(ProtectionSwitching ps) {
		// Links are kept in a HashSet, so equal links collapse into one entry.
		if (hasIP(ps)) {
			if (notExistKey(ps)) {
				psByNE.put(ps.getIp(), new HashSet<ProtectionSwitching>());
			}
			if (isProtectionSwichingValid(ps))
				psByNE.get(ps.getIp()).add(ps);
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

	/*
	 * Gets hasSubNEs from Cache, querying the topology service when not cached.
	 */
	private boolean hasSubNEs(String ne) {
		// The answer is kept until removeHasSubNEs or clearCache drops it, even if the topology
		// changes.
		Boolean has = this.hasSubNEs.get(ne);
		if (has == null) {
			has = this.topoService.hasSubNEs(ne);
			this.hasSubNEs.put(ne, has);
		}
		return has;
	}

	@Override
	public void removeHasSubNEs(String ne) {
		this.hasSubNEs.remove(ne);
	}

	@Override
	public void attachOnuToSplitter(long id, String onu) {
		// Does nothing when the target splitter is not cached. Both the splitter that held the ONU
		// before and the target are evicted, so the next lookup reloads both from the database.
		SplitterInfo si = this.splitters.get(Long.valueOf(id));
		if (si != null) {
			// Drop the splitter that previously had this ONU linked, so it gets reloaded
			for (SplitterInfo last : this.splitters.values()) {
				SplitterInfo lastSi = null;
				if (si.getIp().equals(last.getIp()) && last.getLinkedOnus() != null) {
					for (String lastOnu : last.getLinkedOnus()) {
						if (lastOnu.equals(onu)) {
							lastSi = last;
							break;
						}
					}
					if (lastSi != null) {
						removeSplitter(lastSi.getId());
						// The break must follow the removal: the loop walks this map's values,
						// whose iterator is fail-fast, so going on after removing through the map
						// would throw ConcurrentModificationException.
						break;
					}
				}
			}

			removeSplitter(id);
		}
	}

	public void removeSplitter(long id) {
		this.splitters.remove(Long.valueOf(id));
	}

	public void removeSplitters(String ip) {
		// Removes through the iterator, so the map is changed without breaking the traversal.
		for (Iterator<SplitterInfo> it = this.splitters.values().iterator(); it.hasNext();)
			if (it.next().getIp().equals(ip)) {
				it.remove();
			}

	}

	private int calculateSplitterStatusByOnus(String ip, List<String> onus) {
		if (onus == null || onus.isEmpty()) {
			// Without ONUs the status is 1 when the NE status is 1, otherwise 7
			int parent = getStatus(ip).intValue();
			return parent != 1 ? 7 : 1;
		}
		// No ONU above critical gives Critical. Otherwise, any ONU worse than Clear gives Minor,
		// and all ONUs Clear give Clear. For example, ONUs Clear and Critical give Minor.
		boolean hasOneUp = false;
		int overallStatus = this.severitySvc.getClear();
		int status;
		// The running minimum is updated in the loop's update clause, after each ONU's status is
		// read.
		for (Iterator<String> iterator = onus.iterator(); iterator.hasNext(); overallStatus = Math.min(status,
				overallStatus)) {
			String onu = iterator.next();
			status = getStatus((new StringBuilder(String.valueOf(ip))).append(GPON_ONU).append(onu).toString())
					.intValue();
			if (status > this.severitySvc.getCritical()) {
				hasOneUp = true;
			}
		}

		if (!hasOneUp) {
			return this.severitySvc.getCritical();
		}
		if (overallStatus < this.severitySvc.getClear()) {
			return this.severitySvc.getMinor();
		}
		return this.severitySvc.getClear();
	}

	/*
	 * Get the list of splitters that this splitter have subtrees (Child splitteR)
	 */
	private List<SplitterInfo> getChildSplitters(SplitterInfo si) {
		// Direct children only, matched by parent id among cached splitters.
		List<SplitterInfo> children = new ArrayList<SplitterInfo>();
		for (SplitterInfo child : this.splitters.values()) {
			if (child.getParent() != null && child.getParent().getId() == si.getId()) {
				children.add(child);
			}
		}

		return children;
	}

	@Override
	public void removeStatus(String name) {
		// A name with ':' removes that one key; a bare NE removes its own key and its sub-NEs' keys.
		if (name.contains(":")) {
			this.ipStatus.remove(name);
		} else {
			removeStatusByIpNE(name);
		}
	}

	@Override
	public void setAlias(String name, String alias) {
		this.ipAlias.put(name, alias);
	}

	public String getAlias(String name) {
		return this.ipAlias.get(name);
	}

	@Override
	public void removeAlias(String name) {
		// Keys are collected first and removed afterwards, so the map is not changed while its key
		// set is being iterated.
		if (name.contains(":")) {
			this.ipAlias.remove(name);
		} else {
			List<String> toDelete = new ArrayList<String>();
			for (String k : this.ipAlias.keySet()) {
				if (k.equals(name) || k.startsWith(name + ":")) {
					toDelete.add(k);
				}
			}
			for (String d : toDelete) {
				this.ipAlias.remove(d);
			}
		}
	}

	/**
	 * Counts entries in the alias map, including any sub-NE names, rather than entries in neList.
	 */
	public int getNeListSize() {
		return this.ipAlias.size();
	}

	/**
	 * Adds or overwrites labels; existing aliases that are not listed remain.
	 */
	public void setLabels(List<KeyValue<String, String>> labels) {
		for (KeyValue<String, String> kv : labels) {
			this.ipAlias.put(kv.getKey(), kv.getValue());
		}
	}

	public Set<String> getNEList() {
		// A copy, so callers can iterate it while the status cache keeps changing.
		return new HashSet<String>(this.ipStatus.keySet());
	}

	public List<HostnameIP> getNEAliasList() {
		List<HostnameIP> list = new ArrayList<HostnameIP>();
		for (Map.Entry<String, String> entry : this.ipAlias.entrySet()) {
			list.add(new HostnameIP(entry.getKey(), entry.getValue()));
		}

		return list;
	}

	/**
	 * Makes a key that matches the hasSubNEs Map type and removes it.<br />
	 * An index in the form Slot.PON or with three ':' separated parts is taken as a GPON_PON, anything else as a
	 * GPON_ONU.
	 * 
	 * @param ip
	 *            IP of the network element
	 * @param index
	 *            index of the PON or ONU
	 */
	@Override
	public void removeHasSubNEs(String ip, String index) {
		// Index "1.2" has two '.' parts and gives the key "<ip>:GPON_PON:1.2"; index "1.2.3" gives
		// "<ip>:GPON_ONU:1.2.3".
		String type = ":GPON_ONU:";
		if (index.split("\\.").length == 2) {
			type = ":GPON_PON:";
		} else if (index.split(":").length == 3) {
			type = ":GPON_PON:";
		}

		String ne = ip + type + index;
		this.hasSubNEs.remove(ne);

	}

	/*
	 * Check if equipment that is belonging to network element informed, is it managed or unmanaged.
	 */
	@Override
	public boolean isManaged(String ip) {
		// Can trigger both the properties load and the status refresh from the database.
		return isInTopo(ip) && !getStatus(ip).equals(this.severitySvc.getUnmanaged());
	}

	/*
	 * Return ProtectionSwitching instace if some protection switching informed by parameter was found, if not will
	 * return instance ProtectionSwitchingNotFound.
	 */
	@Override
	public ProtectionSwitching getProtectionSwitchingById(String ip, String id) {
		// Reads only what is already cached; no protection-switching load happens here.
		Set<ProtectionSwitching> l = getAllProtectionSwiching(ip);
		for (ProtectionSwitching protectionSwitching : l) {
			if (protectionSwitching.getId().equals(id)) {
				return protectionSwitching;
			}
		}
		return new ProtectionSwitchingNotFound();
	}

	@Override
	public HostnameIP getNEAliasFromIp(String ipAddress) {
		// All names are fetched only when the alias map is completely empty; an IP without an
		// alias gets an empty name.
		if (ipAlias.isEmpty()) {
			ipAlias.putAll(systemSvc.getAllNames());
		}

		Set<Map.Entry<String, String>> set = ipAlias.entrySet();

		for (Map.Entry<String, String> entry : set) {
			if (entry.getKey().equals(ipAddress)) {
				return new HostnameIP(ipAddress, entry.getValue());
			}
		}

		return new HostnameIP(ipAddress, "");
	}
}
