/*
 * Validates a TrapFilterVO before it is added, running checks in a fixed order where the first
 * failure throws. The name must be 1 to 255 characters, a stored filter must not be found for this
 * VO, the trap OID must be non-empty, the dinamic flag must be true, and the description may be
 * null but not longer than 255 characters. The catch wraps every exception, including the rule
 * violations thrown inside the try, into a new BusinessRulesException.
 */
package br.com.belsavo.service.trap.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.trap.vo.TrapFilterVO;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class AddTrapFilterVoValidation implements ValidatorBusinessRulesService {

    private DBAccessService dbAc;

    public AddTrapFilterVoValidation(DBAccessService dba) {
        this.dbAc = dba;
    }

    /**
     * Without an argument, the DBAccessService is taken from the ServiceContext singleton; the
     * other constructor receives it directly.
     */
    public AddTrapFilterVoValidation() {
     this.dbAc = ServiceContext.getInstance().getObject(DBAccessService.class);
    }

    @Override
    public  void validate(Object... obj) throws BusinessRulesException{
        try {
            // Only the first argument is read; no argument, or one that is not a TrapFilterVO,
            // throws an exception that the catch below wraps.
            TrapFilterVO trapFiltervo = (TrapFilterVO) obj[0];
            if(trapFiltervo.getName()  == null || trapFiltervo.getName().isEmpty()  || trapFiltervo.getName().length()>255){
              throw new BusinessRulesException("Name trap filter invalid");
            }
            // The whole VO is passed as the lookup key, so any non-null result means a matching
            // filter is already stored and the add is refused.
            TrapFilterVO trapFilterVoFromDB = dbAc.getObjectById(trapFiltervo,TrapFilterVO.class);
            if(trapFilterVoFromDB != null){
                throw new BusinessRulesException("ja existe um trap filter com o nome "+trapFiltervo.getName());
            }
            if(trapFiltervo.getTrapOid() ==null || trapFiltervo.getTrapOid().isEmpty()){
              throw new BusinessRulesException("Trap oid invalid");
            }
            if(trapFiltervo.isDinamic() ==false){
             throw new BusinessRulesException("TrapFilter deve ser dinamic");
            }
            if(trapFiltervo.getDescription() != null && trapFiltervo.getDescription().length() >255){
              throw new BusinessRulesException("tamanho invalidoi para campo description");
            }
        } catch (Exception e) {
           throw new BusinessRulesException(e);
        }
    }

}
