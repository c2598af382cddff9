/*
 * Translates bridge-wide RSTP settings in both directions between the string-valued stored record
 * RstpCfg and the typed Rstp value object. Numeric fields pass through Integer.parseInt or
 * Integer.toString, and the enable flag is stored as "1" for true and "2" for false.
 */
package br.com.belsavo.service.neconfiguration.rstp.converter;

import br.com.belsavo.db.configuration.RstpCfg;
import br.com.belsavo.service.rstp.vo.Rstp;

public class RstpConverter {

	private static final String RSTP_ENABLE = "1";
	private static final String RSTP_DISABLE = "2";

	public RstpConverter() {
	}

	public Rstp convert(RstpCfg cfg) {
		Rstp rstp = new Rstp();
		// parseInt throws NumberFormatException on a null or non-numeric field, so every numeric
		// column must hold a decimal integer.
		rstp.setBridgePriority(Integer.parseInt(cfg.getBridgePriority()));
		// Only an exact "1" reads as enabled; "2", null or any other text gives false.
		rstp.setEnable(RSTP_ENABLE.equals(cfg.getEnable()) ? true : false);
		rstp.setForwardDelayTimer(Integer.parseInt(cfg.getForwardDelayTimer()));
		rstp.setHelloTimer(Integer.parseInt(cfg.getHelloTimer()));
		rstp.setHoldCount(Integer.parseInt(cfg.getHoldCount()));
		rstp.setMaxAgeTimer(Integer.parseInt(cfg.getMaxAgeTimer()));
		rstp.setPathCostMethod(Integer.parseInt(cfg.getPathCostMethod()));
		rstp.setRootPathCost(Integer.parseInt(cfg.getRootPathCost()));
		rstp.setConfigTimers(Integer.parseInt(cfg.getConfigTimers()));
		return rstp;
	}

	/**
	 * The IP comes from the caller because Rstp carries none, and it becomes the record's key.
	 */
	public RstpCfg convert(String ip, Rstp rstp) {
		RstpCfg cfg = new RstpCfg();
		cfg.setIp(ip);
		cfg.setBridgePriority(Integer.toString(rstp.getBridgePriority()));
		cfg.setEnable(rstp.isEnable() ? RSTP_ENABLE : RSTP_DISABLE);
		cfg.setForwardDelayTimer(Integer.toString(rstp.getForwardDelayTimer()));
		cfg.setHelloTimer(Integer.toString(rstp.getHelloTimer()));
		cfg.setHoldCount(Integer.toString(rstp.getHoldCount()));
		cfg.setMaxAgeTimer(Integer.toString(rstp.getMaxAgeTimer()));
		cfg.setPathCostMethod(Integer.toString(rstp.getPathCostMethod()));
		cfg.setRootPathCost(Integer.toString(rstp.getRootPathCost()));
		cfg.setConfigTimers(Integer.toString(rstp.getConfigTimers()));
		return cfg;
	}
}
