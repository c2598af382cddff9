package br.com.belsavo.service.maps.impl;

import br.com.belsavo.db.maps.MapInfoDB;
import br.com.belsavo.db.maps.MapSymbolDB;
import br.com.belsavo.service.maps.GponPonMap;
import br.com.belsavo.service.maps.LinkSetMap;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.maps.SplitterMap;
import br.com.belsavo.service.maps.TooltipMapService;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.impl.InterfacesServiceImpl;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.systemconfiguration.ToggleFeaturesService;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.impl.TopoServiceUtils;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

import org.apache.log4j.Logger;

/**
 * Implementation of the map service for GPON. Inserts symbols Splitters
 * representing the derivation of the passive and ONU symbols.
 */
public class GPONMapServiceImpl {
        private static final String X_CONST = "x";
        private static final String Y_CONST = "Y";
        private static final Logger log = Logger.getLogger(GPONMapServiceImpl.class);
        /**
         * Bounds the recursion in configureSymbolSafeCollision. It is static, so every instance
         * and every call shares it; configureSymbolSafeCollision resets it to 20 before returning.
         */
        private static int safeLoop = 20;
	@Inject
	private CategoryMapServiceImpl cms;

	@Inject
	private BasicMapServiceImpl mapSvc;

	@Inject
	private InterfacesServiceImpl ifaceSvc;

	/**
	 * PON indices starting with this prefix are treated as virtual. They skip the interface lookup
	 * in addPon and get no symbol on the OLT view.
	 */
	private static final String VIRTUAL_PON = "3";

	/**
	 * checkOnuName adds this marker followed by a space and removes it the same way.
	 */
	private static final String ONU_RESTRICTION = "[R]";

	@Inject
	private GenericMapServiceImpl genMapSvc;

	@Inject
	private PhysicalMapService phyMapSvc;

	@Inject
	private TooltipMapService tooltipSvc;

	@Inject
	private SplitterService splitterSvc;

	@Inject
	private ToggleFeaturesService tfSvc;

	@Inject
	private GPONOnuService onuSvc;

	@Inject
	private DBAccessService dbAccessService;

	@Inject
	private EquipReadyConfigurationService eqptReadySvc;

	private static final String SPLITTER_DEFAULT_IMAGE = "splitter.png";

	private static final String SPLITTER_DEFAULT_MENU = "br.com.belsavo.menus.GPONSplitterMenu";

	private static final String SPLITTER_ROOT_DEFAULT_MENU = "br.com.belsavo.menus.GPONRootSplitterMenu";

	/**
	 * A splitter neid is ip + this + splitterId. Splitter symbols, their links and PON maps all
	 * carry it, so removePON can find everything for one splitter by a single neid.
	 */
	private static final String SPLITTER_NEID = ":GPON_SPLITTER:";
	
	@Inject
	private transient NotificationService notificationService;

        /**
         * Adds the given OLT to the specified category map.
         *
         * @param categoryId the category ID
         * @param ip the IP
         */
	public void addOLTToCategoryMap(int categoryId, String ip) {
		String categoryMapName = cms.getCategoryMapName(categoryId);
		// Finds a free grid cell so the new OLT does not cover an existing symbol.
		int pos[] = configureCategoryMapPosition(categoryMapName);
		createOLTInMap(ip, categoryMapName, pos[0], pos[1]);
	}

        /**
         * Gets the pon map name.
         *
         * @param ip the IP
         * @param pon the pon
         * @return the pon map name
         */
	private String getPonMapName(String ip, String pon) {
		return ip + "_" + pon;
	}

        /**
         * Creates the OLT maps.
         *
         * @param ip the IP
         */
	public void createOLTMaps(String ip) {
		// The OLT view map is created before the OLT symbol that is placed on it.
		createOltView(ip);
		createOLTInMap(ip);
	}

        /**
         * Configure category map position.
         *
         * @param categoryMapName the category map name
         * @return the int[]
         */
	private int[] configureCategoryMapPosition(String categoryMapName) {
		List<MapSymbolDB> l = mapSvc.getAllSymbolsFromMap(categoryMapName);

		int startX = 10;
		int x = startX;
		int y = 20;
		int stepX = 220;
		int stepY = 120;
		int maxX = 500;

		boolean positionOK = false;
		// Scans grid cells of 220x120 from (10,20). It moves right while x stays at or under 500,
		// then wraps to the next row. Example: cells start at x = 10, 230 and 450; the next step,
		// 670, wraps back to x = 10 with y = 140. A cell is taken when any symbol's top-left
		// corner falls inside it, bounds included. Every symbol needs numeric X and Y, or parseInt
		// throws.
		while (!positionOK) {
			positionOK = true;
			int limitX = x + stepX;
			int limitY = y + stepY;

			for (MapSymbolDB s : l) {
				int sx = Integer.parseInt(s.getX());
				int sy = Integer.parseInt(s.getY());

				if (sx >= x && sx <= limitX && sy >= y && sy <= limitY) {
					positionOK = false;
					x += stepX;
					if (x > maxX) {
						x = startX;
						y += stepY;
					}
					break;
				}
			}
		}

		return new int[] { x, y };
	}

        /**
         * Adds the pon.
         *
         * @param splitterId the splitter id
         * @param ipAddress the ip address
         * @param pon the pon
         */
	public void addPon(String splitterId, String ipAddress, String pon) {
		GponPonMap ponMap = new GponPonMap();
		ponMap.setIpAddress(ipAddress);
		ponMap.setPon(pon);
		ponMap.setSplitterId(splitterId);

		List<GponPonMap> listPonMap = new ArrayList<GponPonMap>();
		listPonMap.add(ponMap);
		addPon(listPonMap);
	}

        /**
         * Adds the PON.
         *
         * @param listPon the list pon
         */
	public void addPon(List<GponPonMap> listPon) {

		if (listPon == null || listPon.isEmpty()) {
			return;
		}

		for (int i = 0; i < listPon.size(); i++) {

			GponPonMap pon = listPon.get(i);

			try {
				// Virtual PONs skip the interface check. Physical ones need an interface whose
				// description is "gpon" plus the PON with dots turned into slashes, for example
				// "1.2" becomes "gpon1/2".
				if (pon.getPon().startsWith(VIRTUAL_PON)
						|| ifaceSvc.getInterfaceByDescription(pon.getIpAddress(), "gpon" + pon.getPon().replace(".", "/")) != null) {
					String mapName = getPonMapName(pon.getIpAddress(), pon.getPon());
					pon.setPonMapName(mapName);

					String objName = pon.getIpAddress() + SPLITTER_NEID + pon.getSplitterId();

					MapInfoDB map = new MapInfoDB();
					map.setId(mapName);
					map.setLabel(pon.getPon());
					map.setNeid(objName);
					mapSvc.createOrUpdate(map);
					pon.setPonMapName(mapName);
				}
			} catch (Exception e) {
                                log.error(e.getMessage(), e);
				// A PON that fails is removed from the caller's list, which is changed in place.
				// The index steps back so the element that moves into this slot is not skipped.
				listPon.remove(i);
				i--;
				continue;
			}
		}

		// Errors while adding symbols are only logged, so a partial batch is not reported to the
		// caller.
		try {
			addPonSymbols(listPon);
		} catch (Exception e) {
                        log.error(e.getMessage(), e);
		}

	}

