/*
 * Holds a date filter made of a comparison operator and an epoch-millisecond value for a column
 * named through Criteria. It reports itself ready only when both are set, and reset clears both
 * back to that unready state.
 */
package br.com.belsavo.db.util;

/**
 * Compares a date column, given as epoch milliseconds, with the day of the value; the time of day
 * of the value is ignored.
 */
public class DateCriteria extends Criteria {

	private static final long serialVersionUID = 1L;

	public enum Operator {
		/**
		 * The label is what toString returns, so a combo box shows the comparison sign.
		 */
		EQUALS("="), GREATER(">"), GREATER_EQUAL(">="), LESS("<"), LESS_EQUAL("<=");

		private String operator;

		Operator(String operator) {
			this.operator = operator;
		}

		@Override
		public String toString() {
			return operator;
		}
	}

	/**
	 * A null operator means unset, and reset returns it to null.
	 */
	private Operator operator;
	/**
	 * Epoch milliseconds as a decimal string; "" when unset.
	 */
	private String value = "";

	public DateCriteria(String col) {
		super(col);
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void reset() {
		// The value returns to "" rather than null, which matches its initial value and keeps
		// isReady false.
		operator = null;
		value = "";
	}

	@Override
	public boolean isReady() {
		// Both parts are required: with operator GREATER and value "1700000000000" it is true,
		// with value "" or null it is false, and with a null operator it is false whatever the
		// value.
		return operator != null && value != null && !"".equals(value);
	}

}
