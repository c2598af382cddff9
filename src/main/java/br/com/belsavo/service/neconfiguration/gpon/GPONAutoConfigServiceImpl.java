/*
 * Drives auto-configuration for network elements and manages the stored auto-config rules.
 * Operations are queued as AutoConfigOperation tasks on one single-thread executor per element IP,
 * held in mapExecutor. Tasks for the same IP therefore run one after another, while different IPs
 * run concurrently. createAndApplyFlowNow uses a throwaway executor and waits for it. Default OLT
 * profiles are read and written over SNMP, with SNMP errors rewrapped as BusinessRulesException.
 * Rule operations map between AutoConfigVO and AutoConfigRulesDB through DBAccessService.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.autoconfig.AutoConfigOperation;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.AutoConfigRulesDB;
import br.com.belsavo.service.neconfiguration.autoconfig.vo.AutoConfigVO;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskObject;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class GPONAutoConfigServiceImpl implements GPONAutoConfigService {

	@Inject
	private DBAccessService dbSvc;

	@Inject
	private AuthAuditService audit;

	@Inject
	private SNMPService snmpSvc;

	/**
	 * Contem todos os threads de execucao dos auto configs
	 */
	private Map<String, ExecutorService> mapExecutor = new ConcurrentHashMap<String, ExecutorService>();

	@Override
	public void createAndApplyFlow(String ipNe, String idDest)  throws ConfigurationException{
		// An executor is created on the first request for an IP and reused afterwards; nothing in
		// this class shuts these executors down.
		if(!mapExecutor.containsKey(ipNe)){
			mapExecutor.put(ipNe, Executors.newSingleThreadExecutor());
		}
		AutoConfigOperation autoCfg = new AutoConfigOperation(ipNe,idDest);
		// submit returns at once and the Future is discarded, so the caller does not wait for the
		// operation or see what it throws.
		mapExecutor.get(ipNe).submit(autoCfg);
		
	}

	public Map<String, String> getOltDefaultProfiles(String ip) throws BusinessRulesException {
		Map<String, String> map = new HashMap<String, String>();
		String gponOltSysCfgProfFlowDefault = ".1.3.6.1.4.1.3893.1.23.11.4.0";
		String gponOltSysCfgProfVlanTranslationDefault = ".1.3.6.1.4.1.3893.1.23.11.5.0";
		try {
			// Values are returned as the raw strings snmpSvc.get yields, under the same keys
			// setOltDefaultProfiles accepts.
			map.put("flowDefault", snmpSvc.get(ip, gponOltSysCfgProfFlowDefault));
			map.put("VlanTranslationDefault",
					snmpSvc.get(ip, gponOltSysCfgProfVlanTranslationDefault));
			return map;
		} catch (AcessSnmpException e) {
			throw new BusinessRulesException(e);
		}
	}

	public void setOltDefaultProfiles(String ip, Map<String, String> map)
			throws BusinessRulesException {
		Properties mapSnmp = new Properties();
		String gponOltSysCfgProfFlowDefault = ".1.3.6.1.4.1.3893.1.23.11.4.0";
		String gponOltSysCfgProfVlanTranslationDefault = ".1.3.6.1.4.1.3893.1.23.11.5.0";
		// A key is sent only if present and it parses to zero or more. For example, flowDefault
		// "3" with VlanTranslationDefault "-1" sets only the flow OID. A non-numeric or null value
		// throws NumberFormatException before any SNMP set.
		if (map.containsKey("flowDefault")
				&& Integer.parseInt(map.get("flowDefault")) >= 0) {
			mapSnmp.put(gponOltSysCfgProfFlowDefault, map.get("flowDefault"));
		}

		if (map.containsKey("VlanTranslationDefault")
				&& Integer.parseInt(map.get("VlanTranslationDefault")) >= 0) {
			mapSnmp.put(gponOltSysCfgProfVlanTranslationDefault,
					map.get("VlanTranslationDefault"));
		}
		try {
			// All selected OIDs go in one set call; if neither key qualifies, set is called with
			// empty Properties.
			snmpSvc.set(ip, mapSnmp);
		} catch (AcessSnmpException e) {
			throw new BusinessRulesException(e);
		}
	}

	/**
	 * Dispara a execucao imediata do auto config
	 */
	public void createAndApplyFlowNow(String ip, String idDest) throws InterruptedException {
		// shutdown lets the submitted task finish but accepts no more. awaitTermination then
		// blocks for up to 10 seconds and returns false on timeout, after which this method
		// returns while the task may still be running.
		ExecutorService executorNow = Executors.newSingleThreadExecutor();
		executorNow.submit(new AutoConfigOperation(ip, idDest));
		executorNow.shutdown();
		executorNow.awaitTermination(10, TimeUnit.SECONDS);
	}
	
	@Override
	public void createAndApplyFlowAndUpdateStatus(MassTaskObject obj) {
		// Uses the same per-IP queue as createAndApplyFlow, keyed by the task object's IP, so
		// mass-task entries and single requests for one element run in submission order.
		if(!mapExecutor.containsKey(obj.getIp())){
			mapExecutor.put(obj.getIp(), Executors.newSingleThreadExecutor());
		}
		AutoConfigOperation autoCfg = new AutoConfigOperation(obj);
		mapExecutor.get(obj.getIp()).submit(autoCfg);
	}
	
	public List<AutoConfigVO> getAll(){
		List<AutoConfigRulesDB> autoDb = dbSvc.getAll(AutoConfigRulesDB.class);
		List<AutoConfigVO> lg = new ArrayList<AutoConfigVO>(autoDb.size());
		
		for (AutoConfigRulesDB autoConfigRulesDB : autoDb) {
			AutoConfigVO vo = new AutoConfigVO(autoConfigRulesDB.getOnuMirror(), autoConfigRulesDB.getRuleName(), autoConfigRulesDB.getRule(), autoConfigRulesDB.getIpAddress(), autoConfigRulesDB.getPriority());
			// The id is not a constructor argument, so it is copied separately; the VO then
			// carries it back to createOrUpdate or remove.
			vo.setId(autoConfigRulesDB.getId());
			lg.add(vo);
		}
		
		return lg;
	}
	
	public void createOrUpdate(AutoConfigVO obj) throws ConfigurationException{
		AutoConfigRulesDB auto = new AutoConfigRulesDB(obj.getId(), obj.getOnuMirror(), obj.getRuleName(), obj.getRule(), obj.getIpAddress(), obj.getPriority());
		try {
			dbSvc.saveOrUpdate(auto);
		} catch(Exception e){
			throw new ConfigurationException(e);
		}
	}
	
	public void remove(AutoConfigVO autoRule) throws ConfigurationException{
		// Only the id is copied from the VO before removeObject; any failure is wrapped in
		// ConfigurationException.
		AutoConfigRulesDB auto = new AutoConfigRulesDB();
		auto.setId(autoRule.getId());
		try {
			dbSvc.removeObject(auto);
		}catch(Exception e){
			throw new ConfigurationException(e);
		}
	}
}
