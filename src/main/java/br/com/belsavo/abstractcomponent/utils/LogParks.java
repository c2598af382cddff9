/*
 * Declares five logging methods: infor, warn, debug, trace, and error with a throwable.
 */
package br.com.belsavo.abstractcomponent.utils;

public interface LogParks {
	
	void infor(String msg);
	
	void warn(String msg);

	void debug(String msg);

	void error(String msg, Throwable e);

	void trace(String msg);


}
