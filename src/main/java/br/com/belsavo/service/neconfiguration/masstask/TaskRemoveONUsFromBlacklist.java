/*
 * Removes ONUs from the blacklist one at a time, in list order, and records each outcome on the
 * status object attached to it. The PON text is split into two integers that are passed to the
 * blacklist service together with the serial. Validation runs outside the try block, so a
 * validation failure ends the whole call. Any failure inside the try, including a malformed PON,
 * becomes an ERROR status and the loop continues. Each recorded status is persisted through the
 * mass task service and added to the returned list.
 */
package br.com.belsavo.service.neconfiguration.masstask;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONBlacklistService;
import br.com.belsavo.service.neconfiguration.gpon.validation.MassTaskValidation;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskObject;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskStatus;
import br.com.belsavo.service.util.vo.DateAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Enclose and manage the blacklist unlock task
 * 
 */
public class TaskRemoveONUsFromBlacklist implements Callable<List<MassTaskStatus>> {
    
    private final List<MassTaskStatus> listStatus = new ArrayList<>();
    private final GPONBlacklistService blackSvc;
    private final MassTaskService massTaskSvc;
    private List<MassTaskObject> onusToRemove = new ArrayList<>();
    
    public TaskRemoveONUsFromBlacklist(List<MassTaskObject> onusToRemove, GPONBlacklistService svc, MassTaskService mTaskSvc) {
        this.blackSvc = svc;
        this.massTaskSvc = mTaskSvc;
        this.onusToRemove = onusToRemove;
    }
    
    @Override
    public List<MassTaskStatus> call() throws Exception {
        for(MassTaskObject obj : onusToRemove) {
            removeOnuFromBlacklist(obj);
        }
        return listStatus;
    }
    
    private void removeOnuFromBlacklist(MassTaskObject taskObj) throws ConfigurationException, BusinessRulesException {
        MassTaskValidation validation = new MassTaskValidation();
        validation.validate(taskObj);
        try {
            // The PON must be dot-separated, such as "1.2", which passes 1 and 2 to the service.
            // Any part after the second is ignored, so "1.2.5" also passes 1 and 2. A value
            // without a dot throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
            // NumberFormatException; both are recorded as ERROR.
            final String[] indexes = taskObj.getPon().split("\\.");
            blackSvc.remove(taskObj.getIp(),Integer.parseInt(indexes[0]), Integer.parseInt(indexes[1]), taskObj.getSerial());
            addStatusTaskSucess(taskObj);
        } catch (Exception ex) {
            addStatusTaskError(taskObj, ex);
        }
    }
    
    private void addStatusTaskSucess(MassTaskObject obj) {
        // This is the status attached when the task was queued, so the change is seen by the
        // service's cache and database through updateStatus.
        MassTaskStatus statusTask = obj.getStatus();
        statusTask.setMessage("Sucess Removed from Blacklist.");
        statusTask.setStatus(MassTaskStatus.MassTaskStatusValue.SUCCESS.getValue());
        statusTask.setTime(DateAdapter.marshal(new Date()));
        massTaskSvc.updateStatus(statusTask);
        listStatus.add(statusTask);
    }
    
    private void addStatusTaskError(MassTaskObject obj, Exception exception) {
        MassTaskStatus statusTask = obj.getStatus();
        // The exception message is used as is, so an exception without a message leaves it null.
        statusTask.setMessage(exception.getMessage());
        statusTask.setStatus(MassTaskStatus.MassTaskStatusValue.ERROR.getValue());
        statusTask.setTime(DateAdapter.marshal(new Date()));
        massTaskSvc.updateStatus(statusTask);
        listStatus.add(statusTask);
    }
}
