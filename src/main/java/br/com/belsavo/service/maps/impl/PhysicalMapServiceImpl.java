/*
 * Manages physical maps, which are map records of type 1, and the symbols, links and portals
 * placed on them, as opposed to the type 0 logical maps the symbols are copied from. Map and
 * symbol records are read and written through bms, and raw SQL on pkdatamapsymbol goes through
 * dbSvc, which returns rows as String[][]. A symbol or link keeps the same id on every map it
 * appears on, so one id can have several records that getSymbolFromAllMaps returns together.
 * Removing a symbol first expands merged portals, then deletes the symbol's links and the portals
 * at their far ends, and only then the symbol. Map changes are broadcast to clients, and almost
 * every change ends with an audit entry in the map-editing category.
 */
package br.com.belsavo.service.maps.impl;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.maps.MapInfoDB;
import br.com.belsavo.db.maps.MapSymbolDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.maps.TooltipMapService;
import br.com.belsavo.service.maps.vo.PhysicalMap;
import br.com.belsavo.service.messaging.event.Event;
import br.com.belsavo.service.messaging.event.PhysicalMapCreated;
import br.com.belsavo.service.messaging.event.PhysicalMapRemoved;
import br.com.belsavo.service.messaging.event.PhysicalMapUpdated;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.util.ClientCommServiceImpl;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.ImageIcon;

/**
 * Throughout the class, map type 1 marks a physical map and type 0 a logical map, and most
 * operations skip records on maps of other types.
 */
public class PhysicalMapServiceImpl implements PhysicalMapService {
    /**
     * MERGED_PORTAL_PREFIX begins with this prefix, so every startsWith(PORTAL_PREFIX) test also
     * matches merged portals.
     */
    private static final String PORTAL_PREFIX = "portal_";
    /**
     * Merged portal ids are this prefix plus the lowest free number, starting at 0 (see
     * createMergedPortal).
     */
    private static final String MERGED_PORTAL_PREFIX = "portal_merged_";
    private static final String PORTAL_IMAGE = "portal.png";
    private static final String PORTAL_MENU = "br.com.belsavo.menus.PortalMenu";
    /**
     * Width and height are kept as strings because MapSymbolDB stores them that way; getSymbolSize
     * parses them back to int.
     */
    private static final String PORTAL_SIZE = "30";
    /**
     * New portals and containers all start from (100, 100) and are moved away from existing
     * symbols by setSymbolPositionCollisionSafe, using the 30-unit gap.
     */
    private static final int PORTAL_POSITION_X = 100;
    private static final int PORTAL_POSITION_Y = 100;
    /**
     * The same gap is used when a symbol copied from a logical map is placed, so placed symbols
     * and portals keep the same spacing.
     */
    private static final int PORTAL_POSITION_GAP = 30;

    /**
     * Generated map ids are this prefix plus a counter, e.g. physicalmap_1, physicalmap_2, and so
     * on.
     */
    private static final String PHYSICAL_MAP_PREFIX = "physicalmap_";

    /**
     * Container ids are container_<map>_<target map>, and getAvailableMapsToContainer uses this
     * prefix to tell containers apart from portals, which share the type "PORTAL".
     */
    private static final String CONTAINER_PREFIX = "container_";
    private static final String CONTAINER_MENU = "br.com.belsavo.menus.ContainerMenu";

    /**
     * Separates the symbol label from its map label in portal labels, e.g. "OLT A - Building 2".
     */
    private static final String SEPARATOR = " - ";

    /**
     * gms places symbols without overlap and creates virtual objects; genMapSvc below is the same
     * type and answers the link rules (canConnectTo, isMainNE, isSplitter) and creates links.
     */
    @Inject
    private GenericMapServiceImpl gms;

    @Inject
    private BasicMapServiceImpl bms;

    /**
     * Runs the raw SQL of this class and returns each result row as a String array, in the column
     * order of the SELECT.
     */
    @Inject
    private DBAccessService dbSvc;

    @Inject
    private TooltipMapService tooltipSvc;

    @Inject
    private AuthAuditService auditSvc;

    @Inject
    private GenericMapServiceImpl genMapSvc;

    /**
     * Used only to broadcast map created, updated and removed events; symbol and portal changes
     * are not broadcast here.
     */
    @Inject
    private ClientCommServiceImpl clientCommSvc;

    @Override
    public void createVirtualObject(String map, String name, String type) {
        gms.createVirtualObject(map, name, type);
    }

    /**
     * Creates or updates a top-level map, with no parent.
     */
    @Override
    public void createOrUpdatePhysicalMap(String id, String label, String image) throws BusinessRulesException {
        createOrUpdatePhysicalMap(id, label, image, null);
    }

