/*
 * Stores and reads GEM port performance samples in monthly tables named pkstats_gemport_yyyy_MM,
 * with one row per statistics id, slot, port, ONU, GEM port and time. Reads go through
 * getAllCollectedDataByType, which picks the month tables for the start and end instants. It then
 * queries one table or walks the sorted existing tables, merging time-to-value maps. The four
 * index values come from the caller's Properties and are checked by numericIndex before any query
 * runs. insertCollected splits each OID key into its four trailing index parts and batch-inserts
 * the numeric values.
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

public class GemPortStatisticsCollectedData extends PerformanceStatisticsCollectedData {
	private static final Logger log = Logger.getLogger(GemPortStatisticsCollectedData.class);

	/**
	 * Every data table of this type starts with this text; getTableStandardName appends _yyyy_MM
	 * and getTableNames matches on it as a substring.
	 */
	private static final String TABLE_NAME_COMPLETE_PREFIX = "pkstats_gemport";
	private static final String SELECT_FROM_INSTRUCTION = "SELECT time, collectedvalue FROM ";
	/**
	 * {0} to {4} take the statistics id, slot, port, ONU and GEM port; the time filter uses {5}
	 * and {6}.
	 */
	private static final String WHERE_CLAUSULE = " WHERE perfstatsid = {0} AND slot = {1} AND port = {2} AND onu = {3} AND gemport = {4}";

	private final DBAccessService dbSvc = ServiceContext.getInstance()
			.getObject(DBAccessService.class);

	public void createTable(String tableName) throws Exception {
		String sql = "";

		sql = "CREATE TABLE ? (" + "PERFSTATSID INT(10) UNSIGNED NOT NULL, " + "SLOT TINYINT(1) UNSIGNED NOT NULL, "
				+ "PORT TINYINT(1) UNSIGNED NOT NULL, " + "ONU TINYINT(3) UNSIGNED NOT NULL, "
				+ "GEMPORT SMALLINT(5) UNSIGNED NOT NULL, " + "TIME BIGINT(20) UNSIGNED NOT NULL, "
				+ "COLLECTEDVALUE BIGINT(20) UNSIGNED NOT NULL, "
				+ "PRIMARY KEY (PERFSTATSID, SLOT, PORT, ONU, GEMPORT, TIME)" + ")";
		// The ? is replaced textually by tableName, so the name goes into the DDL exactly as
		// passed.
		sql = sql.replace("?", tableName);

		log.debug(sql);

		dbSvc.executeSQL(sql);
	}

	public List<String> getTableNames() throws Exception {

		// Matches any table whose name contains pkstats_gemport; no match gives an empty list.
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
		// Pads months 1 to 9 to two digits, e.g. month 4 ends in _04, so sorting names orders them
		// by month.
		dataTableName += (month <= 9 ? "0" : "") + month;

		return dataTableName;
	}

	/**
	 * The whole index Properties is passed down and read as the string entries SLOT, PORT, ONU and
	 * GEMPORT.
	 */
	public Map<Long, Long> getAllCollectedDataByType(long pollId, Properties index, long iTime, long fTime)
			throws Exception {
		Map<Long, Long> collectedData = new HashMap<Long, Long>();

		Calendar iCalendar = Calendar.getInstance();
		iCalendar.setTimeInMillis(iTime);
		Calendar fCalendar = Calendar.getInstance();
		fCalendar.setTimeInMillis(fTime);

		// Calendar.MONTH is zero-based, hence the +1; the default time zone decides which month an
		// instant falls in.
		String firstTableName = getTableStandardName(iCalendar.get(Calendar.MONTH) + 1, iCalendar.get(Calendar.YEAR));
		String lastTableName = getTableStandardName(fCalendar.get(Calendar.MONTH) + 1, fCalendar.get(Calendar.YEAR));

		List<String> tableNames = getTableNames();

		// A range inside one month reads just that table, or nothing if the table is absent; a
		// range spanning months goes to the table walk.
		if (firstTableName.equals(lastTableName)) {
			if (tableNames.contains(firstTableName)) {
				collectedData.putAll(getCollectedData(firstTableName, pollId, index, iTime, fTime));
			}
		} else {
			collectedData.putAll(getCollectedData(tableNames, pollId, index, iTime, fTime));
		}

		return collectedData;
	}

	/**
	 * A bound of 0 or less is open. Two positive bounds give BETWEEN {5} AND {6}. A single
	 * positive bound is copied into time so it fills {5} with >= or <=. Two open bounds add no
	 * time filter.
	 */
	private Map<Long, Long> getCollectedData(String tableName, long pollId, Properties index, long iTime, long fTime)
			throws SQLException {
		Map<Long, Long> collectedData = new HashMap<Long, Long>();
		StringBuffer sql = new StringBuffer(
				SELECT_FROM_INSTRUCTION + tableName.toLowerCase() + WHERE_CLAUSULE);

		long time = 0l;
		if (iTime > 0 && fTime > 0) {
			sql.append(" AND time BETWEEN {5} AND {6}");
		} else if (iTime > 0 && fTime <= 0) {
			time = iTime;
			sql.append(" AND time >= {5}");
		} else if (iTime <= 0 && fTime > 0) {
			time = fTime;
			sql.append(" AND time <= {5}");
		}

		// All four numericIndex calls run while the arguments are built, so a bad index throws
		// SQLException before the query is sent.
		List<Map<String, Object>> rs = dbSvc.executeSQLfromJDBC(MessageFormat.format(sql.toString(),
				String.valueOf(pollId), numericIndex(index, "SLOT"), numericIndex(index, "PORT"),
				numericIndex(index, "ONU"), numericIndex(index, "GEMPORT"),
				time > 0 ? String.valueOf(time) : String.valueOf(iTime),
				String.valueOf(fTime)));

		for (Map<String, Object> row : rs) {
			// Unsigned BIGINT values come back as BigInteger and are narrowed with longValue;
			// duplicate times keep the last row.
			BigInteger bigtime = (BigInteger) row.get("time");
			BigInteger collectedvalue = (BigInteger) row.get("collectedvalue");
			collectedData.put(Long.valueOf(bigtime.longValue()), Long.valueOf(collectedvalue.longValue()));
		}

		return collectedData;
	}

	/**
	 * Trims the property, parses it as a long and returns its plain decimal form, so " 07 "
	 * becomes "7". A missing or non-numeric value throws SQLException naming the key and the raw
	 * value.
	 */
	private static String numericIndex(Properties index, String key) throws SQLException {
		String value = index.getProperty(key);
		if (value != null) {
			try {
				return String.valueOf(Long.parseLong(value.trim()));
			} catch (NumberFormatException e) {
				// reported below
			}
		}
		throw new SQLException("Invalid " + key + " index: " + value);
	}

	/**
	 * Walks the sorted table names. The first month's table is read from iTime on, tables between
	 * the first and last month are read whole, and the last month's table is read between iTime
	 * and fTime before the loop stops. For months 6 to 8 that is _06 from iTime, _07 whole and _08
	 * bounded.
	 */
	private Map<Long, Long> getCollectedData(List<String> tableNames, long pollId, Properties index, long iTime,
			long fTime) throws SQLException {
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
				collectedData.putAll(getCollectedData(tableName, pollId, index, iTime, 0));

				keepSelect = true;
			} else if (tableName.compareTo(firstTableName) > 0) {
				if (tableName.equals(lastTableName)) {
					collectedData.putAll(getCollectedData(tableName, pollId, index, iTime, fTime));
					break;
				} else if (tableName.compareTo(lastTableName) <= 0) {
					collectedData.putAll(getCollectedData(tableName, pollId, index, 0, 0));

					keepSelect = true;
				} else {
					break;
				}
			} else {
				// Tables that sort before the first month are skipped.
				if (!keepSelect)
					continue;

				if (tableName.equals(lastTableName)) {
					collectedData.putAll(getCollectedData(tableName, pollId, index, 0, fTime));
				} else {
					collectedData.putAll(getCollectedData(tableName, pollId, index, 0, 0));
					continue;
				}
				break;
			}
		}
		return collectedData;
	}

	/**
	 * The last four dot-separated parts of each key are slot, port, ONU and GEM port, so a key
	 * ending .1.2.3.4 gives slot 1, port 2, ONU 3 and GEM port 4. Keys are parsed before the value
	 * check, so a key with fewer than four parts or a non-numeric part throws even when its value
	 * would be skipped.
	 */
	public void insertCollected(String tableName, long pollingId, long time, Properties props) throws SQLException {
		String sqlInsert = "INSERT INTO " + tableName
				+ " (PERFSTATSID, SLOT, PORT, ONU, GEMPORT, TIME, COLLECTEDVALUE) VALUES ({0}, {1}, {2}, {3}, {4}, {5}, {6})";
		List<String> queries = new ArrayList<String>();

		for (Object key : props.keySet()) {
			String oid = (String) key;
			String[] index = oid.split("\\.");

			int slot = Integer.parseInt(index[index.length - 4]);
			int port = Integer.parseInt(index[index.length - 3]);
			int onuId = Integer.parseInt(index[index.length - 2]);
			int gemportNr = Integer.parseInt(index[index.length - 1]);

			if (!InterfaceUtils.isNumber((String) props.get(key)))
				continue;
			long value = Long.parseLong((String) props.get(key));

			// Slot, port and ONU go in as Integers through MessageFormat's number format; the
			// other values go in as Strings.
			String query = MessageFormat.format(sqlInsert, String.valueOf(pollingId), slot, port, onuId,
					String.valueOf(gemportNr), String.valueOf(time), String.valueOf(value));

			queries.add(query);
		}

		dbSvc.executeSqlBatchInsert(queries);
	}
}
