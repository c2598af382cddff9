/*
 * Serves TR069 parameter data, credentials and per-ONU configuration and profile records.
 * Parameter and credential calls go straight to the injected TR069DBServiceImpl. The reconciling
 * methods first read the locally stored parameters for a serial, then split the caller's list into
 * inserts, updates and, in CreateUpdateDelete, deletes. Configuration and profile records pass
 * through ConfigurationService as classes with string fields, and the converter overloads
 * translate them to and from value objects with int fields, where an unparsable number becomes 0.
 * A new profile gets its index from DBIndexService before it is created.
 */
package br.com.belsavo.service.neconfiguration.gpon.tr069;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.GPONOnuTr069ConfigCfg;
import br.com.belsavo.db.configuration.GPONOnuTr069ProfCfg;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuTR069Config;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuTR069Prof;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.tr069.TR069CodesEnum;
import br.com.belsavo.service.neconfiguration.tr069.TR069Credential;
import br.com.belsavo.service.neconfiguration.tr069.TR069Parameter;
import br.com.belsavo.service.neconfiguration.tr069.TR069Service;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

/** 
* TR069ServiceImpl implements the interface TR069Service
 */

public class TR069ServiceImpl implements TR069Service {

	@Inject
	private TR069DBServiceImpl trDbSvc;
	
	@Inject
	private transient DBIndexService dbIndexSvc;
	
	@Inject
	private ConfigurationService cfgSvc;

	
	/**
	 * 
	 * Return if TR069 is enable
	 */
	public boolean isTR069Enable() {
		// Nothing is cached in this class; each call reads the credentials again through the
		// database service.
		return trDbSvc.getCredentials().isEnable();
	}

	/**
	 * Returns a map containing key as a tag and TR069Parameter as value.
	 * 
	 */
	public Map<String, TR069Parameter> getBasicParameters(String acsUser) throws BusinessRulesException {
		// One request parameter is built for each TR069CodesEnum constant, each carrying acsUser,
		// so the whole basic set is asked for in a single database call.
		List<TR069Parameter> listP = new ArrayList<TR069Parameter>();
		for (TR069CodesEnum enumer : Arrays.asList(TR069CodesEnum.values())) {
			listP.add(new TR069Parameter(acsUser, enumer.getCode()));
		}
		List<TR069Parameter> listR = trDbSvc.getParameters(acsUser, listP);
		// Results are keyed by code; if the same code came back twice, the later entry would
		// replace the earlier one.
		Map<String, TR069Parameter> map = new HashMap<String, TR069Parameter>(listR.size());
		for (TR069Parameter tr069Parameter : listR) {
			map.put(tr069Parameter.getCode(), tr069Parameter);
		}
		return map;
	}

	/**
	 * Keyed the same way as getBasicParameters, but over every parameter the database service
	 * returns for the serial rather than a fixed list of codes.
	 */
	public Map<String, TR069Parameter> getAllFromOnu(String serial) {
		List<TR069Parameter> listR = trDbSvc.getAllParameters(serial);
		Map<String, TR069Parameter> map = new HashMap<String, TR069Parameter>(listR.size());
		for (TR069Parameter tr069Parameter : listR) {
			map.put(tr069Parameter.getCode(), tr069Parameter);
		}
		return map;
	}

	/**
	 * Reads through getAllParametersLocal, the same source the reconciling methods compare
	 * against, so these keys match what they treat as already stored.
	 */
	public Map<String, TR069Parameter> getAllFromOnuToSet(String serial){
		List<TR069Parameter> listR = trDbSvc.getAllParametersLocal(serial);
		Map<String, TR069Parameter> map = new HashMap<String, TR069Parameter>(listR.size());
		for (TR069Parameter tr069Parameter : listR) {
			map.put(tr069Parameter.getCode(), tr069Parameter);
		}
		return map;			
	}	
	
