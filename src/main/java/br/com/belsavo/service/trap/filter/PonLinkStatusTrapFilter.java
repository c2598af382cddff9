/*
 * Handles a PON link status trap. It reads the condition ("0" up, "1" down), the slot and the
 * port, and sets the interface status for the PON's interface name. It updates the topology entry
 * "<agent>:GPON_PON:<slot>.<port>" to 1 on down or 5 on up. On link down it also starts a separate
 * thread that asks the redundancy service to switch the PON off. An up or down event is created
 * last.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.impl.InterfacesServiceImpl;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyEquipmentServiceImpl;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jfree.util.Log;

public class PonLinkStatusTrapFilter implements TrapFilter {

	private static final String VIRTUAL_GPON = "virtual-gpon";

	@SuppressWarnings("rawtypes")
	@Override
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {
		Vector v = trap.getVarbindsFromAdventNet();
		Iterator i = v.iterator();
		List<Varbind> varbinds = new ArrayList<Varbind>(v.size());
		while (i.hasNext()) {
			SnmpVarBind var = (SnmpVarBind) i.next();
			varbinds.add(new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable().getVarObject().toString()));
		}

		// link condition: "0" up, "1" down
		String condition = varbinds.get(5).getValue();
		// slot and PON port of the trap
		String slot = varbinds.get(6).getValue();
		String port = varbinds.get(7).getValue();

		String ip = trap.getIpAgentAddress();

		StringBuilder indiceBuilder = new StringBuilder();

		// Any slot beginning with "3" gets the virtual prefix: slot "3" and port "2" give
		// "virtual-gpon3/2", and slot "1" gives "gpon1/2".
		if (slot.startsWith("3")) {
			indiceBuilder.append(VIRTUAL_GPON);
		} else {
			indiceBuilder.append("gpon");
		}

		indiceBuilder.append(slot).append("/").append(port).toString();
		String indice = indiceBuilder.toString();

		TopoService topoSvc = ServiceContext.getInstance().getObject(TopoService.class);
		EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
		InterfacesServiceImpl ifacesServiceImpl = ServiceContext.getInstance().getObject(InterfacesServiceImpl.class);
		final RedundancyEquipmentServiceImpl redundancy = ServiceContext.getInstance().getObject(RedundancyEquipmentServiceImpl.class);
		// The condition is shifted by one, so "0" becomes 1 and "1" becomes 2. A non-numeric
		// condition throws here, before the topology update and the event.
		ifacesServiceImpl.setInterfaceStatusByTrap(ip, indice, Integer.parseInt(condition) + 1);
		final String pon = slot + "." + port;
		if ("1".equals(condition)) { 
			topoSvc.updateStatus(ip + ":GPON_PON:" + pon, 1);	
			// switchOff runs on its own thread, so the trap handling goes on without waiting for
			// it. Its exceptions are logged on that thread and never reach the caller.
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						redundancy.switchOff(ip, pon);
					} catch (Exception e) {
						org.jfree.util.Log.error(e,e);
					}
				}
			}).start();
		}
		else if ("0".equals(condition)) {
			topoSvc.updateStatus(ip + ":GPON_PON:" + pon, 5);
		}
		String description = "";
		// Any condition other than "0" is reported as a link-down event, even though the topology
		// was changed only for "0" and "1".
		if ("0".equals(condition)) { // link up
			description = "event.ponlinkstatusup";
		}
		else { // link down
			description = "event.ponlinkstatusdown";
		}
		Event event = new Event();
		event.setDescription(description);
		event.setNeid(ip);
		event.setSubNeId(pon);
		evtSvc.create(event);
	}
}
