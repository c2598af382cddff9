package br.com.belsavo.db.util;

import com.truemesh.squiggle.Table;
import com.truemesh.squiggle.output.Output;

import java.util.Set;

public class CustomCriteria extends com.truemesh.squiggle.Criteria{
	private final String sql ;
	
	public CustomCriteria(String sql) {
		this.sql=sql ;
	}
	
	@Override
	public void addReferencedTablesTo(Set<Table> arg0) {
		
	}

	@Override
	public void write(Output output) {
		output.print(sql);
	}

}
