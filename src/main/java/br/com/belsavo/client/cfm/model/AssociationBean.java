/*
 * Holds one association's values as plain mutable fields, filled by AssociationView.getValues or
 * by the model, and read back by the table and the remove action. The period is kept as a code
 * that indexes VALUES_PERIOD.
 */
package br.com.belsavo.client.cfm.model;

/**
 * One CFM maintenance association: its name, VLAN and continuity-check period inside a domain.
 * It is linked to at most one domain and one maintenance point.
 */
public class AssociationBean {

	/**
	 * Continuity-check message period of each code 0 through 7.
	 */
	public static final String[] VALUES_PERIOD = new String[] { "invalid", "3.3ms", "10ms", "100ms", "1s", "10s",
			"1min", "10min" };

	/**
	 * Used together with the linked domain's index when AssociationView removes the association.
	 */
	private Integer indice;
	private String nameAssociation;
	private Integer vlanId;
	/**
	 * A code into VALUES_PERIOD; for example 4 shows as "1s".
	 */
	private int period;
	private DomainBean domainBean;
	private PointBean pointBean;

	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}

	public String getNameAssociation() {
		return nameAssociation;
	}

	public void setNameAssociation(String nameAssociation) {
		this.nameAssociation = nameAssociation;
	}

	public Integer getVlanId() {
		return vlanId;
	}

	public void setVlanId(Integer vlanId) {
		this.vlanId = vlanId;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public DomainBean getDomainBean() {
		return domainBean;
	}

	public void setDomainBean(DomainBean domainBean) {
		this.domainBean = domainBean;
	}

	public PointBean getPointBean() {
		return pointBean;
	}

	public void setPointBean(PointBean pointBean) {
		this.pointBean = pointBean;
	}

	/**
	 * Shown by the combo boxes that list associations.
	 */
	@Override
	public String toString() {
		// Returns the name alone, so two associations with the same name look alike in a list.
		return nameAssociation;
	}
}
