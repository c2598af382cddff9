/*
 * Boots the polling server in a fixed sequence from main. Constants, Log4j, MIBs, simulator
 * settings and Hibernate come first, then the local services needed to open the RMI registry, then
 * the remaining local services. After those come the NMS connection with its keep-alive, the
 * remote proxies, and last the exported polling service and the default pollings. Services are
 * shared through the ServiceContext singleton, so each step relies on what earlier steps
 * registered: the registry needs NICConfigurationService and the keep-alive needs the "ipNms"
 * parameter. One static Timer carries the keep-alive and statistics tasks, and since it is not a
 * daemon timer its thread keeps the JVM running after main returns.
 */
package br.com.belsavo.server.polling.start;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.LogParksImplLog4J;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.client.rmi.ClientParamProcessor;
import br.com.belsavo.db.HibernateUtil;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.nesimulator.NeSimulatorConfiguration;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.server.polling.KeepAliveParksNMS;
import br.com.belsavo.server.polling.configuration.PollingConfigurationFromNeFiberlinkSNMP;
import br.com.belsavo.server.polling.service.NICConfigurationServiceImpl;
import br.com.belsavo.server.polling.service.ServerPollingService;
import br.com.belsavo.server.polling.service.ServerPollingServiceImpl;
import br.com.belsavo.server.polling.service.proxy.EventServiceImpl;
import br.com.belsavo.server.polling.service.proxy.ManagerStatisticsServiceImpl;
import br.com.belsavo.server.polling.service.proxy.NotificationServiceImpl;
import br.com.belsavo.server.polling.service.proxy.ProductTypeServiceImpl;
import br.com.belsavo.server.polling.service.proxy.SmtpServiceImpl;
import br.com.belsavo.server.polling.service.proxy.TopoServiceImpl;
import br.com.belsavo.server.polling.statistics.PerformanceStatisticsCollectorTask;
import br.com.belsavo.server.polling.status.PollingStatusFromNeFiberlinkSNMP;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.keepalive.KeepAliveService;
import br.com.belsavo.service.keepalive.KeepAliveServiceImpl;
import br.com.belsavo.service.keepalive.KeepAliveSimulatorServiceImpl;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonServiceImpl;
import br.com.belsavo.service.neconfiguration.impl.InterfacesServiceImpl;
import br.com.belsavo.service.neconfiguration.impl.NECapabilitiesServiceImpl;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.neconfiguration.protectionswitching.impl.ProtectionSwitchingServiceImpl;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationServiceImpl;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationServiceImpl;
import br.com.belsavo.service.polling.impl.PerformanceStatisticsPollingServiceImpl;
import br.com.belsavo.service.rmi.RMIExporter;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.severity.SeverityServiceImpl;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.snmp.impl.SNMPServiceImpl;
import br.com.belsavo.service.snmp.impl.SNMPSimulatorServiceImpl;
import br.com.belsavo.service.statistics.ManagerStatisticsService;
import br.com.belsavo.service.systemconfiguration.NICConfigurationService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.systemconfiguration.ToggleFeaturesService;
import br.com.belsavo.service.systemconfiguration.impl.PerformanceStatisticsTablesServiceImpl;
import br.com.belsavo.service.systemconfiguration.impl.ServerParametersServiceImpl;
import br.com.belsavo.service.systemconfiguration.impl.ToggleFeaturesServiceImpl;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.topo.impl.TopoCacheServiceImpl;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.DBAccessServiceImpl;
import br.com.belsavo.service.util.ProductTypeService;
import br.com.belsavo.service.util.SmtpService;

import java.io.File;
import java.io.IOException;
import java.rmi.AlreadyBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Enumeration;
import java.util.Timer;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Esta Classe responsavel por Iniciar o Servidor de Polling com todas Configuracao iniciais.
 */
public class StartApplicationPolling {

	private static Logger log = Logger.getLogger("POLLING_SERVER");
	/**
	 * Shared by keepAliveServerNMS and initPollingsDefaults. It is built with the no-argument
	 * constructor, so its thread is non-daemon and keeps the process alive.
	 */
	private static Timer timer = new Timer();

