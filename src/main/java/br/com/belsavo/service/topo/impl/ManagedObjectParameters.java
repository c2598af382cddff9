/*
 * Declares how named string parameters are read, set and removed for each managed object, keyed by
 * idMO and parameter name.
 */
package br.com.belsavo.service.topo.impl;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;

/**
 * Provides parameter functions NE.
 */
interface ManagedObjectParameters {

    List<KeyValue<String,String>> getParameters(String idMO);

    /**
     * Only this operation declares the checked BusinessRulesException.
     */
    void setParameter(String idMO, String nameParameter, String valueParameter) throws BusinessRulesException;

    boolean removeParameter(String idMO, String nameParameter);

    boolean removeAllParameters(String idMO);
}
