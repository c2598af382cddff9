/*
 * Handles the category-removed message by resolving the user-categories service and removing the
 * permissions tied to the removed category id. Other message names are ignored.
 */
package br.com.belsavo.service.security.messaging;

import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.security.UserCategoriesService;
import br.com.belsavo.service.security.impl.UserCategoriesServiceImpl;

import java.util.Map;

public class SecurityMessageListener extends MessageListener{

	@Override
	public void onMessageReceived(String name, Map<String, Object> params) {
		// Looked up before the name check, so this runs for every message. The cast assumes the
		// context returns the implementation class.
		UserCategoriesServiceImpl userCatSvc = (UserCategoriesServiceImpl)ServiceContext.getInstance().getObject(UserCategoriesService.class);
		if ("CATEGORY REMOVED".equals(name)) {
			// Unboxing throws NullPointerException if "id" is absent, or ClassCastException if it
			// is not an Integer.
			int id = (Integer)params.get("id");
			userCatSvc.removeCategoryPermission(id);
		}
	}

}