	/**
	 * Reconciles by code against the locally stored parameters: codes not yet stored are inserted
	 * and codes already stored are updated. Nothing is deleted, so stored parameters missing from
	 * the list stay as they are.
	 */
	public void updateOrCreateBasic(String serial, List<TR069Parameter> list) throws BusinessRulesException{

		List<TR069Parameter> listDb = trDbSvc.getAllParametersLocal(serial);
		Map<String, TR069Parameter> mapLocal = new HashMap<String, TR069Parameter>(listDb.size());
		for (TR069Parameter tr069Parameter : listDb) {
			mapLocal.put(tr069Parameter.getCode(), tr069Parameter);
		}

		Map<String, TR069Parameter> mapFrom = new HashMap<String, TR069Parameter>(list.size());
		for (TR069Parameter tr069Parameter : list) {
			mapFrom.put(tr069Parameter.getCode(), tr069Parameter);
		}

		// create
		List<TR069Parameter> listCreate = new ArrayList<TR069Parameter>();
		for (TR069Parameter parameter : list) {
			if (!mapLocal.containsKey(parameter.getCode())) {
				listCreate.add(parameter);
			}
		}

		// update
		List<TR069Parameter> listUpdate = new ArrayList<TR069Parameter>();
		for (TR069Parameter parameter : list) {
			if (mapLocal.containsKey(parameter.getCode())) {
				listUpdate.add(parameter);
			}
		}

		// create in TR069
		if (!listCreate.isEmpty()) {
			// Insert runs before update, and each call is skipped when its list is empty, so an
			// empty input makes no write after the initial read.
			trDbSvc.insert(serial, listCreate);
		}

		// update in TR069
		if (!listUpdate.isEmpty()) {
			trDbSvc.update(serial, listUpdate);
		}
		
		
	}

	
	/**
	 * Works like updateOrCreateBasic but also deletes. Example: stored A(RW), B(RO), C(RW), E(RW)
	 * with input A="x", C="", D="y" gives insert D, update A, and delete C and E. B survives
	 * because only RW entries missing from the input are deleted.
	 */
	public void CreateUpdateDelete(String serial, List<TR069Parameter> list) throws BusinessRulesException {

		List<TR069Parameter> listDb = trDbSvc.getAllParametersLocal(serial);
		Map<String, TR069Parameter> mapLocal = new HashMap<String, TR069Parameter>(listDb.size());
		for (TR069Parameter tr069Parameter : listDb) {
			mapLocal.put(tr069Parameter.getCode(), tr069Parameter);
		}

		Map<String, TR069Parameter> mapFrom = new HashMap<String, TR069Parameter>(list.size());
		for (TR069Parameter tr069Parameter : list) {
			mapFrom.put(tr069Parameter.getCode(), tr069Parameter);
		}

		// create
		List<TR069Parameter> listCreate = new ArrayList<TR069Parameter>();
		for (TR069Parameter parameter : list) {
			if (!mapLocal.containsKey(parameter.getCode())) {
				listCreate.add(parameter);
			}
		}

		// update
		List<TR069Parameter> listUpdate = new ArrayList<TR069Parameter>();
		List<TR069Parameter> listDelete = new ArrayList<TR069Parameter>();
		for (TR069Parameter parameter : list) {
			if (mapLocal.containsKey(parameter.getCode())) {
				// An existing code with an empty value to set counts as a removal. valueToSet must
				// not be null here, or isEmpty throws.
				if (!parameter.getValueToSet().isEmpty()) {
					listUpdate.add(parameter);
				} else {
					listDelete.add(parameter);
				}
			}
		}

		// delete
		for (TR069Parameter parameter : listDb) {
			// A stored parameter absent from the input is deleted only when its flag is exactly
			// "RW"; any other flag keeps it. getFlag must not return null for such entries.
			if (!mapFrom.containsKey(parameter.getCode())){
				if(parameter.getFlag().equals("RW")) {
					listDelete.add(parameter);
				}
			}
		}		

		// create in TR069
		if (!listCreate.isEmpty()) {
			// Writes run in the order insert, update, delete. No code lands in two of these lists,
			// since all are split on the same local and input maps.
			trDbSvc.insert(serial, listCreate);
		}

		// update in TR069
		if (!listUpdate.isEmpty()) {
			trDbSvc.update(serial, listUpdate);
		}

		// delete in TR069
		if (!listDelete.isEmpty()) {
			trDbSvc.delete(serial, listDelete);
		}
	}

