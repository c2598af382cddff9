/*
 * Turns a list of filter criteria into a SQL WHERE fragment. Each match, in or date criterion is
 * formatted by its own helper, and the pieces are joined with " AND ". Match criteria are
 * validated first. Date criteria carry epoch milliseconds as text and are widened to day
 * boundaries in the default time zone, so the emitted bounds are millisecond numbers.
 */
package br.com.belsavo.db.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

public class CriteriasUtils {

	/**
	 * Null or empty input returns an empty string, and criteria of any other type are skipped
	 * without output. For example, a CONTAINS match on column name with value ab, plus an in on id
	 * with values 1 and 2, gives "name like '%ab%' AND id  in  ( 1 , 2 ) ". An invalid match
	 * criterion aborts the whole call with IllegalArgumentException.
	 */
	public static String appenderFilterCriterias(List<Criteria> criterias) {
		String ret = "" ;

		if (criterias == null || criterias.size() <= 0) {
			return ret ;
		}

		List<String> criteriasFormat = new ArrayList<String>();

		criterias.forEach((Criteria c) -> {
			if (c instanceof MatchCriteria) {
				MatchCriteria mc = (MatchCriteria) c;
				
				if (! isValidMathCriteria(mc)) {
					throw new IllegalArgumentException("Param " + MatchCriteria.class.getSimpleName() + " invalids");
				}

				criteriasFormat.add(formatExitMatchCriteria(mc.getCol(), mc.getOperator(), mc.getValue().toString()));
			} else if (c instanceof InCriteria) {
				InCriteria in = (InCriteria) c;
				
				criteriasFormat.add(formatExitInCriteria(in.getCol(), in.getValue()));
			} else if (c instanceof DateCriteria) {
				DateCriteria date = (DateCriteria) c;
				
				criteriasFormat.add(formatExitDateCriteria(date));
			}

		});

		ret = criteriasFormat.stream().collect(Collectors.joining(" AND "));

		return ret ;
	}
	
