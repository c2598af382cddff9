/*
 * Mirrors NE events into TopoCacheService. Added NEs are cached, and removed NEs are dropped from
 * the cache and lose their splitters. Parameter changes set or remove cached keys one by one.
 * Traps may raise a cached NE's status through TopoService. All three services are fetched from
 * ServiceContext on every message.
 */
package br.com.belsavo.service.topo.messaging;

import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.impl.TopoCacheService;

import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

public class TopoMessageListener extends MessageListener {

  @Override
  public void onMessageReceived(String name, Map<String, Object> params) {
    TopoCacheService cacheSvc = ServiceContext.getInstance().getObject(TopoCacheService.class);
    TopoService topoService = ServiceContext.getInstance().getObject(TopoService.class);
    SplitterService splitterSvc = ServiceContext.getInstance().getObject(SplitterService.class);

    if ("NE ADDED".equals(name)) {
      String ip = (String)params.get("ip");
      cacheSvc.set(ip);
    } else if ("NE REMOVED".equals(name)) {
      String ip =  (String) params.get("ip");
      cacheSvc.removeFromCache(ip);
      splitterSvc.removeallSplitters(ip);
    } else if ("NE_PARAMETERS_CHANGED".equals(name)) {
      // The NE address arrives under "idmo" here, not "ip".
      String ip = (String) params.get("idmo");
      String operation = (String) params.get("operation");
      // Read under the key "paramters" as spelled; unknown operations are ignored.
      Properties prop = (Properties) params.get("paramters");
      if("set".equals(operation)) {
        Enumeration<Object> enumKeys = prop.keys();
        while(enumKeys.hasMoreElements()) {
          String key = (String) enumKeys.nextElement();
          // Values are stored as text, so non-string properties go through String.valueOf.
          String value = String.valueOf(prop.get(key));
          cacheSvc.set(ip, key, value);
        }
      } else if("remove".equals(operation)) {
        Enumeration<Object> enumKeys = prop.keys();
        while(enumKeys.hasMoreElements()) {
          String key = (String) enumKeys.nextElement();
          cacheSvc.removeFromCache(ip, key);
        }
      }
    } else if ("ALARM ADDED".equals(name)) {
      // n precisa ser processado
    } else if ("ALARM SEVERITY".equals(name)) {
      // n precisa ser processado por enquanto .
    } else if ("RECEIVED_TRAP".equals(name)) {
      String ip = (String)params.get("ipagent");
      String varbinds = (String)params.get("varbinds");
      // The status moves from 1 to 5 only for an NE in the cache whose varbinds lack the given OID
      // prefix; varbinds is read only after the cache check passes.
      if (cacheSvc.isInTopo(ip) && !varbinds.contains(".1.3.6.1.4.1.3893.2.2.6") && 1 == topoService.getStatus(ip)) {
        topoService.updateStatus(ip,5);
      }
    }

  }
}
