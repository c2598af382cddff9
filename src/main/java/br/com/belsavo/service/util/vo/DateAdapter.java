/*
 * Converts between Date and day-month-year 24-hour text through one shared SimpleDateFormat,
 * locking it on each use because that class is not thread-safe.
 */
package br.com.belsavo.service.util.vo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateAdapter {
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    public static String marshal(Date date) {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(date);
        }
    }

    public static Date unmarshal(String value) {
        Date dateRet = null;
		try {
			synchronized (DATE_FORMAT) {
				dateRet = DATE_FORMAT.parse(value);
			}
		} catch (ParseException e) {

		}
        // Stays null when parsing throws ParseException, so callers must handle a null Date.
        return dateRet;
    }
}
