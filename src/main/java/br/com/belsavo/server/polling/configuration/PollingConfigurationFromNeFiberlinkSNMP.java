/*
 * Polling job for managed objects found by TopoService with type NE, protocol SNMP, description
 * "%Fiberlink%" and managed true. All found objects go into a single group under key 1. Each
 * object gets a fresh composite that loads configuration, then runs StatusFromNeFiberlinkSNMP,
 * then sends the resync notification. The description is the simple class name, which also drives
 * PollingData equality.
 */
package br.com.belsavo.server.polling.configuration;

import br.com.belsavo.server.polling.Polling;
import br.com.belsavo.server.polling.PollingComposite;
import br.com.belsavo.server.polling.PollingData;
import br.com.belsavo.server.polling.status.StatusFromNeFiberlinkSNMP;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PollingConfigurationFromNeFiberlinkSNMP extends PollingData {

  /**
   * This is looked up at construction, so ServiceContext must already hold a TopoService.
   */
  private TopoService topoService = ServiceContext.getInstance().getObject(TopoService.class);

  public PollingConfigurationFromNeFiberlinkSNMP() {

  }

  @Override
  public Map<Integer, List<ManagedObject>> buiderGroupMoToPolling() {
    Properties criteria = new Properties();
    criteria.put("type", TopoServiceConstants.TypeMO.NE.toString());
    criteria.put("protocol", TopoServiceConstants.Protocol.SNMP.toString());
    criteria.put("description", "%Fiberlink%");
    criteria.put("managed", Boolean.TRUE);
    List<ManagedObject> listMo = topoService.getManagedObjects(criteria);
    Map<Integer, List<ManagedObject>> map = new HashMap<Integer, List<ManagedObject>>();
    map.put(1, listMo);
    return map;
  }

  @Override
  public Polling getPolling(ManagedObject mo) {
    // A new composite per call gives each managed object its own step instances and interrupt
    // flags.
    PollingComposite pollingComposite = new PollingComposite();
    pollingComposite.addPolling(new ConfigurationFromNeFiberlinkSNMP());
    pollingComposite.addPolling(new StatusFromNeFiberlinkSNMP());
    // The notification step is added last, so its "1" ready value follows the "0" written by the
    // configuration step.
    pollingComposite.addPolling(new NotificationNeFiberlinkSNMP());
    return pollingComposite;
  }
  @Override
  public String getDescription() {
    return PollingConfigurationFromNeFiberlinkSNMP.class.getSimpleName();
  }

}
