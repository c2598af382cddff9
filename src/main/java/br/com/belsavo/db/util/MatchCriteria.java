/*
 * Criterion that compares one column with one string value through an Operator. It is ready only
 * when an operator is set and the value is not the empty string, and reset puts it back in that
 * unready state. Constructors without an operator leave it null, so setOperator must be called
 * before isReady can pass.
 */
package br.com.belsavo.db.util;

import br.com.belsavo.internationalization.I18N;

public class MatchCriteria extends Criteria {

	private static final long serialVersionUID = -5290581406841340707L;

	public enum Operator {
		/**
		 * The four comparison operators carry fixed symbols, while the rest read their text from
		 * I18N once, when the enum loads, and toString shows that text.
		 */
		GREATER(">"), GREATER_EQUAL(">="), LESS("<"), LESS_EQUAL("<="), EQUALS(I18N.getInstance().getMessage("generic.criteria.find.equals")), NOT_EQUAL(
				I18N.getInstance().getMessage("generic.criteria.find.dont.equals")), CONTAINS(I18N.getInstance().getMessage("generic.contains")), START_WITH(
				I18N.getInstance().getMessage("generic.criteria.find.start.with")), END_WITH(I18N.getInstance().getMessage("generic.criteria.find.end.with"));

		private String operator;

		Operator(String operator) {
			this.operator = operator;
		}

		public String getOperator() {
			return operator;
		}

		@Override
		public String toString() {
			return operator;
		}

	}

	private Operator operator;
	/**
	 * Starts empty, so the criterion is not ready until a value is set.
	 */
	private String value = "";

	public MatchCriteria(String col, Class<?> clas) {
		super(col, clas);
	}

	public MatchCriteria(String col, String value) {
		super(col);
		this.value = value;
	}

	public MatchCriteria(String col) {
		super(col);
	}

	public MatchCriteria(String col, String value, Operator operator) {
		super(col);
		this.value = value;
		this.operator = operator;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void reset() {
		operator = null;
		value = "";
	}

	@Override
	public boolean isReady() {
		// A null value is not equal to "", so a null value with an operator set counts as ready.
		return (operator != null && !"".equals(value)) ? true : false;
	}

}
