/*
 * Polling step that, for one managed object, publishes an UPDATE STATUS SUCCESSFUL notification
 * carrying the object's id. It logs under a logger named by the polling data name found in the
 * properties.
 */
package br.com.belsavo.server.polling.status;

import br.com.belsavo.server.polling.Polling;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.NotificationServiceConstants;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class NotificationNeFiberlinkSNMP extends Polling {

	/**
	 * Fetched from the service context once per instance, when the step is created.
	 */
	NotificationService ns = ServiceContext.getInstance().getObject(NotificationService.class);

	@Override
	public void executePolling(ManagedObject mo, Properties properties) throws Exception {

		String pollingdataname = (String) properties.get("pollingdataname");
		Logger log = Logger.getLogger(pollingdataname);
		log.debug("Notification listeners");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ip", mo.getIdMO());
		// The same managed-object id fills both the ip entry and the last-value id entry.
		params.put(NotificationServiceConstants.LAST_VALUE_ID, mo.getIdMO());
		ns.sendNotification("UPDATE STATUS SUCCESSFUL", params);
	}

}
