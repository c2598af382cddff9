/*
 * Works out who is emailed when an alarm arrives and queues those emails. Each user's policy is
 * stored as JSON under the AlarmActionEmail preference key and lists alarm descriptions and IP
 * addresses. getEmailsByMailIpAddressMap turns all policies into a cache from alarm_ip keys to
 * email sets, which addAlarm looks up with an event's description and NE id; updatePolicie saves a
 * policy and forces that cache to rebuild.
 */
package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.db.AlarmCorrelationDB;
import br.com.belsavo.db.UserPreferencesDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.vo.AlarmActionUser;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.email.vo.EmailAction;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.systemconfiguration.UserPreferencesFeature;
import br.com.belsavo.service.systemconfiguration.UserPreferencesService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.SmtpService;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class AlarmActionServiceImpl implements AlarmActionService {

	@Inject
	private DBAccessService dbSvc;

	@Inject
	private UserPreferencesService userPrefSvc;

	@Inject
	private SecurityAdminService secSvc;

	@Inject
	private SmtpService smtpSvc;

	@Inject
	private SeverityService severitySvc;

	@Inject
	private PossibleAlarmCausesService alCauseSvc;

	private static final Logger log = Logger.getLogger(AlarmActionServiceImpl.class);

	/**
	 * Cache of alarm_ip keys to recipient emails, filled on first use and rebuilt only when
	 * forced.
	 */
	private Map<String, Set<String>> cacheMap = new ConcurrentHashMap<>();

	private Map<String, String> cacheCausesMap = new HashMap<>();

	@Override
	public List<String> getAllAlarmsDescriptions() {

		List<String> ignore = new ArrayList<>();

		ignore.add("failover.serverfail");

		List<AlarmCorrelationDB> correlations = dbSvc.getAll(AlarmCorrelationDB.class);

		List<String> list = new ArrayList<>(correlations.size());

		for (AlarmCorrelationDB alarmCorrelationDB : correlations) {
			String value = alarmCorrelationDB.getEvetDescription();

			if (!ignore.contains(value)) {
				list.add(value);
			}
		}

		return list;
	}

	@Override
	public AlarmActionUser getPolicie() {
		// Gson returns null when no policy is stored under this key.
		String valueDb = userPrefSvc.getObject(UserPreferencesFeature.AlarmAction.AlarmActionEmail.name());

		return new Gson().fromJson(valueDb, AlarmActionUser.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<UserPreferencesDB> getAllPolicies() {
		// Filters by pkkey alone, so every user's AlarmActionEmail policy is returned.
		Properties criteria = new Properties();
		criteria.put("pkkey", UserPreferencesFeature.AlarmAction.AlarmActionEmail.name());
		return dbSvc.getObjects(UserPreferencesDB.class, criteria);
	}

	private String getCausesMap(String alarmDescription) {
		// Loads once; if the cause service returns an empty map, the load repeats on each call,
		// and unknown descriptions yield an empty string.
		if (cacheCausesMap.isEmpty()) {
			cacheCausesMap = alCauseSvc.getAllMap();
		}
		return cacheCausesMap.containsKey(alarmDescription) ? cacheCausesMap.get(alarmDescription) : "";
	}

	/**
	 * Same match as the cache, computed directly: a user qualifies when the policy holds both the
	 * alarm and the IP, and the set merges duplicate addresses.
	 */
	@Override
	public Set<String> getEmailsByAlarm(String alarm, String ipAddress) {
		List<UserPreferencesDB> listPref = getAllPolicies();

		List<String> users = new ArrayList<>();

		for (UserPreferencesDB userPreference : listPref) {
			String valueDb = userPreference.getValue();

			AlarmActionUser aau = new Gson().fromJson(valueDb, AlarmActionUser.class);

			if (aau.hasAlarm(alarm) && aau.hasIP(ipAddress)) {
				users.add(userPreference.getUser());
			}
		}

		Map<String, String> map = secSvc.getMapUserMail();
		Set<String> mails = new HashSet<>();
		for (String user : users) {
			mails.add(map.get(user));
		}
		return mails;
	}

	@Override
	public Map<String, Set<String>> getEmailsByMailIpAddressMap(boolean force) {
		// Rebuilds from all policies when empty or forced. Each policy adds its user's email under
		// the cross product of its alarms and IPs: alarms [x] with IPs [a, b] give keys x_a and
		// x_b.
		if (cacheMap.isEmpty() || force) {
			List<UserPreferencesDB> listPref = getAllPolicies();
			cacheMap.clear();
			Map<String, String> mailsByUser = secSvc.getMapUserMail();
			for (UserPreferencesDB userPreference : listPref) {
				String valueDb = userPreference.getValue();
				AlarmActionUser aau = new Gson().fromJson(valueDb, AlarmActionUser.class);
				List<String> listAl = aau.getListAlarms();
				List<String> listIps = aau.getListIPs();
				
				String key = "";
				for (String al : listAl) {
					for (String ip : listIps) {
						key = al+"_"+ip;
						if (!cacheMap.containsKey(key)) {
							cacheMap.put(key, new HashSet<String>());
						}
						cacheMap.get(key).add(mailsByUser.get(userPreference.getUser()));
					}
				}
			}
		}

		// Returns the cache itself, so callers see later rebuilds.
		return cacheMap;
	}

	@Override
	public void updatePolicie(AlarmActionUser aau) {
		userPrefSvc.setObject(UserPreferencesFeature.AlarmAction.AlarmActionEmail.name(), aau);
		// Rebuilding here lets addAlarm use the saved policy at once.
		updateCache(aau);
	}

	private void updateCache(AlarmActionUser aau) {
		getEmailsByMailIpAddressMap(true);
	}

	@Override
	public void addAlarm(String alarmDescription, Event event) {
		if (smtpSvc.isConfigured()) {
			Map<String, Set<String>> map = getEmailsByMailIpAddressMap(false);
			// Built like the cache keys, so the event's NE id is matched against the IPs listed in
			// the policies.
			String chave = event.getDescription() + "_" + event.getNeid();
			if (map.containsKey(chave)) {

				// send alarm to Smtp service to send email
				Set<String> l = map.get(chave);
				String i18 = getAlarmI18(event.getDescription(), event.getDescriptionParams());
				String title = "[" + event.getNeid() + "]" + " " + i18;
				String msg = createEmailBody(alarmDescription, event);

				for (String email : l) {
					// Each address is queued separately; a failure is logged and the rest still
					// get the email.
					try {
						smtpSvc.addEmailToSend(new EmailAction(email, title, msg));
					} catch (Exception e) {
						log.error(e, e);
					}
				}
			}
		}
	}

	private String getAlarmI18(String alarmDescription, String params) {
		String i18 = "";
		if (params != null && !params.isEmpty()) {
			// Parameters arrive joined by colons, so a:b reaches the message as two arguments.
			i18 = I18N.getInstance().getMessage(alarmDescription, params.split("\\:"));
		} else {
			i18 = I18N.get(alarmDescription);
		}
		return i18;
	}

	private String createEmailBody(String alarmDescription, Event event) {
		String msg = "";
		msg += "OLT: " + event.getNeid() + "\n";
		msg += "Alarm: " + getAlarmI18(event.getDescription(), event.getDescriptionParams()) + "\n";
		msg += I18N.get("severity") + ":" + " " + severitySvc.getNameSeverity(event.getSeverity()) + "\n";
		// When the event has no sub NE id, the ID line is left empty but still ended.
		msg += (event.getSubNeId() == null ? "" : "ID: " + event.getSubNeId()) + "\n";
		// Causes are looked up with the alarmDescription argument, not the event's description;
		// both cause lines are omitted when none is stored.
		msg += getCausesMap(alarmDescription).isEmpty() ? "" : I18N.get("generic.possible.cause") + " " + severitySvc.getNameSeverity(event.getSeverity()) + "\n";
		msg += getCausesMap(alarmDescription).isEmpty() ? "" : getCausesMap(alarmDescription);

		return msg;
	}
}
