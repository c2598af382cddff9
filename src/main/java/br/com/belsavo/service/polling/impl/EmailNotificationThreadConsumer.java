/*
 * Runs one background thread that batches queued e-mail notifications per recipient. The container
 * creates the singleton at startup, and init names the thread and starts it. On each cycle the
 * loop sleeps for the configured interval. If SMTP is configured, it drains every recipient's
 * queue from SmtpService and sends one e-mail per recipient. Errors in a cycle are logged and the
 * loop goes on.
 */
package br.com.belsavo.service.polling.impl;

import br.com.belsavo.service.email.vo.EmailAction;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.SmtpService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.inject.Inject;
import javax.ejb.Singleton;

import org.apache.log4j.Logger;

@Startup
@Singleton
public class EmailNotificationThreadConsumer extends Thread {

    private static Logger log = Logger.getLogger(EmailNotificationThreadConsumer.class);
    @Inject
    private SmtpService smtpSvc;
    @Inject
    private ServerParametersService paramsSvc;

    @PostConstruct
    public void init() {
        setName(this.getClass().getSimpleName());

        // Starting here means the thread begins as soon as the container builds the singleton. The
        // run loop has no exit.
        start();
    }

    @Override
    public void run() {
        // Interval in seconds
        int sleep = Integer.parseInt(paramsSvc.getConfiguration("MailNotificationTime"));
        while (true) {
            try {
                // For example, MailNotificationTime "30" gives a 30000 ms pause. The interval is
                // read once when the thread starts, so a change needs a new thread.
                Thread.sleep(sleep * 1000);
                if (!smtpSvc.isConfigured()) {
                    continue;
                }
                Set<String> emails = smtpSvc.getEmailsToSend();

                for (String to : emails) {
                    LinkedBlockingQueue<EmailAction> list = smtpSvc.getMessagesFromEmail(to);
                    sendUniqueEmail(to, list);
                }
            } catch (InterruptedException e) {
                // An interrupt is only logged, and the loop continues.
                log.error(e, e);
            } catch (RuntimeException e) {
                log.error(e, e);
            }
        }

    }

    /**
     * A new SimpleDateFormat is made on each call because that class is not thread-safe to share.
     */
    private static String convertDate(Date data) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return sdf.format(data);
    }

    // Several queued messages for one recipient are merged into a single e-mail
    private void sendUniqueEmail(String to, LinkedBlockingQueue<EmailAction> list) {
        // The size is taken once for the title and numbering. For example, three queued messages
        // give the title "Multiple notifications size: 3" and entries numbered 1/3 to 3/3.
        if (list.size() > 1) {
            int tam = list.size();
            String title = "Multiple notifications size: " + tam;
            String msg = "";
            int cont = 1;
            try {
                while (!list.isEmpty()) {

                    // take is reached only after isEmpty returned false, so with this thread as
                    // the queue's consumer it does not block.
                    EmailAction emailAction = list.take();
                    msg += "\n";
                    msg += "--------------------------------------------\n";
                    msg += "ID: " + (cont++) + "/" + tam + "\n";
                    msg += "Date: " + convertDate(emailAction.getCreatedAt()) + "\n";
                    msg += "Title: " + emailAction.getTitle() + "\n";
                    msg += "--------------------------------------------\n";
                    msg += "Description: \n\n";
                    msg += (emailAction.getDescription() + "\n");
                    msg += "--------------------------------------------\n";

                }
                smtpSvc.sendEmail(to, title, msg);
            } catch (Exception e) {
                log.error(e, e);
            }
        } else if (!list.isEmpty()) {

            // A single queued message is sent with its own title and description; an empty queue
            // sends nothing.
            try {
                EmailAction email = list.take();
                smtpSvc.sendEmail(to, email.getTitle(), email.getDescription());
            } catch (Exception e) {
                log.error(e, e);
            }

        }
    }
}
