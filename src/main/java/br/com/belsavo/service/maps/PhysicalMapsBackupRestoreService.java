/*
 * Declares backing up physical maps per OLT, per single map or all at once, restoring a named
 * backup, and reporting the folder where backups are kept.
 */
package br.com.belsavo.service.maps;

public interface PhysicalMapsBackupRestoreService {

	//----------------------------------------------
	//-- Constantes
	//----------------------------------------------
	public static final int BACKUP_BY_OLT = 1;
	/**
	 * Distinct integer codes for the three backup scopes, 1 to 3.
	 */
	public static final int BACKUP_BY_PM  = 2;
	public static final int BACKUP_ALL_PM = 3;
	
	//----------------------------------------------
	//-- Metodos
	//----------------------------------------------
	public String backupByOLT(String oltID) throws Exception;
	   
	/**
	 * Unlike the backup calls, restore takes a backup name, and any failure is thrown as a checked
	 * Exception.
	 */
	public void restore(String backupName, String oltBak) throws Exception;
	
	public void backupOnePhysicalMap(String idPhysical) throws Exception;
	
	public void backupAllPhysicalMap() throws Exception;
	
	public String getBackupFolderPath();
	
}
