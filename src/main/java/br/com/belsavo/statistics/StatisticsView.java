/*
 * Modal dialog that lists statistics in a read-only table and edits them through a nested modal
 * form. Each call fetches ManagerStatisticsService anew from the RMI factory. refresh reloads the
 * list and each statistic's thresholds, then rebuilds the table model, so table rows map by index
 * to the list field. The edit form keeps its own threshold list and, on save, sends a clone of the
 * statistic before refreshing. Template mode switches every service call to its template variant.
 */
package br.com.belsavo.statistics;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.statistics.ManagerStatisticsService;
import br.com.belsavo.service.statistics.StatisticsConstants;
import br.com.belsavo.service.statistics.vo.Statistics;
import br.com.belsavo.service.statistics.vo.Threshold;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Manages the statistics the polling server collects, through ManagerStatisticsService. The
 * "mode" key of the properties chooses what is managed: every statistic, the statistic templates,
 * or the statistics of one managed object (keys "moid" and "ip"), which can also be created from a
 * template.
 */
public class StatisticsView extends ParksJDialog {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(StatisticsView.class);

	public enum ModeStatisticsView {
		ManagerStatistics, ManagerStatisticsTemplate, ManagerUniqueStatistics
	}

	private final ModeStatisticsView mode;
	/**
	 * moid and ip come from the properties and are null when those keys are missing; new
	 * statistics take them as their defaults.
	 */
	private final String moid;
	private final String ip;
	/**
	 * Holds the table's rows in the same order; getSelected relies on this, so the table model
	 * must be rebuilt whenever this list is replaced.
	 */
	private List<Statistics> list = new ArrayList<Statistics>();
	private JTable jtbStatistics = new JTable();

	public StatisticsView(Frame parent, Properties prop) {
		super(parent, I18N.getInstance().getMessage("statistics"), true);
		// The mode must be stored as a ModeStatisticsView object, since it is read with get and
		// cast; a missing key means ManagerStatistics.
		this.mode = prop.get("mode") == null ? ModeStatisticsView.ManagerStatistics : (ModeStatisticsView) prop.get("mode");
		this.moid = prop.getProperty("moid");
		this.ip = prop.getProperty("ip");
		if (mode == ModeStatisticsView.ManagerUniqueStatistics) {
			setTitle(I18N.getInstance().getMessage("statistics") + " - " + moid);
		} else if (mode == ModeStatisticsView.ManagerStatisticsTemplate) {
			setTitle(I18N.getInstance().getMessage("statistics") + " - " + I18N.getInstance().getMessage("statistics.management.template"));
		}
		initComponents();
		refresh();
		setSize(800, 420);
		setLocationRelativeTo(parent);
	}

	private static ManagerStatisticsService service() {
		return RMIServiceFactory.getInstance().getObject(ManagerStatisticsService.class);
	}

	private boolean isTemplateMode() {
		return mode == ModeStatisticsView.ManagerStatisticsTemplate;
	}

