/*
 * Copies ONU PPPoE settings between the view object, which holds integers, and the stored
 * GPONOnuPppoeCfg entity, which holds strings. Writing appends "" to each number to get its
 * decimal text. Reading parses each number through parseI, which returns -1 instead of throwing
 * when a value cannot be read.
 */
package br.com.belsavo.service.neconfiguration.gpon.converter;

import br.com.belsavo.db.configuration.GPONOnuPppoeCfg;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuPppoeConfig;

public class GPONOnuPppoeConverter {
	
	public GPONOnuPppoeCfg convert(GPONOnuPppoeConfig vo) {
		GPONOnuPppoeCfg cfg = new GPONOnuPppoeCfg();
		
		cfg.setIp(vo.getIpNE());
		
		cfg.setAuthType(vo.getAuthType() + "");
		cfg.setConTrigger(vo.getConTrigger() + "");
		cfg.setIdleTimer(vo.getIdleTimer() +"");
		cfg.setIndex(vo.getIndex() +"");
		cfg.setLogicalPortNo(vo.getLogicalPortNo() +"");
		cfg.setNatEnable(vo.getNatEnable() +"");
		cfg.setOnlineDuration(vo.getOnlineDuration() +"");
		// Guarded because concatenating null with "" gives the text "null"; a missing password
		// stays null instead.
		cfg.setPassword(vo.getPassword() == null ? null : vo.getPassword() +"");
		cfg.setPortNo(vo.getPortNo() +"");
		cfg.setProxy(vo.getProxy() +"");
		cfg.setSlotNo(vo.getSlotNo() +"");
		cfg.setStatus(vo.getStatus() +"");
		cfg.setUsername(vo.getUsername());
		
		return cfg;
	}
	
	public GPONOnuPppoeConfig convert(GPONOnuPppoeCfg cfg) {
		GPONOnuPppoeConfig vo = new GPONOnuPppoeConfig();
		
		vo.setIpNE(cfg.getIp());
		
		// Each numeric field goes through parseI, so a bad or missing value arrives as -1 and the
		// conversion never stops part way.
		vo.setAuthType(this.parseI(cfg.getAuthType()));
		vo.setConTrigger(this.parseI(cfg.getConTrigger()));
		vo.setIdleTimer(this.parseI(cfg.getIdleTimer()));
		vo.setIndex(this.parseI(cfg.getIndex()));
		vo.setLogicalPortNo(this.parseI(cfg.getLogicalPortNo()));
		vo.setNatEnable(this.parseI(cfg.getNatEnable()));
		vo.setOnlineDuration(this.parseI(cfg.getOnlineDuration()));
		vo.setPassword(cfg.getPassword());
		vo.setPortNo(this.parseI(cfg.getPortNo()));
		vo.setProxy(this.parseI(cfg.getProxy()));
		vo.setSlotNo(this.parseI(cfg.getSlotNo()));
		vo.setStatus(this.parseI(cfg.getStatus()));
		vo.setUsername(cfg.getUsername());
		
		return vo;
	}
	
	/**
	 * Returns the parsed integer, or -1 when value is null or not integer text; for example "7"
	 * gives 7 and "abc" gives -1. This makes a stored "-1" indistinguishable from an unreadable
	 * value.
	 */
	private int parseI(String value) {
		int v = -1;
		
		try {
			v = Integer.parseInt(value);
		} catch (Exception e) {
		}
		
		return v;
	}
}
