/*
 * Declares NTP server operations: create or update and remove entries by index, fetch one by id,
 * list all entries, and attach, detach or list servers for the equipment at a given ip. The
 * annotations give these methods operation names and wrapper classes that differ from the Java
 * method names.
 */
package br.com.belsavo.service.neconfiguration.ntp;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.ntp.vo.NtpServer;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface NtpService {

	@WebMethod(operationName="createOrUpdateNTP")
	@ResponseWrapper(className="createOrUpdateNTPResponse")
	@RequestWrapper(className="createOrUpdateNTP")
	void createOrUpdate(NtpServer ntpServer) throws BusinessRulesException;
	
	/**
	 * Attaches a server object to an ip, while detach refers to the attached server only by index.
	 */
	void attach(String ip, NtpServer ntpServer) 
			throws ConfigurationException, BusinessRulesException;
	
	void detach(String ip, int index) 
			throws ConfigurationException, BusinessRulesException;
	
	@WebMethod(operationName="removeNTP")
	@ResponseWrapper(className="removeNTPResponse")
	@RequestWrapper(className="removeNTP")
	void remove(int index) throws BusinessRulesException;
	
	@WebMethod(operationName="getAll")
	@ResponseWrapper(className="getAllResponse")
	@RequestWrapper(className="getAll")
	List<NtpServer> getAll() throws ConfigurationException, BusinessRulesException;
		
	/**
	 * The two getAll overloads need distinct operation names, "getAll" and "getAllNtp", because
	 * web-service operations are identified by name alone.
	 */
	@WebMethod(operationName="getAllNtp")
	@ResponseWrapper(className="getAllNtpResponse")
	@RequestWrapper(className="getAllNtp")
    List<NtpServer> getAll(String ip) throws ConfigurationException;

	NtpServer get(int id);

}