	private void initComponents() {
		getContentPane().setLayout(new BorderLayout());
		// Single selection, so getSelected always maps to exactly one list entry.
		jtbStatistics.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().add(new JScrollPane(jtbStatistics), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton add = new JButton(I18N.getInstance().getMessage("add"));
		JButton fromTemplate = new JButton(I18N.getInstance().getMessage("statistics.add.from.template"));
		JButton edit = new JButton(I18N.getInstance().getMessage("edit"));
		JButton remove = new JButton(I18N.getInstance().getMessage("remove"));
		JButton close = new JButton(I18N.getInstance().getMessage("close"));
		buttons.add(add);
		// The from-template button appears only in single-MO mode, where the copy has a MO to
		// attach to.
		if (mode == ModeStatisticsView.ManagerUniqueStatistics) {
			buttons.add(fromTemplate);
		}
		buttons.add(edit);
		buttons.add(remove);
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Statistics s = new Statistics();
				s.setIdmo(moid);
				s.setIp(ip);
				// A new statistic starts with a 300-second period, active, SNMP, and this dialog's
				// MO and IP.
				s.setPeriod(300L);
				s.setActive(true);
				s.setProtocol(StatisticsConstants.Protocol.SNMP);
				edit(s);
			}
		});
		fromTemplate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFromTemplate();
			}
		});
		edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Statistics s = getSelected();
				if (s != null) {
					edit(s);
				}
			}
		});
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Statistics s = getSelected();
				// Nothing is removed until the confirm dialog is accepted; on failure the list
				// stays as it was and the message is shown.
				if (s != null && JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("remove") + " " + s.getName() + "?",
						I18N.getInstance().getMessage("statistics"))) {
					try {
						if (isTemplateMode()) {
							service().removeStatisticsTemplate(s.getId());
						} else {
							service().removeStatistics(s.getId());
						}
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

	private Statistics getSelected() {
		int row = jtbStatistics.getSelectedRow();
		// -1 means no row is selected; a warning is shown and callers treat null as "do nothing".
		if (row == -1) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("info_choose_one_row_table"));
			return null;
		}
		return list.get(row);
	}

	private void refresh() {
		try {
			if (isTemplateMode()) {
				list = service().getStatisticsTemplate();
			} else {
				Properties criteria = new Properties();
				// These keys are the criteria handed to the service: IS_TEMPLATE false keeps
				// templates out of the ordinary list, and IDMO narrows it to this MO.
				criteria.put("IS_TEMPLATE", false);
				if (mode == ModeStatisticsView.ManagerUniqueStatistics) {
					criteria.put("IDMO", moid);
				}
				list = service().getStatistics(criteria);
			}
			// The service reads the statistics without their thresholds, which it gives by statistic.
			for (Statistics s : list) {
				s.setListThreshold(service().getThresholds(s.getId()));
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
		DefaultTableModel tm = new DefaultTableModel(new String[] { I18N.getInstance().getMessage("name"), "MO",
				I18N.getInstance().getMessage("ip_address"), "OID", I18N.getInstance().getMessage("period"),
				I18N.getInstance().getMessage("statistics.active"), I18N.getInstance().getMessage("threshold") }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// Cells are read-only; all changes go through the edit form.
				return false;
			}
		};
		for (Statistics s : list) {
			// The last column shows how many thresholds each statistic has, not the thresholds
			// themselves.
			tm.addRow(new Object[] { s.getName(), s.getIdmo(), s.getIp(), s.getOid(), s.getPeriod(), s.isActive(),
					s.getListThreshold().size() });
		}
		jtbStatistics.setModel(tm);
	}

	/**
	 * A copy of a chosen template, with its thresholds copied as new ones, for this MO.
	 */
	private void addFromTemplate() {
		try {
			List<Statistics> templates = service().getStatisticsTemplate();
			if (templates.isEmpty()) {
				JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("statistics.no.template"));
				return;
			}
			JComboBox combo = new JComboBox();
			for (Statistics t : templates) {
				combo.addItem(t.getName());
			}
			if (javax.swing.JOptionPane.showConfirmDialog(this, combo, I18N.getInstance().getMessage("statistics.add.from.template"),
					javax.swing.JOptionPane.OK_CANCEL_OPTION) != javax.swing.JOptionPane.OK_OPTION) {
				return;
			}
			// Id 0 stops the copy from carrying the template's id, template false makes it an
			// ordinary statistic, and the MO and IP are this dialog's.
			Statistics s = (Statistics) templates.get(combo.getSelectedIndex()).clone();
			s.setId(0);
			s.setTemplate(false);
			s.setIdmo(moid);
			s.setIp(ip);
			List<Threshold> thresholds = new ArrayList<Threshold>();
			// The template's thresholds are fetched by its id because the templates list comes
			// without them; each copy also gets id 0.
			for (Threshold t : service().getThresholds(templates.get(combo.getSelectedIndex()).getId())) {
				Threshold copy = (Threshold) t.clone();
				copy.setId(0);
				thresholds.add(copy);
			}
			s.setListThreshold(thresholds);
			edit(s);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	/**
	 * Puts the label in column 0 and the field in column 1 of the given grid row; only the field
	 * column stretches horizontally.
	 */
	private static void addRow(JPanel form, int row, String label, JComponent field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(3, 8, 3, 8);
		form.add(new JLabel(label + ":"), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		form.add(field, c);
	}

	/**
	 * The form of a statistic with its thresholds; saving sends it to the service and reloads
	 * the list. The statistic changes only when it is saved.
	 */
	private void edit(final Statistics statistics) {
		final JDialog d = new ParksJDialog(this, I18N.getInstance().getMessage("statistics"));
		d.setModal(true);
		final JTextField name = new JTextField(statistics.getName(), 25);
		final JTextField idmo = new JTextField(statistics.getIdmo(), 25);
		final JTextField ipField = new JTextField(statistics.getIp(), 25);
		final JTextField oid = new JTextField(statistics.getOid(), 25);
		// A null period shows as an empty field.
		final JTextField period = new JTextField(statistics.getPeriod() == null ? "" : statistics.getPeriod().toString(), 8);
		final JComboBox protocol = new JComboBox(StatisticsConstants.Protocol.values());
		protocol.setSelectedItem(statistics.getProtocol());
		final JCheckBox active = new JCheckBox(I18N.getInstance().getMessage("statistics.active"), statistics.isActive());
		final JCheckBox save = new JCheckBox(I18N.getInstance().getMessage("statistics.save"), statistics.isSave());
		final JCheckBox multiples = new JCheckBox(I18N.getInstance().getMessage("statistics.multiples.values"), statistics.isMultiplesValues());
		// Templates belong to no MO.
		idmo.setEnabled(!isTemplateMode() && mode != ModeStatisticsView.ManagerUniqueStatistics);
		ipField.setEnabled(!isTemplateMode() && mode != ModeStatisticsView.ManagerUniqueStatistics);

		// Adds and removes in the form go to this copy, not to the statistic's own list.
		final List<Threshold> thresholds = new ArrayList<Threshold>(statistics.getListThreshold());
		final JTable thresholdTable = new JTable(ThresholdView.createTableModel(thresholds));
		JScrollPane thresholdScroll = new JScrollPane(thresholdTable);
		thresholdScroll.setPreferredSize(new java.awt.Dimension(400, 100));
		JPanel thresholdButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton addThreshold = new JButton(I18N.getInstance().getMessage("add"));
		JButton addThresholdTemplate = new JButton(I18N.getInstance().getMessage("threshold.management.template"));
		JButton editThreshold = new JButton(I18N.getInstance().getMessage("edit"));
		JButton removeThreshold = new JButton(I18N.getInstance().getMessage("remove"));
		thresholdButtons.add(addThreshold);
		thresholdButtons.add(addThresholdTemplate);
		thresholdButtons.add(editThreshold);
		thresholdButtons.add(removeThreshold);
		JPanel thresholdPanel = new JPanel(new BorderLayout());
		thresholdPanel.add(thresholdScroll, BorderLayout.CENTER);
		thresholdPanel.add(thresholdButtons, BorderLayout.SOUTH);

		addThreshold.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Threshold t = ThresholdView.editThreshold(d, new Threshold());
				if (t != null) {
					thresholds.add(t);
					// The table model is rebuilt from the list after every change, which keeps
					// table rows and list indexes aligned.
					thresholdTable.setModel(ThresholdView.createTableModel(thresholds));
				}
			}
		});
		addThresholdTemplate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					List<Threshold> templates = service().getThresholdTemplate();
					if (templates.isEmpty()) {
						// With no threshold templates, the button does nothing.
						return;
					}
					JComboBox combo = new JComboBox();
					for (Threshold t : templates) {
						combo.addItem(t.getName());
					}
					if (javax.swing.JOptionPane.showConfirmDialog(d, combo, I18N.getInstance().getMessage("threshold"),
							javax.swing.JOptionPane.OK_CANCEL_OPTION) == javax.swing.JOptionPane.OK_OPTION) {
						Threshold copy = (Threshold) templates.get(combo.getSelectedIndex()).clone();
						copy.setId(0);
						thresholds.add(copy);
						thresholdTable.setModel(ThresholdView.createTableModel(thresholds));
					}
				} catch (Exception ex) {
					log.error(ex.getMessage(), ex);
					JOptionPaneParks.showMessageError(ex.getMessage());
				}
			}
		});
		editThreshold.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = thresholdTable.getSelectedRow();
				// The selected threshold is passed in place from the list; the table is rebuilt
				// only when editThreshold returns a result.
				if (row != -1 && ThresholdView.editThreshold(d, thresholds.get(row)) != null) {
					thresholdTable.setModel(ThresholdView.createTableModel(thresholds));
				}
			}
		});
		removeThreshold.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = thresholdTable.getSelectedRow();
				if (row != -1) {
					thresholds.remove(row);
					thresholdTable.setModel(ThresholdView.createTableModel(thresholds));
				}
			}
		});

		JPanel form = new JPanel(new GridBagLayout());
		int row = 0;
		addRow(form, row++, I18N.getInstance().getMessage("name"), name);
		addRow(form, row++, "MO", idmo);
		addRow(form, row++, I18N.getInstance().getMessage("ip_address"), ipField);
		addRow(form, row++, I18N.getInstance().getMessage("statistics.protocol"), protocol);
		addRow(form, row++, "OID", oid);
		addRow(form, row++, I18N.getInstance().getMessage("period") + " (s)", period);
		addRow(form, row++, "", active);
		addRow(form, row++, "", save);
		addRow(form, row++, "", multiples);
		addRow(form, row++, I18N.getInstance().getMessage("threshold"), thresholdPanel);
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(form, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(I18N.getInstance().getMessage("save"));
		JButton cancel = new JButton(I18N.getInstance().getMessage("cancel"));
		buttons.add(ok);
		buttons.add(cancel);
		d.getContentPane().add(buttons, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The form values go onto a clone, not onto the statistic that was passed in.
					Statistics s = (Statistics) statistics.clone();
					s.setName(name.getText().trim());
					s.setIdmo(idmo.getText().trim());
					s.setIp(ipField.getText().trim());
					s.setOid(oid.getText().trim());
					s.setProtocol((StatisticsConstants.Protocol) protocol.getSelectedItem());
					// The period must be all digits after trim, otherwise 0 is saved. Example: "
					// 60 " gives 60, while "1m", "-5" or a blank field give 0. A digit string too
					// long for a long makes Long.valueOf throw, and the error is shown.
					s.setPeriod(period.getText().trim().matches("\\d+") ? Long.valueOf(period.getText().trim()) : Long.valueOf(0));
					s.setActive(active.isSelected());
					s.setSave(save.isSelected());
					s.setMultiplesValues(multiples.isSelected());
					// A fresh copy of the edited thresholds goes with the saved statistic.
					s.setListThreshold(new ArrayList<Threshold>(thresholds));
					if (isTemplateMode()) {
						service().addOrUpdateStatisticsTemplate(s);
					} else {
						service().addOrUpdateStatistics(s);
					}
					// The form closes only after the service accepts the save; on failure it stays
					// open with the entered values.
					d.dispose();
					// refresh reloads from the service, so the table shows what was stored rather
					// than the form's values.
					refresh();
				} catch (Exception ex) {
					log.error(ex.getMessage(), ex);
					JOptionPaneParks.showMessageError(ex.getMessage());
				}
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				d.dispose();
			}
		});
		d.pack();
		d.setLocationRelativeTo(this);
		// Because the dialog is modal, setVisible blocks until the form is disposed by save or
		// cancel.
		d.setVisible(true);
	}
}
