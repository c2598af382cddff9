/*
 * Handles one client on the /events WebSocket endpoint. The client sends a JSON LoginInfo, which
 * is checked against the login service by user, IP, type and token. A matching login gets a
 * ClientCommHandler that wraps the session and is registered with the client communication
 * service. loginInfor keeps the result of the last message, or a LoginInfoNotFound placeholder. On
 * close the handler is unregistered, and the user is logged out if the login service still knows
 * them.
 */
package br.com.belsavo.service.messaging.websocket.endpoint;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.service.security.vo.LoginInfoNotFound;
import br.com.belsavo.service.util.ClientCommHandler;
import br.com.belsavo.service.util.ClientCommHandlerImpl;
import br.com.belsavo.service.util.ClientCommService;

import com.google.gson.Gson;

import java.io.IOException;

import javax.websocket.CloseReason;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.apache.log4j.Logger;

@ServerEndpoint(value = "/events")
public class EventWebSocket {

	private final static Logger log = Logger.getLogger(EventWebSocket.class);

	private Session session;
	private Gson gson = new Gson();
	private LoginService loginService = ServiceContext.getInstance().getObject(LoginService.class);
	private ClientCommService clientCommService = ServiceContext.getInstance().getObject(ClientCommService.class);
	private ClientCommHandler clientCommHandler;
	/**
	 * Null until the first message arrives, and LoginInfoNotFound when the lookup or the token
	 * check fails.
	 */
	private LoginInfo loginInfor;
	

	@OnOpen
	public void onWebSocketConnect(Session sess) {
		session = sess;
		
	}

	@OnMessage
	public void onWebSocketText(String message) {
		// getLoginInfo returns loginInfor, not the parsed message, so the type checks below read
		// the client type held by the login service.
		LoginInfo loginInfoAux = getLoginInfo(message);
		
		// Queries the login service again; a null or LoginInfoNotFound result skips registration.
		if (checkIfUserHasLogin()) {
			clientCommHandler = new ClientCommHandlerImpl(session);
			clientCommHandler.setIpClient(loginInfor.getIp());
			clientCommHandler.setUser(loginInfor.getUser());
			
			// A type that is neither desktop nor mobile leaves the handler's client type unset.
			if (isClientDesktop(loginInfoAux)) {
				clientCommHandler.setTypeClient(ParksAbstractComponentConstants.TypeClient.DESKTOP);
			} else if (isClientMobile(loginInfoAux)) {
				clientCommHandler.setTypeClient(ParksAbstractComponentConstants.TypeClient.MOBILE);
			}
			clientCommService.registerClient(loginInfor, clientCommHandler);
		} 
	}

	private LoginInfo getLoginInfo(String message) {
		LoginInfo loginInfoAux = null;
		try {
			// Parse errors and exceptions from the lookup go to the catch, which stores
			// LoginInfoNotFound.
			loginInfoAux = gson.fromJson(message, LoginInfo.class);
			loginInfor = loginService.getLoginInfo(loginInfoAux.getUser(), loginInfoAux.getIp(), loginInfoAux.getTypeClient());
			// Only the client holding the session's login token is registered as that session.
			if (loginInfor.getToken() == null || !loginInfor.getToken().equals(loginInfoAux.getToken())) {
				// For example, a stored token of null rejects every message, even one that carries
				// no token.
				loginInfor = new LoginInfoNotFound();
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			loginInfor = new LoginInfoNotFound();
		}
		return loginInfor;
	}

	private boolean isClientMobile(LoginInfo loginInfoAux) {
		return loginInfoAux.getTypeClient().equals(ParksAbstractComponentConstants.TypeClient.MOBILE);
	}

	private boolean isClientDesktop(LoginInfo loginInfoAux) {
		return loginInfoAux.getTypeClient().equals(ParksAbstractComponentConstants.TypeClient.DESKTOP);
	}

	@OnClose
    public void onWebSocketClose(Session session, CloseReason reason) {
       // The session may still be open in this callback; it is closed with the same reason.
       if (session.isOpen()) {
           try {
				session.close(reason);
			} catch (IOException e) {
				log.error(e);
			}
       }
        // Runs on every close, whether or not a login was ever found.
        clientCommService.unregisterClient(clientCommHandler);
       
    	// Logs out only while the login service still reports this user, IP and type.
    	if (checkIfUserHasLogin()) {
			doLogout();
		}
    }

	private void doLogout() {
		loginService.logout(loginInfor);
	}

	private boolean checkIfUserHasLogin() {
		boolean ret = false;
		LoginInfo loginInfoTmp;
		if(loginInfor != null){
			loginInfoTmp = loginService.getLoginInfo(loginInfor.getUser(),loginInfor.getIp(),loginInfor.getTypeClient()); 
			// A null lookup and the LoginInfoNotFound placeholder both count as not logged in.
			ret = loginInfoTmp != null && !( loginInfoTmp instanceof LoginInfoNotFound);
		}
		return ret;
	}

	 @OnError
    public void onWebSocketError(Throwable cause) {
        // Errors go to standard error rather than to the log4j logger.
        cause.printStackTrace(System.err);
    }
}
