/*
 * Converts ERPS context data between the service value object and the database configuration
 * object by copying fields through getters and setters. The two context methods mirror each other,
 * so a round trip carries the same five fields: id, module status, name, system control and IP.
 */
package br.com.belsavo.service.erps.utils;

import br.com.belsavo.db.configuration.ErpsContextCfg;
import br.com.belsavo.db.configuration.ErpsRingCfg;
import br.com.belsavo.service.erps.vo.ErpsContext;
import br.com.belsavo.service.erps.vo.ErpsRing;

public class ErpsServiceUtils {
	
	/**
	 * Reads five getters of the argument, so a null context fails on the first getter with a
	 * NullPointerException.
	 */
	public static ErpsContextCfg toErpsContextCfg(ErpsContext erpsContext){
		ErpsContextCfg ret = new ErpsContextCfg();
		
		ret.setContextId(erpsContext.getPkErpsContextId());
		ret.setModuleStatus(erpsContext.getPkErpsCtxtModuleStatus());
		ret.setName(erpsContext.getPkErpsCtxtName());
		ret.setSystemControl(erpsContext.getPkErpsCtxtSystemControl());
		ret.setIp(erpsContext.getIpNe());
		
		return ret;
	}
	
	
	/**
	 * Maps each configuration field back to its matching value-object setter; a null argument
	 * throws NullPointerException.
	 */
	public static ErpsContext toErpsContext(ErpsContextCfg erpsContextCfg){
		ErpsContext ret = new ErpsContext();
		
		ret.setIpNe(erpsContextCfg.getIp());
		ret.setPkErpsContextId(erpsContextCfg.getContextId());
		ret.setPkErpsCtxtModuleStatus(erpsContextCfg.getModuleStatus());
		ret.setPkErpsCtxtName(erpsContextCfg.getName());
		ret.setPkErpsCtxtSystemControl(erpsContextCfg.getSystemControl());
		
		return ret;
	}
	
	public static ErpsRing toErpsRing(ErpsRingCfg config){
		return null;
	}
	
	public static ErpsRingCfg toErpsRingCfg(ErpsRing ring){
		return null;
	}
}
