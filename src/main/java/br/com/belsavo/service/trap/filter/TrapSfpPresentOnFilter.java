/*
 * Handles an SFP insertion trap. It builds a transceiver record from the trap's varbinds and
 * completes it with diagnostic and vendor fields read from the agent. It then saves the record and
 * creates an "event.sfp.on" event. It throws when the agent reports no transceiver at the trap's
 * index. The event's sub-NE id is the matching interface name, shortened by getGPonIface for PON
 * interfaces. The filter returns immediately when the SFP module is unavailable, and an empty
 * agent address is only logged.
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

public class TrapSfpPresentOnFilter implements TrapFilter {

	private static final Logger log = Logger.getLogger(TrapSfpPresentOnFilter.class);

	/**
	 * Same mapping as in the removal filter: "pon2/5" gives "2.5". Input without "/" throws
	 * ArrayIndexOutOfBoundsException, and a multi-digit number before "/" keeps only its last
	 * digit.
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
			varbinds.add(new Varbind(new Oid(var.getObjectID().getVarObject().toString()), var.getVariable().getVarObject().toString()));
		}

		// Varbinds three through eleven are read by position, so a trap with fewer than eleven
		// varbinds throws IndexOutOfBoundsException. The numeric form of the index is used for the
		// agent lookup, and the string form is stored in the record.
		Integer ifIndexInt = Integer.parseInt(varbinds.get(2).getValue());
		String ifIndex = varbinds.get(2).getValue();
		String present = varbinds.get(3).getValue();
		String transceiverConnector = varbinds.get(4).getValue();
		String transceiverLaserWavelength = varbinds.get(5).getValue();
		String transceiverNominalBitRate = varbinds.get(6).getValue();
		String vendorName = varbinds.get(7).getValue();
		String vendorSN = varbinds.get(8).getValue();
		String transceiverEncodingMechanism = varbinds.get(9).getValue();
		String linkLengthSupported = varbinds.get(10).getValue();
		String ipAgent = trap.getIpAgentAddress();
				
		if (!"".equals(ipAgent)) {
			TransceiverInformationServiceImpl transceiverInformationServiceImpl = ServiceContext.getInstance().getObject(TransceiverInformationServiceImpl.class);
			TransceiverInformation transceiverInformation = new TransceiverInformation();
			transceiverInformation.setIfIndex(ifIndex);
			transceiverInformation.setPresent(present);
			transceiverInformation.setTransceiverConnector(transceiverConnector);
			transceiverInformation.setTransceiverLaserWavelength(transceiverLaserWavelength);
			transceiverInformation.setTransceiverNominalBitRate(transceiverNominalBitRate);
			transceiverInformation.setVendorName(vendorName);
			transceiverInformation.setVendorSN(vendorSN);
			transceiverInformation.setTransceiverEncodingMechanism(transceiverEncodingMechanism);
			transceiverInformation.setLinkLengthSupported(linkLengthSupported);

			//GAPS para a trap
			
			TransceiverInformation ti = transceiverInformationServiceImpl.getInformationToEquipmentByIndex(ifIndexInt, ipAgent);
			// Throwing here stops the filter before anything is saved or any event is created.
			if (ti == null) {
				throw new Exception("Transceiver not found in agent. Index: " + ifIndex);
			}

			transceiverInformation.setDiagRXInputPower(ti.getDiagRXInputPower());
			transceiverInformation.setDiagSupplyVoltage(ti.getDiagSupplyVoltage());
			transceiverInformation.setDiagTXOutputPower(ti.getDiagTXOutputPower());
			transceiverInformation.setDiagTemperature(ti.getDiagTemperature());
			transceiverInformation.setDiagnostics(ti.getDiagnostics());
			transceiverInformation.setVendorDataCode(ti.getVendorDataCode());
			transceiverInformation.setVendorPN(ti.getVendorPN());
			transceiverInformation.setVendorRev(ti.getVendorRev());
							
			// Saving happens before the interface name lookup. A failure in that lookup therefore
			// leaves the record saved but raises no event.
			transceiverInformationServiceImpl.saveTransceiverInformationByTrap(transceiverInformation, ipAgent);
			InterfacesServiceImpl interfacesServiceImpl = ServiceContext.getInstance().getObject(InterfacesServiceImpl.class);
			List<KeyValue<Integer, String>> interfaces = interfacesServiceImpl.getInterfaceNames(ipAgent);
			// Remains empty when the index has no matching interface name. The event then gets an
			// empty sub-NE id and description parameter.
			String ifDescr = "";
			for(KeyValue<Integer, String> kv : interfaces) {
					if(kv.getKey() == Integer.parseInt(ifIndex)) {
							ifDescr = kv.getValue();
							break;
					}
			}
		
			// The check lowercases the name first, so names containing "PON" or "Pon" are
			// shortened as well.
			if (ifDescr != null && ifDescr.toLowerCase().contains("pon")) {
				ifIndex = getGPonIface(ifDescr);
			} else {
				ifIndex = ifDescr;
			}
							
			EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
			Event event = new Event();
			event.setDescription("event.sfp.on");
			event.setNeid(ipAgent);
			event.setSubNeId(ifIndex);
			event.addDescriptionParams(ifIndex);
			evtSvc.create(event);											
		} else {
			log.info("Nao foi localizado NE com IP: " + ipAgent + " - Trap Sfp Present On nao atualizada no DB");
		}
	}
}
