/*
 * Applies a link-up trap to the stored ethernet interface. All five values must be present: index,
 * admin status, oper status, media connection and speed. The stored interface for the agent IP and
 * index then gets the statuses, the reported speed and the media connection, is saved, and is
 * announced with a link-up event carrying the interface name. A missing varbind makes the trap a
 * no-op, and a missing stored interface is only logged.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.ethernet.EthernetIfTableServiceImpl;
import br.com.belsavo.service.neconfiguration.ethernet.vo.EthernetInterface;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LinkUpStatusTrapFilter implements TrapFilter {
	public static final Logger log = Logger.getLogger(LinkUpStatusTrapFilter.class);

	@Override
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {
							
		// Varbinds are converted to OID and value strings so that the loop below can compare
		// prefixes.
		Vector<?> v = trap.getVarbindsFromAdventNet(); 
		Iterator<?> i = v.iterator();
		List<Varbind> varbinds = new ArrayList<Varbind>(v.size());
		BeansMibs mibs = BeansMibs.getInstance();
		for (; i.hasNext();) {
			SnmpVarBind var = (SnmpVarBind)i.next();
			Varbind varBind = new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable().getVarObject().toString());
			varbinds.add(varBind);
		}
		String interfaceNumber = null;
		String adminStatus = null;
		String operStatus = null;
		String mediaConn = null;
		String ifaceSpeed = null;
		
		for (Varbind var : varbinds){
			String oidString =  var.getOid().getOid();
			
			// Only the index needs the trailing dot; the other four OIDs are matched by bare
			// prefix. A later match overwrites an earlier one.
			if (oidString != null && oidString.startsWith(mibs.getElementMibByName("pkifIndex").getOid() + ".")) 				
				interfaceNumber = var.getValue();
			
			if (oidString != null && oidString.startsWith(mibs.getElementMibByName("pkifAdminStatus").getOid())) 				
				adminStatus = var.getValue();
			
			if (oidString != null && oidString.startsWith(mibs.getElementMibByName("pkifOperStatus").getOid())) 				
				operStatus = var.getValue();
			
			if (oidString != null && oidString.startsWith(mibs.getElementMibByName("pkifMediaConn").getOid())) 				
				mediaConn = var.getValue();
			
			if (oidString != null && oidString.startsWith(mibs.getElementMibByName("pkifSpeed").getOid())) 				
				ifaceSpeed = var.getValue();
		}
		
		if(interfaceNumber != null  && adminStatus != null && operStatus != null && mediaConn != null && ifaceSpeed != null){
			
			String nameObject = trap.getIpAgentAddress()+":"+EthernetInterface.class.getName()+":"+interfaceNumber;
			EthernetIfTableServiceImpl ethIfTableServiceImpl = ServiceContext.getInstance().getObject(EthernetIfTableServiceImpl.class);
			EthernetInterface conf = ethIfTableServiceImpl.getInterface(trap.getIpAgentAddress(),interfaceNumber);
			if (conf != null) {
				// Admin status, oper status and media connection go through parseInt and throw on
				// non-numeric text. Speed is stored as the received string, so "1000" is kept as
				// "1000".
				conf.setAdminStatus(Integer.parseInt(adminStatus));
				conf.setOperStatus(Integer.parseInt(operStatus));
				conf.setSpeed(ifaceSpeed);
				conf.setMediaconn(Integer.parseInt(mediaConn));
				ethIfTableServiceImpl.saveEthernetIfTableValueByTrap(trap.getIpAgentAddress(),conf);
				EventService evtSvc = ServiceContext.getInstance()
						.getObject(EventService.class);

				Event event = new Event();
				event.setDescription("event.linkup");
				event.setNeid(trap.getIpAgentAddress());
				event.setSubNeId(conf.getName());
				evtSvc.create(event);
			}else{
				// The trap is dropped with only this log line; no event is created.
				log.info("EthernetInterface " + nameObject + " nao encontrado no banco: Trap descartada.");
			}
			
		}
	}
}
