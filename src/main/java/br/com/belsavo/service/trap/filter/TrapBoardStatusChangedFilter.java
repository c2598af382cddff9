/*
 * Handles a board status change trap. It reads the board's index, status, OID, software version,
 * serial number and hardware id by position. It updates the agent's matching Equipment record
 * through GeneralEquipmentConfigurationService and creates an event saying whether the board was
 * inserted, removed or changed status. The event kind comes from comparing the stored board status
 * with the new one, so it must be decided before the record is overwritten. When the agent address
 * is empty, only an info log is written.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.Equipment;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Filtro de tratamento para a trap de mudança de status de placas.
 */
public class TrapBoardStatusChangedFilter implements TrapFilter {

    public static final Logger log = Logger.getLogger(TrapBoardStatusChangedFilter.class);

    /**
     * Board status values as the trap sends them, as text; "3" marks a removed board, while "1"
     * and "2" give the On and Off labels.
     */
    private static final String UM = "1";
    private static final String DOIS = "2";
    private static final String TRES = "3";
    private static final String QUATRO = "4";

    @Override
    public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {

        // Recuperando vars da trap
        Vector v = trap.getVarbindsFromAdventNet();

        Iterator i = v.iterator();

        List<Varbind> varbinds = new ArrayList<Varbind>(v.size());

        SnmpVarBind var;

        while (i.hasNext()) {
            var = (SnmpVarBind) i.next();
            varbinds.add(new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable()
                    .getVarObject().toString()));
        }

        // The fields are read from the third to the eighth varbinds; fewer than eight varbinds
        // throws IndexOutOfBoundsException.
        String id = varbinds.get(2).getValue();
        String status = varbinds.get(3).getValue();
        String boardOID = varbinds.get(4).getValue();
        String swVersion = varbinds.get(5).getValue();
        String serialNo = varbinds.get(6).getValue();
        String hwID = varbinds.get(7).getValue();

        String ipAgent = trap.getIpAgentAddress();
        if (!"".equals(ipAgent)) {
            GeneralEquipmentConfigurationService generalEquipmentConfigurationService = ServiceContext
                    .getInstance().getObject(GeneralEquipmentConfigurationService.class);
            // Recuperar o equipamento pelo seu ID.
            Equipment equipment = generalEquipmentConfigurationService.getEquipmentByIndex(ipAgent, id);

            // Criação de evento.
            String idFont = String.valueOf(Integer.parseInt(id) - 2);
            // idFont, computed just before, is the trap index minus two, so index "5" is shown as
            // board "3"; a non-numeric index throws NumberFormatException there.
            String statusFont = "";
            // Status "1" gives label On with severity 5, "2" gives Off with severity 2, and any
            // other status keeps severity 5 with an empty label.
            int severity = 5;
            if (UM.equals(status)) {
                statusFont = "On";
                severity = 5;
            } else if (DOIS.equals(status)) {
                statusFont = "Off";
                severity = 2;
            } else {
                statusFont = "";
            }

            // Example: a stored status "3" with new status "1" gives event.insertedboard; a new
            // status "3" gives event.removedboard whatever was stored; "1" after "2" gives
            // event.statusboard.
            String message = null;
            // Placa estava com status 3 e o novo status nao e 3: placa inserida.
            if (TRES.equals(equipment.getBoardStatus()) && !TRES.equals(status)) {
                message = "event.insertedboard";
            }
            // Novo status 3: placa removida.
            else if (TRES.equals(status)) {
                message = "event.removedboard";
            } else {
                message = "event.statusboard";
            }

            // atualizando equipment place.
            equipment.setBoardStatus(status);
            equipment.setBoardOID("." + boardOID);
            equipment.setSwVersion(swVersion);
            equipment.setSerialNo(serialNo);
            equipment.setHwID(hwID);
            // The save comes after the event kind is chosen, since that choice reads the previous
            // status from this same object.
            generalEquipmentConfigurationService.updateConfiguration(ipAgent, equipment);

            // Recuperando o serviço de Evento.
            EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
            // Populando evento.
            Event event = new Event();
            event.setDescription(message);
            event.setNeid(trap.getIpAgentAddress());
            // The sub-element id carries a "hidden:" prefix before the board number, while the
            // number and the label go in as the two description parameters.
            event.setSubNeId("hidden:" + idFont);
            event.addDescriptionParams(idFont);
            event.addDescriptionParams(statusFont);

            // Only plain status changes get the chosen severity; insert and remove events are
            // created without setting one.
            if (message.equals("event.statusboard")) {
                event.setSeverity(severity);
            }

            evtSvc.create(event);
        } else {
            log.info("Nao foi localizado NE com IP: " + ipAgent
                    + " - Trap Board Status Changed nao atualizada no DB");
        }
    }
}