	public TR069Credential getCredentials(){
		return this.trDbSvc.getCredentials();
	}


	public void saveCredentials(TR069Credential credentials) throws BusinessRulesException {
		this.trDbSvc.saveCredentials(credentials);
	}


	public boolean testCredentials() throws BusinessRulesException {
		return trDbSvc.testConnection();
	}

	/**
	 * Every numeric field goes through parseI, so a missing or non-numeric string becomes 0
	 * instead of failing the conversion. The IP is copied as is.
	 */
	public GPONOnuTR069Config converter(GPONOnuTr069ConfigCfg trCfg){
		GPONOnuTR069Config vo = new GPONOnuTR069Config();
		
		vo.setSlotNo(parseI(trCfg.getTr069slotno()));
		vo.setPortNo(parseI(trCfg.getTr069portno()));
		vo.setLogicalPortNo(parseI(trCfg.getTr069logicalno()));
		
		vo.setTr069PortNoIndex(parseI(trCfg.getTr069portnoindex()));

		vo.setIpNE(trCfg.getIp());			
		vo.setProfIndex(parseI(trCfg.getTr069profindex()));
		vo.setAdminState(parseI(trCfg.getAdminState()));
		
		return vo;	
	}
	
	/**
	 * Reverse of the config converter: each numeric field is written as its decimal string by
	 * concatenation with an empty string, so a 0 that parseI produced from bad input is stored as
	 * "0".
	 */
	public GPONOnuTr069ConfigCfg converter(GPONOnuTR069Config vo){
		GPONOnuTr069ConfigCfg cfg = new GPONOnuTr069ConfigCfg();
			
		cfg.setIp(vo.getIpNE()+"");
		cfg.setTr069slotno(vo.getSlotNo()+"");
		cfg.setTr069logicalno(vo.getLogicalPortNo()+"");
		cfg.setTr069portno(vo.getPortNo()+"" );
		cfg.setTr069portnoindex(vo.getTr069PortNoIndex()+"");
		cfg.setAdminState(vo.getAdminState()+"");
		cfg.setTr069profindex(vo.getProfIndex()+"");

		return cfg;	
	}
	
	/**
	 * Text fields are copied unchanged, and numeric ones are parsed with parseI, defaulting to 0.
	 */
	public GPONOnuTR069Prof converter(GPONOnuTr069ProfCfg trCfg){
		GPONOnuTR069Prof vo = new GPONOnuTR069Prof();
		vo.setIpNE(trCfg.getIp());
			
		vo.setAcsUrl(trCfg.getAcsUrl());
		vo.setIndex(parseI(trCfg.getIndex()));
		vo.setName(trCfg.getName());
		vo.setPassword(trCfg.getPassword());
		vo.setRealm(trCfg.getRealm());
		vo.setUsername(trCfg.getUsername());		
		vo.setUserType(parseI(trCfg.getUserType()));
		vo.setValidationScheme(parseI(trCfg.getValidationScheme()));
		vo.setVlanId(parseI(trCfg.getVlanId()));
		vo.setVlanMode(parseI(trCfg.getVlanMode()));
		vo.setVlanPriority(parseI(trCfg.getVlanPriority()));
		return vo;

	}
	
	/**
	 * The index is carried into the record; createProfile assigns it before calling this.
	 */
	public GPONOnuTr069ProfCfg converter(GPONOnuTR069Prof vo){
		GPONOnuTr069ProfCfg cfg = new GPONOnuTr069ProfCfg();
		
		cfg.setIp(vo.getIpNE());
		cfg.setAcsUrl(vo.getAcsUrl());
		cfg.setName(vo.getName());
		cfg.setPassword(vo.getPassword());
		cfg.setRealm(vo.getRealm());
		cfg.setUsername(vo.getUsername());
		cfg.setUserType(vo.getUserType()+"");
		cfg.setValidationScheme(vo.getValidationScheme()+"");
		cfg.setVlanId(vo.getVlanId()+"");
		cfg.setVlanMode(vo.getVlanMode()+"");
		cfg.setVlanPriority(vo.getVlanPriority()+"");
		cfg.setIndex(vo.getIndex()+"");
		return cfg;
	
	}
	
