/*
 * Serves stored network events and their history: paged and filtered listing, creation, removal,
 * default severities, links to alarms and periodic moves into the history table. Every paged query
 * builds an HQL where-clause string and hands it to the private generic getAll. That method clamps
 * page, size and sort index, counts matching rows, fetches one page through the adapter and
 * converts each row with EventConverter. Writes go to the adapter first and are followed by a
 * client notification, and, for removals and severity changes, by an audit record; create also
 * passes the saved event to correlationSvc. The adapter dbSvc is built in init after injection, so
 * no method works before that callback has run.
 */
package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.AbstractEventDB;
import br.com.belsavo.db.CategoryNE;
import br.com.belsavo.db.EventDB;
import br.com.belsavo.db.EventHistoryDB;
import br.com.belsavo.db.EventSeverity;
import br.com.belsavo.db.UserCategoryPermission;
import br.com.belsavo.db.util.Criteria;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.alarmsandevents.converter.EventConverter;
import br.com.belsavo.service.alarmsandevents.vo.AbstractEvent;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.alarmsandevents.vo.EventAbstractNotFound;
import br.com.belsavo.service.alarmsandevents.vo.EventHistory;
import br.com.belsavo.service.alarmsandevents.vo.PaginatedList;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.NotificationServiceConstants;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.jfree.util.Log;

public class EventServiceImpl implements EventService {
    
    private static Logger log = Logger.getLogger(EventServiceImpl.class);
    
    @Inject
    private ServerParametersService paramSvc;
    
    /**
     * Not injected: init creates it from objects held by ServiceContext, so it stays null until
     * the post-construct callback runs.
     */
    private EventDBAccessServiceAdapter dbSvc;
    
    @Inject
    private NotificationService notifSvc;
    
    @Inject
    private CorrelationServiceImpl correlationSvc;
    
    @Inject
    private SeverityService severityService;
    
    @Inject
    private AuthAuditServiceImpl auditSvc;
    
    @Inject
    private AlarmServiceImpl alarmSvc;
    
    /**
     * Resolved once when the class loads and then reused as the category argument of every event
     * removal audit.
     */
    private static final String CATEGORY_AUDIT_EVENT = I18N.getInstance()
            .getMessage("category_events");
    
    /**
     * Indexed by the sortBy argument of the paged queries. Index 0 sorts by event time and is the
     * fallback for any index out of range. Index 4 sorts by two columns, so a reverse sort places
     * desc only after SUBNEID.
     */
    private static final String[] ORDER_BY_COLUMNS = new String[] { "EVTIME",
            "DESCRIPTION", "EVTYPE", "SEVERITY", "NEID,SUBNEID", "SUBNEID" };
    
    @PostConstruct
    private void init() {
        // The adapter gets its database and parameter services from ServiceContext rather than
        // from the injected paramSvc field, so both must already be registered there when the
        // container calls this method.
        dbSvc = new EventDBAccessServiceAdapter(
                ServiceContext.getInstance()
                        .getObject(DBAccessService.class),
                ServiceContext.getInstance()
                        .getObject(ServerParametersService.class));
    }
    
    /**
     * Doubles single quotes so the value can be embedded in a quoted query literal.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    public PaginatedList getAll(int page, int pageSize, int sortBy,
            boolean reverse) {
        String filter = dbSvc.getFilterDefault();
        // Joined with or onto the end of the default filter, so rows of type System are added to
        // its matches; the default filter text must end in a condition that an or can follow.
        String filterEventTypeSystem = " or EVTYPE='System'";
        return getAll(EventDB.class, page, pageSize, sortBy, reverse,
                filter + filterEventTypeSystem);
    }
    
    /**
     * Get the page size limited to at least 5 and at most the configured
     * "eventMaxPageSize".
     * 
     * @param pageSize
     * @return
     */
    private int calculatePageSize(int pageSize) {
        // Sizes below 5 become 5 before the configured maximum is applied, so a maximum below 5
        // still wins: with eventMaxPageSize 3, a request for 2 gives 5 and then 3.
        if (pageSize < 5) {
            pageSize = 5;
        }
        // Read on every call, and a missing or non-numeric eventMaxPageSize makes parseInt throw
        // NumberFormatException. Example: a request for 500 with a maximum of 100 gives 100.
        int maxPageSize = Integer
                .parseInt(paramSvc.getConfiguration("eventMaxPageSize"));
        if (pageSize > maxPageSize) {
            pageSize = maxPageSize;
        }
        return pageSize;
    }
    
