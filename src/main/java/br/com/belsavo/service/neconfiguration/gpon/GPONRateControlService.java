/*
 * Declares rate-control profile operations on an OLT: create a GPONRateControl, list all of them,
 * read one by rate index, and get the set of indexes.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONRateControl;

import java.util.List;
import java.util.Set;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface GPONRateControlService {

	/**
	 * create returns an int, and it is the only method here that can throw BusinessRulesException.
	 */
	@WebMethod(operationName = "createRateControl")
	@ResponseWrapper(className = "createRateControlResponse")
	@RequestWrapper(className = "createRateControl")
	public int create(String oltIndex, GPONRateControl rateControl)
			throws ConfigurationException, BusinessRulesException;

	@WebMethod(operationName = "getAllRateControl")
	@ResponseWrapper(className = "getAllRateControlResponse")
	@RequestWrapper(className = "getAllRateControl")
	public List<GPONRateControl> getAll(String oltIndex)
			throws ConfigurationException;

	@WebMethod(operationName = "getRateControl")
	@ResponseWrapper(className = "getRateControlResponse")
	@RequestWrapper(className = "getRateControl")
	public GPONRateControl get(String oltIndex, int rateIndex)
			throws ConfigurationException;

	/**
	 * The result is a Set, so each index appears once; this method has no JAX-WS annotations.
	 */
	public Set<Integer> getAllIndexes(String oltIndex)
			throws ConfigurationException;

}
