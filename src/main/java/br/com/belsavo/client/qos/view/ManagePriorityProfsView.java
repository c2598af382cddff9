/*
 * Dialog panel that, on construction, loads the equipment's priority profiles through
 * ManagePriorityProfsModel and keeps only those the model returns for the given QoS entries,
 * showing one row per profile and traffic type. Apply takes the profile name of the selected row,
 * gives each entry that profile's Bandwidth for the entry's own traffic type, asks the model to
 * write the list to the equipment, and closes the window on success. openDialog wraps the panel in
 * a ParksJDialog; if loading fails, an error message is shown instead of the dialog.
 */
package br.com.belsavo.client.qos.view;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.qos.model.Bandwidth;
import br.com.belsavo.client.qos.model.ChangeBandwidthModel;
import br.com.belsavo.client.qos.model.ManagePriorityProfsModel;
import br.com.belsavo.client.qos.model.QoS;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Priority profile manager of the QoS window: lists the profiles that hold a bandwidth for every
 * traffic type of the chosen QoS entries, and gives the chosen entries the selected profile.
 */
public class ManagePriorityProfsView extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final String TITLE = "Priority Profiles";
	private static Logger log = Logger.getLogger(ManagePriorityProfsView.class);

	private final AbstractEquipament equip;
	/**
	 * Entries passed in by the caller. apply sets their bandwidth profile in place before writing,
	 * so the caller's objects are changed even when the write fails.
	 */
	private final List<QoS> list;
	private final ManagePriorityProfsModel model = new ManagePriorityProfsModel();
	/**
	 * Same order as the table rows; apply reads the selected profile name through it.
	 */
	private List<Bandwidth> profiles;
	private final JTable jtProfiles = new JTable();

	public ManagePriorityProfsView(AbstractEquipament equip, List<QoS> list) throws Exception {
		super(new BorderLayout());
		this.equip = equip;
		this.list = list;
		model.updateModelFromDatabase(equip);
		// The model must be loaded from the database before getList filters for these entries. A
		// failure here is thrown out of the constructor and reported by openDialog.
		profiles = model.getList(list);

		DefaultTableModel tm = new DefaultTableModel(new String[] { "Profile", "Traffic Type", "Download", "Upload" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (Bandwidth b : profiles) {
			// Download is computed by ChangeBandwidthModel.getDownload, while upload is read
			// straight from the profile.
			tm.addRow(new Object[] { b.getProfName(), b.getTrafficType(), ChangeBandwidthModel.getDownload(b), b.getUpload() });
		}
		jtProfiles.setModel(tm);
		jtProfiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(jtProfiles), BorderLayout.CENTER);

		JButton jbApply = new JButton("Apply");
		jbApply.addActionListener(e -> apply());
		JButton jbCancel = new JButton("Cancel");
		jbCancel.addActionListener(e -> closeWindow());
		JPanel buttons = new JPanel();
		buttons.add(jbApply);
		buttons.add(jbCancel);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Each entry takes the selected profile's bandwidth of its own traffic type; the model then
	 * checks the entries before anything is kept.
	 */
	private void apply() {
		int row = jtProfiles.getSelectedRow();
		if (row < 0) {
			JOptionPaneParks.showMessageWarning("Please choose a priority profile.");
			return;
		}
		// Only the name of the selected row is used. Selecting any row of profile P applies, to
		// each entry, P's row whose traffic type matches that entry.
		String name = profiles.get(row).getProfName();
		try {
			for (QoS q : list) {
				for (Bandwidth b : profiles) {
					// An entry whose traffic type has no row in the chosen profile keeps its old
					// Bandwidth. If several rows match, the last one wins.
					if (b.getProfName().equals(name) && b.getTrafficType() == q.getTrafficType()) {
						q.setBandwidthProfile(b);
					}
				}
			}
			model.applyConfigurationToEquipment(list, equip);
			// The window closes only after the model accepts the write, so a rejection leaves the
			// dialog open with its selection.
			closeWindow();
		} catch (Exception e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	private void closeWindow() {
		// The top-level ancestor is the dialog built by openDialog; it is null while the panel is
		// not in a window.
		Window w = (Window) getTopLevelAncestor();
		if (w != null) {
			w.dispose();
		}
	}

	public static void openDialog(AbstractEquipament equip, Window window, boolean modal, List<QoS> list) {
		try {
			ManagePriorityProfsView c = new ManagePriorityProfsView(equip, list);
			JDialog j = new ParksJDialog(window, TITLE);
			j.setModal(modal);
			j.add(c);
			j.setSize(500, 300);
			j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
			j.setLocationRelativeTo(window);
			// When modal is true, this call blocks until the dialog is disposed.
			j.setVisible(true);
		} catch (Exception e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}
}
