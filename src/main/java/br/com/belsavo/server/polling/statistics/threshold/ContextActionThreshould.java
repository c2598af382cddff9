/*
 * Runs the action configured on a threshold once its collects are sorted. It picks the action
 * object from the threshold's action type, writes a Details text built from the relevant collects
 * into the threshold's action properties, and calls either the match or the no-match callback with
 * those properties; exactly one of the two runs on each call.
 */
package br.com.belsavo.server.polling.statistics.threshold;

import br.com.belsavo.abstractcomponent.utils.BuilderMessage;
import br.com.belsavo.service.statistics.ThresholdUtils;
import br.com.belsavo.service.statistics.vo.CollectStatistics;
import br.com.belsavo.service.statistics.vo.Threshold;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class ContextActionThreshould {
	
	private static Logger log = Logger.getLogger("Statistics");
	
	
	private ActionThreshold builderAction(ThresholdUtils.Action action) {
		
		ActionThreshold ret = null;
		
		// Only SEND_EMAIL maps to a real action; any other value gets NotFoundActionThreshould,
		// which only logs.
		if(ThresholdUtils.Action.SEND_EMAIL.equals(action)) ret = new SendMailActionThreshould();
		else ret = new NotFoundActionThreshould();

		return ret;
		
	}

	public void execute(Threshold threshold,    List<CollectStatistics> collects)  {
	
		showLog(threshold);
		
		ActionThreshold action = builderAction(threshold.getAction());
		
		
		
		// The two conditions are complements: a non-empty match list takes this branch, otherwise
		// the next one runs.
		if(!threshold.getCollectStatiticsMatch().isEmpty()) {
			
			String messageDetailsMatch = builderMessageActionDetailsOnActionProperties(threshold, threshold.getCollectStatiticsMatch(), threshold.getAction());
			// Overwrites any Details left in the shared properties by an earlier call, so the
			// action sees only this call's text.
			threshold.getActionProperties().put(ThresholdUtils.PropertiesAction.Details.name(), messageDetailsMatch);
			
			action.executeActionThresholdMatch(threshold.getActionProperties());
			
		}
		
		if(threshold.getCollectStatiticsMatch().isEmpty()) {

			// Here the details come from the threshold's no-match list.
			String messageDetailsNoMatch = builderMessageActionDetailsOnActionProperties(threshold, threshold.getCollectStatiticsNoMatch(), threshold.getAction());
			threshold.getActionProperties().put(ThresholdUtils.PropertiesAction.Details.name(), messageDetailsNoMatch);
			
			action.executeActionThresholdNoMatch(threshold.getActionProperties());
			
		}
		
	}
	
	/**
	 * Wraps one collect in a fixed-size list and delegates.
	 */
	public void execute(Threshold threshold, CollectStatistics collect) {
		
		execute(threshold, Arrays.asList(collect));
	}

	private String builderMessageActionDetailsOnActionProperties(Threshold threshold,
			List<CollectStatistics> collect, ThresholdUtils.Action action){
		
		BuilderMessage builder = null;
		boolean isSendEmailWithThresholdMath = ThresholdUtils.Action.SEND_EMAIL.equals(action);
		
		// Only e-mail actions get a details builder; other actions get an empty Details text.
		if (isSendEmailWithThresholdMath) {

			builder = new BuilderMessageDetailsOfActionSendMailWithThresholdMath();
		
		} 
		
		return builder == null ? "" : builder.builder(collect);
		
		
	}

	private void showLog(Threshold threshold) {
		
			log.trace("Executando  " + threshold.getAction().getClass().getSimpleName() + " -> " + threshold.getAction() + " - [" + Threshold.class.getSimpleName() + " id: " + threshold.getId() + " name:" + threshold.getName() + "]");
		
	}
	
}
