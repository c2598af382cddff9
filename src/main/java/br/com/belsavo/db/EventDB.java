/*
 * Persists the fields inherited from AbstractEventDB in table pkdataevent.
 */
package br.com.belsavo.db;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "pkdataevent")
public class EventDB extends AbstractEventDB {
    private static final long serialVersionUID = -8294559032559456747L;

}
