/*
 * Validates a list of PortSecurityProfileCfg rows before they are created or updated. The list
 * must not be empty. Each row, in order, must have a valid IP, a valid MAC address and a numeric
 * port bitmap, profile index and entry index. The first field that fails throws, with its value
 * shown in brackets.
 */
package br.com.belsavo.service.neconfiguration.portsecurity.validation;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.PortSecurityProfileCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import java.util.List;

public class CreationPortSecurityValidation implements ValidatorBusinessRulesService {

	@Override
	public void validate(Object... obj) throws BusinessRulesException {

		List<PortSecurityProfileCfg> listPortSecurityProfileCfg = null;
		try {
			// The generic cast only confirms that the argument is a List; its element types are
			// not checked, so a list of other objects fails later, inside the loop.
			listPortSecurityProfileCfg = (List<PortSecurityProfileCfg>) obj[0];
		} catch (Exception e) {
			throw new BusinessRulesException("object invalid", e);
		}

		if (listPortSecurityProfileCfg.isEmpty()) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("portsecurity.message.nosetsecuritydoor"));
		}

		for (PortSecurityProfileCfg portSec : listPortSecurityProfileCfg) {
			if (!InterfaceUtils.isValidIP(portSec.getIp())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("info_ip_invalid") + "["+portSec.getIp()+"]");
			}

			if (!InterfaceUtils.isValidMacAddress(portSec.getPortSecurityAllowedMacAddress())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("portsecurity.allowedmacaddress") + "["+portSec.getPortSecurityAllowedMacAddress()+"]");
			}

			// parseInt serves only as a check and its result is discarded; it also throws for
			// null, so a missing bitmap is reported like "0x5" or "", while "5" passes.
			try {
				Integer.parseInt(portSec.getPortSecurityPortBitmap());
			} catch (NumberFormatException n) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("portsecurity.portbitmap")+ "["+portSec.getPortSecurityPortBitmap()+"]", n);
			}

			try {
				Integer.parseInt(portSec.getPortSecurityProfileIndex());
			} catch (NumberFormatException n) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("portsecurity.profileindex") + "["+portSec.getPortSecurityProfileIndex()+"]", n);
			}

			try {
				Integer.parseInt(portSec.getPortSecurityEntryIndex());
			} catch (NumberFormatException n) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("portsecurity.profileentryindex") + "["+portSec.getPortSecurityEntryIndex()+"]", n);
			}
		}
	}
}
