/*
 * Handles a protection switching trap. applyTrapFilter reads the protection id, slot and port from
 * the sixth, fourth and fifth varbinds. It updates the agent's protection switching data through
 * updateByTrap, then refreshes PON status while the equipment ready flag is lowered around the
 * read. Finally it records an "event.protectionswitch" event keyed by slot and port. It returns at
 * once when the Protection Switching module is unavailable.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.db.dao.DaoConfigurationEquipment;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.protectionswitching.impl.ProtectionSwitchingServiceImpl;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TrapProtectionSwitching implements TrapFilter {

	private DaoConfigurationEquipment dao = new DaoConfigurationEquipment();

	@Override
	@SuppressWarnings("unchecked")
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor)
			throws Exception {
		if (!ModuleUtils.isModuleAvailable("Protection Switching")) {
			return;
		}
		Vector v = (Vector) trap.getVarbindsFromAdventNet();
		Iterator i = v.iterator();
		String message = "";

		List<Varbind> varbinds = new ArrayList<Varbind>(v.size());

		while (i.hasNext()) {
			SnmpVarBind var = (SnmpVarBind) i.next();
			varbinds.add(new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable().getVarObject().toString()));
		}

		// Requires at least six varbinds. With fewer, IndexOutOfBoundsException is thrown before
		// anything is updated.
		final String index = varbinds.get(5).getValue();
		final String slot = varbinds.get(3).getValue();
		final String port = varbinds.get(4).getValue();
		// Combined slot.port key, used as the sub-NE id and as the second message parameter. For
		// example, slot "2" and port "7" give "2.7".
		String indice = new StringBuilder(slot).append(".").append(port)
				.toString();
		final String ipAddress = trap.getIpAgentAddress();
		ProtectionSwitchingServiceImpl pssSvc = ServiceContext
				.getInstance().getObject(ProtectionSwitchingServiceImpl.class);
		GPONPonService gpon = ServiceContext.getInstance().getObject(GPONPonService.class);
		// Only id, link slot and link port are filled in before the object is passed to
		// updateByTrap with the agent address.
		ProtectionSwitching protection = new ProtectionSwitching();
		protection.setId(index);
		protection.setLinkSlotId(slot);
		protection.setLinkPortId(port);
		pssSvc.updateByTrap(ipAddress, protection);
		// Consulta o status das PONs com o equipamento marcado como nao pronto
		EquipReadyConfigurationService equipReadySvc = RMIServiceFactory
				.getInstance().getObject(EquipReadyConfigurationService.class);
		// The NE is marked "0" only while PON status is read. The "1" is written even if
		// getStatus throws.
		equipReadySvc.update(ipAddress, "0");
		try {
			gpon.getStatus(ipAddress);
		} finally {
			equipReadySvc.update(ipAddress, "1");
		}
		message = I18N.getInstance().getMessage("event.protectionswitch",
				new Object[] { index, indice });

		EventService evtSvc = ServiceContext.getInstance()
				.getObject(EventService.class);
		Event event = new Event();
		event.setDescription("event.protectionswitch");
		event.setNeid(trap.getIpAgentAddress());
		event.setSubNeId(indice);
		// Parameters are added in the same order as in the I18N lookup above: the protection id
		// first, then the slot.port key.
		event.addDescriptionParams(index);
		event.addDescriptionParams(indice);
		evtSvc.create(event);
	}

}
