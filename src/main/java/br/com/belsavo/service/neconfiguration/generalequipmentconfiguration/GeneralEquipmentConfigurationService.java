/*
 * Declares the operations for reading and updating equipment-wide settings and equipment boards
 * addressed by IP. Two getEquipments overloads carry JAX-WS annotations. Each one's operationName,
 * request wrapper and response wrapper names differ, so the overloads stay distinct operations
 * when the interface is exposed as a web service. Reboot is the only operation that reports
 * failure through BusinessRulesException instead of ConfigurationException.
 */
package br.com.belsavo.service.neconfiguration.generalequipmentconfiguration;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.Equipment;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.EquipmentConfiguration;

import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface GeneralEquipmentConfigurationService {
	
	EquipmentConfiguration getEquipmentConfiguration(String ip) throws ConfigurationException;
	
	/**
	 * Takes the configuration first and the target IP second, the reverse of the argument order
	 * used elsewhere in this interface.
	 */
	void updateEquipmentConfiguration(EquipmentConfiguration ec, String ip) throws ConfigurationException;
	
        @WebMethod(operationName = "getEquipments")
        @ResponseWrapper(className = "getEquipmentsResponse")
        @RequestWrapper(className = "getEquipments")
	List<Equipment> getEquipments(String ip) throws ConfigurationException;
	
        /**
         * Same method name as above, but the distinct operationName and wrapper names keep this
         * overload separate, because web service operations cannot share a name.
         */
        @WebMethod(operationName = "getEquipmentsFromIps")
        @ResponseWrapper(className = "getEquipmentsFromIpsResponse")
        @RequestWrapper(className = "getEquipmentsFromIps")
        List<Equipment> getEquipments(Set<String> ips) throws ConfigurationException;        
        
	/**
	 * The index is a String, matching Equipment.getIndex, so the pair of ip and index identifies
	 * one Equipment value.
	 */
	Equipment getEquipmentByIndex(String ip, String index) throws ConfigurationException;
	
	void updateConfiguration(String ip, Equipment equipment) throws ConfigurationException;
	
	void reboot(String ip) throws BusinessRulesException;
	
	/**
	 * This third overload has no web service annotations. It takes its lookup criteria from a
	 * Properties object instead of IP strings.
	 */
	List<Equipment> getEquipments(Properties props) throws ConfigurationException;
}
