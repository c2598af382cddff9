/*
 * E-mail action for thresholds. On a match it sends the configured title and message; on no match
 * it sends the separate no-match title and message only when IsSendEmailThresholdNoMatch is
 * enabled. Both append the Details text and go to the same To list.
 */
package br.com.belsavo.server.polling.statistics.threshold;

import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.statistics.ThresholdUtils;
import br.com.belsavo.service.util.SmtpService;

import java.util.Properties;

import org.apache.log4j.Logger;

public class SendMailActionThreshould implements ActionThreshold {

	private static Logger log = Logger.getLogger("Statistics");
	private SmtpService smtpService = ServiceContext.getInstance().getObject(SmtpService.class);


	@Override
	public void executeActionThresholdMatch(Properties propAction) {

		// Missing properties fall back to empty strings rather than null.
		String to = propAction.getProperty(ThresholdUtils.PropertiesActionSendEmail.To.name(), "");
		String mess = propAction.getProperty(ThresholdUtils.PropertiesActionSendEmail.Message.name(), "");
		String title = propAction.getProperty(ThresholdUtils.PropertiesActionSendEmail.Title.name(), "");

		//adicionando detalhes
		StringBuilder messageFinal = builderMessage(propAction, mess);
		
		sendEmail(to, title, messageFinal.toString());

	}

	private StringBuilder builderMessage(Properties propAction, String mess) {

		StringBuilder messageFinal = new StringBuilder(mess);
		// Details is put there by ContextActionThreshould before the callback; without it only a
		// newline is added.
		messageFinal.append("\n").append(propAction.getProperty(ThresholdUtils.PropertiesAction.Details.name(), ""));
		
		return messageFinal;
		
	}

	private void sendEmail(String to, String title, String message) {
		try {

			// Recipients are separated by semicolons, so "first;second" sends to two addresses;
			// send failures are logged and swallowed, leaving the caller's loop over thresholds
			// running.
			smtpService.sendEmail(to.split("\\;"), title, message.toString());

		} catch (Exception mex) {

			log.error("Error " + SendMailActionThreshould.class.getSimpleName(), mex);

		}
	}

	@Override
	public void executeActionThresholdNoMatch(Properties propAction) {

		// Parsed with the Boolean(String) constructor: only "true", in any letter case, enables
		// it, and a missing key means false.
		Boolean isActive = new Boolean(propAction.getProperty(ThresholdUtils.PropertiesActionSendEmail.IsSendEmailThresholdNoMatch.name(), "false"));
		
		if(isActive) {
			
		
			String to = propAction.getProperty(ThresholdUtils.PropertiesActionSendEmail.To.name(), "");
			String mess = propAction.getProperty(ThresholdUtils.PropertiesActionSendEmail.MessageEmailThresholdNoMatch.name(), "");
			String title = propAction.getProperty(ThresholdUtils.PropertiesActionSendEmail.TitleEmailThresholdNoMatch.name(), "");
			
			//adicionando detalhes
			
			StringBuilder messageFinal = builderMessage(propAction, mess);
			
			sendEmail(to, title, messageFinal.toString());
			
		}
		
	}

}
