/*
 * Declares virtual-port service operations: read one or all GPONVirtualPortSvc entries, create
 * them, update weight and priority, remove them, and query or change the rate-control profile
 * linked to an entry. Only get carries JAX-WS annotations.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVirtualPortSvc;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface GPONVirtualPortSvcService {
	
	/**
	 * Looked up by virtual port index within an OLT.
	 */
	@WebMethod(operationName = "getVirtualPortSvc")
	@ResponseWrapper(className = "getVirtualPortSvcResponse")
	@RequestWrapper(className = "getVirtualPortSvc")
	public GPONVirtualPortSvc get(String oltIndex, int virtualPortIndex) throws ConfigurationException;

	/**
	 * From here on the OLT key parameter is named ip, where get names it oltIndex.
	 */
	public boolean hasRateControl(String ip, int rcIndex) throws ConfigurationException;

	public List<GPONVirtualPortSvc> getAll(String ip) throws ConfigurationException;

	/**
	 * remove reports its outcome as a boolean and may also throw BusinessRulesException.
	 */
	public boolean remove(String ip, int index) throws ConfigurationException, BusinessRulesException;

	public void create(String ip, GPONVirtualPortSvc c) throws ConfigurationException;

	public void changeRCProfile(String ip, int rcIndex, int vpSvcValue) throws ConfigurationException, BusinessRulesException;

	public void update(String ip, int index, int flowWeight, int flowPriority) throws ConfigurationException, BusinessRulesException;

	/**
	 * Both lookups take an entry index and return a rate-control index as an int.
	 */
	public int getUpstreamRateControlIndexByProfId(String ip, int index) throws ConfigurationException;

	public int getRateControlIndexToRemove(String ip, int index) throws ConfigurationException;

}
