/*
 * Applies a link-down trap to the stored ethernet interface. It pulls the interface index, admin
 * status and oper status from the varbinds, then looks up the stored interface by agent IP and
 * index. It updates and saves that record and creates a link-down event tagged with the interface
 * name. If any of the three values is missing nothing happens; if no stored interface is found the
 * trap is only logged.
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

public class LinkDownStatusTrapFilter implements TrapFilter {
    public static final Logger log = Logger.getLogger(LinkDownStatusTrapFilter.class);

	@Override
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {
       	       		
		// Each varbind is turned into an OID string and a value string before matching.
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
		for (Varbind var : varbinds){
			String oidString =  var.getOid().getOid();
			
			// The index OID is matched with a trailing dot, so only instances below it count. The
			// two status OIDs are matched by bare prefix. For every field a later matching varbind
			// overwrites an earlier one.
			if (oidString != null && oidString.startsWith(mibs.getElementMibByName("pkifIndex").getOid() + ".")) 				
				interfaceNumber = var.getValue();
			
			if (oidString != null && oidString.startsWith(mibs.getElementMibByName("pkifAdminStatus").getOid())) 				
				adminStatus = var.getValue();
			
			if (oidString != null && oidString.startsWith(mibs.getElementMibByName("pkifOperStatus").getOid())) 				
				operStatus = var.getValue();
		}
		
		if(interfaceNumber != null  && adminStatus != null && operStatus != null){
			
			// Used only in the log message when no stored interface is found.
			String nameObject = trap.getIpAgentAddress()+":"+EthernetInterface.class.getName()+":"+interfaceNumber;

			EthernetIfTableServiceImpl ethIfTableServiceImpl = ServiceContext.getInstance().getObject(EthernetIfTableServiceImpl.class);

			EthernetInterface conf = ethIfTableServiceImpl.getInterface(trap.getIpAgentAddress(),interfaceNumber);
			if (conf != null) {
				// Both statuses must be decimal integer strings; anything else makes parseInt
				// throw out of the filter before the save. Speed is set to the fixed string "10",
				// whatever the trap carries.
				conf.setAdminStatus(Integer.parseInt(adminStatus));
				conf.setOperStatus(Integer.parseInt(operStatus));
				conf.setSpeed("10");
				ethIfTableServiceImpl.saveEthernetIfTableValueByTrap(trap.getIpAgentAddress(),conf);
				
				EventService evtSvc = ServiceContext.getInstance()
						.getObject(EventService.class);

				Event event = new Event();
				event.setDescription("event.linkdown");
				event.setNeid(trap.getIpAgentAddress());
				event.setSubNeId(conf.getName());
				evtSvc.create(event);
			}else{
				log.info("EthernetIfTable " + nameObject + " nao encontrado no banco: Trap descartada.");
			}
		}
	}
}
