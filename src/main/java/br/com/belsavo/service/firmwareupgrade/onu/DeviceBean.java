package br.com.belsavo.service.firmwareupgrade.onu;

import java.io.Serializable;
import java.util.List;

/**
 * A numbered device and its PON list.
 */
public class DeviceBean implements Serializable {

	private static final long serialVersionUID = 2272870751804860543L;
	
	private int number;	
	/**
	 * Not initialised, so getPonList returns null until setPonList is called.
	 */
	private List<PonBean> ponList;
	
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
	 * @return the ponList
	 */
	public List<PonBean> getPonList() {
		return ponList;
	}
	/**
	 * @param ponList the ponList to set
	 */
	public void setPonList(List<PonBean> ponList) {
		this.ponList = ponList;
	}
}
