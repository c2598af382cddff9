/*
 * Manages dot1x profile-management records in the database and pushes their settings out to OLTs
 * and ONUs. Create and update first run the registered validation listeners. When the incoming
 * record is marked as default, they clear the default flag on every stored record before saving
 * it, and update then copies the new server settings onto each OLT profile whose name matches.
 * Device changes are wrapped in task objects and queued on one single-thread executor, so the
 * calling method returns at once and writes its audit entries right away. OLT profiles are read
 * from the database, while ONU profiles and status are read through the ConfigurationService.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.Dot1xProfileManagement;
import br.com.belsavo.db.configuration.Dot1xProfileCfg;
import br.com.belsavo.db.configuration.Dot1xProfileONUCfg;
import br.com.belsavo.db.configuration.Dot1xStatusCfg;
import br.com.belsavo.db.configuration.PortSecurityProfileCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.ValidationBusinessRules;
import br.com.belsavo.service.neconfiguration.dot1x.validation.Dot1xConsistencyDatabaseValidation;
import br.com.belsavo.service.neconfiguration.dot1x.validation.Dot1xProfileManagementValidation;
import br.com.belsavo.service.neconfiguration.dot1x.validation.Dot1xUpdateProfileManagementValidation;
import br.com.belsavo.service.neconfiguration.dot1x.validation.Dot1xValidation;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xFullProfileCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileManagementVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileONUCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xStatus;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.log4j.Logger;

/**
 * Marked for business-rule validation and implements the Dot1xService contract; the validators it
 * runs itself come from the listener lists below.
 */
@ValidationBusinessRules
public class Dot1xServiceImpl implements Dot1xService {

	/**
	 * Validators run in insertion order by createProfileManagement; the first one that throws
	 * stops the rest and stops the save, and the capacity of 2 is only an initial size.
	 */
	private final List<Dot1xValidation> listenerCreateProfileValid = new ArrayList<>(2);
	/**
	 * Validators run by updateProfileManagement before anything is written.
	 */
	private final List<Dot1xValidation> listenerUpdateProfileValid = new ArrayList<>(2);
	/**
	 * Every task submitted by this service shares this single worker thread, so device
	 * configurations run one after another in submission order, and the Future returned by submit
	 * is discarded at each call site.
	 */
	private final ExecutorService executorManagementConfig = Executors.newSingleThreadExecutor();
	/**
	 * These messages are resolved once, when the instance is constructed, not on each call.
	 */
	private final String keyI18InfoInvalid = I18N.getInstance().getMessage("info_key_invalid");
	private final String keyI18OpRemoveProfile = I18N.getInstance().getMessage("dot1x.accouting.removeprofilemanagement");
	private final String keyI18OpDot1x = I18N.getInstance().getMessage("dot1x");
	private final String keyI18OpUpdateDot1x = "dot1x.accouting.updatedot1xprofileonolt";
	private final String keyI18OpRemoveFromOnu = "dot1x.accouting.removeprofileononu";
	private final String keyI18OpOnu = "onu";

	private static final Logger log = Logger.getLogger(Dot1xServiceImpl.class);

	@Inject
	private DBAccessService serviceDBA;
	@Inject
	private ConfigurationService configurationService;
	@Inject
	private DBIndexService dbIndexService;
	@Inject
	private GPONOnuService gponOnuService;
	@Inject
	private AuthAuditServiceImpl auditSvc;

	/**
	 * Runs after injection, so serviceDBA is already set when it is handed to the database
	 * consistency validator; profile checks run before consistency checks on create.
	 */
	@PostConstruct
	public void init() {
		addListenerCreateProfileValidation(new Dot1xProfileManagementValidation());
		addListenerCreateProfileValidation(new Dot1xConsistencyDatabaseValidation(serviceDBA));
		addListenerUpdateProfileValidation(new Dot1xUpdateProfileManagementValidation());
	}

	/**
	 * Public so further validators can be registered; they run after those added in init.
	 */
	public void addListenerCreateProfileValidation(Dot1xValidation listener) {
		listenerCreateProfileValid.add(listener);
	}

	public void addListenerUpdateProfileValidation(Dot1xValidation listener) {
		listenerUpdateProfileValid.add(listener);
	}

