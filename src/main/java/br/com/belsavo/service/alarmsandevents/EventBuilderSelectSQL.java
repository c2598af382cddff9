/*
 * Builds SELECT statements over an event table by adding clauses to the inherited query builder.
 * setProperties turns a Properties map of filters into criteria on the select. appendSqlIntoFile
 * and appendSqlPermission append raw SQL text, one to export the results to a file and one to keep
 * only rows for network elements the user may see.
 */
package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.db.util.BuilderSelectSQL;

import io.zatarox.squiggle.Criteria;
import io.zatarox.squiggle.SelectQuery;
import io.zatarox.squiggle.Table;
import io.zatarox.squiggle.criteria.AND;
import io.zatarox.squiggle.criteria.InCriteria;
import io.zatarox.squiggle.criteria.MatchCriteria;

import java.util.Properties;

public class EventBuilderSelectSQL extends BuilderSelectSQL {

	public static final String NAME_TABLE_EVENT="pkdataevent";
	public static final String NAME_COL_CREATEDAT = "evtime";

	/**
	 * Muitas vezes é necessário obter eventos de determinada tabela, para isso basta passar sua
	 * descrição completa. 
	 * Ex: pkdataeventhistory, pkdataeventnecl
	 * @param nameTable
	 */
	public EventBuilderSelectSQL(String nameTable) {
		super(nameTable);
	}
	
	public EventBuilderSelectSQL appendSqlIntoFile(String nameFile){
		// Backslashes and single quotes in the file name are doubled before it is placed between
		// quotes; the appended text ends the statement with a semicolon.
		appendSQL(" INTO OUTFILE \'")
		.appendSQL(nameFile == null ? null : nameFile.replace("\\", "\\\\").replace("'", "''"))
		.appendSQL("\' LINES TERMINATED BY '\\n';");
		return this;
	}
	
	public EventBuilderSelectSQL appendSqlPermission(long idDefaultCategory, String user){
		StringBuilder sql = new StringBuilder(200);
		
		// Keeps rows whose neid belongs to the default category or to any category granted to the
		// user; the user name is escaped the same way as the file name.
		sql.append(" neid IN (select NEIP from pkdatacategoryne where categoryne = ")
		.append(idDefaultCategory)
		.append(" UNION select NEIP from pkdatacategoryne where categoryne IN")
		.append(" (select pkcatid from pkdatausercatperm where pkuser = \'")
		.append(user == null ? null : user.replace("\\", "\\\\").replace("'", "''"))
		.append("\'))");
		
		appendSQL(sql.toString());
		return this;
	}
	
	public EventBuilderSelectSQL setProperties(Properties criteria){
		
		if(criteria != null && criteria.containsKey("SEVERITY") &&
				((long [])criteria.get("SEVERITY")).length > 0 )
		{
			addInCriteria("SEVERITY",
					(long [])criteria.get("SEVERITY"));
			
			addMatchCriteriaByText(criteria);
			if(criteria.containsKey("NEID")){
				addMatchCriteria("NEID", "LIKE", "%"+criteria.get("NEID")+"%");
				addMatchCriteriaBySubNeid(criteria);
			}
			addMatchCriteriaByDataCreatedInit(criteria);
			addMatchCriteriaByCategoryNe(criteria);
		}

		return this;
	}

	private void addMatchCriteriaByCategoryNe(Properties criteria) {
		if(criteria.containsKey("CATEGORYNE"))
		{

			// Subquery selecting the NEIPs of one category, used as the IN list for neid.
			SelectQuery subSelect = new SelectQuery();
			Table subTable         = new Table("pkdatacategoryne");
			subSelect.addColumn(subTable, "NEIP");
			subSelect.addCriteria(new MatchCriteria(subTable, "CATEGORYNE", "=",((Long)criteria.get("CATEGORYNE")).longValue()));

			getSelect().addCriteria(new InCriteria(getTable(), "neid", subSelect));
		}
	}

	private void addMatchCriteriaByDataCreatedInit(Properties criteria) {
		if(criteria.containsKey("DATA_CREATED_INIT")){
			// Both bounds are exclusive, and DATA_CREATED_END must be present whenever
			// DATA_CREATED_INIT is. With init 100 and end 200, evtime values 101 through 199 are
			// kept.
			Criteria criteria1 = new MatchCriteria(getTable(), 
					NAME_COL_CREATEDAT, 
					">", 
					((Long)criteria.get("DATA_CREATED_INIT")).longValue());
			Criteria criteria2 = new MatchCriteria(getTable(), 
					NAME_COL_CREATEDAT, 
					"<", 
					((Long)criteria.get("DATA_CREATED_END")).longValue());


			getSelect().addCriteria(new AND(criteria1, criteria2));
		}
		
	}

	private void addMatchCriteriaBySubNeid(Properties criteria) {
		if(criteria.containsKey("SUBNEID")) 
			addMatchCriteria("SUBNEID", "LIKE", "%"+criteria.get("SUBNEID")+"%");
		
	}

	private void addMatchCriteriaByText(Properties criteria) {
		if (criteria.containsKey("TEXT"))
			addMatchCriteria("DESCRIPTION", "LIKE", "%"+criteria.get("TEXT")  +"%");
	}
}
