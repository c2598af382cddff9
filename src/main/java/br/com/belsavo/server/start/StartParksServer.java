/*
 * Brings the server up by running a fixed sequence of static steps from main: constants and
 * logging first, then the database, a small set of services needed to pick the RMI host, the RMI
 * registry, and finally every other service. Services are kept in the shared ServiceContext
 * singleton, and most are also exported over RMI on the registry that this class creates, so
 * registration can only start once that registry exists. Later steps such as permissions, licence
 * checks, the NBI server and the background processes read services registered earlier. Any
 * Throwable thrown along the way is routed to shutdownServer, which stops the server with an error
 * status.
 */
package br.com.belsavo.server.start;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.ClientServerUtilsInterface;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.LogParksImplLog4J;
import br.com.belsavo.abstractcomponent.utils.ServerTimeInterface;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.db.HibernateUtil;
import br.com.belsavo.db.dao.DaoModelParksEquipment;
import br.com.belsavo.db.dao.InterfacePopulateUserTable;
import br.com.belsavo.db.dao.PopulateUserTableDao;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.framework.utils.UtilsNms;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.jnlp.BuilderFileJNLP;
import br.com.belsavo.license.managerlicence.network.Utils;
import br.com.belsavo.nbi.server.DaoConfigurationNBIServer;
import br.com.belsavo.nbi.server.NBIServer;
import br.com.belsavo.nesimulator.NeSimulatorConfiguration;
import br.com.belsavo.process.HandlersConnectionsSnmp;
import br.com.belsavo.process.InitParksNMSPermissions;
import br.com.belsavo.process.RunProcess;
import br.com.belsavo.server.rmi.ServerParamProcessor;
import br.com.belsavo.service.DBGeneralService;
import br.com.belsavo.service.LockService;
import br.com.belsavo.service.TemporarySNMPInfoService;
import br.com.belsavo.service.alarmsandevents.AlarmActionService;
import br.com.belsavo.service.alarmsandevents.AlarmActionServiceImpl;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.AlarmServiceImpl;
import br.com.belsavo.service.alarmsandevents.AlarmServiceStartup;
import br.com.belsavo.service.alarmsandevents.CorrelationServiceImpl;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.EventServiceImpl;
import br.com.belsavo.service.alarmsandevents.EventServiceStartup;
import br.com.belsavo.service.alarmsandevents.PossibleAlarmCausesService;
import br.com.belsavo.service.alarmsandevents.PossibleAlarmCausesServiceImpl;
import br.com.belsavo.service.alarmsandevents.messaging.AlarmMessageListener;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.client.ClientNotification;
import br.com.belsavo.service.client.ConnectionService;
import br.com.belsavo.service.client.FileSystemServerService;
import br.com.belsavo.service.client.impl.ClientGUIServiceImpl;
import br.com.belsavo.service.client.impl.ClientNotificationImpl;
import br.com.belsavo.service.client.impl.ConnectionServiceImpl;
import br.com.belsavo.service.client.impl.FileSystemServerServiceImpl;
import br.com.belsavo.service.client.impl.SeverityServiceStartup;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.context.interceptor.AccountingInterceptor;
import br.com.belsavo.service.context.interceptor.ProfilingInterceptor;
import br.com.belsavo.service.context.interceptor.TracingInterceptor;
import br.com.belsavo.service.context.interceptor.ValidationBusinessRulesInterceptors;
import br.com.belsavo.service.email.messaging.EmailMessageListener;
import br.com.belsavo.service.erps.ErpsService;
import br.com.belsavo.service.erps.ErpsServiceImpl;
import br.com.belsavo.service.firmwareupgrade.FirmwareUpgradeService;
import br.com.belsavo.service.firmwareupgrade.FirmwareUpgradeServiceImpl;
import br.com.belsavo.service.firmwareupgrade.onu.ONUFirmwareUpgradeImpl;
import br.com.belsavo.service.firmwareupgrade.onu.ONUFirmwareUpgradeInterface;
import br.com.belsavo.service.impl.DBGeneralServiceImpl;
import br.com.belsavo.service.impl.TemporarySNMPInfoServiceImpl;
import br.com.belsavo.service.keepalive.KeepAliveService;
import br.com.belsavo.service.keepalive.KeepAliveServiceImpl;
import br.com.belsavo.service.keepalive.KeepAliveSimulatorServiceImpl;
import br.com.belsavo.service.lacp.LacpService;
import br.com.belsavo.service.maps.MapService;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.maps.PhysicalMapsBackupRestoreService;
import br.com.belsavo.service.maps.TooltipMapService;
import br.com.belsavo.service.maps.impl.BasicMapServiceImpl;
import br.com.belsavo.service.maps.impl.CategoryMapServiceImpl;
import br.com.belsavo.service.maps.impl.GPONMapServiceImpl;
import br.com.belsavo.service.maps.impl.GenericMapServiceImpl;
import br.com.belsavo.service.maps.impl.MapServiceImpl;
import br.com.belsavo.service.maps.impl.PhysicalMapServiceImpl;
import br.com.belsavo.service.maps.impl.PhysicalMapsBackupRestoreServiceImpl;
import br.com.belsavo.service.maps.impl.TooltipMapServiceImpl;
import br.com.belsavo.service.maps.messaging.MapMessageListener;
import br.com.belsavo.service.messaging.JsonMessagePersisterFile;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.NotificationServiceStartup;
import br.com.belsavo.service.messaging.NotificationServiceTryDeadLockImpl;
import br.com.belsavo.service.messaging.websocket.WebSocketServer;
import br.com.belsavo.service.nbi.NBIService;
import br.com.belsavo.service.nbi.impl.NBIServiceImpl;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.acl.AclServiceImpl;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.BackupRestoreSettingsService;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.BackupRestoreSettingsServiceImpl;
import br.com.belsavo.service.neconfiguration.dot1x.Dot1xService;
import br.com.belsavo.service.neconfiguration.dot1x.Dot1xServiceImpl;
import br.com.belsavo.service.neconfiguration.ethernet.EthernetIfTableService;
import br.com.belsavo.service.neconfiguration.ethernet.EthernetIfTableServiceImpl;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.impl.GeneralEquipmentConfigurationServiceImpl;
import br.com.belsavo.service.neconfiguration.generalinformation.GeneralEquipmentInformationService;
import br.com.belsavo.service.neconfiguration.generalinformation.impl.GeneralEquipmentInformationServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONAutoConfigService;
import br.com.belsavo.service.neconfiguration.gpon.GPONAutoConfigServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONBandwidthService;
import br.com.belsavo.service.neconfiguration.gpon.GPONBandwidthServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONBlacklistService;
import br.com.belsavo.service.neconfiguration.gpon.GPONBlacklistServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniProService;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniProServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONMulticastOperService;
import br.com.belsavo.service.neconfiguration.gpon.GPONMulticastOperServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONOltSysMessageService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOltSysMessageServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuFlowServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuIpv6HostService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuIpv6HostServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONRateControlService;
import br.com.belsavo.service.neconfiguration.gpon.GPONRateControlServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONStaticMultiGroupService;
import br.com.belsavo.service.neconfiguration.gpon.GPONStaticMultiGroupServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONSysCfgService;
import br.com.belsavo.service.neconfiguration.gpon.GPONSysCfgServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONTcontSvcService;
import br.com.belsavo.service.neconfiguration.gpon.GPONTcontSvcServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONTcontVPService;
import br.com.belsavo.service.neconfiguration.gpon.GPONTcontVPServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONVirtualPortService;
import br.com.belsavo.service.neconfiguration.gpon.GPONVirtualPortServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONVirtualPortSvcService;
import br.com.belsavo.service.neconfiguration.gpon.GPONVirtualPortSvcServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONVlanTranslationService;
import br.com.belsavo.service.neconfiguration.gpon.GPONVlanTranslationServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.tr069.TR069DBServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.tr069.TR069ServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.util.MibBrowserServiceImpl;
import br.com.belsavo.service.neconfiguration.igmp.IgmpService;
import br.com.belsavo.service.neconfiguration.igmp.impl.IgmpServiceImpl;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.impl.InterfacesServiceImpl;
import br.com.belsavo.service.neconfiguration.impl.NECapabilitiesServiceImpl;
import br.com.belsavo.service.neconfiguration.impl.OnuCapabilitiesServiceImpl;
import br.com.belsavo.service.neconfiguration.impl.SystemConfigurationServiceImpl;
import br.com.belsavo.service.neconfiguration.lacp.LacpServiceImpl;
import br.com.belsavo.service.neconfiguration.loopback.GPONLoopBackService;
import br.com.belsavo.service.neconfiguration.loopback.GPONLoopBackServiceImpl;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.MacFilteredRateLimitService;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.impl.MacFilteredRateLimitServiceImpl;
import br.com.belsavo.service.neconfiguration.mactable.MACAddressService;
import br.com.belsavo.service.neconfiguration.mactable.MacAddressServiceImpl;
import br.com.belsavo.service.neconfiguration.masstask.MassTaskService;
import br.com.belsavo.service.neconfiguration.masstask.MassTaskServiceImpl;
import br.com.belsavo.service.neconfiguration.messaging.NEConfigurationMessageListener;
import br.com.belsavo.service.neconfiguration.ntp.NTPServiceImpl;
import br.com.belsavo.service.neconfiguration.ntp.NtpService;
import br.com.belsavo.service.neconfiguration.portsecurity.PortSecurityDBAccessService;
import br.com.belsavo.service.neconfiguration.portsecurity.PortSecurityDBAccessServiceImpl;
import br.com.belsavo.service.neconfiguration.portsecurity.PortSecurityService;
import br.com.belsavo.service.neconfiguration.portsecurity.PortSecurityServiceImpl;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.neconfiguration.protectionswitching.impl.ProtectionSwitchingServiceImpl;
import br.com.belsavo.service.neconfiguration.qos.QoSIfTableServiceImpl;
import br.com.belsavo.service.neconfiguration.qos.QoSScheduleServiceImpl;
import br.com.belsavo.service.neconfiguration.qos.QosPolicyMapServiceImpl;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationServiceImpl;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyEquipmentServiceImpl;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyService;
import br.com.belsavo.service.neconfiguration.rstp.impl.RstpServiceImpl;
import br.com.belsavo.service.neconfiguration.sfp.impl.TransceiverInformationServiceImpl;
import br.com.belsavo.service.neconfiguration.sshkey.SSHKeysService;
import br.com.belsavo.service.neconfiguration.sshkey.SSHKeysServiceImpl;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigService;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigServiceImpl;
import br.com.belsavo.service.neconfiguration.templateconfigonu.TemplateConfigOnuService;
import br.com.belsavo.service.neconfiguration.templateconfigonu.TemplateConfigOnuServiceImpl;
import br.com.belsavo.service.neconfiguration.templateconfigonu.XMLTemplateConfigOnu;
import br.com.belsavo.service.neconfiguration.tr069.TR069DBService;
import br.com.belsavo.service.neconfiguration.tr069.TR069Service;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationServiceImpl;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.VlanServiceImpl;
import br.com.belsavo.service.polling.PerformanceStatisticsPolledDataService;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.polling.impl.BkpNEConfigurationPollingServiceStartup;
import br.com.belsavo.service.polling.impl.EmailNotificationThreadConsumer;
import br.com.belsavo.service.polling.impl.PerformanceStatisticsPolledDataServiceImpl;
import br.com.belsavo.service.polling.impl.PerformanceStatisticsPollingServiceImpl;
import br.com.belsavo.service.polling.impl.PollingServiceImpl;
import br.com.belsavo.service.polling.impl.PollingTimerServiceImpl;
import br.com.belsavo.service.polling.impl.TimerThread;
import br.com.belsavo.service.polling.messaging.PollingMessageListener;
import br.com.belsavo.service.qos.AclService;
import br.com.belsavo.service.qos.QoSIfTableService;
import br.com.belsavo.service.qos.QoSPolicyMapService;
import br.com.belsavo.service.qos.QoSScheduleService;
import br.com.belsavo.service.report.ReportService;
import br.com.belsavo.service.report.ReportServiceImpl;
import br.com.belsavo.service.rmi.RMIExporter;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rstp.RstpService;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.SecurityCheckService;
import br.com.belsavo.service.security.UserCategoriesService;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.security.impl.LoginServiceImpl;
import br.com.belsavo.service.security.impl.SecurityAdminServiceImpl;
import br.com.belsavo.service.security.impl.SecurityCheckServiceImpl;
import br.com.belsavo.service.security.impl.UserCategoriesServiceImpl;
import br.com.belsavo.service.security.messaging.LoginMessageListener;
import br.com.belsavo.service.security.messaging.SecurityMessageListener;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.severity.SeverityServiceImpl;
import br.com.belsavo.service.severity.messaging.SeverityMessageListener;
import br.com.belsavo.service.sfp.TransceiverInformationService;
import br.com.belsavo.service.shutdown.DataBaseShutDownHook;
import br.com.belsavo.service.shutdown.RunProcessShutdownHook;
import br.com.belsavo.service.shutdown.ShutdownServerService;
import br.com.belsavo.service.shutdown.ShutdownServerServiceImpl;
import br.com.belsavo.service.shutdown.ShutdownService;
import br.com.belsavo.service.shutdown.vo.ShutdownServer;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.snmp.impl.SNMPServiceImpl;
import br.com.belsavo.service.snmp.impl.SNMPSimulatorServiceImpl;
import br.com.belsavo.service.statistics.ManagerStatisticsService;
import br.com.belsavo.service.statistics.ManagerStatisticsServiceImpl;
import br.com.belsavo.service.systemconfiguration.FTPClientConfigurationService;
import br.com.belsavo.service.systemconfiguration.NICConfigurationService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.systemconfiguration.ToggleFeaturesService;
import br.com.belsavo.service.systemconfiguration.UserPreferencesService;
import br.com.belsavo.service.systemconfiguration.impl.FTPClientConfigurationServiceImpl;
import br.com.belsavo.service.systemconfiguration.impl.NICConfigurationServiceImpl;
import br.com.belsavo.service.systemconfiguration.impl.PerformanceStatisticsTablesServiceImpl;
import br.com.belsavo.service.systemconfiguration.impl.ServerParametersServiceImpl;
import br.com.belsavo.service.systemconfiguration.impl.ServerParametersServiceStartup;
import br.com.belsavo.service.systemconfiguration.impl.ToggleFeaturesServiceImpl;
import br.com.belsavo.service.systemconfiguration.impl.UserPreferencesServiceImpl;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.impl.CategoryServiceImpl;
import br.com.belsavo.service.topo.impl.SplitterServiceImpl;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.topo.impl.TopoCacheServiceImpl;
import br.com.belsavo.service.topo.impl.TopoCacheServiceStartup;
import br.com.belsavo.service.topo.impl.TopoServiceImpl;
import br.com.belsavo.service.topo.messaging.CategoryMessageListener;
import br.com.belsavo.service.topo.messaging.SplitterMessageListener;
import br.com.belsavo.service.topo.messaging.TopoMessageListener;
import br.com.belsavo.service.trap.TrapService;
import br.com.belsavo.service.trap.impl.TrapServiceImpl;
import br.com.belsavo.service.util.ClientCommService;
import br.com.belsavo.service.util.ClientCommServiceImpl;
import br.com.belsavo.service.util.ClientCommServiceStartup;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.DBAccessServiceImpl;
import br.com.belsavo.service.util.FileTransferService;
import br.com.belsavo.service.util.FileTransferServiceImpl;
import br.com.belsavo.service.util.LockServiceImpl;
import br.com.belsavo.service.util.MibBrowserService;
import br.com.belsavo.service.util.ProductTypeService;
import br.com.belsavo.service.util.ProductTypeServiceImpl;
import br.com.belsavo.service.util.SmtpService;
import br.com.belsavo.service.util.SmtpServiceImpl;
import br.com.belsavo.service.util.StartupServerService;
import br.com.belsavo.service.util.StartupServerServiceImpl;
import br.com.belsavo.service.util.messaging.ClientCommMessageListener;
import br.com.belsavo.sshtunnel.Relay;
import br.com.belsavo.utils.ClientServerUtils;
import br.com.belsavo.utils.PollingServer;
import br.com.belsavo.web.server.ServerWebRunProcess;
import br.com.belsavo.ws.ServerWebServiceRunProcess;
import br.com.belsavo.ws.messaging.ServerWebMessageListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.LogManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Holds only static state and static helpers, so the startup sequence runs once per JVM from main;
 * the fields below are shared between the startup steps and the shutdown hooks.
 */
