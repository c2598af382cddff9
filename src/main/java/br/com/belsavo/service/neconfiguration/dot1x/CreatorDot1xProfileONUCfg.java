/*
 * Builds a Dot1xProfileONUCfg row that binds one ONU port on a network element to a dot1x profile
 * index. The Builder constructor validates the IP and splits the dotted ONU index into slot, port
 * and logical port, then seeds the port bitmap with PORT_BITMAP_VALUE_DEFAULT and the
 * port-security index with "0". The optional with* methods overwrite those defaults. builder()
 * copies the Builder into an immutable creator, whose create() maps each field onto the matching
 * setter.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.configuration.Dot1xProfileONUCfg;

public class CreatorDot1xProfileONUCfg {

	public static final String PORT_BITMAP_VALUE_DEFAULT = "255";
	private final String ipNE;
	private final String slot;
	private final String port;
	private final String logical;
	private final String portBitMap;
	private final String portSecurity;
	private final String profileIndex;
	
	private CreatorDot1xProfileONUCfg(Builder builder) {
		this.ipNE = builder.ipNE;
		this.slot = builder.slot;
		this.port = builder.port;
		this.logical = builder.logical;
		this.portBitMap = builder.portBitMap;
		this.portSecurity = builder.portSecurity;
		this.profileIndex = builder.profileIndex;
	}
	private Dot1xProfileONUCfg create(){
		Dot1xProfileONUCfg obj = new Dot1xProfileONUCfg();
		obj.setIp(ipNE);
		obj.setOnuDot1xLogicalPortNo(logical);
		obj.setOnuDot1xPortNo(port);
		obj.setOnuDot1xSlotNo(slot);
		obj.setOnuDot1xPortBitmap(portBitMap);
		obj.setOnuDot1xProfileIndex(profileIndex);
		obj.setOnuPortSecurityProfileIndex(portSecurity);
		
		return obj;
	}
	
	public static class Builder {
		private final String ipNE;
		private final String slot;
		private final String port;
		private final String logical;
		private String portBitMap;
		private String portSecurity;
		private String profileIndex;
		
		/**
		 * All three arguments go through InterfaceUtils' null check, and the IP must also pass
		 * isValidIP, or an IllegalArgumentException is raised.
		 */
		public Builder(String ipNE, String indiceONU,String profileIndex) {
			InterfaceUtils.validateParametersNull(ipNE,indiceONU, profileIndex);
			
			if(!InterfaceUtils.isValidIP(ipNE))
				throw new IllegalArgumentException("Ip invalid");
			
			String slot = null;
			String port = null;
			String logical = null;
			
			try {
				slot = indiceONU.split("\\.")[0];
				port = indiceONU.split("\\.")[1];
				logical = indiceONU.split("\\.")[2];
			}catch(Exception e){
				throw new IllegalArgumentException("Format indice ONU invalid."); 
			}
			
			this.logical = logical;
			this.slot = slot;
			this.port = port;
			this.ipNE = ipNE;
			this.profileIndex = profileIndex;
			// These defaults apply unless withPortBitMap or withPortSecurityProfileIndex is called
			// before builder().
			this.portBitMap = PORT_BITMAP_VALUE_DEFAULT;
			this.portSecurity = "0";
		}
		/**
		 * Can be called more than once, and the last value wins. It is checked by the same null
		 * validation as the constructor.
		 */
		public Builder withPortBitMap(String bitMap){
			InterfaceUtils.validateParametersNull(bitMap);
			
			this.portBitMap = bitMap;
			
			return this;
		}
		public Builder withPortSecurityProfileIndex(String portSecurityProfileIndex){
			InterfaceUtils.validateParametersNull(portSecurityProfileIndex);
			
			this.portSecurity = portSecurityProfileIndex;
			
			return this;
		}
		/**
		 * Each call builds a new object from the Builder's current values, so later with* calls
		 * affect only later builds.
		 */
		public Dot1xProfileONUCfg builder(){
			CreatorDot1xProfileONUCfg creatorDot1xProfileONUCfg = new CreatorDot1xProfileONUCfg(this);
			
			return creatorDot1xProfileONUCfg.create();
		}
	}
}
