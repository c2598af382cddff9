/*
 * Checks a GPONOnuIpv6Host before it is used and throws a BusinessRulesException with a localized
 * message on the first rule it breaks. The ONU ID length is checked in every case. The on-link
 * prefix length, on-link prefix, IPv6 address and default router are checked only when neither
 * DHCPv6 mode nor RS mode is set. The default router check runs last because it compares the
 * router against the on-link prefix, which has been confirmed valid by then.
 */
package br.com.belsavo.service.neconfiguration.gpon.validation;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.gpon.util.GponOnuIpv6ServiceUtility;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv6Host;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class GPONOnuIpv6ConfValidationImpl implements ValidatorBusinessRulesService {
	
	/**
	 * Passed to the message as its argument, so the text can show the limit.
	 */
	private static final int MAX_ONUID_LENGTH = 25;
	private static final int MIN_PREFIX_LENGTH = 1;
	/**
	 * The range check uses >=, so the accepted lengths are 1 to 127; for example, 64 passes and
	 * 128 is rejected.
	 */
	private static final int MAX_PREFIX_LENGTH = 128;
	private static final String DEFAULTROUTER_EXCEPTIONMESSAGE = "configonu.ipv6.validate.defaultroute";
	
	@Override
	public void validate(Object... obj) throws BusinessRulesException {
		// Only the first argument is read, and it must be a GPONOnuIpv6Host or the cast fails.
		GPONOnuIpv6Host ipv6Conf = (GPONOnuIpv6Host)obj[0];
		
		// Validate ONU ID Max Length
		if(ipv6Conf.getOnuID().length() > MAX_ONUID_LENGTH){
			throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.ipv6.validate.onuid", new Object[] {MAX_ONUID_LENGTH}));
		}
		
		// With either DHCPv6 or RS mode set, only the ONU ID rule applies.
		if(!ipv6Conf.isDhcpV6Mode() && !ipv6Conf.isRsMode()) {
			// Validate On-Link Prefix Length
			if(ipv6Conf.getOnLinkPrefixLength() < MIN_PREFIX_LENGTH || ipv6Conf.getOnLinkPrefixLength() >= MAX_PREFIX_LENGTH){
				throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.ipv6.validate.linkprefixlength", 
						new Object[] {MIN_PREFIX_LENGTH, MAX_PREFIX_LENGTH}));
			}
			
			// Validate On-Link Prefix
			if(!InterfaceUtils.isValidIP(ipv6Conf.getOnLinkPrefix())){
				throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.ipv6.validate.linkprefix"));
			}
			
			// Validate Ipv6 Address
			if(!InterfaceUtils.isValidIP(ipv6Conf.getIpv6Address())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.ipv6.validate.ip"));
			}
			
			// Validate Default Router
			validateDefaultRouter(ipv6Conf.getDefaultRouter(), ipv6Conf.getOnLinkPrefix());
		}
	}
	
	/**
	 * Validate if the defaultRouter is valid and matches with the onLinkPrefix
	 * @param defaultRouter
	 * @param linkPrefix
	 * @throws BusinessRulesException
	 */
	public void validateDefaultRouter(String defaultRouter, String linkPrefix) throws BusinessRulesException{
		
		// "::" is accepted without further checks
		if(defaultRouter.equals("::")) {
			return;
		}
		
		// Check if IP is valid
		if(!defaultRouter.isEmpty() && !InterfaceUtils.isValidIP(defaultRouter)) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(DEFAULTROUTER_EXCEPTIONMESSAGE));
		}
		
		String defaultRouterWithZeros = GponOnuIpv6ServiceUtility.getCompleteWithZerosIpv6Address(defaultRouter);
		
		// Removes every "::", so "2001:db8::" becomes "2001:db8".
		String prefix = linkPrefix.replaceAll("::", ""); // Removes "::"
		
		// Check if default router matches with the link prefix
		if(!defaultRouter.isEmpty() && !defaultRouterWithZeros.startsWith(prefix)){
			throw new BusinessRulesException(I18N.getInstance().getMessage(DEFAULTROUTER_EXCEPTIONMESSAGE));
		}
	}
}
