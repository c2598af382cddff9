/*
 * Static helpers for the topology service. They build colon-joined managed-object ids from an IP,
 * a type and an index, assemble ManagedObjectDB records and NE property sets, and copy stored
 * records into the ManagedObject value object. Other helpers parse ids back into an IP, a PON
 * index or an ONU index. Status conversion maps raw statuses to severities using the
 * SeverityService found through ServiceContext. The only shared state is the logger.
 */
package br.com.belsavo.service.topo.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.mo.ManagedObjectDB;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.keepalive.KeepAliveService;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.persistence.Table;

import org.apache.log4j.Logger;

public class TopoServiceUtils {

	private static final Logger log = Logger.getLogger(TopoServiceUtils.class);

	/**
	 * An empty type means an NE, which yields one id: the ip alone. Any other type must name a
	 * DescriptionMO constant, since valueOf throws otherwise. It also needs at least one index,
	 * and each index yields ip:TYPE:index.
	 */
	public static Collection<String> builderIdMOs(String type, String ip, Collection<String> ids){
		boolean isNe = "".equals(type);
		boolean isSubNeWithoutIds = !isNe && ids.size() == 0;
		if(isSubNeWithoutIds){
			throw new IllegalArgumentException("IdMO from subNes, use parameters ids");
		}
		Collection<String> idsMOs = new ArrayList<String>();
		if(isNe){
			idsMOs.add(builderIdMO(ip));
		} 
		else{
			ids.stream().forEach(key -> idsMOs.add(builderIdMO(ip, TopoServiceConstants.DescriptionMO.valueOf(type).toString(), key)));
		}
		return idsMOs;

	}

	public static String builderIdMO(String ...params ) {
		if(InterfaceUtils.isNull(params)){
			throw new IllegalArgumentException("Parameters null");
		}
		StringBuilder ret = new StringBuilder();
		int paramEnd = (params.length - 1);

		for (int i = 0; i < params.length; i++) {
			ret.append(params[i]);
			if(i != paramEnd){
				ret.append(":");
			}	
		}
		return ret.toString();
	}

	/**
	 * The name is set equal to the id, the record starts managed with polling enabled, and the
	 * polling update time is the current epoch milliseconds. type and protocol are dereferenced,
	 * so they must be non-null.
	 */
	public static ManagedObjectDB builderMoDB(String idMO, int pollingInterval, int status, String parent, String description, TopoServiceConstants.TypeMO type, TopoServiceConstants.Protocol protocol, String indice, String test) {
		ManagedObjectDB managedObject = new ManagedObjectDB();
		managedObject.setIdMO(idMO);
		managedObject.setName(idMO);
		managedObject.setParent(parent);
		managedObject.setType(type.toString());
		managedObject.setDescription(description);
		managedObject.setManaged(true);
		managedObject.setPollingEnabled(true);
		managedObject.setPollingUpdateTime(new Date().getTime());
		managedObject.setStatus((short)status);
		managedObject.setProtocol(protocol.toString());
		managedObject.setIndice(indice);
		managedObject.setTest(test);
		return managedObject;
	}

	/**
	 * Empty strings are left out and the port is kept only when InterfaceUtils accepts it. For v3,
	 * it adds the agent port, NoAuthNoPriv security, MD5 and an empty auth password.
	 */
	public static Properties builderPropertiesNE(String ip, String cidr, String readCommunity, String writeCommunity, int port, String versionSnmp, String user) {
		Properties ret = new Properties();
		if(!InterfaceUtils.isStringEmpty(ip))                    ret.put("ip", ip);
		if(!InterfaceUtils.isStringEmpty(cidr))                  ret.put("cidr", cidr);
		if(!InterfaceUtils.isStringEmpty(readCommunity))         ret.put("readCommunity", readCommunity);
		if(!InterfaceUtils.isStringEmpty(writeCommunity))        ret.put("writeCommunity", writeCommunity);
		if(InterfaceUtils.isValidPort(String.valueOf(port)))     ret.put("portSnmp", port);
		if(!InterfaceUtils.isStringEmpty(versionSnmp)){          
			ret.put("versionSnmp", versionSnmp);
			if("v3".equals(versionSnmp)){
				ret.put("SNMPAGENTPORT", Integer.toString(port));
				ret.put("SECURITYLEVEL", "NoAuthNoPriv");
				ret.put("AUTHPROTOCOL", "MD5");
				ret.put("USERNAME", user);
				ret.put("AUTHPASSWORD", "");
			}
		}
		// A colon marks the address as IPv6; ip is dereferenced here, so it must be non-null.
		boolean ipv6 = ip.contains(":");
		if(ipv6){
			ret.put("IPType", "IPV6");
			ret.put("nodeType", "IPV6");
		}
		// Stored as a Long, unlike the string values above.
		ret.put("dataDiscovery", new Date().getTime());
		ret.put("IpClientHaveLockModule", "");
		return ret;
	}

