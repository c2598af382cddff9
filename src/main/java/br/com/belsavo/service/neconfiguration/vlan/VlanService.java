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
	 * @param nmsAgentID NMS IP
	 * @param vlans the list of vlans id
	 * @param ifIndex the number of the port to change LAN.
	 * @throws BusinessRulesException BusinessRulesException.
	 * @throws ConfigurationException ConfigurationException
	 */
	void addVlansToUplinkIface(String nmsAgentID, List<Vlan> vlans, String ifIndex) throws BusinessRulesException, ConfigurationException;

	/**
	 * Removes a vlan to put in a uplink interface.
	 * 
	 * @param nmsAgentID NMS IP
	 * @param vlans the list of vlans id
	 * @param ifIndex the number of the port to change LAN.
	 * @throws ConfigurationException ConfigurationException
	 */
	void removeVlansFromUplinkIface(String nmsAgentID, List<Vlan> vlans, String ifIndex) throws ConfigurationException;

	/**
	 * Updates the vlans interies of an ethernet port.
	 * 
	 * @param nmsAgentID NMS IP
	 * @param vlans the list of vlans id
	 * @param currentVlans list with current vlans.
	 * @param ifIndex the number of the port to change LAN
	 * @param type operation (remove, add or change mode)
	 * @param mode mode in which the vlan will be added - Aceess, trunk or none 
	 * @throws BusinessRulesException BusinessRulesException
	 * @throws ConfigurationException ConfigurationException
	 */
	void updateVlanPolicies(List<Vlan> vlans, List<Vlan> currentVlans,String nmsAgentID, int type, String ifIndex, int mode) throws BusinessRulesException,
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
	 * @param nmsAgentID nmsAgentID
	 * @param newS s
	 * @param listC listC
	 * @param ifIndex ifIndex
	 * @throws ConfigurationException ConfigurationException
	 * @throws BusinessRulesException
	 */
	void createQinQMapping(String nmsAgentID, String newS, List<Vlan> listC, String ifIndex) throws BusinessRulesException, ConfigurationException;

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
	 * @param nmsAgentID NMS IP.
	 * @param s VLAN mapping s to be removed.
	 * @param c VLAN list mapped to s.
	 * @param type type
	 * @throws ConfigurationException ConfigurationException
	 */
	void removeQinQMapping(String nmsAgentID, Integer s, int[] c, String type) throws ConfigurationException;

	/**
	 * Defines a mapping between an interface and an VLAN for a specific Ethernet protocol. All packets that match this protocol are assigned
	 * to the VLAN identified.
	 * 
	 * @param nmsAgentID NMS IP.
	 * @param protocol protocolIndex
	 * @param vlanID vlanID
	 * @throws ConfigurationException ConfigurationException
	 */
	void createMappingByProtocol(String nmsAgentID, String protocol, String vlanID) throws ConfigurationException;

	/**
	 * Remove a mapping between an interface and an VLAN for a specific Ethernet protocol.
	 * 
	 * @param nmsAgentID NMS IP.
	 * @param protocol protocolIndex
	 * @throws ConfigurationException ConfigurationException
	 */
	void removeMappingByProtocol(String nmsAgentID, String protocol) throws ConfigurationException;

	/**
	 * Maps a MAC address to a VLAN in a interface.
	 * 
	 * @param nmsAgentID NMS IP.
	 * @param address address
	 * @param vlanID vlanID
	 * @throws ConfigurationException ConfigurationException
	 */
	void createMappingByMAC(String nmsAgentID, String address, String vlanID) throws ConfigurationException;

	/**
	 * Remove a mapping between an MAC address and a VLAN in a interface.
	 * 
	 * @param nmsAgentID NMS IP.
	 * @param address address
	 * @throws ConfigurationException ConfigurationException
	 */
	void removeMappingByMAC(String nmsAgentID, String address) throws ConfigurationException;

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
	 * @param nmsAgentID NMS IP.
	 * @param type type
	 * @param c VLAN list mapped to s.
	 * @param ifIndex ifindex
	 * @throws ConfigurationException ConfigurationException
	 */
	void removeDot1QMapping(String nmsAgentID, String ifIndex, int[] c, String type) throws ConfigurationException;

	/**
	 * Creates a DOT1Q vlan mapping.
	 * 
	 * @param nmsAgentID nmsAgentID
	 * @param ifIndex ifIndex
	 * @param listC listC
	 * @param type type
	 * @throws ConfigurationException ConfigurationException
	 * @throws BusinessRulesException
	 */
	void createDot1QMapping(String nmsAgentID, String ifIndex, int[] listC, String type) throws BusinessRulesException, ConfigurationException;

}
