/*
 * Manages GPON ONUs of an OLT addressed by IP, mixing three back ends: the configuration service
 * cfgSvc, direct database access through dbSvc, and raw SNMP gets and sets through snmpSvc. Each
 * ONU is keyed by a "slot.port.logical" string, and reads turn stored GPONOnuCfg rows into GPONOnu
 * value objects through convert, while create and update go the other way. Removing an ONU
 * cascades through topology, IPv6, MAC rate-limit, TR-069, IPv4 host and PPPoE records in a fixed
 * order, and each step is audited. dbSvc is built in init after injection, and the hardware-type
 * table is loaded lazily on first use and then kept for the life of the instance.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.OnuConfigInfoDB;
import br.com.belsavo.db.OnuContactInfoDB;
import br.com.belsavo.db.ParksOnuHwtypeDB;
import br.com.belsavo.db.configuration.GPONOnuCfg;
import br.com.belsavo.db.configuration.GPONOnuIpv4HostCfg;
import br.com.belsavo.db.configuration.GPONOnuPppoeCfg;
import br.com.belsavo.db.configuration.GPONPonCfg;
import br.com.belsavo.db.maps.MapSymbolDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.CapabilityOfOnu;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.converter.GPONOnuIpv4Converter;
import br.com.belsavo.service.neconfiguration.gpon.converter.GPONOnuPppoeConverter;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuInfo;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv4Host;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv6Host;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuPppoeConfig;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuTR069Config;
import br.com.belsavo.service.neconfiguration.gpon.vo.OnuContactVO;
import br.com.belsavo.service.neconfiguration.gpon.vo.OnuDBConfigVO;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.MacFilteredRateLimitService;
import br.com.belsavo.service.neconfiguration.tr069.TR069Service;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;
import br.com.belsavo.service.polling.impl.PerformanceStatisticsPollingServiceImpl;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.impl.TopoServiceUtils;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import com.adventnet.snmp.snmp2.SnmpTimeticks;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.log4j.Logger;

public class GPONOnuServiceImpl implements GPONOnuService {

	@Inject
	private transient DBIndexService dbIndexSvc;
	private transient GponOnuDBAccessService dbSvc;
	@Inject
	private transient ConfigurationService cfgSvc;

	@Inject
	private TR069Service tr069Svc; 

	@Inject
	private transient SNMPService snmpSvc;
	@Inject
	private transient TopoService topoSvc;
	@Inject
	private transient GPONOnuIpv6HostService ipv6Svc;
	@Inject
	private transient NotificationService nsSvc;
	@Inject
	private transient MacFilteredRateLimitService macSvc;

	@Inject
	private SeverityService severityService;

	@Inject
	private GPONOnuFlowService onuFlowSvc;

	@Inject
	private AuthAuditServiceImpl auditSvc;

	@Inject
	private NECapabilitiesService capSvc;

	@Inject
	private OnuCapabilitiesService capOnuSvc;
	
	@Inject
	private PerformanceStatisticsPollingServiceImpl statsPollingSvc;

	/**
	 * Filled once from the database by getCacheParksOnuHwtypeDB and never reset in this class, so
	 * hardware types added to the table later are not seen by this instance.
	 */
	private List<ParksOnuHwtypeDB> cacheParksOnuHwtypeDB;
	
	private final Logger log = Logger.getLogger(GPONOnuServiceImpl.class);

	/**
	 * Wraps the DBAccessService held by the ServiceContext singleton; runs after injection, so
	 * dbSvc is ready before any public method is used.
	 */
	@PostConstruct
	private void init() {
		this.dbSvc = new GponOnuDBAccessService(ServiceContext.getInstance()
				.getObject(DBAccessService.class));
	}
	
	/**
	 * pon is "slot.port" and is appended to two OID column prefixes, so pon "1.2" writes both
	 * columns at index ".1.2" in a single SNMP set with the fixed values shown. An SNMP failure is
	 * logged and rethrown as ConfigurationException carrying the same message.
	 */
	public void enableAllOnusByPon(String ip, String pon) throws ConfigurationException {
		String oltPonLinkSerialNumber = ".1.3.6.1.4.1.6771.10.1.3.1.16." + pon;
		String oltPonLinkOnuOperState = ".1.3.6.1.4.1.6771.10.1.3.1.17." + pon;
		Properties props = new Properties();
		props.put(oltPonLinkSerialNumber, "0000000000000000");
		props.put(oltPonLinkOnuOperState, "1");
		try {
			this.snmpSvc.set(ip, props);
		} catch (AcessSnmpException e) {
			log.error(e, e);
			throw new ConfigurationException(e.getMessage(), e);
		}

	}

	/**
	 * Runs enableAllOnusByPon for every stored PON of the OLT in list order; the first PON whose
	 * set fails throws and the remaining PONs are not touched.
	 */
	public void enableAllOnus(String ip) throws ConfigurationException {

		List<GPONPonCfg> lc = this.cfgSvc.getAll(GPONPonCfg.class, ip);
		for (GPONPonCfg gponPonCfg : lc) {

			String pon = gponPonCfg.getSlotNo() + "." + gponPonCfg.getPortNo();

			this.enableAllOnusByPon(ip, pon);
		}

	}

	@Override
	public List<String> getAllIndexes(String ip) throws ConfigurationException {

		List<String> list = new ArrayList<>();
		List<GPONOnuCfg> lc = this.cfgSvc.getAll(GPONOnuCfg.class, ip);
		for (GPONOnuCfg c : lc) {

			list.add(c.getSlotNo() + "." + c.getPortNo() + "." + c.getLogicalPortNo());
		}

		return (list);
	}

	/**
	 * Besides the query criteria, each returned row is checked again for slot and port; rows whose
	 * numbers do not parse become -1 in stringToInt and so are dropped unless -1 was asked for.
	 */
	public List<String> getAllIndexes(String ip, int slot, int port) throws ConfigurationException {

		List<String> list = new ArrayList<>();
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slot));
		p.put("PORTNO", String.valueOf(port));
		p.put("IPNE", ip);
		List<GPONOnuCfg> lc = this.cfgSvc.get(GPONOnuCfg.class, ip, p);
		for (GPONOnuCfg c : lc) {
			if ((stringToInt(c.getSlotNo()) == slot) && (stringToInt(c.getPortNo()) == port)) {
				list.add(c.getSlotNo() + "." + c.getPortNo() + "." + c.getLogicalPortNo());
			}
		}

		return (list);
	}

	/**
	 * Each ONU id maps to its serial number, which is then replaced by the alias when the alias is
	 * non-empty, so id "1.1.3" with alias "" shows its serial and with alias "room" shows "room".
	 * The result comes from a HashMap, so its order is not the query order.
	 */
	public List<KeyValue<String, String>> getAllIndexesAndAlias(String ip, int slot, int port)
			throws ConfigurationException {

		Map<String, String> map = new HashMap<>();
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slot));
		p.put("PORTNO", String.valueOf(port));
		p.put("IPNE", ip);
		List<GPONOnuCfg> lc = this.cfgSvc.get(GPONOnuCfg.class, ip, p);
		for (GPONOnuCfg c : lc) {
			if ((stringToInt(c.getSlotNo()) == slot) && (stringToInt(c.getPortNo()) == port)) {
				String id = c.getSlotNo() + "." + c.getPortNo() + "." + c.getLogicalPortNo();
				String alias = c.getAlias();
				map.put(id, c.getSerialNumber());
				if ((alias != null) && (!alias.isEmpty())) {
					map.put(id, alias);
				}

			}
		}
		return KeyValue.toKeyValue(map);
	}

	/**
	 * Reads straight from dbSvc rather than cfgSvc and counts ONUs per "slot.port"; rows 1.1.1,
	 * 1.1.2 and 1.2.1 give {"1.1"=2, "1.2"=1}, and PONs without ONUs are absent from the map.
	 */
	public Map<String, Integer> getQtdByPon(String ip) throws ConfigurationException {

		Properties p = new Properties();
		p.put("IPNE", ip);
		List<GPONOnuCfg> onus = this.dbSvc.getObjects(GPONOnuCfg.class, p);
		Map<String, List<GPONOnuCfg>> map = new HashMap<>();
		for (GPONOnuCfg c : onus) {

			String pon = c.getSlotNo() + "." + c.getPortNo();
			if (!map.containsKey(pon)) {

				map.put(pon, new ArrayList<>());
			}
			map.get(pon).add(c);
		}

		Map<String, Integer> map2 = new HashMap<>();

		for (Map.Entry<String, List<GPONOnuCfg>> entry : map.entrySet()) {
			map2.put(entry.getKey(), entry.getValue().size());

		}

		return map2;
	}

	/**
	 * Every stored ONU of the OLT is converted and then sorted by GPONOnu's natural ordering.
	 */
	@Override
	public List<GPONOnu> getAll(String ip) throws ConfigurationException {

		List<GPONOnu> list = new ArrayList<>();
		List<GPONOnuCfg> lc = this.cfgSvc.getAll(GPONOnuCfg.class, ip);
		for (GPONOnuCfg c : lc) {
			list.add(convert(c));
		}
		Collections.sort(list);
		return (list);
	}

	/**
	 * Searches all OLTs; exactValue passes the alias to the query as is, otherwise it is wrapped
	 * in % characters for a partial match. The rows returned are then filtered again in memory
	 * with contains; when caseSense is false both sides are lowered, and this happens after the
	 * criteria is set, so the query itself still gets the original case.
	 */
	public List<GPONOnu> findOnuByAlias(String alias, boolean exactValue, boolean caseSense) {
		final String constAlias = "ONUALIAS";

		Properties props = new Properties();

		if (exactValue) {
			props.setProperty(constAlias, alias);
		} else {
			props.setProperty(constAlias, "%" + alias + "%");
		}
		if (!caseSense) {
			alias = alias.toLowerCase();
		}

		List<GPONOnuCfg> lc = this.dbSvc.getObjects(GPONOnuCfg.class, props);
		List<GPONOnu> listC = new ArrayList<>();
		for (GPONOnuCfg c : lc) {

			// This in-memory check narrows the query result further; with caseSense false, alias
			// "Room" also matches a stored "LIVINGROOM-2".
			String compare = (!caseSense) ? c.getAlias().toLowerCase() : c.getAlias();

			if (compare.contains(alias)) {

				listC.add(convert(c));
			}

		}

		return listC;
	}

	/**
	 * Searches every OLT, since no IPNE criterion is set, and keeps every row the query returns
	 * without a second in-memory check.
	 */
	public List<GPONOnu> findAllOnuByIp(String ipAddress, boolean exactValue) {
		final String constAlias = "ONUIPADDRESS";

		Properties props = new Properties();

		if (exactValue) {
			props.setProperty(constAlias, ipAddress);
		} else {
			props.setProperty(constAlias, "%" + ipAddress + "%");
		}

		List<GPONOnuCfg> lc = this.dbSvc.getObjects(GPONOnuCfg.class, props);
		List<GPONOnu> listC = new ArrayList<>();
		for (GPONOnuCfg c : lc) {

			listC.add(convert(c));

		}

		return listC;
	}

	/**
	 * Passes an empty ip, which leaves out the IPNE criterion so the serial is searched across all
	 * OLTs.
	 */
	public List<GPONOnu> findOnuBySerial(String serial, boolean exactValue) {
		return this.findOnuBySerial(serial, exactValue, "");
	}

	/**
	 * ip must not be null because isEmpty is called on it; an empty ip searches all OLTs, and any
	 * other value limits the query to that OLT.
	 */
	public List<GPONOnu> findOnuBySerial(String serial, boolean exactValue, String ip) {
		final String constante = "SERIALNUMBER";
		final String constanteIP = "IPNE";

		Properties props = new Properties();

		if (!ip.isEmpty()) {
			props.setProperty(constanteIP, ip);
		}

		if (exactValue) {
			props.setProperty(constante, serial);
		} else {
			props.setProperty(constante, "%" + serial + "%");
		}

		List<GPONOnuCfg> lc = this.dbSvc.getObjects(GPONOnuCfg.class, props);
		List<GPONOnu> listC = new ArrayList<>();
		for (GPONOnuCfg c : lc) {

			listC.add(convert(c));

		}

		return listC;
	}

	/**
	 * Runs one query per flow index, so an index listed twice yields its ONUs twice; results keep
	 * the order of indexes and are not sorted.
	 */
	public List<GPONOnu> findOnuByFlow(List<Integer> indexes, String ip) {
		final String constAlias = "FLOWPROFILEINDEX";
		List<GPONOnu> list = new ArrayList<>();

		for (Integer integer : indexes) {
			int flow = integer.intValue();

			Properties props = new Properties();
			props.setProperty(constAlias, Integer.toString(flow));
			props.setProperty("IPNE", ip);
			List<GPONOnuCfg> lc = this.dbSvc.getObjects(GPONOnuCfg.class, props);

			for (GPONOnuCfg c : lc) {

				list.add(convert(c));
			}

		}

		return (list);
	}

	/**
	 * The ONU is read first because its MAC address and serial are still needed after the
	 * configuration row is deleted. The steps then run in order: configuration row, topology
	 * sub-NE, IPv6 config, MAC rate-limit entries, TR-069 config, IPv4 hosts and PPPoE profiles.
	 * An exception in any of them is audited as ERROR and rethrown, and the steps already done
	 * stay done.
	 */
	public void remove(String ip, int slot, int port, int id) throws ConfigurationException {

		String onuID = slot + "." + port + "." + id;

		GPONOnu onu = this.get(ip, slot, port, id);

		try {

			GPONOnuCfg cfg = new GPONOnuCfg();
			cfg.setIp(ip);
			cfg.setSlotNo(Integer.toString(slot));
			cfg.setPortNo(Integer.toString(port));
			cfg.setLogicalPortNo(Integer.toString(id));

			this.cfgSvc.delete(cfg);

			// removes the SubNE and subNEAttribute from DB.
			this.topoSvc.removeSubNE(ip, "GPON_ONU", onuID);
			this.ipv6Svc.removeIpv6Conf(ip, slot, port, id);
			this.macSvc.removeByMacAddress(ip, onu.getMacAddress());

			GPONOnuTR069Config trconfig = tr069Svc.getConfig(ip, slot, port, id);

			// A TR-069 config exists only for some ONUs, so removal is skipped when getConfig
			// returns null.
			if (trconfig != null)
				tr069Svc.removeConfig(trconfig);

			/* removing all Ipv4 hosts on ONU*/
			removeAllIpv4Host(ip, slot, port, id);

			/* removing all Pppoe on ONU*/
			removeAllPppoe(ip, slot, port, id);
			
			// The serial is replaced by an empty string when null so the audit message arguments
			// are never null.
			auditSvc.audit("SUCCESS",
					I18N.getInstance().getMessage("op_remove_onu",
							new Object[] { onuID, onu.getSerial() == null ? "" : onu.getSerial() }),
					ip, I18N.getInstance().getMessage("category_onu"));

		} catch (Exception e) {
			auditSvc.audit("ERROR",
					I18N.getInstance().getMessage("op_remove_onu",
							new Object[] { onuID, onu.getSerial() == null ? "" : onu.getSerial() }),
					ip, I18N.getInstance().getMessage("category_onu"));
			// Java's precise rethrow lets this catch of Exception rethrow without widening the
			// declared throws ConfigurationException.
			throw e;
		}

	}

	/**
	 * Reads the hosts from stored configuration (updateAgent false, so the agent is not polled)
	 * and deletes each converted row through dbSvc. A ConfigurationException is only logged, so
	 * remove goes on with the PPPoE step even when this part fails.
	 */
	private void removeAllIpv4Host(String ip, int slot, int port, int id) {

		try {
			List<GPONOnuIpv4Host> l = this.getIpv4Hosts(ip, slot, port, id, false);
			GPONOnuIpv4Converter converter = new GPONOnuIpv4Converter();
			for (GPONOnuIpv4Host gponOnuIpv4Host : l) {
				GPONOnuIpv4HostCfg hostCfg = converter.convert(gponOnuIpv4Host);
				this.dbSvc.removeObject(hostCfg);
			}
		} catch (ConfigurationException e) {
			log.error(e, e);
		}

	}

	/**
	 * Removes the PON's ONUs one at a time through remove, so each gets the full cascade and
	 * audit; the first failing removal stops the loop and leaves the rest.
	 */
	public void removeAllFromPON(String ip, int slot, int port) throws ConfigurationException {

		for (GPONOnu onu : this.getAll(ip, slot, port)) {

			this.remove(ip, slot, port, onu.getId());
		}
	}

	/**
	 * Writes "1" to the OID column shown at the ONU's "slot.port.id" index. Success and SNMP
	 * failure are both audited with the serial, and the failure is rethrown as
	 * EquipmentConfigurationException.
	 */
	@Override
	public void reset(String ip, int slot, int port, int id) throws ConfigurationException {

		GPONOnu onu = this.get(ip, slot, port, id);

		try {

			Properties p = new Properties();
			p.put(".1.3.6.1.4.1.6771.10.1.5.1.49." + slot + "." + port + "." + id, "1");
			this.snmpSvc.set(ip, p);

			auditSvc.audit("SUCCESS",
					I18N.getInstance().getMessage("op_reset_onu",
							new Object[] { onu.getSerial() == null ? "" : onu.getSerial() }),
					ip, I18N.getInstance().getMessage("category_onu"));

		} catch (AcessSnmpException e) {

			auditSvc.audit("ERROR",
					I18N.getInstance().getMessage("op_reset_onu",
							new Object[] { onu.getSerial() == null ? "" : onu.getSerial() }),
					ip, I18N.getInstance().getMessage("category_onu"));

			throw new EquipmentConfigurationException(e);
		}
	}

	/**
	 * Returns the first row whose slot, port and logical number all equal the arguments after
	 * parsing, or null when none does, so callers must handle a missing ONU.
	 */
	@Override
	public GPONOnu get(String ip, int slot, int port, int onuID) throws ConfigurationException {

		List<GPONOnuCfg> lc = new ArrayList<GPONOnuCfg>();
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slot));
		p.put("PORTNO", String.valueOf(port));
		p.put("LOGICALNO", String.valueOf(onuID));
		p.put("IPNE", ip);
		lc = this.cfgSvc.get(GPONOnuCfg.class, ip, p);

		for (GPONOnuCfg c : lc) {

			if ((stringToInt(c.getSlotNo()) == slot) && (stringToInt(c.getPortNo()) == port)
					&& (stringToInt(c.getLogicalPortNo()) == onuID)) {
				return (convert(c));
			}
		}

		return (null);
	}

	/**
	 * Unlike get, this returns the raw stored row and takes the first query result without
	 * re-checking the key fields; null when the query finds nothing.
	 */
	private GPONOnuCfg getObjectDb(String ip, int slot, int port, int onuID) throws ConfigurationException {

		List<GPONOnuCfg> lc = new ArrayList<GPONOnuCfg>();
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slot));
		p.put("PORTNO", String.valueOf(port));
		p.put("LOGICALNO", String.valueOf(onuID));
		p.put("IPNE", ip);
		lc = this.cfgSvc.get(GPONOnuCfg.class, ip, p);

		if (!lc.isEmpty()) {

			return lc.get(0);
		}
		return null;
	}

	/**
	 * Null or empty serials throw IllegalArgumentException rather than returning false; otherwise
	 * the answer is a plain prefix test against INIT_SERIAL_NUMBER_PARKS.
	 */
	public static boolean isOnuParks(String serialNumber) {

		if ((serialNumber == null) || "".equals(serialNumber)) {
			throw new IllegalArgumentException("SerialNumber invalid");
		}

		if (serialNumber.startsWith(INIT_SERIAL_NUMBER_PARKS)) {
			return true;
		}

		return false;

	}

	/**
	 * One SNMP get of the status column at "slot.port.id"; a reply that is not an integer comes
	 * back as -1 through stringToInt instead of throwing.
	 */
	public int getPrimaryStatus(String ip, int slot, int port, int id) throws ConfigurationException {

		try {
			String r = this.snmpSvc.get(ip, ".1.3.6.1.4.1.6771.10.1.5.1.5." + slot + "." + port + "." + id);

			int status = stringToInt(r);
			return (status);
		} catch (AcessSnmpException e) {

			throw new EquipmentConfigurationException(e);
		}
	}

	/**
	 * The OLT address is set on the converted row before update so the stored row belongs to that
	 * OLT.
	 */
	public void saveIpv4Host(String ip, GPONOnuIpv4Host host) throws ConfigurationException {
		GPONOnuIpv4Converter converter = new GPONOnuIpv4Converter();
		GPONOnuIpv4HostCfg hostCfg = converter.convert(host);
		hostCfg.setIp(ip);
		this.cfgSvc.update(hostCfg);

	}

	public List<GPONOnuIpv4Host> getIpv4Hosts(String ip, int slot, int port, int onuID) throws ConfigurationException {

		return getIpv4Hosts(ip, slot, port, onuID, false);
	}

	/**
	 * slotportno is the full "slot.port.id" index; writing "1" to this column is the step
	 * getIpv4Hosts takes before reading hosts back from the agent.
	 */
	private void updateOnu(String ipaddress, String slotportno) throws AcessSnmpException {

		final String onuCfgUpdateStatus = ".1.3.6.1.4.1.3893.1.23.7.1.1.15";
		Properties props = new Properties();
		props.put(onuCfgUpdateStatus + "." + slotportno , "1");

		this.snmpSvc.set(ipaddress, props);
	}
	

	/**
	 * With updateAgent true, the agent is first told to update, then host rows 1 to 32 are read
	 * through the agent strategy and saved to the database, stopping at the first row whose row
	 * status is "NULL". In every case the result is then read from stored configuration, converted
	 * and sorted. For example, hosts at 1 and 2 and none at 3 give three selects, two saves and a
	 * loop end at i = 3.
	 */
	@Override
	public List<GPONOnuIpv4Host> getIpv4Hosts(String ip, int slot, int port, int onuID, boolean updateAgent)
			throws ConfigurationException {
		if (updateAgent) {
		
			try {
				updateOnu(ip , slot+"."+ port+"."+ onuID);
			} catch (AcessSnmpException e) {
				throw new ConfigurationException(e);
				 
			}

			ConfigurationStrategy strategy = this.cfgSvc.getConfigurationStrategy(GPONOnuIpv4HostCfg.class, ip);
			GPONOnuIpv4HostCfg cfg = new GPONOnuIpv4HostCfg();
			for (int i = 1; i <= 32; i++) {
				// The same request object is reused for every host number, so all key fields are
				// written again on each pass.
				cfg.setIp(ip);
				cfg.setLogicalPortNo(""+ onuID);
				cfg.setPortNo(""+port);
				cfg.setSlotNo(""+slot);
				cfg.setPhysicalportno(""+i);

				GPONOnuIpv4HostCfg agent = strategy.select(cfg);				
				// Hosts are expected in consecutive order from 1: the first empty row ends the
				// scan, so a host after a gap is not read.
				if (agent.getRowStatus().equals("NULL")){
					break;
				}	
				
				// The key fields are copied onto the selected row so the saved row is keyed to
				// this OLT, ONU and host number whatever select filled in.
				agent.setIp(ip);
				agent.setLogicalPortNo(""+ onuID);
				agent.setPortNo(""+port);
				agent.setSlotNo(""+slot);
				agent.setPhysicalportno(""+i);
				this.dbSvc.saveOrUpdate(agent);
			}

		}
		GPONOnuIpv4Converter converter = new GPONOnuIpv4Converter();
		List<GPONOnuIpv4Host> listVo = new ArrayList<>();
		List<GPONOnuIpv4HostCfg> lc = new ArrayList<GPONOnuIpv4HostCfg>();
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slot));
		p.put("PORTNO", String.valueOf(port));
		p.put("LOGICALNO", String.valueOf(onuID));
		p.put("IPNE", ip);
		lc = this.cfgSvc.get(GPONOnuIpv4HostCfg.class, ip, p);
		for (GPONOnuIpv4HostCfg gponOnuIpv4HostCfg : lc) {
			listVo.add(converter.convert(gponOnuIpv4HostCfg));
		}
		Collections.sort(listVo);
		return listVo;
	}

	/**
	 * Returns every stored IPv4 host of the OLT, across all ONUs, converted and sorted.
	 */
	public List<GPONOnuIpv4Host> getIpv4Hosts(String ip) throws ConfigurationException {

		GPONOnuIpv4Converter converter = new GPONOnuIpv4Converter();
		List<GPONOnuIpv4Host> listVo = new ArrayList<>();
		List<GPONOnuIpv4HostCfg> lc = new ArrayList<GPONOnuIpv4HostCfg>();
		Properties p = new Properties();

		p.put("IPNE", ip);
		lc = this.cfgSvc.get(GPONOnuIpv4HostCfg.class, ip, p);
		for (GPONOnuIpv4HostCfg gponOnuIpv4HostCfg : lc) {
			listVo.add(converter.convert(gponOnuIpv4HostCfg));
		}
		Collections.sort(listVo);
		return listVo;
	}

	/**
	 * Looks up one host by its full key including the host number; returns the first match or
	 * null, and callers such as createPppoe use the result without a null check.
	 */
	public GPONOnuIpv4Host getIpv4Host(String ip, int slot, int port, int onuID, int physical)
			throws ConfigurationException {

		GPONOnuIpv4Converter converter = new GPONOnuIpv4Converter();

		List<GPONOnuIpv4HostCfg> lc = new ArrayList<GPONOnuIpv4HostCfg>();
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slot));
		p.put("PORTNO", String.valueOf(port));
		p.put("LOGICALNO", String.valueOf(onuID));
		p.put("PHYSICALNO", String.valueOf(physical));
		p.put("IPNE", ip);
		lc = this.cfgSvc.get(GPONOnuIpv4HostCfg.class, ip, p);

		if (!lc.isEmpty()) {

			return converter.convert(lc.get(0));
		}

		return null;
	}

	/**
	 * Loads the stored row and copies only the fields that differ. Serial, alias, vendor and
	 * password are copied only when non-null; numeric fields treat 0 as not given; IP, gateway and
	 * mask treat blank as not given. After the single update call, a PM change refreshes GEM port
	 * polling and an alias change sends a notification.
	 */
	@Accounting(operation = "op_change_onu", category = "category_onu", object = "1")
	public void update(String ip, GPONOnu onu) throws ConfigurationException, BusinessRulesException {
		GPONOnuCfg c = getObjectDb(ip, onu.getSlot(), onu.getPort(), onu.getId());

	// Computed before the alias is copied below, so it compares the old stored alias with the new
	// one; a null stored alias counts as changed as soon as a new alias is given.
	boolean aliasChanged = ((c.getAlias()==null) ? (onu.getAlias()!=null) : !c.getAlias().equals(onu.getAlias()));

		boolean pmChanged = false;

		if (onu.getSerial() != null && (!onu.getSerial().equals(c.getSerialNumber()))) {

			c.setSerialNumber(onu.getSerial());

		}

		if (onu.getAlias() != null && (!onu.getAlias().equals(c.getAlias()))) {

		    c.setAlias(onu.getAlias());
		}

	// PM is stored as "1" for on and "2" for off, and only a real change sets pmChanged.
	if (!(onu.isPmEnabled() ? "1" : "2").equals(c.getEnablePm())) {

		    c.setEnablePm(onu.isPmEnabled() ? "1" : "2");
		    pmChanged = true;
		}

		if (!(onu.isDHCPenable() ? "1" : "2").equals(c.getOnuDHCPMode())) {

		    c.setOnuDHCPMode((onu.isDHCPenable() ? "1" : "2"));
		}

	if (onu.getVendorID() != null && (!onu.getVendorID().equals(c.getVendorID()))) {

		    c.setVendorID(onu.getVendorID());
		}

	// A count of 0 means keep the stored value; 4 against a stored "4" makes no change because
	// both sides are compared as strings.
	if (onu.getTotalTCONTNumber() != 0 && (!(onu.getTotalTCONTNumber() + "").equals(c.getTotalTCONTNumber()))) {

		    c.setTotalTCONTNumber(Integer.toString(onu.getTotalTCONTNumber()));
		}

	if (onu.getTcontVPIndex() != 0
				&& !(onu.getTcontVPIndex() + "").equals(c.getTcontVirtualPortBindingProfileIndex())) {

		    c.setTcontVirtualPortBindingProfileIndex(Integer.toString(onu.getTcontVPIndex()));
		}

		if (onu.getFlowIndex() != 0 && !(onu.getFlowIndex() + "").equals(c.getFlowProfileIndex())) {

		    c.setFlowProfileIndex(Integer.toString(onu.getFlowIndex()));
		}

	if (onu.getIpv4Onu() != null && !(("").equals(onu.getIpv4Onu().trim()))
				&& !onu.getIpv4Onu().equals(c.getOnuIPAddress())) {

		    c.setOnuIPAddress(onu.getIpv4Onu());
		}

	if (onu.getGateway() != null && !(("").equals(onu.getGateway().trim()))
				&& !onu.getGateway().equals(c.getOnuDefaultGateway())) {

		    c.setOnuDefaultGateway(onu.getGateway());
		}

	if (onu.getGateway() != null && ((onu.getGateway().trim()).isEmpty())) {

		    c.setOnuDefaultGateway("0.0.0.0");
		}

	if (onu.getMask() != null && !(("").equals(onu.getMask().trim())) && !onu.getMask().equals(c.getOnuIPMask())) {

		    c.setOnuIPMask(onu.getMask());
		}

	if (onu.getPassword() != null && !(onu.getPassword().equals(c.getPassword()))) {

		    c.setPassword(onu.getPassword());
		}

	if (!(onu.isL2Transparency() ? "1" : "2").equals(c.getL2Transparency())) {

		    c.setL2Transparency((onu.isL2Transparency()) ? "1" : "0");
		}

		this.cfgSvc.update(c);
		
	// Runs after the update so the scan in hasGemPortStatsEnabled already sees this ONU's new PM
	// flag; polling stays on while any ONU of the OLT has PM on.
	if (pmChanged) {
			this.statsPollingSvc.updatePollingStatus(ip, PerformanceStatisticsPollingServiceImpl.StatsType.GEM_PORT,
					hasGemPortStatsEnabled(ip));
		}

	// The notification carries the OLT address, the new alias, the full ONU index and the serial.
	if (aliasChanged) {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("ip", ip);
			params.put("newName", onu.getAlias());
			params.put("index", onu.getSlot() + "." + onu.getPort() + "." + onu.getId());
			params.put("serial", onu.getSerial());

			this.nsSvc.sendNotification("SUB NE NAME CHANGED", params);

		}

	}

	/**
	 * Builds a storage row from a value object for create. The raw password is set first and then
	 * replaced by its hex form when it is non-empty, so null and empty passwords are stored
	 * unchanged.
	 */
	private GPONOnuCfg convert(GPONOnu o) {

		GPONOnuCfg c = new GPONOnuCfg();
		c.setSlotNo(Integer.toString(o.getSlot()));
		c.setPortNo(Integer.toString(o.getPort()));
		c.setLogicalPortNo(Integer.toString(o.getId()));
		c.setVendorID(o.getVendorID());
		c.setTotalTCONTNumber(Integer.toString(o.getTotalTCONTNumber()));
		c.setTcontVirtualPortBindingProfileIndex(Integer.toString(o.getTcontVPIndex()));
		c.setSerialNumber(o.getSerial(), false);
		c.setEnablePm(o.isPmEnabled() ? "1" : "2");
		c.setPassword(o.getPassword());
		if ((o.getPassword() != null) && (!o.getPassword().isEmpty())) {
			c.setPassword(InterfaceUtils.convertStringToHex(o.getPassword()));
		}
		c.setOnuIPMask(o.getMask());
		c.setL2Transparency(o.isL2Transparency() ? "1" : "0");
		c.setOnuIPAddress(o.getIpv4Onu());
		c.setOnuImageInstance1Version(o.getImageInstance1Version());
		c.setOnuImageInstance0Version(o.getImageInstance0Version());
		c.setOnuDefaultGateway(o.getGateway());
		c.setFlowProfileIndex(Integer.toString(o.getFlowIndex()));
		c.setEquipmentID(o.getEquipmentID());
		c.setAlias(o.getAlias());
		c.setOnuMacAddress(o.getMacAddress());
		c.setOnuHardwareType(o.getHwType());

		return (c);
	}

	/**
	 * The next free logical number under the ONU's slot and port is taken from dbIndexSvc and
	 * written back into the caller's onu. Empty IP, mask, gateway and alias become null, and
	 * profile indexes, PM and L2 transparency are always left null. The row is then created, a
	 * critical topology sub-NE is added and the result audited; any failure is audited as ERROR
	 * and rethrown, with steps already done left in place.
	 */
	public int create(String ip, GPONOnu onu) throws ConfigurationException, BusinessRulesException {

		try {

			// gets the next available index and creates the ONU.
			int index = this.dbIndexSvc.getNextAvailableIndexFromDb(ip, GPONOnuCfg.class, true, onu.getSlot(),
					onu.getPort());

			onu.setId(index);

			GPONOnuCfg c = this.convert(onu);
			c.setIp(ip);

			String fullOnuId = onu.getSlot() + "." + onu.getPort() + "." + onu.getId();
			// Only exactly empty strings become null here; a string of spaces is kept as it is.
			if (((onu.getIpv4Onu() != null) && ("".equals(onu.getIpv4Onu()) || onu.getIpv4Onu().isEmpty())))
				c.setOnuIPAddress(null);

			if (((onu.getMask() != null) && ("".equals(onu.getMask()) || onu.getMask().isEmpty())))
				c.setOnuIPMask(null);

			if (((onu.getGateway() != null) && ("".equals(onu.getGateway()) || onu.getGateway().isEmpty())))
				c.setOnuDefaultGateway(null);

			if (((onu.getAlias() != null) && ("".equals(onu.getAlias()) || onu.getAlias().isEmpty())))
				c.setAlias(null);

			c.setTcontVirtualPortBindingProfileIndex(null);
			c.setFlowProfileIndex(null);
			c.setEnablePm(null);
			c.setL2Transparency(null);
			this.cfgSvc.create(c);
			this.topoSvc.addSubNE(ip, "GPON_ONU", fullOnuId, this.severityService.getCritical(), onu.getSerial());

			auditSvc.audit("SUCCESS",
					I18N.getInstance().getMessage("op_add_onu2",
							new Object[] { onu.getSlot() + "." + onu.getPort(), onu.getSerial() }),
					ip, I18N.getInstance().getMessage("category_onu"));
			// The returned index is the logical number just assigned, the same value now set in
			// onu.
			return (index);
		} catch (Exception e) {
			auditSvc.audit("ERROR",
					I18N.getInstance().getMessage("op_add_onu2",
							new Object[] { onu.getSlot() + "." + onu.getPort(), onu.getSerial() }),
					ip, I18N.getInstance().getMessage("category_onu"));
			throw e;
		}
	}

	/**
	 * Returns the PON's ONUs sorted by natural order; unlike getAllIndexes with slot and port, the
	 * rows are not checked again after the query.
	 */
	public List<GPONOnu> getAll(String ip, int slot, int port) throws ConfigurationException {

		List<GPONOnu> list = new ArrayList<>();
		List<GPONOnuCfg> lc = new ArrayList<>();
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slot));
		p.put("PORTNO", String.valueOf(port));
		p.put("IPNE", ip);
		lc = this.cfgSvc.get(GPONOnuCfg.class, ip, p);
		for (GPONOnuCfg c : lc) {
			list.add(convert(c));
		}
		Collections.sort(list);
		return (list);
	}

	/**
	 * Numeric fields go through stringToInt, so a missing or non-numeric stored value becomes -1;
	 * flags are true only for "1". The equipment id gets the hardware revision appended, and rev
	 * comes from the hardware-type map, -1 when the type is unknown. The revision map is rebuilt
	 * from the cache once here and once in getEquipamentIdPlusRev for each ONU converted.
	 */
	private GPONOnu convert(GPONOnuCfg c) {
		GPONOnu g = new GPONOnu();
		g.setIpNE((c.getIp()));
		g.setSlot(stringToInt(c.getSlotNo()));
		g.setPort(stringToInt(c.getPortNo()));
		g.setId(stringToInt(c.getLogicalPortNo()));
		g.setVendorID(c.getVendorID()); // automatic from agent
		g.setPowerLevel(c.getPowerLevel());
		g.setTotalTCONTNumber(stringToInt(c.getTotalTCONTNumber()));
		g.setTcontVPIndex(stringToInt(c.getTcontVirtualPortBindingProfileIndex()));
		g.setSerial(c.getSerialNumber());
		g.setPmEnabled("1".equals(c.getEnablePm()));
		g.setPassword(c.getPassword());
		g.setMask(c.getOnuIPMask());
		g.setL2Transparency("1".equals(c.getL2Transparency()));
		g.setIpv4Onu(c.getOnuIPAddress());
		g.setImageInstance1Version(c.getOnuImageInstance1Version());
		g.setImageInstance0Version(c.getOnuImageInstance0Version());
		g.setGateway(c.getOnuDefaultGateway());
		g.setFlowIndex(stringToInt(c.getFlowProfileIndex()));
		g.setEquipmentID(getEquipamentIdPlusRev(c.getEquipmentID(), c.getOnuHardwareType()));
		g.setAlias(c.getAlias());
		g.setDHCPenable("1".equals(c.getOnuDHCPMode()));
		g.setMacAddress(c.getOnuMacAddress());
		g.setHwType(c.getOnuHardwareType());
		g.setPrimaryStatus(c.getPrimaryStatus());
		g.setGiga(isGiga(c.getEquipmentID()));
		g.setRev(getAllOnuHwTypesAndRev().getOrDefault(c.getOnuHardwareType(), -1));
		
		return (g);
	}

	/**
	 * Only equipment ids containing the checked word (case-insensitive) are examined; the id is
	 * split on spaces and the second character of the second token decides. A second token "A0"
	 * gives false, and "A1" or any other character there gives true. An id with a single token
	 * gives false.
	 */
	private boolean isGiga(String equipId) {
		boolean isGiga = false;

		boolean isEquipFiberlink = equipId != null && !equipId.trim().isEmpty()
				&& equipId.toUpperCase().contains("FIBERLINK");
		if (isEquipFiberlink) {
			String [] str = equipId.split("\\ ");
			if(str.length > 1){
				String giga = str[1].substring(1, 2);
				isGiga = !"0".equals(giga);
			}
		}
		return isGiga;
	}

	/**
	 * Text from the '(' onward is cut together with the character just before it, usually a space,
	 * so "ModelA (x)" becomes "ModelA". When hwType has a revision in the map, " Rev." and that
	 * number are appended, so revision 2 gives "ModelA Rev.2". A null model yields "".
	 */
	private String getEquipamentIdPlusRev(String model, String hwType) {

		String equipId = "";

		if (model != null) {

			if (model.contains("(")) {
				int pos = model.indexOf('(');
				model = model.substring(0, pos - 1);
			}

			Map<String, Integer> mapAllOnuHwTypesAndRev = getAllOnuHwTypesAndRev();
			Integer hwTypeRevToOnu = mapAllOnuHwTypesAndRev.get(hwType);
			int v = (hwTypeRevToOnu == null) ? -1 : hwTypeRevToOnu.intValue();
			model += (v == -1) ? "" : (" Rev." + v);

			equipId = model;
		}

		return equipId;

	}

	/**
	 * onuId must be "slot.port.id". After getInfo, the image versions are decoded from hex to text
	 * and the power level is divided by 100, so a reading of -2150 becomes -21.5. The RSSI is
	 * scaled the same way only when it is positive.
	 */
	public GPONOnuInfo getInfoExternal(String ip, String onuId) throws ConfigurationException {
		GPONOnuInfo info = new GPONOnuInfo();
		String[] data = onuId.split("\\.");
		info = this.getInfo(ip, Integer.parseInt(data[0]), Integer.parseInt(data[1]), Integer.parseInt(data[2]));
		info.setOnuImageInstance0Version(InterfaceUtils.convertHexToString(info.getOnuImageInstance0Version()));
		info.setOnuImageInstance1Version(InterfaceUtils.convertHexToString(info.getOnuImageInstance1Version()));
		double plValue = info.getPowerLevel() / 100.0;
		info.setPowerLevel(plValue);
		info.getStatus();
		long upTime = info.getUptime();
		DecimalFormat df = new DecimalFormat("0.00");
		String powerLevel = "";
		SnmpTimeticks timetick = new SnmpTimeticks(upTime);
		powerLevel = ((upTime == 0) ? "-" : timetick.toString());

		if (info.getPowerLevelRssi() > 0) {
			double plValueRssi = info.getPowerLevelRssi() / 100.0;
			info.setPowerLevelRssi(plValueRssi);
		}
		return info;
	}

	/**
	 * The stored row must exist because its fields are overwritten with the fresh readings and
	 * saved. Capabilities decide which optional readings are taken; the seven base readings are
	 * always fetched in one get. Status parses through stringToInt (-1 on failure), while power
	 * level, uptime and the optional values use parseDouble, parseLong or parseInt and throw
	 * NumberFormatException on text that is not a number.
	 */
	public GPONOnuInfo getInfo(String ip, int slot, int port, int id) throws ConfigurationException {
		GPONOnuInfo info = new GPONOnuInfo();

		GPONOnuCfg toSaveDb = getObjectDb(ip, slot, port, id);

		String indice = slot + "." + port + "." + id;

		final String uptimeOid = ".1.3.6.1.4.1.6771.10.1.5.1.35";
		final String powerLevelOid = ".1.3.6.1.4.1.6771.10.1.5.1.15";
		final String statusOid = ".1.3.6.1.4.1.6771.10.1.5.1.5";
		final String onuImageInstance0Version = ".1.3.6.1.4.1.6771.10.1.5.1.36";
		final String onuImageInstance1Version = ".1.3.6.1.4.1.6771.10.1.5.1.40";
		final String onuImageInstance0Activate = ".1.3.6.1.4.1.6771.10.1.5.1.38";
		final String onuImageInstance1Activate = ".1.3.6.1.4.1.6771.10.1.5.1.42";
		final String onuCfgOnuRssi = ".1.3.6.1.4.1.3893.1.23.7.1.1.14";
		final String onuCfgUpdateStatus = ".1.3.6.1.4.1.3893.1.23.7.1.1.15";
		final String onuCfgStatusLifeTime = ".1.3.6.1.4.1.3893.1.23.7.1.1.16";
		final String onuCfgOnuDistance = ".1.3.6.1.4.1.3893.1.23.7.1.1.18";
		final String onuCfgOnuProvisioned = ".1.3.6.1.4.1.3893.1.23.7.1.1.17";

		// The order of this array fixes the indexes arr[0] to arr[6] read below, so both places
		// must change together.
		String[] arrget1 = { powerLevelOid + "." + indice, statusOid + "." + indice, uptimeOid + "." + indice,
				onuImageInstance0Version + "." + indice, onuImageInstance1Version + "." + indice,
				onuImageInstance0Activate + "." + indice, onuImageInstance1Activate + "." + indice };

		String[] arrgetRssi = { onuCfgOnuRssi + "." + indice };
		String[] arrgetDistance = { onuCfgOnuDistance + "." + indice };
		String[] arrgetProvisioned = { onuCfgOnuProvisioned + "." + indice };
		String[] arrgetLifeTIme = { onuCfgStatusLifeTime + "." + indice };

		String[] arr;
		try {

			boolean provisioned = this.capSvc.hasCapability(CapabilityOfOLT.ONU_PROVISIONED.getBitPosition(), ip);
			boolean rssi = this.capSvc.hasCapability(CapabilityOfOLT.RSSI.getBitPosition(), ip);
			boolean update = this.capSvc.hasCapability(CapabilityOfOLT.UPDATE_STATUS_LIFE.getBitPosition(), ip);
			boolean haveDistance = this.capSvc.hasCapability(CapabilityOfOLT.ONU_DISTANCE.getBitPosition(), ip);

			// With the UPDATE_STATUS_LIFE capability, the update-status column is written before
			// any reading, and the lifetime value is fetched later.
			if (update) {
				Properties props = new Properties();
				props.put(onuCfgUpdateStatus + "." + indice, "1");
				this.snmpSvc.set(ip, props);
			}

			arr = this.snmpSvc.get(ip, arrget1);

			if (update) {

				info.setUptimeUpdate(Long.parseLong(this.snmpSvc.get(ip, arrgetLifeTIme)[0]));
			}

			if (rssi) {

				info.setPowerLevelRssi(Double.parseDouble(this.snmpSvc.get(ip, arrgetRssi)[0]));
			}

			if (provisioned) {

				// Provisioned is true only when the agent returns exactly 1; distance is read only
				// under the same ONU_PROVISIONED capability.
				info.setProvisioned(Integer.parseInt(this.snmpSvc.get(ip, arrgetProvisioned)[0]) == 1);
				info.setDistance(Long.parseLong(this.snmpSvc.get(ip, arrgetDistance)[0]));
			}

		} catch (AcessSnmpException e) {

			throw new EquipmentConfigurationException(e);
		}

		toSaveDb.setPowerLevel(arr[0]);
		toSaveDb.setPrimaryStatus(arr[1]);
		toSaveDb.setSysUpTime(arr[2]);
		toSaveDb.setOnuImageInstance0Version(arr[3]);
		toSaveDb.setOnuImageInstance1Version(arr[4]);
		toSaveDb.setOnuImageInstance0Activate(arr[5]);
		toSaveDb.setOnuImageInstance1Activate(arr[6]);
		info.setSlot(slot);
		info.setPort(port);
		info.setId(id);
		info.setPowerLevel(Double.parseDouble(arr[0]));
		info.setStatus(stringToInt(arr[1]));
		info.setUptime(Long.parseLong(arr[2]));
		info.setOnuImageInstance0Version(arr[3]);
		info.setOnuImageInstance1Version(arr[4]);
		info.setOnuImageInstance0Active(arr[5]);
		info.setOnuImageInstance1Active(arr[6]);

		// Saving through dbSvc keeps the stored row in step with the values just shown to the
		// caller.
		this.dbSvc.saveOrUpdate(toSaveDb);

		// Agent status 3 is mapped to topology value 5 and any other status, -1 included, to 1.
		this.topoSvc.updateStatus(ip, "GPON_ONU", slot + "." + port + "." + id,
				info.getStatus() == 3 ? 5 : 1);

		return (info);
	}

	/**
	 * Walks the status column for the whole OLT; each key loses its column prefix, so key
	 * prefix+".1.2.3" with value "3" becomes "1.2.3" -> 3. The map is then passed to the topology
	 * check for all GPON ONU sub-NEs of the OLT and returned as key-value pairs.
	 */
	@Override
	public List<KeyValue<String, Integer>> getPrimaryStatus(String ip) throws ConfigurationException {
		try {
			log.debug(new Date().toString() + " Start getPrimaryFromAgent IP" + ip);

			Map<String, Integer> m = new HashMap<>();
			String field = ".1.3.6.1.4.1.6771.10.1.5.1.5";
			Properties p = this.snmpSvc.getSubTree(ip, field);
			log.debug(new Date().toString() + " Finish getPrimaryFromAgent IP" + ip);

			for (Object o : p.keySet()) {
				String k = (String) o;
				int status = stringToInt(p.getProperty(k));
				m.put(k.replace(field + ".", ""), status);
			}
			this.topoSvc.checkSubNEs(ip, "GPON_ONU", TopoServiceUtils.convertTopoStatusValues(m));
			log.debug(new Date().toString() + " #Finish getPrimaryOperation IP" + ip);
			return (KeyValue.toKeyValue(m));
		} catch (AcessSnmpException e) {

			throw new EquipmentConfigurationException(e);
		}
	}

	/**
	 * Same walk as the OLT-wide version but starting at "slot.port", and the topology check is
	 * limited to that PON, so ONUs on other PONs are not affected.
	 */
	public List<KeyValue<String, Integer>> getPrimaryStatus(String ip, int slot, int port)
			throws ConfigurationException {
		try {
			Map<String, Integer> m = new HashMap<>();
			String field = ".1.3.6.1.4.1.6771.10.1.5.1.5";
			Properties p = this.snmpSvc.getSubTree(ip, field + "." + slot + "." + port);

			for (Object o : p.keySet()) {
				String k = (String) o;
				int status = stringToInt(p.getProperty(k));
				m.put(k.replace(field + ".", ""), status);
			}

			this.topoSvc.checkSubNEs(ip, "GPON_ONU", slot + "." + port,
					TopoServiceUtils.convertTopoStatusValues(m));
			return (KeyValue.toKeyValue(m));
		} catch (AcessSnmpException e) {

			throw new EquipmentConfigurationException(e);
		}
	}

	public List<GPONOnu> findOnuByIPAddress(String ip, String ipToFind) throws ConfigurationException {

		List<GPONOnuCfg> lc = this.cfgSvc.getAll(GPONOnuCfg.class, ip);

		List<GPONOnu> list = new ArrayList<>();

		for (GPONOnuCfg c : lc) {

			String cfgIp = c.getOnuIPAddress();

			if (cfgIp != null && cfgIp.toUpperCase().contains(ipToFind.toUpperCase())) {

				list.add(convert(c));
			}
		}

		return (list);
	}

	/**
	 * Case-insensitive substring match done in memory over all ONUs of the OLT; rows with a null
	 * alias are skipped.
	 */
	public List<GPONOnu> findOnuByAlias(String ip, String alias) throws ConfigurationException {

		List<GPONOnuCfg> lc = this.cfgSvc.getAll(GPONOnuCfg.class, ip);

		List<GPONOnu> list = new ArrayList<>();

		for (GPONOnuCfg c : lc) {

			String cfgAlias = c.getAlias();

			if (cfgAlias != null && cfgAlias.toUpperCase().contains(alias.toUpperCase())) {

				list.add(convert(c));
			}
		}

		return (list);
	}

	/**
	 * Case-insensitive substring match on the serial, done in memory over all ONUs of the OLT.
	 */
	public List<GPONOnu> findOnuBySerial(String ip, String serial) throws ConfigurationException {

		List<GPONOnuCfg> lc = this.cfgSvc.getAll(GPONOnuCfg.class, ip);

		List<GPONOnu> list = new ArrayList<>();

		for (GPONOnuCfg c : lc) {

			String cfgSerial = c.getSerialNumber();

			if (cfgSerial.toUpperCase().contains(serial.toUpperCase())) {

				list.add(convert(c));
			}
		}

		return (list);
	}

	/**
	 * Groups ONU ids by flow index for the wanted indexes only; a flow index that does not parse
	 * becomes -1 and is matched only when -1 is listed. Indexes with no ONU do not appear in the
	 * result.
	 */
	public List<KeyValue> findOnuByFlow(String ip, List<Integer> indexes) throws ConfigurationException {

		List<GPONOnuCfg> list = this.cfgSvc.getAll(GPONOnuCfg.class, ip);
		Map<Integer, List<String>> m = new HashMap<>();

		for (GPONOnuCfg c : list) {

			int flow = stringToInt(c.getFlowProfileIndex());

			if (indexes.contains(flow)) {

				String onu = c.getSlotNo() + "." + c.getPortNo() + "." + c.getLogicalPortNo();

				if (!m.containsKey(flow)) {

					m.put(flow, new ArrayList<>());
				}

				m.get(flow).add(onu);
			}
		}

		return (KeyValue.MapWithListToList(m));
	}

	/**
	 * Query results are converted in order, with no re-check of the flow index and no sorting.
	 */
	public List<GPONOnu> getOnusByFlowIndex(String ip, int flowIndex) throws ConfigurationException {
		Properties p = new Properties();
		p.put("FLOWPROFILEINDEX", String.valueOf(flowIndex));
		p.put("IPNE", ip);
		List<GPONOnuCfg> lc = this.cfgSvc.get(GPONOnuCfg.class, ip, p);
		List<GPONOnu> list = new ArrayList<>(lc.size());
		for (GPONOnuCfg gponOnuCfg : lc) {
			list.add(convert(gponOnuCfg));
		}
		return list;
	}

	/**
	 * Loads every stored ONU of every OLT and groups the converted objects by OLT address, in
	 * database order within each group.
	 */
	@Override
	public Map<String, List<GPONOnu>> getAll() throws ConfigurationException {

		List<GPONOnuCfg> lc = this.dbSvc.getAll(GPONOnuCfg.class);
		Map<String, List<GPONOnu>> m = new HashMap<>();

		for (GPONOnuCfg c : lc) {

			if (!m.containsKey(c.getIp())) {

				m.put(c.getIp(), new ArrayList<>());
			}

			m.get(c.getIp()).add(convert(c));
		}

		return (m);
	}

	
	/**
	 * Searches all OLTs for rows whose flow profile index is "0"; rows where it is null are not
	 * matched by this criterion.
	 */
	public List<GPONOnu> getOnusWithoutProfile() throws ConfigurationException {
		Properties p = new Properties();
		p.put("FLOWPROFILEINDEX", "0");
		List<GPONOnuCfg> lc = this.dbSvc.getObjects(GPONOnuCfg.class, p);
		List<GPONOnu> lcr = new ArrayList<>(lc.size());
		Map<String, List<GPONOnu>> m = new HashMap<>();
		for (GPONOnuCfg c : lc) {
			lcr.add(convert(c));
		}

		return lcr;
	}
	
	/**
	 * indexFull must have three dot-separated parts. The agent row is selected through the
	 * configuration strategy and, when found, keyed and saved to the database. ONU capabilities
	 * are refreshed from the agent even when no row came back, and the method returns null in that
	 * case.
	 */
	@Override
	public GPONOnu updateFromAgentByIndex(String ipAddress, String indexFull) throws ConfigurationException {

		String vetor[] = indexFull.split("\\.");
		String slot = vetor[0];
		String port = vetor[1];
		String logical = vetor[2];
		GPONOnuCfg onu = new GPONOnuCfg();
		onu.setSlotNo(slot);
		onu.setPortNo(port);
		onu.setLogicalPortNo(logical);
		onu.setIp(ipAddress);
		ConfigurationStrategy strategy = this.cfgSvc.getConfigurationStrategy(GPONOnuCfg.class, onu.getIp());
		GPONOnuCfg agent = strategy.select(onu);
		if (agent != null) {
			agent.setSlotNo(slot);
			agent.setPortNo(port);
			agent.setLogicalPortNo(logical);
			agent.setIp(ipAddress);
			this.dbSvc.saveOrUpdate(agent);
		}

		capOnuSvc.updateAndGetCapabilityToONUFromAgent(ipAddress, slot, port, logical);

		return (agent != null) ? convert(agent) : null;
	}

	/**
	 * Only the first row matching all three key parts is updated; when none matches the call
	 * returns without error or change.
	 */
	public void setFlow(String ip, int slotNo, int portNo, int onuId, int flowId) throws ConfigurationException {
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slotNo));
		p.put("PORTNO", String.valueOf(portNo));
		p.put("LOGICALNO", String.valueOf(onuId));
		p.put("IPNE", ip);
		List<GPONOnuCfg> lc = this.cfgSvc.get(GPONOnuCfg.class, ip, p);
		for (GPONOnuCfg c : lc) {
			if ((stringToInt(c.getSlotNo()) == slotNo) && (stringToInt(c.getPortNo()) == portNo)
					&& (stringToInt(c.getLogicalPortNo()) == onuId)) {
				c.setFlowProfileIndex(Integer.toString(flowId));
				this.cfgSvc.update(c);
				return;
			}
		}
	}

	/**
	 * Same lookup as setFlow but writes the T-CONT virtual-port binding profile index.
	 */
	public void setTcontVP(String ip, int slotNo, int portNo, int onuId, int tcontVPIndex)
			throws ConfigurationException {
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slotNo));
		p.put("PORTNO", String.valueOf(portNo));
		p.put("LOGICALNO", String.valueOf(onuId));
		p.put("IPNE", ip);
		List<GPONOnuCfg> lc = this.cfgSvc.get(GPONOnuCfg.class, ip, p);
		for (GPONOnuCfg c : lc) {
			if ((stringToInt(c.getSlotNo()) == slotNo) && (stringToInt(c.getPortNo()) == portNo)
					&& (stringToInt(c.getLogicalPortNo()) == onuId)) {
				c.setTcontVirtualPortBindingProfileIndex(Integer.toString(tcontVPIndex));
				this.cfgSvc.update(c);
				return;
			}
		}
	}

	/**
	 * Unlike setFlow, the rows are not checked again, so the first row the query returns gets the
	 * status as given, and nothing happens when the query is empty.
	 */
	public void setEnableDisableDHCP(String ip, int slotNo, int portNo, int onuId, String status)
			throws ConfigurationException {
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slotNo));
		p.put("PORTNO", String.valueOf(portNo));
		p.put("LOGICALNO", String.valueOf(onuId));
		p.put("IPNE", ip);
		List<GPONOnuCfg> lc = this.cfgSvc.get(GPONOnuCfg.class, ip, p);
		for (GPONOnuCfg c : lc) {
			c.setOnuDHCPMode(status);
			this.cfgSvc.update(c);
			return;
		}
	}

	public String getOnuIpAddress(String ip, int slotNo, int portNo, int onuId) throws ConfigurationException {
		String onuIpAddress = "";
		GPONOnu onu = this.get(ip, slotNo, portNo, onuId);
		if ((onu != null) && (onu.getIpv4Onu() != null) && (!onu.getIpv4Onu().isEmpty())
				&& !("0.0.0.0").equals(onu.getIpv4Onu().trim())) {
			onuIpAddress = onu.getIpv4Onu();
		} else {
			GPONOnuIpv6Host ipv6Cfg = this.ipv6Svc.getOnuIpv6Conf(ip, slotNo, portNo, onuId);
			if ((ipv6Cfg != null) && (!ipv6Cfg.getIpv6Address().isEmpty())
					&& !("::").equals(ipv6Cfg.getIpv6Address())
					&& !("0000:0000:0000:0000:0000:0000:0000:0000").equals(ipv6Cfg.getIpv6Address())) {
				onuIpAddress = ipv6Cfg.getIpv6Address();
			}
		}
		return onuIpAddress;
	}

	/**
	 * Hardware type names from the cache, sorted alphabetically.
	 */
	@Override
	public List<String> getAllOnuHwTypes() {
		List<String> hwTypes = new ArrayList<>();
		List<ParksOnuHwtypeDB> list = this.getCacheParksOnuHwtypeDB();
		for (ParksOnuHwtypeDB obj : list) {
			hwTypes.add(obj.getPkonuhwtypehwtype());
		}
		Collections.sort(hwTypes);
		return hwTypes;
	}

	/**
	 * Maps each hardware type to its revision; if a type appears twice, the later row wins. A new
	 * map is built from the cache on every call.
	 */
	public Map<String, Integer> getAllOnuHwTypesAndRev() {

		List<ParksOnuHwtypeDB> list = getCacheParksOnuHwtypeDB();

		Map<String, Integer> map = new HashMap<String, Integer>();
		for (ParksOnuHwtypeDB obj : list) {
			map.put(obj.getPkonuhwtypehwtype(), obj.getPkonuversionrev());
		}

		return map;
	}

	/**
	 * The first call loads the whole table through dbSvc; later calls return the same list without
	 * querying again.
	 */
	private List<ParksOnuHwtypeDB> getCacheParksOnuHwtypeDB() {
		if (this.cacheParksOnuHwtypeDB == null) {
			this.cacheParksOnuHwtypeDB = this.dbSvc.getAll(ParksOnuHwtypeDB.class);
		}
		return cacheParksOnuHwtypeDB;
	}

	/**
	 * The stored row must exist, otherwise null is returned without contacting the agent. The
	 * hardware type is read from the agent and stored only when it is neither empty nor "NULL";
	 * either way the stored row is returned converted.
	 */
	@Override
	public GPONOnu updateHwTypeFromAgent(String ip, String slot, String port, String id)
			throws ConfigurationException {

		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slot));
		p.put("PORTNO", String.valueOf(port));
		p.put("LOGICALNO", String.valueOf(id));
		p.put("IPNE", ip);
		List<GPONOnuCfg> onus = this.cfgSvc.get(GPONOnuCfg.class, ip, p);

		if ((onus != null) && !onus.isEmpty()) {

			GPONOnuCfg onu = onus.get(0);

			String oid = ".1.3.6.1.4.1.6771.10.1.5.1.25." + slot + "." + port + "." + id;

			String hwtype = "";

			try {
				hwtype = this.snmpSvc.get(ip, oid);

			} catch (AcessSnmpException e) {

				throw new EquipmentConfigurationException(e);
			}

			if (!hwtype.isEmpty() && !"NULL".equals(hwtype)) {

				onu.setOnuHardwareType(hwtype);
				this.dbSvc.saveOrUpdate(onu);
			}

			return (convert(onu));
		}

		return null;
	}

	/**
	 * The ONU is read first only for the serial used in both audit messages, then "1" is written
	 * to the OID column shown at the ONU index.
	 */
	public void eraseOnuConfig(String ip, String slotNo, String portNo, String onuId) throws ConfigurationException {

		GPONOnu onu = this.get(ip, stringToInt(slotNo), stringToInt(portNo), stringToInt(onuId));

		String oid = ".1.3.6.1.4.1.3893.1.23.10.1.1.4." + slotNo + "." + portNo + "." + onuId;

		Properties set = new Properties();
		set.put(oid, "1");

		try {

			this.snmpSvc.set(ip, set);

			auditSvc.audit("SUCCESS",
					I18N.getInstance().getMessage("op_erase_config_onu",
							new Object[] { onu.getSerial() == null ? "" : onu.getSerial() }),
					ip, I18N.getInstance().getMessage("category_onu"));

			return;

		} catch (AcessSnmpException e) {

		auditSvc.audit("ERROR",
				I18N.getInstance().getMessage("op_erase_config_onu",
							new Object[] { onu.getSerial() == null ? "" : onu.getSerial() }),
					ip, I18N.getInstance().getMessage("category_onu"));

			throw new EquipmentConfigurationException(e);
		}

	}

	/**
	 * Flow profiles matching name are grouped by OLT address into lists of flow index numbers;
	 * findOnuByFlow is then run once per OLT, and the result is a key-value list of OLT address to
	 * its ONUs.
	 */
	public List<KeyValue> findAllOnusByFlowName(String name, boolean equal, boolean caseSense)
			throws ConfigurationException {

		Map<String, List<GPONOnu>> mapOnu = new HashMap<>();
		Map<String, List<Integer>> mapFlow = new HashMap<>();
		List<GPONOnuFlow> onuList = this.onuFlowSvc.search(name, equal, caseSense);

		for (GPONOnuFlow flow : onuList) {
			if (!mapFlow.containsKey(flow.getIpNe())) {
				mapFlow.put(flow.getIpNe(), new ArrayList<>());
			}

			mapFlow.get(flow.getIpNe()).add(Integer.valueOf(flow.getIndex1()));
		}

		for (String ip : mapFlow.keySet()) {

			List<GPONOnu> aux = this.findOnuByFlow(mapFlow.get(ip), ip);
			mapOnu.put(ip, aux);
		}

		return KeyValue.MapWithListToList(mapOnu);
	}

	/**
	 * Copies the flow and T-CONT virtual-port binding indexes, the per-UNI VLAN translation and
	 * multicast profiles, and the virtual-port rows from ONU idOri to destOnu, both given as
	 * "slot.port.id". UNI ids come from the last part of each walked OID. The target's existing
	 * virtual ports are removed in one set before the origin's are recreated in another. SNMP
	 * failures are logged on the AUTO_CONFIGONU logger and rethrown, with earlier sets left
	 * applied.
	 */
	public void transferFlow(String ip, String idOri, String destOnu) throws ConfigurationException {

		Logger logAutoConfigOnu = Logger.getLogger("AUTO_CONFIGONU");

		String[] arrOnu = destOnu.split("\\.");
		int b = this.getPrimaryStatus(ip, stringToInt(arrOnu[0]), stringToInt(arrOnu[1]), stringToInt(arrOnu[2]));
		boolean off = this.capSvc.hasCapability(CapabilityOfOLT.CONFIG_OFFLINE.getBitPosition(), ip);

		// The target must report status 3 or the OLT must have the CONFIG_OFFLINE capability;
		// status 3 passes even without that capability.
		if (b != 3 && !off) {
			throw new EquipmentConfigurationException("ONU not active, OLT dont'have offline capabilitie");
		}

		String indice = idOri;
		final String onuCfgFlowProfileIndex = ".1.3.6.1.4.1.6771.10.1.5.1.7.";
		final String onuCfgTcontVirtualPortBindingProfileIndex = ".1.3.6.1.4.1.6771.10.1.5.1.11.";
		try {

			String ret[] = this.snmpSvc.get(ip, new String[] { onuCfgFlowProfileIndex + indice,
					onuCfgTcontVirtualPortBindingProfileIndex + indice });
			String flowIndex = ret[0];
			String vpBindIndex = ret[1];

			Map<Integer, Integer> vtMap = new HashMap<>();
			Map<Integer, Integer> moMap = new HashMap<>();
			Map<Integer, Integer> mgMap = new HashMap<>();
			Map<Integer, Integer> vpMap = new HashMap<>();
			Map<Integer, Integer> dstMap = new HashMap<>();

			final String onuEthUniCfgOnuVLANTranslationProfileIndex = ".1.3.6.1.4.1.6771.10.1.7.1.7.";
			// profile indexes keyed by Ethernet UNI id
			Properties ret2 = this.snmpSvc.getSubTree(ip, onuEthUniCfgOnuVLANTranslationProfileIndex + indice);

			for (Map.Entry<Object, Object> entry : ret2.entrySet()) {

				String arr[] = ((String) entry.getKey()).split("\\.");
				vtMap.put(stringToInt(arr[arr.length - 1]), stringToInt((String) entry.getValue()));
			}

			final String onuEthUniCfgOnuMulticastOperationProfileIndex = ".1.3.6.1.4.1.6771.10.1.7.1.8.";
			ret2 = this.snmpSvc.getSubTree(ip, onuEthUniCfgOnuMulticastOperationProfileIndex + indice);

			for (Map.Entry<Object, Object> entry : ret2.entrySet()) {

				String arr[] = ((String) entry.getKey()).split("\\.");
				moMap.put(stringToInt(arr[arr.length - 1]), stringToInt((String) entry.getValue()));
			}

			final String onuEthUniCfgOnuStaticMulticastGroupsProfileIndex = ".1.3.6.1.4.1.6771.10.1.7.1.9.";
			ret2 = this.snmpSvc.getSubTree(ip, onuEthUniCfgOnuStaticMulticastGroupsProfileIndex + indice);

			for (Map.Entry<Object, Object> entry : ret2.entrySet()) {

				String arr[] = ((String) entry.getKey()).split("\\.");
				mgMap.put(stringToInt(arr[arr.length - 1]), stringToInt((String) entry.getValue()));
			}

			// The target's static multicast group entries show which UNI ids the target has; only
			// those UNIs receive copied profiles.
			Properties retDest = this.snmpSvc.getSubTree(ip, onuEthUniCfgOnuStaticMulticastGroupsProfileIndex + destOnu);

			for (Map.Entry<Object, Object> entry : retDest.entrySet()) {

				String arr[] = ((String) entry.getKey()).split("\\.");
				dstMap.put(stringToInt(arr[arr.length - 1]), stringToInt((String) entry.getValue()));
			}

			Set<Integer> ethsDst = dstMap.keySet();
			Set<Integer> ethsOri = mgMap.keySet();

			// Only UNI ids 6 to 10 are checked, and a UNI the target lacks is only logged; the
			// transfer still goes on.
			for (int i = 6; i < 11; i++) {

				if (ethsOri.contains(i) && !ethsDst.contains(i)) {

					logAutoConfigOnu.error(ip + " ONU: " + destOnu + " Not compatible, onuEthUni: " + i);
				}
			}

			// Flow and binding indexes go in the same set as the per-UNI profiles, so all are sent
			// to the agent in one request.
			Properties set = new Properties();
			set.put(onuCfgFlowProfileIndex + destOnu, flowIndex);
			set.put(onuCfgTcontVirtualPortBindingProfileIndex + destOnu, vpBindIndex);

			for (Integer eth : vtMap.keySet()) {

				if (ethsDst.contains(eth)) {

					Integer vt = vtMap.get(eth);
					Integer mo = moMap.get(eth);
					Integer mg = mgMap.get(eth);
					set.put(onuEthUniCfgOnuVLANTranslationProfileIndex + destOnu + "." + eth, vt.toString());
					set.put(onuEthUniCfgOnuMulticastOperationProfileIndex + destOnu + "." + eth, mo.toString());
					set.put(onuEthUniCfgOnuStaticMulticastGroupsProfileIndex + destOnu + "." + eth, mg.toString());
				}
			}

			this.snmpSvc.set(ip, set);

			// VIRTUAL PORTS

			final String onuVirtualPortCfgoltVLANTranslationProfileIndex = ".1.3.6.1.4.1.6771.10.1.6.1.8";
			String tempDestOnu = onuVirtualPortCfgoltVLANTranslationProfileIndex + "." + destOnu;
			String tempOriOnu = onuVirtualPortCfgoltVLANTranslationProfileIndex + "." + idOri;
			final String onuVirtualPortCfgRowStatus = ".1.3.6.1.4.1.6771.10.1.6.1.14.";

			// The set is cleared so the profile entries already written are not sent again with
			// the virtual-port changes.
			set.clear();
			ret2 = this.snmpSvc.getSubTree(ip, tempDestOnu);
			for (Map.Entry<Object, Object> entry : ret2.entrySet()) {

				String arr[] = entry.getKey().toString().split("\\.");
				// Each existing virtual port of the target gets row-status value 6, keyed by the
				// last OID part of its entry.
				set.put(onuVirtualPortCfgRowStatus + destOnu + "." + arr[arr.length - 1], "6");
			}

			ret2 = this.snmpSvc.getSubTree(ip, tempOriOnu);
			for (Map.Entry<Object, Object> entry : ret2.entrySet()) {

				String arr[] = entry.getKey().toString().split("\\.");
				vpMap.put(stringToInt(arr[arr.length - 1]), stringToInt((String) entry.getValue()));
			}

			// Empty sets are not sent, so a target without virtual ports skips this request.
			if (!set.isEmpty()) {
				this.snmpSvc.set(ip, set);
			}

			set.clear();

			// Each origin virtual port is recreated on the target with row-status value 4; its
			// VLAN translation index is copied only when it is 2 or more, so value 1 gives only
			// the row-status entry.
			for (Integer eth : vpMap.keySet()) {
				set.put(onuVirtualPortCfgRowStatus + destOnu + "." + eth, "4");

				Integer vt = vpMap.get(eth);

				if (vt.intValue() >= 2) {

					set.put(onuVirtualPortCfgoltVLANTranslationProfileIndex + "." + destOnu + "." + eth, vt.toString());
				}
			}

			if (!set.isEmpty()) {

				this.snmpSvc.set(ip, set);
			}

		} catch (AcessSnmpException e) {

			logAutoConfigOnu.error(ip + " ONU: " + destOnu + "ERROR: Not compatible: " + e.getMessage());

			throw new EquipmentConfigurationException(e);
		}

	}

	/**
	 * The id is copied only when positive, so an id of 0 or less leaves the new object's id unset.
	 * The audit target is "oltIP:onuId" followed by a space and the contact name.
	 */
	public void saveOrUpdateContact(OnuContactVO vo) {
		String neid = vo.getOltIP() + ":" + vo.getOnuId();

		OnuContactInfoDB dbContact = new OnuContactInfoDB();
		if (vo.getId() > 0) {
			dbContact.setId(vo.getId());
		}
		dbContact.setEmail(vo.getEmail());
		dbContact.setEthernetPort(vo.getEthernetPort());
		dbContact.setExtension(vo.getExtension());
		dbContact.setName(vo.getName());
		dbContact.setNote(vo.getNote());
		dbContact.setOltIP(vo.getOltIP());
		dbContact.setOnuId(vo.getOnuId());
		dbContact.setPhone(vo.getPhone());
		dbContact.setVoipPort(vo.getVoipPort());

		this.dbSvc.saveOrUpdate(dbContact);

		auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("contact.add"), neid + ' ' + vo.getName(),
				I18N.getInstance().getMessage("contact"));

	}

	/**
	 * The row is removed only when the id is positive, but the success audit is written either
	 * way.
	 */
	public void removeContact(OnuContactVO vo) {
		OnuContactInfoDB dbContact = new OnuContactInfoDB();
		if (vo.getId() > 0) {
			dbContact.setId(vo.getId());
			this.dbSvc.removeObject(dbContact);
		}
		auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("contact.remove"),
				vo.getOnuId() + ' ' + vo.getName(), I18N.getInstance().getMessage("contact"));
	}

	/**
	 * Removes every contact row stored for the OLT, one removeObject call per row.
	 */
	public void removeAllContacts(String ipAddres) {
		Properties p = new Properties();
		p.put("OLTIP", ipAddres);
		List<OnuContactInfoDB> r = this.dbSvc.getObjects(OnuContactInfoDB.class, p);

		for (OnuContactInfoDB onuContactInfoDB : r) {
			this.dbSvc.removeObject(onuContactInfoDB);
		}
	}

	/**
	 * Same as the OLT-wide removal but also limited to one ONU id.
	 */
	public void removeAllContacts(String ipAddres, String onuId) {
		Properties p = new Properties();
		p.put("ONUID", onuId);
		p.put("OLTIP", ipAddres);
		List<OnuContactInfoDB> r = this.dbSvc.getObjects(OnuContactInfoDB.class, p);

		for (OnuContactInfoDB onuContactInfoDB : r) {
			this.dbSvc.removeObject(onuContactInfoDB);
		}
	}

	/**
	 * Every contact of the ONU is copied into a value object in query order.
	 */
	public List<OnuContactVO> getContacts(String ipAddress, String onuId) {
		Properties p = new Properties();
		p.put("ONUID", onuId);
		p.put("OLTIP", ipAddress);
		List<OnuContactInfoDB> r = this.dbSvc.getObjects(OnuContactInfoDB.class, p);
		List<OnuContactVO> rc = new ArrayList<>(r.size());

		for (OnuContactInfoDB c : r) {

			rc.add(new OnuContactVO(c.getId(), c.getOnuId(), c.getOltIP(), c.getName(), c.getEmail(), c.getPhone(),
					c.getExtension(), c.getNote(), c.getVoipPort(), c.getEthernetPort()));

		}
		return rc;
	}

	/**
	 * Same id rule as saveOrUpdateContact: a positive id updates that row, anything else leaves
	 * the id unset. The audit target is "oltIP:onuId".
	 */
	public void saveOrUpdateOnuConfigInfo(OnuDBConfigVO vo) {

		OnuConfigInfoDB dbContact = new OnuConfigInfoDB();
		if (vo.getId() > 0) {
			dbContact.setId(vo.getId());
		}
		dbContact.setAccessIP(vo.getAccessIP());
		dbContact.setBox(vo.getBox());
		dbContact.setNote(vo.getNote());
		dbContact.setOltIP(vo.getOltIP());
		dbContact.setOnuId(vo.getOnuId());
		dbContact.setUserLocation(vo.getUserLocation());
		dbContact.setRxRef(vo.getRxRef());
		this.dbSvc.saveOrUpdate(dbContact);
		String neid = vo.getOltIP() + ":" + vo.getOnuId();
		auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("onuother.update"), neid,
				I18N.getInstance().getMessage("onuother"));

	}

	/**
	 * Deletes every stored config-info row for the OLT.
	 */
	public void removeOnuConfigInfo(String ipAddres) {
		Properties p = new Properties();
		p.put("OLTIP", ipAddres);
		List<OnuConfigInfoDB> r = this.dbSvc.getObjects(OnuConfigInfoDB.class, p);
		for (OnuConfigInfoDB db : r) {
			this.dbSvc.removeObject(db);
		}
	}

	/**
	 * Deletes the config-info rows of one ONU of the OLT.
	 */
	public void removeOnuConfigInfo(String ipAddress, String onuId) {
		Properties p = new Properties();
		p.put("ONUID", onuId);
		p.put("OLTIP", ipAddress);
		List<OnuConfigInfoDB> r = this.dbSvc.getObjects(OnuConfigInfoDB.class, p);
		for (OnuConfigInfoDB db : r) {
			this.dbSvc.removeObject(db);
		}
	}

	/**
	 * Only the first matching row is used; when none exists an empty value object is returned,
	 * never null.
	 */
	@Override
	public OnuDBConfigVO getOnuConfigInfo(String ipAddress, String onuid) {
		Properties p = new Properties();
		p.put("ONUID", onuid);
		p.put("OLTIP", ipAddress);
		List<OnuConfigInfoDB> r = this.dbSvc.getObjects(OnuConfigInfoDB.class, p);

		if (!r.isEmpty()) {
			OnuDBConfigVO rc = new OnuDBConfigVO(r.get(0).getId(), r.get(0).getOnuId(), r.get(0).getOltIP(),
					r.get(0).getBox(), r.get(0).getAccessIP(), r.get(0).getUserLocation(), r.get(0).getNote(),
					r.get(0).getRxRef());
			return rc;
		}

		return new OnuDBConfigVO();
	}

	/**
	 * The map criterion is added only when map is non-null, so null searches every map.
	 */
	private List<MapSymbolDB> getSymbolsByNEID(String neid, String map) {
		Properties criteria = new Properties();
		criteria.setProperty("NEID", neid);
		if (map != null) {
			criteria.setProperty("MAP", map);
		}
		return this.dbSvc.getObjects(MapSymbolDB.class, criteria);
	}

	/**
	 * Finds the first NE symbol of the ONU on a map whose id starts with "physicalmap_"; none
	 * gives "". The symbols on that map are then read again: a single NE gives just the map label,
	 * while LINK symbols are followed through splitter symbols and each reached NE is collected,
	 * stopping when a link or NE repeats. The result is the map label and the collected labels in
	 * reverse order, joined by "-"; collected A then B on map "M" gives "M-B-A".
	 */
	@Override
	public String getMapLocationByOnuId(String ip, String onuid) {
		String neidaux = new StringBuilder().append(ip).append(":").append("GPON_ONU").append(":").append(onuid)
				.toString();

		List<MapSymbolDB> l = getSymbolsByNEID(neidaux, null);
		String map = "";
		String mapId = "";
		for (MapSymbolDB mapSymbolDB : l) {
			if ((mapSymbolDB.getType().equals("NE")) && (mapSymbolDB.getMap().getId().startsWith("physicalmap_"))) {

				map = mapSymbolDB.getMap().getLabel();
				mapId = mapSymbolDB.getMap().getId();

				break;
			}

		}

		if (map.isEmpty()) {
			return "";
		}

		StringBuilder str = new StringBuilder();

		List<MapSymbolDB> listNe = new ArrayList<>();
		List<MapSymbolDB> listLink = new ArrayList<>();
		l = getSymbolsByNEID(neidaux, mapId);
		// One symbol that is an NE means the ONU sits directly on the map, so only the label is
		// used and no chain is walked.
		if ((l.size() == 1) && (l.get(0).getType()).equals("NE")) {
			map = l.get(0).getMap().getLabel();
		} else if (l.size() > 1) {
			for (MapSymbolDB s : l) {

				if (s.getType().equals("LINK")) {

					int tam = s.getFrom().split("\\ ").length;

					// The splitter id is the whole From text when it has one space-separated token
					// and the third token otherwise.
					String sid = s.getFrom().split("\\ ")[(tam == 1) ? 0 : 2];
					String neidaux2 = new StringBuilder().append(ip).append(":").append("GPON_SPLITTER").append(":")
							.append(sid).toString();

					List<MapSymbolDB> l2 = getSymbolsByNEID(neidaux2, mapId);

					// follows the splitter chain until a symbol is met a second time
					splitterWalk:
					while (l2.size() > 1) {
						for (MapSymbolDB s2 : l2) {

							if (s2.getType().equals("LINK")) {

								if (listLink.contains(s2)) {
									break splitterWalk;
								}

								listLink.add(s2);

							} else if (s2.getType().equals("NE")) {

								if (listNe.contains(s2)) {
									break splitterWalk;
								}

								listNe.add(s2);
							}

						}
						// The next hop is taken from the last link collected: the third token when
						// From has three or more tokens, else the first.
						tam = listLink.get(listLink.size() - 1).getFrom().split("\\ ").length;

						String sid2 = listLink.get(listLink.size() - 1).getFrom().split("\\ ")[(tam >= 3)
								? 2
								: 0];
						neidaux2 = new StringBuilder().append(ip).append(":").append("GPON_SPLITTER").append(":")
								.append(sid2).toString();

						// A one-token From is used directly as the NEID; otherwise the splitter
						// NEID built from ip and the id is used.
						l2 = getSymbolsByNEID((tam == 1) ? sid2 : neidaux2, mapId);

					}

					// An empty result or an NE already collected ends the outer loop over symbols
					// as well; otherwise the first symbol found is collected.
					if ((l2.isEmpty()) || (listNe.contains(l2.get(0)))) {
						break;
					}
					listNe.add(l2.get(0));

				} else if (s.getType().equals("NE")) {
					map = s.getMap().getLabel();
				}

			}

		}

		str.append(map).append("-");

		if (!listNe.isEmpty()) {
			for (int i = listNe.size() - 1; i >= 0; i--) {
				MapSymbolDB s3 = listNe.get(i);
				// Collected symbols without a label are shown as "portal".
				str.append((s3.getLabel() == null) ? "portal" : s3.getLabel()).append("-");
			}
		}

		// Removes the trailing "-", so with nothing collected only the map label remains.
		return str.deleteCharAt(str.length() - 1).toString();
	}

	/**
	 * True as soon as any stored ONU of the OLT has PM set to "1"; an OLT without ONUs gives
	 * false.
	 */
	public boolean hasGemPortStatsEnabled(String ipAddress) throws ConfigurationException {
		List<GPONOnuCfg> gponOnuCfgs = this.cfgSvc.getAll(GPONOnuCfg.class, ipAddress);
		boolean hasEnabeld = false;
		for (GPONOnuCfg gponOnuCfg : gponOnuCfgs) {
			if ("1".equals(gponOnuCfg.getEnablePm())) {
				hasEnabeld = true;
				break;
			}
		}
		return hasEnabeld;
	}

	/**
	 * fullId must have exactly three dot-separated parts and ipAddress must be a valid IP;
	 * otherwise IllegalArgumentException is thrown rather than false being returned.
	 */
	public boolean isAuthenticParks(String ipAddress, String fullId) throws ConfigurationException {
		
		boolean ret = false;
		/*validate params*/ 
		boolean paramOk = fullId != null && fullId.split("\\.").length == 3 && InterfaceUtils.isValidIP(ipAddress);
		if (paramOk) {
			String [] idv = fullId.split("\\.");
			ret = isAuthenticParks(ipAddress, idv[0], idv[1], idv[2]);
		}else{
			throw new IllegalArgumentException("Parameters invalid");
		}
		return ret;
	}

	
	/**
	 * Non-numeric parts or an invalid IP throw IllegalArgumentException. An ONU missing from
	 * stored configuration is logged and reported as not authentic.
	 */
	@Override
	public boolean isAuthenticParks(String ipAddress, String slot, String port, String onuId) throws ConfigurationException {

		boolean ret = false;
		/*validate params*/ 
		boolean paramsOk= InterfaceUtils.isNumber(new String[] { slot, port, onuId }) &&  InterfaceUtils.isValidIP(ipAddress);
		if (paramsOk) {
			
			GPONOnu gponOnu =  this.get(ipAddress, stringToInt(slot), stringToInt(port), stringToInt(onuId));
			if(gponOnu!=null){
				ret = isAuthentic(ipAddress, slot, port, onuId, gponOnu.getHwType());
			}else{
				log.error("Onu not exist on system [IpAdrres"+ipAddress+" "+slot+"."+port+"."+onuId+"]");
				ret = false;
			}
			  
		}else{
			throw new IllegalArgumentException("Parameters invalid");
		}
		
		return ret;
		
	}

	/**
	 * An ONU with the OEM_ONU capability is never authentic. Otherwise it is authentic when its
	 * capability bitmap has content, or when the bitmap is empty but its hardware type is in
	 * DISCONTINUED_HWTYPES. A ConfigurationException is logged and gives false.
	 */
	private boolean isAuthentic(String ipAddress, String slot, String port, String onuId , String onuHardwareType) {
		boolean authentic = false;
		
		 try {
			boolean isOem = this.capOnuSvc.hasCapability(CapabilityOfOnu.OEM_ONU.getBitPosition(), ipAddress,slot,port,onuId);
			 if(!isOem){
				 
				 boolean isCapabilityBitmapEmpty = this.capOnuSvc.isEmpty(ipAddress, slot, port, onuId);
				 boolean isOxiFluorOrPlatina = Arrays.asList( DISCONTINUED_HWTYPES).contains(onuHardwareType);
				 
				 if(!isCapabilityBitmapEmpty){
					 authentic = true;
				 }else if(isCapabilityBitmapEmpty && isOxiFluorOrPlatina){
					 authentic = true;
				 }else{
					 authentic = false;
				 }
			 }else{
				 authentic = false;
			 }
			
		} catch (ConfigurationException e) {
			 log.error(e.getMessage(), e);
		}
		
		return authentic;
	}

	
	/**
	 * Returns -1 for any string Integer.parseInt rejects, null included, and logs it instead of
	 * throwing; callers cannot tell that from a real -1.
	 */
	private int stringToInt(String value) {

		int r = -1;

		try {

			r = Integer.parseInt(value);

		} catch (NumberFormatException e) {

			log.error("NumberFormatException: " + e.getMessage() + "**** CHECK VERSION NE ****");
		}

		return r;
	}

	/**
	 * Uses the dbSvc lookup by OLT and index list; a null or empty result gives an empty list, and
	 * the converted ONUs are not sorted.
	 */
	public List<GPONOnu> getAll(String ip, List<String> listIndices) {

		List<GPONOnuCfg> listGPONOnuCfg = this.dbSvc.getAll(ip, listIndices);
		List<GPONOnu> ret = new ArrayList<>();
		
		boolean listOk = listGPONOnuCfg!=null && listGPONOnuCfg.size()>0;
		

		if(listOk){
			listGPONOnuCfg.forEach((o)->{
				ret.add(convert(o));
			});
		}

		return ret;
	}

	/**
	 * The PPPoE index is the next free one under slot, port and logical number. After the profile
	 * row is created, the IPv4 host chosen by getIpHostIndex is linked to it by storing the new
	 * index on that host, so that host must exist.
	 */
	public void createPppoe(GPONOnuPppoeConfig pppoe) throws ConfigurationException {
		
		GPONOnuPppoeConverter converter = new GPONOnuPppoeConverter();
		GPONOnuPppoeCfg hostCfg = converter.convert(pppoe);
		int index = this.dbIndexSvc.getNextAvailableIndexFromDb(pppoe.getIpNE(), GPONOnuPppoeCfg.class, true, pppoe.getSlotNo(),
				pppoe.getPortNo(), pppoe.getLogicalPortNo());
		hostCfg.setIndex(index+"");
		this.cfgSvc.create(hostCfg);
		
		GPONOnuIpv4Host host = this.getIpv4Host( pppoe.getIpNE(),  pppoe.getSlotNo(),  pppoe.getPortNo(), pppoe.getLogicalPortNo(), pppoe.getIpHostIndex());
		host.setOnuIpHostOnuPppoeProfIndex(index);
		GPONOnuIpv4Converter ciph = new GPONOnuIpv4Converter();
		GPONOnuIpv4HostCfg iphostcfg = ciph.convert(host);	
		this.cfgSvc.update(iphostcfg);		
		 
	}	

	/**
	 * Writes the converted profile as is; no capability or link checks are made here.
	 */
	public void updatePppoe(GPONOnuPppoeConfig pppoe) throws ConfigurationException {
		
		GPONOnuPppoeConverter converter = new GPONOnuPppoeConverter();
		GPONOnuPppoeCfg hostCfg = converter.convert(pppoe);		
		this.cfgSvc.update(hostCfg);	 
		
	}
	
	/**
	 * Does nothing unless both the OLT has ONU_PPPOE_SUPPORT and the ONU has the PPPOE capability.
	 * Only the first profile returned by getPppoe is ever updated or removed.
	 */
	public void createUpdatePppoe(GPONOnuPppoeConfig pppoe) throws ConfigurationException {
		boolean cap = this.capSvc.hasCapability(CapabilityOfOLT.ONU_PPPOE_SUPPORT.getBitPosition(), pppoe.getIpNE());
		boolean capOnu = this.capOnuSvc.hasCapability(CapabilityOfOnu.PPPOE.getBitPosition(),pppoe.getIpNE(),pppoe.getSlotNo()+"",pppoe.getPortNo()+"",pppoe.getLogicalPortNo()+"");
		if(cap && capOnu){			
		   GPONOnuPppoeCfg hostCfg = new GPONOnuPppoeCfg();
		   List<GPONOnuPppoeConfig> list = this.getPppoe(pppoe.getIpNE(), pppoe.getSlotNo()+"", pppoe.getPortNo()+"",pppoe.getLogicalPortNo()+"");	
		   GPONOnuPppoeConverter converter = new GPONOnuPppoeConverter();
		   // With an existing profile and an IP host index above 0, only the first profile is
		   // updated. An index of 0 or less removes it, and any other case creates a new profile.
		   if(list!=null && !list.isEmpty() && pppoe.getIpHostIndex()>0){
			   list.get(0).setAuthType(pppoe.getAuthType());
			   list.get(0).setNatEnable(pppoe.getNatEnable());
			   list.get(0).setPassword(pppoe.getPassword());
			   list.get(0).setUsername(pppoe.getUsername());
			    hostCfg = converter.convert(list.get(0));
				this.cfgSvc.update(hostCfg);
				// When another IPv4 host is chosen, that host is pointed at the existing profile's
				// index.
				if(list.get(0).getIpHostIndex()!=pppoe.getIpHostIndex()){
					GPONOnuIpv4Host host = this.getIpv4Host( pppoe.getIpNE(),  pppoe.getSlotNo(),  pppoe.getPortNo(), pppoe.getLogicalPortNo(), pppoe.getIpHostIndex());
					host.setOnuIpHostOnuPppoeProfIndex(list.get(0).getIndex());
					GPONOnuIpv4Converter ciph = new GPONOnuIpv4Converter();
					GPONOnuIpv4HostCfg iphostcfg = ciph.convert(host);	
					this.cfgSvc.update(iphostcfg);	
				}
			   
		   }else if(pppoe.getIpHostIndex()<=0){
			   if(list!=null && !list.isEmpty()){
				   this.removePppoe(list.get(0));
			   }
		   }else{
			   this.createPppoe(pppoe);
		   }
		   
		}
	}
	
	/**
	 * The linked IPv4 host is unlinked first by setting its PPPoE profile index to "0", and only
	 * then is the profile row deleted.
	 */
	public void removePppoe(GPONOnuPppoeConfig pppoe) throws ConfigurationException {
		
	GPONOnuIpv4Host host = this.getIpv4Host( pppoe.getIpNE(),  pppoe.getSlotNo(),  pppoe.getPortNo(), pppoe.getLogicalPortNo(), pppoe.getIpHostIndex());		
		GPONOnuIpv4Converter ciph = new GPONOnuIpv4Converter();
		GPONOnuIpv4HostCfg iphostcfg = ciph.convert(host);
		iphostcfg.setOnuIpHostOnuPppoeProfIndex("0");
		this.cfgSvc.update(iphostcfg);	
				
		GPONOnuPppoeConverter converter = new GPONOnuPppoeConverter();
		GPONOnuPppoeCfg hostCfg = converter.convert(pppoe);	
		this.cfgSvc.delete(hostCfg);		
	}
	
	/**
	 * Deletes each PPPoE row of the ONU directly through dbSvc; a ConfigurationException is only
	 * logged so remove can finish its audit.
	 */
	private void removeAllPppoe(String ip, int slot, int port, int id) {
		try {
			
			GPONOnuPppoeConverter converter = new GPONOnuPppoeConverter();
 
			List<GPONOnuPppoeConfig>  l = this.getPppoe(ip, slot + "", port + "",id+"");
			for (GPONOnuPppoeConfig gponOnuPppoeConfig : l) {
			
				GPONOnuPppoeCfg hostCfg = converter.convert(gponOnuPppoeConfig);
				this.dbSvc.removeObject(hostCfg);	
			}
			
		} catch (ConfigurationException e) {
			log.error(e, e);
		}

		
	}
	
	
	/**
	 * The PPPoE table uses its own key names for slot, port and logical number; the results are
	 * converted and sorted by natural order.
	 */
	public List<GPONOnuPppoeConfig> getPppoe(String ip, String slot,String port,String no) throws ConfigurationException {
 
		GPONOnuPppoeConverter converter = new GPONOnuPppoeConverter();
		List<GPONOnuPppoeConfig> listVo = new ArrayList<>();		
		List<GPONOnuPppoeCfg> lc = new ArrayList<GPONOnuPppoeCfg>();
		Properties p = new Properties();
		p.put("PPPSLOTNO", String.valueOf(slot));
		p.put("PPPPORTNO", String.valueOf(port));
		p.put("PPPLOGICALNO", String.valueOf(no));
		p.put("IPNE", ip);
		lc = this.cfgSvc.get(GPONOnuPppoeCfg.class, ip, p);		
		for (GPONOnuPppoeCfg cfg : lc) {
			listVo.add(converter.convert(cfg));
		}
		Collections.sort(listVo);		
		return listVo;
	}

	
}