    /**
     * Return the value only if is > 0 if <0 is changed to 0.
     * 
     * @param page
     * @return
     */
    private int calculatePage(int page) {
        // Only a lower bound; a page past the end is handled later by the offset adjustment in
        // getAll.
        if (page < 0) {
            page = 0;
        }
        return page;
    }
    
    private int calculateSortBy(int sortBy) {
        // Any index outside ORDER_BY_COLUMNS falls back to 0, the event time column, instead of
        // throwing; for example 6 or -1 both give 0.
        if (sortBy < 0 || sortBy >= ORDER_BY_COLUMNS.length) {
            sortBy = 0;
        }
        return sortBy;
    }
    
    private <T extends AbstractEventDB> PaginatedList getAll(Class<T> classEventAbstractDB,
            int page, int pageSize, int sortBy, boolean reverse, String filter) {
        // The clamped values are also the ones stored in the returned PaginatedList, so callers
        // see the page, size and sort actually used.
        page = calculatePage(page);
        pageSize = calculatePageSize(pageSize);
        sortBy = calculateSortBy(sortBy);
        // A null filter is treated as no filter
        filter = filter == null ? "" : filter;
        String orderByRow = ORDER_BY_COLUMNS[sortBy];
        String reverseRow = reverse ? " desc" : "";
        // The count uses the same filter as the page query, so totalCount is the number of
        // matching rows, not of all rows of the class.
        int count = dbSvc.getCountAll(classEventAbstractDB, filter)
                .intValue();
        int offset = page * pageSize;
        // Past the end, the last full page is returned instead of an empty one: count 12, pageSize
        // 5 and page 3 give offset 15, which becomes 12 - 5 = 7, so rows 7 to 11 are read. The
        // stored currentPage still says 3.
        if (offset > count) {
            offset = count - pageSize;
        }
        // The simple class name serves as the HQL entity name, so a non-empty filter must begin
        // with where or with another clause that can follow the entity name.
        StringBuilder hql = new StringBuilder(
                "from " + classEventAbstractDB.getSimpleName() + " " + filter + " order by "
                        + orderByRow + reverseRow);
        List<AbstractEventDB> l = dbSvc
                .executeHqlWhitPagination(pageSize, offset, hql.toString());
        List<AbstractEvent> le = new ArrayList<>();
        for (AbstractEventDB db : l) {
            // Call to the facade converter
            le.add(EventConverter.convertToAbstractEvent(db));
        }
        PaginatedList pl = new PaginatedList();
        pl.getList()
                .addAll(le);
        pl.setCurrentPage(page);
        pl.setCurrentMaxPageSize(pageSize);
        pl.setReverse(reverse);
        pl.setSortedBy(sortBy);
        pl.setTotalCount(count);
        return pl;
    }
    
    public PaginatedList getAll(String neid, int page, int pageSize, int sortBy,
            boolean reverse) {
        // A request without a user name uses an empty string, which only matches a pkuser equal to
        // the empty string, leaving the default category as the only source of visible NEs.
        String user = UserContext.getUsername() == null ? ""
                : UserContext.getUsername();
        // The configured default category will always appear even when the
        // object has no association with the user table and category
        // association.
        String defaultCategory = paramSvc.getConfiguration("defaultCategory");
        // The neid must match and must belong to an NE in the default category or in a category
        // granted to the user through UserCategoryPermission. String values go through escapeSql,
        // while defaultCategory is spliced in unquoted, exactly as read from the configuration.
        String filter = " where neid = '" + escapeSql(neid) + "' AND neid IN (select neip from "
                + CategoryNE.class.getSimpleName() + " where categoryne = " + defaultCategory
                + " OR categoryne IN (select pkcatid from "
                + UserCategoryPermission.class.getSimpleName() + " where pkuser = '" + escapeSql(user) + "'))";
        return getAll(EventDB.class, page, pageSize, sortBy, reverse, filter);
    }
    
    public PaginatedList getAll(String neid, String subNeId, int page, int pageSize,
            int sortBy, boolean reverse) {
        String user = UserContext.getUsername() == null ? ""
                : UserContext.getUsername();
        String defaultCategory = paramSvc.getConfiguration("defaultCategory");
        // Same visibility rule as the single-NE query, narrowed further to one sub-NE.
        String filter = " where neid = '" + escapeSql(neid) + "' AND subneid = '" + escapeSql(subNeId)
                + "' AND neid IN (select neip from " + CategoryNE.class.getSimpleName()
                + " where categoryne = " + defaultCategory + " OR categoryne IN (select pkcatid from "
                + UserCategoryPermission.class.getSimpleName() + " where pkuser = '" + escapeSql(user) + "'))";
        return getAll(EventDB.class, page, pageSize, sortBy, reverse, filter);
    }
    
