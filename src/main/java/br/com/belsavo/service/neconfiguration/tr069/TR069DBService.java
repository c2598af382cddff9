/*
 * Declares the database-side operations for TR-069 data: storing and testing the ACS credentials,
 * and reading, inserting, updating and deleting parameters keyed by an ACS user or a serial.
 */
package br.com.belsavo.service.neconfiguration.tr069;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.util.List;
import java.util.Map;

public interface TR069DBService {

	public void saveCredentials(TR069Credential credential) throws BusinessRulesException;
	
	public boolean testConnection();
	
	public TR069Credential getCredentials();

	public List<TR069Parameter> getAllParameters(String acsUser);

	public List<TR069Parameter> getParameters(String acsUser, List<TR069Parameter> parameters) throws BusinessRulesException;

	public void update(String acsUser, List<TR069Parameter> parameters) throws BusinessRulesException;

	public void insert(String acsUser, List<TR069Parameter> parameters) throws BusinessRulesException;

	public Map<Integer, String> getTypes();

	/**
	 * Like delete, this takes a serial rather than an ACS user, together with the list of
	 * parameters to look up.
	 */
	public List<TR069Parameter> getFromBasic(String serial, List<TR069Parameter> list);

	public List<TR069Parameter> getAllParametersLocal(String acsUser);

	public void delete(String serial, List<TR069Parameter> listDelete) throws BusinessRulesException;

}
