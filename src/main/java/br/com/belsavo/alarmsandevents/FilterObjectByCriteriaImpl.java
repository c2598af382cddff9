/*
 * Checks a Properties record against mixed criteria in memory and returns true when it passes.
 * include splits the list by criterion class into In, Match and Date groups and ANDs the result of
 * each group. Every criterion is evaluated, with no short-circuit. A criterion whose column is
 * absent from the record is skipped, and criteria of any other class are ignored, so both count as
 * passed.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.db.util.Criteria;
import br.com.belsavo.db.util.DateCriteria;
import br.com.belsavo.db.util.InCriteria;
import br.com.belsavo.db.util.MatchCriteria;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

public class FilterObjectByCriteriaImpl implements FilterObjectByCriteria {
	@Override
	public boolean include(Properties prop, List<Criteria> listCriteria) {
		boolean ret = true;
		if (isValidParam(prop, listCriteria)) {
			ret &= processInCriteria(prop, listCriteria);
			ret &= processMatchCriteria(prop, listCriteria);
			ret &= processDateCriteria(prop, listCriteria);
		}
		return ret;
	}
	
	private boolean isValidParam(Properties prop, List<Criteria> listCriteria) {
		boolean ret = true;
		if (prop == null && listCriteria == null) {
			throw new IllegalArgumentException("Param invalids ");
		}
		ret = (prop != null && prop.size() > 0 && listCriteria != null && listCriteria.size() > 0) ? true : false;
		return ret;
	}
	
	private List<MatchCriteria> fillListMatchCriteria(List<Criteria> listMatchCriteria) {
		return listMatchCriteria.stream().filter(f -> f instanceof MatchCriteria).map(m -> (MatchCriteria) m).collect(Collectors.toList());
	}
	
	private boolean processMatchCriteria(Properties prop, List<Criteria> listMatchCriteira){
		boolean ret = true;
		List<MatchCriteria> listMatchCriteria =  fillListMatchCriteria(listMatchCriteira);
		for (MatchCriteria mc: listMatchCriteria) {
			// getProperty returns null for a missing column, and processPropMatchCriteria then
			// lets the record pass.
			ret &=  processPropMatchCriteria(prop.getProperty(mc.getCol()), mc);
		}
		return ret;
	}
	
	/**
	 * Compares with case-sensitive String methods, and an operator outside the five handled leaves
	 * the result true. E.g. the value "router-01" passes START_WITH "router" and fails END_WITH
	 * "02".
	 */
	private boolean processPropMatchCriteria(String value, MatchCriteria matchCriteira) {
		boolean ret = true;
		if (value != null) {
			String valueMatch = matchCriteira.getValue();
			if  (MatchCriteria.Operator.CONTAINS.equals(matchCriteira.getOperator())) {
				 ret &= value.contains(valueMatch);
			} else if  (MatchCriteria.Operator.EQUALS.equals(matchCriteira.getOperator())) {
				 ret &= value.equals(valueMatch);
			} else if  (MatchCriteria.Operator.NOT_EQUAL.equals(matchCriteira.getOperator())) {
				 ret &= !value.equals(valueMatch);
			} else if  (MatchCriteria.Operator.START_WITH.equals(matchCriteira.getOperator())) {
				 ret &= value.startsWith(valueMatch);
			} 
			else if  (MatchCriteria.Operator.END_WITH.equals(matchCriteira.getOperator())) {
				 ret &= value.endsWith(valueMatch);
			} 
		}
		return ret;
	}
	
	private List<InCriteria> fillListInCriteria(List<Criteria> listMatchCriteria) {
		return listMatchCriteria.stream().filter(f -> f instanceof InCriteria).map(m -> (InCriteria)m).collect(Collectors.toList());
	}
	

	private boolean processInCriteria(Properties p, List<Criteria> listCriteria) {
		boolean ret = true;
		List <InCriteria> listInCriteria = fillListInCriteria(listCriteria);
		boolean listContaisInCriteria = listInCriteria.size() > 0;
		if (listContaisInCriteria) {
			for (InCriteria c : listInCriteria){
				// The criterion's Properties serves as the allowed set. Only its values are
				// compared, by equals against the record's entry, and its keys are ignored.
				Properties prop = c.getValue();
				// Uses get rather than getProperty, so the record entry is compared as stored,
				// String or not.
				if (p.get(c.getCol()) != null) {
					ret &= prop.containsValue(p.get(c.getCol()));
				}
			}	
		}
		return ret;
	}
	
	private List<DateCriteria> fillListDateCriteria(List<Criteria> listMatchCriteria) {
		return listMatchCriteria.stream().filter(f -> f instanceof DateCriteria).map(m -> (DateCriteria) m).collect(Collectors.toList());
	}
	
	private boolean processDateCriteria(Properties prop, List<Criteria> listCriteria) {
		boolean ret = true;
		List<DateCriteria> listDateCriteria =  fillListDateCriteria(listCriteria);
		for (DateCriteria dt: listDateCriteria) {
			if (prop.getProperty(dt.getCol()) != null) {
				// The record value must be epoch milliseconds in decimal text; anything else makes
				// Long.valueOf throw NumberFormatException.
				ret &=  processPropDate(Long.valueOf(prop.getProperty(dt.getCol())), dt);
			}
		}
		return ret;
	}
	
	/**
	 * Widens the criterion instant, also epoch milliseconds, to whole calendar days in the JVM
	 * default time zone, so each operator compares days rather than instants. E.g. for a criterion
	 * at 14:30, EQUALS accepts 00:00:00.000 through 23:59:59.999 of that day, and GREATER_EQUAL
	 * starts at midnight of that day. LESS_EQUAL runs up to 23:59:59.999 of that day. Unknown
	 * operators return true.
	 */
	private boolean processPropDate(Long time,  DateCriteria c) {
		boolean ret = true;
		if (DateCriteria.Operator.EQUALS.equals(c.getOperator())) {
			Date date = new Date(Long.parseLong(c.getValue()));
			Calendar calendarStart = Calendar.getInstance();
			calendarStart.setTime(date);
			//set hours
			calendarStart.set(Calendar.MINUTE, 0);
			calendarStart.set(Calendar.HOUR_OF_DAY, 0);
			calendarStart.set(Calendar.SECOND, 0);
			calendarStart.set(Calendar.MILLISECOND, 0);
			Calendar calendarEnd = Calendar.getInstance();
			calendarEnd.setTime(date);
			calendarEnd.set(Calendar.MINUTE, 59);
			calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
			calendarEnd.set(Calendar.SECOND, 59);
			calendarEnd.set(Calendar.MILLISECOND, 999);
			ret = time >= calendarStart.getTimeInMillis() && time <= calendarEnd.getTimeInMillis();
		} else if (DateCriteria.Operator.GREATER.equals(c.getOperator())) {
			Date date = new Date(Long.parseLong(c.getValue()));
			Calendar calendarStart = Calendar.getInstance();
			calendarStart.setTime(date);
			//set hours
			calendarStart.set(Calendar.MINUTE, 0);
			calendarStart.set(Calendar.HOUR_OF_DAY, 0);
			calendarStart.set(Calendar.SECOND, 0);
			calendarStart.set(Calendar.MILLISECOND, 0);
			// Moving to the next midnight makes GREATER exclude the whole criterion day.
			calendarStart.add(Calendar.DATE, 1); 
			ret = time >= calendarStart.getTimeInMillis();
			
		} else if (DateCriteria.Operator.GREATER_EQUAL.equals(c.getOperator())) {
			Date date = new Date(Long.parseLong(c.getValue()));
			Calendar calendarStart = Calendar.getInstance();
			calendarStart.setTime(date);
			//set hours
			calendarStart.set(Calendar.MINUTE, 0);
			calendarStart.set(Calendar.HOUR_OF_DAY, 0);
			calendarStart.set(Calendar.SECOND, 0);
			calendarStart.set(Calendar.MILLISECOND, 0);
			ret = time >= calendarStart.getTimeInMillis();
			
		} else if (DateCriteria.Operator.LESS.equals(c.getOperator())) {
			Date date = new Date(Long.parseLong(c.getValue()));
			Calendar calendarStart = Calendar.getInstance();
			calendarStart.setTime(date);
			//set hours
			calendarStart.set(Calendar.MINUTE, 59);
			calendarStart.set(Calendar.HOUR_OF_DAY, 23);
			calendarStart.set(Calendar.SECOND, 59);
			calendarStart.set(Calendar.MILLISECOND, 999);
			// LESS compares strictly against the previous day's last millisecond, so only times
			// before that millisecond pass.
			calendarStart.add(Calendar.DATE, -1); 
			ret = time < calendarStart.getTimeInMillis();
		} else if (DateCriteria.Operator.LESS_EQUAL.equals(c.getOperator())) {
			Date date = new Date(Long.parseLong(c.getValue()));
			Calendar calendarStart = Calendar.getInstance();
			calendarStart.setTime(date);
			//set hours
			calendarStart.set(Calendar.MINUTE, 59);
			calendarStart.set(Calendar.HOUR_OF_DAY, 23);
			calendarStart.set(Calendar.SECOND, 59);
			calendarStart.set(Calendar.MILLISECOND, 999);
			ret = time <= calendarStart.getTimeInMillis();
		} 
		return ret;
	}
	
}
