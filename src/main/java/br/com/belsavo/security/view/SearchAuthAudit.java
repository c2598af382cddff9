/*
 * Builds a search form as a stack of filter rows, each with a field, a match type and a value,
 * plus More and Fewer buttons that add a row or drop the last one. On Search, every row becomes a
 * pattern string, collected into a Properties map keyed by the names in
 * AuthAuditView.filterFields. The map also gets a MATCH-ALL flag from the checkbox. It is then
 * handed to the Observer given at construction, and the enclosing dialog is disposed. openDialog
 * wraps the panel in the JDialog that both Search and Close dispose.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.internationalization.I18N;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observer;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

public class SearchAuthAudit extends JPanel {

	private static final long serialVersionUID = 934451414696706819L;
	/**
	 * Rows in on-screen order, kept in step with jpFilterMaster's children so that the last list
	 * entry is the last row shown. The constructor adds one row and removal stops at one, so the
	 * list is never empty.
	 */
	private List<FilterJPanel> filters = new ArrayList<FilterJPanel>();
	/**
	 * Receives the filter map in jbSearchActionPerformed, called with a null Observable argument.
	 */
	private Observer o;

	private JCheckBox jCheckBox1;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel7;
	private JScrollPane jScrollPane1;
	private JButton jbClose;
	private JButton jbFewer;
	private JButton jbMore;
	private JButton jbSearch;
	private JPanel jpFilterMaster;

	public SearchAuthAudit(Observer o) {
		this.o = o;
		initComponents();
		addFilter();
		// addFilter already leaves Fewer disabled when there is a single row, so this restates
		// that state.
		jbFewer.setEnabled(false);
	}

	private void addFilter() {
		FilterJPanel f = new FilterJPanel();
		filters.add(f);
		jpFilterMaster.add(f);
		jpFilterMaster.updateUI();
		// Fewer is usable only while more than one row exists, which keeps at least one row on
		// screen.
		jbFewer.setEnabled(filters.size() > 1);
	}

	private void removeLastFilter() {
		if (filters.size() > 1) {
			FilterJPanel f = filters.remove(filters.size() - 1);
			jpFilterMaster.remove(f);
			jpFilterMaster.updateUI();
			jbFewer.setEnabled(filters.size() > 1);
		}
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		jbSearch = new JButton();
		jbClose = new JButton();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		jPanel4 = new JPanel();
		jbMore = new JButton();
		jbFewer = new JButton();
		jPanel5 = new JPanel();
		jCheckBox1 = new JCheckBox();
		jPanel7 = new JPanel();
		jLabel1 = new JLabel();
		jScrollPane1 = new JScrollPane();
		jpFilterMaster = new JPanel();

		setLayout(new BorderLayout());

		jbSearch.setText(I18N.getInstance().getMessage("search"));
		jbSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbSearchActionPerformed(evt);
			}
		});
		jPanel1.add(jbSearch);

		jbClose.setText(I18N.getInstance().getMessage("close"));
		jbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbCloseActionPerformed(evt);
			}
		});
		jPanel1.add(jbClose);

		add(jPanel1, BorderLayout.PAGE_END);

		jPanel2.setLayout(new BorderLayout());

		jPanel3.setLayout(new BorderLayout());

		jbMore.setText(I18N.getInstance().getMessage("more"));
		jbMore.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbMoreActionPerformed(evt);
			}
		});
		jPanel4.add(jbMore);

		jbFewer.setText(I18N.getInstance().getMessage("fewer"));
		jbFewer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbFewerActionPerformed(evt);
			}
		});
		jPanel4.add(jbFewer);

		jPanel3.add(jPanel4, BorderLayout.WEST);

		jCheckBox1.setSelected(true);
		jCheckBox1.setText(I18N.getInstance().getMessage("authaudit.matchallabovecriteria"));
		jPanel5.add(jCheckBox1);

		jPanel3.add(jPanel5, BorderLayout.EAST);

		jPanel2.add(jPanel3, BorderLayout.SOUTH);

		jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 24));
		jLabel1.setText(I18N.getInstance().getMessage("search"));
		jPanel7.add(jLabel1);

		jPanel2.add(jPanel7, BorderLayout.NORTH);

		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// GridLayout(0, 1) stacks the rows in a single column, adding a grid row per filter. With
		// the horizontal scrollbar off, the stack scrolls only vertically.
		jpFilterMaster.setMaximumSize(new Dimension(700, 32767));
		jpFilterMaster.setLayout(new GridLayout(0, 1));
		jScrollPane1.setViewportView(jpFilterMaster);

		jPanel2.add(jScrollPane1, BorderLayout.CENTER);

		add(jPanel2, BorderLayout.CENTER);
	}

	private void jbSearchActionPerformed(ActionEvent evt) {
		Properties filter = new Properties();

		for (FilterJPanel p : filters) {
			String filterValue = p.getValue();

			// Index 2 is the date field, whose value is a formatted timestamp and whose type list
			// has two entries. Type 0 appends %, and type 1 prepends it, so a timestamp T becomes
			// T% or %T.
			if (p.getField().getSelectedIndex() == 2) {
				if (p.getType().getSelectedIndex() == 0) {
					filterValue += "%";
				} else if (p.getType().getSelectedIndex() == 1) {
					filterValue = "%" + filterValue;
				}
			} else {
				// Text fields map by type index. For input abc: Starts with (0) gives abc%,
				// Contains (1) gives %abc%, Equals to (2) leaves abc, and Ends with (3) gives
				// %abc.
				if (p.getType().getSelectedIndex() == 0) {
					filterValue += "%";
				} else if (p.getType().getSelectedIndex() == 1) {
					filterValue = "%" + filterValue + "%";
				} else if (p.getType().getSelectedIndex() == 3) {
					filterValue = "%" + filterValue;
				}
			}

			// The field combo's index doubles as an index into AuthAuditView.filterFields, so both
			// lists must stay in the same order.
			String field = AuthAuditView.filterFields[p.getField().getSelectedIndex()];

			// Several filters on the same field are joined with "|"
			if (filter.getProperty(field) == null) {
				filter.setProperty(field, filterValue);
			} else {
				// For example, two User Name rows with patterns a% and %b end up as a%|%b.
				filter.setProperty(field, filter.getProperty(field) + "|" + filterValue);
			}
		}

		// Stored as the text true or false.
		filter.setProperty("MATCH-ALL", Boolean.toString(jCheckBox1.isSelected()));

		o.update(null, filter);

		// The cast requires the panel to sit in a JDialog, as openDialog sets up.
		JDialog dialog = (JDialog) getTopLevelAncestor();
		dialog.dispose();
	}

	private void jbCloseActionPerformed(ActionEvent evt) {
		JDialog dialog = (JDialog) getTopLevelAncestor();
		dialog.dispose();
	}

	private void jbMoreActionPerformed(ActionEvent evt) {
		addFilter();
	}

	private void jbFewerActionPerformed(ActionEvent evt) {
		removeLastFilter();
	}

	private class FilterJPanel extends JPanel {

		private static final long serialVersionUID = -3626857978106305072L;

		/**
		 * Millisecond-precision format that getValue uses to turn the spinner's date into text.
		 * Each row holds its own instance.
		 */
		private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		private JComboBox field = new JComboBox();
		private JComboBox type = new JComboBox();
		private JTextField value = new JTextField();
		/**
		 * Occupies the same spot as value. Only one of the two is visible, chosen by the field
		 * selection.
		 */
		private JSpinner valueDate;

		/**
		 * Order matters, because jbSearchActionPerformed maps type indexes, not labels, to
		 * patterns.
		 */
		private String typesString[] = { "Starts with", "Contains", "Equals to", "Ends with" };
		private String typesDate[] = { "Is before", "Is After" };

		public FilterJPanel() {
			int width = 140;
			int height = 30;

			setLayout(new FlowLayout());

			field.setModel(new DefaultComboBoxModel<String>(new String[] { "User Name", "Operation", "Audit Time",
					"Status", "Category", "Audited Object" }));
			type.setModel(new DefaultComboBoxModel<String>(typesString));

			// Starts at the current time, with no lower or upper bound, and steps by seconds.
			SpinnerDateModel sdm = new SpinnerDateModel(new Date(), null, null, Calendar.SECOND);
			valueDate = new JSpinner(sdm);

			field.setPreferredSize(new Dimension(width, height));
			type.setPreferredSize(new Dimension(width, height));
			value.setPreferredSize(new Dimension(width, height));
			valueDate.setPreferredSize(new Dimension(width, height));

			// The date field (index 2) swaps the text box for a date spinner
			field.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					if (evt.getStateChange() == ItemEvent.SELECTED) {
						if (field.getSelectedIndex() == 2) {
							type.setModel(new DefaultComboBoxModel<String>(typesDate));
							// Choosing the date field resets the spinner to now. Choosing any
							// other field, even from another text field, clears the text. Either
							// way the new type model starts at its first entry.
							valueDate.setValue(new Date());
							value.setVisible(false);
							valueDate.setVisible(true);
						} else {
							type.setModel(new DefaultComboBoxModel<String>(typesString));
							value.setText("");
							value.setVisible(true);
							valueDate.setVisible(false);
						}
					}
				}

			});

			add(field);
			add(type);
			add(value);
			add(valueDate);

			// Hidden after adding, so the row starts in text mode to match the default field index
			// 0.
			valueDate.setVisible(false);
		}

		public JComboBox getField() {
			return field;
		}

		public JComboBox getType() {
			return type;
		}

		/**
		 * Reads whichever input matches the selected field, so the result is the input the user
		 * sees.
		 */
		public String getValue() {
			if (field.getSelectedIndex() == 2) {
				return sdf.format((Date) valueDate.getValue());
			} else {
				return value.getText();
			}
		}
	}

	/**
	 * A JDialog built from a Window and a title is modeless, so this returns as soon as the dialog
	 * shows, and results arrive later through the Observer.
	 */
	public static void openDialog(Window f, Observer o) {
		SearchAuthAudit v = new SearchAuthAudit(o);
		JDialog d = new JDialog(f, "Search...");
		d.add(v);
		d.setSize(800, 300);
		d.setLocationRelativeTo(f);
		d.setVisible(true);
	}

	/**
	 * Shows the panel in a plain frame with no Observer.
	 */
	public static void main(String args[]) {
		JFrame f = new JFrame();
		f.setSize(800, 300);
		f.add(new SearchAuthAudit(null));
		f.setVisible(true);
	}
}
