/*
 * Turns an RSTP enable or disable trap into a stored RSTP setting and an event. applyTrapFilter
 * converts the SNMP varbinds into OID and value string pairs and takes the value of the last one
 * whose OID starts with the pkRstpEnable MIB OID. It then loads the agent's Rstp record through
 * RstpServiceImpl, sets its enable flag, saves it and creates an event through EventService.
 * Nothing happens while the RSTP module is unavailable or when no varbind matches. When the agent
 * has no stored Rstp record, only a warning is logged.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.rstp.impl.RstpServiceImpl;
import br.com.belsavo.service.rstp.vo.Rstp;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RstpStatusChangedTrapFilter implements TrapFilter {

    private static final Logger log = Logger.getLogger(RstpStatusChangedTrapFilter.class);

    /**
     * Maps the trap's enable value, as text, to the event description key: "1" to enable and "2"
     * to disable.
     */
    private final HashMap<String, String> rstpStatus = new HashMap<String, String>();

    public RstpStatusChangedTrapFilter() {
        rstpStatus.put("1", "event.rstpenable");
        rstpStatus.put("2", "event.rstpdisable");
    }

    @Override
    public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {
        // Se o modulo esta suspenso nao da para atualizar o Db.
        if (!ModuleUtils.isModuleAvailable("RSTP")) {
            return;
        }
        // Each SnmpVarBind becomes a Varbind whose OID and value are both strings.
        Vector<?> v = trap.getVarbindsFromAdventNet();
        Iterator<?> it = v.iterator();

        List<Varbind> varbinds = new ArrayList<Varbind>(v.size());
        SnmpVarBind var;
        BeansMibs mibs = BeansMibs.getInstance();
        while (it.hasNext()) {
            var = (SnmpVarBind) it.next();
            Varbind varBind = new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable()
                    .getVarObject().toString());
            varbinds.add(varBind);
        }
        String rstpEnable = null;
        RstpServiceImpl rstpServiceImpl = ServiceContext.getInstance()
                .getObject(RstpServiceImpl.class);
        for (Varbind trapVarbind : varbinds) {
            String oidString = trapVarbind.getOid().getOid();
            if (oidString != null && oidString.startsWith(mibs.getElementMibByName("pkRstpEnable").getOid())) {
                rstpEnable = trapVarbind.getValue();
            }
        }
        if (rstpEnable != null) {
            Rstp conf = rstpServiceImpl.getRstp(trap.getIpAgentAddress());
            if (conf == null) {
                log.warn("Rstp conf to " + trap.getIpAgentAddress() + " nao encontrado no banco: Trap descartada.");
            } else {
                // Only "1" turns the flag on; "2" or any other value turns it off.
                conf.setEnable(rstpEnable.equals("1"));
                rstpServiceImpl.updateRSTP(trap.getIpAgentAddress(), conf, "", true);
                EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
                Event event = new Event();
                // The event carries only the agent address, with no sub-element id.
                event.setDescription(rstpStatus.get(rstpEnable));
                event.setNeid(trap.getIpAgentAddress());
                evtSvc.create(event);
            }
        }
    }
}
