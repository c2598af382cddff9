/*
 * Keeps server parameters as SystemConfiguration key/value records through DBAccessService, with
 * an in-memory map in front of reads. setConfiguration runs every registered validator, saves the
 * record, audits the change when the key has a translated label, then updates the cache and
 * notifies the observers registered for that key. If any step fails, it audits an error and
 * rethrows. removeConfiguration deletes the record and the cache entry, with no audit or
 * notification.
 */
package br.com.belsavo.service.systemconfiguration.impl;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.SystemConfiguration;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class is responsible of keeping the server parameters; it stores them
 * in the database and keeps an in-memory cache of the values read or written.
 */
@Singleton
public class ServerParametersServiceImpl implements ServerParametersService {

	@Inject
	private DBAccessService db;

	@Inject
	private AuthAuditServiceImpl auditSvc;

	private List<ValidatorBusinessRulesService> validators = new ArrayList<ValidatorBusinessRulesService>();

	/**
	 * Filled on database reads and on writes. Entries leave only through removeConfiguration. A
	 * key with no record is not cached, so every read of it queries the database.
	 */
	private Map<String, String> cache = new HashMap<String, String>();

	/**
	 * Maps each key to its observers in registration order. An observer added twice for a key is
	 * notified twice.
	 */
	private Map<String, List<Observer>> listenersMap = new HashMap<String, List<Observer>>();

	/**
	 * @see br.com.belsavo.service.systemconfiguration.ServerParametersService#getConfiguration(java.lang.String)
	 */
	@Override
	public String getConfiguration(String key) {
		String retCache = this.cache.get(key);
		// A cached null counts as a miss, so a key saved with a null value falls through to the
		// database.
		if (retCache != null)
			return retCache;
		SystemConfiguration cfg = this.db.getObjectById(key,
				SystemConfiguration.class);
		if (cfg != null) {
			this.cache.put(key, cfg.getValue());
			return cfg.getValue();
		}
		return null;
	}

	/**
	 * @see br.com.belsavo.service.systemconfiguration.ServerParametersService#setConfiguration(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void setConfiguration(String key, String value)
			throws BusinessRulesException {

		// Computed before the try block, so the success and error branches share one decision on
		// whether to audit.
		String auditOp = this.getAuditMsg(key, value);
		try {

			// A validator exception here skips the save, the cache update and the notification.
			this.executeValidateBusinessRules(key, value);
			SystemConfiguration cfg = new SystemConfiguration();
			cfg.setKey(key);
			cfg.setValue(value);
			this.db.saveOrUpdate(cfg);
			if (!auditOp.isEmpty())
				this.auditSvc.audit("SUCCESS", auditOp, "", I18N.getInstance()
						.getMessage("category_server_administration"));
			// The cache and listeners change only after saveOrUpdate has returned without error.
			this.cache.put(key, value);
			this.updateListeners(key, value);
		} catch (Exception e) {
			if (!auditOp.isEmpty())
				this.auditSvc.audit(
						"ERROR",
						I18N.getInstance().getMessage(
								"serverconf.change",
								new Object[] {
										I18N.getInstance().getMessage(key),
										value }), "", I18N.getInstance()
								.getMessage("category_server_administration"));
			// The original exception is rethrown after the error audit.
			throw e;

		}
	}

	private String getAuditMsg(String key, String value) {
		String auditMsg = "";
		try {
			// An empty label, or any exception (including a null label reaching isEmpty), leaves
			// the message empty and turns off auditing for this key.
			String op = I18N.getInstance().getMessage(key);
			if (!op.isEmpty())
				auditMsg = I18N.getInstance().getMessage("serverconf.change",
						new Object[] { op, value });
		} catch (Exception e) {
			auditMsg = "";
		}

		return auditMsg;
	}

	public void removeConfiguration(String key) {
		SystemConfiguration cfg = new SystemConfiguration();
		cfg.setKey(key);
		this.db.removeObject(cfg);
		this.cache.remove(key);

	}

	public void addListener(String[] keys, Observer o) {
		for (String key : keys) {
			List<Observer> list = this.listenersMap.get(key);
			if (list == null) {
				list = new ArrayList<Observer>();
				this.listenersMap.put(key, list);
			}
			list.add(o);
		}
	}

	public void addListener(String key, Observer o) {
		List<Observer> list = this.listenersMap.get(key);
		if (list == null) {
			list = new ArrayList<Observer>();
			this.listenersMap.put(key, list);
		}
		list.add(o);
	}

	/**
	 * @see br.com.belsavo.service.systemconfiguration.ServerParametersService#addValidator(br.com.belsavo.service.util.ValidatorBusinessRulesService)
	 */
	public boolean addValidator(ValidatorBusinessRulesService v) {
		if (v != null)
			return this.validators.add(v);
		return false;
	}

	private void updateListeners(String key, String value) {
		List<Observer> list = this.listenersMap.get(key);
		if (list != null) {
			// The Observable argument is null, so observers receive only the new value and not the
			// key.
			for (Observer o : list)
				o.update(null, value);
		}
	}

	private void executeValidateBusinessRules(String key, String value)
			throws BusinessRulesException {
		// Validators run in the order they were added, each receiving {key, value}. The first one
		// to throw stops the rest.
		for (ValidatorBusinessRulesService v : validators)
			v.validate(new Object[] { key, value });
	}

}
