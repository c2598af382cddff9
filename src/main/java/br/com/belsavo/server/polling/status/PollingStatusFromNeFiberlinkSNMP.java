/*
 * Scheduled polling data for managed SNMP network elements that the topology service returns for a
 * Fiberlink description pattern. The returned list forms one group, and each object in it gets a
 * new composite that runs the status query followed by the status notification.
 */
package br.com.belsavo.server.polling.status;

import br.com.belsavo.server.polling.Polling;
import br.com.belsavo.server.polling.PollingComposite;
import br.com.belsavo.server.polling.PollingData;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PollingStatusFromNeFiberlinkSNMP extends PollingData {

	/**
	 * Fetched from the service context when the instance is built.
	 */
	private TopoService topoService = ServiceContext.getInstance().getObject(TopoService.class);

	public Map<Integer, List<ManagedObject>> buiderGroupMoToPolling() {
		Properties criteria = new Properties();
		criteria.put("type", TopoServiceConstants.TypeMO.NE.toString());
		criteria.put("protocol", TopoServiceConstants.Protocol.SNMP.toString());
		criteria.put("description", "%Fiberlink%");
		// This value is stored as a Boolean object, so Properties.getProperty would return null
		// for this key, and readers must use get to see it.
		criteria.put("managed", Boolean.TRUE);
		List<ManagedObject> listMo = topoService.getManagedObjects(criteria);
		Map<Integer, List<ManagedObject>> map = new HashMap<Integer, List<ManagedObject>>();
		// Whatever list the query returns, including an empty one, is placed under the single
		// group key 1.
		map.put(1, listMo);
		return map;
	}

	@Override
	public Polling getPolling(ManagedObject mo) {
		PollingComposite pollingComposite = new PollingComposite();
		pollingComposite.addPolling(new StatusFromNeFiberlinkSNMP());
		pollingComposite.addPolling(new NotificationNeFiberlinkSNMP());
		return pollingComposite;
	}

	@Override
	public String getDescription() {
		return PollingStatusFromNeFiberlinkSNMP.class.getSimpleName();
	}

}
