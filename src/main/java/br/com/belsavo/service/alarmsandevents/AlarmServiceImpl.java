/*
 * Provides the alarm service on top of the database access layer: it lists, creates, acknowledges,
 * re-rates, archives and deletes alarms, and it also handles their notes, their history copies and
 * saved filters. The listing overloads fill in default page size and sort arguments and build a
 * where clause. That clause keeps only alarms whose NE belongs to the default category or to a
 * category granted to the current user. The overloads then pass into one of two private pagers:
 * getAll for live alarms through HQL, or getFromHistory for the history table through raw SQL.
 * Every change is saved first and then announced through the notification service with a map of
 * alarm fields, and most changes also write an audit entry. An alarm that is both acknowledged and
 * at the clear severity is archived: its row and notes are copied to the history tables and then
 * deleted from the live ones.
 */
package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.alarm.ConstantsAlarm;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.AlarmDB;
import br.com.belsavo.db.AlarmFilterDB;
import br.com.belsavo.db.AlarmNoteDB;
import br.com.belsavo.db.CategoryNE;
import br.com.belsavo.db.EventDB;
import br.com.belsavo.db.UserCategoryPermission;
import br.com.belsavo.db.util.Criteria;
import br.com.belsavo.db.util.CriteriasUtils;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.alarmsandevents.converter.AlarmConverter;
import br.com.belsavo.service.alarmsandevents.converter.AlarmFilterConverter;
import br.com.belsavo.service.alarmsandevents.validator.AlarmFilterValidator;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.AlarmFilter;
import br.com.belsavo.service.alarmsandevents.vo.AlarmNote;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.alarmsandevents.vo.PaginatedList;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.NotificationServiceConstants;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.topo.impl.TopoServiceUtils;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.persistence.Table;

import org.jfree.util.Log;

/**
 * Apart from the injected services, the class holds only final converter and validator instances
 * created once per service instance; all alarm state lives in the database and in the caller's
 * UserContext.
 */
public class AlarmServiceImpl implements AlarmService {

	@Inject
	private ServerParametersService paramSvc;

	@Inject
	private DBAccessService dbSvc;

	@Inject
	private TopoCacheService topoSvc;

	@Inject
	private EventService eventSvc;

	/**
	 * Used only to turn a severity number into its display name for audit messages; range checks
	 * and the clear test go through severityService below.
	 */
	@Inject
	private SeverityService sevSvc;

	@Inject
	private NotificationService notifSvc;

	@Inject
	private SecurityAdminService securityAdminService;

	@Inject
	private SeverityService severityService;
	
	/**
	 * Receives SUCCESS or ERROR entries for acknowledge, unacknowledge, severity change and the
	 * live-alarm removals.
	 */
	@Inject
	private AuthAuditServiceImpl auditSvc;

	/**
	 * Converts in both directions: create turns an Alarm into an AlarmDB row, readers turn rows
	 * into Alarm objects, and removeAlarms converts back to AlarmDB only to build an audit
	 * summary.
	 */
	private final AlarmConverter converter = new AlarmConverter();

	/*
	 * static columns to order by
	 */
	private static final String[] ORDER_BY_COLUMNS = { "LASTMODIFIED",
			"TEXT", "ALARMTYPE",
			"SEVERITY", "NEID,SUBNEID",
			"ACKUSER", "CREATEDAT",
			"SUBNEID", "ASSIGNEDUSER" };

	private static final String I18N_NO_SUCH_ALARM = "alarmsandevents.nosuchalarm";
	private static final String I18N_NO_SUCH_SEVERITY = "alarmsandevents.invalidseverity";
	
	/**
	 * I18N key resolved into the audit category text; the Accounting annotations below use the
	 * same literal directly.
	 */
	private static final String CATEGORY_ALARM = "category_alarm";
	/**
	 * Searched for as plain text in the filter string: the live pager keeps child alarms only when
	 * the clause contains this word, which the clause built by getChildAlarms does.
	 */
	private static final String PARENT_ALARM = "parentAlarm";

	private final AlarmFilterValidator filterValidator = new AlarmFilterValidator();
	private final AlarmFilterConverter filterConverter = new AlarmFilterConverter();
	

	/**
	 * Reads alarmDefaultPageSize on every call; a missing or non-numeric value makes
	 * Integer.parseInt throw NumberFormatException before any query runs.
	 */
	@Override
	public PaginatedList getAll(int page) {
		int defaultPageSize = Integer.parseInt(paramSvc
				.getConfiguration("alarmDefaultPageSize"));
		return getAll(page, defaultPageSize);
	}

	@Override
	public PaginatedList getAll(int page, int pageSize) {
		// Defaults sortBy to 0, which selects LASTMODIFIED.
		return getAll(page, pageSize, 0);
	}

	@Override
	public PaginatedList getAll(int page, int pageSize, int sortBy) {
		// Defaults to ascending order.
		return getAll(page, pageSize, sortBy, false);
	}

	@Override
	public PaginatedList getAll(int page, int pageSize, int sortBy,
			boolean reverse) {

		// With no user in context the empty name is used, so visibility comes from the default
		// category plus whatever categories are granted to that name.
		String user = UserContext.getUsername() == null ? "" : UserContext
				.getUsername();
		// The configured value is concatenated without quotes, so it is read as query text and
		// must be something the query accepts as a category value.
		String defaultCategory = paramSvc
				.getConfiguration("defaultCategory");
		// Keeps alarms whose neid appears as neip in CategoryNE under the default category or
		// under any category the user holds in UserCategoryPermission; entity simple names are
		// used because the live pager runs this string as HQL.
		String filter = " where neid IN (select neip"
				+ " from " 	 + CategoryNE.class.getSimpleName()
				+ " where categoryne"
							 + " = " + defaultCategory + " OR"
							 + " categoryne"
							 + " IN (select pkcatid"
							 + " from "
							 + UserCategoryPermission.class.getSimpleName() 
							 + " where pkuser"
							 + " = '" + escapeLiteral(user) + "'))";

		// The private pager clamps page, size and sort index, so out-of-range arguments from here
		// are corrected there.
		return getAll(page, pageSize, sortBy, reverse, filter);
	}

	@Override
	public PaginatedList getAll(String neid, int page) {
		int defaultPageSize = Integer
				.parseInt(paramSvc
						.getConfiguration("alarmDefaultPageSize"));
		return getAll(neid, page, defaultPageSize);
	}

	@Override
	public PaginatedList getAll(String neid, int page, int pageSize) {
		return getAll(neid, page, pageSize, 0);
	}

	@Override
	public PaginatedList getAll(String neid, int page, int pageSize, int sortBy) {
		return getAll(neid, page, pageSize, sortBy, false);
	}

	@Override
	public PaginatedList getAll(String neid, int page, int pageSize,
			int sortBy, boolean reverse) {
		String user = UserContext.getUsername() == null ? "" : UserContext
				.getUsername();
		String defaultCategory = paramSvc
				.getConfiguration("defaultCategory");
		// Same visibility clause as the unfiltered list, preceded by an exact neid match;
		// escapeLiteral doubles quotes and backslashes so the value cannot close its literal.
		String filter = " where neid = '" + escapeLiteral(neid) + "' AND neid IN (select neip"
				+ " from "
				+ CategoryNE.class.getSimpleName() 	 + " where categoryne"
				+ " = " + defaultCategory + " OR categoryne"
				+ " IN (select pkcatid"
				+ " from "
				+ UserCategoryPermission.class.getSimpleName() 	 + " where pkuser"
				+ " = '" + escapeLiteral(user) + "'))";

		return getAll(page, pageSize, sortBy, reverse, filter);
	}

	@Override
	public PaginatedList getAll(String neid, String subNeId, int page) {
		int defaultPageSize = Integer.parseInt(paramSvc
				.getConfiguration("alarmDefaultPageSize"));
		return getAll(neid, subNeId, page, defaultPageSize);
	}

	@Override
	public PaginatedList getAll(String neid, String subNeId, int page, int pageSize) {
		return getAll(neid, subNeId, page, pageSize, 0);
	}

	@Override
	public PaginatedList getAll(String neid, String subNeId, int page, int pageSize, int sortBy) {
		return getAll(neid, subNeId, page, pageSize, sortBy, false);
	}

	@Override
	public PaginatedList getAll(String neid, String subNeId, int page, int pageSize,
	int sortBy,boolean reverse) {
		String user = UserContext.getUsername() == null ? "" : UserContext.getUsername();
		String defaultCategory = paramSvc.getConfiguration("defaultCategory");
		// Both the NE and the interface must match exactly, in addition to the category visibility
		// rule.
		String filter = " where neid = '" + escapeLiteral(neid) + "' AND subneid = '" + escapeLiteral(subNeId) + "' AND neid IN (select neip"
						+ " from " + CategoryNE.class.getSimpleName()
						+ " where categoryne = " + defaultCategory + " OR"
						+ " categoryne IN (select pkcatid"
						+ " from " + UserCategoryPermission.class.getSimpleName() + " where"
						+ " pkuser = '" + escapeLiteral(user) + "'))"; 	
		
		return getAll(page, pageSize, sortBy, reverse, filter);
	}
	
	
	
	@Override
	public PaginatedList getAllByCategory(int category, int page) {
		int defaultPageSize = Integer.parseInt(paramSvc
				.getConfiguration("alarmDefaultPageSize"));
		return getAllByCategory(category, page, defaultPageSize);
	}

	@Override
	public PaginatedList getAllByCategory(int category, int page, int pageSize) {
		return getAllByCategory(category, page, pageSize, 0);
	}

	@Override
	public PaginatedList getAllByCategory(int category, int page, int pageSize,
			int sortBy) {
		return getAllByCategory(category, page, pageSize, sortBy, false);
	}