	@Accounting(
			operation = "dot1x.accouting.createprofilemanagement",
			category = "dot1x",
			object = "0")
	public void createProfileManagement(Dot1xProfileManagementVO dot1x) throws BusinessRulesException {

		// The VO is converted first so the validators and the save both work on the same entity
		// object.
		Dot1xProfileManagement dot1xProfileManagement = Dot1xConverter.toDot1xProfileManagement(dot1x);
		
		// Any BusinessRulesException here leaves the database untouched, because the HQL update
		// and the save come after it.
		callListenerCreteProfileValidation(dot1xProfileManagement);

		// Only one record stays default: if the new record is default, every stored row is set to
		// false before the save. For example, with A as the default and new B also default, A
		// becomes false and then B is saved as true.
		if (haveUpdateAllFieldsDefaultProfileToFalse(dot1xProfileManagement)) {
			serviceDBA.executeHQL(Dot1xProfileManagement.HQL_UPDATE_ALL_FIELDS_DEFAULT_PROFILE_TO_FALSE);
		}
		serviceDBA.saveOrUpdate(dot1xProfileManagement);
	}

	@Override
	public void removeProfileManagement(Integer id) throws BusinessRulesException {
		
		// The lookup is outside the try, so a failure here is neither audited nor caught.
		Dot1xProfileManagement obj = serviceDBA.getObjectById(id, Dot1xProfileManagement.class);
		
		try {
			if (obj == null) {
				// Thrown inside the try on purpose so the catch below records an ERROR audit, with
				// empty object text, before rethrowing.
				throw new BusinessRulesException(keyI18InfoInvalid + "[" + id + "]");
			}
			
			serviceDBA.removeObject(obj);
			auditSvc.audit("SUCCESS", keyI18OpRemoveProfile,obj.toString(), keyI18OpDot1x);
		} catch (Exception e) {
			
			// obj is null only when the lookup found nothing, which is why toString is guarded.
			String object = obj == null ? "" : obj.toString();
			auditSvc.audit("ERROR", keyI18OpRemoveProfile, object, keyI18OpDot1x);
			
			//a recriar a exceção para não perder a traza
			throw e;
		}
		
	}

	@Override
	public void updateProfileManagement(Dot1xProfileManagementVO dot1x) throws BusinessRulesException {

		Dot1xProfileManagement newConf = Dot1xConverter.toDot1xProfileManagement(dot1x);
		
		// The stored version is read before the save so the audit can list which fields changed.
		Dot1xProfileManagement oldConf = serviceDBA.getObjectById(newConf.getDot1xId(), Dot1xProfileManagement.class);

		try {
			// Only BusinessRulesException is audited as ERROR; runtime exceptions, such as the
			// IllegalArgumentException from the OLT propagation, skip both audit calls and
			// propagate.
			callListenerUpdateProfileValidation(newConf);

			if (haveUpdateAllFieldsDefaultProfileToFalse(newConf)) {
				serviceDBA.executeHQL(Dot1xProfileManagement.HQL_UPDATE_ALL_FIELDS_DEFAULT_PROFILE_TO_FALSE);
			}
			
			serviceDBA.saveOrUpdate(newConf);

			// Looks the record up again by the VO id, so it sees the values just saved and
			// rewrites matching OLT profiles with them.
			updateProfileOnOLTByProfileManagement(dot1x);
			
			auditUpdatedDot1xProfileManagement(newConf, oldConf, "SUCCESS");
			
		}catch (BusinessRulesException e) {
			auditUpdatedDot1xProfileManagement(newConf, oldConf, "ERROR");
			throw e;
		}
	}

	@Override
	public List<Dot1xProfileManagementVO> loadProfilesManagement() {
		List<Dot1xProfileManagementVO> ret = null;

		List<Dot1xProfileManagement> listDot1xManag = serviceDBA.getAll(Dot1xProfileManagement.class);
		if (listDot1xManag.isEmpty()) {
			ret = new ArrayList<>(0);
		} else {
			ret = Dot1xConverter.toDot1xProfileManagementVO(listDot1xManag);
			// The VOs' own natural ordering decides the order of the list.
			Collections.sort(ret);
		}

		return ret;
	}

