/*
 * Declares how readiness records for equipment are created, updated, listed, checked and removed.
 * Each record is addressed by an equipment id alone or by an equipment id together with a
 * notification index. Ten of the fourteen methods carry JAX-WS operation annotations, and the four
 * status string constants sit alongside the methods that accept a status. Only the single-argument
 * create declares a checked exception, BusinessRulesException.
 */
package br.com.belsavo.service.neconfiguration.ready;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.messaging.event.SubNEAdded;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface EquipReadyConfigurationService {

	public static final String NOT_OK = "0";
	public static final String OK_NMS = "1";
	public static final String OK_TRAP = "2";
	public static final String OK_RESTRICTION= "3";

	// ************************************************
	// Manipulation
	// ************************************************

	@WebMethod(operationName = "createReady")
	@ResponseWrapper(className = "createReadyResponse")
	@RequestWrapper(className = "createReady")
	public void create(String equipmentId) throws BusinessRulesException;

	/**
	 * Java overloads share one name, but web service operation names must be unique. So each
	 * overload gets its own operationName and its own request and response wrapper class names.
	 */
	@WebMethod(operationName = "createReadyWithIndex")
	@ResponseWrapper(className = "createReadyWithIndexResponse")
	@RequestWrapper(className = "createReadyWithIndex")
	public void create(String equipmentId,
			String notificationIndex);
	
	@WebMethod(operationName = "createReadyWithIndexAndStatus")
	@ResponseWrapper(className = "createReadyWithIndexAndStatusResponse")
	@RequestWrapper(className = "createReadyWithIndexAndStatus")
	public void create(String equipmentId,
			String notificationIndex, String status);
	

	@WebMethod(operationName = "updateReady")
	@ResponseWrapper(className = "updateReadyResponse")
	@RequestWrapper(className = "updateReady")
	public void update(String equipmentId, String status);

	/**
	 * This one is named updateWithIndex, not updateReadyWithIndex, so web callers must use exactly
	 * this operation name.
	 */
	@WebMethod(operationName = "updateWithIndex")
	@ResponseWrapper(className = "updateWithIndexResponse")
	@RequestWrapper(className = "updateWithIndex")
	public void update(String equipmentId,
			String notificationIndex, String status);

	@WebMethod(operationName = "getAllReady")
	@ResponseWrapper(className = "getAllReadyResponse")
	@RequestWrapper(className = "getAllReady")
	public List<KeyValue<String, String>> getAll();
	
	/**
	 * Unlike getAll, these two list methods carry no web operation annotations.
	 */
	public List<KeyValue<String, String>> getAllOnus();
		
	public List<KeyValue<String, String>> getAllOlts();

	// ************************************************
	// Verification
	// ************************************************

	@WebMethod(operationName = "isEquipReadyToConfigure")
	@ResponseWrapper(className = "isEquipReadyToConfigureResponse")
	@RequestWrapper(className = "isEquipReadyToConfigure")
	public boolean isEquipReadyToConfigure(String equipmentId);

	@WebMethod(operationName = "isEquipReadyToConfigureByIndex")
	@ResponseWrapper(className = "isEquipReadyToConfigureByIndexResponse")
	@RequestWrapper(className = "isEquipReadyToConfigureByIndex")
	public boolean isEquipReadyToConfigure(String equipmentId,
			String notificationIndex);

	/**
	 * This is a separate check from isEquipReadyToConfigure and takes the same equipment id and
	 * notification index. Unlike that method, it declares no web operation name.
	 */
	public boolean isEquipReadyWithOutRestriction(String equipmentId,String notificationIndex);

	// ************************************************
	// Removals
	// ************************************************

	@WebMethod(operationName = "removeReady")
	@ResponseWrapper(className = "removeReadyResponse")
	@RequestWrapper(className = "removeReady")
	public void remove(String equipmentId);

	@WebMethod(operationName = "removeReadyByIndex")
	@ResponseWrapper(className = "removeReadyByIndexResponse")
	@RequestWrapper(className = "removeReadyByIndex")
	public void remove(String equipmentId,
			String notificationIndex);

	/**
	 * This is a fourth create overload, taking a list of sub-NE added events for one equipment,
	 * and it has no operation annotations.
	 */
	public void create(List<SubNEAdded> subNEAddeds, String equipmentID);

}