	@Override
	public PaginatedList getAllByCategory(int category, int page, int pageSize,
			int sortBy, boolean reverse) {

		String user = UserContext.getUsername() == null ? "" : UserContext
				.getUsername();
		String defaultCategory = paramSvc
				.getConfiguration("defaultCategory");
		// Unlike the other overloads, the requested category is ANDed with the permission test: a
		// CategoryNE row must carry that category and the category must itself be the default or
		// be granted to the user. Example: asking for category 7 while the default is 1 yields
		// rows only if the user holds 7.
		String filter = " where neid IN (select neip"
				+ " from "
				+ CategoryNE.class.getSimpleName() 	 + " where categoryne"
				+ " = " + category + " AND ("
				+ "categoryne = " +  defaultCategory + " OR"
				+ " categoryne IN (select pkcatid" 
				+ " from "
				+ UserCategoryPermission.class.getSimpleName() + " where pkuser"
				+ " = '" + escapeLiteral(user) + "')))";

		return getAll(page, pageSize, sortBy, reverse, filter);
	}

	/**
	 * Shared pager for live alarms: it clamps the inputs, counts rows, computes the offset,
	 * fetches one page through HQL, drops child alarms unless the filter mentions parentAlarm,
	 * attaches event counts and wraps the result in a PaginatedList.
	 */
	private PaginatedList getAll(int page, int pageSize, int sortBy,
			boolean reverse, String filter) {
		// Negative pages become the first page.
		if (page < 0) {
			page = 0;
		}
		// The floor of 5 is applied before the configured maximum, so a maximum below 5 wins: a
		// request for 2 with a maximum of 3 ends at 3.
		if (pageSize < 5) {
			pageSize = 5;
		}
		int maxPageSize = Integer.parseInt(paramSvc
				.getConfiguration("alarmMaxPageSize"));
		if (pageSize > maxPageSize) {
			pageSize = maxPageSize;
		}
		if (sortBy < 0 || sortBy >= ORDER_BY_COLUMNS.length) {
			sortBy = 0;
		}
		// A null filter means no where clause; the contains test further down also needs a
		// non-null string.
		if (filter == null) {
			filter = "";
		}

		String orderByRow = ORDER_BY_COLUMNS[sortBy];
		String reverseRow = reverse ? " desc" : "";

		// Counts the whole AlarmDB table with an empty filter, and this total is both the limit
		// for the offset check and the value reported by setTotalCount.
		long count = dbSvc.getCountAll(AlarmDB.class, "");

		// Example: count 42, pageSize 10, page 9 gives offset 90, which is pulled back to 32, the
		// last ten rows; page 3 gives 30 and stays. With count 3 the pull-back gives -7, which the
		// next check raises to 0. The page number reported back stays the requested one.
		int offset = page * pageSize;
		if (offset > count) {
			offset = (int) count - pageSize;
		}
		if (offset < 0)
			offset = 0;

		// Only clamped numbers, the fixed column array and the caller-built clause reach this
		// string, so sortBy itself cannot add text to the query.
		StringBuilder hql = new StringBuilder(100);
		hql.append("from " + AlarmDB.class.getSimpleName() + " " + filter
				+ " order by " + orderByRow + reverseRow);

		// Argument order is page size first, then offset.
		List<AlarmDB> list = dbSvc.executeHqlWhitPagination(pageSize, offset,
				hql.toString());
		List<Alarm> la = new ArrayList<Alarm>();
		// The parent test runs after the page is fetched, so a page holds fewer than pageSize
		// alarms when child rows fall inside its window.
		for (AlarmDB db : list) {
			// child alarms are only listed when filtering by parent alarm
			if(db.getParentAlarm() == 0 || filter.contains(PARENT_ALARM))
				la.add(converter.convert(db));
		}

		// One grouped count query serves the whole page instead of one query per alarm.
		fillEventCountOnListAlarm(la);

		// The clamped size and corrected sort index are what go into the result, so callers can
		// see what was actually applied.
		PaginatedList pl = new PaginatedList();
		pl.getList().addAll(la);
		pl.setCurrentPage(page);
		pl.setCurrentMaxPageSize(pageSize);
		pl.setReverse(reverse);
		pl.setSortedBy(sortBy);
		pl.setTotalCount(count);
		return pl;
	}
	
	/**
	 * Mutates each Alarm in place: it sets the count from the grouped query, or -1 when no row
	 * came back for that id. An empty list skips the query.
	 */
	private void fillEventCountOnListAlarm(List<Alarm> la) {
		if(la.size()>0){
			List<String> ids = new ArrayList<>();
			la.forEach(a -> ids.add(String.valueOf(a.getId())));
			HashMap<Long, Integer> counters = getAlarmsCounters(ids);
			
			for(Alarm a : la){
				if(counters.containsKey(a.getId())){
					a.setEventCount(counters.get(a.getId()));
				}
				else{
					a.setEventCount(-1);
				}
			}
		}
	}

	/**
	 * Builds "relatedalarm IN (id1,id2,...,-1)", where the trailing -1 closes the comma left by
	 * the loop; ids 5 and 9 give IN (5,9,-1). Only events with severity below 5 are counted,
	 * grouped per alarm.
	 */
	private HashMap<Long, Integer> getAlarmsCounters(List<String> alarmIds) {
		HashMap<Long, Integer> counter = new HashMap<>();
		StringBuilder eventCountSql = new StringBuilder();
		eventCountSql.append("SELECT ");
		eventCountSql.append("relatedalarm, ");
		eventCountSql.append("count(*) FROM ");
		eventCountSql.append(EventDB.class.getSimpleName());
		eventCountSql.append(" WHERE (");
		eventCountSql.append("severity < 5");
		eventCountSql.append(")");		
		eventCountSql.append(" AND relatedalarm IN (");
		for(String id : alarmIds){
			eventCountSql.append(id).append(",");
		}
		eventCountSql.append("-1");
		eventCountSql.append(")");
		eventCountSql.append(" GROUP BY relatedalarm");
				
		// Each row is an Object array of relatedalarm and count; the casts require relatedalarm to
		// come back as a String and count(*) as a Long, or a ClassCastException is thrown.
		List<Object> res = dbSvc.executeGenericHql(eventCountSql.toString());
		
		for(Object cont : res){
			Object[] data = (Object[])cont;
			counter.put(Long.valueOf((String)data[0]), ((Long)data[1]).intValue());
		}
			
		return counter;
	}
	
	/**
	 * Single-alarm form of the same count, used only for the severity-change notification; it
	 * returns -1 when the query yields no row at all.
	 */
	private int getAlarmCounter(long id) {
		StringBuilder eventCountSql = new StringBuilder(100);
		eventCountSql.append("SELECT ");
		eventCountSql.append("relatedalarm, ");
		eventCountSql.append("count(*) FROM ");
		eventCountSql.append(EventDB.class.getSimpleName());
		eventCountSql.append(" WHERE (");
		eventCountSql.append("SEVERITY < 5");
		eventCountSql.append(")");		
		eventCountSql.append(" AND relatedalarm = ");
		eventCountSql.append(id);
				
		List<Object> res = dbSvc.executeGenericHql(eventCountSql.toString());
		
		if(res.size() > 0){
			Object[] data = (Object[])res.get(0);
			return ((Long)data[1]).intValue();
		}
			
		return -1;
	}

	/**
	 * Returns null rather than throwing when no row has the id; several callers rely on that null
	 * check.
	 */
	@Override
	public Alarm get(long id) {
		Alarm r = null;
		AlarmDB db = dbSvc.getObjectById(id, AlarmDB.class);
		if (db != null) {
			r = converter.convert(db);
		}
		return r;
	}

	/**
	 * Description matching adds a leading % only, so it matches any description ending with the
	 * value; neid is matched with LIKE but without added wildcards, and a non-empty subneid
	 * matches as a prefix. Percent or underscore characters inside the values still act as
	 * wildcards.
	 */
	@Override
	public List<Alarm> getAlarms(String description, String neid, String subneid) {

		List<Alarm> r = null;

		StringBuilder hql = new StringBuilder(100);
		hql.append("from " + AlarmDB.class.getSimpleName() + " where "
				+ "DESCRIPTION like '%" + escapeLiteral(description) + "' ");
		hql.append("and NEID like '" + escapeLiteral(neid) + "'");

		if (subneid != null && !subneid.isEmpty()) {
			hql.append(" and SUBNEID like '" + escapeLiteral(subneid)
					+ "%'");
		}

		List<AlarmDB> list = dbSvc.getObjectsUsingHQL(AlarmDB.class,
				hql.toString());
		List<Alarm> la = new ArrayList<Alarm>();
		for (AlarmDB db : list) {
			la.add(converter.convert(db));
		}
		r = la;

		return r;
	}

	@Override
	public PaginatedList getChildAlarms(long alarmId, int page, int pageSize,
			int sortBy, boolean reverse) {
		// The clause contains parentAlarm, which makes the pager keep child rows; it applies no
		// category visibility rule.
		String filter = " where parentAlarm = " + alarmId + " ";
		return getAll(page, pageSize, sortBy, reverse, filter);
	}

	@Override
	public long create(Alarm alarm, List<Long> relatedEvents)
			throws BusinessRulesException {
		// Validation comes before any write, so a rejected alarm leaves no row and no event links
		// behind.
		validate(alarm, relatedEvents);
		AlarmDB db = converter.convert(alarm);

		// Timestamps are set here, and the ack and assignment fields are cleared, so a new alarm
		// always starts unacknowledged and unassigned whatever the caller passed.
		long time = System.currentTimeMillis();
		db.setCreatedAt(time);
		db.setLastModified(time);
		db.setAckuser(null);
		db.setAcknowledged(false);
		db.setAssignedUser(null);

		// The instance returned by the save supplies the id used to link the events and to fill
		// the notification.
		db = dbSvc.saveOrUpdate(db);
		eventSvc.setRelatedEvents(db.getId(), relatedEvents);

		// A null neid, subneid or assigned user is sent as an empty string; ackuser is null here
		// because it was just cleared.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put(AlarmService.PARAM.ID.getValue(),
				Long.toString(db.getId()));
		params.put("alarm description",
				db.getDescription());
		params.put(AlarmService.PARAM.NEID.getValue(),
				db.getNeid() == null ? "" : db.getNeid());
		params.put(AlarmService.PARAM.SUBNEID.getValue(),
				db.getSubNeId() == null ? "" : db.getSubNeId());
		params.put("createdAt",
				Long.toString(db.getCreatedAt()));
		params.put(AlarmService.PARAM.LAST_MODIFIED.getValue(),
				Long.toString(db.getLastModified()));
		params.put("ack",
				Boolean.toString(db.isAcknowledged()));
		params.put(AlarmService.PARAM.ACKUSER.getValue(), db.getAckuser());
		params.put(AlarmService.PARAM.TEXT.getValue(), db.getText());
		params.put(AlarmService.PARAM.ASSIGNED_USER.getValue(),
				db.getAssignedUser() == null ? "" : db.getAssignedUser());
		params.put(AlarmService.PARAM.SEVERITY.getValue(), db.getSeverity());
		params.put("type", db.getAlarmType());

