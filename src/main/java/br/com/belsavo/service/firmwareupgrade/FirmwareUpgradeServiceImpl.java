/*
 * Manages firmware upgrade tasks for network elements. Each request is checked (managed address,
 * ICMP reachability, duplicate or running upgrade), saved as a database row, and then either
 * submitted at once to a pool of ten threads or scheduled on that same pool at an absolute time.
 * Two maps, keyed by row id, hold the live operations and the scheduled futures; the cleaner
 * started in init also receives them. Trap handlers find a task's live operation through those
 * maps by address. The class also lists firmware files on disk, reads a version string from a
 * file, reports OLTs with ONU upgrades, and creates missing ONU hardware-type rows over SNMP.
 */
package br.com.belsavo.service.firmwareupgrade;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.FirmwareUpgradeTaskDB;
import br.com.belsavo.db.ParksEquipmentDB;
import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.beans.BeanUpgradeTask;
import br.com.belsavo.db.dao.DaoConfigurationEquipment;
import br.com.belsavo.db.mo.ManagedObjectDB;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.client.vo.CategoryAndNEs;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeReturnTask;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeReturnTask.ReturnType;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeReturnTask.TaskResult;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask.FirmwareUpgradeState;
import br.com.belsavo.service.firmwareupgrade.vo.OltBean;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.Equipment;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.log4j.Logger;

/**
 * All in-memory task state lives in the two maps and the pool, so it is lost on restart; init
 * rebuilds it from the database rows.
 */
public class FirmwareUpgradeServiceImpl implements FirmwareUpgradeService {
	
	private final Logger log = Logger.getLogger(FirmwareUpgradeServiceImpl.class);
	
	/**
	 * Sets the pool's core size, and is also the threshold startTaskNow uses to report a task as
	 * queued rather than started.
	 */
	private static final int MAX_CONCURRENT_UPDATES = 10;
	/**
	 * Timeout in milliseconds passed to isReachable for each address. addTasks checks addresses
	 * one after another, so ten unreachable hosts can take about 30 seconds.
	 */
	private static final int ICMP_TIMEOUT = 3000;
	
	/**
	 * Runs both immediate and delayed operations, so scheduled upgrades compete for the same ten
	 * threads as immediate ones.
	 */
	private final ScheduledThreadPoolExecutor threadPool = new ScheduledThreadPoolExecutor(MAX_CONCURRENT_UPDATES);   
	
	/**
	 * Live operations keyed by database task id. getCurrentStatus reads task state from here
	 * first, and the trap setters reach a running operation through it.
	 */
	private final Map<Long, FirmwareUpgradeOperation> submittedThread = new ConcurrentHashMap<Long, FirmwareUpgradeOperation>();
	/**
	 * Futures of scheduled operations keyed by task id; cancelTask and deleteTask look them up
	 * here to cancel before the task starts.
	 */
	private final Map<Long, ScheduledFuture<?>> scheduledThreads = new ConcurrentHashMap<Long, ScheduledFuture<?>>();
	
	// Beans
	@Inject 
	private DBAccessService dbSvc;
	
	@Inject 
	private TopoService topoSvc;
	
	@Inject 
	private SystemConfigurationService scSvc;
	
	@Inject
	private GeneralEquipmentConfigurationService gecSvc;
	
	@Inject
	private CategoryService categorySvc;
	
	/**
	 * Has the same type as scSvc; this field is used only to look up host aliases in both
	 * getlistActiveOnu overloads.
	 */
	@Inject
	private SystemConfigurationService systemConfiguration;
	
	@Inject
	private SNMPService snmpSvc;
	
	@Inject
	private GPONOnuService onuSvc;
	
	/**
	 * The cleaner is started first. Then rows in a state from getStatesCodeList are resubmitted to
	 * run immediately. Rows still SCHEDULED are rescheduled for their remaining time, or marked
	 * EXPIRED if too little time is left.
	 */
	@PostConstruct
	public void init() {
		log.info("PostConstruct block from FirmwareUpgradeServiceImpl called");
		
		short submittedCount = 0;
		short scheduledCount = 0;
		short expiredCount = 0;
		
		// Initializes firmware upgrade cleaner
		FirmwareUpgradeCleaner cleanProcess = FirmwareUpgradeCleaner.getInstance(submittedThread, scheduledThreads, threadPool);
		cleanProcess.startCleaning();
		
		// Check if abruptly interrupted tasks were recorded on database
		// and restart them
		log.info("Checking firmware upgrade tasks consistency: abruptly interrupted tasks");
		// A failure to load running tasks is only logged; the scheduled-task recovery below still
		// runs.
		List<FirmwareUpgradeTaskDB> nonFinishedList = null;
		try {
			nonFinishedList = getRunningTasks();
		} catch (BusinessRulesException ex) {
			log.error("Unable to load interrupted firmware update tasks", ex);
		}

		if (nonFinishedList != null) {
			for (FirmwareUpgradeTaskDB task: nonFinishedList) {
				FirmwareUpgradeOperation taskProcess = new FirmwareUpgradeOperation(task);
				threadPool.submit(taskProcess);
				submittedThread.put(task.getId(), taskProcess);
				submittedCount++;
			}
		}
		log.info("Threads added to thread pool: " + submittedCount);
		
		// Same behavior as above but with scheduled tasks
		log.info("Checking firmware upgrade tasks consistency: previously schedules tasks");
		
		List<FirmwareUpgradeTaskDB> scheduleList = getScheduledTasks();
		if (scheduleList != null) {
			for (FirmwareUpgradeTaskDB task: scheduleList) {
				// The stored scheduled time is absolute, so the remaining delay is computed again
				// against the current clock.
				long delay = task.getScheduledTime().getTime() - System.currentTimeMillis();
				
				// Same 60-second margin as scheduling. A task due 90 s from now gets delay 90000
				// and is rescheduled; one due in 30 s, or already past (negative delay), is marked
				// EXPIRED.
				if (delay > 60000) {
					ScheduledFuture<?> future = threadPool.schedule(
							new FirmwareUpgradeOperation(task), delay, TimeUnit.MILLISECONDS);
					
					scheduledThreads.put(task.getId(), future);
					scheduledCount++;
				} else {
					task.setStateCode(FirmwareUpgradeState.EXPIRED.getStateValue());
					task.setCompletedTime(new Date(System.currentTimeMillis()));
					// The converted task keeps the row's id, so this updates the existing row
					// instead of adding a new one.
					createOrUpdateTask(convert(task));
					expiredCount++;
				}
			}
		}
		log.info("Threads added to scheduled thread pool: " + scheduledCount);
		log.info("Threads scheduled and expired: " + expiredCount);
		log.info("Threads Checked: " + (submittedCount + scheduledCount + expiredCount));
	}
	