	/**
	 * Metodo Responsavel por Iniciar o Agente Polling.
	 */
	public static void main(String[] args) throws IOException, InterruptedException, BusinessRulesException {
		try {
			// Called before anything reads ParksAbstractComponentConstants, such as the
			// directories that initLog4j and initLoadMibs build their paths from.
			ParksAbstractComponentConstants.Define();
			initLog4j();
			log.info("Starting " + I18N.getInstance().getMessage("polling.server.app.name"));
			showMessagePathParksPolling();
			initLoadMibs();
			loadNeSimulatorConfig();
			builderConfigurationHibernate();
			registerServicesBeforeRegistryRMI();
			// The registry can only be created after registerServicesBeforeRegistryRMI, because
			// its host name comes from NICConfigurationService.
			Registry registry = createRegistryRmiLocal();
			log.info(I18N.getInstance().getMessage("polling.server.app.name") + " listering on IP: " + ServiceContext.getInstance().getObject(NICConfigurationService.class).getNICConfiguration());
			initLogRMIServiceFactory();
			initServices();
			// Runs before the keep-alive check and before initProxyServices, whose proxies reach
			// the NMS through RMIServiceFactory.
			registerRmiOfServerNMS();
			keepAliveServerNMS();
			initProxyServices();
			initServicesAndExportToRmi(registry);
			// Second init of the context, now that the local, proxy and polling services are all
			// registered; the first one ran inside registerServicesBeforeRegistryRMI.
			ServiceContext.getInstance().init();
			initPollingsDefaults();
			showMessageNeSimulator();
			showConnection();
		}catch(BusinessRulesException b){
			log.warn(b.getMessage(), b);
		}catch (Throwable e) {
			log.error("ERROR STARTING " + I18N.getInstance().getMessage("polling.server.app.name"), e);
			System.exit(-1);
		} 
	}

	/**
	 * Reads the NMS address and the product name from services registered earlier, so it must run
	 * after initProxyServices, which registers ProductTypeService.
	 */
	private static void showConnection() {
		String ipNms = ServiceContext.getInstance().getObject(ServerParametersService.class).getConfiguration("ipNms");
		String nameProduct = ServiceContext.getInstance().getObject(ProductTypeService.class).getFullNameProduct();
		log.info("Connected to the "+nameProduct +""
				+ " on IP: " + ipNms
				+ " Port:" + ParksAbstractComponentConstants.PORT_RMI
				);
		log.info("Started with success the " + I18N.getInstance().getMessage("polling.server.app.name") + "\n");
	}

	private static void showMessagePathParksPolling() {
		log.info("Path: "+ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS);
	}

	private static void showMessageNeSimulator() {
		// Compares against the exact lower-case string, so a missing property or a value of "TRUE"
		// leaves the configuration unlogged.
		boolean isEnable = "true".equals(NeSimulatorConfiguration.getProperty("enable"));
		if(isEnable){
			log.info(NeSimulatorConfiguration.showConfiguration());
		}		
	}

	private static void loadNeSimulatorConfig() {
		NeSimulatorConfiguration.load(ParksAbstractComponentConstants.DIRECTORY_RESOURCES); 
	}


	private static void initLoadMibs() {
		String pathMibs = ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS+File.separator+"mibs";
		BeansMibs.getInstance(pathMibs, true);
	}


	private static void initLog4j() {	    
		
		String path = ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS+ File.separator+"conf" + File.separator+"log4j.xml";

		DOMConfigurator.configure(path);
		// Boolean.valueOf is true only for the text "true" in any letter case, so an absent
		// pk_debug property leaves the levels from log4j.xml in place.
		if (Boolean.valueOf(System.getProperty("pk_debug"))) {
			log.info("\n**** DEBUG ACTIVE ***\n");
			// Only the loggers that exist at this point are raised to ALL; a logger created later
			// takes its level from the root unless log4j.xml gives it one.
			Enumeration loggers = LogManager.getCurrentLoggers();
			while (loggers.hasMoreElements()) {
				Logger logger = (Logger) loggers.nextElement();
				logger.setLevel(Level.ALL);
			}

			LogManager.getRootLogger().setLevel(Level.ALL);
		}
	}

	
	private static void keepAliveServerNMS() throws Throwable {
		String ipNms = ServiceContext.getInstance().getObject(ServerParametersService.class).getConfiguration("ipNms");
		log.info("Checking connection with the server on IP: "+ipNms +" Port: "+ParksAbstractComponentConstants.PORT_RMI);
		// The first check runs on the main thread, so an exception thrown here ends startup. After
		// that the same task repeats every 30 seconds on the shared timer, first 30 seconds from
		// now.
		new KeepAliveParksNMS().run();
		long delay = 30 * 1000L;
		long period = 30 * 1000L;
		timer.schedule(new KeepAliveParksNMS(), delay, period);
	}

