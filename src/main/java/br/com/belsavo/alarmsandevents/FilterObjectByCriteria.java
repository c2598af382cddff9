/*
 * Contract for deciding whether a record held as Properties passes a list of query criteria.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.db.util.Criteria;

import java.util.List;
import java.util.Properties;

public interface FilterObjectByCriteria {
	boolean include (Properties prop, List<Criteria> list);
}