	/**
	 * The stored test value fills both oid and test on the result.
	 */
	public static ManagedObject convertToManagedObjectDB(ManagedObjectDB moDB) {
		InterfaceUtils.validateParametersNull(new Object[]{moDB});
		ManagedObject ret = new ManagedObject();
		ret.setDescription(moDB.getDescription());
		ret.setIdMO(moDB.getIdMO());
		ret.setIndice(moDB.getIndice());
		ret.setManaged(moDB.isManaged());
		ret.setName(moDB.getName());
		ret.setOid(moDB.getTest());
		ret.setParent(moDB.getParent());
		ret.setPollingEnabled(moDB.isPollingEnabled());
		ret.setProtocol(moDB.getProtocol());
		ret.setStatus(moDB.getStatus());
		ret.setType(moDB.getType());
		ret.setPollingUpdateTime(moDB.getPollingUpdateTime());
		ret.setTest(moDB.getTest());
		return ret;
	}

	public static String builderParent(String ip, String type, String indice) {
		String ret = "";
		try{
			if(TopoServiceConstants.DescriptionMO.valueOf(type).equals(TopoServiceConstants.DescriptionMO.GPON_ONU)){
				type = TopoServiceConstants.DescriptionMO.GPON_PON.toString(); 
				ret = new StringBuilder().append(ip).append(":").append("GPON_PON").append(":").append(indice.substring(0, indice.lastIndexOf('.'))).toString();
			}
			else if(TopoServiceConstants.DescriptionMO.valueOf(type).equals(TopoServiceConstants.DescriptionMO.GPON_PON)){
				ret = ip;
			}
		}catch (Exception e) {
			log.error(e);
		}
		return ret;
	}

	public static String getNameTableManagerObjectDB() {
		Table table = ManagedObjectDB.class.getAnnotation(Table.class);
		return table.name();
	}

	/**
	 * The whole string is tested first, so an NE id that is itself an IP, including an IPv6 one
	 * full of colons, is returned intact. Otherwise the first colon-separated part is used if it
	 * is an IP, else "".
	 */
	public static String getIpOfIdMo(String object) {
		String ret = "";
		if(object != null){
			String [] objSplit = object.split("\\:");

			if(InterfaceUtils.isValidIP(object)){
				ret = object;
			}
			else if(objSplit.length > 0 && InterfaceUtils.isValidIP(objSplit[0])){
				ret = objSplit[0];
			}
		}
		return ret;
	}

	/**
	 * Only SNMP maps to an ICMP keep-alive; any other protocol, or null, gives "".
	 */
	public static String builderProtocolKeepAlive(TopoServiceConstants.Protocol protocol) {
		String ret = ""; 
		if(TopoServiceConstants.Protocol.SNMP.equals(protocol)){
			ret = KeepAliveService.Protocol.ICMP.name();
		}
		return ret; 
	}

	public static String geIndicePON(String value) {
		String ret = "";
		boolean error = false;
		try {
			if(value != null && value.split(":").length == 3){
				String firstPart = value.split(":")[2];
				ret = firstPart.split("\\.")[0]+"."+firstPart.split("\\.")[1];
			}
		}
		catch (Exception e) {
			error = true;
		}
		if("".equals(ret) || error){
			throw new IllegalArgumentException("Format invalid to "+value);
		}

		return ret;
	}

	public static String geIndiceONU(String value) {
		String ret = "";
		boolean error = false;
		try {
			if(value != null && value.split(":").length == 3){
				/**
				 * GPON_ONU
				 * ip:GPON_ONU:3.1.4.15
				 */
				String firstPart = value.split(":")[2];
				ret = firstPart.split("\\.")[0]+"."+firstPart.split("\\.")[1]+"."+firstPart.split("\\.")[2];
			}
		}
		catch (Exception e) {
			error = true;
		}
		if("".equals(ret) || error){
			throw new IllegalArgumentException("Format invalid to "+value);
		}

		return ret;
	}

	public static boolean isTypeNE(String idMO) {
		return InterfaceUtils.isValidIP(idMO);
	}

	/**
	 * A plain substring match anywhere in the id.
	 */
	public static boolean isTypeGponONU(String idMO) {
		return idMO != null ? idMO.contains(TopoServiceConstants.DescriptionMO.GPON_ONU.name()) : false;
	}

	/**
	 * Returns a new map with the same keys, leaving the input untouched. A null status value fails
	 * when it is unboxed for the comparison.
	 */
	public static Map<String, Integer> convertTopoStatusValues(Map<String, Integer> sm) {
		SeverityService severityService = getSeverityService();
		int statusOnu = 3;
		Map<String, Integer> ret = new HashMap<String, Integer>();

		// status 3 maps to clear, any other status to critical
		sm.entrySet().forEach(entry -> {
			Integer integer = ret.put(entry.getKey(), entry.getValue() == statusOnu ? severityService.getClear() : severityService.getCritical());
		});
		return ret;
	}

	/**
	 * The service is looked up again on every call.
	 */
	public static SeverityService getSeverityService() {
		return ServiceContext.getInstance().getObject(SeverityService.class);
	}

}
