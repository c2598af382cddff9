package br.com.belsavo.service.systemconfiguration.impl;

import br.com.belsavo.db.PollingStatisticsDataDefinition;
import br.com.belsavo.db.statistics.DeviceStatisticsCollectedData;
import br.com.belsavo.db.statistics.GemPortStatisticsCollectedData;
import br.com.belsavo.service.polling.impl.PerformanceStatisticsPollingServiceImpl.StatsType;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.log4j.Logger;

/**
 * Service that handles with events to create a new statistics table in DB or 
 * to drop older statistics tables.
 */
@Singleton
public class PerformanceStatisticsTablesServiceImpl {
	
	/**
	 * Logger.
	 */
	private static final Logger log = Logger.getLogger(PerformanceStatisticsTablesServiceImpl.class);
	
	/**
	 * Maximum number of tables collected.
	 */
	private static final int MAX_TABLE_DATA_COLLECTED = 12;
	
	/**
	 * Logger part. Used to print older table was dropped.
	 */	
	private static final String LOG_OLDER_TABLE = "Data table was dropped: ";
	
	/**
	 * Logger part. Used to print new table was created.
	 */
	private static final String LOG_CREATING_TABLE = "Data table was created: ";
	
	/**
	 * Logger part. Used to print exception error.
	 */
	private static final String LOG_ERROR = "Error";
	
	/**
	 * DeviceStatisticsCollectedData. Used to create new data table.
	 */
	private final DeviceStatisticsCollectedData dCollectedData = new DeviceStatisticsCollectedData();
	
	/**
	 * GemPortStatisticsCollectedData. Used to create new data table.
	 */
	private final GemPortStatisticsCollectedData gpCollectedData = new GemPortStatisticsCollectedData();
	
	/**
	 * Concurrent map used to create/drop tables processing.
	 */
	private static Map<String, StatsType> cachedTableNames = new ConcurrentHashMap<String, StatsType>();
	
	/**
	 * Current device table name.
	 */
	private String currentDeviceDataTable;
	
	/**
	 * Current gemport table name.
	 */	
	private String currentGemPortDataTable;
	
	/**
	 * DB service.
	 */	
	@Inject
	private DBAccessService dbSvc;
	
	/**
	 * CreatingTablesPolicy. If counter completed a period: a new table will be created for all
	 * <i>current month</i> or <i>next month</i>.
	 *
	 */
	public static enum CreatingTablesPolicy {
		/**
		 * Creates a new table for current month.
		 */
		CURRENT_MONTH,
		
		/**
		 * Creates a new table for next month.
		 */
		NEXT_MONTH
	}
	
	/**
	 * Gets the current device table name.
	 * @return the current device table name.
	 */	
	public String getCurrentDeviceDataTable() {
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added. For example, March gives 2, and 3 is
		// passed.
		currentDeviceDataTable = this.dCollectedData.getTableStandardName(month + 1, year);
		
		return currentDeviceDataTable;
	}
	
	/**
	 * Gets the current gemport table name.
	 * @return the current gemport table name.
	 */	
	public String getCurrentGemPortDataTable() {
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		currentGemPortDataTable = this.gpCollectedData.getTableStandardName(month + 1, year);
		
		return currentGemPortDataTable;
	}

	/**
	 * Only the CURRENT_MONTH id triggers work; type is ignored. A null objId throws here and is
	 * only logged.
	 */
	public void handle(String type, String objId) {
		try {
			if (objId.equals(CreatingTablesPolicy.CURRENT_MONTH.name())) {
				if (this.newDataTableIsNeeded(CreatingTablesPolicy.CURRENT_MONTH)) {
					this.createTables(CreatingTablesPolicy.CURRENT_MONTH);
				}	
			}
		} catch (Exception ex) {
			log.error("Error on handle", ex);
		}
	}
	
	/**
	 * Verify if is necessary a creating tables.
	 * @param policy CreatingTablesPolicy.
	 * @return true if it is necessary creating tables.
	 * @throws Exception.
	 */
	private boolean newDataTableIsNeeded(CreatingTablesPolicy policy) throws Exception {
		
		List<String> tablesNames = new ArrayList<String>(); 
		tablesNames.addAll(this.dCollectedData.getTableNames());
		tablesNames.addAll(this.gpCollectedData.getTableNames());
		// With no statistics tables at all, creation is always needed.
		boolean isNeed = true;
		
		if (!tablesNames.isEmpty()) {				
			
			Calendar calendar = Calendar.getInstance();
			int month = calendar.get(Calendar.MONTH);
			int year = calendar.get(Calendar.YEAR);	
			
			// December is the actual maximum month (11), so it wraps to January (0) of the next
			// year.
			if (policy == CreatingTablesPolicy.NEXT_MONTH) {
				if (month == calendar.getActualMaximum(Calendar.MONTH)) {
					month = 0;
					year++;
				} else {
					month++;
				}
			}
			String deviceDataTable = this.dCollectedData.getTableStandardName(month + 1, year);
			String gemPortDataTable = this.gpCollectedData.getTableStandardName(month + 1, year);					
			
			// Creation is skipped only when both the device and the gemport tables exist.
			isNeed = !(this.containsIgnoreCase(tablesNames, deviceDataTable)
					&& this.containsIgnoreCase(tablesNames, gemPortDataTable));
			// Fills in the current names when the table already exists but this instance has not
			// set them yet.
			if (!isNeed && (this.currentDeviceDataTable == null || 
					this.currentGemPortDataTable == null)) {
				this.currentDeviceDataTable = deviceDataTable;
				this.currentGemPortDataTable = gemPortDataTable;
			}
		}
		return isNeed;
	}
	
