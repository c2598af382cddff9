/*
 * Manages GPON loopback entries for the device at a given IP, each kept as a LoopBackCfg row that
 * holds an interface index, a PON index and a MAC. A row counts as in use only while its MAC
 * differs from the all-zero MAC. So creating a loopback updates an existing free row, and removing
 * one writes the zero MAC back instead of deleting the row. create runs validateBusinessRules
 * first, and both create and remove write a SUCCESS or ERROR audit entry built from interface
 * names looked up through the interfaces service. getAll, the free-interface queries and
 * getUsedPONInterfaceIndex all read the same rows back from the configuration service.
 */
package br.com.belsavo.service.neconfiguration.loopback;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.LoopBackCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.impl.InterfacesServiceImpl;
import br.com.belsavo.service.neconfiguration.loopback.vo.LoopBack;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

public class GPONLoopBackServiceImpl implements GPONLoopBackService {
	
	@Inject
	private ConfigurationService cfgSvc;
	@Inject
	private InterfacesServiceImpl ifSvc;
	@Inject
	private AuthAuditService auditSvc;

	public void create(String ip, LoopBack lb) throws ConfigurationException, BusinessRulesException {
		// Validation comes first, so a rejected request throws BusinessRulesException before any
		// update or audit entry is made.
		validateBusinessRules(ip, lb);
		// The names are resolved outside the try, so a failure while looking them up propagates
		// without an ERROR audit entry.
		Object[] objToAccouting = new Object[] {
				ifSvc.getNameForInterfaceAtIndex(ip, lb.getIfIndex()),
				ifSvc.getNameForInterfaceAtIndex(ip, lb.getPkLoopbackPon()),
				lb.getPkLoopbackMac()
		};
		try{
			LoopBackCfg cfg = new LoopBackCfg();
			cfg.setIp(ip);
			cfg.setIfIndex(Integer.toString(lb.getIfIndex()));
			cfg.setPkLoopbackMac(lb.getPkLoopbackMac());
			cfg.setPkLoopbackPon(Integer.toString(lb.getPkLoopbackPon()));
			// Uses update rather than create: validateBusinessRules requires a stored row for this
			// interface index, and that row is overwritten with the new MAC and PON.
			cfgSvc.update(cfg);
			auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("loopback.op.create.loopback", objToAccouting), ip, I18N.getInstance().getMessage("loopback"));
		}catch(RuntimeException e){
			// Runtime and configuration failures are both audited as ERROR with the same message,
			// then rethrown unchanged.
			auditSvc.audit("ERROR", I18N.getInstance().getMessage("loopback.op.create.loopback", objToAccouting), ip, I18N.getInstance().getMessage("loopback"));
			throw e;
		}catch(ConfigurationException e){
			auditSvc.audit("ERROR", I18N.getInstance().getMessage("loopback.op.create.loopback", objToAccouting), ip, I18N.getInstance().getMessage("loopback"));
			throw e;
		}
	}

	/* 
	 * Essa remoção troca o valor da MAC Pool para "00:00:00:00:00:00"
	 */
	public void remove(String ip, int id) throws ConfigurationException {
		// Stays null if the lookup fails before a row is found, so the ERROR audit message then
		// gets no arguments. An id that matches no row makes the method return without updating or
		// auditing anything.
		Object[] objToAccouting = null;
		try{
			List<LoopBackCfg> l = cfgSvc.getAll(LoopBackCfg.class, ip);
			LoopBackCfg cfg = null;
			for(LoopBackCfg c : l){
				// The id is compared as text with the stored ifIndex, so id 5 matches only the
				// stored value "5".
				if(c.getIfIndex().equals(Integer.toString(id))){
					cfg = c;
					break;
				}
			}
			/*if l contain a loopback with the correct ifIndex, then reset its macpool */
			if(cfg != null){
				objToAccouting = new Object[] {
						ifSvc.getNameForInterfaceAtIndex(ip, Integer.parseInt(cfg.getIfIndex())),
						ifSvc.getNameForInterfaceAtIndex(ip, Integer.parseInt(cfg.getPkLoopbackPon())),
						cfg.getPkLoopbackMac()
				};
				// Only the MAC is reset and the PON index stays in the row, which is why the
				// free-PON query skips zeroed rows.
				cfg.setPkLoopbackMac("00:00:00:00:00:00");
				cfgSvc.update(cfg);
				auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("loopback.op.remove.loopback", objToAccouting), ip, I18N.getInstance().getMessage("loopback"));
			}
		}catch(RuntimeException e){
			auditSvc.audit("ERROR", I18N.getInstance().getMessage("loopback.op.remove.loopback", objToAccouting), ip, I18N.getInstance().getMessage("loopback"));
			throw e;
		}catch(ConfigurationException e){
			auditSvc.audit("ERROR", I18N.getInstance().getMessage("loopback.op.remove.loopback", objToAccouting), ip, I18N.getInstance().getMessage("loopback"));
			throw e;
		}
	}

	public List<LoopBack> getAll(String ip) throws ConfigurationException {
		List<LoopBackCfg> l = cfgSvc.getAll(LoopBackCfg.class, ip);
		List<LoopBack> ret = new ArrayList<LoopBack>();
		LoopBack loop;
		for(LoopBackCfg cfg : l){
			// Zeroed rows are free and are left out. The indexes are parsed from stored text, so a
			// non-numeric value throws NumberFormatException.
			if(!cfg.getPkLoopbackMac().equals("00:00:00:00:00:00")){
				loop = new LoopBack();
				loop.setIfIndex(Integer.parseInt(cfg.getIfIndex()));
				loop.setPkLoopbackMac(cfg.getPkLoopbackMac());
				loop.setPkLoopbackPon(Integer.parseInt(cfg.getPkLoopbackPon()));
				ret.add(loop);
			}
		}
		return ret;
	}

	public Set<Integer> getFreeEthernetInterfaces(String ip) throws ConfigurationException {
		List<LoopBackCfg> l = cfgSvc.getAll(LoopBackCfg.class, ip);
		// A TreeSet keeps the result sorted and without duplicates; for example, rows 7, 3 and 5
		// give [3, 5, 7].
		Set<Integer> listaRetorno = new TreeSet<Integer>();
		for (LoopBackCfg t : l) {
			/*verificamos se a interface está disponível para uso */
			if("00:00:00:00:00:00".equals(t.getPkLoopbackMac()) || "".equals(t.getPkLoopbackMac().trim())){
				// A row whose MAC is blank or only spaces also counts as free here.
				listaRetorno.add(Integer.parseInt(t.getIfIndex()));
			}
		}
		return listaRetorno;
	}

	public Set<Integer> getFreePONInterfaces(String ip) throws ConfigurationException {
		// Starts from every interface of the device and drops, through the key-set iterator, each
		// one whose name lacks "gpon". Removing through the iterator takes the entry out of the
		// map as well.
		Map<Integer, String> ifs = KeyValue.toMap(ifSvc.getInterfaceNames(ip));
		Iterator<Integer> it = ifs.keySet().iterator();
		while(it.hasNext()){
			Integer i = it.next();
			String s = ifs.get(i);
			if(!s.contains("gpon")){
				it.remove();
			}
		}
		// Only loopbacks in use (getAll skips zeroed rows, whose PON a removal leaves behind) take a PON.
		for (LoopBack lb : getAll(ip)) {
			ifs.remove(lb.getPkLoopbackPon());
		}
		// The remaining keys are copied into a TreeSet so the free PON indexes come back sorted.
		Set<Integer> s = new TreeSet<Integer>();
		s.addAll(ifs.keySet());
		return s;
	}

	/**
	 * Collects every failed rule into one message and throws a single BusinessRulesException at
	 * the end, so the caller sees all problems together. Only a null object stops the checks at
	 * once.
	 */
	public void validateBusinessRules(String ip, LoopBack obj) throws BusinessRulesException, ConfigurationException{
		StringBuilder message = new StringBuilder();
		if(obj == null){
			message.append("Invalid object");
			throw new BusinessRulesException(message.toString());
		}
		List<LoopBackCfg> l = cfgSvc.getAll(LoopBackCfg.class, ip);
		LoopBackCfg bean = null;
		for(LoopBackCfg c : l){
			// The requested interface index must match a stored row. An index with no row, or a
			// stored index below 1, is reported as invalid.
			if(c.getIfIndex().equals(obj.getIfIndex().toString())){
				bean = c;
				break;
			}
		}
		if(bean == null || bean.getIfIndex() == null || Integer.parseInt(bean.getIfIndex()) < 1){
			message.append("Invalid interface");
		}else if(bean != null && !bean.getPkLoopbackMac().equals("00:00:00:00:00:00") ){
			String nameInterface = ifSvc.getNameForInterfaceAtIndex(ip, Integer.parseInt(bean.getIfIndex()));
			message.append(I18N.getInstance().getMessage("loopback.message.interface.in.used", new Object[]{nameInterface}) + "\n");
		}
		// Null and empty values are checked first, so isValidMacAddress never receives null.
		if(obj.getPkLoopbackMac() == null || obj.getPkLoopbackMac().equals("") || !InterfaceUtils.isValidMacAddress(obj.getPkLoopbackMac())){
			message.append(I18N.getInstance().getMessage("loopback.message.invalid.macaddress") + "\n");
		}
		if(obj.getPkLoopbackPon() == null || obj.getPkLoopbackPon() < 1){
			message.append(I18N.getInstance().getMessage("loopback.message.invalid.pon"));
		}else{
			// Each row with the same PON index and a non-zeroed MAC adds its own message, so one
			// PON can be reported more than once.
			for(LoopBackCfg c : l){
				if(c.getPkLoopbackPon().equals(obj.getPkLoopbackPon().toString()) && !"00:00:00:00:00:00".equals(c.getPkLoopbackMac())){
					String nameInterface = ifSvc.getNameForInterfaceAtIndex(ip, Integer.parseInt(c.getPkLoopbackPon()));
					message.append(I18N.getInstance().getMessage("loopback.message.interface.pon.in.used", new Object[] {nameInterface}) + "\n");
				}
			}
		}
		if(!message.toString().isEmpty()){
			throw new BusinessRulesException(message.toString());
		}
	}

	public int getUsedPONInterfaceIndex(String ip) throws ConfigurationException {
		// getAll already drops zeroed rows, so this returns the PON of the first loopback in use,
		// or -1 when there is none.
		List<LoopBack> l = getAll(ip);
		for(LoopBack lb : l){
			if(!"00:00:00:00:00:00".equals(lb.getPkLoopbackMac())){
				return lb.getPkLoopbackPon();
			}
		}
		return -1;
	}

}
