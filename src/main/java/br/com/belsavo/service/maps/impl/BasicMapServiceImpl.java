/*
 * Stores map symbols (nodes and links) and map records through DBAccessService, and broadcasts
 * symbol writes and single-symbol removals to clients through ClientCommServiceImpl. Each batch
 * write method walks its list once. For each symbol it makes sure the map record exists and builds
 * a MapSymbolUpdated event. It then writes the whole list in one call, and only afterwards sends
 * one MapSymbolsUpdated broadcast. Removing a map also deletes symbols and submaps whose ids start
 * with the map id plus an underscore. Lookups pass Properties criteria keys such as MAP, NEID,
 * LINK_TO and LINK_FROM to dbSvc.
 */
package br.com.belsavo.service.maps.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.maps.MapInfoDB;
import br.com.belsavo.db.maps.MapSymbolDB;
import br.com.belsavo.service.messaging.event.MapSymbolRemoved;
import br.com.belsavo.service.messaging.event.MapSymbolUpdated;
import br.com.belsavo.service.messaging.event.MapSymbolsUpdated;
import br.com.belsavo.service.util.ClientCommServiceImpl;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

/**
 * Used to manage creation and synchronize client maps
 */
public class BasicMapServiceImpl {

	@Inject
	private DBAccessService dbSvc;
	@Inject
	private ClientCommServiceImpl clientCommSvc;

	public BasicMapServiceImpl() {
	}

	public void createNodes(List<MapSymbolDB> symbols) {
		// An empty list returns before any lookup, write or broadcast, so clients never get an
		// empty update message.
		if(symbols.isEmpty()) return;
		
		List<MapSymbolUpdated> listMapSymbolUpdate = new ArrayList<MapSymbolUpdated>();
		for (MapSymbolDB symbol : symbols) {
			// The map record is looked up for each symbol and, if missing, created with only its
			// id, so n symbols cost n lookups even when they share one map.
			if (!existMap(symbol.getMap().getId())) {
				createOrUpdate(new MapInfoDB(symbol.getMap().getId()));
			}
			
			// Re-sets the map from its own id through the String setter, the same form that remove
			// and getSymbolDB use to build keys.
			symbol.setMap(symbol.getMap().getId());
			// Coordinates and size are held as strings and parsed here. A non-numeric value such
			// as "12px" throws NumberFormatException mid-loop, after earlier missing maps were
			// already created but before any symbol is saved or broadcast.
			MapSymbolUpdated mapSymbolUpdated = new MapSymbolUpdated(symbol.getId(),
					symbol.getMap().getId(), symbol.getNeid(), symbol.getLabel(), symbol.getMenu(),
					symbol.getType(), symbol.getTo(), symbol.getTooltip(), Integer.parseInt(symbol.getX()), 
					Integer.parseInt(symbol.getY()), Integer.parseInt(symbol.getWidth()), 
					Integer.parseInt(symbol.getHeight()), symbol.getIcon());
			listMapSymbolUpdate.add(mapSymbolUpdated);
		}

		// Save to DB
		dbSvc.save(InterfaceUtils.toListSerialiable(symbols));

		// Send notification to Clients
		MapSymbolsUpdated messageToClient = new MapSymbolsUpdated();
		messageToClient.setListMapSymbolsUpdated(listMapSymbolUpdate);
		// The broadcast comes after the write, so if the write throws, clients are not told about
		// symbols that were never stored.
		clientCommSvc.sendBroadcastToAllClients(messageToClient);
	}

