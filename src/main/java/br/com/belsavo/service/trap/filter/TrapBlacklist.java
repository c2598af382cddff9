/*
 * Turns a blacklist trap into an event that names the serial number it carries. applyTrapFilter
 * converts the SNMP varbinds into OID and value string pairs and reads slot, port and serial by
 * position. It creates an event for the agent whose sub-element id is the slot and port and whose
 * parameter is the localized serial number label plus the serial. Nothing is stored apart from the
 * event. When the agent address is empty, only an info log is written.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TrapBlacklist implements TrapFilter {

    private static final Logger log = Logger.getLogger(TrapBlacklist.class);

    private String convertSerialToString(String serial) {

        StringBuilder retorno = new StringBuilder();
        if (serial == null) {
            throw new IllegalArgumentException("Parameter invalid null");
        }
        if (serial.split("\\.").length != 16) {
            throw new IllegalArgumentException(
                    "Parameter invalid, value must be in 53.48.53.50.52.98.53.51.48.48.98.52.53.48.49.48, for exemple");
        }
        String[] serialSplit = serial.split("\\.");

        for (int i = 0; i < 8; i++) {
            int d1 = Integer.parseInt(serialSplit[i]);
            i++;
            int d2 = Integer.parseInt(serialSplit[i]);

            char c1 = (char) d1;
            char c2 = (char) d2;

            String valueHex = new StringBuilder().append(c1).append(c2).toString();
            int value = Integer.parseInt(valueHex, 16);
            char c = (char) value;
            retorno.append(c);
        }
        for (int i = 8; i < serialSplit.length; i++) {
            int d1 = Integer.parseInt(serialSplit[i]);

            char c1 = (char) d1;

            retorno.append(c1);
        }

        return retorno.toString();
    }

    @Override
    public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {

        Vector v = trap.getVarbindsFromAdventNet();
        Iterator i = v.iterator();
        List<Varbind> varbinds = new ArrayList<Varbind>(v.size());
        SnmpVarBind var;
        while (i.hasNext()) {
            var = (SnmpVarBind) i.next();
            varbinds.add(new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable()
                    .getVarObject().toString()));
        }
        // Slot and port are the fifth and sixth varbinds and the serial is the seventh, so a trap
        // with fewer than seven varbinds throws IndexOutOfBoundsException.
        String oltEventSlotNo = varbinds.get(4).getValue();
        String oltEventPortNo = varbinds.get(5).getValue();
        int tam = varbinds.get(6).getValue().length();
        // Only the last eight characters are kept, then trimmed; for a 20-character value this is
        // substring(12, 20). A value shorter than eight characters throws
        // StringIndexOutOfBoundsException.
        String oltOnuSerialNumber = varbinds.get(6).getValue().substring((tam - 8), tam).trim();
        // The label comes from the I18N message "serial_number", joined by one space to the
        // upper-cased serial.
        String serialNumber = new StringBuilder(I18N.getInstance().getMessage("serial_number")).append(" ")
                .append(oltOnuSerialNumber.toUpperCase()).toString();

        String ipAgent = trap.getIpAgentAddress();
        if (!"".equals(ipAgent)) {
            EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
            Event event = new Event();
            event.setDescription("blacklist.trap");
            event.setNeid(trap.getIpAgentAddress());
            // Slot "3" and port "7" give the sub-element id "3.7".
            event.setSubNeId(oltEventSlotNo + "." + oltEventPortNo);
            event.addDescriptionParams(serialNumber);
            evtSvc.create(event);
        } else {
            log.info("Nao foi localizado NE com IP: " + ipAgent + " - Trap Blacklist nao atualizada no DB");
        }
    }
}
