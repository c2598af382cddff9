/*
 * Fills the server parameter store with default values at startup, then attaches a validator and a
 * change listener to it. The container calls init once after injection, and init runs
 * setConfiguration, setValidator and setListener in that order. Each step casts the injected
 * ServerParametersService to ServerParametersServiceImpl, because the methods it uses are called
 * on that class. A default is written only when getConfiguration returns null, so stored values
 * survive restarts; client_version is the one key written every time. Defaults are stored before
 * the validator and listener are added, so none of those writes happen while either is registered.
 */
package br.com.belsavo.service.systemconfiguration.impl;

import br.com.belsavo.license.managerlicence.network.Utils;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.systemconfiguration.listener.ServerConfigurationServiceAlarmHistoryParametersChangeNotifier;
import br.com.belsavo.service.systemconfiguration.validation.ServerConfigurationServiceValidationImpl;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.inject.Inject;

import org.apache.log4j.Logger;

/**
 * javax.ejb.Startup asks the EJB container to create this bean when the application starts, not on
 * first use.
 */
@Startup
public class ServerParametersServiceStartup   {

	private final Logger log = Logger.getLogger(ServerParametersServiceStartup.class);

	
	/**
	 * This is the only parameter store the class uses. Every step reads and writes through it
	 * after casting it to the implementation class.
	 */
	@Inject
	private ServerParametersService params;

	/**
	 * If any step throws, init logs the exception and skips the remaining steps. For example, a
	 * failure while storing defaults also leaves no validator and no listener registered.
	 */
	@PostConstruct
	public void init() {
		try {
			 
			// The order matters. Defaults go in first, and the validator and listener are attached
			// only afterwards.
			setConfiguration();
			setValidator();
			setListener();
			
		} catch (Exception e) {
			log.error("Error Startup", e);
		}
	}


	private void setListener() {
		// The cast fails with ClassCastException if a different implementation is injected. init
		// catches that exception and logs it.
		ServerParametersServiceImpl obj = (ServerParametersServiceImpl) params;
		// One notifier instance is bound to the two alarm-history limit keys. setConfiguration
		// seeds both keys, with 10000 and 30.
		obj.addListener(new String[] { "historicAlarmMaxRegister", "historicAlarmDayMaxRegisterSave" }, new ServerConfigurationServiceAlarmHistoryParametersChangeNotifier());
	}

	private void setValidator() {
		ServerParametersServiceImpl obj = (ServerParametersServiceImpl) params;
		// The validator is registered after all defaults have been written.
		obj.addValidator(new ServerConfigurationServiceValidationImpl());
	}