	/**
	 * Created necessary tables for type of stats.
	 * @param policy CreatingTablesPolicy: <i>current month</i> or <i>next month</i>. 
	 * @throws Exception.
	 */
	private void createTables(CreatingTablesPolicy policy) throws Exception {
		
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);	
		
		if (policy == CreatingTablesPolicy.NEXT_MONTH) {
			if (month == calendar.getActualMaximum(Calendar.MONTH)) {
				month = 0;
				year++;
			} else {
				month++;
			}
		}	
		
		this.currentDeviceDataTable = this.dCollectedData.getTableStandardName(month + 1, year);
		if (!this.containsIgnoreCase(this.dCollectedData.getTableNames(), this.currentDeviceDataTable)) {
			this.dCollectedData.createTable(this.currentDeviceDataTable);		
			log.info(LOG_CREATING_TABLE + this.currentDeviceDataTable);
		}
		// The cache is static and only receives tables created by this process, so only those are
		// candidates for dropping.
		cachedTableNames.put(this.currentDeviceDataTable, StatsType.DEVICE);
		
		this.currentGemPortDataTable = this.gpCollectedData.getTableStandardName(month + 1, year);
		if (!this.containsIgnoreCase(this.gpCollectedData.getTableNames(), this.currentGemPortDataTable)) {
			this.gpCollectedData.createTable(this.currentGemPortDataTable);		
			log.info(LOG_CREATING_TABLE + this.currentGemPortDataTable);	
		}
		cachedTableNames.put(this.currentGemPortDataTable, StatsType.GEM_PORT);
		
		// Updating tables names: current table.
		List<Serializable> serializables = new ArrayList<Serializable>();
		String hql = new StringBuilder()
			.append("FROM ")
			.append(PollingStatisticsDataDefinition.class.getSimpleName())
			.append(" WHERE active = ")
			.append(true)
			.toString();
		List<PollingStatisticsDataDefinition> statsDataDef = this.dbSvc.getObjectsUsingHQL(PollingStatisticsDataDefinition.class, hql);
		for (PollingStatisticsDataDefinition dataDefinition: statsDataDef) {	
			log.info("Updating current table to: " + dataDefinition.toString());
			if (dataDefinition.getType().equals(StatsType.DEVICE.getType())) {
				dataDefinition.setCurrentDataTable(this.currentDeviceDataTable);
				serializables.add(dataDefinition);
			} else if (dataDefinition.getType().equals(StatsType.GEM_PORT.getType())) {
				dataDefinition.setCurrentDataTable(this.currentGemPortDataTable);
				serializables.add(dataDefinition);				
			}
		}
		
		if (!serializables.isEmpty()) {
			this.dbSvc.saveOrUpdate(serializables);
		}
		
		// Older tables are pruned only after the new ones exist and the definitions point at them.
		this.dropOlderTables();
	}	
	
	/**
	 * Verify if is necessary to drop any table.
	 * @throws Exception.
	 */
	private void dropOlderTables() throws Exception {
		
		List<String> deviceTableNames = new ArrayList<String>();
		List<String> gemportTableNames = new ArrayList<String>();	
		
		for (String key: cachedTableNames.keySet()) {
			if (cachedTableNames.get(key).equals(StatsType.DEVICE)) {
				deviceTableNames.add(key);
			} else if(cachedTableNames.get(key).equals(StatsType.GEM_PORT)) {
				gemportTableNames.add(key);
			}
		}
		
		// Names are sorted ascending and removed from the front, so the lowest names are dropped
		// until 12 per type remain. For example, with 13 device tables the first in sort order is
		// dropped.
		Collections.sort(deviceTableNames);
		while (deviceTableNames.size() > MAX_TABLE_DATA_COLLECTED) {
			log.info("Maximum number of stats device tables exceeded");
			String table = deviceTableNames.remove(0);
			this.dCollectedData.dropTable(table);
			log.debug(LOG_OLDER_TABLE + table);
			cachedTableNames.remove(table);
		}
		
		Collections.sort(gemportTableNames);
		while (gemportTableNames.size() > MAX_TABLE_DATA_COLLECTED) {
			log.info("Maximum number of stats gemport tables exceeded");
			String table = gemportTableNames.remove(0);
			this.gpCollectedData.dropTable(table);
			log.debug(LOG_OLDER_TABLE + table);	
			cachedTableNames.remove(table);
		}	
	}
	
	/**
	 * Checks whether a table name is present, ignoring case.
	 */
	private boolean containsIgnoreCase(Collection<? extends String> names, String table) {
		for (String name: names) {
			if (name.equalsIgnoreCase(table)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets the current cached tables names.
	 * @return the current cached tables names.
	 */	
	public static Map<String, StatsType> getCachedTableNames() {
		// Returns the live shared map itself, so changes made by callers affect pruning.
		return cachedTableNames;
	}
}