	@Override
	public GPONOnuTR069Config getConfig(String ip, int slot, int port,
			int onuId) throws ConfigurationException {
		
		List<GPONOnuTR069Config> listVo = new ArrayList<>();
		List<GPONOnuTr069ConfigCfg> lc = new ArrayList<>();
		
		// Filters by slot, port, logical ONU id and NE IP. onuId goes to TR069LOGICALNO, the same
		// field the converter turns into logicalPortNo.
		Properties p = new Properties();
    	p.put("TR069SLOTNO", String.valueOf(slot));
    	p.put("TR069PORTNO", String.valueOf(port));
    	p.put("TR069LOGICALNO", String.valueOf(onuId));
    	p.put("IPNE", ip);
    	lc = cfgSvc.get(GPONOnuTr069ConfigCfg.class, ip, p);
		
		for (GPONOnuTr069ConfigCfg cfg : lc) {
			listVo.add(converter(cfg));
		}
		// Returns null when nothing matches. If several records match, only the first in the order
		// cfgSvc returned is used.
		if(listVo.isEmpty())
			return null;
		return listVo.get(0);
	}

	/**
	 * Converts to the string-field record and passes it to ConfigurationService.update; no
	 * existence check is made here.
	 */
	public void saveConfig(GPONOnuTR069Config config) throws ConfigurationException {
		cfgSvc.update(converter(config));		
	}

	public List<GPONOnuTR069Prof> getProfiles(String ip)throws ConfigurationException {
		
		List<GPONOnuTR069Prof> listVo= new ArrayList<GPONOnuTR069Prof>();
		List<GPONOnuTr069ProfCfg> lc= new ArrayList<GPONOnuTr069ProfCfg>();
		
		Properties p = new Properties();
    	// Only the NE IP filters, so every profile stored for that device is returned, possibly as
    	// an empty list.
    	p.put("IPNE", ip);
    	lc = cfgSvc.get(GPONOnuTr069ProfCfg.class, ip, p);
		
		for (GPONOnuTr069ProfCfg cfg : lc) {
			listVo.add(converter(cfg));
		}

		
		return listVo;
	}
	
    /**
     * Any exception, including the NumberFormatException from null or non-numeric text, leaves the
     * result at 0. A failed parse therefore looks the same as a stored "0".
     */
    private int parseI(String value){
    	int v = 0;
    	try {
			v = Integer.parseInt(value);
		} catch (Exception e) {
		}
    	return v;    	
    }
    
    private long parseL(String value){
    	long v = -1;
    	try {
			v = Long.parseLong(value);
		} catch (Exception e) {
		}
    	return v;    	
    }

	public void removeProfile(GPONOnuTR069Prof tr069Prof) throws ConfigurationException {
		cfgSvc.delete(converter(tr069Prof));
	}
	@Override
	public void removeConfig(GPONOnuTR069Config tr069Config) throws ConfigurationException {
		cfgSvc.delete(converter(tr069Config));		
	}

	public void createProfile(GPONOnuTR069Prof tr069Prof) throws ConfigurationException {
		// The next free index for this NE's profile records is fetched and written into the
		// caller's object before conversion. Afterwards both the created record and the passed
		// profile carry it.
		int index  = dbIndexSvc.getNextAvailableIndexFromDb(tr069Prof.getIpNE(), GPONOnuTr069ProfCfg.class, false);
		tr069Prof.setIndex(index);
		cfgSvc.create(converter(tr069Prof));
	}

	public void updateProfile(GPONOnuTR069Prof tr069Prof) throws ConfigurationException{
		cfgSvc.update(converter(tr069Prof));
	}
}
