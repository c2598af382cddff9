/*
 * Stores and reads performance samples in monthly tables named pkstats_device_yyyy_MM, with one
 * row per statistics id, interface index and time. getAllCollectedDataByType turns the start and
 * end instants into month table names and lists the existing tables with getTableNames. It then
 * either queries a single table or walks the sorted names across the months, merging time-to-value
 * maps. insertCollected turns a Properties of OID-to-value pairs into one INSERT per numeric value
 * and sends them as a batch.
 */
package br.com.belsavo.db.statistics;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.util.DBAccessService;

import java.math.BigInteger;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DeviceStatisticsCollectedData extends PerformanceStatisticsCollectedData {
	private static final Logger log = Logger.getLogger(DeviceStatisticsCollectedData.class);

	/**
	 * Every data table of this type starts with this text: getTableStandardName appends _yyyy_MM
	 * to it, and getTableNames finds tables by a substring match on it.
	 */
	private static final String TABLE_NAME_COMPLETE_PREFIX = "pkstats_device";
	private static final String SELECT_FROM_INSTRUCTION = "SELECT time, collectedvalue FROM ";
	/**
	 * MessageFormat fills {0} with the statistics id and {1} with the interface index; the time
	 * filter appended later uses {2} and {3}.
	 */
	private static final String WHERE_CLAUSULE = " WHERE perfstatsid = {0} AND ifindex = {1}";

	/**
	 * Looked up once per instance from ServiceContext and used by every query in this class.
	 */
	private final DBAccessService dbSvc = ServiceContext.getInstance()
			.getObject(DBAccessService.class);

	public void createTable(String tableName) throws Exception {
		String sql = "";

		sql = "CREATE TABLE ? (" + "PERFSTATSID INT(10) UNSIGNED NOT NULL, " + "IFINDEX TINYINT(1) UNSIGNED NOT NULL, "
				+ "TIME BIGINT(20) UNSIGNED NOT NULL, " + "COLLECTEDVALUE BIGINT(20) UNSIGNED NOT NULL, "
				+ "PRIMARY KEY (PERFSTATSID, IFINDEX, TIME)" + ")";
		// The ? is swapped for tableName by plain text replacement, not bound as a parameter, so
		// the name goes into the DDL exactly as passed.
		sql = sql.replace("?", tableName);

		log.debug(sql);

		dbSvc.executeSQL(sql);
	}

	public List<String> getTableNames() throws Exception {

		// The pattern becomes %pkstats_device%, so any table whose name contains the prefix is
		// listed; an empty result gives an empty list.
		String sql = listTablesSqlQuery("%" + TABLE_NAME_COMPLETE_PREFIX + "%");
		List<Map<String, Object>> result = dbSvc.executeSQLfromJDBC(sql);
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> arr : result) {
			names.add((String) arr.get("TABLE_NAME"));
		}

		return names;
	}

	public String getTableStandardName(int month, int year) {
		String dataTableName = TABLE_NAME_COMPLETE_PREFIX + "_" + year + "_";
		// Months 1 to 9 get a leading zero so the suffix is always two digits, e.g. month 3 ends
		// in _03 and month 11 in _11, which keeps string order equal to month order.
		dataTableName += (month <= 9 ? "0" : "") + month;

		return dataTableName;
	}

	/**
	 * The index must hold an Integer under IFINDEX: a missing entry fails when unboxed, and a
	 * String value fails the cast.
	 */
	public Map<Long, Long> getAllCollectedDataByType(long pollId, Properties index, long iTime, long fTime)
			throws Exception {
		Map<Long, Long> collectedData = new HashMap<Long, Long>();

		Calendar iCalendar = Calendar.getInstance();
		iCalendar.setTimeInMillis(iTime);
		Calendar fCalendar = Calendar.getInstance();
		fCalendar.setTimeInMillis(fTime);

		// Calendar.MONTH counts from 0, hence the +1; both instants are read in the JVM default
		// time zone.
		String firstTableName = getTableStandardName(iCalendar.get(Calendar.MONTH) + 1, iCalendar.get(Calendar.YEAR));
		String lastTableName = getTableStandardName(fCalendar.get(Calendar.MONTH) + 1, fCalendar.get(Calendar.YEAR));

		List<String> tableNames = getTableNames();

		// When both instants fall in one month, only that table is read, and a month with no table
		// yields an empty map; otherwise the multi-table walk handles the range.
		if (firstTableName.equals(lastTableName)) {
			if (tableNames.contains(firstTableName)) {
				collectedData.putAll(getCollectedData(firstTableName, pollId, ((Integer) index.get("IFINDEX")), iTime,
						fTime));
			}
		} else {
			collectedData.putAll(
					getCollectedData(tableNames, pollId, ((Integer) index.get("IFINDEX")), iTime, fTime));
		}

		return collectedData;
	}

	/**
	 * Reads the first month's table from iTime on (0 leaves the upper bound open) and each table
	 * after it up to the last month in full. It reads the last month's table between iTime and
	 * fTime, then stops. For iTime in month 3 and fTime in month 5 that is _03 from iTime, _04
	 * whole and _05 between the two, all merged into one map keyed by time.
	 */
	private Map<Long, Long> getCollectedData(List<String> tableNames, long pollId, int ifIndex, long iTime, long fTime)
			throws SQLException {
		Map<Long, Long> collectedData = new HashMap<Long, Long>();

		Calendar iCalendar = Calendar.getInstance();
		iCalendar.setTimeInMillis(iTime);
		Calendar fCalendar = Calendar.getInstance();
		fCalendar.setTimeInMillis(fTime);

		String firstTableName = getTableStandardName(iCalendar.get(Calendar.MONTH) + 1, iCalendar.get(Calendar.YEAR));
		String lastTableName = getTableStandardName(fCalendar.get(Calendar.MONTH) + 1, fCalendar.get(Calendar.YEAR));

		// Table names end in _yyyy_MM, so sorting them orders the tables by month
		Collections.sort(tableNames);

		boolean keepSelect = false;
		for (String tableName : tableNames) {
			if (tableName.equals(firstTableName)) {
				collectedData.putAll(getCollectedData(tableName, pollId, ifIndex, iTime, 0));

				keepSelect = true;
			} else if (tableName.compareTo(firstTableName) > 0) {
				if (tableName.equals(lastTableName)) {
					collectedData.putAll(getCollectedData(tableName, pollId, ifIndex, iTime, fTime));
					break;
				} else if (tableName.compareTo(lastTableName) <= 0) {
					collectedData.putAll(getCollectedData(tableName, pollId, ifIndex, 0, 0));

					keepSelect = true;
				} else {
					break;
				}
			} else {
				// Tables that sort before the first month are skipped.
				if (!keepSelect)
					continue;

				if (tableName.equals(lastTableName)) {
					collectedData.putAll(getCollectedData(tableName, pollId, ifIndex, 0, fTime));
				} else {
					collectedData.putAll(getCollectedData(tableName, pollId, ifIndex, 0, 0));
					continue;
				}
				break;
			}
		}
		return collectedData;
	}

	/**
	 * A bound of 0 or less leaves that side open. Both bounds positive gives BETWEEN iTime AND
	 * fTime. With only one bound positive, that bound is copied into time so it fills {2}. With
	 * both open, no time filter is added.
	 */
	private Map<Long, Long> getCollectedData(String tableName, long pollId, int ifIndex, long iTime, long fTime)
			throws SQLException {
		Map<Long, Long> collectedData = new HashMap<Long, Long>();
		StringBuffer sql = new StringBuffer(
				SELECT_FROM_INSTRUCTION + tableName.toLowerCase() + WHERE_CLAUSULE);

		long time = 0l;

		if (iTime > 0 && fTime > 0) {
			sql.append(" AND time BETWEEN {2} AND {3}");
		} else if (iTime > 0 && fTime <= 0) {
			time = iTime;
			sql.append(" AND time >= {2}");
		} else if (iTime <= 0 && fTime > 0) {
			time = fTime;
			sql.append(" AND time <= {2}");
		}

		// The id and times are passed as Strings so MessageFormat inserts their digits without
		// locale grouping.
		List<Map<String, Object>> rs = dbSvc.executeSQLfromJDBC(MessageFormat.format(sql.toString(),
				String.valueOf(pollId), Integer.valueOf(ifIndex),
				time > 0 ? String.valueOf(time) : String.valueOf(iTime), String.valueOf(fTime)));

		for (Map<String, Object> row : rs) {
			// The unsigned BIGINT columns arrive as BigInteger and are narrowed with longValue; a
			// repeated time keeps the last row read.
			BigInteger bigtime = (BigInteger) row.get("time");
			BigInteger collectedvalue = (BigInteger) row.get("collectedvalue");
			collectedData.put(Long.valueOf(bigtime.longValue()), Long.valueOf(collectedvalue.longValue()));
		}

		return collectedData;
	}

	/**
	 * Builds one INSERT per property whose value passes isNumber and sends them in a single batch.
	 * The key's text after its last dot is the interface index, so key 1.3.7 stores index 7; a
	 * non-numeric suffix throws NumberFormatException.
	 */
	public void insertCollected(String tableName, long pollingId, long time, Properties props) throws SQLException {
		String sqlInsert = "INSERT INTO " + tableName
				+ " (PERFSTATSID, IFINDEX, TIME, COLLECTEDVALUE) VALUES ({0}, {1}, {2}, {3})";
		List<String> queries = new ArrayList<String>();

		for (Object key : props.keySet()) {
			String oid = (String) key;
			String index = oid.substring(oid.lastIndexOf(".") + 1, oid.length());

			if (!InterfaceUtils.isNumber((String) props.get(key)))
				continue;
			long value = Long.parseLong((String) props.get(key));

			String query = MessageFormat.format(sqlInsert, String.valueOf(pollingId),
					String.valueOf(Long.parseLong(index)), String.valueOf(time),
					String.valueOf(value));

			queries.add(query);
		}

		dbSvc.executeSqlBatchInsert(queries);
	}
}
