/*
 * Holds one row of an ONU upgrade table, identified by three index parts: hardware type, upgrade
 * target and method. init parses these parts out of a full OID under a fixed prefix. It also sets
 * the superclass's interface index, name and parent key from the same OID, so it has to run before
 * getIndice, equals or hashCode give meaningful results. Only the firmware revision is mapped by
 * this class's setProperties and getProperties; all other keys go to the superclass.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class BeanUpgradeHwType extends AbstractConfigurationEquipment {

	//Oid raiz:  1.3.6.1.4.1.6771.10.2.18.1 (name=NamesMibsConstants.MIB_NAME_GPON_SVC.getNameMib())
	
	private String onuUpgradeHwTypeFwRevision;
	
	//Indice 1
	private String onuUpgradeHwTypeHwType;
	//Indice 2
	private String onuUpgradeHwTypeOnuUpgradeTarget;
	//Indice 3
	private String onuUpgradeHwTypeMethod;
	
	/**
	 * Listed by getNameVariblesBean but not read or written by this class's setProperties or
	 * getProperties; the same holds for the image name and row status.
	 */
	private String onuUpgradeHwTypeHwRevision;
	
	private String onuUpgradeHwTypeImageName;
	
	private String onuUpgradeHwTypeRowStatus;

	private String ipne;
	
	/**
	 * Index 0 and parent "unknow"; the three index parts stay null until init runs.
	 */
	public BeanUpgradeHwType(){
		this(0, "unknow");
	}
		
	public BeanUpgradeHwType(Integer index, String nameParent){
		super(NamesMibsConstants.MIB_NAME_GPON_SVC.getNameMib(), ".1.3.6.1.4.1.6771.10.2.18.1", "TABLE", index, nameParent);
	}

	@Override
	public String getIpne() {
		return ipne;
	}

	@Override
	public void setIpne(String ipne) {
		this.ipne = ipne;
	}

	public void init(String oid, String nameParent ) {
		
		// The last OID component becomes the interface index; a non-numeric component throws
		// NumberFormatException.
		setIfIndex(Integer.parseInt(oid.substring(oid.lastIndexOf(".")+1)));
				
		String s = oid.replace(".1.3.6.1.4.1.6771.10.2.18.1.", "");
		
		String indice = s.substring(s.indexOf(".", 1)+1);
		
		StringTokenizer st = new StringTokenizer(indice, ".");
		
		// Tokens are read in the order hardware type, upgrade target, method, so "3.2.1" gives 3,
		// 2 and 1. Fewer than three tokens throws NoSuchElementException; any tokens after the
		// third are not assigned but stay in indice.
		this.setOnuUpgradeHwTypeHwType(st.nextToken());
		this.setOnuUpgradeHwTypeOnuUpgradeTarget(st.nextToken());
		this.setOnuUpgradeHwTypeMethod(st.nextToken());
		// Row status is set to "4" whatever the OID holds.
		this.setOnuUpgradeHwTypeRowStatus("4");
		
		// The name ends with the same indice text; for parent "p" it is "p:" + getLongClassname()
		// + ":3.2.1".
		setName(nameParent+":"+getLongClassname()+":"+indice);
		setParentKey(nameParent);
	}
	

	/**
	 * Mixes the superclass hash, ipne, then hardware type, method and upgrade target with
	 * multiplier 31, null counting as 0. These are the same fields equals compares.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((ipne == null) ? 0 : ipne.hashCode());
		result = prime * result + ((onuUpgradeHwTypeHwType == null) ? 0 : onuUpgradeHwTypeHwType.hashCode());
		result = prime * result + ((onuUpgradeHwTypeMethod == null) ? 0 : onuUpgradeHwTypeMethod.hashCode());
		result = prime * result + ((onuUpgradeHwTypeOnuUpgradeTarget == null) ? 0 : onuUpgradeHwTypeOnuUpgradeTarget.hashCode());
		return result;
	}

	/**
	 * After the superclass check and an exact runtime-class check, compares ipne and the three
	 * index parts with null-safe equality. Revisions, image name and row status are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		BeanUpgradeHwType other = (BeanUpgradeHwType) obj;
		if (ipne == null) {
			if (other.ipne != null)
				return false;
		} else if (!ipne.equals(other.ipne))
			return false;
		if (onuUpgradeHwTypeHwType == null) {
			if (other.onuUpgradeHwTypeHwType != null)
				return false;
		} else if (!onuUpgradeHwTypeHwType.equals(other.onuUpgradeHwTypeHwType))
			return false;
		if (onuUpgradeHwTypeMethod == null) {
			if (other.onuUpgradeHwTypeMethod != null)
				return false;
		} else if (!onuUpgradeHwTypeMethod.equals(other.onuUpgradeHwTypeMethod))
			return false;
		if (onuUpgradeHwTypeOnuUpgradeTarget == null) {
			if (other.onuUpgradeHwTypeOnuUpgradeTarget != null)
				return false;
		} else if (!onuUpgradeHwTypeOnuUpgradeTarget.equals(other.onuUpgradeHwTypeOnuUpgradeTarget))
			return false;
		return true;
	}
	
	/**
	 * Joins the three index parts with dots, giving the same text init parsed, such as "3.2.1".
	 * Before init each part is null, so the result is "null.null.null".
	 */
	@Override
	public String getIndice() {
		return onuUpgradeHwTypeHwType+"."+onuUpgradeHwTypeOnuUpgradeTarget+"."+onuUpgradeHwTypeMethod;
	}

	/**
	 * Lists the four non-index columns and leaves out the three index parts.
	 */
	@Override
	public List<String> getNameVariblesBean(){
		List<String> l = new ArrayList<String>();
		l.add("onuUpgradeHwTypeFwRevision");
		
		l.add("onuUpgradeHwTypeHwRevision");
		l.add("onuUpgradeHwTypeImageName");
		l.add("onuUpgradeHwTypeRowStatus");
		
		return l;
	}
	
	public String getOnuUpgradeHwTypeHwType() {
		return onuUpgradeHwTypeHwType;
	}

	public void setOnuUpgradeHwTypeHwType(String onuUpgradeHwTypeHwType) {
		this.onuUpgradeHwTypeHwType = onuUpgradeHwTypeHwType;
	}

	public String getOnuUpgradeHwTypeOnuUpgradeTarget() {
		return onuUpgradeHwTypeOnuUpgradeTarget;
	}

	public void setOnuUpgradeHwTypeOnuUpgradeTarget(String onuUpgradeHwTypeOnuUpgradeTarget) {
		this.onuUpgradeHwTypeOnuUpgradeTarget = onuUpgradeHwTypeOnuUpgradeTarget;
	}

	public String getOnuUpgradeHwTypeMethod() {
		return onuUpgradeHwTypeMethod;
	}

	public void setOnuUpgradeHwTypeMethod(String onuUpgradeHwTypeMethod) {
		this.onuUpgradeHwTypeMethod = onuUpgradeHwTypeMethod;
	}

	public String getOnuUpgradeHwTypeHwRevision() {
		return onuUpgradeHwTypeHwRevision;
	}

	public void setOnuUpgradeHwTypeHwRevision(String onuUpgradeHwTypeHwRevision) {
		this.onuUpgradeHwTypeHwRevision = onuUpgradeHwTypeHwRevision;
	}

	public String getOnuUpgradeHwTypeImageName() {
		return onuUpgradeHwTypeImageName;
	}

	public void setOnuUpgradeHwTypeImageName(String onuUpgradeHwTypeImageName) {
		this.onuUpgradeHwTypeImageName = onuUpgradeHwTypeImageName;
	}

	public String getOnuUpgradeHwTypeRowStatus() {
		return onuUpgradeHwTypeRowStatus;
	}

	public void setOnuUpgradeHwTypeRowStatus(String onuUpgradeHwTypeRowStatus) {
		this.onuUpgradeHwTypeRowStatus = onuUpgradeHwTypeRowStatus;
	}

	public void setOnuUpgradeHwTypeFwRevision(String onuUpgradeHwTypeFwRevision) {
		this.onuUpgradeHwTypeFwRevision = onuUpgradeHwTypeFwRevision;
	}

	public String getOnuUpgradeHwTypeFwRevision() {
		return onuUpgradeHwTypeFwRevision;
	}
	
	/**
	 * Only the firmware revision key is removed and applied here; the current value is kept when
	 * the key is absent. All other keys, including hardware revision, image name and row status,
	 * stay in props for the superclass.
	 */
	@Override
	public void setProperties(Properties props) {
				
		String onuUpgradeHwTypeFwRevision_value = (String)props.remove("onuUpgradeHwTypeFwRevision");
		if(onuUpgradeHwTypeFwRevision_value != null)
			this.onuUpgradeHwTypeFwRevision = onuUpgradeHwTypeFwRevision_value;
		
		super.setProperties(props);
	}

	@Override
	public Properties getProperties() {
		// Adds only the firmware revision, and only when it is non-null, since Properties rejects
		// null values.
		Properties props = super.getProperties();
						
		if(this.getOnuUpgradeHwTypeFwRevision() != null)
			props.put("onuUpgradeHwTypeFwRevision", this.getOnuUpgradeHwTypeFwRevision());
		
		return props;
	}

}
