/*
 * Keeps static shared state for ONU windows, keyed by OLT IP. getInstance resolves an Enxofre from
 * the open module map first, then from the cache, and otherwise builds one from topology
 * parameters and registers it with the trap manager. addWindowsCont and removeWindowsCont track
 * how many windows use each OLT; when the count falls below one, the Enxofre is dropped from both
 * the cache and the trap manager. A window being opened is first marked with
 * addModuleInOpeningProcess, and addOnuOpen later stores the view and clears that mark.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.framework.utils.ControllerModuleOpenMap;
import br.com.belsavo.processtrap.ManagerProcessTrap;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Static registry shared by every ONU window. It holds one Enxofre per OLT IP, a count of open
 * windows per IP, open ONU views keyed by "ip_slot.port.id", and names still being opened.
 */
public class ControllerOpenONU {
	private static Map<String, Enxofre> equips = new HashMap<String, Enxofre>();
	/**
	 * Cap on cached equipments, checked by isLimitEquip.
	 */
	private static int MAX_EQUIP = 20;
	private static Map<String, Integer> windowsCont = new HashMap<String, Integer>();
	private static Map<String, ConfigOnuView> onusOpen = new HashMap<String, ConfigOnuView>();
	private static List<String> onusInOpeningProcess = new ArrayList<String>();
	private static Logger log = Logger.getLogger(ControllerOpenONU.class);

	public static boolean isManaged(String ip) {
		TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
		return topo.isManaged(ip);
	}

