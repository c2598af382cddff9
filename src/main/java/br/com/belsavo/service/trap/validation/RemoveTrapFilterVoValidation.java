/*
 * Validates a TrapFilterVO before removal. The name must be 1 to 255 characters, a stored filter
 * must be found for the VO, and only dinamic filters may be removed. Every exception, including
 * these rule violations, is rethrown wrapped in a new BusinessRulesException.
 */
package br.com.belsavo.service.trap.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.trap.vo.TrapFilterVO;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class RemoveTrapFilterVoValidation implements ValidatorBusinessRulesService {

    private DBAccessService dbAc;

    public RemoveTrapFilterVoValidation(DBAccessService dba) {
        this.dbAc = dba;
    }

    public RemoveTrapFilterVoValidation() {
        this.dbAc = ServiceContext.getInstance().getObject(DBAccessService.class);
    }

    @Override
    public void validate(Object... obj) throws BusinessRulesException {
        try {
            TrapFilterVO trapFiltervo = (TrapFilterVO) obj[0];
            if (trapFiltervo.getName() == null || trapFiltervo.getName().isEmpty() || trapFiltervo.getName().length() > 255) {
                throw new BusinessRulesException("Name trap filter invalid");
            }
            // The stored copy is needed both to prove the filter exists and to compare its dinamic
            // flag with the one sent.
            TrapFilterVO trapFilterVoFromDB = dbAc.getObjectById(trapFiltervo, TrapFilterVO.class);
            if (trapFilterVoFromDB == null) {
                throw new BusinessRulesException("não existe um trap filter com o nome " + trapFiltervo.getName());
            }
            if (trapFiltervo.isDinamic() == false) {
                throw new BusinessRulesException("somente pode ser removido trapfilter dinamic " + trapFiltervo.getName());
            }
            // The check above already forces the incoming flag to true, so this fails only when
            // the stored filter is not dinamic.
            if(trapFiltervo.isDinamic() != trapFilterVoFromDB.isDinamic()){
                throw new BusinessRulesException("Alterado campo dinamic do trap filter " + trapFiltervo.getName());
            }
        } catch (Exception e) {
            throw new BusinessRulesException(e);
        }
    }
}
