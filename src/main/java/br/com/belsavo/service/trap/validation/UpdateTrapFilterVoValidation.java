/*
 * Validates a TrapFilterVO before an update by comparing it with the stored copy. The name must be
 * 1 to 255 characters and must match the stored name, and the dinamic flag must not change.
 * Dinamic filters must also carry a non-empty trap OID and a description of at most 255
 * characters. Every exception is rethrown wrapped in a new BusinessRulesException, so callers find
 * the rule message in the cause.
 */
package br.com.belsavo.service.trap.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.trap.vo.TrapFilterVO;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class UpdateTrapFilterVoValidation implements ValidatorBusinessRulesService {

    private DBAccessService dbAc;

    public UpdateTrapFilterVoValidation(DBAccessService dba) {
        this.dbAc = dba;
    }

    public UpdateTrapFilterVoValidation() {
        this.dbAc = ServiceContext.getInstance().getObject(DBAccessService.class);
    }

    @Override
    public void validate(Object... obj) throws BusinessRulesException {
        try {
            TrapFilterVO trapFiltervo = (TrapFilterVO) obj[0];
            if (trapFiltervo.getName() == null || trapFiltervo.getName().isEmpty() || trapFiltervo.getName().length() > 255) {
                throw new BusinessRulesException("Name trap filter invalid");
            }
            // The stored record is fetched before any comparison; a null result stops the update,
            // because the checks that follow dereference it.
            TrapFilterVO trapFilterVoFromDB = dbAc.getObjectById(trapFiltervo, TrapFilterVO.class);
            if (trapFilterVoFromDB == null) {
                throw new BusinessRulesException("não existe um trap filter com o nome " + trapFiltervo.getName());
            }
            // The dinamic flag is fixed once stored; sending the opposite value is refused.
            if (trapFiltervo.isDinamic() != trapFilterVoFromDB.isDinamic()) {
                throw new BusinessRulesException("não é possivel alterar o campo dinamic do trap filter " + trapFiltervo.getName());
            }
            if(!trapFiltervo.getName().equals(trapFilterVoFromDB.getName())){
                throw new BusinessRulesException("não é possivel alterar o campo nome");
            }
           if (!trapFiltervo.getName().equals(trapFilterVoFromDB.getName())) {
                throw new BusinessRulesException("não é possivel alterar o campo classname");
            }
            // Non-dinamic filters pass once the identity checks above hold; their OID and
            // description are not checked.
            if (trapFiltervo.isDinamic()) {
                if (trapFiltervo.getTrapOid() == null || trapFiltervo.getTrapOid().isEmpty()) {
                    throw new BusinessRulesException("Trap oid invalid");
                }
                if (trapFiltervo.getDescription() != null && trapFiltervo.getDescription().length() > 255) {
                    throw new BusinessRulesException("tamanho invalidoi para campo description");
                }
                if (trapFiltervo.getTrapOid() == null || "".equals(trapFiltervo.getTrapOid())) {
                    throw new BusinessRulesException("campo trapoid invalido");
                }
            }
        } catch (Exception e) {
            throw new BusinessRulesException(e);
        }
    }
}
