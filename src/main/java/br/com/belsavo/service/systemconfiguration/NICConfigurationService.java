package br.com.belsavo.service.systemconfiguration;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.util.List;

public interface NICConfigurationService {

	/**
	 * A field in an interface is implicitly public static final. This one holds the IPv4 wildcard
	 * address that stands for every interface.
	 */
	String allInterfaces = "0.0.0.0";

	//returns all net interface
	List<String> getNetworkInterfaces();
	
	String getNICConfiguration();

	//configure a nic
	void saveNICConfiguration(String host) throws BusinessRulesException;
	
	//configure web server port
	void saveWebServerPort(String port) throws Exception;
	
	String getWebServicePort();
	
}
