/*
 * Swing panel for one network element that pairs a working port with a protection port, and then
 * force-switches or removes existing pairs, all through a ProtectionSwitchingService from
 * RMIServiceFactory addressed by the element's NE IP. update loads the free "slot.port" indices
 * into both port combos as "gponS/P" labels, with a "..." placeholder first. It also loads the
 * existing protections into jcbInterface as "virtual-gpon3/ID" names and fills the table. Create,
 * remove and force switch each confirm with a dialog, show a Progress window and run the service
 * call on a new thread; create and remove then close the equipment window, while force switch
 * waits and rereads the table. update must run before the combo listeners and the table have data,
 * and the permission read once in the constructor decides which controls start enabled.
 */
package br.com.belsavo.client.protectionswitching.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.framework.utils.ControllerModuleOpenMap;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ProtectionSwitchingView extends AbstractModelView {
	
	private static final long serialVersionUID = -454022033817388362L;

	/**
	 * Source of the NE IP used by every service call and by the open-module lookup in closeModule.
	 */
	private final transient AbstractEquipament equip;

	/**
	 * Backs jtProtection; refreshTable replaces its whole list of rows at once.
	 */
	private final transient MyTableModel tableModel = new MyTableModel();

	/**
	 * Maps each formatted combo label such as "gpon1/2" to its raw index "1.2". getValuesFormatted
	 * clears and refills it on every call, so it only ever holds the entries of the most recently
	 * formatted list.
	 */
	private final transient ConcurrentHashMap<String, String> mapIndices = new ConcurrentHashMap<String, String>();

	private final transient Logger log = Logger.getLogger(getClass());
	
	/**
	 * Read once in the constructor, so a permission change only shows in a newly built view;
	 * update reapplies it to the creation controls each time it runs.
	 */
	private final transient boolean permission;
	
	private static final String ERROR_INTERNAL = "error_internal";
	
	private static final String CREATE_PROTECTION = "protectionswitching.create.protection";
	
	private static final String CREATE_PROTECTION2 = "protectionswitching.information.create2.protection";
	
	private static final String WARNING = "warning";
	
	private static final String GERENIC_SUCESSFULLYSEND = "generic.successfullysend";
	
	/**
	 * Regex for a literal dot, used with String.split, where a bare "." would match every
	 * character.
	 */
	private static final String PONTO = "\\.";
	
	private static final String GPON = "gpon";
	
	/**
	 * Separator between slot and port in "gponS/P" labels, and between prefix and id in
	 * "virtual-gpon3/ID" names.
	 */
	private static final String BARRA = "/";
	
	/**
	 * Placeholder that getValuesFormatted puts first in both port combos; jbAddActionPerformed
	 * refuses to create a pair while either combo still shows it.
	 */
	private static final String PONTOS = "...";

	/**
	 * Create the panel.
	 */
	public ProtectionSwitchingView(AbstractEquipament equip) {
		this.equip = equip;
		// Must be set before initComponents, which uses it to decide which controls start enabled.
		this.permission = SecurityAdmin.hasPermission("Configure Protection Switching");
		initComponents();
	}

	/**
	 * Lays out a five-row grid: rows 0 and 1 stay empty, row 2 holds a spacer whose weight 1.0
	 * takes any spare height, row 3 holds the create and action panels side by side, and row 4
	 * holds the table. The combos start empty and only get items when update runs.
	 */
	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 700, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 140, 153, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JPanel panel8 = new JPanel();
		panel8.setPreferredSize(new Dimension(10, 20));
		GridBagConstraints gbcPanel8 = new GridBagConstraints();
		gbcPanel8.insets = new Insets(0, 0, 5, 0);
		gbcPanel8.fill = GridBagConstraints.BOTH;
		gbcPanel8.gridx = 0;
		gbcPanel8.gridy = 2;
		add(panel8, gbcPanel8);

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, 140));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		JPanel panel3 = new JPanel();
		panel3.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel3.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				I18N.getInstance().getMessage(CREATE_PROTECTION), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.add(panel3);
		GridBagLayout gblPanel3 = new GridBagLayout();
		gblPanel3.columnWidths = new int[] { 1, 1 };
		gblPanel3.rowHeights = new int[] { 1, 0, 0 };
		gblPanel3.columnWeights = new double[] { 0.0, 0.0 };
		gblPanel3.rowWeights = new double[] { 0.0, 0.0, 0.0 };
		panel3.setLayout(gblPanel3);

		JLabel lblNewLabel = new JLabel(I18N.getInstance().getMessage("pon.working"));
		GridBagConstraints gbcLblNewLabel = new GridBagConstraints();
		gbcLblNewLabel.anchor = GridBagConstraints.EAST;
		gbcLblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbcLblNewLabel.gridx = 0;
		gbcLblNewLabel.gridy = 0;
		panel3.add(lblNewLabel, gbcLblNewLabel);

		this.jcbWorking = new JComboBox<Object>();
		// Choosing a working port rebuilds the protection combo without that port, so the same
		// port can't be chosen as both working and protection.
		this.jcbWorking.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
					reloadProtectionInterfaces(e);
			}
		});
		jcbWorking.setMinimumSize(new Dimension(40, 20));
		GridBagConstraints gbcJcbWorking = new GridBagConstraints();
		gbcJcbWorking.insets = new Insets(0, 0, 5, 0);
		gbcJcbWorking.fill = GridBagConstraints.HORIZONTAL;
		gbcJcbWorking.gridx = 1;
		gbcJcbWorking.gridy = 0;
		panel3.add(jcbWorking, gbcJcbWorking);

		JLabel lblNewLabel_1 = new JLabel(I18N.getInstance().getMessage("pon.protection"));
		GridBagConstraints gbcLblNewLabel_1 = new GridBagConstraints();
		gbcLblNewLabel_1.anchor = GridBagConstraints.EAST;
		gbcLblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbcLblNewLabel_1.gridx = 0;
		gbcLblNewLabel_1.gridy = 1;
		panel3.add(lblNewLabel_1, gbcLblNewLabel_1);

		this.jcbProtection = new JComboBox<Object>();
		this.jcbProtection.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
					reloadWorkingInterfaces(e);
			}
		});
		this.jcbProtection.setMinimumSize(new Dimension(40, 20));
		GridBagConstraints gbcJcbProtection = new GridBagConstraints();
		gbcJcbProtection.insets = new Insets(0, 0, 5, 0);
		gbcJcbProtection.fill = GridBagConstraints.HORIZONTAL;
		gbcJcbProtection.gridx = 1;
		gbcJcbProtection.gridy = 1;
		panel3.add(this.jcbProtection, gbcJcbProtection);
		
		this.jbAdd = new JButton();
		this.jbAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbAddActionPerformed();
			}
		});
		// Enabled by permission here, but update disables it again whenever the device reports no
		// free index.
		this.jbAdd.setEnabled(this.permission);
		this.jbAdd.setText(I18N.getInstance().getMessage(CREATE_PROTECTION));
		GridBagConstraints gbcJbAdd = new GridBagConstraints();
		gbcJbAdd.anchor = GridBagConstraints.ABOVE_BASELINE;
		gbcJbAdd.gridx = 1;
		gbcJbAdd.gridy = 2;
		panel3.add(this.jbAdd, gbcJbAdd);

		JPanel panel4 = new JPanel();
		panel4.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				"Action Protection Switching", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.add(panel4);
		GridBagLayout gblPanel4 = new GridBagLayout();
		gblPanel4.columnWidths = new int[] { 0, 1, 111 };
		gblPanel4.rowHeights = new int[] { 1, 0, 0 };
		gblPanel4.columnWeights = new double[] { 0.0, 0.0, 0.0 };
		gblPanel4.rowWeights = new double[] { 0.0, 0.0, 0.0 };
		panel4.setLayout(gblPanel4);

		JLabel label = new ParksJLabel(I18N.getInstance().getMessage("name"));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.EAST;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		panel4.add(label, gbc_label);

		JLabel label_1 = new ParksJLabel(I18N.getInstance().getMessage("vlan_action"));
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.anchor = GridBagConstraints.EAST;
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		gbc_label_1.gridx = 0;
		gbc_label_1.gridy = 1;
		panel4.add(label_1, gbc_label_1);

		// Lists existing protections as "virtual-gpon3/ID"; its selection is the target for both
		// force switch and remove.
		this.jcbInterface = new JComboBox<Object>();
		this.jcbInterface.setEnabled(this.permission);
		this.jcbInterface.setPreferredSize(new Dimension(190, 25));
		jcbInterface.setMinimumSize(new Dimension(40, 20));
		GridBagConstraints gbcJcbInterface = new GridBagConstraints();
		gbcJcbInterface.insets = new Insets(0, 0, 5, 0);

		gbcJcbInterface.fill = GridBagConstraints.HORIZONTAL;
		gbcJcbInterface.gridx = 2;
		gbcJcbInterface.gridy = 0;
		panel4.add(jcbInterface, gbcJcbInterface);

		this.jcbAction = new JComboBox<Object>();
		this.jcbAction.setEnabled(this.permission);
		// The action combo only sets the caption of jbRemove, and that caption then decides which
		// operation the button runs.
		this.jcbAction.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				comboActionItemStateChanged(e);
			}
		});
		// Item order matters: force switch comes first and is selected by default, which matches
		// the initial caption of jbRemove below.
		this.jcbAction
				.setModel(new DefaultComboBoxModel<Object>(new String[] {
						I18N.getInstance().getMessage("protectionswitching.forceswitch").toLowerCase(),
						I18N.getInstance().getMessage("remove").toLowerCase() }));
		GridBagConstraints gbcJcbAction = new GridBagConstraints();
		gbcJcbAction.insets = new Insets(0, 0, 5, 0);
		gbcJcbAction.fill = GridBagConstraints.HORIZONTAL;
		gbcJcbAction.gridx = 2;
		gbcJcbAction.gridy = 1;
		panel4.add(jcbAction, gbcJcbAction);

		// Shared by both actions despite its name; jbForceAndRemoveActionPerformed branches on its
		// current text.
		this.jbRemove = new JButton(I18N.getInstance().getMessage("protectionswitching.forceswitch"));
		this.jbRemove.setEnabled(this.permission);
		this.jbRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbForceAndRemoveActionPerformed();
			}
		});
		jbRemove.setPreferredSize(new Dimension(100, 23));
		GridBagConstraints gbcJbRemove = new GridBagConstraints();
		gbcJbRemove.fill = GridBagConstraints.HORIZONTAL;
		gbcJbRemove.anchor = GridBagConstraints.ABOVE_BASELINE;
		gbcJbRemove.gridx = 2;
		gbcJbRemove.gridy = 2;
		panel4.add(jbRemove, gbcJbRemove);

		GridBagConstraints gbcPanel = new GridBagConstraints();
		gbcPanel.anchor = GridBagConstraints.NORTH;
		gbcPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcPanel.insets = new Insets(0, 0, 5, 0);
		gbcPanel.gridx = 0;
		gbcPanel.gridy = 3;
		add(panel, gbcPanel);

		JPanel panel5 = new JPanel();

		GridBagLayout gblPanel5 = new GridBagLayout();
		gblPanel5.columnWidths = new int[] { 0, 0 };
		gblPanel5.rowHeights = new int[] { 0, 0 };
		gblPanel5.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gblPanel5.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel5.setLayout(gblPanel5);

		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setPreferredSize(new Dimension(350, 125));

		this.jtProtection = new JTable();
		jtProtection.setModel(tableModel);
		jtProtection.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jtProtection.getTableHeader().setReorderingAllowed(false);
		// Row selection is off because the actions take their target from jcbInterface, not from a
		// table row.
		jtProtection.setRowSelectionAllowed(false);
		jScrollPane1.setViewportView(this.jtProtection);
		InterfaceUtils.centerColumnTable(this.jtProtection);

		JPanel panel7 = new JPanel();
		panel7.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				I18N.getInstance().getMessage("protectionswitching.list.protection"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		GridBagConstraints gbcPanel7 = new GridBagConstraints();
		gbcPanel7.fill = GridBagConstraints.BOTH;
		gbcPanel7.gridx = 0;
		gbcPanel7.gridy = 0;
		panel5.add(panel7, gbcPanel7);
		GridBagLayout gblPanel7 = new GridBagLayout();
		gblPanel7.columnWidths = new int[] { 0, 0 };
		gblPanel7.rowHeights = new int[] { 0, 0 };
		gblPanel7.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gblPanel7.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panel7.setLayout(gblPanel7);

		GridBagConstraints gbcTable = new GridBagConstraints();
		gbcTable.fill = GridBagConstraints.BOTH;
		gbcTable.gridx = 0;
		gbcTable.gridy = 0;
		panel7.add(jScrollPane1, gbcTable);

		GridBagConstraints gbcPanel5 = new GridBagConstraints();
		gbcPanel5.anchor = GridBagConstraints.NORTH;
		gbcPanel5.fill = GridBagConstraints.HORIZONTAL;
		gbcPanel5.gridx = 0;
		gbcPanel5.gridy = 4;
		add(panel5, gbcPanel5);
	}

	private void comboActionItemStateChanged(ItemEvent e) {
		// Only SELECTED is handled, since changing the selection also fires a DESELECTED event for
		// the old item.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String modeSelected = (String) this.jcbAction.getSelectedItem();
			// the combo items are the lowercased translated messages
			if (I18N.getInstance().getMessage("remove").toLowerCase().equals(modeSelected))
				this.jbRemove.setText(I18N.getInstance().getMessage("remove"));
			else
				this.jbRemove.setText(I18N.getInstance().getMessage("protectionswitching.forceswitch"));
		}
	}

	/**
	 * Checks that both ports are chosen, asks for confirmation, then creates the pair on a worker
	 * thread while a Progress window is shown.
	 */
	private void jbAddActionPerformed() {
		// getBean can't parse the placeholder, because "..." split on dots gives an empty array,
		// so this check has to come before it.
		if (PONTOS.equals((String) this.jcbProtection.getSelectedItem()) || PONTOS.equals((String) this.jcbWorking.getSelectedItem())) {
			String mensagem = I18N.getInstance().getMessage("protectionswitching.information.create4.protection");
			JOptionPaneParks.showMessageInformation(mensagem);
			return;
		}

		String mensagem = I18N.getInstance().getMessage("protectionswitching.information.create.protection");
		boolean warning = JOptionPaneParks.showOptionDialog(mensagem, I18N.getInstance().getMessage(WARNING));

		if (warning) {

			final Progress prog = new Progress((Frame) this.getTopLevelAncestor(), true);
			// The Thread wrapper is never started; invokeLater runs its run method on the event
			// thread, which simply calls prog.run there, while the service work runs on the
			// separate thread below.
			SwingUtilities.invokeLater(new Thread(prog));
			Thread thread = new Thread(new Runnable() {
				public void run() {
					// Reads the two combo selections into a new ProtectionSwitching; the
					// placeholder check above keeps "..." out of it.
					ProtectionSwitching bean = getBean();
					ProtectionSwitchingService protectionSwitchingService = RMIServiceFactory
							.getInstance().getObject(ProtectionSwitchingService.class);
					try {
						// The buttons stay disabled after success, since the module window is
						// closed once the messages are shown.
						enableButtons(false);
						// Blocks until the agent answers; only ConfigurationException and
						// BusinessRulesException are caught below.
						protectionSwitchingService.createAndWaitAgent(equip.getNE().getIp(), bean);

						// Disposed before the success messages so the progress window is gone when
						// they appear; the finally block disposes it again on every path.
						prog.dispose();
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(GERENIC_SUCESSFULLYSEND));
						JOptionPaneParks
								.showMessageInformation(I18N.getInstance().getMessage(CREATE_PROTECTION2));
						closeModule();
					} catch (ConfigurationException e) {
						JOptionPaneParks.showMessageError(I18N.getInstance().getMessage(ERROR_INTERNAL), e);
						log.error(e.getMessage(), e);
						return;
					} catch (BusinessRulesException e) {

						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(ERROR_INTERNAL),
								I18N.getInstance().getMessage(WARNING));
						log.error(e.getMessage(), e);
						return;
					} finally {
						prog.dispose();
					}

				}
			});
			thread.start();
		}
	}

	/**
	 * Same confirm-then-worker pattern as create, aimed at the protection selected in
	 * jcbInterface.
	 */
	private void jbRemoveActionPerformed() {
		// The selection is null when the device has no protections, since update fills this combo
		// from getAll.
		if (this.jcbInterface.getSelectedItem() == null) {
			String mensagem = I18N.getInstance().getMessage("protectionswitching.information.select.interface");
			JOptionPaneParks.showMessageInformation(mensagem);
			return;
		}

		String mensagem = I18N.getInstance().getMessage("protectionswitching.information.remove.protection");
		boolean warning = JOptionPaneParks.showOptionDialog(mensagem, I18N.getInstance().getMessage(WARNING));

		if (warning) {

			final Progress prog = new Progress((Frame) this.getTopLevelAncestor(), true);
			SwingUtilities.invokeLater(new Thread(prog));
			Thread thread = new Thread(new Runnable() {
				public void run() {

					try {

						ProtectionSwitchingService protectionSwitchingService = RMIServiceFactory
								.getInstance().getObject(ProtectionSwitchingService.class);
						// Turns the combo text, for example "virtual-gpon3/7", into the id "7"
						// that the service expects.
						String id = getIdByVirtualPonName((String) jcbInterface.getSelectedItem());
						protectionSwitchingService.removeAndWaitAgent(equip.getNE().getIp(), id);
						// Buttons are disabled only after the removal succeeds; on an error they
						// keep their state.
						enableButtons(false);
						prog.dispose();
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(GERENIC_SUCESSFULLYSEND));
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(CREATE_PROTECTION2));
						closeModule();

					} catch (ConfigurationException e) {
						// There is no finally block here, so each catch disposes the progress
						// window itself.
						prog.dispose();
						log.error(e.getMessage(), e);
						JOptionPaneParks.showMessageError(I18N.getInstance().getMessage(ERROR_INTERNAL), e);
					} catch (BusinessRulesException e) {
						prog.dispose();
						log.error(e.getMessage(), e);
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(ERROR_INTERNAL),
								I18N.getInstance().getMessage(WARNING));
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * Asks the device to swap the active port of the selected protection, then rereads the table
	 * so the active-port column shows the result.
	 */
	private void setForceSwitch() {

		if (this.jcbInterface.getSelectedItem() == null) {
			String mensagem = I18N.getInstance().getMessage("protectionswitching.information.select.interface");
			JOptionPaneParks.showMessageInformation(mensagem);
			return;
		}
		String mensagem = I18N.getInstance().getMessage("protectionswitching.information.create3.protection");
		boolean warning = JOptionPaneParks.showOptionDialog(mensagem, I18N.getInstance().getMessage(WARNING));

		if (warning) {

			final Progress prog = new Progress((Frame) this.getTopLevelAncestor(), true);
			SwingUtilities.invokeLater(new Thread(prog));
			Thread thread = new Thread(new Runnable() {
				public void run() {

					try {

						ProtectionSwitchingService protectionSwitchingService = RMIServiceFactory
								.getInstance().getObject(ProtectionSwitchingService.class);
						String id = getIdByVirtualPonName((String) jcbInterface.getSelectedItem());
						protectionSwitchingService.forceSwitch(equip.getNE().getIp(), id);

						// Five-second pause between the switch request and refreshTable, which
						// reads the active port back from getAll.
						Thread.sleep(5000);

						refreshTable();

					} catch (Exception e) {
						prog.dispose();
						log.error(e.getMessage(), e);
						JOptionPaneParks.showMessageError(e.getMessage());
					} finally {
						prog.dispose();
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * Splits on "/" and returns the second part: "virtual-gpon3/12" gives "12". A name without "/"
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String getIdByVirtualPonName(String name) {
		String virtual[] = name.split(BARRA);
		return virtual[1];
	}

	/**
	 * Disposes the equipment window registered under this NE's IP if one is open; otherwise it
	 * does nothing.
	 */
	private void closeModule() {
		if (ControllerModuleOpenMap.getInstance().isOpenModuleMap(equip.getNE().getIp())) {
			log.info("Close Module: " + equip.getNE().getIp());
			ControllerModuleOpenMap.getInstance().getModuleByIp(equip.getNE().getIp())
					.getViewEquipaments().dispose();
		}
	}

	/**
	 * Touches only the create button and the shared action button; the combos keep their state.
	 */
	protected void enableButtons(boolean enable) {
		this.jbAdd.setEnabled(enable);
		this.jbRemove.setEnabled(enable);
	}

	/**
	 * Replaces the table rows with a fresh getAll result for this NE. On a ConfigurationException
	 * the error is shown and logged, and the old rows stay.
	 */
	private void refreshTable() {
		ProtectionSwitchingService protectionSwitchingService = RMIServiceFactory
				.getInstance().getObject(ProtectionSwitchingService.class);
		try {
			this.tableModel.setL(protectionSwitchingService.getAll(this.equip.getNE().getIp()));
			// updateUI resets the table's UI delegate, which also makes it repaint with the new
			// rows.
			this.jtProtection.updateUI();
		} catch (ConfigurationException e) {
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage(ERROR_INTERNAL), e);
			this.log.error(e.getMessage(), e);
		}

	}

	/**
	 * Branches on the caption that comboActionItemStateChanged set: the translated "remove" text,
	 * compared ignoring case, runs removal; any other caption runs a force switch.
	 */
	private void jbForceAndRemoveActionPerformed() {
		if (I18N.getInstance().getMessage("remove").equalsIgnoreCase(this.jbRemove.getText()))
			jbRemoveActionPerformed();
		else
			setForceSwitch();
	}
	
	/**
	 * Raw free indices in "slot.port" form from the last update. It is null until update runs, and
	 * the working-combo listener copies it, so update must run before any selection is made.
	 */
	private transient List<String> indicesFree;
	
	private void reloadWorkingInterfaces(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String protectionItem = (String) this.jcbProtection.getModel().getSelectedItem();
			List<String> indices = new ArrayList<String>();
			indices.addAll(this.indicesFree);

			if (!PONTOS.equals(protectionItem)) {
				String iface = formatIface(protectionItem);
				indices.remove(iface);
			}
		}
	}
	
	/**
	 * Rebuilds the protection combo from all free indices minus the one chosen as working, mapping
	 * the label back with formatIface. Example: free [1.1, 1.2] and working "gpon1/1" leave
	 * protection entries "..." and "gpon1/2".
	 */
	private void reloadProtectionInterfaces(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String workingItem = (String) this.jcbWorking.getModel().getSelectedItem();

			List<String> indices = new ArrayList<String>();
			indices.addAll(this.indicesFree);

			// With the placeholder chosen, nothing is removed and every free port is offered.
			if (!PONTOS.equals(workingItem)) {
				String iface = formatIface(workingItem);
				indices.remove(iface);
			}

			// A new DefaultComboBoxModel selects its first entry, so any earlier protection choice
			// is reset to "..." after each working change.
			this.jcbProtection.setModel(new DefaultComboBoxModel<Object>(getValuesFormatted(indices)));
		}
	}
	
	/**
	 * Reverses getValuesFormatted for one label: "gpon2/5" splits into "gpon2" and "5" and becomes
	 * "2.5". Only the last character of the first part is kept as the slot.
	 */
	private String formatIface(String iface){
		String str[] = new String [2];
		str = iface.split(BARRA);
		String formattedIface = str[0].substring(str[0].length()-1, str[0].length())+"."+str[1];
		return formattedIface;
	}

	/**
	 * Read-only model that bypasses DefaultTableModel's own data vector and serves one row per
	 * ProtectionSwitching bean straight from listProtections.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;

		private List<ProtectionSwitching> listProtections = new ArrayList<ProtectionSwitching>();

		/**
		 * Columns in order: name, working port, protection port and active port, matched by index
		 * in getValueAt.
		 */
		private final transient String columns[] = new String[] { I18N.getInstance().getMessage("protectionswitching.name"),
				I18N.getInstance().getMessage("protectionswitching.workingport"),
				I18N.getInstance().getMessage("protectionswitching.protectionport"),
				I18N.getInstance().getMessage("protectionswitching.activeport") };

		private static final int COLUMN_1 = 1;
		private static final int COLUMN_2 = 2;
		private static final int COLUMN_3 = 3;

		/**
		 * Swaps in the new list and fires a full data change, so the table rereads the row count
		 * and every cell.
		 */
		public void setL(List<ProtectionSwitching> l) {
			setListProtections(l);
			fireTableDataChanged();
		}

		@Override
		public int getColumnCount() {
			return this.columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return this.columns[column];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public int getRowCount() {
			// A null list, which setL would pass through unchanged, counts as zero rows.
			return getListProtections() == null ? 0 : getListProtections().size();
		}

		@Override
		public Object getValueAt(int row, int column) {

			ProtectionSwitching protectionSwitching = getListProtections().get(row);

			Object object = "";
			if (column == 0) {
				// Same "virtual-gpon3/ID" text as the jcbInterface entries, so
				// getIdByVirtualPonName can turn it back into the id.
				object = "virtual-gpon3/" + protectionSwitching.getId();
			} else if (column == COLUMN_1) {
				object = GPON + protectionSwitching.getInitWorkingSlot1() + BARRA + protectionSwitching.getInitWorkingPort1();
			} else if (column == COLUMN_2) {
				object = GPON + protectionSwitching.getInitProtectSlot2() + BARRA + protectionSwitching.getInitProtectPort2();
			} else if (column == COLUMN_3) {
				// The link slot and port are shown as the active port; getBean starts them equal
				// to the working port.
				object = GPON + protectionSwitching.getLinkSlotId() + BARRA + protectionSwitching.getLinkPortId();
			}
			return object;
		}

		public List<ProtectionSwitching> getListProtections() {
			return listProtections;
		}

		public void setListProtections(List<ProtectionSwitching> listProtections) {
			this.listProtections = listProtections;
		}
	}

	private transient JComboBox<Object> jcbWorking;
	private transient JComboBox<Object> jcbProtection;
	private transient JComboBox<Object> jcbAction;
	private transient JComboBox<Object> jcbInterface;
	private transient JButton jbRemove;
	private transient JButton jbAdd;
	private transient JTable jtProtection;

	/**
	 * Loads everything for the element: free indices into both port combos, existing protections
	 * into jcbInterface, and the table. Any exception is logged and rethrown as a ViewException.
	 */
	public void update(Object values) throws ViewException {
		ProtectionSwitchingService protectionSwitchingService = RMIServiceFactory
				.getInstance().getObject(ProtectionSwitchingService.class);
		try {
			indicesFree =  protectionSwitchingService.getFreeIndex(this.equip.getNE().getIp());

			// With no free index no pair can be made, so the creation controls are disabled even
			// with permission; the port combos still get a lone "..." entry.
			if (indicesFree.isEmpty()) {
				this.jbAdd.setEnabled(false);
				this.jcbProtection.setEnabled(false);
				this.jcbWorking.setEnabled(false);
			} else {
				this.jbAdd.setEnabled(this.permission);
				this.jcbProtection.setEnabled(this.permission);
				this.jcbWorking.setEnabled(this.permission);
			}
			
			getValuesFormatted(indicesFree);
			// Each combo gets its own array and model, and both start on the placeholder.
			this.jcbProtection.setModel(new DefaultComboBoxModel<Object>(getValuesFormatted(indicesFree)));
			this.jcbWorking.setModel(new DefaultComboBoxModel<Object>(getValuesFormatted(indicesFree)));
		
			this.jcbInterface.setModel(new DefaultComboBoxModel<Object>(getProtections(this.equip.getNE().getIp())));
			refreshTable();
		} catch (Exception e) {
			this.log.error("Error", e);
			throw new ViewException(e.getMessage(), e);
		}
	}
	
	/**
	 * Builds a "virtual-gpon3/ID" name for every protection, calling getAll once to size the array
	 * and again to fill it. On a ConfigurationException it logs and returns an empty array, which
	 * leaves jcbInterface with no selection.
	 */
	private String[] getProtections(String ip) {
		ProtectionSwitchingService protectionSwitchingService = RMIServiceFactory
				.getInstance().getObject(ProtectionSwitchingService.class);
		String[] protections = new String[0];
		try {
			int totalProtections = protectionSwitchingService.getAll(ip).size();
			if (totalProtections > 0) {
				protections = new String[totalProtections];
				int pos = 0;
				for (ProtectionSwitching protection : protectionSwitchingService.getAll(ip)) {
					protections[pos] = "virtual-gpon3/" + protection.getId();
					pos++;
				}
			}

		} catch (ConfigurationException e) {
			log.error("Error to get protections: ", e);
		}
		return protections;
	}

	/**
	 * Returns the pair currently chosen in the two port combos, in the same form that create
	 * sends.
	 */
	public Object getValues() throws ViewException {
		return getBean();
	}

	/**
	 * Worked example: working "gpon1/2" becomes "gpon1.2" and splits into "gpon1" and "2", giving
	 * slot "1" and port "2". The type is fixed to "1", the link (active) port starts as the
	 * working port, and the name is "slot:port", here "1:2".
	 */
	private ProtectionSwitching getBean() {
		ProtectionSwitching protectionSwitching = new ProtectionSwitching();
		String workingItem = ((String) this.jcbWorking.getSelectedItem()).replace(BARRA, ".");
		String protectionItem = ((String) this.jcbProtection.getSelectedItem()).replace(BARRA, ".");

		String working[] = workingItem.split(PONTO);
		String protection[] = protectionItem.split(PONTO);
		
		protectionSwitching.setType("1");
		protectionSwitching.setInitWorkingSlot1(working[0].substring(working[0].length() - 1));
		protectionSwitching.setInitWorkingPort1(working[1]);
		protectionSwitching.setInitProtectSlot2(protection[0].substring(protection[0].length() - 1));
		protectionSwitching.setInitProtectPort2(protection[1]);
		protectionSwitching.setLinkSlotId(working[0].substring(working[0].length() - 1));
		protectionSwitching.setLinkPortId(working[1]);
		protectionSwitching.setName(working[0].substring(working[0].length() - 1) + ":" + working[1]);

		return protectionSwitching;
	}

	public void setButtonsOnUnikeyEvent(boolean enable) {
	}

	/**
	 * Turns raw "slot.port" indices into combo labels and puts the placeholder first: [1.1, 2.3]
	 * gives ["...", "gpon1/1", "gpon2/3"]. An index with no dot throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] getValuesFormatted(List<String> list) {

		String ret[] = new String[list.size()];

		this.mapIndices.clear();

		for (int i = 0; i < list.size(); i++) {
			String[] indiceDeviceAndPon = list.get(i).split("\\.");
			ret[i] = GPON + indiceDeviceAndPon[0] + BARRA + indiceDeviceAndPon[1];
			this.mapIndices.put(ret[i], list.get(i));
		}

		String[] values = new String[ret.length + 1];
		values[0] = "...";

		for (int i = 0; i < ret.length; i++) {
			values[i + 1] = ret[i];
		}
		return values;
	}

	/**
	 * Always reports no pending edits, since each button sends its change to the device as soon as
	 * it is confirmed.
	 */
	public boolean hasChangesView() {
		return false;
	}
}