    public PaginatedList getAllByCategory(int category, int page, int pageSize, int sortBy,
            boolean reverse) {
        String user = UserContext.getUsername() == null ? ""
                : UserContext.getUsername();
        String defaultCategory = paramSvc.getConfiguration("defaultCategory");
        // Both conditions apply: the NE must be in the requested category, and that category must
        // itself be the default one or granted to the user, so asking for an ungranted category
        // yields an empty page with totalCount 0.
        String filter = " where neid IN (select neip from " + CategoryNE.class.getSimpleName()
                + " where categoryne = " + category + " AND (categoryne = " + defaultCategory
                + " OR categoryne IN (select pkcatid from "
                + UserCategoryPermission.class.getSimpleName() + " where pkuser = '" + escapeSql(user) + "')))";
        return getAll(EventDB.class, page, pageSize, sortBy, reverse, filter);
    }
    
    @Override
    public Event get(long id) {
        // Returns null when no row has this id, so callers of get must check.
        EventDB db = dbSvc.getObjectById(id, EventDB.class);
        if (db != null) {
            return (Event) EventConverter.convertToAbstractEvent(db);
        }
        return null;
    }
    
    @Override
    public long create(Event event) throws BusinessRulesException {
        // The accepted range runs from critical to info inclusive, so the code expects critical to
        // be the numerically smallest value and info the largest. Anything outside, such as 0 for
        // an unset severity, is replaced.
        if (event.getSeverity() < severityService.getCritical()
                || event.getSeverity() > severityService.getInfo()) {
            // A severity out of range is replaced by the one configured for the
            // event description
            int severity = getSeverity(event.getDescription());
            // getSeverity returns 0 when no EventSeverity row exists for the description, so such
            // an event is rejected before anything is saved.
            if (severity == 0) {
                throw new BusinessRulesException(
                        "No default severity for event " + event.getDescription());
            }
            event.setSeverity(severity);
        }
        EventDB db = (EventDB) EventConverter.convertToAbstractEventDB(event);
        // Any time on the incoming event is overwritten with the server clock at save time.
        db.setTime(System.currentTimeMillis());
        // Saved first because both the notification and the correlation need the generated id
        // returned here.
        db = dbSvc.saveOrUpdate(db);
        
        Map<String, Object> params = new HashMap<>();
        // Every value is sent as a string, and a null NE or sub-NE becomes an empty string so
        // receivers never see null for them.
        params.put("id", Long.toString(db.getId()));
        params.put("event description", db.getDescription());
        params.put("severity", Integer.toString(db.getSeverity()));
        params.put("neid", db.getNeid() == null ? "" : db.getNeid());
        params.put("subneid", db.getSubNeId() == null ? "" : db.getSubNeId());
        params.put("evtype", db.getType());
        params.put("evtime",
                Long.toString(db.getTime()));
        params.put("paramsI18", db.getParamsI18());
        // Notifying clients of new Event added to the system
        notifSvc.sendNotification("EVENT ADDED", params);
        // The event must have the id this set for correlation work correct with
        // Alarm call for create
        event.setId(db.getId());
        // Correlation runs after the notification, so clients have already been told about the
        // event if correlation then throws.
        correlationSvc.process(event);
        return db.getId();
    }
    
    @Override
    public void removeEventsForNE(String ne) {
        // Only events with no relatedalarm value are deleted; events linked to an alarm are kept.
        dbSvc.executeSQL(
                "DELETE FROM pkdataevent WHERE relatedalarm is null AND neid = '" + escapeSql(ne) + "'");
        Map<String, Object> params1 = new HashMap<>();
        params1.put(NotificationServiceConstants.LAST_VALUE_ID,
                "EVENT LIST UPDATED");
        notifSvc.sendNotification("EVENT LIST UPDATED", params1);
    }
    
