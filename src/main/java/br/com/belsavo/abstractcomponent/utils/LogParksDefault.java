/*
 * Fallback LogParks with no logging library behind it; info, debug and trace calls do nothing.
 */
package br.com.belsavo.abstractcomponent.utils;

/**
 * LogParks used until a logger is set: warnings and errors go to the standard error stream,
 * the other levels are dropped.
 */
public class LogParksDefault implements LogParks {

	@Override
	public void infor(String msg) {
	}

	@Override
	public void warn(String msg) {
		System.err.println("WARN " + msg);
	}

	@Override
	public void debug(String msg) {
	}

	@Override
	public void error(String msg, Throwable e) {
		System.err.println("ERROR " + msg);
		// A null Throwable is allowed, and then only the message line is printed.
		if (e != null) {
			e.printStackTrace();
		}
	}

	@Override
	public void trace(String msg) {
	}
}
