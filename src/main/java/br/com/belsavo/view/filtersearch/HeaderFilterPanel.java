/*
 * Frames the filter input panel of one column and creates that panel by reflection from the class
 * it is given; FilterSearchView later reads the criterion through getMatchCriteriaPanel.
 */
package br.com.belsavo.view.filtersearch;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * One field of the filter dialog: a title, an optional hint and the input panel of the given
 * MatchCriteriaPanel class, built for the column col.
 */
public class HeaderFilterPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(HeaderFilterPanel.class);

	private String col;
	private MatchCriteriaPanel matchCriteriaPanel;

	public HeaderFilterPanel(Class<? extends MatchCriteriaPanel> panelClass, String col, String title, String hint) {
		super(new BorderLayout());
		// Set before the input panel is created, because its constructor reads getCol.
		this.col = col;
		setBorder(BorderFactory.createTitledBorder(title));
		if (hint != null && !hint.isEmpty()) {
			add(new JLabel(hint), BorderLayout.NORTH);
		}
		try {
			// Needs a public constructor taking a HeaderFilterPanel. Any reflective failure is
			// logged and rethrown as IllegalArgumentException carrying the class name.
			matchCriteriaPanel = panelClass.getConstructor(HeaderFilterPanel.class).newInstance(this);
		} catch (ReflectiveOperationException e) {
			log.error(e.getMessage(), e);
			throw new IllegalArgumentException(panelClass.getName(), e);
		}
		add(matchCriteriaPanel, BorderLayout.CENTER);
	}

	public String getCol() {
		return col;
	}

	public MatchCriteriaPanel getMatchCriteriaPanel() {
		return matchCriteriaPanel;
	}
}
