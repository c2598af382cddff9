package br.com.belsavo.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.util.Properties;

import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.Session;

import org.glassfish.tyrus.client.ClientManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.exception.AuthenticationException;
import br.com.belsavo.service.security.vo.AuditPage;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.testsupport.ServerProcess;

import com.google.gson.Gson;

/**
 * The server starts to its last step on an empty database and exports its services; the seeded
 * user super logs in over RMI and out again, and a wrong password is refused. The desktop
 * client's websocket frame for a session that has ended (its reconnect) registers no client.
 */
@Order(3)
class ServerLoginTest {

	private static LoginService loginService;

	@BeforeAll
	static void startServer() throws Exception {
		ServerProcess.ensureStarted();
		loginService = RMIServiceFactory.getInstance().getObject(LoginService.class);
	}

	private static LoginInfo login(String password) {
		LoginInfo info = new LoginInfo();
		info.setUser("super");
		info.setPassword(password);
		info.setRememberMe(true);
		info.setIp("127.0.0.1");
		info.setTypeClient(ParksAbstractComponentConstants.TypeClient.DESKTOP);
		return info;
	}

	@Test
	void superLogsInAndOut() throws Exception {
		assertNotNull(loginService, "LoginService is not in the registry");
		LoginInfo info = login("super");
		String token = loginService.login(info);
		assertNotNull(token);
		assertTrue(loginService.getLoggedUsers().contains("super"));
		loginService.logout(info);
		assertFalse(loginService.getLoggedUsers().contains("super"));
	}

	@Test
	void theAuditPageCountsEveryRowAndTodaysLoginsCount() throws Exception {
		for (int i = 0; i < 16; i++) {
			loginService.login(login("super"));
			loginService.logout(login("super"));
		}
		AuthAuditService audit = RMIServiceFactory.getInstance().getObject(AuthAuditService.class);
		int rows = audit.getFilteredAudits(new Properties()).size();
		AuditPage page = audit.getFilteredAndByPage(30, 0, null, "auditTime");
		assertEquals(rows, page.getTotal());
		// The index of the last page, which the audit window's Last button opens.
		assertEquals((rows - 1) / 30, page.getTotalPages());
		assertTrue(audit.getQtdLoginDesktop(-1) >= 16, "today's desktop logins");
	}

	@Test
	void websocketFrameOfAnEndedSessionLeavesKickingTheUserWorking() throws Exception {
		LoginInfo frame = login(null);
		frame.setToken(loginService.login(login("super")));
		loginService.logout(login("super"));
		Session ws = ClientManager.createClient().connectToServer(new Endpoint() {
			@Override
			public void onOpen(Session session, EndpointConfig config) {
			}
		}, new URI("ws://127.0.0.1:8081/ws/events"));
		ws.getBasicRemote().sendText(new Gson().toJson(frame));
		Thread.sleep(2000);
		loginService.login(login("super"));
		loginService.kickUser(login("super"));
		ws.close();
		assertFalse(loginService.getLoggedUsers().contains("super"));
	}

	@Test
	void wrongPasswordIsRefused() {
		AuthenticationException e = assertThrows(AuthenticationException.class, () -> loginService.login(login("wrong")));
		assertEquals(2, e.getStatus());
	}
}
