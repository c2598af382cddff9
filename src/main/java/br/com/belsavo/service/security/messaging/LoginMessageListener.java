/*
 * Reacts to the user-update message by looking up the login service and passing it the changed
 * user name. Every other message name is ignored.
 */
package br.com.belsavo.service.security.messaging;

import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.security.LoginService;

import java.util.Map;

public class LoginMessageListener extends MessageListener{

	@Override
	public void onMessageReceived(String name, Map<String, Object> params) {
		if ("SECURITY_ADMIN_USER_UPDATE".equals(name)) {
			// The name comes from the "user" entry of the params map, and a missing entry is
			// passed on as null.
			String userName = (String)params.get("user");
			getLoginService().notifierUserUpdate(userName);
		}
	}

	/**
	 * Resolved from the service context on every call instead of being kept in a field.
	 */
	private LoginService getLoginService() {
		return ServiceContext.getInstance().getObject(LoginService.class);
	}

}
