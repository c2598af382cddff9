/*
 * Copies splitter data field by field between the stored forms (SplitterInfoDB, SplitterSlotDB)
 * and the value objects (SplitterInfo, SplitterSlot). Parent splitters are converted by recursive
 * calls in both directions, so a whole parent chain is copied, ending where a parent is null. The
 * list of linked ONUs is kept as one comma-joined string on the stored side and is split back into
 * a list when read.
 */
package br.com.belsavo.service.topo.converter;

import br.com.belsavo.db.SplitterInfoDB;
import br.com.belsavo.db.SplitterSlotDB;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.topo.vo.SplitterSlot;

import java.util.ArrayList;
import java.util.List;

public class SplitterConverter {

	public SplitterInfoDB convertToSplitterInfoDB(SplitterInfo splitterInfo) {
		SplitterInfoDB splitterInfoDB = new SplitterInfoDB();
		splitterInfoDB.setCardinality(splitterInfo.getCardinality());
		splitterInfoDB.setIp(splitterInfo.getIp());
		splitterInfoDB.setLinkedOnus(convertLinkedONUsListToString(splitterInfo.getLinkedOnus()));
		// Each level of the parent chain becomes a new SplitterInfoDB through a nested call,
		// stopping at the first null parent.
		splitterInfoDB.setParent(splitterInfo.getParent() == null ? null :convertToSplitterInfoDB(splitterInfo.getParent()));
		splitterInfoDB.setPon(splitterInfo.getPon());
		splitterInfoDB.setId(splitterInfo.getId());
		splitterInfoDB.setLocation(splitterInfo.getLocation());
		splitterInfoDB.setDescription(splitterInfo.getDescription());
		splitterInfoDB.setName(splitterInfo.getName());
		splitterInfoDB.setObservation(splitterInfo.getObservation());
		splitterInfoDB.setAttenuation(splitterInfo.getAttenuation());
		splitterInfoDB.setLongitude(splitterInfo.getLongitude());
		splitterInfoDB.setLatitude(splitterInfo.getLatitude());
		
		return splitterInfoDB;
	}

	public SplitterInfo convertToSplitterInfo(SplitterInfoDB splitterInfoDB) {
		SplitterInfo splitterInfo = new SplitterInfo();
		splitterInfo.setCardinality(splitterInfoDB.getCardinality());
		splitterInfo.setIp(splitterInfoDB.getIp());
		splitterInfo.setLinkedOnus(convertStringLinkedONUsToList(splitterInfoDB.getLinkedOnus()));
		splitterInfo.setParent(splitterInfoDB.getParent() == null ? null :convertToSplitterInfo(splitterInfoDB.getParent()));
		splitterInfo.setPon(splitterInfoDB.getPon());
		splitterInfo.setId(splitterInfoDB.getId());
		splitterInfo.setLocation(splitterInfoDB.getLocation());
		splitterInfo.setDescription(splitterInfoDB.getDescription());
		splitterInfo.setName(splitterInfoDB.getName());
		splitterInfo.setObservation(splitterInfoDB.getObservation());
		splitterInfo.setAttenuation(splitterInfoDB.getAttenuation());
		splitterInfo.setLongitude(splitterInfoDB.getLongitude());
		splitterInfo.setLatitude(splitterInfoDB.getLatitude());
		
		return splitterInfo;
	}

	public SplitterSlot convertSlotDBToSlot(SplitterSlotDB splitterSlotDB) {
		SplitterSlot splitterSlot = new SplitterSlot();
		// The info value is copied as is, while the splitter itself is converted below from its
		// stored form.
		splitterSlot.setInfo(splitterSlotDB.getSplitterInfo());
		splitterSlot.setSlot(splitterSlotDB.getSlot());
		splitterSlot.setType(splitterSlotDB.getType());
		// There is no null check here, so the slot must carry a SplitterInfoDB, or
		// convertToSplitterInfo fails on its first getter call.
		splitterSlot.setSplitterInfo(convertToSplitterInfo( splitterSlotDB.getSplitterInfoDB()));
		
		return splitterSlot;
	}
	
	/**
	 * Null or empty input gives an empty mutable list. Otherwise the string is split on commas
	 * with no trimming, so "a,b" gives [a, b] and "a, b" gives [a, " b"]. String.split drops
	 * trailing empty pieces, so "a,b," gives [a, b], while "a,,b" keeps the empty middle entry.
	 */
	public List<String> convertStringLinkedONUsToList(String linkedOnus) {
		List<String> linkedOnusList = new ArrayList<String>();
		
		if (linkedOnus == null || linkedOnus.isEmpty()) {
			return linkedOnusList;
		}
		
		String[] onus = linkedOnus.split("\\,");
		for (int i = 0; i < onus.length; i++) {
			linkedOnusList.add(onus[i]);
		}
		
		return linkedOnusList;
	}

	/**
	 * Joins the entries with a comma only between them, so [a, b] becomes "a,b" and a null or
	 * empty list becomes "". An entry that itself contains a comma is split into several entries
	 * when read back.
	 */
	public String convertLinkedONUsListToString(List<String> linkedOnus) {
		StringBuilder onus = new StringBuilder();
		
		if (linkedOnus == null) {
			return onus.toString();
		}
		
		for (int i=0; i<linkedOnus.size(); i++) {
			onus.append(linkedOnus.get(i));
			if (i < linkedOnus.size()-1) {
				onus.append(",");
			}
		}
		return onus.toString();
	}

}
