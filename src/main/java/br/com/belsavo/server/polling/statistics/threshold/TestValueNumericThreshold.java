/*
 * Checks whether a polled statistic, given as text, meets a numeric threshold. Both the threshold
 * value and the statistic are parsed to Double and compared with the threshold's operator.
 */
package br.com.belsavo.server.polling.statistics.threshold;

import br.com.belsavo.service.statistics.ThresholdUtils.TypeOperator;
import br.com.belsavo.service.statistics.vo.Threshold;

public class TestValueNumericThreshold implements TestValueThreshold {

	@Override
	public boolean match(Threshold threshold, String valueStatistics) {
		boolean ret = false;
		TypeOperator operator = threshold.getTypeOperator();
		Double valueThreshold = Double.valueOf(threshold.getValue());
		// Both parses throw NumberFormatException on non-numeric text, so a malformed statistic or
		// threshold ends the call with an exception instead of returning false.
		Double valueStatisticsNumeric = Double.valueOf(valueStatistics);
		if (TypeOperator.EQUALS.equals(operator)) {
			// Double.equals compares bit patterns, so NaN equals NaN here while 0.0 and -0.0
			// differ.
			ret = valueStatisticsNumeric.equals(valueThreshold);
		} else if (TypeOperator.NOT_EQUAL.equals(operator)) {
			ret = !valueStatisticsNumeric.equals(valueThreshold);
		} else if (TypeOperator.GREATER.equals(operator)) {
			ret = valueStatisticsNumeric > valueThreshold;
		} else if (TypeOperator.GREATER_EQUAL.equals(operator)) {
			ret = valueStatisticsNumeric >= valueThreshold;
		} else if (TypeOperator.LESS.equals(operator)) {
			ret = valueStatisticsNumeric < valueThreshold;
		} else if (TypeOperator.LESS_EQUAL.equals(operator)) {
			ret = valueStatisticsNumeric <= valueThreshold;
		}
		// Any other operator, such as CONTAINS, leaves the result false.
		return ret;
	}
}
