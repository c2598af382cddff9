/*
 * Checks a remove request: the IP must be valid, the entry list must not be empty, and every entry
 * must carry numeric profile and entry indexes. The profile-level index of the value object itself
 * is not checked.
 */
package br.com.belsavo.service.neconfiguration.portsecurity.validation;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileEntryVO;
import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileVO;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class RemovePortSecurityValidation implements ValidatorBusinessRulesService {

	@Override
	public void validate(Object... obj) throws BusinessRulesException {

		PortSecurityProfileVO portSecurityProfileVO;
		try {
			// An absent or mistyped first argument becomes a BusinessRulesException.
			portSecurityProfileVO = (PortSecurityProfileVO) obj[0];
		} catch (Exception e) {
			throw new BusinessRulesException("Object invalid", e);
		}

		if (!InterfaceUtils.isValidIP(portSecurityProfileVO.getIp())) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("info_ip_invalid") + "["+portSecurityProfileVO.getIp()+"]");
		}

		if (portSecurityProfileVO.getPortSecurityProfileEntryVOs().isEmpty()) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("portsecurity.message.nosetsecuritydoor"));
		}
		
		// The loop stops at the first bad entry, and the message names the index that failed and
		// shows its value.
		for (PortSecurityProfileEntryVO vos : portSecurityProfileVO.getPortSecurityProfileEntryVOs()) {
			if (!InterfaceUtils.isNumber(vos.getPortSecurityProfileIndex())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("portsecurity.profileindex") + "["+vos.getPortSecurityProfileIndex() +"]");
			}
			
			if (!InterfaceUtils.isNumber(vos.getPortSecurityEntryIndex())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("portsecurity.profileentryindex") + "["+vos.getPortSecurityEntryIndex()+"]");
			}
		}

	}
}
