package br.com.belsavo.beansEquipaments.model;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

/**
 * Filtro que valida a remocao de Vlans.
 */
public interface FilterValidateRemoveVlan {

    /**
     * Rejects removal by throwing; returning normally lets the given VLAN ids be removed.
     */
    public void executeFilter(String[] vlanIds) throws BusinessRulesException,ConfigurationException  ;
}