public class StartParksServer {

 /**
  * Uses the log4j logger named "CONSOLE", whose output is set by the log4j.xml file loaded in
  * initLog4j; messages logged before that call follow log4j's default setup.
  */
 private static Logger log = Logger.getLogger("CONSOLE");

 /**
  * Schema script, resolved against the resources directory by executeSqlFile and run only when
  * populationDb finds that the probe table is missing.
  */
 public static final String FILE_NAME_PARKS_DB = "ParksSchema.sql";

 /**
  * Seed-data script, run right after the schema script, and only in the same case.
  */
 public static final String FILE_NAME_POPULATION_DB = "populationDbParks.sql";

 /**
  * Written by servicePackDb and read when InitParksNMSPermissions runs in main, so servicePackDb
  * has to come first or the permissions step always sees false.
  */
 private static boolean versionUpdated = false;

 /**
  * Filled by startProcess and handed to the RunProcessShutdownHook in addShutdownHook;
  * checkRunningProcess reads it too, so processes must be added here before any of those run.
  */
 private static List<RunProcess> process = new ArrayList<>();

 /**
  * Each step depends on the ones before it: logging needs define(), the RMI host comes from a
  * service registered by registerServicesBeforeRegistryRMI, registerServices exports onto the
  * registry made by createRegistryRMI, and the steps after it look up services registered there.
  * Reordering these calls can lead to a null lookup or a failed export.
  */
 public static void main(String[] args) throws IOException, InterruptedException, BusinessRulesException {
  try {

   // Runs before logging is configured, so define() reports its own failures on System.err and
   // exits instead of throwing into the catch below.
   define();

   // Runs before log4j is configured, so java.util.logging output is dropped from here on and
   // log4j is the only configured logging.
   disableLoggerDefaultJava();

   initLog4j();
   
   // Comes after initLog4j so that the logger given to I18N follows the levels and appenders from
   // log4j.xml.
   initLogI18();
   
   log.info("\nStarting Server");

   showMessagePathParksNMS();

   // Must come before registerServices, which picks the simulated or the real SNMP and keep-alive
   // services based on this configuration.
   loadNeSimulatorConfig();

   initLoadMibs();

   // The database has to be up before populationDb queries it through DBAccessService.
   startConfigurationHibernate();

   // Registers only what populationDb and checkConnectionConfiguration need, because the RMI
   // registry does not yet exist and these services can go only into the context, not onto RMI.
   registerServicesBeforeRegistryRMI();

   populationDb();
   
   // The IP read from the NIC configuration service becomes the RMI host; an invalid IP throws
   // here and the server shuts down before any service is exported.
   createRegistryRMI(checkConnectionConfiguration());

   initLogRMIServiceFactory();
   
   // Must follow createRegistryRMI: every registerServiceOnRMI call looks up the registry on the
   // RMI port and fails if nothing is listening.
   registerServices();

   // Sets versionUpdated, which the permissions step two calls later depends on.
   servicePackDb();

   startTelnetSshProxy();

   createAllFolders();

   // Receives the flag set by servicePackDb, so the permissions step can act differently after a
   // version update.
   InitParksNMSPermissions initPerm = new InitParksNMSPermissions();
   initPerm.execute(versionUpdated);

   // Second init of the context, now that the full set of services from registerServices is
   // present; the first init ran only over the early services.
   ServiceContext.getInstance().init();

   // Can end the JVM through System.exit when the local licence check fails, before the NBI server
   // and the background processes have started.
   startMonitoringLicence();

   // Reads the "defaultCategory" server parameter; a missing or non-numeric value throws
   // NumberFormatException, which the catch below turns into a shutdown.
   createDefaultCategory();

   startServerNBI();

   // Builds the JNLP file through a static builder; it runs after the services and the NIC
   // configuration are in place.
   BuilderFileJNLP.builder();

   // Starts the background processes and fills the process list, which addShutdownHook reads next.
   startProcess();

   // Registered only after startProcess, so the run-process hook holds every process that was
   // started.
   addShutdownHook();

   showMessageNeSimulator();

   showMessageVersionParksNMS();

   // Last step, so SUCCESS is set only if every earlier step returned normally; a failure anywhere
   // leaves the status unchanged and goes to shutdownServer instead.
   setStatusStartupServer();

   log.info("\nStarted with success the Server at\n" + Calendar.getInstance().getTime());

   log.info("\nCopyright (c) - Example Networks Ltd.");
  } catch (Throwable e) {
   // Catches Throwable, so errors as well as checked exceptions from any step end in a controlled
   // shutdown rather than a stack trace alone.
   shutdownServer(e);
  }

 }

