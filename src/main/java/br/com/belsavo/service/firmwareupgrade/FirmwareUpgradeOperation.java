/*
 * Drives one firmware upgrade task for a network element from start to a finished state, saving
 * every step on the task record. run takes the device out of management and then loops, re-reading
 * the task's state code and choosing a branch each time. sendFirmwareFile logs in over Telnet,
 * uploads the image by FTP and sends the save command. waitSavedUpgradeState and
 * waitRebootedUpgradeState poll an SNMP admin value and reachability, and
 * validateUpgrateCompletion waits for SNMP to answer and compares the reported version. Each step
 * calls persistState on the same record the loop reads, which picks the next branch, and the
 * device is made manageable again when run ends.
 */
package br.com.belsavo.service.firmwareupgrade;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.AttemptsExceedException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.FirmwareUpgradeTaskDB;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.firmwareupgrade.onu.TelnetFirmwareUpgrade;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.EquipmentConfiguration;
import br.com.belsavo.service.neconfiguration.impl.NECapabilitiesServiceImpl;
import br.com.belsavo.service.neconfiguration.sshkey.SSHKeysService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.utils.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * Runs as a Runnable, and each instance owns one task record for its whole life. The public trap
 * setters let other code feed save, reboot and cold-start results into the wait loops while the
 * task runs.
 */
public class FirmwareUpgradeOperation implements Runnable {

	private Logger log = Logger.getLogger(FirmwareUpgradeOperation.class);

	/**
	 * Used as the Telnet port when the equipment configuration has a null or empty port.
	 */
	public static final String TELNET_PORT = "23";
	/**
	 * Fixed credentials used to log into the device's FTP server before storing the image.
	 */
	public static final String FTP_USER = "upload";
	public static final String FTP_PASSWORD = "<FTP_PASSWORD>";
	/**
	 * 300000 ms is 5 minutes, the pause after save confirmation unless a reboot has already been
	 * recorded.
	 */
	private static final int MINIMAL_TIME_TO_PROCESS = 300000;
	/**
	 * 30 s between reachability retries in validateUpgrateCompletion.
	 */
	private static final int MINIMAL_UPDATE_REBOOT_TIMEOUT = 30000;
	/**
	 * 3 s between save polls, also used after the upload and before throwing on a save failure.
	 */
	private static final int MINIMAL_SAVE_TIMEOUT = 3000;
	/**
	 * 30 s between reboot polls in waitRebootedUpgradeState.
	 */
	private static final int UPDATE_THREAD_TIMEOUT = 30000;
	private static final int VERIFY_ATTEMPTS = 6;

	/**
	 * Set by sendFirmwareFile once Telnet login succeeds, and kept so the error handler in run can
	 * disconnect it.
	 */
	private TelnetFirmwareUpgrade tel;
	private FirmwareUpgradeTaskDB firmwareUpgradeTaskDB;

	private DBAccessService dbSvc;
	private SNMPService snmpSvc;
	private ServerParametersService spSvc;
	private SSHKeysService sshKeysSvc;
	GeneralEquipmentConfigurationService genEquipSvc;

	/**
	 * Outcome of save and reboot polling. WITHOUT_RESULT means nothing is known yet and keeps the
	 * wait loops going.
	 */
	protected enum TrapResult {
		WITHOUT_RESULT(-1), REBOOT_IDLE(-24), REBOOT_PING(-25), SAVE_INPROGRESS(
				-20), SAVE_COMPLETE(-21), SAVE_FAIL(-22), REBOOTED(-23);

		private int resultValue;

		TrapResult(int resultValue) {
			this.resultValue = resultValue;
		}

		public int getResultValue() {
			return this.resultValue;
		}
	}

	/**
	 * Starts as WITHOUT_RESULT, and the wait loops stop early once a setter or a poll changes it.
	 */
	private TrapResult trapSave = TrapResult.WITHOUT_RESULT;
	private TrapResult trapReboot = TrapResult.WITHOUT_RESULT;
	/**
	 * When true, validateUpgrateCompletion skips both reachability checks and goes straight to the
	 * version check.
	 */
	private boolean trapColdStart;

