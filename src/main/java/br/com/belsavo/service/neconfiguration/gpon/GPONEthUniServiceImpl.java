/*
 * Reads and updates the per-UNI-port Ethernet configuration records (EthUniCfg) of GPON ONUs on a
 * network element, identified by its IP, and turns them into GPONEthUni value objects. Most reads
 * go through the configuration service. The ONU-scoped getAll falls back to the configuration
 * strategy when nothing matches, and it stores what that returns. Indication data comes either
 * from an SNMP subtree walk or from stored records, and its physical-port keys drive the Ethernet
 * and Wi-Fi counts and the router check. Setters find a record by slot, port, ONU id and physical
 * port and save it through cfgSvc.update, while updateFromAgentByIndex rereads each port from the
 * agent and then saves or removes the record.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.componentsEnxofre.view.ConfigOnuEthernetPanel;
import br.com.belsavo.db.configuration.EthUniCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONEthUni;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

/**
 * GPONEthUniServiceImpl implements GPONEthUniService
 * 
 * @see br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService
 */
public class GPONEthUniServiceImpl implements GPONEthUniService {
	/**
	 * Maps indication codes to link text, filled once by the static block. A code with no entry
	 * here gives null from get, and that null is passed on as the indication.
	 */
	private static final Map<Integer, String> MAPETH = new HashMap<Integer, String>();
	private final static int ONU = 3;

	/**
	 * configuration service.
	 */
	@Inject
	private ConfigurationService cfgSvc;

	/**
	 * audit service.
	 */
	@Inject
	private AuthAuditService auditSvc;

	/**
	 * snmp service.
	 */
	@Inject
	private SNMPService snmpSvc;

	/**
	 * topo service.
	 */
	@Inject
	private TopoCacheService topoSvc;

	/**
	 * db service.
	 */
	@Inject
	private DBAccessService dbSvc;

	static {
		MAPETH.put(0, "Inactive");
		MAPETH.put(1, "10-FD");
		MAPETH.put(2, "100-FD");
		MAPETH.put(3, "1000-FD");
		MAPETH.put(17, "10-HD");
		MAPETH.put(18, "100-HD");
		MAPETH.put(19, "1000-HD");
	}

	/**
	 * {@inheritDoc}
	 */
	public List<GPONEthUni> getAll(String ip) throws ConfigurationException {
		// Every record for the NE is converted, so one non-numeric field in any record aborts the
		// whole call with a NumberFormatException.
		List<EthUniCfg> l = cfgSvc.getAll(EthUniCfg.class, ip);
		List<GPONEthUni> r = new ArrayList<>();
		for (EthUniCfg c : l) {
			r.add(convert(c));
		}
		return r;
	}