 /**
  * Any Exception from the constants setup is fatal: the I18N message goes to System.err, because
  * log4j is not configured yet, and the process exits with -1.
  */
 private static void define() {
  try {
   ParksAbstractComponentConstants.Define();
  } catch (Exception e) {
   System.err.println(I18N.getInstance().getMessage("error.startup.server"));
   e.printStackTrace();
   System.exit(-1);
  }
 }

 /**
  * Reads the simulator settings from the resources directory taken from the constants class, so it
  * relies on define() having run.
  */
 private static void loadNeSimulatorConfig() {
  NeSimulatorConfiguration.load(ParksAbstractComponentConstants.DIRECTORY_RESOURCES);
 }

 /**
  * The cast to StartupServerServiceImpl holds because registerServices adds exactly that
  * implementation under StartupServerService; registering a different implementation under that
  * key would make this cast throw.
  */
 private static void setStatusStartupServer() {
  StartupServerServiceImpl startupServerService = (StartupServerServiceImpl) ServiceContext.getInstance().getObject(StartupServerService.class);
  startupServerService.setStatus(StartupServerService.StatusStartup.SUCCESS);
 }
 
 /**
  * Gives I18N a log4j-backed logger named after the I18N class, so its messages follow the log4j
  * configuration.
  */
 private static void initLogI18() {
  LogParksImplLog4J logParksImplLog4j = new LogParksImplLog4J(Logger.getLogger(I18N.class));
  I18N.getInstance().setLogParks(logParksImplLog4j);
 }
 
