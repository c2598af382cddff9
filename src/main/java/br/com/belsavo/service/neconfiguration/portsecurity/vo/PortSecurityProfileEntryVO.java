/*
 * Describes one allowed-MAC entry of a port-security profile: the profile and entry indexes as
 * strings, a MAC address and the Ethernet port numbers it applies to. The validation annotations
 * carry message keys used when a rule fails. The accessors use portSecurity-prefixed names, while
 * the fields are named macAddress and ethPorts.
 */
package br.com.belsavo.service.neconfiguration.portsecurity.vo;

import br.com.belsavo.service.annotation.ValidationBusinessRules;
import br.com.belsavo.service.annotation.validation.constraints.MacAddress;
import br.com.belsavo.service.annotation.validation.constraints.NotEmptyCollections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.validator.constraints.NotEmpty;

@ValidationBusinessRules
public class PortSecurityProfileEntryVO implements Serializable {

	private static final long serialVersionUID = 7526434119285028164L;
	private String portSecurityProfileIndex;
	private String portSecurityEntryIndex;
	/**
	 * The MAC must be non-empty and pass the MacAddress check. Both failures report the key
	 * "macadd".
	 */
	@NotEmpty(message="macadd")
	@MacAddress(message="macadd")
	private String macAddress;
	/**
	 * Starts as an empty list, so a new entry fails NotEmptyCollections until at least one port is
	 * added.
	 */
	@NotEmptyCollections(message="portsecurity.lanport")
	private List<Integer> ethPorts = new ArrayList<>();
	
	public String getPortSecurityProfileIndex() {
		return portSecurityProfileIndex;
	}

	public PortSecurityProfileEntryVO(){}
	
	public void setPortSecurityProfileIndex(String portSecurityProfileIndex) {
		this.portSecurityProfileIndex = portSecurityProfileIndex;
	}

	public String getPortSecurityEntryIndex() {
		return portSecurityEntryIndex;
	}

	public void setPortSecurityEntryIndex(String portSecurityEntryIndex) {
		this.portSecurityEntryIndex = portSecurityEntryIndex;
	}

	public String getPortSecurityAllowedMacAddress() {
		return macAddress;
	}

	public void setPortSecurityAllowedMacAddress(
			String portSecurityAllowedMacAddress) {
		this.macAddress = portSecurityAllowedMacAddress;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it change this entry.
	 */
	public List<Integer> getPortSecurityPortBitmap() {
		return ethPorts;
	}

	/**
	 * Replaces the list reference; the new list is then subject to the same non-empty rule.
	 */
	public void setPortSecurityPortBitmap(List<Integer> portSecurityPortBitmap) {
		this.ethPorts = portSecurityPortBitmap;
	}	

}
