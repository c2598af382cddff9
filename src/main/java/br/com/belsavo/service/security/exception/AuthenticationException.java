/*
 * Checked exception that carries a numeric refusal status next to its message. The constructor
 * does not set the status, so it stays 0, the user-disabled code, until setStatus is called.
 */
package br.com.belsavo.service.security.exception;

/**
 * Refusal of a login. The status tells the client why: 0 user disabled, 2 wrong credentials,
 * 3 user expired, 4 password expired, 6 first login (the password must be changed), 7 unknown
 * user, 8 no more sessions allowed, 9 the user is already logged in, 10 too many failed tries.
 */
public class AuthenticationException extends Exception {

	private static final long serialVersionUID = 5946018263504731402L;

	private int status;

	public AuthenticationException(String message) {
		super(message);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