        /**
         * Adds the pon symbols.
         *
         * @param listPon the list pon
         * @throws Exception the exception
         */
	private void addPonSymbols(List<GponPonMap> listPon) throws Exception {

		List<MapSymbolDB> listOltviewSplitterToCreate = new ArrayList<MapSymbolDB>();
		List<MapSymbolDB> listRootSplitterToCreate = new ArrayList<MapSymbolDB>();
		List<MapSymbolDB> listLinkMenuToCreate = new ArrayList<MapSymbolDB>();

		for (int i = 0; i < listPon.size(); i++) {
			GponPonMap gponPonMap = listPon.get(i);

			if (!gponPonMap.getPon().startsWith(VIRTUAL_PON)) {
				MapSymbolDB symbolOltView = createSplitterProps(gponPonMap.getIpAddress(), null, gponPonMap.getPon(), gponPonMap.getSplitterId());
				symbolOltView.setMap(gponPonMap.getIpAddress());
				symbolOltView.setIcon("splitter_root.png");
				symbolOltView.setMenu("br.com.belsavo.menus." + "GPONOLTViewSplitterMenu");
				symbolOltView.setLabel(gponPonMap.getPon());

				// The first eight PONs start at y=200 and later ones at y=250. The overlap search
				// then shifts each one to the right.
				int y = (i > 7 ? 250 : 200);
				configureSymbol(gponPonMap.getIpAddress(), 0, symbolOltView, 150, y);

				// Symbols still waiting in this batch are not stored yet, so they are compared
				// together with the ones already on the map.
				List<MapSymbolDB> listToCompare = new ArrayList<MapSymbolDB>();
				listToCompare.addAll(listOltviewSplitterToCreate);
				listToCompare.addAll(mapSvc.getAllSymbolsFromMap(gponPonMap.getIpAddress()));

				configureSymbolSafeCollision(gponPonMap.getIpAddress(), symbolOltView, listToCompare);

				listOltviewSplitterToCreate.add(symbolOltView);

				// The same splitter also appears on the PON's own map as its root, with no tooltip
				// and a fixed position.
				MapSymbolDB symbolRoot = (MapSymbolDB) symbolOltView.clone();

				symbolRoot.setMap(gponPonMap.getPonMapName());
				symbolRoot.setTooltip(null);

				String objName = symbolOltView.getNeid();

				symbolRoot.setMenu("br.com.belsavo.menus." + "GPONRootSplitterMenu");
				setSymbolPositionOnPonView(symbolRoot);
				symbolRoot.setMap(new MapInfoDB(gponPonMap.getPonMapName()));

				listRootSplitterToCreate.add(symbolRoot);

				// link from the OLT to the root splitter
				MapSymbolDB symbolLinkMenu = new MapSymbolDB();
				symbolLinkMenu.setMap(gponPonMap.getIpAddress());
				symbolLinkMenu.setFrom(gponPonMap.getIpAddress());
				symbolLinkMenu.setTo(getSplitterName(gponPonMap.getPon(), gponPonMap.getSplitterId(), gponPonMap.getIpAddress()));
				symbolLinkMenu.setId(gponPonMap.getIpAddress() + "Conn" + gponPonMap.getSplitterId() + "Split");
				symbolLinkMenu.setNeid(objName);
				symbolLinkMenu.setMenu("br.com.belsavo.menus." + "LinkMenu");
				symbolLinkMenu.setTooltip(tooltipSvc.getTooltipTextForLink(symbolOltView.getId()));

				listLinkMenuToCreate.add(symbolLinkMenu);

			}

		}

		// Nodes are written before the links that refer to them by id.
		mapSvc.createOrUpdateNodes(listOltviewSplitterToCreate);
		mapSvc.createOrUpdateNodes(listRootSplitterToCreate);
		mapSvc.createOrUpdateLinks(listLinkMenuToCreate);

	}

        /**
         * Creates the splitter props.
         *
         * @param ip the ip
         * @param alias the alias
         * @param pon the pon
         * @param id the id
         * @return the map symbol db
         */
	private MapSymbolDB createSplitterProps(String ip, String alias, String pon, String id) {
		String name = getSplitterName(pon, id, ip);
		MapSymbolDB symbol = new MapSymbolDB();
		symbol.setId(name);
		symbol.setLabel(alias);
		symbol.setNeid(ip + SPLITTER_NEID + id);
		symbol.setIcon(SPLITTER_DEFAULT_IMAGE);
		// The id must be a decimal number; an empty or non-numeric id makes Long.parseLong throw
		// NumberFormatException.
		symbol.setTooltip(tooltipSvc.getTooltipTextForSplitter(Long.parseLong(id)));
		symbol.setMenu(SPLITTER_DEFAULT_MENU);
		return symbol;
	}

        /**
         * Sets the cardinality.
         *
         * @param ip the IP
         * @param pon the pon
         * @param splitterId the splitter id
         * @param cardinality the cardinality
         * @param alias the alias
         */
	public void setCardinality(String ip, String pon, long splitterId, String cardinality, String alias) {

		MapSymbolDB p = mapSvc.getSymbolDB(getPonMapName(ip, pon), getSplitterName(pon, Long.toString(splitterId), ip));
		if (p != null) {
			String card = "";

			// A cardinality of "-" clears the label. Any other value shows the alias, and the
			// default image is set unless the cardinality starts with "2:".
			if (!"-".equals(cardinality)) {
				card = alias;

				if (!cardinality.startsWith("2:")) {
					p.setIcon(SPLITTER_DEFAULT_IMAGE);
				}
			}

			p.setLabel(card.trim());
			p.setTooltip(tooltipSvc.getTooltipTextForSplitter(splitterId));
			mapSvc.createOrUpdateNode(p.getMap().getId(), p);
			phyMapSvc.refreshSymbol(p.getId());
		}
			
	}

        /**
         * Adds the splitter.
         *
         * @param splitters the splitters
         */
	public void addSplitter(List<SplitterMap> splitters) {

		if (splitters == null || splitters.isEmpty()) {
			return;
		}

		MapSymbolDB p = null;

		List<MapSymbolDB> listNodesToCreate = new ArrayList<MapSymbolDB>();

		for (SplitterMap splitterInfo : splitters) {

			String mapId = getPonMapName(splitterInfo.getIp(), splitterInfo.getPon());

			p = mapSvc.getSymbolDB(mapId, getSplitterName(splitterInfo.getPon(), Long.toString(splitterInfo.getSplitterId()), splitterInfo.getIp()));
			// A splitter already on the map keeps its position; only its label changes, for
			// example to "[1:8]".
			if (p != null) {
				p.setLabel("[" + splitterInfo.getCardinality() + "]");
			} else {
				p = createSplitterProps(splitterInfo.getIp(), splitterInfo.getName(), splitterInfo.getPon(), Long.toString(splitterInfo.getSplitterId()));
				p.setMap(mapId);

				List<MapSymbolDB> v = mapSvc.getAllSymbolsFromMap(mapId);
				MapSymbolDB parent = null;
				String parentSplitterName = getSplitterName(splitterInfo.getPon(), Long.toString(splitterInfo.getSplitterParentId()), splitterInfo.getIp());

				int splitterPosition = 1;

				for (MapSymbolDB s : v) {
					if (s.getId().startsWith("Splitter ")) {
						splitterPosition++;
					}

					if (s.getId().equals(parentSplitterName)) {
						parent = s;
					}

				}

				configureSymbol(mapId, splitterPosition, p);
				setSymbolPositionOnPonView(p);

				// With the parent splitter on the map, the new symbol is placed relative to the
				// parent among the symbols already there.
				if (parent != null) {
					int parentX = Integer.parseInt(parent.getX());
					int parentY = Integer.parseInt(parent.getY());

					genMapSvc.setSymbolPositionCollisionSafe(p, v, parentX, parentY);
				}

			}

			listNodesToCreate.add(p);
		}

		// All splitter nodes are written before any link, because each link names its parent and
		// child splitter symbols.
		mapSvc.createOrUpdateNodes(listNodesToCreate);

		// Creating Links
		List<MapSymbolDB> listNodesToLink = new ArrayList<MapSymbolDB>();
		for (SplitterMap splitterInfo : splitters) {
			String mapId = getPonMapName(splitterInfo.getIp(), splitterInfo.getPon());
			p = new MapSymbolDB();
			p.setMap(mapId);
			p.setFrom(getSplitterName(splitterInfo.getPon(), Long.toString(splitterInfo.getSplitterParentId()), splitterInfo.getIp()));
			p.setTo(getSplitterName(splitterInfo.getPon(), Long.toString(splitterInfo.getSplitterId()), splitterInfo.getIp()));
			p.setNeid(splitterInfo.getIp() + SPLITTER_NEID + splitterInfo.getSplitterId());
			p.setId(splitterInfo.getIp() + "Conn" + splitterInfo.getPon() + "_" + splitterInfo.getSplitterId() + "_" + splitterInfo.getSplitterParentId() + "Split");
			p.setMenu("br.com.belsavo.menus." + "LinkMenu");
			p.setTooltip(tooltipSvc.getTooltipTextForLink(p.getId()));
			listNodesToLink.add(p);
		}

		mapSvc.createOrUpdateLinks(listNodesToLink);
	}

