/*
 * Handles an ONU restriction trap for managed agents. It reads the slot, port and ONU id, then
 * turns the hex bitmap in varbind 7 into a binary string and collects the positions of set bits.
 * An event reports whether there is a restriction or none. The readiness state is stored as "3"
 * when any bit is set and "1" otherwise, and the map's restriction status for that ONU is
 * refreshed after this.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.maps.impl.GPONMapServiceImpl;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class OnuRestrictionTrapFilter implements TrapFilter {

	private static final long serialVersionUID = -7057819840228388735L;

	private Logger log = Logger.getLogger(OnuRestrictionTrapFilter.class);

	private Varbind newVarBind(SnmpVarBind var) {
		return new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable().getVarObject().toString());
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {
		String ip = trap.getIpAgentAddress();
		TopoService topoSvc = ServiceContext.getInstance().getObject(TopoService.class);

		// Traps from agents that are not managed are dropped before the varbinds are parsed, so no
		// event, readiness change or map update happens.
		if (!topoSvc.isManaged(ip)) {
			return;
		}

		List<Object> list = Arrays.asList(trap.getVarbindsFromAdventNet().toArray());
		List<Varbind> varbinds = new ArrayList<Varbind>(list.size());
		for (Object object : list) {
			SnmpVarBind var = (SnmpVarBind) object;
			varbinds.add(newVarBind(var));
		}

		// slot, PON port and ONU id of the trap
		String slot = varbinds.get(4).getValue();
		String port = varbinds.get(5).getValue();
		String logical = varbinds.get(6).getValue();

		// restriction bitmap, given in hex after the 'x'
		String value = varbinds.get(7).getValue();
		// When the value has no 'x', indexOf returns -1, the start becomes 0, and the whole value
		// is converted.
		String binario = InterfaceUtils.convertHexToBin(value.substring(value.indexOf('x') + 1));

		List<Integer> codeList = new ArrayList<Integer>();

		// Only positions 1 to 49 are checked, so position 0 never counts, and the binary string
		// must be at least 50 characters long or charAt throws. For example, '1' at positions 3
		// and 10 gives [3, 10], which means a restriction.
		for (int i = 1; i < 50; i++) {
			if ('1' == binario.charAt(i)) {
				codeList.add(i);
			}
		}

		EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
		Event event = new Event();
		event.setDescription("event.onurestriction");

		// The default description is replaced when no bit is set, so the event always reflects the
		// same outcome as the readiness state stored below.
		if (codeList.isEmpty()) {
			event.setDescription("event.noonurestriction");
		}

		event.setNeid(trap.getIpAgentAddress());
		String entity = new StringBuilder(slot).append(".").append(port).append(".").append(logical).toString();
		event.setSubNeId(entity);
		evtSvc.create(event);

		boolean hasRestriction = !codeList.isEmpty();

		EquipReadyConfigurationService eqptReadySvc = ServiceContext.getInstance().getObject(EquipReadyConfigurationService.class);

		// Only whether codeList is empty matters; the bit positions collected above are not used
		// beyond that.
		if (hasRestriction) {
			eqptReadySvc.update(trap.getIpAgentAddress(), entity, "3");
		} else {
			eqptReadySvc.update(trap.getIpAgentAddress(), entity, "1");
		}

		// Runs after the readiness update, so the map refresh happens after the new state is
		// stored.
		GPONMapServiceImpl gponSvc = ServiceContext.getInstance().getObject(GPONMapServiceImpl.class);
		gponSvc.updateRestrictionStatusName(ip, entity);

	}
}
