package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * The composite key is slot plus splitterInfoDB. Rows are kept in the read-write second-level
 * cache region "splitterSlotDb".
 */
@Entity
@Table(name= "pkdatasplitterslot")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "splitterSlotDb")
public class SplitterSlotDB implements Serializable{

	private static final long serialVersionUID = -2843957902357619046L;

	/**
	 * A primitive int, so an unset slot is 0, not null.
	 */
	@Id	
	@Column(name = "SLOT")
	private int slot;
	
	/**
	 * Part of the key. Removing this slot leaves the referenced SplitterInfoDB in place.
	 */
	@Id
	@ManyToOne
	@JoinColumn(name = "SPLITTERINFOID")
	private SplitterInfoDB splitterInfoDB;
	
	@Column(name = "TYPE")
	private String type;
	
	@Column(name = "SPLITTERINFO")
	private String splitterInfo;			

	/**
	 * Get slot
	 * @return slot
	 */
	public int getSlot() {
		return slot;
	}

	/**
	 * Set slot
	 * @param slot
	 */
	public void setSlot(int slot) {
		this.slot = slot;
	}
	
	/**
	 * Get splitter info
	 * @return splitterInfoDB
	 */
	public SplitterInfoDB getSplitterInfoDB() {
		return splitterInfoDB;
	}

	/**
	 * Set splitter info
	 * @param splitterInfoDB
	 */ 
	public void setSplitterInfoDB(SplitterInfoDB splitterInfoDB) {
		this.splitterInfoDB = splitterInfoDB;
	}

	/**
	 * Get Type
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Set type
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Get Splitter Info
	 * @return splitterInfo
	 */
	public String getSplitterInfo() {
		return splitterInfo;
	}

	/**
	 * Set Splitter Info
	 * @param splitterInfo
	 */
	public void setSplitterInfo(String splitterInfo) {
		this.splitterInfo = splitterInfo;
	}	
	
	
}