	public static Enxofre getInstance(String ip) {

		// An open module map takes priority and overwrites any cached entry on every call; this
		// path leaves windowsCont untouched.
		if(ControllerModuleOpenMap.getInstance().isOpenModuleMap(ip)) {
			equips.put(ip, (Enxofre) ControllerModuleOpenMap.getInstance().getModuleByIp(ip));
			log.debug("Carregando Enxofre do modulo para abertura de ONU");
			return (Enxofre) ControllerModuleOpenMap.getInstance().getModuleByIp(ip);
		} else {
			if (equips.containsKey(ip)) {
				log.debug("Carregando Enxofre da memoria para abertura de ONU");
				return equips.get(ip);
			} else {
				try {
					log.debug("Carregando novo Enxofre para abertura de ONU");
					SystemConfigurationService systemSvc = RMIServiceFactory.getInstance().getObject(SystemConfigurationService.class);
					TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);

					Properties propertiesNE = KeyValue.toProperties(topo.getParameters(ip));
					NE ne = new NE(ip);
					ne.setCommunityRead((String) propertiesNE.get("readCommunity"));
					ne.setCommunityWrite((String) propertiesNE.get("writeCommunity"));
					ne.setTimeOut(20);
					// A missing or non-numeric "portSnmp" throws here; the catch below logs it, so
					// the method returns null.
					ne.setTrapPort(Integer.parseInt((String) propertiesNE.get("portSnmp")));
					ne.setVersionSNMP(1);

					Enxofre equip = new Enxofre(ne, systemSvc.getDescription(ip), true);
					equips.put(ip, equip);
					// The count starts at zero; each window then raises it through addWindowsCont.
					windowsCont.put(ip, 0);

					ManagerProcessTrap manager = ManagerProcessTrap.getInstance();
					manager.addAbstractEquipament(equip);

					return equip;
				} catch (Exception e) {
					log.error("error: " + e.getMessage(), e);
				}
				return null;
			}
		}
	}

	public static boolean containsInstanceOLT(String ip) {
		return equips.containsKey(ip);
	}

	public static void setNewInstanceOLT(AbstractEquipament equip) {
		log.debug("Substituindo referencia do Enxofre, obetendo do modulo, para abertura de ONU");
		// Expects an entry for this IP to exist already, because the old instance's event manager
		// is used below.
		Enxofre oldEquip = equips.get(equip.getNE().getIp());
		equips.put(equip.getNE().getIp(), (Enxofre) equip);
		// The event is fired on the replaced instance so that its listeners learn the module has
		// opened the OLT.
		oldEquip.getEventManager().fireEvent(EventManager.Events.OLT_MODULE_OPEN, new String(equip.getNE().getIp()));
	}

	public static void addWindowsCont(String ip) {
		// Example: an IP with no count goes from 0 to 1.
		if (!windowsCont.containsKey(ip)) {
			windowsCont.put(ip, 0);
		}

		windowsCont.put(ip, windowsCont.get(ip) + 1);

		if(!equips.containsKey(ip)) {
			// If nothing is cached yet, the instance from an open module map is adopted.
			if(ControllerModuleOpenMap.getInstance().isOpenModuleMap(ip)) {
				equips.put(ip, (Enxofre) ControllerModuleOpenMap.getInstance().getModuleByIp(ip));
			}
		}
	}

	public static void removeWindowsCont(String ip) {
		log.debug("ONU da OLT" + ip + " foi fechada");
		// Needs a count for the IP from addWindowsCont or getInstance; unboxing a missing entry
		// would throw.
		windowsCont.put(ip, windowsCont.get(ip) - 1);

		// Example: a count of 1 becomes 0, so the Enxofre, its trap registration and the count
		// entry are all removed.
		if(windowsCont.get(ip) < 1) {
			Enxofre equip = equips.remove(ip);

			ManagerProcessTrap managertrap = ManagerProcessTrap.getInstance();
			managertrap.removeAbstractEquipament(ip);
			log.debug("Enxofre removido da memoria: " + ip);
			windowsCont.remove(ip);
		}
	}

	protected static boolean isLimitEquip(String ip) {
		// The ip is not used. With 20 cached entries, 21 > 20 gives true; with 19 it gives false.
		return equips.size() + 1 > MAX_EQUIP;
	}

	public static void removeOnusOpen(String ip, String slot, String port, String id) {
		log.debug("ONU: " + ip + "-" + slot + "." + port + " " + id + "foi fechada");
		// The key must be built the same way as the name passed to addOnuOpen.
		onusOpen.remove(onuKey(ip, slot, port, id));		
	}

	/** The key of an ONU's window in the registry and in the opening marks: "ip_slot.port.id". */
	public static String onuKey(String ip, String slot, String port, String id) {
		// Example: slot "1", port "2", id "5" gives ip + "_1.2.5".
		return ip + "_" + slot + "." + port + "." + id;
	}

	public static boolean isOnuOpen(String ip, String slot, String port, String id) {
		return onusOpen.containsKey(onuKey(ip, slot, port, id));		
	}

	public static void addOnuOpen(String name, 	ConfigOnuView w) {
		// The first view stored under a name stays; a later view with the same name is not stored,
		// but the opening mark is cleared either way.
		if(!onusOpen.containsKey(name)) {
			onusOpen.put(name, w);
		}
		removeModuleInOpeningProcess(name);
	}

	public static boolean isModuleInOpeningProcess(String name) {
		return onusInOpeningProcess.contains(name);
	}

	public static void addModuleInOpeningProcess(String name) {
		// The list allows duplicates and remove deletes one occurrence, so each add needs its own
		// remove.
		onusInOpeningProcess.add(name);
	}

	public static void removeModuleInOpeningProcess(String name) {
		onusInOpeningProcess.remove(name);
	}

	public static ConfigOnuView getOnuOpen(String ip, String slot, String port, String id) {
		return onusOpen.get(onuKey(ip, slot, port, id));
	}

	public static void closeAll(String ip){
		log.debug("Fechando todas as ONUS da OLT: " + ip);
		Set<Map.Entry<String,ConfigOnuView>> entries = onusOpen.entrySet();
		Iterator<Map.Entry<String, ConfigOnuView>> it = entries.iterator();
		// Removing through the iterator avoids a ConcurrentModificationException while the map is
		// being walked. Window counts are not changed here.
		while(it.hasNext()){
			Map.Entry<String, ConfigOnuView> entry = it.next();
			if(entry.getValue().getIpFromOlt().equals(ip)){
				entry.getValue().close(false);	
				it.remove();
			}
		}
	}

	public static void closeOnuModule(String ip, String subNE) {
		// getInstance may build and cache a new Enxofre if none is known for this IP.
		ControllerOpenONU.getInstance(ip).getEventManager().fireEvent(EventManager.Events.ONU_REMOVED, subNE);
	}
}
