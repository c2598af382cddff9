/*
 * Caches a severity per key on the client, where a key is either an element name or an
 * "element:alarm" name. Lookups of unknown keys fall back to the clear severity from
 * ClientSeverityCache. The single instance is created lazily on the first getInstance call, with
 * no synchronization.
 */
package br.com.belsavo.alarm;

import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.ClientSeverityCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClientAlarmCache {

  private Map<String, Integer> ipSeverity = new HashMap<String, Integer>();

  private static ClientAlarmCache instance;

  private ClientAlarmCache() {
    AlarmService alarmSvc =
        RMIServiceFactory.getInstance().getObject(AlarmService.class);
  }

  public static ClientAlarmCache getInstance() {
    if (instance == null) {
      instance = new ClientAlarmCache();
    }
    return instance;
  }

  public void updateSeverity(String name, int severity) {
    // Null or empty names are ignored, and a repeated name overwrites the previous severity.
    if (name != null && !name.isEmpty()) {
      ipSeverity.put(name, severity);
    }
  }

  public Integer getSeverity(String name) {
    Integer severity = ipSeverity.get(name);
    if (severity == null) {
      severity = ClientSeverityCache.getInstance().getClear();
    }
    return severity;
  }

  public void removeSeverity(String name) {
    if (name.contains(":")) {
      // one alarm
      ipSeverity.remove(name);

    } else {
      // One NE
      List<String> toDelete = new ArrayList<String>();
      for (String k : ipSeverity.keySet()) {
        if (k.equals(name) || k.startsWith(name + ":")) {
          toDelete.add(k);
        }
      }
      for (String d : toDelete) {
        ipSeverity.remove(d);
      }
    }
  }

  /**
   * Returns the map's live key view, so it also holds the alarm keys and reflects later changes.
   */
  public Set<String> getNEList() {
    return ipSeverity.keySet();
  }
}
