/*
 * Port-security profile on the equipment at ip: an index, a name and its entries. Validation
 * requires a name of 1 to 63 characters that passes ParksString, and a non-empty entry list.
 * @Valid also validates each entry. Profiles sort by index string, and toString shows the name.
 */
package br.com.belsavo.service.neconfiguration.portsecurity.vo;

import br.com.belsavo.service.annotation.ValidationBusinessRules;
import br.com.belsavo.service.annotation.validation.constraints.NotEmptyCollections;
import br.com.belsavo.service.annotation.validation.constraints.ParksString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotEmpty;

@ValidationBusinessRules
public class PortSecurityProfileVO implements Serializable, Comparable<PortSecurityProfileVO>{

	private static final long serialVersionUID = -6501577488208563037L;
	private String ip;
	private String profileIndex;
	/**
	 * All three name constraints report the same key, "profile_name".
	 */
	@NotEmpty(message="profile_name")
	@Size(min=1, max=63, message="profile_name")
	@ParksString(message="profile_name")
	private String profileName;
	@NotEmptyCollections(message="portsecurity.lanport")
	@Valid
	private List<PortSecurityProfileEntryVO> profileEntryVOs = new ArrayList<>();
	
	public PortSecurityProfileVO(){}
	
	public String getPortSecurityProfileIndex() {
		return profileIndex;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPortSecurityProfileIndex(String portSecurityProfileIndex) {
		this.profileIndex = portSecurityProfileIndex;
	}

	public String getPortSecurityProfileName() {
		return profileName;
	}

	public void setPortSecurityProfileName(String portSecurityProfileName) {
		this.profileName = portSecurityProfileName;
	}

	public List<PortSecurityProfileEntryVO> getPortSecurityProfileEntryVOs() {
		return profileEntryVOs;
	}

	public void setPortSecurityProfileEntryVOs(
			List<PortSecurityProfileEntryVO> portSecurityProfileEntryVOs) {
		this.profileEntryVOs = portSecurityProfileEntryVOs;
	}
	
	/**
	 * Appends to whatever list is current, including one passed to the setter. If that list cannot
	 * be modified, the add throws.
	 */
	public void addPortSecurityProfileEntryVO(PortSecurityProfileEntryVO portSecurityProfileEntryVO){
		profileEntryVOs.add(portSecurityProfileEntryVO);
	}

	@Override
	public int compareTo(PortSecurityProfileVO ps) {		
		// Compares the indexes as strings, so "10" sorts before "2". profileIndex must be non-null
		// on this object.
		return this.profileIndex.compareTo(ps.getPortSecurityProfileIndex());
	}
	
	@Override
	public String toString(){
		// Returns null when no name is set.
		return this.profileName;
	}
}