	private static void initServicesAndExportToRmi(Registry registry) throws Throwable {
		ServiceContext.getInstance().addService(ServerPollingService.class, new ServerPollingServiceImpl());
		// Exports the polling service on the registry that createRegistryRmiLocal opened at
		// SERVER_POLLING_PORT.
		RMIExporter.export(ServerPollingService.class, ServiceContext.getInstance().getObject(ServerPollingServiceImpl.class), LocateRegistry.getRegistry(ParksAbstractComponentConstants.SERVER_POLLING_PORT));			
	}

	private static void initPollingsDefaults() throws BusinessRulesException {
		ServerParametersService servicerParametrers = ServiceContext.getInstance().getObject(ServerParametersService.class);
		// The cast needs ServerPollingService to be registered with a ServerPollingServiceImpl,
		// which initServicesAndExportToRmi does earlier.
		ServerPollingServiceImpl servicePoll = (ServerPollingServiceImpl)ServiceContext.getInstance().getObject(ServerPollingService.class); 

		PollingConfigurationFromNeFiberlinkSNMP pollingConf = new PollingConfigurationFromNeFiberlinkSNMP();
		// The interval is read as text, parsed, divided by 60 with integer division and stored
		// back as text: "600" becomes "10", "90" becomes "1", and any value under "60" becomes
		// "0". A non-numeric value throws NumberFormatException and stops startup.
		pollingConf.addProperties("TIME_POLLING",Integer.toString((Integer.parseInt(servicerParametrers.getConfiguration("pollingIntervalConfiguration"))/60)));
		servicePoll.addPollingScheduled(pollingConf,0);

		PollingStatusFromNeFiberlinkSNMP pollingStatus = new PollingStatusFromNeFiberlinkSNMP();
		// Same conversion for the status interval, but scheduled with 10 instead of 0 as the
		// second argument to addPollingScheduled.
		pollingStatus.addProperties("TIME_POLLING",Integer.toString((Integer.parseInt(servicerParametrers.getConfiguration("pollingIntervalStatus")))/60));
		servicePoll.addPollingScheduled(pollingStatus,10);
		
		// Statistics polling starts only when FEATURE_STATISTICS is enabled; the collection of the
		// charts' performance statistics always runs.
		boolean isEnableStatistics = ServiceContext.getInstance().getObject(ToggleFeaturesService.class).isEnabled("FEATURE_STATISTICS"); 
		if(isEnableStatistics) {
			servicePoll.initStatistics();
		}
		// Runs on the shared timer, using PERIOD both as the first delay and as the repeat period.
		timer.schedule(new PerformanceStatisticsCollectorTask(), PerformanceStatisticsCollectorTask.PERIOD, PerformanceStatisticsCollectorTask.PERIOD);
	}

	private static Registry createRegistryRmiLocal() throws Exception {
		// Set before the registry is created and before any object is exported, so the RMI stubs
		// handed to clients carry the configured NIC address rather than a host name the JVM
		// picks.
		System.setProperty("java.rmi.server.hostname", ServiceContext.getInstance().getObject(NICConfigurationService.class).getNICConfiguration());
		return LocateRegistry.createRegistry(ParksAbstractComponentConstants.SERVER_POLLING_PORT);
	}

	private static void initLogRMIServiceFactory() {
		LogParksImplLog4J logParksImplLog4j = new LogParksImplLog4J(Logger.getLogger(RMIServiceFactory.class));
		// Assigns RMIServiceFactory's static log field, so from here on that factory logs through
		// the Log4j logger named after its class.
		RMIServiceFactory.log = logParksImplLog4j;
	}


	private static void registerRmiOfServerNMS() throws RemoteException {
		ServerParametersService parametersService = ServiceContext.getInstance().getObject(ServerParametersService.class);
		// The token and the parameter processor are set before the first
		// RMIServiceFactory.getInstance call for the NMS address; the instance it returns is not
		// kept here.
		SecurityAdmin.setToken(I18N.getInstance().getMessage("polling.server.app.name"));
		RMIExporter.setParamProcessor(new ClientParamProcessor());
		RMIServiceFactory.getInstance(parametersService.getConfiguration("ipNms"),ParksAbstractComponentConstants.PORT_RMI);
	}

	

