/*
 * Reads and saves Ethernet interface settings, converting between string-typed EthernetIfTableCfg
 * rows and EthernetInterface values. Reads go through ConfigurationService and drop interfaces
 * whose name contains "loopback". The interactive save validates, captures the old state, updates
 * the config, sets admin status through InterfacesService, then audits the old state against a
 * fresh read. The trap path validates and writes straight to DBAccessService, with no status call
 * and no audit.
 */
package br.com.belsavo.service.neconfiguration.ethernet;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.EthernetIfTableCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.ethernet.vo.EthernetInterface;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EthernetIfTableServiceImpl implements EthernetIfTableService {
	@Inject
	private ConfigurationService cfgSvc;
	@Inject
	private InterfacesService ifaceSvc;
	@Inject
	private DBAccessService dbSvc;
	@Inject
	private AuthAuditServiceImpl auditSvc;
	/**
	 * The only admin status codes validateData accepts. They are strings because the config row
	 * stores them as text.
	 */
	private static final String UP = "1";
	private static final String DOWN = "2";
	
	@Override
	public List<EthernetInterface> getEthernetIfTable(String ip) throws ConfigurationException {
		List<EthernetIfTableCfg> cfgList = cfgSvc.getAll(EthernetIfTableCfg.class, ip);
		List<EthernetInterface> voList = new ArrayList<EthernetInterface>();
		for(EthernetIfTableCfg cfg : cfgList) {
			// The match is case-sensitive, so a name such as "Loopback1" is kept.
			if(!cfg.getName().contains("loopback")) {
				EthernetInterface e = copyFromCfg(cfg);
				voList.add(e);
			}
		}
		return voList;
	}

	@Override
	public List<EthernetInterface> getEthernetIfTableFromAgent(String ip) throws ConfigurationException {
		// Same as getEthernetIfTable, except cfgSvc.load runs for the IP before the rows are read.
		cfgSvc.load(EthernetIfTableCfg.class, ip);
		List<EthernetIfTableCfg> l = cfgSvc.getAll(EthernetIfTableCfg.class, ip);
		List<EthernetInterface> voList = new ArrayList<EthernetInterface>();
		for (EthernetIfTableCfg cfg :l) {
			// Loopback interfaces are left out of the returned list.
			if(!cfg.getName().contains("loopback")) {
				EthernetInterface e = copyFromCfg(cfg);
				voList.add(e);
			}
		}
		
		return voList;
	}
	
	public void saveEthernetIfTableValues(String ip, List<EthernetInterface> v) throws ConfigurationException, BusinessRulesException {
		// Saves in list order and stops at the first exception, so interfaces saved earlier stay
		// saved.
		for(EthernetInterface e : v) {
			saveEthernetIfTableValue(ip, e);
		}
	}
	
	public void saveEthernetIfTableValue(String ip, EthernetInterface e) throws ConfigurationException, BusinessRulesException {
		EthernetIfTableCfg oldCfg, newCfg;
		
		newCfg = copyFromValue(e);
		
		// Validation runs before any read or write, so rejected input changes nothing.
		validateData(newCfg);
		
		// The previous state is taken before the update so the audit can compare before and after.
		// If the ifIndex is not found, no audit is written.
		EthernetInterface oldIface = getInterface(ip, String.valueOf(e.getIfIndex()));
		oldCfg = oldIface != null ? copyFromValue(oldIface) : null;
		newCfg.setIp(ip);
		cfgSvc.update(newCfg);
		// Admin status is pushed as a separate step after the config update, as a decimal string
		// such as "1".
		ifaceSvc.setInterfaceStatus(ip, String.valueOf(e.getIfIndex()), String.valueOf(e.getAdminStatus()));
		if(oldCfg != null) {
			// Reads the interface again after both writes, so the audit records what the config
			// service now holds rather than the submitted values.
			newCfg = copyFromValue(getInterface(ip, newCfg.getIfIndex()));
			newCfg.setIp(ip);
			auditSvc.autoAudit(oldCfg, newCfg, "SUCCESS");
		}
	}
	
	public void saveEthernetIfTableValueByTrap(String ip, EthernetInterface e) throws ConfigurationException, BusinessRulesException {
		EthernetIfTableCfg cfg;
		
		cfg = copyFromValue(e);
		
		validateData(cfg);
		
		cfg.setIp(ip);
		dbSvc.saveOrUpdate(cfg);
	}
	
	public EthernetInterface getInterface(String ip, String ifIndex) throws ConfigurationException {
		List<EthernetIfTableCfg> l = cfgSvc.getAll(EthernetIfTableCfg.class, ip);
		for(EthernetIfTableCfg cfg : l) {
			// The ifIndex is compared as a string, so "03" does not match a stored "3".
			if(cfg.getIfIndex().equals(ifIndex)) {
				return copyFromCfg(cfg);
			}
		}
		
		return null;
	}

	private void validateData(EthernetIfTableCfg iface)
			throws BusinessRulesException {
		// Only names starting with "mgmt" must carry a valid IP address and subnet mask. Other
		// interfaces skip both checks.
		if(iface.getName().startsWith("mgmt")){
			if(!InterfaceUtils.isValidIP(iface.getIpaddress())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("invalid.ip.mgmt", new Object[]{iface.getName().toUpperCase()}));
			}
			
			if(!InterfaceUtils.isValidMaskSubNet(iface.getIpmask())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("invalid.mask.mgmt", new Object[]{iface.getName().toUpperCase()}));
			}
		}
		// Because copyFromValue turns the int into a string, an admin status of 3 becomes "3" and
		// is rejected.
		if(!UP.equals(iface.getAdminStatus()) && !DOWN.equals(iface.getAdminStatus())) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("invalid.adminstatus", new Object[]{iface.getName().toUpperCase()}));
		}
		// A null description is allowed. One of 256 characters is rejected.
		if(iface.getDescription() != null && iface.getDescription().length() > 255) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("invalid.description", new Object[]{iface.getName().toUpperCase()}));
		}
	}
	
	private EthernetInterface copyFromCfg(EthernetIfTableCfg cfg) {
		EthernetInterface e = new EthernetInterface();
		
		// ifIndex, adminStatus, operStatus, media and mediaconn are parsed with Integer.parseInt.
		// A null or non-numeric value throws NumberFormatException, which is not caught and so
		// leaves the read methods.
		e.setIfIndex(Integer.parseInt(cfg.getIfIndex()));
		e.setName(cfg.getName());
		e.setAdminStatus(Integer.parseInt(cfg.getAdminStatus()));
		e.setOperStatus(Integer.parseInt(cfg.getOperStatus()));
		e.setDescription(cfg.getDescription());
		e.setPhysaddress(cfg.getPhysaddress());
		e.setIpaddress(cfg.getIpaddress());
		e.setIpmask(cfg.getIpmask());
		e.setSecipaddress(cfg.getSecipaddress());
		e.setSecipmask(cfg.getSecipmask());
		e.setSpeed(cfg.getSpeed());
		e.setMedia(Integer.parseInt(cfg.getMedia()));
		e.setMediaconn(Integer.parseInt(cfg.getMediaconn()));
		e.setType(cfg.getType());
		return e;
	}
	
	/**
	 * The int fields become decimal strings. The ip field is left unset, so each caller sets it
	 * before writing.
	 */
	private EthernetIfTableCfg copyFromValue(EthernetInterface value) {
		EthernetIfTableCfg e = new EthernetIfTableCfg();
		
		e.setIfIndex(String.valueOf(value.getIfIndex()));
		e.setName(value.getName());
		e.setAdminStatus(String.valueOf(value.getAdminStatus()));
		e.setOperStatus(String.valueOf(value.getOperStatus()));
		e.setDescription(value.getDescription());
		e.setPhysaddress(value.getPhysaddress());
		e.setIpaddress(value.getIpaddress());
		e.setIpmask(value.getIpmask());
		e.setSecipaddress(value.getSecipaddress());
		e.setSecipmask(value.getSecipmask());
		e.setSpeed(value.getSpeed());
		e.setMedia(String.valueOf(value.getMedia()));
		e.setMediaconn(String.valueOf(value.getMediaconn()));
		e.setType(value.getType());
		return e;
	}
}