	/**
	 * convert EthUni to GPONEthUni.
	 * 
	 * @param from
	 *            to convert
	 * @return converted
	 */
	private GPONEthUni convert(EthUniCfg from) {
		GPONEthUni toReturn = new GPONEthUni();
		// Each field is parsed with Integer.parseInt, so a null or non-numeric value throws
		// NumberFormatException to the caller. The logical port number becomes the ONU id.
		toReturn.setSlotNo(Integer.parseInt(from.getSlotNo()));
		toReturn.setPortNo(Integer.parseInt(from.getPortNo()));
		toReturn.setOnuID(Integer.parseInt(from.getLogicalPortNo()));
		toReturn.setPhysicalPortNo(Integer.parseInt(from.getPhysicalPortNo()));
		toReturn.setEthernetUniProfIndex(Integer.parseInt(from
				.getEthernetUNIProfileIndex()));
		toReturn.setMulticastOperationProfIndex(Integer.parseInt(from
				.getOnuMulticastOperationProfileIndex()));
		toReturn.setOnuEthUniCfgLoopbackGemPort(Integer.parseInt(from
				.getLoopbackGemPort()));
		toReturn.setStaticMulticastGroupsProfIndex(Integer.parseInt(from
				.getOnuStaticMulticastGroupsProfileIndex()));
		toReturn.setVlanTransProfIndex(Integer.parseInt(from
				.getOnuVLANTranslationProfileIndex()));
		return toReturn;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<GPONEthUni> getAll(String ip, int slotNo, int portNo, int onuId)
			throws ConfigurationException {

		Properties p = new Properties();
		p.setProperty("SLOTNO", String.valueOf(slotNo));
		p.setProperty("PORTNO", String.valueOf(portNo));
		p.setProperty("LOGPORTNO", String.valueOf(onuId));

		List<EthUniCfg> rawList = cfgSvc.get(EthUniCfg.class, ip, p);
		List<GPONEthUni> l = new ArrayList<GPONEthUni>();
		for (EthUniCfg ethUniCfg : rawList) {
			l.add(convert(ethUniCfg));
		}
		// The list is filtered again in memory, so only entries matching all three indexes remain
		// whatever the service returned.
		filterListByIndex(l, slotNo, portNo, onuId);

		// If nothing is stored for the ONU, all records of the NE are read through the strategy
		// and saved, so later calls find them. Only then is the list filtered down to this ONU.
		if (l.isEmpty()) {
			ConfigurationStrategy strategy = cfgSvc.getConfigurationStrategy(
					EthUniCfg.class, ip);
			List<EthUniCfg> list = strategy.selectAll(EthUniCfg.class, ip);

			if (!list.isEmpty()) {
				// The records are copied into a List<Serializable> to match the type of the batch
				// saveOrUpdate argument.
				List<Serializable> sl = new ArrayList<>();
				sl.addAll(list);
				dbSvc.saveOrUpdate(sl);
			}
			for (EthUniCfg eth : list) {
				l.add(convert(eth));
			}
			filterListByIndex(l, slotNo, portNo, onuId);

		}
		return l;
	}

	/**
	 * filter ONU Ethernet list.
	 * 
	 * @param list
	 *            to filter.
	 * @param slotNo
	 *            index.
	 * @param portNo
	 *            index.
	 * @param onuId
	 *            index.
	 */
	private void filterListByIndex(List<GPONEthUni> list, int slotNo,
			int portNo, int onuId) {
		// An explicit iterator is used so entries can be removed while walking the list; a
		// for-each removal would fail.
		Iterator<GPONEthUni> it = list.iterator();
		while (it.hasNext()) {
			GPONEthUni e = it.next();
			if (e.getSlotNo() == slotNo && e.getPortNo() == portNo
					&& e.getOnuID() == onuId) {
				continue;
			} else {
				it.remove();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public GPONEthUni get(String ip, int slotNo, int portNo, int onuId,
			int uniPort) throws ConfigurationException {
		// Scans every record of the NE and returns the first one matching all four indexes, or
		// null if there is none.
		List<GPONEthUni> l = getAll(ip);
		for (GPONEthUni e : l) {
			if (e.getSlotNo() == slotNo && e.getPortNo() == portNo
					&& e.getOnuID() == onuId
					&& e.getPhysicalPortNo() == uniPort) {
				return e;
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<KeyValue<Integer, String>> getIndConfiguration(String ip,
			int slotNo, int portNo, int onuId) throws ConfigurationException {
		// With fromAgent false, only stored records are read and SNMP is not queried.
		return getIndConfiguration(ip, slotNo, portNo, onuId, false);
	}

	/**
	 * {@inheritDoc}
	 */
	public List<KeyValue<Integer, String>> getIndConfiguration(String ip,
			int slotNo, int portNo, int onuId, boolean fromAgent)
			throws ConfigurationException {
		// Keyed by physical port number, so a later entry for the same port replaces an earlier
		// one.
		Map<Integer, String> m = new HashMap<>();
		Properties pt = new Properties();
		boolean error = false;

		if (fromAgent) {
			// The slot, port and ONU id are appended to this OID prefix, and the last dotted part
			// of each returned key is taken as the physical port. For example, with slot 1, port 2
			// and ONU 3, a key ending in ".4" with value "2" maps port 4 to "100-FD".
			String indConfiguration = ".1.3.6.1.4.1.6771.10.1.7.1.13.";
			try {
				Properties subTree = snmpSvc.getSubTree(ip, indConfiguration + slotNo + "." + portNo + "." + onuId);
				for (Map.Entry<Object, Object> entry : subTree.entrySet()) {
					String[] arr = ((String) entry.getKey()).split("\\.");
					String ind = MAPETH.get(Integer.parseInt((String) entry.getValue()));
					m.put(Integer.parseInt(arr[arr.length - 1]), ind);
				}
			} catch (AcessSnmpException e) {
				// An SNMP failure does not throw; it switches to the stored-record path below.
				// Entries already put in m before the failure are kept.
				error = true;
			}
		}
		if (!fromAgent || error) {
			pt.put("SLOTNO", String.valueOf(slotNo));
			pt.put("PORTNO", String.valueOf(portNo));
			pt.put("LOGPORTNO", String.valueOf(onuId));
			List<EthUniCfg> l = cfgSvc.get(EthUniCfg.class, ip, pt);

			for (EthUniCfg e : l) {
				String phyPort = e.getPhysicalPortNo();
				int v = 0;
				try {
					v = Integer.parseInt(e.getIndConfiguration());
				} catch (NumberFormatException ex) {
					// not a number: treated as inactive
				}
				// Numeric codes missing from MAPETH, such as 5, map to null.
				String ind = MAPETH.get(v);
				m.put(Integer.parseInt(phyPort), ind);
			}
		}
		return KeyValue.toKeyValue(m);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEthernetUNIProfileIndex(String ip, Map<GPONEthUni, Integer> physicalPortChanged) throws ConfigurationException {
		// The list is cleared for each entry, so each audit call logs only the message for the
		// port being changed.
		List<String> operations = new ArrayList<String>();
		// Records are fetched once and matched for every map entry, which avoids a service call
		// per port.
		List<EthUniCfg> l = cfgSvc.getAll(EthUniCfg.class, ip);
		for (Map.Entry<GPONEthUni, Integer> entry : physicalPortChanged.entrySet()) {
			GPONEthUni editBean = entry.getKey();
			operations.clear();
			
			String mediaName = "";
			// Reverse lookup: the first media name whose value equals the new profile index. If
			// none matches, the name stays an empty string.
			for(Map.Entry<String, Integer> entryMedia : ConfigOnuEthernetPanel.MAPAMEDIA.entrySet()) {
				if (entryMedia.getValue().equals(entry.getValue())) {
					mediaName = entryMedia.getKey();
					break;
				}
			}
			// The audit message is built before the update so the same text can be logged with
			// either SUCCESS or ERROR.
			operations.add(I18N
					.getInstance().getMessage("op_config_onu_ethernet_speed_profile",
							new Object[] { "Device: " + editBean.getSlotNo()
									+ ", Port: " + editBean.getPortNo()
									+ ", Onu: " + editBean.getOnuID()
									+ ", Onu Port: GigaEthernet 0/"
									+ editBean.getPhysicalPortNo(), mediaName }));
			try {
				for (EthUniCfg c : l) {
					int slot = Integer.parseInt(c.getSlotNo());
					int port = Integer.parseInt(c.getPortNo());
					int logPort = Integer.parseInt(c.getLogicalPortNo());
					int phyPort = Integer.parseInt(c.getPhysicalPortNo());
					// Only the first record matching all four indexes is updated. When none
					// matches, nothing changes but SUCCESS is still audited.
					if (editBean.getSlotNo() == slot
							&& editBean.getPortNo() == port
							&& editBean.getOnuID() == logPort
							&& editBean.getPhysicalPortNo() == phyPort) {
						c.setEthernetUNIProfileIndex(entry.getValue().toString());
						cfgSvc.update(c);
						break;
					}
				}
				for (String op : operations) {
					auditSvc.audit("SUCCESS", op, ip, I18N
							.getInstance().getMessage("category_onu"));
				}
			} catch (ConfigurationException e) {
				for (String op : operations) {
					auditSvc.audit("ERROR", op, ip, I18N.getInstance()
							.getMessage("category_onu"));
				}
				// The error is audited and rethrown, so entries handled earlier stay updated and
				// the remaining entries are not processed.
				throw e;
			} catch (RuntimeException e) {
				for (String op : operations) {
					auditSvc.audit("ERROR", op, ip, I18N.getInstance()
							.getMessage("category_onu"));
				}
				throw e;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isMulticastSet(String ip, int index)
			throws ConfigurationException {
		// Returns true as soon as any record of the NE uses this multicast operation profile
		// index. A non-numeric field throws NumberFormatException.
		List<EthUniCfg> l = cfgSvc.getAll(EthUniCfg.class, ip);
		for (EthUniCfg c : l) {
			if (Integer.parseInt(c.getOnuMulticastOperationProfileIndex()) == index) {
				return true;
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isMulticastGroupSet(String ip, int index)
			throws ConfigurationException {
		// Same scan as isMulticastSet, but over the static multicast groups profile index.
		List<EthUniCfg> l = cfgSvc.getAll(EthUniCfg.class, ip);
		for (EthUniCfg c : l) {
			if (Integer.parseInt(c.getOnuStaticMulticastGroupsProfileIndex()) == index) {
				return true;
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isVLANTranslationSet(String ip, int index)
			throws ConfigurationException {
		// Same scan over the VLAN translation profile index.
		List<EthUniCfg> l = cfgSvc.getAll(EthUniCfg.class, ip);
		for (EthUniCfg c : l) {
			if (Integer.parseInt(c.getOnuVLANTranslationProfileIndex()) == index) {
				return true;
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getLoopBackGemPortIndex(String ip, int slotNo, int portNo,
			int onuId, int uniPort) throws ConfigurationException {

		// Returns the loopback GEM port of the entry for the ONU and UNI port, or -1 when there is
		// no such entry.
		for (Iterator iterator = getAll(ip, slotNo, portNo, onuId).iterator(); iterator
				.hasNext();) {
			// The ONU-scoped getAll may run the strategy fallback and save records before this
			// loop starts.
			GPONEthUni ethUni = (GPONEthUni) iterator.next();
			if (ethUni.getPhysicalPortNo() == uniPort) {
				return ethUni.getOnuEthUniCfgLoopbackGemPort();
			}
		}

		return -1;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getVlanTranslationIndex(String ip, int slotNo, int portNo,
			int onuId, int uniPort) throws ConfigurationException {
		// Returns the VLAN translation index of the entry for the ONU and UNI port, or -1 when
		// there is none.
		for (Iterator iterator = getAll(ip, slotNo, portNo, onuId).iterator(); iterator
				.hasNext();) {
			// The same lookup applies here, and only the first entry for the UNI port is used.
			GPONEthUni ethUni = (GPONEthUni) iterator.next();
			if (ethUni.getPhysicalPortNo() == uniPort) {
				return ethUni.getVlanTransProfIndex();
			}
		}

		return -1;
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeAllFromDB(String ip, int slot, int port, int id)
			throws ConfigurationException {
		// Reads the database directly rather than through cfgSvc, and removes every record of the
		// ONU whatever its physical port.
		List<EthUniCfg> lc = dbSvc.getAllConfiguration(EthUniCfg.class, ip);
		for (EthUniCfg c : lc) {
			if (Integer.parseInt(c.getSlotNo()) == slot
					&& Integer.parseInt(c.getPortNo()) == port
					&& Integer.parseInt(c.getLogicalPortNo()) == id) {
				dbSvc.removeObject(c);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVTIndex(String ip, int slot, int port, int onu, int uniport,
			int vt) throws ConfigurationException {
		// PHYPORTNO and IPNE narrow the query to one UNI port. Every returned record is updated,
		// and an empty result does nothing.
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slot));
		p.put("PORTNO", String.valueOf(port));
		p.put("LOGPORTNO", String.valueOf(onu));
		p.put("PHYPORTNO", String.valueOf(uniport));
		p.put("IPNE", ip);
		List<EthUniCfg> l = cfgSvc.get(EthUniCfg.class, ip, p);
		for (EthUniCfg cfg : l) {
			cfg.setOnuVLANTranslationProfileIndex(Integer.toString(vt));
			cfgSvc.update(cfg);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public void setMultiGroupIndex(String ip, int slot, int port, int onu,
			int uniport, int multigroup) throws ConfigurationException {
		// Same single-port query as setVTIndex, updating the static multicast groups profile index
		// instead.
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slot));
		p.put("PORTNO", String.valueOf(port));
		p.put("LOGPORTNO", String.valueOf(onu));
		p.put("PHYPORTNO", String.valueOf(uniport));
		p.put("IPNE", ip);
		List<EthUniCfg> l = cfgSvc.get(EthUniCfg.class, ip, p);
		for (EthUniCfg cfg : l) {
			cfg.setOnuStaticMulticastGroupsProfileIndex(Integer
					.toString(multigroup));
			cfgSvc.update(cfg);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public void setMulticastOperIndex(String ip, int slot, int port, int onu,
			int uniport, int multicast) throws ConfigurationException {
		// Same single-port query, updating the multicast operation profile index.
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slot));
		p.put("PORTNO", String.valueOf(port));
		p.put("LOGPORTNO", String.valueOf(onu));
		p.put("PHYPORTNO", String.valueOf(uniport));
		p.put("IPNE", ip);
		List<EthUniCfg> l = cfgSvc.get(EthUniCfg.class, ip, p);
		for (EthUniCfg cfg : l) {
			cfg.setOnuMulticastOperationProfileIndex(Integer
					.toString(multicast));
			cfgSvc.update(cfg);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Integer> getAllPhysicalPorts(String ip, int slotNo, int portNo, int onuId) throws ConfigurationException {
		return getAllPhysicalPorts(ip, slotNo, portNo, onuId, false);
	}

	/**
	 * {@inheritDoc}
	 */
	public List<Integer> getAllPhysicalPorts(String ip, int slotNo, int portNo,
			int onuId, boolean fromAgent) throws ConfigurationException {
		List<Integer> interfaces = new ArrayList<>();
		// The keys of the indication map are the physical ports, so their order follows HashMap
		// iteration.
		Map<Integer, String> ret = KeyValue.toMap(getIndConfiguration(ip, slotNo, portNo, onuId, fromAgent));
		Set<Integer> i = ret.keySet();
		for (Integer phyPort : i) {
			interfaces.add(phyPort);
		}
		return interfaces;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getNumberOfEths(String ip, int slotNo, int portNo, int onuId) throws ConfigurationException {
		List<Integer> interfaces = getAllPhysicalPorts(ip, slotNo, portNo,
				onuId);
		// Returns the highest Ethernet port number present among 1–4, not how many are present.
		// For example, ports {1, 4} give 4, {2, 3} give 3, and none gives 0.
		int ethCont = interfaces.contains(4) ? 4 : interfaces.contains(3) ? 3
				: interfaces.contains(2) ? 2 : interfaces.contains(1) ? 1 : 0;
		return ethCont;

	}

	/**
	 * {@inheritDoc}
	 */
	public int getNumberOfWiFi(String ip, int slotNo, int portNo, int onuId) throws ConfigurationException {
		List<Integer> interfaces = getAllPhysicalPorts(ip, slotNo, portNo,
				onuId);
		// Wi-Fi ports 8–11 map to 1–4 by the highest one present. For example, 10 present with 11
		// absent gives 3.
		int wifiCont = interfaces.contains(11) ? 4 : interfaces.contains(10) ? 3
				: interfaces.contains(9) ? 2 : interfaces.contains(8) ? 1 : 0;
		return wifiCont;

	}

	/**
	 * {@inheritDoc}
	 */
	@Accounting(category = "category_eth", operation = "op_change_eth")
	public void update(GPONEthUni eth, String ip) throws ConfigurationException {
		// Only the loopback GEM port is copied from eth; its other fields are ignored. If no
		// record matches, nothing is written.
		List<EthUniCfg> ret = cfgSvc.getAll(EthUniCfg.class, ip);
		EthUniCfg found = null;
		for (EthUniCfg t : ret) {
			if (eth.getSlotNo() == Integer.parseInt(t.getSlotNo())
					&& eth.getPortNo() == Integer.parseInt(t.getPortNo())
					&& eth.getOnuID() == Integer.parseInt(t.getLogicalPortNo())
					&& eth.getPhysicalPortNo() == Integer.parseInt(t
							.getPhysicalPortNo())) {
				found = t;
				break;
			}
		}
		if (found != null) {
			found.setLoopbackGemPort(eth.getOnuEthUniCfgLoopbackGemPort() + "");
			cfgSvc.update(found);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateFromAgentByIndex(String ipAddress, String indice) throws ConfigurationException {
		// indice must look like "slot.port.onu". Any other number of parts is ignored without
		// error, and a non-numeric part throws NumberFormatException.
		String[] onuid = indice.split("\\.");
		if (onuid.length == 3) {

			EthUniCfg toAgent = new EthUniCfg();
			toAgent.setSlotNo(onuid[0]);
			toAgent.setPortNo(onuid[1]);
			toAgent.setLogicalPortNo(onuid[2]);
			toAgent.setIp(ipAddress);

			// Ports are read from SNMP, and on an SNMP error they come from stored records.
			List<Integer> physicalList = getAllPhysicalPorts(ipAddress,
					Integer.parseInt(onuid[0]), Integer.parseInt(onuid[1]),
					Integer.parseInt(onuid[2]), true);

			ConfigurationStrategy strategy = cfgSvc.getConfigurationStrategy(EthUniCfg.class, ipAddress);

			for (Integer physical : physicalList) {
				EthUniCfg fromAgent = new EthUniCfg();
				// The same key bean is reused for every port, and only its physical port changes
				// before each select.
				toAgent.setPhysicalPortNo(String.valueOf(physical));

				fromAgent = strategy.select(toAgent);

				if (fromAgent != null) {
					// The indexes and IP are set again on the result, so the saved or removed
					// record carries the keys it was selected by.
					fromAgent.setSlotNo(onuid[0]);
					fromAgent.setPortNo(onuid[1]);
					fromAgent.setLogicalPortNo(onuid[2]);
					fromAgent.setPhysicalPortNo(String.valueOf(physical));
					fromAgent.setIp(ipAddress);

					// A bean with enough numeric fields is saved; otherwise any stored copy with
					// its keys is removed.
					boolean ok = validateBean(fromAgent);
					if (ok) {
						dbSvc.saveOrUpdate(fromAgent);
					} else {
						dbSvc.removeObject(fromAgent);
					}
				}
			}
		}
	}

	/**
	 * Validates changeable values
	 * 
	 * @param fromAgent
	 *            bean read from the agent
	 * @return false if three or more of the checked values are not numbers
	 */
	private boolean validateBean(EthUniCfg fromAgent) {
		// Counts how many of the four fields are not integers. For example, two non-numeric fields
		// still pass, while three fail.
		int contNull = 0;
		if (!InterfaceUtils.isNumberInt(fromAgent
				.getOnuMulticastOperationProfileIndex())) {
			contNull++;
		}
		if (!InterfaceUtils.isNumberInt(fromAgent.getLoopbackGemPort())) {
			contNull++;
		}
		if (!InterfaceUtils.isNumberInt(fromAgent.getIndConfiguration())) {
			contNull++;
		}
		if (!InterfaceUtils.isNumberInt(fromAgent
				.getEthernetUNIProfileIndex())) {
			contNull++;
		}

		if (contNull >= 3) {
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isRouter(String ip, int slotNo, int portNo, int onuId) throws ConfigurationException {
		List<Integer> ports = getAllPhysicalPorts(ip, slotNo, portNo, onuId);
		// An ONU counts as a router only if it has ports 5 and 6 and none of 1–4 or 7–11. Port
		// numbers above 11 are not checked.
		if (ports.contains(5) && ports.contains(6)) {
			if (!ports.contains(7) && !ports.contains(1) && !ports.contains(2)
					&& !ports.contains(3) && !ports.contains(4)
					&& !ports.contains(8) && !ports.contains(9)
					&& !ports.contains(10) && !ports.contains(11)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getNumberOfEthsFromDB(String ipNE, int slot, int port, int id) throws ConfigurationException {
		// Applies the same highest-port rule as getNumberOfEths, but only to stored records; there
		// is no SNMP path.
		Properties p = new Properties();
		p.put("PORTNO", String.valueOf(port));
		p.put("LOGPORTNO", String.valueOf(id));
		p.put("SLOTNO", String.valueOf(slot));
		p.put("IPNE", ipNE);
		List<EthUniCfg> l = cfgSvc.get(EthUniCfg.class, ipNE, p);
		List<Integer> interfaces = new ArrayList<Integer>(l.size());
		for (EthUniCfg ethUniCfg : l) {
			interfaces.add(Integer.parseInt(ethUniCfg.getPhysicalPortNo()));
		}

		int ethCont = interfaces.contains(4) ? 4 : interfaces.contains(3) ? 3 : interfaces.contains(2) ? 2 : interfaces.contains(1) ? 1 : 0;

		return ethCont;
	}

	/**
	 * {@inheritDoc}
	 */
	public Map<String, Integer> getAllNumberOfEthsFromDB(String ip) throws ConfigurationException {
		Map<String, Integer> map = new HashMap<String, Integer>();
		
		// An empty IP reads records for every NE; otherwise only those for the given IP are read.
		List<EthUniCfg> l = ip.isEmpty() ? dbSvc.getAll(EthUniCfg.class) : dbSvc.getAllConfiguration(EthUniCfg.class, ip);
		
		for (EthUniCfg ethUniCfg : l) {
			// The key is "ip.slot.port.onu". The first record for a key stores 1 or 0, so ONUs
			// with no Ethernet port still appear with 0. For example, ports 1, 2 and 5 give 2, an
			// actual count, unlike getNumberOfEths.
			String key = ethUniCfg.getIp()+"."+ethUniCfg.getSlotNo()+"."+ethUniCfg.getPortNo()+"."+ethUniCfg.getLogicalPortNo();
			if (!map.containsKey(key)) {
				map.put(key, isEth(ethUniCfg.getPhysicalPortNo()) ? 1 : 0);
			} else {
				if (isEth(ethUniCfg.getPhysicalPortNo())) {
					map.put(key, map.get(key)+1);
				}	
			}
		}
		
		return map;
	}

	/**
	 * @brief Verifies if the port is and eth port
	 * @param physicalPortNo physical port
	 * @return returns a boolean informing if it is an eth port
	 */
	private boolean isEth(String physicalPortNo) {
		// A null or non-numeric port number throws NumberFormatException.
		int e = Integer.parseInt(physicalPortNo);
		if (1 == e || 2 == e || 3 == e || 4 == e) {
			return true;
		}
		return false;
	}

}
