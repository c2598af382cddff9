/*
 * Both tests start the server process, install a ClientParamProcessor on RMIExporter and log in as
 * super so SecurityAdmin holds a session token for the remote services taken from
 * RMIServiceFactory. The first creates a category and a user, grants the category to super with
 * saveOperHash, then checks through inTree the tree seen by super and by the new user. The second
 * asks for the default category's removal and reads the newest audit entry. Each finally block
 * logs out and clears the token and the param processor, so later tests start with no session.
 */
package br.com.belsavo.service.security.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.rmi.ClientParamProcessor;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.rmi.RMIExporter;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.UserCategoriesService;
import br.com.belsavo.service.security.vo.AuditTrail;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.service.security.vo.User;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.testsupport.ServerProcess;

/**
 * Security administration, a user's card: a new category, ticked in the user's category list
 * (getCategoriesByUser, then saveOperHash as Apply sends it), is in that user's category tree and
 * not in the tree of a user it was not granted to.
 */
@Order(3)
class UserCategoriesServiceImplTest {

	@Test
	void aCategoryGrantedInTheListIsVisibleToThatUserOnly() throws Exception {
		ServerProcess.ensureStarted();
		// Set before any remote call and reset to null in the finally block.
		RMIExporter.setParamProcessor(new ClientParamProcessor());
		RMIServiceFactory services = RMIServiceFactory.getInstance();
		CategoryService categories = services.getObject(CategoryService.class);
		UserCategoriesService permissions = services.getObject(UserCategoriesService.class);
		LoginInfo superLogin = logIn("super", "super");
		// Stays 0 if the category is never created, so the finally block then skips its removal.
		int id = 0;
		try {
			Category rack = new Category();
			rack.setName("Rack24");
			id = categories.createOrUpdateCategory(rack);
			User oper = new User();
			oper.setUser("oper24");
			oper.setName("");
			oper.setGroup("Users");
			oper.setStatus(1);
			services.getObject(SecurityAdminService.class).addUser(oper, "oper24pw");
			// Saved again under its own name, as the category window's Edit does when only the image changes.
			rack.setId(id);
			// With its id set, saving again must update the same category and return that id
			// rather than add a second one.
			assertEquals(id, categories.createOrUpdateCategory(rack));
			assertFalse(inTree(id), "not granted yet");

			// The list holds "0" for a category not granted and "1" for one granted, and toMap
			// keys it by id, so the new category starts at "0".
			assertEquals("0", KeyValue.toMap(permissions.getCategoriesByUser("super")).get(id));
			// Only the new category is sent, marked "1".
			permissions.saveOperHash("super", List.of(new KeyValue<Integer, String>(id, "1")));
			assertEquals("1", KeyValue.toMap(permissions.getCategoriesByUser("super")).get(id));
			assertTrue(inTree(id), "granted to super");

			// inTree reads the tree of whichever user holds the token, so super must log out
			// before oper24's view is checked.
			services.getObject(LoginService.class).logout(superLogin);
			LoginInfo operLogin = logIn("oper24", "oper24pw");
			assertFalse(inTree(id), "not granted to oper24");
			services.getObject(LoginService.class).logout(operLogin);
			// Logs super back in so the finally block can remove the category and user and then
			// log out that session.
			superLogin = logIn("super", "super");
		} finally {
			if (id != 0) {
				categories.removeCategory(id);
			}
			services.getObject(SecurityAdminService.class).removeUser("oper24");
			services.getObject(LoginService.class).logout(superLogin);
			SecurityAdmin.setToken(null);
			RMIExporter.setParamProcessor(null);
		}
	}

	/** The category window's Remove on the default category is refused, and Server > Audit says so. */
	@Test
	void aRefusedCategoryRemovalIsAuditedAsAnError() throws Exception {
		ServerProcess.ensureStarted();
		RMIExporter.setParamProcessor(new ClientParamProcessor());
		RMIServiceFactory services = RMIServiceFactory.getInstance();
		LoginInfo superLogin = logIn("super", "super");
		try {
			// The default category's id is kept as a text server parameter.
			int defaultCategory = Integer.parseInt(services.getObject(ServerParametersService.class)
					.getConfiguration("defaultCategory"));
			assertThrows(BusinessRulesException.class,
					() -> services.getObject(CategoryService.class).removeCategory(defaultCategory));
			// The entry with the highest id is taken as the newest, the audit of the refused
			// removal; get throws if the trail is empty.
			AuditTrail last = services.getObject(AuthAuditService.class).getAll().stream()
					.max(Comparator.comparingInt(AuditTrail::getId)).get();
			// The operation name is the failure message, showing which operation was audited last.
			assertEquals("ERROR", last.getStatus(), last.getOperName());
		} finally {
			services.getObject(LoginService.class).logout(superLogin);
			SecurityAdmin.setToken(null);
			RMIExporter.setParamProcessor(null);
		}
	}

	/** The categories of the main window's tree for the logged-in user. */
	private static boolean inTree(int id) {
		// The tree is fetched for the session whose token logIn stored.
		for (Category c : RMIServiceFactory.getInstance().getObject(ClientGUIService.class).getTree().getCategories()) {
			if (c.getId() == id) {
				return true;
			}
		}
		return false;
	}

	private static LoginInfo logIn(String user, String password) throws Exception {
		LoginInfo login = new LoginInfo();
		login.setUser(user);
		login.setPassword(password);
		login.setRememberMe(true);
		login.setIp("127.0.0.1");
		login.setTypeClient(ParksAbstractComponentConstants.TypeClient.DESKTOP);
		SecurityAdmin.setToken(RMIServiceFactory.getInstance().getObject(LoginService.class).login(login));
		return login;
	}
}
