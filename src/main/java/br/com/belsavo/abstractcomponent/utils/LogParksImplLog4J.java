/*
 * Adapter that forwards each LogParks level to the same-level call on the wrapped log4j Logger, so
 * filtering and output follow that logger's configuration.
 */
package br.com.belsavo.abstractcomponent.utils;

import org.apache.log4j.Logger;

/**
 * LogParks over a log4j Logger.
 */
public class LogParksImplLog4J implements LogParks {

	private Logger log;

	/**
	 * The logger must not be null, since every method calls it without a check.
	 */
	public LogParksImplLog4J(Logger log) {
		this.log = log;
	}

	@Override
	public void infor(String msg) {
		// infor maps to log4j info.
		log.info(msg);
	}

	@Override
	public void warn(String msg) {
		log.warn(msg);
	}

	@Override
	public void debug(String msg) {
		log.debug(msg);
	}

	@Override
	public void error(String msg, Throwable e) {
		log.error(msg, e);
	}

	@Override
	public void trace(String msg) {
		log.trace(msg);
	}
}