	/**
	 * Pulls the shared services from the ServiceContext singleton. The task record passed in is
	 * changed in place for the whole run.
	 */
	public FirmwareUpgradeOperation(
			FirmwareUpgradeTaskDB firmwareUpgradeTaskDB) {
		this.firmwareUpgradeTaskDB = firmwareUpgradeTaskDB;
		this.dbSvc = ServiceContext.getInstance().getObject(
				DBAccessService.class);
		this.snmpSvc = ServiceContext.getInstance().getObject(
				SNMPService.class);
		this.spSvc = ServiceContext.getInstance()
				.getObject(ServerParametersService.class);
		this.sshKeysSvc = ServiceContext.getInstance()
				.getObject(SSHKeysService.class);
		this.genEquipSvc = ServiceContext.getInstance()
				.getObject(GeneralEquipmentConfigurationService.class);
	}

	public TrapResult getTrapSave() {
		return trapSave;
	}

	public void setTrapSave(TrapResult trapSave) {
		this.trapSave = trapSave;
	}

	public TrapResult getTrapReboot() {
		return trapReboot;
	}

	public void setTrapReboot(TrapResult trapReboot) {
		this.trapReboot = trapReboot;
	}

	public boolean isTrapColdStart() {
		return trapColdStart;
	}

	public void setTrapColdStart(boolean trapColdStart) {
		this.trapColdStart = trapColdStart;
	}

	public FirmwareUpgradeTaskDB getFirmwareUpgradeTaskDB() {
		return firmwareUpgradeTaskDB;
	}

	/**
	 * The state machine loop: every branch ends by persisting a new state or throwing, and the
	 * next pass reads that state back from the same object.
	 */
	@Override
	public void run() {
		try {
			log.info("Task " + firmwareUpgradeTaskDB.getId()
					+ " starting execution.");
			boolean run = true;
			FirmwareUpgradeTask.FirmwareUpgradeState state = FirmwareUpgradeTask.FirmwareUpgradeState.fromInteger(firmwareUpgradeTaskDB
					.getStateCode());

			// Only SCHEDULED or QUEUE tasks are moved to ACTIVE and given a 5 s pause. A task
			// already in a later state enters the loop at its own branch.
			if (state == FirmwareUpgradeTask.FirmwareUpgradeState.SCHEDULED || state == FirmwareUpgradeTask.FirmwareUpgradeState.QUEUE) {
				persistState(FirmwareUpgradeTask.FirmwareUpgradeState.ACTIVE);
				try {
					Thread.sleep(5000L);
				} catch (InterruptedException ex) {
				}
			}

			NECapabilitiesServiceImpl capabilitiesSvc = (NECapabilitiesServiceImpl) ServiceContext
					.getInstance().getObject(NECapabilitiesService.class);
			// Any state not listed below, such as a completed or error state, sets run to false.
			// Exceptions leave the loop at once and go to the catch below.
			while (run) {
				state = FirmwareUpgradeTask.FirmwareUpgradeState.fromInteger(firmwareUpgradeTaskDB.getStateCode());
				switch (state) {
					// There is no break here. After taking the device out of management and
					// dropping its cached capabilities, the ACTIVE case falls through to the
					// upload in the same pass.
					case ACTIVE:
						setManaged(firmwareUpgradeTaskDB.getIpAddress(), false);
						log.info("Task " + firmwareUpgradeTaskDB.getId()
								+ ": target "
								+ firmwareUpgradeTaskDB.getIpAddress()
								+ " unmenaged");
						capabilitiesSvc
								.removeFromCapabilityCache(firmwareUpgradeTaskDB
										.getIpAddress());
						log.info("Capability removed from memory: target "
								+ firmwareUpgradeTaskDB.getIpAddress());
					case LOGIN:
					case FTP:
					case UPLOADING:
						sendFirmwareFile(firmwareUpgradeTaskDB.getIpAddress());
						break;
					case UPLOADED:
						waitSavedUpgradeState();
						break;
					// After the reboot wait, REBOOT is persisted even when the wait only timed
					// out, so the next pass always goes on to validation.
					case SAVING:
						waitRebootedUpgradeState();
						state = FirmwareUpgradeTask.FirmwareUpgradeState.fromInteger(firmwareUpgradeTaskDB
								.getStateCode());
						if (state != FirmwareUpgradeTask.FirmwareUpgradeState.REBOOT) {
							persistState(FirmwareUpgradeTask.FirmwareUpgradeState.REBOOT);
						}
						break;
					case REBOOT:
						validateUpgrateCompletion();
						break;
					default:
						run = false;
						break;
				}
			}
		} catch (Exception ex) {
			log.error("Upgrade firmware error in target "
					+ firmwareUpgradeTaskDB.getIpAddress(), ex);
			// tel is non-null only once Telnet login has succeeded, so failures before that skip
			// the disconnect.
			if (this.tel != null) {
				try {
					tel.disconnect();
				} catch (Exception e) {
					log.error(e, e);
				}
			}
		} finally {
			// Runs after success, failure or any exception, so the device never stays unmanaged
			// because of this task.
			setManaged(firmwareUpgradeTaskDB.getIpAddress(), true);
			log.info("Task " + firmwareUpgradeTaskDB.getId() + ": target "
					+ firmwareUpgradeTaskDB.getIpAddress()
					+ " manageable again");
		}

	}

