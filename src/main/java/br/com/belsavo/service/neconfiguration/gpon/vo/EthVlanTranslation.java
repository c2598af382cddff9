/*
 * Serializable holder pairing an Ethernet port number with its list of GPONVlanTranslation
 * entries; the setter and getter pass the list reference through without copying it or checking
 * for null.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;
import java.util.List;

public class EthVlanTranslation implements Serializable {
	private static final long serialVersionUID = -7551762677367161665L;
	private int eth;
	private List<GPONVlanTranslation> vts;
	
	public int getEth() {
		return eth;
	}
	public void setEth(int eth) {
		this.eth = eth;
	}
	public List<GPONVlanTranslation> getVts() {
		return vts;
	}
	public void setVts(List<GPONVlanTranslation> vts) {
		this.vts = vts;
	}

}
