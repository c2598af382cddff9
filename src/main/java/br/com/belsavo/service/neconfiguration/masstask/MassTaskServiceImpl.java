/*
 * Runs mass operations on ONUs as queued tasks and keeps an in-memory list of their statuses that
 * mirrors the database. Before a task is queued, each of its objects gets a WAITING status row
 * saved and attached to it. The task callables later change that same status object and pass it to
 * updateStatus, which persists it and replaces the cached entry with the matching id. A
 * single-thread executor runs the tasks one after another, in submission order. The status list is
 * shared between caller threads and the executor thread, so every access holds the lock on this
 * object.
 */
package br.com.belsavo.service.neconfiguration.masstask;

import br.com.belsavo.db.masstask.MassTaskStatusDB;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONAutoConfigService;
import br.com.belsavo.service.neconfiguration.gpon.GPONBlacklistService;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskObject;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskStatus;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

public class MassTaskServiceImpl implements MassTaskService {

    /**
     * With one worker thread, a task submitted while another is running waits until that one
     * finishes.
     */
    private final ExecutorService executorManagementConfig = Executors.newSingleThreadExecutor();
    private final List<Future<List<MassTaskStatus>>> taskStatus = new ArrayList<>();
    @Inject
    private GPONBlacklistService blackSvc;
    @Inject
    private GPONDataFlowService flowSvc;
    @Inject
    private DBAccessService dbSvc;
    @Inject
    private GPONOnuService onuSvc;
    @Inject
    private GPONAutoConfigService autoSvc;
    
    /**
     * This cache is guarded by the lock on this object, which both synchronized methods and an
     * explicit block take.
     */
    private final List<MassTaskStatus> status = new ArrayList<>();
    
    @PostConstruct
    public void init() {
        // This runs after injection, so statuses saved before a restart are visible from the
        // start.
        status.addAll(MassTaskStatusConverter.convertToMassTaskStatus(dbSvc.getAll(MassTaskStatusDB.class)));
    }

    public void executeTask(int task, List<MassTaskObject> obj) {
        // Statuses are saved before submission, so getStatus shows WAITING entries even before the
        // task starts. A task number other than 1 to 5 still saves those entries but submits
        // nothing, so they stay WAITING.
        saveInitialStatusForTasks(obj, task);
        if(task == 1) {
            taskStatus.add(executorManagementConfig.submit(new TaskRemoveONUsFromBlacklist(obj,blackSvc,this)));
        } else if(task == 2) {
            taskStatus.add(executorManagementConfig.submit(new TaskRemoveONUs(obj,flowSvc,this)));
        } else if(task == 3) {
            taskStatus.add(executorManagementConfig.submit(new TaskCopyOnuService(obj,flowSvc,this)));
        } else if(task == 4) {
            taskStatus.add(executorManagementConfig.submit(new TaskResetOnu(obj,onuSvc,this)));
        } else if(task == 5) {
            taskStatus.add(executorManagementConfig.submit(new TaskAutoConfig(obj,autoSvc,this)));
        }
    }
    
    public synchronized List<MassTaskStatus> getStatus() throws ConfigurationException {
        // An empty cache is reloaded from the database. The list is sorted in place and a copy is
        // returned, which RMI writes out while the task thread may still change the cache.
        if(status.isEmpty()) {
            status.addAll(MassTaskStatusConverter.convertToMassTaskStatus(dbSvc.getAll(MassTaskStatusDB.class)));
        }
        // Sorting uses MassTaskStatus's own natural ordering.
        Collections.sort(status);
        return new ArrayList<>(status);
    }
    
    /**
     * Iterate the task objects and save a waiting status on the db for each
     * of them before the task is processed
     * 
     * @param tasks
     * @param taskID 
     */
    private void saveInitialStatusForTasks(List<MassTaskObject> tasks,int taskID) {
        // Each object gets one database row. The ONU id is built as "slot.port.id", so slot 1,
        // port 3, id 7 gives "1.3.7". It is left unset when the object has no ONU.
        for(MassTaskObject task : tasks) {
            MassTaskStatusDB db = new MassTaskStatusDB();
            db.setMassTasksStringOnuName(task.getOnuName());
            if(task.getOnu() != null) {
                db.setMassTasksStatusOnuID(task.getOnu().getSlot() + "." + task.getOnu().getPort() + "." + task.getOnu().getId());
            }
            db.setMassTaskStatusONUserial(task.getSerial());
            db.setMassTaskStatusIp(task.getIp());
            db.setMassTaskStatusMessage("");
            db.setMassTaskStatusStatus(MassTaskStatus.MassTaskStatusValue.WAITING.getValue());
            db.setMassTaskStatusTaskID(String.valueOf(taskID));
            db.setMassTaskStatusTime(new Date());
            task.setTaskID(taskID);
            // The cached status is built from the record returned by the save, so it carries the
            // values as saved, including the id that updateStatus matches on.
            MassTaskStatusDB status = dbSvc.saveOrUpdate(db);
            MassTaskStatus st = MassTaskStatusConverter.convertToMassTaskStatus(status);
            // This method is not synchronized, so only the list insertion is locked; the database
            // save happens outside the lock.
            synchronized(this) {
                this.status.add(st);
            }
            // The task later receives this same instance from the object, changes it and hands it
            // to updateStatus.
            task.setStatus(st);
        }
    }

    @Override
    public synchronized void updateStatus(MassTaskStatus status) {
        if(status != null) {
            dbSvc.saveOrUpdate(MassTaskStatusConverter.convertToMassTaskStatusDB(status));
            boolean found = false;
            for(int i = 0; i < this.status.size(); i++) {
                if(this.status.get(i).getId() == status.getId()) {
                    this.status.set(i, status);
                    found = true;
                    break;
                }
            }
            if(!found) {
                this.status.add(status);
            }
        }
    }
    
    /**
     * Every stored row is deleted before the cache is cleared. A task still running afterwards
     * re-saves and re-adds its status through updateStatus.
     */
    public synchronized void clearStatus() {
        for(MassTaskStatusDB st : dbSvc.getAll(MassTaskStatusDB.class)) {
            dbSvc.removeObject(st);
        }
        status.clear();
    }

    @Override
    public void executeTask(int task, MassTaskObject obj) {
        // The single object is wrapped in a one-element list, so it follows the same path as a
        // batch.
        List<MassTaskObject> list = new ArrayList<>();
        list.add(obj);
        executeTask(task, list);
    }
}
