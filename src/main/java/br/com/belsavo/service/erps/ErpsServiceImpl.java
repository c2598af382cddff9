/*
 * Manages ERPS contexts and rings for a network element. Reads query DBAccessService and convert
 * the configuration records into value objects through ErpsServiceUtils. Writes validate first,
 * convert back to configuration records and pass them to ConfigurationService for create, update
 * or delete. A primary-key id of 0 marks a new record.
 */
package br.com.belsavo.service.erps;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.ErpsContextCfg;
import br.com.belsavo.db.configuration.ErpsRingCfg;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.erps.utils.ErpsServiceUtils;
import br.com.belsavo.service.erps.validation.ErpsContextValidation;
import br.com.belsavo.service.erps.validation.ErpsRingValidation;
import br.com.belsavo.service.erps.vo.ErpsContext;
import br.com.belsavo.service.erps.vo.ErpsContextNotFound;
import br.com.belsavo.service.erps.vo.ErpsRing;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

public class ErpsServiceImpl implements ErpsService{

	/**
	 * Both services are filled by injection; an instance made with plain new leaves them null.
	 */
	@Inject
	private ConfigurationService configurationSvc;

	@Inject
	private DBAccessService dbAccessService;
	
	private ValidatorBusinessRulesService erpsContextValidation = new ErpsContextValidation();
	
	private ValidatorBusinessRulesService erpsRingtValidation = new ErpsRingValidation();

	@Override
	public ErpsContext getErpsContextById(String ipNe, Integer indice) {
		// Properties rejects null values, so a null ipNe or indice throws NullPointerException
		// here.
		Properties criteria = new Properties();
		criteria.put("CONTEXT_ID", indice);
		criteria.put("IPNE", ipNe);
		
		Object result;
		List<ErpsContextCfg> listErpsContextCfg = dbAccessService.getObjects(ErpsContextCfg.class,criteria);
		
		// No match yields an ErpsContextNotFound instead of null; with several matches only the
		// first row is used.
		if(listErpsContextCfg.isEmpty()){
			result = new ErpsContextNotFound();
		}else{
			result = ErpsServiceUtils.toErpsContext(listErpsContextCfg.get(0));
		}
		
		return (ErpsContext) result;
	}

	@Override
	public Collection<ErpsContext> getAllErpsContext(String ipNe) {
		Collection<ErpsContext> ret = new ArrayList<>();
		
		dbAccessService.getAllConfiguration(ErpsContextCfg.class,ipNe).forEach(config -> {
			ret.add(ErpsServiceUtils.toErpsContext(config));
		});
		
		return ret;
	}
	
	@Override
	@Accounting(category="erps_context", object="0", operation="erps_op_add_erps_context")
	public void createOrUpdateErpsContext(ErpsContext context) throws BusinessRulesException, ConfigurationException {	
		// Validation runs before conversion, so a rejected context never reaches
		// ConfigurationService.
		erpsContextValidation.validate(context);

		ErpsContextCfg erpsContextCfg = ErpsServiceUtils.toErpsContextCfg(context);
		// The id is text. "0" creates a record and any other number updates one; a non-numeric id
		// throws NumberFormatException after validation has passed.
		if(isAdd(Integer.parseInt(context.getPkErpsContextId()))){
			configurationSvc.create(erpsContextCfg);
		}else{
			configurationSvc.update(erpsContextCfg);
		}
		
	}

	private boolean isAdd(Integer id) {
		return (id==0);
	}
	
	@Override
	@Accounting(category="erps_context", object="0", operation="erps_op_remove_erps_context")
	public void removeErpsContext(String ipNe, Integer indiceContext) throws BusinessRulesException, ConfigurationException{
		// The deleted record is rebuilt from the stored context fetched by IP and index, not from
		// caller data.
		ErpsContext erpsContextToDelete = getErpsContextById(ipNe, indiceContext);
		configurationSvc.delete(ErpsServiceUtils.toErpsContextCfg(erpsContextToDelete));		
	}

	@Override
	public void createOrUpdateErpsRing(ErpsRing ring) throws BusinessRulesException, ConfigurationException {
		erpsRingtValidation.validate(ring);

		ErpsRingCfg erpsRingCfg = ErpsServiceUtils.toErpsRingCfg(ring);
		if(isAdd(Integer.parseInt(ring.getPkErpsRingId()))){
			configurationSvc.create(erpsRingCfg);
		}else{
			configurationSvc.update(erpsRingCfg);
		}
	}

	@Override
	public void removeErpsRing(String ip, Integer indiceRing) throws BusinessRulesException, ConfigurationException {
		
		// Only the IP and the ring index are set on the record passed to delete, and the index is
		// stored through setContextId.
		ErpsRingCfg erpsRingToDelete = new ErpsRingCfg();
		erpsRingToDelete.setContextId(indiceRing.toString());
		erpsRingToDelete.setIp(ip);
		configurationSvc.delete(erpsRingToDelete);
	}

	@Override
	public Collection<ErpsRing> getAllErpsRing(String ip) {
		Collection<ErpsRing> ret = new ArrayList<>();
		
		// An element with no ring configuration returns an empty collection.
		dbAccessService.getAllConfiguration(ErpsRingCfg.class,ip).forEach(config -> {
			ret.add(ErpsServiceUtils.toErpsRing(config));
		});
		
		return ret;
	}
}
