/*
 * Decides whether a stored trap filter should run for an incoming trap. It uses the topology cache
 * to check the sending network element and also checks the filter's own enabled flag. Every check
 * runs even after one fails, so all causes are gathered into a single warning log line before the
 * combined result is returned.
 */
package br.com.belsavo.service.trap.filter.policies;

import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.trap.Trap;

import org.apache.log4j.Logger;

public class PoliciesTrapFilterDefault implements PoliciesTrapFilter {

    private final TopoCacheService topoService;
    private static final Logger log = Logger.getLogger(PoliciesTrapFilterDefault.class);

    public PoliciesTrapFilterDefault(TopoCacheService topoService) {

        this.topoService = topoService;
    }

    /**
     * Pulls the topology cache from the service context singleton, so the context must already
     * hold it when this constructor runs.
     */
    public PoliciesTrapFilterDefault() {
        this(ServiceContext.getInstance().getObject(TopoCacheService.class));
    }

    @Override
    public boolean canProcessTrapFilterInfor(TrapFilterInfor trapFilterInfor, Trap trap) {

        validate(trapFilterInfor, trap);
        // Built only after validation, because it reads the filter name and the agent address; a
        // bracketed cause is appended for each failed check.
        StringBuilder messageNoExecuted = new StringBuilder("Not executed TrapFilter " + trapFilterInfor.getName() + " from NE " + trap.getIpAgentAddress() + " - CAUSE -> ");
        boolean ret = true;

        // TrapFilter não executado se for de um NE não gerenciado
        if (topoService.isInTopo(trap.getIpAgentAddress())) {
            if (!topoService.isManaged(trap.getIpAgentAddress())) {
                ret = false;
                messageNoExecuted.append(formatMessageNoExecuted("NE not managed"));
            }
        } // TrapFilter não executado se for de um NE que não está no topo
        else {
            ret = false;
            messageNoExecuted.append(formatMessageNoExecuted("NE no registred on system"));
        }

        // TrapFilter não executado se estiver desabilitado
        if (!trapFilterInfor.isEnable()) {
            ret = false;
            messageNoExecuted.append(formatMessageNoExecuted("TrapFilter not run as because it is disabled"));
        }

        // For example, a disabled filter from an element that is in the topology but unmanaged
        // gives one warning ending in "CAUSE -> [NE not managed] [TrapFilter not run as because it
        // is disabled] ".
        if (!ret) {
            log.warn(messageNoExecuted.toString());
        }


        return ret;
    }

    private String formatMessageNoExecuted(String message) {

        return new StringBuilder("[").append(message.trim()).append("]").append(" ").toString();
    }

    private void validate(TrapFilterInfor trapFilterInfor, Trap trap) {

        if (trap == null || trap.getIpAgentAddress() == null) {
            throw new IllegalArgumentException("Trap invalid null");
        }

        if (trapFilterInfor == null) {
            throw new IllegalArgumentException("TrapFilterInfor invalid null");
        }
    }
}
