/*
 * Reads and writes equipment records and per-IP access settings (telnet and SSH) for network
 * elements, converting between the stored Cfg objects and the view objects the service exposes.
 * Most reads go through the injected ConfigurationService, while the filter lookup, the criteria
 * search and board updates go through DBAccessService. Access-setting updates read the current
 * record first so the audit service can record old and new values together. Board updates copy
 * only the fields the caller actually changed onto the stored record. A reboot is a single SNMP
 * set sent to the element's address.
 */
package br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.impl;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.EquipmentCfg;
import br.com.belsavo.db.configuration.EquipmentConfigurationCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.Equipment;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.EquipmentConfiguration;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class GeneralEquipmentConfigurationServiceImpl implements
		GeneralEquipmentConfigurationService {
	@Inject
	private ConfigurationService cfgSvc;

	@Inject
	private DBAccessService dbAccessService;

	@Inject
	private SNMPService snmpService;

	@Inject
	private AuthAuditServiceImpl auditSvc;

	private Logger log = Logger
			.getLogger(GeneralEquipmentConfigurationServiceImpl.class);

	/**
	 * A dash in an incoming board field means no value was given, so updateConfiguration keeps the
	 * stored value for that field.
	 */
	private static final String TRACO = "-";
	private static final String ENABLED = "1";

	@Override
	public EquipmentConfiguration getEquipmentConfiguration(String ip)
			throws ConfigurationException {
		// Only the first record returned for the IP is used; an empty result makes get(0) throw
		// instead of returning null.
		EquipmentConfigurationCfg eCfg = cfgSvc.getAll(
				EquipmentConfigurationCfg.class, ip).get(0);
		return convert(eCfg);
	}

	/**
	 * Copies only the telnet flag, SSH flag and telnet user, password and port; the IP is left out
	 * of the view object.
	 */
	private EquipmentConfiguration convert(EquipmentConfigurationCfg cfg) {
		EquipmentConfiguration equipmentConfiguration = new EquipmentConfiguration();
		equipmentConfiguration.setTelnet(cfg.getTelnet());
		equipmentConfiguration.setSSH(cfg.getSSH());
		equipmentConfiguration.setTelnetPass(cfg.getTelnetPass());
		equipmentConfiguration.setTelnetUser(cfg.getTelnetUser());
		equipmentConfiguration.setTelnetPort(cfg.getTelnetPort());
		return equipmentConfiguration;
	}

	/**
	 * The IP is taken from the argument rather than from the view object, so the saved record is
	 * keyed to the address the caller names.
	 */
	private EquipmentConfigurationCfg convert(
			EquipmentConfiguration equipmentConfiguration, String ip) {
		EquipmentConfigurationCfg cfg = new EquipmentConfigurationCfg();
		cfg.setIp(ip);
		cfg.setTelnet(equipmentConfiguration.getTelnet());
		cfg.setSSH(equipmentConfiguration.getSSH());
		cfg.setTelnetPass(equipmentConfiguration.getTelnetPass());
		cfg.setTelnetUser(equipmentConfiguration.getTelnetUser());
		cfg.setTelnetPort(equipmentConfiguration.getTelnetPort());
		return cfg;
	}

	public void updateEquipmentConfiguration(
			EquipmentConfiguration equipmentConfiguration, String ip)
			throws ConfigurationException {

		// The stored record is read before the update so the audit entry can pair the previous
		// values with the new ones.
		EquipmentConfigurationCfg oldCfg = cfgSvc.getAll(
				EquipmentConfigurationCfg.class, ip).get(0);
		EquipmentConfigurationCfg newCfg = convert(equipmentConfiguration, ip);
		try {
			cfgSvc.update(newCfg);
			// Both outcomes are audited with the same old/new pair; on failure the ERROR entry is
			// written first and the original exception is then rethrown unchanged.
			auditSvc.autoAudit(oldCfg, newCfg, "SUCCESS");
		} catch (Exception ex) {
			auditSvc.autoAudit(oldCfg, newCfg, "ERROR");
			throw ex;
		}
	}

	private void performAudit(String ip, EquipmentConfiguration vo,
			String status) {
		String category = I18N.getInstance().getMessage("category_olt");
		String enabled = I18N.getInstance().getMessage("enabled");
		String disabled = I18N.getInstance().getMessage("disabled");

		String msg = I18N.getInstance().getMessage(
				"op_services_changed",
				new Object[] {
						ENABLED.equals(vo.getTelnet()) ? enabled : disabled,
						ENABLED.equals(vo.getSSH()) ? enabled : disabled });

		auditSvc.audit(status, msg, ip, category);
	}

	@Override
	public List<Equipment> getEquipments(String ip)
			throws ConfigurationException {
		// Returns every equipment record stored for the IP, in the order ConfigurationService
		// gives them; no records yields an empty list, not null.
		List<Equipment> equipments = new ArrayList<Equipment>();
		List<EquipmentCfg> equipmentCfgs = cfgSvc.getAll(EquipmentCfg.class,
				ip);
		for (EquipmentCfg cfg : equipmentCfgs)
			equipments.add(convert(cfg));
		return equipments;
	}

	/**
	 * Obtem equipamentos a partir de uma lista de IP's
	 */
	public List<Equipment> getEquipments(Set<String> ips)
			throws ConfigurationException {
		List<Equipment> equipments = new ArrayList<Equipment>();
		// One lookup per IP keeps only the first record of each, so an IP with several records
		// contributes just one Equipment; the set's iteration order decides the list order.
		for (String ip : ips) {
			EquipmentCfg equipmentCfg = cfgSvc.getAll(EquipmentCfg.class, ip)
					.get(0);
			equipments.add(convert(equipmentCfg));
		}
		return equipments;
	}

	/**
	 * Possui uma lógica para o Filter NE
	 */
	public List<Equipment> getEquipmentsToFilterNe(String ip)
			throws ConfigurationException {
		List<Equipment> equipments = new ArrayList<Equipment>();
		// Unlike getEquipments(String), this reads through DBAccessService.getAllConfiguration
		// rather than ConfigurationService.
		List<EquipmentCfg> equipmentCfgs = dbAccessService.getAllConfiguration(
				EquipmentCfg.class, ip);
		for (EquipmentCfg cfg : equipmentCfgs) {
			equipments.add(convert(cfg));
		}
		return equipments;
	}

	private EquipmentCfg convert(Equipment equipment, String ip) {
		EquipmentCfg cfg = new EquipmentCfg();
		cfg.setEquipIndex(equipment.getIndex());
		cfg.setIp(ip);
		cfg.setBoardOID(equipment.getBoardOID());
		cfg.setBoardStatus(equipment.getBoardStatus());
		cfg.setHwID(equipment.getHwID());
		cfg.setSerialNo(equipment.getSerialNo());
		cfg.setSwVersion(equipment.getSwVersion());
		cfg.setUpgradeAdminState(equipment.getUpgradeAdminState());
		cfg.setUpgradeFileName(equipment.getUpgradeFileName());
		cfg.setUpgradeFileType(equipment.getUpgradeFileType());
		cfg.setUpgradeServer(equipment.getUpgradeServer());
		return cfg;
	}

	/**
	 * The IP comes from the stored record here, so each returned Equipment carries its own
	 * address.
	 */
	private Equipment convert(EquipmentCfg cfg) {
		Equipment equipment = new Equipment();
		equipment.setIp(cfg.getIp());
		equipment.setIndex(cfg.getEquipIndex());
		equipment.setBoardOID(cfg.getBoardOID());
		equipment.setBoardStatus(cfg.getBoardStatus());
		equipment.setHwID(cfg.getHwID());
		equipment.setSerialNo(cfg.getSerialNo());
		equipment.setSwVersion(cfg.getSwVersion());
		equipment.setUpgradeAdminState(cfg.getUpgradeAdminState());
		equipment.setUpgradeFileName(cfg.getUpgradeFileName());
		equipment.setUpgradeFileType(cfg.getUpgradeFileType());
		equipment.setUpgradeServer(cfg.getUpgradeServer());
		return equipment;
	}

	@Override
	public Equipment getEquipmentByIndex(String ip, String index)
			throws ConfigurationException {
		// Linear scan of the IP's records: the first record with an equal index wins, and null is
		// returned when none matches.
		List<EquipmentCfg> equipmentCfgs = cfgSvc.getAll(EquipmentCfg.class,
				ip);
		for (EquipmentCfg cfg : equipmentCfgs) {
			if (cfg.getEquipIndex().equals(index))
				return convert(cfg);
		}
		return null;
	}

	@Override
	public void updateConfiguration(String ip, Equipment equipment)
			throws ConfigurationException {
		// Starts from a copy of the stored record, so any field not overridden below keeps its
		// database value, including the upgrade fields, which are never taken from the caller.
		Equipment eqDb = getEquipmentByIndex(ip, equipment.getIndex());
		EquipmentCfg cfg = convert(eqDb, ip);

		// Each field is replaced only when the caller sent something other than a dash and it
		// differs from the stored value; for example, boardStatus "-" keeps the stored status,
		// while "2" against a stored "1" writes "2".
		if (!TRACO.equals(equipment.getBoardStatus())
				&& !equipment.getBoardStatus().equals(eqDb.getBoardStatus())) {
			cfg.setBoardStatus(equipment.getBoardStatus());
		}
		if (!TRACO.equals(equipment.getBoardOID())
				&& !equipment.getBoardOID().equals(eqDb.getBoardOID())) {
			cfg.setBoardOID(equipment.getBoardOID());
		}
		if (!TRACO.equals(equipment.getSwVersion())
				&& !equipment.getSwVersion().equals(eqDb.getSwVersion())) {
			cfg.setSwVersion(equipment.getSwVersion());
		}
		if (!TRACO.equals(equipment.getSerialNo())
				&& !equipment.getSerialNo().equals(eqDb.getSerialNo())) {
			cfg.setSerialNo(equipment.getSerialNo());
		}
		if (!TRACO.equals(equipment.getHwID())
				&& !equipment.getHwID().equals(eqDb.getHwID())) {
			cfg.setHwID(equipment.getHwID());
		}
		// Saved through DBAccessService.saveOrUpdate, not cfgSvc.update as in
		// updateEquipmentConfiguration.
		dbAccessService.saveOrUpdate(cfg);
	}

	@Override
	@Accounting(category = "category_olt", operation = "op_reboot_olt", object = "0")
	public void reboot(String ip) throws BusinessRulesException {

		// The reboot request is one SNMP set of the value "1" on a single OID of the element at
		// ip.
		Properties p = new Properties();
		p.setProperty(".1.3.6.1.4.1.3893.1.5.2.3.0", "1");

		try {
			snmpService.set(ip, p);
		} catch (AcessSnmpException e) {
			// SNMP failures are logged and passed on to the caller.
			log.error("Error to reboot", e);
			throw new BusinessRulesException("Error to reboot " + ip, e);
		}
	}

	@Override
	public List<Equipment> getEquipments(Properties criteria)
			throws ConfigurationException {
		// Rows matching the criteria properties are converted one to one, in the order returned,
		// into a list presized to the row count.
		List<EquipmentCfg> listEquipmentCfg = dbAccessService.getObjects(
				EquipmentCfg.class, criteria);
		List<Equipment> listReturn = new ArrayList<Equipment>(
				listEquipmentCfg.size());
		for (EquipmentCfg equip : listEquipmentCfg) {
			listReturn.add(convert(equip));
		}
		return listReturn;
	}
}