    /**
     * @see br.com.belsavo.service.maps.PhysicalMapService#createOrUpdatePhysicalMap(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void createOrUpdatePhysicalMap(String id, String label, String image, String parent) throws BusinessRulesException {
        // Validation runs before any id is generated or anything is written, so a blank or
        // duplicate label changes nothing.
        validatePhysicalMap(id, label, parent);
        String mapid;
        // With no id, the lowest free physicalmap_N is chosen, which also fills gaps: with
        // physicalmap_1 and physicalmap_3 existing, number 1 is taken and 2 is free, giving
        // physicalmap_2.
        if (id == null) {
            int number = 0;
            Set<String> ids = new HashSet<String>();
            for (PhysicalMap phy : getAllPhysicalMaps()) {
                ids.add(phy.getId());
            }
            do {
                number++;
                mapid = PHYSICAL_MAP_PREFIX + number;
            } while (ids.contains(mapid));
        } else {
            mapid = id;
        }
        // A null result means no map with this id exists yet, so the create branch is taken;
        // otherwise the existing record is updated in place.
        MapInfoDB map = bms.getMap(mapid);

        // Do an operation over the old map info
        Object event;
        // The old label and image are read before the setters below overwrite them, so the update
        // audits can report what changed.
        String oldName = null;
        String oldImage = null;
        if (map == null) {
            // event creation special data manipulation
            map = new MapInfoDB();
            map.setId(mapid);

            // event creation
            PhysicalMapCreated createEvt = new PhysicalMapCreated();
            createEvt.setId(mapid);
            createEvt.setLabel(label);
            createEvt.setImage(image);
            createEvt.setParent(parent);
            createEvt.setMenu(map.getMenu());
            event = createEvt;
        } else {
            // event update special data manipulation
            oldName = map.getLabel();
            oldImage = map.getImage();

            // event creation
            PhysicalMapUpdated updateEvt = new PhysicalMapUpdated();
            updateEvt.setId(mapid);
            updateEvt.setLabel(label);
            updateEvt.setImage(image);
            updateEvt.setParent(parent);
            updateEvt.setMenu(map.getMenu());
            event = updateEvt;
        }

        // generic event specific data manipulation
        map.setImage(image);
        map.setLabel(label);
        // Setting type 1 is what makes the map show up in getAllPhysicalMaps, getPhysicalMap and
        // the other physical-map filters.
        map.setType(1);
        map.setParent(parent);
        bms.createOrUpdate(map);
        
        // Send event to clients
        clientCommSvc.sendBroadcastToAllClients((Event) event);
        
        // From here on, parent holds the parent map's label instead of its id, for the audit text;
        // the parent map record must exist.
        parent = map.getParent() == null ? null : bms.getMap(map.getParent()).getLabel();

        // Do the auditing operation
        if (event instanceof PhysicalMapCreated) {
            // A created map gets one combined audit entry; an update writes separate entries for a
            // label change and an image change, and none if neither changed.
            auditSvc.audit("SUCCESS",
                    I18N.getInstance().getMessage("maps.op.createupdatephm",
                            new Object[] { map.getId(), map.getLabel(), map.getImage(), parent }),
                    null, I18N.getInstance().getMessage("category_map_editing"));
        } else {
            if (!oldName.equals(label)) {
                auditSvc.audit("SUCCESS",
                        I18N.getInstance().getMessage("maps.op.updatephmname",
                                new Object[] { oldName, map.getLabel() }),
                        null,
                        I18N.getInstance().getMessage("category_map_editing"));
            }
            // True when exactly one of the two images is null, or both are set and differ: null to
            // "a.png" gives true through the XOR, and "a.png" to "a.png" gives false.
            if ((oldImage == null) ^ (image == null) || oldImage != null && !oldImage.equals(image)) {
                auditSvc.audit("SUCCESS",
                        I18N.getInstance().getMessage("maps.op.updatephmimage",
                                new Object[] { oldImage, map.getImage(), map.getLabel() }),
                        null,
                        I18N.getInstance().getMessage("category_map_editing"));
            }
        }
    }

    /**
     * Checks that the label is not blank and that no other physical map has the same full label.
     * 
     * @param id the id of the map being saved, null for a new map
     * @param label the label of the map
     * @param parent the id of the parent map
     */
    private void validatePhysicalMap(String id, String label, String parent) throws BusinessRulesException {
        // Only a non-null label made entirely of blanks is rejected here; e.g. "  " fails, while a
        // null label passes this check.
        if (label != null && "".equals(label.trim())) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("message.fill.field", new String[] { I18N.getInstance().getMessage("name") }));
        }
        // Labels are compared as full paths, so two maps may share a label under different
        // parents: "B" under "A" becomes "A/B", and "B" under "C" becomes "C/B".
        String fullLabel = getFullLabel(label, parent); // Build the full label according to the parent
        List<PhysicalMap> maps = getAllPhysicalMaps();
        for (PhysicalMap phyMap : maps) {
            String newLabel = getFullLabel(phyMap.getLabel(), phyMap.getParent());
            if (newLabel.toString().equals(fullLabel)) {
                // A matching full path is allowed only when it belongs to the map being updated;
                // for a new map (null id) any match is a duplicate.
                if (id == null || !phyMap.getId().equals(id)) {
                    throw new BusinessRulesException(I18N.getInstance().getMessage("maps.createphysical.namealready"));
                }
            }
        }
    }

    /**
     * @param label the label of the map
     * @param parent the id of the parent map
     * @return the entire path of the map
     */
    private String getFullLabel(String label, String parent) {
        // Walks up the parent chain through getPhysicalMap and prefixes each ancestor's label with
        // a slash: for C under B under A, the result is "A/B/C". Every parent id on the chain must
        // be a physical map, or tmpMap is null.
        PhysicalMap tmpMap;
        StringBuilder labelFull = new StringBuilder(label);
        while (parent != null) {
            tmpMap = getPhysicalMap(parent);
            labelFull.insert(0, tmpMap.getLabel() + '/');
            parent = tmpMap.getParent();
        }
        return labelFull.toString();
    }

    /**
     * @see br.com.belsavo.service.maps.PhysicalMapService#removePhysicalMap(java.lang.String)
     */
    @Override
    public void removePhysicalMap(String mapid) throws BusinessRulesException {
        // Removal is refused while any physical map names this map as its parent, so children must
        // be removed first; this check runs even when the id has no map.
        MapInfoDB map = bms.getMap(mapid);
        List<PhysicalMap> allPhyMaps = getAllPhysicalMaps();
        for (PhysicalMap pm : allPhyMaps) { // Verify if has a sub-folder on the current physical map
            if (mapid.equals(pm.getParent())) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("maps.removephysical.haschildren"));
            }
        }
        // Ids that do not exist or are not physical maps are ignored without error.
        if (null != map && 1 == map.getType()) {
            // First lets search on the server all the portals that will be
            // deleted with the map and add them on a list
            List<MapInfoDB> maps = bms.getAllMaps();
            List<MapSymbolDB> toRemove = new ArrayList<MapSymbolDB>();
            for (MapInfoDB auxMap : maps) {
                // If is a physical map we need to search all symbols on the map
                if (auxMap.getType() == 1) {
                    List<MapSymbolDB> symbols = bms.getAllSymbolsFromMap(auxMap.getId());
                    for (MapSymbolDB symbol : symbols) {
                        // if is a PORTAL and has a TO equal to the map to be
                        // removed then is a symbol related to the current map
                        // to be deleted, and if so we need to remove all the
                        // LINKS related on all maps
                        if (symbol.getType().equals("PORTAL")
                                && mapid.equals(symbol.getTo())) {
                            toRemove.add(symbol);
                        }
                    }
                }
            }
            // Here We remove all the links related to a portal symbol then we
            // need to remove the portal symbol itself and the symbol on where
            // is the symbol that is the container for the links
            removeSymbolOnPhysicalMap(toRemove);
            // after treat all portals we can remove the map
            bms.remove(mapid);

            // Send event to clients
            clientCommSvc.sendBroadcastToAllClients(new PhysicalMapRemoved(mapid));

            // Do the audit operation
            String ne = "";
            // Only the part of the NE id before the first colon is audited, e.g. "NE7:slot3" gives
            // "NE7".
            if (map.getNeid() != null) {
                ne = map.getNeid().split("\\:")[0];
            }
            auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("maps.op.removephm", new Object[] { map.getLabel() }), ne, 
                    I18N.getInstance().getMessage("category_map_editing"));
        }
    }

    /**
     * Copies a symbol from a logical map onto a physical map, keeping its id, adjusts its menu and
     * position, links it automatically and audits it; a missing or non-physical target map does
     * nothing.
     */
    @Override
    public void setSymbolOnPhysicalMap(String physicalMapId, String logicalMapId, String symbolId) throws BusinessRulesException {
        MapInfoDB map = bms.getMap(physicalMapId);
        MapInfoDB logMap = bms.getMap(logicalMapId);
        if (null != map && 1 == map.getType()) {
            MapSymbolDB symbol = bms.getSymbolDB(logicalMapId, symbolId);
            // A symbol may sit on only one physical map at a time; this also rejects placing it
            // again on the same physical map.
            if (isOnAnotherPhysicalMap(symbolId)) {
                throw new BusinessRulesException("maps.alreadyonphysicalmap");
            } else {
                // Check menu type for the spetial menus that dont desserve a map
                // in the logical
                if ("br.com.belsavo.menus.GPONOLTViewSplitterMenu".equals(symbol.getMenu())) {
                    symbol.setMenu("br.com.belsavo.menus.GPONRootSplitterMenu");
                } else if ("br.com.belsavo.menus.GPONONUMenu".equals(symbol.getMenu())) {
                    symbol.setMenu("br.com.belsavo.menus.GPONONUPhysicalMenu");
                } else if ("br.com.belsavo.menus.GPONSplitterMenu".equals(symbol.getMenu())) {
                    symbol.setMenu("br.com.belsavo.menus.GPONSplitterPhysicalMenu");
                }
                // The symbol keeps its logical-map coordinates as the starting point and is
                // shifted against the symbols already on the physical map; X and Y must be numeric
                // strings, or parseInt throws NumberFormatException.
                gms.setSymbolPositionCollisionSafe(symbol, bms.getAllSymbolsFromMap(physicalMapId), Integer.parseInt(symbol.getX()),
                        Integer.parseInt(symbol.getY()), PORTAL_POSITION_GAP);
                // Writes a record with the same symbol id onto the physical map; the logical-map
                // record stays, which is why getSymbolFromAllMaps can later return both.
                bms.createOrUpdateNode(physicalMapId, symbol); // update neid, menu
                // Runs after the write so the new symbol is on the map when autoLink looks for
                // partners.
                autoLink(physicalMapId, symbolId);

                // Do the audit operation
                String symbolName = symbol.getLabel() == null || symbol.getLabel().isEmpty() ? symbol.getId() : symbol.getLabel();
                String ne = logMap.getNeid() == null ? "" : logMap.getNeid().split("\\:")[0];
                auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("maps.op.createphysicalsymbol",
                        new Object[] { map.getLabel(), logMap.getLabel(), symbolName }), ne, 
                        I18N.getInstance().getMessage("category_map_editing"));
            }
        }
    }

    @Override
    public void removeSymbolOnPhysicalMap(String symbolId) {
        // All records of the symbol are fetched, but the list overload acts only on those on
        // physical maps, so the logical-map record is kept.
        List<MapSymbolDB> list = bms.getSymbolFromAllMaps(symbolId);

        if (!list.isEmpty()) {
            removeSymbolOnPhysicalMap(list);

            // Do the audit operation
            MapSymbolDB symbol = list.get(0);
            String symbolName = symbol.getLabel() == null || symbol.getLabel().isEmpty() ? symbol.getId() : symbol.getLabel();
            String ne = symbol.getNeid().split("\\:")[0];
            auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("maps.op.removephysicalsymbol",
                    new Object[] { symbolName }), ne, 
                    I18N.getInstance().getMessage("category_map_editing"));
        }
    }

    /**
     * @see
     * br.com.belsavo.service.maps.PhysicalMapService#removeSymbolOnPhysicalMapByNEID
     * (java.lang.String)
     */
    @Override
    public void removeSymbolOnPhysicalMapByNEID(String neid) throws BusinessRulesException {
        // Removes every physical-map symbol of the given NE: "NE7" matches the NE ids "NE7" and
        // "NE7:1", but not "NE70", because of the colon.
        List<MapInfoDB> maps = bms.getAllMaps();
        List<MapSymbolDB> toRemove = new ArrayList<MapSymbolDB>();
        for (MapInfoDB map : maps) {
            // If is a physical map we need to search all symbols on the map
            if (map.getType() == 1) {
                List<MapSymbolDB> symbols = bms.getAllSymbolsFromMap(map.getId());
                for (MapSymbolDB symbol : symbols) {
                    // if the symbol belongs to the given NE it must be removed
                    if ((symbol.getNeid() != null)
                            && (symbol.getNeid().equals(neid) || symbol.getNeid().startsWith(neid+":"))) {
                        toRemove.add(symbol);
                    }
                }
            }
        }
        // Remove the symbols together with their links and related portals
        removeSymbolOnPhysicalMap(toRemove);
    }

    /**
     * Removes each physical-map symbol in the list together with its links on every physical map
     * and the portals at the far end of those links; records on logical maps are skipped.
     */
    private void removeSymbolOnPhysicalMap(List<MapSymbolDB> symbols) {
        for (MapSymbolDB mapSymbol : symbols) {
            // If the symbol is on a physical map
            if (mapSymbol.getMap().getType() == 1) {
                String mapid = mapSymbol.getMap().getId();
                String symbolId = mapSymbol.getId();
                // Expand the portals related to the symbol
                expandPortalsRelatedTo(symbolId, mapid);
                // The symbol list is read after the expansion, so links that expansion rewired to
                // plain portals are seen and removed below.
                List<MapSymbolDB> list = bms.getAllSymbolsFromMap(mapid);
                for (MapSymbolDB link : list) {
                    boolean isLink = "LINK".equals(link.getType());
                    if (isLink) {
                        boolean isLinkToOrFromSymbol = link.getTo().equals(symbolId) || link.getFrom().equals(symbolId);
                        if (isLink && isLinkToOrFromSymbol) {
                            // If it is link we first get all its physical
                            // representations and remove them
                            for (MapSymbolDB linkDb : bms.getSymbolFromAllMaps(link.getId())) {
                                if (linkDb.getMap().getType() == 1) {
                                    bms.remove(linkDb.getMap().getId(), linkDb.getId());
                                }
                            }
                            // If is not to the symbol the link is pointing
                            // means that the destination is a portal
                            if (!link.getTo().equals(symbolId) && link.getTo().startsWith(PORTAL_PREFIX)) {
                                // Passing false keeps a merged portal that still serves other
                                // links: with exactly two links it is expanded instead, and with
                                // more it is left in place.
                                removePortal(link.getTo(), false);
                            } else if (!link.getFrom().equals(symbolId)
                                    && link.getFrom().startsWith(PORTAL_PREFIX)) {
                                removePortal(link.getFrom(), false);
                            }
                        }
                    }
                }
                // After deleting all links and associated portals then remove
                // the current symbol
                bms.remove(mapid, symbolId);
            }
        }
    }

    /**
     * This function is responsible to expand all portals related to the given symbolId
     * and make them portals normal ONLY IF they portal its into the given mapId portals, this is done because the same merged
     * portal can be linked to to different symbols that should be on the same map
     * 
     * @param symbolId the id of the symbol to check the portals that are related
     * @param mapid the id of the map of the symbol
     */
    private void expandPortalsRelatedTo(String symbolId, String mapid) {
        // Merged portals touching the symbol are replaced with plain portals before removal, so
        // removing the symbol's links does not delete a merged portal that other symbols still
        // use.
        List<MapSymbolDB> list = bms.getAllSymbolsFromMap(mapid);
        // This is necessary because there are links with duplicated
        // entries on the table then we have a control to keep track
        // of the already expanded links
        Set<String> alreadyExpandedPortals = new HashSet<String>();

        // Here we expand all portals to avoid merged portal fault
        for (MapSymbolDB link : list) {
            // Only LINK records are examined; portals and other symbols on the map are skipped.
            boolean isLink = "LINK".equals(link.getType());
            if (isLink) {
                boolean isLinkToMergedPortal = link.getTo().startsWith(MERGED_PORTAL_PREFIX);
                boolean isLinkFromMergedPortal = link.getFrom().startsWith(MERGED_PORTAL_PREFIX);
                boolean isLinkToOrFromSymbol = link.getTo().equals(symbolId) || link.getFrom().equals(symbolId);
                // Only links with the symbol at one end count; links between other symbols on the
                // map are left alone.
                if (isLink && isLinkToOrFromSymbol) {
                    // Now we need to verify if the from or to contains a
                    // merged portal that will be expanded, but only if is the
                    // correct map related to the symbol, because the same portal
                    // could be because a merged portal appears only on maps
                    // related to the merged portal but not on others
                    if (isLinkFromMergedPortal || isLinkToMergedPortal) {
                        // When both ends are merged portals, only the from end is expanded.
                        if (isLinkFromMergedPortal) {
                            // The set keeps one merged portal from being expanded twice when
                            // duplicate link rows point to it.
                            if (!alreadyExpandedPortals.contains(link.getFrom())) {
                                expandMergedPortal(link.getFrom());
                                alreadyExpandedPortals.add(link.getFrom());
                            }
                        } else {
                            if (!alreadyExpandedPortals.contains(link.getTo())) {
                                expandMergedPortal(link.getTo());
                                alreadyExpandedPortals.add(link.getTo());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the symbol from the list that is over a physical map
     * @param list a list of symbols
     * @return the symbol that is over a physical map, returns null if there is no symbol over a physical map
     */
    private MapSymbolDB getPhysicalSymbolFromList(List<MapSymbolDB> list) {
        // Returns the first record whose map is physical, in the order bms returned them;
        // getLogicalSymbolFromList below works the same way for type 0.
        MapSymbolDB oldPhmSymbol = null;
        for (MapSymbolDB sy : list) {
            if (sy.getMap().getType() == 1) {
                oldPhmSymbol = sy;
                break;
            }
        }
        return oldPhmSymbol;
    }
    
    /**
     * Returns the symbol from the list that is the representation of a symbol on a logical map
     * @param list a list of symbols
     * @return the symbol that is over a logical map, returns null if there is no symbol over a logical map
     */
    private MapSymbolDB getLogicalSymbolFromList(List<MapSymbolDB> list) {
        MapSymbolDB oldPhmSymbol = null;
        for (MapSymbolDB sy : list) {
            if (sy.getMap().getType() == 0) {
                oldPhmSymbol = sy;
                break;
            }
        }
        return oldPhmSymbol;
    }

    /**
     * This will move a symbol from one physical map to another
     * @param physicalMapId the physical map id that is the destination
     * @param symbolId the symbol id to be moved to another map
     */
    @Override
    public void moveSymbolToPhysicalMap(String physicalMapId, String symbolId) {
        // Does nothing when the symbol is on no physical map; otherwise it copies the symbol to
        // the destination, removes the old placement with its links and portals, and relinks on
        // the destination.
        List<MapSymbolDB> list = bms.getSymbolFromAllMaps(symbolId);
        MapInfoDB phyMap = bms.getMap(physicalMapId);

        // get the symbol over a physical map
        MapSymbolDB oldPhmSymbol = getPhysicalSymbolFromList(list);
        if (oldPhmSymbol != null) {
            // A BusinessRulesException from autoLink ends the move at that point, without the
            // audit entry; the records already written and removed stay that way.
            try {
                MapInfoDB oldMap = bms.getMap(oldPhmSymbol.getMap().getId());
                // Since all portals will be removed when the symbol is removed
                // when be good to expand any portal related to the symbol after the
                // removal the portals will be gone
                expandPortalsRelatedTo(symbolId, oldMap.getId());
                
                // This will replicate the symbol to the destination map
                gms.setSymbolPositionCollisionSafe(oldPhmSymbol, bms.getAllSymbolsFromMap(physicalMapId), Integer.parseInt(oldPhmSymbol.getX()),
                        Integer.parseInt(oldPhmSymbol.getY()), PORTAL_POSITION_GAP);
                // Writes the symbol onto the destination map at a position that does not overlap,
                // starting from its old coordinates.
                bms.createOrUpdateNode(physicalMapId, oldPhmSymbol); // update neid, menu
                // Resets the record's map to the old map, so the removal below deletes the old
                // placement and not the copy just written.
                oldPhmSymbol.setMap(oldMap);
                // This remove the symbol from the current map
                List<MapSymbolDB> toRemove = new ArrayList<MapSymbolDB>();
                toRemove.add(oldPhmSymbol);
                removeSymbolOnPhysicalMap(toRemove);
                // Link the moved symbol to all related on the new map
                autoLink(physicalMapId, symbolId);
                String symbolName = oldPhmSymbol.getLabel() == null || oldPhmSymbol.getLabel().isEmpty() ? oldPhmSymbol.getId() : oldPhmSymbol.getLabel();
                auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("maps.op.movephysymbol",
                        new Object[] { phyMap.getLabel(), oldMap.getLabel(), symbolName }), null, 
                        I18N.getInstance().getMessage("category_map_editing"));
            } catch (BusinessRulesException e) {
            }
        }
    }

    /**
     * Verify if the symbol is already added to a physical map
     * @param symbolId the symbol representation
     * @return true if is on a physical map false otherwise
     */
    private boolean isOnAnotherPhysicalMap(String symbolId) {
        // True when any record of the symbol is on a physical map, including the map it is about
        // to be placed on.
        return getPhysicalSymbolFromList(bms.getSymbolFromAllMaps(symbolId)) != null;
    }

    /**
     * When setting a symbol on the physical map this method is called to see if there is any link to connect to that symbol
     * @param map the physical map id receiving the symbol
     * @param symbolId the symbol id that was added
     * @throws BusinessRulesException
     */
    private void autoLink(String map, String symbolId) throws BusinessRulesException {
        // The new symbol is tried against every symbol on the map, itself included; the direction
        // new to other is preferred, the reverse is used only when that fails, so each pair gets
        // at most one link.
        for (MapSymbolDB symbol : bms.getAllSymbolsFromMap(map)) {
            boolean canFrom = genMapSvc.canConnectTo(symbolId, symbol.getId());
            boolean canTo = genMapSvc.canConnectTo(symbol.getId(), symbolId);
            if (canFrom) {
                genMapSvc.createLink(map, symbolId, symbol.getId());
            } else if (canTo) {
                genMapSvc.createLink(map, symbol.getId(), symbolId);
            }
        }
        // The splitter B fix-up runs after every autoLink, whether or not a link was created.
        autoLinkPS(map);
    }

    /**
     * Fixes the automatic linking of GPON root splitter B symbols on the physical map.
     * 
     * @param physicalMapId the physical map id
     * @throws BusinessRulesException 
     */
    private void autoLinkPS(String physicalMapId) throws BusinessRulesException {
        // Takes only the first link on this physical map whose target is a GPON root splitter B
        // symbol; the row columns are link id, splitter (link_to) and source (link_from).
        StringBuilder sql = new StringBuilder();
        sql.append("select symbolid, link_to, link_from from pkdatamapsymbol where map = '").append(escapeSql(physicalMapId));
        sql.append("' and link_to in (select symbolid from pkdatamapsymbol where menu = 'br.com.belsavo.menus.GPONRootSplitterBMenu')");
        String[][] mat = dbSvc.getStringMatrixFromSQL(sql.toString());
        if (mat.length > 0) {
            String origLinkId = mat[0][0];
            String splitterB = mat[0][1];
            String olt = mat[0][2];
            // Finds the links to that splitter from maps matched by the olt-based pattern in
            // getLinksToSplitterB, and rewires each one to start at the original source on this
            // physical map.
            mat = getLinksToSplitterB(olt, splitterB);
            // The original link is dropped afterwards unless its id is among the rewired links, in
            // which case it has already been rewritten.
            boolean removeOrigLink = true;
            for (String[] data : mat) {
                String newLink = data[0];
                String map = data[1];
                if (origLinkId.equals(newLink)) {
                    removeOrigLink = false;
                }
                MapSymbolDB link = bms.getSymbolDB(map, newLink);
                link.setFrom(olt);
                bms.createOrUpdateLink(physicalMapId, link);
            }
            if (removeOrigLink) {
                bms.remove(physicalMapId, origLinkId);
            }
        }
    }

    /**
     * @param olt
     * @param splitterB
     * @return matrix with linkid, map
     */
    private String[][] getLinksToSplitterB(String olt, String splitterB) {
        // Returns rows of (link id, map id) for links whose target is splitterB, on maps whose id
        // matches the LIKE pattern olt + "_3.%", where the underscore matches any single character
        // and % any tail.
        StringBuilder sql = new StringBuilder();
        sql.append("select symbolid, map from pkdatamapsymbol where link_to = '"); 
        sql.append(splitterB);
        sql.append("' and map like '").append(olt).append("_3.%'");
        return dbSvc.getStringMatrixFromSQL(sql.toString());
    }

    /**
     * @see br.com.belsavo.service.maps.PhysicalMapService#createPortal(java.lang.String, java.lang.String)
     */
    @Override
    public void createPortal(String physicalSymbolFrom, String physicalSymbolTo) {
        // Public variant that always writes the audit entry; expandMergedPortal calls the
        // three-argument form with false to audit once for the whole expansion.
        createPortal(physicalSymbolFrom, physicalSymbolTo, true);
    }

    /**
     * Create portals from physicalSymbolFrom to physicalSymbolTo.
     * 
     * @param physicalSymbolFrom the symbol id to create the portal and the destination map should be different
     * @param physicalSymbolTo the symbol id to create the portal and the destination map should be different
     * @param audit <code>true</code> if the audition should be executed, <code>false</code> otherwise
     */
    public void createPortal(String physicalSymbolFrom, String physicalSymbolTo, boolean audit) {
        // Builds a pair of portals linking two symbols on different physical maps, one portal on
        // each map pointing to the other map, and rewires the link between the symbols to end at
        // each portal.
        List<MapSymbolDB> fromList = bms.getSymbolFromAllMaps(physicalSymbolFrom);
        List<MapSymbolDB> toList = bms.getSymbolFromAllMaps(physicalSymbolTo);

        MapSymbolDB from = null;
        MapSymbolDB to = null;
        String linkId = null;
        String linkMap = null;
        String linkId2 = null;
        String linkMap2 = null;
        from = getPhysicalSymbolFromList(fromList);
        to = getPhysicalSymbolFromList(toList);

        // If either symbol has no physical-map record, nothing is created and no audit is written.
        if (from != null && to != null) {
            MapInfoDB fromMap = bms.getMap(from.getMap().getId());
            MapInfoDB toMap = bms.getMap(to.getMap().getId());
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT s.symbolid, s.map FROM pkdatamapsymbol s WHERE s.pktype = 'LINK' AND (s.link_from = '").append(
                    physicalSymbolFrom).append("' AND s.link_to = '").append(physicalSymbolTo).append("') OR (s.link_from = '").append(
                    physicalSymbolTo).append("' AND s.link_to = '").append(physicalSymbolFrom).append("')");
            
            // Looks for a direct link between the two symbols, in either direction, on any map.
            String[][] mat = dbSvc.getStringMatrixFromSQL(sql.toString());
            // With no direct link, the link between the target and a GPON root splitter is used
            // instead; the first root splitter that has such a link wins, and the last row
            // returned for it is kept.
            if (mat.length <= 0) {
                // In order to create a portal or to link a portal to any element
                // The origin must have a direct connection with the element
                // Also must have link to only one element, no way
                // to link to two.
                String[][] rootSplitters = dbSvc.getStringMatrixFromSQL("select link_to, link_from from pkdatamapsymbol where pktype = 'LINK'"
                                + " AND link_to IN (select symbolid from pkdatamapsymbol where MENU = 'br.com.belsavo.menus.GPONRootSplitterMenu')"); // SPLITTER
                for (String[] root : rootSplitters) {
                    sql = new StringBuilder();
                    sql.append("SELECT s.symbolid, s.map FROM pkdatamapsymbol s WHERE s.pktype = 'LINK' AND (s.link_from = '").append(
                            root[0]).append("' AND s.link_to = '").append(physicalSymbolTo).append("') OR (s.link_from = '").append(
                            physicalSymbolTo).append("' AND s.link_to = '").append(root[0]).append("')");
                    mat = dbSvc.getStringMatrixFromSQL(sql.toString());
                    if (mat.length > 0) {
                        for (String[] arr : mat) {
                            linkId = arr[0];
                            linkMap = arr[1];
                        }
                        break;
                    }
                }
            } else {
                // With a direct link, its first row is used, except that a splitter B target
                // prefers the links from getLinksToSplitterB, using up to two of them.
                linkId = mat[0][0];
                linkMap = mat[0][1];
                // Fix splitter
                if ("br.com.belsavo.menus.GPONRootSplitterBMenu".equals(to.getMenu())) {
                    mat = getLinksToSplitterB(physicalSymbolFrom, physicalSymbolTo);
                    if (mat.length > 0) {
                        linkId = mat[0][0];
                        linkMap = mat[0][1];
                    }
                    // A second splitter B link produces a second portal pair whose id carries the
                    // suffix "_2".
                    if (mat.length > 1) {
                        linkId2 = mat[1][0];
                        linkMap2 = mat[1][1];
                    }
                }
            }

            // When no link was found, no portals are made, but the audit below still runs if
            // requested.
            if (null != linkId) {
                // To Map
                MapSymbolDB linkOrigin = bms.getSymbolDB(linkMap, linkId);
                MapSymbolDB linkOrigin2 = null;
                if (null != linkId2) {
                    linkOrigin2 = bms.getSymbolDB(linkMap2, linkId2);
                }

                MapSymbolDB portal = new MapSymbolDB();
                // The portal on the source map and the one on the target map share this id,
                // portal_<from>_<to>; removePortal depends on that to delete both sides.
                portal.setId(PORTAL_PREFIX + from.getId() + "_" + to.getId());
                // The source-side portal shows the target symbol and its map, e.g. "ONU 5 - Floor
                // 2", and its destination is the target's map.
                portal.setLabel(to.getLabel() + SEPARATOR + to.getMap().getLabel());
                portal.setIcon(PORTAL_IMAGE);
                portal.setMenu(PORTAL_MENU);
                portal.setWidth(PORTAL_SIZE);
                portal.setHeight(PORTAL_SIZE);
                portal.setType("PORTAL");
                portal.setTo(to.getMap().getId());
                gms.setSymbolPositionCollisionSafe(portal, bms.getAllSymbolsFromMap(from.getMap().getId()), PORTAL_POSITION_X, PORTAL_POSITION_Y, PORTAL_POSITION_GAP);
                bms.createOrUpdateNode(from.getMap().getId(), portal);
                // The link record on the source map reuses the original link id, but runs from the
                // source symbol to the portal; NE id, menu and label are copied from the original
                // link.
                MapSymbolDB link = new MapSymbolDB();
                link.setId(linkId);
                link.setFrom(from.getId());
                link.setTo(portal.getId());
                link.setNeid(linkOrigin.getNeid());
                link.setMenu(linkOrigin.getMenu());
                link.setLabel(bms.getSymbolDB(linkMap, linkId).getLabel());
                link.setTooltip(tooltipSvc.getTooltipTextForLink(link.getId()));
                bms.createOrUpdateLink(from.getMap().getId(), link);

                if (null != linkId2) { // Splitter B - GPON
                    portal = new MapSymbolDB();
                    portal.setId(PORTAL_PREFIX + from.getId() + "_" + to.getId() + "_2");
                    portal.setLabel(to.getLabel() + SEPARATOR + to.getMap().getLabel());
                    portal.setIcon(PORTAL_IMAGE);
                    portal.setMenu(PORTAL_MENU);
                    portal.setWidth(PORTAL_SIZE);
                    portal.setHeight(PORTAL_SIZE);
                    portal.setType("PORTAL");
                    portal.setTo(to.getMap().getId());
                    gms.setSymbolPositionCollisionSafe(portal, bms.getAllSymbolsFromMap(from.getMap().getId()), PORTAL_POSITION_X, PORTAL_POSITION_Y, PORTAL_POSITION_GAP);
                    bms.createOrUpdateNode(from.getMap().getId(), portal);
                    link = new MapSymbolDB();
                    link.setId(linkId2);
                    link.setFrom(from.getId());
                    link.setTo(portal.getId());
                    link.setNeid(linkOrigin2.getNeid());
                    link.setMenu(linkOrigin2.getMenu());
                    link.setLabel(bms.getSymbolDB(linkMap2, linkId2).getLabel());
                    link.setTooltip(tooltipSvc.getTooltipTextForLink(link.getId()));
                    bms.createOrUpdateLink(from.getMap().getId(), link);
                }

                // From map
                portal = new MapSymbolDB();
                portal.setId(PORTAL_PREFIX + from.getId() + "_" + to.getId());
                portal.setLabel(from.getLabel() + SEPARATOR + from.getMap().getLabel());
                portal.setIcon(PORTAL_IMAGE);
                portal.setMenu(PORTAL_MENU);
                portal.setWidth(PORTAL_SIZE);
                portal.setHeight(PORTAL_SIZE);
                portal.setType("PORTAL");
                portal.setTo(from.getMap().getId());
                gms.setSymbolPositionCollisionSafe(portal, bms.getAllSymbolsFromMap(to.getMap().getId()), PORTAL_POSITION_X, PORTAL_POSITION_Y, PORTAL_POSITION_GAP);
                bms.createOrUpdateNode(to.getMap().getId(), portal);
                link = new MapSymbolDB();
                link.setId(linkId);
                link.setFrom(to.getId());
                link.setTo(portal.getId());
                link.setNeid(linkOrigin.getNeid());
                link.setMenu(linkOrigin.getMenu());
                link.setLabel(bms.getSymbolDB(linkMap, linkId).getLabel());
                link.setTooltip(tooltipSvc.getTooltipTextForLink(link.getId()));
                bms.createOrUpdateLink(to.getMap().getId(), link);

                if (null != linkId2) { // Splitter B - GPON
                    portal = new MapSymbolDB();
                    portal.setId(PORTAL_PREFIX + from.getId() + "_" + to.getId() + "_2");
                    portal.setLabel(from.getLabel() + SEPARATOR + from.getMap().getLabel());
                    portal.setIcon(PORTAL_IMAGE);
                    portal.setMenu(PORTAL_MENU);
                    portal.setWidth(PORTAL_SIZE);
                    portal.setHeight(PORTAL_SIZE);
                    portal.setType("PORTAL");
                    portal.setTo(from.getMap().getId());
                    gms.setSymbolPositionCollisionSafe(portal, bms.getAllSymbolsFromMap(to.getMap().getId()), PORTAL_POSITION_X, PORTAL_POSITION_Y, PORTAL_POSITION_GAP);
                    bms.createOrUpdateNode(to.getMap().getId(), portal);
                    link = new MapSymbolDB();
                    link.setId(linkId2);
                    link.setFrom(to.getId());
                    link.setTo(portal.getId());
                    link.setNeid(linkOrigin2.getNeid());
                    link.setMenu(linkOrigin2.getMenu());
                    link.setLabel(bms.getSymbolDB(linkMap2, linkId2).getLabel());
                    link.setTooltip(tooltipSvc.getTooltipTextForLink(link.getId()));
                    bms.createOrUpdateLink(to.getMap().getId(), link);
                }
            }
            
            if (audit) {
                auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("maps.op.createportal", 
                        new Object[]{fromMap.getLabel(), toMap.getLabel()}), null, 
                        I18N.getInstance().getMessage("category_map_editing"));
            }
        }
    }

    /**
     * @see br.com.belsavo.service.maps.PhysicalMapService#removePortal(java.lang.String)
     */
    @Override
    public void removePortal(String portalId) {
        // Public removal always removes the portal, merged or not, and audits it.
        removePortal(portalId, true, true);
    }

    /**
     * Remove a symbol portal.
     * 
     * @param portalId the id of the portal to be removed
     * @param removeIfMerged true to remove the portal even if it is a merged portal with more than one link
     * @return true if the portal was removed, false otherwise
     */
    private boolean removePortal(String portalId, boolean removeIfMerged) {
        return removePortal(portalId, removeIfMerged, true);
    }

    /**
     * Remove a symbol portal.
     * 
     * @param portalId the id of the portal to be removed
     * @param removeIfMerged true to remove the portal even if it is a merged portal with more than one link
     * @param audit <code>true</code> if the audition should be executed, <code>false</code> otherwise
     * @return true if the portal was removed, false otherwise
     */
    private boolean removePortal(String portalId, boolean removeIfMerged, boolean audit) {
        // Returns true and does nothing when the portal has no records.
        List<MapSymbolDB> list = bms.getSymbolFromAllMaps(portalId);
        String[][] mat;
        if (!list.isEmpty()) {
            mat = getAllLinksToPortal(portalId);
            // A merged portal still used by several links is kept when removeIfMerged is false:
            // with exactly two links it is expanded into plain portals, and with three or more it
            // is left as is; false is returned in both cases.
            if (mat.length > 1 && !removeIfMerged && portalId.startsWith(MERGED_PORTAL_PREFIX)) {
                if (mat.length == 2) {
                    expandMergedPortal(portalId);
                }
                return false;
            }
            // The first record gives the portal's own map and its destination; the records on both
            // maps share the id, so both are removed by id.
            MapSymbolDB symbol = list.get(0);
            String destMap = symbol.getTo();
            MapInfoDB fromMapInfo = bms.getMap(symbol.getMap().getId());
            MapInfoDB destMapInfo = bms.getMap(destMap);
            bms.remove(symbol.getMap().getId(), symbol.getId());
            bms.remove(destMap, symbol.getId());
            // Every link touching the portal on any map is removed as well, so no link is left
            // pointing at a missing portal.
            for (String[] arr : mat) {
                String linkId = arr[0];
                String linkMap = arr[1];
                bms.remove(linkMap, linkId);
            }
            
            if (audit) {
                auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("maps.op.removeportal",
                        new Object[]{fromMapInfo.getLabel(), destMapInfo.getLabel()}), "", 
                        I18N.getInstance().getMessage("category_map_editing"));
            }
        }
        return true;
    }

    /**
     * @param portalId
     * @return all the links related to a portal
     */
    private String[][] getAllLinksToPortal(String portalId) {
        // Returns rows of (link id, map id) for links with the portal at either end, across all
        // maps; the same link may appear once per map.
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT s.symbolid, s.map FROM pkdatamapsymbol s WHERE s.pktype = 'LINK' AND (s.link_from = '").append(
                portalId).append("' OR s.link_to = '").append(portalId).append("')");
        return dbSvc.getStringMatrixFromSQL(sql.toString());
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal, e.g. a'b becomes a''b;
     * null stays null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public PhysicalMap getPhysicalMap(String id) {
        // Returns null when the id is not a physical map; the map record itself must exist, since
        // its type is read without a null check.
        MapInfoDB map = bms.getMap(id);
        PhysicalMap vo = null;
        if (map.getType() == 1) {
            vo = new PhysicalMap();
            vo.setId(map.getId());
            vo.setLabel(map.getLabel());
            vo.setImage(map.getImage());
            vo.setParent(map.getParent());
        }
        return vo;
    }

    @Override
    public List<PhysicalMap> getAllPhysicalMaps() {
        // Copies id, label, image and parent of every type 1 map into PhysicalMap objects, in the
        // order bms.getAllMaps returns them.
        List<MapInfoDB> maps = bms.getAllMaps();
        List<PhysicalMap> list = new ArrayList<PhysicalMap>();
        for (MapInfoDB map : maps) {
            if (map.getType() == 1) {
                PhysicalMap pmap = new PhysicalMap();
                pmap.setId(map.getId());
                pmap.setLabel(map.getLabel());
                pmap.setImage(map.getImage());
                pmap.setParent(map.getParent());
                list.add(pmap);
            }
        }
        return list;
    }

    /**
     * @see br.com.belsavo.service.maps.PhysicalMapService#getPhysicalMapForSymbol(java.lang.String)
     */
    @Override
    public String getPhysicalMapForSymbol(String symbolid) {
        // Returns the id of the first physical map holding the symbol, or null when it has none;
        // getLogicalMapForSymbol below does the same for logical maps.
        List<MapSymbolDB> fromList = bms.getSymbolFromAllMaps(symbolid);
        MapSymbolDB symbol = getPhysicalSymbolFromList(fromList);
        String map = null;
        if (symbol != null) {
            map = symbol.getMap().getId();
        }
        return map;
    }

    /**
     * @see br.com.belsavo.service.maps.PhysicalMapService#getLogicalMapForSymbol(java.lang.String)
     */
    @Override
    public String getLogicalMapForSymbol(String symbolid) {
        List<MapSymbolDB> fromList = bms.getSymbolFromAllMaps(symbolid);
        MapSymbolDB symbol = getLogicalSymbolFromList(fromList);
        String map = null;
        if (symbol != null) {
            map = symbol.getMap().getId();
        }
        return map;
    }

    @Override
    public List<KeyValue<String, String>> getAvailableSymbolsToPortal(String symbol, String mapid) {
        // Lists the NE symbols on other physical maps that this symbol could open a portal to, as
        // (symbol id, label) pairs.
        Map<String, String> map = new HashMap<String, String>();

        // Root splitters linked directly from the symbol count as sources too, so NEs reached
        // through them are also offered.
        String[][] rootSplitters = dbSvc.getStringMatrixFromSQL("select link_to, link_from from pkdatamapsymbol where pktype = 'LINK' AND link_from = '" + escapeSql(symbol)
                + "' AND link_to IN (select symbolid from pkdatamapsymbol where MENU = 'br.com.belsavo.menus.GPONRootSplitterMenu')");
        // Builds a quoted, comma-separated list: roots r1 and r2 give 'r1','r2' once the trailing
        // comma is deleted; with no roots the list stays empty and the OR clause is left out.
        StringBuilder roots = new StringBuilder();
        if (rootSplitters.length > 0) {
            for (String[] root : rootSplitters) {
                roots.append('\'').append(root[0]).append('\'').append(',');
            }
            roots.deleteCharAt(roots.length() - 1);
        }

        // 1. Get all NEs that are on physical maps and linked from the symbol or its root splitters
        StringBuilder sql = new StringBuilder("select s.SYMBOLID, s.LABEL from pkdatamapsymbol s, pkdatamap m where ");
        // Only NE symbols on physical maps that are link targets of the symbol or of its root
        // splitters qualify, and symbols on the given map are excluded.
        sql.append("s.PKTYPE = 'NE' AND s.MAP = m.ID AND m.TYPE = 1 ");
        sql.append(" AND s.SYMBOLID IN (SELECT LINK_TO FROM pkdatamapsymbol WHERE PKTYPE = 'LINK' AND (LINK_FROM = '");
        sql.append(escapeSql(symbol)).append("')");
        if (roots.length() > 0) {
            sql.append(" OR LINK_FROM IN (").append(roots.toString()).append(')');
        }
        sql.append(") AND MAP <> '").append(escapeSql(mapid)).append("'");

        String[][] mat = dbSvc.getStringMatrixFromSQL(sql.toString());

        // 2. Put in map and check if there is no portal between the two NEs
        for (String[] arr : mat) {
            // A candidate is dropped when a portal between the two already exists in either
            // direction, using the portal_<a>_<b> ids that createPortal makes.
            String portalid1 = PORTAL_PREFIX + symbol + "_" + arr[0];
            String portalid2 = PORTAL_PREFIX + arr[0] + "_" + symbol;
            // The same builder is reused for each candidate query.
            sql.setLength(0);
            sql.append("select symbolid, '' from pkdatamapsymbol where symbolid = '").append(escapeSql(portalid1)).append(
                    "' OR symbolid = '").append(escapeSql(portalid2)).append('\'');
            String[][] ret = dbSvc.getStringMatrixFromSQL(sql.toString());
            if (ret.length == 0) {
                // The HashMap keeps one entry per symbol id, so the order of the returned list is
                // unspecified.
                map.put(arr[0], arr[1]);
            }
        }

        List<KeyValue<String, String>> retList = new ArrayList<KeyValue<String, String>>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            retList.add(new KeyValue<String, String>(entry.getKey(), entry.getValue()));
        }
        return retList;
    }

    @Override
    public void refreshSymbol(String onuSymbolId) {
        // Copies label and tooltip from the symbol's logical-map record to its physical-map
        // record; if either record is missing, nothing changes.
        String physicalMapId = getPhysicalMapForSymbol(onuSymbolId);
        List<MapSymbolDB> list = bms.getSymbolFromAllMaps(onuSymbolId);
        MapSymbolDB logSymbol = null;
        MapSymbolDB phySymbol = null;
        // If the symbol had several records of one map type, the last one in the list is used.
        for (MapSymbolDB symbol : list) {
            if (symbol.getMap().getType() == 0) {
                logSymbol = symbol;
            } else if (symbol.getMap().getType() == 1) {
                phySymbol = symbol;
            }
        }
        if (logSymbol != null && phySymbol != null) {
            phySymbol.setLabel(logSymbol.getLabel());
            phySymbol.setTooltip(logSymbol.getTooltip());
            bms.createOrUpdateNode(physicalMapId, phySymbol);
        }
    }

    @Override
    public void createOrUpdateContainer(String map, String image, String linktomap) {
        // A container is a PORTAL-type symbol on one map that points to another map without any
        // link; its id is container_<map>_<target map>, so calling again for the same pair updates
        // the same record.
        MapSymbolDB container = new MapSymbolDB();
        container.setId(CONTAINER_PREFIX + map + "_" + linktomap);
        MapInfoDB fromMapInfo = bms.getMap(map);
        MapInfoDB mapinfo = bms.getMap(linktomap);
        // When the target map does not exist, nothing is written and nothing is audited.
        if (null != mapinfo) {
            String label = mapinfo.getLabel();
            container.setLabel(label);
            // A null image falls back to the default container icon.
            if (null == image) {
                container.setIcon("container.png");
            } else {
                container.setIcon(image);
            }
            container.setMenu(CONTAINER_MENU);
            container.setWidth(PORTAL_SIZE);
            container.setHeight(PORTAL_SIZE);
            // The type "PORTAL" makes containers behave as portals elsewhere; only their id prefix
            // tells them apart from real portals.
            container.setType("PORTAL");
            container.setTo(linktomap);
            gms.setSymbolPositionCollisionSafe(container, bms.getAllSymbolsFromMap(map), PORTAL_POSITION_X, PORTAL_POSITION_Y, PORTAL_POSITION_GAP);
            bms.createOrUpdateNode(map, container);
            
            // Do the audit operation
            auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("maps.op.createupdatecontainer",
                    new Object[] { fromMapInfo.getLabel(), image, mapinfo.getLabel() }), null, 
                    I18N.getInstance().getMessage("category_map_editing"));
        }
    }

    @Override
    public void removeContainer(String id, String map) {
        // The symbol is read before removal so its name can still go into the audit text.
        MapSymbolDB symbol = bms.getSymbolDB(map, id);
        MapInfoDB mapinfo = bms.getMap(map);
        String symbolName = symbol.getLabel() == null || symbol.getLabel().isEmpty() ? symbol.getId() : symbol.getLabel();
        bms.remove(map, id);
        
        // Do the audit operation
        auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("maps.op.removecontainer", 
                new Object[]{symbolName, mapinfo.getLabel()}), "", 
                I18N.getInstance().getMessage("category_map_editing"));
    }

    @Override
    public List<KeyValue<String, String>> getAvailableMapsToContainer(String mapid) {
        // Returns every physical map except this one and the maps it already has a container for,
        // as (id, label) pairs.
        Map<String, String> maps = new HashMap<String, String>();
        // Get all the physical maps
        List<PhysicalMap> temp = getAllPhysicalMaps();
        for (PhysicalMap pmap : temp) {
            maps.put(pmap.getId(), pmap.getLabel());
        }
        // Remove the actual map
        maps.remove(mapid);
        List<MapSymbolDB> list = bms.getAllSymbolsFromMap(mapid);
        for (MapSymbolDB symbol : list) {
            // iterate over the symbols using the to to check if some
            // map was already added to the map to be linked
            if ("PORTAL".equals(symbol.getType()) && symbol.getId().startsWith(CONTAINER_PREFIX)) {
                // Only containers are taken out; a map reached by an ordinary portal can still get
                // a container.
                maps.remove(symbol.getTo());
            }
        }

        List<KeyValue<String, String>> retList = new ArrayList<KeyValue<String, String>>();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            retList.add(new KeyValue<String, String>(entry.getKey(), entry.getValue()));
        }
        return retList;
    }

    /**
     * This is responsible to create a merged portal from a normal
     * portal
     * 
     * @param basePortal a normal portal that will be the base to create a
     *            merged portal
     * @return the id of the portal created from the base portal
     */
    private String createMergedPortal(String basePortal) {
        // Gives the merged portal the lowest free id: with portal_merged_0 and portal_merged_1
        // taken, it uses portal_merged_2.
        String mainPortalId = null;
        int count = 0;
        String id = MERGED_PORTAL_PREFIX + count;
        while (!bms.getSymbolFromAllMaps(id).isEmpty()) {
            count++;
            id = MERGED_PORTAL_PREFIX + count;
        }

        // One merged record is written for each record of the base portal, on the same map and
        // with the same destination, so the merged portal takes the base portal's place on every
        // map.
        for (MapSymbolDB mainPortal : bms.getSymbolFromAllMaps(basePortal)) {
            MapSymbolDB portal = new MapSymbolDB();
            portal.setId(id);
            MapInfoDB map = bms.getMap(mainPortal.getTo());
            portal.setLabel(map.getLabel());
            portal.setIcon(PORTAL_IMAGE);
            portal.setMenu(PORTAL_MENU);
            portal.setWidth(PORTAL_SIZE);
            portal.setHeight(PORTAL_SIZE);
            portal.setType("PORTAL");
            portal.setTo(mainPortal.getTo());
            gms.setSymbolPositionCollisionSafe(portal, bms.getAllSymbolsFromMap(mainPortal.getMap().getId()),
                    PORTAL_POSITION_X, PORTAL_POSITION_Y, PORTAL_POSITION_GAP);
            bms.createOrUpdateNode(mainPortal.getMap().getId(), portal);
            // Returns null when the base portal has no records; the old portal records are not
            // removed here, mergePortals does that.
            mainPortalId = portal.getId();
        }
        return mainPortalId;
    }

    /**
     * This will merge two or more portals into a merged portal, only if all the given portals
     * have the same TO parameter defined, otherwise the merge is not executed
     * 
     * @param portals an array containing the portal ids that will be merged
     */
    @Override
    public void mergePortals(String[] portals) {
        // Invalid merges, including fewer than two portals, do nothing and write no audit entry.
        boolean isValid = validatePortalsForMerge(portals);
        if (isValid) {
            // The first portal's maps and destination become those of the merged portal.
            String mainPortalId = createMergedPortal(portals[0]);
            String linkId;
            String linkMap;
            // Collects the maps of every rewired link so the audit can name them.
            Set<String> maps = new HashSet<String>();

            for (int i = 0; i < portals.length; i++) {
                String portalId = portals[i];
                // For each record of each old portal, every link that touches it on any map is
                // pointed at the merged portal on the matching end, and then the old portal record
                // is removed.
                for (MapSymbolDB portal : bms.getSymbolFromAllMaps(portalId)) {
                    StringBuilder sql = new StringBuilder();
                    sql.append("SELECT s.symbolid, s.map FROM pkdatamapsymbol s WHERE s.pktype = 'LINK' AND (s.link_from = '").append(
                            portal.getId()).append("' OR s.link_to = '").append(portal.getId()).append("')");
                    String[][] mat = dbSvc.getStringMatrixFromSQL(sql.toString());
                    for (String[] arr : mat) {
                        linkId = arr[0];
                        linkMap = arr[1];
                        maps.add(linkMap);
                        MapSymbolDB link = bms.getSymbolDB(linkMap, linkId);
                        if (link.getFrom().equals(portal.getId())) {
                            link.setFrom(mainPortalId);
                        } else {
                            link.setTo(mainPortalId);
                        }
                        bms.createOrUpdateLink(linkMap, link);
                    }
                    bms.remove(portal.getMap().getId(), portal.getId());
                }
            }
            
            List<String> mapLabels = new ArrayList<String>();
            for (String map : maps) {
                MapInfoDB mapinfo = bms.getMap(map);
                mapLabels.add(mapinfo.getLabel());
            }
            // toArray with a two-slot array gives the message at least two arguments: with one map
            // label, the second slot is null.
            auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("maps.op.mergeportals", mapLabels.toArray(new Object[2])), null, 
                    I18N.getInstance().getMessage("category_map_editing"));
        }
    }

    /**
     * Check if all portals to be merged have the same destination map parameter
     * @param portals the portals id to check
     * @return true if they can be merged, false otherwise
     */
    private boolean validatePortalsForMerge(String[] portals) {
        // The first portal record found fixes the source map and the destination; any later record
        // on that same source map with another destination fails the check, while records on other
        // maps are not compared.
        if (portals.length >= 2) {
            String destMap = null;
            String sourceMap = null;
            for (String id : portals) {
                List<MapSymbolDB> list = bms.getSymbolFromAllMaps(id);
                for (MapSymbolDB portal : list) {
                    if (null == sourceMap) {
                        sourceMap = portal.getMap().getId();
                    }
                    if (null == destMap) {
                        destMap = portal.getTo();
                    }
                    if (portal.getMap().getId().equals(sourceMap) && !portal.getTo().equals(destMap)) {
                        return false;
                    }
                }
            }
        } else {
            // A single portal, or none, cannot be merged.
            return false;
        }
        return true;
    }

    /**
     * Expand a merged portal, and depending on the case this will generate n
     * new portals
     * 
     * @param portal the id of the portal to be expanded
     */
    @Override
    public void expandMergedPortal(String portal) {
        // Replaces a merged portal with one plain portal pair per link, then removes the merged
        // portal and all its links.
        String baseMap = null;
        StringBuilder sql = new StringBuilder();
        // Only links that end at the portal are read; this is the direction in which createPortal
        // and mergePortals store them.
        sql.append("SELECT s.symbolid, s.map FROM pkdatamapsymbol s WHERE s.pktype = 'LINK' AND s.link_to = '").append(
                portal)
                .append('\'');
        String[][] mat = dbSvc.getStringMatrixFromSQL(sql.toString());
        // findBasemap picks the one map whose links are turned into the new portal pairs.
        baseMap = findBasemap(mat);

        String linkId, linkMap;
        String toMap = null;
        for (String[] arr : mat) {
            linkId = arr[0];
            linkMap = arr[1];
            // Rows on other maps are skipped, so each link on the base map gives exactly one new
            // portal pair.
            if (linkMap.equals(baseMap)) {
                List<MapSymbolDB> links = bms.getSymbolFromAllMaps(linkId);
                String from = null;
                String to = null;
                for (MapSymbolDB link : links) {
                    // Every portal link runs from a real symbol to the portal, so the base-map
                    // record gives the near symbol, and the record on another physical map gives
                    // the symbol on the other side.
                    if (link.getMap().getId().equals(linkMap)) {
                        from = link.getFrom();
                    } else if (link.getMap().getType() == 1) {
                        to = link.getFrom();
                    }
                }
                toMap = linkMap;
                // Auditing is off here so the expansion writes a single entry at the end and not
                // one per new pair.
                createPortal(from, to, false);
            }
        }
        // Removal is forced, so the merged portal goes even while it still has several links.
        removePortal(portal, true, false);

        // Do the audit operation
        MapInfoDB fromMap = bms.getMap(baseMap);
        MapInfoDB toMapInfo = bms.getMap(toMap);
        auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("maps.op.expandportals",
                new Object[]{fromMap.getLabel(), toMapInfo.getLabel()}), null, 
                I18N.getInstance().getMessage("category_map_editing"));
    }

    /**
     * This is responsible to find the correct base map to expand a merged portal
     * 
     * @param mat the links to the portal that is going to be expanded
     * @return the map id that will be the base for created portals
     */
    private String findBasemap(String[][] mat) {
        // Picks the first link row and the first later row on a different map; rows on the same
        // map are skipped as duplicates, so the decision compares links from two different maps.
        String linkId1 = null;
        String linkId2 = null;
        String linkMap1 = null;
        String linkMap2 = null;
        for (String[] arr : mat) {
            String linkId = arr[0];
            String linkMap = arr[1];
            if (linkId1 == null) {
                linkId1 = linkId;
                linkMap1 = linkMap;
            } else if (linkId2 == null && !linkMap1.equals(linkMap)) { // Avoid duplicate entries
                linkId2 = linkId;
                linkMap2 = linkMap;
            }
        }

        MapSymbolDB link1 = bms.getSymbolDB(linkMap1, linkId1);
        MapSymbolDB link2 = bms.getSymbolDB(linkMap2, linkId2);
        // The map whose link starts at a main NE wins, and the first link is tested first.
        if (((genMapSvc.isMainNE(link1.getFrom()) || genMapSvc.isMainNE(link2.getFrom())))) {
            if (genMapSvc.isMainNE(link1.getFrom())) {
                return linkMap1;
            }
            return linkMap2;
        } else if (genMapSvc.isSplitter(link1.getFrom()) ^ genMapSvc.isSplitter(link2.getFrom())) {
            // Otherwise, if exactly one link starts at a splitter, its map wins.
            if (genMapSvc.isSplitter(link1.getFrom())) {
                return linkMap1;
            }
            return linkMap2;
        } else if (genMapSvc.isSplitter(link1.getFrom()) && genMapSvc.isSplitter(link2.getFrom())) { // choose the lower number
            // Expects the splitter id to have at least three space separated parts
            int id1 = Integer.parseInt(link1.getFrom().split("\\ ")[2]);
            // When both start at splitters, the third space-separated part of each id is compared
            // as an integer: "a b 4" against "c d 2" compares 4 with 2 and picks the second map.
            int id2 = Integer.parseInt(link2.getFrom().split("\\ ")[2]);
            // On a tie, the second link's map is returned.
            if (id1 < id2) {
                return linkMap1;
            }
            return linkMap2;
        }
        // When no rule applies, the first link's map is used.
        return linkMap1;
    }

    @Override
    public void updateSymbolImage(String map, String symbolId, String image) {
        // Changes the icon of one symbol record on one map; records of the same symbol on other
        // maps keep their icon.
        MapSymbolDB symbol = bms.getSymbolDB(map, symbolId);
        MapInfoDB mapinfo = bms.getMap(map);
        symbol.setIcon(image);
        bms.createOrUpdateNode(map, symbol);
        // The tooltip keeps its own copy of the image, so it is updated along with the icon.
        tooltipSvc.changeTooltipInfo(map, symbolId, "image", image);
        
        // Do the audit operation
        String symbolName = symbol.getLabel() == null || symbol.getLabel().isEmpty() ? symbol.getId() : symbol.getLabel();
        String ne = "";
        // The audit records only the NE id before the first colon, or an empty string when the
        // symbol has none.
        if (symbol.getNeid() != null) {
            ne = symbol.getNeid().split("\\:")[0];
        }
        auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("maps.op.updatesymbolimage",
                new Object[] { mapinfo.getLabel(), symbolName, image }), ne, 
                I18N.getInstance().getMessage("category_map_editing"));
    }

    @Override
    public void updateSymbolSize(String map, String symbolId, int width, int height) {
        MapSymbolDB symbol = bms.getSymbolDB(map, symbolId);
        MapInfoDB mapinfo = bms.getMap(map);
        // Sizes are stored as decimal strings, which getSymbolSize parses back.
        symbol.setWidth(Integer.toString(width));
        symbol.setHeight(Integer.toString(height));
        bms.createOrUpdateNode(map, symbol);
        
        // Do the audit operation
        String symbolName = symbol.getLabel() == null || symbol.getLabel().isEmpty() ? symbol.getId() : symbol.getLabel();
        String ne = "";
        if (symbol.getNeid() != null) {
            ne = symbol.getNeid().split("\\:")[0];
        }
        auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("maps.op.updatesymbolsize",
                new Object[] { mapinfo.getLabel(), symbolName, width, height }), ne, 
                I18N.getInstance().getMessage("category_map_editing"));
    }

    @Override
    public int[] getSymbolSize(String map, String symbolId) {
        MapSymbolDB symbol = bms.getSymbolDB(map, symbolId);
        // Returns {width, height}; a stored value that is not an integer makes parseInt throw
        // NumberFormatException.
        return new int[] { Integer.parseInt(symbol.getWidth()), Integer.parseInt(symbol.getHeight()) };
    }

    @Override
    public ImageIcon getImage(String image) throws IOException {
        // A null name returns null; otherwise the icon is loaded from the fixed maps image
        // directory joined with the name, and the body itself throws no IOException.
        ImageIcon ico = null;
        if (image != null) {
            ico = new ImageIcon(ParksAbstractComponentConstants.DIRECTORY_IMAGE_MAPS + image);
        }
        return ico;
    }

}
