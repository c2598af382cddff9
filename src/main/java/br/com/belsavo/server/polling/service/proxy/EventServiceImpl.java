/*
 * Implements EventService by forwarding most calls over RMI to the EventService at the ipNms host
 * and PORT_RMI, looking up the remote object again for each call. The methods not used here are
 * stubs that return null, false or 0 or do nothing, so their results never reflect remote state.
 */
package br.com.belsavo.server.polling.service.proxy;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.util.Criteria;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.AbstractEvent;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.alarmsandevents.vo.EventHistory;
import br.com.belsavo.service.alarmsandevents.vo.PaginatedList;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class EventServiceImpl implements EventService {

	/**
	 * The ipNms address is read from this service on every forwarded call rather than kept in this
	 * class.
	 */
	@Inject
	private ServerParametersService parametersService;

	/**
	 * Looks up the remote EventService at the configured ipNms host and the fixed PORT_RMI each
	 * time; no remote reference is cached between calls.
	 */
	private EventService eventService() {
		return RMIServiceFactory
				.getInstance(parametersService.getConfiguration("ipNms"),
						ParksAbstractComponentConstants.PORT_RMI)
				.getObject(EventService.class);
	}

	/**
	 * Returns null rather than an empty list, so a caller iterating the result must check for null
	 * first.
	 */
	public List<KeyValue<String, Integer>> getSeverities() {
		return null;
	}

	/**
	 * No-op, like setSeverity, setSeverities, setRelatedEvents and removeEvents below; nothing is
	 * sent to the remote service.
	 */
	public void updateEventsByChangeNeIP(String oldip, String newip) {

	}

	public void setSeverity(String description, int severity) {

	}

	/**
	 * This overload, the next two and getAllByCategory all return null; only the getAll overloads
	 * that take a criteria list forward remotely.
	 */
	public PaginatedList getAll(int page, int limit, int sortIndex, boolean isAscending) {
		return null;
	}

	public PaginatedList getAll(String filter, int page, int limit, int sortIndex, boolean isAscending) {
		return null;
	}

	public PaginatedList getAll(String filterNe, String filterSna, int page, int limit, int sortIndex,
			boolean isAscending) {
		return null;
	}

	public PaginatedList getAllByCategory(int category, int page, int limit, int sortIndex, boolean isAscending) {
		return null;
	}

	@Override
	public Event get(long id) {
		return eventService().get(id);
	}

	@Override
	public long create(Event event) throws BusinessRulesException {
		return eventService().create(event);
	}

	/**
	 * Returns 0 without creating anything, unlike create, which forwards and can throw
	 * BusinessRulesException.
	 */
	public long createAndNotThrowException(Event event) {
		return 0;
	}

	@Override
	public void removeEventsForNE(String ipAdress) {
		eventService().removeEventsForNE(ipAdress);
	}

	public void removeEvents(List<Event> events, String ne, String subNe) {
	}

	/**
	 * Returns false without asking the remote service.
	 */
	public boolean eventsExistAndAreUnrelated(List<Long> event) {
		return false;
	}

	public void setSeverities(Map<String, Integer> severities) {

	}

	@Override
	public int getSeverity(String desc) {
		return eventService().getSeverity(desc);
	}

	public void setRelatedEvents(long alarmId, List<Long> relatedEvtIds) {

	}

	@Override
	public void setEventRelatedAlarm(Event event, long alarm) {
		eventService().setEventRelatedAlarm(event, alarm);
	}

	/**
	 * Forwards to the remote getAbstractEventsForAlarm, so for the same arguments it gives the
	 * same result as that method below.
	 */
	public PaginatedList getEventsForAlarm(long alarmId, int page, int limit, int sortIndex, boolean isAscending) {
		return eventService().getAbstractEventsForAlarm(alarmId, page, limit, sortIndex, isAscending);
	}

	@Override
	public boolean existCriticalAlarm(String ipNe, String descricao) {
		return eventService().existCriticalAlarm(ipNe, descricao);
	}

	@Override
	public void checkEventsHistory() {
		eventService().checkEventsHistory();
	}

	@Override
	public long getTotalEvents(String filterNe) {
		return eventService().getTotalEvents(filterNe);
	}

	@Override
	public long getTotalEventsHistory(String filterNe) {
		return eventService().getTotalEventsHistory(filterNe);
	}

	@Override
	public void removeAllEventsHistory() {
		eventService().removeAllEventsHistory();
	}

	/**
	 * A BusinessRulesException raised by the remote call reaches the caller unchanged.
	 */
	@Override
	public void moveEventToHistory(List<Event> events) throws BusinessRulesException {
		eventService().moveEventToHistory(events);
	}

	@Override
	public EventHistory getEventHistory(long id) {
		return eventService().getEventHistory(id);
	}

	@Override
	public PaginatedList getAllEventsHistory(int page, int limit, int sortIndex, boolean isAscending) {
		return eventService().getAllEventsHistory(page, limit, sortIndex, isAscending);
	}

	@Override
	public PaginatedList getAbstractEventsForAlarm(long alarmId, int page, int limit, int sortIndex,
			boolean isAscending) {
		return eventService().getAbstractEventsForAlarm(alarmId, page, limit, sortIndex, isAscending);
	}

	@Override
	public AbstractEvent getAbstractEvent(long id) {
		return eventService().getAbstractEvent(id);
	}

	@Override
	public boolean removeEventHistory(List<Long> event) throws BusinessRulesException {
		return eventService().removeEventHistory(event);
	}

	/**
	 * The criteria list is sent as given; paging and sorting are applied by the remote service.
	 */
	@Override
	public PaginatedList getAll(int page, int limit, int sortIndex, boolean isAscending, List<Criteria> criterions) {
		return eventService().getAll(page, limit, sortIndex, isAscending, criterions);
	}

	@Override
	public PaginatedList getAllEventsHistory(int page, int limit, int sortIndex, boolean isAscending,
			List<Criteria> criterions) {
		return eventService().getAllEventsHistory(page, limit, sortIndex, isAscending, criterions);
	}

	@Override
	public List<Event> getAll(List<Criteria> criterions) {
		return eventService().getAll(criterions);
	}

	@Override
	public List<EventHistory> getAllEventsHistory(List<Criteria> criterions) {
		return eventService().getAllEventsHistory(criterions);
	}

}
