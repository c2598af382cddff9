/*
 * Contract for checking one polled statistic value against a threshold rule.
 */
package br.com.belsavo.server.polling.statistics.threshold;

import br.com.belsavo.service.statistics.vo.Threshold;

public interface TestValueThreshold {

	public boolean match(Threshold threshold, String valueStatistics);

}
