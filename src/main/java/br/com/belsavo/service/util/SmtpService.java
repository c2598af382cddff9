package br.com.belsavo.service.util;

import br.com.belsavo.service.email.vo.EmailAction;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public interface SmtpService {
	/**
	 * The value is backslash plus semicolon. Used as a regex, it splits address lists on ';', so
	 * "a@x;b@y" becomes two addresses.
	 */
	String SEPARATOR_EMAIL = "\\;";

    void sendEmail(String to, String subject, String message) throws Exception;
    
    void sendEmail(String[] to, String subject, String message) throws Exception;

    void sendTest() throws Exception;

    boolean isConfigured();
    
    /**
     * Add a new EmailAction to be sent.
     * 
     * @param action
     *            The action that will be executed by the email.
     */
    void addEmailToSend(EmailAction action);

    Set<String> getEmailsToSend();

    /**
     * Returns a blocking queue of pending actions for one email id.
     */
    LinkedBlockingQueue<EmailAction> getMessagesFromEmail(String idEmail);
    
    String getLastCheckEmails();
    
    String getLastSendEmails();

    /**
     * Counters and timestamps come back as display strings, not numbers.
     */
    String getSessionTotalSend();
    
    String getPendingEmailsCount();
    
    String getTotalEmailsGroup();
}
