/*
 * Checks whether a polled statistic string meets a text threshold, using the threshold's operator
 * for a substring, suffix, prefix, equality or inequality test.
 */
package br.com.belsavo.server.polling.statistics.threshold;

import br.com.belsavo.service.statistics.ThresholdUtils.TypeOperator;
import br.com.belsavo.service.statistics.vo.Threshold;

public class TestValueTextThreshold implements TestValueThreshold {

	@Override
	public boolean match(Threshold threshold, String valueStatistics) {
		boolean ret = false;
		TypeOperator operator = threshold.getTypeOperator();
		String valueThreshold = threshold.getValue();
		if (TypeOperator.CONTAINS.equals(operator)) {
			// An empty threshold value matches CONTAINS, END_WITH and START_WITH for every
			// statistic, and a null statistic throws NullPointerException.
			ret = valueStatistics.contains(valueThreshold);
		} else if (TypeOperator.END_WITH.equals(operator)) {
			ret = valueStatistics.endsWith(valueThreshold);
		} else if (TypeOperator.START_WITH.equals(operator)) {
			ret = valueStatistics.startsWith(valueThreshold);
		} else if (TypeOperator.EQUALS.equals(operator)) {
			ret = valueStatistics.equals(valueThreshold);
		} else if (TypeOperator.NOT_EQUAL.equals(operator)) {
			ret = !valueStatistics.equals(valueThreshold);
		}
		// Operators with no text meaning here, such as GREATER, yield false.
		return ret;
	}
}