	/**
	 * Persists LOGIN, then FTP, UPLOADING and UPLOADED as each phase starts or finishes. Each
	 * failure point saves its own error state before throwing, and that error state ends the run
	 * loop.
	 */
	private void sendFirmwareFile(String ipAddress) throws Exception {
		persistState(FirmwareUpgradeTask.FirmwareUpgradeState.LOGIN);

		EquipmentConfiguration equipTelnet = genEquipSvc.getEquipmentConfiguration(ipAddress);
		// A null password, a null user or an empty user goes to the else branch, which saves
		// LOGIN_ERROR without contacting the device.
		if (equipTelnet.getTelnetPass() != null && equipTelnet.getTelnetUser() != null && 
				!equipTelnet.getTelnetUser().isEmpty()) {
			String port = (equipTelnet.getTelnetPort() == null || equipTelnet.getTelnetPort().isEmpty())?
					TELNET_PORT : equipTelnet.getTelnetPort();
			
			/*** LOGIN AREA ***/
			try {
				this.tel = TelnetFirmwareUpgrade.initiateTelnet(ipAddress, equipTelnet.getTelnetUser(),
						equipTelnet.getTelnetPass(), port);
				log.debug("Task " + firmwareUpgradeTaskDB.getId()
						+ " Login - ssh initiated.");
				// The upgrade command is sent over Telnet before the FTP connection is opened.
				log.debug(this.tel.sendCommand("firmware upgrade\n"));
				log.debug("Task " + firmwareUpgradeTaskDB.getId()
						+ " firmware upgrade command sent.");
			} catch (Exception ex) {
				// Any Telnet failure is saved as LOGIN_ERROR and rethrown to run.
				persistState(FirmwareUpgradeTask.FirmwareUpgradeState.LOGIN_ERROR);
				throw ex;
			}

			/*** FTP AREA ***/
			FTPClient ftp = new FTPClient();
			log.debug("Task " + firmwareUpgradeTaskDB.getId()
					+ " trying to connect FTP");
			persistState(FirmwareUpgradeTask.FirmwareUpgradeState.FTP);
			try {
				// Connects to the FTP default port on the task's address.
				ftp.connect(firmwareUpgradeTaskDB.getIpAddress());
				// On a negative reply the upgrade is cancelled on the device and FTP_ERROR is
				// saved. The plain Exception thrown is not an IOException, so the handlers below
				// let it pass.
				if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
					ftp.disconnect();
					this.tel.sendCommand("firmware cancel no-clean\n");
					persistState(FirmwareUpgradeTask.FirmwareUpgradeState.FTP_ERROR);
					this.tel.disconnect();
					log.debug("Task " + firmwareUpgradeTaskDB.getId()
							+ " FTP CONNECT ERROR");
					throw new Exception("Error on FTP connection");
				}
				ftp.login(FTP_USER, FTP_PASSWORD);
				log.debug("Task " + firmwareUpgradeTaskDB.getId()
						+ " FTP LOGGED");
				// Binary mode stops the FTP transfer from changing the image's bytes.
				ftp.enterLocalPassiveMode();
				ftp.setFileType(FTP.BINARY_FILE_TYPE);
				log.debug("Task " + firmwareUpgradeTaskDB.getId()
						+ " FTP Started - UPLOADING.");

				persistState(FirmwareUpgradeTask.FirmwareUpgradeState.UPLOADING);
				try {
					// Stores the local file at the complete path under the task's file name. A
					// false result cancels the upgrade and saves UPLOAD_ERROR.
					if (!ftp.storeFile(firmwareUpgradeTaskDB.getFileName(),
							new FileInputStream(firmwareUpgradeTaskDB
									.getCompleteFilePath()))) {
						ftp.disconnect();
						this.tel.sendCommand("firmware cancel no-clean");
						persistState(FirmwareUpgradeTask.FirmwareUpgradeState.UPLOAD_ERROR);
						this.tel.disconnect();
						log.debug("Task " + firmwareUpgradeTaskDB.getId()
								+ " FTP TRANSFER ERROR");
						throw new Exception("Unable to establish FTP transfer");
					} else {
						// The file is already stored, so errors while closing the FTP session are
						// ignored.
						try {
							ftp.logout();
							ftp.disconnect();
						} catch (IOException ex) {
						}
						/*** SEND SAVE COMMAND ***/
						try {
							// A failure of the save command is saved as UPLOAD_ERROR, since the
							// image never got a save request.
							log.debug(this.tel.sendCommand("firmware save\n"));
						} catch (Exception ex) {
							persistState(FirmwareUpgradeTask.FirmwareUpgradeState.UPLOAD_ERROR);
							throw ex;
						}
						log.debug("Task " + firmwareUpgradeTaskDB.getId()
								+ " firmware save sent to OLT");

						/*** UPLOADED ***/
						persistState(FirmwareUpgradeTask.FirmwareUpgradeState.UPLOADED);
						log.debug("Task " + firmwareUpgradeTaskDB.getId()
								+ " File UPLOADED.");
						// The 3 s pause comes before run's next pass starts polling the save
						// state.
						try {
							Thread.sleep(MINIMAL_SAVE_TIMEOUT);
						} catch (InterruptedException ie) {
						}
					}
				} catch (IOException ex) {
					// Best-effort cleanup, so its own errors are swallowed and the original
					// IOException is kept.
					try {
						ftp.disconnect();
						tel.sendCommand("firmware cancel no-clean");
						this.tel.disconnect();
					} catch (Exception e) {
					}
					// The rethrown IOException is caught again by the outer handler, so FTP_ERROR
					// is the last state saved.
					persistState(FirmwareUpgradeTask.FirmwareUpgradeState.UPLOAD_ERROR);
					throw ex;
				}
			} catch (IOException ex) {
				// Catches IOExceptions from connect, login and mode setup, plus those rethrown by
				// the inner upload handler.
				persistState(FirmwareUpgradeTask.FirmwareUpgradeState.FTP_ERROR);
				throw ex;
			}

		} else {
			log.error("Task " + firmwareUpgradeTaskDB.getId()
					+ " no telnet credentials");
			persistState(FirmwareUpgradeTask.FirmwareUpgradeState.LOGIN_ERROR);
			throw new Exception("Telent user not set");
		}
	}

	/**
	 * Makes one poll, then up to six more 3 s apart, about 18 s in all. The loop stops early once
	 * a poll gives a result or trapReboot has been set from outside.
	 */
	private void waitSavedUpgradeState() throws Exception {
		int attempts = 0;
		this.trapSave = this.getUpgradeAdminState();
		while (this.trapReboot == TrapResult.WITHOUT_RESULT
				&& this.trapSave == TrapResult.WITHOUT_RESULT
				&& attempts < 6) {
			attempts++;
			try {
				Thread.sleep(MINIMAL_SAVE_TIMEOUT);
			} catch (InterruptedException ie) {
			}
			this.trapSave = this.getUpgradeAdminState();
		}
		// Reaching six retries fails the task whatever the last poll returned.
		if (attempts >= 6) {
			log.debug("Task " + firmwareUpgradeTaskDB.getId()
					+ " Trap SAVE not recived, " + 6
					+ " OLT access attempts unsuccessful.");
			persistState(FirmwareUpgradeTask.FirmwareUpgradeState.SAVED_FAIL);
			throw new AttemptsExceedException("6 attempts on equipment: "
					+ firmwareUpgradeTaskDB.getIpAddress());
		}

		// In-progress and complete saves both move the task to SAVING.
		if (TrapResult.SAVE_INPROGRESS == this.trapSave) {
			persistState(FirmwareUpgradeTask.FirmwareUpgradeState.SAVING);
			log.debug("Task " + firmwareUpgradeTaskDB.getId()
					+ " Firmware SAVING CONFIRMATION.");
		} else if (TrapResult.SAVE_COMPLETE == this.trapSave) {
			persistState(FirmwareUpgradeTask.FirmwareUpgradeState.SAVING);
			log.debug("Task " + firmwareUpgradeTaskDB.getId()
					+ " Firmware SAVED CONFIRMATION.");
		} else if (TrapResult.SAVE_FAIL == this.trapSave) {
			persistState(FirmwareUpgradeTask.FirmwareUpgradeState.SAVED_FAIL);
			log.debug("Task " + firmwareUpgradeTaskDB.getId()
					+ " Firmware SAVED FAIL CONFIRMATION.");
			throw new Exception(
					"Fail to save firmware upgrade file on equipment:"
							+ firmwareUpgradeTaskDB.getIpAddress());
		} else if (TrapResult.REBOOTED == this.trapReboot) {
			persistState(FirmwareUpgradeTask.FirmwareUpgradeState.REBOOT);
			log.debug("Task " + firmwareUpgradeTaskDB.getId()
					+ " Firmware SAVED AND REBOOT REBOOT CONFIRMATION.");
		}
		// The 5 minute pause is skipped only when a reboot has already been recorded.
		if (TrapResult.REBOOTED != this.trapReboot) {
			try {
				Thread.sleep(MINIMAL_TIME_TO_PROCESS);
			} catch (InterruptedException ie) {
			}
		}
	}

	/**
	 * Skips polling when a reboot was already recorded, leaving attempts at 0, so REBOOT is
	 * persisted at once. Otherwise it makes up to six passes until a result is set.
	 */
	private void waitRebootedUpgradeState() throws Exception {
		int attempts = 0;
		if (this.trapReboot != TrapResult.REBOOTED) {
			TrapResult state;

			do {
				attempts++;
				state = this.getUpgradeAdminState();
				// The switch has no default. SAVE_IN_PROGRESS or WITHOUT_RESULT leaves trapReboot
				// unchanged, and the reachability test decides.
				switch (state) {
					case SAVE_COMPLETE:
						this.trapReboot = TrapResult.REBOOTED;
						break;
					case SAVE_FAIL:
						this.trapReboot = TrapResult.SAVE_FAIL;
						break;
				}
				// A failed SNMP test with 10 attempts is taken as the device rebooting, and the
				// loop ends without sleeping. A reachable device waits 30 s before the next poll.
				if (this.trapReboot == TrapResult.WITHOUT_RESULT && !isSnmpOn(10)) {
					this.trapReboot = TrapResult.REBOOT_PING;
				} else {
					try {
						Thread.sleep(UPDATE_THREAD_TIMEOUT);
					} catch (InterruptedException ie) {
					}
				}
			} while (this.trapReboot == TrapResult.WITHOUT_RESULT
					&& attempts < 6);
		}

		// The attempts check comes first, so a result reached on the sixth pass is only logged
		// here. run then persists REBOOT anyway.
		if (attempts >= 6) {
			log.debug("Task " + firmwareUpgradeTaskDB.getId()
					+ " Trap REBOOT not recived, " + 6
					+ " OLT access attempts unsuccessful.");
		} else if (TrapResult.REBOOTED == this.trapReboot) {
			persistState(FirmwareUpgradeTask.FirmwareUpgradeState.REBOOT);
			log.debug("Task " + firmwareUpgradeTaskDB.getId()
					+ " REBOOTED by GET CONFIRMATION.");
		} else if (TrapResult.REBOOT_PING == this.trapReboot) {
			persistState(FirmwareUpgradeTask.FirmwareUpgradeState.REBOOT);
			log.debug("Task " + firmwareUpgradeTaskDB.getId()
					+ " REBOOTED by NO_PING CONFIRMATION.");
		} else if (TrapResult.SAVE_FAIL == this.trapReboot) {
			persistState(FirmwareUpgradeTask.FirmwareUpgradeState.SAVED_FAIL);
			log.debug("Task " + firmwareUpgradeTaskDB.getId()
					+ " REBOOTED by GET CONFIRMATION.");
			try {
				Thread.sleep(MINIMAL_SAVE_TIMEOUT);
			} catch (InterruptedException ie) {
			}
			throw new Exception("Saved Fail");
		}
	}

	/**
	 * Each retry runs an SNMP test with 60 attempts and then sleeps 30 s, up to six times. It
	 * stops early once the device answers or trapColdStart is set.
	 */
	private void validateUpgrateCompletion() throws Exception {
		int attempts = 0;
		log.debug("Task " + firmwareUpgradeTaskDB.getId()
				+ " initiating SNMP verification.");
		while (!isSnmpOn(60) && attempts < 6 && !this.trapColdStart) {
			log.debug("Task " + firmwareUpgradeTaskDB.getId()
					+ ": Ping failed, waiting 1 min.");
			attempts++;
			try {
				Thread.sleep(MINIMAL_UPDATE_REBOOT_TIMEOUT);
			} catch (InterruptedException ie) {
			}
		}
		log.debug("Task " + firmwareUpgradeTaskDB.getId()
				+ ": ended the wait for ping snmp.");
		// A final test with 6 attempts decides reachability unless a cold start was reported.
		if (!this.trapColdStart && !isSnmpOn(6)) {
			persistState(FirmwareUpgradeTask.FirmwareUpgradeState.COMPLETED_FAILED);
			// An unreachable device raises an event and saves COMPLETED_FAILED before the
			// exception ends run.
			generateEvent(firmwareUpgradeTaskDB.getIpAddress(),
							"firmware.alarm", "Topology");

			throw new AttemptsExceedException("6 ping attempts on equipment: "
					+ firmwareUpgradeTaskDB.getIpAddress());
		}
		try {
			// Matching versions saves COMPLETED_NORMALLY_SUCCESS, which run's default branch then
			// treats as the end. A mismatch or SNMP error saves COMPLETED_FAILED.
			if (this.checkUpgradeVersion()) {
				persistState(FirmwareUpgradeTask.FirmwareUpgradeState.COMPLETED_NORMALLY_SUCCESS);
				log.debug("Task " + firmwareUpgradeTaskDB.getId()
						+ " COMPLETED_NORMALLY_SUCCESS.");

			} else {
				persistState(FirmwareUpgradeTask.FirmwareUpgradeState.COMPLETED_FAILED);
				throw new Exception("Version is not Upgraded");
			}
		} catch (AcessSnmpException ex) {
			persistState(FirmwareUpgradeTask.FirmwareUpgradeState.COMPLETED_FAILED);
			throw ex;
		}

	}

	/**
	 * ACTIVE stamps the effective run time, and the listed failure and end states stamp the
	 * completion time. Every state also updates the state code and change time and is written
	 * through saveOrUpdate, and a DataBaseException from that write propagates to run.
	 */
	private void persistState(FirmwareUpgradeTask.FirmwareUpgradeState state) throws DataBaseException {
		Date now = new Date(System.currentTimeMillis());
		switch (state) {
			case ACTIVE:
				firmwareUpgradeTaskDB.setRunTimeEffective(now);
				log.info("Firmware Upgrade Execution Started");
				break;
			case COMPLETED_NORMALLY_SUCCESS:
				firmwareUpgradeTaskDB.setCompletedTime(now);
				log.debug("Firmware Upgrade Execution Ended");
				break;
			case CANCELED:
				firmwareUpgradeTaskDB.setCompletedTime(now);
				log.debug("Firmware Upgrade Execution Ended");
				break;
			case FTP_ERROR:
				firmwareUpgradeTaskDB.setCompletedTime(now);
				log.debug("Firmware Upgrade Execution Ended");
				break;
			case LOGIN_ERROR:
				firmwareUpgradeTaskDB.setCompletedTime(now);
				log.debug("Firmware Upgrade Execution Ended");
				break;
			case COMPLETED_FAILED:
				firmwareUpgradeTaskDB.setCompletedTime(now);
				log.debug("Firmware Upgrade Execution Ended");
				break;
			case REBOOT_FAIL:
				firmwareUpgradeTaskDB.setCompletedTime(now);
				break;
			case SAVED_FAIL:
				firmwareUpgradeTaskDB.setCompletedTime(now);
				log.debug("Firmware Upgrade Execution Ended");
				break;
		}
		firmwareUpgradeTaskDB.setStateCode(state.getStateValue());
		firmwareUpgradeTaskDB.setStatusChangedTime(now);
		this.dbSvc.saveOrUpdate(firmwareUpgradeTaskDB);
	}

	/**
	 * Looks up the topology service through the RMI factory on every call.
	 */
	private void setManaged(String ipAddress, boolean managed) {
		TopoService topoSvc = RMIServiceFactory.getInstance()
				.getObject(TopoService.class);
		topoSvc.setManaged(ipAddress, managed);
	}

	/**
	 * Reads the SNMP version, read community and port from the topology cache entry for the task's
	 * address. Any exception, including a missing entry or property or a non-numeric port, gives
	 * false.
	 */
	private boolean isSnmpOn(int attempts) {
		try {
			TopoCacheService topoCache = ServiceContext
					.getInstance().getObject(TopoCacheService.class);

			Properties prop = topoCache.get(firmwareUpgradeTaskDB
					.getIpAddress());
			Utils.testConnectSnmp(
					firmwareUpgradeTaskDB.getIpAddress(),
					prop.get("commProtocol.version").toString(),
					prop.get("commProtocol.readCommunity").toString(),
					Integer.parseInt(prop.get("commProtocol.port").toString()),
					attempts);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * Reads sysDescr, takes the second comma-separated field and drops its first 9 characters. For
	 * example, "Model, Version 2.1.0" gives " Version 2.1.0" and then "2.1.0". A reply with no
	 * comma or a short second field returns false.
	 */
	private boolean checkUpgradeVersion() throws AcessSnmpException {
		String actualVersion = this.snmpSvc.get(
				firmwareUpgradeTaskDB.getIpAddress(), ".1.3.6.1.2.1.1.1.0");
		// An empty reply is not parsed and is compared to the expected version as it is.
		if(!actualVersion.isEmpty()){
		    try{
		    	actualVersion = actualVersion.split(",")[1].substring(9);
		    }catch(Exception ex){
		    	return false;
		    }
		}
		return firmwareUpgradeTaskDB.getNewSysVersion().equals(actualVersion);
	}

	/**
	 * Values 1, 2, 4 and 6 map to SAVE_INPROGRESS and 3 maps to SAVE_FAIL. Any other value, a
	 * non-numeric reply or an SNMP error gives WITHOUT_RESULT.
	 */
	private TrapResult getUpgradeAdminState() {
		TrapResult result = TrapResult.WITHOUT_RESULT;
		try {
			int state = Integer
					.parseInt(this.snmpSvc
							.get(firmwareUpgradeTaskDB.getIpAddress(),
									".1.3.6.1.4.1.3893.2.1.2.1.8.1"));
			switch (state) {
				case 1:
					return TrapResult.SAVE_INPROGRESS;
				case 2:
					return TrapResult.SAVE_INPROGRESS;
				case 3:
					return TrapResult.SAVE_FAIL;
				case 4:
					return TrapResult.SAVE_INPROGRESS;
				case 6:
					return TrapResult.SAVE_INPROGRESS;
			}
		} catch (Exception ex) {
			result = TrapResult.WITHOUT_RESULT;
		}
		return result;
	}

	/**
	 * Creates an event with the text as description and the address as network element id. A
	 * BusinessRulesException is logged and not rethrown, so a failed event does not mask the
	 * caller's own exception.
	 */
	private void generateEvent(String ipAddress, String eventText,
			String category) {
		EventService evtSvc = ServiceContext.getInstance()
				.getObject(EventService.class);
		Event event = new Event();
		event.setDescription(eventText);
		event.setNeid(ipAddress);
		event.setSubNeId(null);
		try {
			evtSvc.create(event);
		} catch (BusinessRulesException ex1) {
			this.log.error("Error on generate event.", ex1);
		}
	}
}