	private static void initProxyServices() {
		// Registers proxy classes under the remote service interfaces; TopoServiceImpl, for one,
		// forwards each call to the NMS through RMIServiceFactory.
		ServiceContext.getInstance().addService(NotificationService.class, new NotificationServiceImpl());
		ServiceContext.getInstance().addService(EventService.class, new EventServiceImpl());
		ServiceContext.getInstance().addService(ProductTypeService.class, new ProductTypeServiceImpl());
		ServiceContext.getInstance().addService(TopoService.class, new TopoServiceImpl());
		ServiceContext.getInstance().addService(ManagerStatisticsService.class, new ManagerStatisticsServiceImpl());	
		ServiceContext.getInstance().addService(SmtpService.class, new SmtpServiceImpl());
	}

	private static void registerServicesBeforeRegistryRMI() throws Exception {
		ServiceContext.getInstance().addService(DBAccessService.class, new DBAccessServiceImpl() );
		ServiceContext.getInstance().addService(ServerParametersService.class, new ServerParametersServiceImpl());
		ServiceContext.getInstance().addService(AuthAuditService.class, new AuthAuditServiceImpl());
		ServiceContext.getInstance().addService(NICConfigurationService.class, new NICConfigurationServiceImpl());
		// Initialised here so that createRegistryRmiLocal and registerRmiOfServerNMS can use
		// NICConfigurationService and ServerParametersService before the other services are
		// registered.
		ServiceContext.getInstance().init();
	}

	
	private static void initServices() throws RemoteException, AlreadyBoundException {		
		ServiceContext.getInstance().addService(SeverityService.class, new SeverityServiceImpl());
		// The SNMP and keep-alive implementations are chosen together: simulator versions when the
		// NE simulator's SNMP is enabled, the real ones otherwise.
		if(NeSimulatorConfiguration.isEnableSimulatorSnmp()){
			ServiceContext.getInstance().addService(SNMPService.class, new SNMPSimulatorServiceImpl());
			ServiceContext.getInstance().addService(KeepAliveService.class, new KeepAliveSimulatorServiceImpl());
		}else{
			ServiceContext.getInstance().addService(SNMPService.class, new SNMPServiceImpl());
			ServiceContext.getInstance().addService(KeepAliveService.class, new KeepAliveServiceImpl());
		}
		ServiceContext.getInstance().addService(EquipReadyConfigurationService.class, new EquipReadyConfigurationServiceImpl());
		ServiceContext.getInstance().addService(NECapabilitiesService.class, new NECapabilitiesServiceImpl());
		ServiceContext.getInstance().addService(ConfigurationService.class, new ConfigurationServiceImpl());		
		ServiceContext.getInstance().addService(TopoCacheService.class, new TopoCacheServiceImpl());
		ServiceContext.getInstance().addService(InterfacesService.class, new InterfacesServiceImpl());		
		ServiceContext.getInstance().addService(GPONPonService.class, new GPONPonServiceImpl());	
		ServiceContext.getInstance().addService(GPONOnuService.class, new GPONOnuServiceImpl());
		// Registers a second NICConfigurationService implementation, from the systemconfiguration
		// package, under the same interface used in registerServicesBeforeRegistryRMI.
		ServiceContext.getInstance().addService(NICConfigurationService.class, new br.com.belsavo.service.systemconfiguration.impl.NICConfigurationServiceImpl());	
		ServiceContext.getInstance().addService(PerformanceStatisticsTablesServiceImpl.class, new PerformanceStatisticsTablesServiceImpl());
		ServiceContext.getInstance().addService(PerformanceStatisticsPollingServiceImpl.class, new PerformanceStatisticsPollingServiceImpl());
		ServiceContext.getInstance().addService(ProtectionSwitchingService.class, new ProtectionSwitchingServiceImpl());
		ServiceContext.getInstance().addService(ToggleFeaturesService.class, new ToggleFeaturesServiceImpl());
		if(!NeSimulatorConfiguration.isEnableSimulatorSnmp()) ServiceContext.getInstance().addService(KeepAliveService.class, new KeepAliveServiceImpl());		
	}


	private static void builderConfigurationHibernate() throws Exception {
		HibernateUtil.init();
	}

}
