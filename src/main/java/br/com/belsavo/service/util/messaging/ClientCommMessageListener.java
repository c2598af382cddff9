/*
 * Forwards named internal notifications to every connected client. onMessageReceived compares the
 * event name against five fixed strings. For a match, it takes the event object from params under
 * the key that name uses, casts it and broadcasts it through the ClientCommService. Names that
 * match none of the strings are dropped without any action.
 */
package br.com.belsavo.service.util.messaging;

import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.event.ListStatusChanged;
import br.com.belsavo.service.messaging.event.NERemovedFromCategory;
import br.com.belsavo.service.messaging.event.NeManagedChanged;
import br.com.belsavo.service.messaging.event.ProtectionSwitchingUpdate;
import br.com.belsavo.service.util.ClientCommService;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * @todo <b>REVER USO DE SINGLETON</b>
 * 
 */
public class ClientCommMessageListener extends MessageListener {

	private static final Logger log = Logger.getLogger("MESSAGES_NOTIFICATION");

	@Override
	public void onMessageReceived(String name, Map<String, Object> params) {

		// Matching is exact and case-sensitive, and some names use underscores while others use
		// spaces, so a sender must use the same spelling. A value of the wrong type under the
		// expected key fails the cast with ClassCastException.
		if ("NE_MANAGED_CHANGED".equals(name)) {

			NeManagedChanged eventToClient;
			eventToClient = (NeManagedChanged) params.get("neAndSubNEsStatus");
			getClientCommService().sendBroadcastToAllClients(eventToClient);

		} else if ("NE STATUS CHANGED".equals(name)) {

			ListStatusChanged listStatusChanged;
			listStatusChanged = (ListStatusChanged) params.get("statusChanged");
			/** Sends the message with the current status, to the connected clients. */
			getClientCommService().sendBroadcastToAllClients(listStatusChanged);
		} else if ("CATEGORY MAP REMOVED".equals(name)) {
			
			// The NERemovedFromCategory event is read from the "category.id" key, not from a key
			// named after the event.
			NERemovedFromCategory message = (NERemovedFromCategory) params.get("category.id");
			getClientCommService().sendBroadcastToAllClients(message);
			
		} else if ("PROTECTION_SWITCHING_UPDATE_BY_TRAP".equals(name)) {
			
			ProtectionSwitchingUpdate ps = (ProtectionSwitchingUpdate) params.get("ps");
			getClientCommService().sendBroadcastToAllClients(ps);
			
		} else if ("PROTECTION_SWITCHING_FORCE_SWITCH".equals(name)) {
			
			// Both protection-switching names carry the same event type under "ps" and are
			// broadcast the same way.
			ProtectionSwitchingUpdate ps = (ProtectionSwitchingUpdate) params.get("ps");
			getClientCommService().sendBroadcastToAllClients(ps);
			
		}

	}

	/**
	 * The service is looked up in the ServiceContext on every call rather than kept in a field.
	 */
	private ClientCommService getClientCommService() {
		return ServiceContext.getInstance().getObject(ClientCommService.class);
	}

}
