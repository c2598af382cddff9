/*
 * Checks an add-entry request before any lookup or write. The value object, its entry list,
 * profile index, profile name and IP must be present, the profile index must be numeric, and at
 * least one entry must be given.
 */
package br.com.belsavo.service.neconfiguration.portsecurity.validation;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileVO;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class AddPortProfileSecurityValidation implements ValidatorBusinessRulesService {

	@Override
	public void validate(Object... obj) throws BusinessRulesException {

		PortSecurityProfileVO portSecurityProfileVO;
		try {
			// A missing first argument, or one of another type, is reported as a
			// BusinessRulesException that wraps the cause.
			portSecurityProfileVO = (PortSecurityProfileVO) obj[0];
		} catch (Exception e) {
			throw new BusinessRulesException("Object invalid", e);
		}

		// The IP is checked here only for presence; its format is checked later, on the converted
		// rows.
		InterfaceUtils.validateParametersNull(new Object[] { portSecurityProfileVO, portSecurityProfileVO.getPortSecurityProfileEntryVOs(),
				portSecurityProfileVO.getPortSecurityProfileIndex(), portSecurityProfileVO.getPortSecurityProfileName(), portSecurityProfileVO.getIp() });

		if (!InterfaceUtils.isNumber(portSecurityProfileVO.getPortSecurityProfileIndex())) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("portsecurity.profileindex") + "["+portSecurityProfileVO.getPortSecurityProfileIndex() +"]");
		}

		if (portSecurityProfileVO.getPortSecurityProfileEntryVOs().isEmpty()) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("portsecurity.message.nosetsecuritydoor"));
		}
	}

}
