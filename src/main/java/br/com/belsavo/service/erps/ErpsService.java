/*
 * Declares per-NE operations on ERPS contexts and rings. A context can be fetched by ipNe and
 * numeric id, and contexts or rings can be listed per ipNe. Each can be created or updated from a
 * filled value object, or removed by ipNe and id. Writes may throw business-rule or configuration
 * exceptions.
 */
package br.com.belsavo.service.erps;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.erps.vo.ErpsContext;
import br.com.belsavo.service.erps.vo.ErpsRing;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

import java.util.Collection;

public interface ErpsService {
	 
    public ErpsContext getErpsContextById(String ipNe,Integer  pkErpsContextId );
    
    public Collection<ErpsContext> getAllErpsContext(String ipNe );
    
    /**
     * The context carries its own ipNe, so no separate NE argument is passed.
     */
    public void createOrUpdateErpsContext(ErpsContext erpsContext) throws BusinessRulesException,ConfigurationException;
    
    public void removeErpsContext(String ipNe,Integer  pkErpsContextId) throws BusinessRulesException,ConfigurationException;

    // Ring
    void createOrUpdateErpsRing(ErpsRing erpsRing) throws BusinessRulesException,ConfigurationException;
    void removeErpsRing(String ipNe,Integer  pkErpsRingId) throws BusinessRulesException,ConfigurationException;
    Collection<ErpsRing> getAllErpsRing(String ipNe );
}
