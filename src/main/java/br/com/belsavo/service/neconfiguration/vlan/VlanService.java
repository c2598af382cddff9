package br.com.belsavo.service.neconfiguration.vlan;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.vlan.vo.Vlan;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanDot1Q;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanIface;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanInBand;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanProtocolMacMapping;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanQinQ;

import java.util.List;
import java.util.Map;

/**
 * This interface contains signature to all services and methods used to create and destroy **VLANs** on equipment
 * 
 */
public interface VlanService {

	/** Maximum VLAN ID allowed */
	public static final int MAX_VLAN = 4095;

	/**
	 * Creates one or more VLANs.
	 * 
	 * @param vlans vlans to be created
	 * @param nmsAgentID equipment IP
	 * @throws BusinessRulesException BusinessRulesException
	 * @throws ConfigurationException ConfigurationException
	 */
	void createVlan(List<Vlan> vlans, String nmsAgentID) throws BusinessRulesException, ConfigurationException;

	/**
	 * Remove one or more VLANS.
	 * 
	 * @param vlans vlans to be removed
	 * @param nmsAgentID equipment IP
	 * @throws BusinessRulesException BusinessRulesException
	 * @throws ConfigurationException ConfigurationException
	 */
	void removeVlan(List<Integer> vlans, String nmsAgentID) throws BusinessRulesException, ConfigurationException;

	/**
	 * Gets all the VLAN of an equipment.
	 * 
	 * @param nmsAgentID equipment IP
	 * @return a list filled or not with {@link Vlan} objects.
	 * @throws ConfigurationException ConfigurationException
	 */
	List<Vlan> getAllVlan(String nmsAgentID) throws ConfigurationException;

	/**
	 * @param vlans vlans
	 * @param nmsAgentID equipment IP
	 * @throws BusinessRulesException BusinessRulesException
	 * @throws ConfigurationException ConfigurationException
	 */
	void updateVlan(List<Vlan> vlans, String nmsAgentID) throws BusinessRulesException, ConfigurationException;

	/**
	 * Enables VLAN transparency.
	 * 
	 * @param vlan vlan
	 * @param nmsAgentID equipment IP
	 * @throws BusinessRulesException BusinessRulesException
	 * @throws ConfigurationException ConfigurationException
	 */
	void setVlanL2Transparency(Vlan vlan, String nmsAgentID) throws BusinessRulesException, ConfigurationException;

	/**
	 * Checks if a VLAN exists in an equipment.
	 * 
	 * @param vlanId VLAN index
	 * @param nmsAgentID VLAN IP
	 * @return true if there is a vlan in the equipment; otherwise, false.
	 * @throws ConfigurationException ConfigurationException
	 */
	boolean hasVlan(String vlanId, String nmsAgentID) throws ConfigurationException;

	/**
	 * Retrieves all inband VLANs of an equipment.
	 * 
	 * @param nmsAgentID NMS IP
	 * @return a list
	 * @throws ConfigurationException ConfigurationException
	 */
	List<VlanInBand> getAllVlanInBand(String nmsAgentID) throws ConfigurationException;

	/**
	 * Create an inband vlan of an equipment.
	 * 
	 * @param nmsAgentID NMS IP
	 * @param vlan inBand vlan to be created.
	 * @throws ConfigurationException ConfigurationException
	 * @throws BusinessRulesException Is thrown when an active VLAN with
	 *             the same ifindex already exists.
	 */
	void createVlanInBand(String nmsAgentID, VlanInBand vlan) throws ConfigurationException, BusinessRulesException;

	/**
	 * Remove an inband vlan of an equipment.
	 * 
	 * @param nmsAgentID NMS IP
	 * @param vlanID VLAN ID
	 * @throws ConfigurationException ConfigurationException
	 */
	void removeVlanInBand(String nmsAgentID, String vlanID) throws ConfigurationException;

