/*
 * Runs a background thread that, every 30 minutes, prunes two maps of firmware upgrade work shared
 * with the caller and then purges the caller's executor. It removes scheduled futures that are
 * done or cancelled, and submitted operations whose task record is in a finished state. The first
 * getInstance call fixes the maps and pool for the single instance. startCleaning launches the
 * thread at most once per instance.
 */
package br.com.belsavo.service.firmwareupgrade;

import br.com.belsavo.db.FirmwareUpgradeTaskDB;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask;

import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.log4j.Logger;

public class FirmwareUpgradeCleaner {

    private static Logger log = Logger.getLogger(FirmwareUpgradeCleaner.class);
    private Map<Long, FirmwareUpgradeOperation> submittedThread;
    private Map<Long, ScheduledFuture<?>> scheduledThreads;
    private ScheduledThreadPoolExecutor threadPool;
    private static FirmwareUpgradeCleaner instance;
    private boolean started;

    /**
     * Only the first call's arguments are stored; later calls return the existing instance and
     * ignore what they pass.
     */
    public static FirmwareUpgradeCleaner getInstance(Map<Long, FirmwareUpgradeOperation> submittedThread,
            Map<Long, ScheduledFuture<?>> scheduledThreads,
            ScheduledThreadPoolExecutor threadPool) {
        if (instance == null) {
            instance = new FirmwareUpgradeCleaner(submittedThread,
                    scheduledThreads, threadPool);
        }
        return instance;
    }

    private FirmwareUpgradeCleaner(Map<Long, FirmwareUpgradeOperation> submittedThread,
            Map<Long, ScheduledFuture<?>> scheduledThreads,
            ScheduledThreadPoolExecutor threadPool) {
        this.submittedThread = submittedThread;
        this.scheduledThreads = scheduledThreads;
        this.threadPool = threadPool;
    }

    /**
     * The started flag stops a second cleaning thread from being created when this is called
     * again.
     */
    public void startCleaning() {
        if (!started) {
            runIt();
        }
        started = true;

    }

    private void runIt() {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Each pass sleeps before cleaning, so the first cleanup happens 30 minutes
                    // after start.
                    while (true) {

                        log.info("FirmwareUpgrade:Clear memory...");
                        int count = 0;
                        //sleep for 30 min...
                        Thread.sleep(30 * 60 * 1000);
                        for (Long key : scheduledThreads.keySet()) {
                            final ScheduledFuture<?> future = scheduledThreads.get(key);
                            // Pending futures stay in the map; only finished or cancelled ones are
                            // dropped and counted.
                            if (future.isDone() || future.isCancelled()) {
                                scheduledThreads.remove(key);
                                count++;
                            }
                        }
                        log.info("FirmwareUpgrade:Clear memory...Schedule: " + count + " Clean!");
                        count = 0;
                        for (Long key : submittedThread.keySet()) {
                            FirmwareUpgradeTaskDB fuTask = submittedThread.get(key).getFirmwareUpgradeTaskDB();
                            // The state comes from the task record's stored integer code, mapped
                            // through fromInteger.
                            FirmwareUpgradeTask.FirmwareUpgradeState state = FirmwareUpgradeTask.FirmwareUpgradeState.fromInteger(fuTask.getStateCode());
                            // Six states count as finished; an operation in any other state stays
                            // in the map for a later pass.
                            if (state == FirmwareUpgradeTask.FirmwareUpgradeState.COMPLETED_NORMALLY_SUCCESS
                                    || state == FirmwareUpgradeTask.FirmwareUpgradeState.COMPLETED_FAILED
                                    || state == FirmwareUpgradeTask.FirmwareUpgradeState.REBOOT_FAIL
                                    || state == FirmwareUpgradeTask.FirmwareUpgradeState.LOGIN_ERROR
                                    || state == FirmwareUpgradeTask.FirmwareUpgradeState.FTP_ERROR
                                    || state == FirmwareUpgradeTask.FirmwareUpgradeState.CANCELED) {
                                submittedThread.remove(key);
                                count++;
                            }
                        }
                        log.info("FirmwareUpgrade:Clear memory...Submitted: " + count + " Clean!");
                        // purge takes cancelled tasks out of the pool's work queue so they do not
                        // wait there until their delay runs out.
                        threadPool.purge();
                    }
                } catch (InterruptedException ex) {
                    //Recursive call...NEVER stop CLEANER!!
                    run();
                    return;
                }
            }
        });
        t.start();
    }
}