        /**
         * Adds the splitter.
         *
         * @param ip the IP
         * @param pon the pon
         * @param splitterId the splitter id
         * @param cardinality the cardinality
         * @param parentId the parent id
         */
	public void addSplitter(String ip, String pon, long splitterId, String cardinality, long parentId) {

		List<SplitterMap> listSplitterInfo = new ArrayList<SplitterMap>();

		SplitterMap splitterInfo = new SplitterMap();
		splitterInfo.setIp(ip);
		splitterInfo.setPon(pon);
		splitterInfo.setSplitterId(splitterId);
		splitterInfo.setCardinality(cardinality);
		splitterInfo.setSplitterParentId(parentId);
		listSplitterInfo.add(splitterInfo);

		addSplitter(listSplitterInfo);
	}

        /**
         * New logic method using a safe version, no image overlay.
         *
         * @param p the p
         * @param l the l
         * @param parentX the parent x
         * @param parentY the parent y
         */
	private void setSymbolPositionCollisionSafe(MapSymbolDB p, List<MapSymbolDB> l, int parentX, int parentY) {

		int x = parentX;
		int y = parentY;

		int height = Integer.parseInt(p.getHeight());
		int yAxisTimes = 1;
		int gap = 20;
		int yAxisStep = height + gap;

		boolean collision = true;
		while (collision) {
			collision = false;

			for (MapSymbolDB s : l) {

				if (!"LINK".equals(s.getType())) {
					int sX = Integer.parseInt(s.getX());
					int sY = Integer.parseInt(s.getY());

					int sWidth = Integer.parseInt(s.getWidth());
					int sHeight = Integer.parseInt(s.getHeight());

					if (x >= sX && x <= sX + sWidth && y >= sY && y <= sY + sHeight) {
						if (x == parentX) {
							x += sWidth + gap;
						} else {
							y += yAxisStep * yAxisTimes
									* (yAxisTimes % 2 == 1 ? 1 : -1);
							yAxisTimes++;
						}
						collision = true;
						break;
					}
				}
			}

		}

		p.setX(Integer.toString(x));
		p.setY(Integer.toString(y));
	}

        /**
         * Attach onu to splitter.
         *
         * @param ip the IP
         * @param onu the onu
         * @param splitterId the splitter id
         */
	public void attachOnuToSplitter(String ip, String onu, long splitterId) {

		// The ONU index is "slot.port.id"; the PON is its first two parts, for example "1.2.7"
		// gives "1.2". An index with fewer than two dots throws ArrayIndexOutOfBoundsException.
		String[] parts = onu.split("\\.");
		String pon = parts[0] + "." + parts[1];

		String onuSymbolId = getOnuName(ip, onu);
		String splitterName = getSplitterName(pon, Long.toString(splitterId), ip);

		List<MapSymbolDB> links = mapSvc.getAllLinksTo(onuSymbolId);

		for (MapSymbolDB link : links) {
			// Links that already come from this splitter are kept. Every other link to the ONU is
			// replaced with one from this splitter on the same map.
			if (!link.getFrom().equals(splitterName)) {
				String map = link.getMap().getId();
				mapSvc.remove(map, link.getId());
				genMapSvc.createLink(map, splitterName, onuSymbolId);
			}
		}
	}

        /**
         * Update onu tooltip.
         *
         * @param ip the IP
         * @param onu the onu
         * @param slot the slot
         * @param splitterName the splitter name
         */
	public void updateOnuTooltip(String ip, String onu, int slot, String splitterName) {

		String onuSymbolId = getOnuName(ip, onu);
		String pon = onu.substring(0, onu.lastIndexOf('.'));
		List<MapSymbolDB> list = mapSvc.getSymbolFromAllMaps(onuSymbolId);

		if (!list.isEmpty()) {

			// One tooltip is built from the first symbol's label and applied to the ONU on every
			// map. Only symbols whose tooltip differs are written.
			String tooltip = tooltipSvc.getTooltipTextForONU(onu, list.get(0).getLabel(), pon, slot, splitterName, null);

			for (MapSymbolDB symbol : list) {
				if (isToolTipChanged(symbol, tooltip)) {
					symbol.setTooltip(tooltip);
					mapSvc.createOrUpdateNode(symbol.getMap().getId(), symbol);
				}
			}
		}
	}

        /**
         * Removes the splitter.
         *
         * @param ip the IP
         * @param pon the pon
         * @param id the id
         */
	public void removeSplitter(String ip, String pon, long id) {

		String splitterName = getSplitterName(pon, Long.toString(id), ip);
		mapSvc.remove(getPonMapName(ip, pon), splitterName);

		// removing links that point to the splitter
		for (MapSymbolDB s : mapSvc.getAllSymbolsFromMap(getPonMapName(ip, pon))) {
			if (splitterName.equals(s.getTo())) {
				mapSvc.remove(getPonMapName(ip, pon), s.getId());
			}
		}

		// removing symbol from the physical map
		phyMapSvc.removeSymbolOnPhysicalMap(splitterName);
	}

        /**
         * Creates the ONU link props.
         *
         * @param ip the IP
         * @param splitterId the splitter id
         * @param onuId the onu id
         * @return the map symbol db
         */
	private MapSymbolDB createONULinkProps(String ip, String splitterId, String onuId) {
		String[] parts = onuId.split("\\.");
		String pon = parts[0] + "." + parts[1];

		MapSymbolDB link = new MapSymbolDB();
		link.setFrom(getSplitterName(pon, splitterId, ip));
		link.setTo(getOnuName(ip, onuId));
		link.setNeid(ip + ":GPON_ONU:" + onuId);
		// The link id depends only on the OLT and the ONU index, not on the splitter.
		link.setId(getLinkName(ip, onuId));
		link.setLabel("");
		link.setMenu("br.com.belsavo.menus." + "LinkMenu");
		link.setTooltip(tooltipSvc.getTooltipTextForLink(link.getId()));
		return link;
	}

        /**
         * Gets the splitter name.
         *
         * @param pon the pon
         * @param splitterId the splitter id
         * @param ip the ip
         * @return the splitter name
         */
	private String getSplitterName(String pon, String splitterId, String ip) {
		return "Splitter " + pon + " " + splitterId + " " + ip;
	}

        /**
         * Gets the onu name.
         *
         * @param neName the ne name
         * @param onuId the onu id
         * @return the onu name
         */
	private String getOnuName(String neName, String onuId) {
		return "ONU " + onuId + " " + neName;
	}

        /**
         * Gets the link name.
         *
         * @param neName the ne name
         * @param onuId the onu id
         * @return the link name
         */
	private String getLinkName(String neName, String onuId) {
		return neName + "Conn" + onuId + "ONU";
	}

