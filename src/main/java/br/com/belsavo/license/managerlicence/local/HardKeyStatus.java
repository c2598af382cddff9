/*
 * Static helpers for dongle status codes: zero means success and any other value is an error.
 * showMessageStatus maps known codes to short English text, and any other code falls back to text
 * that includes it, for example 99 gives "Status unknown [code=99]".
 */
package br.com.belsavo.license.managerlicence.local;

public class HardKeyStatus {

	/**
	 * HardKeyImpl uses this code when a read fails with an error other than HardKeyException.
	 */
	public static final int STATUS_UNKNOWN = -1;

	public static boolean isStatusOk(int status) {
		return 0 == status;
	}

	public static boolean isStatusError(int status) {
		return 0 != status;
	}

	public static String showMessageStatus(int status) {
		String message = "";
		if (0 == status) {
			message = "OK";
		} else if (5 == status) {
			message = "Access denied";
		} else if (7 == status) {
			message = "Hardkey not found";
		} else if (13 == status) {
			message = "System Error";
		} else if (13 == status) {
			message = "System Error";
		} else if (19 == status) {
			message = "Error update data";
		} else if (25 == status) {
			message = "Fail battery power";
		} else if (9 == status) {
			message = "handle not active";
		} else if (400 == status) {
			message = "No API DYLIB";
		} else if (41 == status) {
			message = "License expired";
		} else {
			message = "Status unknown [code=" + status + "]";
		}
		return message;

	}

}
