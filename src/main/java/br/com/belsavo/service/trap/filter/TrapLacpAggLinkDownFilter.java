/*
 * Handles an LACP aggregate link-down trap. It marks the matching LACP interface rows of the
 * sending agent as operationally down and records an event for each one. applyTrapFilter turns the
 * trap's SNMP varbinds into Varbind objects and reads the interface index from the third one. It
 * then loads every LACP interface table for the agent's IP. For each table whose index equals that
 * value, it sets oper state "2", persists the table through the LACP service and creates an event
 * carrying the interface name. Nothing runs when the LACP module is unavailable.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.lacp.vo.LacpIFTable;
import br.com.belsavo.service.neconfiguration.lacp.LacpServiceImpl;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TrapLacpAggLinkDownFilter implements TrapFilter  {

	private static final Logger log = Logger.getLogger(TrapLacpAggLinkDownFilter.class);
	
	@Override
	@SuppressWarnings("unchecked")
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {
		
		if (!ModuleUtils.isModuleAvailable("LACP")) {
			return;
		}
		
		Vector v = (Vector) trap.getVarbindsFromAdventNet();
		Iterator i = v.iterator();
						
		List<Varbind> varbinds = new ArrayList<Varbind>(v.size());
				
		while (i.hasNext()){
			SnmpVarBind var = (SnmpVarBind) i.next();
			varbinds.add(new Varbind(
					new Oid(var.getObjectID().getVarObject().toString()), 
					var.getVariable().getVarObject().toString()));
		}	
				
		// The third varbind carries the interface index. A trap with fewer than three varbinds
		// throws IndexOutOfBoundsException here. A non-numeric value throws NumberFormatException
		// inside the loop below, but only if the agent has at least one LACP table.
		String ifIndex = varbinds.get(2).getValue();
		String ipAgent = trap.getIpAgentAddress();
				
		if (!"".equals(ipAgent)) {			
			LacpServiceImpl lacpService = ServiceContext.getInstance().getObject(LacpServiceImpl.class);			
			List<LacpIFTable> agregates = lacpService.getAllLacpIFTables(ipAgent);
			
			for (LacpIFTable ifTable : agregates) {
				if (ifTable.getIndex() == Integer.parseInt(ifIndex)) {
					ifTable.setOperState("2");
					lacpService.updateDBStatus(ipAgent, ifTable);
					EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
					Event event = new Event();
					event.setDescription("event.lacplinkdownnotification");
					event.setNeid(trap.getIpAgentAddress());
					event.setSubNeId(ifTable.getIFName());
					evtSvc.create(event);
				}
			}
		} else {
			log.info("Nao foi localizado NE com IP: " + ipAgent + " - Trap Link Up LACP nao atualizada no DB");
		}
	}
}