        /**
         * Creates the OLT view.
         *
         * @param ip the IP
         */
	private void createOltView(String ip) {
		MapInfoDB map = new MapInfoDB();
		map.setId(ip);
		map.setNeid(ip);
		map.setLabel(ip);
		map.setMenu(null);
		map.setImage(null);
		List<MapInfoDB> listMapInfoDB = new ArrayList<MapInfoDB>();

		listMapInfoDB.add(map);

		mapSvc.createMap(listMapInfoDB);

	}

        /**
         * Sets the symbol position on pon view.
         *
         * @param p the p
         * @return the map symbol db
         */
	private MapSymbolDB setSymbolPositionOnPonView(MapSymbolDB p) {

		// Setting symbol position
		int x = 50;
		int y = 300;

		String objName = p.getNeid();

		// Only a splitter that already carries the root menu gets this fixed spot. This is why
		// addPonSymbols sets the root menu before calling here.
		if (objName != null && (objName.contains("GPON_PON") || objName.contains("GPON_SPLITTER")) && SPLITTER_ROOT_DEFAULT_MENU.equals(p.getMenu())) {

			p.setX(Integer.toString(x));
			p.setY(Integer.toString(y));
			p.setWidth("40");
			p.setHeight("40");

		} else if (objName == null && SPLITTER_DEFAULT_MENU.equals(p.getMenu())) {

			p.setX(Integer.toString(x + 60));
			p.setY(Integer.toString(y));
			p.setWidth("30");
			p.setHeight("30");

		} else if ("br.com.belsavo.menus.GPONRootSplitterBMenu".equals(p.getMenu())) {
			p.setX(Integer.toString(x + 60));
			p.setY(Integer.toString(y));
			p.setWidth("60");
			p.setHeight("60");

		} else if (objName != null && objName.contains("GPON_ONU")) {

			x = 50;
			y = 250;

			// The neid must look like "ip:GPON_ONU:slot.port.id"; the third dot-separated part
			// must be an integer, otherwise parseInt throws.
			String indice = objName.split(":")[2];
			String arr[] = indice.split("\\.");
			int onuId = Integer.parseInt(arr[2]);

			// ONUs are laid out ten per column, with columns 100 px apart and rows 60 px apart.
			// Example: ONU id 7 gives X = 250+80+0 = 330 and Y = 50+30+6*60 = 440. ONU id 15 gives
			// X = 430 and Y = 320.
			p.setX(Integer.toString(y + 80 + ((onuId - 1) / 10 * 100)));
			p.setY(Integer.toString(x + 30 + (60 * ((onuId - 1) % 10))));
			p.setWidth("70");
			p.setHeight("35");

		}

		return p;
	}

        /**
         * Gets the id for splitter.
         *
         * @param key the key
         * @param symbols the symbols
         * @return the id for splitter
         */
	private String getIdForSplitter(String key, List<MapSymbolDB> symbols) {
		for (MapSymbolDB s : symbols) {
			if (s.getId().startsWith(key)) {
				return s.getId().split("\\ ")[2].split("\\t")[0];
			}
		}
		return "";
	}

        /**
         * Checks if is map root.
         *
         * @param ip the IP
         * @param symbols the symbols
         * @return true, if is map root
         */
	private boolean isMapRoot(String ip, List<MapSymbolDB> symbols) {
		for (MapSymbolDB s : symbols) {
			if (s.getId().equals(ip)) {
				return s.getMap().getId().equals(ip);
			}
		}
		return false;
	}

        /**
         * Gets the coordinates.
         *
         * @param key the key
         * @param symbols the symbols
         * @return the coordinates
         */
	private Properties getCoordinates(String key, List<MapSymbolDB> symbols) {
		Properties coord = new Properties();

		// The last matching symbol wins. With no match the Properties stay empty, which callers
		// detect with size().
		for (MapSymbolDB s : symbols) {
			if (s.getId().startsWith(key)) {
				coord.put(X_CONST, s.getX());
				coord.put(Y_CONST, s.getY());
			}
		}

		return coord;
	}

        /**
         * Adds the onu.
         *
         * @param ip the IP
         * @param id the id
         * @param label the label
         */
	public void addONU(String ip, String id, String label) {
		String pon = id.substring(0, id.lastIndexOf('.'));

		addONU(getPonMapName(ip, pon), ip, id, label);
	}

        /**
         * Adds the ONUs.
         *
         * @param ipParent the ip parent
         * @param gpononus the gpononus
         */
	public void addONUs(String ipParent, List<GPONOnu> gpononus) {

		if (gpononus == null || gpononus.isEmpty() || ipParent == null) {
			return;
		}

		// The tooltip list is read by the same index as gpononus, so both must keep the same order
		// and length.
		List<String> listToolTipTextONU = tooltipSvc.getTooltipTextForONU(gpononus);

		List<MapSymbolDB> listMapSymbolDB = new ArrayList<MapSymbolDB>();

		for (int i = 0; i < gpononus.size(); i++) {
			GPONOnu onu = gpononus.get(i);

			MapSymbolDB p = new MapSymbolDB();
			String id = onu.getSlot() + "." + onu.getPort() + "." + onu.getId();
			String pon = onu.getSlot() + "." + onu.getPort();

			p.setMap(new MapInfoDB(getPonMapName(ipParent, pon)));
			p.setId(getOnuName(ipParent, id));
			p.setLabel("ONU " + id);
			p.setNeid(ipParent + ":GPON_ONU:" + id);
			p.setIcon("modem.png");
			p.setMenu("br.com.belsavo.menus." + "GPONONUMenu");

			String toopTipNew = listToolTipTextONU.get(i);
			p.setTooltip(toopTipNew);

			// A non-empty alias replaces the default "ONU slot.port.id" label.
			if (onu.getAlias() != null && !"".equals(onu.getAlias())) {
				p.setLabel(onu.getAlias());
			}

			setSymbolPositionOnPonView(p);
			listMapSymbolDB.add(p);
		}

		mapSvc.createNodes(listMapSymbolDB);
		listMapSymbolDB = new ArrayList<MapSymbolDB>();

                // Loads every symbol on the PON maps touched by this batch, including the ONUs
                // just created and the splitters the links must start from.
                Properties criteria = new Properties();
                criteria.put("PREDICATES", "IN");
                criteria.put("KEY1", "MAP");
                criteria.put("VALUE1", builderValuePredicatesIN(2, gpononus));
		List<MapSymbolDB> list = dbAccessService.getObjects(MapSymbolDB.class, criteria);

		for (MapSymbolDB symbol : list) {

			// Only ONU symbols belonging to ONUs in this batch get a new link; other ONUs on the
			// same maps are left alone.
			if (!isSymbolONU(symbol) || !createLinkToOnu(symbol, gpononus)) {
				continue;
			}

			String pon = TopoServiceUtils.geIndicePON(symbol.getNeid());
			String id = TopoServiceUtils.geIndiceONU(symbol.getNeid());
			String key = "Splitter " + pon + " ";
			// without a splitter symbol on the map, link to the first parent splitter
			// of a virtual PON or to the root splitter of a physical PON

			String splitterId = getIdForSplitter(key, list);

			if (splitterId == null || "".equals(splitterId)) {
				SplitterInfo spliterinfor = null;
				if(pon.startsWith(VIRTUAL_PON)){
					spliterinfor = splitterSvc.getFirstParentSplitter(ipParent, pon);
				} else {
					spliterinfor = splitterSvc.getRootSplitter(ipParent, pon);
				}

				splitterId = Long.toString(spliterinfor.getId());
			}

			MapSymbolDB p = createONULinkProps(ipParent, splitterId, id);
			p.setMap(new MapInfoDB(getPonMapName(ipParent, pon)));
			listMapSymbolDB.add(p);
		}

		mapSvc.createLinks(listMapSymbolDB);
	}