 /**
  * Picks a message for the error status and stops the server through ShutdownService when it is
  * available, or exits the JVM directly otherwise.
  */
 private static void shutdownServer(Throwable exception) {
  String message = "";
  try {
   // Uses the exception's own message, falling back to the cause's message; if reading it fails,
   // for example when there is no cause, the failure is logged and the message stays empty.
   message = (exception.getMessage() != null ? exception.getMessage() : exception.getCause().getMessage());
  } catch (Exception e) {
   log.error(e, e);
  }
  // ShutdownService is added to the context only late in registerServices, so failures in earlier
  // steps take the else branch and exit with -1.
  ShutdownService shutdownService = ServiceContext.getInstance().getObject(ShutdownService.class);
  if (shutdownService != null) {
   ShutdownServer shutdownServer = new ShutdownServer(message, ShutdownService.STATUS.ERROR_START.getCodeError());
   shutdownService.shutdownNow(shutdownServer);
  } else {
   // Without ShutdownService the error can only be logged, and System.exit(-1) ends the JVM even
   // though non-daemon threads may still be running.
   log.error(I18N.getInstance().getMessage("error.startup.server", message));
   System.exit(-1);
  }
 }
 
 /**
  * Sets the RMI host property and creates the registry inside this JVM; any value that
  * InterfaceUtils does not accept as an IP aborts startup with an exception.
  */
 private static void createRegistryRMI(String ipNms) throws Exception {
  // especifica para onde o stub remoto deve apontar.
  if (InterfaceUtils.isValidIP(ipNms)) {
	  // java.rmi.server.hostname is the standard RMI property that sets the host written into
	  // exported stubs, so clients connect back to the configured NIC address; it must be set
	  // before any export.
	  System.setProperty("java.rmi.server.hostname", ipNms);
	  // The registry created here, on PORT_RMI, is the one every registerServiceOnRMI call later
	  // finds through LocateRegistry.getRegistry on the same port.
	  LocateRegistry.createRegistry(ParksAbstractComponentConstants.PORT_RMI);
  } else {
	  // Thrown to main's catch, which passes it to shutdownServer; since ShutdownService is not
	  // registered yet, the process exits with -1.
	  throw new Exception("Error registering RegistryRMI");
  }
 }
  
 /**
  * Assigns a log4j-backed logger to the static log field of RMIServiceFactory; it runs before
  * registerServices so the exports that follow already have it set.
  */
 private static void initLogRMIServiceFactory() {
  LogParksImplLog4J logParksImplLog4j = new LogParksImplLog4J(Logger.getLogger(RMIServiceFactory.class));
  RMIServiceFactory.log = logParksImplLog4j;
 }

 private static void createDefaultCategory() {
  ServerParametersService serverConf = ServiceContext.getInstance().getObject(ServerParametersService.class);
  // Any nonzero integer enables the default category, for example "1" or "-1"; "0" disables it,
  // and a null or non-numeric value makes parseInt throw.
  boolean defaultCategoryEnabled = (Integer.parseInt(serverConf.getConfiguration("defaultCategory")) != 0);
  if (defaultCategoryEnabled) {
   ServiceContext.getInstance().getObject(CategoryService.class).createDefaultCategory();
  }
 }

 /**
  * Registers two hooks with ShutdownService: one that receives the shared process list and one for
  * the database; when and in what order they run is up to ShutdownService.
  */
 private static void addShutdownHook() {
  ShutdownService shutdownService = ServiceContext.getInstance().getObject(ShutdownService.class);
  // The hook keeps a reference to the shared list, not a copy made here, so the processes added by
  // startProcess before this call are the ones it receives.
  RunProcessShutdownHook hook = new RunProcessShutdownHook(process);
  shutdownService.addShutdownHook(hook);
  // call shutdown hook
  DataBaseShutDownHook databaseHook = new DataBaseShutDownHook();
  shutdownService.addShutdownHook(databaseHook);
 }

 /**
  * Builds the process list in a fixed order and then starts each one in that order; the WebSocket,
  * web and web-service processes are always added.
  */
 private static void startProcess() {
  log.info("Starting Process ...");
  process.add(new WebSocketServer());
  // "true".equals(...) is null-safe and case-sensitive, so only the exact string "true" adds the
  // polling process; "TRUE" or a missing value leaves it out.
  if ("true".equals(ParksAbstractComponentConstants.SERVER_POLLING_START)) {
   process.add(new PollingServer());
  }
  process.add(new ServerWebRunProcess());
  process.add(new ServerWebServiceRunProcess());

  // Starts all processes in sequence on this thread; whether start() blocks depends on each
  // RunProcess.
  for (RunProcess runProcess : process) {
   runProcess.start();
  }
 }

 /**
  * Waits 15 s, then checks up to three times, pausing 5 s after each failed round, and throws if
  * the last round still fails.
  */
 private static void checkRunningProcess() throws Exception {
  // Worst case: 15 s here plus three failed rounds with a 5 s pause after each, 30 s in total
  // before the exception.
  Thread.sleep(15000);
  boolean ret = true;
  // Each round resets ret to true and ANDs in every process's state, so one process not running
  // makes the round fail; a round where all run breaks out at once.
  for (int i = 0; i < 3; i++) {
   ret = true;
   for (RunProcess runProcess : process) {
    boolean isRunning = runProcess.isRunning();
    // isRunning is called for every process in the round, so each one that is not running gets its
    // own error line in that round.
    ret = ret & isRunning;
    if (isRunning == false) {
     log.error("Error starting process " + runProcess.getClass().getSimpleName());
    }
   }
   if (ret) {
    break;
   }
   // The pause also follows the third failed round, before the loop ends and the exception is
   // thrown.
   Thread.sleep(5000);
  }
  // The result of the last round alone decides success; processes that failed earlier and
  // recovered are not counted.
  if (ret == false) {
   throw new Exception("Error in the execution of processes, check the logs.");
  }
 }

 /**
  * Logs the product name from ProductTypeService and the version from ClientGUIService; both are
  * registered in registerServices, so this must run after it.
  */
 private static void showMessageVersionParksNMS() {
  log.info(ServiceContext.getInstance().getObject(ProductTypeService.class).getNameProduct() + " Version: "
    + ServiceContext.getInstance().getObject(ClientGUIService.class).getVersion());
 }

 private static void showMessagePathParksNMS() {
  log.info("Path: " + ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS);
 }

 /**
  * Prints the simulator configuration only when its "enable" property is exactly "true";
  * "true".equals also covers a missing property.
  */
 private static void showMessageNeSimulator() {
  boolean isEnable = "true".equals(NeSimulatorConfiguration.getProperty("enable"));
  if (isEnable) {
   log.info(NeSimulatorConfiguration.showConfiguration());
  }
 }

 /**
  * Loads MIBs from the "mibs" folder under the environment directory through the BeansMibs
  * singleton, before the database and services start.
  */
 private static void initLoadMibs() {
  String pathMibs = ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS + File.separator + "mibs";
  BeansMibs.getInstance(pathMibs, true);
 }