	/**
	 * Same flow as createNodes, but the list is written with dbSvc.update instead of save.
	 */
	public void updateNodes(List<MapSymbolDB> symbols) {
		if(symbols.isEmpty()) return;
		
		List<MapSymbolUpdated> listMapSymbolUpdate = new ArrayList<MapSymbolUpdated>();
		for (MapSymbolDB symbol : symbols) {
			if (!existMap(symbol.getMap().getId())) {
				createOrUpdate(new MapInfoDB(symbol.getMap().getId()));
			}
			
			symbol.setMap(symbol.getMap().getId());
			MapSymbolUpdated mapSymbolUpdated = new MapSymbolUpdated(symbol.getId(),
					symbol.getMap().getId(), symbol.getNeid(), symbol.getLabel(), symbol.getMenu(),symbol.getType(), 
					symbol.getTo(),symbol.getTooltip(),
					Integer.parseInt(symbol.getX()), Integer.parseInt(symbol.getY()),
					Integer.parseInt(symbol.getWidth()), Integer.parseInt(symbol.getHeight()),
					symbol.getIcon());
			listMapSymbolUpdate.add(mapSymbolUpdated);
		}

		// Save to DB
		dbSvc.update(InterfaceUtils.toListSerialiable(symbols));

		// Send notification to Clients
		MapSymbolsUpdated messageToClient = new MapSymbolsUpdated();
		messageToClient.setListMapSymbolsUpdated(listMapSymbolUpdate);
		clientCommSvc.sendBroadcastToAllClients(messageToClient);
	}

	/**
	 * Link variant: the event carries from, to and corner data instead of parsed coordinates, so
	 * no number parsing can fail in this loop.
	 */
	public void createLinks(List<MapSymbolDB> symbols) {
		if(symbols.isEmpty()) return;
		
		List<MapSymbolUpdated> listMapSymbolUpdate = new ArrayList<MapSymbolUpdated>();
		for (MapSymbolDB symbol : symbols) {
			if (!existMap(symbol.getMap().getId())) {
				createOrUpdate(new MapInfoDB(symbol.getMap().getId()));
			}
			
			// The type is set before the event is built, so the broadcast and the stored row both
			// say LINK, whatever type the caller passed.
			symbol.setType("LINK");
			MapSymbolUpdated mapSymbolUpdated = new MapSymbolUpdated(symbol.getId(),
					symbol.getMap().getId(), symbol.getNeid(),  symbol.getLabel(), symbol.getMenu(),
					symbol.getType(), symbol.getFrom(), symbol.getTo(),symbol.getTooltip(),symbol.getCorners());
			listMapSymbolUpdate.add(mapSymbolUpdated);
		}
		
		// Save to DB
		dbSvc.save(InterfaceUtils.toListSerialiable(symbols));
		
		// Send notification to Clients
		MapSymbolsUpdated messageToClient = new MapSymbolsUpdated();
		messageToClient.setListMapSymbolsUpdated(listMapSymbolUpdate);
		clientCommSvc.sendBroadcastToAllClients(messageToClient);
	}

	/**
	 * Same as createLinks, but the list is written with dbSvc.update.
	 */
	public void updateLinks(List<MapSymbolDB> symbols) {
		if(symbols.isEmpty()) return;
		
		List<MapSymbolUpdated> listMapSymbolUpdate = new ArrayList<MapSymbolUpdated>();
		for (MapSymbolDB symbol : symbols) {
			if (!existMap(symbol.getMap().getId())) {
				createOrUpdate(new MapInfoDB(symbol.getMap().getId()));
			}
			
			symbol.setType("LINK");
			MapSymbolUpdated mapSymbolUpdated = new MapSymbolUpdated(symbol.getId(),
					symbol.getMap().getId(), symbol.getNeid(), symbol.getLabel(), symbol.getMenu(), symbol.getType(), 
					symbol.getFrom(), symbol.getTo(),symbol.getTooltip(),symbol.getCorners());
			listMapSymbolUpdate.add(mapSymbolUpdated);
		}
		
		// Save to DB
		dbSvc.update(InterfaceUtils.toListSerialiable(symbols));
		
		// Send notification to Clients
		MapSymbolsUpdated messageToClient = new MapSymbolsUpdated();
		messageToClient.setListMapSymbolsUpdated(listMapSymbolUpdate);
		clientCommSvc.sendBroadcastToAllClients(messageToClient);
	}

