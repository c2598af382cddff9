/*
 * Stand-in for the dongle library's Hasp class, which no package registry serves. It holds only the
 * members HardKeyImpl calls, and it always answers that no dongle is present: every call leaves
 * status 7 ("Hardkey not found" in HardKeyStatus) in getLastError() and reads nothing. It never
 * reports a key, a licence or a time, so nothing passes the licence check through it.
 */
package Aladdin;

public class Hasp {

	/** The project's HardKeyStatus code for "Hardkey not found". */
	private static final int NO_DONGLE = 7;

	private int lastError;

	public Hasp(long feature) {
	}

	public void login(String vendorCode) {
		lastError = NO_DONGLE;
	}

	public void logout() {
		lastError = NO_DONGLE;
	}

	public int getLastError() {
		return lastError;
	}

	public String getSessionInfo(String format) {
		lastError = NO_DONGLE;
		return null;
	}

	public HaspTime getRealTimeClock() {
		lastError = NO_DONGLE;
		return null;
	}

	public int getSize(long fileId) {
		lastError = NO_DONGLE;
		return 0;
	}

	/**
	 * Leaves the buffer untouched, while the library's read fills it from the dongle's data file.
	 */
	public void read(long fileId, int offset, byte[] buffer) {
		lastError = NO_DONGLE;
	}
}
