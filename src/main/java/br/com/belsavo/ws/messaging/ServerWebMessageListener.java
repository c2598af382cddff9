/*
 * Passes LOGIN_LOGOUT_USER messages on to ServerWebService.notifierContexts and ignores every
 * other message name.
 */
package br.com.belsavo.ws.messaging;

import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.ws.ServerWebService;

import java.util.Map;

public class ServerWebMessageListener extends MessageListener {

	@Override
	public void onMessageReceived(String name, Map<String, Object> params) {
		if ("LOGIN_LOGOUT_USER".equals(name)) {
			ServerWebService.notifierContexts(name, params);
		}
	}

}
