/*
 * Checks the running server's login service and login audit over RMI with the seeded super user.
 * One test logs in and out and checks the logged-user list after each step. Another adds 16 login
 * and logout pairs and compares the audit's paged totals with its full list. The last checks the
 * failure status of a wrong password.
 */
package br.com.belsavo.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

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
		// Sixteen pairs guarantee at least 16 desktop logins today, whatever else has logged in.
		for (int i = 0; i < 16; i++) {
			loginService.login(login("super"));
			loginService.logout(login("super"));
		}
		AuthAuditService audit = RMIServiceFactory.getInstance().getObject(AuthAuditService.class);
		int rows = audit.getFilteredAudits(new Properties()).size();
		// Page size 30, page 0, no filter, sorted by auditTime; the page's total must equal the
		// full list's size.
		AuditPage page = audit.getFilteredAndByPage(30, 0, null, "auditTime");
		assertEquals(rows, page.getTotal());
		// The index of the last page, which the audit window's Last button opens.
		assertEquals((rows - 1) / 30, page.getTotalPages());
		// At least, because other logins on the same day also count.
		assertTrue(audit.getQtdLoginDesktop(-1) >= 16, "today's desktop logins");
	}

	@Test
	void wrongPasswordIsRefused() {
		AuthenticationException e = assertThrows(AuthenticationException.class, () -> loginService.login(login("wrong")));
		assertEquals(2, e.getStatus());
	}
}
