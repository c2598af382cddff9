/*
 * Declares the alarm operations: paged and criteria-based listing of current and history alarms,
 * lookup by id or by element and description, creation with related event ids, acknowledgement,
 * severity and assignment changes, notes, saved filters and bulk removal. Paged listings return a
 * PaginatedList and take a page index, a page size, a SORT_BY_ code and a direction, with shorter
 * overloads supplying fewer of these. Methods that change an alarm declare the checked
 * BusinessRulesException, which callers must handle.
 */
package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.util.Criteria;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.AlarmFilter;
import br.com.belsavo.service.alarmsandevents.vo.AlarmNote;
import br.com.belsavo.service.alarmsandevents.vo.PaginatedList;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * Marks this type as a JAX-WS service endpoint interface, so an implementation can be published as
 * a SOAP web service.
 */
@WebService
public interface AlarmService {

    /**
     * Sort codes are plain ints passed as sortBy, so any int compiles; here 0 to 8 are each used
     * once, but EventService gives 5 to its subNeId sort while here 5 means the acknowledging
     * user.
     */
    public final static int SORT_BY_LAST_MODIFIED = 0;
    public final static int SORT_BY_TEXT = 1;
    public final static int SORT_BY_TYPE = 2;
    public final static int SORT_BY_SEVERITY = 3;
    public final static int SORT_BY_NEID_SUBNEID = 4;
    public final static int SORT_BY_USER_ACK = 5;
    public final static int SORT_BY_CREATION_TIME = 6;
    public final static int SORT_BY_SUBNEID = 7;
    public final static int SORT_BY_ASSIGNED_USER = 8;

    /**
     * Filter keys for an AlarmFilter; the creation and last-modified times each have an INIT and
     * an END key.
     */
    public static final String KEY_FILTER_TEXT = "TEXT";
    public static final String KEY_FILTER_SEVERITY = "SEVERITY";
    public static final String KEY_FILTER_NEID = "NEID";
    public static final String KEY_FILTER_SUBNEID = "SUBNEID";
    public static final String KEY_FILTER_ACK = "ACK";
    public static final String KEY_FILTER_ACKUSER = "ACKUSER";
    public static final String KEY_FILTER_CATEGORYNE = "CATEGORYNE";
    public static final String KEY_FILTER_DATA_CREATED_INIT = "DATA_CREATED_INIT";
    public static final String KEY_FILTER_DATA_CREATED_END = "DATA_CREATED_END";
    public static final String KEY_FILTER_DATA_LASTMODIFIED_INIT = "DATA_LASTMODIFIED_INIT";
    public static final String KEY_FILTER_DATA_LASTMODIFIED_END = "DATA_LASTMODIFIED_END";

    public static final String HIDDEN_ALARM_EVENT_INTERFACE_TEXT = "hidden:";
    public static final String PARAM_ACK = "ack";
    public static final String PARAM_CREADETAT = "createdAt";

    public static final String PARAM_DESCRIPTION = "alarm description";
    public static final String PARAM_ALARMTYPE = "type";

    /**
     * Maps parameter constants to the string names returned by getValue; use getValue, not name(),
     * because name() yields ASSIGNED_USER where getValue yields assigneduser.
     */
    public enum PARAM {
        ID("id"), LAST_MODIFIED("lastModified"), SEVERITY("severity"), OLD_SEVERITY("oldseverity"),
        NEID("neid"), SUBNEID("subneid"), ACKUSER("ackUser"), TEXT("text"), ASSIGNED_USER("assigneduser");

        private String value;