    public void removeEvents(List<Event> events, String ne, String subNe) {
        // The branch depends on which arguments are given. A non-empty list deletes exactly those
        // ids, with one audit per event. Otherwise ne with subNe deletes that sub-NE, ne alone
        // deletes the whole NE, and anything else, including subNe without ne, deletes every
        // event. Unlike removeEventsForNE, none of these branches spares events linked to an
        // alarm.
        try {
            if (events != null && !events.isEmpty()) {
                for (Event e : events) {
                    dbSvc.executeSQL("DELETE FROM pkdataevent WHERE id = " + e.getId());
                    // Audited per event after its own delete, so if a later delete fails, the
                    // earlier deletions and their success audits stand.
                    auditSvc.audit("SUCCESS", I18N.getInstance()
                            .getMessage("op_remove_event", new Object[] { getEventResume(e) }),
                            "", I18N.getInstance()
                                    .getMessage(CATEGORY_AUDIT_EVENT));
                }
            } else if (ne != null && subNe != null) {
                dbSvc.executeSQL("DELETE FROM pkdataevent WHERE neid = '" + escapeSql(ne)
                        + "' AND subneid = '" + escapeSql(subNe) + "'");
                auditSvc.audit("SUCCESS",
                        I18N.getInstance().getMessage("op_remove_events_subne", new Object[] {
                                subNe
                        }), ne, I18N.getInstance().getMessage(CATEGORY_AUDIT_EVENT));
            } else if (subNe == null && ne != null) {
                dbSvc.executeSQL("DELETE FROM pkdataevent WHERE neid = '" + escapeSql(ne) + "'");
                auditSvc.audit("SUCCESS", I18N.getInstance()
                        .getMessage("op_remove_event_ne"), ne,
                        I18N.getInstance().getMessage(CATEGORY_AUDIT_EVENT));
            } else {
                dbSvc.executeSQL("DELETE FROM pkdataevent");
                auditSvc.audit("SUCCESS", I18N.getInstance()
                        .getMessage("op_remove_event_all"), "",
                        I18N.getInstance().getMessage(CATEGORY_AUDIT_EVENT));
            }
            Map<String, Object> params1 = new HashMap<>();
            params1.put(NotificationServiceConstants.LAST_VALUE_ID,
                    "EVENT LIST UPDATED");
            notifSvc.sendNotification("EVENT LIST UPDATED", params1);
        } catch (Exception e) {
            // Any failure is audited as ERROR with an empty summary and rethrown unchanged; only
            // unchecked exceptions can arise here, so the method needs no throws clause.
            auditSvc.audit("ERROR",
                    I18N.getInstance()
                            .getMessage("op_remove_event", new Object[] { "" }),
                    "", I18N.getInstance().getMessage(CATEGORY_AUDIT_EVENT));
            throw e;
        }
    }
    
    private String getEventResume(Event event) {
        StringBuilder resume = new StringBuilder();
        resume.append("[");
        // The description is used as a message key, and the parameters are the colon-separated
        // parts of descriptionParams, so "a:b" gives two arguments. The result looks like "[text;
        // NE: n; Interface: s]", and a part is left out when its value is null or empty.
        resume.append(I18N.getInstance().getMessage(event.getDescription(),
                event.getDescriptionParams().split("\\:")));
        if (event.getNeid() != null && !event.getNeid().isEmpty()) {
            resume.append("; NE: ");
            resume.append(event.getNeid());
        }
        if (event.getSubNeId() != null && !event.getSubNeId().isEmpty()) {
            resume.append("; Interface: ");
            resume.append(event.getSubNeId());
        }
        resume.append("]");
        return resume.toString();
    }
    
    @Override
    public boolean eventsExistAndAreUnrelated(List<Long> events) {
        // A null or empty list answers false. Duplicate ids also give false: [3, 3] counts one row
        // against a list size of two.
        if (events != null && events.size() > 0) {
            // Example: ids 3, 7 and 9 build "3,7,9,", and deleteCharAt then drops the trailing
            // comma.
            StringBuilder ids = new StringBuilder();
            for (Long id : events) {
                ids.append(id)
                        .append(",");
            }
            ids.deleteCharAt(ids.length() - 1);
            
            Long size = dbSvc.getCountAll(EventDB.class,
                    " WHERE relatedalarm is null AND id IN (" + ids.toString() + ")");
            // a smaller count means some events are not in db or are already
            // related with some alarm
            return size.intValue() == events.size();
        }
        return false;
    }
    
    public int getSeverity(String description) {
        // The description is the primary key of EventSeverity.
        EventSeverity sev = dbSvc.getObjectById(description, EventSeverity.class);
        // 0 means no default severity is configured; create treats it as a reason to reject the
        // event.
        int severity = Integer.valueOf(0);
        if (sev != null) {
            severity = sev.getSeverity();
        }
        return severity;
    }
    
    @Override
    public List<KeyValue<String, Integer>> getSeverities() {
        // Descriptions are map keys, so each appears once, and HashMap iteration leaves the order
        // of the returned pairs unspecified.
        Map<String, Integer> map = new HashMap<>();
        List<EventSeverity> l = dbSvc.getAll(EventSeverity.class);
        for (EventSeverity sev : l) {
            map.put(sev.getDescription(), sev.getSeverity());
        }
        return KeyValue.toKeyValue(map);
    }
    
