package br.com.belsavo.framework.utils;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tracks open equipment by IP in a static map, plus a list of IPs still being opened. addModule
 * moves an IP from the list into the map.
 */
public class ControllerModuleOpenMap {

	// Singleton
	private static ControllerModuleOpenMap instance;

	// HashMap with all equipaments open in the NMS
	private final static Map<String, AbstractEquipament> INSTANCES_ABSTRACT_EQUIPAMENT = new HashMap<String, AbstractEquipament>();

	// List of equipaments in opening process
	private final static List<String> IPADDRESS = new ArrayList<String>();

	// Singleton
	private ControllerModuleOpenMap() {

	}

	// Singleton
	public static ControllerModuleOpenMap getInstance() {
		if (instance == null)
			instance = new ControllerModuleOpenMap();

		return instance;
	}

	/**
	 * Returns if a module is in the Map.
	 * 
	 * @return true is module is open
	 */
	public boolean isOpenModuleMap(String ip) {
		return INSTANCES_ABSTRACT_EQUIPAMENT.containsKey(ip);
	}

	/**
	 * Includes a module at the Map
	 */
	public void addModule(AbstractEquipament equip) {
		// A null equip or NE throws here, before either collection changes.
		String temp = equip.getNE().getIp();
		// List.remove drops only the first occurrence. An IP added twice to the opening list stays
		// there after one open.
		IPADDRESS.remove(equip.getNE().getIp());
		// Replaces any module already open under the same IP.
		INSTANCES_ABSTRACT_EQUIPAMENT.put(temp, equip);
	}

	/**
	 * Returns if a module is in opening process.
	 */
	public boolean isModuleInOpeningProcess(String ipAddress) {
		return IPADDRESS.contains(ipAddress);
	}

	/**
	 * Adds a module in opening process.
	 */
	public void addModuleInOpeningProcess(String ipAddress) {
		// Duplicates are not checked, so the same IP can be added more than once.
		IPADDRESS.add(ipAddress);
	}

	/**
	 * Remove a module at the opening process
	 */
	public void removeModuleInOpeningProcess(String ipAddress) {
		IPADDRESS.remove(ipAddress);

	}

	/**
	 * Removes a module at the Map by IP.
	 */
	public void removeModuleByIp(String ipEquip) {
		INSTANCES_ABSTRACT_EQUIPAMENT.remove(ipEquip);
	}

	/**
	 * Gets a module by IP.
	 * 
	 * @return the module open for the IP
	 */
	public AbstractEquipament getModuleByIp(String ip) {
		// Returns null when no module is open for the IP.
		return INSTANCES_ABSTRACT_EQUIPAMENT.get(ip);
	}

	/**
	 * Get all modules open in the Map.
	 * 
	 * @return list with modules open.
	 */
	public List<AbstractEquipament> getAllModulesOpen() {
		// Returns a copy, so callers can change it without touching the map. The order follows
		// HashMap iteration, not opening order.
		Collection<AbstractEquipament> r = INSTANCES_ABSTRACT_EQUIPAMENT.values();
		ArrayList<AbstractEquipament> ret = new ArrayList<AbstractEquipament>(r.size());
		Iterator<AbstractEquipament> it = r.iterator();
		while (it.hasNext()) {
			ret.add(it.next());
		}
		return ret;
	}

	/**
	 * Closes a equipment window.
	 */
	public static void close(String ip) {
		// Only disposes the window; the entry stays in the map until removeModuleByIp is called.
		if (INSTANCES_ABSTRACT_EQUIPAMENT.containsKey(ip)) {
			INSTANCES_ABSTRACT_EQUIPAMENT.get(ip).getViewEquipaments().dispose();
		}
	}

}