	// Stores a default value for every parameter that is not configured yet
	private void setConfiguration() throws Exception {
		// Every block below follows the same test. A null from getConfiguration means the key is
		// absent, so the default is written. Any non-null stored value is left untouched, and all
		// values are stored as strings that readers must parse.
		ServerParametersServiceImpl obj = (ServerParametersServiceImpl) params;

	 
		// SNMP client defaults are a timeout of 5, 2 retries, 10 max repetitions and a max get
		// size of 15.
		if (obj.getConfiguration("snmpTimeOut") == null) {
			obj.setConfiguration("snmpTimeOut", "5");
		}

		if (obj.getConfiguration("snmpRetry") == null) {
			obj.setConfiguration("snmpRetry", "2");
		}

		if (obj.getConfiguration("snmpMaxRepetitions") == null) {
			obj.setConfiguration("snmpMaxRepetitions", "10");
		}

		if (obj.getConfiguration("snmpMaxGetSize") == null) {
			obj.setConfiguration("snmpMaxGetSize", "15");
		}
		
		// PORT RELAY TELNET - SSH
		if (obj.getConfiguration("portTelnetSshRelay") == null) {
			// The relay port default, 31451, is kept separate from the plain SSH port below (22).
			obj.setConfiguration("portTelnetSshRelay", "31451");
		}
		
		// PORT SSH
		if (obj.getConfiguration("portSSH") == null) {
			obj.setConfiguration("portSSH", "22");
		}
		
		// PORT ONU web crossconnection
		if (obj.getConfiguration("portWebConfigurationONU") == null) {
			obj.setConfiguration("portWebConfigurationONU", "80");
		}
		
		// PORT web server configuration
		if (obj.getConfiguration("keyPortWebserverConfiguration") == null) {
			obj.setConfiguration("keyPortWebserverConfiguration", "9090");
		}


		//ALLOW_SAME_USER_LOGIN
		if (obj.getConfiguration("allowSameUserLogin") == null) {
			// This flag uses the "0"/"1" text form. Several later flags use "true"/"false"
			// instead.
			obj.setConfiguration("allowSameUserLogin", "1");
		}
		
		// PollingIntervalConfiguration
		if (obj.getConfiguration("pollingIntervalConfiguration") == null) {
			// The configuration polling interval (5400) is three times the status polling interval
			// (1800).
			obj.setConfiguration("pollingIntervalConfiguration", "5400");
		}

		// PollingIntervalStatus
		if (obj.getConfiguration("pollingIntervalStatus") == null) {
			obj.setConfiguration("pollingIntervalStatus", "1800");
		}

		// historicAlarmDayMaxRegisterSave
		if (obj.getConfiguration("historicAlarmDayMaxRegisterSave") == null) {
		    // This key and historicAlarmMaxRegister are the two keys watched by the listener added
		    // in setListener.
		    obj.setConfiguration("historicAlarmDayMaxRegisterSave", "30");
		}

		if (obj.getConfiguration("historicAlarmMaxRegister") == null) {
		    obj.setConfiguration("historicAlarmMaxRegister", "10000");
		}

		
		// ftpCredentialsPassword
		if (obj.getConfiguration("ftpCredentialsPassword") == null) {
			obj.setConfiguration("ftpCredentialsPassword", "");
		}

		// ftpCredentialsPort  
		if (obj.getConfiguration("ftpCredentialsPort") == null) {
			obj.setConfiguration("ftpCredentialsPort", "21");
		}
		
		// ftpCredentialsServer
		if (obj.getConfiguration("ftpCredentialsServer") == null) {
			// This default comes from a constant on the service interface, not from a literal
			// written here.
			obj.setConfiguration("ftpCredentialsServer", ServerParametersService.FTP_CREDENTIALS_SERVER_DEFAULT);
		}
		
		// ftpCredentialsServerType
		if (obj.getConfiguration("ftpCredentialsServerType") == null) {
		    // This key holds a type number as text, not a host or a port.
		    obj.setConfiguration("ftpCredentialsServerType", "1");
		}

		// ftpCredentialsUserName
		if (obj.getConfiguration("ftpCredentialsUserName") == null) {
			obj.setConfiguration("ftpCredentialsUserName", "");
		}

		// key_tr069_credentials_enabled
		if (obj.getConfiguration("key_tr069_credentials_enabled") == null) {
			// TR-069 credentials start out disabled ("0"). The remaining TR-069 fields start
			// empty.
			obj.setConfiguration("key_tr069_credentials_enabled", "0");
		}

		// key_tr069_credentials_db_pass
		if (obj.getConfiguration("key_tr069_credentials_db_pass") == null) {
			obj.setConfiguration("key_tr069_credentials_db_pass", "");
		}
		
		// key_tr069_credentials_db_port
		if (obj.getConfiguration("key_tr069_credentials_db_port") == null) {
			obj.setConfiguration("key_tr069_credentials_db_port", "");
		}
		
		// key_tr069_credentials_db_server
		if (obj.getConfiguration("key_tr069_credentials_db_server") == null) {
			obj.setConfiguration("key_tr069_credentials_db_server", "");
		}
		
		// key_tr069_credentials_db_user
		if (obj.getConfiguration("key_tr069_credentials_db_user") == null) {
			obj.setConfiguration("key_tr069_credentials_db_user", "");
		}
		
		// key_tr069_credentials_pass
		if (obj.getConfiguration("key_tr069_credentials_pass") == null) {
			obj.setConfiguration("key_tr069_credentials_pass", "");
		}
		
		// key_tr069_credentials_url
		if (obj.getConfiguration("key_tr069_credentials_url") == null) {
			obj.setConfiguration("key_tr069_credentials_url", "");
		}

		
		// bkpRecoveryRunOnStartup  
		if (obj.getConfiguration("bkpRecoveryRunOnStartup") == null) {
			// Backup recovery defaults: it does not run on startup, the interval is 10 minutes (as
			// the key name says), and at most 10 backed-up files are kept.
			obj.setConfiguration("bkpRecoveryRunOnStartup", "0");
		}
		
		// bkpRecoveryTimeIntervalMinutes
		if (obj.getConfiguration("bkpRecoveryTimeIntervalMinutes") == null) {
			obj.setConfiguration("bkpRecoveryTimeIntervalMinutes", "10");
		}
		
		// bkpRecoveryMaxBackupedFiles  
		if (obj.getConfiguration("bkpRecoveryMaxBackupedFiles") == null) {
			obj.setConfiguration("bkpRecoveryMaxBackupedFiles", "10");
		}
		
	
		// Each default page size here is below its paired maximum: alarms 25 and 200, events 50
		// and 500, alarm history 50 and 300.
		if (obj.getConfiguration("alarmDefaultPageSize") == null) {
			obj.setConfiguration("alarmDefaultPageSize", "25");
		}
		 			
		if (obj.getConfiguration("eventDefaultPageSize") == null) {
			obj.setConfiguration("eventDefaultPageSize", "50");
		}

		if (obj.getConfiguration("alarmMaxPageSize") == null) {
			obj.setConfiguration("alarmMaxPageSize", "200");
		}

		if (obj.getConfiguration("eventMaxPageSize") == null) {
			obj.setConfiguration("eventMaxPageSize", "500");
		}

		if (obj.getConfiguration("alarmHistoryMaxPageSize") == null) {
			obj.setConfiguration("alarmHistoryMaxPageSize", "300");
		}

		if (obj.getConfiguration("alarmTimeLimit") == null) {
			// The alarm time limit is 60, and the alarm history limit is twice that, 120.
			obj.setConfiguration("alarmTimeLimit", "60");
		}

		if (obj.getConfiguration("alarmHistoryTimeLimit") == null) {
			obj.setConfiguration("alarmHistoryTimeLimit", "120");
		}

		if (obj.getConfiguration("alarmHistoryDefaultPageSize") == null) {
			obj.setConfiguration("alarmHistoryDefaultPageSize", "50");
		}

		if (obj.getConfiguration("defaultCategory") == null) {
			obj.setConfiguration("defaultCategory", "-1");
		}
		if (obj.getConfiguration("templateConfigOnuParameteresPing") == null) {
		    // Two numbers, 3 and 5, are packed into one comma-separated string. Readers must split
		    // the value on the comma.
		    obj.setConfiguration("templateConfigOnuParameteresPing", "3,5");
		   }

		
		if (obj.getConfiguration("allowedIdleTime") == null) {
			obj.setConfiguration("allowedIdleTime", "-1");
		}


		 	//license_ws_port
		
        if (obj.getConfiguration("license_ws_port") == null) {
            // This key and license_ws_ip together give the license web service endpoint. Both are
            // seeded only when absent.
            obj.setConfiguration("license_ws_port", "8080");
        }
		 	//license_ws_ip
        if (obj.getConfiguration("license_ws_ip") == null) {
            obj.setConfiguration("license_ws_ip", "activation-server.example");
        }
		
		if (obj.getConfiguration("license_fail_comunication") == null) {
			// Unlike every other default, this value passes through Utils.encode before it is
			// stored. Code that reads it must decode it first, not compare it with the plain "0".
			obj.setConfiguration("license_fail_comunication", Utils.encode("0"));
		}
		
		// trapReceiverTrapPort
		if (obj.getConfiguration("trapReceiverTrapPort") == null) {
			// 162 is the standard SNMP trap port, and the community string starts as "public".
			obj.setConfiguration("trapReceiverTrapPort", "162");
		}
		 
		//trapReceiverTrapCommunity
		if (obj.getConfiguration("trapReceiverTrapCommunity") == null) {
			obj.setConfiguration("trapReceiverTrapCommunity", "public");
		}
		
		 //managerTrapFilterMaxTaskFilter
        if (obj.getConfiguration("managerTrapFilterMaxTaskFilter") == null) {
            // The trap filter task limit defaults to 10.
            obj.setConfiguration("managerTrapFilterMaxTaskFilter", "10");
        }
		
        // The NBI heartbeat and keep-alive flags are stored as "false" text, and each interval
        // starts at 1.
        if (obj.getConfiguration("nbiHeartbeatEnable") == null) {
            obj.setConfiguration("nbiHeartbeatEnable", "false");
        }
        if (obj.getConfiguration("nbiHeartbeatInterval") == null) {
            obj.setConfiguration("nbiHeartbeatInterval", "1");
        }
        if (obj.getConfiguration("nbiKeepAliveEnable") == null) {
            obj.setConfiguration("nbiKeepAliveEnable", "false");
        }
        if (obj.getConfiguration("nbiKeepAliveInterval") == null) {
            obj.setConfiguration("nbiKeepAliveInterval", "1");
        }
        
        if (obj.getConfiguration("nbiKeepAliveEnable") == null) {
            obj.setConfiguration("nbiKeepAliveEnable", "false");
        }
        if (obj.getConfiguration("nbiPortServer") == null) {
            // The NBI server listens on port 2030 by default.
            obj.setConfiguration("nbiPortServer", "2030");
        }
        if (obj.getConfiguration("changePassFirstLogin") == null) {
            // Forcing a password change at first login is off ("0"), and 5 failed attempts are
            // allowed.
            obj.setConfiguration("changePassFirstLogin", "0");
        }
        if (obj.getConfiguration("maxLoginAttempts") == null) {
            obj.setConfiguration("maxLoginAttempts", "5");
        }
        if (obj.getConfiguration("globalDefaultRxReference") == null) {
            obj.setConfiguration("globalDefaultRxReference", "28");
        }
        if (obj.getConfiguration("conf_dfdfe") == null) {
            obj.setConfiguration("conf_dfdfe", "50");
        }
        if (obj.getConfiguration("allowManagerAllEquip") == null) {
            obj.setConfiguration("allowManagerAllEquip", "0");
        }
        
        //pollingIntervalPerfStats        
        if (obj.getConfiguration("pollingIntervalPerfStats") == null) {
            // The performance statistics polling interval defaults to 900.
            obj.setConfiguration("pollingIntervalPerfStats", "900");
        }
        
        
        if (obj.getConfiguration("ipNms") == null) {
            // This key holds the word "auto" instead of an address until someone sets it.
            obj.setConfiguration("ipNms", "auto");
        }
        if (obj.getConfiguration("autoConfigFlowName") == null) {
            obj.setConfiguration("autoConfigFlowName", "autoConfigIpHost");
        }
        if (obj.getConfiguration("autoConfigVlan") == null) {
            // The auto-configuration VLAN (101) and the IP-host VLAN (100) are different numbers.
            // The management bandwidth defaults to 1024 kbps, which is 1 Mbit/s.
            obj.setConfiguration("autoConfigVlan", "101");
        }
        if (obj.getConfiguration("autoConfigVlanIpHost") == null) {
            obj.setConfiguration("autoConfigVlanIpHost", "100");
        }
        if (obj.getConfiguration("autoConfigBandwithName") == null) {
            obj.setConfiguration("autoConfigBandwithName", "autoConfigManagement");
        }
        if (obj.getConfiguration("autoConfigBandwithKbps") == null) {
            obj.setConfiguration("autoConfigBandwithKbps", "1024");
        }
        
        if (obj.getConfiguration("autoConfigOnuEnable") == null) {
            obj.setConfiguration("autoConfigOnuEnable", "");
        }

        if (obj.getConfiguration("autoConfigOnuLDAPDB") == null) {
            obj.setConfiguration("autoConfigOnuLDAPDB", "ldap");
        }

        if (obj.getConfiguration("autoConfigOnuLDAPHost") == null) {
            obj.setConfiguration("autoConfigOnuLDAPHost", "localhost");
        }
        if (obj.getConfiguration("autoConfigOnuLDAPPass") == null) {
            obj.setConfiguration("autoConfigOnuLDAPPass", "");
        }
        if (obj.getConfiguration("autoConfigOnuLDAPPort") == null) {
            // 389 is the standard LDAP port. The LDAP password starts empty.
            obj.setConfiguration("autoConfigOnuLDAPPort", "389");
        }
        if (obj.getConfiguration("autoConfigOnuLDAPUser") == null) {
            obj.setConfiguration("autoConfigOnuLDAPUser", "nmsuser");
        }
        if (obj.getConfiguration("autoConfigFlowName") == null) {
            obj.setConfiguration("autoConfigFlowName", "autoConfigIpHost");
        }
        if (obj.getConfiguration("autoConfigVlan") == null) {
            obj.setConfiguration("autoConfigVlan", "101");
        }
        if (obj.getConfiguration("autoConfigVlanIpHost") == null) {
            obj.setConfiguration("autoConfigVlanIpHost", "100");
        }
        if (obj.getConfiguration("autoConfigBandwithName") == null) {
            obj.setConfiguration("autoConfigBandwithName", "autoConfigManagement");
        }
        if (obj.getConfiguration("autoConfigBandwithKbps") == null) {
            obj.setConfiguration("autoConfigBandwithKbps", "1024");
        }
        
        if (obj.getConfiguration("autoConfigOnuEnable") == null) {
            obj.setConfiguration("autoConfigOnuEnable", "");
        }

        if (obj.getConfiguration("autoConfigOnuLDAPDB") == null) {
            obj.setConfiguration("autoConfigOnuLDAPDB", "ldap");
        }

        if (obj.getConfiguration("autoConfigOnuLDAPHost") == null) {
            obj.setConfiguration("autoConfigOnuLDAPHost", "localhost");
        }
        if (obj.getConfiguration("autoConfigOnuLDAPPass") == null) {
            obj.setConfiguration("autoConfigOnuLDAPPass", "");
        }
        if (obj.getConfiguration("autoConfigOnuLDAPPort") == null) {
            obj.setConfiguration("autoConfigOnuLDAPPort", "389");
        }
        if (obj.getConfiguration("autoConfigOnuLDAPUser") == null) {
            obj.setConfiguration("autoConfigOnuLDAPUser", "nmsuser");
        }
        
        // TELEGRAM
        if (obj.getConfiguration("telegram_pass") == null) {
            // The messaging credentials start empty, like the mail and FTP credentials.
            obj.setConfiguration("telegram_pass", "");
        }
        // TELEGRAM
        if (obj.getConfiguration("telegram_username") == null) {
            obj.setConfiguration("telegram_username", "");
        }
        
        
        // always overwritten with the current client version
        obj.setConfiguration("client_version", "44");
        
        if (obj.getConfiguration("eventHistoryMaxRegister") == null) {
            // The event history limit (500000) is larger than the live event limit (200000).
            obj.setConfiguration("eventHistoryMaxRegister", "500000");
        }
		
		 if (obj.getConfiguration("eventMaxRegister") == null) {
				obj.setConfiguration("eventMaxRegister", "200000");
			}
		 if (obj.getConfiguration("eventLifeTimeInDays") == null) {
            // Events expire after 15 days, and this expiry is enabled by default ("true").
            obj.setConfiguration("eventLifeTimeInDays", "15");
        }
		 
		 if (obj.getConfiguration("eventLifeTimeEnable") == null) {
				obj.setConfiguration("eventLifeTimeEnable", "true");
		}
		 
		 if(obj.getConfiguration("mailPassword") == null) {
			 obj.setConfiguration("mailPassword","");
		 }
		 if(obj.getConfiguration("mailPort") == null) {
			 // 25 is the standard SMTP port. The mail server and credentials start empty.
			 obj.setConfiguration("mailPort","25");
		 }
		 if(obj.getConfiguration("mailServer") == null) {
			 obj.setConfiguration("mailServer","");
		 }
		 if(obj.getConfiguration("mailUsername") == null) {
			 obj.setConfiguration("mailUsername","");
		 }
		 if(obj.getConfiguration("MailTo") == null) {
			 obj.setConfiguration("MailTo","");
		 }
		 if(obj.getConfiguration("mailEncriptografy") == null) {
			 // This value is stored as the enum constant's name(), so MailEncryptionValues.valueOf
			 // can read it back.
			 obj.setConfiguration("mailEncriptografy", ServerParametersService.MailEncryptionValues.NONE.name());
		 }
		 if(obj.getConfiguration("MailNotificationTime") == null){
			 // The mail notification time defaults to 60.
			 obj.setConfiguration("MailNotificationTime","60");
		 }
	}

	
}
