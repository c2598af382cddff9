/*
 * Defines the string keys that identify alarms, alarm types and events, plus the count and day
 * limits for alarm history, all as public constants. Three arrays gather the alarm, type and event
 * keys so callers can iterate them. A one-entry array, ALARM_SEVERITY_EXCEPTION, lists the RSTP
 * alarm key on its own.
 */
package br.com.belsavo.alarm;

public class ConstantsAlarm {

  //max 100000 and min 1000 historic are saved
  public static final int MIN_HISTORIC_ALARM = 1000;
  public static final int MAX_HISTORIC_ALARM = 100000;
  /**
   * Day limits follow the same max/min pairing as the count limits above, here 60 and 5.
   */
  public static final int MAX_DAY_HISTORIC_ALARM_SAVE = 60;
  public static final int MIN_DAYHISTORIC_ALARM_SAVE = 5;

  public static final String ALARM_SFP = "alarm.sfp";
  public static final String ALARM_IFLINK = "alarm.link";
  /**
   * Unlike the plain keys, this value has three colon-separated parts: the "CUSTOM" marker, a
   * fully qualified class name, and then the key "alarm.onulink". ALARM_RSTP_STATUS follows the
   * same form.
   */
  public static final String ALARM_ONULINK = "CUSTOM:br.com.belsavo.service.alarmsandevents.correlation.AlarmOnuLinkStatusCorrelationStrategy:alarm.onulink";
  public static final String ALARM_IFPONLINK = "alarm.pon";
  public static final String ALARM_RSTP = "alarm.rstp";
  public static final String ALARM_RSTP_STATUS = "CUSTOM:br.com.belsavo.service.alarmsandevents.correlation.AlarmRstpStatusCorrelationStrategy:alarm.rstp.status";
  public static final String ALARM_RESTART_OLT = "alarm.nereboot";
  public static final String ALARM_FIRMWARE_ALARM = "alarm.firmwareupgrade";
  public static final String ALARM_UNMANAGE = "alarm.unmanaged";
  public static final String ALARM_UPDATE_STATUS = "alarm.pollingstatus";
  public static final String ALARM_BOARD = "alarm.board";
  public static final String ALARM_LACPLINK = "alarm.lacpinterface";
  public static final String ALARM_FAILOVER = "alarm.nmsfailover";
  public static final String ALARM_BLACKLIST = "alarm.gponblacklist";
  public static final String ALARM_FTP_FAIL = "alarm.ftpfail";
  public static final String ALARM_SPLITTER_DOWN = "alarm.splitterdown";
  public static final String ALARM_LDAP = "alarm.ldap";
  
  /**
   * Type keys start with "alarm.type.", which also begins with "alarm.", so an "alarm." prefix
   * test alone does not separate them from the alarm keys.
   */
  public static final String ALARM_TYPE_BOARD = "alarm.type.board";
  public static final String ALARM_TYPE_INTERFACELINK = "alarm.type.interfacelink";
  public static final String ALARM_TYPE_LACP = "alarm.type.lacp";
  public static final String ALARM_TYPE_ONU = "alarm.type.onu";
  public static final String ALARM_TYPE_ONULINK = "alarm.type.onulink";
  public static final String ALARM_TYPE_PON = "alarm.type.pon";
  public static final String ALARM_TYPE_RSTP = "alarm.type.rstp";
  public static final String ALARM_TYPE_SFP = "alarm.type.sfp";
  public static final String ALARM_TYPE_SYSTEM = "alarm.type.system";
  public static final String ALARM_TYPE_TOPOLOGY = "alarm.type.topology";