	/**
	 * Writes the list with dbSvc.saveOrUpdate, so each symbol is inserted or replaced in one call;
	 * otherwise it matches updateNodes.
	 */
	@Deprecated
	public void createOrUpdateNodes(List<MapSymbolDB> symbols) {
		if(symbols.isEmpty()) return;
		
		List<MapSymbolUpdated> listMapSymbolUpdate = new ArrayList<MapSymbolUpdated>();
		for (MapSymbolDB symbol : symbols) {
			if (!existMap(symbol.getMap().getId())) {
				createOrUpdate(new MapInfoDB(symbol.getMap().getId()));
			}
			
			symbol.setMap(symbol.getMap().getId());
			MapSymbolUpdated mapSymbolUpdated = new MapSymbolUpdated(symbol.getId(),
					symbol.getMap().getId(), symbol.getNeid(), symbol.getLabel(), symbol.getMenu(),symbol.getType(), 
					symbol.getTo(),symbol.getTooltip(),
					Integer.parseInt(symbol.getX()), Integer.parseInt(symbol.getY()),
					Integer.parseInt(symbol.getWidth()), Integer.parseInt(symbol.getHeight()),
					symbol.getIcon());
			listMapSymbolUpdate.add(mapSymbolUpdated);
		}

		// Save to DB
		dbSvc.saveOrUpdate(InterfaceUtils.toListSerialiable(symbols));

		// Send notification to Clients
		MapSymbolsUpdated messageToClient = new MapSymbolsUpdated();
		messageToClient.setListMapSymbolsUpdated(listMapSymbolUpdate);
		clientCommSvc.sendBroadcastToAllClients(messageToClient);
	}

	/**
	 * Single-symbol form: the map is given as a string, created if absent and assigned to the
	 * symbol. The symbol is then written, and one MapSymbolUpdated is broadcast instead of a list
	 * event.
	 */
	@Deprecated
	public void createOrUpdateNode(String map, MapSymbolDB symbol) {
		if(!this.existMap(map)){
			this.createOrUpdate(new MapInfoDB(map));
		}
		
		// Save to DB
		symbol.setMap(map);
		dbSvc.saveOrUpdate(symbol);
		// Send notification to Client

		clientCommSvc.sendBroadcastToAllClients(new MapSymbolUpdated(symbol.getId(), symbol.getMap().getId(),symbol
				.getNeid(), symbol.getLabel(), symbol.getMenu(),symbol.getType(), symbol.getTo(), symbol.getTooltip(),Integer.parseInt(symbol.getX()), 
				Integer.parseInt(symbol.getY()),Integer.parseInt(symbol.getWidth()),Integer.parseInt(symbol.getHeight()),symbol.getIcon()));
	}

	/**
	 * True when getMap finds a record for the id; each call costs one database read.
	 */
	public boolean existMap(String nameMap) {
		return(this.getMap(nameMap) != null);
	}

	/**
	 * List form for links using dbSvc.saveOrUpdate, with the same LINK typing as createLinks.
	 */
	@Deprecated
	public void createOrUpdateLinks(List<MapSymbolDB> symbols) {
		if(symbols.isEmpty()) return;
		
		List<MapSymbolUpdated> listMapSymbolUpdate = new ArrayList<MapSymbolUpdated>();
		for (MapSymbolDB symbol : symbols) {
			if (!existMap(symbol.getMap().getId())) {
				createOrUpdate(new MapInfoDB(symbol.getMap().getId()));
			}
			
			symbol.setType("LINK");
			MapSymbolUpdated mapSymbolUpdated = new MapSymbolUpdated(symbol.getId(),
					symbol.getMap().getId(), symbol.getNeid(), symbol.getLabel(), symbol.getMenu(),
					symbol.getType(), symbol.getFrom(), symbol.getTo(),symbol.getTooltip(),symbol.getCorners());
			listMapSymbolUpdate.add(mapSymbolUpdated);
		}
		
		// Save to DB
		dbSvc.saveOrUpdate(InterfaceUtils.toListSerialiable(symbols));
		
		// Send notification to Clients
		MapSymbolsUpdated messageToClient = new MapSymbolsUpdated();
		messageToClient.setListMapSymbolsUpdated(listMapSymbolUpdate);
		clientCommSvc.sendBroadcastToAllClients(messageToClient);
	}

