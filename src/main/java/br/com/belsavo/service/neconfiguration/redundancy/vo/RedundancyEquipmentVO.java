/*
 * Holds one redundancy pair between a master address and a slave address. The active PONs of each
 * side are kept as comma-separated strings, alongside optional PON lists and last-change details.
 * The list accessors split those strings. getPons trims one comma from each end of each side and
 * then joins the two sides into the single array that hasPon searches. Two pairs are equal when
 * they share any address in either role.
 */
package br.com.belsavo.service.neconfiguration.redundancy.vo;

import br.com.belsavo.service.neconfiguration.gpon.vo.GPONPon;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RedundancyEquipmentVO implements Serializable {

    
    private static final long serialVersionUID = -4165070673297093236L;
    
    private String masterIp;
    
    private String slaveIp;
    
    private String masterPonActive;
    
    private String slavePonActive;
    
    private String lastChangePon;
    
    private String lastChangeBy;
    
    private Date lastChangeDate;
    
    private List<GPONPon> masterPons;
    
    private List<GPONPon> slavePons;
    

    /**
     * This constructor leaves both active-PON strings null, so they must be set before the
     * split-based accessors are called.
     */
    public RedundancyEquipmentVO() {
    }
    
    public RedundancyEquipmentVO(String masterIp, String slaveIp) {
	this.masterIp = masterIp;
	this.slaveIp = slaveIp;
	this.masterPonActive="";
	this.slavePonActive="";
    }

    public String getMasterIp() {
        return masterIp;
    }
    
    public String getMasterPonActive() {
        return masterPonActive;
    }
    
    public List<String> getListMasterPonsActive() {
	    // The regex matches a literal comma, and split drops trailing empty entries. So "1,2,"
	    // gives [1, 2], while "" gives one empty entry. The list is fixed-size, so adding to it
	    // throws.
	    return Arrays.asList(masterPonActive.split("\\,"));
    }
    
    public List<String> getListSlavePonsActive() {
	    return Arrays.asList(slavePonActive.split("\\,"));
    }
    
    public void setMasterPonActive(String masterPonActive) {
        this.masterPonActive = masterPonActive;
    }

    public void setMasterIp(String masterIp) {
        this.masterIp = masterIp;
    }

    public String getSlaveIp() {
        return slaveIp;
    }

    public void setSlaveIp(String slaveIp) {
        this.slaveIp = slaveIp;
    }

    public String getSlavePonActive() {
        return slavePonActive;
    }

    public void setSlavePonActive(String slavePonActive) {
        this.slavePonActive = slavePonActive;
    }

	public String getLastChangePon() {
		return lastChangePon;
	}

	public void setLastChangePon(String lastChangePon) {
		this.lastChangePon = lastChangePon;
	}

	public String getLastChangeBy() {
		return lastChangeBy;
	}

	public void setLastChangeBy(String lastChangeBy) {
		this.lastChangeBy = lastChangeBy;
	}

	public Date getLastChangeDate() {
		return lastChangeDate;
	}

	public void setLastChangeDate(Date lastChangeDate) {
		this.lastChangeDate = lastChangeDate;
	}
    
	@Override
	public boolean equals(Object obj) {
		// Assumes obj is a non-null instance of this class with non-null addresses; anything else
		// throws. For example, this (master A, slave B) equals other (master B, slave C), because
		// other's master matches this pair's slave.
		RedundancyEquipmentVO other = (RedundancyEquipmentVO) obj;
		return other.getMasterIp().equals(this.masterIp) || 
				other.getSlaveIp().equals(this.slaveIp) ||
			   other.getMasterIp().equals(this.slaveIp) ||
				other.getSlaveIp().equals(this.masterIp);
	}
	
	public void setPonsStatus(List<GPONPon> masterPons, List<GPONPon> slavePons){	
		this.masterPons = masterPons;
		this.slavePons = slavePons;
	}
	
	public List<GPONPon> getMasterPons(){
		return this.masterPons;
	}
	
	public List<GPONPon> getSlavePons(){
		return this.slavePons;
	}
	
	private String removeComma(String string) {
		// Null becomes empty. Only one comma is removed at each end, so ",,1" becomes ",1".
		string = (string == null || string.isEmpty() ? "" : string);
		if(!string.isEmpty()) {
			if(string.startsWith(",")) {
				string = string.substring(1);
			}
			if(string.endsWith(",")) {
				string = string.substring(0, string.length() -1);	
			}
		}
		return string;
	}
	
	public String[] getPons() {
		String master = this.removeComma(this.masterPonActive);
		String slave = this.removeComma(this.slavePonActive);
		String ret = "";
		// Skipping an empty side avoids a stray comma. Master "1,2," and slave ",3" trim to "1,2"
		// and "3", which join into [1, 2, 3]. If both sides are empty, the result is a single
		// empty string.
		if(master.isEmpty()) {
			ret = slave;
		} else if(slave.isEmpty()) {
			ret = master;
		} else {
			ret = master + "," + slave;
		}
		return ret.split("\\,");
	}

	public List<String> getListPons() {
		return Arrays.asList(getPons());
	}
	
	public boolean hasPon(String pon) {
		// Matching is exact against each entry, so when both sides are empty, hasPon("") returns
		// true.
		return Arrays.asList(this.getPons()).contains(pon);
	}

	@Override
	public String toString() {
		return this.masterIp + " " + ":" + " " + this.slaveIp ;		
	}

}