	/**
	 * All three parts are required: a non-empty column, a non-null operator and a non-empty value.
	 */
	private static boolean isValidMathCriteria(MatchCriteria criteria) {
		boolean ret = false;
		
		boolean colOk = criteria.getCol() != null && criteria.getCol().length() > 0;
		boolean colOperator = criteria.getOperator() != null;
		boolean colValue = criteria.getValue() != null && criteria.getValue().length() > 0;
		
		if (colOk && colOperator && colValue) {
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Each branch parses the value as epoch milliseconds and moves it to a day boundary in the
	 * default time zone. EQUALS covers the whole day, 00:00:00.000 through 23:59:59.999 inclusive.
	 * GREATER starts at midnight of the next day, and GREATER_EQUAL at midnight of the same day.
	 * LESS takes 23:59:59.999 of the previous day with a strict "<". LESS_EQUAL uses 23:59:59.999
	 * of the same day. A non-numeric value throws NumberFormatException.
	 */
	private static String formatExitDateCriteria(DateCriteria c) {
		StringBuilder ret = new StringBuilder();
		
		if (DateCriteria.Operator.EQUALS.equals(c.getOperator())) {
			Date date = new Date(Long.parseLong(c.getValue()));
			
			Calendar calendarStart = Calendar.getInstance() ;
			calendarStart.setTime(date);
			calendarStart.set(Calendar.MINUTE, 00) ;
			calendarStart.set(Calendar.HOUR_OF_DAY, 00) ;
			calendarStart.set(Calendar.SECOND, 00) ;
			calendarStart.set(Calendar.MILLISECOND, 0) ;
			
			Calendar calendarEnd = Calendar.getInstance() ;
			calendarEnd.setTime(date);
			calendarEnd.set(Calendar.MINUTE, 59) ;
			calendarEnd.set(Calendar.HOUR_OF_DAY, 23) ;
			calendarEnd.set(Calendar.SECOND, 59) ;
			calendarEnd.set(Calendar.MILLISECOND, 999) ;
			
			ret.append(c.getCol()).append(" >= ").append(calendarStart.getTimeInMillis());
			ret.append(" and ");
			ret.append(c.getCol()).append(" <= ").append(calendarEnd.getTimeInMillis());
		} else if (DateCriteria.Operator.GREATER.equals(c.getOperator())) {
			Date date = new Date(Long.parseLong(c.getValue()));
			
			Calendar calendarStart = Calendar.getInstance() ;
			calendarStart.setTime(date);
			calendarStart.set(Calendar.MINUTE, 00) ;
			calendarStart.set(Calendar.HOUR_OF_DAY, 00) ;
			calendarStart.set(Calendar.SECOND, 00) ;
			calendarStart.set(Calendar.MILLISECOND, 0) ;
			// Adding the day after truncating rolls across month and year ends, so the last day of
			// a month moves to the first of the next.
			calendarStart.add(Calendar.DAY_OF_MONTH, 1) ;

			ret.append(c.getCol()).append(" >= ").append(calendarStart.getTime().getTime());
		} else if (DateCriteria.Operator.GREATER_EQUAL.equals(c.getOperator())) {
			Date date = new Date(Long.parseLong(c.getValue()));
			
			Calendar calendarStart = Calendar.getInstance() ;
			calendarStart.setTime(date);
			calendarStart.set(Calendar.MINUTE, 00) ;
			calendarStart.set(Calendar.HOUR_OF_DAY, 00) ;
			calendarStart.set(Calendar.SECOND, 00) ;
			calendarStart.set(Calendar.MILLISECOND, 0) ;

			ret.append(c.getCol()).append(" >= ").append(calendarStart.getTime().getTime());
		} else if (DateCriteria.Operator.LESS.equals(c.getOperator())) {
			Date date = new Date(Long.parseLong(c.getValue()));
			
			Calendar calendarStart = Calendar.getInstance() ;
			calendarStart.setTime(date);
			calendarStart.set(Calendar.MINUTE, 59) ;
			calendarStart.set(Calendar.HOUR_OF_DAY, 23) ;
			calendarStart.set(Calendar.SECOND, 59) ;
			calendarStart.set(Calendar.MILLISECOND, 999) ;
			calendarStart.add(Calendar.DAY_OF_MONTH, -1) ;

			ret.append(c.getCol()).append(" < ").append(calendarStart.getTime().getTime());
		} else if (DateCriteria.Operator.LESS_EQUAL.equals(c.getOperator())) {
			Date date = new Date(Long.parseLong(c.getValue()));
			
			Calendar calendarStart = Calendar.getInstance() ;
			calendarStart.setTime(date);
			calendarStart.set(Calendar.MINUTE, 59) ;
			calendarStart.set(Calendar.HOUR_OF_DAY, 23) ;
			calendarStart.set(Calendar.SECOND, 59) ;
			calendarStart.set(Calendar.MILLISECOND, 999) ;

			ret.append(c.getCol()).append(" <= ").append(calendarStart.getTime().getTime());
		}
		
		return ret.toString() ;
	}

	/**
	 * Values are read in the Properties table's own iteration order, not insertion order. They are
	 * written unquoted and separated by " , ".
	 */
	private static String formatExitInCriteria(String col, Properties value) {
	
		StringBuilder ret = new StringBuilder();

		ret.append(col);
		ret.append(" ");
		ret.append(" in ");
		ret.append(" ( ");
		
		ret.append(value.values().stream().map(o -> o.toString()).collect(Collectors.joining(" , ")));
		
		ret.append(" ) ");

		return ret.toString();
	}

	
	private static String formatExitMatchCriteria(String col, MatchCriteria.Operator operator, String value) {
		StringBuilder ret = new StringBuilder();

		// escape single quotes so the value stays inside the SQL string literal
		value = value.replace("'", "''");

		ret.append(col);
		ret.append(" ");

		// Operators map onto LIKE patterns. CONTAINS wraps the value in %, START_WITH appends %,
		// END_WITH prepends %, and EQUALS and NOT_EQUAL use no wildcard. Any other operator is
		// written through its toString before the quoted value. For example, column name with
		// CONTAINS and value a'b gives "name like '%a''b%'".
		if (operator.equals(MatchCriteria.Operator.CONTAINS)) {
			ret.append("like '%").append(value).append("%'");
		} else if (operator.equals(MatchCriteria.Operator.START_WITH)) {
			ret.append("like '").append(value).append("%'");
		} else if (operator.equals(MatchCriteria.Operator.END_WITH)) {
			ret.append("like '%").append(value).append("'");
		} else if (operator.equals(MatchCriteria.Operator.EQUALS)) {
			ret.append("like '").append(value).append("'");
		} else if (operator.equals(MatchCriteria.Operator.NOT_EQUAL)) {
			ret.append("not like '").append(value).append("'");
		} else {
			ret.append(operator).append(" '").append(value).append("'");
		}
		return ret.toString();
	}
}