	/**
	 * Checks the arguments, resolves the record and queues the OLT and ONU task; an unknown id
	 * throws before anything is queued.
	 */
	@Override
	public void setProfileOnOLTAndONUByProfileManagement(Integer idDot1xProfileManagementVO,
			List<String> ipsOLTs) {

		validateParametersToMethodsConfigurationProfileOnOLTAndONU(idDot1xProfileManagementVO, ipsOLTs);
		
		Dot1xProfileManagement dot1xProfileManagement = serviceDBA.getObjectById(idDot1xProfileManagementVO, Dot1xProfileManagement.class);
		
		if (dot1xProfileManagement == null) {
			throw new IllegalArgumentException(
					keyI18InfoInvalid + "[" + idDot1xProfileManagementVO + "]");
		}

		ParametersTaskSetProfileOnOLTAndONU parameters = new ParametersTaskSetProfileOnOLTAndONU(dot1xProfileManagement, ipsOLTs, configurationService, dbIndexService, gponOnuService);
		
		executorManagementConfig.submit(new TaskSetProfileOnOLTAndONU(parameters));
		
		// One SUCCESS entry per OLT is written when the task is queued, not when it finishes, so
		// these entries do not reflect the device result.
		for (String ipOLT : ipsOLTs) {
			String operation = I18N.getInstance().getMessage("dot1x.accouting.setprofileonoltandonu", new Object[] { ipOLT });
			
			auditSvc.audit("SUCCESS", operation, dot1xProfileManagement.toString(), keyI18OpDot1x);
		}
	}

	@Override
	public void updateProfileOnOLTByProfileManagement(Dot1xProfileManagementVO dot1x) {
		// This list and dot1xProfCfgs are filled in step, so the same index links a modified
		// profile to the OLT it came from.
		List<String> ipsOLTs = new ArrayList<>();
		final Dot1xProfileManagement dot1xProfileManagement = serviceDBA.getObjectById(dot1x.getId(), Dot1xProfileManagement.class);
		
		if (dot1xProfileManagement == null) {
			throw new IllegalArgumentException(keyI18InfoInvalid + "[" + dot1x + "]");
		} 

		List<Dot1xProfileCfgVO> dot1xProfCfgs = new ArrayList<>();
			
		List<Dot1xFullProfileCfgVO> profilesByOLT = getAll();
		for (Dot1xFullProfileCfgVO full : profilesByOLT) {
			String ipAddress = full.getIp();
			List<Dot1xProfileCfgVO> profs = full.getList();
			for (Dot1xProfileCfgVO dot1xProf : profs) {
				// Profiles are matched by name only, and the break keeps just the first match per
				// OLT. For example, if OLTs A and B both hold a profile named like the record,
				// both lists get two entries in the same order.
				if(dot1xProf.getProfileName().equals(dot1xProfileManagement.getDot1xProfileName())) {
					dot1xProf.setAuthServerAddress(dot1xProfileManagement.getDot1xServerAddress());
					dot1xProf.setAuthServerKey(dot1xProfileManagement.getDot1xServerKey());
					dot1xProf.setAuthServerProxy(dot1xProfileManagement.getDot1xServerProxy());
					// The timeout is stored as text on the device-side VO, so it is converted with
					// String.valueOf.
					dot1xProf.setAuthServerTimeout(String.valueOf(dot1xProfileManagement.getDot1xServerTimeOut()));
					
					dot1xProfCfgs.add(dot1xProf);
					ipsOLTs.add(ipAddress);
					break;
				}
			}
		}
		// Nothing is queued when no OLT holds the profile; the audit loop then writes nothing
		// either, because ipsOLTs is empty.
		if(!dot1xProfCfgs.isEmpty()) {
			ParametersTaskUpdateProfileOnOLT parameters = new ParametersTaskUpdateProfileOnOLT(dot1xProfCfgs,ipsOLTs, configurationService);
			executorManagementConfig.submit(new TaskUpdateProfileOnOLT(parameters));
		}
		
		for (String ipOLT : ipsOLTs) {
			String operation = I18N.getInstance().getMessage("dot1x.accouting.updatedot1xprofileonolt", new Object[] { ipOLT });
			
			auditSvc.audit("SUCCESS", operation, dot1xProfileManagement.toString(), keyI18OpDot1x);
		}
	}

