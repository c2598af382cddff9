/*
 * Polling step that writes "1" for the managed object to the equipment-ready service and sends a
 * "RESYNC SUCCESSFUL" notification. The notification parameters carry the object id under "ip" and
 * under LAST_VALUE_ID, followed by every polling property as text.
 */
package br.com.belsavo.server.polling.configuration;

import br.com.belsavo.server.polling.Polling;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.NotificationServiceConstants;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class NotificationNeFiberlinkSNMP extends Polling {

  /**
   * Both services are fetched when the step is built, so ServiceContext must hold them by then.
   */
  NotificationService ns = ServiceContext.getInstance().getObject(NotificationService.class);
  EquipReadyConfigurationService equipReadySvc = ServiceContext.getInstance().getObject(EquipReadyConfigurationService.class);

  @Override
  public void executePolling(ManagedObject mo, Properties properties) throws Exception {
    String pollingdataname = (String) properties.get("pollingdataname");
    Logger log = Logger.getLogger(pollingdataname);
    log.debug("Notification listeners");
    equipReadySvc.update(mo.getIdMO(), "1");

    Map<String, Object> params = new HashMap<String, Object>();
    params = new HashMap<String, Object>();
    params.put("ip", mo.getIdMO());
    params.put(NotificationServiceConstants.LAST_VALUE_ID, mo.getIdMO());
    // The properties are copied after the fixed keys, so a property named "ip" replaces the object
    // id. The "progress" entry arrives as the ProgressPolling's float text.
    for (Iterator<Object> iterator = properties.keySet().iterator(); iterator.hasNext();) {
      final String key = (String) iterator.next();
      final String value = properties.get(key).toString();
      params.put(key, value);
    }
    // dispara notificação de ressincronização concluída
    ns.sendNotification("RESYNC SUCCESSFUL", params);
  }
}
