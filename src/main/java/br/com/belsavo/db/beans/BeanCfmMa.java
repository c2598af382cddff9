/*
 * Models one row of a CFM maintenance association table, identified by a maintenance domain index
 * and an association index taken from the last two components of a row OID. A bean is set up
 * either by the Oid constructor or by init. Both derive the numeric index, the two index strings
 * and the name key, and getIndice supplies the "md.ma" string the key is built from. setProperties
 * and getProperties move the column values to and from a Properties map layered over the
 * superclass's own entries. isVariableOfObject decides whether an incoming OID belongs to this
 * row.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BeanCfmMa extends AbstractConfigurationEquipment{
	

	private String pkCfmMdIndex;
	private String pkCfmMaIndex;
	private String pkCfmMaName;
	private String pkCfmMaVlan;
	private String pkCfmMaCcPeriod;
	/**
	 * setProperties and getProperties do not carry ipne, but it does take part in equals and
	 * hashCode.
	 */
	private String ipne;
	
	
	
	 /**
	 * @return the ipne
	 */
	public String getIpne() {
		return ipne;
	}
	
	/**
	 * @param ipne the ipne to set
	 */
	public void setIpne(String ipne) {
		this.ipne = ipne;
	}

	public BeanCfmMa() {
		 // This constructor leaves both index fields null, so getIndice returns "null.null" until
		 // init or the setters fill them.
		 super(NamesMibsConstants.MIB_NAME_PARKS_CFM.getNameMib(),".1.3.6.1.4.1.3893.1.18.1.2.2.1", "TABLE", 0, "unknow");
	}
	
	/**
	 * The last two OID components are the MD index and MA index. Their digits are joined to form
	 * the numeric index, so an OID ending in ".5.3" gives 53. parseInt throws
	 * NumberFormatException when the joined digits do not fit in an int. The name is keyed by
	 * getIndice(), "5.3", so MD 1/MA 23 and MD 12/MA 3 keep names of their own.
	 */
	public BeanCfmMa(Oid oid,String nameParent) {
		super(NamesMibsConstants.MIB_NAME_PARKS_CFM.getNameMib(),".1.3.6.1.4.1.3893.1.18.1.2.2.1", "TABLE", 
				Integer.parseInt((oid.getOid().split("\\."))[oid.getOid().split("\\.").length-2]+(oid.getOid().split("\\."))[oid.getOid().split("\\.").length-1]),
				nameParent);
		setPkCfmMaIndex((oid.getOid().split("\\."))[oid.getOid().split("\\.").length-1]);
		setPkCfmMdIndex((oid.getOid().split("\\."))[oid.getOid().split("\\.").length-2]);
		setName(AbstractConfigurationEquipment.createKeyToNameMO(nameParent,BeanCfmMa.class.getName(),getIndice()));
	}
	
	public void init( String oid, String nameParent) {
		// This uses the same derivation as the Oid constructor: an OID ending "...5.3" sets the
		// index to 53 through setIfIndex, and the same NumberFormatException applies.
		setIfIndex(Integer.parseInt((oid.split("\\."))[oid.split("\\.").length-2]+(oid.split("\\."))[oid.split("\\.").length-1]));
		setPkCfmMaIndex((oid.split("\\."))[oid.split("\\.").length-1]);
		setPkCfmMdIndex((oid.split("\\."))[oid.split("\\.").length-2]);
		// This must come after both index setters, because the name is built from getIndice().
		setName(AbstractConfigurationEquipment.createKeyToNameMO(nameParent,BeanCfmMa.class.getName(),getIndice()));
		setParentKey(nameParent);
	}	
		

	
	@Override
	public List<String> getNameVariblesBean() {
		// This names the four MA columns; pkCfmMdIndex is not listed, even though setProperties
		// and getProperties carry it.
		List<String> ret = new ArrayList<>(4);
		ret.add("pkCfmMaIndex");
		ret.add("pkCfmMaName");
		ret.add("pkCfmMaVlan");
		ret.add("pkCfmMaCcPeriod");
		return ret;
	}

	@Override
	public boolean isVariableOfObject(Oid oid) {
		StringBuilder temp = new StringBuilder();
		String[] parser = oid.getOid().split("\\.");
		
		// The loop copies every component except the last three, which for a table entry are the
		// column and the two row indexes. If the OID text starts with a dot, parser[0] is empty
		// and the rebuilt prefix keeps that leading dot. With fewer than four components nothing
		// is appended, and the substring below throws StringIndexOutOfBoundsException.
		for (byte b = 0; b <= parser.length-4; b++) {
			temp.append(parser[b]).append(".");
		}
		
		// This drops the trailing dot the loop leaves behind.
		String sysOid = temp.toString().substring(0, temp.toString().length()-1);
		
		if(sysOid.equals(this.getSysOID())){
			String indexMd = parser[parser.length-2];
			String indexMA = parser[parser.length-1];
			
			// pkCfmMdIndex must already be set, because equals is called on it. Both indexes are
			// compared as strings, so "05" does not match "5".
			if(
				(this.getPkCfmMdIndex().equals(indexMd)) &&
				(indexMA.equals(this.getPkCfmMaIndex()))
			){
				return true;
			}
		}
		
		
		return false;
	}

	@Override
	public String getIndice() {
		return getPkCfmMdIndex()+"."+getPkCfmMaIndex();
	}
	
	@Override
	public void setProperties(Properties props) {
		// Each key is removed as it is read, so the caller's map loses these entries and the
		// superclass sees only what is left. A missing key keeps the current field value rather
		// than clearing it.
		String pkCfmMdIndexValue = (String) props.remove("pkCfmMdIndex");
 		if(pkCfmMdIndexValue != null) {
 			this.pkCfmMdIndex = pkCfmMdIndexValue;
 		}
		String pkCfmMaIndexValue = (String) props.remove("pkCfmMaIndex");
 		if(pkCfmMaIndexValue != null) {
 			this.pkCfmMaIndex = pkCfmMaIndexValue;
 		}
 		String pkCfmMaNameValue = (String) props.remove("pkCfmMaName");
 		if(pkCfmMaNameValue != null) {
 			this.pkCfmMaName = pkCfmMaNameValue;
 		}
		String pkCfmMaVlanValue = (String) props.remove("pkCfmMaVlan");
 		if(pkCfmMaVlanValue != null) {
 			this.pkCfmMaVlan = pkCfmMaVlanValue;
 		}
		String pkCfmMaCcPeriodValue = (String) props.remove("pkCfmMaCcPeriod");
 		if(pkCfmMaCcPeriodValue != null) {
 			this.pkCfmMaCcPeriod = pkCfmMaCcPeriodValue;
 		}
 		super.setProperties(props);
	}
	
	@Override
	public Properties getProperties() {
		Properties props = super.getProperties();
		// Properties rejects null values, so unset fields are left out instead of being stored.
		if(this.getPkCfmMdIndex() !=null) {
			props.put("pkCfmMdIndex", this.getPkCfmMdIndex());
		}
		if(this.getPkCfmMaIndex() !=null) {
			props.put("pkCfmMaIndex", this.getPkCfmMaIndex());
		}
		if(this.getPkCfmMaName() !=null) {
			props.put("pkCfmMaName", this.getPkCfmMaName());
		}
		if(this.getPkCfmMaVlan() !=null) {
			props.put("pkCfmMaVlan", this.getPkCfmMaVlan());
		}
		if(this.getPkCfmMaCcPeriod() !=null) {
			props.put("pkCfmMaCcPeriod", this.getPkCfmMaCcPeriod());
		}
		return props;
	}

	public String getPkCfmMdIndex() {
		return pkCfmMdIndex;
	}

	public void setPkCfmMdIndex(String pkCfmMdIndex) {
		this.pkCfmMdIndex = pkCfmMdIndex;
	}

	public String getPkCfmMaIndex() {
		return pkCfmMaIndex;
	}

	public void setPkCfmMaIndex(String pkCfmMaIndex) {
		this.pkCfmMaIndex = pkCfmMaIndex;
	}

	public String getPkCfmMaName() {
		return pkCfmMaName;
	}

	public void setPkCfmMaName(String pkCfmMaName) {
		this.pkCfmMaName = pkCfmMaName;
	}

	public String getPkCfmMaVlan() {
		return pkCfmMaVlan;
	}

	public void setPkCfmMaVlan(String pkCfmMaVlan) {
		this.pkCfmMaVlan = pkCfmMaVlan;
	}

	public String getPkCfmMaCcPeriod() {
		return pkCfmMaCcPeriod;
	}

	public void setPkCfmMaCcPeriod(String pkCfmMaCcPeriod) {
		this.pkCfmMaCcPeriod = pkCfmMaCcPeriod;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Only ipne and the two indexes are mixed in, matching equals, so name, VLAN and CC period
		// affect neither method.
		int result = super.hashCode();
		result = prime * result + ((ipne == null) ? 0 : ipne.hashCode());
		result = prime * result + ((pkCfmMaIndex == null) ? 0 : pkCfmMaIndex.hashCode());
		result = prime * result + ((pkCfmMdIndex == null) ? 0 : pkCfmMdIndex.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		BeanCfmMa other = (BeanCfmMa) obj;
		if (ipne == null) {
			if (other.ipne != null)
				return false;
		} else if (!ipne.equals(other.ipne))
			return false;
		if (pkCfmMaIndex == null) {
			if (other.pkCfmMaIndex != null)
				return false;
		} else if (!pkCfmMaIndex.equals(other.pkCfmMaIndex))
			return false;
		if (pkCfmMdIndex == null) {
			if (other.pkCfmMdIndex != null)
				return false;
		} else if (!pkCfmMdIndex.equals(other.pkCfmMdIndex))
			return false;
		return true;
	}

	
	

}
