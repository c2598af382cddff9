/*
 * Shows the blacklisted ONUs of one OLT slot and port in a read-only table and lets the user act
 * on the selected entry. Rows come from the remote GPONBlacklistService through refreshTable,
 * which runs on a worker thread and hands the fetched list to the table model on the Swing event
 * thread. A selection listener shows the Add ONU button for cause 1 and the Search button for
 * cause 3, and enables them only when the user holds the blacklist permission. Add, remove and
 * both update callbacks queue a modal Progress, do their remote calls on a new thread, then
 * dispose it and reload the table.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONBlacklistService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONBlacklist;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * ONU Blacklist table panel.
 */
public class BlacklistView extends EnxofreAbstractPanelView implements EventObserver {

	private static final long serialVersionUID = 1690357313350601464L;
	/**
	 * Holds the list behind the table; refreshTable replaces it, and the button handlers read
	 * entries from it by the selected row index.
	 */
	private MyTableModel tableModel = new MyTableModel();
	/**
	 * Address of the network element, read once in the constructor and used as the target of the
	 * blacklist queries and removals.
	 */
	private String ip;
	private AbstractEquipament equip;
	private Logger log = Logger.getLogger(BlacklistView.class);
	/**
	 * Numeric slot and port parsed from the constructor strings; they scope the blacklist query
	 * and the removal of a selected entry.
	 */
	private int slot;
	private int port;
	/**
	 * Evaluated once when the panel is built, so a later permission change is not seen by this
	 * panel; it gates the enabled state of all three action buttons.
	 */
	boolean permission = SecurityAdmin.hasPermission("Blacklist Management");

	/**
	 * initComponents must run before setName and the listener setup, because both use the table
	 * and buttons it creates. Non-numeric slot or port strings make Integer.parseInt throw
	 * NumberFormatException after the widgets are already built.
	 */
	public BlacklistView(AbstractEquipament equip, String slotNo, String portNo) {
		this.equip = equip;
		ip = equip.getNE().getIp();
		initComponents();
		setName(slotNo, portNo);
		// The same listener watches row and column selection, so a change of either updates the
		// buttons.
		SelectionListener listener = new SelectionListener(jtBlacklist);
		jtBlacklist.getSelectionModel().addListSelectionListener(listener);
		jtBlacklist.getColumnModel().getSelectionModel()
				.addListSelectionListener(listener);
		InterfaceUtils.centerColumnTable(jtBlacklist);
		slot = Integer.parseInt(slotNo);
		port = Integer.parseInt(portNo);
	}

	/**
	 * Names the panel and its widgets from the raw slot and port strings; for slot "1" and port
	 * "2" the panel becomes blacklist1_2 and the table OltBlackListTable1_2.
	 */
	private void setName(String slot, String port) {
		super.setName("blacklist" + slot + "_" + port);
		jtBlacklist.setName("OltBlackListTable" + slot + "_" + port);
		jbRemove.setName("OltBlackListRemoveButton" + slot + "_" + port);
		jbAddOnu.setName("OltBlackListAddONUButton" + slot + "_" + port);
		jbSearch.setName("OltBlackSearchButton" + slot + "_" + port);
	}

