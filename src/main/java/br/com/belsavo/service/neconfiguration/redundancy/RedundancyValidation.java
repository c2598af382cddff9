/*
 * Checks a master/slave redundancy request before it is accepted, throwing a
 * BusinessRulesException with a localized message at the first rule that fails. The rules run in
 * this order: the two IPs must differ, at least one side must list active PONs, at least one IP
 * must be non-empty, and no PON may repeat, either inside one comma-separated list or across the
 * two lists.
 */
package br.com.belsavo.service.neconfiguration.redundancy;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.redundancy.vo.RedundancyEquipmentVO;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RedundancyValidation implements ValidatorBusinessRulesService {
   
    @Override
    public void validate(Object... obj) throws BusinessRulesException {
        // Only the first argument is read, and it is cast directly, so any other type throws
        // ClassCastException.
        RedundancyEquipmentVO task = (RedundancyEquipmentVO) obj[0];
        if(task.getMasterIp().equals(task.getSlaveIp())) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("redundancy.create.sameip"));
        }
        if(task.getMasterPonActive().isEmpty() && task.getSlavePonActive().isEmpty()) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("redundancy.validation.emptypons"));
        }
        
        if(task.getMasterIp().isEmpty() && task.getSlaveIp().isEmpty()) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("redundancy.validation.emptyip"));
        }
        
        boolean samepon = false;
        
        List<String> pons = new ArrayList<>();
        
        // Each PON is collected in order, so a repeat inside the master list is caught too: for
        // "1,2,1" the second "1" is already in pons and samepon becomes true.
        for(String p : Arrays.asList(task.getMasterPonActive().split("\\,"))){
            if(pons.contains(p)){
                samepon = true;
                break;
            }
            pons.add(p);
        }
        
        if(!samepon){
            // The slave entries are checked against every master entry plus the earlier slave
            // entries, so master "1,2" with slave "2" is rejected.
            for(String p : Arrays.asList(task.getSlavePonActive().split("\\,"))){
                if(pons.contains(p)){
                    samepon = true;
                    break;
                }
                pons.add(p);
            }
        }
        
        if(samepon) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("redundancy.validation.samepons"));
        }
    }
   
}
