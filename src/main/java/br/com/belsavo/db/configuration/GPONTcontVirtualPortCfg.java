/*
 * Maps one row of an SNMP table onto the database table pkcfggpontcontvpbind, keyed by a profile
 * index together with a VP number. The remaining columns hold a name and three index values as
 * text, with a @Transient row status kept only on the SNMP side. The class also offers a typed
 * clone, so callers can copy a row and change fields on the copy.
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
@Table(name = "pkcfggpontcontvpbind")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.2.1.1")
public class GPONTcontVirtualPortCfg extends Configuration implements Cloneable
{
	private static final long serialVersionUID = 9043340093611854264L;

	@Id
	@Column(name = "PROFINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.1.1.1", index = true, position = 1)
	private String profIndex;

	@Id
	@Column(name = "VPNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.1.1.2", index = true, position = 2)
	private String vpNo;

	@Column(name = "PROFNAME")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.1.1.3")
	private String profName;

	/**
	 * These index columns are stored as plain text; nothing here checks that the profiles they
	 * name exist.
	 */
	@Column(name = "VPSVCPROF")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.1.1.4")
	private String vpSvcProfIndex;

	@Column(name = "TCONTINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.1.1.5")
	private String tcontIndex;

	@Column(name = "TCONTSVCPROF")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.1.1.6")
	private String tcontSvcProfIndex;

	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.1.1.7", readCreate = true)
	private String rowStatus;

	public String getProfIndex()
	{
		return profIndex;
	}

	public void setProfIndex(String profIndex)
	{
		this.profIndex = profIndex;
	}

	public String getVpNo()
	{
		return vpNo;
	}

	public void setVpNo(String vpNo)
	{
		this.vpNo = vpNo;
	}

	public String getProfName()
	{
		return profName;
	}

	public void setProfName(String profName)
	{
		this.profName = profName;
	}

	public String getVpSvcProfIndex()
	{
		return vpSvcProfIndex;
	}

	public void setVpSvcProfIndex(String vpSvcProfIndex)
	{
		this.vpSvcProfIndex = vpSvcProfIndex;
	}

	public String getTcontIndex()
	{
		return tcontIndex;
	}

	public void setTcontIndex(String tcontIndex)
	{
		this.tcontIndex = tcontIndex;
	}

	public String getTcontSvcProfIndex()
	{
		return tcontSvcProfIndex;
	}

	public void setTcontSvcProfIndex(String tcontSvcProfIndex)
	{
		this.tcontSvcProfIndex = tcontSvcProfIndex;
	}

	/**
	 * Narrows the return type so callers get a GPONTcontVirtualPortCfg without a cast. All fields
	 * declared here are immutable Strings, so a field-by-field copy shares no state that a setter
	 * on one copy could change in the other.
	 */
	@Override
	public GPONTcontVirtualPortCfg clone() throws CloneNotSupportedException
	{
		return (GPONTcontVirtualPortCfg) super.clone();
	}
}
