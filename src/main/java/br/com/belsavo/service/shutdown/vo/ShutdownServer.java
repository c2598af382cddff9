/*
 * Serializable message that pairs a reason with an exit code. The no-arg constructor leaves the
 * message null and the code 0, while the two-arg constructor sets both at once.
 */
package br.com.belsavo.service.shutdown.vo;

import java.io.Serializable;

/**
 * Why the server is shutting down, and the exit code it ends with.
 */
public class ShutdownServer implements Serializable {

	private static final long serialVersionUID = -4147478939397702423L;

	private String message;
	private int code;

	public ShutdownServer() {
	}

	public ShutdownServer(String message, int code) {
		this.message = message;
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
