/*
 * Carries firmware version strings for two banks, plus the boot-bank and upgrade-bank values. Each
 * field is set through its setter after the no-argument constructor and stays null until then.
 */
package br.com.belsavo.service.neconfiguration.generalinformation.vo;

import java.io.Serializable;

/**
 * Class represents basic information of firmware bank.
 * 
 */
public class Flash implements Serializable{

	private static final long serialVersionUID = 4586116962353478212L;

	private String firmwareVersionBank1;
    private String firmwareVersionBank2;
	/**
	 * Stored as given; nothing here ties the value to bank 1 or bank 2.
	 */
	private String bootBank;
    private String upgradeBank;
    
    public Flash(){
        
    }

	public String getFirmwareVersionBank1() {
		return firmwareVersionBank1;
	}

	public void setFirmwareVersionBank1(String firmwareVersionBank1) {
		this.firmwareVersionBank1 = firmwareVersionBank1;
	}

	public String getFirmwareVersionBank2() {
		return firmwareVersionBank2;
	}

	public void setFirmwareVersionBank2(String firmwareVersionBank2) {
		this.firmwareVersionBank2 = firmwareVersionBank2;
	}

	public String getBootBank() {
		return bootBank;
	}

	public void setBootBank(String bootBank) {
		this.bootBank = bootBank;
	}

	public String getUpgradeBank() {
		return upgradeBank;
	}

	public void setUpgradeBank(String upgradeBank) {
		this.upgradeBank = upgradeBank;
	}
    
    
}