  public static final String EVENT_SFP_ON = "alarm.sfp.on";
  public static final String EVENT_SFP_OFF = "event.sfp.off";
  public static final String EVENT_IFLINK_UP = "event.linkup";
  public static final String EVENT_IFLINK_DOWN = "event.linkdown";
  public static final String EVENT_ONULINK_UP = "event.onulinkup";
  public static final String EVENT_ONULINK_DOWN = "event.onulinkdown";
  public static final String EVENT_IFPONLINK_UP = "event.ponlinkstatusup";
  public static final String EVENT_IFPONLINK_DOWN = "event.ponlinkstatusdown";
  public static final String EVENT_IFPONLINK_DISCOVERY = "event.pondiscovery";
  public static final String EVENT_SPLITTER_DOWN = "event.splitterdown";
  public static final String EVENT_SPLITTER_UP = "event.splitterup";
  public static final String EVENT_RSTP_DISABLE = "event.rstpdisable";
  public static final String EVENT_RSTP_BLOCKING = "event.rstpblocking";
  public static final String EVENT_RSTP_LISTENING = "event.rstplistening";
  public static final String EVENT_RSTP_LEARNING = "event.rstplearning";
  public static final String EVENT_RSTP_DISCARDING = "event.rstpdiscarding";
  public static final String EVENT_RSTP_FORWARDING = "event.rstpforwarding";
  /**
   * Event values share no single prefix. Some start with "event.", while others begin "trap.",
   * "firmware.", "failover.", "blacklist.", "ldap." or "ftpconnection.", and two are uppercase
   * words (UPDATESTATUS, HISTORICALARM), so they have to be matched as whole strings.
   */
  public static final String EVENT_RESTART_OLT = "trap.reboot";
  public static final String EVENT_FIRMWARE_ALARM = "firmware.alarm";
  public static final String EVENT_MANAGE_OLT = "event.managed";
  public static final String EVENT_UNMANAGE_OLT = "event.unmanaged";
  public static final String EVENT_UPDATE_STATUS = "UPDATESTATUS";
  public static final String EVENT_BOARD_REMOVED = "event.removedboard";
  public static final String EVENT_BOARD_INSERTED = "event.insertedboard";
  public static final String EVENT_BOARD_STATUS_CHANGED = "event.statusboard";
  public static final String EVENT_LACPLINK_UP = "event.lacplinkupnotification";
  public static final String EVENT_LACPLINK_DOWN = "event.lacplinkdownnotification";
  public static final String EVENT_LACPLINK_NOTIFICATION = "event.lacpinterfacenotification";
  public static final String EVENT_HISTORIC_ALARM = "HISTORICALARM";
  public static final String EVENT_FAILOVER_UP = "failover.serverup";
  public static final String EVENT_FAILOVER_FAIL = "failover.serverfail";
  public static final String EVENT_BLACKLIST = "blacklist.trap";
  public static final String EVENT_LDAP_DOWN = "ldap.down";
  public static final String EVENT_LDAP_UP = "ldap.up";
  public static final String EVENT_FTP_FAIL = "ftpconnection.fail";

  /**
   * Lists each of the 17 ALARM_ keys declared above, in declaration order. The trailing comma is
   * allowed by Java and adds no element.
   */
  public static final String[] ALARMS = {
    ALARM_SFP, 
    ALARM_IFLINK, 
    ALARM_ONULINK, 
    ALARM_IFPONLINK,
    ALARM_RSTP,
    ALARM_RSTP_STATUS,
    ALARM_RESTART_OLT,
    ALARM_FIRMWARE_ALARM,
    ALARM_UNMANAGE,
    ALARM_UPDATE_STATUS,
    ALARM_BOARD,
    ALARM_LACPLINK,
    ALARM_FAILOVER,
    ALARM_BLACKLIST,
    ALARM_FTP_FAIL,
    ALARM_SPLITTER_DOWN,
    ALARM_LDAP,
  };

  /**
   * Holds all 10 alarm type keys, in declaration order.
   */
  public static final String[] ALARM_TYPES = {
    ALARM_TYPE_BOARD, 
    ALARM_TYPE_INTERFACELINK, 
    ALARM_TYPE_LACP, 
    ALARM_TYPE_ONU,
    ALARM_TYPE_ONULINK,
    ALARM_TYPE_PON,
    ALARM_TYPE_RSTP,
    ALARM_TYPE_SFP,
    ALARM_TYPE_SYSTEM,
    ALARM_TYPE_TOPOLOGY,
  };

  /**
   * Holds 33 event keys in an order of its own, not the declaration order. Like the other arrays
   * its elements can still be changed, since final fixes only the reference.
   */
  public static final String[] EVENTS = {
    EVENT_FIRMWARE_ALARM, 
    EVENT_IFLINK_UP, 
    EVENT_IFLINK_DOWN, 
    EVENT_IFPONLINK_UP, 
    EVENT_IFPONLINK_DOWN, 
    EVENT_IFPONLINK_DISCOVERY, 
    EVENT_MANAGE_OLT,
    EVENT_UNMANAGE_OLT,
    EVENT_ONULINK_DOWN, 
    EVENT_ONULINK_UP,
    EVENT_RESTART_OLT,
    EVENT_RSTP_DISABLE,
    EVENT_RSTP_BLOCKING,
    EVENT_RSTP_LISTENING,
    EVENT_RSTP_LEARNING,
    EVENT_RSTP_DISCARDING,
    EVENT_RSTP_FORWARDING,
    EVENT_SFP_ON,
    EVENT_SFP_OFF,
    EVENT_UPDATE_STATUS,
    EVENT_BOARD_REMOVED,
    EVENT_BOARD_INSERTED,
    EVENT_BOARD_STATUS_CHANGED,
    EVENT_LACPLINK_UP,
    EVENT_LACPLINK_DOWN,
    EVENT_LACPLINK_NOTIFICATION,
    EVENT_HISTORIC_ALARM,
    EVENT_FAILOVER_UP,
    EVENT_FAILOVER_FAIL,
    EVENT_BLACKLIST,
    EVENT_FTP_FAIL,
    EVENT_LDAP_DOWN,
    EVENT_LDAP_UP,
  };

  /**
   * Contains only ALARM_RSTP, the plain "alarm.rstp" key, and not the CUSTOM-form
   * ALARM_RSTP_STATUS.
   */
  public static final String[] ALARM_SEVERITY_EXCEPTION = { 
    ALARM_RSTP, 
  };
}
