/*
 * Evaluates every threshold of a statistics against the values just collected. For each threshold
 * in list order it clears and refills the threshold's match list by testing each trimmed value,
 * then hands the threshold to ContextActionThreshould, so the match list is state shared between
 * the test and the action. The first exception stops the loop and is logged with the threshold in
 * progress.
 */
package br.com.belsavo.server.polling.statistics.threshold;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.statistics.vo.CollectStatistics;
import br.com.belsavo.service.statistics.vo.Statistics;
import br.com.belsavo.service.statistics.vo.Threshold;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ExecutorThreshold {

	private static Logger log = Logger.getLogger("Statistics");
	private ContextTestValueThreshould contextTestValueThreshould = new ContextTestValueThreshould();
	private ContextActionThreshould actionThreshould = new ContextActionThreshould();

	public void execute(Statistics statistics, List<CollectStatistics> collectStatitics) {

		// Both a non-empty threshold list and at least one collect are required; otherwise only a
		// trace line is written.
		if (haveThreshold(statistics.getListThreshold()) && haveCollectStatistics(collectStatitics)) {


		
			Threshold threshold =  null;
			List<CollectStatistics> listCollectStatisticsToExecuteThreshold  = null;
			
			int tamList = statistics.getListThreshold().size();
			
			// The try wraps the whole loop, so a failure on one threshold skips all later
			// thresholds for this run.
			try {
			
				for (int i = 0; i < tamList; i++) {
				

				
				threshold = statistics.getListThreshold().get(i);
				
				
				listCollectStatisticsToExecuteThreshold = builderListCollectStatisticsToExecutionThreshold(threshold, collectStatitics);
				
			
				executeThreshold(threshold, listCollectStatisticsToExecuteThreshold) ;
			}
			
			} catch(Exception e) {
				
				// threshold is the one being processed; the list is its own if the action threw,
				// but the previous threshold's, or null for the first, if building the list threw.
				showErrorException(statistics, threshold, listCollectStatisticsToExecuteThreshold);
				
			}
			
		
		} else { 
			
			
			
		log.trace(statistics.toString()+ " has not datas to process");
		
		}

	}

	private boolean haveCollectStatistics(List<CollectStatistics> collectStatitics) {

		return collectStatitics.size() > 0;

	}

	/**
	 * Compara o valor da coleta recebida através da comparação do ThreshouldMath com a estatística corrente
	 * @param threshold
	 * @param collectStatitics
	 */
	private List<CollectStatistics> builderListCollectStatisticsToExecutionThreshold(Threshold threshold, List<CollectStatistics> collectStatitics) {
		
		// Receives every collect, matched or not; matches are recorded only on the threshold.
		List<CollectStatistics> ret = new ArrayList<CollectStatistics>();
		
		// Clearing first makes both lists hold only this call's results.
		threshold.getCollectStatiticsMatch().clear();
		threshold.getCollectStatiticsNoMatch().clear();
		
		for(CollectStatistics cs: collectStatitics) {

			// The test gets clones of the threshold and statistics rather than the originals, and
			// the value trimmed, so " 42 " is tested as "42"; a refused clone arrives as null.
			if(contextTestValueThreshould.match(cloneThreshold(threshold), cloneStatistics(cs.getFromStatistics()), cs.getValue().trim())) 
			{
				// Valor de match 
				threshold.addCollectStatiticsMatch(cs);
			}
			
			ret.add(cs);
		}
		
		return ret;
	}


	private void showErrorException(Statistics statistics, Threshold thresholdToDebug, List<CollectStatistics> collectStatisticsToDebug) {
		
		// Full context is logged only when InterfaceUtils.isNull reports none of the three as
		// null; otherwise a shorter line names the threshold, if any.
		boolean allObjNotNull = !InterfaceUtils.isNull(statistics) && !InterfaceUtils.isNull(thresholdToDebug) && !InterfaceUtils.isNull(collectStatisticsToDebug);
		
		if(allObjNotNull) {
			log.error("Error [" + Threshold.class.getSimpleName() + " id: " + thresholdToDebug.getId() + " name: " + thresholdToDebug.getName() + "]" + 
					" - [" + statistics.toString() + "]" +
					" - [ List " + CollectStatistics.class.getSimpleName() + " " + collectStatisticsToDebug + "]"
					);
		} else {
			
			log.error("Error execution of " + Threshold.class.getSimpleName() + " " + (thresholdToDebug != null? thresholdToDebug : "") );
		}
	}

	private void executeThreshold(Threshold threshold,
			List<CollectStatistics> collects)       throws Exception {

		actionThreshould.execute(threshold, collects);

	}

	private Threshold cloneThreshold(Threshold threshold) {
		Threshold ret = null;

		try {

			// On CloneNotSupportedException the error is logged and null is returned.
			ret = (Threshold) threshold.clone();

		} catch (CloneNotSupportedException e) {

			log.error(e.getMessage(), e);

		}

		return ret;
	}

	private boolean haveThreshold(List<Threshold> thresholds) {

		return thresholds != null && thresholds.size() > 0;

	}

	private Statistics cloneStatistics(Statistics statistics) {

		Statistics ret = null;

		try {

			ret = (Statistics) statistics.clone();

		} catch (CloneNotSupportedException e) {

			log.error(e.getMessage(), e);

		}

		return ret;
	}

}