 /**
  * LogManager.reset removes the handlers of all java.util.logging loggers, so libraries that log
  * through it print nothing unless they configure their own handlers.
  */
 private static void disableLoggerDefaultJava() {
  LogManager lm = LogManager.getLogManager();
  lm.reset();
 }

 /**
  * Configures log4j from conf/log4j.xml under the environment directory; when the system property
  * pk_debug is set, every logger is forced to Level.ALL afterwards.
  */
 private static void initLog4j() {
  String path = ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS + File.separator + "conf" + File.separator + "log4j.xml";

  DOMConfigurator.configure(path);

  // Boolean.valueOf is true only for "true" in any letter case; a missing property (null) or any
  // other value keeps the levels from the XML file.
  if (Boolean.valueOf(System.getProperty("pk_debug"))) {
   log.info("\n**** DEBUG ACTIVE ***\n");
   Enumeration loggers = org.apache.log4j.LogManager.getCurrentLoggers();
   while (loggers.hasMoreElements()) {
    Logger logger = (Logger) loggers.nextElement();
    logger.setLevel(Level.ALL);
   }

   // Sets the root level too, so loggers with no level of their own inherit ALL; earlier,
   // getCurrentLoggers returned only loggers that already existed.
   org.apache.log4j.LogManager.getRootLogger().setLevel(Level.ALL);
  }
 }

 /**
  * Returns the IP from the NIC configuration service, so that service must already be in the
  * context; createRegistryRMI validates the value and uses it as the RMI host.
  */
 private static String checkConnectionConfiguration() throws Exception {
  NICConfigurationService nicService = ServiceContext.getInstance().getObject(NICConfigurationService.class);
  String wsHost = nicService.getNICConfiguration();
  log.info("Server listering on IP: " + wsHost);
  return wsHost;
 }

 /**
  * Runs the "startMySQL" script through InterfaceUtils, waits 4000 ms, then initialises Hibernate;
  * the wait is a fixed delay, not a readiness check.
  */
 private static void startConfigurationHibernate() throws Exception {
  log.info("Starting DataBase ...");
  InterfaceUtils.executeBat("startMySQL");
  // Hibernate initialisation starts once this fixed 4 s pause is over, whether or not the database
  // has finished starting.
  InterfaceUtils.sleep(4000);
  HibernateUtil.init();
 }

 /**
  * Builds the NBI configuration from the server parameters service, so it relies on
  * registerServices having put that service in the context.
  */
 private static void startServerNBI() throws Exception {
  DaoConfigurationNBIServer dao = new DaoConfigurationNBIServer(ServiceContext.getInstance().getObject(ServerParametersService.class));
  NBIServer.getInstance().start(dao.getConfigurationNBIServer());
 }

 /**
  * Runs the relay on its own named thread so main carries on with the remaining steps; only
  * IOException is caught and logged inside that thread.
  */
 private static void startTelnetSshProxy() {
  (new Thread("Telnet/SSH Relay") {
   @Override
   public void run() {
    try {
	 ServerParametersService paramSvc = ServiceContext.getInstance().getObject(ServerParametersService.class);
	 String port = paramSvc.getConfiguration("portTelnetSshRelay");
	 // The configured "portTelnetSshRelay" value is used whenever it is not null; with no value,
	 // 31451 is passed to the relay as a string argument.
	 if (port == null) {
      port = "31451";
     }
	 Relay.main(new String[]{port});
    } catch (IOException e) {
     log.error(e.getMessage(), e);
    }
   }
  }).start();
 }

 /**
  * Adds five services to the context only, without RMI export, then initialises the context;
  * DBAccessService and NICConfigurationService are needed by populationDb and
  * checkConnectionConfiguration before the registry exists.
  */
 private static void registerServicesBeforeRegistryRMI() throws Exception {
  ServiceContext.getInstance().addService(DBAccessService.class, new DBAccessServiceImpl());
  ServiceContext.getInstance().addService(ServerParametersService.class, new ServerParametersServiceImpl());
  ServiceContext.getInstance().addService(ServerParametersServiceStartup.class, new ServerParametersServiceStartup());
  ServiceContext.getInstance().addService(AuthAuditService.class, new AuthAuditServiceImpl());
  ServiceContext.getInstance().addService(NICConfigurationService.class, new NICConfigurationServiceImpl());
  // First init, over these early services only; main calls init again once registerServices has
  // added the rest.
  ServiceContext.getInstance().init();
 }

