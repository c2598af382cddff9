/*
 * Runs periodic configuration backups of every network element, using the shared polling timer
 * service. At startup, init registers a "BackupPolling" handler and reads bkpRecoveryRunOnStartup.
 * When polling is enabled it arms one timer per NE in the topology. On each expiry the handler
 * backs up that NE, records the run in state and rearms only while polling is on and the NE still
 * exists. The pooling flag is shared between timer callbacks and the removePollig and
 * executePolling toggles, which change it under this instance's lock.
 */
package br.com.belsavo.service.polling.impl;

import br.com.belsavo.service.neconfiguration.bkprestoresettings.BackupRestoreSettingsService;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.vo.BackupRestoreSettingState;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoService;

import java.util.Date;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.inject.Inject;
import javax.ejb.Singleton;

import org.apache.log4j.Logger;

@Startup
@Singleton
public class BkpNEConfigurationPollingServiceStartup {

    private static Logger log = Logger.getLogger(BkpNEConfigurationPollingServiceStartup.class);

    @Inject
    private TopoService topoSvc;
    
    @Inject 
    private ServerParametersService serverParams;

    @Inject 
    private PollingTimerServiceImpl timerSvc;

    @Inject
    private BackupRestoreSettingsService bkpConfSvc;

    /**
     * Writes and the handler's checks happen under this instance's monitor, but isPooling reads it
     * without the lock.
     */
    private boolean pooling = false;

    private static final String START = "1";
    
    /**
     * This is replaced by a new object on every backup run, so getState returns the most recent
     * run.
     */
    private  BackupRestoreSettingState state = new BackupRestoreSettingState();

    @PostConstruct
    private void init() {
        timerSvc.setHandler("BackupPolling", new ExpiredTimeHandler() {
            @Override
            public void handle(String type, String objId) {
                synchronized (BkpNEConfigurationPollingServiceStartup.this) {
                    if (!pooling) {
                        return;
                    }
                }
                // The backup runs outside the lock, so toggling polling is not blocked while a
                // slow backup is running.
                state = new BackupRestoreSettingState(isPooling(), new Date(),objId);
                try {
                    bkpConfSvc.proceedBackup(objId, false);
                    state.setDateStop(new Date());
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                    // The stop date is set on failure too, so a finished run always has one.
                    state.setDateStop(new Date());
                }
                // Reschedule only while the NE is still in the topology
                synchronized (BkpNEConfigurationPollingServiceStartup.this) {
                    if (pooling && topoSvc.getAllNEs().contains(objId)) {
                        timerSvc.setTimer(type, objId);
                    }
                }
            }

            @Override
            public long getExpireTime(String type, String objId) {
                // For example, a setting of "5" gives 5 × 60 × 1000 = 300000 ms. A missing or
                // non-numeric value throws NumberFormatException.
                return (Integer.parseInt(serverParams.getConfiguration(
                        "bkpRecoveryTimeIntervalMinutes")) * 60) * 1000;
            }
        });

        String confRunOnStartUp = serverParams.getConfiguration("bkpRecoveryRunOnStartup");
        String confRunOnStartUpDefault = "0";
        
        // "1" enables polling. A null setting falls back to the default "0", which gives false.
        // Any other value also gives false.
        pooling = START.equals(confRunOnStartUp) ? true   : confRunOnStartUp == null ? START.equals(confRunOnStartUpDefault) : false;
        
        state.setState(pooling);
        
        if (pooling) {
            for (String ne : topoSvc.getAllNEs()) {
                timerSvc.setTimer("BackupPolling", ne);
            }
        }
    }

    /**
     * Only timers for NEs currently in the topology are removed. Clearing the flag makes any
     * handler that still fires return early and not rearm.
     */
    public synchronized void removePollig() {
        if (pooling) {
            for (String ne : topoSvc.getAllNEs()) {
                timerSvc.removeTimer("BackupPolling", ne);
            }
            pooling = false;
            state.setState(pooling);
        }
    }

    /**
     * Polling restarts only when it is stopped and the setting currently reads "1"; otherwise
     * nothing happens.
     */
    public synchronized void executePolling() {
        if (!pooling && 
                START.equals(serverParams.getConfiguration("bkpRecoveryRunOnStartup"))){
            for (String ne : topoSvc.getAllNEs()) {
                timerSvc.setTimer("BackupPolling", ne);
            }
            pooling = true;
            state.setState(pooling);
        }
    }
    
    public boolean isPooling() {
        return pooling;
    }

    public BackupRestoreSettingState getState(){
        return state;
    }
}
