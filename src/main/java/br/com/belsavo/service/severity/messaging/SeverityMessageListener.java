/*
 * Relays the severity-update notification, which is sent when a severity color changes, to every
 * connected client as a SeverityUpdate event. Other names are ignored.
 */
package br.com.belsavo.service.severity.messaging;

import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.event.SeverityUpdate;
import br.com.belsavo.service.util.ClientCommService;

import java.util.Map;

public class SeverityMessageListener extends MessageListener{
	private ClientCommService clientCommSvc;

	@Override
	public void onMessageReceived(String name, Map<String, Object> params) {
		// Reassigned from the context on every message, before the name check.
		clientCommSvc = (ServiceContext.getInstance().getObject(ClientCommService.class));
		if ("SEVERITY UPDATE".equals(name)) {
			clientCommSvc.sendBroadcastToAllClients(new SeverityUpdate());
		}
	}

}
