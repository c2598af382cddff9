/*
 * Copies a service flow for each object in the list, in list order, and records each outcome on
 * the status object attached to it. Validation runs outside the try block, so a validation failure
 * ends the whole call and later objects keep their earlier status. A failure during the transfer
 * is caught and recorded as ERROR with the exception message, and the loop moves on. Each recorded
 * status is persisted through the mass task service and also collected into the list that call
 * returns.
 */
package br.com.belsavo.service.neconfiguration.masstask;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.validation.MassTaskValidation;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskObject;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskStatus;
import br.com.belsavo.service.util.vo.DateAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskCopyOnuService implements Callable<List<MassTaskStatus>> {

    private final List<MassTaskStatus> listStatus = new ArrayList<>();
    private GPONDataFlowService flwSvc;
    private final MassTaskService massTaskSvc;
    private List<MassTaskObject> listCopy = new ArrayList<>();
    
    public TaskCopyOnuService(List<MassTaskObject> onusToCpy, GPONDataFlowService svc, MassTaskService mTaskSvc) {
        this.flwSvc = svc;
        this.massTaskSvc = mTaskSvc;
        this.listCopy = onusToCpy;
    }
    
    @Override
    public List<MassTaskStatus> call() throws Exception {
        for(MassTaskObject obj : listCopy) {
            copyService(obj);
        }
        return listStatus;
    }
    
    private void copyService(MassTaskObject taskObj) throws ConfigurationException, BusinessRulesException {
        MassTaskValidation validation = new MassTaskValidation();
        validation.validate(taskObj);
        try {
            // The IP, the aux value and the full id are passed through unchanged. Any exception
            // here, checked or unchecked, is turned into an ERROR status.
            flwSvc.transferFlow(taskObj.getIp(),taskObj.getAux(), taskObj.getFullID());
            addStatusTaskSucess(taskObj);
        } catch (Exception ex) {
            addStatusTaskError(taskObj, ex);
        }
    }
    
    private void addStatusTaskSucess(MassTaskObject obj) {
        // The status object is the one attached when the task was queued, so changing it also
        // changes the service's cached entry before updateStatus runs.
        MassTaskStatus statusTask = obj.getStatus();
        statusTask.setMessage("Success copy service.");
        statusTask.setStatus(MassTaskStatus.MassTaskStatusValue.SUCCESS.getValue());
        statusTask.setTime(DateAdapter.marshal(new Date()));
        massTaskSvc.updateStatus(statusTask);
        listStatus.add(statusTask);
    }
    
    private void addStatusTaskError(MassTaskObject obj, Exception exception) {
        MassTaskStatus statusTask = obj.getStatus();
        // The message is taken straight from the exception, so an exception without a message
        // leaves the status message null.
        statusTask.setMessage(exception.getMessage());
        statusTask.setStatus(MassTaskStatus.MassTaskStatusValue.ERROR.getValue());
        statusTask.setTime(DateAdapter.marshal(new Date()));
        massTaskSvc.updateStatus(statusTask);
        listStatus.add(statusTask);
    }

}