    public void setSeverity(String description, int severity) {
        // Inserts or replaces the row keyed by description; unlike setSeverities, this writes no
        // audit and checks no range.
        EventSeverity sev = new EventSeverity();
        sev.setDescription(description);
        sev.setSeverity(severity);
        dbSvc.saveOrUpdate(sev);
    }
    
    @Override
    public void setSeverities(Map<String, Integer> severities) {
        StringBuilder audit = new StringBuilder();
        audit.append("[");
        List<Serializable> l = new ArrayList<>();
        for (String key : severities.keySet()) {
            EventSeverity sev = new EventSeverity();
            sev.setDescription(key);
            sev.setSeverity(severities.get(key));
            l.add(sev);
            // Each entry is appended as description:severityName with no separator between
            // entries, and the whole text is wrapped in brackets.
            audit.append(key + ":");
            audit.append(severityService.getNameSeverity(sev.getSeverity()));
        }
        audit.append("]");
        // All rows go to the adapter in one call. A failure is audited and logged but not
        // rethrown, so callers cannot tell that the save failed.
        try {
            dbSvc.saveOrUpdate(l);
            auditSvc.audit("SUCCESS",
                    I18N.getInstance().getMessage("op_change_trap_severity", new Object[] {
                            audit.toString()
                    }), "",
                    I18N.getInstance().getMessage("category_server_administration"));
        } catch (Exception e) {
            auditSvc.audit("ERROR",
                    I18N.getInstance().getMessage("op_change_trap_severity", new Object[] {
                            audit.toString()
                    }), "",
                    I18N.getInstance().getMessage("category_server_administration"));
            Log.error(
                    "Error saving severities.",
                    e);
        }
    }
    
    public List<EventDB> getAllByNe(String neID) {
        StringBuilder hql = new StringBuilder(100);
        hql.append("from " + EventDB.class.getSimpleName());
        // Uses like with the escaped value, so % and _ in neID still act as wildcards;
        // updateEventsByChangeNeIP therefore compares each row with equals before changing it.
        hql.append(" where neid like '" + escapeSql(neID) + "'");
        return dbSvc.getObjectsUsingHQL(EventDB.class, hql.toString());
    }
    
    public void updateEvents(List<EventDB> events) {
        // Each entity is saved in its own call, so a failure midway leaves the earlier ones saved.
        for (EventDB e : events) {
            dbSvc.saveOrUpdate(e);
        }
    }
    
    @Override
    public void setEventRelatedAlarm(Event ev, long alarmId) {
        // The whole value object is converted, so the saved row takes every field from ev, not
        // only the alarm link.
        ev.setRelatedAlarm(String.valueOf(alarmId));
        EventDB eventDB = (EventDB) EventConverter.convertToAbstractEventDB(ev);
        dbSvc.saveOrUpdate(eventDB);
    }
    
    @Override
    public void updateEventsByChangeNeIP(String oldIP, String newIP) {
        List<EventDB> events = getAllByNe(oldIP);
        for (EventDB e : events) {
            // The exact match drops rows that were matched only through like wildcards.
            if (oldIP.equals(e.getNeid())) {
                e.setNeid(newIP);
                // The old IP may also appear in the internationalization parameters
                String text = e.getParamsI18();
                // String.replace changes every occurrence of the old text in the parameters.
                e.setParamsI18(text.replace(oldIP, newIP));
            }
        }
        // All fetched rows are saved, including those skipped by the equals check, which are saved
        // unchanged.
        updateEvents(events);
    }
    
    @Override
    public long createAndNotThrowException(Event event) {
        long ret = 0;
        try {
            // Only BusinessRulesException, raised when no default severity exists, is caught; it
            // is logged and 0 is returned. Other exceptions propagate.
            ret = create(event);
        } catch (BusinessRulesException b) {
            log.error(b.getMessage(), b);
        }
        return ret;
    }
    
    @Override
    public void setRelatedEvents(long alarmId, List<Long> relatedEvents) {
        List<EventDB> listEventDB = dbSvc.getObjectsUsingHQL(EventDB.class,
                "FROM " + EventDB.class.getSimpleName() + " where ID IN  (" + formatIdEvents(relatedEvents) + ")");
        List<Serializable> listDbToSaveUpdate = new ArrayList<>();
        for (EventDB eventDB : listEventDB) {
            // Events already linked to an alarm keep their link, so only free events are attached
            // to alarmId; ids with no row are ignored.
            if (eventDB.getRelatedalarm() == null) {
                eventDB.setRelatedalarm(Long.toString(alarmId));
                listDbToSaveUpdate.add(eventDB);
            }
        }
        // update is called only when at least one event changed.
        if (!listDbToSaveUpdate.isEmpty()) {
            dbSvc.update(listDbToSaveUpdate);
        }
    }
    
