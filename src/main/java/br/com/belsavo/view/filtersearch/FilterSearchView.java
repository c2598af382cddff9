/*
 * Stacks the header filter panels vertically above the filter, export, clear and cancel buttons.
 * Each button listener records its command and, except for cancel, collects one criterion from
 * each panel, then hides the dialog. The dialog is application modal, so hiding it is what lets
 * the caller's setVisible(true) return.
 */
package br.com.belsavo.view.filtersearch;

import br.com.belsavo.db.util.Criteria;
import br.com.belsavo.internationalization.I18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal filter dialog built from header filter panels. After setVisible(true) returns, the
 * caller reads getCriterias and getCommand: filter and export take the criteria as the panels
 * stand, clear empties them, and cancel keeps the criteria of the last filter.
 */
public class FilterSearchView extends JDialog {

	private static final long serialVersionUID = 1L;

	public static final String COMMAND_FILTER = "filter";
	public static final String COMMAND_EXPORT = "export";
	public static final String COMMAND_CANCEL = "cancel";

	private List<HeaderFilterPanel> listHeaderFilterPanel;
	private List<Criteria> criterias = new ArrayList<>();
	/**
	 * Starts as cancel and is set back to cancel each time the dialog is shown, so closing the
	 * window with its title-bar button reads as a cancel.
	 */
	private String command = COMMAND_CANCEL;

	public FilterSearchView(Window owner, String title, List<HeaderFilterPanel> listHeaderFilterPanel) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		this.listHeaderFilterPanel = listHeaderFilterPanel;
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		JPanel fields = new JPanel();
		fields.setLayout(new BoxLayout(fields, BoxLayout.Y_AXIS));
		listHeaderFilterPanel.forEach(fields::add);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button(I18N.getInstance().getMessage("filter"), COMMAND_FILTER));
		buttons.add(button("Export", COMMAND_EXPORT));
		JButton clear = new JButton(I18N.getInstance().getMessage("clear"));
		// Only resets the panels. The dialog stays open, and the stored criteria change only on
		// the next filter or export.
		clear.addActionListener(e -> listHeaderFilterPanel.forEach(h -> h.getMatchCriteriaPanel().reset()));
		buttons.add(clear);
		buttons.add(button(I18N.getInstance().getMessage("cancel"), COMMAND_CANCEL));

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	private JButton button(String text, String buttonCommand) {
		JButton button = new JButton(text);
		// The component name is the command string.
		button.setName(buttonCommand);
		button.addActionListener(e -> {
			command = buttonCommand;
			if (!COMMAND_CANCEL.equals(buttonCommand)) {
				// Builds a new list instead of clearing the old one, so a list the caller got
				// earlier keeps its contents. It holds one criterion per panel, in panel order.
				criterias = new ArrayList<>();
				listHeaderFilterPanel.forEach(h -> criterias.add(h.getMatchCriteriaPanel().getResult()));
			}
			// Hides the dialog rather than disposing it, so it can be shown again with its inputs
			// as they were.
			setVisible(false);
		});
		return button;
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			command = COMMAND_CANCEL;
		}
		super.setVisible(visible);
	}

	public List<Criteria> getCriterias() {
		return criterias;
	}

	public String getCommand() {
		return command;
	}
}
