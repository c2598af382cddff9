/*
 * Panel with three sections: a form that maps C-VLANs into an S-VLAN on an interface, a table of
 * the current mappings with a remove button, and an EtherType chooser per interface. Each action
 * checks its input on the Swing thread, then hands a Job to runOnEquipment. That method runs the
 * job on a new thread behind a progress dialog and afterwards calls update with the equipment's
 * VlanInterfacesModel to redraw the combos and table. encapsulations keeps the mappings in
 * table-row order so remove can find the selected one, and results are reported in message dialogs
 * from the worker thread.
 */
package br.com.belsavo.client.vlan.view;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.beansEquipaments.model.ModeDot1qModel;
import br.com.belsavo.beansEquipaments.model.VlanInterfacesModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.vlan.constants.VlanConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * 802.1Q encapsulation (QinQ) of the equipment's interfaces: creates a mapping of C-VLANs into an
 * S-VLAN on an interface (buttons 1), removes a mapping (buttons 2) and sets the interface's
 * EtherType (buttons 3), all through the equipment's VlanInterfacesModel.
 */
public class VlanModeDot1qView extends JPanel {

	private static final long serialVersionUID = 1L;
	private Logger log = Logger.getLogger(VlanModeDot1qView.class);
	private final AbstractEquipament equip;
	/**
	 * Copy of the model's mappings in the same order as the table rows; remove finds the selected
	 * mapping through it.
	 */
	private List<ModeDot1qModel> encapsulations = new ArrayList<ModeDot1qModel>();

	private JComboBox jcbInterface = new JComboBox();
	private JTextField jtfSVlan = new JTextField(5);
	private JTextField jtfCVlans = new JTextField(15);
	private JButton jbtCreate = new JButton();
	private JTable jtbEncapsulations = new JTable();
	private JButton jbtRemove = new JButton();
	private JComboBox jcbInterfaceMode = new JComboBox();
	/**
	 * Index i in this combo stands for EtherType value i + 1, in both showEtherType and
	 * applyEtherType.
	 */
	private JComboBox jcbEtherType = new JComboBox(new DefaultComboBoxModel(VlanConstants.VALUES_MODE_DOT1Q_OPERATION));
	private JButton jbtApplyMode = new JButton();

	public VlanModeDot1qView(AbstractEquipament equip) {
		this.equip = equip;
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout(0, 5));

