/*
 * Answers client GUI requests by combining injected services: it builds the category and NE tree,
 * maps severities to RGB colors, reads the latest service-pack version, and opens or closes
 * modules through LockService. openModule runs a fixed chain of checks (managed, reachable, not
 * critical, no poll running, ready to configure) and takes the module lock only if every check
 * passes. Some failed checks start a configuration poll and ask the user to wait for resync.
 * closeModule releases the lock using the same client and module identifiers. LockService,
 * PollingService and the ready-check service are looked up from ServiceContext on each call rather
 * than injected.
 */
package br.com.belsavo.service.client.impl;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.LockService;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.client.vo.CategoryAndNEs;
import br.com.belsavo.service.client.vo.TreeStructure;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.keepalive.KeepAliveService;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.severity.SeverityInfor;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

import org.apache.log4j.Logger;

/**
 * Implementação do serviço {@linkplain ClientGUIService}.
 */
public class ClientGUIServiceImpl implements ClientGUIService {

	private Logger log = Logger.getLogger(ClientGUIServiceImpl.class);
	/**
	 * Message key for the wait-for-resync error that is thrown after a configuration poll has been
	 * started.
	 */
	private String i18infoWaitResync = "info.wait.resync";
	
	@Inject
	private DBAccessService dbaSvc;
	
	@Inject
	private CategoryService categorySvc;

	@Inject
	private TopoService topoSvc;

	@Inject
	private SystemConfigurationService systemSvc;
	
	@Inject
	private SeverityService severityService;
	
	@Inject
	private KeepAliveService keepAliveService;

	/**
	 * Builds the tree from the category services and resolves display names for every NE that
	 * appears under any category.
	 */
	public TreeStructure getTree()  {
		TreeStructure tree = new TreeStructure();
		tree.setCategories(categorySvc.getAllCategories());

		// - Lista todas as NEs
		List<CategoryAndNEs> categoriesAndNEs = categorySvc.getAllCategoriesAndNEs();
		tree.setCategoriesAndNEs(categoriesAndNEs);


		// Lista e escreve todos os nomes das NEs.
		Set<String> nes = new HashSet<>();
		for(CategoryAndNEs catAndNes : categoriesAndNEs){
			nes.addAll(catAndNes.getNes());
		}
		try {
			tree.setNeNames(systemSvc.getNames(nes));
		} catch (ConfigurationException e) {
			log.error(e.getMessage(), e);
			tree.setNeNames(new ArrayList<>());
		}
		tree.setSubNEs(topoSvc.getAllNEsAndFirstLevelSubNEsProtectionSyntax());
		return tree;
	}

	@Override
	public List<KeyValue<Integer, Integer>> getSeverityColors() {
		// Keyed by severity, so a later SeverityInfor with the same severity overwrites an earlier
		// color; with two entries at level 7, only the last color survives.
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		
		List<SeverityInfor> listSeverityInfor = severityService.getSeverityInfor();
		for(SeverityInfor severityInfor : listSeverityInfor){
			// Color.getRGB packs the color into one int with alpha in the top byte, so clients
			// receive a single int per severity.
			map.put(severityInfor.getSeverity(), severityInfor.getColor().getRGB());
		}

		List<KeyValue<Integer,Integer>> list = new ArrayList<KeyValue<Integer,Integer>>();
		// The output follows HashMap iteration order, not the order returned by the severity
		// service.
		for(Map.Entry<Integer, Integer> entry : map.entrySet()){
			list.add(new KeyValue<Integer,Integer>(entry.getKey(), entry.getValue()));
		}
		return list;
	}
	
	/**
	 * The query sorts by updated descending and takes at most one row, so the loop keeps the first
	 * column of that row; an empty table yields an empty string.
	 */
	public String getVersion(){
		String sql = "select version, updated from servicepacksql order by updated desc limit 1";
		String[][] ret = dbaSvc.getStringMatrixFromSQL(sql);
		String v = "";
		for(String[] arr : ret){
			v = arr[0];
		}
		return v;
	}

	/**
	 * The checks run in this order, and the first one that fails throws, so a critical or unready
	 * module never reaches the lock step.
	 */
	public void openModule(String idMO, String ipClient) throws BusinessRulesException  {		
		EquipReadyConfigurationService equipReadySvc = ServiceContext.getInstance().getObject(EquipReadyConfigurationService.class);
		PollingService pollingService = ServiceContext.getInstance().getObject(PollingService.class);

		if (!topoSvc.isManaged(idMO)) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("componentstart.nodeoff"));
		} else if (!isAlive(idMO)) {
			throw new BusinessRulesException("NE unreachable");
		} else if (topoSvc.getStatus(idMO) == severityService.getCritical()) {
			runNowPollingConfigurationAndThrowBusinessRulesException(idMO, pollingService);
		} else if(pollingService.isRunning(idMO)!=-1){
			throw new BusinessRulesException(I18N.getInstance().getMessage("warning.wait.resync"));
		} else if (!equipReadySvc.isEquipReadyToConfigure(idMO)) {
			runNowPollingConfigurationAndThrowBusinessRulesException(idMO, pollingService);
		}
		
		// The lock is taken only after every check passes; any lock failure is rethrown as
		// BusinessRulesException carrying only its message.
		try {
			LockService lock = ServiceContext.getInstance().getObject(LockService.class);
			lock.lockModule(ipClient, idMO, true);
		} catch (Exception e) {
			throw new BusinessRulesException(e.getMessage());
		}
	}

	/**
	 * Always throws after starting the poll, which is what stops openModule from falling through
	 * to the lock step.
	 */
	private void runNowPollingConfigurationAndThrowBusinessRulesException(String idMO, PollingService pollingService) throws BusinessRulesException {
		pollingService.runNow(idMO, PollingService.TypePolling.CONFIGURATION, new Properties());
		throw new BusinessRulesException(I18N.getInstance().getMessage(i18infoWaitResync));
	}

	@Override
	public boolean isAlive(String ip) {
		// Uses a 5-second timeout and no retries; openModule passes the module id here as the
		// address.
		int timeoutSec = 5;
		int retry = 0;	
		return keepAliveService.isAlive(ip, timeoutSec, retry);
	}

	/**
	 * Releases the lock by calling lockModule with false for the same client and module pair that
	 * openModule locked.
	 */
	public void closeModule(String idMO, String ipClient) throws BusinessRulesException  {
		LockService lock = ServiceContext.getInstance().getObject(LockService.class);
		try {
			lock.lockModule(ipClient, idMO, false);
		} catch (Exception e) {
			throw new BusinessRulesException(e.getMessage());
		}
	}
	
	@Override
	public File getManual() {
		// Resolves manual.pdf inside the environment directory on the server, not on the client.
		return new File(ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS + File.separator + "manual.pdf");
	}

}
