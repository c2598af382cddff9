/*
 * Declares the contract for protection switching on one piece of equipment. Every method except
 * the no-argument getAll takes the equipment id as its first argument. Callers can read entries in
 * bulk, by id, by active PON or by physical PON, and can ask for free indexes. State is changed by
 * forcing a switch, by creating or removing an entry and waiting, and by a conditional removal.
 * Twelve of the fourteen methods declare both ConfigurationException and BusinessRulesException,
 * so callers must be ready to handle either.
 */
package br.com.belsavo.service.neconfiguration.protectionswitching;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;

import java.util.List;

public interface ProtectionSwitchingService {
	
	/**
	 * Interface fields are implicitly public, static and final. These values are strings, so
	 * callers compare them as text, not as numbers.
	 */
	public final static String VIRTUAL_DEVICE = "3";
	public final static String TYPE_B = "B";
	public final static String TYPE_C = "C";
	public final static String PONS = "psPons";
	
	public List<ProtectionSwitching> getAll(String equipmentId) throws ConfigurationException;

	public String getActivePon(String equipmentId, String ponId) throws ConfigurationException, BusinessRulesException;

	public boolean isAllPonsUsingProtectionSwitching(String equipmentId, int ponType)
			throws ConfigurationException, BusinessRulesException;

	public List<String> getFreeIndex(String equipmentId) throws ConfigurationException, BusinessRulesException;

	public void forceSwitch(String equipmentId, String ponId) throws ConfigurationException, BusinessRulesException;

	public List<String> getPhysicalPons(String equipmentId, String pon)
			throws ConfigurationException, BusinessRulesException;

	public void createAndWaitAgent(String equipmentId, ProtectionSwitching protection)
			throws ConfigurationException, BusinessRulesException;

	public ProtectionSwitching getProtectionSwitchingByActivePon(String equipmentId, String version, String activePonId) throws ConfigurationException, BusinessRulesException;

	public void removeAndWaitAgent(String equipmentID, String activePonId)
			throws ConfigurationException, BusinessRulesException;

	public ProtectionSwitching getProtectionFromPhysicalPon(String equipmentId, String physicalPonId)
			throws ConfigurationException, BusinessRulesException;

	public ProtectionSwitching getProtectionSwitchingById(String equipmentId, String protectionSwitchingId) throws ConfigurationException, BusinessRulesException;

	public List<String> getFreePSIndex(String equipmentId) throws ConfigurationException, BusinessRulesException;

	/**
	 * This overload takes no equipment id and declares no checked exceptions, unlike every other
	 * method here.
	 */
	public List<ProtectionSwitching> getAll();

	/**
	 * It has no public modifier, but interface methods are implicitly public, so it is as visible
	 * as the rest.
	 */
	void removeIfNeed(String equipmentId) throws ConfigurationException, BusinessRulesException;

	
}