        /**
         * Creates the link to onu.
         *
         * @param symbol the symbol
         * @param gpononus the gpononus
         * @return true, if successful
         */
	private boolean createLinkToOnu(MapSymbolDB symbol, List<GPONOnu> gpononus) {
		boolean create = false;

		for (GPONOnu onu : gpononus) {
			String onuId = onu.getSlot() + "." + onu.getPort() + "." + onu.getId();

			if (symbol.getNeid().endsWith(onuId)) {
				create = true;
				break;
			}

		}

		return create;
	}

        /**
         * Checks if is symbol onu.
         *
         * @param symbol the symbol
         * @return true, if is symbol onu
         */
	private boolean isSymbolONU(MapSymbolDB symbol) {

		return symbol != null && symbol.getNeid().contains(TopoServiceConstants.DescriptionMO.GPON_ONU.toString());
	}

        /**
         * Adds the onu.
         *
         * @param mapName the map name
         * @param ip the IP
         * @param id the id
         * @param label the label
         */
	private void addONU(String mapName, String ip, String id, String label) {

		MapSymbolDB p = new MapSymbolDB();
		p.setId(getOnuName(ip, id));
		p.setLabel("ONU " + id);
		p.setNeid(ip + ":GPON_ONU:" + id);
		p.setIcon("modem.png");
                p.setMenu("br.com.belsavo.menus." + "GPONONUMenu");
		String tooltip = tooltipSvc.getTooltipTextForONU(ip, id, p.getLabel(), id.substring(0, id.lastIndexOf('.')));
		p.setTooltip(tooltip);

		if (label != null && !"".equals(label)) {
			p.setLabel(label);
		}

		setSymbolPositionOnPonView(p);
		p.setMap(new MapInfoDB(mapName));

		List<MapSymbolDB> listMapSymbolDB = new ArrayList<MapSymbolDB>();
		listMapSymbolDB.add(p);

		mapSvc.createNodes(listMapSymbolDB);

		String[] parts = id.split("\\.");
		String pon = parts[0] + "." + parts[1];
		String key = "Splitter " + pon + " ";
		List<MapSymbolDB> symbols = mapSvc.getAllSymbolsFromMap(mapName);

		String splitterId = getIdForSplitter(key, symbols);

		p = createONULinkProps(ip, splitterId, id);
		p.setMap(new MapInfoDB(mapName));

		listMapSymbolDB = new ArrayList<MapSymbolDB>();
		listMapSymbolDB.add(p);

		mapSvc.createLinks(listMapSymbolDB);
	}

        /**
         * Configure symbol.
         *
         * @param mapName the map name
         * @param splitterPosition the splitter position
         * @param pSymbol the symbol
         */
	private void configureSymbol(String mapName, int splitterPosition, MapSymbolDB pSymbol) {
		configureSymbol(mapName, splitterPosition, pSymbol, -1, -1);
	}

        /**
         * Set a splitter / PON / ONU without overlapping it.
         *
         * @param mapName the map name
         * @param pSymbol the symbol
         * @param list the list
         */
	private void configureSymbolSafeCollision(String mapName, MapSymbolDB pSymbol, List<MapSymbolDB> list) {
		// Recursion guard for the overlap search below. Two symbols collide when they are closer
		// than 50 px on both axes; the candidate then moves 50 px right and the check runs again.
		// Example: candidate at (150,200) and a stored symbol at (180,220) give 30 and 20, so the
		// candidate moves to 200, then 250, where the X gap of 70 ends the search. After about 21
		// shifts the search stops wherever the symbol is.
		if (safeLoop < 0) {
			return;
		}
		
		boolean collision = false;
		for (MapSymbolDB symbol : list) {
			// Symbols with neither coordinate are skipped. A symbol with only one of X or Y set
			// makes Integer.parseInt throw NumberFormatException. The candidate must already have
			// X and Y set, which configureSymbol does before this is called.
			if (symbol.getX() == null && symbol.getY() == null) {
				continue;
			}
			
			int coordX = Integer.parseInt(symbol.getX());
			int coordY = Integer.parseInt(symbol.getY());
			int coordPX = Integer.parseInt(pSymbol.getX());
			int coordPY = Integer.parseInt(pSymbol.getY());
			
			if(Math.abs(coordX - coordPX) < 50 && Math.abs(coordY - coordPY) < 50) {
				collision = true;
				break;
			}
		}
		if(collision){
			pSymbol.setX(String.valueOf(Integer.parseInt(pSymbol.getX()) + 50));
			safeLoop--;
			configureSymbolSafeCollision(mapName, pSymbol, list);
		}
		// Resets the shared counter as each call returns, so the next placement again gets the
		// full budget.
		safeLoop = 20;
	}

        /**
         * Configure symbol.
         *
         * @param mapName the map name
         * @param splitterPosition the splitter position
         * @param pSymbol the symbol
         * @param x the x
         * @param y the y
         */
	private void configureSymbol(String mapName, int splitterPosition, MapSymbolDB pSymbol, int x, int y) {

		int symbolHeight = 5;
		int symbolWidth = 5;
		int splitterX = 150;
		int splitterXProgress = symbolWidth + 50;
		int splitterY = 200;
		int oltX = 270;
		int oltY = 80;

		String sName = pSymbol.getId();

		// A symbol whose id equals the map name is the OLT in its own view; it is drawn 150x60 at
		// (270,80).
		if (mapName.equals(sName)) {
			pSymbol.setX(Integer.toString(oltX));
			pSymbol.setY(Integer.toString(oltY));
			pSymbol.setWidth(Integer.toString(symbolWidth * 30)); // calibrating the image
			pSymbol.setHeight(Integer.toString(symbolHeight * 12)); // to be reShape

		} else if (sName.startsWith("Splitter")) {
			String[] splitName = sName.split("\\ ");
			// The PON part of a splitter id must be two dot-separated integers, or parseInt throws
			// NumberFormatException.
			String[] pondevice = splitName[1].split("\\.");
			int pon = Integer.parseInt(pondevice[0]);
			int device = Integer.parseInt(pondevice[1]);

			// -1 means no position was given, and the default (150,200) is used. Splitters are
			// drawn 30x30.
			if (x == -1) {
				pSymbol.setX(Integer.toString(splitterX));
			} else {
				pSymbol.setX(String.valueOf(x));
			}
			
			if(y == -1){
				pSymbol.setY(Integer.toString(splitterY));
			} else {				
				pSymbol.setY(String.valueOf(y));
			}

			pSymbol.setWidth(Integer.toString(symbolWidth * 6)); // calibrating the image
			pSymbol.setHeight(Integer.toString(symbolHeight * 6)); // to be reShape
		}

	}

        /**
         * Configure symbol.
         *
         * @param mapName the map name
         * @param p the p
         */
	private void configureSymbol(String mapName, MapSymbolDB p) {
		configureSymbol(mapName, 0, p);
	}

        /**
         * Sets the ONU name.
         *
         * @param name the name
         * @param ip the IP
         * @param indiceOnu the indice onu
         * @param serial the serial
         */
	public void setONUName(String name, String ip, String indiceOnu, String serial) {
		String pon = indiceOnu.substring(0, indiceOnu.lastIndexOf('.'));
		List<MapSymbolDB> list = mapSvc.getSymbolFromAllMaps("ONU " + indiceOnu + " " + ip);
		for (MapSymbolDB symbol : list) {
			if (symbol != null) {
				boolean hasRestriction = !eqptReadySvc.isEquipReadyWithOutRestriction(ip, indiceOnu);
				// A null or empty name falls back to the serial as the label. Either way the
				// restriction marker follows the current ready status.
				if (name == null || name.equals("")) {
					symbol.setLabel(checkOnuName(serial, hasRestriction));
				} else {
					symbol.setLabel(checkOnuName(name, hasRestriction));
				}

				String tooltip = tooltipSvc.getTooltipTextForONU(indiceOnu, symbol.getLabel(), pon, 0, null, serial);
				symbol.setTooltip(tooltip);
			}
		}

		mapSvc.updateNodes(list);
	}

