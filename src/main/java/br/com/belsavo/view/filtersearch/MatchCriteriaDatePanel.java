/*
 * Date filter input: a use check box, an operator and a date picker, turned into a DateCriteria
 * for the column whenever the result is asked for.
 */
package br.com.belsavo.view.filtersearch;

import br.com.belsavo.db.util.Criteria;
import br.com.belsavo.db.util.DateCriteria;

import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import com.michaelbaranov.microba.calendar.DatePicker;

/**
 * A day comparison on the column: an operator and a date, used only when ticked. The value is
 * the day in epoch milliseconds.
 */
public class MatchCriteriaDatePanel extends MatchCriteriaPanel {

	private static final long serialVersionUID = 1L;

	private DateCriteria dateCriteria;

	private JCheckBox jchkUse = new JCheckBox();
	private JComboBox<DateCriteria.Operator> jcbOperator = new JComboBox<>(DateCriteria.Operator.values());
	private DatePicker dpDate = new DatePicker();

	public MatchCriteriaDatePanel(HeaderFilterPanel headerFilterPanel) {
		super.setLayout(new FlowLayout(FlowLayout.LEFT));
		dateCriteria = new DateCriteria(headerFilterPanel.getCol());
		add(jchkUse);
		add(jcbOperator);
		add(dpDate);
	}

	@Override
	public Criteria getResult() {
		Date date = dpDate.getDate();
		// Operator and value are set only when the box is ticked and a date is picked; otherwise
		// reset is called on the criterion, so a ticked box with no date counts as unused.
		if (jchkUse.isSelected() && date != null) {
			dateCriteria.setOperator((DateCriteria.Operator) jcbOperator.getSelectedItem());
			// The same object is updated and returned on every call until reset replaces it.
			dateCriteria.setValue(Long.toString(date.getTime()));
		} else {
			dateCriteria.reset();
		}
		return dateCriteria;
	}

	@Override
	public void reset() {
		// Only the box is unticked; the operator and picked date keep their values but stay unused
		// until the box is ticked again.
		dateCriteria = new DateCriteria(dateCriteria.getCol());
		jchkUse.setSelected(false);
	}
}
