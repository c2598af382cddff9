package br.com.belsavo.service.firmwareupgrade;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeReturnTask;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask;
import br.com.belsavo.service.firmwareupgrade.vo.OltBean;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Set;

/**
 * Schedules, cancels and queries firmware upgrade tasks. Schedule times are in milliseconds, with
 * RUN_NOW for an immediate run.
 */
public interface FirmwareUpgradeService {

	/**
	 * Each policy carries its own numeric code, set apart from ordinal(), so reordering the
	 * constants does not change the codes 0, 1 and 2.
	 */
	public enum FirmwareUpgradePolicy {
		POLICY_ADD(0), 
		POLICY_FORCE_AND_CANCEL(1), 
		POLICY_FORCE_AND_KEEP(2);

		private int policyValue;

		private FirmwareUpgradePolicy(int policyValue) {
			this.policyValue = policyValue;
		}

		/**
		 * Returns the numeric code, e.g. 1 for POLICY_FORCE_AND_CANCEL.
		 */
		public int getPoliceValue() {
			return policyValue;
		}
	}

	/**
	 * 60000 ms is one minute between checks, so a task can start up to that long after its
	 * scheduled time.
	 */
	public static final long SCHEDULE_DELAY = 60000; //Timer in milliseconds that the schedule will verify the tasks
	/**
	 * Passed as scheduleTime to mean run at once rather than at a given time.
	 */
	public static final long RUN_NOW = -1;

	/**
	 * Save a list of tasks in database and in the schedule.
	 * @param tasks
	 * @param scheduleTime time in milliseconds to schedule the list of tasks.
	 * @param policy
	 * @return a FirmwareUpgradeReturnTask with all information about tasks status
	 * @throws BusinessRulesException
	 */
	public FirmwareUpgradeReturnTask addTasks(List<FirmwareUpgradeTask> tasks, long scheduleTime, FirmwareUpgradePolicy policy) throws BusinessRulesException;

	/**
	 * Save a task in database and in the schedule.
	 * @param upgradeTask information about task to be scheduled
	 * @param policy
	 * @param scheduleTime time in milliseconds to schedule the tasks.
	 * @return a FirmwareUpgradeReturnTask with all information about tasks status
	 * @throws BusinessRulesException
	 */
	public FirmwareUpgradeReturnTask addTask(FirmwareUpgradeTask upgradeTask, long scheduleTime, FirmwareUpgradePolicy policy) throws BusinessRulesException;

	/**
	 * Cancel all running tasks
	 * @param neNames List of N.E.s with running tasks
	 * @return a FirmwareUpgradeReturnTask with all information common to all canceled tasks
	 */
	public FirmwareUpgradeReturnTask cancelAllTasks(Set<String> neNames);

	/**
	 * Cancel one running task
	 * @param taskId id of the task in database
	 * @return a boolean indicating if task was canceled correctly
	 * @throws BusinessRulesException
	 */
	public boolean cancelTask(long taskId) throws BusinessRulesException;

	/**
	 * Get all scheduled tasks
	 * @return a list with scheduled tasks
	 * @throws BusinessRulesException
	 */
	public List<FirmwareUpgradeTask> getAllScheduledTasks() throws BusinessRulesException;

	/**
	 * Get all running tasks
	 * @return a list with running tasks
	 * @throws BusinessRulesException
	 */
	public List<FirmwareUpgradeTask> getAllRunningTasks() throws BusinessRulesException;

	/**
	 * Get a task according its id
	 * @param taskId id of the task in database
	 * @return task with the specified id
	 * @throws BusinessRulesException
	 */
	public FirmwareUpgradeTask getFirmwareUpgradeTask(long taskId) throws BusinessRulesException;

	/**
	 * Get a list of tasks according the specified ids
	 * @param taskIds ids of the tasks in database
	 * @return a list with the specified tasks
	 * @throws BusinessRulesException
	 */
	public List<FirmwareUpgradeTask> getFirmwareUpgradeTasks(Set<Long> taskIds) throws BusinessRulesException;

	/**
	 * Update a task scheduling again
	 * @param upgradeTask information about task to be updated
	 * @param scheduleTime time in milliseconds to schedule the tasks.
	 * @return a FirmwareUpgradeReturnTask with all information about the task scheduled
	 * @throws BusinessRulesException
	 */
	public FirmwareUpgradeReturnTask updateTask(FirmwareUpgradeTask upgradeTask, long scheduleTime) throws BusinessRulesException;

	/**
	 * Get all available firmware images according the specified N.E. type
	 * @param neType type of N.E.
	 * @return a list with available images in the system
	 * @throws BusinessRulesException
	 */
	public String[] getAvailableFirmwareImages(String neType) throws BusinessRulesException;

	/**
	 * Get the firmware file version.
	 * @param fileName firmware file name in the system
	 * @return the version of the firmware file
	 * @throws BusinessRulesException
	 */
	public String getVersionFirmwareFile(String fileName) throws BusinessRulesException;

	/**
	 * Get N.E. model according list of N.E. names
	 * @param neNames list of N.E. names to get their types
	 * @return a list of N.E. names and their types
	 * @throws BusinessRulesException
	 */
	public List<KeyValue<String, String>> getNeModels(Set<String> neNames) throws BusinessRulesException;

	/**
	 * Get current status of tasks
	 * @param taskIds list of tasks ids
	 * @return a list with pairs of task id and status
	 * @throws BusinessRulesException
	 */
	public List<KeyValue<Long, Integer>> getCurrentStatus(Set<Long> taskIds) throws BusinessRulesException;

	/**
	 * Get the last created tasks recorded in database
	 * @param quantity how many records to get
	 * @return a list with the last created tasks
	 * @throws BusinessRulesException
	 */
	public List<FirmwareUpgradeTask> getLastCreatedTasks(Long quantity) throws BusinessRulesException;
	
	
	/**
	 * Returns OltBean entries. The overload taking ip narrows the query to one address.
	 */
	public List<OltBean> getlistActiveOnu()  throws BusinessRulesException;
	
	public void createHwTypeIfRequired(String neType) throws BusinessRulesException;
	
	public List<OltBean>  getlistActiveOnu(String ip)  throws BusinessRulesException;
}
