/*
 * Holds the two device-wide LACP settings, aggregation limit and RSTP compatibility, as strings
 * exactly as given. Nothing here parses or validates them, so format and range checks belong to
 * callers.
 */
package br.com.belsavo.service.lacp.vo;

import java.io.Serializable;

public class LacpParameters implements Serializable{
	
	private static final long serialVersionUID = 308854255907101152L;
	
	private String aggregationLimit;
	private String rstpCompatibility;
	
	public String getAggregationLimit() {
		return aggregationLimit;
	}
	public void setAggregationLimit(String pkLacpAggregationLimit) {
		this.aggregationLimit = pkLacpAggregationLimit;
	}
	
	public String getRstpCompatibility() {
		return rstpCompatibility;
	}
	public void setRstpCompatibility(String pkLacpRstpCompatibility) {
		this.rstpCompatibility = pkLacpRstpCompatibility;
	}

	
}
