/*
 * Tracks each polling task's lifecycle in two maps shared with the controller. beforePolling
 * rejects a task whose managed object is already being polled or is no longer in the topology,
 * then seeds the error counter and registers a progress object. The success and failure callbacks
 * raise events, update the element's status and drop the task from the in-progress map. Failures
 * count up per managed object, giving warning events and then an error event, while a success
 * resets the count.
 */
package br.com.belsavo.server.polling.controller;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.server.polling.ProgressPolling;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PollingExecutionListenerImpl implements PollingExecutionListener {

	/**
	 * In-progress map keyed by task; since task equality is by managed object, at most one entry
	 * per object exists at a time.
	 */
	private Map<TaskPolling, ProgressPolling> inPolling;
	/**
	 * Consecutive failure count per managed object, kept across rounds because the controller
	 * passes the same static map to every listener.
	 */
	protected Map<ManagedObject, Integer> countErrorPolling;

	/**
	 * Counter thresholds: 0 means no pending failures, 1 and 2 give warning events, and 3 gives
	 * the error event with a status change.
	 */
	private final int CLEAR_POLLING = 0;
	private final int ERRO_POLLING = 3;
	private final int WARNING_POLLING_1 = 1;
	private final int WARNING_POLLING_2 = 2;
	private SeverityService severityService;
	private EventService evtSvc;
	private TopoService topoService;
	private NotificationService notificationService;
	private static final Logger log = Logger.getLogger("POLLING_SERVER");

	/**
	 * @param inPolling
	 * @param countErrorPollin
	 */
	public PollingExecutionListenerImpl(Map<TaskPolling, ProgressPolling> inPolling, Map<ManagedObject, Integer> countErrorPollin) {
		this(inPolling, countErrorPollin, ServiceContext.getInstance().getObject(EventService.class), ServiceContext
				.getInstance().getObject(SeverityService.class), ServiceContext.getInstance().getObject(TopoService.class),
				ServiceContext.getInstance().getObject(NotificationService.class));
	}

	/**
	 * @param inPolling
	 * @param countErrorPollin
	 * @param event
	 * @param severity
	 * @param topoService
	 * @param ns
	 */
	public PollingExecutionListenerImpl(Map<TaskPolling, ProgressPolling> inPolling, Map<ManagedObject, Integer> countErrorPollin, EventService event,
			SeverityService severity, TopoService topoService, NotificationService ns) {
		this.severityService = severity;
		evtSvc = event;
		this.inPolling = inPolling;
		this.countErrorPolling = countErrorPollin;
		this.topoService = topoService;
		this.notificationService = ns;

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.com.belsavo.server.polling.controller.PollingExecutionListener#exceptionPolling(br.com
	 * .parks.server.polling.controller.TaskPolling)
	 */
	@Override
	public void exceptionPolling(TaskPolling task) {
		// Construção do parâmetro para ser utilizado no notification
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ip", task.mo.getIdMO());
		// Notificação de erro
		notificationService.sendNotification("UPDATE STATUS ERROR - SNMP TIMEOUT", params);

		// countError is incremented before the comparisons, so successive failures from 0 give 1
		// and 2 (warnings), then 3 (error event and status change); from the fourth failure on no
		// event is created, and the count keeps growing until a success resets it.
		Integer countError = this.countErrorPolling.get(task.mo);
		Integer newValueCountError = new Integer(++countError);
		this.countErrorPolling.put(task.mo, newValueCountError);
		if (countError == ERRO_POLLING) {
			this.createEvent(this.builderEvent("alarmsandevents.pollingerror", task.mo.getIdMO()));
			updateStatus(task.mo.getIdMO(), evtSvc.getSeverity("alarmsandevents.pollingerror"));
		} else if (countError == WARNING_POLLING_1 || countError == WARNING_POLLING_2) {
			this.createEvent(this.builderEvent("alarmsandevents.pollingwarning", task.mo.getIdMO()));
		}
		// Frees the managed object for the next round; afterPolling also runs afterwards from the
		// task's finally block.
		this.inPolling.remove(task);
	}

	/**
	 * @param idMO
	 * @param status
	 */
	private void updateStatus(String idMO, int status) {
		String ip = idMO.split("\\:")[0];
		Map<String, Integer> statusMap = new HashMap<String, Integer>();
		statusMap.put(ip, status);
		topoService.updateStatus(ip, "", statusMap);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.com.belsavo.server.polling.controller.PollingExecutionListener#afterPolling(br.com
	 * .parks.server.polling.controller.TaskPolling)
	 */
	@Override
	public void afterPolling(TaskPolling task) {
		// Only this very task's entry: a task rejected as a duplicate must not free the running one
		this.inPolling.keySet().removeIf(t -> t == task);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.com.belsavo.server.polling.controller.PollingExecutionListener#beforePolling(br.com.belsavo.server.polling
	 * .controller.TaskPolling)
	 */
	@Override
	public ProgressPolling beforePolling(TaskPolling task) throws BusinessRulesException, Exception {
		// Both rejections throw BusinessRulesException, which the task only logs at debug level,
		// so neither counts as a polling error or raises an event.
		if (this.inPolling.containsKey(task)) {
			throw new BusinessRulesException("Já está sendo executado um polling para " + task.mo.toString() + ":(");
		} else if (!topoService.isInTopo(task.mo.getIdMO())) {
			throw new BusinessRulesException(task.mo + " não está mais cadastrado no NMS, por isso não sera realizado o polling.");
		}
		Integer countError = this.countErrorPolling.get(task.mo);
		// Seeds a zero count the first time an object is polled, so that exceptionPolling has a
		// value to increment.
		if (countError == null) {
			this.countErrorPolling.put(task.mo, CLEAR_POLLING);
		}
		ProgressPolling ret = new ProgressPolling();
		// This registration makes the controller's progress lookup return a value instead of -1.
		this.inPolling.put(task, ret);
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.com.belsavo.server.polling.controller.PollingExecutionListener#afterPollingSuccefully(br.com.belsavo.server.
	 * polling.controller.TaskPolling)
	 */
	@Override
	public void afterPollingSuccefully(TaskPolling task) {
		// When the configuration marks an added managed object, the first-polling event is sent
		// and the error counter is left untouched.
		if (this.isFirstPolling(task)) {
			this.createEvent(this.builderEvent("alarmsandevents.firstpollingok", task.mo.getIdMO()));
		} else if (this.checkIfSendEventClear(task.mo)) {
			this.createEvent(this.builderEvent("alarmsandevents.pollingok", task.mo.getIdMO()));
			updateStatus(task.mo.getIdMO(), evtSvc.getSeverity("alarmsandevents.pollingok"));
			resetCountErrorPolling(task.mo);
		} else {
			resetCountErrorPolling(task.mo);
		}
		this.inPolling.remove(task);
	}

	/**
	 * @param mo
	 */
	private void resetCountErrorPolling(ManagedObject mo) {
		this.countErrorPolling.put(mo, CLEAR_POLLING);
	}

	/**
	 * Retorna true caso seja a primeira execução do polling
	 * 
	 * @param task
	 * @return
	 */
	private boolean isFirstPolling(TaskPolling task) {
		// Reads the ADD_MO flag from the polling configuration; only the exact string "true"
		// counts.
		String prop = (String) task.getPollingDataProperty(PollingService.PropertiesPolling.ADD_MO.toString());
		boolean isAddMO = false;
		if (prop != null && prop.equals(Boolean.TRUE.toString())) {
			isAddMO = true;
		}
		return isAddMO;
	}

	/**
	 * Cria um evento no NMS
	 * 
	 * @param event
	 */
	private void createEvent(Event event) {
		// Event creation failures are logged here and do not reach the callback that asked for the
		// event.
		try {
			evtSvc.create(event);
		} catch (Exception e) {
			log.error("Error ao criar um evento no servidor nms", e);
		}
	}

	/**
	 * Retorna true para enviar o evento
	 * 
	 * @return
	 */
	private boolean checkIfSendEventClear(ManagedObject mo) {
		return evtSvc.existCriticalAlarm(mo.getIdMO(), "alarm.pollingstatus");
	}

	/**
	 * @param message
	 * @param ip
	 * @return
	 */
	private Event builderEvent(String message, String ip) {
		Event event = new Event();
		event.setDescription(message);
		event.setNeid(ip);
		event.setSubNeId(null);
		return event;
	}

}
