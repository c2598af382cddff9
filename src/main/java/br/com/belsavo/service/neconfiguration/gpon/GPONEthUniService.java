package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONEthUni;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Map;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The {@link GPONEthUniService} interface.
 * @see {@link GPONEthUniServiceManager}
 * 
 * A Method interface for all UNIs registered in the OLT.
 * 
 * A Method interface to get data of a UNI.
 * 
 * A Checking a Method interface to ensure whether the UNI is {@code ROUTER} or {@code BRIDGE}.
 * 
 * 
 * The Numbers of Eth and WiFi present on the ONU
 *
 */
public interface GPONEthUniService {
	
	/**
	 * The collection of ports.
	 */
	final static public int PORT_ETH1 = 1;
	/**
	 * ETH1..ETH4 take the consecutive values 1 to 4. Values between 5 and 7 belong to other port
	 * kinds declared below.
	 */
	final static public int PORT_ETH2 = 2;
	final static public int PORT_ETH3 = 3;
	final static public int PORT_ETH4 = 4;
	/**
	 * WiFi ports start at 8, not 5, because 5 to 7 are taken by IPHOST, VEIP and E1. So WIFIn = 8
	 * + n, for example WIFI3 = 11.
	 */
	final static public int PORT_WIFI0 = 8;
	final static public int PORT_WIFI1 = 9;
	final static public int PORT_WIFI2 = 10;
	final static public int PORT_WIFI3 = 11;
	/**
	 * IPHOST, VEIP and E1 fill the gap between ETH4 = 4 and WIFI0 = 8. All eleven constants from 1
	 * to 11 are distinct, so a loop by value over the Ethernet ports must stop at 4.
	 */
	final static public int PORT_IPHOST = 5;
	final static public int PORT_VEIP = 6;
	/**
	 * E1 = 7 sits just below WIFI0 = 8. A range check for WiFi must start at 8 to exclude it.
	 */
	final static public int PORT_E1 = 7;	
	
	/**
	 * The Method get all UNI's registered to the {@code OLT}.
	 * 
	 * @param macAddressEquipment - the device address.
	 * @return a list of UNIs fetched. Returns {@code null} if not interfaces are registered.
	 * 
	 * @throws ConfigurationException - configuration service general flow.
	 * 
	 */
	@WebMethod (operationName="getAllEthUni")
	@RequestWrapper(className="getAllEthUni")
	@ResponseWrapper(className="getAllEthUniResponse")
	public List<GPONEthUni> getAll(final String macAddressEquipment) throws ConfigurationException;
	
	/**
	 * The Method get all UNI's registered to a {@code ONU}.
	 * 
	 * @param macAddressEquipment - the device address.
	 * @param ponSlot - the PON slot of the ONU.
	 * @param portOnu - the PON port of the ONU.
	 * @param onuId - the child index of the ONU.
	 * 
	 * @return a list of UNIs fetched. Returns {@code null} if not interfaces are registered.
	 * 
	 * @throws ConfigurationException - configuration service general flow.
	 * 
	 */
	@WebMethod (operationName="getAllEthUniFromONU")
	@RequestWrapper(className="getAllEthUniFromONU")
	@ResponseWrapper(className="getAllEthUniFromONUResponse")
	public List<GPONEthUni> getAll(final String macAddressEquipment ,int ponSlot , int portOnu, int onuId) 
																throws ConfigurationException;
	
	/**
	 * The Method get a UNI information from an equipment that contains possibles types of interfaces.
	 * 
	 * @param macAddressEquipment - the device address.
	 * @param portSlot - the PON slot.
	 * @param portPon - the PON port.
	 * @param onuId - the child index of the ONU.
	 * @param portId - the port physical index or full index.
	 * 
	 * @return a UNI fetched. Returns {@code null} if not interfaces are registered
	 * 
	 * @throws ConfigurationException - configuration service general flow.
	 * 
	 */
	@WebMethod (operationName="getEthUniFromONU")
	@RequestWrapper(className="getEthUniFromONU")
	@ResponseWrapper(className="getEthUniFromONUResponse")
	public GPONEthUni get(final String macAddressEquipment, int portSlot, int portPon, int onuId, int portId) 
																throws ConfigurationException;
	
	
	/**
	 * Method that return a configuration of each physical port (Eth, Eth or WiFi).
	 * @param macAddressEquipment - the device address.
	 * @param portSlot - the PON slot.
	 * @param portOnu - the PON port.
	 * @param onuId - the child index of the ONU.
	 * 
	 * @return a list of UNIs fetched. Returns {@code null} if not interfaces are registered.
	 * 
	 * @throws ConfigurationException - configuration service general flow.
	 * 
	 */
	List<KeyValue<Integer, String>> getIndConfiguration(final String macAddressEquipment, int portSlot , int portOnu , int onuId)
																throws ConfigurationException;
	