	/**
	 * Called from worker threads: the remote fetch blocks there, and only the swap of the model's
	 * list and the repaint are posted to the event thread. The result is copied into a new
	 * ArrayList so the model holds its own list. On ConfigurationException the old rows stay and
	 * an error dialog is shown.
	 */
	private void refreshTable() {
		try {
			GPONBlacklistService blSvc = RMIServiceFactory
					.getInstance().getObject(GPONBlacklistService.class);
			final List<GPONBlacklist> list = new ArrayList<>(blSvc
					.getAll(ip, slot, port));
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tableModel.setList(list);
					tableModel.fireTableDataChanged();
					jtBlacklist.updateUI();
				}
			});
		} catch (ConfigurationException e) {
			log.error("Error", e);

			JOptionPaneParks.showMessageError("Error: " + e.getMessage());
		}
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		enabledPanel = enabled;
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	/**
	 * Ignores values and reloads the table in the background while a modal Progress is open; the
	 * Progress is queued with invokeLater so it starts on the event thread.
	 */
	@Override
	public void update(Object values) throws ViewException {
		Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		new Thread(new Runnable() {
			public void run() {
				refreshTable();
				p.dispose();
			}
		}).start();
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public void setEnableInnerButtonsPanel() {

	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {

	}

	/**
	 * Reloads only when the event carries no object, the same way as update(Object); events with a
	 * payload are ignored.
	 */
	@Override
	public void update(EventManager.Events key, Object obj) {
		if (obj == null) {
			final Progress p = new Progress(null, true);
			SwingUtilities.invokeLater(new Thread(p));
			new Thread(new Runnable() {
				public void run() {
					refreshTable();
					p.dispose();
				}
			}).start();
		}
	}

	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JButton jbRemove;
	private JTable jtBlacklist;

	private JButton jbAddOnu;
	private JButton jbSearch;

	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		jtBlacklist = new JTable();
		jPanel1 = new JPanel();
		jbRemove = new JButton();

		setLayout(new BorderLayout());

		jtBlacklist.setModel(tableModel);
		// Single selection means getSelectedRow names the one entry the buttons act on.
		jtBlacklist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtBlacklist.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(jtBlacklist);

		add(jScrollPane1, BorderLayout.CENTER);

		/*************** ADD ONU ********************/
		jbAddOnu = new JButton("Add ONU");
		// Add ONU starts hidden, and Search and Remove start disabled; the selection listener
		// reveals and enables them once a row is chosen.
		jbAddOnu.setVisible(false);
		jbAddOnu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addONU();
			}
		});
		jPanel1.add(jbAddOnu);

		/*************** SEARCH ********************/
		jbSearch = new JButton("Search");
		jbSearch.setEnabled(false);
		jbSearch.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				searchONU();
			}
		});
		jPanel1.add(jbSearch);

		jbRemove.setText(I18N.getInstance().getMessage("remove"));
		jbRemove.setEnabled(false);
		jbRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeFromBlacklist();
			}
		});
		jPanel1.add(jbRemove);

		add(jPanel1, BorderLayout.PAGE_END);
	}

	/**
	 * Only for a cause 1 entry, removes its serial from the blacklist and then creates an ONU with
	 * the same slot, port and serial, in that order. With no selection or any other cause it just
	 * closes the progress.
	 */
	protected void addONU() {
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));

		Thread t = new Thread(new Runnable() {

			public void run() {
				int row = jtBlacklist.getSelectedRow();

				if (row < 0) {
					p.dispose();
					return;
				}

				GPONBlacklist blacklistONU = tableModel.getList().get(row);
				if (blacklistONU.getCause() == 1) {// "Unknown Serial
													// Number"
					GPONOnu onu = new GPONOnu();

					onu.setSlot(blacklistONU.getSlot());
					onu.setPort(blacklistONU.getPort());
					onu.setSerial(blacklistONU.getSerialNumber());

					try {
						String ip = BlacklistView.this.equip.getNE().getIp();

						removeFromBlacklist(ip, onu.getSlot(), onu.getPort(),
								onu.getSerial());

						GPONOnuService onuSvc = RMIServiceFactory
								.getInstance().getObject(GPONOnuService.class);
						onuSvc.create(ip, onu);

						p.dispose();
						// The argument is slot and port joined by a dot, e.g. slot 1 and port 3
						// give "1.3".
						JOptionPaneParks.showMessageInformation(I18N
								.getInstance().getMessage(
										"configonu.onuadded",
										new Object[] { onu.getSlot() + "."
												+ onu.getPort() }));

					} catch (Exception e) {
						p.dispose();
						log.error("Error:", e);

						// A failure whose message contains this text gets a message naming the
						// serial; any other failure, including one with a null message, gets the
						// generic add error.
						if (e.getMessage() != null && e.getMessage().contains(
								"An incosistent value error ocurred")) {
							JOptionPaneParks.showMessageInformation(I18N
									.getInstance().getMessage(
											"configonu.addserialnumber.error",
											new Object[] { blacklistONU
													.getSerialNumber() }));

						} else {
							JOptionPaneParks.showMessageInformation(I18N
									.getInstance().getMessage(
											"configonu.addserialnumber.error2"));
						}

					} finally {
						// Runs on success and failure alike, so the table reloads after every
						// attempt.
						p.dispose();
						refreshTable();

					}
				} else {
					p.dispose();
				}

			}
		});

		t.start();
	}

	/**
	 * Passes ConfigurationException to the caller, which reports it.
	 */
	private void removeFromBlacklist(String ip, int slot, int port,
			String serialNumber) throws ConfigurationException {
		GPONBlacklistService blSvc = RMIServiceFactory
				.getInstance().getObject(GPONBlacklistService.class);

		blSvc.remove(ip, slot, port, serialNumber);
	}

	/**
	 * Does nothing unless a row is selected and the user confirms. The row index is captured
	 * before the thread starts and its serial is removed from this panel's slot and port.
	 */
	private void removeFromBlacklist() {
		final int row = jtBlacklist.getSelectedRow();
		if (row >= 0
				&& JOptionPaneParks
						.showOptionDialog(I18N.getInstance().getMessage(
								"blacklist.removefromblacklist"), I18N
								.getInstance().getMessage(
										"tree.pon.blacklist"))) {

			final Progress p = new Progress(null, true);
			SwingUtilities.invokeLater(new Thread(p));

			Thread t = new Thread(new Runnable() {
				public void run() {
					try {

						removeFromBlacklist(
								ip,
								slot,
								port,
								tableModel.getList().get(row)
										.getSerialNumber());

						p.dispose();
					} catch (Exception e) {
						log.error("Error", e);
						p.dispose();
						JOptionPaneParks
								.showMessageError("Error: " + e.getMessage());
					} finally {
						// Reloads whatever the outcome so the table shows the device state after
						// the attempt.
						refreshTable();
						p.dispose();
					}
				}
			});

			t.start();
		}
	}

	/**
	 * Runs on the event thread with no progress dialog. Only a cause 3 entry opens the ONU search
	 * dialog, modal over this panel's window and seeded with the serial; any other cause shows an
	 * information message.
	 */
	private void searchONU() {
		int row = jtBlacklist.getSelectedRow();
		if (row != -1) {
			GPONBlacklist bList = tableModel.getList().get(row);

			if (bList.getCause() == 3) {
				SearchOnuView.openDialog(equip,
						(Window) getTopLevelAncestor(), true,
						bList.getSerialNumber());
			} else {
				JOptionPaneParks.showMessageInformation(I18N.getInstance()
						.getMessage("blacklist.notduplicated"));
			}

		}
	}

	private class SelectionListener implements ListSelectionListener {
		JTable table;

		SelectionListener(JTable table) {
			this.table = table;
		}

		/**
		 * When a row is selected, Remove follows the permission flag; cause 1 swaps Search for Add
		 * ONU, cause 3 swaps Add ONU for Search, and causes 0 and 2 leave both as they were.
		 */
		public void valueChanged(ListSelectionEvent e) {
			// If cell selection is enabled, both row and column change events
			// are fired
			if (e.getValueIsAdjusting()) {
				return;
			}

			if (table.getRowSelectionAllowed()) {
				int row = jtBlacklist.getSelectedRow();

				if (row != -1) {
					GPONBlacklist bList = tableModel.getList().get(row);
					jbRemove.setEnabled(permission);

					if (bList.getCause() == 1) {
						jbSearch.setVisible(false);
						jbAddOnu.setVisible(true);
						jbAddOnu.setEnabled(permission);

					} else if (bList.getCause() == 3) {
						jbAddOnu.setVisible(false);
						jbSearch.setVisible(true);
						jbSearch.setEnabled(permission);
					}

				}
			}
		}
	}

	/**
	 * Serves rows from its own list of blacklist entries instead of the DefaultTableModel data;
	 * cells are read-only strings and a null list shows no rows.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = -537343006650802774L;

		private List<GPONBlacklist> l = new ArrayList<GPONBlacklist>();
		private String[] columns = { "Serial Number", "Cause" };

		public void setList(List<GPONBlacklist> l) {
			this.l = l;
		}

		public List<GPONBlacklist> getList() {
			return l;
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public int getRowCount() {
			if (l != null) {
				return l.size();
			}

			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			if (column == 0) {
				// The serial is shown upper-cased.
				return l.get(row).getSerialNumber().toUpperCase();
			} else if (column == 1) {
				// Cause codes 0 to 3 map to fixed English labels; any other code shows as an empty
				// cell.
				int s = l.get(row).getCause();
				if (0 == s) {
					return "Invalid";
				} else if (1 == s) {
					return "Unknown Serial Number";
				} else if (2 == s) {
					return "Password Mismatch";
				} else if (3 == s) {
					return "Duplicated Serial Number";
				} else {
					return "";
				}
			} else {
				return null;
			}
		}
	}

}
