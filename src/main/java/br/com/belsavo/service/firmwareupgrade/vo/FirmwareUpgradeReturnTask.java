/*
 * Collects the per-device outcome of one firmware upgrade request (run, schedule or remove) and
 * turns it into a localized text report. Callers create it with a ReturnType, then call the add
 * methods once per device, and finally read the lists or call toString. Each list entry is a
 * one-key map from an IP address to its host name, or to a removal count for removed schedules.
 * toString walks the lists in a fixed order and prints "host (ip)" lines under I18N headings, with
 * dashed separators between sections.
 */
package br.com.belsavo.service.firmwareupgrade.vo;

import br.com.belsavo.internationalization.I18N;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every list starts empty and non-null. toString calls isEmpty on each one without a null check,
 * so the setters must not be given null.
 */
public class FirmwareUpgradeReturnTask implements Serializable {

	private static final long serialVersionUID = -3513812841470811490L;

	/**
	 * Picks the report wording: RUN gives the "started" and "not started" headings, while SCHEDULE
	 * and REMOVE both get the "scheduled" ones. REMOVE also adds the removed-schedules section at
	 * the end.
	 */
	public enum ReturnType {
		RUN, SCHEDULE, REMOVE
	}

	/**
	 * Stored only through setTaskResult; toString does not read it.
	 */
	public enum TaskResult {
		UPGRADE_REMOVED, UPGRADE_STARTED, UPGRADE_FAILED,
		UPGRADE_QUEUED, UPGRADE_ALREADY_SCHEDULED,
		UPGRADE_ALREADY_RUNNING, UNABLE_TO_START,
		UNABLE_TO_SCHEDULE, UNABLE_TO_REMOVE, DATABASE_ERROR
	}

	/**
	 * Each add method wraps the pair in a new map, so adding the same IP twice gives two entries
	 * and two report lines.
	 */
	private List<HashMap<String, String>> ipStarted;
	/**
	 * Initialized here rather than in the constructor; either way it is non-null once an instance
	 * exists.
	 */
	private List<HashMap<String, String>> ipQueued = new ArrayList<HashMap<String,String>>();
	private List<HashMap<String, String>> ipAlreadyScheduled;
	private List<HashMap<String, String>> ipAlreadyRunning;
	/**
	 * Maps an IP to the number of schedules removed for it. toString prints it only when
	 * returnType is REMOVE, as lines such as "3 (ip)".
	 */
	private List<HashMap<String, Integer>> ipRemovedSchedules;
	private List<HashMap<String, String>> ipErrorDatabase;
	private List<HashMap<String, String>> ipNotManaged;
	private List<HashMap<String, String>> ipNotPingable;
	private List<HashMap<String, String>> ipNotMatchingVersion;
	
	/**
	 * Keyed by task id, so a repeated id replaces the IP stored earlier. The report does not print
	 * it.
	 */
	private HashMap<Long, String> idSubmittedTasks;
	
	private ReturnType returnType;
	
	/**
	 * Stays null until setTaskResult is called, because the constructor does not set it.
	 */
	private TaskResult taskResult;

	
	/**
	 * Leaves every collection empty and taskResult null.
	 */
	public FirmwareUpgradeReturnTask(ReturnType returnType) {
		this.ipStarted = new ArrayList<HashMap<String,String>>();
		this.ipAlreadyScheduled = new ArrayList<HashMap<String,String>>();
		this.ipAlreadyRunning = new ArrayList<HashMap<String,String>>();
		this.ipRemovedSchedules = new ArrayList<HashMap<String, Integer>>();
		this.ipErrorDatabase = new ArrayList<HashMap<String,String>>();
		this.ipNotManaged = new ArrayList<HashMap<String,String>>();
		this.ipNotPingable = new ArrayList<HashMap<String,String>>();
		this.ipNotMatchingVersion = new ArrayList<HashMap<String,String>>();
		this.idSubmittedTasks = new HashMap<Long,String>();
		this.returnType = returnType;
	}

	/**
	 * An entry added as (ip, host) prints in the report as "host (ip)".
	 */
	public void addIpStarted(String ip, String hostName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(ip, hostName);
		this.ipStarted.add(map);
	}
	
	public void addIpQueued (String ip, String hostName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(ip, hostName);
		this.ipQueued.add(map);
	}
	
	public void addIpAlreadyScheduled(String ip, String hostName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(ip, hostName);
		this.ipAlreadyScheduled.add(map);
	}
	
	public void addIpAlreadyRunning(String ip, String hostName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(ip, hostName);
		this.ipAlreadyRunning.add(map);
	}
	