	/**
	 * Same checks and audit pattern as setProfileOnOLTAndONUByProfileManagement, but the queued
	 * task configures only the OLTs.
	 */
	@Override
	public void setProfileOnOLTByProfileManagement(Integer idDot1xProfileManagementVO,
			List<String> ipsOLTs) {

		validateParametersToMethodsConfigurationProfileOnOLTAndONU(idDot1xProfileManagementVO, ipsOLTs);
		
		Dot1xProfileManagement dot1xProfileManagement = serviceDBA.getObjectById(idDot1xProfileManagementVO, Dot1xProfileManagement.class);
		
		if (dot1xProfileManagement == null) {
			throw new IllegalArgumentException(
					keyI18InfoInvalid + "[" + idDot1xProfileManagementVO + "]");
		} 

		ParametersTaskSetProfileOnOLTAndONU parameters = new ParametersTaskSetProfileOnOLTAndONU(dot1xProfileManagement, ipsOLTs, configurationService, dbIndexService, gponOnuService);
		
		executorManagementConfig.submit(new TaskSetProfileOnOLT(parameters));

		for (String ipOLT : ipsOLTs) {
			String operation = I18N.getInstance().getMessage("dot1x.accouting.updatedot1xprofileonolt", new Object[] { ipOLT });
			
			auditSvc.audit("SUCCESS", operation, dot1xProfileManagement.toString(), keyI18OpDot1x);
		}		
	}
	
	@Override
	public void setProfileOnONUByProfileManagement(Dot1xProfileONUCfgVO dot1xProfileONUCfgVO) {
		// The current ONU configuration is read before the task is queued, so the audit can
		// compare the old and new profile indexes.
		Dot1xProfileONUCfgVO oldConf = getProfileFromONU(dot1xProfileONUCfgVO.getIpNE(), dot1xProfileONUCfgVO.buildIndice());
		
		InterfaceUtils.validateParametersNull(dot1xProfileONUCfgVO.getIpNE(),
				dot1xProfileONUCfgVO.getOnuDot1xLogicalPortNo(),
				dot1xProfileONUCfgVO.getOnuDot1xPortNo(),
				dot1xProfileONUCfgVO.getOnuDot1xLogicalPortNo());
		
		// The device write happens later on the executor, while the audit below is written
		// immediately as SUCCESS.
		executorManagementConfig.submit(new TaskSetProfileOnONU(dot1xProfileONUCfgVO, configurationService));
		
		String operation = I18N.getInstance().getMessage("dot1x.accouting.updateprofileononu", new Object[] { dot1xProfileONUCfgVO.buildIndice() });

		auditSetProfileInONU(dot1xProfileONUCfgVO, oldConf, operation, "SUCCESS");
	}

	@Override
	public void removeProfileOnOLTAndONU(Dot1xProfileCfgVO idDot1xProfileCfgVO) {
		List<Dot1xProfileONUCfg> listDot1xProfileONUCfg = new ArrayList<>();
		try {
			Properties criteria = new Properties();

			// Finds every ONU on that NE that uses this profile index, so each one can get its own
			// audit entry.
			criteria.put("ONUDOT1XPROFILEINDEX", idDot1xProfileCfgVO.getProfileIndex());

			listDot1xProfileONUCfg = configurationService.get(Dot1xProfileONUCfg.class,
					idDot1xProfileCfgVO.getIpNE(), criteria);
		} catch (Exception e) {
			// A failed lookup only costs the per-ONU audit entries; the removal itself still goes
			// ahead.
			log.error("Error find Profiles to account", e);
		}
		Dot1xProfileCfg dot1xProfileCfg = Dot1xConverter.toDot1xProfileCfg(idDot1xProfileCfgVO);
		if (dot1xProfileCfg == null) {
			throw new IllegalArgumentException(
					"N\u00e3o existe Dot1xProfileCfg com esse id [" + idDot1xProfileCfgVO + "]");
		}
		// The OLT-side removal is queued; the audit then records the OLT and each ONU found above.
		executorManagementConfig
				.submit(new TaskRemoveProfileOnOLTAndONU(dot1xProfileCfg, configurationService));
		
		auditRemoveProfileFromOltAnOnu(listDot1xProfileONUCfg, idDot1xProfileCfgVO);

	}