	/**
	 * Single-link counterpart of createOrUpdateNode; the map is assigned and the type forced to
	 * LINK before the write.
	 */
	@Deprecated
	public void createOrUpdateLink(String map, MapSymbolDB symbol) {
		if(!this.existMap(map)){
			this.createOrUpdate(new MapInfoDB(map));
		}
		
		// Save to DB
		symbol.setMap(map);
		symbol.setType("LINK");
		
		dbSvc.saveOrUpdate(symbol);
		
		// Send notification to Client
		clientCommSvc.sendBroadcastToAllClients(new MapSymbolUpdated(symbol.getId(), symbol.getMap().getId(), 
				symbol.getNeid(), symbol.getLabel(), symbol.getMenu(),symbol.getType(), 
				symbol.getFrom(), symbol.getTo(),symbol.getTooltip(),symbol.getCorners()));
	}

	/**
	 * Builds a symbol holding only map and id as the key for removeObject, then broadcasts
	 * MapSymbolRemoved so clients drop it.
	 */
	public void remove(String map, String id) {
		MapSymbolDB mapdb = new MapSymbolDB();
		mapdb.setMap(map);
		mapdb.setId(id);
		
		dbSvc.removeObject(mapdb);
		
		clientCommSvc.sendBroadcastToAllClients(new MapSymbolRemoved(map, id));
	}

	/**
	 * Writes map records only; unlike the symbol writers, no client broadcast follows, and the
	 * same holds for updateMap.
	 */
	public void createMap(List<MapInfoDB> listmap) {
		dbSvc.save(InterfaceUtils.toListSerialiable(listmap));
	}

	public void updateMap(List<MapInfoDB> listmap) {
		dbSvc.update(InterfaceUtils.toListSerialiable(listmap));
	}

	/**
	 * Inserts or replaces one map record; the symbol writers call it to create missing maps that
	 * have only an id set.
	 */
	public void createOrUpdate(MapInfoDB map) {
		dbSvc.saveOrUpdate(map);
	}
	
	/**
	 * Delete that sends no client broadcast, in this order: symbols of the map, symbols of its
	 * submaps, the submap records, then the map record itself.
	 */
	public void remove(String map) {
		MapInfoDB mapdb = new MapInfoDB();
		mapdb.setId(map);
		// The value is escaped first for the quoted HQL literal and then for LIKE. For example,
		// "CategoryMap3" yields the pattern CategoryMap3\_%, which matches CategoryMap3_a but not
		// CategoryMap30 because the underscore is escaped.
		String escapedMap = escapeHqlLiteral(map);
		dbSvc.executeHQL("DELETE FROM " + MapSymbolDB.class.getSimpleName() + " where map = '"+ escapedMap + "'");
		String likePrefix = escapeLikePattern(escapedMap);
		dbSvc.executeHQL("DELETE FROM " + MapSymbolDB.class.getSimpleName() + " where map like '"+ likePrefix + "\\_%'");
		// Submap records are matched on ID, while symbol rows are matched on their map column.
		dbSvc.executeHQL("DELETE FROM " + MapInfoDB.class.getSimpleName() + " where ID like '"+ likePrefix + "\\_%'");
		dbSvc.removeObject(mapdb);
	}

