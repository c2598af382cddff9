/*
 * Checked error that carries a raw dongle status code. Its message is the readable text for that
 * code, and the code stays available to callers.
 */
package br.com.belsavo.license.managerlicence.local;

public class HardKeyException extends Exception {

	private static final long serialVersionUID = -5403916902661790323L;

	private int statusHardKey;

	public HardKeyException(int statusHardKey, Exception e) {
		super(HardKeyStatus.showMessageStatus(statusHardKey), e);
		this.statusHardKey = statusHardKey;
	}

	public HardKeyException(int statusHardKey) {
		this(statusHardKey, null);
	}

	public int getStatusHardKey() {
		return statusHardKey;
	}

}
