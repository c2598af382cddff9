package br.com.belsavo.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.exception.AuthenticationException;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.testsupport.ServerProcess;

/**
 * The server starts to its last step on an empty database and exports its services; the seeded
 * user super logs in over RMI and out again, and a wrong password is refused.
 */
@Order(3)
class ServerLoginTest {

	private static LoginService loginService;

	@BeforeAll
	static void startServer() throws Exception {
		ServerProcess.ensureStarted();
		loginService = (LoginService) RMIServiceFactory.getInstance().getObject(LoginService.class);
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
	void wrongPasswordIsRefused() {
		AuthenticationException e = assertThrows(AuthenticationException.class, () -> loginService.login(login("wrong")));
		assertEquals(2, e.getStatus());
	}
}
