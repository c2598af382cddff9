/*
 * Declares the operations for reading and writing an equipment's Ethernet interface table, each
 * addressed by an IP string and exchanging EthernetInterface values. Reads can fail with
 * ConfigurationException, and writes can also raise BusinessRulesException.
 */
package br.com.belsavo.service.neconfiguration.ethernet;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.ethernet.vo.EthernetInterface;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

import java.util.List;

public interface EthernetIfTableService {

    /**
     * Returns the whole table for the equipment at ip as a list of EthernetInterface values.
     */
    List<EthernetInterface> getEthernetIfTable(String ip) 
        throws ConfigurationException;
    /**
     * Saves a list of interface values in one call, while saveEthernetIfTableValue below takes a
     * single one.
     */
    void saveEthernetIfTableValues(String ip, List<EthernetInterface> pethernetIf) 
        throws ConfigurationException, BusinessRulesException;
    List<EthernetInterface> getEthernetIfTableFromAgent(String ip) 
        throws ConfigurationException;
    void saveEthernetIfTableValue(String ip, EthernetInterface pethernetIf) 
        throws ConfigurationException, BusinessRulesException;
	
}
