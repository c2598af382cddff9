/*
 * Implements the user-table contract with bodies that do nothing: insert and delete have no
 * effect, select returns null and isInitialized reports false.
 */
package br.com.belsavo.db.dao;

import java.util.Properties;
import java.util.Vector;

public class PopulateUserTableDao implements InterfacePopulateUserTable {

	@Override
	public void insertIntoUserTable(Properties prop, String[] oid) {
	}

	@Override
	public Vector selectFromUserTable(String oid) {
		return null;
	}

	@Override
	public void deleteFromUserTable(String[] oid) {
	}

	@Override
	public boolean isInitialized() {
		return false;
	}

}