	/**
	 * Doubles single quotes so the value can be embedded in an HQL string literal.
	 */
	private static String escapeHqlLiteral(String value) {
		// Null passes through as null; "a'b" becomes "a''b".
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Escapes backslash, underscore and percent so the value matches only itself in a LIKE pattern.
	 */
	private static String escapeLikePattern(String value) {
		// Backslash is replaced first so the backslashes added for _ and % are not doubled again;
		// "a_b" becomes a\_b.
		return value == null ? null : value.replace("\\", "\\\\").replace("_", "\\_").replace("%", "\\%");
	}

	/**
	 * Looks up the map record by id; existMap treats a null result as absent.
	 */
	public MapInfoDB getMap(String map) {
		return dbSvc.getObjectById(map, MapInfoDB.class);
	}

	/**
	 * The key is map plus symbol id, built the same way as in remove(String, String).
	 */
	public MapSymbolDB getSymbolDB(String map, String symbol) {
		MapSymbolDB s = new MapSymbolDB();
		s.setId(symbol);
		s.setMap(map);
		return dbSvc.getObjectById(s, MapSymbolDB.class);
	}
	
	/**
	 * Retrieve symbols by map
	 * 
	 * @param map
	 */
	public List<MapSymbolDB> getAllSymbolsFromMap(String map) {
		Properties criteria = new Properties();
		criteria.setProperty("MAP", map);
		return dbSvc.getObjects(MapSymbolDB.class, criteria);
	}

	/**
	 * Retrieve symbols by id (must be unique)
	 * 
	 * @param symbol
	 */
	public List<MapSymbolDB> getSymbolFromAllMaps(String symbol) {
		Properties criteria = new Properties();
		criteria.setProperty("SYMBOLID", symbol);
		return dbSvc.getObjects(MapSymbolDB.class, criteria);
	}

	public List<MapInfoDB> getAllMaps(){
		return dbSvc.getAll(MapInfoDB.class);
	}
	
	/**
	 * The list starts with the record for the map itself, followed by the records found by the ID
	 * criteria. That criteria value ends with the same escaped underscore and percent suffix that
	 * remove(String) uses.
	 */
	public List<MapInfoDB> getMapAndSubmaps(String map){
		List<MapInfoDB> l = new ArrayList<MapInfoDB>();
		l.add(dbSvc.getObjectById(map, MapInfoDB.class));

		Properties p = new Properties();
		p.setProperty("ID", map + "\\_%");
		l.addAll(dbSvc.getObjects(MapInfoDB.class, p));
		return l;
	}
	
	public List<MapSymbolDB> getSymbolsByNEID(String neid) {
		Properties criteria = new Properties();
		criteria.setProperty("NEID", neid);
		return dbSvc.getObjects(MapSymbolDB.class, criteria);
	}
	

	
	/**
	 * With like false this delegates to the exact overload. With like true a trailing % is
	 * appended, so "10.0.1" becomes "10.0.1%", sent under the same NEID key.
	 */
	public List<MapSymbolDB> getSymbolsByNEID(String neid, boolean like) {
		List<MapSymbolDB> ret;
		if(!like){ 
			ret = this.getSymbolsByNEID(neid);
		}else{
			Properties criteria = new Properties();
			criteria.setProperty("NEID", neid+"%");
			ret = dbSvc.getObjects(MapSymbolDB.class, criteria);
		}
		
		return ret;
	}
	
	/**
	 * Same NEID criteria key, but queried against map records instead of symbols.
	 */
	public List<MapInfoDB> getMapsByNEID(String neid) {
		Properties criteria = new Properties();
		criteria.setProperty("NEID", neid);
		return dbSvc.getObjects(MapInfoDB.class, criteria);
	}

	/**
	 * Retrieving all links connected to the provided symbol
	 * 
	 * @param onuSymbolId
	 */
	public List<MapSymbolDB> getAllLinksTo(String onuSymbolId) {
		Properties criteria = new Properties();
		criteria.setProperty("LINK_TO", onuSymbolId);
		return dbSvc.getObjects(MapSymbolDB.class, criteria);
	}

	/**
	 * Retrieving all links connected from the provided symbol
	 * 
	 * @param onuSymbolId
	 */
	public List<MapSymbolDB> getAllLinksFrom(String onuSymbolId) {
		Properties criteria = new Properties();
		criteria.setProperty("LINK_FROM", onuSymbolId);
		return dbSvc.getObjects(MapSymbolDB.class, criteria);
	}
	
}
