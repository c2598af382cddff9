/*
 * Shows the multicast operation profiles bound to one ONU, identified by equipment, slot, port and
 * ONU id, in a single read-only table. refreshTable asks the data flow service for that ONU's
 * profile indexes, fetches those profiles over RMI and replaces the model's list. It runs on
 * construction, on every observer event, and from init under a progress dialog. The model turns
 * numeric codes into labels taken from the service's value arrays.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONMulticastOperService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONMulticastOper;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class MulticastOperInformation extends OnuAbstractPanel implements EventObserver {

	private static final long serialVersionUID = -2840036265026714530L;

	private MyTableModel tableModel;

	private AbstractEquipament equip;

	private Logger log = Logger.getLogger(MulticastOperInformation.class);

	private int slot;

	private int port;

	private int onuID;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JPanel jPanel2;

	private javax.swing.JPanel jPanel3;

	private javax.swing.JScrollPane jScrollPane1;

	private javax.swing.JTable jtBand;

	/**
	 * The slot, port and ONU id must be assigned before refreshTable, which reads them to query
	 * the ONU's profiles.
	 */
	public MulticastOperInformation(AbstractEquipament equip, int slot, int port, int id) {
		this.equip = equip;
		this.tableModel = new MyTableModel();
		this.initComponents();
		this.jtBand.getTableHeader().setReorderingAllowed(false);

		this.slot = slot;
		this.port = port;
		this.onuID = id;

		refreshTable();
	}

	/**
	 * Looks up the profile indexes for this ONU, then the profiles with those indexes, and
	 * re-centres the columns after the model is replaced. Any failure is logged and shown in an
	 * error dialog.
	 */
	private void refreshTable() {
		try {

			GPONMulticastOperService moSvc = RMIServiceFactory.getInstance().getObject(
					GPONMulticastOperService.class);
			GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(
					GPONDataFlowService.class);
			List<Integer> indexs = dfSvc.getMultiCastByOnu(this.equip.getNE().getIp(), this.slot, this.port,
					this.onuID);
			List<GPONMulticastOper> l = moSvc.getByIndex(this.equip.getNE().getIp(), indexs);
			this.tableModel.setL(l);
			InterfaceUtils.centerColumnTable(this.jtBand);
		} catch (Exception e) {
			this.log.error("Error ", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	/**
	 * jPanel1 is a titled strip in the north; the single-selection profile table, inside a scroll
	 * pane, fills the centre with an empty right-aligned row below it.
	 */
	private void initComponents() {

		this.jPanel1 = new javax.swing.JPanel();
		this.jPanel2 = new javax.swing.JPanel();
		this.jScrollPane1 = new javax.swing.JScrollPane();
		this.jtBand = new javax.swing.JTable();
		this.jPanel3 = new javax.swing.JPanel();
		java.awt.GridBagConstraints gridBagConstraints;

		this.setMaximumSize(new java.awt.Dimension(700, 450));
		this.setMinimumSize(new java.awt.Dimension(700, 420));
		this.setPreferredSize(new java.awt.Dimension(700, 400));
		this.setLayout(new java.awt.BorderLayout());

		this.jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage(
				"configonuview.tree.multicast")));
		this.jPanel1.setLayout(new java.awt.GridBagLayout());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
		this.add(this.jPanel1, java.awt.BorderLayout.NORTH);

		this.jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Profiles"));
		this.jPanel2.setLayout(new java.awt.BorderLayout());

		this.jScrollPane1.setPreferredSize(new java.awt.Dimension(452, 200));
		this.jtBand.setModel(this.tableModel);
		this.jtBand.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		this.jScrollPane1.setViewportView(this.jtBand);

		this.jPanel2.add(this.jScrollPane1, java.awt.BorderLayout.CENTER);

		this.jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		this.jPanel2.add(this.jPanel3, java.awt.BorderLayout.SOUTH);

		this.add(this.jPanel2, java.awt.BorderLayout.CENTER);

	}

	/**
	 * Read-only table model over the profile list, with ten columns.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;

		private List<GPONMulticastOper> l = new ArrayList<GPONMulticastOper>();

		private String[] columns = { "Index", "Profile Name", "Vlan ID", "Priority", "IgmpVersion", "ControlMode",
				"FastLeaveMode", "UpstreamIGMPTagControl", "MaxSimultaneousGroup", "MulticastTagStrip" };

		public MyTableModel() {
			super();

		}

		/**
		 * Keeps the given list itself; a null list is allowed and shows as zero rows.
		 */
		public void setL(List<GPONMulticastOper> l) {
			this.l = l;
			this.fireTableDataChanged();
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

		/**
		 * Any exception while reading or mapping a value, such as a code outside its label array,
		 * is logged and the cell shows an empty string.
		 */
		@Override
		public Object getValueAt(int row, int column) {

			try {
				if (column == 0) {
					return Integer.toString(this.l.get(row).getIndex());
				} else if (column == 1) {
					return this.l.get(row).getName();
				} else if (column == 2) {
					// The VLAN ID is shown as a dash when the upstream IGMP tag control code is 0;
					// the code is compared as its decimal string.
					String multicastOperProf = Integer.toString(this.l.get(row).getUpstreamIGMPTagControl());

					if ("0".equals(multicastOperProf)) {
						return "-";
					}

					return Integer.toString(this.l.get(row).getVlanId());
				} else if (column == 3) {
					String multicastOperProf = Integer.toString(this.l.get(row).getUpstreamIGMPTagControl());

					// Priority is shown as a dash when the upstream tag control code is 0 or 3, so
					// code 3 shows the VLAN but hides the priority.
					if ("0".equals(multicastOperProf) || "3".equals(multicastOperProf)) {
						return "-";
					}

					return Integer.toString(this.l.get(row).getPriority());
				} else if (column == 4) {
					// IGMP version codes start at 2, so version 2 maps to label index 0 and
					// version 3 to index 1.
					return GPONMulticastOperService.VALUES_IGMP_VERSION[this.l.get(row).getIgmpVersion() - 2];
				} else if (column == 5) {
					// Control mode, fast leave and tag strip codes are 1-based: code 1 reads label
					// index 0.
					return GPONMulticastOperService.VALUES_CONTROL_MODE[this.l.get(row).getMulticastControlMode() - 1];
				} else if (column == 6) {
					return GPONMulticastOperService.VALUES_FAST_LEAVE_MODE[this.l.get(row).getFastLeaveMode() - 1];
				} else if (column == 7) {
					// Upstream tag control codes start at 0 and index the labels directly.
					int index = this.l.get(row).getUpstreamIGMPTagControl();
					return GPONMulticastOperService.VALUES_IGMP_UPSTREAM_TAG_CONTROL[index];
				} else if (column == 8) {
					// Returned unconverted, unlike the other numeric columns, which are turned
					// into strings.
					return this.l.get(row).getMaxSimultaneousGroup();
				} else if (column == 9) {
					return GPONMulticastOperService.VALUES_MULTICAST_TAG_STRIP[this.l.get(row)
							.getMulticastTagStrip() - 1];
				}
			} catch (Exception e) {
				MulticastOperInformation.this.log.error("Error", e);
				return "";
			}
			return "";
		}

	}

	@Override
	public void update(EventManager.Events key, Object obj) {
		try {
			refreshTable();
		} catch (Exception e) {
			this.log.error("Erro no evento da tela.", e);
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
						// refreshTable catches its own exceptions, so the dialog is closed even
						// when the reload failed and showed an error.
						refreshTable();
						p.dispose();
					}
				});
			}
		});

		t.start();
	}
}
