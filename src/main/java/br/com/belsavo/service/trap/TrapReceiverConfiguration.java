/*
 * Holds the port, community and local address that a trap receiver is configured with. Instances
 * come only from the nested builder, because the constructor is private. builder() validates and
 * trims the collected values, while builderDefault() skips validation and returns fixed defaults.
 * Port and community can only be read after building; localAddresses also has a setter, so it is
 * the one field that can change on a built configuration.
 */
package br.com.belsavo.service.trap;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;

public class TrapReceiverConfiguration {
    
    private Integer 	trapPort;
    private String 	trapCommunity;
    /**
     * Starts as an empty string, so a configuration made by builderDefault still carries a
     * non-null address, which the driver wraps in a one-element array.
     */
    private String	localAddresses = "";
        
    public String getLocalAddresses() {
		return localAddresses;
	}

	public void setLocalAddresses(String localAddresses) {
		this.localAddresses = localAddresses;
	}

	public Integer getTrapPort() {
        return trapPort;
    }

    public String getTrapCommunity() {
        return trapCommunity;
    }
   
    private TrapReceiverConfiguration() { }
    
    @Override
    public String toString() {
	return "TrapReceiverConfiguration [trapPort=" + trapPort + ", trapCommunity=" + trapCommunity + "]";
    }



    /**
     * The builder keeps its own copy of each field, and every setter returns the builder so calls
     * can be chained before builder() or builderDefault().
     */
    public static class TrapReceiverConfigurationBuilder {
	
	private Integer trapPort;
	private String trapCommunity;
	private String localAddresses  = "";
	
	public TrapReceiverConfigurationBuilder setTrapLocalAddresses(String localAddresses) {
	    this.localAddresses = localAddresses;
	    return this;
	}
	
	public TrapReceiverConfigurationBuilder setTrapPort(Integer trapPort) {
	    this.trapPort = trapPort;
	    return this;
	}
	
	public TrapReceiverConfigurationBuilder setTrapCommunity(String trapCommunity) {
	    this.trapCommunity = trapCommunity;
	    return this;
	}
	
	/**
	 * Writes the same field as setTrapLocalAddresses, so whichever of the two is called last
	 * decides the address.
	 */
	public TrapReceiverConfigurationBuilder setTrapAddress(String localAddresses) {
	    this.localAddresses = localAddresses;
	    return this;
	}
	
	/**
	 * Validation runs before anything is copied, so a failing check produces no configuration.
	 * Community and addresses are trimmed on copy, so " public " is stored as "public".
	 */
	public TrapReceiverConfiguration builder() throws BusinessRulesException {
	    validate();
	    TrapReceiverConfiguration obj = new TrapReceiverConfiguration();
	    obj.trapCommunity 	= trapCommunity.trim();
	    obj.trapPort	= trapPort;
	    obj.localAddresses	= localAddresses.trim();
	    return obj;
	}
	
	/**
	 * Ignores every value set on this builder and skips validation. The result has community
	 * "public", port 162 and localAddresses left at "".
	 */
	public TrapReceiverConfiguration builderDefault() {
	    TrapReceiverConfiguration obj = new TrapReceiverConfiguration();
	    obj.trapCommunity 	= "public";
	    obj.trapPort	= 162;
	    return obj;
	}
	
	private void validate() throws BusinessRulesException {
	   
	    // The port is checked on its string form; a rejected port raises BusinessRulesException
	    // with the localized "field_port_invalid" message before the community is looked at.
	    if (!InterfaceUtils.isValidPort(trapPort.toString())) {
		throw new BusinessRulesException(I18N.getInstance().getMessage("field_port_invalid"));
	    }

	    if (trapCommunity == null || "".equals(trapCommunity) ) {
		throw new BusinessRulesException(I18N.getInstance().getMessage("field_community_invalid"));
	    }
	}
	
    }
}
