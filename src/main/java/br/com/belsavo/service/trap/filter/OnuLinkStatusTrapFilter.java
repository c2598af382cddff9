/*
 * Handles an ONU link status trap. It reads the link condition, the slot/port/ONU triple and a
 * serial value from the varbinds, and maps the condition to an event description and a topology
 * status. The topology entry is added or updated depending on whether it already exists, and then
 * an event is created with the serial number and alias as its parameter. The fields ipAddress and
 * indice are written on each call and read by the later steps of that same call.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.processtrap.exceptions.ProcessTrapException;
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

public class OnuLinkStatusTrapFilter implements TrapFilter {

	/**
	 * Per-call state kept on the instance: every applyTrapFilter call overwrites these two fields,
	 * so concurrent calls on one instance share them.
	 */
	private String ipAddress;
	private String indice;
	private final SeverityService severityService = ServiceContext.getInstance().getObject(SeverityService.class);
	private GPONOnuService gPONOnuService = ServiceContext.getInstance().getObject(GPONOnuService.class);;

	private static final Logger log = Logger.getLogger(OnuLinkStatusTrapFilter.class);
	

	/**
	 * For example, "<agent address>" with index "1.2.5" gives "<agent address>:GPON_ONU:1.2.5",
	 * the same form that is built inline further down.
	 */
	private String getKeyName(String ipAddress, String index) {

		String key = ":GPON_ONU:";
		return ipAddress + key + index;

	}

	private Varbind newVarBind(SnmpVarBind var) {
		return new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable().getVarObject().toString());
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {

		List<Object> list = Arrays.asList(trap.getVarbindsFromAdventNet().toArray());
		List<Varbind> varbinds = new ArrayList<Varbind>(list.size());
		for (Object object : list) {
			SnmpVarBind var = (SnmpVarBind) object;
			varbinds.add(newVarBind(var));
		}

		String entity = null;

		String condition = "";
		String slot = "";
		String port = "";
		String logicalPortNumber = "";
		String serialNumber = null;

		// link condition: "0" up, "1" down
		condition = varbinds.get(5).getValue();

		// slot, PON port and ONU id of the trap
		slot = varbinds.get(6).getValue();
		port = varbinds.get(7).getValue();
		logicalPortNumber = varbinds.get(8).getValue();

		ipAddress = trap.getIpAgentAddress();

		// the serial number is the last 8 characters of the varbind
		int tam = varbinds.get(9).getValue().length();
		int oito = 8;
		// A value shorter than 8 characters stops the handling here, with only an info log, so
		// neither the topology nor the events change. A value of length 12 keeps characters 4 to
		// 11.
		if (tam < oito) {
			log.info("Trap SerialNumber Empty", new ProcessTrapException("SerialNumber Empty"));
			return;
		}
		serialNumber = new StringBuilder(I18N.getInstance().getMessage("serial_number")).append("=").append(varbinds.get(9).getValue().substring(tam - oito, tam)).toString();
		indice = new StringBuilder(slot).append(".").append(port).append(".").append(logicalPortNumber).toString();
		String description = "";
		// A condition other than "0" or "1" keeps the status at 5 and leaves the description
		// empty, and an event is still created with it.
		int status = 5;
		if ("0".equals(condition)) {
			description = "event.onulinkup";
			status = 5;
		} else if ("1".equals(condition)) {
			description = "event.onulinkdown";
			status = 1;
		}

		TopoService topoSvc = ServiceContext.getInstance().getObject(TopoService.class);
		int currentStatus = topoSvc.getStatus(trap.getIpAgentAddress() + ":GPON_ONU:" + indice);
		// A status of -1 means the topology has no entry for the key. A clear status for an
		// unknown ONU adds it with the "Unmanaged" severity, while a link-down for an unknown ONU
		// changes nothing in the topology.
		if (currentStatus == -1 && status == severityService.getClear()) {
			topoSvc.addSubNE(ipAddress, "GPON_ONU", indice, severityService.getSeverity("Unmanaged"));
		}

		// The status is written only for entries that existed before this trap, so an ONU added
		// just above keeps its "Unmanaged" severity.
		if (currentStatus != -1) {
			topoSvc.updateStatus(getKeyName(ipAddress, indice), status);
		}
		entity = new StringBuilder(slot).append(".").append(port).append(".").append(logicalPortNumber).toString();

		EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);

		Event event = new Event();
		event.setNeid(trap.getIpAgentAddress());
		event.setSubNeId(entity);
		event.setDescription(description);

		// The parameter has the form "<serial label>=<8 chars>-Alias= <alias>", or ends at "-"
		// when there is no alias.
		StringBuilder descriptionParams = new StringBuilder(serialNumber);
		descriptionParams.append("-");
		descriptionParams.append(getFormattedAliasToDescription(ipAddress, Integer.parseInt(slot), Integer.parseInt(port), Integer.parseInt(logicalPortNumber)));
		event.addDescriptionParams(descriptionParams.toString());
		evtSvc.create(event);
	}

	/**
	 * Returns an empty string when the ONU is not found or its alias is empty. A
	 * ConfigurationException from the lookup propagates out of applyTrapFilter, so in that case no
	 * event is created.
	 */
	private String getFormattedAliasToDescription(String ip, int slot, int port, int onuID) throws ConfigurationException {
		StringBuilder ret = new StringBuilder();
		GPONOnu gponOnu = gPONOnuService.get(ip, slot, port, onuID);
		boolean hasAlias = gponOnu != null && !"".equals(gponOnu.getAlias());
		if (hasAlias) {
			ret.append("Alias").append("=").append(" ").append(gponOnu.getAlias());
		}
		return ret.toString();
	}

}
