/*
 * Declares a string-keyed store of server settings. Callers read a setting with getConfiguration,
 * write one with setConfiguration, which may throw BusinessRulesException, and delete one with
 * removeConfiguration. Every value passes through as a String, so numbers and flags must be parsed
 * by whoever reads them. The interface fields are implicitly public static final and fall into two
 * groups: the KEY_ strings that name settings in the store, and plain values such as defaults,
 * bounds and fixed values.
 */
package br.com.belsavo.service.systemconfiguration;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;

public interface ServerParametersService {

    /**
     * Three mail encryption choices. Because getConfiguration and setConfiguration carry only
     * strings, a caller converts between these constants and text, for example with name() and
     * valueOf(); valueOf throws IllegalArgumentException for text that matches none of NONE, SSL
     * or TLS.
     */
    public enum MailEncryptionValues {
        NONE,
        SSL,
        TLS;
    }

    /**
     * String fields set from a literal are compile-time constants, so their values are copied into
     * every class that uses them. Changing one means recompiling those classes as well.
     */
    public String TR069_CREDENTIALS_DEFAULT = "";
    /**
     * Flags in this block use "0" and "1", while the NBI and event-lifetime flags further down use
     * "true" and "false". Parse each setting in the form its own default uses.
     */
    public String TR069_CREDENTIALS_ENABLE_DEFAULT = "0";
    public String PORT_WEB_CONFIGURATION_ONU_DEFAULT = "80";
    public String PORT_WEBSERVER_CONFIGURATION_DEFAULT = "9090";
    public String PORT_TELNET_SSH_RELAY_DEFAULT = "31451";
    public String PORT_SSH_DEFAULT = "22";
    public String HISTORIC_ALARM_DAY_MAX_SAVE_DEFAULT = "30";
    public String HISTORIC_ALARM_MAX_REGISTER_DEFAULT = "10000";
    public String TIME_OUT_SNMP_DEFAULT = "5";
    public String RETRY_SNMP_DEFAULT = "2";
    public String MAX_REPETITIONS_SNMP_DEFAULT = "10";
    public String MAX_GET_SIZE_SNMP_DEFAULT = "15";
    /**
     * The three polling defaults share one unit: 5400 is three times the 1800 status interval, and
     * 900 is half of it.
     */
    public String POLLING_INTERVAL_STATUS_DEFAULT = "1800";
    public String POLLING_INTERVAL_CONFIGURATION_DEFAULT = "5400";
    public String POLLING_INTERVAL_PERF_STATS_DEFAULT = "900";
    public String ALLOW_SAME_USER_LOGIN_DEFAULT = "1";
    public String ALLOW_MANAGER_ALL_EQUIP_DEFAULT = "0";
    public String CHANGE_PASS_FIRST_LOGIN = "0";
    public String MAX_LOGIN_ATTEMPTS = "5";
    public String MAX_RX_REFERENCE = "28";
    /**
     * Unlike the literals around it, this default comes from an I18N lookup made when the
     * interface is initialized, and reading it triggers that initialization. It keeps whatever
     * message the lookup returned then, so later language changes do not alter it.
     */
    public String FTP_CREDENTIALS_SERVER_DEFAULT = I18N.getInstance().getMessage("none");
    public String FTP_CREDENTIALS_PORT_DEFAULT = "21";
    public String FTP_CREDENTIALS_SERVER_TYPE_IPV4 = "1";
    public String FTP_CREDENTIALS_SERVER_TYPE_IPV6 = "";
    public String BKP_RECOVERY_RUN_ON_STARTUP_DEFAULT = "0";
    public String BKP_RECOVERY_TIME_INTERVAL_DEFAULT = "10";
    public String BKP_RECOVERY_MAX_BACKUPED_FILES_DEFAULT = "10";
    public String DEFAULT_CATEGORY = "-1";
    /**
     * Holds two comma-separated numbers in one string, so a reader splits on the comma before
     * parsing each part.
     */
    public String TEMPLATE_CONFIG_ONU_PARAMETERS_PING_DEFAULT = "3,5";
    public String ALLOWED_IDLE_TIME_BEFORE_TERMINATION_DEFAULT = "-1";
    public String LICENSE_FAIL_COMMUNICATION_DEFAULT = "";
    public String LICENSE_WS_IP = "license-server.example";
    public String LICENSE_WS_PORT = "8080";
    public String LICENSE_ID_CUSTOMER = "";
    public String MAX_SIM_LOGIN = "50";
    /**
     * Each default page size below stays at or under its matching maximum here: events 50 of 500,
     * alarms 25 of 200, alarm history 50 of 300.
     */
    public String EVENT_MAX_PAGE_SIZE_DEFAULT = "500";
    public String ALARM_MAX_PAGE_SIZE_DEFAULT = "200";
    public String ALARM_HISTORY_MAX_PAGE_SIZE_DEFAULT = "300";
    public String EVENT_DEFAULT_PAGE_SIZE_DEFAULT = "50";
    public String ALARM_DEFAULT_PAGE_SIZE_DEFAULT = "25";
    public String ALARM_HISTORY_DEFAULT_PAGE_SIZE_DEFAULT = "50";
    public String EVENT_LIFE_TIME_IN_DAYS_ENABLE_VALUE = "true";
    /**
     * The default of 15 lies inside the MIN and MAX bounds of 5 and 60 declared with it. The
     * bounds are strings too, so any range check has to parse all three before comparing.
     */
    public String EVENT_LIFE_TIME_IN_DAYS_VALUE_DEFAULT = "15";
    public String EVENT_LIFE_TIME_IN_DAYS_VALUE_MAX = "60";
    public String EVENT_LIFE_TIME_IN_DAYS_VALUE_MIN = "5";
    /**
     * Same default-inside-bounds pattern: 500000 sits between 10000 and 1000000, and for the event
     * count below, 200000 sits between 5000 and 400000. Every one of these fits in an int.
     */
    public String EVENT_HISTORY_MAX_REGISTER_VALUE_DEFAULT = "500000";
    public String EVENT_HISTORY_MAX_REGISTER_VALUE_MAX = "1000000";
    public String EVENT_HISTORY_MAX_REGISTER_VALUE_MIN = "10000";
    public String EVENT_MAX_REGISTER_VALUE_DEFAULT = "200000";
    public String EVENT_MAX_REGISTER_VALUE_MAX = "400000";
    public String EVENT_MAX_REGISTER_VALUE_MIN = "5000";
    public String ALARM_TIME_LIMIT_DEFAULT = "60";
    public String ALARM_HISTORY_TIME_LIMIT_DEFAULT = "120";
    public String TRAP_RECEIVER_TRAP_PORT = "162";
    public String TRAP_RECEIVER_TRAP_COMMUNITY = "public";
    public String MANAGER_TRAP_FILTER_MAX_TASK_FILTER = "10";
    public String NBI_HEARTBEAT_ENABLE_DEFAULT = "false";
    public String NBI_HEARTBEAT_INTERVAL_DEFAULT = "1";
    public String NBI_KEEPALIVE_ENABLE_DEFAULT = "false";
    public String NBI_KEEPALIVE_INTERVAL_DEFAULT = "1";
    public String NBI_PORT_SERVER_DEFAULT = "2030";

