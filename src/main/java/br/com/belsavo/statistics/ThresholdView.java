/*
 * Lists the threshold templates kept by the remote statistics service in a read-only table and
 * lets the user add, edit and remove them. The constructor builds the table and buttons, then
 * refresh loads the templates into the field list and rebuilds the table model from it, so a table
 * row index is also an index into list. Add and edit both go through the static form
 * editThreshold, whose result goes to save, which stores it remotely and calls refresh again.
 * Remove deletes by id and also refreshes. Every remote failure is logged and shown in an error
 * dialog, and the rows stay as they were.
 */
package br.com.belsavo.statistics;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.statistics.ManagerStatisticsService;
import br.com.belsavo.service.statistics.ThresholdUtils;
import br.com.belsavo.service.statistics.vo.Threshold;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Manages the threshold templates (thresholds that belong to no statistic) through
 * ManagerStatisticsService. Its form, editThreshold, also edits the thresholds of a statistic in
 * StatisticsView. The mode comes in the "mode" key of the properties.
 */
public class ThresholdView extends ParksJDialog {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(ThresholdView.class);

	public enum ModeThresholdView {
		ManagerThresholdsTemplate
	}

	/**
	 * Templates from the last successful read, in the order of the table rows; refresh replaces it
	 * and getSelected indexes it by row.
	 */
	private List<Threshold> list = new ArrayList<Threshold>();
	private JTable jtbThresholds = new JTable();

	/**
	 * Loads the templates, then sizes the dialog and centres it on parent; the caller still has to
	 * show it.
	 */
	public ThresholdView(Frame parent, Properties prop) {
		super(parent, I18N.getInstance().getMessage("threshold.management.template"), true);
		initComponents();
		refresh();
		setSize(700, 400);
		setLocationRelativeTo(parent);
	}

	/**
	 * Looks up the remote service on every call, so each action goes through RMIServiceFactory
	 * again.
	 */
	private static ManagerStatisticsService service() {
		return RMIServiceFactory.getInstance().getObject(ManagerStatisticsService.class);
	}