	/**
	 * A delay of -1 means run now; any other value is used as an absolute time in epoch
	 * milliseconds. Each task is checked for being managed, then reachable, and only then passed
	 * to addSingleTask. The overall TaskResult is left unset; only the per-address lists are
	 * filled. Results not named in the switch, such as UNABLE_TO_REMOVE or UNABLE_TO_SCHEDULE,
	 * leave no trace in the returned object.
	 */
	public FirmwareUpgradeReturnTask addTasks(List<FirmwareUpgradeTask> tasks,
			long delay, FirmwareUpgradePolicy policyValue) throws BusinessRulesException{

		log.debug("addTasks(List<FirmwareUpgradeTask> tasks, long scheduledTime, int policy)");
		FirmwareUpgradeReturnTask fur;
		if(delay==-1){fur = new FirmwareUpgradeReturnTask(ReturnType.RUN);}
		else {fur = new FirmwareUpgradeReturnTask(ReturnType.SCHEDULE);}
		
		for(FirmwareUpgradeTask task:tasks){
			if(!topoSvc.isManaged(task.getIpAddress())){fur.addIpNotManaged(task.getIpAddress(),task.getHostAlias());}
			else{
				try {
					// An unresolvable name or an I/O error during the reachability check is
					// handled the same way as a host that does not reply.
					if(!Inet4Address.getByName(task.getIpAddress()).isReachable(ICMP_TIMEOUT)){
						fur.addIpNotPingable(task.getIpAddress(),task.getHostAlias());
						continue;
					}
				}
				catch (Exception ex) {
					log.error(ex);
					fur.addIpNotPingable(task.getIpAddress(),task.getHostAlias());
					continue;
				}
				FirmwareUpgradeReturnTask.TaskResult ret = addSingleTask(task, delay, policyValue);
				switch(ret){
					case UPGRADE_STARTED:
						// A successful schedule also returns UPGRADE_STARTED, so scheduled tasks
						// appear in the started list and their ids are recorded too.
						fur.addIpStarted(task.getIpAddress(), task.getHostAlias());fur.addIdSubmittedTasks(task.getId(), task.getIpAddress());
						break;
					case UPGRADE_ALREADY_RUNNING:
						fur.addIpAlreadyRunning(task.getIpAddress(), task.getHostAlias());
						break;
					case DATABASE_ERROR:
						fur.addIpErrorDatabase(task.getIpAddress(), task.getHostAlias());
						break;
					case UPGRADE_ALREADY_SCHEDULED:
						fur.addIpAlreadyScheduled(task.getIpAddress(), task.getHostAlias());
						break;
					case UPGRADE_QUEUED:
						fur.addIpQueued(task.getIpAddress(), task.getHostAlias());fur.addIdSubmittedTasks(task.getId(), task.getIpAddress());
					default:
						break;
				}
			}
		}
		return fur;
	}
	
	/**
	 * Same checks as addTasks, but for one task, and it always sets a TaskResult. An early failure
	 * gives UNABLE_TO_START for a run request and UNABLE_TO_SCHEDULE for a schedule request.
	 * Otherwise the result is whatever addSingleTask returned.
	 */
	public FirmwareUpgradeReturnTask addTask(FirmwareUpgradeTask task, long delay,
			FirmwareUpgradePolicy policyValue) throws BusinessRulesException{

		log.debug("addTask(FirmwareUpgradeTask task, long scheduledTime, int policy)");
		FirmwareUpgradeReturnTask fur;
		if(delay==-1){fur = new FirmwareUpgradeReturnTask(ReturnType.RUN);}
		else {fur = new FirmwareUpgradeReturnTask(ReturnType.SCHEDULE);}
		
		if(!topoSvc.isManaged(task.getIpAddress())){
			fur.addIpNotManaged(task.getIpAddress(),task.getHostAlias());
			if(fur.getReturnType()==ReturnType.RUN){fur.setTaskResult(TaskResult.UNABLE_TO_START);}
			else{fur.setTaskResult(TaskResult.UNABLE_TO_SCHEDULE);}
			return fur;
		}
		try {
			if(!Inet4Address.getByName(task.getIpAddress()).isReachable(ICMP_TIMEOUT)){
				fur.addIpNotPingable(task.getIpAddress(),task.getHostAlias());
				if(fur.getReturnType()==ReturnType.RUN){fur.setTaskResult(TaskResult.UNABLE_TO_START);}
				else{fur.setTaskResult(TaskResult.UNABLE_TO_SCHEDULE);}
				return fur;
			}
		}
		catch (Exception ex) {
			log.error(ex);
			fur.addIpNotPingable(task.getIpAddress(),task.getHostAlias());
			if(fur.getReturnType()==ReturnType.RUN){fur.setTaskResult(TaskResult.UNABLE_TO_START);}
			else{fur.setTaskResult(TaskResult.UNABLE_TO_SCHEDULE);}
			return fur;
		}
		FirmwareUpgradeReturnTask.TaskResult ret = addSingleTask(task, delay, policyValue);
		
		switch(ret){
		case UPGRADE_STARTED:
			fur.addIpStarted(task.getIpAddress(), task.getHostAlias());fur.addIdSubmittedTasks(task.getId(), task.getIpAddress());
			break;
		case UPGRADE_ALREADY_RUNNING:
			fur.addIpAlreadyRunning(task.getIpAddress(), task.getHostAlias());
			break;
		case DATABASE_ERROR:
			fur.addIpErrorDatabase(task.getIpAddress(), task.getHostAlias());
			break;
		case UPGRADE_ALREADY_SCHEDULED:
			fur.addIpAlreadyScheduled(task.getIpAddress(), task.getHostAlias());
			break;
		case UPGRADE_QUEUED:
			fur.addIpQueued(task.getIpAddress(), task.getHostAlias());fur.addIdSubmittedTasks(task.getId(), task.getIpAddress());
			break;
		default:
			break;
		}
		// Set even for outcomes the switch does not list, so callers still see results such as
		// UNABLE_TO_REMOVE.
		fur.setTaskResult(ret);
		return fur;
	}
	
	
	/**
	 * Picks the outcome from the run or schedule mode and the policy. POLICY_ADD refuses if the
	 * address already has any SCHEDULED row. POLICY_FORCE_AND_CANCEL first cancels the row with
	 * the incoming task's own id. POLICY_FORCE_AND_KEEP proceeds without touching existing
	 * schedules.
	 */
	private FirmwareUpgradeReturnTask.TaskResult addSingleTask(FirmwareUpgradeTask task, long delay,
			FirmwareUpgradePolicy policyValue) throws BusinessRulesException{
		
		FirmwareUpgradeReturnTask.TaskResult res = null;
		
		if(delay==-1){
			// The running check asks the device's upgrade admin state, not this service's maps, so
			// upgrades started elsewhere also block a new one.
			if(isRunningUpgrade(task.getIpAddress())){
				res=FirmwareUpgradeReturnTask.TaskResult.UPGRADE_ALREADY_RUNNING;
			}
			else{
				switch (policyValue) {
					case POLICY_ADD: 
						if(!getScheduledTasks(task.getIpAddress()).isEmpty()){
							res=FirmwareUpgradeReturnTask.TaskResult.UPGRADE_ALREADY_SCHEDULED;
						}
						else{
							res=startTaskNow(task);
						}
						break;
					case POLICY_FORCE_AND_CANCEL:
						// cancelTask can throw BusinessRulesException when the target already ran
						// or is running; that exception propagates out through addTask and
						// addTasks.
						if(cancelTask(task.getId())){
							res=startTaskNow(task);
						}
						else{
							res=FirmwareUpgradeReturnTask.TaskResult.UNABLE_TO_REMOVE;
						}
						break;
					case POLICY_FORCE_AND_KEEP:
						res=startTaskNow(task);
						break;
					default:
						res=FirmwareUpgradeReturnTask.TaskResult.UNABLE_TO_START;
				}
			}
		}
		else{
			// For example, a time 45 s ahead gives 45000, which is not above 60000, so the task is
			// refused with UNABLE_TO_SCHEDULE before any policy is checked.
			if(delay - System.currentTimeMillis()>60000){
				switch (policyValue) {
					case POLICY_ADD:
						if(!getScheduledTasks(task.getIpAddress()).isEmpty()){
							res=FirmwareUpgradeReturnTask.TaskResult.UPGRADE_ALREADY_SCHEDULED;						
						}
						else{
						res=scheduleTask(task, delay);
						}
						break;
					case POLICY_FORCE_AND_CANCEL:
						if(cancelTask(task.getId())){
							res=scheduleTask(task, delay);
						}
						else{
							res=FirmwareUpgradeReturnTask.TaskResult.UNABLE_TO_REMOVE;
						}
						break;
					case POLICY_FORCE_AND_KEEP:
						res=scheduleTask(task, delay);
						break;
					default:
						res=FirmwareUpgradeReturnTask.TaskResult.UNABLE_TO_SCHEDULE;
				}
			}
			else{
				res=FirmwareUpgradeReturnTask.TaskResult.UNABLE_TO_SCHEDULE;
			}
		}
		return res;
	}
	
	
	/**
	 * Cancels every SCHEDULED row of each address. If all scheduled rows were cancelled, the
	 * result is UPGRADE_REMOVED; that includes the case of none at all, since 0 equals 0. If some
	 * rows existed and none were cancelled, it is UNABLE_TO_REMOVE. A partial result, such as 2 of
	 * 3, leaves the TaskResult unset.
	 */
	public FirmwareUpgradeReturnTask cancelAllTasks(Set<String> ipAddresses) {
		log.debug("cancelAllTasks(String ipAddress)");
		
		int total = 0;
		int totalScheduled=0;
		FirmwareUpgradeReturnTask fur = new  FirmwareUpgradeReturnTask(ReturnType.REMOVE);
		
		for(String ipAddress:ipAddresses){
			int totalRemoved = 0;
			List<FirmwareUpgradeTaskDB> scheduledTasks = getScheduledTasks(ipAddress);
			totalScheduled += scheduledTasks.size();
			
			for (FirmwareUpgradeTaskDB task: scheduledTasks) {
				try {
					if (cancelTask(task.getId())) {
						totalRemoved++;
					}
				} catch (BusinessRulesException ex) {
					// The catch recognises a running task by comparing the localized message text
					// with the one cancelTask throws. Any other BusinessRulesException is dropped,
					// and that task is simply not counted.
					if(ex.getMessage().equals(I18N.getInstance().getMessage("op_fu_msg_edit_schedule_running"))){
						fur.addIpAlreadyRunning(ipAddress,task.getHostAlias());
					}
				}
			}
			// Only addresses that had at least one scheduled row get a count entry, even when that
			// count is zero.
			if(!scheduledTasks.isEmpty()){fur.addIpRemovedSchedules(ipAddress,totalRemoved);}
			total += totalRemoved;
		}
		// Removes cancelled futures from the pool's work queue so they no longer occupy it.
		threadPool.purge();
		if(total==totalScheduled){
			fur.setTaskResult(TaskResult.UPGRADE_REMOVED);
		}
		else if(total==0){
			fur.setTaskResult(TaskResult.UNABLE_TO_REMOVE);
		}
		log.info(total + " Firmware Upgrade(s) Canceled");
		return fur;
	}

