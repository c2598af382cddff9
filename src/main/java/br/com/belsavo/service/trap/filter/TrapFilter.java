/*
 * Common contract for trap filters: process one trap together with its filter settings.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.service.trap.Trap;

public interface TrapFilter {

    void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception;

}
