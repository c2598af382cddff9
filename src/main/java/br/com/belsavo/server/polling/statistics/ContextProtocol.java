/*
 * Picks the collector for a statistics' protocol, runs it and trace-logs what came back. A new
 * collector object is made on every request, so nothing is kept between requests.
 */
package br.com.belsavo.server.polling.statistics;

import br.com.belsavo.service.statistics.StatisticsConstants;
import br.com.belsavo.service.statistics.vo.CollectStatistics;
import br.com.belsavo.service.statistics.vo.Statistics;

import java.util.List;

import org.apache.log4j.Logger;

public class ContextProtocol {

	private static Logger log = Logger.getLogger("Statistics");

	/**
	 * Only SNMP gets SnmpProtocol; every other value, null included, falls to NotFoundProtocol,
	 * which yields an empty list.
	 */
	private ProtocolStatistics builder(StatisticsConstants.Protocol protocol) {
		ProtocolStatistics ret = null;
		
		if(StatisticsConstants.Protocol.SNMP.equals(protocol)) ret = new SnmpProtocol();
		else ret = new NotFoundProtocol();
		
		return ret;
	}

	/**
	 * Exceptions from the collector propagate to the caller without being logged here.
	 */
	public List<CollectStatistics> request(Statistics statistics) throws Exception {
		List<CollectStatistics> ret = builder(statistics.getProtocol()).request(statistics);
		log( statistics, ret);
		return ret;

	}

	/**
	 * The trace message differs for zero, one or several values; ret must not be null, which both
	 * shown collectors ensure.
	 */
	private void log(Statistics statistics, List<CollectStatistics> ret) {
		if(ret.isEmpty()) 
			log.trace(statistics.toString() + " n\u00e3o retornou nada");
		else if(ret.size() == 1) 
			log.trace(statistics.toString() + " retornou o valor  [" + ret.toString() + "]");
		else
			log.trace(statistics.toString() + " retornou os valores  [" + ret.toString() + "]");
	}

}