		JPanel create = new JPanel(new FlowLayout(FlowLayout.LEFT));
		create.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("tree.vlan.encapsulation")));
		create.add(new JLabel(I18N.getInstance().getMessage("interface") + ":"));
		create.add(jcbInterface);
		create.add(new JLabel("S-VLAN:"));
		create.add(jtfSVlan);
		create.add(new JLabel("C-VLAN (1,2,5-8):"));
		create.add(jtfCVlans);
		jbtCreate.setText(I18N.getInstance().getMessage("add"));
		create.add(jbtCreate);
		add(create, BorderLayout.NORTH);

		JPanel list = new JPanel(new BorderLayout());
		jtbEncapsulations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtbEncapsulations.getTableHeader().setReorderingAllowed(false);
		JScrollPane scroll = new JScrollPane(jtbEncapsulations);
		scroll.setPreferredSize(new Dimension(600, 180));
		list.add(scroll, BorderLayout.CENTER);
		JPanel removePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jbtRemove.setText(I18N.getInstance().getMessage("remove"));
		removePanel.add(jbtRemove);
		list.add(removePanel, BorderLayout.SOUTH);
		add(list, BorderLayout.CENTER);

		JPanel mode = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mode.setBorder(BorderFactory.createTitledBorder("EtherType"));
		mode.add(new JLabel(I18N.getInstance().getMessage("interface") + ":"));
		mode.add(jcbInterfaceMode);
		mode.add(jcbEtherType);
		jbtApplyMode.setText(I18N.getInstance().getMessage("apply"));
		mode.add(jbtApplyMode);
		add(mode, BorderLayout.SOUTH);

		// Changing the interface selection re-reads that interface's EtherType so the combo
		// matches it.
		jcbInterfaceMode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showEtherType();
			}
		});
		jbtCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				create();
			}
		});
		jbtRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove();
			}
		});
		jbtApplyMode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyEtherType();
			}
		});
		// The list is empty at this point, so only the headers appear until update fills it.
		fillTable();
	}

	private VlanInterfacesModel model() {
		return equip.getVlanInterfacesModel();
	}

	/** EtherType values on the equipment are 1 to 3, the positions of VALUES_MODE_DOT1Q_OPERATION. */
	private void showEtherType() {
		String iface = (String) jcbInterfaceMode.getSelectedItem();
		// -1 is used when no interface is chosen. Any value outside 1 to the item count leaves the
		// combo on its previous choice.
		int mode = iface == null ? -1 : model().getIfaceModeDot1qOperation(iface);
		if (mode >= 1 && mode <= jcbEtherType.getItemCount()) {
			jcbEtherType.setSelectedIndex(mode - 1);
		}
	}

	private void fillTable() {
		DefaultTableModel tm = new DefaultTableModel(new String[] {
				I18N.getInstance().getMessage("interface"), "S-VLAN", "C-VLAN" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (ModeDot1qModel m : encapsulations) {
			StringBuilder cvlans = new StringBuilder();
			for (int id : m.getListIdsVlan()) {
				// Ids are joined with commas, so ids 5, 6 and 7 become "5,6,7"; ranges are not
				// folded back.
				cvlans.append(cvlans.length() == 0 ? "" : ",").append(id);
			}
			tm.addRow(new Object[] { m.getIface(), m.getIdVlanMaster(), cvlans.toString() });
		}
		jtbEncapsulations.setModel(tm);
		InterfaceUtils.centerColumnTable(jtbEncapsulations);
	}

	/**
	 * o is the equipment's VlanInterfacesModel, already read from the equipment by the panel's
	 * model.
	 */
	public void update(Object o) throws ViewException {
		try {
			VlanInterfacesModel m = (VlanInterfacesModel) o;
			Object selected = jcbInterface.getSelectedItem();
			Object selectedMode = jcbInterfaceMode.getSelectedItem();
			// New combo models reset the selections, so the old ones, saved above, are restored
			// below when the item is still in the list.
			jcbInterface.setModel(new DefaultComboBoxModel(m.getInterfaceList().toArray()));
			jcbInterfaceMode.setModel(new DefaultComboBoxModel(m.getInterfaceList().toArray()));
			if (selected != null) {
				jcbInterface.setSelectedItem(selected);
			}
			if (selectedMode != null) {
				jcbInterfaceMode.setSelectedItem(selectedMode);
			}
			// Refreshes the EtherType combo for the restored interface.
			showEtherType();
			encapsulations = new ArrayList<ModeDot1qModel>(m.getVlanModeDot1qModel());
			fillTable();
		} catch (Exception e) {
			throw new ViewException(e);
		}
	}

	/** Expands "1,2,5-8" into the single VLAN ids. */
	private static String[] parseVlans(String text) throws BusinessRulesException {
		List<String> ret = new ArrayList<String>();
		// Example: "1, 2,5-8" yields 1, 2, 5, 6, 7 and 8; empty parts between commas are skipped.
		for (String part : text.split(",")) {
			part = part.trim();
			if (part.isEmpty()) {
				continue;
			}
			String[] range = part.split("-");
			// More than one dash, or a side that isNumber rejects, makes the whole text invalid.
			// "5-" splits into a single element, so it reads as 5.
			if (!InterfaceUtils.isNumber(range[0].trim())
					|| (range.length == 2 && !InterfaceUtils.isNumber(range[1].trim())) || range.length > 2) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("info_vlan_invalid"));
			}
			int from = Integer.parseInt(range[0].trim());
			int to = range.length == 2 ? Integer.parseInt(range[1].trim()) : from;
			// A reversed range such as 8-5 adds nothing, and it only fails the check below when no
			// other part added ids.
			for (int i = from; i <= to; i++) {
				ret.add(Integer.toString(i));
			}
		}
		// Empty or all-blank input ends up here and is rejected.
		if (ret.isEmpty()) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("info_vlan_invalid"));
		}
		return ret.toArray(new String[ret.size()]);
	}

	private void create() {
		final String iface = (String) jcbInterface.getSelectedItem();
		if (iface == null) {
			return;
		}
		final String[] cvlans;
		final Integer svlan;
		try {
			// The S-VLAN must pass isNumber before valueOf, and C-VLAN parsing raises the same
			// kind of warning.
			if (!InterfaceUtils.isNumber(jtfSVlan.getText().trim())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("info_vlan_invalid"));
			}
			svlan = Integer.valueOf(jtfSVlan.getText().trim());
			cvlans = parseVlans(jtfCVlans.getText());
		} catch (BusinessRulesException b) {
			JOptionPaneParks.showMessageWarning(b.getMessage());
			return;
		}
		// The mapping needs the interface in 802.1Q mode; the user is asked before it is changed.
		if (model().getIfaceMode(iface) != 4
				&& !JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("vlan.dot1q.message.confirm.mode", new Object[] { iface }),
						I18N.getInstance().getMessage("information"))) {
			// If the user declines, nothing is sent and the form keeps what was typed.
			return;
		}
		runOnEquipment(new Job() {
			public void run() throws Exception {
				// The trailing true is passed through to the model. Afterwards only the C-VLAN
				// field is cleared, on the Swing thread, so the interface and S-VLAN stay for the
				// next entry.
				model().createEncapsulationDot1q(svlan, cvlans, iface, true);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						jtfCVlans.setText("");
					}
				});
			}
		});
	}

	private void remove() {
		int row = jtbEncapsulations.getSelectedRow();
		if (row == -1) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("info_choose_one_row_table"));
			return;
		}
		// Captured before the job starts, so the mapping removed is the one selected at click time
		// even though update later replaces the list.
		final ModeDot1qModel m = encapsulations.get(row);
		runOnEquipment(new Job() {
			public void run() throws Exception {
				model().removeEncapsulationDot1q(m.getIface(), m.getIdVlanMaster(), m.getListIdsVlan());
				// Called after the removal so the model rereads its mappings before update redraws
				// the table.
				model().updateEncapsulationDot1q();
			}
		});
	}

	private void applyEtherType() {
		final String iface = (String) jcbInterfaceMode.getSelectedItem();
		if (iface == null) {
			return;
		}
		// Combo index 0 sends 1, and index 2 sends 3.
		final int value = jcbEtherType.getSelectedIndex() + 1;
		runOnEquipment(new Job() {
			public void run() throws Exception {
				// When the model answers -1 for this interface, its operation values are reloaded
				// before the change is written.
				if (model().getIfaceModeDot1qOperation(iface) == -1) {
					model().updateModeDot1qOperation();
				}
				model().changesModeDot1qOperation(iface, value);
			}
		});
	}

	/**
	 * Lets a job throw checked exceptions, which runOnEquipment sorts into warning, timeout and
	 * error messages.
	 */
	private interface Job {
		void run() throws Exception;
	}

	/**
	 * Runs the job on a worker thread behind a progress dialog, then shows the model again.
	 */
	private void runOnEquipment(final Job job) {
		final Progress p = new Progress(null, true);
		// The progress dialog is shown from the Swing thread while the job runs on the thread
		// started below.
		SwingUtilities.invokeLater(new Thread(p));
		new Thread(new Runnable() {
			public void run() {
				try {
					job.run();
					final ViewException[] failure = new ViewException[1];
					// update touches Swing components, so it runs on the event thread.
					// invokeAndWait makes the worker wait, so a redraw failure is known before
					// success is reported, and the one-element array carries that failure out of
					// the inner Runnable.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								update(model());
							} catch (ViewException v) {
								failure[0] = v;
							}
						}
					});
					if (failure[0] != null) {
						// A redraw failure is rethrown into the catch blocks below instead of
						// being reported as success.
						throw failure[0];
					}
					p.dispose();
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("success"));
				} catch (BusinessRulesException b) {
					p.dispose();
					JOptionPaneParks.showMessageWarning(b.getMessage());
				} catch (TimeOutException t) {
					p.dispose();
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("time_out"));
				} catch (Exception e) {
					p.dispose();
					log.error("Error", e);
					// Falls back to toString when the exception has no message, so the dialog
					// still has text.
					JOptionPaneParks.showMessageError(e.getMessage() == null ? e.toString() : e.getMessage());
				} finally {
					p.dispose();
				}
			}
		}).start();
	}

	/**
	 * Sets one group of buttons: 1 creates, 2 removes, 3 sets the EtherType.
	 */
	public void setEnabledButtons(boolean enable, int group) {
		if (group == 1) {
			jbtCreate.setEnabled(enable);
		} else if (group == 2) {
			jbtRemove.setEnabled(enable);
		} else if (group == 3) {
			jbtApplyMode.setEnabled(enable);
		}
	}

	public void setEnabledPanel(boolean enabled) {
		// Sets all three groups at once; setEnabledButtons ignores any other group number.
		for (int group = 1; group <= 3; group++) {
			setEnabledButtons(enabled, group);
		}
	}
}
