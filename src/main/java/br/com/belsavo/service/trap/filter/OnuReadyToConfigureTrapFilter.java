/*
 * Handles the trap an ONU sends when it is ready to be configured. It reads the slot, port, ONU id
 * and serial from the varbinds, then checks the topology status and the readiness record for the
 * ONU. If the readiness service does not report the ONU as ready, the ONU is added to the topology
 * if needed and refreshed from the agent (ONU data, IPv4 hosts, Ethernet UNIs). Its readiness is
 * stored as "2" and its name is set on the map. On every trap, the ONU's image is then updated, an
 * auto-config flow is created and applied, and a "trap.onuready" event is created.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.maps.impl.GPONMapServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONAutoConfigService;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnuReadyToConfigureTrapFilter implements TrapFilter {

	/**
	 * All services are looked up once per filter instance and shared by every call.
	 */
	private final SeverityService severityService = ServiceContext.getInstance().getObject(SeverityService.class);
	private final EquipReadyConfigurationService eqptReadySvc = ServiceContext.getInstance().getObject(EquipReadyConfigurationService.class);
	private final TopoService topoSvc = ServiceContext.getInstance().getObject(TopoService.class);
	private final GPONMapServiceImpl gponSvc = ServiceContext.getInstance().getObject(GPONMapServiceImpl.class);
	private final GPONOnuService onuSvc = ServiceContext.getInstance().getObject(GPONOnuService.class);
	private final GPONEthUniService ethSvc = ServiceContext.getInstance().getObject(GPONEthUniService.class);
	private final GPONAutoConfigService autoConfigSvc = ServiceContext.getInstance().getObject(GPONAutoConfigService.class);

	private Varbind newVarBind(SnmpVarBind var) {
		return new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable().getVarObject().toString());
	}

	/**
	 * Builds readable text. For slot "3" it gives the virtual PON label with "slot/port", such as
	 * "3/1"; any other slot gives "<device label> 1, PON 2" style text, followed by the serial
	 * label and the serial.
	 */
	private String getMessageEvent(String slot, String port, String serialNumber) {
		StringBuilder messageEv = new StringBuilder();
		messageEv.append(" ").append(I18N.getInstance().getMessage("openonu.isready")).append(" ").append("- ");
		if ("3".equals(slot)) {
			messageEv.append(I18N.getInstance().getMessage("event.virtualpon"));
			messageEv.append(" ").append(slot).append('/').append(port);
		} else {
			messageEv.append(I18N.getInstance().getMessage("event.device")).append(" ").append(slot).append(", PON ").append(port);
		}
		messageEv.append(",  ").append(I18N.getInstance().getMessage("serial_number")).append(" ").append(serialNumber);
		return messageEv.toString();
	}

	private String getKeyName(String ipAddress, String index) {
		String GPON_ONU = ":GPON_ONU:";
		return ipAddress + GPON_ONU + index;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {
		String message = null;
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

		String ipAddress = trap.getIpAgentAddress();
		// the serial number is the last 8 characters of the varbind
		int tam = varbinds.get(7).getValue().length();
		// A shorter value, even an empty one, is taken whole and the ONU is still updated.
		String serialNumber = varbinds.get(7).getValue().substring(Math.max(tam - 8, 0), tam);
		message = new String(getMessageEvent(slot, port, serialNumber));
		String indice = slot + "." + port + "." + logical;

		// The status is read before any addSubNE call, so a value of -1 still marks the ONU as new
		// in the check after this block.
		int currentStatus = topoSvc.getStatus(getKeyName(ipAddress, indice));
		int notExistInNMS = -1;
		if (!eqptReadySvc.isEquipReadyToConfigure(ipAddress, indice)) {
			if (currentStatus == notExistInNMS) {
				topoSvc.addSubNE(ipAddress, "GPON_ONU", indice, severityService.getClear());
			}
			// The ONU returned by the agent refresh supplies the alias, full index and serial that
			// setONUName uses below. The readiness value "2" is stored only after the ONU data and
			// IPv4 hosts have been refreshed.
			GPONOnu onu = onuSvc.updateFromAgentByIndex(ipAddress, indice);
			onuSvc.getIpv4Hosts(ipAddress, Integer.parseInt(slot), Integer.parseInt(port), Integer.parseInt(logical), true);
			eqptReadySvc.update(ipAddress, indice, "2");
			ethSvc.updateFromAgentByIndex(ipAddress, indice);
			gponSvc.setONUName(onu.getAlias(), ipAddress, onu.getFullIndex(), onu.getSerial());
		}

		// An ONU that was new was already added with the clear severity, so only ONUs that existed
		// before are updated here.
		if (currentStatus != notExistInNMS) {
			topoSvc.updateStatus(getKeyName(ipAddress, indice), severityService.getClear());
		}
		// These run for every trap, whether or not the ONU was already recorded as ready.
		gponSvc.updateOnuImageByTrap(slot, port, logical, ipAddress);
		autoConfigSvc.createAndApplyFlow(ipAddress, indice);

		// The event carries no description parameters; it is identified only by the agent address
		// and the ONU index.
		EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
		Event event = new Event();
		event.setDescription("trap.onuready");
		event.setNeid(trap.getIpAgentAddress());
		event.setSubNeId(indice);
		evtSvc.create(event);
	}

}
