/*
 * Fallback collector for protocols with no implementation: it warns when created and each time it
 * runs, and returns an empty list so StatisticsTask skips threshold checks.
 */
package br.com.belsavo.server.polling.statistics;

import br.com.belsavo.service.statistics.vo.CollectStatistics;
import br.com.belsavo.service.statistics.vo.Statistics;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class NotFoundProtocol implements ProtocolStatistics {

	private static Logger log = Logger.getLogger("Statistics");

	public NotFoundProtocol() {

		log.warn("criado " + NotFoundProtocol.class.getSimpleName());
	}

	@Override
	public List<CollectStatistics> request(Statistics statistics) throws Exception {

		log.warn("executando " + NotFoundProtocol.class.getSimpleName());
		
		// Capacity 0 since nothing is ever added.
		return new ArrayList<CollectStatistics>(0);
	}

}
