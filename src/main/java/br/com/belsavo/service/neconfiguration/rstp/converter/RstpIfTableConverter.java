/*
 * Converts per-interface RSTP rows in both directions between the string-valued RstpIfTableCfg and
 * the typed RstpIfTable. The three booleans (admin edge, auto edge, port disabled) are stored as
 * "1" for true and "2" for false, and the numeric columns are parsed or printed as decimal
 * integers.
 */
package br.com.belsavo.service.neconfiguration.rstp.converter;

import br.com.belsavo.db.configuration.RstpIfTableCfg;
import br.com.belsavo.service.rstp.vo.RstpIfTable;

public class RstpIfTableConverter {
	
	private static final String RSTP_ENABLE = "1";
	private static final String RSTP_DISABLE = "2";
	
	public RstpIfTable convert(RstpIfTableCfg cfg){
		RstpIfTable rstpIfTable = new RstpIfTable();
		// Only an exact "1" maps to true, so "2", null or any other value gives false.
		rstpIfTable.setAdminEdge(RSTP_ENABLE.equals(cfg.getAdminEdge()) ? true : false);
		rstpIfTable.setAutoEdge(RSTP_ENABLE.equals(cfg.getAutoEdge()) ? true : false);
		rstpIfTable.setIfName(cfg.getIfName());
		// The stored ifIndex becomes the object's index; parseInt throws on a null or non-numeric
		// value.
		rstpIfTable.setIndex(Integer.parseInt(cfg.getIfIndex()));
		rstpIfTable.setPortCost(Integer.parseInt(cfg.getPortCost()));
		rstpIfTable.setPortDisable(RSTP_ENABLE.equals(cfg.getPortDisabled()) ? true : false);
		rstpIfTable.setPortPriority(Integer.parseInt(cfg.getPortPriority()));
		rstpIfTable.setPortRole(Integer.parseInt(cfg.getPortRole()));
		rstpIfTable.setPortState(Integer.parseInt(cfg.getPortState()));
		rstpIfTable.setPortVersion(Integer.parseInt(cfg.getPortVersion()));
		return rstpIfTable;
	}
	
	
	/**
	 * The caller supplies the IP, since RstpIfTable has none; ifName is copied unchanged.
	 */
	public RstpIfTableCfg convert(String ip, RstpIfTable rstpIfTable){
		RstpIfTableCfg cfg = new RstpIfTableCfg();
		cfg.setIp(ip);
		cfg.setAdminEdge(rstpIfTable.isAdminEdge() ? RSTP_ENABLE : RSTP_DISABLE);
		cfg.setAutoEdge(rstpIfTable.isAutoEdge() ? RSTP_ENABLE : RSTP_DISABLE);
		cfg.setIfName(rstpIfTable.getIfName());
		cfg.setIfIndex(Integer.toString(rstpIfTable.getIndex()));
		cfg.setPortCost(Integer.toString(rstpIfTable.getPortCost()));
		// Here "1" means the port is disabled, so the same code stands for true whatever the flag
		// means.
		cfg.setPortDisabled(rstpIfTable.isPortDisable() ? RSTP_ENABLE : RSTP_DISABLE);
		cfg.setPortPriority(Integer.toString(rstpIfTable.getPortPriority()));
		cfg.setPortRole(Integer.toString(rstpIfTable.getPortRole()));
		cfg.setPortState(Integer.toString(rstpIfTable.getPortState()));
		cfg.setPortVersion(Integer.toString(rstpIfTable.getPortVersion()));
		return cfg;
	}

}
