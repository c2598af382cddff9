/*
 * Contract for protocol collectors: given a statistics definition, return the collected values;
 * the shown implementations never return null.
 */
package br.com.belsavo.server.polling.statistics;

import br.com.belsavo.service.statistics.vo.CollectStatistics;
import br.com.belsavo.service.statistics.vo.Statistics;

import java.util.List;

public interface ProtocolStatistics {

	public List<CollectStatistics> request(Statistics s) throws Exception;

}
