/*
 * Tests one collected value against a threshold, choosing the comparison by the threshold's value
 * type. A new tester is built per call, so nothing carries over between values.
 */
package br.com.belsavo.server.polling.statistics.threshold;

import br.com.belsavo.service.statistics.ThresholdUtils;
import br.com.belsavo.service.statistics.vo.Statistics;
import br.com.belsavo.service.statistics.vo.Threshold;

import org.apache.log4j.Logger;

public class ContextTestValueThreshould {
	
	
	private static Logger log = Logger.getLogger("Statistics");
	
	private TestValueThreshold builderTestValueThreshould(Threshold t) {
		
		TestValueThreshold ret = null;
		
		// NUMERIC and TEXT have testers; any other type, null included, uses
		// NotFoundTestValueThreshold, which never matches.
		if(ThresholdUtils.TypeValue.NUMERIC.equals(t.getTypeValue())) ret = new TestValueNumericThreshold();
		else if(ThresholdUtils.TypeValue.TEXT.equals(t.getTypeValue())) ret = new TestValueTextThreshold();
		else ret = new NotFoundTestValueThreshold();
		
		return ret;
		
	}

	public boolean match(Threshold t, Statistics s, String valueStatitics) {
		
		// The statistics is used only in this trace message; the test itself sees just the
		// threshold and the value.
		log.trace("Executando " + Threshold.class.getSimpleName() + " [id: " + t.getId() + " name: " + t.getName() + "] " + s.toString());
		
		TestValueThreshold testValueThreshold = builderTestValueThreshould(t);
		
		return testValueThreshold.match(t, valueStatitics);
	}

}