 /**
  * Registers every service: the notification service and its listeners, then the interceptors,
  * then the services, most of which are also exported over RMI. Lookups such as
  * ClientSeverityCache.init need their service registered earlier in this method.
  */
 private static void registerServices() throws Exception {
  log.info("Starting Services ...");
  // Set before the first registerServiceOnRMI call in this method, so every later export runs with
  // this parameter processor already in place.
  RMIExporter.setParamProcessor(new ServerParamProcessor());

  // Built and given its persister and listeners before it is exported further down under
  // NotificationService, so clients reach an instance that is already configured.
  NotificationService ns = new NotificationServiceTryDeadLockImpl();

  // Message persistence is rooted at the environment directory from the constants class.
  ns.setPersister(new JsonMessagePersisterFile(ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS));

  ns.registerMessageListener(new SplitterMessageListener());

  ns.registerMessageListener(new MapMessageListener());
  ns.registerMessageListener(new TopoMessageListener());
  ns.registerMessageListener(new CategoryMessageListener());
  ns.registerMessageListener(new SecurityMessageListener());
  ns.registerMessageListener(new PollingMessageListener());
  ns.registerMessageListener(new NEConfigurationMessageListener());
  ns.registerMessageListener(new AlarmMessageListener());
  ns.registerMessageListener(new EmailMessageListener());
  ns.registerMessageListener(new SeverityMessageListener());
  ns.registerMessageListener(new LoginMessageListener());
  ns.registerMessageListener(new ServerWebMessageListener());
  ns.registerMessageListener(new ClientCommMessageListener());

  // The four interceptors are added before any service of this method is registered.
  ServiceContext.getInstance().addInterceptor(new ProfilingInterceptor());
  ServiceContext.getInstance().addInterceptor(new TracingInterceptor());
  ServiceContext.getInstance().addInterceptor(new AccountingInterceptor());
  ServiceContext.getInstance().addInterceptor(new ValidationBusinessRulesInterceptors());

  // The startup entries of this kind (NotificationServiceStartup, TopoCacheServiceStartup,
  // SeverityServiceStartup and others) go into the context only, not onto RMI, alongside the
  // services they belong to.
  ServiceContext.getInstance().addService(NotificationServiceStartup.class, new NotificationServiceStartup());

  // DBAccessService was already added before the registry existed; a new instance is registered
  // again under the same key, this time also exported over RMI.
  registerServiceOnRMI(DBAccessService.class, new DBAccessServiceImpl());
  ServiceContext.getInstance().addService(PerformanceStatisticsPollingServiceImpl.class, new PerformanceStatisticsPollingServiceImpl());
  ServiceContext.getInstance().addService(PerformanceStatisticsTablesServiceImpl.class, new PerformanceStatisticsTablesServiceImpl());
  registerServiceOnRMI(PerformanceStatisticsPolledDataService.class, new PerformanceStatisticsPolledDataServiceImpl());
  registerServiceOnRMI(TopoService.class, new TopoServiceImpl());
  registerServiceOnRMI(CategoryService.class, new CategoryServiceImpl());
  registerServiceOnRMI(SplitterService.class, new SplitterServiceImpl());
  ServiceContext.getInstance().addService(TopoCacheServiceStartup.class, new TopoCacheServiceStartup());
  ServiceContext.getInstance().addService(TopoCacheService.class, new TopoCacheServiceImpl());
  ServiceContext.getInstance().addService(DBIndexService.class, new DBIndexService());

  ServiceContext.getInstance().addService(ClientCommService.class, new ClientCommServiceImpl());
  ServiceContext.getInstance().addService(ClientCommServiceStartup.class, new ClientCommServiceStartup());

  registerServiceOnRMI(ClientNotification.class, new ClientNotificationImpl());

  // ServerParametersService and NICConfigurationService, also registered earlier, are
  // re-registered with new instances so that they become reachable over RMI.
  registerServiceOnRMI(ServerParametersService.class, new ServerParametersServiceImpl());
  registerServiceOnRMI(NICConfigurationService.class, new NICConfigurationServiceImpl());
  registerServiceOnRMI(FTPClientConfigurationService.class, new FTPClientConfigurationServiceImpl());
  registerServiceOnRMI(NotificationService.class, ns);

  registerServiceOnRMI(SeverityService.class, new SeverityServiceImpl());
  ServiceContext.getInstance().addService(SeverityServiceStartup.class, new SeverityServiceStartup());
  
  // Looks up SeverityService from the context, so it depends on SeverityService being registered
  // two lines above; moving it earlier would hand the cache no service.
  ClientSeverityCache.init(ServiceContext.getInstance().getObject(SeverityService.class));
  
  ServiceContext.getInstance().addService(GenericMapServiceImpl.class, new GenericMapServiceImpl());
  ServiceContext.getInstance().addService(CategoryMapServiceImpl.class, new CategoryMapServiceImpl());
  ServiceContext.getInstance().addService(GPONMapServiceImpl.class, new GPONMapServiceImpl());
  ServiceContext.getInstance().addService(BasicMapServiceImpl.class, new BasicMapServiceImpl());
  ServiceContext.getInstance().addService(TooltipMapService.class, new TooltipMapServiceImpl());
  registerServiceOnRMI(MapService.class, new MapServiceImpl());
  registerServiceOnRMI(PhysicalMapService.class, new PhysicalMapServiceImpl());
  registerServiceOnRMI(PhysicalMapsBackupRestoreService.class, new PhysicalMapsBackupRestoreServiceImpl());

  registerServiceOnRMI(ClientGUIService.class, new ClientGUIServiceImpl());

  registerServiceOnRMI(ConnectionService.class, new ConnectionServiceImpl());

  registerServiceOnRMI(ToggleFeaturesService.class, new ToggleFeaturesServiceImpl());

  // Chooses the SNMP and keep-alive implementations together: both are simulators when the
  // simulator configuration enables SNMP simulation, and both are real otherwise.
  if (NeSimulatorConfiguration.isEnableSimulatorSnmp()) {
   ServiceContext.getInstance().addService(SNMPService.class, new SNMPSimulatorServiceImpl());
   ServiceContext.getInstance().addService(KeepAliveService.class, new KeepAliveSimulatorServiceImpl());
  } else {
   ServiceContext.getInstance().addService(SNMPService.class, new SNMPServiceImpl());
   ServiceContext.getInstance().addService(KeepAliveService.class, new KeepAliveServiceImpl());
  }

  ServiceContext.getInstance().addService(ConfigurationService.class, new ConfigurationServiceImpl());

  registerServiceOnRMI(GPONAutoConfigService.class, new GPONAutoConfigServiceImpl());
  registerServiceOnRMI(GPONBandwidthService.class, new GPONBandwidthServiceImpl());
  registerServiceOnRMI(SystemConfigurationService.class, new SystemConfigurationServiceImpl());
  registerServiceOnRMI(MACAddressService.class, new MacAddressServiceImpl());
  registerServiceOnRMI(NECapabilitiesService.class, new NECapabilitiesServiceImpl());
  registerServiceOnRMI(OnuCapabilitiesService.class, new OnuCapabilitiesServiceImpl());
  registerServiceOnRMI(GPONLoopBackService.class, new GPONLoopBackServiceImpl());
  registerServiceOnRMI(GPONEthUniService.class, new GPONEthUniServiceImpl());
  registerServiceOnRMI(GPONVirtualPortService.class, new GPONVirtualPortServiceImpl());
  registerServiceOnRMI(GPONOnuFlowService.class, new GPONOnuFlowServiceImpl());
  registerServiceOnRMI(GPONOltSysMessageService.class, new GPONOltSysMessageServiceImpl());
  registerServiceOnRMI(GPONRateControlService.class, new GPONRateControlServiceImpl());
  registerServiceOnRMI(GPONVlanTranslationService.class, new GPONVlanTranslationServiceImpl());
  registerServiceOnRMI(GPONBlacklistService.class, new GPONBlacklistServiceImpl());
  registerServiceOnRMI(GPONEthUniProService.class, new GPONEthUniProServiceImpl());
  registerServiceOnRMI(GPONSysCfgService.class, new GPONSysCfgServiceImpl());
  registerServiceOnRMI(GPONMulticastOperService.class, new GPONMulticastOperServiceImpl());
  registerServiceOnRMI(GPONStaticMultiGroupService.class, new GPONStaticMultiGroupServiceImpl());
  registerServiceOnRMI(GPONTcontSvcService.class, new GPONTcontSvcServiceImpl());
  registerServiceOnRMI(GPONTcontVPService.class, new GPONTcontVPServiceImpl());
  registerServiceOnRMI(GPONVirtualPortSvcService.class, new GPONVirtualPortSvcServiceImpl());
  registerServiceOnRMI(GPONOnuService.class, new GPONOnuServiceImpl());
  registerServiceOnRMI(GPONPonService.class, new GPONPonServiceImpl());
  registerServiceOnRMI(GPONDataFlowService.class, new GPONDataFlowServiceImpl());
  registerServiceOnRMI(NtpService.class, new NTPServiceImpl());
  registerServiceOnRMI(SSHKeysService.class, new SSHKeysServiceImpl());
  registerServiceOnRMI(EquipReadyConfigurationService.class, new EquipReadyConfigurationServiceImpl());
  registerServiceOnRMI(BackupRestoreSettingsService.class, new BackupRestoreSettingsServiceImpl());
  registerServiceOnRMI(LacpService.class, new LacpServiceImpl());
  registerServiceOnRMI(TransceiverInformationService.class, new TransceiverInformationServiceImpl());
  registerServiceOnRMI(InterfacesService.class, new InterfacesServiceImpl());
  registerServiceOnRMI(EthernetIfTableService.class, new EthernetIfTableServiceImpl());
  registerServiceOnRMI(GeneralEquipmentInformationService.class, new GeneralEquipmentInformationServiceImpl());
  registerServiceOnRMI(GeneralEquipmentConfigurationService.class, new GeneralEquipmentConfigurationServiceImpl());
  registerServiceOnRMI(StatsConfigService.class, new StatsConfigServiceImpl());
  registerServiceOnRMI(VlanService.class, new VlanServiceImpl());
  registerServiceOnRMI(MacFilteredRateLimitService.class, new MacFilteredRateLimitServiceImpl());
  registerServiceOnRMI(GPONOnuIpv6HostService.class, new GPONOnuIpv6HostServiceImpl());

  registerServiceOnRMI(RstpService.class, new RstpServiceImpl());
  registerServiceOnRMI(IgmpService.class, new IgmpServiceImpl());
  registerServiceOnRMI(ProtectionSwitchingService.class, new ProtectionSwitchingServiceImpl());
  registerServiceOnRMI(RedundancyService.class, new RedundancyEquipmentServiceImpl());

  registerServiceOnRMI(QoSPolicyMapService.class, new QosPolicyMapServiceImpl());
  registerServiceOnRMI(QoSIfTableService.class, new QoSIfTableServiceImpl());
  registerServiceOnRMI(QoSScheduleService.class, new QoSScheduleServiceImpl());
  registerServiceOnRMI(AclService.class, new AclServiceImpl());

  registerServiceOnRMI(AuthAuditService.class, new AuthAuditServiceImpl());
  registerServiceOnRMI(UserCategoriesService.class, new UserCategoriesServiceImpl());
  registerServiceOnRMI(SecurityAdminService.class, new SecurityAdminServiceImpl());
  registerServiceOnRMI(SecurityCheckService.class, new SecurityCheckServiceImpl());
  registerServiceOnRMI(LoginService.class, new LoginServiceImpl());

  ServiceContext.getInstance().addService(PollingTimerServiceImpl.class, new PollingTimerServiceImpl());
  ServiceContext.getInstance().addService(BkpNEConfigurationPollingServiceStartup.class, new BkpNEConfigurationPollingServiceStartup());
  
  registerServiceOnRMI(ManagerStatisticsService.class, new ManagerStatisticsServiceImpl());
  registerServiceOnRMI(PollingService.class, new PollingServiceImpl());

  registerServiceOnRMI(FirmwareUpgradeService.class, new FirmwareUpgradeServiceImpl());
  registerServiceOnRMI(ONUFirmwareUpgradeInterface.class, new ONUFirmwareUpgradeImpl());
  registerServiceOnRMI(TrapService.class, new TrapServiceImpl());
  registerServiceOnRMI(AlarmService.class, new AlarmServiceImpl());

  registerServiceOnRMI(EventService.class, new EventServiceImpl());
  registerServiceOnRMI(PossibleAlarmCausesService.class, new PossibleAlarmCausesServiceImpl());
  registerServiceOnRMI(AlarmActionService.class, new AlarmActionServiceImpl());
  ServiceContext.getInstance().addService(CorrelationServiceImpl.class, new CorrelationServiceImpl());
  ServiceContext.getInstance().addService(AlarmServiceStartup.class, new AlarmServiceStartup());
  ServiceContext.getInstance().addService(EventServiceStartup.class, new EventServiceStartup());
  registerServiceOnRMI(TemplateConfigOnuService.class, new TemplateConfigOnuServiceImpl());

  registerServiceOnRMI(LockService.class, new LockServiceImpl());
  // The returned instance is not kept, so this call only matters for whatever obtaining the
  // TimerThread singleton sets up at this point in the sequence.
  TimerThread.getInstance();
  registerServiceOnRMI(ReportService.class, new ReportServiceImpl());

  registerServiceOnRMI(FileSystemServerService.class, new FileSystemServerServiceImpl());
  registerServiceOnRMI(FileTransferService.class, new FileTransferServiceImpl());

  registerServiceOnRMI(Dot1xService.class, new Dot1xServiceImpl());

  ServiceContext.getInstance().addService(PortSecurityDBAccessService.class, new PortSecurityDBAccessServiceImpl());
  registerServiceOnRMI(PortSecurityService.class, new PortSecurityServiceImpl());
  registerServiceOnRMI(MassTaskService.class, new MassTaskServiceImpl());
  registerServiceOnRMI(NBIService.class, new NBIServiceImpl());

  registerServiceOnRMI(TemporarySNMPInfoService.class, new TemporarySNMPInfoServiceImpl());
  registerServiceOnRMI(DBGeneralService.class, new DBGeneralServiceImpl());
  registerServiceOnRMI(ClientServerUtilsInterface.class, new ClientServerUtils());
  registerServiceOnRMI(InterfacePopulateUserTable.class, new PopulateUserTableDao());
  registerServiceOnRMI(ServerTimeInterface.class, new UtilsNms());
  
  registerServiceOnRMI(InterfaceAcessSNMP.class, new HandlersConnectionsSnmp());

  registerServiceOnRMI(MibBrowserService.class, new MibBrowserServiceImpl());
  
  // Uses the two-key overload: the context stores the object under ShutdownService, which
  // shutdownServer and addShutdownHook look up, while the RMI export uses ShutdownServerService.
  registerServiceOnRMI(ShutdownService.class, ShutdownServerService.class,  new ShutdownServerServiceImpl());
  
  registerServiceOnRMI(StartupServerService.class, new StartupServerServiceImpl());
  
  registerServiceOnRMI(ProductTypeService.class, new ProductTypeServiceImpl());
  
  registerServiceOnRMI(TR069Service.class, new TR069ServiceImpl());
  ServiceContext.getInstance().addService(TR069DBService.class, new TR069DBServiceImpl());
  
  registerServiceOnRMI(SmtpService.class, new SmtpServiceImpl());
  registerServiceOnRMI(ErpsService.class, new ErpsServiceImpl());

  registerServiceOnRMI(UserPreferencesService.class, new UserPreferencesServiceImpl());
  
  // Registered last and only in the context; main calls init once this method returns.
  ServiceContext.getInstance().addService(EmailNotificationThreadConsumer.class, new EmailNotificationThreadConsumer());
  
  
 }

