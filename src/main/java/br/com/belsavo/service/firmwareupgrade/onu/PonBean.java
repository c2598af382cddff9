package br.com.belsavo.service.firmwareupgrade.onu;

import java.io.Serializable;

public class PonBean implements Serializable {

	private static final long serialVersionUID = -983440351395736130L;
	
	/**
	 * Defaults to 0 until set.
	 */
	private int number;
	/**
	 * All three flags start false, so a new PonBean reads as inactive and in neither working nor
	 * protection switching until the setters are called.
	 */
	private boolean switchingWorking;
	private boolean switchingProtection;
	private boolean active;
	/**
	 * @return the number
	 */
	public int getNumber() {
		return number;
	}
	/**
	 * @param number the number to set
	 */
	public void setNumber(int number) {
		this.number = number;
	}
	/**
	 * @return the switchingWorking
	 */
	public boolean isSwitchingWorking() {
		return switchingWorking;
	}
	/**
	 * @param switchingWorking the switchingWorking to set
	 */
	public void setSwitchingWorking(boolean switchingWorking) {
		this.switchingWorking = switchingWorking;
	}
	/**
	 * @return the switchingProtection
	 */
	public boolean isSwitchingProtection() {
		return switchingProtection;
	}
	/**
	 * @param switchingProtection the switchingProtection to set
	 */
	public void setSwitchingProtection(boolean switchingProtection) {
		this.switchingProtection = switchingProtection;
	}
	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}
	/**
	 * @param active the active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}
}
