/*
 * Action run after thresholds are evaluated: one callback when values matched, one when none did,
 * each given the threshold's action properties including the Details text.
 */
package br.com.belsavo.server.polling.statistics.threshold;

import java.util.Properties;

public interface ActionThreshold {
	
	void executeActionThresholdMatch(Properties propAction);
	void executeActionThresholdNoMatch(Properties propAction);
	
}
