/*
 * Removes ONUs one at a time, in list order, and records each outcome on the status object
 * attached to it. Validation runs outside the try block, so a validation failure ends the whole
 * call and the remaining ONUs are not attempted. A removal failure is caught and stored as ERROR
 * with the exception message. Both outcomes also write the ONU id in "slot.port.id" form onto the
 * status, persist it through the mass task service and add it to the returned list.
 */
package br.com.belsavo.service.neconfiguration.masstask;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.validation.MassTaskValidation;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskObject;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskStatus;
import br.com.belsavo.service.util.vo.DateAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskRemoveONUs implements Callable<List<MassTaskStatus>> {
    
    private List<MassTaskStatus> listStatus = new ArrayList<>();
    private GPONDataFlowService flwSvc;
    private MassTaskService massTaskSvc;
    private List<MassTaskObject> onusToRemove = new ArrayList<>();
    
    public TaskRemoveONUs(List<MassTaskObject> onusToRemove, GPONDataFlowService svc, MassTaskService mTaskSvc) {
        this.flwSvc = svc;
        this.massTaskSvc = mTaskSvc;
        this.onusToRemove = onusToRemove;
    }
    
    @Override
    public List<MassTaskStatus> call() throws Exception {
        for(MassTaskObject obj : onusToRemove) {
            removeOnu(obj);
        }
        return listStatus;
    }
    
    /**
     * Both the success path and the error path read the object's ONU, so a non-null ONU is
     * required on either path.
     */
    private void removeOnu(MassTaskObject taskObj) throws ConfigurationException, BusinessRulesException {
        MassTaskValidation validation = new MassTaskValidation();
        validation.validate(taskObj);
        try {
            // Slot, port and id are read straight from the ONU and passed separately to the flow
            // service.
            flwSvc.removeOnu(taskObj.getIp(),taskObj.getOnu().getSlot(),taskObj.getOnu().getPort(),taskObj.getOnu().getId());
            addStatusTaskSucess(taskObj);
        } catch (Exception ex) {
            addStatusTaskError(taskObj, ex);
        }
    }
    
    /**
     * For example, slot 2, port 5, id 12 gives "2.5.12", the same format used when the waiting
     * status was saved.
     */
    private String getOnuID(GPONOnu onu) {
        return onu.getSlot() + "." + onu.getPort() + "." + onu.getId();
    }
    
    private void addStatusTaskSucess(MassTaskObject obj) {
        MassTaskStatus statusTask = obj.getStatus();
        statusTask.setMessage("ONU Sucessfullt Removed.");
        statusTask.setStatus(MassTaskStatus.MassTaskStatusValue.SUCCESS.getValue());
        statusTask.setTime(DateAdapter.marshal(new Date()));
        // The ONU id is rewritten from the current ONU, replacing the value saved in the initial
        // status.
        statusTask.setOnuID(getOnuID(obj.getOnu()));
        massTaskSvc.updateStatus(statusTask);
        listStatus.add(statusTask);
    }
    
    private void addStatusTaskError(MassTaskObject obj, Exception exception) {
        MassTaskStatus statusTask = obj.getStatus();
        // An exception without a message leaves the status message null.
        statusTask.setMessage(exception.getMessage());
        statusTask.setStatus(MassTaskStatus.MassTaskStatusValue.ERROR.getValue());
        statusTask.setTime(DateAdapter.marshal(new Date()));
        statusTask.setOnuID(getOnuID(obj.getOnu()));
        massTaskSvc.updateStatus(statusTask);
        listStatus.add(statusTask);
    }
}
