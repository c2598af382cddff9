/*
 * Pairs a profile id with the list of ONU identifier strings using it; the list reference is
 * stored and returned as given, and stays null after the no-argument constructor.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;
import java.util.List;

public class ONUsUsing implements Serializable {

	private static final long serialVersionUID = -1068625177458125875L;

	private int profileId;
	private List<String> onus;		
	
	public ONUsUsing() {
		
	}
	
	public ONUsUsing(int profileId, List<String> onus) {
		this.profileId = profileId;
		this.onus = onus;
	}

	public int getProfileId() {
		return this.profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public List<String> getOnus() {
		return this.onus;
	}

	public void setOnus(List<String> onus) {
		this.onus = onus;
	}
	
	
}
