/*
 * Assembles a single-table SELECT on the squiggle SelectQuery. Every fluent method registers
 * columns, orderings, function calls or criteria against the one Table created in the constructor.
 * Raw text collected by appendSQL is held back until buildSQL, which adds it as one extra
 * criterion, clears the buffer and renders the query on a single line.
 */
package br.com.belsavo.db.util;

import io.zatarox.squiggle.FunctionCall;
import io.zatarox.squiggle.Matchable;
import io.zatarox.squiggle.SelectQuery;
import io.zatarox.squiggle.Table;

public class BuilderSelectSQL {
	private final Table table ;
	private final SelectQuery select = new SelectQuery() ;
	/**
	 * Raw criteria text. buildSQL replaces it with a new buffer, so each build consumes only the
	 * text appended since the previous build.
	 */
	private  StringBuilder sqlAppend = new StringBuilder() ;
	
	public BuilderSelectSQL(String nameTable) {
		this.table = new Table(nameTable) ;
	}

	public Table getTable() {
		return table;
	}
	
	public SelectQuery getSelect() {
		return select;
	}

	public String buildSQL() {
		boolean hasSqlAppend = sqlAppend.length() > 0 ;
		
		if(hasSqlAppend){
			// The text becomes a lasting criterion of select, so a later buildSQL still renders it
			// even though the buffer is emptied below.
			addCriteria(new CustomCriteria(sqlAppend.toString())) ;
		}
		
		sqlAppend = new StringBuilder() ;
		
		return customizeExit(select.toString());
	}
	
	private String customizeExit(String sql){
		// Any line breaks in the rendered query become spaces, so the result is one line of text.
		return sql.replace("\n", " ") ;
	}
	
	/**
	 * Successive calls are concatenated with no separator, so callers must supply their own
	 * spacing and connectives.
	 */
	public BuilderSelectSQL appendSQL(String sql){
		this.sqlAppend.append(sql) ;
		
		return this;
	}
	
	public BuilderSelectSQL addColumn(String col){
		select.addColumn(getTable(), col) ;
		
		return this ;
	}
	
	public BuilderSelectSQL addOrder(String nameColumn, boolean isAscending){
		select.addOrder(getTable(), nameColumn, isAscending);
		
		return this ;
	}
	
	public BuilderSelectSQL addFunctionCall(String nameFunction){
		select.addToSelection(new FunctionCall(nameFunction, new Matchable[]{}));
		
		return this ;
	}
	
	public BuilderSelectSQL addMatchCriteria(String nameColum, String matchCriteria, String value){
		select.addCriteria(new io.zatarox.squiggle.criteria.MatchCriteria(getTable(), nameColum, matchCriteria, value));
		
		return this ;
	}
	
	public BuilderSelectSQL addMatchCriteria(String nameColum, String matchCriteria, long value){
		select.addCriteria(new io.zatarox.squiggle.criteria.MatchCriteria(getTable(), nameColum, matchCriteria, value));
		
		return this ;
	}
	
	public BuilderSelectSQL addInCriteria(String nameColum, long[] value){
		select.addCriteria(new io.zatarox.squiggle.criteria.InCriteria(getTable(), nameColum, value));
		
		return this ;
	}
	
	public BuilderSelectSQL addInCriteria(String nameColum, String[] value){
		select.addCriteria(new io.zatarox.squiggle.criteria.InCriteria(getTable(), nameColum, value));
		
		return this ;
	}
	
	public BuilderSelectSQL addCriteria(io.zatarox.squiggle.Criteria criteria){
		select.addCriteria(criteria);
		
		return this ;
	}
}
