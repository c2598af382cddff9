/*
 * Handles an ONU dying-gasp trap. It converts the trap's AdventNet varbinds into Varbind objects
 * and reads the slot, PON port and ONU id from positions 6 to 8. From these it builds the ONU
 * index and its topology key, then sets that topology entry to the critical severity. It then
 * creates an event whose description parameter gives the ONU's alias and serial number, looked up
 * through the GPON ONU service. If that lookup or the number parsing fails, the error is logged
 * and the event is still created without the parameter.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class OnuDyingGasp implements TrapFilter {

	private static final Logger log = Logger.getLogger(OnuDyingGasp.class);
	/**
	 * Both services are fetched once, when the filter is constructed, and reused for every trap
	 * this instance handles.
	 */
	private SeverityService severitityService = ServiceContext.getInstance().getObject(SeverityService.class);
	private GPONOnuService onuSvc = ServiceContext.getInstance().getObject(GPONOnuService.class);;

	@SuppressWarnings("rawtypes")
	@Override
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {
		List<Object> list = Arrays.asList(trap.getVarbindsFromAdventNet().toArray());
		List<Varbind> varbinds = new ArrayList<Varbind>(list.size());
		for (Object object : list) {
			SnmpVarBind var = (SnmpVarBind) object;
			varbinds.add(newVarBind(var));
		}

		String slot = "";
		String port = "";
		String logicalPortNumber = "";

		// slot, PON port and ONU id of the trap
		slot = varbinds.get(6).getValue();
		port = varbinds.get(7).getValue();
		logicalPortNumber = varbinds.get(8).getValue();

		// For example, slot "1", port "2" and ONU "5" give the index "1.2.5" and the key "<agent
		// address>:GPON_ONU:1.2.5".
		String indiceOnu = new StringBuilder(slot).append(".").append(port).append(".").append(logicalPortNumber).toString();
		String key = new StringBuilder().append(trap.getIpAgentAddress()).append(":").append("GPON_ONU").append(":").append(indiceOnu).toString();

		TopoService topoSvc = ServiceContext.getInstance().getObject(TopoService.class);
		topoSvc.updateStatus(key, severitityService.getCritical());
		EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
		Event event = new Event();
		event.setNeid(trap.getIpAgentAddress());
		event.setSubNeId(indiceOnu);
		event.setDescription("event.onudyinggasp");
		try {

			// Integer.parseInt throws NumberFormatException on a non-numeric varbind value; the
			// catch below logs it and the event goes out with no parameter.
			String desc = getFormattedAliasToDescription(trap.getIpAgentAddress(), Integer.parseInt(slot), Integer.parseInt(port), Integer.parseInt(logicalPortNumber));
			event.addDescriptionParams(desc);

		} catch (Exception e) {
			log.error(e, e);
		}
		evtSvc.create(event);
	}

	/**
	 * Keeps the OID and the value in their string forms; the list keeps the trap's varbind order,
	 * which the fixed positions read above depend on.
	 */
	private Varbind newVarBind(SnmpVarBind var) {
		return new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable().getVarObject().toString());
	}

	private String getFormattedAliasToDescription(String ip, int slot, int port, int onuID) throws ConfigurationException {
		StringBuilder ret = new StringBuilder();
		GPONOnu gponOnu = onuSvc.get(ip, slot, port, onuID);
		// The alias part is added only when the ONU is found and its alias is non-empty, and the
		// serial part follows with no separator: alias "A1" and serial "X" give "Alias= A1Serial
		// Number= X".
		boolean hasAlias = gponOnu != null && !"".equals(gponOnu.getAlias());
		if (hasAlias) {
			ret.append("Alias").append("=").append(" ").append(gponOnu.getAlias());
		}
		ret.append("Serial Number").append("=").append(" ").append(gponOnu.getSerial());
		return ret.toString();
	}

}
