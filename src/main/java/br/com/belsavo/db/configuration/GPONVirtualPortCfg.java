/*
 * Maps one row of an SNMP table onto the database table pkcfggponvirtualport, keyed by four index
 * columns: slot, port, logical port and virtual port. Of the remaining columns, four are flagged
 * readOnly in their SNMP mapping and the others are left writable. The row status is @Transient,
 * so it exists only on the SNMP side. All values are Strings moved unchanged through plain getters
 * and setters.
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
@Table(name = "pkcfggponvirtualport")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.1.6.1")
public class GPONVirtualPortCfg extends Configuration
{
	private static final long serialVersionUID = -4816116459079304812L;

	@Id
	@Column(name = "SLOTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.1", index = true, position = 1)
	private String slotNo;

	@Id
	@Column(name = "PORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.2", index = true, position = 2)
	private String portNo;

	@Id
	@Column(name = "LOGPORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.3", index = true, position = 3)
	private String logicalPortNo;

	@Id
	@Column(name = "VPPORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.4", index = true, position = 4)
	private String virtualPortNo;

	@Column(name = "ADMINSTATE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.5")
	private String administrativeState;

	/**
	 * operationalState, tcontIndex, oltGEMPortNo and oltAllocID are flagged readOnly in their SNMP
	 * mapping, while still being stored columns with setters, so they can be filled from what is
	 * read.
	 */
	@Column(name = "OPERSTATE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.6", readOnly = true)
	private String operationalState;

	@Column(name = "TCONTINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.7", readOnly = true)
	private String tcontIndex;

	/**
	 * By contrast with the readOnly columns, this column and the administrative state, the two MAC
	 * filter indexes and the encryption mode carry no readOnly flag.
	 */
	@Column(name = "VLANTRANSINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.8")
	private String oltVLANTranslationProfileIndex;

	@Column(name = "GEMPORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.9", readOnly = true)
	private String oltGEMPortNo;

	@Column(name = "ALLOCID")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.10", readOnly = true)
	private String oltAllocID;

	@Column(name = "MACFILTERINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.11")
	private String onuMACFilterProfileIndex;

	@Column(name = "MACFILTERPREASSIGNINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.12")
	private String onuMACFilterPreassignProfileIndex;

	@Column(name = "ENCRYPTIONMODE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.13")
	private String encryptionMode;

	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.6.1.14", readCreate = true)
	private String rowStatus;

	public String getSlotNo()
	{
		return slotNo;
	}

	public void setSlotNo(String slotNo)
	{
		this.slotNo = slotNo;
	}

	public String getPortNo()
	{
		return portNo;
	}

	public void setPortNo(String portNo)
	{
		this.portNo = portNo;
	}

	public String getLogicalPortNo()
	{
		return logicalPortNo;
	}

	public void setLogicalPortNo(String logicalPortNo)
	{
		this.logicalPortNo = logicalPortNo;
	}

	public String getVirtualPortNo()
	{
		return virtualPortNo;
	}

	public void setVirtualPortNo(String virtualPortNo)
	{
		this.virtualPortNo = virtualPortNo;
	}

	public String getAdministrativeState()
	{
		return administrativeState;
	}

	public void setAdministrativeState(String administrativeState)
	{
		this.administrativeState = administrativeState;
	}

	public String getOperationalState()
	{
		return operationalState;
	}

	/**
	 * The readOnly flag on this column's SNMP mapping does not affect this setter. The setter only
	 * changes the in-memory field.
	 */
	public void setOperationalState(String operationalState)
	{
		this.operationalState = operationalState;
	}

	public String getTcontIndex()
	{
		return tcontIndex;
	}

	public void setTcontIndex(String tcontIndex)
	{
		this.tcontIndex = tcontIndex;
	}

	public String getOltVLANTranslationProfileIndex()
	{
		return oltVLANTranslationProfileIndex;
	}

	public void setOltVLANTranslationProfileIndex(String oltVLANTranslationProfileIndex)
	{
		this.oltVLANTranslationProfileIndex = oltVLANTranslationProfileIndex;
	}

	public String getOltGEMPortNo()
	{
		return oltGEMPortNo;
	}

	public void setOltGEMPortNo(String oltGEMPortNo)
	{
		this.oltGEMPortNo = oltGEMPortNo;
	}

	public String getOltAllocID()
	{
		return oltAllocID;
	}

	/**
	 * Holds the value as text, like the other readOnly columns; no parsing happens here.
	 */
	public void setOltAllocID(String oltAllocID)
	{
		this.oltAllocID = oltAllocID;
	}

	public String getOnuMACFilterProfileIndex()
	{
		return onuMACFilterProfileIndex;
	}

	public void setOnuMACFilterProfileIndex(String onuMACFilterProfileIndex)
	{
		this.onuMACFilterProfileIndex = onuMACFilterProfileIndex;
	}

	public String getOnuMACFilterPreassignProfileIndex()
	{
		return onuMACFilterPreassignProfileIndex;
	}

	public void setOnuMACFilterPreassignProfileIndex(String onuMACFilterPreassignProfileIndex)
	{
		this.onuMACFilterPreassignProfileIndex = onuMACFilterPreassignProfileIndex;
	}

	public String getEncryptionMode()
	{
		return encryptionMode;
	}

	public void setEncryptionMode(String encryptionMode)
	{
		this.encryptionMode = encryptionMode;
	}
}
