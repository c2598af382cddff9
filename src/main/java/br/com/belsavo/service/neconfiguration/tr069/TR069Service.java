/*
 * Declares the web service for managing devices over TR-069: reading and setting parameters per
 * ACS user, managing the ACS credentials, and handling GPON ONU TR-069 configs and profiles. Only
 * getBasicParameters carries an explicit @WebMethod annotation.
 */
package br.com.belsavo.service.neconfiguration.tr069;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuTR069Config;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuTR069Prof;

import java.util.List;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService
public interface TR069Service {
	/**
	 * Interface fields are implicitly public static final; these supply the texts READALL,
	 * REGULAR, RW and R for implementations and callers to share.
	 */
	String SET_ProvisioningMode_READALL = "READALL";
	String SET_ProvisioningMode_REGULAR = "REGULAR";
	String READ_WRITE = "RW";
	String READ = "R";

	@WebMethod
	Map<String, TR069Parameter> getBasicParameters(String acsUser) throws BusinessRulesException;

	boolean isTR069Enable();

	Map<String, TR069Parameter> getAllFromOnu(String acsUser);

	void updateOrCreateBasic(String acsUser, List<TR069Parameter> parameters) throws BusinessRulesException;

	Map<String, TR069Parameter> getAllFromOnuToSet(String acsUser);

	void CreateUpdateDelete(String acsUser, List<TR069Parameter> parameters) throws BusinessRulesException;

	TR069Credential getCredentials();

	void saveCredentials(TR069Credential credential) throws BusinessRulesException;

	boolean testCredentials() throws BusinessRulesException;

	/**
	 * Identifies the config by the ACS user together with status and numeric identifiers; failures
	 * surface as ConfigurationException, as in the other profile and config methods.
	 */
	GPONOnuTR069Config getConfig(String acsUser, int codStatus, int xApId, int onuId) throws ConfigurationException;

	List<GPONOnuTR069Prof> getProfiles(String acsUser) throws ConfigurationException;

	void saveConfig(GPONOnuTR069Config config) throws ConfigurationException;

	void removeProfile(GPONOnuTR069Prof profile) throws ConfigurationException;

	void createProfile(GPONOnuTR069Prof profile) throws ConfigurationException;

	void updateProfile(GPONOnuTR069Prof profile) throws ConfigurationException;

	void removeConfig(GPONOnuTR069Config config) throws ConfigurationException;
}