        /**
         * Creates the OLT in map.
         *
         * @param ip the IP
         */
	private void createOLTInMap(String ip) {
		createOLTInMap(ip, ip, -1, -1);
	}

        /**
         * Creates the OLT in map.
         *
         * @param ip the IP
         * @param map the map
         * @param x the x
         * @param y the y
         */
	private void createOLTInMap(String ip, String map, int x, int y) {
		MapSymbolDB symbol = new MapSymbolDB();

		symbol.setId(ip);
		symbol.setLabel(ip);
		symbol.setNeid(ip);
		symbol.setIcon("parks_symb_enxofre.png");
                symbol.setMenu("br.com.belsavo." + "menus.GPONOLTMenu");
		symbol.setTooltip(tooltipSvc.getTooltipDataForOLT(ip, symbol.getIcon()));

		configureSymbol(ip, symbol);

		// Negative coordinates keep the OLT position set by configureSymbol, which is (270,80).
		if (x >= 0 && y >= 0) {
			symbol.setX(Integer.toString(x));
			symbol.setY(Integer.toString(y));
		}

		mapSvc.createOrUpdateNode(map, symbol);
	}

        /**
         * Removes the ONU.
         *
         * @param ip the IP
         * @param index the index
         */
	public void removeONU(String ip, String index) {
		String neid = ip + ":GPON_ONU:" + index;
		List<MapSymbolDB> l = mapSvc.getSymbolsByNEID(neid);
		for (MapSymbolDB s : l) {
			mapSvc.remove(s.getMap().getId(), s.getId());
			phyMapSvc.removeSymbolOnPhysicalMap(s.getId());
		}
	}

        /**
         * Removes the PON.
         *
         * @param ip the IP
         * @param index the index
         * @param splitterId the splitter id
         */
	public void removePON(String ip, String index, Long splitterId) {

		if (splitterId == null) {
			// With no splitter id given, a PON index starting with "3." resolves to the child of
			// its root splitter. Any other index resolves to the root splitter itself.
			SplitterInfo si = splitterSvc.getRootSplitter(ip, index);

			if (index.startsWith("3.")) {
				List<SplitterInfo> list = splitterSvc.getSplitters(ip, index);
				for (SplitterInfo info : list) {
					if (info.getParent() != null && info.getParent().getId() == si.getId()) {
						splitterId = info.getId();
						break;
					}
				}
			} else {
				splitterId = si.getId();
			}
		}

		String neid = ip + SPLITTER_NEID + splitterId;
		List<MapSymbolDB> l = mapSvc.getSymbolsByNEID(neid);

		for (MapSymbolDB s : l) {
			mapSvc.remove(s.getMap().getId(), s.getId());
			phyMapSvc.removeSymbolOnPhysicalMap(s.getId());
		}

		// PON maps carry their root splitter's neid, so they are removed together with its
		// symbols.
		for (MapInfoDB map : mapSvc.getMapsByNEID(neid)) {
			mapSvc.remove(map.getId());
		}
	}

        /**
         * Removes the PON.
         *
         * @param ip the IP
         * @param index the index
         */
	public void removePON(String ip, String index) {
		removePON(ip, index, null);
	}

        /**
         * Update splitter tooltip.
         *
         * @param id the id
         * @param ip the IP
         * @param pon the pon
         * @param linkedOnus the linked onus
         */
	public void updateSplitterTooltip(long id, String ip, String pon, String linkedOnus) {
		String symbolName = getSplitterName(pon, Long.toString(id), ip);

		String tooltip = tooltipSvc.getTooltipTextForSplitter(id);

		List<MapSymbolDB> list = mapSvc.getSymbolFromAllMaps(symbolName);

		for (MapSymbolDB symbol : list) {
			if (isToolTipChanged(symbol, tooltip)) {
				symbol.setTooltip(tooltip);
				mapSvc.createOrUpdateNode(symbol.getMap().getId(), symbol);
			}
		}

		// ONU
		String str[] = linkedOnus.split("\\,");
		for (String onu : str) {
			String onuSymbolName = getOnuName(ip, onu);

			List<MapSymbolDB> onuSymbolList = mapSvc.getSymbolFromAllMaps(onuSymbolName);
                        String onuTooltip = null;

			for (MapSymbolDB symbol : onuSymbolList) {
                                if (onuTooltip == null) {
                                    onuTooltip = tooltipSvc.getTooltipTextForONU(ip, onu, symbol.getLabel(), pon);
                                }
				if (isToolTipChanged(symbol, tooltip)) {
					symbol.setTooltip(onuTooltip);
					mapSvc.createOrUpdateNode(symbol.getMap().getId(), symbol);
				}
			}
		}
	}


