/*
 * Copies a stored memory record's free, total and used values into a MemoryStats view object
 * unchanged.
 */
package br.com.belsavo.service.neconfiguration.generalinformation.converter;

import br.com.belsavo.db.configuration.MemoryStatsCfg;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.MemoryStats;

public class MemoryConverter {
	public MemoryStats convert(MemoryStatsCfg cfg) {
		MemoryStats memoryStats = new MemoryStats();
		memoryStats.setFree(cfg.getFree());
		memoryStats.setTotal(cfg.getTotal());
		memoryStats.setUsed(cfg.getUsed());
		return memoryStats;
	}
}
