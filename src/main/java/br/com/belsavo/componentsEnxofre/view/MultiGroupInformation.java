/*
 * Shows, for one ONU on a given slot and port, the static multicast group profiles it uses in an
 * upper table and the groups of the selected profile in a lower table, loading both through RMI
 * services. Selecting a profile row triggers refreshTable, which fetches every group on the
 * equipment and keeps those whose first index matches that profile. Selecting in the group table
 * triggers refreshTableProf, which reloads the profiles and reselects a row, and that in turn
 * refreshes the groups. The profile model must be filled before the group model, because group
 * filtering reads the profile selection. External events and init reload both tables in that
 * order.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONStaticMultiGroupService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONStaticMultiGroup;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class MultiGroupInformation extends OnuAbstractPanel implements EventObserver {

	private static final long serialVersionUID = 418059170176020321L;

	private static Logger log = Logger.getLogger(MultiGroupInformation.class);

	/**
	 * Holds one row per distinct first index; the group model reads the selected row from this
	 * list to decide which groups to keep.
	 */
	private MyProfTableModel tableModelProf;

	private MyTableModel tableModel = new MyTableModel();

	private AbstractEquipament equip;

	private int slotNo;

	private int portNo;

	private int onuID;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JPanel jPanel4;

	private JPanel jPanel5;

	private JScrollPane jScrollPane1;

	private JScrollPane jScrollPane2;

	private JTable jtBind;

	private JTable jtProfiles;

	/**
	 * isOpenByTree is neither stored nor read. The listeners are attached before the first load,
	 * so the row selection made by refreshTableProf already fires refreshTable, and the explicit
	 * call afterwards reloads the groups once more.
	 */
	public MultiGroupInformation(AbstractEquipament equip, int slotNo, int portNo, int onuIDParam, boolean isOpenByTree) {
		this.equip = equip;
		this.slotNo = slotNo;
		this.portNo = portNo;
		this.onuID = onuIDParam;

		tableModelProf = new MyProfTableModel();
		this.initComponents();
		this.jtProfiles.getTableHeader().setReorderingAllowed(false);
		this.jtBind.getTableHeader().setReorderingAllowed(false);

		// Listening on both the row and the column selection models means a change in either one
		// fires the listener.
		SelectionListenerFlow listenerFlow = new SelectionListenerFlow(this.jtBind);
		this.jtBind.getSelectionModel().addListSelectionListener(listenerFlow);
		this.jtBind.getColumnModel().getSelectionModel().addListSelectionListener(listenerFlow);

		SelectionListener listener = new SelectionListener(this.jtProfiles);
		this.jtProfiles.getSelectionModel().addListSelectionListener(listener);
		this.jtProfiles.getColumnModel().getSelectionModel().addListSelectionListener(listener);

		refreshTableProf();
		refreshTable();
	}

	public MultiGroupInformation(AbstractEquipament equip, int slotNo, int portNo, int onuIDParam) {
		this(equip, slotNo, portNo, onuIDParam, false);
	}

	/**
	 * Asks the data flow service for the multicast group profile ids bound to this ONU, then
	 * fetches the matching groups and hands them to the profile model, which reduces them to one
	 * entry per first index.
	 */
	private void refreshTableProf() {
		try {
			GPONStaticMultiGroupService mgSvc = RMIServiceFactory.getInstance().getObject(
					GPONStaticMultiGroupService.class);
			GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(
					GPONDataFlowService.class);

			List<Integer> multProfs = dfSvc.getMultiGroupByOnu(this.equip.getNE().getIp(), this.slotNo,
					this.portNo, this.onuID);

			List<GPONStaticMultiGroup> l = mgSvc.getProfileAndSubflows(this.equip.getNE().getIp(), multProfs);

			// The row to select starts as the number of profile ids and is clamped to the last
			// table row: with 3 ids and 2 distinct profiles, 3 becomes 1, the second row.
			int row = multProfs.size();

			this.tableModelProf.setL(l);
			// Selecting every column of the row fires SelectionListener, which refreshes the group
			// table. With no profiles, the group table is refreshed directly and ends up empty,
			// because setList clears itself when no profile row is selected.
			if (this.jtProfiles.getModel().getRowCount() > 0 && row >= 0) {
				this.jtProfiles.setColumnSelectionInterval(0, this.jtProfiles.getModel().getColumnCount() - 1);

				row = row < this.jtProfiles.getModel().getRowCount() ? row : this.jtProfiles.getModel()
						.getRowCount() - 1;
				this.jtProfiles.setRowSelectionInterval(row, row);
			} else {
				this.refreshTable();
			}

			// Renderers are replaced on every call so that each profile column is centred.
			for (int i = 0; i < this.jtProfiles.getColumnCount(); i++) {
				DefaultTableCellRenderer centralizado = new DefaultTableCellRenderer();
				centralizado.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
				this.jtProfiles.getColumnModel().getColumn(i).setCellRenderer(centralizado);
			}

		} catch (Exception e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}

	}

	/**
	 * Loads every static multicast group of the equipment and lets the group model filter them by
	 * the selected profile. Only ConfigurationException is caught here; other exceptions reach the
	 * caller.
	 */
	private void refreshTable() {
		try {
			GPONStaticMultiGroupService mgSvc = RMIServiceFactory.getInstance().getObject(
					GPONStaticMultiGroupService.class);
			this.tableModel.setList(mgSvc.getAll(this.equip.getNE().getIp()));
			InterfaceUtils.centerColumnTable(this.jtBind);
		} catch (ConfigurationException e) {
			log.error(e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	/**
	 * Builds a fixed 700x400 panel: the profile table sits in the north of jPanel2 and the group
	 * table fills its centre, both in single-selection mode; jPanel3 and jPanel5 are empty
	 * right-aligned rows under each table.
	 */
	private void initComponents() {

		this.jPanel2 = new JPanel();
		this.jPanel1 = new JPanel();
		this.jScrollPane2 = new JScrollPane();
		this.jtProfiles = new JTable();
		this.jPanel3 = new JPanel();
		this.jPanel4 = new JPanel();
		this.jScrollPane1 = new JScrollPane();
		this.jtBind = new JTable();
		this.jPanel5 = new JPanel();

		this.setMaximumSize(new Dimension(700, 400));
		this.setMinimumSize(new Dimension(700, 400));
		this.setPreferredSize(new Dimension(700, 400));

		this.jPanel2.setPreferredSize(new Dimension(685, 360));
		this.jPanel2.setLayout(new BorderLayout(5, 5));

		this.jPanel1.setBorder(BorderFactory.createTitledBorder("Profiles"));
		this.jPanel1.setLayout(new BorderLayout());

		this.jScrollPane2.setPreferredSize(new Dimension(452, 100));
		this.jtProfiles.setModel(this.tableModelProf);
		this.jtProfiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.jScrollPane2.setViewportView(this.jtProfiles);

		this.jPanel1.add(this.jScrollPane2, BorderLayout.CENTER);

		this.jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

		this.jPanel1.add(this.jPanel3, BorderLayout.SOUTH);

		this.jPanel2.add(this.jPanel1, BorderLayout.NORTH);

		this.jPanel4.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("config.multigroup")));
		this.jPanel4.setLayout(new BorderLayout());

		this.jtBind.setModel(this.tableModel);
		this.jtBind.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.jScrollPane1.setViewportView(this.jtBind);

		this.jPanel4.add(this.jScrollPane1, BorderLayout.CENTER);

		this.jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT));

		this.jPanel4.add(this.jPanel5, BorderLayout.SOUTH);

		this.jPanel2.add(this.jPanel4, BorderLayout.CENTER);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addComponent(this.jPanel2, GroupLayout.DEFAULT_SIZE, 696, Short.MAX_VALUE).addGap(4, 4, 4)));

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jPanel2,
				GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));

	}

	/**
	 * Read-only model for the group table, holding only the groups of the currently selected
	 * profile.
	 */
	public class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;

		private List<GPONStaticMultiGroup> l = new ArrayList<GPONStaticMultiGroup>();

		private final String[] columns = { "Index", I18N.getInstance().getMessage("tcontvportbinding.portn"),
				"Group Bandwidth", "Vlan ID", "Group Address Start", "Group Address Stop", "Source IP Address" };

		public MyTableModel() {
			super();
		}

		/**
		 * Clears first, so with no profile selected the table ends up empty. Otherwise the
		 * argument is sorted in place and copied, then walked from the end so that removing an
		 * entry never shifts one not yet visited. An entry stays only if its first index equals
		 * the selected profile's first index.
		 */
		public void setList(List<GPONStaticMultiGroup> l) {
			this.l.clear();

			if (MultiGroupInformation.this.jtProfiles.getSelectedRow() < 0) {
				return;
			}

			Collections.sort(l);
			this.l.addAll(l);
			for (int i = l.size() - 1; i >= 0; i--) {
				GPONStaticMultiGroup b = this.l.get(i);
				int index = MultiGroupInformation.this.tableModelProf.getL()
						.get(MultiGroupInformation.this.jtProfiles.getSelectedRow()).getIndex1();
				if (b.getIndex1() != index) {
					this.l.remove(i);
				}
			}

			this.fireTableDataChanged();
		}

		public List<GPONStaticMultiGroup> getL() {
			return this.l;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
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
		public int getRowCount() {
			if (this.l != null) {
				return this.l.size();
			}

			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {

			if (column == 0) {
				// Shows the first and second index joined by a dot, so 4 and 2 give "4.2".
				return this.l.get(row).getIndex1() + "." + this.l.get(row).getIndex2();
			} else if (column == 1) {
				return Integer.toString(this.l.get(row).getMulticastGemPortNo());
			} else if (column == 2) {
				return Integer.toString(this.l.get(row).getImputedGroupBandwidth());
			} else if (column == 3) {
				return Integer.toString(this.l.get(row).getMulticastVLANID());
			} else if (column == 4) {
				return this.l.get(row).getMulticastGroupAddressStart();
			} else if (column == 5) {
				return this.l.get(row).getMulticastGroupAddressStop();
			} else if (column == 6) {
				return this.l.get(row).getSourceIPAddress();
			}

			return "";
		}

	}

	/**
	 * Read-only model for the profile table, one row per profile.
	 */
	private class MyProfTableModel extends DefaultTableModel {

		private static final long serialVersionUID = -4791441094981911597L;

		private List<GPONStaticMultiGroup> l = new ArrayList<GPONStaticMultiGroup>();

		private String[] columns = { "Index ", "Profile Name" };

		public MyProfTableModel() {
			super();
		}

		/**
		 * Sorts the argument in place and keeps only the first entry seen for each first index, so
		 * groups (1,1), (1,2) and (2,1) yield two rows, for profiles 1 and 2.
		 */
		public void setL(List<GPONStaticMultiGroup> lParam) {
			this.l.clear();
			Collections.sort(lParam);

			Set<Integer> s = new HashSet<Integer>();

			for (GPONStaticMultiGroup b : lParam) {
				if (!s.contains(b.getIndex1())) {
					this.l.add(b);
					s.add(b.getIndex1());
				}
			}

			this.fireTableDataChanged();
		}

		public List<GPONStaticMultiGroup> getL() {
			return this.l;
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
			if (this.l != null) {
				return this.l.size();
			}

			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {

			if (column == 0) {
				return Integer.toString(this.l.get(row).getIndex1());
			} else if (column == 1) {
				return this.l.get(row).getName();
			}

			return "";
		}
	}

	/**
	 * Reloads the group table once a profile selection change has settled; events that are still
	 * adjusting are skipped, so a drag does not reload at every step.
	 */
	private class SelectionListener implements ListSelectionListener {
		private JTable table;

		// It is necessary to keep the table since it is not possible
		// to determine the table from the event's source
		SelectionListener(JTable table) {
			this.table = table;
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
				return;
			}

			if (this.table.getRowSelectionAllowed()) {
				refreshTable();
			}
		}
	}

	/**
	 * Takes a table argument but does not keep it; every selection event in the group table,
	 * adjusting or not, reloads the profiles.
	 */
	private class SelectionListenerFlow implements ListSelectionListener {

		SelectionListenerFlow(JTable table) {
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {

			refreshTableProf();
		}
	}

	@Override
	public void update(EventManager.Events key, Object obj) {
		try {
			refreshTableProf();
			refreshTable();
		} catch (Exception e) {
			log.error("Erro no evento da tela.", e);
		}
	}

	@Override
	public void save() throws Exception {

	}

	@Override
	public void init() throws Exception {

		// The progress dialog is shown through invokeLater. A separate thread queues the reload
		// on the event thread, and the reload closes the dialog when it finishes.
		final Progress p = new Progress(this.equip.getViewEquipaments(), true);
		SwingUtilities.invokeLater(new Thread(p));

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {

				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						// The tables are enabled before reloading, and the dialog is closed only
						// after both reloads return.
						MultiGroupInformation.this.jtProfiles.setEnabled(true);
						MultiGroupInformation.this.jtBind.setEnabled(true);
						refreshTableProf();
						refreshTable();
						p.dispose();
					}
				});
			}
		});

		t.start();
	}

}
