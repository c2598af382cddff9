/*
 * Reads and updates GPON PON port settings of a network element, keyed by IP address plus slot and
 * port. Stored string-typed GPONPonCfg rows from the configuration service become typed GPONPon
 * objects through convert. setPonStatus then overlays admin and oper state from the element's
 * interface list, and the PM flag from the statistics config. update validates ranges, resolves or
 * creates the protocol profile, and writes through the reverse convert. Status lookups map
 * interface oper status to severities and push them to the topology tree, and transceiver types
 * are read from the database only while the instance's list is empty.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.CategoryNE;
import br.com.belsavo.db.UserCategoryPermission;
import br.com.belsavo.db.configuration.GPONPonCfg;
import br.com.belsavo.db.configuration.GPONProtocolCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONPon;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigService;
import br.com.belsavo.service.neconfiguration.statistics.vo.StatsConfig;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.neconfiguration.vo.Interface;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.impl.TopoServiceUtils;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class GPONPonServiceImpl implements GPONPonService {

	@Inject
	private TopoService topoSvc;

	@Inject
	private ConfigurationService cfgSvc;

	@Inject
	private InterfacesService ifaceSvc;

	@Inject
	private DBIndexService dbIndexSvc;

	@Inject
	private AuthAuditServiceImpl auditSvc;

	@Inject
	private SeverityService severityService;

	@Inject
	private StatsConfigService statsSvc;

	@Inject
	private DBAccessService dbaSvc;
	
	@Inject
	private ServerParametersService svc;

	private static final String NOVA_LINHA = "\n";
	
	private static final String GPON_PON = "GPON_PON";

	private static final String PONTO = ".";

	private static final String UM_PM = "1";

	/**
	 * Oper status codes checked by getStatus: 5 maps to the Unknown severity, 1 to Clear, and
	 * every other value to Critical.
	 */
	private static final int DORMANT_RFC = 5;

	private static final int CLEAR_RFC = 1;
	

	/**
	 * Permite fazer o cache no banco de dados do tipo de transceivers.
	 */
	private final List<TransceiverInformation> typesTransceiverCache = new ArrayList<TransceiverInformation>(22);

	/**
	 * Builds a map from "slot.pon" to severity for each interface whose description contains
	 * "gpon". Only the last character before the first slash is taken as the slot, so gpon2/5
	 * gives key 2.5 and virtual-gpon3/1 gives 3.1. The map is also sent to the topology service
	 * before being returned.
	 */
	@Override
	public List<KeyValue<String, Integer>> getStatus(String ipAddress)
			throws ConfigurationException {
		Map<String, Integer> map = new ConcurrentHashMap<String, Integer>();
		int statusUNKNOWN = severityService.getSeverity("Unknown");
		int statusClear = severityService.getClear();
		int statusCritical = severityService.getCritical();

		List<Interface> gpons = ifaceSvc.getInterfacesFromAgent(ipAddress);
		for (Interface ifc : gpons) {
			if (ifc.getDescription().contains("gpon")) {

				String[] split = ifc.getDescription().split("/");
				String slot = split[0].substring(split[0].length() - 1);
				String pon = split[1];
				int status = ifc.getOperStatus();

				if (status == DORMANT_RFC) {
					status = statusUNKNOWN;
				} else {
					status = status == CLEAR_RFC ? statusClear : statusCritical;
				}

				map.put(slot + PONTO + pon, status);

			}
		}
		
		// Responsavel pelo status que fica na arvore do mapa	
		topoSvc.checkSubNEs(ipAddress, GPON_PON, TopoServiceUtils.convertTopoStatusValues(map));

		return KeyValue.toKeyValue(map);
	}

	/**
	 * Filters the stored rows by slot, port and IP through properties and reads the first match.
	 * It returns -1 when nothing matches or when the vlan mode is not a number.
	 */
	public int getVlanMode(String ip, int slot, int port)
			throws ConfigurationException {
		Properties p = new Properties();
		p.put("SLOTNO", String.valueOf(slot));
		p.put("PORTNO", String.valueOf(port));
		p.put("IPNE", ip);
		List<GPONPonCfg> r = cfgSvc.get(GPONPonCfg.class, ip, p);
		int v = -1;

		if (!r.isEmpty()) {
			try {
				v = Integer.parseInt(r.get(0).getVlanMode());
			} catch (NumberFormatException e) {
			}
		}
		return v;
	}

	
	/**
	 * Scans every stored row of the element, parsing slot and port for comparison. The first match
	 * wins, and -1 means no row.
	 */
	public int getAvailableBandwidth(String ip, int slot, int port)
			throws ConfigurationException {
		List<GPONPonCfg> l = cfgSvc.getAll(GPONPonCfg.class, ip);

		for (GPONPonCfg c : l) {
			if (Integer.parseInt(c.getSlotNo()) == slot
					&& Integer.parseInt(c.getPortNo()) == port) {
				return Integer.parseInt(c.getAvailableBandwidth());
			}
		}

		// no entry was found
		return -1;
	}

	/**
	 * Rows are sorted with PonComparator before conversion, so the result follows the comparator's
	 * order. Each PON then calls setPonStatus, which fetches the interface list again.
	 */
	public List<GPONPon> getAll(String ip) throws ConfigurationException {
		List<GPONPonCfg> lc = cfgSvc.getAll(GPONPonCfg.class, ip);
		List<GPONPon> list = new ArrayList<>();
		
		//ordenando o resultado pelo slot
		Collections.sort(lc, new PonComparator());
		
		for (GPONPonCfg c : lc) {
			GPONPon pon = convert(c);
			setPonStatus(pon, ip);
			list.add(pon);
		}
		return list;
	}

	/**
	 * Builds the expected interface description, e.g. slot 3 port 4 gives virtual-gpon3/4 and slot
	 * 1 port 2 gives gpon1/2, then copies admin and oper state from the interface with that exact
	 * description. If several interfaces match, the last one's values and ifIndex are kept. The PM
	 * flag set by convert is replaced only when a statistics config exists for that ifIndex. With
	 * no matching interface, nothing on the PON is changed.
	 */
	private void setPonStatus(GPONPon pon, String ipAddress) throws ConfigurationException {

		List<Interface> ifacesStatus = ifaceSvc.getInterfaces(ipAddress);
		String name = "";
		
		/* Tratamento para a placa virtual */
		if (pon.getSlot() == 3) {
			name += "virtual-gpon";
		} else {
			name += "gpon";
		}
		name += pon.getSlot() + "/" + pon.getPort();
		
		int index = -1;
		for (Interface i: ifacesStatus) {
			if (i.getDescription().equals(name)) {
				pon.setAdminState(i.getAdminStatus());
				pon.setOperState(i.getOperStatus());
				index = i.getIfIndex();
			}
		}

		if (index != -1) {
			StatsConfig sConfig = statsSvc.getStatsConfigByIndex(ipAddress,
					index);
			
			if (sConfig != null) {
				pon.setEnablePm(sConfig.isStatsEnable());
			}
		}
	}

	
	/**
	 * Parses each stored string into the value object, so a non-numeric field throws
	 * NumberFormatException. enablePm is true only for the exact string "1". Admin and oper state
	 * are not read here and are left for setPonStatus.
	 */
	private GPONPon convert(GPONPonCfg c) throws ConfigurationException {
		GPONPon p = new GPONPon();
		p.setAvailableBwd(Integer.parseInt(c.getAvailableBandwidth()));
		p.setBroadcastGemPort(Integer.parseInt(c.getBroadcastGEMPortNo()));
		p.setDescription(c.getDescription());
		p.setDiscoveryInterval(Integer.parseInt(c.getOnuDiscoveryInterval()));
		p.setDiscoveryMode(Integer.parseInt(c.getOnuDiscoveryMode()));
		p.setEnablePm("1".equals(c.getEnablePm()));
		p.setLinkset(Integer.parseInt(c.getLinkSet()));
		p.setMacAgeTime(Integer.parseInt(c.getMacAddressAgeTime()));
		p.setNearestOnu(Integer.parseInt(c.getNearestOnu()));
		p.setOnuOperState(Integer.parseInt(c.getOnuOperState()));
		p.setPort(Integer.parseInt(c.getPortNo()));
		p.setSerialNumber(c.getSerialNumber());
		p.setSlot(Integer.parseInt(c.getSlotNo()));
		p.setTransceiverType(Integer.parseInt(c.getTransceiverType()));
		p.setVlanMode(Integer.parseInt(c.getVlanMode()));
		p.setProtocolProfileIndex(Integer.parseInt(c.getProtocolProfileIndex()));

		p.setPmThresholdDataIndex(Integer.parseInt(c
				.getPmThresholdDataIndex()));

		return p;
	}

	
	/*
	 * pega todos os protocolos da base de dados e varre atrás do protocolo para
	 * traz a string de fecTxEnable correspondente
	 */
	public String getFecTxByProtocolIndex(String ip, int index)
			throws ConfigurationException {
		List<GPONProtocolCfg> cfgs = cfgSvc.getAll(GPONProtocolCfg.class, ip);
		for (GPONProtocolCfg cfg : cfgs) {
			// Matches as strings, so the stored index must read exactly as Integer.toString writes
			// it, e.g. "7" and not "07". Returns null when no profile matches.
			if (cfg.getProtocolPofileIndex().equals(Integer.toString(index))) {
				return cfg.getFecTxEnable();
			}
		}
		return null;
	}

	
	/*
	 * Recupera os indices (slot.porta) das PONs do agent informado
	 */
	@Override
	public List<String> getAllIndexes(String ip) throws ConfigurationException {
		// Reads through the database access service rather than cfgSvc, and yields keys of the
		// form slot.port, e.g. 1.3.
		List<GPONPonCfg> lc = dbaSvc.getAllConfiguration(GPONPonCfg.class, ip);
		Collections.sort(lc, new PonComparator());
		List<String> l = new ArrayList<String>();
		for (GPONPonCfg c : lc) {
			l.add(c.getSlotNo() + PONTO + c.getPortNo());
		}
		return l;
	}
	
	/**
	 * Builds one HQL query over all stored PONs. When a user is logged in, rows are limited to
	 * elements in a category the user has permission for, or in the default category. Each row
	 * holds ipne, slotNo and portNo and is grouped by IP, so rows (A,1,2) and (A,1,3) give A
	 * mapped to [1.2, 1.3]. With no user, every row is returned.
	 */
	@SuppressWarnings("rawtypes")
	public Map<String, List<String>> getAllIndexes() {
		String user = UserContext.getUsername();
		StringBuilder hql = new StringBuilder();
		hql.append("SELECT ipne, slotNo, portNo FROM " + GPONPonCfg.class.getSimpleName());
		
		if (user != null) {
			// The defaultCategory server parameter must be numeric, or parseInt throws.
			int defaultCategoryId = Integer.parseInt(svc.getConfiguration("defaultCategory"));
			hql.append(" WHERE ipne IN (SELECT neip FROM " + CategoryNE.class.getSimpleName() + " WHERE categoryne IN ");
			// aspas simples escapadas para o literal da consulta
			hql.append(" (SELECT pkcatid FROM " + UserCategoryPermission.class.getSimpleName() + " WHERE pkuser = '" + user.replace("'", "''") + "')");
			hql.append(" OR categoryne = " + defaultCategoryId + ")");
		}

		List<Object> data = dbaSvc.executeGenericHql(hql.toString());

		Map<String, List<String>> pons = new HashMap<String, List<String>>();
		
		for (Object o: data) {
			Object[] row = (Object[])o;
			String ip = (String)row[0];
			String pon = (String)row[1] + "." + (String)row[2];
			
			if (pons.get(ip) == null) {
				pons.put(ip, new ArrayList<String>());
			}
			
			pons.get(ip).add(pon);
		}
		
		return pons;
	}

	/**
	 * Uses the same scan as getAvailableBandwidth, but converts the match and overlays live
	 * status. Returns null when the slot and port are not stored.
	 */
	@Override
	public GPONPon get(String ip, int slot, int port)
			throws ConfigurationException {
		List<GPONPonCfg> lc = cfgSvc.getAll(GPONPonCfg.class, ip);
		for (GPONPonCfg c : lc) {
			if (Integer.parseInt(c.getSlotNo()) == slot
					&& Integer.parseInt(c.getPortNo()) == port) {
				GPONPon pon = convert(c);
				setPonStatus(pon, ip);
				return pon;
			}
		}
		return null;
	}

	/**
	 * Differs from get only in where the rows come from: selectAll on the configuration strategy
	 * for this element instead of cfgSvc.getAll.
	 */
	public GPONPon getCurrent(String ip, int slot, int port)
			throws ConfigurationException {
		List<GPONPonCfg> lc = cfgSvc.getConfigurationStrategy(GPONPonCfg.class,
				ip).selectAll(GPONPonCfg.class, ip);
		for (GPONPonCfg c : lc) {
			if (Integer.parseInt(c.getSlotNo()) == slot
					&& Integer.parseInt(c.getPortNo()) == port) {
				GPONPon pon = convert(c);
				setPonStatus(pon, ip);
				return pon;
			}
		}
		return null;
	}
	
	
	/**
	 * Recomputes the whole status map, which also refreshes the topology tree through checkSubNEs,
	 * then looks up key slot.port (slot 2 port 5 gives 2.5). Returns -1 when the key is absent.
	 */
	public int getStatus(String ip, int slot, int port)
			throws ConfigurationException {
		int status = -1;
		Map<String, Integer> ret = KeyValue.toMap(this.getStatus(ip));
		Set<Map.Entry<String, Integer>> list = ret.entrySet();
		
		for (Map.Entry<String, Integer> entry : list) {
			if (entry.getKey().equals(slot+PONTO+port)) {
				status = entry.getValue();
				break;
			}
		}
		return status;
	}

	/**
	 * The PON must be stored for this slot and port, because get returns null otherwise. The flag
	 * reflects the statistics config when one is found.
	 */
	public boolean isPMEnabled(String ip, int slot, int port)
			throws ConfigurationException {
		return this.get(ip, slot, port).isEnablePm();
	}

	/**
	 * Validation runs first, so bad input throws before any lookup. The old state is captured for
	 * the audit before anything is written. The protocol profile index is resolved, possibly by
	 * creating a profile, before cfgSvc.update. Both writes sit inside the try, so a failure in
	 * either is audited as ERROR and rethrown.
	 */
	@Override
	public void update(String ip, GPONPon pon)
			throws ConfigurationException, BusinessRulesException {
		validateData(pon);

		GPONPonCfg oldCfg = convert(get(ip, pon.getSlot(), pon.getPort()));
		GPONPonCfg newCfg = convert(pon);
		newCfg.setIp(ip);
		newCfg.setProtocolProfileIndex(getProtocolProfileIndex(ip, pon));
		
		try {
			cfgSvc.update(newCfg);
			ifaceSvc.updatePonStatus(ip, pon);
			
			// newCfg is rebuilt from the PON for the audit record, so the audited protocol profile
			// index is the PON's own value rather than the resolved one written above.
			newCfg = convert(pon);
			newCfg.setIp(ip);
			
			auditSvc.autoAudit(oldCfg, newCfg, "SUCCESS");
		} catch (Exception ex) {
			auditSvc.autoAudit(oldCfg, newCfg, "ERROR");
			throw ex;
		}
	}

	/**
	 * Reverse of the other convert: enablePm becomes "1" or "2", and admin and oper state are also
	 * written. The IP is not set here, so callers must set it.
	 */
	private GPONPonCfg convert(GPONPon pon) {
		GPONPonCfg p = new GPONPonCfg();
		p.setAvailableBandwidth(Integer.toString(pon.getAvailableBwd()));
		p.setBroadcastGEMPortNo(Integer.toString(pon.getBroadcastGemPort()));
		p.setDescription(pon.getDescription());
		p.setOnuDiscoveryInterval(Integer.toString(pon.getDiscoveryInterval()));
		p.setOnuDiscoveryMode(Integer.toString(pon.getDiscoveryMode()));
		p.setEnablePm(pon.isEnablePm() ? "1" : "2");
		p.setLinkSet(Integer.toString(pon.getLinkset()));
		p.setMacAddressAgeTime(Integer.toString(pon.getMacAgeTime()));
		p.setNearestOnu(Integer.toString(pon.getNearestOnu()));
		p.setOnuOperState(Integer.toString(pon.getOnuOperState()));
		p.setPortNo(Integer.toString(pon.getPort()));
		p.setProtocolProfileIndex(Integer.toString(pon
				.getProtocolProfileIndex()));
		p.setSerialNumber(pon.getSerialNumber());
		p.setSlotNo(Integer.toString(pon.getSlot()));
		p.setTransceiverType(Integer.toString(pon.getTransceiverType()));
		p.setVlanMode(Integer.toString(pon.getVlanMode()));
		p.setPmThresholdDataIndex(Integer.toString(pon
				.getPmThresholdDataIndex()));
		p.setAdministrativeState(Integer.toString(pon.getAdminState()));
		p.setOperationalState(Integer.toString(pon.getOperState()));
		return p;
	}

	
	/*
	 * Validando  campos da GPON conforme as regras 
	 */
	private void validateData(GPONPon pon) throws BusinessRulesException {
		// Gathers every failing rule into one newline-separated message, so the exception lists
		// all errors at once. Ranges are inclusive, e.g. discovery interval 1 to 3600, MAC age
		// time 60000 to 86400000, nearest ONU 0 to 40.
		StringBuilder message = new StringBuilder();

		if (pon.getAdminState() < 1 || pon.getAdminState() > 2) {
			message.append(I18N.getInstance().getMessage(
					"gpon.error.adminstatevalue")
					+ NOVA_LINHA);
		}

		if (pon.getDiscoveryMode() < 1 || pon.getDiscoveryMode() > 3) {
			message.append(I18N.getInstance().getMessage(
					"gpon.error.discoverymodevalue")
					+ NOVA_LINHA);
		}

		if (pon.getDiscoveryInterval() < 1 || pon.getDiscoveryInterval() > 3600) {
			message.append(I18N.getInstance().getMessage(
					"gpon.error.discoveryintervalvalue")
					+ NOVA_LINHA);
		}

		if (pon.getVlanMode() < 1 || pon.getVlanMode() > 2) {
			message.append(I18N.getInstance().getMessage(
					"gpon.error.vlanmodevalue")
					+ NOVA_LINHA);
		}

		if (pon.getBroadcastGemPort() < 0 || pon.getBroadcastGemPort() > 4095) {
			message.append(I18N.getInstance().getMessage(
					"gpon.error.broadcastgemportvalue")
					+ NOVA_LINHA);
		}

		if (pon.getMacAgeTime() < 60000 || pon.getMacAgeTime() > 86400000) {
			message.append(I18N.getInstance().getMessage(
					"gpon.error.macaddressagetimevalue")
					+ NOVA_LINHA);
		}

		if (pon.getTransceiverType() < 0) {
			message.append(I18N.getInstance().getMessage(
					"gpon.error.transceivertypevalue")
					+ NOVA_LINHA);
		}

		if (pon.getNearestOnu() < 0 || pon.getNearestOnu() > 40) {
			message.append(I18N.getInstance().getMessage(
					"gpon.error.nearestonuvalue")
					+ NOVA_LINHA);
		}

		if (!message.toString().isEmpty()) {
			throw new BusinessRulesException(message.toString());
		}
	}

	/**
	 * Returns the PON's index as a string when a stored protocol profile already has it. Otherwise
	 * the index of a newly created profile is returned, which can differ from the one the PON
	 * carried.
	 */
	private String getProtocolProfileIndex(String ip, GPONPon pon)
			throws ConfigurationException {
		List<GPONProtocolCfg> protocols = cfgSvc.getAll(GPONProtocolCfg.class,
				ip);
		
		for (GPONProtocolCfg protocol : protocols) {
			if (protocol.getProtocolPofileIndex().equals(
					Integer.toString(pon.getProtocolProfileIndex()))) {
				return protocol.getProtocolPofileIndex();
			}
		}

		// não encontrou profile de protocolo
		// deve-se criar um novo profile de protocolo
		return createProfileProtocol(ip, pon);
	}

	/**
	 * Takes the next free index from the database and stores a profile holding only the IP, that
	 * index and fecTxEnable "1". Returns the index as a string.
	 */
	private String createProfileProtocol(String ip, GPONPon pon)
			throws ConfigurationException {
		int index = dbIndexSvc.getNextAvailableIndexFromDb(ip,
				GPONProtocolCfg.class);
		GPONProtocolCfg cfg = new GPONProtocolCfg();
		cfg.setProtocolPofileIndex(Integer.toString(index));
		cfg.setIp(ip);
		cfg.setFecTxEnable("1");
		cfgSvc.create(cfg);
		return cfg.getProtocolPofileIndex();
	}

	/**
	 * Calls cfgSvc.load for the element before reading, then converts rows in comparator order.
	 * setPonStatus is skipped, so no interface state or statistics PM flag is applied.
	 */
	public List<GPONPon> getAllFromAgent(String ip)
			throws ConfigurationException {
		cfgSvc.load(GPONPonCfg.class, ip);
		List<GPONPonCfg> listAgent = cfgSvc.getAll(GPONPonCfg.class, ip);
		Collections.sort(listAgent, new PonComparator());

		List<GPONPon> ret = new ArrayList<GPONPon>();

		for (GPONPonCfg gPONPonCfg : listAgent) {
			ret.add(convert(gPONPonCfg));
		}
		return ret;
	}

	@Override
	public List<TransceiverInformation> getAllTransceiversTypeFromDB()
			throws ConfigurationException {
		// The list is filled only while it is empty, so an empty query result leads to another
		// query on the next call. Column 0 (ID) becomes ifIndex and column 1 becomes ifDescr, and
		// the same list instance is returned to every caller.
		if (typesTransceiverCache.isEmpty()) {
			String[][] ret = dbaSvc
					.getStringMatrixFromSQL("select ID, DESCRIPTION from pktransceivers order by id");
			for (String[] arr : ret) {
				TransceiverInformation t = new TransceiverInformation();
				t.setIfDescr(arr[1]);
				t.setIfIndex(arr[0]);
				typesTransceiverCache.add(t);
			}
		}
		return typesTransceiverCache;
	}
}
