/*
 * Applies auto configuration to each object in the list, in list order, by delegating to the auto
 * config service. The service call receives the object, whose attached status is what it updates.
 * This class records nothing itself, so the returned list holds only what was added to listStatus.
 */
package br.com.belsavo.service.neconfiguration.masstask;

import br.com.belsavo.service.neconfiguration.gpon.GPONAutoConfigService;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskObject;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskAutoConfig implements Callable<List<MassTaskStatus>> {
    
    private final List<MassTaskStatus> listStatus = new ArrayList<>();
    private final GPONAutoConfigService autoSvc;
    private final MassTaskService massTaskSvc;
    private List<MassTaskObject> listCopy = new ArrayList<>();
    
    public TaskAutoConfig(List<MassTaskObject> onusToCpy, GPONAutoConfigService autoSvc, MassTaskService mTaskSvc) {
        this.autoSvc = autoSvc;
        this.massTaskSvc = mTaskSvc;
        // The caller's list is kept by reference, not copied.
        this.listCopy = onusToCpy;
    }
    
    /**
     * Used to apply the onu autoconfig for list of onus objects
     */
    @Override
    public List<MassTaskStatus> call() throws Exception {
        // An exception thrown for one object ends the loop, so the remaining objects are not
        // processed and the future completes with that exception.
        for(MassTaskObject obj : listCopy) {
            run(obj);
        }
        return listStatus;
    }
    
    private void run(MassTaskObject obj) {
        autoSvc.createAndApplyFlowAndUpdateStatus(obj);
    }
    
}
