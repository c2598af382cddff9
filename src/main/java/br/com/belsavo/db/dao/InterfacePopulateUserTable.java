/*
 * Contract for inserting, selecting and deleting user-table rows keyed by OID strings, plus a
 * check of whether the table is initialized.
 */
package br.com.belsavo.db.dao;

import java.util.Properties;
import java.util.Vector;

public interface InterfacePopulateUserTable {

	public void insertIntoUserTable( Properties prop, String[] oid );
		
	public Vector selectFromUserTable( String oid );
		
	public void deleteFromUserTable( String[] oid );

	public boolean isInitialized();
	
}
