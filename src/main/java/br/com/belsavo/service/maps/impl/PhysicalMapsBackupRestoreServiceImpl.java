/*
 * Backs up physical maps and their symbols by having the database write ';'-separated rows of
 * pkdatamap and pkdatamapsymbol into files named "physicalmaps" and "mapsymbols" in a timestamped
 * directory. It restores them by turning each file's lines into a single multi-row INSERT. A
 * backup first collects map IDs by NE, by label, or as all maps of type 1, then adds every
 * ancestor and descendant through recursive PARENT queries, and writes the symbols of those maps.
 * Restore keeps state in instance fields: the target ip, and the ip and replace flag taken from
 * the first symbol row. Symbol rows from another NE's backup are rewritten to the target ip.
 */
package br.com.belsavo.service.maps.impl;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.maps.PhysicalMapsBackupRestoreService;
import br.com.belsavo.service.maps.vo.PhysicalMap;
import br.com.belsavo.service.util.DBAccessService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class PhysicalMapsBackupRestoreServiceImpl implements PhysicalMapsBackupRestoreService{

	@Inject
	private DBAccessService dbSvc;
	
	@Inject
	private PhysicalMapServiceImpl physMapSvc;
	
	/**
	 * These fields hold one restore call's state; restore resets firstLine and replaceIP in its
	 * finally block.
	 */
	private boolean replaceIP = false;
	private boolean firstLine = true;
	
	private String fileIP = "";
	private String ipaddress = "";
	
	/**
	 * getFields uses these field counts to tell the files apart: 7 fields make a pkdatamap row,
	 * and 15 make a pkdatamapsymbol row, matching the 15 columns restoreMapSymbol lists.
	 */
	private static final int NUM_COLUMNS_PM = 7;
	private static final int NUM_COLUMNS_PMS = 15;

	
    @Override
	public String backupByOLT(String ipaddress) throws Exception {
		String filePath = getFilePath(ipaddress);
		String selectDataSymbols = "select * into outfile '"+ filePath + 
				"mapsymbols' fields terminated by ';' lines terminated by '\n' from pkdatamapsymbol where "+
				symbolIdOf(ipaddress) + " and pkdatamapsymbol.MAP like '%physicalmap%' order by pkdatamapsymbol.SYMBOLID;";


		dbSvc.executeSQL(selectDataSymbols);

		performBackupPhysicalMap(ipaddress, filePath+"physicalmaps", 1);
		
		return filePath;
	}

	/**
	 * Backslashes, slashes and quotes in the label become "_", so "All" gives
	 * ".../backup-physicalmap-All-backup-<timestamp>/". The directory is made writable for all
	 * users, and the returned path ends in a separator so file names can be appended.
	 */
	private String getFilePath(String backup) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	    String id = sdf.format(new Date());

		File dir = new File(ParksAbstractComponentConstants.PHYSICAL_MAPS_BACKUP_PATH + File.separator +"backup-physicalmap-" + backup.replaceAll("[\\\\/']", "_") + "-backup-"+
				id);
		dir.mkdirs();
		// The database server writes the backup files here, as its own system user on some systems.
		dir.setWritable(true, false);
		
		String filePath = dir.getAbsolutePath() + File.separator;
		
		// Forward slashes keep backslashes out of the SQL string literal the path is placed in,
		// where they would act as escapes.
		filePath = filePath.replace("\\", "/");

		return filePath;
	}
    
    private void backupByPhysicalMap(String mapName, int type) throws Exception {
		String filePath = getFilePath(mapName);
		
		// Maps are written first, and the returned ID set then picks the symbols: IDs {a, b} give
		// "MAP like 'a' or pkdatamapsymbol.MAP like 'b';". With an empty set no mapsymbols file is
		// written.
		Set<String> pms = performBackupPhysicalMap(mapName, filePath+"physicalmaps", type);
		
		String selectPhysicalMaps  = "select * into outfile '"+ filePath +
				"mapsymbols' fields terminated by ';' lines terminated by '\n' from pkdatamapsymbol where pkdatamapsymbol.MAP";
		
		StringBuilder physicalMaps = new StringBuilder();
		Iterator<String> it = pms.iterator();
		while (it.hasNext()) {
			physicalMaps.append(" like '");
			String pm = it.next();
			physicalMaps.append(pm);
			physicalMaps.append("'");
			
			if(it.hasNext()) {
				physicalMaps.append(" or pkdatamapsymbol.MAP");
			}
		}
		if(!physicalMaps.toString().isEmpty()) {
			physicalMaps.append(";");
			dbSvc.executeSQL(selectPhysicalMaps + physicalMaps.toString());
		}
	}
    
	public void backupOnePhysicalMap(String mapName) throws Exception {
    	backupByPhysicalMap(mapName, 2);
	}
    
	public void backupAllPhysicalMap() throws Exception {
    	backupByPhysicalMap("All", 3);
	}
    
    /**
     * Type 2 matches the label with LIKE, type 3 takes every map of TYPE 1, and any other type, as
     * in backupByOLT, reads the MAP column of the NE's symbols. The returned set includes all
     * ancestors and descendants, and physicalmaps is written only when the set is non-empty.
     */
    private Set<String> performBackupPhysicalMap(String match, String filePath, int type) throws Exception {
    	String selectPhysicalMapsNames  = "";
    	String column = "ID";
    	if(2 == type) {
    		selectPhysicalMapsNames  = "select pkdatamap.ID from pkdatamap where pkdatamap.LABEL like '"+ escapeSql(match) + "';";
    	}else if(3 == type){
    		selectPhysicalMapsNames  = "select pkdatamap.ID from pkdatamap where pkdatamap.TYPE = 1;";
    	}else {
    		selectPhysicalMapsNames  = "select distinct pkdatamapsymbol.MAP from pkdatamapsymbol where "+ 
    				symbolIdOf(match) + " and pkdatamapsymbol.MAP like '%physicalmap%';";
    		column = "MAP";	
    	}
    	
		List<Map<String, Object>> matrix =  dbSvc.executeSQLfromJDBC(selectPhysicalMapsNames);
		
		Set<String> pms = new HashSet<String>();
		for (int i = 0; i < matrix.size(); i++) {
			String pm = (String) matrix.get(i).get(column);
			pms.add(pm);

			// The set keeps an ID once when several starting maps share an ancestor or child.
			pms.addAll(getAllParentPhiscalMapsToBackup(pm));
			pms.addAll(getAllChildrenPhiscalMapsToBackup(pm));

		}

		String selectPhysicalMaps  = "select * into outfile '"+ filePath +
				"' fields terminated by ';' lines terminated by '\n' from pkdatamap where pkdatamap.ID";
		
		StringBuilder physicalMaps = new StringBuilder();
		Iterator<String> it = pms.iterator();
		while (it.hasNext()) {
			physicalMaps.append(" like '");
			String pm = it.next();
			physicalMaps.append(pm);
			physicalMaps.append("'");
			
			if(it.hasNext()) {
				physicalMaps.append(" or pkdatamap.ID");
			}
		}
		
		if(!physicalMaps.toString().isEmpty()) {
			physicalMaps.append(";");
			dbSvc.executeSQL(selectPhysicalMaps + physicalMaps.toString());
		}
		
		return pms;
	}

	/**
	 * Climbs PARENT links, adding each parent and its own parents, until a map has no parent.
	 */
	private Set<String> getAllParentPhiscalMapsToBackup(String map) {
		Set<String> pms = new HashSet<String>();

		String selectPhysicalMapsNames = "select pkdatamap.PARENT from pkdatamap where pkdatamap.ID = '" + map + "' and pkdatamap.PARENT is not null;";
		List<Map<String, Object>> matrix =  dbSvc.executeSQLfromJDBC(selectPhysicalMapsNames);

		for (int i = 0; i < matrix.size(); i++) {
			String pm = (String) matrix.get(i).get("PARENT");
			pms.add(pm);

			pms.addAll(getAllParentPhiscalMapsToBackup(pm));

		}

		return pms;

	}

	/**
	 * Walks down through maps whose PARENT is this ID, adding each child and its descendants.
	 */
	private Set<String> getAllChildrenPhiscalMapsToBackup(String map) {
		Set<String> pms = new HashSet<String>();

		String selectPhysicalMapsNames = "select pkdatamap.ID from pkdatamap where pkdatamap.PARENT = '" + map + "';";
		List<Map<String, Object>> matrix =  dbSvc.executeSQLfromJDBC(selectPhysicalMapsNames);

		for (int i = 0; i < matrix.size(); i++) {
			String pm = (String) matrix.get(i).get("ID");
			pms.add(pm);

			pms.addAll(getAllChildrenPhiscalMapsToBackup(pm));

		}

		return pms;

	}

	@Override
    public void restore(String ipaddress, String filePath) throws Exception {
    	// getFields compares against this target ip.
    	this.ipaddress = ipaddress;
    	BufferedReader br1 = null;
    	try {
			String path = new StringBuilder().append(filePath).append("/").append("physicalmaps").toString();
			// The backup writes this file only when the NE is on a physical map.
			if (new File(path).exists()) {
	    	br1 = new BufferedReader(new FileReader(path));
	    	restorePhysicalMap(br1);
	    	// The first reader is closed here because br1 is then reused; finally closes only the
	    	// reader held last.
	    	br1.close();
			}
    		
	    	path = new StringBuilder().append(filePath).append("/").append("mapsymbols").toString();
	    	// There is no existence check here, so a missing mapsymbols file raises
	    	// FileNotFoundException to the caller.
	    	br1 = new BufferedReader(new FileReader(path));
	    	restoreMapSymbol(br1);

		}catch(Exception e) {
			throw e;
		}finally {
			if (br1 != null) {
				br1.close();
			}
			// The reset lets the next restore take its file ip again from its own first symbol
			// row.
			firstLine = true;
			replaceIP = false;
		}
	}
	
	 private void restoreMapSymbol(BufferedReader br1) throws Exception {
		 restoreTable("insert into pkdatamapsymbol (SYMBOLID, CORNERS, LINK_FROM, HEIGHT, ICON, LABEL, MENU, NEID, PKTYPE, LINK_TO, TOOLTIP, WIDTH, X, Y, MAP) values ", br1);
	 }
	 
	 private void restorePhysicalMap(BufferedReader br1) throws Exception {
		 restoreTable("insert into pkdatamap values ", br1); 
	 }
	 
	 /**
	  * Joins each accepted line into one statement, e.g. lines giving "('a','b')" and "('c','d')"
	  * become "... values ('a','b'),('c','d');". Skipped lines add no comma, and an empty file
	  * executes nothing.
	  */
	 private void restoreTable(String select, BufferedReader br1) throws Exception {
		StringBuilder sb = new StringBuilder();  
    	String line = br1.readLine();
    	while(line != null) {
    		String values = mountValuesInsertString(line);
    		if(!values.isEmpty()) {
    			if(sb.length() > 0) {
    				sb.append(",");
    			}
    			sb.append(values);
    		}
    		line = br1.readLine();
		}
    	
    	if(!sb.toString().isEmpty()) {
    		sb.append(";");
    		dbSvc.executeSQL(select + sb.toString());
    	}
		 
	 }
	 
	 /**
	  * Returns "" when getFields rejected the line, and restoreTable drops that line.
	  */
	 private String mountValuesInsertString(String line) {
		String[] fields = getFields(line);
		
		StringBuilder insertValues = new StringBuilder();

	
		if(fields != null) {
		insertValues.append("(");
		
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i];

			// The database writes NULL as \N in these files; empty fields are also inserted as
			// NULL, and quotes in values are doubled.
			if (field.isEmpty() || "\\N".equals(field)) {
				insertValues.append("NULL");
			} else {
				insertValues.append("'");
				insertValues.append(field.replace("'", "''"));
				insertValues.append("'");
			}
			if(i < fields.length-1) {
				insertValues.append(",");
			}
		}
		insertValues.append(")");
		
		}
		return insertValues.toString();
	 }
	 
	private String[] getFields(String line) {
		// String.split drops trailing empty fields, so a row whose last columns are empty has
		// fewer fields than either count and is passed on unchanged.
		String[] fields = line.split("\\;");
		
    	if(fields.length == NUM_COLUMNS_PMS) {
    		if(firstLine) {
    			fileIP = fields[0];
        		verifyIP(fileIP, ipaddress);
    			firstLine = false;
    		}
    		if(replaceIP) {
        		line = line.replace(fileIP, ipaddress);
        		fields = line.split("\\;");
        	}
    	}else if(fields.length == NUM_COLUMNS_PM){
    		// A map whose ID already exists is skipped so it is not inserted twice; each check
    		// reloads all physical maps.
    		boolean physicalMapExist = existPhysicalMap(fields[0]);
    		if(physicalMapExist) {
    			fields = null;
    		}
    	}

    	return fields;
	}

	private boolean existPhysicalMap(String string) {
		List<PhysicalMap> pms = physMapSvc.getAllPhysicalMaps();
		for (PhysicalMap m : pms) {
			if(m.getId().equals(string)) {
				return true;
			}
		}
		return false;
	}

	private void verifyIP(String line, String ipaddress) {
		// Replacement is turned on only when a target ip was given, the file value is a valid IP
		// and the two differ.
		if( !ipaddress.isEmpty() &&InterfaceUtils.isValidIP(line) && !line.equals(ipaddress)) {
			replaceIP = true;
		}
    }
	
	// The NE's symbols: its address alone, or beside "Conn", "_" or a space, as in "<ip>Conn...", "ONU <id> <ip>"
	// and "portal_<from>_<to>", so that no NE whose address starts or ends with this one is taken
	private static String symbolIdOf(String ipaddress) {
		return "pkdatamapsymbol.SYMBOLID regexp '(^|[ _]|Conn)" + escapeSql(ipaddress).replace(".", "[.]") + "(Conn|_|$)'";
	}
	
	private static String escapeSql(String value) {
		// Backslashes are doubled because the database treats them as escapes inside string
		// literals, and quotes are doubled so they stay inside the literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	public String getBackupFolderPath(){
		File physicalMapsBackupFolder = new File(ParksAbstractComponentConstants.PHYSICAL_MAPS_BACKUP_PATH);
		if (!physicalMapsBackupFolder.exists()) {
			// mkdir creates only the last directory level, and the constant path is returned
			// whether or not creation succeeded.
			physicalMapsBackupFolder.mkdir();
		}
		return ParksAbstractComponentConstants.PHYSICAL_MAPS_BACKUP_PATH;
	}


}
