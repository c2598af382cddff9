/*
 * Base of the filter input panels: FilterSearchView calls getResult on filter and export and reset
 * on clear, and every subclass needs a public constructor taking the HeaderFilterPanel.
 */
package br.com.belsavo.view.filtersearch;

import br.com.belsavo.db.util.Criteria;

import javax.swing.JPanel;

/**
 * The input area of one filter field. HeaderFilterPanel creates the subclass it is given through
 * a constructor that takes the HeaderFilterPanel.
 */
public abstract class MatchCriteriaPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The criterion for the field's column as the inputs stand now.
	 */
	public abstract Criteria getResult();

	/**
	 * Clears the inputs and the criterion.
	 */
	public abstract void reset();
}
