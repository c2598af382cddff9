/*
 * Collects performance statistics once per run of a Timer. Each run first asks the tables service
 * to create the current month's tables, then loads every active polling definition. For each
 * definition it walks the OID subtree on the NE by SNMP and stores the rows in the definition's
 * current table. All rows of one run share a single timestamp, and a failure on one definition is
 * logged without stopping the others.
 */
package br.com.belsavo.server.polling.statistics;

import br.com.belsavo.db.PollingStatisticsDataDefinition;
import br.com.belsavo.db.statistics.DeviceStatisticsCollectedData;
import br.com.belsavo.db.statistics.GemPortStatisticsCollectedData;
import br.com.belsavo.db.statistics.PerformanceStatisticsCollectedData;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.polling.impl.PerformanceStatisticsPollingServiceImpl.StatsType;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.systemconfiguration.impl.PerformanceStatisticsTablesServiceImpl;
import br.com.belsavo.service.systemconfiguration.impl.PerformanceStatisticsTablesServiceImpl.CreatingTablesPolicy;
import br.com.belsavo.service.util.DBAccessService;

import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * The polling server's collection of the performance statistics that the charts read: on each run
 * it makes sure the current month's tables exist, then reads the OID column of every active
 * polling definition from its NE and stores each row's value, at the run's time in milliseconds,
 * in the definition's current table (the interface index or the slot.port.onu.gemport index is the
 * end of each row's OID).
 */
public class PerformanceStatisticsCollectorTask extends TimerTask {

	private static final Logger log = Logger.getLogger(PerformanceStatisticsCollectorTask.class);

	/** One minute between runs. */
	public static final long PERIOD = 60000L;

	@Override
	public void run() {
		try {
			PerformanceStatisticsTablesServiceImpl tables = ServiceContext.getInstance().getObject(PerformanceStatisticsTablesServiceImpl.class);
			// Runs before any insert so the current month's tables exist before any row is written
			// to them.
			tables.handle(null, CreatingTablesPolicy.CURRENT_MONTH.name());
			DBAccessService dbSvc = ServiceContext.getInstance().getObject(DBAccessService.class);
			SNMPService snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
			// Taken once, so every value from the same run carries the same time.
			long time = System.currentTimeMillis();
			for (PollingStatisticsDataDefinition def : dbSvc.getObjectsUsingHQL(PollingStatisticsDataDefinition.class,
					"FROM " + PollingStatisticsDataDefinition.class.getSimpleName() + " WHERE active = true")) {
				// The DEVICE type gets device data; any other type, including null, is treated as
				// gem port data.
				PerformanceStatisticsCollectedData data = StatsType.DEVICE.getType().equals(def.getType())
						? new DeviceStatisticsCollectedData() : new GemPortStatisticsCollectedData();
				// Per-definition catch, so an unreachable NE or a failed insert skips only that
				// definition.
				try {
					data.insertCollected(def.getCurrentDataTable(), def.getId(), time, snmpSvc.getSubTree(def.getIpAddress(), def.getSysOid()));
				} catch (Exception e) {
					log.warn("Statistics not collected: " + def, e);
				}
			}
		} catch (Exception e) {
			log.error("Error collecting statistics", e);
		}
	}
}
