/*
 * Declares the service contract for Configuration subtypes. It covers create, update and delete,
 * for single items or lists, plus lookups by class and search view, loading by class, and choosing
 * a ConfigurationStrategy for a network element. Every operation reports failures as
 * ConfigurationException.
 */
package br.com.belsavo.service.neconfiguration.util;

import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

import java.util.List;
import java.util.Properties;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface ConfigurationService {
	public <T extends Configuration> T create(T config) throws ConfigurationException;

        /**
         * These annotations expose the list overload as the web operation "create", with explicit
         * request and response wrapper class names.
         */
        @WebMethod(operationName = "create")
        @ResponseWrapper(className = "createResponse")
        @RequestWrapper(className = "create")
        public <T extends Configuration> void create(List<T> config) throws ConfigurationException;
        
        public void delete(Configuration config) throws ConfigurationException;
        
        public void delete(List<Configuration> config)throws ConfigurationException;
	
	public <T extends Configuration> T update(T config) throws ConfigurationException; 
	
	public <T extends Configuration> List<T> get(Class<T> klass, String searchView, Properties properties) throws ConfigurationException;
	
	public <T extends Configuration> List<T> getAll(Class<T> klass, String searchView) throws ConfigurationException;
	
	public void load(Class<? extends Configuration> klass, String searchView) throws ConfigurationException;
	
	/**
	 * A strategy is looked up either by the NE alone or by configuration class together with the
	 * NE.
	 */
	public ConfigurationStrategy getConfigurationStrategy(String ne) throws ConfigurationException;

    public ConfigurationStrategy getConfigurationStrategy(Class<? extends Configuration> klass, String ne) throws ConfigurationException;

    public List<Class<? extends Configuration>> listAvailableConfigurationForNE(String ne) throws ConfigurationException;

	public boolean hasChangedConfiguration(String ne) throws ConfigurationException;

}
