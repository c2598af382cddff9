/*
 * Keeps, for one equipment, an in-memory map from VLAN ID to that VLAN's MAC and protocol
 * mappings, and keeps it in step with the device. The create and remove methods check the VLAN
 * against the equipment's VLAN list and call the remote VlanService with the device IP. They
 * change the map only after that call returns, so a failed call leaves the cache as it was.
 * updateMapping reads the mapping table by SNMP, merges it into the same map and sets the flag
 * that isMappingUpdate reports.
 */
package br.com.belsavo.beansEquipaments.model;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Cache of MAC and protocol mappings per VLAN ID for one equipment. It is filled from SNMP by
 * updateMapping and follows creations and removals as they succeed.
 */
public class VlanMappingMacProtocolModel {
	private AbstractEquipament equip;
	/**
	 * Keyed by VLAN ID. The remove methods drop an entry once it has neither MACs nor protocols.
	 */
	private Map<Integer, MappingMacProtocolModel> mapping = new HashMap<Integer,MappingMacProtocolModel>();
	private Logger log = Logger.getLogger(VlanMappingMacProtocolModel.class);
	private VlanService vlanService;

	public static final String OID_COMMAND_MAPPING_ADDRESS_MAC = "pkVlanMappingCreateMacAddress.0";
	public static final String OID_COMMAND_MAPPING_PROTOCOL = "pkVlanMappingCreateProtocol.0";
	public static final String OID_COMMAND_MAPPING_VLAN_ID = "pkVlanMappingCreateVlanID.0";
	public static final String OID_COMMAND_MAPPING = "pkVlanMappingCreator.0";
	
	public static final String OID_LIST_MAPPING= "pkVlanMappingEntry.";
	
	public static final String[] VALUES_PROTOCOL = {"...","AppleTalk","AppleTalk ARP","ARP","ATA over Ethernet","CESoverEth","CobraNet","EtherCAT Protocol","Ethernet Powerlink","FCoE Initialization Protocol","Fibre Channel over Ethernet","HomePlug","IEEE 1588","IEEE 802.1X","IPv4","IPv6","Jumbo Frames","LLDP","Low Latency Transport (LLT)","MAC Control","MAC security (IEEE 802.1AE)","Microsoft NLB heartbeat [3]","MPLS multicast","MPLS unicast","Novell","Novell IPX","OAM","PPPoE Discovery Stage","PPPoE Session Stage","Provider Bridging (IEEE 802.1ad)","Q-in-Q","RARP","SCSI over Ethernet","SERCOS III","SYN-3 heartbeat protocol (SYNdog)","VLAN-tagged frame (IEEE 802.1Q)","Wake-on-LAN Magic Packet"};

   public static final int MAX_REMOVE_MAPPING = 5; 
    
    /**
     * Set true at the end of each updateMapping call, even when the SNMP walk returned nothing.
     * Nothing here ever resets it.
     */
    private boolean isMappingUpdate; 
	/**
	 * A null equipment is rejected at once. The VlanService proxy is looked up once here and
	 * reused by every create and remove call.
	 */
	public VlanMappingMacProtocolModel(AbstractEquipament equip) {
		if(equip == null)
			throw new IllegalArgumentException("AbstractEquipament null");
		this.equip = equip;
		vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
	}