        PARAM(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * Gets All alarms.
     *
     * @param page Page number, first is page 0
     */
    PaginatedList getAll(int page);

    /**
     * Gets All alarms.
     *
     * @param page     Page number, first is page 0
     * @param pageSize Page size or max number of returned alarms
     */
    PaginatedList getAll(int page, int pageSize);

    /**
     * Gets All alarms.
     *
     * @param page     Page number, first is page 0
     * @param pageSize Page size or max number of returned alarms
     * @param sortBy   Field to be sort by
     */
    PaginatedList getAll(int page, int pageSize, int sortBy);

    /**
     * Gets All alarms.
     *
     * @param page - Page number, first is page 0
     * @param pageSize - Page size or max number of returned alarms
     */
    @WebMethod
    List<Alarm> getAlarms(int page, int pageSize, int sortBy);

    /**
     * Gets All alarms for network element.
     *
     * @param neId - Network element ID
     * @param page - Page number, first is page 0
     * @param pageSize - Page size or max number of returned alarms
     */
    @WebMethod
    List<Alarm> getAlarms(String neId, int page, int pageSize, int sortBy);

    /**
     * Adds a direction flag to the sort code; for example getAll(0, 50, SORT_BY_SEVERITY, false)
     * asks for the first 50 alarms ordered on code 3 with ascending set to false.
     */
    PaginatedList getAll(int page, int pageSize, int sortBy, boolean ascending);

    PaginatedList getAll(int page, int pageSize, int sortBy, boolean ascending, List<Criteria> criteria);

    /**
     * The neId overloads limit the listing to one network element, and the subNeId forms below
     * limit it further to one subNeId.
     */
    PaginatedList getAll(String neId, int page);

    PaginatedList getAll(String neId, int page, int pageSize);

    PaginatedList getAll(String neId, int page, int pageSize, int sortBy);

    PaginatedList getAll(String neId, int page, int pageSize, int sortBy, boolean ascending);

    PaginatedList getAll(String neId, String subNeId, int page);

    PaginatedList getAll(String neId, String subNeId, int page, int pageSize);

    PaginatedList getAll(String neId, String subNeId, int page, int pageSize, int sortBy);

    PaginatedList getAll(String neId, String subNeId, int page, int pageSize, int sortBy, boolean ascending);

    PaginatedList getAllByCategory(int category, int page);

    PaginatedList getAllByCategory(int category, int page, int pageSize);

    PaginatedList getAllByCategory(int category, int page, int pageSize, int sortBy);

    PaginatedList getAllByCategory(int category, int page, int pageSize, int sortBy, boolean ascending);

    Alarm get(long id);

    /**
     * Returns the new alarm's id as a long; relatedEventIds lists the event ids to link to the
     * alarm.
     */
    long create(Alarm alarm, List<Long> relatedEventIds) throws BusinessRulesException;

    void setAcknowledged(long id) throws BusinessRulesException;

    void setUnacknowledged(long id) throws BusinessRulesException;

    /**
     * Neither history call takes an age or a date, so the cutoff for old alarms is decided inside
     * the implementation.
     */
    void moveOldAlarmsToHistory();

    void removeOldAlarmsInHistory();

    void removeAlarmsForNE(String neId);

    void addEventForAlarm(long alarmId, long eventId) throws BusinessRulesException;

    void updateSeverity(long alarmId, int severity) throws BusinessRulesException;

    /**
     * Both description lookups take only Strings but in different orders, neId first here and
     * description first in the next one, so swapped arguments still compile and query the wrong
     * fields.
     */
    Alarm get(String neId, String subNeId, String description);

    Alarm get(String description, String neid, String subneid, String serialNumber);

    void removeNote(long id);

    List<AlarmNote> getNotes(long alarmId);

    List<AlarmNote> getNotesInHistory(long id);

    /**
     * History listings are split into active and inactive NE alarms, each with the same overload
     * ladder as getAll.
     */
    PaginatedList getAllActiveNEAlarmsInHistory(int page);

    PaginatedList getAllActiveNEAlarmsInHistory(int page, int pageSize);

    PaginatedList getAllActiveNEAlarmsInHistory(int page, int pageSize, int sortBy);

    PaginatedList getAllActiveNEAlarmsInHistory(int page, int pageSize, int sortBy, boolean ascending);

    PaginatedList getAllActiveNEAlarmsInHistory(int page, int pageSize, int sortBy, boolean ascending, List<Criteria> criteria);

    PaginatedList getAllInactiveNEAlarmsInHistory(int page);

    PaginatedList getAllInactiveNEAlarmsInHistory(int page, int pageSize);

    PaginatedList getAllInactiveNEAlarmsInHistory(int page, int pageSize, int sortBy);

    PaginatedList getAllInactiveNEAlarmsInHistory(int page, int pageSize, int sortBy, boolean ascending);

    PaginatedList getAllInactiveNEAlarmsInHistory(int page, int pageSize, int sortBy, boolean ascending, List<Criteria> criteria);

    PaginatedList getFilteredAlarms(int page, int pageSize, int sortBy, boolean ascending, AlarmFilter filter);

    Alarm getAlarmInHistory(long id);

    void removeAllAlarmsInHistory();

    List<KeyValue<String, Integer>> getFailSeverities();

    List<KeyValue<Integer, Integer>> getAlarmSummary();

    PaginatedList getFilteredAlarms(AlarmFilter filter);

    void saveFilter(AlarmFilter filter) throws BusinessRulesException;

    List<AlarmFilter> getFilters();

    void removeFilter(String filterName);

    void setAssignedUser(long id, String user) throws BusinessRulesException;

    @WebMethod
    int getTotalAlarms();

    @WebMethod
    int getTotalAlarms(String neId);

    /**
     * Differs from getAll only in letter case and returns a plain List with no paging, so it is
     * easy to call in place of a paged form.
     */
    List<Alarm> getall();

    void removeAlarms(List<Alarm> alarms, String neIP, String subneid);

    void addNote(long id, String note, String owner) throws BusinessRulesException;

    void removeAlarmsFromHistory(List<Alarm> alarms, String neIP, String subnel);

    void updateAlarmsByChangeNeIP(String oldIp, String newIp);

    List<Alarm> getAlarms(String neId, String subNeId, String description);

    /**
     * Takes the alarms and the id to record as their parent; getChildAlarms lists the children of
     * an id page by page.
     */
    void updateAlarmsParent(List<Alarm> relatedAlarms, long alarmId);

    PaginatedList getChildAlarms(long id, int page, int pageSize, int sortBy, boolean ascending);

    /**
     * These criteria-only forms return unpaged Lists, unlike the paged overloads that also accept
     * criteria.
     */
    List<Alarm> getAlarms(List<Criteria> criteria);

    List<Alarm> getAllActiveNEAlarmsInHistory(List<Criteria> listCriterias);

    List<Alarm> getAllInactiveNEAlarmsInHistory(List<Criteria> listCriterias);
}
