/*
 * Fallback action for unsupported action types: both callbacks only log a warning with the
 * properties, so nothing is sent for either outcome.
 */
package br.com.belsavo.server.polling.statistics.threshold;

import java.util.Properties;

import org.apache.log4j.Logger;

public class NotFoundActionThreshould implements ActionThreshold {
	
	private static Logger log = Logger.getLogger("Statistics");

	@Override
	public void executeActionThresholdMatch(Properties propAction) {
	
	
		log.warn("executando " + NotFoundActionThreshould.class.getSimpleName() + " Prop: " + propAction);
	}

	@Override
	public void executeActionThresholdNoMatch(Properties propAction) {
		log.warn("executando " + NotFoundActionThreshould.class.getSimpleName() + " Prop: " + propAction);
		
	}

}
