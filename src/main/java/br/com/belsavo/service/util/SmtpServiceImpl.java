/*
 * Sends mail through javax.mail and keeps a queue of pending emails per recipient. Each send
 * builds a Session from server settings, uses the "MailTo" setting as sender, and records the send
 * time and a running count. Emails queued by addEmailToSend sit in a static map keyed by
 * recipient, shared by every instance. The getters report last check and send times, counters and
 * the number of recipients still waiting.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.email.vo.EmailAction;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

public class SmtpServiceImpl implements SmtpService {

	private static Logger log = Logger.getLogger(SmtpServiceImpl.class);

	@Inject
	private ServerParametersService serverParametersService;

	private Date lastCheck = null;
	private Date lastSend = null;
	/**
	 * Counts messages sent by this instance, one per sendMessage call whatever the number of
	 * recipients.
	 */
	private long contTotalSendSession = 0;
	private long contMailGroups = 0;

	/**
	 * Static and concurrent so queued emails outlive any single instance and can be added and read
	 * from several threads.
	 */
	private static Map<String, LinkedBlockingQueue<EmailAction>> cacheEmails = new ConcurrentHashMap<>();

	@Override
	public void sendEmail(String to, String title, String mess) throws Exception {
		validateParams(to, title, mess);
		FactorySession factorySession = new FactorySession(serverParametersService);
		// The configured "MailTo" address is the sender here, not a recipient.
		String from = serverParametersService.getConfiguration("MailTo");
		Session session = factorySession.builderSession();

		sendMessage(session, from, title, mess, InternetAddress.parse(to));
	}

	private void sendMessage(Session session, String from, String title, String mess, InternetAddress[] to)
			throws AddressException, MessagingException {
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(from));
		message.addRecipients(Message.RecipientType.TO, to);
		message.setSubject(title);
		message.setText(mess);
		Transport.send(message);
		// Updated only after Transport.send returns, so a failed send leaves the time and count
		// unchanged.
		lastSend = new Date();
		contTotalSendSession++;
	}

	private void validateParams(String to, String title, String mess) {
		if (!InterfaceUtils.isValidInternetAddress(to)) {
			throw new IllegalArgumentException("Field 'To' it´s invalid");
		}

		// An empty or null subject or body is rejected before any session is built.
		if (title == null || "".equals(title)) {
			throw new IllegalArgumentException("Field 'title' it´s invalid");
		}

		if (mess == null || "".equals(mess)) {
			throw new IllegalArgumentException("Field 'message' it´s invalid");
		}
	}

	public void sendEmail(String[] to, String title, String message) throws Exception {
		// Every recipient is checked first, so one bad address stops the whole send; all valid
		// addresses then get a single message.
		for (String str : to) {
			validateParams(str, title, message);
		}

		FactorySession factorySession = new FactorySession(serverParametersService);
		String from = serverParametersService.getConfiguration("MailTo");
		Session session = factorySession.builderSession();

		sendMessage(session, from, title, message, InterfaceUtils.toInternetAddress(to));

	}

	public void sendTest() throws Exception {
		String to = serverParametersService.getConfiguration("MailTo");
		// The test mail goes to the same configured address that is used as sender.
		sendEmail(to, "Test Email Acme", "It´s ok the send email");
	}

	@Override
	public boolean isConfigured() {
		// Both settings must be non-empty; a null value from the settings service would fail here.
		return !serverParametersService.getConfiguration("mailPort").isEmpty()
				&& !serverParametersService.getConfiguration("mailServer").isEmpty();
	}

	@Override
	public Set<String> getEmailsToSend() {
		lastCheck = new Date();
		// Returns the live key view of the shared map, so later additions show up in it.
		return cacheEmails.keySet();
	}

	@Override
	public void addEmailToSend(EmailAction email) {
		// putIfAbsent makes sure two threads adding for a new recipient share one queue instead of
		// replacing each other's.
		cacheEmails.putIfAbsent(email.getTo(), new LinkedBlockingQueue<>());
		try {
			cacheEmails.get(email.getTo()).put(email);
			// Rises once per queued email, not once per new recipient.
			contMailGroups++;
		} catch (InterruptedException e) {
			log.error(e, e);
		}
	}

	@Override
	public LinkedBlockingQueue<EmailAction> getMessagesFromEmail(String emailTo) {
		LinkedBlockingQueue<EmailAction> listEmpty = new LinkedBlockingQueue<>();

		// A recipient with nothing queued gets a fresh empty queue that is not stored, so adding
		// to it queues nothing.
		return cacheEmails.get(emailTo) == null ? listEmpty : cacheEmails.get(emailTo);
	}

	public String getLastCheckEmails() {
		return convertDate(lastCheck);
	}

	public String getLastSendEmails() {
		return convertDate(lastSend);
	}

	public String getSessionTotalSend() {
		return String.valueOf(contTotalSendSession);
	}

	private String convertDate(Date data) {
		// Null dates, such as before the first send or check, show as "-".
		String r = "-";
		if (data != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			r = sdf.format(data);
		}
		return r;
	}

	public String getPendingEmailsCount() {
		// Counts recipients with waiting mail, not messages: queues of sizes 3, 0 and 1 give "2".
		int cont = 0;
		Set<Map.Entry<String, LinkedBlockingQueue<EmailAction>>> l = cacheEmails.entrySet();
		for (Map.Entry<String, LinkedBlockingQueue<EmailAction>> entry : l) {
			if (!entry.getValue().isEmpty()) {
				cont++;
			}
		}
		return String.valueOf(cont);
	}

	public String getTotalEmailsGroup() {
		return String.valueOf(contMailGroups);
	}
}
