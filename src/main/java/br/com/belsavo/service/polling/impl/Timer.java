/*
 * Pairs an object id with an expiry time for the polling timer service, ordered by expiry and then
 * by id.
 */
package br.com.belsavo.service.polling.impl;

/**
 * Polling Timer internal service class.
 */
public class Timer implements Comparable<Timer> {

	/** timer's expiration time */
	private long expireTime;

	/** object Id */
	private String objId;

	public Timer(long expire, String objId) {
		this.expireTime = expire;
		this.objId = objId;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expire) {
		this.expireTime = expire;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	@Override
	public int compareTo(Timer other) {
		if (other == null)
			return -1;
		if (expireTime != other.getExpireTime()) {
			if (expireTime - other.getExpireTime() < 0)
				return -1;
			else
				return 1;
		} else
			return other.getObjId().compareTo(objId);
	}

	@Override
	public boolean equals(Object obj) {
		// Equality looks only at the id, whereas compareTo also uses the expiry, so a sorted set
		// can hold two timers with the same id but different expiries.
		if (obj instanceof Timer) {
			return ((Timer) obj).getObjId().equals(this.objId);
		} else
			return false;
	}

	public String toString() {
		return objId + " - " + expireTime;
	}

}