    /**
     * Keys for the three methods start here. Their text mixes camelCase, snake_case and a few
     * leading capitals, so a lookup must use the exact constant rather than a retyped name.
     */
    public String KEY_IP_NMS = "ipNms";
    public String KEY_POLLING_INTERVAL_CONFIGURATION = "pollingIntervalConfiguration";
    public String KEY_POLLING_INTERVAL_STATUS = "pollingIntervalStatus";
    public String KEY_POLLING_INTERVAL_PERF_STATS = "pollingIntervalPerfStats";
    public String KEY_HISTORIC_ALARM_MAX_REGISTER = "historicAlarmMaxRegister";
    public String KEY_HISTORIC_ALARM_DAY_MAX_REGISTER_SAVE = "historicAlarmDayMaxRegisterSave";
    public String KEY_SNMP_TIME_OUT = "snmpTimeOut";
    public String KEY_SNMP_RETRY = "snmpRetry";
    public String KEY_SNMP_MAX_REPETITIONS = "snmpMaxRepetitions";
    public String KEY_SNMP_MAX_GET_SIZE = "snmpMaxGetSize";
    public String KEY_PORT_TELNET_SSH_RELAY = "portTelnetSshRelay";
    public String KEY_PORT_SSH = "portSSH";
    public String KEY_PORT_WEBSERVER_CONFIGURATION = "keyPortWebserverConfiguration";
    public String KEY_PORT_WEB_CONFIGURATION_ONU = "portWebConfigurationONU";
    public String KEY_ALLOW_SAME_USER_LOGIN = "allowSameUserLogin";
    public String KEY_ALLOW_MANAGER_ALL_EQUIP = "allowManagerAllEquip";
    public String KEY_GLOBAL_DEFAULT_RX_REFERENCE = "globalDefaultRxReference";
    public String KEY_CHANGE_PASS_FIRST_LOGIN = "changePassFirstLogin";
    public String KEY_MAX_LOGIN_ATTEMPTS = "maxLoginAttempts";
    public String KEY_FTP_CREDENTIALS_SERVER  = "ftpCredentialsServer";
    public String KEY_FTP_CREDENTIALS_SERVER_TYPE = "ftpCredentialsServerType";
    public String KEY_FTP_CREDENTIALS_PORT = "ftpCredentialsPort";
    public String KEY_FTP_CREDENTIALS_USER_NAME = "ftpCredentialsUserName";
    public String KEY_FTP_CREDENTIALS_PASSWORD = "ftpCredentialsPassword";
    public String KEY_BKP_RECOVERY_RUN_ON_STARTUP  = "bkpRecoveryRunOnStartup";
    public String KEY_BKP_RECOVERY_TIME_INTERVAL = "bkpRecoveryTimeIntervalMinutes";
    public String KEY_BKP_RECOVERY_MAX_BACKUPED_FILES = "bkpRecoveryMaxBackupedFiles";
    public String KEY_TEMPLATE_CONFIG_ONU_PARAMETERS_PING = "templateConfigOnuParameteresPing";
    public String KEY_ALLOWED_IDLE_TIME_BEFORE_TERMINATION = "allowedIdleTime";
    public String KEY_LICENSE_WS_IP = "license_ws_ip";
    public String KEY_LICENSE_WS_PORT = "license_ws_port";
    public String KEY_LICENSE_KEY_CUSTOMER = "license_id_customer";
    /**
     * Despite its DEFAULT suffix, this holds a key string like the other KEY_ fields.
     */
    public String KEY_LICENSE_FAIL_COMMUNICATION_DEFAULT = "license_fail_comunication";
    public String KEY_MAX_SIM_LOGIN = "conf_dfdfe";
    public String KEY_TELEGRAM_USERNAME = "telegram_username";
    public String KEY_TELEGRAM_PASS = "telegram_pass";
    public String KEY_CLIENT_VERSION = "client_version";
    /**
     * Despite its KEY_ prefix, its text is a number rather than a key-like name, and by name it
     * pairs with KEY_CLIENT_VERSION just above.
     */
    public String KEY_CLIENT_VERSION_VALUE = "44";
    public String KEY_TR069_CREDENTIALS_URL = "key_tr069_credentials_url";
    public String KEY_TR069_CREDENTIALS_PASS = "key_tr069_credentials_pass";
    public String KEY_TR069_CREDENTIALS_DB_SERVER = "key_tr069_credentials_db_server";
    public String KEY_TR069_CREDENTIALS_DB_PORT = "key_tr069_credentials_db_port";
    public String KEY_TR069_CREDENTIALS_DB_USER = "key_tr069_credentials_db_user";
    public String KEY_TR069_CREDENTIALS_DB_PASS = "key_tr069_credentials_db_pass";
    public String KEY_TR069_CREDENTIALS_ENABLED = "key_tr069_credentials_enabled";
    public String KEY_EVENT_DEFAULT_PAGE_SIZE = "eventDefaultPageSize";
    public String KEY_ALARM_DEFAULT_PAGE_SIZE = "alarmDefaultPageSize";
    public String KEY_ALARM_HISTORY_DEFAULT_PAGE_SIZE = "alarmHistoryDefaultPageSize";
    public String KEY_EVENT_MAX_PAGE_SIZE = "eventMaxPageSize";
    public String KEY_ALARM_MAX_PAGE_SIZE = "alarmMaxPageSize";
    public String KEY_ALARM_HISTORY_MAX_PAGE_SIZE = "alarmHistoryMaxPageSize";
    public String KEY_DEFAULT_CATEGORY = "defaultCategory";
    public String KEY_EVENT_LIFE_TIME_IN_DAYS = "eventLifeTimeInDays";
    public String KEY_EVENT_LIFE_TIME_IN_DAYS_ENABLE = "eventLifeTimeEnable";
    public String KEY_EVENT_HISTORY_MAX_REGISTER = "eventHistoryMaxRegister";
    public String KEY_EVENT_MAX_REGISTER = "eventMaxRegister";
    public String KEY_ALARM_HISTORY_TIME_LIMIT = "alarmHistoryTimeLimit";
    public String KEY_ALARM_TIME_LIMIT = "alarmTimeLimit";
    public String KEY_TRAP_RECEIVER_TRAP_PORT = "trapReceiverTrapPort";
    public String KEY_TRAP_RECEIVER_TRAP_COMMUNITY = "trapReceiverTrapCommunity";
    public String KEY_MANAGER_TRAP_FILTER_MAX_TASK_FILTER = "managerTrapFilterMaxTaskFilter";
    public String KEY_NBI_HEARTBEAT_ENABLE = "nbiHeartbeatEnable";
    public String KEY_NBI_HEARTBEAT_INTERVAL = "nbiHeartbeatInterval";
    public String KEY_NBI_KEEPALIVE_ENABLE = "nbiKeepAliveEnable";
    public String KEY_NBI_KEEPALIVE_INTERVAL = "nbiKeepAliveInterval";
    public String KEY_NBI_PORT_SERVER = "nbiPortServer";
    //Auto Configuration
    public String KEY_AUTO_CONFIG_FLOW_NAME = "autoConfigFlowName";
    /**
     * In this block each value constant follows the key it pairs with by name, as
     * AUTO_CONFIG_VLAN_VALUE "101" follows KEY_AUTO_CONFIG_VLAN. The ONU enable and LDAP keys have
     * no value constant.
     */
    public String AUTO_CONFIG_FLOW_VALUE = "autoConfigIpHost";
    public String KEY_AUTO_CONFIG_VLAN_IPHOST = "autoConfigVlanIpHost";
    public String AUTO_CONFIG_VLAN_IPHOST_VALUE = "100";
    public String KEY_AUTO_CONFIG_VLAN = "autoConfigVlan";
    public String AUTO_CONFIG_VLAN_VALUE = "101";
    public String KEY_AUTO_CONFIG_BW_NAME = "autoConfigBandwithName";
    public String AUTO_CONFIG_BW_NAME = "autoConfigManagement";
    public String KEY_AUTO_CONFIG_BW_KBPS = "autoConfigBandwithKbps";
    public String AUTO_CONFIG_BW_KBPS_VALUE = "1024";
    public String KEY_AUTO_CONFIG_ONU_ENABLE = "autoConfigOnuEnable";
    public String KEY_AUTO_CONFIG_ONU_LDAP_HOST = "autoConfigOnuLDAPHost";
    public String KEY_AUTO_CONFIG_ONU_LDAP_USER = "autoConfigOnuLDAPUser";
    public String KEY_AUTO_CONFIG_ONU_LDAP_PASS = "autoConfigOnuLDAPPass";
    public String KEY_AUTO_CONFIG_ONU_LDAP_DB = "autoConfigOnuLDAPDB";
    public String KEY_AUTO_CONFIG_ONU_LDAP_PORT = "autoConfigOnuLDAPPort";
    //email
    public String KEY_MAIL_SERVER = "mailServer";
    public String KEY_MAIL_PORT = "mailPort";
    public String KEY_MAIL_USERNAME = "mailUsername";
    public String KEY_MAIL_PASSWORD = "mailPassword";
    public String KEY_MAIL_TO = "MailTo";
    public String KEY_MAIL_ENCRYPTION = "mailEncriptografy";
    public String KEY_MAIL_NOTIFICATION_TIME = "MailNotificationTime";
    /**
     * This is the only value constant in the mail block; the mail keys above, including
     * KEY_MAIL_ENCRYPTION, have none.
     */
    public String MAIL_NOTIFICATION_TIME_VALUE = "60";

    /**
     * Returns the setting's text for the given key as a String, whatever kind of value the setting
     * holds.
     */
    public String getConfiguration(String key);

    /**
     * May throw BusinessRulesException, so callers must handle that failure rather than assume the
     * write took effect.
     */
    public void setConfiguration(String key, String value) throws BusinessRulesException;

    /**
     * Deletes the setting under a key; unlike setConfiguration, it declares no exception.
     */
    void removeConfiguration(String key);
}
