/*
 * Declares the ONU operations of a JAX-WS service, marked @WebService, with @WebMethod on only
 * some methods. Most calls address an ONU by OLT index plus slot, port and ONU id, given either as
 * ints or as strings. Others search by alias, serial number, flow or IP address, or act on a whole
 * OLT or PON. The interface also covers stored contacts and configuration records, IPv4 hosts and
 * PPPoE settings. It holds shared string constants, a list of discontinued hardware types and a
 * primary-status enum for implementers and callers.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuInfo;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv4Host;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuPppoeConfig;
import br.com.belsavo.service.neconfiguration.gpon.vo.OnuContactVO;
import br.com.belsavo.service.neconfiguration.gpon.vo.OnuDBConfigVO;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService
public interface GPONOnuService {

	public static final String ONU_GENERIC_SFU = "Generic SFU";
	public static final String GPON_ONU = "GPON_ONU";
	/**
	 * ZERO, UM and DOIS are the strings "0", "1" and "2", not ints, so they only match String
	 * values compared with equals.
	 */
	public static final String ZERO = "0";
	public static final String UM = "1";
	public static final String DOIS = "2";
	public static final String IP_ZERO = "0.0.0.0";

	// ONU HwTypes que estãoo/ serão descontinuadas e não podem ser configuradas
	// no equipamento como drop default
	public static final String[] DISCONTINUED_HWTYPES = { "4112", "4009",
			"4004", "4002", "4007", "4005", "4003", "4001", "4000" };

	// Valores para habilitar/desabilitar o DHCP na ONU
	public static final String ENABLE_DHCP = "1";
	public static final String DISABLE_DHCP = "2";

	/**
	 * Calling intern() on a literal returns the same pooled instance as the literal itself, so the
	 * value is just "PRKS"; comparisons should still use equals or startsWith rather than ==.
	 */
	public static final String INIT_SERIAL_NUMBER_PARKS = "PRKS".intern();


	/**
	 * The constants are declared in a fixed order, so ordinal() runs from 0 for Invalid to 6 for
	 * Disabled; any mapping of getPrimaryStatus ints onto this enum through values() or ordinal()
	 * would shift if the order changed.
	 */
	public enum PrimaryStatus {
		Invalid, Inactive, ActivatePending, Active, DeactivatePending, DisablePending, Disabled
	}

	@WebMethod
	public abstract void update(String oltIndex, GPONOnu onu)
			throws ConfigurationException, BusinessRulesException;

	/**
	 * update returns nothing while create returns an int, and both can fail with
	 * BusinessRulesException as well as ConfigurationException.
	 */
	@WebMethod
	public int create(String oltIndex, GPONOnu onu)
			throws ConfigurationException, BusinessRulesException;

	public abstract GPONOnu get(String oltIndex, int slot, int port, int onuId)
			throws ConfigurationException;

	/**
	 * 
	 * @return Map<String, List<GPONOnu>> Key eh o nome do olt
	 * @throws ConfigurationException
	 */
	public Map<String, List<GPONOnu>> getAll() throws ConfigurationException;

	/**
	 * The getAll overloads set the scope: an OLT index gives one OLT's list, adding slot and port
	 * gives one PON's list, and a list of ONU indexes picks specific ONUs; only that last form
	 * declares no checked exception.
	 */
	public List<GPONOnu> getAll(String oltIndex) throws ConfigurationException;

	@WebMethod
	public List<GPONOnu> getAll(String oltIndex, int slot, int port)
			throws ConfigurationException;

	public List<GPONOnu> getAll(String oltIndex, List<String> onusIndexes);

	@WebMethod
	public GPONOnuInfo getInfo(String oltIndex, int slot, int port,
			int onuPortId) throws ConfigurationException;

	@WebMethod
	public GPONOnuInfo getInfoExternal(String sysSerialNumber, String oltIndex)
			throws ConfigurationException;

	public List<String> getAllIndexes(String oltIndex)
			throws ConfigurationException;

	public List<String> getAllIndexes(String oltIndex, int slot, int port)
			throws ConfigurationException;

	/**
	 * getPrimaryStatus returns KeyValue pairs with Integer values at OLT or PON scope, and a bare
	 * int for one ONU; none of the forms returns PrimaryStatus values.
	 */
	public List<KeyValue<String, Integer>> getPrimaryStatus(String oltIndex)
			throws ConfigurationException;

	public List<KeyValue<String, Integer>> getPrimaryStatus(String oltIndex,
			int slot, int port) throws ConfigurationException;

	public int getPrimaryStatus(String oltIndex, int slot, int port, int onuID)
			throws ConfigurationException;

	/**
	 * The two booleans change how the alias search runs; the overload that takes an OLT index
	 * limits the search to one OLT and may throw ConfigurationException.
	 */
	@WebMethod
	public List<GPONOnu> findOnuByAlias(String alias, boolean searchServerScript, boolean useLike) ;

	public List<GPONOnu> findOnuByAlias(String alias, String oltIndex)
			throws ConfigurationException;

	@WebMethod
	public List<GPONOnu> findOnuBySerial(String sysSerialNumber, boolean searchServerScript);

	public List<GPONOnu> findOnuBySerial(String sysSerialNumber,
			String oltIndex) throws ConfigurationException;

	/**
	 * The two findOnuByFlow overloads return different things: GPONOnu objects for flow indexes on
	 * one OLT, or raw KeyValue pairs for a flow name plus indexes.
	 */
	public List<GPONOnu> findOnuByFlow(List<Integer> flows, String oltIndex);

	public List<KeyValue> findOnuByFlow(String flowName, List<Integer> flowsIndexes)
			throws ConfigurationException;

	@WebMethod
	public void reset(String oltIndex, int slot, int port, int onuID) throws ConfigurationException;

	public List<GPONOnu> findOnuByIPAddress(String ipAddress, String oltIndex)
			throws ConfigurationException;

	public void setFlow(String oltIndex, int slot, int port, int onuID, int flowId) throws ConfigurationException;

	public void setTcontVP(String oltIndex, int slot, int port, int onuID, int tcontVPIndex) throws ConfigurationException;

	public GPONOnu updateFromAgentByIndex(String oltIndex, String ponId)
			throws ConfigurationException;

	@WebMethod
	public String getOnuIpAddress(String oltIndex, int onuSlot, int port, int onuId) throws ConfigurationException;

	public List<String> getAllOnuHwTypes();

	/**
	 * Unlike most ONU methods, eraseOnuConfig and updateHwTypeFromAgent take slot, port and ONU id
	 * as Strings, so callers that hold ints must convert them first.
	 */
	public void eraseOnuConfig(String oltIndex, String slot, String port,
			String onuID) throws ConfigurationException;

	public List<KeyValue> findAllOnusByFlowName(String oltIndex, boolean searchServerScript, boolean useLike)
			throws ConfigurationException;

	public List<GPONOnu> findAllOnuByIp(String ipAddress, boolean useLike);

	public List<KeyValue<String, String>> getAllIndexesAndAlias(
			String oltIndexAddress, int slot, int port)
					throws ConfigurationException;

	public void transferFlow(String oltIndex, String sourceONU,
			String targetONU) throws ConfigurationException;

	public void saveOrUpdateContact(OnuContactVO onuContactVO);

	public void removeContact(OnuContactVO onuContactVO);

	public void removeAllContacts(String oltName, String onuId);

	public void removeAllContacts(String onuId);

	public List<OnuContactVO> getContacts(String olt, String onuId);

	public void saveOrUpdateOnuConfigInfo(OnuDBConfigVO onuConfigVO);

	public void removeOnuConfigInfo(String olt, String onuId);

	public void removeOnuConfigInfo(String onuIndex);

	public OnuDBConfigVO getOnuConfigInfo(String oltName, String onuId);

	public String getMapLocationByOnuId(String oltId, String onuId);

	public GPONOnu updateHwTypeFromAgent(String oltIndex, String onuSlot, String onuPort,
			String onuId) throws ConfigurationException;

	public boolean hasGemPortStatsEnabled(String oltIndex) throws ConfigurationException;

	public Map<String, Integer> getAllOnuHwTypesAndRev();

	public boolean isAuthenticParks(String oltIndex, String oltOnuIndex)
			throws ConfigurationException;

	public boolean isAuthenticParks(String oltIndex, String onuIndex,
			String onuPort, String vp) throws ConfigurationException;

	/**
	 * dhcpAction is a String; ENABLE_DHCP ("1") and DISABLE_DHCP ("2") above are the values named
	 * for it.
	 */
	public void setEnableDisableDHCP(String oltIndex, int onuSlot, int port, int onuId,
			String dhcpAction) throws ConfigurationException;

	public List<GPONOnu> getOnusByFlowIndex(String oltIndex, int flowIndex)
			throws ConfigurationException;

	public List<GPONOnu> getOnusWithoutProfile() throws ConfigurationException;

	public List<GPONOnu> findOnuBySerial(String sysSerialNumber,
			boolean searchServerScript, String oltName);

	@WebMethod
	public Map<String, Integer> getQtdByPon(String oltIndex) throws ConfigurationException;

	/**
	 * getIpv4Hosts has three overloads: one ONU, one ONU with the verifyIpOnuConverter flag, and a
	 * whole OLT; getIpv4Host selects a single entry by hostIndex.
	 */
	public List<GPONOnuIpv4Host> getIpv4Hosts(String oltIndex, int slot,
			int port, int onuId) throws ConfigurationException;
	
	public GPONOnuIpv4Host getIpv4Host(String oltIndex, int slot, int port,
			int onuId, int hostIndex) throws ConfigurationException;

	public void saveIpv4Host(String oltIndex, GPONOnuIpv4Host ipHost)
			throws ConfigurationException;

	public List<GPONOnuIpv4Host> getIpv4Hosts(String oltIndex, int slot,
			int port, int onuId, boolean verifyIpOnuConverter)
			throws ConfigurationException;

	public void createPppoe(GPONOnuPppoeConfig pppoeConfig) throws ConfigurationException;
	
	public List<GPONOnuPppoeConfig> getPppoe(String oltIndex, String slot, String port, String onuId) throws ConfigurationException;
	
	@WebMethod
	public void removePppoe(GPONOnuPppoeConfig pppoeConfig) throws ConfigurationException;
	
	public void updatePppoe(GPONOnuPppoeConfig pppoeConfig) throws ConfigurationException;
	
	@WebMethod
	public void createUpdatePppoe(GPONOnuPppoeConfig pppoeConfig) throws ConfigurationException;

	public void enableAllOnusByPon(String oltIndex, String slot) throws ConfigurationException;
	
	public List<GPONOnuIpv4Host> getIpv4Hosts(String oltIndex) throws ConfigurationException;
	
	public void enableAllOnus(String oltIndex) throws ConfigurationException;
}
