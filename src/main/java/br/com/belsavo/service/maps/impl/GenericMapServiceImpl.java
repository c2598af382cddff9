/*
 * Keeps link records, map symbols and map labels in step, and decides how symbol ids on a topology
 * map may be linked. Link or element name changes are written to the stored link record and then
 * copied into every symbol with the same id, through the injected basic map service. saveMap
 * writes editor positions and link bend points back to stored symbols, and loadMap turns stored
 * string fields into MapSymbol values. Symbol ids are space-separated strings: an IP for a main
 * element, or "Splitter …" and "ONU …" with fields at fixed positions. canConnectTo, getNEID and
 * createLink all parse those positions.
 */
package br.com.belsavo.service.maps.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.LinkInfoDB;
import br.com.belsavo.db.maps.MapInfoDB;
import br.com.belsavo.db.maps.MapSymbolDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.maps.TooltipMapService;
import br.com.belsavo.service.maps.vo.LinkInfo;
import br.com.belsavo.service.maps.vo.MapSymbol;
import br.com.belsavo.service.maps.vo.MapSymbolPosition;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.util.DBAccessService;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class GenericMapServiceImpl {

    private Logger log = Logger.getLogger(GenericMapServiceImpl.class);

	@Inject
	private BasicMapServiceImpl mapSvc;
	@Inject
	private DBAccessService dbSvc;
	@Inject
	private TooltipMapService tooltipSvc;
	@Inject
	private SplitterService splitterSvc;
	@Inject
	private AuthAuditServiceImpl auditSvc;
	
	/**
	 * Writes the link record first and then relabels every symbol in all maps that has the link
	 * id. Any exception, including one from a later symbol, is caught, logged and audited as
	 * ERROR, and the method returns false. Writes already made before the failure are not undone
	 * by this method.
	 */
	public boolean updateLinkInformation (LinkInfo info) {
		try {
			//save DB
			LinkInfoDB link = new LinkInfoDB();
			link.setId(info.getLinkId());
			link.setDescription(info.getDescription());
			link.setLocation(info.getLocation());
			link.setObservation(info.getObservation());
			link.setName(info.getName());
			link.setDistance(info.getDistance());
			dbSvc.saveOrUpdate(link);
			//update MapSymbolDB
			List<MapSymbolDB> list = mapSvc.getSymbolFromAllMaps(info.getLinkId());
			for (MapSymbolDB symbol : list) {
				symbol.setLabel(info.getName());
				symbol.setTooltip(tooltipSvc.getTooltipTextForLink(info.getLinkId()));
				mapSvc.createOrUpdateLink(symbol.getMap().getId(), symbol);
			}
			auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("audit.maps.linkinformationupdated"), info.getName(), I18N.getInstance().getMessage("audit.categories.maps"));
			return true;
		} catch (Exception e) {
			auditSvc.audit("ERROR", I18N.getInstance().getMessage("audit.maps.linkinformationupdated"), info.getName(), I18N.getInstance().getMessage("audit.categories.maps"));
			log.error("Error updating link", e);
		}
		return false;
	}
	
	/**
	 * Returns null when no record exists for the id. The returned linkId is the argument itself,
	 * not a value read from the record.
	 */
	public LinkInfo getLinkInformation(String id) {
		LinkInfoDB link = dbSvc.getObjectById(id, LinkInfoDB.class);
		if (link != null) {
			LinkInfo limitedP = new LinkInfo();
			limitedP.setLinkId(id);
			limitedP.setDescription(link.getDescription());
			limitedP.setLocation(link.getLocation());
			limitedP.setObservation(link.getObservation());
			limitedP.setName(link.getName());
			limitedP.setDistance(link.getDistance());
			return limitedP;
		}
		return null;
	}
	
    public void setNEName(String name, String ip) {
    	String label;
        if (name == null || "".equals(name) || "Parks".equalsIgnoreCase(name)) {
        	label = ip;
        } else {
        	label = name + " ("+ip+")";
        }
        List<MapSymbolDB> symbols = mapSvc.getSymbolFromAllMaps(ip);
        for (MapSymbolDB s : symbols) {
        	if (!label.equals(s.getLabel())) {
        		s.setLabel(label);
        		String tooltip = tooltipSvc.getTooltipDataForOLT(ip, name, s.getIcon());
        		s.setTooltip(tooltip);
        		mapSvc.createOrUpdateNode(s.getMap().getId(), s);
        	}
        }
        //also update the map's label
		MapInfoDB m = mapSvc.getMap(ip);
		// A map keyed by the same IP gets the same label, but only if it exists and its label
		// differs.
		if (m != null && !label.equals(m.getLabel())) {
			m.setLabel(label);
			mapSvc.createOrUpdate(m);
		}
    }
    
    /**
     * The body does nothing; any effect of a call comes from whatever processes its Accounting
     * annotation.
     */
    @Accounting(category="audit.categories.maps", object="0", operation="audit.maps.createdvirtualobject")
    public void createVirtualObject(String map, String name, String type) {
    	// it will be audited
    }
    
	/**
	 * Non-link symbols are written only when the new x or y differs from the stored string. Link
	 * symbols get their corners encoded as "x,y;x,y", so corners (10,20),(30,40) give
	 * "10,20;30,40", and no corners gives null. Names with no stored symbol are skipped. The final
	 * audit reads the map's label and id, so the map must exist.
	 */
	public void saveMap(String mapName, List<MapSymbolPosition> l) {
		MapInfoDB map = mapSvc.getMap(mapName);
		for (MapSymbolPosition msp : l) {
			MapSymbolDB sy = mapSvc.getSymbolDB(mapName, msp.getName());
			// check if not a link first
			if (sy != null && (!"LINK".equals(sy.getType()))) {
				// only if different
				String x = Integer.toString(msp.getX());
				String y = Integer.toString(msp.getY());
				if (!sy.getX().equals(x) || !sy.getY().equals(y)) {
					sy.setX(x);
					sy.setY(y);
					mapSvc.createOrUpdateNode(mapName, sy);
				}
			} else if (sy != null && "LINK".equals(sy.getType())) {
				// update link
				StringBuilder sb = new StringBuilder();
				if (msp.getCorners() != null && msp.getCorners().length > 0) {
					for (Point point : msp.getCorners()) {
						sb.append((int)point.getX()).append(',').append((int)point.getY()).append(';');
					}
					// Removes the ';' appended after the last corner. The corner array is
					// non-empty here, so there is always one to remove.
					sb.deleteCharAt(sb.length()-1);
					sy.setCorners(sb.toString());
				} else
					sy.setCorners(null);
				mapSvc.createOrUpdateLink(mapName, sy);
			}
		}
		auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_map_save", new Object[]{map.getLabel(),map.getId()}), null, I18N.getInstance().getMessage("category_map_editing"));
	}

	/**
	 * Returns null, not an empty list, when the map is unknown. Links carry from/to and corners,
	 * while other symbols carry position, size, icon and an optional target. The map itself is
	 * appended last as a "MAP" entry, marked physical when its type is 1.
	 */
	public List<MapSymbol> loadMap(String map) {
    	List<MapSymbol> symbols = new ArrayList<MapSymbol>();
    	MapInfoDB mapInfo = mapSvc.getMap(map);
    	if (mapInfo == null)
    		return null;
    	List<MapSymbolDB> dbl = mapSvc.getAllSymbolsFromMap(map);
    	for (MapSymbolDB db : dbl) {
    		MapSymbol symbol = new MapSymbol();
        	symbol.setId(db.getId());
        	if (db.getNeid() != null)
        		symbol.setNeid(db.getNeid());
        	symbol.setMap(db.getMap().getId());
        	// A null label becomes "", so the client never receives a missing label.
        	symbol.setLabel(db.getLabel() == null ? "" : db.getLabel());
        	if (db.getMenu() != null)
        		symbol.setMenu(db.getMenu());
        	symbol.setType(db.getType());
        	if ("LINK".equals(db.getType())) {
        		symbol.setFrom(db.getFrom());
        		symbol.setTo(db.getTo());
        		if (db.getCorners() != null) {
	        		List<int[]> list = new ArrayList<int[]>();
	        		// Reverses saveMap's encoding: "10,20;30,40" becomes [10,20] and [30,40].
	        		for (String cornersStr : db.getCorners().split("\\;")) {
	        			String[] corners = cornersStr.split("\\,");
	        			list.add(new int[] {Integer.parseInt(corners[0]), Integer.parseInt(corners[1])});
	        		}
	        		symbol.setCorners(list.toArray(new int[][]{}));
        		}
        	} else {
	        	// Position and size are stored as strings and must parse as integers, otherwise
	        	// NumberFormatException propagates and the whole load fails.
	        	symbol.setX(Integer.parseInt(db.getX()));
	        	symbol.setY(Integer.parseInt(db.getY()));
	        	symbol.setIcon(db.getIcon());
	        	symbol.setHeight(Integer.parseInt(db.getHeight()));
	        	symbol.setWidth(Integer.parseInt(db.getWidth()));
	        	if (db.getTo() != null)
	        		symbol.setTo(db.getTo());
        	}
        	if (db.getTooltip() != null)
        		symbol.setTooltip(db.getTooltip());
        	symbols.add(symbol);
    	}
    	MapSymbol symbol = new MapSymbol();
    	symbol.setId(mapInfo.getId());
    	symbol.setType("MAP");
    	if (mapInfo.getImage() != null)
    		symbol.setIcon(mapInfo.getImage());
    	if (mapInfo.getLabel() != null)
    		symbol.setLabel(mapInfo.getLabel());
    	if (mapInfo.getMenu() != null)
    		symbol.setMenu(mapInfo.getMenu());
    	if (mapInfo.getNeid() != null)
    		symbol.setNeid(mapInfo.getNeid());
    	if (mapInfo.getType() == 1)
    		symbol.setPhysical(true);
    	symbols.add(symbol);
    	return symbols;
	}
	
	public void setSymbolPositionCollisionSafe (MapSymbolDB symbol, List<MapSymbolDB> l, int parentX, int parentY) {
		// Uses a gap of 20 between symbols.
		setSymbolPositionCollisionSafe(symbol, l, parentX, parentY, 20);
	}
	
	// first moves right of the parent, then alternates below/above with growing steps until no overlap
	public void setSymbolPositionCollisionSafe (MapSymbolDB symbol, List<MapSymbolDB> l, int parentX, int parentY, int gap) {
		// Each pass tests the candidate rectangle against every non-link symbol in l and restarts
		// after the first overlap, so the loop ends only on a pass with no overlap. Vertical moves
		// alternate sign with growing size. For example, height 40 and gap 20 give a step of 60,
		// and from y=100 the moves reach 160, then 40, then 220, then -20, which is clamped to 5.
		int x = parentX;
		int y = parentY;
		int height = Integer.parseInt(symbol.getHeight());
		int width = Integer.parseInt(symbol.getWidth());
		int yAxisTimes = 1;
		int yAxisStep = height + gap ;
		boolean collision = true;
		while (collision) {
			collision = false;
			for (MapSymbolDB s : l) {
				if ("LINK".equals(s.getType()))
					continue;
				int sX = Integer.parseInt(s.getX());
				int sY = Integer.parseInt(s.getY());
				int sWidth = Integer.parseInt(s.getWidth());
				int sHeight = Integer.parseInt(s.getHeight());
				Rectangle sRect = new Rectangle (sX, sY, sWidth, sHeight); 
				Rectangle newRect = new Rectangle (x, y, width, height);
				if (newRect.intersects(sRect)) {
					// Only the first overlap moves sideways, by that symbol's width plus the gap.
					// After that x no longer equals parentX (while width plus gap is non-zero), so
					// later overlaps move y instead.
					if (x == parentX)
						x += sWidth + gap;
					else {								
						y += (yAxisStep*yAxisTimes*(yAxisTimes%2==1 ? 1:-1));
						// Keeps y at 5 or more. The step counter still advances, so the next move
						// uses the larger step.
						if (y < 5) {
							y = 5;
						}
						yAxisTimes++;
					}
					collision = true;
					break;
				}
			}
		}
		// Only the given object is changed; nothing is persisted here.
		symbol.setX(Integer.toString(x));
		symbol.setY(Integer.toString(y));
	}
	
	public void createLink(String map, String symbolIdfrom, String symbolIdto) {
		MapSymbolDB link = new MapSymbolDB();
		if (symbolIdfrom.contains("ONU") || symbolIdto.contains("ONU")) {
			link.setId(symbolIdfrom + "Conn" + symbolIdto);
		} else {
			String ne = getNEID(symbolIdfrom).split("\\:")[0];
			String pon = symbolIdto.split("\\ ")[1];
			String code1 = symbolIdfrom.split("\\ ").length < 2 ? "" : symbolIdfrom.split("\\ ")[2];
			String code2 = symbolIdto.split("\\ ")[2];
			link.setId(ne + "Conn" + pon + "_" + code2 + "_" + code1 + "Split");
		}
		link.setFrom(symbolIdfrom);
		link.setTo(symbolIdto);
		// NE id comes from the target and is null when the target matches none of the three id
		// forms.
		link.setNeid(getNEID(symbolIdto));
		link.setMenu("br.com.belsavo.menus.LinkMenu");
		// The label comes from a stored link record with the same id, so recreating a link with a
		// known id brings back its name.
		LinkInfo linkInfo = getLinkInformation(link.getId());
		link.setLabel( linkInfo == null ? "" : linkInfo.getName());
		link.setTooltip(tooltipSvc.getTooltipTextForLink(link.getId()));
		link.setMap(new MapInfoDB(map));
		mapSvc.createLinks(Arrays.asList(link));
	}
	
	/**
	 * Ids containing "Conn" (links) and self-links are refused. A main element may reach a
	 * splitter on that element only if it is a first splitter, or an unattached ONU on that
	 * element whose id does not start "3.". A splitter may reach a splitter with the same second
	 * field it is attached to, or an ONU on the same element. Other pairs are refused, and a
	 * non-numeric splitter field throws NumberFormatException.
	 */
	public boolean canConnectTo (String symbolFrom, String symbolTo) {
		//first level, check id
		if (symbolFrom.contains("Conn") || symbolTo.contains("Conn") || symbolTo.equals(symbolFrom))
			return false;
		else if (isMainNE(symbolFrom) && isSplitter(symbolTo)){
			long splitterId = Long.parseLong(symbolTo.split("\\ ")[2]);
			String splitterNE = symbolTo.split("\\ ")[3];
			return splitterNE.equals(symbolFrom) && splitterSvc.isFirstSplitter(splitterId);
		} else if (isMainNE(symbolFrom) && isONU(symbolTo)){
			String onuId = symbolTo.split("\\ ")[1];
			String onuNE = symbolTo.split("\\ ")[2];
			return onuNE.equals(symbolFrom) && !onuId.startsWith("3.") && !splitterSvc.isAttachedToAny(onuNE, onuId);
		} else if (isSplitter(symbolFrom) && isSplitter(symbolTo)) {
			String ponFrom = symbolFrom.split("\\ ")[1];
			String ponTo = symbolTo.split("\\ ")[1];
			long idFrom = Long.parseLong(symbolFrom.split("\\ ")[2]);
			long idTo = Long.parseLong(symbolTo.split("\\ ")[2]);
			return ponFrom.equals(ponTo) && splitterSvc.isAttached(idFrom, idTo);
		} else if (isSplitter(symbolFrom) && isONU(symbolTo)) {
			long splitterId = Long.parseLong(symbolFrom.split("\\ ")[2]);
			String splitterNE = symbolFrom.split("\\ ")[3];
			String onuId = symbolTo.split("\\ ")[1];
			String onuNE = symbolTo.split("\\ ")[2];
			boolean isAttached = false;
			// The prefix here is "3", wider than the "3." test above, so "31" also matches. Such
			// ONUs may connect when attached to no splitter or already attached to this one.
			if (onuId.startsWith("3")) {
				isAttached = !splitterSvc.isAttachedToAny(onuNE, onuId) || splitterSvc.isAttached(splitterId, onuId);
			} else {
				isAttached = splitterSvc.isAttached(splitterId, onuId);
			}
			return splitterNE.equals(onuNE) && isAttached;
		}
		return false;
	}
	
	public String getNEID(String symbolId) {
		if (isMainNE(symbolId)) {
			return symbolId;
		} else if (isSplitter(symbolId)) {
			long splitterId = Long.parseLong(symbolId.split("\\ ")[2]);
			String splitterNE = symbolId.split("\\ ")[3];
			return splitterNE + ":GPON_SPLITTER:" + splitterId;
		} else if (isONU(symbolId)) {
			String onuId = symbolId.split("\\ ")[1];
			String onuNE = symbolId.split("\\ ")[2];
			return onuNE + ":GPON_ONU:" + onuId;
		}
		return null;
	}

	public boolean isMainNE(String id) {
		return InterfaceUtils.isValidIP(id);
	}
	
	public boolean isSplitter(String id) {
		return id.startsWith("Splitter ");
	}

	
	public boolean isONU(String id) {
		return id.startsWith("ONU ");
	}

}
