package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.util.Criteria;
import br.com.belsavo.service.alarmsandevents.vo.AbstractEvent;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.alarmsandevents.vo.EventHistory;
import br.com.belsavo.service.alarmsandevents.vo.PaginatedList;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Map;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Java overloads cannot share a WSDL operation name, so each annotated getAll overload gets its
 * own operationName plus matching request and response wrapper classes. Each name must stay
 * unique, and renaming one changes the operation clients invoke. The sort codes below differ from
 * AlarmService's: SUBNEID is 5 here and 7 there, and this set has no ack, creation-time or
 * assigned-user codes.
 */
public interface EventService {

    public final static int SORT_BY_TIMESTAMP = 0;
    public final static int SORT_BY_DESCRIPTION = 1;
    public final static int SORT_BY_TYPE = 2;
    public final static int SORT_BY_SEVERITY = 3;
    public final static int SORT_BY_NEID_SUBNEID = 4;
    public final static int SORT_BY_SUBNEID = 5;
    public final static String EVENT_TYPE_SYSTEM = "System";

    public final static String PARAM_ID = "id";
    /**
     * Differs from AlarmService.PARAM_DESCRIPTION, so event and alarm description keys never
     * collide.
     */
    public final static String PARAM_DESCRIPTION = "event description";
    public final static String PARAM_SEVERITY = "severity";
    public final static String PARAM_NE = "neid";
    public final static String PARAM_SUBNE = "subneid";
    public final static String PARAM_TYPE = "evtype";
    public final static String PARAM_TIME = "evtime";
    /**
     * The stored key is "paramsI18", which is not the same as the constant's name. Compare against
     * the constant, not a hand-typed string.
     */
    public final static String PARAM_I18N = "paramsI18";

    /**
     * Gets all events.
     *
     * @param page     Page number, first is page 0
     * @param pageSize Page size or max number of returned events
     * @param sortBy   Field for sort by
     * @param ascending Sort by ascending or descending
     */
    @WebMethod(operationName = "getAllEvents4")
    @ResponseWrapper(className = "getAllEvents4Response")
    @RequestWrapper(className = "getAllEvents4")
    PaginatedList getAll(int page, int pageSize, int sortBy, boolean ascending);

    /**
     * Gets all events.
     *
     * @param neId      Network element ID
     * @param page     Page number, first is page 0
     * @param pageSize Page size or max number of returned events
     * @param sortBy   Field for sort by
     * @param ascending Sort by ascending or descending
     */
    @WebMethod(operationName = "getAllEvents8")
    @ResponseWrapper(className = "getAllEvents8Response")
    @RequestWrapper(className = "getAllEvents8")
    PaginatedList getAll(String neId, int page, int pageSize, int sortBy, boolean ascending);

    /**
     * Gets all events.
     *
     * @param neId      Network element ID
     * @param subNeId  Sub NE ID
     * @param page     Page number, first is page 0
     * @param pageSize Page size or max number of returned events
     * @param sortBy   Field for sort by
     * @param ascending Sort by ascending or descending
     */
    @WebMethod(operationName = "getAllEvents12")
    @ResponseWrapper(className = "getAllEvents12Response")
    @RequestWrapper(className = "getAllEvents12")
    PaginatedList getAll(String neId, String subNeId, int page, int pageSize, int sortBy, boolean ascending);

    /**
     * Same paging and sort rules as the annotated overloads, with criteriaList narrowing the
     * result.
     */
    PaginatedList getAll(int page, int pageSize, int sortBy, boolean ascending, List<Criteria> criteriaList);

    PaginatedList getAllEventsHistory(int page, int pageSize, int sortBy, boolean ascending, List<Criteria> criteria);

    /**
     * Gets all events.
     *
     * @param categoryId - Category ID
     * @param page     Page number, first is page 0
     * @param pageSize Page size or max number of returned events
     * @param sortBy   Field for sort by
     * @param ascending Sort by ascending or descending
     */
    @WebMethod(operationName = "getAllEventsByCategory4")
    @ResponseWrapper(className = "getAllEventsByCategory4Response")
    @RequestWrapper(className = "getAllEventsByCategory4")
    PaginatedList getAllByCategory(int categoryId, int page, int pageSize, int sortBy, boolean ascending);

    Event get(long id);

    EventHistory getEventHistory(long id);

    AbstractEvent getAbstractEvent(long id);

    PaginatedList getAbstractEventsForAlarm(long alarmId, int page, int pageSize, int sortBy, boolean ascending);

    void setRelatedEvents(long id, List<Long> relatedEventIds);

    /**
     * Creates an event to a network element.
     *
     * @param event - Event to the network element
     */
    @WebMethod(operationName = "createEvent")
    @ResponseWrapper(className = "createEventResponse")
    @RequestWrapper(className = "createEvent")
    long create(Event event) throws BusinessRulesException;

    /**
     * Unlike create, this declares no BusinessRulesException, so callers are not forced to catch
     * one.
     */
    long createAndNotThrowException(Event event);

    void removeEventsForNE(String neId);

    boolean eventsExistAndAreUnrelated(List<Long> eventIds);

    /**
     * Severities are keyed by event type string, both singly here and in bulk through
     * setSeverities.
     */
    int getSeverity(String type);

    List<KeyValue<String, Integer>> getSeverities();

    void setSeverity(String eventType, int severity);

    void setSeverities(Map<String, Integer> severities);

    List<Event> getAll(List<Criteria> criteria);

    List<EventHistory> getAllEventsHistory(List<Criteria> criteria);

    void removeEvents(List<Event> events, String neIP, String subnel);

    void updateEventsByChangeNeIP(String oldIp, String newIp);

    void setEventRelatedAlarm(Event from, long id);

    PaginatedList getEventsForAlarm(long alarmId, int page, int pageSize, int sortBy, boolean ascending);

    boolean existCriticalAlarm(String neId, String sudNeId);

    void checkEventsHistory();

    long getTotalEvents(String ne);

    long getTotalEventsHistory(String neId);

    void removeAllEventsHistory();

    void moveEventToHistory(List<Event> events) throws BusinessRulesException;

    boolean removeEventHistory(List<Long> list) throws BusinessRulesException;

    PaginatedList getAllEventsHistory(int page, int pageSize, int sortBy, boolean ascending);
}
