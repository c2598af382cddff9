/*
 * Event describing one splitter by ip, pon, splitterId, cardinality, parentId and name. Instances
 * order by pon, then by splitterId.
 */
package br.com.belsavo.service.messaging.event;

public class SplitterAdded extends Event implements Comparable<SplitterAdded> {

	private static final long serialVersionUID = -1293266646392670264L;

	private String ip;
	private String pon;
	private long splitterId;
	private String cardinality;
	private long parentId;
	private String name;

	/**
	 * Leaves name null; it is set only through setName.
	 */
	public SplitterAdded(String ip, String pon, long splitterId, String cardinality, long parentId) {
		super();
		this.ip = ip;
		this.pon = pon;
		this.splitterId = splitterId;
		this.cardinality = cardinality;
		this.parentId = parentId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPon() {
		return pon;
	}

	public void setPon(String pon) {
		this.pon = pon;
	}

	public long getSplitterId() {
		return splitterId;
	}

	public void setSplitterId(long splitterId) {
		this.splitterId = splitterId;
	}

	public String getCardinality() {
		return cardinality;
	}

	public void setCardinality(String cardinality) {
		this.cardinality = cardinality;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public SplitterAdded() {
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Each pon is split on dots, and its first two parts are joined and parsed as one int, so
	 * "1.2" gives 12 and "3.4" gives 34. The smaller value sorts first, and equal values fall back
	 * to ascending splitterId.
	 */
	@Override
	public int compareTo(SplitterAdded o) {
		int r = 0;
		// Any failure is swallowed and the method returns 0, treating the pair as equal. Failures
		// include a null pon, fewer than two dot-separated parts, or a non-numeric part.
		try {
			String[] pvc = o.getPon().split("\\.");
			String[] pvl = getPon().split("\\.");
	
			int ponc = Integer.parseInt(pvc[0] + pvc[1]);
			int ponl = Integer.parseInt(pvl[0] + pvl[1]);
	
			int ponr = Integer.compare(ponl, ponc);
	
			if (ponr != 0)
				r = ponr;
			else
				r = Long.compare(this.getSplitterId(), o.getSplitterId());
		} catch (Exception e) {
		}
		return r;
	}
}