	/**
	 * The count, not a host name, is stored as the map value here.
	 */
	public void addIpRemovedSchedules(String ip, Integer totalRemoved) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put(ip, totalRemoved);
		this.ipRemovedSchedules.add(map);
	}
	
	public void addIpErrorDatabase(String ip, String hostName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(ip, hostName);
		this.ipErrorDatabase.add(map);
	}
	
	public void addIpNotManaged(String ip, String hostName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(ip, hostName);
		this.ipNotManaged.add(map);
	}
	
	public void addIpNotPingable(String ip, String hostName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(ip, hostName);
		this.ipNotPingable.add(map);
	}
	
	public void addIpNotMatchingVersion(String ip, String hostName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(ip, hostName);
		this.ipNotMatchingVersion.add(map);
	}
	
	/**
	 * Uses put, so the latest IP wins for an id that is already present.
	 */
	public void addIdSubmittedTasks(Long id, String ip) {
		this.idSubmittedTasks.put(id, ip);
	}

	/**
	 * Returns the list itself, so anything a caller adds to it shows up in toString.
	 */
	public List<HashMap<String, String>> getIpStarted() {
		return ipStarted;
	}

	public void setIpStarted(List<HashMap<String, String>> ipStarted) {
		this.ipStarted = ipStarted;
	}
	public List<HashMap<String, String>> getIpQueued() {
		return ipQueued;
	}

	public void setIpQueued(List<HashMap<String, String>> ipQueued) {
		this.ipQueued = ipQueued;
	}

	public List<HashMap<String, String>> getIpAlreadyScheduled() {
		return ipAlreadyScheduled;
	}

	public void setIpAlreadyScheduled(List<HashMap<String, String>> ipAlreadyScheduled) {
		this.ipAlreadyScheduled = ipAlreadyScheduled;
	}

	public List<HashMap<String, String>> getIpAlreadyRunning() {
		return ipAlreadyRunning;
	}

	public void setIpAlreadyRunning(List<HashMap<String, String>> ipAlreadyRunning) {
		this.ipAlreadyRunning = ipAlreadyRunning;
	}

	public List<HashMap<String, Integer>> getIpRemovedSchedules() {
		return ipRemovedSchedules;
	}

	public void setIpRemovedSchedules(List<HashMap<String, Integer>> ipRemovedSchedules) {
		this.ipRemovedSchedules = ipRemovedSchedules;
	}

	public List<HashMap<String, String>> getIpErrorDatabase() {
		return ipErrorDatabase;
	}

	public void setIpErrorDatabase(List<HashMap<String, String>> ipErrorDatabase) {
		this.ipErrorDatabase = ipErrorDatabase;
	}
	
	public List<HashMap<String, String>> getIpNotManaged() {
		return ipNotManaged;
	}

	public void setIpNotManaged(List<HashMap<String, String>> ipNotManaged) {
		this.ipNotManaged = ipNotManaged;
	}
	
	public List<HashMap<String, String>> getIpNotPingable() {
		return ipNotPingable;
	}

	public void setIpNotPingable(List<HashMap<String, String>> ipNotPingable) {
		this.ipNotPingable = ipNotPingable;
	}

	public List<HashMap<String, String>> getIpNotMatchingVersion() {
		return ipNotMatchingVersion;
	}

	public void setIpNotMatchingVersion(List<HashMap<String, String>> ipNotMatchingVersion) {
		this.ipNotMatchingVersion = ipNotMatchingVersion;
	}

	public HashMap<Long, String> getIdSubmittedTasks() {
		return idSubmittedTasks;
	}

	public void setIdSubmittedTasks(HashMap<Long, String> idSubmittedTasks) {
		this.idSubmittedTasks = idSubmittedTasks;
	}

	public ReturnType getReturnType() {
		return returnType;
	}

	public void setReturnType(ReturnType returnType) {
		this.returnType = returnType;
	}
	
	public TaskResult getTaskResult() {
		return this.taskResult;
	}
	
	public void setTaskResult(TaskResult taskResult) {
		this.taskResult = taskResult;
	}

	/**
	 * Builds sections in this order: started or scheduled, queued, the not-started group, then
	 * removed. Lines end with "\n\r", and each closed section ends with a dashed line and a blank
	 * line.
	 */
	@Override
	public String toString() {
		
		List<HashMap<String, String>> list = null;
		StringBuilder sb = new StringBuilder();
		
		list = getIpStarted();
		if (!list.isEmpty()) {
			// Only RUN uses the "started" heading; SCHEDULE and REMOVE fall through to
			// "scheduled".
			if (getReturnType() == ReturnType.RUN) {
				sb.append(I18N.getInstance().getMessage("op_fu_properly_started")).append("\n\r");
			} else {
				sb.append(I18N.getInstance().getMessage("op_fu_properly_scheduled")).append("\n\r");
			}
			for (HashMap<String, String> map : list) {
				// Null maps and null keys are skipped. A null host value is still printed, and
				// appears as "null".
				if (map == null)
					continue;
				
				for (String s : map.keySet()) {
					if (s == null)
						continue;
					sb.append(map.get(s)).append(" (").append(s).append(")\n\r");
				}
			}
			sb.append("---------------------------------------------------------------");
			sb.append("\n\n\r");
		}
		
		list = getIpQueued();
		if (!list.isEmpty()) {
			sb.append(I18N.getInstance().getMessage("op_fu_properly_queued")).append("\n\r");
			for (HashMap<String, String> map : list) {
				if (map == null)
					continue;
				
				for (String s : map.keySet()) {
					if (s == null)
						continue;
					sb.append(map.get(s)).append(" (").append(s).append(")\n\r");
				}
			}
			sb.append("---------------------------------------------------------------");
			sb.append("\n\n\r");
		}
		
		// The group heading is printed once if any failure list has entries. Each non-empty list
		// then adds its own lines with a reason suffix.
		if ((!getIpAlreadyScheduled().isEmpty())
				|| (!getIpAlreadyRunning().isEmpty())
				|| (!getIpErrorDatabase().isEmpty())
				|| (!getIpNotPingable().isEmpty())
				|| (!getIpNotManaged().isEmpty())
				|| (!getIpNotMatchingVersion().isEmpty())) {
			if (getReturnType() == ReturnType.RUN) {
				sb.append(I18N.getInstance().getMessage("op_fu_not_started") + "\n\r");
			} else {
				sb.append(I18N.getInstance().getMessage("op_fu_not_scheduled") + "\n\r");
			}
			list = getIpAlreadyScheduled();
			if (!list.isEmpty()) {
				for (HashMap<String, String> map : list) {
					if (map == null)
						continue;
					
					for (String s : map.keySet()) {
						if (s == null)
							continue;
						sb.append(map.get(s)).append(" (").append(s).append(")");
						sb.append(" - "+I18N.getInstance().getMessage("op_fu_already_scheduled")+"\n\r");
					}
				}
				sb.append("---------------------------------------------------------------");
				sb.append("\n\n\r");
			}
			list = getIpAlreadyRunning();
			if (!list.isEmpty()) {
				for (HashMap<String, String> map : list) {
					if (map == null)
						continue;
					
					for (String s : map.keySet()) {
						if (s == null)
							continue;
						sb.append(map.get(s)).append(" (").append(s).append(")");
						sb.append(" - " + I18N.getInstance().getMessage("op_fu_already_running")).append("\n\r");
					}
				}
				sb.append("---------------------------------------------------------------");
				sb.append("\n\n\r");
			}
			list = getIpErrorDatabase();
			if (!list.isEmpty()) {
				for (HashMap<String, String> map : list) {
					if (map == null)
						continue;
					
					for (String s : map.keySet()) {
						if (s == null)
							continue;
						sb.append(map.get(s)).append(" (").append(s).append(")");
						sb.append(" - " + I18N.getInstance().getMessage("op_fu_database_error")).append("\n\r");
					}
				}
				sb.append("---------------------------------------------------------------");
				sb.append("\n\n\r");
			}
			list = getIpNotPingable();
			if (!list.isEmpty()) {
				for (HashMap<String, String> map : list) {
					if (map == null)
						continue;
					
					for (String s : map.keySet()) {
						if (s == null)
							continue;
						sb.append(map.get(s)).append(" (").append(s).append(")");
						sb.append(" - " + I18N.getInstance().getMessage("op_fu_equip_not_pingable")).append("\n\r");
					}
				}
				sb.append("---------------------------------------------------------------");
				sb.append("\n\n\r");
			}
			list = getIpNotManaged();
			if (!list.isEmpty()) {
				for (HashMap<String, String> map : list) {
					if (map == null)
						continue;
					
					for (String s : map.keySet()) {
						if (s == null)
							continue;
						sb.append(map.get(s)).append(" (").append(s).append(")");
						sb.append(" - " + I18N.getInstance().getMessage("op_fu_equip_not_managed")).append("\n\r");
					}
				}
				sb.append("---------------------------------------------------------------");
				sb.append("\n\n\r");
			}
			// This last subsection gets no dashed separator, unlike the others in the group.
			list = getIpNotMatchingVersion();
			if (!list.isEmpty()) {
				for (HashMap<String, String> map : list) {
					if (map == null)
						continue;
					
					for (String s : map.keySet()) {
						if (s == null)
							continue;
						sb.append(map.get(s)).append(" (").append(s).append(")");
						sb.append(" - " + I18N.getInstance().getMessage("op_fu_wrong_fw_version")).append("\n\r");
					}
				}
			}
		}
		// Depends only on returnType, so a REMOVE report always shows this heading and separator,
		// even when no removals were added.
		if (getReturnType() == ReturnType.REMOVE) {
			List<HashMap<String, Integer>> listRemoved = getIpRemovedSchedules();
			sb.append(I18N.getInstance().getMessage("op_fu_properly_removed")).append("\n\r");
			for (HashMap<String, Integer> map : listRemoved) {
				if (map == null)
					continue;
				
				for (String s : map.keySet()) {
					if (s == null)
						continue;
					sb.append(map.get(s)).append(" (").append(s).append(")\n\r");
				}
			}
			sb.append("---------------------------------------------------------------");
			sb.append("\n\n\r");
		}
		return sb.toString();
	}
}
