/*
 * Backs up and restores maps as serialized files in the maps directory, and passes link
 * information and plain map save/load straight to gms. A full export stores, for each NE, its
 * splitters, map symbols and map-info rows, plus every splitter slot, in one MapBackupList keyed
 * by NE ip. A single-map export stores only that map's symbols and its splitters under the OLT ip.
 * Each import reads the newest file whose name starts with the prefix its export wrote, deletes
 * the matching database rows, saves the file's rows and then calls replaceIdFromImport on the
 * splitters.
 */
package br.com.belsavo.service.maps.impl;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.db.SplitterSlotDB;
import br.com.belsavo.db.maps.MapInfoDB;
import br.com.belsavo.db.maps.MapSymbolDB;
import br.com.belsavo.service.maps.MapService;
import br.com.belsavo.service.maps.vo.LinkInfo;
import br.com.belsavo.service.maps.vo.MapSymbol;
import br.com.belsavo.service.maps.vo.MapSymbolPosition;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.util.DBAccessService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class MapServiceImpl implements MapService{
	
	@Inject
	private GenericMapServiceImpl gms;
	
	@Inject
	private DBAccessService dbSvc;
	
	@Inject
	private TopoService topo;
	
	@Inject
	private BasicMapServiceImpl bms;
	
	@Inject
	private SplitterService ss;
	
	/**
	 * This method and the next three return gms's result unchanged and add no logic of their own.
	 */
	public boolean updateLinkInformation(LinkInfo info) {
		return gms.updateLinkInformation(info);
	}

	public LinkInfo getLinkInformation(String name) {
		return gms.getLinkInformation(name);
	}

	public void saveMap(String mapName, List<MapSymbolPosition> l) {
		gms.saveMap(mapName,l);
	}

	public List<MapSymbol> loadMap(String map) {
		return gms.loadMap(map);
	}
	
	/*
	 * Export the maps and splitters of all NEs, plus all splitter slots
	 */
	public void exportMaps(){
		 
		Date dateFile = new Date();
        // Hyphens in the time part keep colons out of the file name, giving names like "full
        // <date> <time>.dat"; importMaps finds these by the leading "full".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String nameFile = "full " + dateFormat.format(dateFile) + ".dat";
	            
	    // Try-with-resources closes both streams; an IOException is printed and the method then
	    // returns normally.
	    try ( FileOutputStream fos = new FileOutputStream(ParksAbstractComponentConstants.DIRECTORY_MAPS + File.separator + nameFile);
	        ObjectOutputStream oos = new ObjectOutputStream(fos)) {
	        Map<String, MapBackup> lmb = new HashMap<String, MapBackup>();
	        MapBackupList mbl = new MapBackupList();
	        
	        List<String> ips = topo.getAllNEs();
	        
	        for (String ip : ips) {
	        	MapBackup mb = new MapBackup();
				lmb.put(ip, mb);
				
				mb.setSplitterInfoList(ss.getSplitters(ip));
				mb.setMapSymbols(dbSvc.getObjectsUsingHQL(MapSymbolDB.class,"from "+MapSymbolDB.class.getSimpleName()+" where NEID = '"+ip+"' or NEID like '"+ip+":%'"));
				mb.setDataMap(dbSvc.getObjectsUsingHQL(MapInfoDB.class,"from "+MapInfoDB.class.getSimpleName()+" where NEID = '"+ip+"' or NEID like '"+ip+":%'"));
				mb.setIp(ip);
				// ponSize is one less than the map-info row count: five rows give 4, and no rows
				// give -1.
				mb.setPonSize(mb.getDataMap().size()-1);
			}
	        
	        // Slots are read once for the whole backup, not per NE, and importMaps saves them
	        // after all NEs.
	        List<SplitterSlotDB> lslots = dbSvc.getAll(SplitterSlotDB.class);
	        mbl.setSlotsAll(lslots);
	        mbl.setOlts(lmb);
	        
	        // The whole backup is one object, so importMaps must read it back with a single
	        // readObject and cast it to MapBackupList.
	        oos.writeObject(mbl);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	@SuppressWarnings("unchecked")
	public void importMaps(){
		
		// Picks the most recently modified "full..." file; with no such file the import does
		// nothing.
		File lastFull = getLastModified("full");
		if (lastFull == null) {
			return;
		}
		try (FileInputStream fis = new FileInputStream(lastFull);
		   ObjectInputStream ois = new ObjectInputStream(fis)) {
		        
		    MapBackupList mbl = (MapBackupList) ois.readObject();
		       
		    Set<String> l = mbl.getOlts().keySet();
		    List<SplitterSlotDB> lslots = mbl.getSlotsAll();
		    
		    // For each NE in the file, current rows are deleted first with the same NEID filter
		    // the export used, so rows missing from the backup do not survive the import.
		    for (String ip : l) {
		        MapBackup mb = mbl.getOlts().get(ip);
		        
		        // remove old symbols
		        List<MapSymbolDB> lsymbols = dbSvc.getObjectsUsingHQL(MapSymbolDB.class,"from "+MapSymbolDB.class.getSimpleName()+" where NEID = '"+ip+"' or NEID like '"+ip+":%'");
		        for (MapSymbolDB mapSymbolDB : lsymbols) {
		        	dbSvc.removeObject(mapSymbolDB);
				}
		        
		        // remove old mapinfos
		        List<MapInfoDB> linfo = dbSvc.getObjectsUsingHQL(MapInfoDB.class,"from "+MapInfoDB.class.getSimpleName()+" where NEID = '"+ip+"' or NEID like '"+ip+":%'");
		        for (MapInfoDB symb : linfo) {
		        	dbSvc.removeObject(symb);
				}
		        
		      //add new mapinfo
		        List<MapInfoDB> l1 = mb.getDataMap();
		        for (MapInfoDB mapInfoDB : l1) {
		        	dbSvc.saveOrUpdate(mapInfoDB);
				}
		        
		        // add new symbols
		        List<MapSymbolDB> l2 = mb.getMapSymbols();
		        for (MapSymbolDB mapSymbolDB : l2) {
		        	dbSvc.saveOrUpdate(mapSymbolDB);
				}
		        
		        // Runs only after this NE's map infos and symbols have been saved.
		        ss.replaceIdFromImport(mb.getSplitterInfoList());
		        
		    }
		    // Slots are saved with saveOrUpdate and none are deleted first, so slots absent from
		    // the file stay in the database.
		    for (SplitterSlotDB splitterSlotDB : lslots) {
				dbSvc.saveOrUpdate(splitterSlotDB);
			}
		    
		} catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
	}
	
	/*
	 * export a specific selected map
	 * string contain ip+map_id
	 */
	public void exportMap(String mapid){
		Date dateFile = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        // The "map(<mapid>) " prefix is exactly what importMap passes to getLastModified.
        String nameFile = "map("+mapid+") "+ dateFormat.format(dateFile) + ".dat";
	            
	    try (FileOutputStream fos = new FileOutputStream(ParksAbstractComponentConstants.DIRECTORY_MAPS + File.separator + nameFile);
	        ObjectOutputStream oos = new ObjectOutputStream(fos)) {
	    	String[] ippon = mapid.split("\\_");
	        
	        MapBackup mb =new MapBackup();
	        Map<String, MapBackup> lmb = new HashMap<String, MapBackup>();
	        MapBackupList mbl = new MapBackupList();
	        
	        // olt ip separated
	        String ip = ippon[0];
	        
        	lmb.put(ip, mb);
	        
			// Only symbols whose MAP equals the whole mapid are kept; no map-info rows or slots go
			// into this file.
			mb.setMapSymbols(dbSvc.getObjectsUsingHQL(MapSymbolDB.class,"from "+MapSymbolDB.class.getSimpleName()+" where MAP ='"+mapid+"'"));
			mb.setSplitterInfoList(ss.getSplitters(ippon[0],ippon[1]));
			mb.setIp(ip);

	        mbl.setOlts(lmb);
	        
	        oos.writeObject(mbl);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	/*
	 * import a specific map
	 */
	@SuppressWarnings("unchecked")
	public void importMap(String mapid){
		
		File lastMap = getLastModified("map(" + mapid + ") ");
		if (lastMap == null) {
			return;
		}
		try (FileInputStream fis = new FileInputStream(lastMap);
		   ObjectInputStream ois = new ObjectInputStream(fis)) {
		        
		    MapBackupList mbl = (MapBackupList) ois.readObject();
		       
		    String[] ippon = mapid.split("\\_");
		    String ip = ippon[0];
		    
		    // The backup is looked up by the ip part, the same key exportMap used.
		    MapBackup mb = mbl.getOlts().get(ip);
	        
	        // remove old symbols
	        List<MapSymbolDB> l = dbSvc.getObjectsUsingHQL(MapSymbolDB.class,"from "+MapSymbolDB.class.getSimpleName()+" where MAP ='"+mapid.replace("'", "''")+"'");
	        for (MapSymbolDB mapSymbolDB : l) {
	        	dbSvc.removeObject(mapSymbolDB);
			}
	        
	        // add new splitters
	        ss.saveOrUpdate(mb.getSplitterInfoList());
	        
	        // add new symbols
	        List<MapSymbolDB> l2 = mb.getMapSymbols();
	        for (MapSymbolDB mapSymbolDB : l2) {
	        	dbSvc.saveOrUpdate(mapSymbolDB);
			}
	        
	        ss.replaceIdFromImport(mb.getSplitterInfoList());
		    
		} catch (IOException | ClassNotFoundException e) {
         e.printStackTrace();
     }
	}
	
	/*
	 *  get last modified file on import dir
	 */
	public static File getLastModified(String start) {
		
	    File directory = new File(ParksAbstractComponentConstants.DIRECTORY_MAPS);
	    
	    File[] files = directory.listFiles(File::isFile);
	    long lastModifiedTime = Long.MIN_VALUE;
	    File chosenFile = null;

	    if (files != null){
	    	for (File file : files){
	    		
	    		if(file.getName().startsWith(start)){    		
		    	   if (file.lastModified() > lastModifiedTime){
		    		   chosenFile = file;
		    		   lastModifiedTime = file.lastModified();
		    	   }
	    		}
	        }
	    }

	    return chosenFile;
	}          
}
