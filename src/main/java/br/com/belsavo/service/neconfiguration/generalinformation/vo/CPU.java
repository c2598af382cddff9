/*
 * Holds CPU details as plain strings, with a no-argument constructor and a getter and setter per
 * field. Every field starts null until its setter runs, and values are stored exactly as given,
 * with no parsing or range check.
 */
package br.com.belsavo.service.neconfiguration.generalinformation.vo;

import java.io.Serializable;

/**
 * Class represents the basic information of CPU.
 * 
 */
public class CPU implements Serializable{

/**
 * A fixed serialVersionUID keeps serialized instances readable as long as the set of fields is
 * unchanged.
 */
private static final long serialVersionUID = 4308287880754483157L;
    
    /**
     * The idle and system values are text, so callers must parse them before doing any arithmetic.
     */
    private String idle;
	private String system;
	private String chipset;
	private String machine;
	private String coreClk;
	private String busClk;
    
    public CPU(){
        
    }

	public String getIdle() {
		return idle;
	}

	public void setIdle(String idle) {
		this.idle = idle;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getChipset() {
		return chipset;
	}

	public void setChipset(String chipset) {
		this.chipset = chipset;
	}

	public String getMachine() {
		return machine;
	}

	public void setMachine(String machine) {
		this.machine = machine;
	}

	public String getCoreClk() {
		return coreClk;
	}

	public void setCoreClk(String coreClk) {
		this.coreClk = coreClk;
	}

	public String getBusClk() {
		return busClk;
	}

	public void setBusClk(String busClk) {
		this.busClk = busClk;
	}
    
    
}
