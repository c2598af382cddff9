/*
 * Reacts to an NE reboot trap for the sending agent's IP. applyTrapFilter first starts a separate
 * thread that asks the redundancy service to switch that IP off. Without waiting for that thread,
 * it flags the reboot to the firmware upgrade service and sends an "NE SHUTDOWN" notification. It
 * then sets the topology status of the IP to 1 and records a "trap.reboot" event through
 * generateEvent.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.firmwareupgrade.FirmwareUpgradeServiceImpl;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.NotificationServiceConstants;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyEquipmentServiceImpl;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jfree.util.Log;

public class TrapNERebootFilter implements TrapFilter {

	/**
	 * Builds an event holding only the NE address and the description key and hands it to the
	 * event service. The declared BusinessRulesException propagates to applyTrapFilter.
	 */
	private void generateEvent(final String ipAddress, final String eventText,
			final String category) throws BusinessRulesException {
		EventService evtSvc;
			evtSvc = ServiceContext.getInstance().getObject(
					EventService.class);
		Event event = new Event();
		event.setNeid(ipAddress);
		event.setDescription(eventText);
		evtSvc.create(event);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor)
			throws Exception {

		final RedundancyEquipmentServiceImpl redundancy = ServiceContext
				.getInstance().getObject(RedundancyEquipmentServiceImpl.class);

		Vector v = (Vector) trap.getVarbindsFromAdventNet();
		Iterator i = v.iterator();
		
		List<Varbind> varbinds = new ArrayList<Varbind>(v.size());

		while (i.hasNext()) {
			SnmpVarBind var = (SnmpVarBind) i.next();
			varbinds.add(new Varbind(new Oid(var.getObjectID().getVarObject()
					.toString()), var.getVariable().getVarObject().toString()));
		}

		final String ip = trap.getIpAgentAddress();
		// The switch-off runs on its own thread, so the remaining steps go on at once and may
		// finish before or after it. Any exception inside the thread is only logged and never
		// reaches the caller of applyTrapFilter.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					redundancy.switchOff(ip, null);
				} catch (Exception e) {
					Log.error(e, e);
				}
			}
		}).start();

		FirmwareUpgradeServiceImpl fuSvc = ServiceContext
				.getInstance().getObject(FirmwareUpgradeServiceImpl.class);
		fuSvc.setRebootTrap(ip);

		NotificationService ns = ServiceContext
				.getInstance().getObject(NotificationService.class);
		// Both the "ip" entry and the LAST_VALUE_ID entry carry the agent IP.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ip", ip);
		params.put(NotificationServiceConstants.LAST_VALUE_ID, ip);
		ns.sendNotification("NE SHUTDOWN", params);
		TopoService topoSvc = ServiceContext.getInstance()
				.getObject(TopoService.class);
		topoSvc.updateStatus(ip, 1);
		generateEvent(ip, "trap.reboot", "Topology");
	}
}
