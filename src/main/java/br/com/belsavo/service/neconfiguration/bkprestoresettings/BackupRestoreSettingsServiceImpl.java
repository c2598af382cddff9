/*
 * Backs up and restores network-element configuration through an FTP server and SNMP. Per-IP
 * enable flags are kept through dbSvc, and backup task settings through server parameters.
 * proceedBackup and proceedRestore first make the NE's stored FTP credentials match the server's,
 * then write the backup-action OID and poll it in waitActionIdle until the NE reports completion.
 * A restore then reboots the NE and starts a thread, tracked by IP in rebootingControl, that keeps
 * the NE unmanaged until SNMP answers, a time limit passes, or setColdStarTrap removes its entry
 * and interrupts it.
 */
package br.com.belsavo.service.neconfiguration.bkprestoresettings;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.BackupRestoreDB;
import br.com.belsavo.db.configuration.BackupConfigurationCfg;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.vo.BackupRestore;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.vo.BackupRestoreSettingState;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.polling.impl.BkpNEConfigurationPollingServiceStartup;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.systemconfiguration.FTPClientConfigurationService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.systemconfiguration.exception.FtpException;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class BackupRestoreSettingsServiceImpl implements
		BackupRestoreSettingsService {

	private Logger log = Logger.getLogger(BackupRestoreSettingsServiceImpl.class);
	/**
	 * Maps an NE IP to the thread waiting for that NE to come back after a restore. The waiting
	 * thread keeps looping only while the entry still points at itself, so removing or replacing
	 * the entry is its stop signal.
	 */
	private Map<String, Thread> rebootingControl = new HashMap<String, Thread>();

	/**
	 * START and STOP are the "1"/"0" values stored for bkpRecoveryRunOnStartup. waitActionIdle
	 * also waits for START as the value the backup-action OID shows once an action has finished.
	 */
	private static final String START = "1";
	private static final String STOP = "0";
	private static final String FTP_CONNECTION_FAILL_MSG = "ftpconnection.fail";
	private static final String TOPOLOGY_EVENT = "Topology";
	
	/**
	 * Written with "2" to start a backup and "3" to start a restore, then read back while waiting.
	 * A read-back value of "6" is treated as a failed action.
	 */
	private final static String OID_BACKUP_ACTION = ".1.3.6.1.4.1.3893.6.2.0";
	private final static String OID_FILE_RESTORE  = ".1.3.6.1.4.1.3893.6.3.0";
	
	// Time out for 'backupAction' completed
	private static final int TIME_OUT = 45;
	
	// Time interval to thread sleep before a retry in backup/restore
	// 5 seconds
	private static final long THREAD_SLEEP_RETRY_BACKUP = 5000;
	
	// Time to wait NE reboot
	private static final long THREAD_SLEEP_REBOOT = 30000;
	
	// Time to wait actionAdleState
	private static final long THREAD_SLEEP_ACTIONIDLE = 1000;
	
	
	@Inject
	private DBAccessService dbSvc;
	
	@Inject
	private ServerParametersService spSvc;
	
	@Inject
	private FTPClientConfigurationService ftpCCSvc;
	
	@Inject
	private ConfigurationService cfgSvc;
	
	@Inject
	private BkpNEConfigurationPollingServiceStartup bkpCfgPollSvc;
	
	@Inject 
	private SNMPService snmpSvc;
	
	@Inject
	private GeneralEquipmentConfigurationService gecSvc;
	
	@Inject
	private TopoService topoSvc;
	
	private boolean trapColdStart = false;
	
	@Accounting(category = "category_backup_restore",
			operation = "op_bk_config")
	public void createOrUpdate(BackupRestore backupRestore) throws BusinessRulesException {
		// A fresh entity carries only the IP and the enabled flag. The IP is the same key that
		// getById passes to getObjectById.
		BackupRestoreDB backupRestoreDB = new BackupRestoreDB();
		backupRestoreDB.setIpAddress(backupRestore.getIpAddress());
		backupRestoreDB.setEnabled(backupRestore.isEnabled());
		dbSvc.saveOrUpdate(backupRestoreDB);
	}
	
	@Accounting(category = "category_backup_restore",
			operation = "op_bk_config_remove")
	public void remove(String ipAddress) {
		// Removal uses a new entity that holds only the IP as its id.
		BackupRestoreDB backupRestoreDB = new BackupRestoreDB();
		backupRestoreDB.setIpAddress(ipAddress);
		dbSvc.removeObject(backupRestoreDB);
	}

	public List<BackupRestore> getAll() {
		List<BackupRestore> lBackupRestore = new ArrayList<BackupRestore>();
		List<BackupRestoreDB> lBackupRestoreDB = dbSvc.getAll(BackupRestoreDB.class);
		for (BackupRestoreDB server : lBackupRestoreDB) {
			BackupRestore backupRestoreServer = new BackupRestore();
			backupRestoreServer.setIpAddress(server.getIpAddress());
			backupRestoreServer.setEnabled(server.isEnabled());
			lBackupRestore.add(backupRestoreServer);
		}
		return lBackupRestore;
	}

	/**
	 * Returns null when no row exists for the IP, and callers such as proceedBackup test for that.
	 */
	public BackupRestore getById(String ipAddress) {
		BackupRestoreDB backupRestoreDB = dbSvc.getObjectById(ipAddress, BackupRestoreDB.class);
		if (backupRestoreDB != null) {
			BackupRestore backupRestoreServer = new BackupRestore();
			backupRestoreServer.setIpAddress(backupRestoreDB.getIpAddress());
			backupRestoreServer.setEnabled(backupRestoreDB.isEnabled());
			return backupRestoreServer;
		}
		return null;
	}

	public void createOrUpdate(Set<BackupRestore> sBackupRestore) throws BusinessRulesException {
		for (BackupRestore bkpRestore : sBackupRestore) {
			createOrUpdate(bkpRestore);
		}
	}

	/**
	 * An unknown IP adds a null element, so the list has one entry per requested IP.
	 */
	public List<BackupRestore> getById(Set<String> ipAddresses) {
		List<BackupRestore> lBackupRestore = new ArrayList<BackupRestore>();
		for (String ip : ipAddresses) {
			lBackupRestore.add(getById(ip));
		}
		return lBackupRestore;
	}

	/**
	 * Lists the "<ip>/" directory on the configured FTP server and keeps regular files only, so
	 * subdirectories are ignored. When the flag is set, the intermediate list is sorted by
	 * timestamp before its names are collected into the returned set.
	 */
	public Set<String> getBackupFiles(String ipAddress, boolean orderDataAsc) throws FtpException {
		Set<String> listBackupedFiles = new HashSet<String>();
		List<FTPFile> listFtpFiles = new ArrayList<FTPFile>();
		FTPFile[] ftpFiles = ftpCCSvc.listFiles(ipAddress.concat(File.separator));
		for (FTPFile ftpFile : ftpFiles) {
			if (ftpFile.getType() == FTPFile.FILE_TYPE) {
				listFtpFiles.add(ftpFile);
			}
		}
		if (!listFtpFiles.isEmpty()) {
			if (orderDataAsc) {
				Collections.sort(listFtpFiles, new Comparator<FTPFile>() {
					public int compare(FTPFile file1, FTPFile file2) {
						return file1.getTimestamp().compareTo(file2.getTimestamp());
					}
				});
			}
			for (FTPFile f : listFtpFiles) {
				listBackupedFiles.add(f.getName());
			}
		}
		return listBackupedFiles;
	}

	@Accounting(category = "category_backup_restore",
				operation = "op_rm_account_restore",
				object = "0")
	public void proceedRestore(String ipAddress, String fileName) throws BusinessRulesException, ConfigurationException, FtpException {
				
		// Credentials are read explicitly for this listing. A non-numeric ftpCredentialsPort makes
		// Integer.parseInt throw NumberFormatException before any FTP call.
		String hostname = spSvc.getConfiguration("ftpCredentialsServer");
		int port = Integer.parseInt(spSvc.getConfiguration("ftpCredentialsPort"));
		String username = spSvc.getConfiguration("ftpCredentialsUserName");
		String password = spSvc.getConfiguration("ftpCredentialsPassword");

		// Check if file exist
		boolean fileExists = Boolean.FALSE;
		FTPFile[] ftpFiles = ftpCCSvc.listFiles(hostname, port, username, password, ipAddress.concat(File.separator));
		for (FTPFile ftpFile : ftpFiles) {
			if (ftpFile.getType() == FTPFile.FILE_TYPE && ftpFile.getName().equals(fileName)) {
				fileExists = Boolean.TRUE;
				break;
			}
		}
		// The credential check and the SNMP writes run only when the named file is a regular file
		// in the NE's directory.
		if (fileExists) {
			// check if NE credentials have been updated
			if (!hasNEFtpCredentialsUpdated(ipAddress)) {
				// FTP credentials no updated in NE.
				// Update credentials
				updateNEFtpCredentials(ipAddress);				
			}

			// initialize file restore
			Properties prop = new Properties();
			// Trigger restore
			prop.put(OID_FILE_RESTORE,fileName.substring(0, fileName.indexOf('.')));//backupID
			// The backup id is the file name up to its first dot, so "4711.bkp" sends "4711". The
			// file name must contain a dot, or substring(0, -1) throws.
			prop.put(OID_BACKUP_ACTION, "3"); // restore

			// The order array sends the file id before the action value, so the NE knows which
			// backup to restore when the action starts.
			String[] oids = new String[] { OID_FILE_RESTORE, OID_BACKUP_ACTION };
			// A failed set, an action that reads back "6", or a poll timeout is wrapped in
			// BusinessRulesException, and the reboot below is then never sent.
			try {
				snmpSvc.set(ipAddress, prop, oids);

				waitActionIdle(ipAddress);
			} catch (Exception ex) {
				throw new BusinessRulesException(ex);
			}

			// The reboot is issued only after the action has read back as finished.
			gecSvc.reboot(ipAddress);
			
			//Disable managed for NE
			//Start new thread to wait for remove cold start trap
			Thread thr = manageRebootProcess(ipAddress);
			// The entry must be stored before start(), because the thread's loop compares the map
			// entry with itself. A restore already waiting on the same IP is displaced and its
			// thread exits at its next check.
			rebootingControl.put(ipAddress, thr);
			thr.start();
			
		} else {
			
			throw new BusinessRulesException(new FileNotFoundException("File " + fileName + " not found"));
			
		}

	}

	
	/**
	 * The NE counts as up when any SNMP get succeeds. Only AcessSnmpException maps to false; other
	 * exceptions propagate into the waiting thread.
	 */
	private boolean isSnmpOn(String ip) {
		try {
			
			// Used to test if the NE is UP
			snmpSvc.get(ip, ".1.3.6.1.2.1.1.5.0");
			return true;
			
		} catch (AcessSnmpException ex) {
			return false;
		}
	}
	

	@Accounting(category = "category_backup_restore",
				operation = "op_rm_account_save_properties")
	public void saveBackupPropertiesTask(
			List<KeyValue<String, String>> properties)
			throws BusinessRulesException {
		// Each pair is written as given, so any parameter key can be set here, not only the backup
		// ones.
		for (KeyValue<String, String> kv : properties) {
			spSvc.setConfiguration(kv.getKey(), kv.getValue());
		}
	}

	/**
	 * The run-on-startup flag is stored as "1" or "0", and the two shorts as decimal strings.
	 */
	public void saveBackupPropertiesTask(boolean runOnStartup, short timeInterval, short maxFiles) throws BusinessRulesException {
		spSvc.setConfiguration("bkpRecoveryRunOnStartup", runOnStartup ? START : STOP);
		spSvc.setConfiguration("bkpRecoveryTimeIntervalMinutes", String.valueOf(timeInterval));
		spSvc.setConfiguration("bkpRecoveryMaxBackupedFiles", String.valueOf(maxFiles));
	}

	/**
	 * Returns exactly the three backup-task keys that the other overload writes.
	 */
	public List<KeyValue<String, String>> findBackupPropertiesTask() {
		Map<String, String> credentials = new HashMap<String, String>();
		credentials.put("bkpRecoveryRunOnStartup", spSvc.getConfiguration("bkpRecoveryRunOnStartup"));
		credentials.put("bkpRecoveryTimeIntervalMinutes", spSvc.getConfiguration("bkpRecoveryTimeIntervalMinutes"));
		credentials.put("bkpRecoveryMaxBackupedFiles", spSvc.getConfiguration("bkpRecoveryMaxBackupedFiles"));
		return KeyValue.toKeyValue(credentials);
	}

	@Override
	public void proceedBackup(String ipAddress, boolean forceBackup) throws BusinessRulesException {
		bothLoggerFile(Level.INFO, "Will processing backup", null);
		BackupRestore bkpObject = getById(ipAddress);
		// A forced backup runs even when the IP has no row or its row is disabled.
		if ((bkpObject == null || !bkpObject.isEnabled()) && !forceBackup) {
			bothLoggerFile(Level.INFO, "Backup disabled", null);
			return;
		}

		bothLoggerFile(Level.INFO, "Processing backup configuration", null);
		String hostname = spSvc.getConfiguration("ftpCredentialsServer");
		String username = spSvc.getConfiguration("ftpCredentialsUserName");
		String password = spSvc.getConfiguration("ftpCredentialsPassword");
		// Only a null password is rejected; an empty one passes. Missing credentials are just
		// logged, with no event, unlike the connection failure below.
		if (hostname == null || hostname.isEmpty() || username == null
				|| username.isEmpty() || password == null) {
			bothLoggerFile(Level.INFO, "FTP credentials not found", null);
		}else if (ftpCCSvc.testConnection()) {
			
			try {
				// Create directory <ip> in FTP server
				bothLoggerFile(Level.INFO, "Managing FTP directories...", null);
				// An empty listing leads to creating the directory. Otherwise older files are
				// pruned before the new backup is added.
				FTPFile[] ftpFiles = ftpCCSvc.listFiles(ipAddress.concat(File.separator));
				
				if (ftpFiles.length == 0) {
					ftpCCSvc.createDir(ipAddress);
				} else {
					bothLoggerFile(Level.INFO, "Cleaning up older files...", null);
					clearOlderBackupFiles(ipAddress, ftpFiles);
				}
				
				// Up to three attempts. A successful attempt sets the counter to 0 to leave the
				// loop.
				short attempts = 3;
				while (attempts > 0) {
					try {
						try {

							if (!hasNEFtpCredentialsUpdated(ipAddress)) {
								bothLoggerFile(Level.INFO, "NE FTP credentials out of dated", null);
								updateNEFtpCredentials(ipAddress);
								bothLoggerFile(Level.INFO, "NE FTP credentials updated", null);
							}

							// Trigger backup
							bothLoggerFile(Level.INFO, "Sending backup command", null);
							Properties p = new Properties();
							p.put(OID_BACKUP_ACTION, "2");// backup
							snmpSvc.set(ipAddress, p);

							bothLoggerFile(Level.INFO, "Waiting backup...", null);
							waitActionIdle(ipAddress);
							bothLoggerFile(Level.INFO, "Backup done!!", null);
							
							attempts = 0; //stop retry
							
						} catch (ConfigurationException ex) {
							bothLoggerFile(Level.ERROR, "Error on Backup configuration task: setting FTP credentials", ex);
							throw new Exception(ex);
						} catch (AcessSnmpException ex) {
							bothLoggerFile(Level.ERROR, "Error on Backup configuration task: set bckup command failed", ex);
							throw new Exception(ex);
						}
					} catch (Exception ex) {
						bothLoggerFile(Level.ERROR, "Error on Backup configuration task", ex);
						attempts--;
						if (attempts > 0) {
							bothLoggerFile(Level.INFO, "Backup configuration task will retry", null);
						}
						// The 5 s pause also happens after the last failure. With three failures
						// there are three pauses, about 15 s, then the last error is rethrown
						// wrapped.
						try {
							Thread.sleep(THREAD_SLEEP_RETRY_BACKUP);
						} catch (InterruptedException e1) {
							log.info(e1);
						}
						if (attempts == 0) {
							throw new BusinessRulesException(ex);
						}
					}
				}
				
			} catch (FtpException e1) {
				bothLoggerFile(Level.ERROR, "Error on Backup configuration task: " + FTP_CONNECTION_FAILL_MSG, e1);
				generateEvent(hostname, FTP_CONNECTION_FAILL_MSG, TOPOLOGY_EVENT);
			}
		} else {
			bothLoggerFile(Level.INFO, FTP_CONNECTION_FAILL_MSG, null);
			generateEvent(hostname, FTP_CONNECTION_FAILL_MSG, TOPOLOGY_EVENT);
		}
	}

	@Accounting(category = "category_backup_restore",
			operation = "op_rm_account_start_task")
	public void startBackupTask() throws BusinessRulesException {
		// The run-on-startup flag is stored before polling starts, so the setting reflects the
		// requested state even if polling fails.
		spSvc.setConfiguration("bkpRecoveryRunOnStartup", START);
		bkpCfgPollSvc.executePolling();
	}

	@Accounting(category = "category_backup_restore",
			operation = "op_rm_account_stop_task")
	public void stopBackupTask() throws BusinessRulesException {
		spSvc.setConfiguration("bkpRecoveryRunOnStartup", STOP);
		bkpCfgPollSvc.removePollig();
	}

	public BackupRestoreSettingState getBackupTaskStage() {
		return bkpCfgPollSvc.getState();
	}
	
	
	/**
	 * Reloads the NE's backup configuration, then compares its first entry with the server
	 * settings. The port goes through parseInt and back, so a stored "021" is compared as "21".
	 * The NE's FTP path must equal its own IP, matching the per-IP FTP directory. No entry returns
	 * false.
	 */
	private boolean hasNEFtpCredentialsUpdated(String ipAddress) throws ConfigurationException {
		String hostname = spSvc.getConfiguration("ftpCredentialsServer");
		int port = Integer.parseInt(spSvc.getConfiguration("ftpCredentialsPort"));
		String username = spSvc.getConfiguration("ftpCredentialsUserName");
		String password = spSvc.getConfiguration("ftpCredentialsPassword");
		String serverType = spSvc.getConfiguration("ftpCredentialsServerType");
		cfgSvc.load(BackupConfigurationCfg.class, ipAddress);
		
		//get from NE
		List<BackupConfigurationCfg> lBkpConfigCfg = cfgSvc.getAll(BackupConfigurationCfg.class, ipAddress);
		if (!lBkpConfigCfg.isEmpty()) {
			boolean updated = true;
			BackupConfigurationCfg bkpConfigCfg = lBkpConfigCfg.get(0);
			if (!bkpConfigCfg.getFtpServer().equals(hostname)) {
				updated = false;
			} else if (!bkpConfigCfg.getFtpServerType().equals(serverType)) {
				updated = false;
			} else if (!bkpConfigCfg.getFtpPort().equals(String.valueOf(port))) {
				updated = false;
			} else if (!bkpConfigCfg.getFtpUser().equals(username)) {
				updated = false;
			} else if (!bkpConfigCfg.getFtpPassword().equals(password)) {
				updated = false;
			} else if (!bkpConfigCfg.getFtpPassword().equals(password)) {
				updated = false;
			} else if (!bkpConfigCfg.getFtpPath().equals(ipAddress)) {
				updated = false;
			}
			return updated;
		}
		return false;
	}
	
	/**
	 * Overwrites the differing fields of the NE's first backup configuration entry with the server
	 * settings and the IP as path. It calls no load itself; both callers run it right after
	 * hasNEFtpCredentialsUpdated has loaded this IP. With no entry nothing is written and no error
	 * is raised.
	 */
	private void updateNEFtpCredentials(String ipAddress) throws ConfigurationException {
		// FTP credentials no updated in NE.
		// Update credentials
		String hostname = spSvc.getConfiguration("ftpCredentialsServer");
		int port = Integer.parseInt(spSvc.getConfiguration("ftpCredentialsPort"));
		String username = spSvc.getConfiguration("ftpCredentialsUserName");
		String password = spSvc.getConfiguration("ftpCredentialsPassword");
		String serverType = spSvc.getConfiguration("ftpCredentialsServerType");

		// Update manually		
		List<BackupConfigurationCfg> lBkpConfigCfg = cfgSvc.getAll(BackupConfigurationCfg.class, ipAddress);
		if (!lBkpConfigCfg.isEmpty()) {
			BackupConfigurationCfg bkpConfigCfg = lBkpConfigCfg.get(0);
			if (!bkpConfigCfg.getFtpServer().equals(hostname)) {
				bkpConfigCfg.setFtpServer(hostname);
			}
			if (!bkpConfigCfg.getFtpServerType().equals(serverType)) {
				bkpConfigCfg.setFtpServerType(serverType);
			}
			if (!bkpConfigCfg.getFtpPort().equals(String.valueOf(port))) {
				bkpConfigCfg.setFtpPort(String.valueOf(port));
			}
			if (!bkpConfigCfg.getFtpUser().equals(username)) {
				bkpConfigCfg.setFtpUser(username);
			}
			if (!bkpConfigCfg.getFtpPassword().equals(password)) {
				bkpConfigCfg.setFtpPassword(password);
			}
			if (!bkpConfigCfg.getFtpPath().equals(ipAddress)) {
				bkpConfigCfg.setFtpPath(ipAddress);
			}
			// All changed fields go out in a single update, even when only one of them differed.
			cfgSvc.update(bkpConfigCfg);
		} 
	}
	/**
	 * Sleeps 1 s before each read of the action OID and returns as soon as it reads START. With
	 * TIME_OUT 45, an NE that never reports "1" is read 45 times, about 45 s, before the timeout
	 * exception.
	 */
	private void waitActionIdle(String ipAddress) throws BusinessRulesException, AcessSnmpException {
		
		int attempts = TIME_OUT;
		String value = "";
	    while (!START.equals(value)) {
	    	try {
				Thread.sleep(THREAD_SLEEP_ACTIONIDLE);				
	    	} catch (InterruptedException e) {
	    		log.info(e);
	    	}
	    	value = snmpSvc.get(ipAddress, OID_BACKUP_ACTION);
	    	attempts--;
			// An error value ends the wait immediately, ahead of the timeout check, even on the
			// last attempt.
			if ("6".equals(value)) {
				throw new BusinessRulesException("'Backup Action' returned error");
			}
	    	if (!START.equals(value)) {
	    		if (attempts == 0) {
	        		throw new TimeOutException("Timed out 'Backup Action'");
	        	}
	    	}
	    }
	}
	
	/**
	 * Only builds the thread; the caller registers it in rebootingControl and then starts it.
	 */
	private Thread manageRebootProcess(final String ipAddress) {
		
		Thread threadWaitingReboot = new Thread(new Runnable() {
			public void run() {
				topoSvc.setManaged(ipAddress, false);
				
				// Each loop sleeps 30 s; an interrupt cuts the sleep short without counting it.
				// The loop ends when SNMP answers, after 30 counted sleeps (about 15 minutes), or
				// when the map entry no longer points at this thread. The managed flag is restored
				// on every exit path of the loop.
				int attempts = 0;
				//Verificar se cold start foi detectado ou até 15 minutos
				do {
					try {
						Thread.sleep(THREAD_SLEEP_REBOOT);
						attempts++;
					} catch (InterruptedException e) {
						//Do nothing, because the trap was received
					}
				} while (isSnmpOn(ipAddress) == false && attempts < 30 && rebootingControl.get(ipAddress) == Thread.currentThread());
				
				trapColdStart = false;
				// The two-argument remove deletes the entry only while it still maps to this
				// thread, so a newer restore's entry for the same IP survives.
				rebootingControl.remove(ipAddress, Thread.currentThread());			
				topoSvc.setManaged(ipAddress, true);
			}
		});
		return threadWaitingReboot;
	}
	
	/**
	 * Deletes the oldest regular files until fewer than maxFiles remain, leaving room for the
	 * backup about to be made. With maxFiles 5 and 7 files, the 3 oldest are deleted and 4 are
	 * kept. With fewer than maxFiles files, nothing is sorted or deleted.
	 */
	private void clearOlderBackupFiles(String directory, FTPFile[] ftpFiles) {
		
		List<FTPFile> fileList = new ArrayList<FTPFile>(ftpFiles.length);
		// A missing or non-numeric bkpRecoveryMaxBackupedFiles makes parseInt throw, and
		// proceedBackup does not catch that as an FtpException.
		int maxFiles = Integer.parseInt(spSvc.getConfiguration("bkpRecoveryMaxBackupedFiles"));
		
		for (FTPFile ftpFile : ftpFiles) {
			if (ftpFile.getType() == FTPFile.FILE_TYPE) {
				fileList.add(ftpFile);
			}
		}
		
		if (fileList.size() >= maxFiles) {
			Collections.sort(fileList, new Comparator<FTPFile>() {
				public int compare(FTPFile file1, FTPFile file2) {
					return file1.getTimestamp().compareTo(file2.getTimestamp());
				}
			});
			
			log.info("Cleaning files in FTP directory: " + directory);
			while (fileList.size() >= maxFiles) {
				if (ftpCCSvc.deleteFile(directory + File.separator + fileList.get(0).getName())) {
					log.info("File deleted: " + fileList.get(0).getName());
					fileList.remove(0);
				} else {
					// deletion failed; stop instead of retrying the same file forever
					break;
				}
			}
		}
	}
	
	/**
	 * Routes to the log4j method for ERROR, INFO or DEBUG. Messages at any other level, such as
	 * WARN, are dropped.
	 */
	private void bothLoggerFile(Level level, String msg, Throwable th) {		
		if (level.equals(Level.ERROR)) {
			log.error(msg, th);
		} else if (level.equals(Level.INFO)) {
			log.info(msg, th);
		} else if (level.equals(Level.DEBUG)) {
			log.debug(msg, th);
		}
	}
	
	/**
	 * EventService is looked up from ServiceContext on each call. Only the description and NE id
	 * are set, and a failure to create the event is logged rather than thrown.
	 */
	private void generateEvent(String ipAddress, String eventText, String category) {
		EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
		Event event = new Event();
		event.setDescription(eventText);
		event.setNeid(ipAddress);
		try {
			evtSvc.create(event);
		} catch (BusinessRulesException ex) {
			log.error("Error on generate event.", ex);
		}
	}
	
	/**
	 * Set coldStar trap from trap or for others sources.
	 */
	public void setColdStarTrap(String ipAddress) throws BusinessRulesException {
		// An empty IP is ignored; a null IP throws. The entry is removed before the interrupt so the
		// woken thread sees it and leaves its wait loop.
		if(!ipAddress.isEmpty()){
			log.debug("Processing trap BackupRestoreSettingsService: COLDSTART");
			trapColdStart = true;
			Thread thr = rebootingControl.get(ipAddress);
			// No entry means no restore is waiting on this IP, so the trap only sets the flag.
			if(thr != null){
				rebootingControl.remove(ipAddress);	
				thr.interrupt();
			}
		}
		
	}
}
