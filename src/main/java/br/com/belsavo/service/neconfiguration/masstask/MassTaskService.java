/*
 * Declares the web-service contract for running one of the numbered bulk tasks on ONUs, given
 * either a list or a single MassTaskObject, and for reading, clearing and updating the
 * MassTaskStatus records that those tasks produce.
 */
package br.com.belsavo.service.neconfiguration.masstask;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskObject;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskStatus;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService
public interface MassTaskService {

	/**
	 * Task codes 1 to 5 are passed as the int task argument of executeTask, so each value must
	 * stay distinct.
	 */
	public static final int BLACKLIST_REMOVE_TASK = 1;
	public static final int ONU_REMOVE_TASK = 2;
	public static final int ONU_COPY_TASK = 3;
	public static final int ONU_RESET = 4;
	public static final int AUTO_CONFIG = 5;

	public void executeTask(int task, List<MassTaskObject> onus);

	@WebMethod
	public void executeTask(int task, MassTaskObject value);

	@WebMethod
	public List<MassTaskStatus> getStatus() throws ConfigurationException;

	public void clearStatus();

	public void updateStatus(MassTaskStatus status);

}