	public void createMappingByMacAddress(Integer vlanId, String address) throws AcessSnmpException, BusinessRulesException, ConfigurationException {
		log.info("createMappingByMacAddress");
		// A null or malformed address skips the whole block and ends in the
		// IllegalArgumentException below. A null vlanId fails at toString with a
		// NullPointerException.
		if (address != null && InterfaceUtils.isValidMacAddress(address)) {
			if (equip.getVlanListModel().getVlan(vlanId.toString()) == null)
				throw new BusinessRulesException("IdVlan does no exist ["
						+ vlanId + "]");
			// The duplicate check spans every cached VLAN. A MAC already mapped to any VLAN,
			// including this one, is refused before the device is contacted.
			Set<Integer> keys = mapping.keySet();
			for (Integer k : keys) {
				if (mapping.get(k).getAddressMac().contains(address))
					throw new BusinessRulesException(
							"This Mapping is already created - [Vlan ID: "
									+ mapping.get(k).getIdVlan() + "]");
			}
						
			// The device call comes before the cache change, so if it throws, the map stays as it
			// was.
			vlanService.createMappingByMAC(String.valueOf(vlanId),address,this.equip.getNE().getIp());
			if(mapping.containsKey(vlanId)){
				mapping.get(vlanId).addAddressMac(address);
			}else{
				MappingMacProtocolModel m = new MappingMacProtocolModel();
				m.setIdVlan(vlanId);
				m.addAddressMac(address);
				mapping.put(vlanId, m);
			}		
			return;
		}
		throw new IllegalArgumentException("Address Mac invalid");

	
	}

	/**
	 * Same flow as createMappingByMacAddress, but keyed on a protocol index. The only input check
	 * is that both arguments are non-null, so any index value reaches the service.
	 */
	public void createMappingByProtocol(Integer vlanId, Integer indiceProtocol) throws AcessSnmpException, BusinessRulesException, ConfigurationException {
		log.info("createMappingByProtocol");
		if (vlanId !=null && indiceProtocol!=null) {
			if (equip.getVlanListModel().getVlan(vlanId.toString()) == null)
				throw new BusinessRulesException("Vlan ID does no exist ["	+ vlanId + "]");
			Set<Integer> keys = mapping.keySet();
			for (Integer k : keys) {
				// A protocol index may belong to only one cached VLAN. For example, index 14 held
				// by VLAN 100 blocks mapping it to VLAN 200.
				if (mapping.get(k).getProtocol().contains(indiceProtocol))
					throw new BusinessRulesException(	"This Mapping is already created - [Vlan ID: "	+ mapping.get(k).getIdVlan() + "]");
			}
			
			vlanService.createMappingByProtocol(String
					.valueOf(vlanId), String.valueOf(indiceProtocol),this.equip.getNE().getIp());
			if (mapping.containsKey(vlanId)) {
				mapping.get(vlanId).addProtocol(indiceProtocol);
			} else {
				MappingMacProtocolModel m = new MappingMacProtocolModel();
				m.setIdVlan(vlanId);
				m.addProtocol(indiceProtocol);
				mapping.put(vlanId, m);
			}
			return;
		}
		throw new IllegalArgumentException("Parameters invalid");

	}

	/**
	 * vlanId is only checked to exist in the VLAN list. The service is called with the address and
	 * equipment IP alone.
	 */
	public void removeMappingByMacAddress(Integer vlanId, String address) throws AcessSnmpException, BusinessRulesException, ConfigurationException {
		log.info("removeMappingByMacAddress");
		if (vlanId!=null && address!=null) {
			if (!InterfaceUtils.isValidMacAddress(address))
				throw new IllegalArgumentException("Mac Address invalid");
			if (equip.getVlanListModel().getVlan(vlanId.toString()) == null)
				throw new BusinessRulesException("Vlan ID does no exist ["+ vlanId + "]");
			
			vlanService.removeMappingByMAC(address,this.equip.getNE().getIp());
			// The address is stripped from every cached VLAN, not just vlanId. Entries left with
			// no MACs and no protocols are then dropped, so empty entries do not linger.
			for (MappingMacProtocolModel m : mapping.values())
				m.getAddressMac().remove(address);
			mapping.values().removeIf(m -> m.getAddressMac().isEmpty() && m.getProtocol().isEmpty());
			return;
		}
			throw new IllegalArgumentException("Parameters invalid");

	}

