/*
 * Holds the enums behind threshold rules: value kinds, comparison operators, the send-email action
 * and its property keys. Numeric operators show fixed comparison symbols. Text operators carry
 * labels fetched from I18N when the TypeOperator class initializes, so they keep the language
 * active at that moment for the life of the class. The two static helpers each build a fresh list
 * of the operators allowed for one value kind.
 */
package br.com.belsavo.service.statistics;

import br.com.belsavo.internationalization.I18N;

import java.util.ArrayList;
import java.util.List;

public class ThresholdUtils {
	
	/**
	 * getOperator and toString both return the label, "Numeric" or "Text".
	 */
	public enum TypeValue {
		NUMERIC("Numeric"), TEXT("Text");

		private String operator;

		private TypeValue(String operator) {
			this.operator = operator;
		}

		public String getOperator() {
			return this.operator;
		}

		@Override
		public String toString() {
			return operator;
		}
	}
	
	public enum PropertiesActionSendEmail {
		To, Title, Message, IsSendEmailThresholdNoMatch, TitleEmailThresholdNoMatch, MessageEmailThresholdNoMatch;
	}
	
	public enum PropertiesAction {
		Details;
	}

	public enum Action {
		SEND_EMAIL;
	}

	/**
	 * toString returns the stored symbol or label, so lists of operators display it directly;
	 * EQUALS and NOT_EQUAL appear in both the text and the numeric sets.
	 */
	public enum TypeOperator {
		GREATER(">"), GREATER_EQUAL(">="), LESS("<"), LESS_EQUAL("<="), EQUALS(
				I18N.getInstance().getMessage("generic.criteria.find.equals")), NOT_EQUAL(
				I18N.getInstance().getMessage("generic.criteria.find.dont.equals")), CONTAINS(
				I18N.getInstance().getMessage("generic.contains")), START_WITH(
				I18N.getInstance().getMessage("generic.criteria.find.start.with")), END_WITH(
				I18N.getInstance().getMessage("generic.criteria.find.end.with"));

		private String operator;

		private TypeOperator(String operator) {
			this.operator = operator;
		}

		public String getOperator() {
			return this.operator;
		}

		@Override
		public String toString() {
			return operator;
		}
	}

	/**
	 * Returns a new mutable list on each call, so changes made by one caller do not affect others;
	 * the order is CONTAINS, EQUALS, NOT_EQUAL, START_WITH, END_WITH.
	 */
	public final static List<TypeOperator> getTypeTextOperator() {
		List<TypeOperator> ret = new ArrayList<TypeOperator>();
		ret.add(TypeOperator.CONTAINS);
		ret.add(TypeOperator.EQUALS);
		ret.add(TypeOperator.NOT_EQUAL);
		ret.add(TypeOperator.START_WITH);
		ret.add(TypeOperator.END_WITH);
		return ret;
	}

	/**
	 * Six operators, with the two equality checks first, then the four ordering comparisons, and
	 * none of the text-matching ones.
	 */
	public final static List<TypeOperator> getTypeNumericOperator() {
		List<TypeOperator> ret = new ArrayList<TypeOperator>();
		ret.add(TypeOperator.EQUALS);
		ret.add(TypeOperator.NOT_EQUAL);
		ret.add(TypeOperator.GREATER);
		ret.add(TypeOperator.GREATER_EQUAL);
		ret.add(TypeOperator.LESS);
		ret.add(TypeOperator.LESS_EQUAL);
		return ret;
	}

}
