/*
 * Schedules statistics tasks and starts polling controllers. initStatistics loads the non-template
 * statistics with their thresholds and schedules each at a fixed rate on a shared 50-thread pool,
 * recording each task with its future in taskMaps. The notifier methods then add, reschedule or
 * cancel tasks, or remove thresholds, by searching that map. For polling, addPollingScheduled
 * registers a controller and starts its delayed starter, runNow runs a one-off controller that
 * shuts down when done, and removePolling clears the object from the polling, topology and
 * capability caches. shutdown hands an ExecutorShutDown to a separate executor.
 */
package br.com.belsavo.server.polling.service;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.server.polling.PollingData;
import br.com.belsavo.server.polling.PollingUtils;
import br.com.belsavo.server.polling.controller.PollingController;
import br.com.belsavo.server.polling.controller.PollingControllerScheduled;
import br.com.belsavo.server.polling.statistics.StatisticsTask;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.statistics.ManagerStatisticsService;
import br.com.belsavo.service.statistics.vo.Statistics;
import br.com.belsavo.service.statistics.vo.Threshold;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class ServerPollingServiceImpl implements ServerPollingService {

	private static final long serialVersionUID = 42096772105847869L;

	private static Logger log = Logger.getLogger("POLLING_SERVER");

	/**
	 * Holds every controller created by addPollingScheduled; the capacity of 2 only sizes the
	 * initial backing array.
	 */
	private transient List<PollingController> listPollingController = new ArrayList<PollingController>(2);

	/**
	 * Resolved from the ServiceContext when the instance is constructed, so that service must
	 * already be registered by then.
	 */
	private ManagerStatisticsService managerStatisticsService = ServiceContext.getInstance()
			.getObject(ManagerStatisticsService.class);

	/**
	 * Each scheduled task is the key for the future that cancels it; lookups by statistics id scan
	 * the keys one by one.
	 */
	private Map<StatisticsTask, ScheduledFuture<?>> taskMaps = new HashMap<StatisticsTask, ScheduledFuture<?>>();

	/**
	 * The cast exposes ThreadPoolExecutor.remove, which removeStatisticsTask calls; all statistics
	 * tasks share these fifty core threads.
	 */
	private ScheduledThreadPoolExecutor executorStatistics = (ScheduledThreadPoolExecutor) Executors
			.newScheduledThreadPool(50);

	public void initStatistics() {
		log.info("Iniciando Statistics");
		int cont = 1;
		for (Statistics stats : getStatistics()) {
			// staggers the first run of each task by one second
			final int delay = (cont++ * 1);
			// Example: the third statistic gets delay 3, so it first runs three seconds after this
			// loop schedules it and then repeats every period seconds.
			addStatisticsTaskOnExecutor(stats, delay);
			log.info("Adicionado " + stats.toString());
		}
	}

	private void addStatisticsTaskOnExecutor(Statistics statistics, int delay) {
		StatisticsTask task = new StatisticsTask(statistics);
		// The period comes from the task's own Statistics and is read in seconds;
		// scheduleAtFixedRate rejects a period of zero or less with IllegalArgumentException, and
		// if a run throws, later runs are suppressed.
		ScheduledFuture<?> future = executorStatistics.scheduleAtFixedRate(task, delay,
				task.getStatisticsTask().getPeriod(), TimeUnit.SECONDS);
		// The task instance itself is the key, so removal must find this same object again through
		// the id search.
		taskMaps.put(task, future);
	}

	/**
	 * Checks each scheduled task's threshold list and deletes the first threshold with a matching
	 * id from that live list, stopping after one removal; it returns false when no task holds the
	 * id.
	 */
	private boolean removeThresholdFromStatisticsById(Integer idThreshold) {
		boolean ret = false;
		Iterator<StatisticsTask> it = taskMaps.keySet().iterator();
		while (it.hasNext()) {
			StatisticsTask taskTemp = it.next();
			Iterator<Threshold> itTh = taskTemp.getStatisticsTask().getListThreshold().iterator();
			while (itTh.hasNext()) {
				Threshold threshold = itTh.next();
				if (threshold.getId() == idThreshold) {
					itTh.remove();
					ret = true;
					break;
				}
			}
			if (ret) {
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns the first task whose statistics id equals the given id, or null when none is
	 * scheduled; callers treat null as a new statistic.
	 */
	private StatisticsTask findStatisticsTaskByIdStatistics(Integer id) {
		StatisticsTask ret = null;
		Iterator<StatisticsTask> it = taskMaps.keySet().iterator();
		while (it.hasNext()) {
			StatisticsTask taskTemp = it.next();
			if (taskTemp.getIdStatisticsTask().equals(id)) {
				ret = taskTemp;
				break;
			}
		}
		return ret;
	}

	/**
	 * Zero delay, so an added or updated statistic runs at once instead of joining the one-second
	 * stagger used at startup.
	 */
	private void addStatisticsTask(Statistics statistics) {
		addStatisticsTaskOnExecutor(statistics, 0);
	}

	/**
	 * Only non-template statistics are requested, and then one further getThresholds call per
	 * statistic attaches its thresholds.
	 */
	private List<Statistics> getStatistics() {
		Properties criteria = new Properties();
		criteria.put("IS_TEMPLATE", false);
		List<Statistics> statisticsList = managerStatisticsService.getStatistics(criteria);
		for (Statistics st : statisticsList) {
			st.setListThreshold(managerStatisticsService.getThresholds(st.getId()));
		}
		return statisticsList;
	}

	/**
	 * The controller is stored in listPollingController before its starter thread is started;
	 * timeToWaitStart goes to PollingControllerScheduled unchanged.
	 */
	public void addPollingScheduled(PollingData pollingInformation, int timeToWaitStart) throws BusinessRulesException {

		PollingController controler = new PollingController(pollingInformation);

		listPollingController.add(controler);

		PollingControllerScheduled pollingControllerScheduled = new PollingControllerScheduled(controler,
				timeToWaitStart);

		pollingControllerScheduled.start();

	}

	/**
	 * Marks the object in the topology cache, builds one-off polling data, starts the pollings and
	 * asks the controller to shut down once they finish; this controller is never added to
	 * listPollingController.
	 */
	private void processRunNow(ManagedObject mo, PollingService.TypePolling typePolling, Properties properties)
			throws BusinessRulesException {

		log.info("Iniciado Polling Now " + mo + " " + typePolling);

		TopoCacheService topocache = ServiceContext.getInstance().getObject(TopoCacheService.class);
		topocache.set(mo.getIdMO());

		PollingData pollingData = PollingUtils.factoryPollingDataNowFromNeFiberLinkSnmp(mo, typePolling, properties);

		PollingController controler = new PollingController(pollingData);
		controler.startPollings();

		controler.shutDownAfterCompletePolling();

	}

	/**
	 * Wraps the id in an otherwise empty ManagedObject so the static progress lookup can be keyed
	 * by it; the int is whatever PollingController reports.
	 */
	public int isRunning(String idMO) throws RemoteException {
		ManagedObject mo = new ManagedObject();
		mo.setIdMO(idMO);
		return PollingController.getProgressPolling(mo);
	}

	/**
	 * The object is removed from polling first and then dropped by its id from the topology cache
	 * and the capability cache.
	 */
	public void removePolling(ManagedObject mo) {
		PollingController.removePolling(mo);
		TopoCacheService topocache = ServiceContext.getInstance().getObject(TopoCacheService.class);
		topocache.removeFromCache(mo.getIdMO());
		NECapabilitiesService neCapabilitiesService = ServiceContext.getInstance()
				.getObject(NECapabilitiesService.class);
		neCapabilitiesService.removeFromCapabilityCache(mo.getIdMO());
	}

	public void runNow(ManagedObject mo, PollingService.TypePolling typePolling, Properties properties)
			throws BusinessRulesException, RemoteException {
		// Business-rule failures are logged as warnings and other exceptions as errors; both are
		// swallowed, so callers never receive an exception despite the throws clause.
		try {
			processRunNow(mo, typePolling, properties);
		} catch (BusinessRulesException b) {
			log.warn(b.getMessage(), b);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	public void shutdown(String message) throws RemoteException {
		// Returns at once; the ExecutorShutDown is used as a plain Runnable, so its run executes
		// on the new executor's thread, sleeps and then exits the JVM.
		Executors.newSingleThreadExecutor().submit(new ExecutorShutDown(message));
	}

	/**
	 * With no scheduled task for the id the statistic is added; otherwise the old task is
	 * cancelled and a new one is scheduled with zero delay, restarting its timing.
	 */
	public void notifierAddOrUpdateStatistics(Statistics statistics) {
		StatisticsTask taskFromExecutor = findStatisticsTaskByIdStatistics(statistics.getId());
		if (isNewStatistics(taskFromExecutor)) {
			addStatisticsTask(statistics);
			log.info("Adicionado " + statistics.toString());
		} else {
			updateStatiticsTask(taskFromExecutor, statistics);
			log.info("Atualizado " + statistics.toString());
		}
	}

	private void updateStatiticsTask(StatisticsTask taskFromExecutor, Statistics statisticsnew) {
		removeStatisticsTask(taskFromExecutor);
		addStatisticsTask(statisticsnew);
	}

	/**
	 * A null task does nothing and returns false; otherwise cancel(true) stops further runs and
	 * interrupts a run in progress, and the entry is dropped from taskMaps.
	 */
	private boolean removeStatisticsTask(StatisticsTask statisticstask) {
		boolean ret = false;
		if (statisticstask != null) {
			executorStatistics.remove(statisticstask);
			taskMaps.get(statisticstask).cancel(true);
			taskMaps.remove(statisticstask);
			ret = true;
		}
		return ret;
	}

	private boolean isNewStatistics(StatisticsTask taskFromExecutor) {
		return taskFromExecutor == null;
	}

	/**
	 * Logs only when a task with that statistics id was found and cancelled.
	 */
	public void notifierRemoveStatistics(Statistics statistics) {
		if (removeStatisticsTask(findStatisticsTaskByIdStatistics(statistics.getId()))) {
			log.info("Removido " + statistics.toString());
		}
	}

	/**
	 * Changes only the threshold list held by the scheduled task's Statistics; nothing is
	 * rescheduled.
	 */
	public void notifierRemoveThreshold(int id) {
		if (removeThresholdFromStatisticsById(id)) {
			log.info("Removido " + Threshold.class.getSimpleName() + " id: " + id);
		}

	}

}
