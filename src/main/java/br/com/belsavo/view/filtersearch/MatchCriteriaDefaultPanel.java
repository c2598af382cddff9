/*
 * Text filter input of one column: a choice of five match operators and a text field, read into a
 * MatchCriteria whenever the result is asked for.
 */
package br.com.belsavo.view.filtersearch;

import br.com.belsavo.db.util.Criteria;
import br.com.belsavo.db.util.MatchCriteria;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * A text match on the column: an operator and the text to compare with.
 */
public class MatchCriteriaDefaultPanel extends MatchCriteriaPanel {

	private static final long serialVersionUID = 1L;

	private MatchCriteria matchCriteria;

	/**
	 * Kept so reset can build a new criterion for the same column.
	 */
	private HeaderFilterPanel headerFilterPanel;

	private JComboBox<MatchCriteria.Operator> jcbOperator = new JComboBox<>(new MatchCriteria.Operator[] {
			MatchCriteria.Operator.CONTAINS, MatchCriteria.Operator.EQUALS, MatchCriteria.Operator.NOT_EQUAL,
			MatchCriteria.Operator.START_WITH, MatchCriteria.Operator.END_WITH });
	private JTextField txtValue = new JTextField(25);

	public MatchCriteriaDefaultPanel(HeaderFilterPanel headerFilterPanel) {
		super.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.headerFilterPanel = headerFilterPanel;
		matchCriteria = new MatchCriteria(headerFilterPanel.getCol());
		// Names the field after the column, e.g. txt_name for the column name.
		txtValue.setName("txt_" + headerFilterPanel.getCol());
		add(jcbOperator);
		add(txtValue);
	}

	@Override
	public Criteria getResult() {
		matchCriteria.setOperator((MatchCriteria.Operator) jcbOperator.getSelectedItem());
		// The text is trimmed, so spaces alone give an empty value. The same criterion object is
		// updated and returned until reset replaces it.
		matchCriteria.setValue(txtValue.getText().trim());
		return matchCriteria;
	}

	@Override
	public void reset() {
		matchCriteria = new MatchCriteria(headerFilterPanel.getCol());
		// The operator choice is left as it was.
		txtValue.setText("");
	}
}
