package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.db.util.BuilderSelectSQL;
import br.com.belsavo.service.topo.impl.TopoServiceUtils;

import io.zatarox.squiggle.Criteria;
import io.zatarox.squiggle.SelectQuery;
import io.zatarox.squiggle.Table;
import io.zatarox.squiggle.criteria.AND;
import io.zatarox.squiggle.criteria.InCriteria;
import io.zatarox.squiggle.criteria.MatchCriteria;

import java.util.Properties;

/**
 * Builds alarm SELECTs on pkdataalarm or pkdataalarmhistory with filter, permission and export
 * clauses.
 */
public class AlarmBuilderSelectSQL extends BuilderSelectSQL {
	
	public static final String NAME_TABLE_ALARM = "pkdataalarm";

	public static final String NAME_TABLE_ALARM_HISTORIC = "pkdataalarmhistory";
	
	public static final String NAME_COL_CREATEDAT = "createdat";
	
	public static final String NAME_COL_LASTMODIFIED = "lastmodified";

	/**
	 * Constructor
	 * 
	 * @param nameTable --> table name to database
	 */
	public AlarmBuilderSelectSQL(String nameTable) {
		super(nameTable);
	}
	
	/**
	 * Append Sql to export data into a file.
	 * 
	 * @param nameFile --> name of file
	 * @return this builder
	 */
	public AlarmBuilderSelectSQL appendSqlIntoFile(String nameFile) {
		// Backslashes and single quotes are doubled so the name stays one SQL string literal, e.g.
		// a'b.txt becomes a''b.txt. A null name becomes "null".
		String quotedName = String.valueOf(nameFile).replace("\\", "\\\\").replace("'", "''");
		// INTO OUTFILE writes the file on the database server's host.
		appendSQL(" INTO OUTFILE '").appendSQL(quotedName).appendSQL("' LINES TERMINATED BY '\\n';");
		return this;
	}
	
	/**
	 * Append SQL to get permissions to current user
	 * 
	 * @param idDefaultCategory --> id of default category
	 * @param user --> current user
	 * @return this builder
	 */
	public AlarmBuilderSelectSQL appendSqlPermission(long idDefaultCategory, String user){
		StringBuilder sql = new StringBuilder(200);
		// Allows NEs in the default category or in any category granted to the user. Quotes in the
		// user name are doubled.
		sql.append(" neid IN (select NEIP from pkdatacategoryne where categoryne = ")
		.append(idDefaultCategory)
		.append(" UNION select NEIP from pkdatacategoryne where categoryne IN (select pkcatid from pkdatausercatperm where pkuser = '")
		.append(String.valueOf(user).replace("'", "''"))
		.append("'))");
		appendSQL(sql.toString());
		return this;
	}
	
	/**
	 * Append query to search alarms in database from alarm history
	 * that the managed objects in database are inactive.
	 * 
	 * @return this builder
	 */
	public AlarmBuilderSelectSQL appendSqlgetAllInactiveNEAlarmsInHistory(){
		String nameTableMO = TopoServiceUtils.getNameTableManagerObjectDB();
		appendSQL(" neid NOT IN (select name from "+nameTableMO+"  WHERE type = 'NE') ");
		return this;
	}


	/**
	 * Method used to set properties of SQL Select
	 * 
	 * @param criteria --> properties to add in select criteria
	 * @return this builder
	 */
	public AlarmBuilderSelectSQL setProperties(Properties criteria){
		// Without a non-empty long[] under SEVERITY, no filter is added at all, including text,
		// dates and category.
		if (criteria.containsKey("SEVERITY") && ((long[]) criteria.get("SEVERITY")).length > 0) {
			addInCriteria("SEVERITY", (long[]) criteria.get("SEVERITY"));
			addMatchCriteriaByFilterText(criteria);
			if (criteria.containsKey("NEID")) {
				// NEID and SUBNEID are substring matches, and SUBNEID is applied only when NEID is
				// present.
				addMatchCriteria("NEID", "LIKE", "%" + criteria.get("NEID") + "%");
				addMatchCriteriaByFilterSubNeid(criteria);
			}
			addMatchCriteriaByFilterAck(criteria);
			addMatchCriteriaByFilterAckUser(criteria);
			
			if (criteria.containsKey("DATA_CREATED_INIT")) {
				// Both bounds are exclusive. DATA_CREATED_END is expected whenever
				// DATA_CREATED_INIT is set.
				Criteria criteria1 = new MatchCriteria(getTable(), NAME_COL_CREATEDAT, ">", (Long)criteria.get("DATA_CREATED_INIT"));
				Criteria criteria2 = new MatchCriteria(getTable(), NAME_COL_CREATEDAT, "<", (Long)criteria.get("DATA_CREATED_END"));		
				getSelect().addCriteria(new AND(criteria1, criteria2));
			}
			
			if (criteria.containsKey("DATA_LASTMODIFIED_INIT")) {
				Criteria criteria1 = new MatchCriteria(getTable(), NAME_COL_LASTMODIFIED, ">", (Long)criteria.get("DATA_LASTMODIFIED_INIT"));
				Criteria criteria2 = new MatchCriteria(getTable(), NAME_COL_LASTMODIFIED, "<", (Long)criteria.get("DATA_LASTMODIFIED_END"));
				getSelect().addCriteria(new AND(criteria1, criteria2));
			}
	
			// Restricts neid to the NEs of one category through a subquery.
			if (criteria.containsKey("CATEGORYNE")) {
				SelectQuery subSelect = new SelectQuery();
				Table subTable = new Table("pkdatacategoryne");
				subSelect.addColumn(subTable, "NEIP");
				subSelect.addCriteria(new MatchCriteria(subTable, "CATEGORYNE", "=", (Long)criteria.get("CATEGORYNE")));		
				getSelect().addCriteria(new InCriteria(getTable(), "neid", subSelect));
			}
			
	
		}
		return this;
	}

	/**
	 * Adds a LIKE criteria on SUBNEID when present.
	 * 
	 * @param criteria --> properties to add in select criteria
	 */
	private void addMatchCriteriaByFilterSubNeid(Properties criteria) {
		if (criteria.containsKey("SUBNEID")) {
			addMatchCriteria("SUBNEID", "LIKE", "%" + criteria.get("SUBNEID") + "%");
		}
	
	}

	/**
	 * Adds a LIKE criteria on ACKUSER when present.
	 * 
	 * @param criteria --> properties to add in select criteria
	 */
	private void addMatchCriteriaByFilterAckUser(Properties criteria) {
		if (criteria.containsKey("ACKUSER")) {
			addMatchCriteria("ACKUSER", "LIKE", "%" + criteria.get("ACKUSER") + "%");
		}
	}

	/**
	 * Adds an equality criteria on ACK when present.
	 * 
	 * @param criteria --> properties to add in select criteria
	 */
	private void addMatchCriteriaByFilterAck(Properties criteria) {
		if (criteria.containsKey("ACK")) {
			// ACK must be a Boolean and is matched as 1 or 0.
			long acknowledged = (Boolean) criteria.get("ACK") ? 1 : 0;
			addMatchCriteria("ACK", "=", acknowledged);
		}
	}

	/**
	 * Adds a LIKE criteria on TEXT when present.
	 * 
	 * @param criteria --> properties to add in select criteria
	 */
	private void addMatchCriteriaByFilterText(Properties criteria) {
		if (criteria.containsKey("TEXT")) {
			addMatchCriteria("TEXT", "LIKE", "%" + criteria.get("TEXT") + "%");
		}
	}
}