 /**
  * Adds impl to the context under myIfc, then exports what the context returns for that key, not
  * impl directly, on the registry at PORT_RMI.
  */
 private static void registerServiceOnRMI(Class<?> myIfc, Object impl) throws Exception {
  try {
   ServiceContext.getInstance().addService(myIfc, impl);
   // Fails if no registry is listening on PORT_RMI, which is why registerServices has to run after
   // createRegistryRMI.
   RMIExporter.export(myIfc, ServiceContext.getInstance().getObject(myIfc),
     LocateRegistry.getRegistry(ParksAbstractComponentConstants.PORT_RMI));
  } catch (Throwable e) {
   // Wraps any Throwable, including errors, in an Exception carrying the implementation class name
   // and the original message, which shutdownServer may then use as the error text.
   throw new Exception("Error registering serviceOnRMI " + impl.getClass().getName() + ':' + e.getMessage(), e);
  }
 }

 /**
  * Same as the other overload, but stores the object under keySC in the context and exports it
  * over RMI under keyRMI, for a service known by different types in the two places.
  */
 private static void registerServiceOnRMI(Class<?> keySC, Class<?> keyRMI, Object impl) throws Exception {
  try {
   ServiceContext.getInstance().addService(keySC, impl);
   RMIExporter.export(keyRMI, ServiceContext.getInstance().getObject(keySC),
     LocateRegistry.getRegistry(ParksAbstractComponentConstants.PORT_RMI));
  } catch (Throwable e) {
   throw new Exception("Error registering serviceOnRMI " + impl.getClass().getName() + ':' + e.getMessage(), e);
  }
 }

 /**
  * Stores the result of ServicePack.run, which the permissions step in main reads as
  * versionUpdated.
  */
 private static void servicePackDb() throws Exception {
  versionUpdated = ServicePack.run();
 }

 /**
  * Detects a missing schema by querying pktransceivers: any exception means the tables are created
  * from the schema script and then filled from the population script; if the query succeeds,
  * neither script runs.
  */
 private static void populationDb() throws Exception {

  boolean createTables = false;
  DBAccessService db = ServiceContext.getInstance().getObject(DBAccessService.class);
  // Create tables if they do not exist
  try {
   // Any failure counts as "tables missing", including failures that have other causes, because
   // every exception sets createTables.
   String query = "select * from pktransceivers";
   db.getStringMatrixFromSQL(query);

  } catch (Exception e) {
   createTables = true;
  }

  // The schema script runs before the population script, so the population inserts target tables
  // that exist.
  if (createTables) {
   executeSqlFile(FILE_NAME_PARKS_DB);
   executeSqlFile(FILE_NAME_POPULATION_DB);
  }
 }

