/*
 * Declares RSTP operations on a network element named by neName: reading and updating bridge-level
 * settings, restoring timer, bridge priority and BDU defaults, and reading or updating per-port
 * rows, for one port or all of them.
 */
package br.com.belsavo.service.rstp;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rstp.vo.Rstp;
import br.com.belsavo.service.rstp.vo.RstpIfTable;

import java.util.List;

public interface RstpService {

	Rstp getRstp(String neName) throws ConfigurationException;
	
	void restoreTimers(String neName) throws ConfigurationException;
	
	void restoreDefaultBridgePriority(String neName) throws BusinessRulesException, ConfigurationException;
	
	void restoreDefaultBDU(String neName) throws BusinessRulesException, ConfigurationException;

	/**
	 * Takes a username and an isRestore flag alongside the new settings.
	 */
	void updateRSTP(String neName, Rstp rstp, String username, boolean isRestore)
			throws BusinessRulesException, ConfigurationException;

	List<RstpIfTable> getAllRstpIfTable(String neName) throws ConfigurationException;

	RstpIfTable getRstpIfTableByName(String neName, String port) throws ConfigurationException;

	/**
	 * Returns a String, unlike updateRSTPIfTable, which returns nothing.
	 */
	String setDefaultPortCost(String neName, String ifName) throws BusinessRulesException, ConfigurationException;

	String setDefaultPortPriority(String neName, String ifName)
			throws BusinessRulesException, ConfigurationException;

	void updateRSTPIfTable(String neName, RstpIfTable rstp) throws BusinessRulesException, ConfigurationException;

	List<RstpIfTable> getAllRstpIfTableFromAgent(String neName) throws ConfigurationException;
}