        /**
         * Adds the link set.
         *
         * @param listLinkSetMap the list link set map
         */
	public void addLinkSet(List<LinkSetMap> listLinkSetMap) {

		if (listLinkSetMap == null || listLinkSetMap.isEmpty()) {
			return;
		}

		List<MapSymbolDB> listPonVirtualNode = new ArrayList<MapSymbolDB>();
		List<MapSymbolDB> listLinkMenuLink = new ArrayList<MapSymbolDB>();
		List<MapSymbolDB> listPonFisicANode = new ArrayList<MapSymbolDB>();
		List<MapSymbolDB> listPonFisicBNode = new ArrayList<MapSymbolDB>();
		List<MapSymbolDB> listSplitterPonVirtualNode = new ArrayList<MapSymbolDB>();
		List<MapSymbolDB> listSplitterBNode = new ArrayList<MapSymbolDB>();
		List<MapSymbolDB> listLinkMenuLinkVirtualA = new ArrayList<MapSymbolDB>();
		List<MapSymbolDB> listLinkMenuLinkVirtualB = new ArrayList<MapSymbolDB>();
		StringBuilder pons = new StringBuilder();
		String ip = null;

		for (LinkSetMap linkSetMap : listLinkSetMap) {

			// only splitters that have a parent splitter are handled
			boolean parent = splitterSvc.getSplitter(Long.parseLong(linkSetMap.getSplitterId())).getParent() == null;

			if (!parent) {

				ip = linkSetMap.getIpAddress();
				// getPsList must hold at least two PON indices; only the first two are joined.
				String ponA = linkSetMap.getPsList()[0];
				String ponB = linkSetMap.getPsList()[1];

				String keyA = "Splitter " + ponA + " ";
				String keyB = "Splitter " + ponB + " ";

				List<MapSymbolDB> symbols = mapSvc.getAllSymbolsFromMap(getPonMapName(linkSetMap.getIpAddress(), ponA));

				String splitterA = getIdForSplitter(keyA, symbols);

				// keeps the coordinates of splitter A on the OLT view
				String coordX = "";
				String coordY = "";
				symbols = mapSvc.getAllSymbolsFromMap(linkSetMap.getIpAddress());
				Properties coord = getCoordinates(keyA, symbols);

				// The old coordinates are reused only when both X and Y were found; otherwise the
				// virtual PON symbol keeps the default position from configureSymbol.
				if (coord.size() == 2) {
					coordX = coord.getProperty(X_CONST);
					coordY = coord.getProperty(Y_CONST);
				}

				symbols = mapSvc.getAllSymbolsFromMap(getPonMapName(linkSetMap.getIpAddress(), ponB));
				String splitterB = getIdForSplitter(keyB, symbols);

				// The splitter ids and the OLT-view coordinates of PON A and B must be read before
				// these removals, because removePON deletes the symbols they are read from.
				removePON(linkSetMap.getIpAddress(), ponA);
				removePON(linkSetMap.getIpAddress(), ponB);

				String mapVirtualName = getPonMapName(linkSetMap.getIpAddress(), linkSetMap.getVirtual());

				String objName = linkSetMap.getIpAddress() + SPLITTER_NEID + linkSetMap.getSplitterId();

				MapInfoDB map = new MapInfoDB();
				map.setId(mapVirtualName);
				String label = ponA + " <-> " + ponB;
				map.setLabel(label);
				map.setNeid(objName);
				mapSvc.createOrUpdate(map);

				// PON Virtual
				MapSymbolDB pSymbol = createSplitterProps(linkSetMap.getIpAddress(), null, linkSetMap.getVirtual(), linkSetMap.getSplitterId());
				pSymbol.setIcon("splitterb_root.png");
				pSymbol.setMenu("br.com.belsavo.menus." + "GPONOLTViewSplitterMenu");
				pSymbol.setLabel(label);
				configureSymbol(linkSetMap.getIpAddress(), pSymbol);
				if (!coordX.isEmpty() && !coordY.isEmpty()) {
					pSymbol.setX(coordX);
					pSymbol.setY(coordY);
				}
				pSymbol.setMap(linkSetMap.getIpAddress());
				listPonVirtualNode.add(pSymbol);
				String splitterLinkSet = pSymbol.getId();

				pSymbol = new MapSymbolDB();
				pSymbol.setFrom(linkSetMap.getIpAddress());
				pSymbol.setTo(splitterLinkSet);
				pSymbol.setId(linkSetMap.getIpAddress() + "Conn" + linkSetMap.getVirtual() + "Split");
				pSymbol.setNeid(objName);
				pSymbol.setMenu("br.com.belsavo.menus." + "LinkMenu");
				pSymbol.setMap(linkSetMap.getIpAddress());

				listLinkMenuLink.add(pSymbol);

				// PON A
				pSymbol = createSplitterProps(linkSetMap.getIpAddress(), null, ponA, splitterA);
				pSymbol.setIcon("splitter_root.png");
				pSymbol.setMenu("br.com.belsavo.menus." + "GPONOLTViewSplitterMenu");
				pSymbol.setLabel(ponA);
				configureSymbol(linkSetMap.getIpAddress(), -1, pSymbol, 60, 280);
				pSymbol.setMap(linkSetMap.getIpAddress() + "_" + linkSetMap.getVirtual());
				listPonFisicANode.add(pSymbol);

				// PON B
				pSymbol = createSplitterProps(linkSetMap.getIpAddress(), null, ponB, splitterB);
				pSymbol.setIcon("splitter_root.png");
				pSymbol.setMenu("br.com.belsavo.menus." + "GPONOLTViewSplitterMenu");
				pSymbol.setLabel(ponB);
				configureSymbol(linkSetMap.getIpAddress(), -1, pSymbol, 60, 360);
				pSymbol.setMap(linkSetMap.getIpAddress() + "_" + linkSetMap.getVirtual());
				listPonFisicBNode.add(pSymbol);

				// SplitterB
				pSymbol = mapSvc.getSymbolDB(mapVirtualName, getSplitterName(linkSetMap.getVirtual(), linkSetMap.getSplitterId(), linkSetMap.getIpAddress()));
				pSymbol.setMenu("br.com.belsavo.menus" + "." + "GPONRootSplitterBMenu");
				pSymbol.setIcon("splitterB.png");
				pSymbol.setMap(linkSetMap.getIpAddress() + "_" + linkSetMap.getVirtual());
				pSymbol.setX("286");
				pSymbol.setY("317");
				// fixed position of splitter B on the virtual PON map
				listSplitterBNode.add(pSymbol);

				MapSymbolDB pla = new MapSymbolDB();
				pla.setFrom(getSplitterName(ponA, splitterA, linkSetMap.getIpAddress()));
				pla.setTo(pSymbol.getId());
				pla.setNeid(linkSetMap.getIpAddress() + SPLITTER_NEID + splitterA);
				pla.setId(linkSetMap.getIpAddress() + "Conn" + ponA + "_" + splitterA + "_" + linkSetMap.getSplitterId() + "Split");
				pla.setMenu("br.com.belsavo.menus." + "LinkMenu");
				pla.setMap(linkSetMap.getIpAddress() + "_" + linkSetMap.getVirtual());
				listLinkMenuLinkVirtualA.add(pla);

				MapSymbolDB plb = new MapSymbolDB();
				plb.setFrom(getSplitterName(ponB, splitterB, linkSetMap.getIpAddress()));
				plb.setTo(pSymbol.getId());
				plb.setNeid(linkSetMap.getIpAddress() + SPLITTER_NEID + splitterB);
				plb.setId(linkSetMap.getIpAddress() + "Conn" + ponB + "_" + splitterB + "_" + linkSetMap.getSplitterId() + "Split");
				plb.setMenu("br.com.belsavo.menus." + "LinkMenu");
				plb.setMap(linkSetMap.getIpAddress() + "_" + linkSetMap.getVirtual());
				listLinkMenuLinkVirtualB.add(plb);

				pons.append(linkSetMap.getVirtual()).append(",");
			}
		}

		// Writes happen in this order: the virtual PON node and its link on the OLT view, then the
		// A and B nodes, then splitter B, then the links from A and B to splitter B.
		mapSvc.createOrUpdateNodes(listPonVirtualNode);
		mapSvc.createOrUpdateLinks(listLinkMenuLink);
		mapSvc.createOrUpdateNodes(listPonFisicANode);
		mapSvc.createOrUpdateNodes(listPonFisicBNode);
		mapSvc.createOrUpdateNodes(listSplitterPonVirtualNode);
		mapSvc.createOrUpdateNodes(listSplitterBNode);
		mapSvc.createOrUpdateLinks(listLinkMenuLinkVirtualA);
		mapSvc.createOrUpdateLinks(listLinkMenuLinkVirtualB);

	}

        /**
         * Removes the link set.
         *
         * @param listLinkSetMap the list link set map
         */
	public void removeLinkSet(List<LinkSetMap> listLinkSetMap) {

		String ip = null;

		for (LinkSetMap linkSetMap : listLinkSetMap) {

			ip = linkSetMap.getIpAddress();
			List<GponPonMap> list = new ArrayList<>();
			// Each PON of the link set is rebuilt as a plain PON on its root splitter.
			list.add(new GponPonMap(String.valueOf(splitterSvc.getRootSplitter(ip, linkSetMap.getPsList()[0]).getId()), ip, linkSetMap.getPsList()[0]));
			list.add(new GponPonMap(String.valueOf(splitterSvc.getRootSplitter(ip, linkSetMap.getPsList()[1]).getId()), ip, linkSetMap.getPsList()[1]));

			addPon(list);
		}
	}

        /**
         * Builds the values of an IN predicate: ONU symbol ids (1) or PON map names (2).
         *
         * @param typeBuilderValue the kind of values to build
         * @param filter the ONUs
         * @return the collection
         */
        private Collection<String> builderValuePredicatesIN(int typeBuilderValue, List<GPONOnu> filter) {
                Collection<String> ret = new HashSet<String>();
                
                if(typeBuilderValue == 1){
                        for (GPONOnu gponOnu : filter) {
                                String indiceOnu = gponOnu.getFullIndex();
                                String ip = gponOnu.getIpNE();

                                String value = "ONU " + indiceOnu + " " + ip;

                                ret.add(value);
                        }
                } else if(typeBuilderValue == 2){
                        for (GPONOnu onu : filter) {
                                String id = onu.getSlot() + "." + onu.getPort() + "." + onu.getId();
                                String[] parts = id.split("\\.");
                                String pon = parts[0] + "." + parts[1];
                                
                                ret.add(onu.getIpNE()+"_"+pon);
                        }
                }

                return ret;
        }
        
