/*
 * Contract for reading the current time as a long or a Calendar.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.util.Calendar;

public interface ServerTimeInterface {
	public long getCurrentTime();
	public Calendar getCurrentCalendar();
}
