/*
 * Serializable record of one splitter output: an int slot number, what the slot holds as type and
 * info strings, and the SplitterInfo that owns it.
 */
package br.com.belsavo.service.topo.vo;

import java.io.Serializable;

/**
 * Value object of one output slot of a splitter (the entity is SplitterSlotDB): what the slot
 * holds (type, e.g. "ONU" or "SPLITTER", and info, the id of that ONU or splitter) and the
 * splitter it belongs to.
 */
public class SplitterSlot implements Serializable {

	private static final long serialVersionUID = -6137229841357102768L;

	private int slot;
	private String type;
	/**
	 * The info is an id in text whose meaning depends on type, so read type before interpreting
	 * it.
	 */
	private String info;
	/**
	 * Serializing a slot also serializes its splitter and that splitter's parents.
	 */
	private SplitterInfo splitterInfo;

	public int getSlot() {
		return slot;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public SplitterInfo getSplitterInfo() {
		return splitterInfo;
	}

	public void setSplitterInfo(SplitterInfo splitterInfo) {
		this.splitterInfo = splitterInfo;
	}
}