        /**
         * Find GPON onu on list.
         *
         * @param filter the filter
         * @param mapSymbolDB the map symbol db
         * @return the GPON onu
         */
        private GPONOnu findGPONOnuOnList(List<GPONOnu> filter, MapSymbolDB mapSymbolDB) {
                GPONOnu ret = null;
                for (GPONOnu gponOnu : filter) {
                        String gpononuId = gponOnu.getIpNE() + ":GPON_ONU:" + gponOnu.getFullIndex();
                        if (mapSymbolDB.getNeid().equals(gpononuId)) {
                                ret = gponOnu;
                                break;
                        }
                }

                return ret;
        }

        /**
         * Update onu : name, picture status restiction.
         *
         * @param filter the ONUs
         */
	public void updateOnu(List<GPONOnu> filter) {

		if (filter == null || filter.isEmpty()) {
			return;
		}

		List<MapSymbolDB> listSymbolstoUpdate = new ArrayList<>();
                
                Properties criteria = new Properties();
                criteria.put("PREDICATES", "IN");
                criteria.put("KEY1", "SYMBOLID");
                criteria.put("VALUE1", builderValuePredicatesIN(1, filter));

                List<MapSymbolDB> list = dbAccessService.getObjects(MapSymbolDB.class, criteria);

		Map<String, String> mapOnus = KeyValue.toMap(eqptReadySvc.getAllOnus());

		List<String> listToolTipTextONU = tooltipSvc.getTooltipTextForONU(filter);

                // If the toggle feature is enabled.
		boolean toggleFeatureEnable = tfSvc.isEnabled("onu opmode image");

		for (int i = 0; i < list.size(); i++) {
			MapSymbolDB symbol = list.get(i);

			if (symbol != null) {
				boolean isUpdateSymbol = false;
				GPONOnu gponOnu = findGPONOnuOnList(filter, symbol);
				String serial = gponOnu.getSerial();
				String name = gponOnu.getAlias();

				String idReady = gponOnu.getIpNE() + ":" + "GPON_ONU" + ":" + gponOnu.getFullIndex();
				String statusReady = mapOnus.getOrDefault(idReady, "");

				// The restriction marker is added only when the stored ready status for this ONU
				// is "3". An ONU with no ready entry gets "", so any marker is removed.
				boolean hasRestriction = "3".equals(statusReady);

				// The current label is compared before any restriction marker is added or removed.
				if (isLabelChanged(symbol, serial)) {
					isUpdateSymbol = true;
				}

				if (isLabelChanged(symbol, name)) {
					isUpdateSymbol = true;
				}

				
				if (name == null || name.equals("")) {
					symbol.setLabel(checkOnuName(serial, hasRestriction));
				} else {
					symbol.setLabel(checkOnuName(name, hasRestriction));
				}

                                // Update image ONU when toggle on and if the image is modified
				if (toggleFeatureEnable) {
				    // Mode "Unknown" maps to the generic modem image; any other mode uses
				    // "<mode>.png".
				    String imageName = "modem.png";

				    if (!gponOnu.getMode().equals("Unknown")) {
					imageName = gponOnu.getMode() + ".png";
				    }

				    if (isIconChanged(symbol, imageName)) {
					isUpdateSymbol = true;
				    }

				    symbol.setIcon(imageName);
				}

                                // If tooltip modifieds.
				String tooltip = listToolTipTextONU.get(filter.indexOf(gponOnu));
				if (isToolTipChanged(symbol, tooltip)) {
					isUpdateSymbol = true;
				}

				symbol.setTooltip(tooltip);

				if (isUpdateSymbol) {
					listSymbolstoUpdate.add(symbol);
				}

			}

		}
                
		// Only symbols with a changed label, icon or tooltip are written back.
		if (listSymbolstoUpdate.size()>0) {
			mapSvc.updateNodes(listSymbolstoUpdate);
		}

	}

        /**
         * Checks if is tool tip changed.
         *
         * @param symbol the symbol
         * @param tooltip the tooltip
         * @return true, if is tool tip changed
         */
	private boolean isToolTipChanged(MapSymbolDB symbol, String tooltip) {
		// A symbol with no stored tooltip always counts as changed.
		return !tooltip.equals(symbol.getTooltip());
	}

        /**
         * Checks if is icon changed.
         *
         * @param symbol the symbol
         * @param value the value
         * @return true, if is icon changed
         */
	private boolean isIconChanged(MapSymbolDB symbol, String value) {
		return !value.equals(symbol.getIcon());
	}

        /**
         * Checks if is label changed.
         *
         * @param symbol the symbol
         * @param value the value
         * @return true, if is label changed
         */
	private boolean isLabelChanged(MapSymbolDB symbol, String value) {
		// A null or empty value never counts as a change.
		return !"".equals(value) && value != null && !symbol.getLabel().equals(value);
	}

        /**
         * Update onu image by trap.
         *
         * @param slot the slot
         * @param port the port
         * @param id the id
         * @param ip the IP
         */
	public void updateOnuImageByTrap(String slot, String port, String id, String ip) {
		List<GPONOnu> toUpdate = new ArrayList<>();
		GPONOnu onu = null;

		try {
			onu = onuSvc.updateHwTypeFromAgent(ip, slot, port, id);
		} catch (Exception e) {
                        log.error("Error update ONU Image from trap: " + e.getMessage(), e);
		}

		if (onu != null) {
			List<MapSymbolDB> list = mapSvc.getSymbolFromAllMaps("ONU " + slot + "." + port + "." + id + " " + ip);

			String oldMode = list.get(0).getIcon();

			String mode = "modem.png";
			if (!onu.getMode().equals("Unknown")) {
				mode = onu.getMode() + ".png";
			}

			// The icon is compared ignoring case. updateOnu runs only when the image would change;
			// with an empty list it returns at once.
			boolean opModeChanged = !oldMode.equalsIgnoreCase(mode);

			if (opModeChanged) {
				toUpdate.add(onu);
			}

			updateOnu(toUpdate);
		}
	}

	/**
	 * Update ONU name.
	 *
	 * @param ip
	 *the ip
	 * @param indiceOnu
	 *the indice onu
	 */
	public void updateRestrictionStatusName(String ip, String indiceOnu) {

		boolean hasRestriction = !eqptReadySvc.isEquipReadyWithOutRestriction(ip, indiceOnu);

		List<MapSymbolDB> list = mapSvc.getSymbolFromAllMaps("ONU " + indiceOnu + " " + ip);
		for (MapSymbolDB symbol : list) {
			if (symbol != null) {
				String atual = symbol.getLabel();
				String novo = atual;
				// Only the restriction marker is added or removed; the rest of the current label
				// is kept.
				symbol.setLabel(checkOnuName(novo, hasRestriction));
			}
		}

		mapSvc.updateNodes(list);
	}

        /**
         * Check onu name.
         *
         * @param original the original
         * @param hasRestriction the has restriction
         * @return the string
         */
	private String checkOnuName(String original, boolean hasRestriction) {
		if (hasRestriction) {
			if (!original.startsWith(ONU_RESTRICTION)) {
				original = ONU_RESTRICTION + " " + original;
			}
		} else {
			if (original.startsWith(ONU_RESTRICTION)) {
				// replace drops every "[R] " in the label, not only the leading one. Example: "[R]
				// ONU 1.2.7" becomes "ONU 1.2.7". Adding the marker twice leaves one prefix.
				original = original.replace(ONU_RESTRICTION + " ", "");
			}
		}

		return original;

	}

}
