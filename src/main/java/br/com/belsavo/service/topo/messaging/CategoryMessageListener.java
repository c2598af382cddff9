/*
 * On "NE REMOVED", detaches the NE given by the "ip" parameter from every category through
 * CategoryService; other messages are ignored.
 */
package br.com.belsavo.service.topo.messaging;

import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.topo.CategoryService;

import java.util.Map;

public class CategoryMessageListener extends MessageListener {

  public void onMessageReceived(String name, Map<String, Object> params) {

    if ("NE REMOVED".equals(name)) {
      String ipAddress = (String)params.get("ip");
      CategoryService categorySvc = ServiceContext.getInstance().getObject(CategoryService.class);
      categorySvc.detachNEFromAllCategories(ipAddress);
    }
  }
}