    public boolean existCriticalAlarm(String ipAddress, String description) {
        boolean ret = false;
        // Looks up the alarm by description and address, with an empty third argument; when no
        // alarm is found, the answer is false.
        Alarm alarm = alarmSvc.get(description, ipAddress, "");
        if (alarm != null) {
            ret = alarm.getSeverity() == severityService.getCritical();
        }
        return ret;
    }
    
    private String formatIdEvents(List<Long> ids) {
        StringBuilder idsEvents = new StringBuilder();
        // The counter leaves out the comma after the last id: [4, 9, 12] gives "4,9,12", and an
        // empty list gives an empty string.
        int i = 0;
        for (Long id : ids) {
            idsEvents.append(id);
            
            i++;
            if (i != ids.size()) {
                idsEvents.append(",");
            }
        }
        
        return idsEvents.toString();
    }
    
    private void moveEventsToHistoricByLifeTimeEvent() {
        // Off unless eventLifeTimeEnable parses as true; Boolean.parseBoolean returns false for
        // null or any other text.
        boolean isEventTimeLifeDayEnable = Boolean
                .parseBoolean(paramSvc.getConfiguration("eventLifeTimeEnable"));
        if (isEventTimeLifeDayEnable) {
            long days = Long.parseLong(paramSvc.getConfiguration("eventLifeTimeInDays"));
            // days is a long, so the whole product is computed in long: 30 days gives
            // 2,592,000,000 ms, which is too large for an int. Events older than the threshold are
            // moved.
            long threshold = System.currentTimeMillis() - (days * 24 * 3600 * 1000);
            dbSvc.moveEventsToHistoryByLifeTimeEvent(threshold);
        }
    }
    
    private void removeEventsHistoricByNumberMaxRegisterOnDataBase() {
        long maxRegister = Long
                .parseLong(paramSvc.getConfiguration("eventHistoryMaxRegister"));
        long totalRegisterNow = getTotalEventsHistory("");
        if (totalRegisterNow > maxRegister) {
            // Example: a maximum of 1000 with 1200 history rows removes 200.
            long totalToRemove = totalRegisterNow - maxRegister;
            dbSvc.removeEventsHistoryByNumberMaxRegisterOnDataBase(totalToRemove);
        }
    }
    
    private void moveEventsToHistoricByNumberMaxRegisterOfEventsOnDataBase() {
        long maxRegister = Long
                .parseLong(paramSvc.getConfiguration("eventMaxRegister"));
        // An empty neid means no filter, so all active events are counted.
        long totalRegisterNow = getTotalEvents("");
        if (totalRegisterNow > maxRegister) {
            long totalToRemove = totalRegisterNow - maxRegister;
            dbSvc.moveEventsToHistoryByNumberMaxRegisterOfEventsOnDataBase(
                    totalToRemove);
        }
    }
    
    public long getTotalEvents(String neid) {
        return getTotalEventsInternal(EventDB.class, neid);
    }
    
    /**
     * The steps run in a fixed order: history is trimmed before the overflow of active events is
     * moved into it, so after one run the history can again exceed eventHistoryMaxRegister until
     * the next run. Clients are notified whether or not anything moved.
     */
    @Override
    public void checkEventsHistory() {
        /*
         * Move events older than the configured life time to history
         */
        moveEventsToHistoricByLifeTimeEvent();

        /*
         * Remove history events above the configured maximum
         */
        removeEventsHistoricByNumberMaxRegisterOnDataBase();

        /*
         * Move events above the configured maximum to history
         */
        
        moveEventsToHistoricByNumberMaxRegisterOfEventsOnDataBase();
        
        /*
         * Notifying clients that the event list was updated
         */
        Map<String, Object> params1 = new HashMap<>();
        params1.put(NotificationServiceConstants.LAST_VALUE_ID,
                "EVENT LIST UPDATED");
        notifSvc.sendNotification("EVENT LIST UPDATED", params1);
    }
    
    public long getTotalEventsHistory(String neid) {
        return getTotalEventsInternal(EventHistoryDB.class, neid);
    }
    
    private <T> long getTotalEventsInternal(Class<T> clas, String neid) {
        // A null or empty neid counts all rows; otherwise the count is limited to that NE through
        // the column named by AlarmService.PARAM.NEID.
        String filterNeId = neid != null && !"".equals(neid) ? " where "
                + AlarmService.PARAM.NEID + " =  '" + escapeSql(neid) + "'" : "";
        return dbSvc.getCountAll(clas, filterNeId);
    }
    
