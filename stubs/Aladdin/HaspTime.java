/*
 * Stand-in for the dongle library's HaspTime (the dongle's clock, in seconds), which no package
 * registry serves. With no dongle present (see Hasp) none is ever read.
 */
package Aladdin;

public class HaspTime {

	private long time;

	/**
	 * Always 0 here because time is never set, while the library's version returns the dongle
	 * clock's time.
	 */
	public long getHaspTime() {
		return time;
	}
}
