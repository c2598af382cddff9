/*
 * Models one table row whose OIDs sit under .1.3.6.1.4.1.3893.1.18.1.3.2.1, keyed by three index
 * arcs (MD, MA, MP). The OID constructor or init parses those arcs from a column OID and then
 * builds the object name from getIndice. isVariableOfObject later uses the same arcs to decide
 * whether an incoming OID belongs to this row. Column values move in and out as string Properties
 * through setProperties and getProperties, which layer this class's keys over those the superclass
 * handles. Equality and hashing rest on ipne and the three indexes only.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class BeanCfmMp extends AbstractConfigurationEquipment {
	
	
	/**
	 * The three arcs that follow the column arc in a row OID; together they form getIndice and the
	 * row match in isVariableOfObject.
	 */
	private String pkCfmMdIndex;
	private String pkCfmMaIndex;
	private String pkCfmMpIndex;
	
	
	/**
	 * Column values are held as strings exactly as received through setProperties; none are parsed
	 * or checked here.
	 */
	private String pkCfmMpId;
	private String pkCfmMpType;
	private String pkCfmMpIfIndex;
	private String pkCfmMpSourceMac;
	private String pkCfmMpDestinationMac;
	private String pkCfmMpCcmFaultType;
	private String pkCfmMpCcmErrorsCount;
	private String pkCfmMpCcmLastErrorOccurence;
	private String pkCfmMpCcmLinkUpCount;
	private String pkCfmMpCcmLinkUpOccurence;
	private String pkCfmMpCcmLinkDownCount;
	private String pkCfmMpCcmLinkDownOccurence;
	/**
	 * ipne counts in equals and hashCode but is not carried by setProperties or getProperties.
	 */
	private String ipne;
	
	
	
	public BeanCfmMp() {
		// Blank instance with index 0 and parent name "unknow"; its indexes stay null until init
		// or setProperties fills them.
		super(NamesMibsConstants.MIB_NAME_PARKS_CFM.getNameMib(), ".1.3.6.1.4.1.3893.1.18.1.3.2.1", "TABLE", 0, "unknow");
	}
	
	@Override
	public String getIpne() {
		return ipne;
	}

	@Override
	public void setIpne(String ipne) {
		this.ipne = ipne;
	}  

	@Override
	public List<String> getNameVariblesBean() {
		// The capacity of 4 is only a starting size; the list grows to hold all 13 names.
		// pkCfmMdIndex and pkCfmMaIndex are not in this list.
		List<String> ret = new ArrayList<String>(4);
		
		ret.add("pkCfmMpIndex");
		ret.add("pkCfmMpId");
		ret.add("pkCfmMpType");
		ret.add("pkCfmMpIfIndex");
		ret.add("pkCfmMpSourceMac");
		ret.add("pkCfmMpDestinationMac");
		ret.add("pkCfmMpCcmFaultType");
		ret.add("pkCfmMpCcmErrorsCount");
		ret.add("pkCfmMpCcmLastErrorOccurence");
		ret.add("pkCfmMpCcmLinkUpCount");
		ret.add("pkCfmMpCcmLinkUpOccurence");
		ret.add("pkCfmMpCcmLinkDownCount");
		ret.add("pkCfmMpCcmLinkDownOccurence");  

		
		return ret;
	}
	
	
	public BeanCfmMp(Oid oid, String nameParent) {
		// The superclass index comes from InterfaceUtils.getIndexOid on the full OID and must
		// parse as an int, or the constructor throws NumberFormatException.
		super(NamesMibsConstants.MIB_NAME_PARKS_CFM.getNameMib(), ".1.3.6.1.4.1.3893.1.18.1.3.2.1", "TABLE",
				Integer.parseInt(InterfaceUtils.getIndexOid(oid.getOid())), nameParent);

		String ind = oid.getOid().replace(".1.3.6.1.4.1.3893.1.18.1.3.2.1.", "");
		StringTokenizer st = new StringTokenizer(ind, ".");
		st.nextToken();
		this.setPkCfmMdIndex(st.nextToken());
		this.setPkCfmMaIndex(st.nextToken());
		this.setPkCfmMpIndex(st.nextToken());
		
		// The name is built only after the indexes are set, because getIndice reads them; here it
		// would use 2.3.7.
		this.setName(AbstractConfigurationEquipment.createKeyToNameMO(nameParent, BeanCfmMp.class.getName(), this.getIndice()));
		
		// The indexes are set again from the last three arcs of the full OID. With exactly four
		// arcs after the prefix this gives the same 2, 3 and 7. With more arcs these last three
		// replace the tokenizer's values, while the name keeps the earlier ones.
		this.setPkCfmMdIndex(oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 3]);
		this.setPkCfmMaIndex(oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 2]);
		this.setPkCfmMpIndex(oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 1]);

		
	}

	/**
	 * Fills an instance made with the no-argument constructor from a column OID string, using the
	 * same parsing as the OID constructor.
	 */
	public void init(String oid, String nameParent) {

		// ifIndex takes the last arc as an int, 7 in the example above; a non-numeric last arc
		// throws NumberFormatException.
		this.setIfIndex(Integer.parseInt(oid.substring(oid.lastIndexOf(".") + 1)));

		String ind = oid.replace(".1.3.6.1.4.1.3893.1.18.1.3.2.1.", "");
		StringTokenizer st = new StringTokenizer(ind, ".");
		st.nextToken();
		this.setPkCfmMdIndex(st.nextToken());
		this.setPkCfmMaIndex(st.nextToken());
		this.setPkCfmMpIndex(st.nextToken());

		// As in the constructor, the name is set only after the three indexes; the parent key is
		// set explicitly here.
		this.setName(AbstractConfigurationEquipment.createKeyToNameMO(nameParent, BeanCfmMp.class.getName(), this.getIndice()));
		this.setParentKey(nameParent);
	}
	
	
	
	
	@Override
	public boolean isVariableOfObject(Oid oid) {

		StringBuilder temp = new StringBuilder();

		// Splitting a leading-dot OID yields an empty first element, so rejoining keeps the
		// leading dot. For .1.3...2.1.5.2.3.7 the loop keeps all but the last four elements and
		// rebuilds .1.3.6.1.4.1.3893.1.18.1.3.2.1.
		String[] parser = oid.getOid().split("\\.");

		for (byte b = 0; b <= parser.length - 5; b++) {
			temp.append(parser[b]).append(".");
		}

		// Drops the trailing dot the loop adds. With fewer than five elements the builder is empty
		// and substring throws.
		String sysOid = temp.toString().substring(0, temp.toString().length() - 1);

		// The OID matches only when this prefix equals getSysOID() and all three trailing arcs
		// equal the stored indexes. The column arc is ignored, so every column of the row matches.
		if (sysOid.equals(getSysOID())) {

			String index1 = parser[parser.length - 3];
			String index2 = parser[parser.length - 2];
			String index3 = parser[parser.length - 1];

			// The last arc is compared with pkCfmMpIndex, as getIndice uses.
			if (index1.equals(getPkCfmMdIndex()) && index2.equals(getPkCfmMaIndex()) && index3.equals(getPkCfmMpIndex())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getIndice() {
		// Joins the three indexes with dots, for example 2.3.7; a null index appears as the text
		// null.
		return getPkCfmMdIndex() + "." + getPkCfmMaIndex() + "." + getPkCfmMpIndex() ;
	}

	@Override
	public void setProperties(Properties props) {
		// Each key is removed rather than read, so the superclass call at the end sees only keys
		// this class does not handle, and the caller's Properties is changed. A missing key leaves
		// its field unchanged, and a non-String value throws ClassCastException.
		String pkCfMMdIndex_value = (String) props.remove("pkCfmMdIndex");
		if (pkCfMMdIndex_value != null)
			this.pkCfmMdIndex = pkCfMMdIndex_value;

		String pkCfMMaIndex_value = (String) props.remove("pkCfmMaIndex");
		if (pkCfMMaIndex_value != null)
			this.pkCfmMaIndex = pkCfMMaIndex_value;

		String pkCfMMpIndex_value = (String) props.remove("pkCfmMpIndex");
		if (pkCfMMpIndex_value != null)
			this.pkCfmMpIndex = pkCfMMpIndex_value;

		String pkCfMMpId_value = (String) props.remove("pkCfmMpId");
		if (pkCfMMpId_value != null)
			this.pkCfmMpId = pkCfMMpId_value;

		String pkCfMMpType_value = (String) props.remove("pkCfmMpType");
		if (pkCfMMpType_value != null)
			this.pkCfmMpType = pkCfMMpType_value;

		String getPkCfmMpIfIndex_value = (String) props.remove("pkCfmMpIfIndex");
		if (getPkCfmMpIfIndex_value != null)
			this.pkCfmMpIfIndex = getPkCfmMpIfIndex_value;

		String pkCfMMpSourceMac_value = (String) props.remove("pkCfmMpSourceMac");
		if (pkCfMMpSourceMac_value != null)
			this.pkCfmMpSourceMac = pkCfMMpSourceMac_value;

		String pkCfMMpDestinationMac_value = (String) props.remove("pkCfmMpDestinationMac");
		if (pkCfMMpDestinationMac_value != null)
			this.pkCfmMpDestinationMac = pkCfMMpDestinationMac_value;

		String pkCfMMpCcmFaultType_value = (String) props.remove("pkCfmMpCcmFaultType");
		if (pkCfMMpCcmFaultType_value != null)
			this.pkCfmMpCcmFaultType = pkCfMMpCcmFaultType_value;

		String pkCfMMpCcmErrorsCount_value = (String) props.remove("pkCfmMpCcmErrorsCount");
		if (pkCfMMpCcmErrorsCount_value != null)
			this.pkCfmMpCcmErrorsCount = pkCfMMpCcmErrorsCount_value;

		String pkCfMMpCcmLastErrorOccurence_value = (String) props.remove("pkCfmMpCcmLastErrorOccurence");
		if (pkCfMMpCcmLastErrorOccurence_value != null)
			this.pkCfmMpCcmLastErrorOccurence = pkCfMMpCcmLastErrorOccurence_value;

		String pkCfMMpCcmLinkUpCount_value = (String) props.remove("pkCfmMpCcmLinkUpCount");
		if (pkCfMMpCcmLinkUpCount_value != null)
			this.pkCfmMpCcmLinkUpCount = pkCfMMpCcmLinkUpCount_value;

		String pkCfMMpCcmLinkUpOccurence_value = (String) props.remove("pkCfmMpCcmLinkUpOccurence");
		if (pkCfMMpCcmLinkUpOccurence_value != null)
			this.pkCfmMpCcmLinkUpOccurence = pkCfMMpCcmLinkUpOccurence_value;

		String pkCfMMpCcmLinkDownCount_value = (String) props.remove("pkCfmMpCcmLinkDownCount");
		if (pkCfMMpCcmLinkDownCount_value != null)
			this.pkCfmMpCcmLinkDownCount = pkCfMMpCcmLinkDownCount_value;

		String pkCfMMpCcmLinkDownOccurence_value = (String) props.remove("pkCfmMpCcmLinkDownOccurence");
		if (pkCfMMpCcmLinkDownOccurence_value != null)
			this.pkCfmMpCcmLinkDownOccurence = pkCfMMpCcmLinkDownOccurence_value;

		
		// Runs after all removals, so the superclass receives only the leftover keys.
		super.setProperties(props);
	}

	@Override
	public Properties getProperties() {
		// Starts from the superclass's properties and adds this class's fields. Null fields are
		// skipped because Properties, a Hashtable, throws NullPointerException on a null value.
		Properties props = super.getProperties();

		if (this.getPkCfmMdIndex() != null)
			props.put("pkCfmMdIndex", this.getPkCfmMdIndex());

		if (this.getPkCfmMaIndex() != null)
			props.put("pkCfmMaIndex", this.getPkCfmMaIndex());
		
		if (this.getPkCfmMpIndex() != null)
			props.put("pkCfmMpIndex", this.getPkCfmMpIndex());
		
		if (this.getPkCfmMpId() != null)
			props.put("pkCfmMpId", this.getPkCfmMpId());
		
		if (this.getPkCfmMpType() != null)
			props.put("pkCfmMpType", this.getPkCfmMpType());
		
		if (this.getPkCfmMpIfIndex() != null)
			props.put("pkCfmMpIfIndex", this.getPkCfmMpIfIndex());
		
		if (this.getPkCfmMpSourceMac() != null)
			props.put("pkCfmMpSourceMac", this.getPkCfmMpSourceMac());
		
		if (this.getPkCfmMpDestinationMac() != null)
			props.put("pkCfmMpDestinationMac", this.getPkCfmMpDestinationMac());
		
		if (this.getPkCfmMpCcmFaultType() != null)
			props.put("pkCfmMpCcmFaultType", this.getPkCfmMpCcmFaultType());
		
		if (this.getPkCfmMpCcmErrorsCount() != null)
			props.put("pkCfmMpCcmErrorsCount", this.getPkCfmMpCcmErrorsCount());
		
		if (this.getPkCfmMpCcmLastErrorOccurence() != null)
			props.put("pkCfmMpCcmLastErrorOccurence", this.getPkCfmMpCcmLastErrorOccurence());
		
		if (this.getPkCfmMpCcmLinkUpCount() != null)
			props.put("pkCfmMpCcmLinkUpCount", this.getPkCfmMpCcmLinkUpCount());
		
		if (this.getPkCfmMpCcmLinkUpOccurence() != null)
			props.put("pkCfmMpCcmLinkUpOccurence", this.getPkCfmMpCcmLinkUpOccurence());
		
		if (this.getPkCfmMpCcmLinkDownCount() != null)
			props.put("pkCfmMpCcmLinkDownCount", this.getPkCfmMpCcmLinkDownCount());
		
		if (this.getPkCfmMpCcmLinkDownOccurence() != null)
			props.put("pkCfmMpCcmLinkDownOccurence", this.getPkCfmMpCcmLinkDownOccurence());
		
		return props;
	}

	/**
	 * Plain accessors. The three index setters change getIndice and the matching in
	 * isVariableOfObject, but not a name already built.
	 */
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

	public String getPkCfmMpIndex() {
		return pkCfmMpIndex;
	}

	public void setPkCfmMpIndex(String pkCfmMpIndex) {
		this.pkCfmMpIndex = pkCfmMpIndex;
	}

	public String getPkCfmMpId() {
		return pkCfmMpId;
	}

	public void setPkCfmMpId(String pkCfmMpId) {
		this.pkCfmMpId = pkCfmMpId;
	}

	public String getPkCfmMpType() {
		return pkCfmMpType;
	}

	public void setPkCfmMpType(String pkCfmMpType) {
		this.pkCfmMpType = pkCfmMpType;
	}

	public String getPkCfmMpIfIndex() {
		return pkCfmMpIfIndex;
	}

	public void setPkCfmMpIfIndex(String pkCfmMpIfIndex) {
		this.pkCfmMpIfIndex = pkCfmMpIfIndex;
	}

	public String getPkCfmMpSourceMac() {
		return pkCfmMpSourceMac;
	}

	public void setPkCfmMpSourceMac(String pkCfmMpSourceMac) {
		this.pkCfmMpSourceMac = pkCfmMpSourceMac;
	}

	public String getPkCfmMpDestinationMac() {
		return pkCfmMpDestinationMac;
	}

	public void setPkCfmMpDestinationMac(String pkCfmMpDestinationMac) {
		this.pkCfmMpDestinationMac = pkCfmMpDestinationMac;
	}

	public String getPkCfmMpCcmFaultType() {
		return pkCfmMpCcmFaultType;
	}

	public void setPkCfmMpCcmFaultType(String pkCfmMpCcmFaultType) {
		this.pkCfmMpCcmFaultType = pkCfmMpCcmFaultType;
	}

	public String getPkCfmMpCcmErrorsCount() {
		return pkCfmMpCcmErrorsCount;
	}

	public void setPkCfmMpCcmErrorsCount(String pkCfmMpCcmErrorsCount) {
		this.pkCfmMpCcmErrorsCount = pkCfmMpCcmErrorsCount;
	}

	public String getPkCfmMpCcmLastErrorOccurence() {
		return pkCfmMpCcmLastErrorOccurence;
	}

	public void setPkCfmMpCcmLastErrorOccurence(String pkCfmMpCcmLastErrorOccurence) {
		this.pkCfmMpCcmLastErrorOccurence = pkCfmMpCcmLastErrorOccurence;
	}

	public String getPkCfmMpCcmLinkUpCount() {
		return pkCfmMpCcmLinkUpCount;
	}

	public void setPkCfmMpCcmLinkUpCount(String pkCfmMpCcmLinkUpCount) {
		this.pkCfmMpCcmLinkUpCount = pkCfmMpCcmLinkUpCount;
	}

	public String getPkCfmMpCcmLinkUpOccurence() {
		return pkCfmMpCcmLinkUpOccurence;
	}

	public void setPkCfmMpCcmLinkUpOccurence(String pkCfmMpCcmLinkUpOccurence) {
		this.pkCfmMpCcmLinkUpOccurence = pkCfmMpCcmLinkUpOccurence;
	}

	public String getPkCfmMpCcmLinkDownCount() {
		return pkCfmMpCcmLinkDownCount;
	}

	public void setPkCfmMpCcmLinkDownCount(String pkCfmMpCcmLinkDownCount) {
		this.pkCfmMpCcmLinkDownCount = pkCfmMpCcmLinkDownCount;
	}

	public String getPkCfmMpCcmLinkDownOccurence() {
		return pkCfmMpCcmLinkDownOccurence;
	}

	public void setPkCfmMpCcmLinkDownOccurence(String pkCfmMpCcmLinkDownOccurence) {
		this.pkCfmMpCcmLinkDownOccurence = pkCfmMpCcmLinkDownOccurence;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Hashes the same fields that equals compares, so equal beans share a hash. Column values
		// are left out, so a row keeps its hash when they change.
		int result = super.hashCode();
		result = prime * result + ((ipne == null) ? 0 : ipne.hashCode());
		result = prime * result + ((pkCfmMaIndex == null) ? 0 : pkCfmMaIndex.hashCode());
		result = prime * result + ((pkCfmMdIndex == null) ? 0 : pkCfmMdIndex.hashCode());
		result = prime * result + ((pkCfmMpIndex == null) ? 0 : pkCfmMpIndex.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Superclass equality is checked first, then the exact runtime class, so an instance of a
		// subclass never equals a BeanCfmMp. After that each compared field must be null on both
		// sides or equal.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		BeanCfmMp other = (BeanCfmMp) obj;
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
		if (pkCfmMpIndex == null) {
			if (other.pkCfmMpIndex != null)
				return false;
		} else if (!pkCfmMpIndex.equals(other.pkCfmMpIndex))
			return false;
		return true;
	}
	
}
