/*
 * Describes one ONU bandwidth profile, tying the columns of pkcfgonubwd to an SNMP table. A
 * profile is keyed by its index and carries a name, a traffic type, and fixed, assured and maximum
 * bandwidth. The three bandwidth columns have an SNMP default of "0". The name is trimmed both on
 * the way in and on the way out, and the row status is kept for SNMP only.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "pkcfgonubwd")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.2.4.1")
public class OnuBandwidthCfg extends Configuration {

    private static final long serialVersionUID = 3768958850579919530L;

    /* ID */
    @Column(name = "PROFINDEX")
    @Id
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.2.4.1.1", index = true)
    private String profIndex;
	
	/* NOME */
    @Column(name = "PROFNAME")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.2.4.1.2")
	private String profName;
	
	/* TIPO DE BANDA */
    @Column(name = "TRAFFICTYPE")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.2.4.1.3")
	private String bwdType;
	
	/* BANDA FIXA */
    @Column(name = "FIXEDBWD")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.2.4.1.4", defaultValue = "0")
	private String fixedBwd;
	
	/* BANDA GARANTIDA */
    @Column(name = "ASSUREDBWD")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.2.4.1.5", defaultValue = "0")
	private String assuredBwd;
	
	/* BANDA MAXIMA */
    @Column(name = "MAXBWD")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.2.4.1.6", defaultValue = "0")
	private String maximumBwd;

    /* STATUS */
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.2.4.1.7", readCreate = true)
    @Transient
    private String bwdRowStatus;

    public String getProfIndex() {
        return profIndex;
    }

    public void setProfIndex(final String profIndex) {
        this.profIndex = profIndex;
    }

    public String getProfName() {
        return profName != null ? profName.trim() : profName;
    }

    /**
     * A null argument is ignored and the previous name stays in place, so this setter cannot clear
     * the name.
     */
    public void setProfName(final String profName) {
        if (profName != null) {
            this.profName = profName.trim();
        }
    }

    /**
     * getType and setType read and write bwdType, which maps to the TRAFFICTYPE column; the
     * accessor names do not follow the field name.
     */
    public String getType() {
        return bwdType;
    }

    public void setType(final String type) {
        this.bwdType = type;
    }

    public String getFixedBwd() {
        return fixedBwd;
    }

    public void setFixedBwd(final String fixedBwd) {
        this.fixedBwd = fixedBwd;
    }

    public String getAssuredBwd() {
        return assuredBwd;
    }

    public void setAssuredBwd(final String assuredBwd) {
        this.assuredBwd = assuredBwd;
    }

	public String getMaximumBwd() {
		return maximumBwd;
	}

	public void setMaximumBwd(String maximumBwd) {
		this.maximumBwd = maximumBwd;
	}

    /**
     * These accessors are named for rowStatus but backed by the transient bwdRowStatus, which JPA
     * does not store.
     */
    public String getRowStatus() {
        return bwdRowStatus;
    }

    public void setRowStatus(final String rowStatus) {
        this.bwdRowStatus = rowStatus;
    }

}
