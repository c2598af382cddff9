/*
 * Criterion that gathers key/value pairs for one column in a Properties table. It is ready to
 * search only while it holds at least one pair.
 */
package br.com.belsavo.db.util;

import java.util.Properties;

public class InCriteria extends Criteria {

	private static final long serialVersionUID = 6142579984293940866L;
	private Properties prop = new Properties();

	public InCriteria(String col) {
		super(col);
	}

	public void put(String key, String value) {
		// A repeated key replaces the earlier value, and a null key or value throws
		// NullPointerException.
		prop.put(key, value);
	}

	public void remove(String key) {
		prop.remove(key);
	}

	@Override
	public Properties getValue() {
		// Returns the live table, so the caller's changes alter this criterion.
		return prop;
	}

	@Override
	public void reset() {
		prop.clear();
	}

	@Override
	public boolean isReady() {
		return !prop.isEmpty();
	}

}
