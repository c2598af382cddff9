/*
 * Turns a Dot1xProfileManagement record into a Dot1xProfileCfg for one network element IP, and can
 * also give it the next free profile index from the database. The Builder takes the two required
 * inputs. withNextAvailableIndexFromDb is optional and turns on the index lookup. builder()
 * creates a creator from the Builder's fields and runs createDot1xProfileCfg once, so each call
 * returns a new object.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.db.Dot1xProfileManagement;
import br.com.belsavo.db.configuration.Dot1xProfileCfg;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;

public class CreatorDot1xProfileCfg {
	
	private final Dot1xProfileManagement dot1xProfileManagement;
	private final String ipNE;
	private final boolean iswithNextAvailableIndexFromDb;
	private final DBIndexService dBIndexService;
	
	private CreatorDot1xProfileCfg(Builder builder) {
		this.dot1xProfileManagement = builder.dot1xProfileManagement;
		this.ipNE = builder.ipNE;
		this.iswithNextAvailableIndexFromDb = builder.iswithNextAvailableIndexFromDb;
		this.dBIndexService = builder.dBIndexService;
	}
	
	/**
	 * The converter fills text fields, using empty strings for nulls and "0" for a null timeout,
	 * but it sets neither IP nor index. So the IP is always set here, and the index is set only
	 * when the lookup option is on.
	 */
	public Dot1xProfileCfg createDot1xProfileCfg() throws Exception{
		Dot1xProfileCfg ret = null;
		
		ret = Dot1xConverter.toDot1xProfileCfg(dot1xProfileManagement);
		ret.setIp(ipNE);
		if(iswithNextAvailableIndexFromDb){
			// The lookup is keyed by the NE IP and the config class, and the Integer result is
			// stored as text, for example 7 becomes "7".
			Integer nextIndex = dBIndexService.getNextAvailableIndexFromDb(ipNE, Dot1xProfileCfg.class);
			ret.setProfileIndex(Integer.toString(nextIndex));
		}
		
		return ret;
	}
	
	public static class Builder {
		private final Dot1xProfileManagement dot1xProfileManagement;
		private final String ipNE;
		private boolean iswithNextAvailableIndexFromDb;
		private DBIndexService dBIndexService;
		
		public Builder(Dot1xProfileManagement dot1xProfileManagement, String ipNE) {
			this.dot1xProfileManagement = dot1xProfileManagement;
			this.ipNE = ipNE;
		}
		public Dot1xProfileCfg builder() throws Exception{
			
			CreatorDot1xProfileCfg creator = new CreatorDot1xProfileCfg(this);
			
			return creator.createDot1xProfileCfg();
		}
		/**
		 * Rejecting null here means that whenever the flag is true, createDot1xProfileCfg has a
		 * service to call.
		 */
		public Builder withNextAvailableIndexFromDb(DBIndexService dBIndexService) {
			if(dBIndexService==null)
				throw new IllegalArgumentException("DBindexService invalid[null]");
			
			this.iswithNextAvailableIndexFromDb=true;
			this.dBIndexService = dBIndexService;
			return this;
		}
	}
	
	

}