	 /**
	 * Method to apply the profile property only in Ethernet Port
	 * 
	 * @param macAddressEquipment
	 * @param portProfileAndOnu
	 * 
	 * @throws ConfigurationException
	 * 
	 */
	void setEthernetUNIProfileIndex(final String macAddressEquipment , Map<GPONEthUni , Integer> portProfileAndOnu) throws ConfigurationException;
	
	/**
	 * Method to return rows of only real physical ports of a single ONU.
	 * 
	 * @param macAddressEquipment - the device address.
	 * @param ponSlot - the PON slot.
	 * @param ponPort - the PON port.
	 * @param onuId - the child index of the ONU.
	 * 
	 * @return a list with the physical ports.
	 * @throws ConfigurationException
	 * 
	 */
	public List<Integer> getAllPhysicalPorts(final String macAddressEquipment , int ponSlot , int ponPort, int onuId)
			throws ConfigurationException;
	
	/**
	 * Returns a count as an int for one ONU, addressed by slot, ONU port and ONU id.
	 */
	public int getNumberOfEths(final String macAddressEquipment, int portSlot,
			int portOnu, int onuId) throws ConfigurationException;
	
	/**
	 * Same addressing as getNumberOfEths. The count covers WiFi ports only.
	 */
	public int getNumberOfWiFi(final String macAddressEquipment, int portSlot,
			int portOnu, int onuId) throws ConfigurationException;
	
	/**
	 * The UNI comes first and the MAC second, the reverse of the other methods here. The
	 * operationName gives this update a distinct name in the WSDL.
	 */
	@WebMethod (operationName="updateEthUni")
	@RequestWrapper(className="updateEthUni")
	@ResponseWrapper(className="updateEthUniResponse")
	public void update(GPONEthUni ethUni,final String macAddressEquipment)
			throws ConfigurationException;
	
	/**
	 * The UNI index is passed as a String here, while the other methods address ports by int. The
	 * value is used as given, without conversion in this interface.
	 */
	@WebMethod (operationName="updateByIndexEthUni")
	@RequestWrapper(className="updateByIndexEthUni")
	@ResponseWrapper(className="updateByIndexEthUniResponse")
	public void updateFromAgentByIndex(final String macAddressEquipment, final String IndexUni)
			throws ConfigurationException;
	
	/**
	 * The Method that check the {@code row} configuration of an UNI interface if it is {@code ROUTER}.
	 * <p>{@code Bridge} if an interface is bridged mode or not usually in {@code unusual} condition.
	 * 
	 * @param macAddressEquipment - the device address.
	 * @param portSlot - the PON slot.
	 * @param portOnu - the PON port.
	 * @param onuId - the child index of the ONU.
	 * 
	 * @return {@code true} if if the UNI interface is running in a {@code router} mode or {@code false} in the case of {@code bridged} configuration.
	 * 
	 * @throws ConfigurationException - configuration service general flow.
	 * 
	 */
	public boolean isRouter( final String macAddressEquipment , int portSlot , int portOnu, int onuId)
			throws ConfigurationException;


	/**
	 * Method to return rows of only real physical ports of a single ONU.
	 * 
	 * @param macAddressEquipment - the device address.
	 * @param ponSlot - the PON slot.
	 * @param ponPort - the PON port.
	 * @param onuId - the child index of the ONU
	 * @param bulkId  - a find mechanism to prevent failure during long server - side processing or if it is called sequentially and the onuId is useless.
	 * 
	 * @return a list with physical ports configured ou not.
	 * 
	 * @throws ConfigurationException - configuration service general flow.
	 * 
	 */
	public List<Integer> getAllPhysicalPorts( final String macAddressEquipment , int ponSlot , int ponPort, int onuId, boolean bulkId)
			throws ConfigurationException;


	/**
	 * Method that return a configuration of each physical port (Eth, Eth or WiFi).
	 * 
	 * @param macAddressEquipment - the device address.
	 * @param ponSlot - the PON slot.
	 * @param ponPort - the PON port.
	 * @param onuId - the child index of the ONU
	 * @param bulkId  - a find mechanism to prevent failure during long server - side processing or if it is called sequentially and the onuId is useless.
	 * 
	 * @return a list of UNIs fetched. Returns {@code null} if not interfaces are registered.
	 * 
	 * @throws ConfigurationException - configuration service general flow.
	 * @throws AcessSnmpException
	 * 
	 */
	public List<KeyValue<Integer, String>> getIndConfiguration( final String macAddressEquipment, 
			int ponSlot , int ponPort , int onuId, boolean bulkId)
				throws ConfigurationException, AcessSnmpException;
}