	/**
	 * opType "2" audits a dot1x removal and "1" a port-security removal; any other value is
	 * audited with empty operation text. equals is called on opType only after the task is already
	 * queued.
	 */
	@Override
	public void removeProfileOnONU(String ipNE, String indiceONU, String opType) {
		executorManagementConfig.submit(new TaskRemoveProfileOnONU(ipNE, indiceONU, configurationService, opType));
		String operation = "";
		
		if (opType.equals("2")) {
			operation = I18N.getInstance().getMessage("dot1x.accouting.removeprofileononu", new Object[] { indiceONU });
		}
		else if (opType.equals("1")) {
			operation = I18N.getInstance().getMessage("portsecurity.accouting.removeportsecurityfromonu", new Object[] { indiceONU });

		}
		auditSvc.audit("SUCCESS", operation, "", I18N.getInstance().getMessage("onu"));
	}

	@Override
	public List<Dot1xFullProfileCfgVO> getAll() {
		List<Dot1xFullProfileCfgVO> ret = new ArrayList<>();
		try {
			Map<String,List<Dot1xProfileCfgVO>> mapDot1xCfg = executeGetProfilesOnOLT();
			
			for (Map.Entry<String, List<Dot1xProfileCfgVO>> entry : mapDot1xCfg.entrySet()) {
				ret.add(new Dot1xFullProfileCfgVO(entry.getKey(), entry.getValue()));
			}
		} catch (Exception e) {
			log.error("Error find Profiles On OLT", e);
		}
		return ret;
	}
	
	/**
	 * Returns null, not an empty list, when no entry has this IP, and otherwise returns the list
	 * held by that entry.
	 */
	@Override
	public List<Dot1xProfileCfgVO> getAllByOLT(String ip){
		List<Dot1xProfileCfgVO> ret = null;
		
		List<Dot1xFullProfileCfgVO> listFull= getAll();
		
		for (Dot1xFullProfileCfgVO full : listFull) {
			if(full.getIp().equals(ip)) {
				ret = full.getList();
				break;
			}
		}
		return ret;
	}

	/**
	 * indiceONU is expected as slot.port.logical. For example, "1.3.12" queries slot 1, port 3 and
	 * logical port 12, and only the first matching row is used.
	 */
	@Override
	public Dot1xProfileONUCfgVO getProfileFromONU(String ipNE, String indiceONU) {
		Dot1xProfileONUCfgVO toReturn = new Dot1xProfileONUCfgVO();
		Properties criteria = new Properties();
		
		try {

			criteria.put("IPNE", ipNE);
			criteria.put("ONUDOT1XSLOT", indiceONU.split("\\.")[0]);
			criteria.put("ONUDOT1XPORT", indiceONU.split("\\.")[1]);
			criteria.put("ONUDOT1XLOGICALPORT", indiceONU.split("\\.")[2]);
			
			List<Dot1xProfileONUCfg> returnDB = configurationService.get(Dot1xProfileONUCfg.class, ipNE , criteria);
			if(!returnDB.isEmpty()) {
				toReturn = Dot1xConverter.toDot1xProfileONUCfgVO(returnDB.get(0));
			}
		} catch (Exception e) {
			
			toReturn.setIpNE(ipNE);
		}
		
		return toReturn;
	}
	/**
	 * Unlike getProfileFromONU, failures here propagate to the caller as ConfigurationException.
	 */
	@Override
	public List<Dot1xProfileONUCfgVO> getProfileFromAllONUs(String ipNE) throws ConfigurationException {
		
		List<Dot1xProfileONUCfgVO> toReturn = new ArrayList<>();
		List<Dot1xProfileONUCfg> returnDB = configurationService.getAll(Dot1xProfileONUCfg.class, ipNE);
		if(!returnDB.isEmpty()) {
			for(Dot1xProfileONUCfg cfg: returnDB) {
				toReturn.add(Dot1xConverter.toDot1xProfileONUCfgVO(cfg));
			}
		}
		return toReturn;
		
	}

	
	private Map<String,List<Dot1xProfileCfgVO>> executeGetProfilesOnOLT() throws Exception {
		
		List<Dot1xProfileCfg> retDB = serviceDBA.getAll(Dot1xProfileCfg.class);
		
		return Dot1xConverter.toMapDot1xProfileCfgVO(retDB);
	}

