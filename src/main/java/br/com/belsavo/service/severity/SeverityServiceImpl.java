/*
 * Serves severity levels, each a named record holding a number and a color, from an in-memory
 * cache backed by the database. Lookups by name check the cache first and otherwise read the
 * database, but that read is not stored back into the cache. Only setSeverityInfor and setColor
 * fill the cache. Reverse lookups by number (color, name, validity and the sorted list) scan the
 * cache alone. Changing a color saves it, caches it and sends a severity-update notification,
 * which the severity message listener relays to clients.
 */
package br.com.belsavo.service.severity;

import br.com.belsavo.db.SeverityInforDB;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.util.DBAccessService;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class SeverityServiceImpl implements SeverityService{

	@Inject
	private DBAccessService dbSvc;
	@Inject
	private NotificationService notifSvc;

	/**
	 * Keyed by severity name, and each value is the same object last saved to the database.
	 */
	private Map<String, SeverityInforDB> cacheSeverityInforDB = new HashMap<String, SeverityInforDB>();

	private static Logger log = Logger.getLogger(SeverityServiceImpl.class);

	public SeverityServiceImpl() {
	}

	/**
	 * Sets only the database service directly and leaves the notification service to injection.
	 */
	public SeverityServiceImpl(DBAccessService db) {
		dbSvc = db;
	}

	/**
	 * Saves to the database first, then caches under the record's own name, so later lookups by
	 * that name skip the database.
	 */
	public void setSeverityInfor(SeverityInforDB severityInforDB) {
		dbSvc.saveOrUpdate(severityInforDB);
		cacheSeverityInforDB.put(severityInforDB.getName(), severityInforDB);
	}

	private boolean hasInCache(String nameSeverity) {
		return cacheSeverityInforDB.get(nameSeverity) != null;
	}

	/**
	 * Never returns null. Any failure, including a missing row, is logged and replaced by a
	 * placeholder with an empty name, severity -1 and white. For example, if no "Major" row
	 * exists, getMajor returns -1.
	 */
	private SeverityInforDB getSeverityInforDB(String nameSeverity) {
		SeverityInforDB ret = null;
		try {
			ret = processGetSeverityInforDB(nameSeverity);
		}
		catch (Exception e) {
			log.error(e);
			ret = new SeverityInforDB("", -1, Color.WHITE);
		}
		return ret;
	}

	/**
	 * Loads by primary key (the name) and turns a missing row into a ConfigurationException.
	 */
	private SeverityInforDB processGetSeverityInforDB(String nameSeverity) throws ConfigurationException {
		SeverityInforDB ret = dbSvc.getObjectById(nameSeverity, SeverityInforDB.class);
		if (ret==null) throw new ConfigurationException("Could not find configuration");
		return ret;
	}

	private SeverityInforDB getSeverityInforFromCache(String nameSeverity) {
		return cacheSeverityInforDB.get(nameSeverity);
	}

	/**
	 * All the fixed-name getters share one rule. They return the cached number if present,
	 * otherwise they do a fresh database read on every call, and they return -1 when that read
	 * fails.
	 */
	@Override
	public int getCritical() {
		int ret;
		if (hasInCache("Critical")) {
			ret = getSeverityInforFromCache("Critical").getSeverity();
		}
		else {
			ret = getSeverityInforDB("Critical").getSeverity();
		}
		return ret;
	}

	@Override
	public int getMajor() {
		int ret;
		if (hasInCache("Major")) {
			ret = getSeverityInforFromCache("Major").getSeverity();
		}
		else {
			ret = getSeverityInforDB("Major").getSeverity();
		}
		return ret;
	}

	@Override
	public int getMinor() {
		int ret;
		if (hasInCache("Minor")) {
			ret = getSeverityInforFromCache("Minor").getSeverity();
		}
		else {
			ret = getSeverityInforDB("Minor").getSeverity();
		}
		return ret;
	}

	@Override
	public int getWarning() {
		int ret;
		if (hasInCache("Warning")) {
			ret = getSeverityInforFromCache("Warning").getSeverity();
		}
		else {
			ret = getSeverityInforDB("Warning").getSeverity();
		}
		return ret;
	}

	@Override
	public int getClear() {
		int ret;
		if (hasInCache("Clear")) {
			ret = getSeverityInforFromCache("Clear").getSeverity();
		}
		else {
			ret = getSeverityInforDB("Clear").getSeverity();
		}
		return ret;
	}

	@Override
	public int getInfo() {
		int ret;
		if (hasInCache("Info")) {
			ret = getSeverityInforFromCache("Info").getSeverity();
		}
		else {
			ret = getSeverityInforDB("Info").getSeverity();
		}
		return ret;
	}

	@Override
	public int getUnmanaged() {
		int ret;
		if (hasInCache("Unmanaged")) {
			ret = getSeverityInforFromCache("Unmanaged").getSeverity();
		}
		else {
			ret = getSeverityInforDB("Unmanaged").getSeverity();
		}
		return ret;
	}

	/**
	 * Uses the "Unknown" entry under the same cache-then-database rule as the other getters.
	 */
	public int getUnknow() {
		int ret;
		if (hasInCache("Unknown")) {
			ret = getSeverityInforFromCache("Unknown").getSeverity();
		}
		else {
			ret = getSeverityInforDB("Unknown").getSeverity();
		}
		return ret;
	}

	public int getDormant() {
		int ret;
		if (hasInCache("Dormant")) {
			ret = getSeverityInforFromCache("Dormant").getSeverity();
		}
		else {
			ret = getSeverityInforDB("Dormant").getSeverity();
		}
		return ret;
	}

	/**
	 * Scans only cached entries and returns the first whose number matches. It throws when the
	 * cache is empty or has no match. If two names share a number, the result depends on map
	 * iteration order.
	 */
	public Color getColor(int severity){
		for (SeverityInforDB severityInfor : cacheSeverityInforDB.values()) {
			if (severityInfor.getSeverity() == severity) return severityInfor.getColor();
		}
		throw new IllegalArgumentException("Color severity not found for severity "+severity);
	}

	/**
	 * Accepts any name, not only the fixed ones. An unknown name is logged and gives -1.
	 */
	@Override
	public int getSeverity(String nameSeverity) {
		int ret;
		if (hasInCache(nameSeverity)) {
			ret = getSeverityInforFromCache(nameSeverity).getSeverity();
		}
		else {
			ret = getSeverityInforDB(nameSeverity).getSeverity();
		}
		return ret;
	}

	private List<SeverityInforDB> processGetSeverityInforDB() {
		return dbSvc.getAll(SeverityInforDB.class);
	}
	
	/**
	 * Reads every row directly from the database, without using or updating the cache. A failure
	 * returns an empty list rather than null.
	 */
	public List<SeverityInforDB> getSeverityInforDB() {
			List<SeverityInforDB> ret = null;
			try {
				ret = processGetSeverityInforDB();
			}
			catch (Exception e) {
				log.error("Error: ", e);
				ret = new ArrayList<SeverityInforDB>(0);
			}
			return ret;
	}

	/**
	 * Uses the same cache-only scan as getColor but returns the name.
	 */
	@Override
	public String getNameSeverity(int severity) {
		for (SeverityInforDB severityInfor : cacheSeverityInforDB.values()) {
			if (severityInfor.getSeverity() == severity) return severityInfor.getName();
		}
		throw new IllegalArgumentException("Name severity not found for severity "+severity);
	}

	/**
	 * True only when the number equals the Critical level. If Critical cannot be loaded, the
	 * placeholder's -1 is compared, so isCritical(-1) is then true.
	 */
	public boolean isCritical(int severity) {
		SeverityInforDB severityInforDB = null;
		if (hasInCache("Critical")) {
			severityInforDB = getSeverityInforFromCache("Critical");
		}
		else {
			severityInforDB = getSeverityInforDB("Critical");
		}
		return severityInforDB.getSeverity() == severity;
	}

	/**
	 * Applies the same rule to the Clear level.
	 */
	public boolean isClear(int severity) {
		SeverityInforDB severityInforDB = null;
		if (hasInCache("Clear")) {
			severityInforDB = getSeverityInforFromCache("Clear");
		}
		else {
			severityInforDB = getSeverityInforDB("Clear");
		}
		return severityInforDB.getSeverity() == severity;
	}

	/**
	 * Copies the cache values so sorting leaves the map untouched, converts them, and sorts by
	 * SeverityInfor's natural order. Levels that were never cached are absent.
	 */
	@Override
	public List<SeverityInfor> getSeverityInfor() {
		List<SeverityInforDB> listSeverityInforDB = new ArrayList<SeverityInforDB>(cacheSeverityInforDB.values());
		List<SeverityInfor> listSeverityInfor = SeverityUtils.toSeverityInfor(listSeverityInforDB);
		Collections.sort(listSeverityInfor);
		return listSeverityInfor;
	}

	/**
	 * Loads the record from the database, not the cache. If the row is missing, the error is
	 * logged and nothing is saved, cached or notified.
	 */
	@Accounting(operation="op_change_severitycolor", category="category_server_administration")
	public void setColor(String nameSeverity, Color color) {
		SeverityInforDB severityInforDb;
		try {
			severityInforDb = processGetSeverityInforDB(nameSeverity);
		}
		catch (Exception e) {
			log.error(e);
			return;
		}
		severityInforDb.setColor(color);
		dbSvc.saveOrUpdate(severityInforDb);
		cacheSeverityInforDB.put(nameSeverity, severityInforDb);
		// Sent with empty params, and its name must match the one SeverityMessageListener checks
		// for.
		notifSvc.sendNotification("SEVERITY UPDATE", new HashMap<String, Object>(0));
	}

	/**
	 * Scans only the cache, so a level that is stored but was never cached counts as invalid.
	 */
	@Override
	public boolean isSeverityValid(int severity) {
		boolean ret = false;
		for (SeverityInforDB severityInforDB : cacheSeverityInforDB.values()) {
			if (severityInforDB.getSeverity() ==  severity) {
				ret = true;
				break;
			}
		}
		return ret;
	}

}