	/**
	 * The row must still be SCHEDULED. When it is, its future in scheduledThreads is cancelled
	 * without interrupting, and the row is marked CANCELED with the completion time. If cancel
	 * fails, the operation has begun and a running error is thrown. With no SCHEDULED row, the
	 * future alone decides: done gives a completed error, not cancelled gives a running error, and
	 * already cancelled returns false.
	 */
	@Accounting(category="category_firmware_upgrade", operation="op_fu_account_canceled_task", object="0")
	public boolean cancelTask(long taskId) throws BusinessRulesException {
		log.debug("cancelTask(long taskId)");
		
		FirmwareUpgradeTaskDB taskDB = getScheduledTask(taskId);
		ScheduledFuture<?> future = scheduledThreads.get(taskId);
		
		if (taskDB != null) {
			// With a SCHEDULED row present, the future is used directly, so each such row needs an
			// entry in scheduledThreads; init and scheduleTask put one there for each row they
			// schedule.
			if (future.cancel(false)) {
				threadPool.purge();
				scheduledThreads.remove(taskId);
				taskDB.setStateCode(FirmwareUpgradeState.CANCELED.getStateValue());
				taskDB.setCompletedTime(new Date(System.currentTimeMillis()));
				createOrUpdateTask(convert(taskDB));
				log.info("Firmware upgrade canceled [task = " + taskId + "]");
				return true;
			} else if (!future.isCancelled()) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("op_fu_msg_edit_schedule_running"));
			}
		} else if (future != null) {
			if (future.isDone()) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("op_fu_msg_edit_schedule_completed"));
			} else if (!future.isCancelled()) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("op_fu_msg_edit_schedule_running"));
			}
		}
		log.info("Failure to cancel firmware upgrade [task = " + taskId + "]");
		return false;
	}
	
	/**
	 * Follows the same decision rules as cancelTask, but a successful cancel removes the row from
	 * the database instead of marking it CANCELED. Only updateTask uses it.
	 */
	private boolean deleteTask(long taskId) throws BusinessRulesException {
		log.debug("deleteTask(long taskId)");
		
		FirmwareUpgradeTaskDB taskDB = getScheduledTask(taskId);
		ScheduledFuture<?> future = scheduledThreads.get(taskId);
		
		if (taskDB != null) {
			if (future.cancel(false)) {
				threadPool.purge();
				scheduledThreads.remove(taskId);
				dbSvc.removeObject(taskDB);
				log.info("Firmware upgrade deleted [task = " + taskId + "]");
				return true;
			} else if (!future.isCancelled()) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("op_fu_msg_edit_schedule_running"));
			}
		} else if (future != null) {
			if (future.isDone()) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("op_fu_msg_edit_schedule_completed"));
			} else if (!future.isCancelled()) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("op_fu_msg_edit_schedule_running"));
			}
		}
		log.info("Failure to deleted firmware upgrade [task = " + taskId + "]");
		return false;
	}

	@Accounting(category="category_firmware_upgrade", operation="op_fu_account_update_task", object="0")
	public FirmwareUpgradeReturnTask updateTask(FirmwareUpgradeTask task, long delay) throws BusinessRulesException {
		log.debug("updateTask(FirmwareUpgradeTask task, long delay)");
		FirmwareUpgradeReturnTask fur = new  FirmwareUpgradeReturnTask(ReturnType.SCHEDULE);
		// Removendo a tarefa agendada 
		FirmwareUpgradeTaskDB fut = new FirmwareUpgradeTaskDB();
		fut.setId(task.getId());
		// The old schedule row is removed, not cancelled, once the new one is scheduled. The id is
		// cleared before rescheduling so a new row is created. The created time is kept because
		// scheduleTask only sets it when null.
		long oldId = fut.getId();
		task.setId(0L);
		TaskResult res = scheduleTask(task, delay);
		// If the new schedule fails, the caller's task gets its original id back and nothing has
		// been removed.
		if(res != TaskResult.UPGRADE_STARTED){
			task.setId(oldId);
			fur.setTaskResult(res);
			return fur;
		}
		// If removing the old row returns false or throws, the finally block also deletes the row
		// just created; task.getId() holds its new id at that point. The old schedule then stays
		// in place, and an exception from the first delete still propagates after this cleanup.
		boolean deleted = false;
		try {
			deleted = deleteTask(oldId);
		} finally {
			if(!deleted){
				deleteTask(task.getId());
				task.setId(oldId);
			}
		}
		fur.setTaskResult(deleted ? res : TaskResult.UNABLE_TO_REMOVE);
		return fur;
	}
	
	/**
	 * Only tasks whose address belongs to at least one category are returned, so tasks for an
	 * address outside every category are hidden. The set merges addresses listed in several
	 * categories.
	 */
	public List<FirmwareUpgradeTask> getAllScheduledTasks() throws BusinessRulesException {
		log.debug("getAllScheduledTasks()");
		List<FirmwareUpgradeTask> lFirmwareUpgradeTask = new ArrayList<FirmwareUpgradeTask>();
		List<CategoryAndNEs> categoriesAndNEs = categorySvc.getAllCategoriesAndNEs();
		
		Set<String> nes = new HashSet<String>();
		for (CategoryAndNEs category : categoriesAndNEs) {
			List<String> l = category.getNes();
			nes.addAll(l);
		}
		for(FirmwareUpgradeTaskDB fuTaskDB:getScheduledTasks()){
			if(nes.contains(fuTaskDB.getIpAddress())){
				lFirmwareUpgradeTask.add(convert(fuTaskDB));
			}
		}
		return lFirmwareUpgradeTask;
	}
	
	/**
	 * Same category filter as getAllScheduledTasks, applied to rows whose state is in
	 * getStatesCodeList.
	 */
	public List<FirmwareUpgradeTask> getAllRunningTasks() throws BusinessRulesException {
		log.debug("getAllRunningTasks()");
		List<FirmwareUpgradeTask> lFirmwareUpgradeTask = new ArrayList<FirmwareUpgradeTask>();
		List<CategoryAndNEs> categoriesAndNEs = categorySvc.getAllCategoriesAndNEs();
		
		Set<String> nes = new HashSet<String>();
		for (CategoryAndNEs category : categoriesAndNEs) {
			List<String> l = category.getNes();
			nes.addAll(l);
		}
		for(FirmwareUpgradeTaskDB fuTaskDB:getRunningTasks()){
			if(nes.contains(fuTaskDB.getIpAddress())){
				lFirmwareUpgradeTask.add(convert(fuTaskDB));
			}
		}
		return lFirmwareUpgradeTask;
	}

	/**
	 * Returns null both when no row has the id and when the row's address is in no category.
	 */
	public FirmwareUpgradeTask getFirmwareUpgradeTask(long taskId)throws BusinessRulesException {
		log.debug("getFirmwareUpgradeTask(String ipAddress)");
		FirmwareUpgradeTaskDB fuTaskDB = dbSvc.getObjectById(taskId, FirmwareUpgradeTaskDB.class);
		List<CategoryAndNEs> categoriesAndNEs = categorySvc.getAllCategoriesAndNEs();

		Set<String> nes = new HashSet<String>();
		for(CategoryAndNEs category: categoriesAndNEs) {
			List<String> l = category.getNes();
			nes.addAll(l);
		}

		if(fuTaskDB!=null && nes.contains(fuTaskDB.getIpAddress())) {
			return convert(fuTaskDB);
		} else {
			return null;
		}
	}
	
	/**
	 * Missing or hidden ids add null entries to the list. Any failure, including a
	 * BusinessRulesException, is wrapped in a new BusinessRulesException. The loop variable holds
	 * a task id.
	 */
	public List<FirmwareUpgradeTask> getFirmwareUpgradeTasks(Set<Long> tasksId) throws BusinessRulesException {
		List<FirmwareUpgradeTask> firmwareUpgradeTasks = new ArrayList<FirmwareUpgradeTask>();
		try {
			for (Long ipAddress : tasksId) {
				firmwareUpgradeTasks.add(getFirmwareUpgradeTask(ipAddress));
			}
		} catch (Exception ex) {
			throw new BusinessRulesException(ex);
		}
		return firmwareUpgradeTasks;
	}

	/**
	 * With a model, only that model's subdirectory is listed, with spaces removed from the name:
	 * "Model X" becomes "ModelX". With a null model, files in the root are listed, plus files one
	 * level down as "subdir/name". Only names ending exactly in .vol or .dwn are kept. A missing
	 * directory throws UnsupportedOperationException instead of BusinessRulesException.
	 */
	public String[] getAvailableFirmwareImages(String neModel) throws BusinessRulesException {
		log.debug("getAvailableFirmwareImages(String neModel)");
		File directory = new File(ParksAbstractComponentConstants.DIRECTORY_FIRMWARE_UPGRADE + (neModel != null ? File.separator + neModel.replace(" ", "") : ""));
		
		FilenameFilter dwnFileFilter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".vol") || name.endsWith(".dwn");
			}
		};
		
		if (directory.exists()) {
			String[] matchingFiles = null;
			
			if (neModel == null) {
				List<String> files = new ArrayList<String>();
				for (File f : directory.listFiles()) {
					if (f.isDirectory()) {
						String[] arr = f.list(dwnFileFilter);
						for (String s : arr) {
							files.add(f.getName() + File.separator + s);
						}
					}
				}
				
				String[] arr = directory.list(dwnFileFilter);
				for (String s : arr) {
					files.add(s);
				}
				matchingFiles = files.toArray(new String[files.size()]);
			} else {
				matchingFiles = directory.list(dwnFileFilter);
			}
			
			return matchingFiles;
		} else {
			throw new UnsupportedOperationException("Directory to NE type doesn't exists [type = " + neModel + "]");
		}
	}

	/**
	 * Searches only the subdirectories of the firmware root, not the root itself, and takes the
	 * first file whose name matches exactly. The file is read as text, line by line, in the
	 * platform charset, and only the first line containing either marker is used. If no line
	 * matches, an empty string is returned; a missing file throws UnsupportedOperationException.
	 */
	public String getVersionFirmwareFile(String fileName) throws BusinessRulesException {
		FilenameFilter dwnFileFilter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".vol") || name.endsWith(".dwn");
			}
		};
		
		File homeDir = new File(ParksAbstractComponentConstants.DIRECTORY_FIRMWARE_UPGRADE);
		File[] files = homeDir.listFiles();
		
		File firmwareFile = null;
		for (File f : files) {
			if (f.isDirectory()) {
				File[] firmwareFiles = f.listFiles(dwnFileFilter);
				for (File ff : firmwareFiles) {
					if (ff.getName().equals(fileName)) {
						firmwareFile = ff;
						break;
					}
				}
			}
			
			if (firmwareFile != null) {
				break;
			}
		}
		
		if (firmwareFile != null) {
			String version = "";
			StringBuilder versionToReturn = new StringBuilder("");
			try {
				FileInputStream fis = new FileInputStream(firmwareFile);
				DataInputStream dis = new DataInputStream(fis);
				BufferedReader buf = new BufferedReader(new InputStreamReader(dis));
				while ((version = buf.readLine()) != null) {
					if (version.contains("bSeP") || version.contains("VSeP")) {
						// version text starts 10 chars after the last marker and ends at the first NUL
						int begin = version.lastIndexOf("bSeP") + 10;
						// lastIndexOf returns -1 when "bSeP" is absent, so begin becomes 9, and
						// that value switches to the "VSeP" marker. For example, "bSeP" at index 4
						// gives begin 14.
						begin = (begin == 9) ? version.lastIndexOf("VSeP") + 10 : begin;
						version = version.substring(begin);
						for (int i = 0; i < version.length(); i++) {
							int v = version.codePointAt(i);
							// Copying stops at the first NUL character; if the line has none, the
							// rest of the line is returned.
							if (v == 0) {
								break;
							}
							versionToReturn.append(version.charAt(i));
						}
						break;
					}
				}
				buf.close();
				return versionToReturn.toString();
			} catch (IOException ex) {
				log.error("Error getting version of the firmware file: " + fileName, ex);
				throw new BusinessRulesException(ex.getLocalizedMessage(), ex);
			}
		} else {
			throw new UnsupportedOperationException("Firmware file doesn't exists [fileName = " + fileName + "]");
		}
	}

	/**
	 * The model is resolved in two steps: the device's sysOid, then the first equipment row with
	 * that oid. Addresses with no matching row are left out of the result. The criteria object is
	 * reused across addresses, but put replaces the "oid" key, so each query uses only the current
	 * oid.
	 */
	public List<KeyValue<String, String>> getNeModels(Set<String> ipAddresses) throws BusinessRulesException {
		Map<String, String> neModels = new HashMap<String, String>();
		try {
			Properties criteria = new Properties();
			for (String ipAddress : ipAddresses) {
				String sysOid = scSvc.getSysoid(ipAddress);
				criteria.put("oid", sysOid);
				List<ParksEquipmentDB> listParksEquipmentDB = dbSvc.getObjects(ParksEquipmentDB.class, criteria);
				if (listParksEquipmentDB != null && !listParksEquipmentDB.isEmpty()) {
					neModels.put(ipAddress, listParksEquipmentDB.get(0).getModel());
				}
			}
		} catch (Exception ex) {
			throw new BusinessRulesException(ex);
		}
		return KeyValue.toKeyValue(neModels);
	}

	/**
	 * The live operation's in-memory state wins, because it is newer than the saved row. Scheduled
	 * tasks have no entry in submittedThread, so their state comes from the database. An id found
	 * in neither place is mapped to null; -1 only marks that case inside the loop.
	 */
	public List<KeyValue<Long, Integer>> getCurrentStatus(Set<Long> tasksId) throws BusinessRulesException {
		Map<Long, Integer> mState = new HashMap<Long, Integer>();
		for (Long taskId : tasksId) {
			int status = -1;
			// first, look into thread pool and get the lastest status
			if (submittedThread.get(taskId) != null && submittedThread.get(taskId).getFirmwareUpgradeTaskDB() != null) {
				FirmwareUpgradeTaskDB taskMemory = submittedThread.get(taskId).getFirmwareUpgradeTaskDB();
				status = taskMemory.getStateCode();
			} else {
				// otherwise, look into database and get the lastest status, normally this task is completed
				FirmwareUpgradeTaskDB taskDB = dbSvc.getObjectById(taskId, FirmwareUpgradeTaskDB.class);
				if (taskDB != null) {
					status = taskDB.getStateCode();
				}
			}
			if (status != -1) {
				mState.put(taskId, status);
			} else {
				mState.put(taskId, null);
			}
		}
		
		return KeyValue.toKeyValue(mState);
	}
    
	/**
	 * All rows are loaded and filtered in memory. The after-or-equals test means created time >=
	 * creationTime, so a task created exactly at 1000 is included when creationTime is 1000. Rows
	 * whose address is in no category are skipped.
	 */
	public List<FirmwareUpgradeTask> getLastCreatedTasks(Long creationTime) throws BusinessRulesException {
		log.debug("getLastCreatedTasks(Long timeCreated)");
		List<FirmwareUpgradeTask> ret = new ArrayList<FirmwareUpgradeTask>();
		List<FirmwareUpgradeTaskDB> allTasks = 	dbSvc.getAll(FirmwareUpgradeTaskDB.class);
		
		List<CategoryAndNEs> categoriesAndNEs = categorySvc.getAllCategoriesAndNEs();

		Set<String> nes = new HashSet<String>();
		for (CategoryAndNEs category: categoriesAndNEs) {
			List<String> l = category.getNes();
			nes.addAll(l);
		}

		for (FirmwareUpgradeTaskDB taskDB: allTasks) {
			if (nes.contains(taskDB.getIpAddress())) {
				if ( (taskDB.getCreatedTime().after(new Date(creationTime))) || (taskDB.getCreatedTime().equals(new Date(creationTime))) ){
					ret.add(convert(taskDB));
				}
			}
		}
		
		return ret;
	}
	
	@Accounting(category="category_firmware_upgrade", operation="op_fu_account_created_task")
	private FirmwareUpgradeReturnTask.TaskResult startTaskNow(FirmwareUpgradeTask firmwareUpgradeTask) throws BusinessRulesException {

		Set<String> ipAddress = new HashSet<String>();
		ipAddress.add(firmwareUpgradeTask.getIpAddress());
		Map<String,String> models = KeyValue.toMap(getNeModels(ipAddress));
		String model = models.get(firmwareUpgradeTask.getIpAddress());
		if (model == null) {
			return FirmwareUpgradeReturnTask.TaskResult.UNABLE_TO_START;
		}
		
		/* Creating the complete file path */
		String modelDir = 
				ParksAbstractComponentConstants.DIRECTORY_FIRMWARE_UPGRADE 
				+ File.separator
				+ model.replace(" ","");
		String filePath = 
				modelDir 
				+ File.separator
				+ firmwareUpgradeTask.getFileName();
		if (!isInsideDirectory(modelDir, filePath)) {
			log.error("Firmware file outside of firmware directory [fileName = " + firmwareUpgradeTask.getFileName() + "]");
			return FirmwareUpgradeReturnTask.TaskResult.UNABLE_TO_START;
		}
		firmwareUpgradeTask.setCompleteFilePath(filePath);
		firmwareUpgradeTask.setCreatedTime(new Date(System.currentTimeMillis()));
		firmwareUpgradeTask.setStateCode(FirmwareUpgradeState.QUEUE);
		
		/* Creating the upgrade task on database */
		FirmwareUpgradeTaskDB fuTaskDB = createOrUpdateTask(firmwareUpgradeTask);
		if (fuTaskDB != null) {
			firmwareUpgradeTask.setId(fuTaskDB.getId());
			/* Start upgrade operations */
			FirmwareUpgradeOperation taskProcess = new FirmwareUpgradeOperation(fuTaskDB);
			threadPool.submit(taskProcess);
			submittedThread.put(fuTaskDB.getId(), taskProcess);
			// The active count is the pool's approximate count read right after submission. For
			// example, with ten threads already busy, the new task waits in the queue and
			// UPGRADE_QUEUED is returned.
			if(threadPool.getActiveCount()>=MAX_CONCURRENT_UPDATES){
				log.info("Firmware Upgrade Queued");
				return FirmwareUpgradeReturnTask.TaskResult.UPGRADE_QUEUED;
			}
			else{
				log.info("Firmware Upgrade Started");
				return FirmwareUpgradeReturnTask.TaskResult.UPGRADE_STARTED;
			}
		} else {
			return FirmwareUpgradeReturnTask.TaskResult.DATABASE_ERROR;
		}
	}
	
	@Accounting(category="category_firmware_upgrade", operation="op_fu_account_scheduled_task")
	private FirmwareUpgradeReturnTask.TaskResult scheduleTask(FirmwareUpgradeTask firmwareUpgradeTask, long scheduledTime) throws BusinessRulesException {
		long delay = scheduledTime - System.currentTimeMillis();
		
		if(delay < 60000){
			return FirmwareUpgradeReturnTask.TaskResult.UNABLE_TO_SCHEDULE;
		}
		
		Set<String> ipAddress = new HashSet<String>();
		ipAddress.add(firmwareUpgradeTask.getIpAddress());
		Map<String,String> models = KeyValue.toMap(getNeModels(ipAddress));
		String model = models.get(firmwareUpgradeTask.getIpAddress());
		if (model == null) {
			return FirmwareUpgradeReturnTask.TaskResult.UNABLE_TO_SCHEDULE;
		}
		
		/* Creating the complete file path */
		String modelDir = 
				ParksAbstractComponentConstants.DIRECTORY_FIRMWARE_UPGRADE 
				+ File.separator
				+ model.replace(" ","");
		String filePath = 
				modelDir
				+ File.separator
				+ firmwareUpgradeTask.getFileName();
		if (!isInsideDirectory(modelDir, filePath)) {
			log.error("Firmware file outside of firmware directory [fileName = " + firmwareUpgradeTask.getFileName() + "]");
			return FirmwareUpgradeReturnTask.TaskResult.UNABLE_TO_SCHEDULE;
		}
		firmwareUpgradeTask.setCompleteFilePath(filePath);
		
		if (firmwareUpgradeTask.getCreatedTime() == null) {
			firmwareUpgradeTask.setCreatedTime(new Date(System.currentTimeMillis()));
		}
		firmwareUpgradeTask.setScheduledTime(new Date(scheduledTime));
		firmwareUpgradeTask.setStateCode(FirmwareUpgradeState.SCHEDULED);
		
		
		/* Creating the upgrade task on database */
		FirmwareUpgradeTaskDB fuTaskDB = createOrUpdateTask(firmwareUpgradeTask);
		if (fuTaskDB != null) {
			firmwareUpgradeTask.setId(fuTaskDB.getId());
			ScheduledFuture<?> future = threadPool.schedule(
					new FirmwareUpgradeOperation(fuTaskDB), delay, TimeUnit.MILLISECONDS);
			
			scheduledThreads.put(fuTaskDB.getId(), future);
			log.info("Firmware Upgrade Scheduled");
			return FirmwareUpgradeReturnTask.TaskResult.UPGRADE_STARTED;
		} else {
			return FirmwareUpgradeReturnTask.TaskResult.DATABASE_ERROR;
		}
	}
	
	/**
	 * Both paths are made canonical, which resolves ".." and symbolic links, and Path.startsWith
	 * compares whole name elements. So "ModelA/../Other/x.dwn" is rejected, and a base "ModelA"
	 * does not match a sibling "ModelA2". An I/O error during resolution counts as outside.
	 */
	private boolean isInsideDirectory(String baseDir, String filePath) {
		try {
			File base = new File(baseDir).getCanonicalFile();
			File file = new File(filePath).getCanonicalFile();
			return file.toPath().startsWith(base.toPath());
		} catch (IOException ex) {
			log.error("Unable to resolve firmware file path: " + filePath, ex);
			return false;
		}
	}
	
	/**
	 * Only the first equipment entry is examined. A ConfigurationException is logged and treated
	 * as not running. A non-numeric admin state string throws NumberFormatException out of this
	 * method.
	 */
	private boolean isRunningUpgrade(String ipAddress) {
		try {
			List<Equipment> equipments = this.gecSvc.getEquipments(ipAddress);
			if (equipments == null || equipments.isEmpty()) {
				return false;
			}

			int adminState = Integer.parseInt(equipments.get(0).getUpgradeAdminState());
			if (adminState == FirmwareUpgradeState.ACTIVE.getStateValue() || 
					adminState == FirmwareUpgradeState.UPLOADED.getStateValue()) {
				return true;
			}
		} catch (ConfigurationException ex) {
			log.error("Unable to get equipment upgrade admin state", ex);
		}
		return false;
	}
	
    /**
     * Loads every task row and keeps those whose decoded state appears in
     * FirmwareUpgradeState.getStatesCodeList().
     */
    private List<FirmwareUpgradeTaskDB> getRunningTasks() throws BusinessRulesException {
		List<FirmwareUpgradeTaskDB> result = null;
		
		result = dbSvc.getAll(FirmwareUpgradeTaskDB.class);
		
		List<FirmwareUpgradeTaskDB> runningTasks = new ArrayList<FirmwareUpgradeTaskDB>();
		for(Serializable s:result){
			FirmwareUpgradeTaskDB task = (FirmwareUpgradeTaskDB)s;
			if(FirmwareUpgradeTask.FirmwareUpgradeState.getStatesCodeList().contains(FirmwareUpgradeState.fromInteger(task.getStateCode()))){
				runningTasks.add(task);
			}
		}
		
		return runningTasks;
	}
	
	/**
	 * Used by the trap setters. It returns the row for the address only if that row's operation is
	 * in submittedThread and its state is in getStatesCodeList; otherwise it returns null.
	 */
	private FirmwareUpgradeTaskDB getRunningTask(String ipAddress) throws BusinessRulesException {
		log.debug("getRunningTask(String ipAddress)");
		Properties criteria = new Properties();
		if (ipAddress != null && !ipAddress.isEmpty()) {
			criteria.put("ipAddress", ipAddress);
		}
		List<FirmwareUpgradeTaskDB> result = null;
		result = dbSvc.getObjects(FirmwareUpgradeTaskDB.class, criteria);
		log.debug("getTask by Criteria: " + criteria + " size return: " + result.size());
		List<FirmwareUpgradeTaskDB> runningTasks = new ArrayList<FirmwareUpgradeTaskDB>();
		for (FirmwareUpgradeTaskDB t : result) {
			if (submittedThread.containsKey(t.getId())) {
				runningTasks.add(t);
			}
		}
		result = runningTasks;
		// The query filters by address and only rows whose operation is submitted are kept, so two
		// such rows for one address raise this error. An empty or null address applies no filter at all.
		if(result.size() > 1) {
			log.error("More than 1 firmware update task with same ipaddress [" + ipAddress + "]");
			throw new BusinessRulesException("More than 1 firmware update task with same ipaddress [" + ipAddress + "]");
		}		
        if(result.isEmpty()) {
        	return null;
        }
        
		FirmwareUpgradeTaskDB task = result.get(0);
		// The state is checked after the single-row filter, so a submitted row whose state has
		// left the list also yields null.
		if(!FirmwareUpgradeTask.FirmwareUpgradeState.getStatesCodeList().contains(FirmwareUpgradeState.fromInteger(task.getStateCode()))){
			return null;
		}
		return task;
	}
	
    /**
     * Returns every SCHEDULED row, whatever its address; init and getAllScheduledTasks rely on
     * this.
     */
    private List<FirmwareUpgradeTaskDB> getScheduledTasks(){
    	Properties criteria = new Properties();
    	criteria.put("stateCode", new Integer(FirmwareUpgradeState.SCHEDULED.getStateValue()));
    	return dbSvc.getObjects(FirmwareUpgradeTaskDB.class, criteria);
    }	

    /**
     * A null or empty address returns an empty list without querying; unlike getRunningTask, it
     * never runs an unfiltered query.
     */
    private List<FirmwareUpgradeTaskDB> getScheduledTasks(String ipAddress){
    	List<FirmwareUpgradeTaskDB> fuScheduledTasks = new ArrayList<FirmwareUpgradeTaskDB>();
		Properties criteria = new Properties();
		if (ipAddress != null && !ipAddress.isEmpty()) {
	    	criteria.put("ipAddress", ipAddress);
	    	criteria.put("stateCode", new Integer(FirmwareUpgradeState.SCHEDULED.getStateValue()));
	    	fuScheduledTasks = dbSvc.getObjects(FirmwareUpgradeTaskDB.class, criteria);
			return fuScheduledTasks;
		}
		return fuScheduledTasks;
	}
    
    /**
     * The id goes in as a string and the state as an Integer. A row in any state other than
     * SCHEDULED yields null, and cancelTask and deleteTask then decide from the future alone.
     */
    private FirmwareUpgradeTaskDB getScheduledTask(long taskId){
    	List<FirmwareUpgradeTaskDB> fuScheduledTasks = new ArrayList<FirmwareUpgradeTaskDB>();
		Properties criteria = new Properties();
    	criteria.put("id", String.valueOf(taskId));
    	criteria.put("stateCode", new Integer(FirmwareUpgradeState.SCHEDULED.getStateValue()));
		fuScheduledTasks = dbSvc.getObjects(FirmwareUpgradeTaskDB.class, criteria);
    	if(!fuScheduledTasks.isEmpty())return fuScheduledTasks.get(0);
		return null;
	}
    
	/**
	 * Copies every field into a new row object and saves it; synchronized on the service instance.
	 * getStateCode() must not be null. Callers treat a null return as DATABASE_ERROR and copy the
	 * returned id back into the task.
	 */
	private synchronized FirmwareUpgradeTaskDB createOrUpdateTask(FirmwareUpgradeTask fuTask){
		FirmwareUpgradeTaskDB fuTaskDB = new FirmwareUpgradeTaskDB();
		fuTaskDB.setId(fuTask.getId());
		fuTaskDB.setIpAddress(fuTask.getIpAddress());
		fuTaskDB.setHostAlias(fuTask.getHostAlias());
		fuTaskDB.setStateCode(fuTask.getStateCode().getStateValue());
		fuTaskDB.setFileName(fuTask.getFileName());
		fuTaskDB.setCompleteFilePath(fuTask.getCompleteFilePath());
		fuTaskDB.setOldSysVersion(fuTask.getOldSysVersion());
		fuTaskDB.setNewSysVersion(fuTask.getNewSysVersion());
		fuTaskDB.setCreatedTime(fuTask.getCreatedTime());
		fuTaskDB.setRunTimeEffective(fuTask.getRunTimeEffective());
		fuTaskDB.setScheduledTime(fuTask.getScheduledTime());
		fuTaskDB.setStatusChangedTime(fuTask.getStatusChangedTime());
		fuTaskDB.setCompletedTime(fuTask.getCompletedTime());
		return dbSvc.saveOrUpdate(fuTaskDB);
	}
	
	/**
	 * Maps each field back; the stored integer state is decoded with
	 * FirmwareUpgradeState.fromInteger.
	 */
	private FirmwareUpgradeTask convert(FirmwareUpgradeTaskDB fuDB){
		FirmwareUpgradeTask fuTask = new FirmwareUpgradeTask();
		fuTask.setId(fuDB.getId());
		fuTask.setIpAddress(fuDB.getIpAddress());
		fuTask.setHostAlias(fuDB.getHostAlias());
		fuTask.setStateCode(FirmwareUpgradeState.fromInteger(fuDB.getStateCode()));
		fuTask.setFileName(fuDB.getFileName());
		fuTask.setCompleteFilePath(fuDB.getCompleteFilePath());
		fuTask.setOldSysVersion(fuDB.getOldSysVersion());
		fuTask.setNewSysVersion(fuDB.getNewSysVersion());
		fuTask.setCreatedTime(fuDB.getCreatedTime());
		fuTask.setRunTimeEffective(fuDB.getRunTimeEffective());
		fuTask.setScheduledTime(fuDB.getScheduledTime());
		fuTask.setStatusChangedTime(fuDB.getStatusChangedTime());
		fuTask.setCompletedTime(fuDB.getCompletedTime());
		return fuTask;
	}

	/**
	 * ipAddress must not be null. An empty address is ignored, and an address with no submitted
	 * operation in a listed state changes nothing. Two matching rows make getRunningTask throw,
	 * and that exception reaches the caller.
	 */
	public void setColdStarTrap(String ipAddress) throws BusinessRulesException {
		if(!ipAddress.isEmpty()){
			log.debug("Processing trap FirmawareUpgradeManager:COLDSTART");
			FirmwareUpgradeTaskDB taskDB = getRunningTask(ipAddress);
			if(taskDB!=null && submittedThread.get(taskDB.getId()) != null) {
				submittedThread.get(taskDB.getId()).setTrapColdStart(true);
			}
		}
	}
	
	/**
	 * Follows the same lookup rules as setColdStarTrap, but marks the live operation with
	 * SAVE_INPROGRESS.
	 */
	public void setSaveTrap(String ipAddress) throws BusinessRulesException {
		if(!ipAddress.isEmpty()){
			log.debug("Processing trap FirmawareUpgradeManager:SAVE");
			FirmwareUpgradeTaskDB taskDB = getRunningTask(ipAddress);
			if(taskDB!=null && submittedThread.get(taskDB.getId()) != null) {
				submittedThread.get(taskDB.getId()).setTrapSave(FirmwareUpgradeOperation.TrapResult.SAVE_INPROGRESS);
			}
		}
	}
	
	/**
	 * Follows the same lookup rules as setColdStarTrap, but marks the live operation with
	 * REBOOTED.
	 */
	public void setRebootTrap(String ipAddress) throws BusinessRulesException {
		if(!ipAddress.isEmpty()){
			log.debug("Processing trap FirmawareUpgradeManager:REBOOT");
			FirmwareUpgradeTaskDB taskDB = getRunningTask(ipAddress);
			if(taskDB!=null && submittedThread.get(taskDB.getId()) != null) {
				submittedThread.get(taskDB.getId()).setTrapReboot(FirmwareUpgradeOperation.TrapResult.REBOOTED);
			}
		}
	}

	/**
	 * Builds one entry for each managed NE. An entry is kept only when its first upgrade-task row
	 * has a participant port bitmap with a non-zero digit, and it then takes that row's scheduled
	 * time. A database error for any OLT aborts the whole listing. A failed name lookup uses a
	 * fixed fallback alias.
	 */
	public List<OltBean> getlistActiveOnu() throws BusinessRulesException {

		List<OltBean> oltList = new ArrayList<>();
		List<OltBean> oltListToRemove = new ArrayList<>();
		Properties criteria = new Properties();
		criteria.put("TYPE", TopoServiceConstants.TypeMO.NE.toString());
		List<ManagedObjectDB> listManagedObjectDB = this.dbSvc.getObjects(ManagedObjectDB.class, criteria);
		if (listManagedObjectDB != null) {
			for (ManagedObjectDB ne : listManagedObjectDB) {
				if (ne.isManaged()) {
					OltBean oltBean = new OltBean();
					oltBean.setIpAddress(ne.getIdMO());
					try {
						oltBean.setHostAlias(this.systemConfiguration.getName(ne.getIdMO()));
					} catch (ConfigurationException e) {
						log.error(e, e);
						oltBean.setHostAlias("examplecorp");
					}
					oltList.add(oltBean);
				}
			}
		}

		for (OltBean olt : oltList) {
			Properties props = new Properties();
			DaoConfigurationEquipment dao = new DaoConfigurationEquipment();
			List<AbstractConfigurationEquipment> ret = new ArrayList<AbstractConfigurationEquipment>();
			List<BeanUpgradeTask> listBeanUpgradeTask = new ArrayList<BeanUpgradeTask>();
			/* retrieve active onus */
			try {
				ret = dao.getAbstractConfigurationEquipmentByCriteria(BeanUpgradeTask.class, olt.getIpAddress(), props);
			} catch (DataBaseException e) {
				log.error(e, e);
				throw new BusinessRulesException(e);
			}
			for (AbstractConfigurationEquipment abs : ret) {
				listBeanUpgradeTask.add((BeanUpgradeTask) abs);
			}
			// The dots are removed, and then the length is compared with the count of '0'
			// characters. "00.00.00" gives 6 against 6, so the entry is removed; "00.10" gives 4
			// against 3, so it is kept. An empty bitmap gives 0 against 0 and is removed, as is an
			// OLT with no rows.
			if (listBeanUpgradeTask == null || listBeanUpgradeTask.size()==0|| ((listBeanUpgradeTask.get(0).getOnuUpgradeParticipantPortListBitMap().trim().replaceAll("\\.", "").length() == listBeanUpgradeTask
					.get(0).getOnuUpgradeParticipantPortListBitMap().trim().replaceAll("\\.", "").replaceAll("[^0]","").length()))) {
				oltListToRemove.add(olt);
			} else {
				oltList.get(oltList.indexOf(olt)).setScheduledTime(listBeanUpgradeTask.get(0).getOnuUpgradeScheduledTime());
			}
		}

		// Removal is done after the loop so oltList is not changed while it is being iterated.
		oltList.removeAll(oltListToRemove);

		return oltList;

	}

	/**
	 * For a single NE, whether or not it is managed. The bean is always built and then dropped
	 * under the same empty-rows or all-zero-bitmap rule, so the result has zero or one element.
	 */
	public List<OltBean> getlistActiveOnu(String ipNE) throws BusinessRulesException {

		List<OltBean> oltList = new ArrayList<>();
		List<OltBean> oltListToRemove = new ArrayList<>();

		Properties props = new Properties();
		DaoConfigurationEquipment dao = new DaoConfigurationEquipment();
		List<AbstractConfigurationEquipment> ret = new ArrayList<AbstractConfigurationEquipment>();
		List<BeanUpgradeTask> listBeanUpgradeTask = new ArrayList<BeanUpgradeTask>();
		/* retrieve active onus */
		try {
			ret = dao.getAbstractConfigurationEquipmentByCriteria(BeanUpgradeTask.class, ipNE, props);
		} catch (DataBaseException e) {
			log.error(e, e);
			throw new BusinessRulesException(e);
		}

		OltBean oltBean = new OltBean();
		oltBean.setIpAddress(ipNE);
		try {
			oltBean.setHostAlias(this.systemConfiguration.getName(ipNE));
		} catch (ConfigurationException e) {
			log.error(e, e);
			oltBean.setHostAlias("examplecorp");
		}
		oltList.add(oltBean);

		for (AbstractConfigurationEquipment abs : ret) {
			listBeanUpgradeTask.add((BeanUpgradeTask) abs);
		}
		if (listBeanUpgradeTask == null || (listBeanUpgradeTask.size() != 0 && (listBeanUpgradeTask.get(0).getOnuUpgradeParticipantPortListBitMap().trim().replaceAll("\\.", "").length() == listBeanUpgradeTask
				.get(0).getOnuUpgradeParticipantPortListBitMap().trim().replaceAll("\\.", "").replaceAll("[^0]", "").length())) || listBeanUpgradeTask.size()==0) {
			oltListToRemove.add(oltBean);
		} else {
			oltList.get(oltList.indexOf(oltBean)).setScheduledTime(listBeanUpgradeTask.get(0).getOnuUpgradeScheduledTime());
		}

		oltList.removeAll(oltListToRemove);
		return oltList;

	}

	/**
	 * Reads the existing rows of column 7 from the device. Each returned OID, with the column
	 * prefix stripped, yields its first index part; for example, a key ending ".7.5.1.3" gives
	 * "5". That value is removed from the hardware types the ONU service reports. For each type
	 * left, a row is created by setting the fixed suffix index to RowStatus create. The first
	 * failed set stops the loop; rows created before it remain.
	 */
	public void createHwTypeIfRequired(String ip) throws BusinessRulesException {

		List<String> hwTypes = onuSvc.getAllOnuHwTypes();
		String entryOid = ".1.3.6.1.4.1.6771.10.2.18.1.";
		String rowOid = "7";
		String create = "4"; // snmp RowStatus create
		String oidAux = entryOid + rowOid + ".";
		Properties props;
		try {
			props = snmpSvc.getSubTree(ip, entryOid+rowOid);
		} catch (AcessSnmpException e1) {
			log.error(e1,e1);
			throw new BusinessRulesException(e1);
		}
		for(Object key : props.keySet()){
			String keyString = (String)key;
			keyString=keyString.replace(oidAux, "");
			String [] keyVec = keyString.split("\\.");
			// remove(Object) drops only the first equal string, and types the device already has
			// are not created again.
			hwTypes.remove(keyVec[0]);
		}

		for (String hwType : hwTypes) {
			String fullIndex = oidAux + hwType + ".1.3";
			Properties setParams = new Properties();
			setParams.put(fullIndex, create);
			try {
				snmpSvc.set(ip, setParams);
			} catch (AcessSnmpException e) {
				log.error(e, e);
				throw new BusinessRulesException(e);
			}
		}
	}
}
