/*
 * Groups MapBackup entries by string key with a list of all splitter slot records and the moment
 * the group was created. size reports how many entries are held.
 */
package br.com.belsavo.service.maps.impl;

import br.com.belsavo.db.SplitterSlotDB;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapBackupList implements Serializable {

	private static final long serialVersionUID = -4118563563727425694L;
	private Map<String, MapBackup> olts;
	/**
	 * Set once in the constructor and final, so it records when this object was built, not when
	 * any entry was added.
	 */
	private final Date recData;
	private List<SplitterSlotDB> slotsAll;
	
	public MapBackupList() {
		olts = new HashMap<String, MapBackup>();
		recData = new Date();
	}
	
	public List<SplitterSlotDB> getSlotsAll() {
		return slotsAll;
	}

	public void setSlotsAll(List<SplitterSlotDB> slotsAll) {
		this.slotsAll = slotsAll;
	}
	
	public int size() {
		return olts.size();
	}

	/**
	 * Returns the live map, so callers add entries through it; setOlts replaces the map entirely.
	 */
	public Map<String, MapBackup> getOlts() {
		return olts;
	}

	public void setOlts(Map<String, MapBackup> olts) {
		this.olts = olts;
	}

	public Date getRecData() {
		return recData;
	}

}