	/**
	 * Default Priority may be modified.
	 * 
	 * @param nmsAgentID NMS IP
	 * @param vlanInBand Vlan In band to update
	 * @throws ConfigurationException ConfigurationException
	 */
	void updatePriorityVlanInBand(String nmsAgentID, VlanInBand vlanInBand) throws ConfigurationException;

	/**
	 * Enables VLAN isolation.
	 * 
	 * @param vlan vlan
	 * @param nmsAgentID equipment IP
	 * @throws BusinessRulesException BusinessRulesException
	 * @throws ConfigurationException ConfigurationException
	 */
	void setVlanIsolated(Vlan vlan, String nmsAgentID) throws BusinessRulesException, ConfigurationException;

	/**
	 * Retrieves all VLANs interfaces of an equipment.
	 * 
	 * @param nmsAgentID NMS IP
	 * @return a list filled or not with {@link VlanIface} objects.
	 * @throws ConfigurationException ConfigurationException
	 */
	List<VlanIface> getAllVlanIface(String nmsAgentID) throws ConfigurationException;

	/**
	 * Add a list a vlan to put in a uplink interface.
	 * 
	 * @param ifIndex the number of the port to change LAN.
	 * @param vlans the list of vlans id
	 * @param nmsAgentID NMS IP
	 * @throws BusinessRulesException BusinessRulesException.
	 * @throws ConfigurationException ConfigurationException
	 */
	void addVlansToUplinkIface(String ifIndex, List<Vlan> vlans, String nmsAgentID) throws BusinessRulesException, ConfigurationException;

	/**
	 * Removes a vlan to put in a uplink interface.
	 * 
	 * @param ifIndex the number of the port to change LAN.
	 * @param vlans the list of vlans id
	 * @param nmsAgentID NMS IP
	 * @throws ConfigurationException ConfigurationException
	 */
	void removeVlansFromUplinkIface(String ifIndex, List<Vlan> vlans, String nmsAgentID) throws ConfigurationException;

	/**
	 * Updates the vlans interies of an ethernet port.
	 * 
	 * @param addVlans the list of vlans id
	 * @param exceptionVlans list with exception vlans.
	 * @param ifIndex the number of the port to change LAN
	 * @param mode mode in which the vlan will be added - Aceess, trunk or none 
	 * @param nmsAgentID NMS IP
	 * @param type operation (remove, add or change mode)
	 * @throws BusinessRulesException BusinessRulesException
	 * @throws ConfigurationException ConfigurationException
	 */
	void updateVlanPolicies(List<Vlan> addVlans, List<Vlan> exceptionVlans,String ifIndex, int mode, String nmsAgentID, int type) throws BusinessRulesException,
			ConfigurationException;

	/**
	 * Enables or disables port bridging for ethernet ports.
	 * 
	 * @param portBridging map containing current port bridging.
	 * @param nmsAgentID NMS IP
	 * @throws ConfigurationException ConfigurationException
	 */
	void updateIfacePortBridging(Map<Integer, Boolean> portBridging, String nmsAgentID) throws ConfigurationException;

	/**
	 * Retrieves all VLANs interfaces of an equipment.
	 * 
	 * @param nmsAgentID NMS IP
	 * @return a list filled or not with {@link VlanIface} objects.
	 * @throws ConfigurationException ConfigurationException
	 */
	List<VlanIface> getAllVlanIfaceFromAgent(String nmsAgentID) throws ConfigurationException;

	/**
	 * Creates QinQ vlan transaction. This method maps the received S and C:
	 * <li>First: removes all out of date members from a list of S vlans originated from received S.
	 * <li>Second: adds vlans from list a list of C vlans to a list of S vlans. <li>Third: verifies if any S or C vlans have been added recently, if
	 * so, disables RSTP. <li>Fourth: maps S and C list of vlans. <li>Fifth: verifies if any changes were made, if so, but removed or recreated
	 * vlans, enables RSTP. <li>Last: applies a regular vlan mapping.
	 * 
	 * @param iface iface
	 * @param newS s
	 * @param listC listC
	 * @param nmsAgentID nmsAgentID
	 * @throws ConfigurationException ConfigurationException
	 * @throws BusinessRulesException
	 */
	void createQinQMapping(String iface, String newS, List<Vlan> listC, String nmsAgentID) throws BusinessRulesException, ConfigurationException;

