/*
 * Declares OLT system configuration operations: read the authentication method, read and update
 * GPONConfigs, start a database save of the OLT configs, and read that save's state as an int.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONConfigs;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface GPONSysCfgService {

	/**
	 * The PK_ and OLD_ sets agree that 3 means success and 4 means failure but differ on progress,
	 * 5 versus 2, so a status from getDBSaveOLTConfigs must be checked against the set that
	 * applies; UNKNOWN, 99, is outside both sets.
	 */
	public static final int PK_SAVE_PROGRESS = 5;
	public static final int PK_SAVE_COMPLETED_SUCCESS = 3;
	public static final int PK_SAVE_COMPLETED_FAILURE = 4;
	public static final int OLD_SAVE_PROGRESS = 2;
	public static final int OLD_SAVE_COMPLETED_SUCCESS = 3;
	public static final int OLD_SAVE_COMPLETED_FAILURE = 4;
	public static final int DB_SAVE_TIMEOUT = 60;
	public static final int UNKNOWN = 99;

	public int getAuthenticationMethod(String oltIndex)
			throws ConfigurationException;

	@WebMethod(operationName = "getAllGPONConfigs")
	@ResponseWrapper(className = "getAllGPONConfigsResponse")
	@RequestWrapper(className = "getAllGPONConfigs")
	public GPONConfigs getAll(String oltIndex) throws ConfigurationException;

	@WebMethod(operationName = "updateGPONConfigs")
	@ResponseWrapper(className = "updateGPONConfigsResponse")
	@RequestWrapper(className = "updateGPONConfigs")
	public void update(String oltIndex, GPONConfigs vo)
			throws ConfigurationException;

	public void dbSaveOLTConfigs(String oltIndex)
			throws ConfigurationException;

	public int getDBSaveOLTConfigs(String oltIndex)
			throws ConfigurationException;

}