    @Accounting(operation = "event.op.removed.all.events.historic",
                    category = "generic.event")
    public void removeAllEventsHistory() {
        dbSvc.removeAllEventsHistory();
        // Clients are notified even when the history was already empty.
        Map<String, Object> params1 = new HashMap<>();
        params1.put(NotificationServiceConstants.LAST_VALUE_ID,
                "EVENT LIST UPDATED");
        notifSvc.sendNotification("EVENT LIST UPDATED", params1);
    }
    
    @Accounting(operation = "event.op.move.event.to.historic",
                    object = "0",
                    category = "generic.event")
    public void moveEventToHistory(List<Event> events) throws BusinessRulesException {
        // Rows are looked up by id strings. The move runs only when as many rows come back as
        // events were given; otherwise nothing moves and BusinessRulesException is thrown.
        List<AbstractEventDB> listEvents = dbSvc.get(EventDB.class,
                events.stream()
                        .map(ev -> Long.toString(ev.getId()))
                        .collect(Collectors.toList()));
        boolean existAllEventOnDb = listEvents.size() == events.size();
        if (existAllEventOnDb) {
            dbSvc.moveEventToHistory(events.stream()
                    .map(ev -> ev.getId())
                    .collect(Collectors.toList()));
            Map<String, Object> params1 = new HashMap<>();
            params1.put(NotificationServiceConstants.LAST_VALUE_ID,
                    "EVENT LIST UPDATED");
            notifSvc.sendNotification("EVENT LIST UPDATED", params1);
            return;
        }
        throw new BusinessRulesException("Os eventos a serem movidos nao existem no sistema");
    }
    
    public EventHistory getEventHistory(long id) {
        EventHistoryDB db = dbSvc.getObjectById(id, EventHistoryDB.class);
        if (db != null) {
            return (EventHistory) EventConverter.convertToAbstractEvent(db);
        }
        return null;
    }
    
    public PaginatedList getAllEventsHistory(int page, int pageSize, int sortBy, boolean reverse) {
        // The same or-clause as the active-event getAll, applied to the history table.
        String filterEventTypeSystem = " or EVTYPE='System'";
        return getAll(EventHistoryDB.class, page, pageSize, sortBy, reverse,
                dbSvc.getFilterDefault() + filterEventTypeSystem);
    }
    
    private PaginatedList processGetAbstractEventsForAlarm(Class<? extends AbstractEventDB> clas, long alarmId,
            int page, int pageSize, int sortBy, boolean reverse) {
        // relatedalarm holds the alarm id as text, as setRelatedEvents writes it, and like with a
        // plain number and no wildcard acts as equality: alarm 42 gives relatedalarm like '42'.
        String filter = " where relatedalarm like '" + alarmId + "'";
        return getAll(clas, page, pageSize, sortBy, reverse, filter);
    }
    
    public PaginatedList getEventsForAlarm(long alarmId, int page, int pageSize, int sortBy,
            boolean reverse) {
        return processGetAbstractEventsForAlarm(EventDB.class,
                alarmId, page, pageSize, sortBy,
                reverse);
    }
    
    public PaginatedList getAbstractEventsForAlarm(long alarmId, int page, int pageSize, int sortBy,
            boolean reverse) {
        PaginatedList ret = new PaginatedList();
        // Both tables are paged independently with the same arguments. The joined list can
        // therefore hold up to twice the page size, active events first and then history, and
        // totalCount is the sum of both counts.
        PaginatedList paginatedListEvent = getEventsForAlarm(alarmId, page, pageSize, sortBy, reverse);
        PaginatedList paginatedListEventHistoric = processGetAbstractEventsForAlarm(EventHistoryDB.class, alarmId, page,
                pageSize, sortBy, reverse);
        List<Object> listAllObject = joinListObject(paginatedListEvent.getList(), paginatedListEventHistoric.getList());
        ret.setList(listAllObject);
        ret.setTotalCount(paginatedListEvent.getTotalCount() + paginatedListEventHistoric.getTotalCount());
        // The new list gets its paging values recomputed here, because the settings of the two
        // sub-lists are not copied.
        ret.setCurrentPage(calculatePage(page));
        ret.setCurrentMaxPageSize(calculatePageSize(pageSize));
        ret.setSortedBy(calculateSortBy(sortBy));
        ret.setReverse(reverse);
        return ret;
    }
    