	/**
	 * Retrieves all mapping between Sub C.
	 * 
	 * @param nmsAgentID nms agen IP
	 * @return a list filled or not with {@link VlanQinQ} objects.
	 * @throws ConfigurationException ConfigurationException
	 */
	List<VlanQinQ> getAllQinQMapping(String nmsAgentID) throws ConfigurationException;

	/**
	 * Remove a mapping between Sub C.
	 * 
	 * @param iface iface
	 * @param s VLAN mapping s to be removed.
	 * @param c VLAN list mapped to s.
	 * @param nmsAgentID NMS IP.
	 * @throws ConfigurationException ConfigurationException
	 */
	void removeQinQMapping(String iface, Integer s, int[] c, String nmsAgentID) throws ConfigurationException;

	/**
	 * Defines a mapping between an interface and an VLAN for a specific Ethernet protocol. All packets that match this protocol are assigned
	 * to the VLAN identified.
	 * 
	 * @param vlanID vlanID
	 * @param protocol protocolIndex
	 * @param nmsAgentID NMS IP.
	 * @throws ConfigurationException ConfigurationException
	 */
	void createMappingByProtocol(String vlanID, String protocol, String nmsAgentID) throws ConfigurationException;

	/**
	 * Remove a mapping between an interface and an VLAN for a specific Ethernet protocol.
	 * 
	 * @param protocol protocolIndex
	 * @param nmsAgentID NMS IP.
	 * @throws ConfigurationException ConfigurationException
	 */
	void removeMappingByProtocol(String protocol, String nmsAgentID) throws ConfigurationException;

	/**
	 * Maps a MAC address to a VLAN in a interface.
	 * 
	 * @param vlanID vlanID
	 * @param address address
	 * @param nmsAgentID NMS IP.
	 * @throws ConfigurationException ConfigurationException
	 */
	void createMappingByMAC(String vlanID, String address, String nmsAgentID) throws ConfigurationException;

	/**
	 * Remove a mapping between an MAC address and a VLAN in a interface.
	 * 
	 * @param address address
	 * @param nmsAgentID NMS IP.
	 * @throws ConfigurationException ConfigurationException
	 */
	void removeMappingByMAC(String address, String nmsAgentID) throws ConfigurationException;

	/**
	 * Retrieves all mapping between MAC address or protocol.
	 * 
	 * @param nmsAgentID nms agen IP
	 * @return a list filled or not with {@link VlanProtocolMacMapping} objects.
	 * @throws ConfigurationException ConfigurationException
	 */
	List<VlanProtocolMacMapping> getAllProtocolAndMacMapping(String nmsAgentID) throws ConfigurationException;

	/**
	 * Retrieves all DOT1Q vlans of an equipment.
	 * 
	 * @param nmsAgentID NMS IP
	 * @return a list filled or not with {@link VlanDot1Q} objects.
	 * @throws ConfigurationException ConfigurationException
	 */
	List<VlanDot1Q> getAllDot1QMapping(String nmsAgentID) throws ConfigurationException;

	/**
	 * Remove a DOT1Q mapping.
	 * 
	 * @param iface iface
	 * @param s s
	 * @param c VLAN list mapped to s.
	 * @param nmsAgentID NMS IP.
	 * @throws ConfigurationException ConfigurationException
	 */
	void removeDot1QMapping(String iface, String s, int[] c, String nmsAgentID) throws ConfigurationException;

	/**
	 * Creates a DOT1Q vlan mapping.
	 * 
	 * @param iface iface
	 * @param s s
	 * @param listC listC
	 * @param nmsAgentID nmsAgentID
	 * @throws ConfigurationException ConfigurationException
	 * @throws BusinessRulesException
	 */
	void createDot1QMapping(String iface, String s, int[] listC, String nmsAgentID) throws BusinessRulesException, ConfigurationException;

}
