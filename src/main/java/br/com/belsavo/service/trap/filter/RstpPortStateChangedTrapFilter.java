/*
 * Turns an RSTP port state change trap into a stored port state and an event. applyTrapFilter
 * first converts the raw SNMP varbinds into Varbind pairs of OID string and value string. It then
 * scans those pairs by MIB OID prefix for the interface name and the new port state. When both are
 * found, the agent's RstpIfTable row for that interface gets the new state and is saved through
 * RstpServiceImpl, and an event keyed by that state is created through EventService. Nothing is
 * done while the RSTP module is unavailable.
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
import br.com.belsavo.service.rstp.vo.RstpIfTable;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RstpPortStateChangedTrapFilter implements TrapFilter {

    private static final Logger log = Logger.getLogger(RstpPortStateChangedTrapFilter.class);

    /**
     * Maps the port state sent in the trap, as text, to its event description key; the constructor
     * fills it for the six values "1" to "6".
     */
    private final HashMap<String, String> hsPortState = new HashMap<String, String>();

    public RstpPortStateChangedTrapFilter() {
        hsPortState.put("1", "event.rstpportdisable");
        hsPortState.put("2", "event.rstpblocking");
        hsPortState.put("3", "event.rstplistening");
        hsPortState.put("4", "event.rstplearning");
        hsPortState.put("5", "event.rstpdiscarding");
        hsPortState.put("6", "event.rstpforwarding");
    }

    @Override
    public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {
        // Se o modulo esta suspenso nao da para atualizar o Db.
        if (!ModuleUtils.isModuleAvailable("RSTP")) {
            return;
        }
        // Each SnmpVarBind becomes a Varbind whose OID and value are both strings, so the matching
        // below works on plain text.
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
        String ifName = null;
        String ifIndex = null;
        String portState = null;
        RstpServiceImpl rstpServiceImpl = ServiceContext.getInstance()
                .getObject(RstpServiceImpl.class);
        for (Varbind trapVarbind : varbinds) {
            String oidString = trapVarbind.getOid().getOid();
            // A prefix match is used, so an OID that extends the MIB object's OID, such as one
            // with an instance suffix, still matches; if several varbinds match, the last one
            // wins.
            if (oidString != null && oidString.startsWith(mibs.getElementMibByName("pkRstpIFName").getOid())) {
                ifName = trapVarbind.getValue();

                RstpIfTable rstpIfTable = rstpServiceImpl.getRstpIfTableByName(trap.getIpAgentAddress(), ifName);
                if (rstpIfTable != null) {
                    ifIndex = Integer.toString(rstpIfTable.getIndex());
                }
            }
            if (oidString != null && oidString.startsWith(mibs.getElementMibByName("pkRstpPortState").getOid())) {
                portState = trapVarbind.getValue();
            }
        }
        // Both values are needed; without either, the trap leaves no update and no event.
        if (ifName != null && portState != null) {
            RstpIfTable conf = rstpServiceImpl.getRstpIfTableByName(trap.getIpAgentAddress(), ifName);
            if (conf == null) {
                log.warn("RstpIFTable " + ifName + " nao encontrado no banco: Trap descartada.");
            } else {
                // Integer.parseInt throws on a non-numeric state, which ends the method before the
                // row is saved or the event is created.
                conf.setPortState(Integer.parseInt(portState));
                rstpServiceImpl.updateRSTPIfTable(trap.getIpAgentAddress(), conf);
                EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
                Event event = new Event();
                event.setDescription(hsPortState.get(portState));
                event.setNeid(trap.getIpAgentAddress());
                event.setSubNeId(ifName);
                evtSvc.create(event);
            }
        }
    }
}
