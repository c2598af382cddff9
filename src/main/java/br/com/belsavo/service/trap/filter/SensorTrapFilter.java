/*
 * Turns a sensor status trap into an event for the sending agent. applyTrapFilter converts the
 * SNMP varbinds to OID and value string pairs and reads the sensor index and status by position.
 * It looks up the sensor's name for that index through GeneralEquipmentInformationService. It
 * builds the event description key from the status through SensorContants.MAP_STATUS, then creates
 * the event through EventService.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.generalinformation.GeneralEquipmentInformationService;
import br.com.belsavo.service.neconfiguration.generalinformation.SensorContants;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SensorTrapFilter implements TrapFilter {

    private static final Logger log = Logger.getLogger(SensorTrapFilter.class);
    /**
     * Resolved once from ServiceContext when the filter is built, so each call on this instance
     * uses the same service.
     */
    private GeneralEquipmentInformationService genSvc;

    public SensorTrapFilter() {
        genSvc = ServiceContext.getInstance()
                .getObject(GeneralEquipmentInformationService.class);
    }

    @Override
    public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {

        List<Object> list = Arrays.asList(trap.getVarbindsFromAdventNet().toArray());

        List<Varbind> varbinds = new ArrayList<Varbind>(list.size());
        SnmpVarBind var;
        for (Object object : list) {
            var = (SnmpVarBind) object;
            varbinds.add(newVarBind(var));
        }
        String index = "";
        String status = "";
        // The sensor index and status sit at the third and fourth positions of the varbind list; a
        // trap with fewer than four varbinds throws IndexOutOfBoundsException.
        index = varbinds.get(2).getValue();
        status = varbinds.get(3).getValue();

        Map<String, String> map = genSvc.getSensorsIndexNames(trap.getIpAgentAddress());

        EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
        Event event = new Event();
        event.setNeid(trap.getIpAgentAddress());
        event.setSubNeId(index);
        // The sensor name found for the index becomes the description parameter, while the bare
        // index is the sub-element id.
        event.addDescriptionParams(map.get(index));
        String statusContante = SensorContants.MAP_STATUS.get(status);
        event.setDescription("event.sensor." + statusContante);
        evtSvc.create(event);
    }

    private Varbind newVarBind(SnmpVarBind var) {
        return new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable().getVarObject()
                .toString());
    }
}