	/**
	 * Checks run in this order: null arguments, then an empty list, then IP format, each with its
	 * own message.
	 */
	private void validateParametersToMethodsConfigurationProfileOnOLTAndONU(Integer idDot1xProfileManagementVO,
			List<String> ipsOLTs) {
		
		InterfaceUtils.validateParametersNull(idDot1xProfileManagementVO,ipsOLTs);
		
		if(ipsOLTs.isEmpty()){
			throw new IllegalArgumentException(I18N.getInstance().getMessage("erros.iplist"));
		}
		
		if(!InterfaceUtils.isValidIPs(ipsOLTs)) {
			throw new IllegalArgumentException(I18N.getInstance().getMessage("generic.invalidip"));
		}
	}

	private void callListenerCreteProfileValidation(Dot1xProfileManagement dot1x) throws BusinessRulesException {
		for (Dot1xValidation validation : listenerCreateProfileValid) {
			validation.validateDot1xProfileManagement(dot1x);
		}
	}

	private void callListenerUpdateProfileValidation(Dot1xProfileManagement dot1x) throws BusinessRulesException {
		for (Dot1xValidation validation : listenerUpdateProfileValid) {
			validation.validateDot1xProfileManagement(dot1x);
		}
	}

	/**
	 * The update-all query runs exactly when the record is flagged as the default profile.
	 */
	private boolean haveUpdateAllFieldsDefaultProfileToFalse(Dot1xProfileManagement dot1x) {
		return dot1x.isDot1xDefaultProfile();
	}

	/**
	 * The device reports slot, port and ONU id as text, so each int is compared via
	 * String.valueOf. For example, slot 1, port 2 and onuId 5 match "1", "2" and "5".
	 */
	public List<Dot1xStatus> getDot1xStatusOnONU(String ipNE, int slot, int port, int onuId) {
		List<Dot1xStatus> toReturn = new ArrayList<>();

		try {
			List<Dot1xStatusCfg> list =  configurationService
			.getConfigurationStrategy(Dot1xStatusCfg.class, ipNE).selectAll(Dot1xStatusCfg.class, ipNE);
			
			for(Dot1xStatusCfg cfg : list) {
				// Adiciona os status das ONUs
				if(cfg.getOnuDot1xStatsSlotNo().equals(String.valueOf(slot))
						&& cfg.getOnuDot1xStatsPortNo().equals(String.valueOf(port))
						&& cfg.getOnuDot1xStatsLogicalPortNo().equals(String.valueOf(onuId))) {
					toReturn.add(Dot1xConverter.toDot1xStatus(cfg));
					// Each matching status row is also persisted as it is returned.
					serviceDBA.saveOrUpdate(cfg);
				}
			}
		} catch (ConfigurationException e) {
			// A failed device read is logged and an empty or partial list is returned.
			log.error("Error geting dot1x status.", e);
		}
		
		return toReturn;
	}
	
	/**
	 * Writes one entry for the OLT removal, then one per ONU that referenced the profile, with the
	 * index rebuilt as slot.port.logical.
	 */
	private void auditRemoveProfileFromOltAnOnu(List<Dot1xProfileONUCfg> listDot1xProfileONUCfg, Dot1xProfileCfgVO idDot1xProfileCfgVO) {
		String operation = I18N.getInstance().getMessage("dot1x.accouting.removeprofileonolt", 
				new Object[] { idDot1xProfileCfgVO.getIpNE() });
		
		auditSvc.audit("SUCCESS", operation, idDot1xProfileCfgVO.getProfileName(), keyI18OpDot1x);

		for(Dot1xProfileONUCfg prof : listDot1xProfileONUCfg) {
			
			String indice = prof.getOnuDot1xSlotNo() + "."+ prof.getOnuDot1xPortNo() + "."+ prof.getOnuDot1xLogicalPortNo();
			
			operation = I18N.getInstance().getMessage("dot1x.accouting.removeprofileononu", new Object[] { indice });
			auditSvc.audit("SUCCESS", operation, idDot1xProfileCfgVO.getProfileName(), I18N.getInstance().getMessage("onu"));
		}

	}
	