	private void initComponents() {
		getContentPane().setLayout(new BorderLayout());
		jtbThresholds.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().add(new JScrollPane(jtbThresholds), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton add = new JButton(I18N.getInstance().getMessage("add"));
		JButton edit = new JButton(I18N.getInstance().getMessage("edit"));
		JButton remove = new JButton(I18N.getInstance().getMessage("remove"));
		JButton close = new JButton(I18N.getInstance().getMessage("close"));
		buttons.add(add);
		buttons.add(edit);
		buttons.add(remove);
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new, empty Threshold goes through the form; cancelling gives null, which save
				// ignores.
				save(editThreshold(ThresholdView.this, new Threshold()));
			}
		});
		edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Threshold t = getSelected();
				if (t != null) {
					// The form edits the selected template object in place and returns it only
					// when saved; on cancel it leaves the object untouched.
					save(editThreshold(ThresholdView.this, t));
				}
			}
		});
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Threshold t = getSelected();
				// Nothing happens without a selected row, since getSelected has already warned.
				// Removal runs only when the confirmation naming the template is accepted.
				if (t != null && JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("remove") + " " + t.getName() + "?",
						I18N.getInstance().getMessage("threshold"))) {
					try {
						// The row is not dropped locally; the table is rebuilt from a fresh read.
						service().removeThreshold(t.getId());
						refresh();
					} catch (Exception ex) {
						log.error(ex.getMessage(), ex);
						JOptionPaneParks.showMessageError(ex.getMessage());
					}
				}
			}
		});
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Returns null after warning the user when no row is selected. No row sorter is set on the
	 * table, so the view row equals the position in list.
	 */
	private Threshold getSelected() {
		int row = jtbThresholds.getSelectedRow();
		if (row == -1) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("info_choose_one_row_table"));
			return null;
		}
		return list.get(row);
	}

	private void save(Threshold t) {
		if (t == null) {
			return;
		}
		try {
			// The same service call inserts a new template or updates an existing one; refresh
			// then shows what the server holds.
			service().addOrUpdateThresholdTemplate(t);
			refresh();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	/**
	 * When the read fails, the previous list stays and the table is rebuilt from it, so the old
	 * rows remain in view.
	 */
	private void refresh() {
		try {
			list = service().getThresholdTemplate();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
		jtbThresholds.setModel(createTableModel(list));
	}

	/**
	 * Rows of name, condition and mail recipient, one a threshold.
	 */
	static DefaultTableModel createTableModel(List<Threshold> thresholds) {
		// The cells are not editable, so a double click cannot change a row.
		DefaultTableModel tm = new DefaultTableModel(new String[] { I18N.getInstance().getMessage("name"),
				I18N.getInstance().getMessage("value"), I18N.getInstance().getMessage("action") }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (Threshold t : thresholds) {
			// The middle column joins the operator's string form and the value with a space. The
			// last column shows the To action property, or an empty string when there is none.
			tm.addRow(new Object[] { t.getName(), t.getTypeOperator() + " " + t.getValue(),
					t.getActionProperties().getProperty(ThresholdUtils.PropertiesActionSendEmail.To.name(), "") });
		}
		return tm;
	}

	/**
	 * Puts the label plus a colon in column 0 and the field in column 1 of the given grid row.
	 * Only the field column takes extra width and stretches. Labels sit at the top left so they
	 * line up with the top of taller fields such as the message area.
	 */
	private static void addRow(JPanel form, int row, String label, JComponent field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(3, 8, 3, 8);
		form.add(new JLabel(label + ":"), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		form.add(field, c);
	}

	/**
	 * Shows the form of a threshold whose action sends a mail. Returns the threshold with what
	 * was typed, or null when cancelled.
	 */
	public static Threshold editThreshold(Window owner, final Threshold threshold) {
		// The dialog is modal, so setVisible at the end blocks until save or cancel disposes it.
		final JDialog d = new ParksJDialog(owner, I18N.getInstance().getMessage("threshold"));
		d.setModal(true);
		final JTextField name = new JTextField(threshold.getName(), 25);
		final JComboBox typeValue = new JComboBox(ThresholdUtils.TypeValue.values());
		final JComboBox operator = new JComboBox();
		final JTextField value = new JTextField(threshold.getValue(), 25);
		Properties p = threshold.getActionProperties();
		final JTextField to = new JTextField(p.getProperty(ThresholdUtils.PropertiesActionSendEmail.To.name(), ""), 25);
		final JTextField title = new JTextField(p.getProperty(ThresholdUtils.PropertiesActionSendEmail.Title.name(), ""), 25);
		final JTextArea message = new JTextArea(p.getProperty(ThresholdUtils.PropertiesActionSendEmail.Message.name(), ""), 4, 25);
		// The box starts ticked only when the stored text parses as true; a missing property
		// counts as false.
		final JCheckBox noMatch = new JCheckBox(I18N.getInstance().getMessage("threshold.mail.nomatch"),
				Boolean.parseBoolean(p.getProperty(ThresholdUtils.PropertiesActionSendEmail.IsSendEmailThresholdNoMatch.name(), "false")));

		// Rebuilds the operator list for the chosen value type: text operators for TEXT, numeric
		// ones otherwise. The previous choice is selected again. If that choice is not in the new
		// list, the non-editable combo keeps the new model's first entry.
		ActionListener operators = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selected = operator.getSelectedItem();
				operator.setModel(new DefaultComboBoxModel(ThresholdUtils.TypeValue.TEXT.equals(typeValue.getSelectedItem())
						? ThresholdUtils.getTypeTextOperator().toArray() : ThresholdUtils.getTypeNumericOperator().toArray()));
				if (selected != null) {
					operator.setSelectedItem(selected);
				}
			}
		};
		typeValue.addActionListener(operators);
		// A threshold without a type, such as a new one, starts as numeric.
		typeValue.setSelectedItem(threshold.getTypeValue() == null ? ThresholdUtils.TypeValue.NUMERIC : threshold.getTypeValue());
		// Fills the operator list for the starting type directly, so the stored operator below can
		// be found in it. The listener never reads its event, so null is passed.
		operators.actionPerformed(null);
		if (threshold.getTypeOperator() != null) {
			operator.setSelectedItem(threshold.getTypeOperator());
		}

		JPanel form = new JPanel(new GridBagLayout());
		int row = 0;
		addRow(form, row++, I18N.getInstance().getMessage("name"), name);
		addRow(form, row++, I18N.getInstance().getMessage("type"), typeValue);
		addRow(form, row++, I18N.getInstance().getMessage("operator"), operator);
		addRow(form, row++, I18N.getInstance().getMessage("value"), value);
		addRow(form, row++, I18N.getInstance().getMessage("threshold.mail.to"), to);
		addRow(form, row++, I18N.getInstance().getMessage("threshold.mail.title"), title);
		addRow(form, row++, I18N.getInstance().getMessage("threshold.mail.message"), new JScrollPane(message));
		addRow(form, row++, "", noMatch);
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(form, BorderLayout.CENTER);

		// One-slot holder for the save listener, because the anonymous class cannot assign a
		// local. It stays null on cancel or when the window is closed.
		final Threshold[] ret = new Threshold[1];
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(I18N.getInstance().getMessage("save"));
		JButton cancel = new JButton(I18N.getInstance().getMessage("cancel"));
		buttons.add(ok);
		buttons.add(cancel);
		d.getContentPane().add(buttons, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Writes into the passed threshold itself, so the caller's object changes as well
				// as being returned. Name, value and recipient are trimmed; title and message are
				// kept as typed.
				threshold.setName(name.getText().trim());
				threshold.setTypeValue((ThresholdUtils.TypeValue) typeValue.getSelectedItem());
				threshold.setTypeOperator((ThresholdUtils.TypeOperator) operator.getSelectedItem());
				threshold.setValue(value.getText().trim());
				threshold.setAction(ThresholdUtils.Action.SEND_EMAIL);
				// A fresh Properties replaces the old action properties, so any keys other than
				// these four are dropped on save.
				Properties prop = new Properties();
				prop.setProperty(ThresholdUtils.PropertiesActionSendEmail.To.name(), to.getText().trim());
				prop.setProperty(ThresholdUtils.PropertiesActionSendEmail.Title.name(), title.getText());
				prop.setProperty(ThresholdUtils.PropertiesActionSendEmail.Message.name(), message.getText());
				// Stored as the text true or false, which parseBoolean reads back the next time
				// the form opens.
				prop.setProperty(ThresholdUtils.PropertiesActionSendEmail.IsSendEmailThresholdNoMatch.name(),
						Boolean.toString(noMatch.isSelected()));
				threshold.setActionProperties(prop);
				ret[0] = threshold;
				d.dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				d.dispose();
			}
		});
		d.pack();
		d.setLocationRelativeTo(owner);
		d.setVisible(true);
		return ret[0];
	}
}
