/*
 * Manages protection-switching pairs of PON ports on one OLT, keyed by device IP. It reads rows
 * from the configuration database and converts them to and from the interface object. It creates,
 * removes and force-switches pairs by SNMP sets on the device. Create and remove take a lock named
 * after the IP, write the row command, and poll a status OID every 1.5 s for at most TIMEOUT
 * rounds. They then audit the outcome and, on success, update the database, the topology sub-NE
 * and the topology cache, and send a notification. Trap updates and force switches change the
 * database and push a notification and a cache refresh.
 */
package br.com.belsavo.service.neconfiguration.protectionswitching.impl;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.CategoryNE;
import br.com.belsavo.db.UserCategoryPermission;
import br.com.belsavo.db.configuration.ProtectionSwitchingCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.LockService;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.event.ProtectionSwitchingUpdate;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyService;
import br.com.belsavo.service.neconfiguration.redundancy.vo.RedundancyEquipmentVO;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class ProtectionSwitchingServiceImpl implements
		ProtectionSwitchingService {

	@Inject
	private transient NotificationService notificationService;

	@Inject
	private transient ConfigurationService configurationService;

	@Inject
	private transient DBIndexService dbIndexSvc;

	@Inject
	private transient DBAccessService dbAccessService;

	@Inject
	private TopoService topoSvc;

	@Inject
	private RedundancyService redSvc;

	@Inject
	private transient SNMPService snmpService;

	@Inject
	private AuthAuditService auditSvc;

	@Inject
	private SeverityService severityService;

	@Inject
	private LockService lockService;

	@Inject
	private TopoCacheService topoCache;

	@Inject
	private ServerParametersService svc;

	@Inject
	private GPONPonService ponSvc;

	private final Logger log = Logger.getLogger(ProtectionSwitchingServiceImpl.class);

	private static final String DOT = ".";
	private static final String PONTO = ".";

	/**
	 * Status values read back from the agent's status OID. Polling continues only while the status
	 * equals the progress value of the running operation.
	 */
	private static final int CREATE_PROGRESS = 0;
	private static final int REMOVE_PROGRESS = 2;
	private static final int REMOVE_FAILED = 3;
	/**
	 * Upper bound on polls. With the 1500 ms sleep this allows about 160 × 1.5 s = 240 s before
	 * giving up.
	 */
	private static final int TIMEOUT = 160;

	private static final String OLT = "OLT";

	private static final String PROTECTION_SWITCHING_TIMEOUT = "protectionswitching.error.timeout";
	private static final String PROTECTION_SWITCHING_CREATE = "protectionswitching.error.operation.create";
	private static final String PROTECTION_SWITCHING_REMOVE_ERROR = "protectionswitching.error.operation.remove";

	/**
	 * Separator used in names for display. It is turned into COLON before a name is persisted, so
	 * "A\t<-> B" is stored as "A:B".
	 */
	private static final String SYMBOL = "\t<-> ";
	private static final String COLON = ":";
	/**
	 * Exact number of ports on one slot that isAllPonsUsingProtectionSwitching needs to find
	 * before it returns true.
	 */
	private static final int SIZE_4 = 4;
	private static final String IP = "ip";
	private static final String VIRTUAL = "virtual";
	private static final String TYPE = "type";
	/**
	 * Text status that removal polling treats the same as a missing (null) status.
	 */
	private static final String NULL = "NULL";
	/**
	 * Written as the force-switch value by updateByTrap. setActiveLinkProtectionSwitch compares
	 * the incoming status with it.
	 */
	private static final String FALSE = "2";

	/**
	 * Returns every stored pair of one device, with no per-user filtering.
	 */
	@Override
	public List<ProtectionSwitching> getAll(String ipAddress)
			throws ConfigurationException {
		List<ProtectionSwitchingCfg> listCfg = dbAccessService
				.getAllConfiguration(ProtectionSwitchingCfg.class, ipAddress);
		List<ProtectionSwitching> listAll = new ArrayList<ProtectionSwitching>();
		for (ProtectionSwitchingCfg cfg : listCfg) {
			listAll.add(convert(cfg));
		}
		return listAll;
	}

	/**
	 * Without a logged-in user the HQL has no WHERE clause and returns pairs of all devices. With
	 * a user it keeps pairs whose NE IP is in a category the user has permission for, or in the
	 * default category. The default category is read from server parameters and must parse as an
	 * int, otherwise NumberFormatException is thrown.
	 */
	@Override
	public List<ProtectionSwitching> getAll() {
		String user = UserContext.getUsername();
		StringBuilder hql = new StringBuilder();
		hql.append("FROM " + ProtectionSwitchingCfg.class.getSimpleName());

		if (user != null) {

			int defaultCategoryId = Integer.parseInt(svc
					.getConfiguration("defaultCategory"));

			hql.append(" WHERE ipne IN (SELECT neip FROM "
					+ CategoryNE.class.getSimpleName() + " WHERE categoryne IN ");
			// Single quotes in the user name are doubled so the name stays inside the quoted HQL
			// literal.
			hql.append(" (SELECT pkcatid FROM "
					+ UserCategoryPermission.class.getSimpleName()
					+ " WHERE pkuser = '" + user.replace("'", "''") + "') OR categoryne = "
					+ defaultCategoryId + ")");
		}

		List<Object> splitters = dbAccessService.executeGenericHql(hql
				.toString());
		List<ProtectionSwitching> toReturn = new ArrayList<>();
		// The query selects only ProtectionSwitchingCfg rows, so each result is cast directly.
		for (Object o : splitters) {
			toReturn.add(convert((ProtectionSwitchingCfg) o));
		}

		return toReturn;
	}

	/**
	 * Converte o objeto de banco em objeto para a interface
	 */
	private ProtectionSwitching convert(ProtectionSwitchingCfg cfg) {
		ProtectionSwitching protect = new ProtectionSwitching();
		protect.setIp(cfg.getIp());
		protect.setId(cfg.getId());
		protect.setName(cfg.getName());
		protect.setForceSwitch(cfg.getForceSwitch());
		protect.setInitProtectPort2(cfg.getInitProtectPort2());
		protect.setInitProtectSlot2(cfg.getInitProtectSlot2());
		protect.setInitWorkingPort1(cfg.getInitWorkingPort1());
		protect.setInitWorkingSlot1(cfg.getInitWorkingSlot1());
		protect.setLinkPortId(cfg.getLinkPortId());
		protect.setLinkSlotId(cfg.getLinkSlotId());
		protect.setSwitchOverTimeout(cfg.getSwitchOverTimeout());
		protect.setType(cfg.getType());
		protect.setLinkStatus(cfg.getLinkStatus());
		return protect;
	}

	/**
	 * Reverse of the conversion above, with a side effect: it also writes ipAddress into the
	 * passed protection object. The name must be non-null because replace is called on it.
	 */
	private ProtectionSwitchingCfg convert(String ipAddress,
			ProtectionSwitching protection) {
		ProtectionSwitchingCfg cfg = new ProtectionSwitchingCfg();
		cfg.setIp(ipAddress);
		protection.setIp(ipAddress);

		cfg.setId(protection.getId());
		cfg.setName(protection.getName().replace(SYMBOL, COLON));
		cfg.setForceSwitch(protection.getForceSwitch());
		cfg.setInitProtectPort2(protection.getInitProtectPort2());
		cfg.setInitProtectSlot2(protection.getInitProtectSlot2());
		cfg.setInitWorkingPort1(protection.getInitWorkingPort1());
		cfg.setInitWorkingSlot1(protection.getInitWorkingSlot1());
		cfg.setLinkPortId(protection.getLinkPortId());
		cfg.setLinkSlotId(protection.getLinkSlotId());
		cfg.setSwitchOverTimeout(protection.getSwitchOverTimeout());
		cfg.setType(protection.getType());
		cfg.setLinkStatus(protection.getLinkStatus());

		return cfg;
	}

	/**
	 * Queries by the ID criterion and returns the first match, or null when no row has that index.
	 */
	@Override
	public ProtectionSwitching getProtectionSwitchingById(String ipAddress,
			String index) throws ConfigurationException, BusinessRulesException {
		Properties criteria = new Properties();
		criteria.setProperty("ID", index);
		List<ProtectionSwitchingCfg> listCfgs = configurationService.get(
				ProtectionSwitchingCfg.class, ipAddress, criteria);

		ProtectionSwitching protect = listCfgs.isEmpty() ? null : convert(listCfgs
				.get(0));
		return protect;
	}

	/**
	 * Refreshes a stored pair from a trap. The link slot and port come from the trap and
	 * forceSwitch is reset to FALSE. The row is then persisted, and listeners and the topology
	 * cache get the merged object. The row must already exist, because the lookup result is used
	 * without a null check.
	 */
	public void updateByTrap(String ipAddress, ProtectionSwitching protection)
			throws ConfigurationException, BusinessRulesException {
		ProtectionSwitching protect = getProtectionSwitchingById(ipAddress, protection.getId());
		protect.setLinkSlotId(protection.getLinkSlotId());
		protect.setLinkPortId(protection.getLinkPortId());
		protect.setForceSwitch(FALSE);
		update(ipAddress, protect);
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("ps", new ProtectionSwitchingUpdate(protect));

		notificationService.sendNotification("PROTECTION_SWITCHING_UPDATE_BY_TRAP",
				params);

		topoCache.addPS(protect);
	}

	/**
	 * Persists through configurationService. convert also sets ipAddress on protect.
	 */
	private void update(String ipAddress, ProtectionSwitching protect)
			throws ConfigurationException {
		ProtectionSwitchingCfg cfg = convert(ipAddress, protect);
		configurationService.update(cfg);
	}

	/**
	 * Returns the virtual PON of the first pair, in database order, whose active or backup PON
	 * equals physicalPon. Returns null if none matches.
	 */
	public String getVirtualPonFromPhysicalPon(String ipAddress,
			String physicalPon) throws ConfigurationException,
			BusinessRulesException {

		List<ProtectionSwitching> list = getAll(ipAddress);
		String virtualPon = null;

		for (ProtectionSwitching ps : list) {
			if (ps.getActivePon().equals(physicalPon)
					|| ps.getBackupPon().equals(physicalPon)) {
				virtualPon = ps.getVirtualPON();
				break;
			}
		}

		return virtualPon;
	}

	/**
	 * Same match as getVirtualPonFromPhysicalPon, but it reads the rows directly and returns the
	 * whole pair.
	 */
	public ProtectionSwitching getProtectionFromPhysicalPon(String ipAddress,
			String physicalPon) throws ConfigurationException, BusinessRulesException {

		List<ProtectionSwitching> listAll = new ArrayList<ProtectionSwitching>();
		List<ProtectionSwitchingCfg> listCfg = dbAccessService
				.getAllConfiguration(ProtectionSwitchingCfg.class, ipAddress);
		for (ProtectionSwitchingCfg cfg : listCfg) {
			listAll.add(convert(cfg));
		}

		for (ProtectionSwitching ps : listAll) {
			if (ps.getActivePon().equals(physicalPon)
					|| ps.getBackupPon().equals(physicalPon)) {
				return ps;
			}
		}

		return null;
	}

	/**
	 * ponVirtual must have the form "X.Y", and Y is used as the pair index. For example, "3.5"
	 * looks up index 5 and returns its current link slot and port, such as "1.4". A value with no
	 * dot throws ArrayIndexOutOfBoundsException.
	 */
	public String getActivePon(String ipAddress, String ponVirtual)
			throws ConfigurationException, BusinessRulesException {

		String[] idV = ponVirtual.split("\\.");

		String index = idV[1];

		ProtectionSwitching protect = getProtectionSwitchingById(ipAddress, index);

		return protect.getLinkSlotId() + PONTO + protect.getLinkPortId();

	}

	/**
	 * Collects the ports of the given slot from both sides of every pair. It returns true only for
	 * exactly four. Example for slot 2 with pairs (2.1 / 1.1), (2.2 / 2.3), (1.5 / 2.4): the
	 * working side adds 1 and 2, the protect side adds 3 and 4, so the count is 4 and the result
	 * is true. A count of 5 would give false.
	 */
	public boolean isAllPonsUsingProtectionSwitching(String ipAddress, int slot)
			throws ConfigurationException, BusinessRulesException {
		List<ProtectionSwitchingCfg> list = configurationService.getAll(
				ProtectionSwitchingCfg.class, ipAddress);
		List<String> valuesToTest = new ArrayList<>(SIZE_4);
		boolean value = false;
		for (ProtectionSwitchingCfg p : list) {
			if (Integer.toString(slot).equals(p.getInitWorkingSlot1())) {
				valuesToTest.add(p.getInitWorkingPort1());
			}
			if (Integer.toString(slot).equals(p.getInitProtectSlot2())) {
				valuesToTest.add(p.getInitProtectPort2());
			}
		}
		if (valuesToTest.size() == SIZE_4) {
			value = true;
		}
		return value;
	}

	/**
	 * Starts from every PON index the GPON service reports and removes both members of each
	 * existing pair. List.remove(Object) drops only the first equal entry.
	 */
	public List<String> getFreeIndex(String ipAddress)
			throws ConfigurationException, BusinessRulesException {
		List<ProtectionSwitchingCfg> list = configurationService.getAll(
				ProtectionSwitchingCfg.class, ipAddress);
		ArrayList<String> ret = new ArrayList<>();

		ret.addAll(ponSvc.getAllIndexes(ipAddress));

		for (ProtectionSwitchingCfg p : list) {
			String workingSlot1 = p.getInitWorkingSlot1();
			String pon = p.getInitWorkingPort1();
			ret.remove(workingSlot1 + DOT + pon);
			workingSlot1 = p.getInitProtectSlot2();
			pon = p.getInitProtectPort2();
			ret.remove(workingSlot1 + DOT + pon);
		}

		// When the device has a redundancy master IP, the PONs active on the master and slave
		// sides are excluded as well.
		RedundancyEquipmentVO redVo = redSvc.getByIP(ipAddress);

		List<String> ponsToRemove = new ArrayList<>();

		if (redVo.getMasterIp() != null) {
			ponsToRemove.addAll(redVo.getListMasterPonsActive());
			ponsToRemove.addAll(redVo.getListSlavePonsActive());
		}

		ret.removeAll(ponsToRemove);

		return ret;
	}

	/**
	 * Unlike getFreeIndex, the candidates are a fixed grid of 32 entries, "1.1" to "2.16", rather
	 * than the device's own PON list.
	 */
	public List<String> getFreePSIndex(String ipAddress)
			throws ConfigurationException, BusinessRulesException {
		List<ProtectionSwitchingCfg> list = configurationService.getAll(
				ProtectionSwitchingCfg.class, ipAddress);
		ArrayList<String> ret = new ArrayList<>();

		for (int d = 1; d <= 2; d++) {
			for (int p = 1; p <= 16; p++) {
				ret.add(d + DOT + p);
			}
		}

		for (ProtectionSwitchingCfg p : list) {
			String workingSlot1 = p.getInitWorkingSlot1();
			String pon = p.getInitWorkingPort1();
			ret.remove(workingSlot1 + DOT + pon);
			workingSlot1 = p.getInitProtectSlot2();
			pon = p.getInitProtectPort2();
			ret.remove(workingSlot1 + DOT + pon);
		}

		List<String> ponsToRemove = new ArrayList<>();

		ret.removeAll(ponsToRemove);

		return ret;
	}

	/**
	 * The operations list holds the arguments for the audit message: virtual id, active PON,
	 * backup PON. Any failure before the update is audited as ERROR with whatever arguments were
	 * gathered, then wrapped in ConfigurationException. Success is audited, notified and cached
	 * only after the update.
	 */
	public void forceSwitch(String ipAddress, String index)
			throws ConfigurationException, BusinessRulesException {

		List<String> operations = new ArrayList<>();

		ProtectionSwitching protect = null;

		try {
			operations.add(" - 3/" + index);

			protect = getProtectionSwitchingById(ipAddress, index);
			operations.add(" " + protect.getActivePon());
			operations.add(" " + protect.getBackupPon());

			ProtectionSwitchingCfg cfg = convert(ipAddress, protect);
			cfg.setForceSwitch("1");

			// Set on protect too, so the notification and the topology cache carry the new value
			// and not the stored one.
			protect.setForceSwitch("1");

			configurationService.update(cfg);

		} catch (Exception e) {
			auditSvc.audit("ERROR",
					I18N.getInstance().getMessage("op_force_switch_protection",
							operations.toArray()), ipAddress,
					I18N.getInstance().getMessage("category_protection"));
			throw new ConfigurationException(e);
		}

		auditSvc.audit("SUCCESS",
				I18N.getInstance().getMessage("op_force_switch_protection",
						operations.toArray()), ipAddress,
				I18N.getInstance().getMessage("category_protection"));

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("ps", new ProtectionSwitchingUpdate(protect));

		notificationService.sendNotification("PROTECTION_SWITCHING_FORCE_SWITCH",
				params);

		topoCache.addPS(protect);

	}

	/**
	 * Only sends the row command to the device; the database row is left alone. An SNMP failure
	 * becomes a BusinessRulesException with the localized remove message.
	 */
	private void remove(String ipAddress, String index)
			throws ConfigurationException, BusinessRulesException {
		Properties properties = new Properties();
		properties.put(".1.3.6.1.4.1.6771.10.1.14.1.13." + index, "6"); // passando modo destroy
		try {
			snmpService.set(ipAddress, properties);
		} catch (AcessSnmpException e) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					PROTECTION_SWITCHING_REMOVE_ERROR));
		}
	}

	/**
	 * Linear scan over the device's stored pairs. Returns null when no id matches.
	 */
	private ProtectionSwitching getById(String ipAddress, String index)
			throws ConfigurationException, BusinessRulesException {
		List<ProtectionSwitching> ret = getAll(ipAddress);
		for (ProtectionSwitching ps : ret) {
			if (ps.getId().equals(index)) {
				return ps;
			}
		}
		return null;
	}

	/**
	 * The index is taken from the next free database index and then used as the OID suffix for all
	 * values, which go to the device in one SNMP set. The index is returned only if the set
	 * succeeds. On SNMP failure the index is not persisted here.
	 */
	private int create(String ipAddress, ProtectionSwitching protect)
			throws ConfigurationException, BusinessRulesException {
		int index = dbIndexSvc.getNextAvailableIndexFromDb(ipAddress,
				ProtectionSwitchingCfg.class, true);
		Properties properties = new Properties();
		properties.put(".1.3.6.1.4.1.6771.10.1.14.1.2." + index, protect.getName());
		properties.put(".1.3.6.1.4.1.6771.10.1.14.1.3." + index, "1");
		properties.put(".1.3.6.1.4.1.6771.10.1.14.1.6." + index, protect.getInitWorkingSlot1());
		properties.put(".1.3.6.1.4.1.6771.10.1.14.1.7." + index, protect.getInitWorkingPort1());
		properties.put(".1.3.6.1.4.1.6771.10.1.14.1.8." + index, protect.getInitProtectSlot2());
		properties.put(".1.3.6.1.4.1.6771.10.1.14.1.9." + index, protect.getInitProtectPort2());
		properties.put(".1.3.6.1.4.1.6771.10.1.14.1.13." + index, "4"); // passando modo create
		try {
			snmpService.set(ipAddress, properties);
			return index;
		} catch (AcessSnmpException e) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					PROTECTION_SWITCHING_CREATE));
		}
	}

	/**
	 * Returns [active, backup] of the first pair whose virtual PON equals ponVirtual, or an empty
	 * list.
	 */
	@Override
	public List<String> getPhysicalPons(String ipAddress, String ponVirtual)
			throws ConfigurationException, BusinessRulesException {

		List<ProtectionSwitching> list = getAll(ipAddress);

		List<String> physicalPons = new ArrayList<String>();

		for (ProtectionSwitching ps : list) {
			if (ps.getVirtualPON().equals(ponVirtual)) {
				physicalPons.add(ps.getActivePon());
				physicalPons.add(ps.getBackupPon());
				break;
			}
		}

		return physicalPons;
	}

	/**
	 * Creates on the device, waits for the agent, audits, and then persists and publishes. The
	 * database row, sub-NE, cache entry and notification are written only after the wait ends
	 * without an exception.
	 */
	public void createAndWaitAgent(String ipAddress, ProtectionSwitching protect)
			throws ConfigurationException, BusinessRulesException {

		int value = CREATE_PROGRESS;
		int timeOut = 0;
		List<String> operations = new ArrayList<>();
		String index = "-";

		try {
			lockService.getLock("PROTECTION SWITCHING ADDED:UPDATEINTERFACES:" + ipAddress);
			int i = create(ipAddress, protect);
			index = Integer.toString(i);
			protect.setId(index);

			operations.add(" - 3/" + index);
			operations.add(" - " + protect.getInitWorkingSlot1() + DOT
					+ protect.getInitWorkingPort1());
			operations.add(" - " + protect.getInitProtectSlot2() + DOT
					+ protect.getInitProtectPort2());

			// polls the agent until the row leaves the "in progress" state
			do {
				Thread.sleep(1500);
				log.info("Create agent progress #" + (timeOut + 1) + " " + OLT
						+ ": " + ipAddress);
				String status = getStatusToEquipmentById(ipAddress, index);
				// An empty or null status (null also on SNMP errors) leaves value at
				// CREATE_PROGRESS, so polling continues.
				if (!"".equals(status) && status != null) {
					value = Integer.parseInt(status);
				}
			} while (CREATE_PROGRESS == value && ++timeOut < TIMEOUT);
			// After the 160th poll still in progress, timeOut reaches 160 and this throws. If the
			// 160th poll returns a non-progress status, short-circuiting skips the increment,
			// timeOut stays 159, and the create counts as done. Any status other than
			// CREATE_PROGRESS is treated as success.
			if (timeOut >= TIMEOUT) {
				throw new BusinessRulesException(
						I18N.getInstance().getMessage(PROTECTION_SWITCHING_TIMEOUT));
			}
		} catch (Exception e) {
			auditSvc.audit("ERROR",
					I18N.getInstance().getMessage("op_create_protection",
							operations.toArray()), ipAddress,
					I18N.getInstance().getMessage("category_protection"));

			throw new BusinessRulesException(I18N.getInstance().getMessage(
					PROTECTION_SWITCHING_CREATE));
		}

		auditSvc.audit("SUCCESS",
				I18N.getInstance().getMessage("op_create_protection",
						operations.toArray()), ipAddress,
				I18N.getInstance().getMessage("category_protection"));

		// The row is saved with the agent-assigned index. The virtual PON published to topology
		// and listeners is "3." plus that index.
		ProtectionSwitchingCfg cfg = convert(ipAddress, protect);
		cfg.setId(index);
		dbAccessService.saveOrUpdate(cfg);
		ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();
		params.put(IP, ipAddress);
		String virtual = "3." + index;
		params.put(VIRTUAL, virtual);
		params.put(TYPE, "B");
		String[] pons = new String[2];
		pons[0] = protect.getInitWorkingSlot1() + DOT
				+ protect.getInitWorkingPort1();
		pons[1] = protect.getInitProtectSlot2() + DOT
				+ protect.getInitProtectPort2();
		params.put("psPons", pons);
		List<String> indexToSplitter = new ArrayList<>(1);
		indexToSplitter.add(virtual);
		// The virtual PON is added as a GPON_PON sub-NE with critical severity.
		topoSvc.addSubNE(ipAddress, "GPON_PON", virtual,
				severityService.getCritical());

		topoCache.addPS(protect);

		notificationService.sendNotification("PROTECTION SWITCHING ADDED", params);
	}

	/**
	 * Matches on the current link slot and port, not on the initial working or protect ports.
	 * Returns null when no pair matches.
	 */
	public ProtectionSwitching getProtectionSwitchingByActivePon(String ipAddress,
			String slot, String port) throws ConfigurationException,
			BusinessRulesException {

		List<ProtectionSwitchingCfg> listAllCfgs = configurationService.getAll(
				ProtectionSwitchingCfg.class, ipAddress);

		ProtectionSwitching protect = null;

		for (ProtectionSwitchingCfg cfg : listAllCfgs) {
			if (slot.equals(cfg.getLinkSlotId())
					&& port.equals(cfg.getLinkPortId())) {
				protect = convert(cfg);
				break;
			}
		}

		return protect;

	}

	/**
	 * Returns null when the SNMP get fails and logs the error, so a failed read makes the polling
	 * loops keep going or end by their own status rules, not abort.
	 */
	private String getStatusToEquipmentById(String ipAddress, String index) {
		String status = null;

		try {
			status = snmpService.get(ipAddress,
					".1.3.6.1.4.1.6771.10.1.14.1.12." + index);

		} catch (AcessSnmpException e) {
			log.error("Error to get status to equipment by id", e);
		}

		return status;
	}

	/**
	 * value starts at -1. Polling repeats only while the agent reports REMOVE_PROGRESS. A null or
	 * "NULL" status sets -2, which ends the loop and counts as removed. An empty status leaves
	 * value unchanged, so at -1 it also ends the loop.
	 */
	public void removeAndWaitAgent(String ipAddress, String index)
			throws ConfigurationException, BusinessRulesException {

		List<String> operations = new ArrayList<>();
		operations.add(" - 3/" + index);

		int value = -1;

		int timeOut = 0;

		try {
			lockService.getLock("PROTECTION SWITCHING ADDED:UPDATEINTERFACES:" + ipAddress);
			remove(ipAddress, index);
			do {
				Thread.sleep(1500);
				log.info("Remove agent progress #" + (timeOut + 1) + " OLT: "
						+ ipAddress);

				String status = getStatusToEquipmentById(ipAddress, index);
				if (status != null && !status.isEmpty()
						&& !status.equalsIgnoreCase(NULL)) {
					value = Integer.parseInt(status);
				} else if (status == null || status.equalsIgnoreCase(NULL)) {
					value = -2;
				}
			} while (REMOVE_PROGRESS == value && ++timeOut < TIMEOUT);
		} catch (Exception e) {
			auditSvc.audit("ERROR",
					I18N.getInstance().getMessage("op_remove_protection",
							operations.toArray()), ipAddress,
					I18N.getInstance().getMessage("category_protection"));

			throw new BusinessRulesException(I18N.getInstance().getMessage(
					PROTECTION_SWITCHING_REMOVE_ERROR));
		}

		// These checks run outside the try, so a timeout here surfaces with the timeout message.
		// In createAndWaitAgent, a timeout is rewrapped as the create error instead.
		if (timeOut >= TIMEOUT) {
			auditSvc.audit("ERROR",
					I18N.getInstance().getMessage("op_remove_protection",
							operations.toArray()), ipAddress,
					I18N.getInstance().getMessage("category_protection"));

			throw new BusinessRulesException(
					I18N.getInstance().getMessage(PROTECTION_SWITCHING_TIMEOUT));
		} else if (REMOVE_FAILED == value) {
			auditSvc.audit("ERROR",
					I18N.getInstance().getMessage("op_remove_protection",
							operations.toArray()), ipAddress,
					I18N.getInstance().getMessage("category_protection"));

			throw new BusinessRulesException(I18N.getInstance().getMessage(
					PROTECTION_SWITCHING_REMOVE_ERROR));
		}

		auditSvc.audit("SUCCESS",
				I18N.getInstance().getMessage("op_remove_protection",
						operations.toArray()), ipAddress,
				I18N.getInstance().getMessage("category_protection"));

		// The stored pair is read before cleanup, because removeInternal needs its ports for the
		// notification.
		ProtectionSwitching ps = getById(ipAddress, index);

		removeInternal(ipAddress, ps);

	}

	/**
	 * A cfg with only id and IP serves as the key for removeObject. The topology sub-NE is removed
	 * and the notification sent before the database row is deleted.
	 */
	private void removeInternal(String ipAddress, ProtectionSwitching ps)
			throws ConfigurationException, BusinessRulesException {
		ProtectionSwitchingCfg cfg = new ProtectionSwitchingCfg();
		cfg.setId(ps.getId());
		cfg.setIp(ipAddress);

		String[] pons = new String[2];
		pons[0] = ps.getInitWorkingSlot1() + DOT + ps.getInitWorkingPort1();
		pons[1] = ps.getInitProtectSlot2() + DOT + ps.getInitProtectPort2();

		Map<String, Object> params = new HashMap<>();
		String virtual = "3." + ps.getId();

		params.put(IP, ipAddress);
		params.put(VIRTUAL, virtual);
		params.put(TYPE, "B");
		params.put("psPons", pons);
		topoSvc.removeSubNE(ipAddress, "GPON_PON", virtual);
		notificationService.sendNotification("PROTECTION SWITCHING REMOVED", params);

		dbAccessService.removeObject(cfg);
	}

	public void setActiveLinkProtectionSwitch(String ipAddress, String index,
			String pon, String status) throws ConfigurationException,
			BusinessRulesException {
		ProtectionSwitching protect = getProtectionSwitchingById(ipAddress, index);
		// Forces a switch only when the reported status is FALSE for the PON that is currently
		// active on this pair.
		if (FALSE.equals(status) && pon.equals(protect.getActivePon())) {
			forceSwitch(ipAddress, index);
		}

	}

	/**
	 * Reconciles the topology cache with the database. Each cached pair that the database list
	 * does not contain, judged by ProtectionSwitching.equals, gets removeInternal.
	 */
	@Override
	public void removeIfNeed(String ipAddress) throws ConfigurationException,
			BusinessRulesException {

		List<String> toRemove = new ArrayList<>();
		
		List<ProtectionSwitching> listDb = getAll(ipAddress);
		
		Set<ProtectionSwitching> listCache = topoCache.getAllProtectionSwiching(ipAddress);
		
		if (listCache != null) {
			for (ProtectionSwitching ps : listCache) {
				if (!listDb.contains(ps)) {
					toRemove.add(ps.getId());
					removeInternal(ipAddress, ps);
				}
			}
		}

		// Cache entries are removed after the iteration, so the cached set is not changed while it
		// is being iterated.
		for (String id : toRemove) {
			topoCache.removePS(ipAddress, id);
		}


	}

}
