/*
 * Manages per-element backup and restore records keyed by IP, settings for a periodic backup task,
 * starting and stopping that task, running a single backup or restore on demand, listing backup
 * files through FTP, and reporting the task's stage. Both overloaded pairs are published as
 * separate web-service operations through explicit operation and wrapper names.
 */
package br.com.belsavo.service.neconfiguration.bkprestoresettings;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.vo.BackupRestore;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.vo.BackupRestoreSettingState;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.systemconfiguration.exception.FtpException;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Set;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface BackupRestoreSettingsService {	
	
	/**
	 * Action codes are strings rather than ints, and the values jump from 3 to 6.
	 */
	public static final String ACTION_IDLE = "1";
	public static final String ACTION_BACKUP = "2";
	public static final String ACTION_RESTORE = "3";
	public static final String ACTION_ERROR = "6";
	
	/**
	 * Because WSDL operations cannot be overloaded, each createOrUpdate overload gets its own
	 * operationName and its own request and response wrapper classes.
	 */
	@WebMethod(operationName="createOrUpdateBackupRestore")
	@ResponseWrapper(className="createOrUpdateBackupRestoreResponse")
	@RequestWrapper(className="createOrUpdateBackupRestore")	
	void createOrUpdate(BackupRestore backupRestore) throws BusinessRulesException;
	
	/**
	 * Takes a Set, so a record that is equal to another one is sent only once.
	 */
	@WebMethod(operationName="createOrUpdateMultiple")
	@ResponseWrapper(className="createOrUpdateMultipleResponse")
	@RequestWrapper(className="createOrUpdateMultiple")
	void createOrUpdate(Set<BackupRestore> backupRestores) throws BusinessRulesException;

	/**
	 * The operation name and the wrapper class names are set independently here, so they need not
	 * match.
	 */
	@WebMethod(operationName="removBackupRestore")
	@ResponseWrapper(className="removeBackupRestoreResponse")
	@RequestWrapper(className="removeBackupRestore")
	void remove(String ip);
	
	@WebMethod(operationName="getAllBackupRestore")
	@ResponseWrapper(className="getAllBackupRestoreResponse")
	@RequestWrapper(className="getAllBackupRestore")
	List<BackupRestore> getAll();
	
	@WebMethod(operationName="getById")
	@ResponseWrapper(className="getByIdResponse")
	@RequestWrapper(className="getById")
	BackupRestore getById(String ip);
	
	/**
	 * The set-taking overload returns a List, and the same rule of distinct operation names
	 * applies as for createOrUpdate.
	 */
	@WebMethod(operationName="getByIdMultiple")
	@ResponseWrapper(className="getByIdMultipleResponse")
	@RequestWrapper(className="getByIdMultiple")
	List<BackupRestore> getById(Set<String> ips);

	/**
	 * orderDataAsc picks the sort direction of the names, and the result comes back as a Set.
	 * Failures reaching the file store surface as FtpException.
	 */
	Set<String> getBackupFiles(String ip, boolean orderDataAsc) throws FtpException;

	@WebMethod(operationName="saveBackupPropertiesTask")
	@ResponseWrapper(className="saveBackupPropertiesTaskResponse")
	@RequestWrapper(className="saveBackupPropertiesTask")
	void saveBackupPropertiesTask(List<KeyValue<String, String>> properties) throws BusinessRulesException;
	
	/**
	 * The overload taking a list carries its settings as string key/value pairs instead of typed
	 * values.
	 */
	@WebMethod(operationName="saveSingleBackupPropertiesTask")
	@ResponseWrapper(className="saveSingleBackupPropertiesTaskResponse")
	@RequestWrapper(className="saveSingleBackupPropertiesTask")
	void saveBackupPropertiesTask(boolean runOnStartup, short timeInterval, short maxFiles) throws BusinessRulesException;
	/**
	 * Returns the settings in the same string key/value shape that the list-taking
	 * saveBackupPropertiesTask accepts.
	 */
	List<KeyValue<String, String>> findBackupPropertiesTask();

	void startBackupTask() throws BusinessRulesException;

	void stopBackupTask() throws BusinessRulesException;
		
	/**
	 * Can fail in three ways: a business rule, device configuration, or FTP access to fileName.
	 */
	void proceedRestore(String ip, String fileName) throws BusinessRulesException, ConfigurationException, FtpException;
	
	/**
	 * forceBackup is passed with the IP; the final modifiers on interface parameters impose
	 * nothing on implementations.
	 */
	void proceedBackup(final String ip, final boolean forceBackup) throws BusinessRulesException;

	/**
	 * Gives a snapshot of the task's stage, start time, stop time and OLT IP as a
	 * BackupRestoreSettingState.
	 */
	BackupRestoreSettingState getBackupTaskStage();
}
