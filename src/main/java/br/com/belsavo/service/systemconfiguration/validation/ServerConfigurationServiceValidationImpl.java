/*
 * Validates one server configuration setting, given as a key and a string value in the first two
 * varargs. It throws BusinessRulesException, usually with an I18N-localized message, when the
 * value breaks that key's rule. The key is compared against each known name in turn: earlier names
 * ignore case, while changePassFirstLogin and every check after it must match exactly. Unknown
 * keys and a null key pass silently. Any NumberFormatException from Integer.parseInt is rewrapped
 * as BusinessRulesException, so non-numeric text fails validation instead of escaping as a runtime
 * error.
 */
package br.com.belsavo.service.systemconfiguration.validation;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class ServerConfigurationServiceValidationImpl implements ValidatorBusinessRulesService{
	
	@Override
	public void validate(Object...   obj) throws BusinessRulesException {
		// Requires obj to hold at least two elements, both Strings or null; otherwise the casts or
		// the indexing throw.
		String key = (String) obj[0];		//Key
		String value = (String) obj[1];		//value
		
		if(key != null){ // nenhum erro se vier nullo
			
			try{
				
				
				if(key.equalsIgnoreCase("pollingIntervalConfiguration")){
					int pol = Integer.parseInt(value);
					// Because && binds tighter than ||, the rejected values are 0 through 3599 and
					// anything above 86400. For example, 1800 fails, while 3600, 86400 and any
					// negative value pass. The message gives the limits in minutes (60 to 1440).
					if(pol >= 0 && pol < 3600 || pol > 86400){ //menor que 60 minutos (3600seg) ou maior que 24 horas (86400seg)  
						throw new BusinessRulesException(I18N.getInstance().getMessage("serverconf.save.error.range", new Object[]{I18N.getInstance().getMessage("serverconf.pollinterval"),"60","1440", I18N.getInstance().getMessage("status.min")}));
					}
				}
				
				if(key.equalsIgnoreCase("pollingIntervalStatus")){
					int pol = Integer.parseInt(value);
					// Rejects 1 through 299 and anything above 18000, so 0, negatives and 300 to
					// 18000 pass; e.g. 120 fails and 0 passes.
					if(pol > 0 && pol < 300 || pol > 18000){ //menor que 5min (300seg) ou maior que 5hr (18000seg)
						throw new BusinessRulesException(I18N.getInstance().getMessage("serverconf.save.error.pollingrange", new Object[]{"5","300"}));
					}
				}
				
				
				if(key.equalsIgnoreCase("historicAlarmMaxRegister")){
					Integer valueInt = Integer.parseInt(value);
					
					// Both bounds are inclusive: 1000 and 100000 are accepted, 999 is not.
					if(valueInt < 1000 || valueInt > 100000){
						
						throw new BusinessRulesException(I18N.getInstance().
								getMessage("field_invalid_by_range", new Object[]{I18N.getInstance().getMessage("serverconf.maxhistoricalarm"), 1000, 100000}));
						
					}
				}
				
				if(key.equalsIgnoreCase("historicAlarmDayMaxRegisterSave")){
					Integer valueInt = Integer.parseInt(value);
					
					if(valueInt < 5 || valueInt > 60){
						
						throw new BusinessRulesException(I18N.getInstance().
								getMessage("field_invalid_by_range", new Object[]{I18N.getInstance().getMessage("serverconf.lifetime"), 5, 60}));
						
					}
				}
				
				if(key.equalsIgnoreCase("snmpTimeOut")){ //No mínimo 5 segundos e no máximo 180 segundos 
					Integer valueInt = Integer.parseInt(value);
					// Accepts 5 to 180 inclusive.
					if(valueInt < 5 || valueInt > 180){
						throw new BusinessRulesException(I18N.getInstance().getMessage("serverconf.save.error.range", 
								new Object[]{I18N.getInstance().getMessage("serverconf.snmptimeout"),	20,	180, I18N.getInstance().getMessage("status.sec")}));
					}
				}
				
				if(key.equalsIgnoreCase("snmpRetry")){ //No mínimo 0 retentativas e no máximo 10 retentativas
					Integer valueInt = Integer.parseInt(value);
					// Accepts 0 to 10 inclusive.
					if(valueInt < 0 || valueInt > 10){
						throw new BusinessRulesException(I18N.getInstance().getMessage("serverconf.save.error.range", 
								new Object[]{I18N.getInstance().getMessage("serverconf.retry"),	0,	10, I18N.getInstance().getMessage("status.sec")}));
					}
				}
				
				if(key.equalsIgnoreCase("portSSH")){
					// Whether the port is valid is decided by InterfaceUtils.isValidPort on the
					// raw string.
					if(!InterfaceUtils.isValidPort(value)){
						throw new BusinessRulesException(I18N.getInstance().getMessage("field_port_invalid"));
					}
				}
				
				if(key.equalsIgnoreCase("portWebConfigurationONU")){
					if(!InterfaceUtils.isValidPort(value)){
						throw new BusinessRulesException(I18N.getInstance().getMessage("field_port_invalid"));
					}
				}
				
				if(key.equalsIgnoreCase("ftpCredentialsPassword")){
					// Only the exact empty string is rejected; whitespace-only text passes.
					if(value.equals("")){
						throw new BusinessRulesException(I18N.getInstance().getMessage("ftp.passwordempty"));
					}
				}
				
				if(key.equalsIgnoreCase("ftpCredentialsPort")){
					if(!InterfaceUtils.isValidPort(value)){
						throw new BusinessRulesException(I18N.getInstance().getMessage("field_port_invalid"));
					}
				}
				
				if(key.equalsIgnoreCase("ftpCredentialsServer")){
					if(value.equals("")){
						throw new BusinessRulesException(I18N.getInstance().getMessage("ftp.serverempty"));
					}
				}
				
				if(key.equalsIgnoreCase("ftpCredentialsUserName")){
					if(value.equals("")){
						throw new BusinessRulesException(I18N.getInstance().getMessage("ftp.userempty"));
					}
				}
				
				if(key.equalsIgnoreCase("bkpRecoveryRunOnStartup")){
					Integer valueInt = Integer.parseInt(value);
					// This flag and the ones like it accept only 0 or 1. For example, "2" fails
					// here, and "abc" fails through the number-error handler at the end.
					if(valueInt < 0 || valueInt > 1){
						throw new BusinessRulesException("bkpRecoveryRunOnStartup invalid");
					}					
				}
				
				if(key.equalsIgnoreCase("bkpRecoveryTimeIntervalMinutes")){
					// InterfaceUtils.isNumber judges the numeric form instead of parseInt, and no
					// range is enforced.
					if(!InterfaceUtils.isNumber(value)){
						throw new BusinessRulesException(I18N.getInstance().getMessage("op_rm_task_interval_invalid"));
					}					
				}
				
				if(key.equalsIgnoreCase("bkpRecoveryMaxBackupedFiles")){
					if(!InterfaceUtils.isNumber(value)){
						throw new BusinessRulesException(I18N.getInstance().getMessage("op_rm_task_max_files_invalid"));
					}					
				}
			
				
				if(key.equalsIgnoreCase("allowSameUserLogin")){
					Integer valueInt = Integer.parseInt(value);
					if(valueInt < 0 || valueInt > 1){
						throw new BusinessRulesException("allowSameUserLogin invalid");
					}					
				}
				
				
				// From here on keys are matched with equals, so a key in different case skips
				// these checks.
				if(key.equals("changePassFirstLogin")){
					Integer valueInt = Integer.parseInt(value);
					if(valueInt < 0 || valueInt > 1){
						throw new BusinessRulesException("changePassFirstLogin invalid");
					}					
				}

				
				if(key.equals("maxLoginAttempts")){
					Integer valueInt = Integer.parseInt(value);
					if(valueInt < 0 || valueInt > 10){
						throw new BusinessRulesException("maxLoginAttempts invalid");
					}					
				}	
				
				if(key.equals("eventMaxRegister")){
					Integer valueInt = Integer.parseInt(value);
					// Accepts 5000 to 400000 inclusive; the bounds are parsed from literals on
					// each call.
					if(valueInt < Integer.parseInt("5000") || valueInt > Integer.parseInt("400000")){
						throw new BusinessRulesException(I18N.getInstance().
								getMessage("field_invalid_by_range", new Object[]{I18N.getInstance().getMessage("event.max.register"), "5000", "400000"}));						
					}					
				}					
				
				if(key.equals("eventHistoryMaxRegister")){
					Integer valueInt = Integer.parseInt(value);
					// Accepts 10000 to 1000000 inclusive.
					if(valueInt < Integer.parseInt("10000") 
							|| valueInt > Integer.parseInt("1000000")){
						throw new BusinessRulesException(I18N.getInstance().
								getMessage("field_invalid_by_range", new Object[]{I18N.getInstance().getMessage("event.historic.max.register"), "10000", "1000000"}));						
					}					
				}					
					
				if(key.equals("eventLifeTimeInDays")){
					Integer valueInt = Integer.parseInt(value);
					// Accepts 5 to 60 days inclusive.
					if(valueInt < Integer.parseInt("5") || valueInt > Integer.parseInt("60")){
						throw new BusinessRulesException(I18N.getInstance().
								getMessage("field_invalid_by_range", new Object[]{I18N.getInstance().getMessage("event.life.time.in.days"), "5", "60"}));
					}					
				}			

				if(key.equals("eventLifeTimeEnable")){
					String valueToTest = value.toString();
					// Only "true" or "false", in any case, is accepted; the error reuses the range
					// message with those two words as the bounds.
					boolean isBoolean = "true".equalsIgnoreCase(valueToTest) || "false".equalsIgnoreCase(valueToTest);
					if(!isBoolean){
						throw new BusinessRulesException(I18N.getInstance().
								getMessage("field_invalid_by_range", new Object[]{I18N.getInstance().getMessage("event.life.time.in.days.enable"), "true", "false"}));						}
					}	
				
				if(key.equals("mailEncriptografy")){
					
					String valueToTest = value.toString();
					try {
						// Enum valueOf needs the exact constant name, with matching case; its
						// exception is replaced by a localized invalid-value message.
						ServerParametersService.MailEncryptionValues.valueOf(valueToTest);
					} catch (Exception e) {
						throw  new BusinessRulesException(
								I18N.getInstance().getMessage("info_value_invalid") + " " +
								I18N.getInstance().getMessage("generic.encryption"));
												
					}
					
					
					
				}				
				
				
				
				
			}catch(NumberFormatException n){
				// Every parse failure above ends here, so callers see only BusinessRulesException,
				// with the original exception kept as the cause.
				throw  new BusinessRulesException("Error convert String to Number", n);
			}
		}
			
		}
	

}
