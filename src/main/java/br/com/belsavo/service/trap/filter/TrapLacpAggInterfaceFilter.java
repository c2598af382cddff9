package br.com.belsavo.service.trap.filter;

import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.lacp.vo.LacpIFTable;
import br.com.belsavo.service.neconfiguration.lacp.LacpServiceImpl;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Filtro de tratamento para a trap de notificacao de interface LACP.
 */
public class TrapLacpAggInterfaceFilter implements TrapFilter {

    private static final Logger log = Logger.getLogger(TrapLacpAggInterfaceFilter.class);

    @Override
    public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {
        // Se o modulo esta suspenso nao da para atualizar o Db.
        if (!ModuleUtils.isModuleAvailable("LACP")) {
            // While the LACP module is suspended, the trap is ignored without any log.
            return;
        }
        Vector v = trap.getVarbindsFromAdventNet();
        Iterator i = v.iterator();
        List<Varbind> varbinds = new ArrayList<Varbind>(v.size());

        SnmpVarBind var;
        while (i.hasNext()) {
            var = (SnmpVarBind) i.next();
            varbinds.add(new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable()
                    .getVarObject().toString()));
        }

        // Array 2 = ifIndex
        String ifIndex = varbinds.get(2).getValue();
        // Array 3 = data rate
        String dataRate = varbinds.get(3).getValue();
        // Array 4 = endereco MAC
        String MACAddress = varbinds.get(4).getValue();
        // Array 5 = time of last oper change
        String timeOfLastOperChange = varbinds.get(5).getValue();
        // Array 6 = Port Unicast
        String ifInUcastPkts = varbinds.get(6).getValue();
        // array 7 = Port Unicast
        String ifOutUcastPkts = varbinds.get(7).getValue();
        // The value is discarded. With fewer than nine varbinds this throws
        // IndexOutOfBoundsException before anything is stored.
        varbinds.get(8).getValue();
        // Recuperando o IP do agent.
        String ipAgent = trap.getIpAgentAddress();

        // An empty agent address skips the update without logging.
        if (!"".equals(ipAgent)) {
            // Every LACP interface row of the agent is scanned, and each row whose index equals
            // ifIndex is updated and gets its own event.
            LacpServiceImpl lacpService = ServiceContext.getInstance()
                    .getObject(LacpServiceImpl.class);
            // Recuperando a lista de LACP interface table do agent.
            for (LacpIFTable ifTable : lacpService.getAllLacpIFTables(ipAgent)) {
                // A non-numeric ifIndex throws NumberFormatException on the first row.
                if (ifTable.getIndex() == Integer.parseInt(ifIndex)) {
                    // Alterando valor de TimeOfLastOperChange.
                    String timeOfLastOperChangeAux = Long.parseLong(timeOfLastOperChange) * 100L + "";

                    // The stored time is the trap value times 100, so "12" becomes "1200". A
                    // non-numeric value throws.
                    ifTable.setDataRate(dataRate);
                    ifTable.setMACAddress(MACAddress);
                    ifTable.setTimeOfLastOperChange(timeOfLastOperChangeAux);
                    ifTable.setIFInUcastPkts(ifInUcastPkts);
                    ifTable.setIFOutUcastPkts(ifOutUcastPkts);
                    // The row is written before the aggregation is refreshed from the agent.
                    lacpService.updateDB(ipAgent, ifTable);
                    lacpService.updateAggregationFromAgent(ipAgent);

                    // Recuperando o serviço de Evento.
                    EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
                    // Populando evento.
                    Event event = new Event();
                    event.setDescription("event.lacpinterfacenotification");
                    event.setNeid(trap.getIpAgentAddress());
                    event.setSubNeId(ifTable.getIFName());
                    evtSvc.create(event);
                } else {
                    // This runs for each non-matching row, so one trap can log it once per other
                    // interface of the agent.
                    log.info("Nao foi localizado NE com IP: " + ipAgent
                            + " - Trap Notification Link LACP nao atualizada no DB");
                }
            }
        }
    }
}
