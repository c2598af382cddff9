/*
 * Declares operations on the loopbacks of a GPON equipment, each keyed by the equipment name. They
 * cover creating, removing by index and listing loopbacks, plus queries for free Ethernet and PON
 * interfaces and for the PON interface index in use. Only create declares BusinessRulesException
 * in addition to ConfigurationException. The first three operations carry explicit web-service
 * operation and wrapper names.
 */
package br.com.belsavo.service.neconfiguration.loopback;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.loopback.vo.LoopBack;

import java.util.List;
import java.util.Set;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface GPONLoopBackService {

	/**
	 * Valor do mac de loop quando esta desativado
	 */
	public final String VALUE_DISABLED_LOOP_BACK = "00:00:00:00:00:00";

	/**
	 * Adiciona um loopback na GPON
	 */
	@WebMethod(operationName = "createLoopBack")
	@ResponseWrapper(className = "createLoopBackResponse")
	@RequestWrapper(className = "createLoopBack")
	public abstract void create(String equipment, LoopBack loopBack) throws ConfigurationException,
			BusinessRulesException;

	/**
	 * Remove um loopback da GPON pelo index informado.
	 */
	@WebMethod(operationName = "removeLoopBack")
	@ResponseWrapper(className = "removeLoopBackResponse")
	@RequestWrapper(className = "removeLoopBack")
	public abstract void remove(String equipment, int loopBackIndex) throws ConfigurationException;

	/**
	 * Retorna todos os loopback da GPON
	 */
	@WebMethod(operationName = "getAllLoopBack")
	@ResponseWrapper(className = "getAllLoopBackResponse")
	@RequestWrapper(className = "getAllLoopBack")
	public abstract List<LoopBack> getAll(String equipment) throws ConfigurationException;

	/**
	 * These three methods carry no WebMethod or wrapper annotations, unlike create, remove and
	 * getAll above.
	 */
	public abstract Set<Integer> getFreeEthernetInterfaces(String equipment) throws ConfigurationException;

	public abstract Set<Integer> getFreePONInterfaces(String equipment) throws ConfigurationException;

	public abstract int getUsedPONInterfaceIndex(String equipment) throws ConfigurationException;

}
