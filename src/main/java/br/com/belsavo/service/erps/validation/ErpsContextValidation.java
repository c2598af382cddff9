/*
 * Enforces one rule on an ERPS context: when system control is "2", module status must also be 2.
 * A failure is gathered as a localized message and raised as a BusinessRulesException, while a
 * null bean is a caller error raising IllegalArgumentException.
 */
package br.com.belsavo.service.erps.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.erps.vo.ErpsContext;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class ErpsContextValidation implements ValidatorBusinessRulesService{

	@Override
	public void validate(Object... obj) throws BusinessRulesException {
		// Only the first argument is read; an empty call throws ArrayIndexOutOfBoundsException and
		// a non-context argument throws ClassCastException.
		ErpsContext bean = (ErpsContext) obj[0];
		
		if(bean == null)
			throw new IllegalArgumentException("ContextBean invalid [null]");
		
		
		StringBuilder messagem = new StringBuilder(); 		
		
		
		// Status is parsed only when control is "2", thanks to short-circuiting. For example,
		// control "2" with status "1" adds the message, "02" counts as 2, and a non-numeric status
		// throws NumberFormatException.
		if(bean.getPkErpsCtxtSystemControl() != null &&
		   bean.getPkErpsCtxtModuleStatus() != null &&
		   bean.getPkErpsCtxtSystemControl().equals("2")
				&&
			Integer.parseInt(bean.getPkErpsCtxtModuleStatus()) != 2){
			messagem.append(I18N.getInstance().getMessage("erps.context.message.modulestats.disable.systemcontrol")+"\n");
		}
		
		if(!messagem.toString().isEmpty())
			throw new BusinessRulesException(messagem.toString());
 
	}

}
