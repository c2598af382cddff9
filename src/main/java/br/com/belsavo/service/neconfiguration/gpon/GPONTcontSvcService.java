/*
 * Declares T-CONT service operations: read one GPONTcontSvc by T-CONT id, and apply a scheduling
 * type to a set of ONUs.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONTcontSvc;

import java.util.Set;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface GPONTcontSvcService {

	@WebMethod(operationName = "getTcontSvc")
	@ResponseWrapper(className = "getTcontSvcResponse")
	@RequestWrapper(className = "getTcontSvc")
	public GPONTcontSvc get(String oltIndex, int tcontId)
			throws ConfigurationException;

	/**
	 * Set<String> onuIndexes holds each ONU index once, and allow, maxPriority and serviceType are
	 * passed with schedulingType in a single call.
	 */
	public void applySchedulingType(String oltIndex, boolean allow,
			int schedulingType, int maxPriority, String serviceType,
			Set<String> onuIndexes) throws ConfigurationException,
			BusinessRulesException;

}
