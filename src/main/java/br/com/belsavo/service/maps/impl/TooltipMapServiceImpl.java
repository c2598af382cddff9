/*
 * Builds tooltip payloads for map symbols (splitters, OLTs, links and ONUs), mostly as ordered
 * key/value maps serialized to JSON with a shared Gson instance; the link tooltip is built by
 * ToolTipTextCustom instead. Splitter and ONU data come from the splitter service, link data from
 * the generic map service, and stored tooltips are read and rewritten through the basic map
 * service. The batch ONU method fetches splitter slots once per distinct NE IP and then matches
 * each ONU against that cached list, so it issues fewer service calls than calling the single-ONU
 * lookup for each ONU.
 */
package br.com.belsavo.service.maps.impl;

import br.com.belsavo.ComponentsGraphics.ToolTipTextCustom;
import br.com.belsavo.db.maps.MapSymbolDB;
import br.com.belsavo.service.maps.TooltipMapService;
import br.com.belsavo.service.maps.vo.LinkInfo;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.topo.vo.SplitterSlot;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TooltipMapServiceImpl implements TooltipMapService {
	@Inject
	private SplitterService splitterSvc;
	@Inject
	private BasicMapServiceImpl bms;
	@Inject
	private GenericMapServiceImpl linkSvc;
	private final Gson gson = new Gson();

	/**
	 * 
	 * @see br.com.belsavo.service.maps.TooltipMapService#getTooltipTextForSplitter(long)
	 */
	@Override
	public String getTooltipTextForSplitter(long id) {
		// A cardinality of "-" yields a null tooltip; any other value, including null, builds the
		// JSON. LinkedHashMap keeps the keys in insertion order in the output.
		SplitterInfo info = splitterSvc.getSplitter(id);
		String ret = null;
		if (!"-".equals(info.getCardinality())) {
			List<Integer> slotsInUse = splitterSvc.getSlotsInUse(id);
			// Stays -1 when the service returns no list, so the slot text then reads for example
			// "-1/8".
			int numberOfSlots = -1;
			if (slotsInUse != null) {
				numberOfSlots = slotsInUse.size();
			}
			slotsInUse = null;
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("OLT", info.getIp());
			map.put("PON", info.getPon());
			map.put("Cardinality", info.getCardinality());
			// The stored attenuation is shown as a negative value, for example 3.5 becomes "-3.5";
			// a missing value becomes "-".
			String attenuationValue = info.getAttenuation() != null ? "-" + Float.toString(info.getAttenuation().floatValue()) : "-";
			map.put("Attenuation", attenuationValue);
			map.put("Name", info.getName());
			map.put("Description", info.getDescription());
			map.put("Location", info.getLocation());
			map.put("Observation", info.getObservation());

			if (info.getCardinality() != null) {
				// Expects cardinality in the form "N:M" and uses M as the slot total, for example
				// 3 used slots with "1:8" gives "3/8".
				String slotsInUseString = numberOfSlots + "/" + info.getCardinality().split("\\:")[1];
				map.put("Slots in use", slotsInUseString);

			}

			// Cardinalities starting with "2:" get the alternate icon, for example "2:16"; "1:8"
			// or null get the default one.
			if (info.getCardinality() != null && info.getCardinality().startsWith("2:")) {
				map.put("image", "splitterB.png");
			} else {
				map.put("image", "splitter.png");
			}

			ret = gson.toJson(map);
		}
		return ret;
	}

	/**
	 * 
	 * @see br.com.belsavo.service.maps.TooltipMapService#getTooltipDataForOLT(java.lang.String,
	 *      java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public String getTooltipDataForOLT(String olt, String label, String image) {
		// A HashMap is used here, so key order in this JSON is not fixed, unlike the other
		// tooltips.
		Map<String, String> map = new HashMap<String, String>();
		// The label "PARKS" is treated as absent, so no Name entry is written for it.
		if (label != null && !"PARKS".equals(label)) {
			map.put("Name", label);
		}
		map.put("IP", olt);
		map.put("image", image);
		return gson.toJson(map);
	}

	/**
	 * 
	 * @see br.com.belsavo.service.maps.TooltipMapService#getTooltipDataForOLT(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public String getTooltipDataForOLT(String olt, String image) {
		return getTooltipDataForOLT(olt, null, image);
	}

	/**
	 * 
	 * @see br.com.belsavo.service.maps.TooltipMapService#getTooltipTextForLink(java.lang.String)
	 */
	@Override
	public String getTooltipTextForLink(String name) {
		LinkInfo info = linkSvc.getLinkInformation(name);
		String tooltip = null;
		if (info != null) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("Name", info.getName());
			map.put("Description", info.getDescription());
			map.put("Location", info.getLocation());
			map.put("Observation", info.getObservation());
			map.put("Distance", info.getDistance() + "m");
			// This tooltip goes through ToolTipTextCustom with an empty second argument rather
			// than Gson, so its format differs from the JSON tooltips; an unknown link name yields
			// null.
			tooltip = ToolTipTextCustom.createToolTipText(map, "");
		}
		return tooltip;
	}

	/**
	 * 
	 * @see br.com.belsavo.service.maps.TooltipMapService#getTooltipTextForONU(java.lang.String,
	 *      java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public String getTooltipTextForONU(String ipAddress, String onuId, String label, String pon) {
		// When no ONU slot is registered for this OLT and ONU, slot 0 and a null splitter name are
		// passed, which leaves out both splitter keys.
		SplitterSlot slot = splitterSvc.getSplitterSlotByInfoAndType(ipAddress, onuId, "ONU");
		if (slot != null) {
			return getTooltipTextForONU(onuId, label, pon, slot.getSlot(), slot.getSplitterInfo().getName(), null);
		} else {
			return getTooltipTextForONU(onuId, label, pon, 0, null, null);
		}

	}

	/**
	 * 
	 * @see br.com.belsavo.service.maps.TooltipMapService#getTooltipTextForONU(java.lang.String,
	 *      java.lang.String,
	 *      java.lang.String,
	 *      int, java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public String getTooltipTextForONU(String onuId, String label, String pon, int slot, String splitterName, String serial) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("PON", pon);
		// Splitter Slot is written only together with the splitter name, so slot 0 from the
		// fallback path never appears.
		if (splitterName != null) {
			map.put("Splitter", splitterName);
			map.put("Splitter Slot", Integer.toString(slot));

		}
		map.put("ID", onuId);
		map.put("Label", label);
		map.put("image", "modem.png");
		if (serial != null) {
			map.put("SN", serial);
		}
		return gson.toJson(map);
	}

	/**
	 * 
	 * @see br.com.belsavo.service.maps.TooltipMapService#changeTooltipInfo(java.lang.String,
	 *      java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	@Override
	public void changeTooltipInfo(String map, String symbol, String key, String value) {
		// Reads the symbol's stored JSON tooltip, sets or overwrites one key, and persists the
		// symbol again. A symbol with no tooltip is left unchanged and not saved.
		MapSymbolDB mapSymbol = bms.getSymbolDB(map, symbol);
		if (mapSymbol.getTooltip() != null) {
			Map<String, String> tooltipData = gson.fromJson(mapSymbol.getTooltip(), Map.class);
			tooltipData.put(key, value);
			mapSymbol.setTooltip(gson.toJson(tooltipData));
			bms.createOrUpdateNode(map, mapSymbol);
		}
	}

	/**
	 * 
	 * @see br.com.belsavo.service.maps.TooltipMapService#getTooltipTextForONU(java.util.List)
	 */
	@Override
	public List<String> getTooltipTextForONU(List<GPONOnu> listGponOnus) {
		// Returns one tooltip per input ONU, in input order; null or empty input gives an empty
		// list, never null. The PON text is "slot.port", for example slot 1 and port 4 give "1.4".
		List<String> ret = null;
		if (listGponOnus != null && !listGponOnus.isEmpty()) {
			ret = new ArrayList<String>(listGponOnus.size());
			Map<String, List<SplitterSlot>> splitterSlotsByNe = new HashMap<String, List<SplitterSlot>>();
			// Loads every "ONU" splitter slot of each distinct NE up front, so the loop below only
			// looks entries up in memory.
			for (String ipNe : getIpNes(listGponOnus)) {
				splitterSlotsByNe.put(ipNe, splitterSvc.getSplittersSlots(ipNe, "ONU"));
			}
			String toolTip = null;
			for (GPONOnu gponOnu : listGponOnus) {
				List<SplitterSlot> splitterSlots = splitterSlotsByNe.get(gponOnu.getIpNE());
				SplitterSlot splitterSlot = findSplitterSlotByGponONU(splitterSlots, gponOnu);
				String pon = gponOnu.getSlot() + "." + gponOnu.getPort();
				if (splitterSlot != null) {
					toolTip = getTooltipTextForONU(gponOnu.getFullIndex(), "ONU " + gponOnu.getFullIndex(), pon, splitterSlot.getSlot(),
							splitterSlot.getSplitterInfo().getName(), null);

				} else {
					toolTip = getTooltipTextForONU(gponOnu.getFullIndex(), "ONU " + gponOnu.getFullIndex(), pon, 0, null, null);

				}
				ret.add(toolTip);
			}
		} else {
			ret = new ArrayList<String>(0);
		}
		return ret;
	}

	/**
	 * Linear scan that returns the first slot whose info equals the ONU's full index, or null. It
	 * iterates the list directly, so the list passed in must be non-null.
	 */
	private SplitterSlot findSplitterSlotByGponONU(List<SplitterSlot> splitterSlots, GPONOnu gponOnu) {
		SplitterSlot ret = null;
		for (SplitterSlot splitterSlot : splitterSlots) {
			if (splitterSlot.getInfo().equals(gponOnu.getFullIndex())) {
				ret = splitterSlot;
				break;
			}
		}
		return ret;
	}

	/**
	 * Deduplicates the NE IPs of the ONUs through a HashSet, so the returned order is unspecified.
	 */
	private List<String> getIpNes(List<GPONOnu> listGponOnus) {
		Collection<String> ret = new HashSet<String>();
		for (GPONOnu gponOnu : listGponOnus) {
			ret.add(gponOnu.getIpNE());
		}

		return new ArrayList<String>(ret);
	}
}
