/*
 * Declares operations for static multicast groups on an OLT: list, create and update
 * GPONStaticMultiGroup values, read one by PON and ONU index, and gather profile and subflow
 * entries for a list of flow indexes. Each of the four annotated methods has its own operation
 * name and wrapper classes.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONStaticMultiGroup;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface GPONStaticMultiGroupService {

	@WebMethod(operationName = "getAllMultigroup")
	@ResponseWrapper(className = "getAllMultigroupResponse")
	@RequestWrapper(className = "getAllMultigroup")
	public List<GPONStaticMultiGroup> getAll(String oltIndex)
			throws ConfigurationException;

	@WebMethod(operationName = "createStaticMultigroup")
	@ResponseWrapper(className = "createStaticMultigroupResponse")
	@RequestWrapper(className = "createStaticMultigroup")
	public void create(String oltIndex, GPONStaticMultiGroup vo)
			throws ConfigurationException, BusinessRulesException;

	@WebMethod(operationName = "updateStaticMultigroup")
	@ResponseWrapper(className = "updateStaticMultigroupResponse")
	@RequestWrapper(className = "updateStaticMultigroup")
	public void update(String oltIndex, GPONStaticMultiGroup vo)
			throws ConfigurationException, BusinessRulesException;

	/**
	 * get addresses one group by two int indexes, ponIndex and onuIndex, rather than by slot and
	 * port.
	 */
	@WebMethod(operationName = "getMultigroup")
	@ResponseWrapper(className = "getMultigroupResponse")
	@RequestWrapper(className = "getMultigroup")
	public GPONStaticMultiGroup get(String oltIndex, int ponIndex, int onuIndex)
			throws ConfigurationException;

	/**
	 * Takes many flow indexes at once, returns a list, and carries no JAX-WS annotations.
	 */
	public List<GPONStaticMultiGroup> getProfileAndSubflows(String oltIndex,
			List<Integer> flowsIndexes) throws ConfigurationException;

}