 /**
  * Reads a script from the resources directory and executes it one statement at a time, collecting
  * successes and failures into two messages; a failing statement is logged and skipped, not
  * rethrown.
  */
 private static void executeSqlFile(String fileNamePopulationDb) throws IOException {
  DBAccessService db = ServiceContext.getInstance().getObject(DBAccessService.class);
  FileInputStream stream = new FileInputStream(ParksAbstractComponentConstants.DIRECTORY_RESOURCES + File.separator + fileNamePopulationDb);
  InputStreamReader streamReader = new InputStreamReader(stream);
  BufferedReader reader = new BufferedReader(streamReader);
  String line = null;
  StringBuilder pool = new StringBuilder();
  StringBuilder messageSqlOk = new StringBuilder("[Population DB] SQL statements executed successfully\n");
  StringBuilder messageSqlError = new StringBuilder("[Population DB] SQL statements with errors in its execution\n");
  // Lines are joined with no separator until one ends with ";", for example "INSERT INTO t" then
  // "VALUES (1);" becomes "INSERT INTO tVALUES (1)"; text after the last ";" is never executed.
  while ((line = reader.readLine()) != null) {
   // Only lines whose first character is "#" are skipped; an indented "#" line is kept as SQL
   // text.
   if (line.startsWith("#")) {
    continue;
   }
   // The statement ends only where ";" is the line's last character; a ";" in the middle of a line
   // does not split it.
   if (line.endsWith(";")) {
    // The trailing ";" is cut off before execution, so only the statement text is passed to
    // executeSQL.
    pool.append(line.substring(0, line.length() - 1));
    try {
     db.executeSQL(pool.toString());
     messageSqlOk.append(pool.toString()).append("\n");
    } catch (Exception e) {
     // Messages containing "Duplicate" or "ORA-00001" are labelled as duplicates, other failures
     // as plain errors; either way the loop continues with the next statement.
     if (e.getMessage().contains("Duplicate") || e.getMessage().contains("ORA-00001")) {
      messageSqlError.append("Duplicate: ").append(pool.toString()).append("\n");
     } else {
      messageSqlError.append("Error: ").append(pool.toString()).append("\n");
     }
    }
    // A new builder starts the next statement, whether this one succeeded or failed.
    pool = new StringBuilder();
   } else {
    pool.append(line);
   }
  }
  log.debug(messageSqlOk.toString());
  log.error(messageSqlError.toString());
  reader.close();
  streamReader.close();
  stream.close();
  log.debug(messageSqlOk.toString());
 }

 /**
  * Creates the working folders when they are missing; each uses mkdir, so only the last path level
  * is created and a missing parent makes that single folder fail.
  */
 private static void createAllFolders() {
  File imagesFolder = new File(ParksAbstractComponentConstants.DIRECTORY_IMAGES);
  if (!imagesFolder.exists()) {
   // Failures are logged and startup carries on; the images and template folders log at error
   // level, the firmware folders only at debug.
   if (!imagesFolder.mkdir()) {
    log.error("Fail to create images : " + imagesFolder.getAbsolutePath());
   }
  }
  File imagesWebFolder = new File(ParksAbstractComponentConstants.DIRECTORY_IMAGE_MAPS);
  if (!imagesWebFolder.exists()) {
   if (!imagesWebFolder.mkdir()) {
    log.error("Fail to create images web: " + imagesWebFolder.getAbsolutePath());
   }
  }
  File firmwareFolder = new File(ParksAbstractComponentConstants.DIRECTORY_FIRMWARE_UPGRADE);
  if (!firmwareFolder.exists()) {
   if (!firmwareFolder.mkdir()) {
    log.debug("Fail to create firmware upgrade folder: " + firmwareFolder.getAbsolutePath());
   }
  }
  // Checked again after the create attempt, so ONU and per-model firmware folders are made only
  // when the firmware folder exists now.
  if (firmwareFolder.exists()) {
	  File onuFirmwareFolder = new File(ParksAbstractComponentConstants.DIRECTORY_ONU_FIRMWARE);
	  if (!onuFirmwareFolder.exists()) {
		  onuFirmwareFolder.mkdir();
	  }
	  try {
		  List<String> models = new DaoModelParksEquipment().getOltModels();
		  for (String model : models) {
			  if (model != null && !model.isEmpty()) {
				  // One sub-folder per OLT model with spaces removed, for example "A B C" becomes
				  // "ABC"; null or empty model names are skipped.
				  File imageFolder = new File(ParksAbstractComponentConstants.DIRECTORY_FIRMWARE_UPGRADE + File.separator + model.replaceAll(" ", ""));
				  if (!imageFolder.exists()) {
					  if (!imageFolder.mkdir()) {
						  log.debug("Fail to create firmware upgrade sub-folder: " + imageFolder.getAbsolutePath());
				  }
			  }
		  }
	  }
	  } catch (DataBaseException e) {  
		  log.error("Error in create folder firmware upgrade", e);
	  }
  }
  
  File backupFolder = new File(ParksAbstractComponentConstants.DIRECTORY_BACKUP);
  if (!backupFolder.exists()) {
   backupFolder.mkdir();
  }

  File templateConfigOnuDir = new File(XMLTemplateConfigOnu.PATH_TEMPLATES);
  if (!templateConfigOnuDir.exists()) {
   if (!templateConfigOnuDir.mkdir()) {
    log.error("Fail to create " + XMLTemplateConfigOnu.PATH_TEMPLATES);
   }
  }
 }

 /**
  * Forces LICENSE_MONITORING_ENABLE to false, then validates a local serial only for isIntellion
  * products; isEasy passes at once and a product that is neither is not checked.
  */
 private static void startMonitoringLicence() throws Exception {
    ProductTypeService productType = ServiceContext.getInstance().getObject(ProductTypeService.class);
    log.info("Checking license...");
    
    // Set to false before any branch, so the flag is false after this method whichever branch
    // runs.
    ParksAbstractComponentConstants.LICENSE_MONITORING_ENABLE = false;
	
    // The isEasy branch only logs success; it is tested first, so isIntellion is checked only when
    // isEasy is false.
    if (productType.isEasy()) {
     log.info("Checking license...OK!");
    } else if(productType.isIntellion()) {
		 if (ParksAbstractComponentConstants.SERIAL != null && ParksAbstractComponentConstants.SERIAL.isEmpty() == false) {
   		  // The serial is Base64-decoded and turned into text with the platform's default charset,
   		  // and that text must equal Utils.getKey() exactly.
   		  byte[] decodedSerial = Base64.getDecoder().decode(ParksAbstractComponentConstants.SERIAL.getBytes());
		      String serialText   = new String(decodedSerial);
        	String key = Utils.getKey();
        	// A mismatch ends the JVM with exit code 1 directly, bypassing shutdownServer and the
        	// -1 code used for other startup failures.
        	if (key.equals(serialText)) {
        		log.info("License local: validated");
        	} else {
        		log.info("License local: error");
  			System.exit(1);
        	}
   	  } else {
 			 // A null or empty serial also exits with code 1, so an isIntellion installation
 			 // cannot start without a serial.
 			 log.info("License local: serial not found");
  			System.exit(1);
 	  }
	}
  }
}