	public void removeMappingByProtocol(Integer vlanId, Integer protocol) throws AcessSnmpException, BusinessRulesException, ConfigurationException {
		log.info("removeMappingByProtocol");
		if(vlanId!=null && protocol!=null){
			if (equip.getVlanListModel().getVlan(vlanId.toString()) == null)
				throw new BusinessRulesException("IdVlan does no exist ["+ vlanId + "]");
			// As with MAC removal, the device call takes only the protocol and the equipment IP,
			// and the cache loses that protocol from every VLAN.
			vlanService.removeMappingByProtocol(String.valueOf(protocol),this.equip.getNE().getIp());
			for (MappingMacProtocolModel m : mapping.values())
				m.getProtocol().remove(protocol);
			mapping.values().removeIf(m -> m.getAddressMac().isEmpty() && m.getProtocol().isEmpty());
			return;
		}
		throw new IllegalArgumentException("Parameters invalid");
	}
	
	/**
	 * Returns a fresh TreeSet, so callers get the entries in the natural order of
	 * MappingMacProtocolModel and can change the set without touching the map. Entries that
	 * compare equal collapse to one.
	 */
	public Set<MappingMacProtocolModel> getMappingMacProtocolModel(){
		Set<MappingMacProtocolModel> ret = new TreeSet<MappingMacProtocolModel>();
		for(MappingMacProtocolModel m :mapping.values()){
			ret.add(m);
		}
		return ret;
	}

	public void updateMapping() throws AcessSnmpException {
		log.debug("updateMapping");
		List<String> indexVlanId = new ArrayList<String>();
		List<String> protocol    = new ArrayList<String>();
		List<String> macAddress  = new ArrayList<String>();
		
		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(OID_LIST_MAPPING);
		get.setNameBean("br.com.belsavo.db.beans.BeanVlanMappingMacProtocol");
		// The walk of the pkVlanMappingEntry subtree yields cells, which are sorted into three
		// lists by name prefix. The i-th item of each list is taken as the same table row.
		List<ValuesSnmp> resultGet = facade.getSnmpSubTree(get);
		if (resultGet != null) {
			for (ValuesSnmp v : resultGet) {
				String nameVariableMib = v.getName();
				String value = v.getValue();
				if(nameVariableMib.startsWith("pkVlanMappingIndex"))
					indexVlanId.add(value);
				if(nameVariableMib.startsWith("pkVlanMappingMacAddress"))
					macAddress.add(value);
				if(nameVariableMib.startsWith("pkVlanMappingProtocol"))
					protocol.add(value);
			}
			// Rows are merged only when the three lists have the same length. Otherwise nothing is
			// merged, but the update flag is still set.
			if(indexVlanId.size() == protocol.size() && macAddress.size() == indexVlanId.size()){
				for(int i=0;i<indexVlanId.size();i++){
					// A non-numeric index or protocol raises NumberFormatException partway
					// through, leaving the earlier rows merged.
					Integer vlanId = Integer.parseInt(indexVlanId.get(i));
					String proto = protocol.get(i).trim();
					String mac = macAddress.get(i).trim();
					// Existing entries are added to and never cleared, so the result is the union
					// of the cache and the device table.
					if(mapping.containsKey(vlanId)){
						if(!proto.equals("")){
							// One cell can hold several values separated by semicolons. For
							// example, "3;14" adds protocols 3 and 14, and an empty cell adds
							// none.
							String[] protocolo = proto.trim().split(";");
							for( String p : protocolo)
								mapping.get(vlanId).addProtocol(Integer.parseInt(p));
						}
						if(!mac.equals("")){
							String[] macAdd    = mac.trim().split(";");
							for(String m :macAdd)
								mapping.get(vlanId).addAddressMac(m);
						}
					}else{
						MappingMacProtocolModel m = new MappingMacProtocolModel();
						m.setIdVlan(vlanId);
						if(!proto.equals("")){
							String[] protocolo = proto.trim().split(";");
							for( String p : protocolo)
								m.addProtocol(Integer.parseInt(p));
						}
						if(!mac.equals("")){
							String[] macAdd    = mac.trim().split(";");
							for(String value :macAdd)
								m.addAddressMac(value);
						}
						mapping.put(vlanId, m);
					}
				}
			}
		}
		isMappingUpdate = true;
	}
	
	public boolean isMappingUpdate(){
		return isMappingUpdate;
	}
}