    private List<Object> joinListObject(List<Object> list1, List<Object> list2) {
        // Copies list1 so neither source list is changed.
        List<Object> ret = new ArrayList<>(list1);
        ret.addAll(list2);
        return ret;
    }
    
    public AbstractEvent getAbstractEvent(long id) {
        // Checks the active table first, then history; a miss in both returns an
        // EventAbstractNotFound instance, so this never returns null.
        Object o = get(id);
        boolean notExistOnEvent = o == null;
        if (notExistOnEvent) {
            o = getEventHistory(id);
            boolean isNotExistOnEventHistory = o == null;
            if (isNotExistOnEventHistory) {
                o = new EventAbstractNotFound();
            }
        }
        return (AbstractEvent) o;
    }
    
    @Accounting(operation = "event.op.removed.event.historic",
                    object = "0",
                    category = "generic.event")
    public boolean removeEventHistory(List<Long> id) throws BusinessRulesException {
        boolean ret = false;
        // A null or empty list answers false without touching the database or notifying.
        boolean listIsOk = id != null && id.size() > 0;
        if (listIsOk) {
            List<AbstractEventDB> listEventHistoric = dbSvc.get(EventHistoryDB.class,
                    id.stream()
                            .map(i -> Long.toString(i))
                            .collect(Collectors.toList()));
            // If any id has no row, IllegalArgumentException is thrown before anything is removed.
            boolean idsExistOnDb = listEventHistoric.size() == id.size();
            if (!idsExistOnDb) {
                throw new IllegalArgumentException(
                        "Ids from " + EventHistoryDB.class.getSimpleName() + " no exist on data base :(");
            }
            // Rebuilt as a Serializable list to match the parameter type of remove; this compiles
            // because AbstractEventDB is Serializable.
            List<Serializable> listSerialible = new ArrayList<>();
            listEventHistoric.forEach(value -> {
                listSerialible.add(value);
            });
            dbSvc.remove(listSerialible);
            Map<String, Object> params1 = new HashMap<>();
            params1.put(NotificationServiceConstants.LAST_VALUE_ID,
                    "EVENT LIST UPDATED");
            notifSvc.sendNotification("EVENT LIST UPDATED", params1);
            ret = true;
        }
        return ret;
    }
    
    public PaginatedList getAll(int page, int pageSize, int sortBy, boolean reverse,
            List<Criteria> criterias) {
        // The criteria text is joined to the default filter with AND, so both must hold.
        return getAll(EventDB.class, page, pageSize, sortBy,
                reverse, dbSvc.getFilterDefault()
                        + " AND "
                        + dbSvc.getFilterCriterias(criterias));
    }
    
    public PaginatedList getAllEventsHistory(int page, int pageSize, int sortBy, boolean reverse,
            List<Criteria> criterias) {
        return getAll(EventHistoryDB.class, page, pageSize, sortBy,
                reverse, dbSvc.getFilterDefault()
                        + " AND "
                        + dbSvc.getFilterCriterias(criterias));
    }
    
    /**
     * Not paged, and a null or empty criteria list returns an empty list, not every event.
     */
    public List<Event> getAll(List<Criteria> criteria) {
        List<Event> ret = new ArrayList<>();
        List<Object> listObject = processGetall(EventDB.class, criteria);
        if (listObject != null) {
            listObject.forEach(obj -> {
                AbstractEventDB abstractDb = (AbstractEventDB) obj;
                Event evt = (Event) EventConverter.convertToAbstractEvent(abstractDb);
                ret.add(evt);
            });
        }
        return ret;
    }
    
    public List<EventHistory> getAllEventsHistory(List<Criteria> criteria) {
        List<EventHistory> ret = new ArrayList<>();
        List<Object> listObject = processGetall(EventHistoryDB.class, criteria);
        if (listObject != null) {
            listObject.forEach(obj -> {
                AbstractEventDB abstractDb = (AbstractEventDB) obj;
                EventHistory evt = (EventHistory) EventConverter.convertToAbstractEvent(abstractDb);
                ret.add(evt);
            });
        }
        return ret;
    }
    
    private List<Object> processGetall(Class<? extends AbstractEventDB> clas, List<Criteria> criteria) {
        List<Object> listObject = null;
        // Only a non-empty criteria list reaches the database; a null result from the adapter also
        // becomes an empty list, so callers never receive null.
        boolean hasCriteria = criteria != null && criteria.size() > 0;
        if (hasCriteria) {
            listObject = dbSvc.getAllAbstractEvents(clas, criteria);
        }
        if (listObject == null) {
            listObject = new ArrayList<>();
        }
        return listObject;
    }
}