		notifSvc.sendNotification("ALARM ADDED",
				params);

		return db.getId();
	}

	/**
	 * Checks run in a fixed order and the first failure throws: null alarm, blank description,
	 * description longer than 250 characters, severity outside critical..clear, subNe without an
	 * NE, NE unknown to the topology cache, no related events, and events that are missing or
	 * already tied to an alarm.
	 */
	private void validate(Alarm alarm, List<Long> relatedEvents)
			throws BusinessRulesException {
		if (alarm == null) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					"alarmsandevents.nullalarm"));
		}

		if (alarm.getDescription() == null
				|| alarm.getDescription().trim().isEmpty()) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					"alarmsandevents.invaliddescriptionempty"));
		}

		// Length is measured on the untrimmed text, so surrounding spaces count toward the 250
		// limit.
		if (alarm.getDescription().length() > 250) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					"alarmsandevents.invaliddescriptionmaxsize"));
		}

		// The range test treats the critical value as the lowest number and the clear value as the
		// highest.
		if (alarm.getSeverity() < severityService
				.getCritical() || alarm.getSeverity() > severityService.getClear()) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					I18N_NO_SUCH_SEVERITY));
		}

		// A whitespace-only subNe counts as absent; a real subNe with a blank or null NE is
		// rejected with the same message as an unknown NE.
		boolean subneWithoutNE = alarm.getSubNeId() != null && !alarm.getSubNeId().trim().isEmpty() 
				&& (alarm.getNeid() == null || alarm.getNeid().trim().isEmpty());

		if (subneWithoutNE) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					"generic.invalidne"));
		}

		// The topology lookup runs only when an NE is given, so alarms without an NE skip it.
		if (alarm.getNeid() != null && !alarm.getNeid().trim().isEmpty() &&
				topoSvc.get(alarm.getNeid()) == null) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					"generic.invalidne"));
		}

		if (relatedEvents == null || relatedEvents.size() == 0) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					"alarmsandevents.alarmneedsevent"));
		}

		// Checked last because it is the only step that queries events.
		boolean eventsOK = eventSvc.eventsExistAndAreUnrelated(relatedEvents);

		if (!eventsOK) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					"alarmsandevents.eventsalreadyused"));
		}

	}

	/**
	 * The row is loaded before the try so that the catch block can still summarise it in the ERROR
	 * audit; getAlarmResume gives an empty summary when nothing was loaded. Rethrowing e compiles
	 * under the throws clause because Java's precise rethrow limits it to BusinessRulesException
	 * and unchecked exceptions.
	 */
	@Override
	public void setAcknowledged(long alarmId) throws BusinessRulesException {
		String user = UserContext.getUsername();
		AlarmDB db = dbSvc.getObjectById(alarmId, AlarmDB.class);
		try {
			if (user == null) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"alarmsandevents.nouseridentified"));
			}
			if (db == null) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						I18N_NO_SUCH_ALARM));
			}

			// Records the acting user and bumps lastModified before saving, so list views sorted
			// by modification time move it to the front.
			db.setAcknowledged(true);
			db.setAckuser(user);
			db.setLastModified(System.currentTimeMillis());
			dbSvc.saveOrUpdate(db);

			Map<String, Object> params = new HashMap<String, Object>();

			params.put(AlarmService.PARAM.ID.getValue(),
					Long.toString(db.getId()));
			params.put("description",
					db.getDescription());
			params.put(AlarmService.PARAM.NEID.getValue(), db.getNeid());
			params.put(AlarmService.PARAM.SUBNEID.getValue(), db.getSubNeId());
			params.put("createdAt",
					Long.toString(db.getCreatedAt()));
			params.put(AlarmService.PARAM.LAST_MODIFIED.getValue(),
					Long.toString(db.getLastModified()));
			params.put("ack",
					Boolean.toString(db.isAcknowledged()));
			params.put(AlarmService.PARAM.ACKUSER.getValue(), db.getAckuser());
			params.put(AlarmService.PARAM.TEXT.getValue(), db.getText());
			params.put(AlarmService.PARAM.ASSIGNED_USER.getValue(),
					db.getAssignedUser());
			params.put(AlarmService.PARAM.SEVERITY.getValue(),
					db.getSeverity());

			notifSvc.sendNotification(
					"ALARM ACKNOWLEDGED", params);

			// The note is an I18N marker followed by the user name, for later translation;
			// addNote's 3 to 250 character check applies to it, and if that check throws, the save
			// and notification above have already run before the ERROR audit.
			addNote(alarmId,
					"I18N:alarmsandevents.pickedupby:" + user, user);

			// Converted after the save, so the history check sees the new acknowledged flag; an
			// alarm already at clear severity is archived immediately.
			Alarm alarm = converter.convert(db);
			// Move para history somente o alarme clear
			if (isAlarmReadyToHistory(alarm)) {
				sendAlarmToHistory(alarm.getId());
			}
			
			auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_alarm_ack", new Object[] { getAlarmResume(db) }), "", I18N.getInstance().getMessage(CATEGORY_ALARM));
		
		} catch (Exception e) {
			
			auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_alarm_ack", new Object[] { getAlarmResume(db) }), "", I18N.getInstance().getMessage(CATEGORY_ALARM));
			
			throw e;
		}
	}

	/**
	 * Unlike acknowledge, no user in context is required here; the note is written with whatever
	 * getUsername returns.
	 */
	@Override
	public void setUnacknowledged(long alarmId) throws BusinessRulesException {
		AlarmDB db = dbSvc.getObjectById(alarmId, AlarmDB.class);
		try {
			if (db == null) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						I18N_NO_SUCH_ALARM));
			}
			db.setAcknowledged(false);
			db.setAckuser(null);
			db.setLastModified(System.currentTimeMillis());
			dbSvc.saveOrUpdate(db);

			Map<String, Object> params = new HashMap<String, Object>();
			// Only the id and lastModified are sent, and lastModified goes as a number rather than
			// the string form used by acknowledge.
			params.put(AlarmService.PARAM.ID.getValue(),
					Long.toString(db.getId()));
			params.put(AlarmService.PARAM.LAST_MODIFIED.getValue(),
					db.getLastModified());

			notifSvc.sendNotification(
					"ALARM UNACKNOWLEDGED", params);

			String user = UserContext.getUsername();
			addNote(alarmId,
					"I18N:alarmsandevents.releasedby:" + user, user);
			
			auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_alarm_unack", new Object[] { getAlarmResume(db) }), "", I18N.getInstance().getMessage(CATEGORY_ALARM));
	
		} catch (Exception e) {
			
			auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_alarm_unack", new Object[] { getAlarmResume(db) }), "", I18N.getInstance().getMessage(CATEGORY_ALARM));
			
			throw e;
		}
	}

	/**
	 * Relates the event, rewrites the alarm text from the event's translated description, possibly
	 * updates the severity, and finally archives the alarm if it is ready.
	 */
	@Override
	public void addEventForAlarm(long alarmId, long eventId)
			throws BusinessRulesException {
		Alarm alarm = get(alarmId);
		List<Long> list = new ArrayList<Long>();
		list.add(eventId);
		Event evt = eventSvc.get(eventId);

		if (alarm == null || evt == null) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					"alarmsandevents.invalidalarmorevent"));

		}

		eventSvc.setEventRelatedAlarm(evt, alarmId);

		String descriptionParams[] = null;

		if (evt.getDescriptionParams() != null) {
			// Parameters are stored colon-separated, so "eth0:down" becomes two message arguments;
			// with no parameters the array stays null.
			descriptionParams = evt.getDescriptionParams().split("\\:");
		}

		updateText(alarmId, I18N.getInstance().getMessage(
				evt.getDescription(), descriptionParams));
		// Example: an alarm at 3 receiving an event at 2 takes 2; an event at 4 is ignored unless
		// 4 is the clear value or the alarm's description is in the exception list, in which case
		// any event severity is copied.
		if ((evt.getSeverity() == severityService.getClear())
				|| evt.getSeverity() < alarm.getSeverity()
				|| isSeverityExceptionAlarm(alarm.getDescription())) {

			updateSeverity(alarmId, evt.getSeverity());

		}

		// This test uses the alarm as it was loaded on entry, before the text and severity
		// updates; updateSeverity performs its own test on fresh data.
		if (isAlarmReadyToHistory(alarm)) {
			sendAlarmToHistory(alarm.getId());
		}
	}

	/**
	 * Exact, case-sensitive comparison of the description with each entry of the exception list.
	 */
	private boolean isSeverityExceptionAlarm(String description) {
		for (String alarm : ConstantsAlarm.ALARM_SEVERITY_EXCEPTION) {
			if (description.equals(alarm))
				return true;
		}
		return false;
	}

	/**
	 * Stamps lastModified, saves and announces the new text; it does no validation and no audit
	 * and expects the id to load.
	 */
	public void updateText(long alarmId, String text) {
		AlarmDB aDB = dbSvc.getObjectById(alarmId, AlarmDB.class);
		aDB.setLastModified(System.currentTimeMillis());
		aDB.setText(text);
		dbSvc.saveOrUpdate(aDB);

		Map<String, Object> params = new HashMap<String, Object>();

		params.put(AlarmService.PARAM.ID.getValue(),
				Long.toString(aDB.getId()));
		params.put(AlarmService.PARAM.LAST_MODIFIED.getValue(),
				aDB.getLastModified());
		params.put(AlarmService.PARAM.TEXT.getValue(), text);

		notifSvc.sendNotification(
				"ALARM TEXT CHANGED", params);

	}

	/**
	 * Range and existence are checked before the try, so those failures are thrown without an
	 * audit entry. A severity equal to the current one does nothing: no save, note, notification
	 * or audit.
	 */
	public void updateSeverity(long alarmId, int severity)
			throws BusinessRulesException {
		if (severity < severityService
				.getCritical() || severity > severityService.getClear()) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					I18N_NO_SUCH_SEVERITY));
		}

		AlarmDB aDB = dbSvc.getObjectById(alarmId, AlarmDB.class);
		if (aDB == null) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					I18N_NO_SUCH_ALARM));
		}

		int oldSeverity = aDB.getSeverity();
		try {
			if (severity != oldSeverity) {
				aDB.setSeverity(severity);
				aDB.setLastModified(System.currentTimeMillis());
		
				dbSvc.saveOrUpdate(aDB);
		
				Map<String, Object> params = new HashMap<String, Object>();
		
				params.put(AlarmService.PARAM.ID.getValue(),
						Long.toString(aDB.getId()));
				params.put("description",
						aDB.getDescription());
				params.put(AlarmService.PARAM.NEID.getValue(), aDB.getNeid());
				// The NE id is also sent under "ip", and the subneid under both "subne" and the
				// subneid key.
				params.put("ip", aDB.getNeid());
		
				// Costs one extra count query per change; the value is -1 when that query returns
				// no row.
				params.put("counter",
						Integer.toString(getAlarmCounter(aDB.getId())));
		
				params.put("subne",
						aDB.getSubNeId());
		
				params.put(AlarmService.PARAM.SUBNEID.getValue(),
						aDB.getSubNeId());
				params.put("createdAt",
						Long.toString(aDB.getCreatedAt()));
				params.put(AlarmService.PARAM.LAST_MODIFIED.getValue(),
						Long.toString(aDB.getLastModified()));
				params.put("ack",
						Boolean.toString(aDB.isAcknowledged()));
				params.put(AlarmService.PARAM.ACKUSER.getValue(),
						aDB.getAckuser());
				params.put(AlarmService.PARAM.TEXT.getValue(), aDB.getText());
				params.put(AlarmService.PARAM.ASSIGNED_USER.getValue(),
						aDB.getAssignedUser());
				params.put(AlarmService.PARAM.SEVERITY.getValue(),
						aDB.getSeverity());
		
				params.put(AlarmService.PARAM.OLD_SEVERITY.getValue(), oldSeverity);
		
				notifSvc.sendNotification(
						"ALARM SEVERITY", params);
				
				// The note holds the old and new severity after the I18N key, colon-separated,
				// with an empty user name.
				addNote(aDB.getId(),
						"I18N:alarmsandevents.severitychangednote"
								+ ":" + oldSeverity
								+ ":" + severity, "");
		
				// Reloads the alarm so the test sees the saved severity; if archived, the row is
				// gone, but the audit below only uses the in-memory aDB.
				if (isAlarmReadyToHistory(get(alarmId))) {
					sendAlarmToHistory(alarmId);
				}
		
				auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_alarm_sev_update",
						new Object[] { sevSvc.getNameSeverity(aDB.getSeverity()),
						getAlarmResume(aDB) }),
						"",
						I18N.getInstance().getMessage(CATEGORY_ALARM));
			}	
		} catch (Exception e) {
			
			// Error audit reports the severity currently held by aDB, which may already be the new
			// value if the failure came after setSeverity.
			auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_alarm_sev_update",
					new Object[] { sevSvc.getNameSeverity(aDB.getSeverity()),
					getAlarmResume(aDB) }),
					"",
					I18N.getInstance().getMessage(CATEGORY_ALARM));
			
			throw e;
		}
	}
	
	/**
	 * Builds "[text; NE: x; Interface: y]" and omits empty parts; text "Link down" with neid "ne1"
	 * and no subneid gives "[Link down; NE: ne1]". A null alarm gives an empty string.
	 */
	private String getAlarmResume(AlarmDB alarm) {
		if (alarm == null) {
			return "";
		}
		StringBuilder resume = new StringBuilder();
		resume.append("[");
		resume.append(alarm.getText());
		if(alarm.getNeid() != null && !alarm.getNeid().isEmpty()) {
			resume.append("; NE: ");
			resume.append(alarm.getNeid());
		}
		if(alarm.getSubNeId() != null && !alarm.getSubNeId().isEmpty()) {
			resume.append("; Interface: ");
			resume.append(alarm.getSubNeId());
		}
		resume.append("]");
		
		return resume.toString();
	}

	private void sendAlarmToHistory(long alarmId) {
		// Loaded before the deletes because the notification at the end is built from this copy.
		Alarm db = get(alarmId);

		// Order matters: events are unlinked first, then the alarm row is copied, notes are copied
		// and deleted, and only then the alarm row goes, so nothing still references a deleted
		// alarm.
		dbSvc.executeSQL("UPDATE pkdataevent SET "
				+ "relatedalarm = null WHERE "
				+ "relatedalarm = " + alarmId);

		// INSERT with SELECT * requires the history table to have the same columns in the same
		// order as pkdataalarm.
		dbSvc.executeSQL("INSERT INTO pkdataalarmhistory"
				+ " SELECT * FROM pkdataalarm WHERE id = "
				+ alarmId);

		// Notes are copied with an explicit column list, so the note history table only needs
		// these five columns.
		dbSvc.executeSQL("INSERT INTO pkdataalarmnotehistory"
				+ "(id, description, createdtime, noteuser, alarm) "
				+ "SELECT id, description, createdtime, noteuser, alarm FROM "
				+ "pkdataalarmnote WHERE alarm = " + alarmId);
		dbSvc.executeSQL("DELETE FROM pkdataalarmnote"
				+ " WHERE alarm = " + alarmId);

		dbSvc.executeSQL("DELETE FROM pkdataalarm WHERE id = " + alarmId);

		Map<String, Object> params = new HashMap<String, Object>();

		params.put(AlarmService.PARAM.ID.getValue(),
				Long.toString(db.getId()));
		params.put("description",
				db.getDescription());
		params.put(AlarmService.PARAM.NEID.getValue(), db.getNeid());
		params.put(AlarmService.PARAM.SUBNEID.getValue(), db.getSubNeId());
		params.put("createdAt",
				Long.toString(db.getCreatedAt()));
		params.put(AlarmService.PARAM.LAST_MODIFIED.getValue(),
				Long.toString(db.getLastModified()));
		params.put("ack",
				Boolean.toString(db.isAcknowledged()));
		params.put(AlarmService.PARAM.ACKUSER.getValue(),
				db.getAssignedUser());
		params.put(AlarmService.PARAM.TEXT.getValue(), db.getText());
		params.put(AlarmService.PARAM.ASSIGNED_USER.getValue(),
				db.getAssignedUser());
		params.put(AlarmService.PARAM.SEVERITY.getValue(),
				db.getSeverity());

		notifSvc.sendNotification(
				"ALARM SENT TO HISTORY", params);
	}

	/**
	 * Both conditions are needed: an alarm that is clear but not yet acknowledged stays live.
	 */
	private boolean isAlarmReadyToHistory(Alarm alarm) {
		// Move para history somente o alarme clear
		boolean r = alarm.isAcknowledged()
				&& (alarm.getSeverity() == severityService.getClear());
		return r;
	}

	@Override
	public void moveOldAlarmsToHistory() {
		// remove de relação dos eventos
		// insere o alarme no histórico
		// apaga o alarme

		int days = Integer.parseInt(paramSvc
				.getConfiguration("alarmTimeLimit"));
		// alarmTimeLimit is in days; 24L makes the product long, so 30 days gives 2,592,000,000
		// ms, which would overflow an int.
		long threshold = System.currentTimeMillis() - days * 24L * 3600 * 1000;

		// Event links are cleared by the event's own time, not by the age of the alarm it points
		// to.
		dbSvc.executeSQL("UPDATE pkdataevent SET "
				+ "relatedalarm = null WHERE "
				+ "evtime < " + threshold);
		dbSvc.executeSQL("INSERT INTO pkdataalarmhistory"
				+ " SELECT * FROM pkdataalarm WHERE "
				+ "createdat < " + threshold);
		// Notes are picked by the creation time of their alarm and copied with b.*, so the note
		// history columns must mirror pkdataalarmnote.
		dbSvc.executeSQL("INSERT INTO "
				+ "pkdataalarmnotehistory SELECT b.* FROM "
				+ "pkdataalarm a, pkdataalarmnote"
				+ " b WHERE a.id = b."
				+ "alarm AND a.createdat"
				+ " < " + threshold);

		// Notes are deleted before the alarms because this subquery needs the alarm rows to find
		// them.
		dbSvc.executeSQL("DELETE FROM pkdataalarmnote"
				+ " WHERE alarm IN (SELECT "
				+ "id FROM pkdataalarm"
				+ " WHERE createdat < " + threshold
				+ ")");
		
		dbSvc.executeSQL("DELETE FROM pkdataalarm"
				+ " WHERE createdat < " + threshold);

		// Each notification gets its own map whose LAST_VALUE_ID equals the event name.
		Map<String, Object> params = new HashMap<>();
		params.put(NotificationServiceConstants.LAST_VALUE_ID,
				"ALARM LIST UPDATED");
		notifSvc.sendNotification(
				"ALARM LIST UPDATED", params);
		params = new HashMap<String, Object>();
		params.put(NotificationServiceConstants.LAST_VALUE_ID,
				"ALARM HISTORY ACTIVE UPDATED");
		notifSvc.sendNotification(
				"ALARM HISTORY ACTIVE UPDATED", params);
		params = new HashMap<>();
		params.put(NotificationServiceConstants.LAST_VALUE_ID,
				"ALARM HISTORY INACTIVE UPDATED");
		notifSvc.sendNotification(
				"ALARM HISTORY INACTIVE UPDATED", params);

	}

	@Override
	public void removeOldAlarmsInHistory() {
		// alarmHistoryTimeLimit is also in days and is computed in long like the live limit.
		int days = Integer.parseInt(paramSvc
				.getConfiguration("alarmHistoryTimeLimit"));
		long threshold = System.currentTimeMillis() - days * 24L * 3600 * 1000;
		// History notes go first because their subquery needs the history alarms that are deleted
		// next.
		dbSvc.executeSQL("DELETE FROM pkdataalarmnotehistory"
				+ " WHERE alarm IN (SELECT "
				+ "id FROM pkdataalarmhistory"
				+ " WHERE createdat < " + threshold
				+ ")");
		dbSvc.executeSQL("DELETE FROM pkdataalarmhistory"
				+ " WHERE createdat < " + threshold);

		Map<String, Object> params = new HashMap<>();
		params.put(NotificationServiceConstants.LAST_VALUE_ID,
				"ALARM HISTORY ACTIVE UPDATED");
		notifSvc.sendNotification(
				"ALARM HISTORY ACTIVE UPDATED", params);
		params = new HashMap<>();
		params.put(NotificationServiceConstants.LAST_VALUE_ID,
				"ALARM HISTORY INACTIVE UPDATED");
		notifSvc.sendNotification(
				"ALARM HISTORY INACTIVE UPDATED", params);

	}

	@Override
	public void removeAlarmsForNE(String ne) {
		// remove o link do evento para o alarme do ne.
		dbSvc.executeSQL("UPDATE pkdataevent SET "
				+ "relatedalarm = null" + " WHERE "
				+ "neid = '" + escapeLiteral(ne) + "'");

		// Notes are deleted before the alarms because this subquery reads the alarm rows.
		dbSvc.executeSQL("DELETE FROM pkdataalarmnote"
				+ " WHERE alarm"
				+ " IN (SELECT ID FROM pkdataalarm"
				+ " WHERE neid = '" + escapeLiteral(ne) + "')");
		dbSvc.executeSQL("DELETE FROM pkdataalarm"
				+ " WHERE neid = '" + escapeLiteral(ne) + "'");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put(NotificationServiceConstants.LAST_VALUE_ID,
				"ALARM LIST UPDATED");
		notifSvc.sendNotification("ALARM LIST UPDATED",
				params);

	}

	@Override
	public void removeAlarms(List<Alarm> alarms, String ne, String subNe) {
		try {
			/*
			 * Com a lista de alarmes preenchida apaga somente esses alarmes.
			 * Quando não encontra a interface apaga todos os alarmes do equipamento.
			 * Se o SubNe existir juntamente com o Ne deleta os alarmes da interface.
			 * Sempre que houver dois nulls no parâmetro apaga-se todos alarmes.
			 */
			
			if(alarms != null && !alarms.isEmpty()){
				// remove o link do evento para o alarme
				String ids = alarms.stream().map(a -> Long.toString(a.getId()))
						.collect(Collectors.joining(","));
				
				dbSvc.executeSQL("UPDATE pkdataevent SET "
						+ "relatedalarm = null WHERE "
						+ "RELATEDALARM IN (" + ids + ")");
	
				dbSvc.executeSQL("DELETE FROM pkdataalarmnote"
						+ " WHERE alarm IN ( " + ids + ")");
				dbSvc.executeSQL("DELETE FROM pkdataalarm WHERE "
						+ "id  IN  (" + ids + ")");
	
				// One SUCCESS audit per alarm, each summary built from the Alarm converted back to
				// AlarmDB.
				alarms.forEach(a -> auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_remove_alarm", new Object[] { getAlarmResume(converter.convert(a)) }), 
		                "", I18N.getInstance().getMessage(CATEGORY_ALARM)));
			
			}else if(ne != null && subNe != null){
				
				dbSvc.executeSQL("UPDATE pkdataevent SET "
						+ "relatedalarm = null " + " WHERE "
						+ "neid = '" + escapeLiteral(ne) + "' AND subneid = '" + escapeLiteral(subNe) + "'");
				
				dbSvc.executeSQL("DELETE FROM pkdataalarmnote"
						+ " WHERE alarm"
						+ " IN (SELECT ID FROM pkdataalarm" + 
						" WHERE neid = '" + escapeLiteral(ne) + 
						"' AND subneid = '" + escapeLiteral(subNe) + "')");

				dbSvc.executeSQL("DELETE FROM pkdataalarm " + " WHERE neid = '" +
						 escapeLiteral(ne) + "' AND subneid = '" + escapeLiteral(subNe) +"'");
				
				auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_remove_alarm_subne", new Object[] { subNe }), 
		                ne, I18N.getInstance().getMessage(CATEGORY_ALARM));
				
			
			}else if(subNe == null && ne != null) {
				dbSvc.executeSQL("UPDATE pkdataevent SET "
						+ "relatedalarm = null " + " WHERE "
						+ "neid = '" + escapeLiteral(ne) + "'");
				dbSvc.executeSQL("DELETE FROM pkdataalarmnote"
						+ " WHERE alarm"
						+ " IN (SELECT ID FROM pkdataalarm" + 
						" WHERE neid = '" + escapeLiteral(ne) + "')");

				dbSvc.executeSQL("DELETE FROM pkdataalarm " + " WHERE neid = '" +
						 escapeLiteral(ne) + "'" );
				
				auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_remove_alarm_ne"), 
		                ne, I18N.getInstance().getMessage(CATEGORY_ALARM));
				
			} else {
				dbSvc.executeSQL("UPDATE pkdataevent SET "
						+ "relatedalarm = null");

				dbSvc.executeSQL("DELETE FROM pkdataalarmnote");
				dbSvc.executeSQL("DELETE FROM pkdataalarm");
				
				auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_remove_alarm_all"), 
		                "", I18N.getInstance().getMessage(CATEGORY_ALARM));
			}
	
			Map<String, Object> params = new HashMap<>();
			params.put(NotificationServiceConstants.LAST_VALUE_ID,
					"ALARM LIST UPDATED");
			notifSvc.sendNotification(
					"ALARM LIST UPDATED", params);
		
		} catch (Exception e) {
			
			auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_remove_alarm", new Object[] { "" }), "", I18N.getInstance().getMessage(CATEGORY_ALARM));
			
			Log.error("Error removing alarm.", e);
		}
	}
	
	@Override
	public void removeAlarmsFromHistory(List<Alarm> alarms, String ne, String subNe) {
		if(alarms != null && !alarms.isEmpty()){
			for (Alarm a : alarms) {
				dbSvc.executeSQL("DELETE FROM pkdataalarmnotehistory"
						+ " WHERE alarm = " + a.getId());
				dbSvc.executeSQL("DELETE FROM pkdataalarmhistory WHERE "
						+ "id = " + a.getId());
			}
		}else if(ne != null && subNe != null){
			dbSvc.executeSQL("DELETE FROM pkdataalarmnotehistory"
					+ " WHERE alarm"
					+ " IN (SELECT ID FROM pkdataalarmhistory" +  
					" WHERE neid = '" + escapeLiteral(ne) + 
					"' AND subneid = '" + escapeLiteral(subNe) + "')");

			dbSvc.executeSQL("DELETE FROM pkdataalarmhistory " + " WHERE "  
					+ "neid = '" + escapeLiteral(ne) + "' AND "
					+ "subneid = '" + escapeLiteral(subNe) + "'");
			
		}else if(subNe == null && ne != null) {
			dbSvc.executeSQL("DELETE FROM pkdataalarmnotehistory"
					+ " WHERE alarm"
					+ " IN (SELECT ID FROM pkdataalarmhistory" + 
					" WHERE neid = '" + escapeLiteral(ne) + "')");

			dbSvc.executeSQL("DELETE FROM pkdataalarmhistory " + " WHERE "  
					+ "neid = '" + escapeLiteral(ne) + "'"  );
			
		} else {
			dbSvc.executeSQL("DELETE FROM pkdataalarmnotehistory");
			dbSvc.executeSQL("DELETE FROM pkdataalarmhistory");
		}

		Map<String, Object> params = new HashMap<>();
		params.put(NotificationServiceConstants.LAST_VALUE_ID,
				"ALARM LIST UPDATED");
		notifSvc.sendNotification("ALARM LIST UPDATED", params);
	}
	
	@Override
	public Alarm get(String description, String neid, String subneid) {
		Properties prop = new Properties();
		prop.setProperty("DESCRIPTION", description);
		if (neid != null) {
			prop.setProperty("NEID", neid);
		}

		if (subneid != null && !subneid.isEmpty()) {
			prop.setProperty("SUBNEID", subneid);
		}

		Alarm ret = null;
		List<AlarmDB> list = dbSvc.getObjects(AlarmDB.class, prop);
		if (!list.isEmpty()) {
			ret = converter.convert(list.get(0));
		}
		return ret;
	}

	@Override
	public Alarm get(String description, String neid, String subneid,
			String serialNumber) {
		Properties prop = new Properties();
		prop.setProperty("DESCRIPTION", description);
		if (neid != null) {
			prop.setProperty("NEID", neid);
		}

		// Unlike the three-argument form, an empty but non-null subneid is still added as a
		// criterion.
		if (subneid != null) {
			prop.setProperty("SUBNEID", subneid);
		}

		Alarm ret = null;
		List<AlarmDB> list = dbSvc.getObjects(AlarmDB.class, prop);
		if (!list.isEmpty()) {
			ret = converter.convert(list.get(0));
		}
		return ret;
	}

	@Accounting(category = "category_alarm", operation = "op_alarm_note_added")
	@Override
	public void addNote(long alarmId, String note, String user)
			throws BusinessRulesException {
		if (note == null || note.trim().length() < 3
				|| note.trim().length() > 250) {
			throw new BusinessRulesException(
					I18N.getInstance().getMessage(
							"invalidsize",
							new Object[] { 3,
							250 }));
		}
		AlarmNoteDB db = new AlarmNoteDB();
		AlarmDB alarm = new AlarmDB();
		alarm.setId(alarmId);
		db.setAlarm(alarm);
		db.setDescription(note);
		db.setTime(System.currentTimeMillis());
		db.setUser(user);
		dbSvc.saveOrUpdate(db);

	}

	@Accounting(category = "category_alarm", operation = "op_alarm_note_removed")
	@Override
	public void removeNote(long noteid) {
		AlarmNoteDB db = new AlarmNoteDB();
		db.setId(noteid);
		dbSvc.removeObject(db);
	}

	@Override
	public List<AlarmNote> getNotes(long alarmId) {
		Properties criteria = new Properties();
		criteria.setProperty("ALARM",
				Long.toString(alarmId));
		List<AlarmNoteDB> ldb = dbSvc.getObjects(AlarmNoteDB.class, criteria);
		List<AlarmNote> list = new ArrayList<AlarmNote>();
		for (AlarmNoteDB db : ldb) {
			list.add(convert(db));
		}

		return list;
	}

	private AlarmNote convert(AlarmNoteDB db) {
		AlarmNote note = new AlarmNote();
		note.setId(db.getId());
		note.setDescription(db.getDescription());
		note.setTime(db.getTime());
		note.setUser(db.getUser());

		return note;
	}

	@Override
	public List<AlarmNote> getNotesInHistory(long alarmId) {
		// Columns are read by position, so their order in the SELECT must match the indexes below;
		// the id and time columns must parse as long.
		String mat[][] = dbSvc
				.getStringMatrixFromSQL("SELECT id, description, createdtime, noteuser FROM "
						+ "pkdataalarmnotehistory"
						+ " WHERE "
						+ "alarm = " + alarmId);

		List<AlarmNote> list = new ArrayList<AlarmNote>();
		for (String[] arr : mat) {
			AlarmNote note = new AlarmNote();
			note.setId(Long.parseLong(arr[0]));
			note.setDescription(arr[1]);
			note.setTime(Long.parseLong(arr[2]));
			note.setUser(arr[3]);
			list.add(note);
		}

		return list;
	}

	@Override
	public PaginatedList getAllActiveNEAlarmsInHistory(int page) {
		int defaultPageSize = Integer
				.parseInt(paramSvc
						.getConfiguration("alarmHistoryDefaultPageSize"));
		return getAllActiveNEAlarmsInHistory(page, defaultPageSize);
	}

	@Override
	public PaginatedList getAllActiveNEAlarmsInHistory(int page, int pageSize) {
		return getAllActiveNEAlarmsInHistory(page, pageSize, 0);
	}

	@Override
	public PaginatedList getAllActiveNEAlarmsInHistory(int page, int pageSize,
			int sortBy) {
		return getAllActiveNEAlarmsInHistory(page, pageSize, sortBy, false);
	}

	@Override
	public PaginatedList getAllActiveNEAlarmsInHistory(int page, int pageSize,
			int sortBy, boolean reverse) {

		String user = UserContext.getUsername() == null ? "" : UserContext
				.getUsername();
		String defaultCategory = paramSvc
				.getConfiguration("defaultCategory");
		// Uses physical table names rather than entity names because the history pager runs raw
		// SQL.
		String filter = " where neid IN (select "
				+ "neip from pkdatacategoryne"
				+ " where categoryne = " + defaultCategory 
				+ " OR categoryne IN (select pkcatid" 
				+ " from pkdatausercatperm where "
				+ "pkuser = '" + escapeLiteral(user) + "')) ";

		return getFromHistory(page, pageSize, sortBy, reverse, filter);
	}

	@Override
	public PaginatedList getAllInactiveNEAlarmsInHistory(int page) {
		int defaultPageSize = 
				Integer.parseInt(paramSvc.
						getConfiguration("alarmHistoryDefaultPageSize"));
		
		return getAllInactiveNEAlarmsInHistory(page, defaultPageSize);
	}

	@Override
	public PaginatedList getAllInactiveNEAlarmsInHistory(int page, int pageSize) {
		return getAllInactiveNEAlarmsInHistory(page, pageSize, 0);
	}

	@Override
	public PaginatedList getAllInactiveNEAlarmsInHistory(int page, int pageSize,
			int sortBy) {
		return getAllInactiveNEAlarmsInHistory(page, pageSize, sortBy, false);
	}

	@Override
	public PaginatedList getAllInactiveNEAlarmsInHistory(int page, int pageSize,
			int sortBy, boolean reverse) {
		String nameTableMO = TopoServiceUtils.getNameTableManagerObjectDB();
		// Selects history alarms whose neid has no row of type NE in the managed-object table
		// named by TopoServiceUtils; no category visibility rule applies.
		String filter = " where neid NOT IN (select idmo" 
				+ " from " + nameTableMO + " WHERE type = 'NE') ";
		return getFromHistory(page, pageSize, sortBy, reverse, filter);
	}

	/**
	 * Builds a page in two steps: the first query selects only the ids with LIMIT and OFFSET, and
	 * the second fetches the full rows by id with the same ORDER BY, because an IN list does not
	 * keep the first query's order. Unlike the live pager, the offset is not pulled back, so a
	 * page past the end returns an empty list.
	 */
	private PaginatedList getFromHistory(int page, int pageSize, int sortBy,
			boolean reverse, String filter) {
		if (page < 0) {
			page = 0;
		}
		if (pageSize < 5) {
			pageSize = 5;
		}
		int maxPageSize = Integer
				.parseInt(paramSvc
						.getConfiguration("alarmHistoryMaxPageSize"));
		if (pageSize > maxPageSize) {
			pageSize = maxPageSize;
		}
		if (sortBy < 0 || sortBy >= ORDER_BY_COLUMNS.length) {
			sortBy = 0;
		}
		if (filter == null) {
			filter = "";
		}

		String orderByRow = ORDER_BY_COLUMNS[sortBy];
		String reverseRow = reverse ? " desc" : "";

		StringBuilder sql = new StringBuilder("select id, '' from "
				+ "pkdataalarmhistory " + filter + " order by " + orderByRow
				+ reverseRow + " limit " + pageSize + " OFFSET " + (page * pageSize));

		String r[][] = dbSvc.getStringMatrixFromSQL(sql.toString());

		List<String> ids = new ArrayList<String>();
		for (String[] arr : r)
			ids.add(arr[0]);

		// Counts the entire history table, not just the rows matching the filter, and reports that
		// as the total.
		sql = new StringBuilder("select count(1), '' from pkdataalarmhistory");
		r = dbSvc.getStringMatrixFromSQL(sql.toString());

		int count = Integer.parseInt(r[0][0]);

		sql = new StringBuilder();
		sql.append("SELECT id, ack, ackuser, assigneduser,description, createdat, lastmodified, neid, severity, subneid,text"
				+ " FROM pkdataalarmhistory WHERE id IN ( ");
		// The trailing -1 closes the comma list, and an empty page gives IN (-1), which matches
		// nothing.
		for (String s : ids)
			sql.append(s).append(',');
		sql.append("-1) order by ").append(orderByRow).append(reverseRow);

		String[][] mat = dbSvc.getStringMatrixFromSQL(sql.toString());
		List<Alarm> list = new ArrayList<Alarm>();
		for (String[] arr : mat) {
			list.add(convert(arr));
		}

		PaginatedList pl = new PaginatedList();
		pl.getList().addAll(list);
		pl.setCurrentPage(page);
		pl.setCurrentMaxPageSize(pageSize);
		pl.setReverse(reverse);
		pl.setSortedBy(sortBy);
		pl.setTotalCount(count);

		return pl;
	}

	/**
	 * Maps columns by position, in the order selected by getFromHistory and getAlarmInHistory.
	 * Boolean.parseBoolean accepts only "true", in any case, so any other stored ack value reads
	 * as unacknowledged; ackuser goes into setUser.
	 */
	private Alarm convert(String[] arr) {
		Alarm a = new Alarm();
		a.setId(Long.parseLong(arr[0]));
		a.setAcknowledged(Boolean.parseBoolean(arr[1]));
		a.setUser(arr[2]);
		a.setAssignedUser(arr[3]);
		a.setDescription(arr[4]);
		a.setCreatedAt(Long.parseLong(arr[5]));
		a.setLastModified(Long.parseLong(arr[6]));
		a.setNeid(arr[7]);
		a.setSeverity(Integer.parseInt(arr[8]));
		a.setSubNeId(arr[9]);
		a.setText(arr[10]);

		return a;
	}

	@Override
	public Alarm getAlarmInHistory(long alarmId) {
		String[][] mat = dbSvc
				.getStringMatrixFromSQL("SELECT id, ack, ackuser, assigneduser,description, createdat, lastmodified, neid, severity, subneid,text"
						+ " FROM pkdataalarmhistory WHERE "
						+ "id = " + alarmId);

		Alarm ret = null;
		if (mat.length > 0) {
			ret = convert(mat[0]);
		}

		return ret;
	}

	@Accounting(category = "category_alarm", operation = "op_alarm_history_deleted")
	@Override
	public void removeAllAlarmsInHistory() {
		dbSvc.executeSQL("DELETE FROM "
				+ "pkdataalarmnotehistory");
		dbSvc.executeSQL("DELETE FROM "
				+ "pkdataalarmhistory");

		Map<String, Object> params = new HashMap<>();
		params.put(NotificationServiceConstants.LAST_VALUE_ID,
				"ALARM HISTORY ACTIVE UPDATED");
		notifSvc.sendNotification(
				"ALARM HISTORY ACTIVE UPDATED", params);

		params = new HashMap<>();
		params.put(NotificationServiceConstants.LAST_VALUE_ID,
				"ALARM HISTORY INACTIVE UPDATED");
		notifSvc.sendNotification(
				"ALARM HISTORY INACTIVE UPDATED", params);

	}

	@Override
	public List<KeyValue<String, Integer>> getFailSeverities() {
		String mat[][] = dbSvc
				.getStringMatrixFromSQL("SELECT neid, subneid, MIN(severity) FROM pkdataalarm WHERE "
						+ "severity < 5 AND NEID"
						+ " IS NOT NULL GROUP BY NEID,SUBNEID");

		Map<String, Integer> map = new HashMap<String, Integer>();
		for (String[] arr : mat) {
			String subneid = arr[1] == null ? "" : arr[1];
			StringBuilder sb = new StringBuilder();
			if (!subneid.isEmpty()) {
				sb.append(':');
				if (subneid.split("\\.").length == 3) {
					sb.append("GPON_ONU");
				} else
					sb.append("GPON_PON");
				sb.append(':').append(subneid);
			}
			// A null and an empty subneid build the same key, so for such rows the later one
			// overwrites the earlier in the map.
			map.put(arr[0] + sb.toString(), Integer.parseInt(arr[2]));
		}

		return KeyValue.toKeyValue(map);
	}

	@Override
	public List<KeyValue<Integer, Integer>> getAlarmSummary() {
		
		String user = UserContext.getUsername() == null ? "" : UserContext.getUsername();
		String defaultCategory = paramSvc.getConfiguration("defaultCategory");
		
		String sql = "select " 
					+ "severity, count(*) from " 
					+ AlarmDB.class.getSimpleName() 
					+ " where " 
					+ "parentalarm" 
					+ " = 0 and " 
					+ "neid IN (select " 
					+ "neip from " 
					+ CategoryNE.class.getSimpleName() + " where " 
					+ "categoryne = " 
					+ defaultCategory + " OR " 
					+ "categoryne IN (select " 
					+ "pkcatid from " 
					+ UserCategoryPermission.class.getSimpleName() + " where " 
					+ "pkuser = '" + escapeLiteral(user)  + "'))" + " group by "
					+ "severity";

		List<Object> mat = dbSvc.executeGenericHql(sql);

		// All five levels are seeded with 0 so every severity appears even with no alarms; a
		// severity outside these five that comes back from the query adds an extra entry.
		Map<Integer, Integer> severities = new HashMap<Integer, Integer>();
		severities.put(severityService.getClear(), 0);
		severities.put(severityService.getWarning(), 0);
		severities.put(severityService.getMinor(), 0);
		severities.put(severityService.getMajor(), 0);
		severities.put(severityService.getCritical(), 0);

		for (Object s : mat) {
			Object arr[] = (Object[]) s;
			severities.put((Integer) arr[0], ((Long) arr[1]).intValue());
		}

		return KeyValue.toKeyValue(severities);
	}

	@Override
	public PaginatedList getFilteredAlarms(int page, int pageSize, int sortBy, boolean reverse,
			AlarmFilter filter) {
		
		String user = UserContext.getUsername() == null ? "" : UserContext.getUsername();
		String defaultCategory = paramSvc.getConfiguration("defaultCategory");
		
		String sql = "";
			
		// Every condition, including the category visibility rule, is added only when at least one
		// severity is selected; with an empty array the clause stays empty and the pager lists
		// alarms without restriction.
		if (filter.getSeverities().length > 0) {
			String severities = "";
			StringBuffer buffer = new StringBuffer(severities);
			for (int severity : filter.getSeverities()) {
				buffer.append(severity + ",");
			}
			severities = buffer.toString();
			// Drops the trailing comma, so severities {1,3} become "1,3".
			severities = severities.substring(0, severities.length() - 1);
			sql += " where severity IN(" + severities + ")";

			if (filter.getText() != null) {
				sql += " AND text = " + "'" + escapeLiteral(filter.getText()) + "'";
			}

			if (filter.getAlarmType() != null) {
				sql += " AND alarmtype = " + "'" + escapeLiteral(filter.getAlarmType()) + "'";
			}

			// Matches are substring matches, and subneid is considered only when a neid is given.
			if (filter.getNeid() != null) {
				sql += " AND neid LIKE " + "'%" + escapeLiteral(filter.getNeid()) + "%'";
				if (filter.getSubneid() != null) {
					sql += " AND subneid LIKE " + "'%" + escapeLiteral(filter.getSubneid()) + "%'";
				}
			}

			if (filter.getAcknowledged() != null) {
				// Acknowledgement is compared as 1 or 0, and the ack user is tested only when
				// asking for acknowledged alarms.
				String acknowledged = filter.getAcknowledged() ? "1" : "0";
				sql += " AND ack = " + acknowledged;
				if (filter.getAcknowledged() && filter.getAckuser() != null) {
					sql += " AND ackuser LIKE " + "'%" + escapeLiteral(filter.getAckuser()) + "%'";
				}
			}

			// Both bounds must be set for the range to apply, and both are exclusive.
			if (filter.getCreatedAtStart() != null && filter.getCreatedAtStop() != null) {
				sql += " AND createdat > " + filter.getCreatedAtStart()
						+ " && createdat < " + filter.getCreatedAtStop();
			}

			if (filter.getLastModifiedStart() != null && filter.getLastModifiedStop() != null) {
				sql += " AND lastmodified > " + filter.getLastModifiedStart()
						+ " && lastmodified < " + filter.getLastModifiedStop();
			}
			
			sql += " AND neid IN (select NEIP from pkdatacategoryne where categoryne = " + defaultCategory
					+ " UNION select NEIP from pkdatacategoryne where categoryne IN (select pkcatid from pkdatausercatperm where pkuser = '" + escapeLiteral(user) + "'))";
		}

		PaginatedList list;

		// Both pagers receive the same clause: the live one runs it as HQL over AlarmDB and the
		// history one as SQL over pkdataalarmhistory, so each column name must exist in both.
		if (filter.isHistory()) {

			list = getFromHistory(page, pageSize, sortBy, reverse, sql);
		} else {
			list = getAll(page, pageSize, sortBy, reverse, sql);
		}

		return list;
	}

	@Override
	public PaginatedList getFilteredAlarms(AlarmFilter filter) {
		int defaultPageSize = Integer.parseInt(paramSvc.getConfiguration("alarmDefaultPageSize"));
		// Always the first page, sorted by LASTMODIFIED ascending.
		return getFilteredAlarms(0, defaultPageSize, 0, false, filter);
	}

	@Override
	public void saveFilter(AlarmFilter filter) throws BusinessRulesException {
		// Validation throws before conversion or saving, so an invalid filter is never stored or
		// announced.
		filterValidator.validate(new Object[] { filter });

		AlarmFilterDB alarmFilterDB = filterConverter.convert(filter);

		dbSvc.saveOrUpdate(alarmFilterDB);

		Map<String, Object> params = new HashMap<>();
		params.put("name", filter.getName());
		params.put("alarmtype", filter.getAlarmType());
		params.put(AlarmService.PARAM.NEID.getValue(), filter.getNeid());
		params.put(AlarmService.PARAM.SUBNEID.getValue(), filter.getSubneid());
		params.put("severities", filter.getSeverities());
		params.put(AlarmService.PARAM.TEXT.getValue(), filter.getText());
		params.put("acknowledged", filter.getAcknowledged());
		params.put(AlarmService.PARAM.ACKUSER.getValue(), filter.getAckuser());
		params.put("createdAtStart", filter.getCreatedAtStart());
		params.put("createdAtStop", filter.getCreatedAtStop());
		params.put("lastModifiedStart", filter.getLastModifiedStart());
		params.put("lastModifiedStop", filter.getLastModifiedStop());
		params.put("history", filter.isHistory());
		params.put(AlarmService.PARAM.ASSIGNED_USER.getValue(), filter.getAssigneduser());

		notifSvc.sendNotification("ALARM FILTER ADDED", params);
	}

	@Override
	public List<AlarmFilter> getFilters() {
		List<AlarmFilterDB> filtersDb = dbSvc.getAll(AlarmFilterDB.class);
		List<AlarmFilter> filters = new ArrayList<AlarmFilter>();

		for (AlarmFilterDB alarmDb : filtersDb) {
			filters.add(filterConverter.convert(alarmDb));
		}

		return filters;
	}

	@Override
	public void removeFilter(String name) {
		AlarmFilterDB alarmFilterDB = new AlarmFilterDB();
		alarmFilterDB.setName(name);

		dbSvc.removeObject(alarmFilterDB);
		Map<String, Object> params = new HashMap<>();
		params.put("name", name);
		params.put(NotificationServiceConstants.LAST_VALUE_ID, name);
		notifSvc.sendNotification("ALARM FILTER REMOVED", params);

	}

	@Override
	public void setAssignedUser(long idAlarm, String nameUser)
			throws BusinessRulesException {
		AlarmDB db = dbSvc.getObjectById(idAlarm, AlarmDB.class);
		if (db == null) {
			throw new BusinessRulesException(
					I18N.getInstance().getMessage(I18N_NO_SUCH_ALARM));
		}
		if (!db.isAcknowledged()) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					"alarmsandevents.invalidassignedusernoacknowledged"));
		}
		if ((securityAdminService.getUserByName(nameUser.trim())) == null) {
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					"alarmsandevents.nouseridentified"));
		}

		db.setAssignedUser(nameUser);
		db.setLastModified(System.currentTimeMillis());

		dbSvc.saveOrUpdate(db);
		Map<String, Object> params = new HashMap<>();
		params.put(AlarmService.PARAM.ID.getValue(),
				Long.toString(db.getId()));
		params.put("assigenduser", db.getAssignedUser());
		params.put(AlarmService.PARAM.LAST_MODIFIED.getValue(),
				db.getLastModified());

		notifSvc.sendNotification("ALARM ASSIGNED USER CHANGED", params);
	}

	@Override
	public int getTotalAlarms() {
		return getTotalAlarms("");
	}

	@Override
	public int getTotalAlarms(String neid) {
		// A null or empty neid counts every live alarm.
		String filterNeId = ((neid != null && !"".equals(neid)) ? " where " + AlarmService.PARAM.NEID + " =  "
				+ "'" + escapeLiteral(neid) + "'" : "");
		long count = dbSvc.getCountAll(AlarmDB.class, filterNeId);
		return (int) count;
	}

	/**
	 * Fetches every alarm with one of the listed severities, ordered by id, without paging or
	 * category visibility.
	 */
	@Override
	public List<Alarm> getall() {
		StringBuilder hql = new StringBuilder(100);
		hql.append("from AlarmDB ");
		hql.append(" where severity IN (1,2,3,4,6,7)  order by id");

		List<AlarmDB> list = dbSvc.getObjectsUsingHQL(
				AlarmDB.class, hql.toString());
		List<Alarm> ret = new ArrayList<Alarm>();

		for (AlarmDB alarmDb : list) {
			Alarm alarm = converter.convert(alarmDb);
			ret.add(alarm);
		}

		return ret;
	}

	/**
	 * LIKE is used without added wildcards, so percent or underscore characters in the id still
	 * act as wildcards; updateAlarmsByChangeNeIP therefore re-checks exact equality.
	 */
	private List<AlarmDB> getAllByNe(String neID) {
		StringBuilder hql = new StringBuilder(100);
		hql.append("from " + AlarmDB.class.getSimpleName());
		hql.append(" where neid like '"
				+ escapeLiteral(neID) + "'");
		List<AlarmDB> list = dbSvc.getObjectsUsingHQL(
				AlarmDB.class, hql.toString());
		return list;
	}

	/**
	 * One saveOrUpdate call per alarm, in list order.
	 */
	private void updateAlarms(List<AlarmDB> alarms) {
		for (AlarmDB a : alarms) {
			dbSvc.saveOrUpdate(a);
		}
	}

	@Override
	public void updateAlarmsParent(List<Alarm> alarms, long idParent) {
		List<AlarmDB> toUpdate = new ArrayList<AlarmDB>();

		StringBuilder hql = new StringBuilder(100);
		hql.append("from " + AlarmDB.class.getSimpleName());
		hql.append(" where id in (");
		for (Alarm a : alarms) {
			hql.append(a.getId());
			hql.append(",");
		}
		hql.append("-1)");

		toUpdate = dbSvc.getObjectsUsingHQL(AlarmDB.class,
				hql.toString());

		for (AlarmDB a : toUpdate) {
			a.setParentAlarm(idParent);
		}

		this.updateAlarms(toUpdate);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put(NotificationServiceConstants.LAST_VALUE_ID,
				"ALARM LIST UPDATED");
		notifSvc.sendNotification("ALARM LIST UPDATED",
				params);

	}

	@Override
	public void updateAlarmsByChangeNeIP(String oldIP, String newIP) {
		// Every occurrence of the old id inside the alarm text is replaced as well; all loaded
		// alarms are saved, including rows that failed the equality check and were left unchanged.
		List<AlarmDB> alarms = getAllByNe(oldIP);
		for (AlarmDB a : alarms) {
			if (a.getNeid().equals(oldIP)) {
				a.setNeid(newIP);
				String text = a.getText();
				a.setText(text.replace(oldIP, newIP));
			}
		}
		updateAlarms(alarms);
	}

	@Override
	public List<Alarm> getAlarms(int page, int pageSize, int sortBy) {
		PaginatedList pageList = getAll(page, pageSize, sortBy);
		List<Alarm> ret = new ArrayList<Alarm>();
		for (Object alarm : pageList.getList()) {
			ret.add((Alarm) alarm);
		}
		return ret;
	}

	@Override
	public List<Alarm> getAlarms(String neid, int page, int pageSize, int sortBy) {
		PaginatedList pageList = getAll(neid, page, pageSize, sortBy);
		List<Alarm> ret = new ArrayList<Alarm>();
		for (Object alarm : pageList.getList()) {
			ret.add((Alarm) alarm);
		}
		return ret;
	}

	@Override
	public PaginatedList getAll(int page, int pageSize, int sortBy,
			boolean reverse, List<Criteria> criteria) {
		String user = UserContext.getUsername() == null ? "" : UserContext
				.getUsername();
		String defaultCategory = paramSvc
				.getConfiguration("defaultCategory");
		String filter = " where neid IN (select neip"
				+ " from "
				+ CategoryNE.class.getSimpleName() 	 + " where categoryne"
				+ " = " + defaultCategory + " OR"
				+ " categoryne IN (select pkcatid" 
				+ " from "
				+ UserCategoryPermission.class.getSimpleName() + " where pkuser" 
				+ " = '" + escapeLiteral(user) + "'))";
		// Appends the criteria text built by CriteriasUtils after the visibility clause.
		return getAll(page, pageSize, sortBy, reverse, filter + " AND " + getFilterCriterias(criteria));
	}

	private String getFilterCriterias(List<Criteria> criteria) {
		return CriteriasUtils.appenderFilterCriterias(criteria);
	}

	/**
	 * Escapes a value for use inside a quoted SQL/HQL string literal.
	 */
	private static String escapeLiteral(String value) {
		// Example: it's becomes it''s and a\b becomes a\\b; null passes through as null.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	public PaginatedList getAllActiveNEAlarmsInHistory(int page, int pageSize,
			int sortBy, boolean reverse, List<Criteria> criterias) {
		String user = UserContext.getUsername() == null ? "" : UserContext
				.getUsername();
		String defaultCategory = paramSvc
				.getConfiguration("defaultCategory");
		String filter = " where neid IN (select "
				+ "neip from pkdatacategoryne"
				+ " where categoryne = " + defaultCategory 
				+ " OR categoryne IN (select pkcatid" 
				+ " from pkdatausercatperm where pkuser"
				+ " = '" + escapeLiteral(user) + "')) ";

		// Raw SQL again, so the criteria text must use history table column names.
		return getFromHistory(page, pageSize, sortBy, reverse, filter + " AND "
				+ getFilterCriterias(criterias));
	}

	@Override
	public PaginatedList getAllInactiveNEAlarmsInHistory(int page, int pageSize,
			int sortBy, boolean reverse, List<Criteria> criterias) {
		String nameTableMO = TopoServiceUtils.getNameTableManagerObjectDB();
		String filter = " where neid NOT IN (select idmo" 
				+ " from " + nameTableMO + " WHERE type = 'NE') ";
		return getFromHistory(page, pageSize, sortBy, reverse, filter + " AND "
				+ getFilterCriterias(criterias));
	}

	@Override
	public List<Alarm> getAlarms(List<Criteria> criteria) {
		// Null or empty criteria return an empty list without querying; otherwise rows are
		// converted and event counts are filled in.
		List<Alarm> ret = new ArrayList<Alarm>();
		boolean hasCriteria = criteria != null && criteria.size() > 0;
		if (hasCriteria) {
			List<Object> listAlarmDb = getAllAlarms(criteria);
			boolean allOkOnList = listAlarmDb != null && listAlarmDb.size() > 0;
			if (allOkOnList) {
				listAlarmDb.forEach(a -> {
					AlarmDB alarmDb = (AlarmDB) a;
					ret.add(converter.convert(alarmDb));
				});
			}
		}
		fillEventCountOnListAlarm(ret);
		return ret;
	}

	@Override
	public List<Alarm> getAllActiveNEAlarmsInHistory(List<Criteria> criteria) {
		String user = UserContext.getUsername() == null ? "" : UserContext.getUsername();
		String defaultCategory = paramSvc.getConfiguration("defaultCategory");

		// Table names come from the entities' Table annotations because this clause runs as raw
		// SQL against the history table.
		String tableUserName = UserCategoryPermission.class.getAnnotation(Table.class).name();
		String tableCategoryNeName = CategoryNE.class.getAnnotation(Table.class).name();
		
		StringBuilder filter = new StringBuilder();
		filter.append(" where neid IN (select neip from " + tableCategoryNeName
				+ " where categoryne = " + defaultCategory + " OR"
				+ " categoryne IN (select pkcatid"
				+ " from " + tableUserName + " where pkuser = '" + escapeLiteral(user) + "'))");

		return processGetAlarmsInHistory(criteria, filter.toString());

	}

	/**
	 * Counts first with the same clause and throws a RuntimeException above 50,000 matches; a zero
	 * count skips the fetch. The criteria are joined with AND only when they produce text.
	 */
	private List<Object> getAllAlarms(List<Criteria> criterias) {

		String user = UserContext.getUsername() == null ? "" : UserContext.getUsername();
		String defaultCategory = paramSvc.getConfiguration("defaultCategory");
		StringBuilder filter = new StringBuilder();

		filter.append(" where neid IN (select neip from "
						+ CategoryNE.class.getSimpleName() + " where categoryne"
						+ " = " + defaultCategory + " OR categoryne"
						+ " IN (select pkcatid from " 
						+ UserCategoryPermission.class.getSimpleName() + " where pkuser"
						+ " = '" + escapeLiteral(user) + "'))");

		String filterCriterias = getFilterCriterias(criterias);

		if (filterCriterias.length() > 0)
			filter.append(" AND ").append(filterCriterias);

		StringBuilder hql = new StringBuilder(" from ");
		hql.append(AlarmDB.class.getSimpleName())
		.append(" ").append(filter.toString());

		long maxRegister = 50000;
		long count = dbSvc.getCountAll(AlarmDB.class, filter.toString());
		if (count > maxRegister)
			throw new RuntimeException("Exceeded maximum search of alarms. " + maxRegister);

		List<Object> ret = null;

		if (count != 0) {
			ret = dbSvc.executeGenericHql(hql.toString());
		} else {
			ret = new ArrayList<Object>(0);
		}

		return ret;
	}
	
	/**
	 * Applies the same 50,000 limit and empty-criteria rule as getAllAlarms, then reads full rows
	 * with select *. Those rows are mapped by convert(String[]) by position, so the history
	 * table's leading columns must follow the order that method expects.
	 */
	private List<Alarm> processGetAlarmsInHistory(List<Criteria> criteria, String filter) {

		StringBuilder filterSql = new StringBuilder(filter.toString());

		String filterCriterias = getFilterCriterias(criteria);
		if (filterCriterias.length() > 0)
			filterSql.append(" AND ").append(filterCriterias);

		StringBuilder sqlCounter = new StringBuilder( "select count(1), '' from "
				+ "pkdataalarmhistory " + filterSql.toString());

		String[][] r = dbSvc.getStringMatrixFromSQL(sqlCounter.toString());
		int count = Integer.parseInt(r[0][0]);

		long maxRegister = 50000;
		if (count > maxRegister)
			throw new RuntimeException("Exceeded maximum search of alarms from history. " 
					+ maxRegister);
		
		
		List<Alarm> list = new ArrayList<Alarm>();
		if (count != 0) {
			StringBuilder sql = new StringBuilder("select * from "
					+ "pkdataalarmhistory " + filterSql.toString());
			
			String[][] mat = dbSvc.getStringMatrixFromSQL(sql.toString());
			for (String[] arr : mat) {
				list.add(convert(arr));
			}
		}

		return list;
	}

	@Override
	public List<Alarm> getAllInactiveNEAlarmsInHistory(List<Criteria> criteria) {
		String nameTableMO = TopoServiceUtils.getNameTableManagerObjectDB();
		String filter = " where neid NOT IN (select idmo"
				+ " from " + nameTableMO + " WHERE type = 'NE') ";
		return processGetAlarmsInHistory(criteria, filter.toString());
	}
			
}
