/*
 * Implements ServerTimeInterface with the local JVM clock, giving epoch milliseconds or a Calendar
 * set to the default time zone and locale.
 */
package br.com.belsavo.framework.utils;

import br.com.belsavo.abstractcomponent.utils.ServerTimeInterface;

import java.util.Calendar;

public class UtilsNms implements ServerTimeInterface {

	public UtilsNms() {
		super();
	}

	/**
	 * Returns system time.
	 * 
	 * @return time
	 */
	@Override
	public long getCurrentTime() {
		return System.currentTimeMillis();
	}

	@Override
	public Calendar getCurrentCalendar() {
		return Calendar.getInstance();
	}

}
