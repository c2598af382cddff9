/*
 * Serializable bean that binds a virtual port (vpNo, vpSvcNo) to a T-CONT (tcontIndex,
 * tcontSvcProfIndex) on the NE addressed by ipNE. Its natural ordering is defined by compareTo.
 * equals and hashCode are not overridden, so instances are compared by reference.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONTcontVirtualPortBind implements Serializable,
		Comparable<GPONTcontVirtualPortBind> {

	private static final long serialVersionUID = -5270740796684303301L;
	private String ipNE;
	private int index;
	private int vpNo;
	private String name;
	private int tcontIndex;
	private int vpSvcNo;
	private int tcontSvcProfIndex;

	public String getIpNE() {
		return ipNE;
	}

	public void setIpNE(String ipNE) {
		this.ipNE = ipNE;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getVpNo() {
		return vpNo;
	}

	public void setVpNo(int vpNo) {
		this.vpNo = vpNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTcontIndex() {
		return tcontIndex;
	}

	public void setTcontIndex(int tcontIndex) {
		this.tcontIndex = tcontIndex;
	}

	public int getVpSvcNo() {
		return vpSvcNo;
	}

	public void setVpSvcNo(int vpSvcNo) {
		this.vpSvcNo = vpSvcNo;
	}

	public int getTcontSvcProfIndex() {
		return tcontSvcProfIndex;
	}

	public void setTcontSvcProfIndex(int tcontSvcProfIndex) {
		this.tcontSvcProfIndex = tcontSvcProfIndex;
	}

	/**
	 * When index values match, this orders by vpNo. Otherwise it orders by tcontIndex, not by
	 * index. Example: index 1 with vpNo 3 against index 1 with vpNo 5 returns -2. Index 1 with
	 * tcontIndex 4 against index 2 with tcontIndex 4 returns 0.
	 */
	@Override
	public int compareTo(GPONTcontVirtualPortBind g2) {
		if(this.getIndex() == g2.getIndex())
			return this.getVpNo() - g2.getVpNo();
		
		return this.getTcontIndex() - g2.getTcontIndex();
		
	

	}

}
