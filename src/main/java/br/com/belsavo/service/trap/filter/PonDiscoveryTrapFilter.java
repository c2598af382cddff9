/*
 * Handles a PON discovery trap. It reads the slot and PON port from varbinds 4 and 5 and sets the
 * topology entry "<agent>:GPON_PON:<slot>.<port>" to status 5. It then creates an
 * "event.pondiscovery" event whose sub-NE is "<slot>.<port>".
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PonDiscoveryTrapFilter implements TrapFilter {

	/**
	 * Builds text of the form "PON <discovery> - <device label> <slot>, PON <port>, <serial label>
	 * <serial>" from I18N messages.
	 */
	private String getMessageEvent(String slot, String port, String serialNumber) {

		StringBuffer message = new StringBuffer("PON ");
		message.append(I18N.getInstance().getMessage("discovery"));
		message.append(" - ").append(I18N.getInstance().getMessage("event.device")).append(" ").append(slot).append(", ");
		message.append("PON ").append(port).append(", ");
		message.append(I18N.getInstance().getMessage("serial_number")).append(" ").append(serialNumber);

		return message.toString();
	}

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

		// slot and PON port of the trap
		String slot = varbinds.get(4).getValue();
		String port = varbinds.get(5).getValue();

		// Varbind 6 must have at least 8 characters, because a shorter value makes substring throw
		// StringIndexOutOfBoundsException before the topology update or the event.
		int tam = varbinds.get(6).getValue().length();
		varbinds.get(6).getValue().substring(tam - 8, tam);

		TopoService topoSvc = ServiceContext.getInstance().getObject(TopoService.class);
		// Status 5 is the same literal the link-status filters use for link up.
		topoSvc.updateStatus(trap.getIpAgentAddress() + ":GPON_PON:" + slot + "." + port, 5);

		EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
		Event event = new Event();
		event.setDescription("event.pondiscovery");
		event.setNeid(trap.getIpAgentAddress());
		event.setSubNeId(slot + "." + port);
		evtSvc.create(event);
	}
}
