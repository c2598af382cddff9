/*
 * Fallback tester for unknown value types: it warns and always answers false, so every value of
 * such a threshold counts as not matched.
 */
package br.com.belsavo.server.polling.statistics.threshold;

import br.com.belsavo.service.statistics.vo.Threshold;

import org.apache.log4j.Logger;

public class NotFoundTestValueThreshold implements TestValueThreshold {
	
	private static Logger log = Logger.getLogger("Statistics");

	@Override
	public boolean match(Threshold threshold, String valueStatistics) {
		log.warn("executando " + NotFoundTestValueThreshold.class.getSimpleName());
		
		return false;
	}

}
