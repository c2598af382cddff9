/*
 * Manages QoS policy maps and their bindings to interfaces on the device addressed by ip,
 * converting between view objects and configuration records with QoSConverter and storing them
 * through ConfigurationService. Creating a map first checks that no existing map has the same
 * name, then runs QoSPolicyMapValidationImpl. Removing a map first deletes every interface binding
 * that names it, then deletes the map record. Creating or deleting a single binding writes a
 * SUCCESS or ERROR audit entry and rethrows any failure, and listing bindings turns each stored
 * interface index into an interface name.
 */
package br.com.belsavo.service.neconfiguration.qos;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.QoSInterfacePolicyCfg;
import br.com.belsavo.db.configuration.QoSPolicyMapCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.ValidationBusinessRules;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.qos.impl.validation.QoSPolicyMapValidationImpl;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.qos.QoSPolicyMapService;
import br.com.belsavo.service.qos.vo.PolicyMap;
import br.com.belsavo.service.qos.vo.PolicyMapInterfaceLink;
import br.com.belsavo.service.security.AuthAuditService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * QoS Policy Map Service implementation.
 * 
 */
@ValidationBusinessRules
public class QosPolicyMapServiceImpl implements QoSPolicyMapService {
	
	@Inject
	private ConfigurationService cfgSvc;
	@Inject
	private InterfacesService ifaceSvc;
	@Inject
	private AuthAuditService auditSvc;
	
	@Override
	public List<PolicyMap> getAll(String ip) throws ConfigurationException {
		List<QoSPolicyMapCfg> list = cfgSvc.getAll(QoSPolicyMapCfg.class, ip);
		List<PolicyMap> toReturn = new ArrayList<PolicyMap>();
		for(QoSPolicyMapCfg p : list) {
			toReturn.add(QoSConverter.convert(p));
		}
		
		return toReturn;
	}

	@Override
	@Accounting(category="category_policymap", object="0", operation="op_create_policymap")
	public void createPolicyMap(String ip, PolicyMap pm) throws ConfigurationException, BusinessRulesException {
		validatePolicyMap(ip, pm);
		
		QoSPolicyMapCfg cfg = QoSConverter.convert(pm);
		// The record is tagged with the target device's ip before it is persisted.
		cfg.setIp(ip);
		cfgSvc.create(cfg);
	}

	@Override
	@Accounting(category="category_policymap", object="0", operation="op_remove_policymap")
	public void removePolicyMap(String ip, PolicyMap pm) throws ConfigurationException {
		// Bindings are removed before the map, so no interface binding naming the deleted map
		// remains on the device.
		unlinkPolicyMap(ip, pm);
		QoSPolicyMapCfg cfg = QoSConverter.convert(pm);
		cfg.setIp(ip);
		cfgSvc.delete(cfg);
	}

	@Override
	public List<PolicyMapInterfaceLink> getAllPolicyMapInterfaceLink(String ip)
			throws ConfigurationException {
		List<PolicyMapInterfaceLink> pmLinks = new ArrayList<PolicyMapInterfaceLink>();
		List<QoSInterfacePolicyCfg> cfgs = cfgSvc.getAll(QoSInterfacePolicyCfg.class, ip);
		for(QoSInterfacePolicyCfg cfg : cfgs) {
			// The index is stored as a decimal string (see createPolicyMapInterfaceLink) and
			// parsed back here; a non-numeric stored value makes parseInt throw
			// NumberFormatException.
			pmLinks.add(QoSConverter.convert(cfg, ifaceSvc.getNameForInterfaceAtIndex(ip, 
					Integer.parseInt(cfg.getIfIndex()))));
		}
		return pmLinks;
	}

	@Override
	public void createPolicyMapInterfaceLink(String ip, PolicyMap pm, int ifindex) 
			throws ConfigurationException {
		QoSInterfacePolicyCfg cfg = new QoSInterfacePolicyCfg();
		cfg.setIfIndex(String.valueOf(ifindex));
		cfg.setIp(ip);
		cfg.setProfile(pm.getName());
		// The name is resolved before the try block so both audit branches can use it; if this
		// lookup throws, nothing is created or audited.
		String ifaceName = ifaceSvc.getNameForInterfaceAtIndex(ip, ifindex);
		try {
			cfgSvc.create(cfg);
			auditSvc.audit("SUCCESS", 
					I18N.getInstance().getMessage("op_create_policymap_link",
					new Object[] {ifaceName, pm.getName()}), cfg.getIp(), I18N.getInstance().getMessage("category_qos"));
		} catch(ConfigurationException e) {
			auditSvc.audit("ERROR", 
					I18N.getInstance().getMessage("op_create_policymap_link", 
					new Object[] {ifaceName, pm.getName()}), cfg.getIp(), I18N.getInstance().getMessage("category_qos"));
			throw e;
		}
	}

	@Override
	public void unlinkPolicyMap(String ip, PolicyMap pm)
			throws ConfigurationException {
		// Every binding whose policy map name exactly equals pm's name is deleted, one delete per
		// binding; with none, nothing happens. A failing delete propagates and leaves the
		// remaining bindings in place.
		for(PolicyMapInterfaceLink link : getAllPolicyMapInterfaceLink(ip)) {
			if(link.getPolicyMapName().equals(pm.getName())) {
				unlinkPolicyMap(ip, link);
			}			
		}
	}

	@Override
	public void unlinkPolicyMap(String ip, PolicyMapInterfaceLink pm)
			throws ConfigurationException {
		QoSInterfacePolicyCfg cfg = QoSConverter.convert(pm);
		cfg.setIp(ip);
		try {
			cfgSvc.delete(cfg);
			auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_create_policymap_link",
					new Object[] {pm.getInterfaceName(), pm.getPolicyMapName()}), cfg.getIp(), I18N.getInstance().getMessage("category_qos"));
		} catch(Exception e) {
			auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_create_policymap_link",
					new Object[] {pm.getInterfaceName(), pm.getPolicyMapName()}), cfg.getIp(), I18N.getInstance().getMessage("category_qos"));
			throw e;
		}
	}
	
	/**
	 * Uses the same exact-name match as unlinkPolicyMap but stops at the first matching binding.
	 */
	public boolean isPolicyMapinALink(String ip, PolicyMap pm) throws ConfigurationException {
		for(PolicyMapInterfaceLink link : getAllPolicyMapInterfaceLink(ip)) {
			if(link.getPolicyMapName().equals(pm.getName())) {
				return true;
			}
		}
		return false;
	}
	
	private void validatePolicyMap(String ip, PolicyMap pm) throws BusinessRulesException {		
		try{
			for(PolicyMap m : getAll(ip)) {
				// The uniqueness check is an exact, case-sensitive name comparison against every
				// map already on the device.
				if(m.getName().equals(pm.getName())) {
					throw new BusinessRulesException(I18N.getInstance().getMessage("policymap.error.alreadyexists"));
				}
			}
			
			// Field rules are checked only after the name is known to be unused.
			QoSPolicyMapValidationImpl validate = new QoSPolicyMapValidationImpl();
			validate.validate(pm);
		} catch(ConfigurationException e) {/*Proposital*/}
	}
}
