# Seed rows of the webnmsdb database, run by StartParksServer.populationDb right after ParksSchema.sql on
# a first start. One statement a line, each ending with ";"; lines starting with "#" are skipped.
# Server parameters, toggle features, severity colours and event severities are not here: their
# startup services (ServerParametersServiceStartup, ToggleFeaturesServiceImpl, SeverityServiceStartup,
# EventServiceStartup) write their defaults themselves.
#
# User groups beside SuperUsers, which conf/securitydbData_Parks.xml creates with the user super (a
# group is created there only together with a user). The security views offer these four groups.
insert into pkgrouptable (PKGROUPNAME, PKMAXUSERSIMLOGIN) values ('Admin', '0');
insert into pkgrouptable (PKGROUPNAME, PKMAXUSERSIMLOGIN) values ('Supervisor', '0');
insert into pkgrouptable (PKGROUPNAME, PKMAXUSERSIMLOGIN) values ('Users', '0');
#
# Trap filters: ManagerTrapFilter hands a received trap to the filter whose TRAPOID equals the trap's
# OID (processtrap.Constantes), and TaskTrapFilter runs CLASSNAME from service.trap.filter. The trap
# receiver does not start without at least one row. .1.3.6.1.4.1.3893.2.2.6 is the reboot trap that
# TopoMessageListener keeps apart.
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.6.3.1.1.5.1', 'Cold start', 'ColdStartStatusTrapFilter', 'Cold start', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.3893.2.2.6', 'NE reboot', 'TrapNERebootFilter', 'NE reboot', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.3893.1.4.1.3.1', 'Link up', 'LinkUpStatusTrapFilter', 'Interface link up', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.3893.1.4.1.3.2', 'Link down', 'LinkDownStatusTrapFilter', 'Interface link down', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.3893.2.2.5', 'Board status', 'TrapBoardStatusChangedFilter', 'Board status changed', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.3893.2.2.4', 'Firmware update', 'FirmwareUpdateStatusTrapFilter', 'Firmware update', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.3893.1.12.3.1', 'RSTP port state', 'RstpPortStateChangedTrapFilter', 'RSTP port state changed', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.3893.1.12.3.2', 'RSTP status', 'RstpStatusChangedTrapFilter', 'RSTP status changed', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.6771.10.3.3.1.1', 'PON link status', 'PonLinkStatusTrapFilter', 'PON link status', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.6771.10.3.4.2.5', 'PON discovery', 'PonDiscoveryTrapFilter', 'PON discovery', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.6771.10.3.2.2.1', 'ONU link status', 'OnuLinkStatusTrapFilter', 'ONU link status', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.6771.10.3.4.2.7', 'ONU ready', 'OnuReadyToConfigureTrapFilter', 'ONU ready to configure', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.6771.10.3.4.2.6', 'Blacklist', 'TrapBlacklist', 'ONU in blacklist', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.6771.10.3.3.2.2', 'Protection switching', 'TrapProtectionSwitching', 'Protection switching', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.3893.1.17.5.1', 'LACP link up', 'TrapLacpAggLinkUpFilter', 'LACP link up', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.3893.1.17.5.2', 'LACP link down', 'TrapLacpAggLinkDownFilter', 'LACP link down', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.3893.1.17.5.3', 'LACP interface', 'TrapLacpAggInterfaceFilter', 'LACP interface notification', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.3893.1.21.1.2.1', 'SFP on', 'TrapSfpPresentOnFilter', 'SFP inserted', 0, 1, 0);
insert into pkdatatrapfilter (TRAPOID, NAME, CLASSNAME, DESCRIPTION, SEVERITY, ENABLE, DINAMIC) values ('.1.3.6.1.4.1.3893.1.21.1.2.2', 'SFP off', 'TrapSfpPresentOffFilter', 'SFP removed', 0, 1, 0);
#
# Alarm correlation (CorrelationServiceImpl): the alarm an event opens, joins or clears, with its type,
# as named in alarm.ConstantsAlarm. A CUSTOM: description names its correlation strategy class.
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.sfp.off', 'alarm.sfp', 'alarm.type.sfp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.sfp.on', 'alarm.sfp', 'alarm.type.sfp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.linkdown', 'alarm.link', 'alarm.type.interfacelink');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.linkup', 'alarm.link', 'alarm.type.interfacelink');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.onulinkdown', 'CUSTOM:br.com.belsavo.service.alarmsandevents.correlation.AlarmOnuLinkStatusCorrelationStrategy:alarm.onulink', 'alarm.type.onulink');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.onulinkup', 'CUSTOM:br.com.belsavo.service.alarmsandevents.correlation.AlarmOnuLinkStatusCorrelationStrategy:alarm.onulink', 'alarm.type.onulink');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.ponlinkstatusdown', 'alarm.pon', 'alarm.type.pon');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.ponlinkstatusup', 'alarm.pon', 'alarm.type.pon');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.rstpportdisable', 'alarm.rstp', 'alarm.type.rstp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.rstpblocking', 'alarm.rstp', 'alarm.type.rstp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.rstplistening', 'alarm.rstp', 'alarm.type.rstp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.rstplearning', 'alarm.rstp', 'alarm.type.rstp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.rstpdiscarding', 'alarm.rstp', 'alarm.type.rstp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.rstpforwarding', 'alarm.rstp', 'alarm.type.rstp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.rstpdisable', 'CUSTOM:br.com.belsavo.service.alarmsandevents.correlation.AlarmRstpStatusCorrelationStrategy:alarm.rstp.status', 'alarm.type.rstp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.rstpenable', 'CUSTOM:br.com.belsavo.service.alarmsandevents.correlation.AlarmRstpStatusCorrelationStrategy:alarm.rstp.status', 'alarm.type.rstp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('trap.reboot', 'alarm.nereboot', 'alarm.type.system');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('trap.coldstart', 'alarm.nereboot', 'alarm.type.system');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('firmware.alarm', 'alarm.firmwareupgrade', 'alarm.type.system');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.unmanaged', 'alarm.unmanaged', 'alarm.type.topology');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.managed', 'alarm.unmanaged', 'alarm.type.topology');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('alarmsandevents.pollingerror', 'alarm.pollingstatus', 'alarm.type.topology');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('alarmsandevents.pollingwarning', 'alarm.pollingstatus', 'alarm.type.topology');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('alarmsandevents.pollingok', 'alarm.pollingstatus', 'alarm.type.topology');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('alarmsandevents.firstpollingok', 'alarm.pollingstatus', 'alarm.type.topology');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.removedboard', 'alarm.board', 'alarm.type.board');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.insertedboard', 'alarm.board', 'alarm.type.board');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.statusboard', 'alarm.board', 'alarm.type.board');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.lacplinkdownnotification', 'alarm.lacpinterface', 'alarm.type.lacp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.lacplinkupnotification', 'alarm.lacpinterface', 'alarm.type.lacp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.lacpinterfacenotification', 'alarm.lacpinterface', 'alarm.type.lacp');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('failover.serverfail', 'alarm.nmsfailover', 'alarm.type.system');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('failover.serverup', 'alarm.nmsfailover', 'alarm.type.system');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('blacklist.trap', 'alarm.gponblacklist', 'alarm.type.onu');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.removedfromblacklist', 'alarm.gponblacklist', 'alarm.type.onu');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('ftpconnection.fail', 'alarm.ftpfail', 'alarm.type.system');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.splitterdown', 'alarm.splitterdown', 'alarm.type.topology');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('event.splitterup', 'alarm.splitterdown', 'alarm.type.topology');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('ldap.down', 'alarm.ldap', 'alarm.type.system');
insert into pkdataalarmcorrelation (EVENTDESCRIPTION, ALARMDESCRIPTION, ALARMTYPE) values ('ldap.up', 'alarm.ldap', 'alarm.type.system');
#
# Equipment models: adding an NE needs its sysObjectID here (FilterNeEquipmentParksAndManageableSnmp);
# this row is the OLT model that the stand-in device (stubs/standin) reports.
insert into pkequip (OID, NAME, LABEL, MODEL, CONFIGSAVE) values ('.1.3.6.1.4.1.3893.3.6.1', 'FiberLink 10008S', 'FiberLink 10008S', 'FiberLink 10008S', 1);
#
# Transceiver types of a PON port (GPONPonServiceImpl.getAllTransceiversTypeFromDB): the ID is the value
# of the PON table's transceiver type column, the DESCRIPTION is shown for it.
insert into pktransceivers (ID, DESCRIPTION) values (1, 'GPON Class B+');
insert into pktransceivers (ID, DESCRIPTION) values (2, 'GPON Class C+');
insert into pktransceivers (ID, DESCRIPTION) values (3, 'GPON Class C++');
