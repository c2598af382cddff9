/*
 * Holds everything needed to address one SNMP agent: the community strings, address, version,
 * timeout and SNMPv3 credentials, plus the list of ValuesSnmp to read or write. setEquip fills the
 * connection fields from an equipment's network element. The package-level addValues and clearOids
 * methods let the Get and Set subclasses replace the value list. typeSet records whether those
 * entries are addressed by Oid or by MIB variable name, and setValuesToOid changes name entries
 * into Oid entries.
 */
package br.com.belsavo.acesssnmp.oids;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansmibs.Oid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTargetSnmp implements Serializable {

	private static final long serialVersionUID = 5394339474343464487L;
	
	/**
	 * validateVersionSnmp accepts only these three constants, and versionSnmpToString maps them to
	 * labels. No constant has the value 2.
	 */
	public static final Integer VERSION_SNMP_V1 = 0;
	public static final Integer VERSION_SNMP_V2 = 1;
	public static final Integer VERSION_SNMP_V3 = 3;
	
	/**
	 * Always replaced wholesale, never appended to: each subclass setter ends in addValues or
	 * clearOids.
	 */
	private List<ValuesSnmp> valuesSnmp = new ArrayList<ValuesSnmp>();
	private String comunityWrite;
	private String comunityRead;
	private Integer port;
	private String ip;
	private Integer versionSnmp;
	private Integer timeOut;
	private String userName;
	private String securityLevel;
	private String authPassword;
	private String privPassword;
	private String authProtocol;
	private String privProtocol;
	/**
	 * True when the entries carry Oids, false when they carry MIB variable names. It is
	 * package-private so the subclass setters can switch it, and it defaults to false.
	 */
	boolean typeSet;
	/**
	 * Transient, so after deserialization this is null, while the fields that setEquip copied from
	 * it are still there.
	 */
	protected transient AbstractEquipament equip;
	private String nameBean;

	public AbstractTargetSnmp() {
		
	}
	
	public AbstractTargetSnmp(AbstractEquipament equip) {
		setEquip(equip);
	}

	// valuesSnmp
	/**
	 * Substitui os valores atuais por um unico objeto de valor.
	 * 
	 * @param values
	 */
	void addValues(ValuesSnmp values) {
		// Clearing first keeps at most one entry after this call.
		valuesSnmp.clear();
		valuesSnmp.add(values);
	}

	/**
	 * Substitui os valores atuais pela lista de valores informada.
	 * 
	 * @param values
	 */
	void addValues(List<ValuesSnmp> values) {
		// The previous list is emptied, and then the caller's list itself is held by reference.
		// Later changes made through either reference show up in both.
		valuesSnmp.clear();
		valuesSnmp = values;
	}

	/**
	 * Limpa a lista de valores.
	 */
	void clearOids() {
		valuesSnmp.clear();
	}

	public List<ValuesSnmp> getValuesSnmp() {
		return valuesSnmp;
	}

	public String getComunityRead() {
		return comunityRead;
	}

	public void setComunityRead(String comunityRead) {
		this.comunityRead = comunityRead;
	}

	public String getComunityWrite() {
		return comunityWrite;
	}

	public void setComunityWrite(String comunityWrite) {
		this.comunityWrite = comunityWrite;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}
	
	/**
	 * Java chooses this overload for a primitive argument. For example, setVersionSnmp(1) is
	 * validated, while passing an Integer variable chooses the unvalidated overload below.
	 */
	public void setVersionSnmp(int versionSnmp) {
		validateVersionSnmp(versionSnmp);
		this.versionSnmp = versionSnmp;
	}

	public Integer getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(Integer timeOut) {
		this.timeOut = timeOut;
	}
	
	public Integer getVersionSnmp() {
		return versionSnmp;
	}
	
	public void setVersionSnmp(Integer versionSnmp) {
		this.versionSnmp = versionSnmp;
	}	
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	public String getAuthPassword() {
		return authPassword;
	}

	public void setAuthPassword(String authPassword) {
		this.authPassword = authPassword;
	}

	public String getPrivPassword() {
		return privPassword;
	}

	public void setPrivPassword(String privPassword) {
		this.privPassword = privPassword;
	}

	public String getAuthProtocol() {
		return authProtocol;
	}

	public void setAuthProtocol(String authProtocol) {
		this.authProtocol = authProtocol;
	}

	public String getPrivProtocol() {
		return privProtocol;
	}

	public void setPrivProtocol(String privProtocol) {
		this.privProtocol = privProtocol;
	}

	/**
	 * Because typeSet starts false, a new target reports isSetByName as true until an Oid setter
	 * or setValuesToOid runs.
	 */
	public boolean isSetByOid() {
		return typeSet == true;
	}

	public boolean isSetByName() {
		return typeSet == false;
	}
	
	/**
	 * The int argument is autoboxed, and equals compares values. For example, 2 matches none of 0,
	 * 1 or 3 and is rejected with IllegalArgumentException.
	 */
	private void validateVersionSnmp(Integer version) {
		if (!version.equals(VERSION_SNMP_V1) && !version.equals(VERSION_SNMP_V2) &&  !version.equals(VERSION_SNMP_V3))
			throw new IllegalArgumentException("Version Snmp inv\u00c3\u00a1lida");
	}

	public AbstractEquipament getAbstractEquipament() {
		return equip;
	}
	
	/**
	 * Funcao para converter valores com Oids para nomes de variaveis do MIB
	 */
	public void setValuesToNames() {
		throw new UnsupportedOperationException("n\u00c3\u00a3o implementei esta funcao");
	}

	/**
	 * Funcao para converter valores com nomes de variaveis do MIB para Oids
	 */
	public void setValuesToOid() {
		// Collects the name of every entry in list order to send to the decoder. Entries that
		// already hold an Oid contribute whatever getName returns.
		List<String> nameToids = new ArrayList<String>();
		for (ValuesSnmp v : valuesSnmp){
			nameToids.add(v.getName());
		}
		
		// Each name is matched to an Oid by position. This relies on the array holding one Oid per
		// name, in the same order.
		String []oids = InterfaceUtils.decodeNamesToOid(nameToids);
		int ind = 0;
		List<ValuesSnmp> xx = new ArrayList<ValuesSnmp>();
		// Rebuilds each entry with its original value and the decoded Oid, dropping the name. For
		// example, entries ("a", v1) and ("b", v2) become (v1, oids[0]) and (v2, oids[1]).
		for (ValuesSnmp v : valuesSnmp){
			xx.add(new ValuesSnmp(v.getValue(), new Oid(oids[ind++])));
		} 
		// addValues clears the old list and adopts the new one, and setting typeSet afterwards
		// makes isSetByOid report true.
		addValues(xx);
		typeSet = true;
	}

	public String getNameBean() {
		return nameBean;
	}

	public void setNameBean(String nameBean) {
		this.nameBean = nameBean;
	}
	
	public String versionSnmpToString(){
		// versionSnmp must be non-null here, otherwise equals throws NullPointerException. Values
		// other than the three constants return null.
		if(versionSnmp.equals(VERSION_SNMP_V1)){
			return "v1";
		}else if(versionSnmp.equals(VERSION_SNMP_V2)){
			return "v2c";
		}else if(versionSnmp.equals(VERSION_SNMP_V3)){
			return "v3";
		}else{
			return null;
		}
	}

	/**
	 * Takes a snapshot of the network element's settings at call time, so later changes to the
	 * equipment are not seen. Both equip and getNE() must be non-null. The port is taken from the
	 * trap port, and the version is copied without validateVersionSnmp.
	 */
	public void setEquip(AbstractEquipament equip){
		this.equip = equip;
		this.comunityWrite = equip.getNE().getWriteCommunity();
		this.comunityRead = equip.getNE().getReadCommunity();
		this.port = equip.getNE().getTrapPort();
		this.ip = equip.getNE().getIp();
		this.versionSnmp = equip.getNE().getVersionSNMP();
		this.timeOut = equip.getNE().getTimeOut();
		this.userName = equip.getNE().getUserName();
		this.securityLevel = equip.getNE().getSecurityLevel();
		this.authProtocol = equip.getNE().getAuthProtocol();
		this.authPassword = equip.getNE().getAuthPassword();
		this.privProtocol = equip.getNE().getPrivProtocol();
		this.privPassword = equip.getNE().getPrivPassword();	
	}
	
	/**
	 * Setter Values Snmp
	 *
	 * @param valuesSnmp List<ValuesSnmp> the valuesSnmp to set
	 */
	public void setValuesSnmp(List<ValuesSnmp> valuesSnmp) {
		// Unlike addValues(List), this neither clears the old list nor touches typeSet, so
		// isSetByOid may not match the new entries.
		this.valuesSnmp = valuesSnmp;
	}
}
