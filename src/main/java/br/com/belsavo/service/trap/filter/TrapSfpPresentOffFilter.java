/*
 * Handles an SFP removal trap. When the agent has a stored transceiver record for the interface
 * index in the third varbind, that record is removed and an "event.sfp.off" event is created. The
 * event's sub-NE id comes from the agent's interface name list. PON interface names are shortened
 * by getGPonIface, while other names are used in full. Nothing happens when the SFP module is
 * unavailable, and an empty agent address is only logged.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.impl.InterfacesServiceImpl;
import br.com.belsavo.service.neconfiguration.sfp.impl.TransceiverInformationServiceImpl;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;
import br.com.belsavo.service.trap.Trap;
import br.com.belsavo.service.util.vo.KeyValue;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TrapSfpPresentOffFilter implements TrapFilter {

	private static final Logger log = Logger.getLogger(TrapSfpPresentOffFilter.class);
	
	public TrapSfpPresentOffFilter() {
	}
	
	/**
	 * Turns "name/pon" into "<last character of name>.<pon>"; for example, "pon2/5" gives "2.5". A
	 * name without "/" throws ArrayIndexOutOfBoundsException. Only the last character of the part
	 * before "/" is kept, so "pon12/3" gives "2.3".
	 */
	private String getGPonIface(String iface) {
		String device = iface.split("/")[0];
		device = String.valueOf(device.charAt(device.length() - 1));
		String pon = iface.split("/")[1];
		
		return device.concat(".").concat(pon);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {
		
		if (!ModuleUtils.isModuleAvailable("SFP")) {
			return;
		}
		
		Vector v = (Vector) trap.getVarbindsFromAdventNet();
		Iterator i = v.iterator();

		List<Varbind> varbinds = new ArrayList<Varbind>(v.size());

		while (i.hasNext()) {
			SnmpVarBind var = (SnmpVarBind) i.next();
			varbinds.add(new Varbind(new Oid(var.getObjectID().getVarObject()
					.toString()), var.getVariable().getVarObject().toString()));
		}

		// Parsed first, so a non-numeric index fails before any lookup or removal takes place.
		Integer ifIndexInt = Integer.parseInt(varbinds.get(2).getValue());
		String ifIndex = varbinds.get(2).getValue();
		String ipAgent = trap.getIpAgentAddress();
				
		
		if (!"".equals(ipAgent)) {
			TransceiverInformationServiceImpl transceiverInformationServiceImpl = ServiceContext.getInstance().getObject(TransceiverInformationServiceImpl.class);
			TransceiverInformation transceiverInformation = transceiverInformationServiceImpl.getInformationByIface(ifIndexInt, ipAgent);
			// When no record is stored for this index, nothing is removed and no event is raised.
			if (transceiverInformation != null) {
				transceiverInformationServiceImpl.removeTransceiverInformationByTrap(transceiverInformation, ipAgent);
				InterfacesServiceImpl interfacesServiceImpl = ServiceContext.getInstance().getObject(InterfacesServiceImpl.class);
				List<KeyValue<Integer, String>> interfaces = interfacesServiceImpl.getInterfaceNames(ipAgent);
				// Stays empty when no interface name matches the index. The empty string does not
				// contain "pon", so the event then gets an empty sub-NE id and parameter.
				String ifDescr = "";
				for(KeyValue<Integer, String> kv : interfaces){
					if(kv.getKey() == Integer.parseInt(ifIndex)) {
							ifDescr = kv.getValue();
							break;
					}
				}
				
				if (ifDescr != null && ifDescr.toLowerCase().contains("pon")) {
					ifIndex = getGPonIface(ifDescr);
				} else {
					ifIndex = ifDescr;
				}
								
				EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
				Event event = new Event();
				event.setDescription("event.sfp.off");
				event.setNeid(ipAgent);
				event.setSubNeId(ifIndex);
				event.addDescriptionParams(ifIndex);
				evtSvc.create(event);											
			}
		} else {
			log.info("Nao foi localizado NE com IP: " + ipAgent + " - Trap Sfp Present Off nao atualizada no DB");
		}
	}
}
