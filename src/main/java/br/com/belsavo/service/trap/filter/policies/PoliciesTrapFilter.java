/*
 * Contract for deciding whether a stored trap filter definition may be run against a given trap.
 */
package br.com.belsavo.service.trap.filter.policies;

import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.service.trap.Trap;

public interface PoliciesTrapFilter {

    boolean canProcessTrapFilterInfor(TrapFilterInfor trapFilterInfor, Trap trap);
}
