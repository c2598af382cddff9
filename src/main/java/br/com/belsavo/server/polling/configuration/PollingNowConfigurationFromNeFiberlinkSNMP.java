/*
 * One-off polling job for a single managed object given at construction; PollingUtils builds it
 * for the CONFIGURATION type. It returns that object as the only entry of group 1 and runs the
 * same three-step composite as PollingConfigurationFromNeFiberlinkSNMP. Its description differs
 * from that class's, so the two are not equal as PollingData.
 */
package br.com.belsavo.server.polling.configuration;

import br.com.belsavo.server.polling.Polling;
import br.com.belsavo.server.polling.PollingComposite;
import br.com.belsavo.server.polling.PollingData;
import br.com.belsavo.server.polling.status.StatusFromNeFiberlinkSNMP;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PollingNowConfigurationFromNeFiberlinkSNMP extends PollingData {

  private ManagedObject mo;

  public PollingNowConfigurationFromNeFiberlinkSNMP(ManagedObject mo) {
    this.mo = mo;
  }

  @Override
  public Map<Integer, List<ManagedObject>> buiderGroupMoToPolling() {
    Map<Integer, List<ManagedObject>> map = new HashMap<Integer, List<ManagedObject>>();
    List<ManagedObject> listMo = new ArrayList<ManagedObject>();
    listMo.add(mo);
    map.put(1, listMo);
    return map;
  }

  @Override
  public Polling getPolling(ManagedObject mo) {
    PollingComposite pollingComposite = new PollingComposite();
    pollingComposite.addPolling(new ConfigurationFromNeFiberlinkSNMP());
    pollingComposite.addPolling(new StatusFromNeFiberlinkSNMP());
    pollingComposite.addPolling(new NotificationNeFiberlinkSNMP());
    return pollingComposite;
  }

  @Override
  public String getDescription() {
    return PollingNowConfigurationFromNeFiberlinkSNMP.class.getSimpleName();
  }

}
