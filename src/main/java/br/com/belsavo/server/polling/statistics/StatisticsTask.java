/*
 * Runnable for one statistics: each run checks it is active, collects its values through
 * ContextProtocol and, if anything came back, hands them to ExecutorThreshold. Identity is the
 * statistics id taken at construction, so tasks for the same id are equal and hash alike whatever
 * their statistics holds.
 */
package br.com.belsavo.server.polling.statistics;

import br.com.belsavo.server.polling.statistics.threshold.ExecutorThreshold;
import br.com.belsavo.service.statistics.vo.CollectStatistics;
import br.com.belsavo.service.statistics.vo.Statistics;

import java.util.List;

import org.apache.log4j.Logger;

public class StatisticsTask implements Runnable {

	private Integer idStatisticsTask;
	private Statistics statistics;
	/**
	 * Both helpers belong to this task and are reused on every run.
	 */
	private ContextProtocol contextProtocol = new ContextProtocol();
	private ExecutorThreshold executorThreshold = new ExecutorThreshold();
	
	
	private static Logger log = Logger.getLogger("Statistics");

	public StatisticsTask(Statistics statistics) {

		// The id is copied once; later changes to the statistics id do not change this task's
		// equality.
		idStatisticsTask = statistics.getId();
		this.statistics = statistics;

	}

	@Override
	public void run() {

		// Every exception from a run is logged here, so none escapes run.
		try {

			process();

		} catch (Exception e) {

			log.error("Error " + statistics.toString(), e);

		}
	}

	private void process() throws Exception {

		log.info("Executando " + statistics.toString());
		
		// Inactive statistics are only logged; no protocol request is made.
		if(statistics.isActive()) {
			
		
			List<CollectStatistics> values = contextProtocol.request(statistics);
			
			
			// Empty results, for example from NotFoundProtocol, skip threshold evaluation.
			if(!values.isEmpty()) {
				
				executorThreshold.execute(statistics, values);
				
			}
			
		} else {
			
			log.info(statistics.toString() + " desabilitada");
		}
		
	}

	public Integer getIdStatisticsTask() {

		return idStatisticsTask;

	}

	public Statistics getStatisticsTask() {

		return statistics;

	}

	@Override
	public int hashCode() {

		final int prime = 31;
		int result = 1;
		// Only the id counts: id 5 gives 31 + 5 = 36, and a null id gives 31.
		result = prime * result + ((idStatisticsTask == null) ? 0 : idStatisticsTask.hashCode());

		return result;

	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (getClass() != obj.getClass())
			return false;

		StatisticsTask other = (StatisticsTask) obj;

		// Two null ids are equal; a null and a non-null id are not.
		if (idStatisticsTask == null) {

			if (other.idStatisticsTask != null)
				return false;

		} else if (!idStatisticsTask.equals(other.idStatisticsTask))

			return false;

		return true;
	}
}
