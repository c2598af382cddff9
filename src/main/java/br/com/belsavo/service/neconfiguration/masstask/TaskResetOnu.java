/*
 * Resets each ONU in a supplied batch through the GPON ONU service when run as a Callable, and
 * records how each one ended. Each item gets a success status with a localized message or an error
 * status carrying the exception's message. Either way the status is time-stamped, persisted
 * through the mass task service and appended to the list that call returns. A failing ONU does not
 * stop the rest of the batch.
 */
package br.com.belsavo.service.neconfiguration.masstask;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskObject;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskStatus;
import br.com.belsavo.service.util.vo.DateAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskResetOnu implements Callable<List<MassTaskStatus>> {

	/**
	 * Filled in processing order and returned as is by call, so the caller receives this
	 * instance's own list.
	 */
	private final List<MassTaskStatus> listStatus = new ArrayList<MassTaskStatus>();
	private final GPONOnuService onuSvc;
	private final MassTaskService massTaskSvc;
	private List<MassTaskObject> listCopy = new ArrayList<MassTaskObject>();

	public TaskResetOnu(List<MassTaskObject> onusToCpy, GPONOnuService svc, MassTaskService mTaskSvc) {
		onuSvc = svc;
		massTaskSvc = mTaskSvc;
		// Keeps the caller's list reference; no copy is made.
		listCopy = onusToCpy;
	}

	@Override
	public List<MassTaskStatus> call() throws Exception {
		for (MassTaskObject obj : this.listCopy) {
			this.reset(obj);
		}

		return listStatus;
	}

	private void reset(MassTaskObject obj) {

		try {
			// The ONU is addressed by its NE ip plus the slot, port and id of the ONU.
			onuSvc.reset(obj.getIp(), obj.getOnu().getSlot(), obj.getOnu().getPort(), obj.getOnu().getId());
			addStatusTaskSucess(obj);
		} catch (Exception ex) {

			// Catching Exception keeps one failed reset from aborting the loop in call.
			addStatusTaskError(obj, ex);
		}
	}

	private void addStatusTaskSucess(MassTaskObject obj) {
		// The item's own status object is changed in place, so the item and the returned list
		// share it.
		MassTaskStatus statusTask = obj.getStatus();
		statusTask.setMessage(I18N.getInstance().getMessage("masstask.success.reset"));
		statusTask.setStatus(MassTaskStatus.MassTaskStatusValue.SUCCESS.getValue());
		statusTask.setTime(DateAdapter.marshal(new Date()));
		this.massTaskSvc.updateStatus(statusTask);
		listStatus.add(statusTask);
	}

	private void addStatusTaskError(MassTaskObject obj, Exception exception) {
		MassTaskStatus statusTask = obj.getStatus();
		statusTask.setMessage(exception.getMessage());
		statusTask.setStatus(MassTaskStatus.MassTaskStatusValue.ERROR.getValue());
		statusTask.setTime(DateAdapter.marshal(new Date()));
		this.massTaskSvc.updateStatus(statusTask);
		listStatus.add(statusTask);
	}

}
