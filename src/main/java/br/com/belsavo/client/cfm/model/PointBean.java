/*
 * Plain data holder for one CFM point with no logic of its own. It carries its index, the
 * AssociationBean it belongs to, an id, a numeric type, an interface index, source and destination
 * MACs, and fault, error and link up/down counters and occurrence times. All of those counters and
 * times are kept as Strings, so any text passed in is stored without parsing or checks.
 */
package br.com.belsavo.client.cfm.model;

@SuppressWarnings("serial")
public class PointBean{
	/**
	 * Labels in fixed order: Mip, Local, Remote.
	 */
	public static final String[] VALUES_TYPE = {"Mip","Local","Remote"}; 
	
	/**
	 * Separate from id below, and the two are set independently.
	 */
	private Integer indice;
	private AssociationBean associationBean;	
	private Integer  							id;
	private Integer  							type;	
	private Integer  							indexInterface;
	private String   							sourceMac;
	private String   							destinationMac;
	private String  							faultType;
	private String   							errorCount;
	private String   							lastErrorOcurrence;
	private String   							linkUpCount;
	private String   							linkUpOcurrence;
	private String									linkDownCount;
	private String									linkDownOcurrence;
	
	public PointBean() {}

	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}

	public AssociationBean getAssociationBean() {
		return associationBean;
	}

	public void setAssociationBean(AssociationBean associationBean) {
		this.associationBean = associationBean;
	}

	public Integer getId() {
		return id;
	}
	/**
	 * The parameter is named index, but it sets id.
	 */
	public void setId(Integer index) {
		this.id = index;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getIndexInterface() {
		return indexInterface;
	}
	/**
	 * Stores the interface index, which is independent of both indice and id.
	 */
	public void setIndexInterface(Integer index) {
		this.indexInterface = index;
	}
	
	public String getSourceMac() {
		return sourceMac;
	}

	public void setSourceMac(String sourceMac) {
		this.sourceMac = sourceMac;
	}

	public String getDestinationMac() {
		return destinationMac;
	}

	public void setDestinationMac(String destinationMac) {
		this.destinationMac = destinationMac;
	}

	public String getFaultType() {
		return faultType;
	}
	public void setFaultType(String faultType) {
		this.faultType = faultType;
	}
	public String getErrorCount() {
		return errorCount;
	}
	public void setErrorCount(String errorCount) {
		this.errorCount = errorCount;
	}
	public String getLastErrorOcurrence() {
		return lastErrorOcurrence;
	}
	public void setLastErrorOcurrence(String lastErrorOcurrence) {
		this.lastErrorOcurrence = lastErrorOcurrence;
	}
	public String getLinkUpCount() {
		return linkUpCount;
	}
	public void setLinkUpCount(String linkUpCount) {
		this.linkUpCount = linkUpCount;
	}
	public String getLinkUpOcurrence() {
		return linkUpOcurrence;
	}
	public void setLinkUpOcurrence(String linkUpOccurence) {
		this.linkUpOcurrence = linkUpOccurence;
	}
	public String getLinkDownCount() {
		return linkDownCount;
	}
	public void setLinkDownCount(String linkDownCount) {
		this.linkDownCount = linkDownCount;
	}
	public String getLinkDownOcurrence() {
		return linkDownOcurrence;
	}
	public void setLinkDownOcurrence(String linkDownOcurrence) {
		this.linkDownOcurrence = linkDownOcurrence;
	}
	@Override
	public String toString() {
		// Shows the point by its association's name, so associationBean must be set before the
		// bean is displayed or logged.
		return this.getAssociationBean().getNameAssociation();
	}
}
