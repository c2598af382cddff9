/*
 * Collects a statistic over SNMP, either one OID value or a whole subtree, wrapping each result in
 * a CollectStatistics tied to the source statistics.
 */
package br.com.belsavo.server.polling.statistics;

import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.statistics.vo.CollectStatistics;
import br.com.belsavo.service.statistics.vo.Statistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SnmpProtocol implements ProtocolStatistics {

	/**
	 * Looked up from ServiceContext by the instance initializer, so each new SnmpProtocol, one per
	 * ContextProtocol request, fetches it again.
	 */
	private SNMPService snmpservice;
	
	{
		snmpservice = ServiceContext.getInstance().getObject(SNMPService.class);
	}

	@Override
	public List<CollectStatistics> request(Statistics statistics) throws Exception {

		List<CollectStatistics> ret = new ArrayList<CollectStatistics>();
		
		// A null or empty OID counts as missing and raises an exception carrying the statistics
		// id.
		boolean haveOid = statistics.getOid() != null && !"".equals(statistics.getOid());
		
		if(haveOid) {
			// Multi-valued statistics walk the subtree under the OID, giving one entry per
			// returned pair; single-valued ones add exactly one entry built from the value read at
			// the OID itself.
			if(statistics.isMultiplesValues()) fillList(snmpservice.getSubTree(statistics.getIp(), statistics.getOid()), ret, statistics);
			else  ret.add(new CollectStatistics(snmpservice.get(statistics.getIp(), statistics.getOid()), statistics.getOid(), statistics));
		} else {
			throw new Exception(Statistics.class.getSimpleName() + " id: " + statistics.getId() + " not found Oid");
		}
		
		return ret;
	}

	/**
	 * Each Properties entry passes its value first and its key second, the same order the
	 * single-value branch uses for value and OID; iteration follows the Properties hash order, not
	 * OID order.
	 */
	private void fillList(Properties prop, List<CollectStatistics> list, Statistics statistics) {
		
		for(Map.Entry<Object, Object> entry: prop.entrySet()) {
			list.add(new CollectStatistics(entry.getValue().toString(), entry.getKey().toString() , statistics));
		}
		
	}

}
