/*
 * Models one row of the CFM maintenance domain table, holding its name and level as strings.
 * Unlike the association bean, it takes its row index ready-made in the constructor instead of
 * deriving it from an OID. The no-argument constructor delegates with index 0 and parent "unknow".
 * Column values pass through setProperties and getProperties on top of the superclass's own
 * entries.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.Properties;

public class BeanCfmMd extends AbstractConfigurationEquipment {
	
	private String pkCfmMdName;
	private String pkCfmMdLevel;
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
	
	

	public BeanCfmMd() {
		this(0, "unknow");
	}
	 public BeanCfmMd(Integer index, String nameParent) { 
		   super(NamesMibsConstants.MIB_NAME_PARKS_CFM.getNameMib(),".1.3.6.1.4.1.3893.1.18.1.1.2.1", "TABLE", index, nameParent); 
	  }


	public String getPkCfmMdName() {
		return pkCfmMdName;
	}
	public void setPkCfmMdName(String pkCfmMdName) {
		this.pkCfmMdName = pkCfmMdName;
	}
	public String getPkCfmMdLevel() {
		return pkCfmMdLevel;
	}
	public void setPkCfmMdLevel(String pkCfmMdLevel) {
		this.pkCfmMdLevel = pkCfmMdLevel;
	}
	
	@Override
	public void setProperties(Properties props) {
		// Its keys are removed from the caller's map before the rest goes to the superclass, and
		// absent keys leave the fields unchanged.
		String pkCfmMdNameValue = (String) props.remove("pkCfmMdName");
 		if(pkCfmMdNameValue != null) {
 			this.pkCfmMdName = pkCfmMdNameValue;
 		}
		String pkCfmMdLevelValue = (String) props.remove("pkCfmMdLevel");
 		if(pkCfmMdLevelValue != null) {
 			this.pkCfmMdLevel = pkCfmMdLevelValue;
 		}
 		super.setProperties(props);
	}
	
	
	@Override
	public Properties getProperties() {
		Properties props = super.getProperties();
		// Null fields are skipped because Properties does not accept null values.
		if(this.getPkCfmMdName() !=null) {
			props.put("pkCfmMdName", this.getPkCfmMdName());
		}
		if(this.getPkCfmMdLevel() !=null) {
			props.put("pkCfmMdLevel", this.getPkCfmMdLevel());
		}
		return props;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Level is left out here and in equals, so two beans that differ only in level compare
		// equal.
		result = prime * result + ((ipne == null) ? 0 : ipne.hashCode());
		result = prime * result + ((pkCfmMdName == null) ? 0 : pkCfmMdName.hashCode());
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
		BeanCfmMd other = (BeanCfmMd) obj;
		if (ipne == null) {
			if (other.ipne != null)
				return false;
		} else if (!ipne.equals(other.ipne))
			return false;
		if (pkCfmMdName == null) {
			if (other.pkCfmMdName != null)
				return false;
		} else if (!pkCfmMdName.equals(other.pkCfmMdName))
			return false;
		return true;
	}

	
}
