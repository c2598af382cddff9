/*
 * Base type for the monthly statistics tables: subclasses define how tables are named, created,
 * listed, read and filled. This class supplies dropping a table and the query that lists table
 * names.
 */
package br.com.belsavo.db.statistics;

import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.util.DBAccessService;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.transaction.NotSupportedException;

public abstract class PerformanceStatisticsCollectedData {

	protected static final String SIMBOL_QUESTION_MARK = "?";
	/**
	 * Each subclass prefix in this package begins with this text.
	 */
	public static final String TABLE_NAME_PREFIX = "pkstats_";
	protected static final String ORACLE_DB = "ORACLE";
	protected static final String MYSQL_DB = "MYSQL";
	protected static final String UNSUPORTED_DATABASE = "Unsuported Database";

	public abstract void createTable(String tableName) throws Exception;

	public abstract List<String> getTableNames() throws Exception;

	/**
	 * Fetches the database service on each call and drops the named table, with the name
	 * concatenated as passed.
	 */
	public void dropTable(String tableName) throws Exception {
		DBAccessService dbSvc = ServiceContext.getInstance().getObject(DBAccessService.class);
		dbSvc.executeSQL("DROP TABLE " + tableName);
	}

	public abstract String getTableStandardName(int month, int year);

	public abstract Map<Long, Long> getAllCollectedDataByType(long pollId, Properties index, long iTime, long fTime)
			throws Exception;

	public abstract void insertCollected(String tableName, long pollingId, long time, Properties props) throws SQLException;

	/**
	 * Lists tables in the webnmsdb schema whose names match the LIKE pattern, which is placed
	 * verbatim between the quotes.
	 */
	protected static String listTablesSqlQuery(String like) throws NotSupportedException {
		return "SELECT TABLE_NAME FROM information_schema.TABLES WHERE TABLE_SCHEMA LIKE 'webnmsdb' AND TABLE_NAME LIKE '" + like + "'";
	}
}
