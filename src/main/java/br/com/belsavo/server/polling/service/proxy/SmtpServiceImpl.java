/*
 * Sends and inspects email through the SmtpService reached over RMI at the ipNms host and
 * PORT_RMI, with every method forwarding its arguments unchanged and returning the remote result.
 * The pending queue, counters and timestamps it reports therefore belong to the remote service,
 * not to this process.
 */
package br.com.belsavo.server.polling.service.proxy;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.email.vo.EmailAction;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.SmtpService;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

public class SmtpServiceImpl implements SmtpService {

	/**
	 * Read on every call by getSmtpService to find the host.
	 */
	@Inject
	private ServerParametersService parametersService;

	/**
	 * Like the array overload and sendTest, this declares Exception, so remote failures reach the
	 * caller unchanged.
	 */
	@Override
	public void sendEmail(String to, String title, String msg) throws Exception {
		getSmtpService().sendEmail(to, title, msg);
	}

	/**
	 * No reference is cached, so each method in this class performs its own lookup before
	 * forwarding.
	 */
	private SmtpService getSmtpService() {
		return RMIServiceFactory
				.getInstance(parametersService.getConfiguration("ipNms"),
						ParksAbstractComponentConstants.PORT_RMI)
				.getObject(SmtpService.class);
	}

	@Override
	public void sendEmail(String[] to, String title, String msg) throws Exception {
		getSmtpService().sendEmail(to, title, msg);
	}

	@Override
	public void sendTest() throws Exception {
		getSmtpService().sendTest();
	}

	@Override
	public boolean isConfigured() {
		return getSmtpService().isConfigured();
	}

	@Override
	public void addEmailToSend(EmailAction email) {
		getSmtpService().addEmailToSend(email);
	}

	@Override
	public Set<String> getEmailsToSend() {
		return getSmtpService().getEmailsToSend();
	}

	public LinkedBlockingQueue<EmailAction> getMessagesFromEmail(String emailTo) {
		return getSmtpService().getMessagesFromEmail(emailTo);
	}

	public String getLastCheckEmails() {
		return getSmtpService().getLastCheckEmails();
	}

	public String getLastSendEmails() {
		return getSmtpService().getLastSendEmails();
	}

	/**
	 * This and the other counter and timestamp getters return strings exactly as the remote
	 * service formats them.
	 */
	public String getSessionTotalSend() {
		return getSmtpService().getSessionTotalSend();
	}

	public String getPendingEmailsCount() {
		return getSmtpService().getPendingEmailsCount();
	}

	public String getTotalEmailsGroup() {
		return getSmtpService().getTotalEmailsGroup();
	}

}
