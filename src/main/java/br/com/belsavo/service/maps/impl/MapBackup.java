/*
 * Holds one element's saved map state: its ip, ponSize, splitter info, map records and map
 * symbols, as a plain Serializable bean with getters and setters.
 */
package br.com.belsavo.service.maps.impl;

import br.com.belsavo.db.maps.MapInfoDB;
import br.com.belsavo.db.maps.MapSymbolDB;
import br.com.belsavo.service.topo.vo.SplitterInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Class to persist data to file or any other
 * possible backup mechanism
 */
public class MapBackup implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized backups readable while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = -3378910635697224496L;
	private String ip;
	private int ponSize;
	private List<SplitterInfo> splitterInfoList;
	/**
	 * The setters store the given lists as they are, without copying, so later changes to a
	 * caller's list show up here.
	 */
	private List<MapInfoDB> dataMap;
	private List<MapSymbolDB> mapSymbols;

	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getPonSize() {
		return ponSize;
	}
	public void setPonSize(int ponSize) {
		this.ponSize = ponSize;
	}
	public List<MapInfoDB> getDataMap() {
		return dataMap;
	}
	public void setDataMap(List<MapInfoDB> dataMap) {
		this.dataMap = dataMap;
	}
	public List<MapSymbolDB> getMapSymbols() {
		return mapSymbols;
	}
	public void setMapSymbols(List<MapSymbolDB> mapSymbols) {
		this.mapSymbols = mapSymbols;
	}	
	
	public void setSplitterInfoList(List<SplitterInfo> splitters) {
		this.splitterInfoList = splitters;
	}
	
	public List<SplitterInfo> getSplitterInfoList() {
		return splitterInfoList;
	}
}
