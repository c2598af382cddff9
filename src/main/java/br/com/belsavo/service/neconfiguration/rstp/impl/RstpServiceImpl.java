/*
 * Reads and changes the RSTP settings of a network element addressed by IP, both the bridge-wide
 * values and the per-interface rows. Reads go through configurationService.getAll and then through
 * the two converters. Most writes convert a value object back to a record, send it with
 * configurationService.update, read it back through the configuration strategy's selectAll, and
 * store that copy with dbAccessService.saveOrUpdate. The restore methods copy the current values
 * and overwrite a single field with "-1". updateRSTP and updateRSTPIfTable also audit the change,
 * passing the previously stored record and the new one, marked SUCCESS or ERROR.
 */
package br.com.belsavo.service.neconfiguration.rstp.impl;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.RstpCfg;
import br.com.belsavo.db.configuration.RstpIfTableCfg;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.rstp.converter.RstpConverter;
import br.com.belsavo.service.neconfiguration.rstp.converter.RstpIfTableConverter;
import br.com.belsavo.service.neconfiguration.rstp.impl.validation.RstpIFTableValidationImpl;
import br.com.belsavo.service.neconfiguration.rstp.impl.validation.RstpValidationImpl;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.rstp.RstpService;
import br.com.belsavo.service.rstp.vo.Rstp;
import br.com.belsavo.service.rstp.vo.RstpIfTable;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class RstpServiceImpl implements RstpService {

	@Inject
	private transient ConfigurationService configurationService;
	
	@Inject
	private transient DBAccessService dbAccessService;
	
	@Inject
	private AuthAuditServiceImpl auditSvc;
	
	private final transient RstpIFTableValidationImpl ifTableValidation = new RstpIFTableValidationImpl();
	private final transient RstpValidationImpl rstpValidation = new RstpValidationImpl();
	private final transient RstpConverter rstpConverter = new RstpConverter();
	private final transient RstpIfTableConverter rstpIfTableConverter = new RstpIfTableConverter();

	/**
	 * The restore methods write this value into the one field they reset, and keep every other
	 * field at its current value.
	 */
	private static final String RESTORE = "-1";
	private static final String RSTP_ENABLE = "1";
	private static final String RSTP_DISABLE = "2";
	
	//Disabled Restore Timers
	private static final String RSTP_RESTORE_TIMER = "2";
	
	
	@Override
	public Rstp getRstp(String ip) throws ConfigurationException {
		List<RstpCfg> cfgs = configurationService.getAll(RstpCfg.class, ip);
		return rstpConverter.convert(cfgs.get(0));
	}

	@Accounting(category = "category_rstp", object = "0", operation = "op_rstp_restore_timers")
	@Override
	public void restoreTimers(String ip) throws ConfigurationException {
		// Converting the current values back means the update repeats every field unchanged except
		// configTimers.
		RstpCfg cfg = rstpConverter.convert(ip, this.getRstp(ip));
		cfg.setIp(ip);
		cfg.setConfigTimers(RSTP_RESTORE_TIMER); //this will set the configTimers attribute to false
		configurationService.update(cfg);
		// The copy stored is the one selectAll returns after the update, not cfg, so the saved
		// record holds the values read back rather than the values sent.
		RstpCfg rstpCfg = configurationService.getConfigurationStrategy(RstpCfg.class, ip).selectAll(RstpCfg.class, ip).get(0);
		dbAccessService.saveOrUpdate(rstpCfg);
	}
	
	@Accounting(category = "category_rstp", object = "0", operation = "op_rstp_default_bridgepriority")
	@Override
	public void restoreDefaultBridgePriority(String ip) throws BusinessRulesException, ConfigurationException {
		// Current values are copied so that only bridgePriority changes.
		RstpCfg cfg = rstpConverter.convert(ip, this.getRstp(ip));
		cfg.setIp(ip);
		cfg.setBridgePriority(RESTORE);
		configurationService.update(cfg);
		// Like restoreTimers, this second write saves the values read back through
		// dbAccessService.
		RstpCfg rstpCfg = configurationService.getConfigurationStrategy(RstpCfg.class, ip).selectAll(RstpCfg.class, ip).get(0);
		this.update(rstpCfg);
	}
	
	@Accounting(category = "category_rstp", object = "0", operation = "op_rstp_default_bdu")
	@Override
	public void restoreDefaultBDU(String ip) throws BusinessRulesException, ConfigurationException {
		// Same steps as restoreDefaultBridgePriority, but the reset field is holdCount.
		RstpCfg cfg = rstpConverter.convert(ip, this.getRstp(ip));
		cfg.setIp(ip);
		cfg.setHoldCount(RESTORE);
		configurationService.update(cfg);
		RstpCfg rstpCfg = configurationService.getConfigurationStrategy(RstpCfg.class, ip).selectAll(RstpCfg.class, ip).get(0);
		this.update(rstpCfg);
	}

	private void update(RstpCfg cfg) throws BusinessRulesException, ConfigurationException{
		dbAccessService.saveOrUpdate(cfg);
	}

	@Override
	public void updateRSTP(String ip, Rstp rstp, String equipModel, boolean disableRings)
			throws BusinessRulesException, ConfigurationException {

		// Validation runs first, so invalid input throws before anything is read, written or
		// audited.
		rstpValidation.validate(rstp);
		
		// The model string is matched by substring; a null equipModel throws NullPointerException.
		boolean isBromo = equipModel.contains("Fiberlink 2002") ||
							equipModel.contains("Fiberlink 2004");
		
		// The enable test reduces to rstp.isEnable(). For these models, enabling without
		// disableRings returns with no write and no audit: "Fiberlink 2004" with enable true and
		// disableRings false stops here, while enable false goes on.
		if(isBromo && ( RSTP_ENABLE.equals(rstp.isEnable() ? RSTP_ENABLE : RSTP_DISABLE) && !disableRings)) {
			return;
		}

		// fromDB holds the current values, which are compared with the requested timers below.
		Rstp fromDB = this.getRstp(ip);
		RstpCfg cfg = rstpConverter.convert(ip, rstp);

		//check if changed timers
		if(!String.valueOf(fromDB.getMaxAgeTimer()).equals(cfg.getMaxAgeTimer())
				|| !String.valueOf(fromDB.getForwardDelayTimer()).equals(cfg.getForwardDelayTimer())
				|| !String.valueOf(fromDB.getHelloTimer()).equals(cfg.getHelloTimer())) {

			// When a timer differs from its stored value, any timer field left null in cfg takes
			// the stored value, so the device receives all three.
			if(cfg.getMaxAgeTimer() == null) {
				cfg.setMaxAgeTimer(String.valueOf(fromDB.getMaxAgeTimer()));
			}
			if(cfg.getForwardDelayTimer() == null) {
				cfg.setForwardDelayTimer(String.valueOf(fromDB.getForwardDelayTimer()));
			}
			if(cfg.getHelloTimer() == null) {
				cfg.setHelloTimer(String.valueOf(fromDB.getHelloTimer()));
			}
		}

		// The record stored before the change is fetched by IP so the audit can compare it with
		// the requested values.
		RstpCfg oldCfg = dbAccessService.getObjectById(ip, RstpCfg.class);

		// Both outcomes are audited; on failure the ERROR entry is written before the exception is
		// rethrown.
		try{
			configurationService.update(cfg);
			RstpCfg rstpCfg = configurationService.getConfigurationStrategy(RstpCfg.class, ip)
					.selectAll(RstpCfg.class, ip).get(0);
			dbAccessService.saveOrUpdate(rstpCfg);
			// The audit receives cfg, the requested values, not the rstpCfg read back.
			auditSvc.autoAudit(oldCfg, cfg, "SUCCESS");
		}catch(Exception ex){
			auditSvc.autoAudit(oldCfg, cfg, "ERROR");
			throw ex;
		}
	}

	@Override
	public List<RstpIfTable> getAllRstpIfTable(String ip) throws ConfigurationException {
		List<RstpIfTable> rstpIfTable = new ArrayList<RstpIfTable>();
		List<RstpIfTableCfg> cfgs = configurationService.getAll(RstpIfTableCfg.class, ip);
		for (RstpIfTableCfg cfg : cfgs) {
			rstpIfTable.add(rstpIfTableConverter.convert(cfg));
		}
		// The order comes from RstpIfTable's own compareTo.
		Collections.sort(rstpIfTable);
		return rstpIfTable;
	}
	
	/**
	 * The name match ignores case, and the loop does not stop at the first match, so the last
	 * matching row wins; the result is null if no row matches.
	 */
	public RstpIfTable getRstpIfTableByName(String ip, String ifName) throws ConfigurationException {
		List<RstpIfTableCfg> cfgs = configurationService.getAll(RstpIfTableCfg.class, ip);
		RstpIfTable rstpIfTable = null;
		for(RstpIfTableCfg cfg : cfgs) {
			if(cfg.getIfName().equalsIgnoreCase(ifName)) {
				rstpIfTable = rstpIfTableConverter.convert(cfg);
			}
		}
		return rstpIfTable;
	}
	
	@Accounting(category = "category_rstp", object = "0", operation = "op_rstp_default_portcost")
	@Override
	public String setDefaultPortCost(String ip, String ifName) throws BusinessRulesException, ConfigurationException {
		// An unknown ifName leaves rstpIfTable null, and the conversion below then throws
		// NullPointerException.
		RstpIfTable rstpIfTable = getRstpIfTableByName(ip, ifName);
		RstpIfTableCfg cfg = rstpIfTableConverter.convert(ip, rstpIfTable);
		// This holds the cost before the reset and is returned unchanged if no read-back row
		// matches ifName.
		String portCost = cfg.getPortCost();
		cfg.setPortCost(RESTORE);
		configurationService.update(cfg);	
		List<RstpIfTableCfg> cfgs = configurationService.getConfigurationStrategy(RstpIfTableCfg.class, ip).selectAll(RstpIfTableCfg.class, ip);
		for(RstpIfTableCfg ifTableCfg : cfgs) {
			if(ifTableCfg.getIfName().equals(ifName)) {
				dbAccessService.saveOrUpdate(ifTableCfg);
				// The returned cost is the value the device reports after the reset.
				portCost = ifTableCfg.getPortCost();
			}
		}
		return portCost;
	}

	@Accounting(category = "category_rstp", object = "0", operation = "op_rstp_default_portpriority")
	@Override
	public String setDefaultPortPriority(String ip, String ifName) throws BusinessRulesException, ConfigurationException {
		RstpIfTable rstpIfTable = getRstpIfTableByName(ip, ifName);
		RstpIfTableCfg cfg = rstpIfTableConverter.convert(ip, rstpIfTable);
		// Same flow as setDefaultPortCost: the returned priority is the read-back value, or the
		// earlier one if no row matches.
		String portPriority = cfg.getPortPriority();
		cfg.setPortPriority(RESTORE);
		configurationService.update(cfg);
		List<RstpIfTableCfg> cfgs = configurationService.getConfigurationStrategy(RstpIfTableCfg.class, ip).selectAll(RstpIfTableCfg.class, ip);
		for(RstpIfTableCfg ifTableCfg : cfgs) {
			if(ifTableCfg.getIfName().equals(ifName)) {
				dbAccessService.saveOrUpdate(ifTableCfg);
				portPriority = ifTableCfg.getPortPriority();
			}
		}
		return portPriority;
	}

	@Override
	public void updateRSTPIfTable(String ip, RstpIfTable rstpIfTable)
			throws BusinessRulesException, ConfigurationException {
		// The validator receives the requested values and the row currently stored under the same
		// interface name.
		ifTableValidation.validate(rstpIfTable, getRstpIfTableByName(ip, rstpIfTable.getIfName()));
		RstpIfTableCfg cfg = rstpIfTableConverter.convert(ip,rstpIfTable);

		// The previous row is looked up by the key ip plus ifIndex.
		RstpIfTableCfg oldCfg = new RstpIfTableCfg();
		oldCfg.setIp(ip);
		oldCfg.setIfIndex(cfg.getIfIndex());
		oldCfg = dbAccessService.getObjectById(oldCfg, RstpIfTableCfg.class);

		try{
			configurationService.update(cfg);

			// The stored ifName is copied into cfg so the audit names the interface as stored;
			// unlike the bridge update, this path does no read-back or saveOrUpdate.
			cfg.setIfName(oldCfg.getIfName());
			auditSvc.autoAudit(oldCfg, cfg, "SUCCESS");
		}catch(Exception ex){
			auditSvc.autoAudit(oldCfg, cfg, "ERROR");
			throw ex;
		}
	}

	@Override
	public List<RstpIfTable> getAllRstpIfTableFromAgent(String ip) throws ConfigurationException {
		List<RstpIfTable> rstpIfTable = new ArrayList<RstpIfTable>();

		// Rows come straight from the configuration strategy's selectAll instead of
		// configurationService.getAll; they are then converted and sorted like getAllRstpIfTable.
		List<RstpIfTableCfg> cfgs = configurationService.getConfigurationStrategy(RstpIfTableCfg.class, ip).selectAll(RstpIfTableCfg.class, ip);
		for (RstpIfTableCfg cfg : cfgs) {
			rstpIfTable.add(rstpIfTableConverter.convert(cfg));
		}
		Collections.sort(rstpIfTable);
		return rstpIfTable;
	}
}
