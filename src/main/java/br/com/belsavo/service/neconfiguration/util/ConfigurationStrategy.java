/*
 * Declares the operations that apply Configuration objects to one piece of equipment. These are
 * create and delete for single items or lists, update, selecting one configuration or all of a
 * class by search view, and checking by IP whether the configuration changed. Failures are
 * reported as EquipmentConfigurationException.
 */
package br.com.belsavo.service.neconfiguration.util;

import br.com.belsavo.db.configuration.Configuration;

import java.util.List;

public interface ConfigurationStrategy {
	
	public void create(Configuration config)throws EquipmentConfigurationException;
        
        public void create(List<Configuration> configCfg)throws EquipmentConfigurationException;
	
	public void update(Configuration config)throws EquipmentConfigurationException;
	
	public void delete(Configuration config)throws EquipmentConfigurationException;
        
        public void delete(List<Configuration> configCfg)throws EquipmentConfigurationException;
   
        public <T extends Configuration> T select(T config)throws EquipmentConfigurationException;
	
	public <T extends Configuration> List<T> selectAll(Class<T> klazz, String searchView)throws EquipmentConfigurationException;
	
	public boolean hasChangedConfiguration(String ip)throws EquipmentConfigurationException;

}
