/*
 * Wraps a raw SQL string as a squiggle criterion that prints the text unchanged and adds no tables
 * to the query's referenced-table set.
 */
package br.com.belsavo.db.util;

import io.zatarox.squiggle.Table;
import io.zatarox.squiggle.output.Output;

import java.util.Set;

public class CustomCriteria implements io.zatarox.squiggle.Criteria{
	private final String sql ;
	
	public CustomCriteria(String sql) {
		this.sql=sql ;
	}
	
	@Override
	public void addReferencedTablesTo(Set<Table> tables) {
		
	}

	@Override
	public void write(Output output) {
		output.print(sql);
	}

}
