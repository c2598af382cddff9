/*
 * Manages the stored polling definitions for a network element: it creates them once the equipment
 * is ready, removes them, and switches them on or off. createPollingsDataDefinition schedules a
 * one-shot timer task. The task repeatedly checks readiness, then builds one definition per device
 * OID and per gem-port OID and saves them all in one call. Each definition is active only when its
 * statistics are enabled, and only active definitions get a current data table.
 * removePollingsDataDefinition deletes every definition for an IP, and updatePollingStatus changes
 * the active flag and table for one statistics type. The OID constants are shared with the
 * polled-data reader, which looks definitions up by them.
 */
package br.com.belsavo.service.polling.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.PollingStatisticsDataDefinition;
import br.com.belsavo.db.statistics.DeviceStatisticsCollectedData;
import br.com.belsavo.db.statistics.GemPortStatisticsCollectedData;
import br.com.belsavo.db.statistics.PerformanceStatisticsCollectedData;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuServiceImpl;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigService;
import br.com.belsavo.service.systemconfiguration.impl.PerformanceStatisticsTablesServiceImpl;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TimerTask;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class PerformanceStatisticsPollingServiceImpl{


	private static final Logger log = Logger.getLogger(PerformanceStatisticsPollingServiceImpl.class);
	
	/**
	 * Protected so that PerformanceStatisticsPolledDataServiceImpl in the same package queries
	 * with exactly the values stored as sysOid here.
	 */
	protected static final String OID_IFSTATS2CUR_INOCTETRATE = ".1.3.6.1.4.1.3893.4.23.2.1.12";
	protected static final String OID_IFSTATS2CUR_OUTOCTETRATE = ".1.3.6.1.4.1.3893.4.23.2.1.15";
	protected static final String OID_IFSTATS2CUR_RXLOAD = ".1.3.6.1.4.1.3893.4.23.2.1.14";
	protected static final String OID_IFSTATS2CUR_TXLOAD = ".1.3.6.1.4.1.3893.4.23.2.1.17";
	protected static final String OID_GEMPORTCUR_RXTOTALBLOCKS = ".1.3.6.1.4.1.6771.10.4.5.1.9";
	protected static final String OID_GEMPORTCUR_TXTOTALBLOCKS = ".1.3.6.1.4.1.6771.10.4.5.1.10";
	
	/**
	 * One definition is built per entry, in array order, so there are four device definitions and
	 * two gem-port definitions per IP.
	 */
	private static final String[] OIDS_DEVICE = {OID_IFSTATS2CUR_INOCTETRATE, OID_IFSTATS2CUR_OUTOCTETRATE,
			OID_IFSTATS2CUR_RXLOAD, OID_IFSTATS2CUR_TXLOAD};
	private static final String[] OIDS_GEMPORT = {OID_GEMPORTCUR_RXTOTALBLOCKS, OID_GEMPORTCUR_TXTOTALBLOCKS};
	
	private static final String LITERAL_IPADDRESS = "ipAddress";
	
	/**
	 * Logged after a failed enablement check, when the definitions fall back to inactive.
	 */
	private static final String LOG_INFO_ERROR = "By default polling will be created inactive";
	
	private PerformanceStatisticsCollectedData collectedData;
	
	@Inject
	private DBAccessService dbSvc;	
	@Inject
	private StatsConfigService statsConfSvc;
	
	@Inject
	private GPONOnuServiceImpl gponOnuSvc;
	
	@Inject
	private PerformanceStatisticsTablesServiceImpl psSvc;
	

	/**
	 * A single Timer per instance runs every scheduled task on one background thread, one after
	 * another. A task that is waiting for readiness therefore delays the tasks queued behind it.
	 */
	private java.util.Timer timer;

	public PerformanceStatisticsPollingServiceImpl() {
		super();
		this.timer = new java.util.Timer();
	}

	/**
	 * The type string is stored in each definition and is the "type" criterion in
	 * updatePollingStatus.
	 */
	public static enum StatsType {
		DEVICE("device"), GEM_PORT("gemport");

		private final String type;

		private StatsType(String type) {
			this.type = type;
		}

		public String getType() {
			return this.type;
		}
	}
	
	/**
	 * Non-static inner class, so it can use the outer dbSvc and the definition-building methods.
	 */
	class TaskCreatePollingsDataDefinition extends TimerTask {
		private String ipAddress;

		public TaskCreatePollingsDataDefinition(String ipAddress) {
			this.ipAddress = ipAddress;			
		}
		
		private void processRun() {
			
			EquipReadyConfigurationService equipReadyConfigurationService = 
					ServiceContext.getInstance().getObject(EquipReadyConfigurationService.class);
			
			int retry = 0;
			int maxRetry = 10;
			boolean isEquipReadyToConfigure = false;
			do{
				isEquipReadyToConfigure = equipReadyConfigurationService.isEquipReadyToConfigure(ipAddress);
				if(isEquipReadyToConfigure){
					List<PollingStatisticsDataDefinition> statisticsDataDefinitions = new ArrayList<>();
					
					for (StatsType statsType : StatsType.values()) {
						// Compares type strings rather than the enum constants; each constant adds
						// its own group once.
						if (statsType.getType().equals(StatsType.DEVICE.getType())){
							statisticsDataDefinitions.addAll(getPreparedDevicePollings(ipAddress));
						}else if(statsType.getType().equals(StatsType.GEM_PORT.getType())){
							statisticsDataDefinitions.addAll(getPreparedGemPortPollings(ipAddress));
						}
					}
					if(!statisticsDataDefinitions.isEmpty()){
						// Copies the definitions into a Serializable list for a single batch
						// saveOrUpdate.
						List<Serializable> ls = new ArrayList<>();
						ls.addAll(statisticsDataDefinitions);
						dbSvc.saveOrUpdate(ls);
					}
					// Leaves the retry loop as soon as the definitions are saved.
					break;
				}else{
					long oneMinute = 60000L;
					// Waits one minute before checking readiness again; this blocks the shared
					// timer thread.
					InterfaceUtils.sleep(oneMinute);
				}
				
			}while(!noExistMO(ipAddress) && retry++ < maxRetry && !isEquipReadyToConfigure);
		}
		
		private boolean noExistMO(String ip) {
			return "".equals((ServiceContext.getInstance().getObject(TopoService.class)).getManagedObject(ip).getIdMO());
		}

		public void run() {			
			try {
				// Catching every exception keeps the task from ending with an uncaught exception,
				// which in java.util.Timer cancels the timer and stops all later tasks.
				processRun();
			} catch (Exception e) {
				log.error(e);
			}
		}
	}

	public void createPollingsDataDefinition(String ipAddress) {
		// Delay in milliseconds; the task runs once.
		int delay = 60000; // 1min
		TaskCreatePollingsDataDefinition taskCreatePollingsDataDefinition = new TaskCreatePollingsDataDefinition(ipAddress);
		timer.schedule(taskCreatePollingsDataDefinition, delay);
	}

	private List<PollingStatisticsDataDefinition> getPreparedDevicePollings(String ipAddress) {
		List<PollingStatisticsDataDefinition> statisticsDataDefinitions = new ArrayList<>();
		
		// Defaults to inactive, so a ConfigurationException still yields definitions, just
		// disabled. Other exceptions propagate up to run.
		boolean active = false;
		try{
			active = statsConfSvc.hasDeviceStatsEnabled(ipAddress);
		} catch (ConfigurationException ex) {
			log.error("Error validating if is there enabled device statistics to NE: " + ipAddress, ex);
			log.info(LOG_INFO_ERROR);
		}
		
		for (int index = 0; index < OIDS_DEVICE.length; index++) {
			
			PollingStatisticsDataDefinition pollingStatisticsDataDef = new PollingStatisticsDataDefinition();
			pollingStatisticsDataDef.setIpAddress(ipAddress);
			pollingStatisticsDataDef.setType(StatsType.DEVICE.getType());
			pollingStatisticsDataDef.setSysOid(OIDS_DEVICE[index]);
			pollingStatisticsDataDef.setActive(active);
			if(active){
				// Only active definitions point at a current data table.
				pollingStatisticsDataDef.setCurrentDataTable(psSvc.getCurrentDeviceDataTable());
			}
			statisticsDataDefinitions.add(pollingStatisticsDataDef);
		}
		return statisticsDataDefinitions;
	}

	private List<PollingStatisticsDataDefinition> getPreparedGemPortPollings(String ipAddress) {
		List<PollingStatisticsDataDefinition> statisticsDataDefinitions = new ArrayList<>();
		
		boolean active = false;
		
		try{
			// Enablement comes from the ONU service, unlike the device check, which uses
			// statsConfSvc.
			active = gponOnuSvc.hasGemPortStatsEnabled(ipAddress);
		} catch (ConfigurationException ex) {
			log.error("Error validating if is there enabled gemport statistics to NE: " + ipAddress, ex);
			log.info(LOG_INFO_ERROR);
		}
		
		for (int index = 0; index < OIDS_GEMPORT.length; index++) {
			
			PollingStatisticsDataDefinition pollingStatisticsDataDef = new PollingStatisticsDataDefinition();
			pollingStatisticsDataDef.setIpAddress(ipAddress);
			pollingStatisticsDataDef.setType(StatsType.GEM_PORT.getType());
			pollingStatisticsDataDef.setSysOid(OIDS_GEMPORT[index]);
			pollingStatisticsDataDef.setActive(active);
			if(active){
				pollingStatisticsDataDef.setCurrentDataTable(psSvc.getCurrentGemPortDataTable());
			}
			statisticsDataDefinitions.add(pollingStatisticsDataDef);
		}
		return statisticsDataDefinitions;
	}

	/**
	 * Deletes each matching definition one by one; an IP with no definitions does nothing.
	 */
	public void removePollingsDataDefinition(String ipAddress) {
		Properties criteria = new Properties();
		criteria.put(LITERAL_IPADDRESS, ipAddress);
		List<PollingStatisticsDataDefinition> pollStatsDefs = dbSvc.getObjects(PollingStatisticsDataDefinition.class,
				criteria);
		for(PollingStatisticsDataDefinition dataDefinition : pollStatsDefs){
			dbSvc.removeObject(dataDefinition);
		}
		
	}
	
	/**
	 * Updates every definition that matches the IP and type. Activating one sets that type's
	 * current data table, and deactivating clears it. All of them are saved in one call, and
	 * nothing is saved when none match.
	 */
	public void updatePollingStatus(String ipAddress, StatsType type, boolean active) {
		Properties criteria = new Properties();
		criteria.put(LITERAL_IPADDRESS, ipAddress);
		criteria.put("type", type.getType());
		List<PollingStatisticsDataDefinition> pollStatsDefs = dbSvc.getObjects(PollingStatisticsDataDefinition.class,
				criteria);
		if (!pollStatsDefs.isEmpty()) {
			List<Serializable> list = new ArrayList<>();
			for (PollingStatisticsDataDefinition pollStatsDef : pollStatsDefs) {
				pollStatsDef.setActive(active);
				if (active){
					if(type.getType().equals(StatsType.DEVICE.getType())){
						pollStatsDef.setCurrentDataTable(psSvc.getCurrentDeviceDataTable());
						collectedData = new DeviceStatisticsCollectedData();
					}else if(type.getType().equals(StatsType.GEM_PORT.getType())){
						pollStatsDef.setCurrentDataTable(psSvc.getCurrentGemPortDataTable());
						collectedData = new GemPortStatisticsCollectedData();
					}
					list.add(pollStatsDef);
				}else{
					pollStatsDef.setCurrentDataTable(null);
					list.add(pollStatsDef);
				}
			}
			dbSvc.saveOrUpdate(list);
		}
	}
}
