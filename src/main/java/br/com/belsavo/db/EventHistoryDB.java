/*
 * Persists the same AbstractEventDB fields as EventDB, but in table pkdataeventhistory.
 */
package br.com.belsavo.db;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "pkdataeventhistory")
public class EventHistoryDB extends AbstractEventDB {

    private static final long serialVersionUID = 4094663625879314350L;

}
