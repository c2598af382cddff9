/*
 * A @Startup bean whose @PostConstruct replays the persisted unprocessed messages through the
 * injected NotificationService.
 */
package br.com.belsavo.service.messaging;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.inject.Inject;

@Startup
public class NotificationServiceStartup {
	
	@Inject private NotificationService ns;
	
	@PostConstruct
	public void init(){
		ns.processUnprocessedMessages();
	}

}