	/**
	 * Builds a single audit text that lists only the fields that differ between the stored and new
	 * versions. For example, if only the proxy changed, the text is the label, the name, and then
	 * the proxy label and value followed by ";".
	 */
	private void auditUpdatedDot1xProfileManagement(Dot1xProfileManagement newConf, Dot1xProfileManagement oldConf, String status) {

		StringBuilder operation = new StringBuilder();

		operation.append(I18N.getInstance().getMessage("dot1x.accouting.updateprofilemanagement") + " ");
		operation.append(newConf.getDot1xProfileName() + ":");

		operation.append(" ");

		if(!newConf.getDot1xServerAddress().equals(oldConf.getDot1xServerAddress())) {
			operation.append(I18N.getInstance().getMessage("ip_address") + " ");
			operation.append(newConf.getDot1xServerAddress() + ";");
		}
		
		if(!newConf.getDot1xServerKey().equals(oldConf.getDot1xServerKey())) {
			operation.append(I18N.getInstance().getMessage("dot1x.serverkey") + " ");
			// the server key is a secret, only the change is recorded
			operation.append("****;");
		}

		if(!newConf.getDot1xServerProxy().equals(oldConf.getDot1xServerProxy())) {
			operation.append(I18N.getInstance().getMessage("dot1x.proxy") + " ");
			operation.append(newConf.getDot1xServerProxy() + ";");
		}

		if(!newConf.getDot1xServerTimeOut().equals(oldConf.getDot1xServerTimeOut())) {
			operation.append(I18N.getInstance().getMessage("dot1x.timeout") + " ");
			operation.append(newConf.getDot1xServerTimeOut() + ";");
		}

		auditSvc.audit(status, operation.toString(), newConf.getDot1xProfileName(), keyI18OpDot1x);
	}

	/**
	 * profileName and profileType come from whichever block below runs. When both indexes changed,
	 * the port-security block runs second and overwrites the dot1x values; when neither changed,
	 * both stay empty.
	 */
	private void auditSetProfileInONU(Dot1xProfileONUCfgVO dot1xProfileONUCfgVO, Dot1xProfileONUCfgVO oldConf, String operation, String status) {

		String category = I18N.getInstance().getMessage("onu");
		String profileName = "";
		String profileType = "";
		
		operation = operation + ": ";
		
		if(!dot1xProfileONUCfgVO.getOnuDot1xProfileIndex().equals(oldConf.getOnuDot1xProfileIndex())) {
			List<Dot1xProfileCfg> conf = new ArrayList<>();
			Properties criteria = new Properties();
			
			criteria.put("IPNE", dot1xProfileONUCfgVO.getIpNE());
			criteria.put("DOT1XPROFILEINDEX", dot1xProfileONUCfgVO.getOnuDot1xProfileIndex());

			try {
				// A lookup failure is only logged, which leaves the name and type empty in the
				// audit text.
				conf = configurationService.get(Dot1xProfileCfg.class, dot1xProfileONUCfgVO.getIpNE(),
						criteria);
				 
				if (!conf.isEmpty()) {
					profileName = conf.get(0).getProfileName(); 
				}
				profileType = I18N.getInstance().getMessage("dot1x.dot1x");

			} catch (ConfigurationException e) {
				log.error("Error: ", e);
			}
		}if (!dot1xProfileONUCfgVO.getOnuPortSecurityProfileIndex().equals(oldConf.getOnuPortSecurityProfileIndex())) {
			List<PortSecurityProfileCfg> conf = new ArrayList<>();
			Properties criteria = new Properties();
			
			criteria.put("IPNE", dot1xProfileONUCfgVO.getIpNE());
			criteria.put("PORTSECURITYPROFILEINDEX", dot1xProfileONUCfgVO.getOnuPortSecurityProfileIndex());

			try {
				conf = configurationService.get(PortSecurityProfileCfg.class, dot1xProfileONUCfgVO.getIpNE(),
						criteria);
				 
				if (!conf.isEmpty()) {
					profileName = conf.get(0).getPortSecurityProfileName(); 
				}
				profileType = I18N.getInstance().getMessage("portsecurity.portsecurity");

			} catch (ConfigurationException e) {
				log.error("Error: ", e);
			}
		}

		// The appended type shows which kind of profile was applied to the ONU.
		operation = operation + profileType;
		auditSvc.audit("SUCCESS", operation, profileName, category);
	}

}
