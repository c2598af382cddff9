/*
 * Copies mass task status fields between the database record and the value object, one field at a
 * time. The task id is a string in the record and an int in the value object, converted with
 * String.valueOf and Integer.parseInt. The time goes through DateAdapter in both directions. A
 * stored task id that is not numeric makes either read method throw NumberFormatException.
 */
package br.com.belsavo.service.neconfiguration.masstask;

import br.com.belsavo.db.masstask.MassTaskStatusDB;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskStatus;
import br.com.belsavo.service.util.vo.DateAdapter;

import java.util.ArrayList;
import java.util.List;

public class MassTaskStatusConverter {

    /**
     * This builds a new record carrying the value object's id, so a saveOrUpdate with it targets
     * the existing row for that id.
     */
    public static MassTaskStatusDB convertToMassTaskStatusDB(MassTaskStatus status) {
        MassTaskStatusDB statusDB = new MassTaskStatusDB();
        statusDB.setMassTaskStatusId(status.getId());
        statusDB.setMassTaskStatusIp(status.getIp());
        statusDB.setMassTasksStringOnuName(status.getOnuName());
        statusDB.setMassTasksStatusOnuID(status.getOnuID());
        statusDB.setMassTaskStatusONUserial(status.getSerial());
        statusDB.setMassTaskStatusStatus(status.getStatus());
        statusDB.setMassTaskStatusMessage(status.getMessage());
        statusDB.setMassTaskStatusTaskID(String.valueOf(status.getTaskID()));
        // The time text is turned back into a Date by the same adapter that produced it on read.
        statusDB.setMassTaskStatusTime(DateAdapter.unmarshal(status.getTime()));
        return statusDB;
    }
    
    /**
     * This does the same field mapping as the single-record overload, once per element. An empty
     * input gives an empty list.
     */
    public static List<MassTaskStatus> convertToMassTaskStatus(List<MassTaskStatusDB> statusDBList) {
        List<MassTaskStatus> statusList = new ArrayList<>();
        for(MassTaskStatusDB statusDB : statusDBList) {
            MassTaskStatus status = new MassTaskStatus(new MassTaskStatus.Builder());
            status.setId(statusDB.getMassTaskStatusId());
            status.setIp(statusDB.getMassTaskStatusIp());
            status.setOnuName(statusDB.getMassTasksStringOnuName());
            status.setOnuID(statusDB.getMassTasksStatusOnuID());
            status.setSerial(statusDB.getMassTaskStatusONUserial());
            status.setStatus(statusDB.getMassTaskStatusStatus());
            status.setMessage(statusDB.getMassTaskStatusMessage());
            // A record whose task id is null or not numeric stops the whole list conversion with a
            // NumberFormatException.
            status.setTaskID(Integer.parseInt(statusDB.getMassTaskStatusTaskID()));
            status.setTime(DateAdapter.marshal(statusDB.getMassTaskStatusTime()));
            statusList.add(status);
        }
        return statusList;
    }
    
    public static MassTaskStatus convertToMassTaskStatus(MassTaskStatusDB statusDB) {
        MassTaskStatus status = new MassTaskStatus(new MassTaskStatus.Builder());
        status.setId(statusDB.getMassTaskStatusId());
        status.setIp(statusDB.getMassTaskStatusIp());
        status.setOnuName(statusDB.getMassTasksStringOnuName());
        status.setOnuID(statusDB.getMassTasksStatusOnuID());
        status.setSerial(statusDB.getMassTaskStatusONUserial());
        status.setStatus(statusDB.getMassTaskStatusStatus());
        status.setMessage(statusDB.getMassTaskStatusMessage());
        status.setTaskID(Integer.parseInt(statusDB.getMassTaskStatusTaskID()));
        status.setTime(DateAdapter.marshal(statusDB.getMassTaskStatusTime()));
        return status;
    }
    
}
