/*
 * Shows the data-flow profiles of a network element and the flows inside the selected profile, in
 * two single-selection tables, and lets the user create, edit and remove them through AddOnuFlow
 * dialogs and the remote GPONDataFlowService. refreshTableProf fills the profile table from
 * getAllFlows with one row per first index. Selecting a profile runs refreshTable, which reloads
 * that profile's flows on a worker thread; when bwdForFlow is empty it also reloads four per-flow
 * attribute maps keyed by "index1.index2", so clearing bwdForFlow is how callers force a full
 * reload. In tree mode the panel adds a "Use" column listing the ONUs per profile and refreshes on
 * ONU alias events; otherwise it loads profiles at construction and is shown in its own frame or
 * dialog.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.GeneralErrorException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ToggleFeaturesService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Works both as a panel view and as an EventObserver, but it registers for events only when opened
 * from the tree.
 */
public class OnuFlow extends EnxofreAbstractPanelView implements EventObserver {

	private static final long serialVersionUID = -4084072540785189139L;
	private static final String TITLE = I18N.getInstance().getMessage("onuflow.title");
	private static final int SIZE_X = 700;
	private static final int SIZE_Y = 400;

	private MyTableModel tableModel = new MyTableModel();
	/**
	 * Backs jtProfiles; its column set depends on isOpenByTree, so it is built in the constructor
	 * rather than here.
	 */
	private MyProfTableModel tableModelProf;
	private AbstractEquipament equip;
	private int slotNo;
	private int portNo;
	/**
	 * Holds the constructor's logicalPortNo; in tree mode it is -1, as are slotNo and portNo.
	 */
	private int onuID;
	private static Logger log = Logger.getLogger(OnuFlow.class);
	private boolean isOpenByTree;
	private boolean permission;
	private String ip;
	/**
	 * Bandwidth per flow, keyed by "index1.index2" (e.g. "3.1" for flow 1 of profile 3). An empty
	 * map tells refreshTable to reload all four attribute maps.
	 */
	private Map<String, Integer> bwdForFlow = new HashMap<>();
	private Map<String, String> typeForFlow = new HashMap<>();
	private Map<String, Boolean> encForFlow = new HashMap<>();
	private Map<String, Integer> rateLimitForFlow = new HashMap<>();
	/**
	 * The flow whose cell the flow table model read last; setEnableButtons derives its map key
	 * from it.
	 */
	private GPONOnuFlow flow;
	/**
	 * Profile index to ONU ids written as "slot.port.onu", filled only in tree mode; a profile
	 * with no key shows "not used" in the Use column.
	 */
	private Map<Integer, List<String>> onusUsingMap = new HashMap<>();

	public OnuFlow(AbstractEquipament equip, int slotNo, int portNo, int logicalPortNo, boolean isOpenByTree) {
		this.equip = equip;
		this.slotNo = slotNo;
		this.portNo = portNo;
		this.onuID = logicalPortNo;
		this.isOpenByTree = isOpenByTree;
		// Read once here; setPermssion can change it later.
		this.permission = SecurityAdmin.hasPermission("Configure Profiles");
		ip = equip.getNE().getIp();
		// Must come after isOpenByTree is assigned, because the model's constructor reads it; a
		// field initializer would run first and see false, so the Use column would never appear.
		tableModelProf = new MyProfTableModel();
		initComponents();
		jtProfiles.getTableHeader().setReorderingAllowed(false);
		jtFlow.getTableHeader().setReorderingAllowed(false);
		// The listener is attached to both row and column selection models, so any change of the
		// selected profile reloads the flow table.
		SelectionListener listener = new SelectionListener(jtProfiles);
		jtProfiles.getSelectionModel().addListSelectionListener(listener);
		jtProfiles.getColumnModel().getSelectionModel().addListSelectionListener(listener);

		SelectionListenerFlow listenerFlow = new SelectionListenerFlow(jtFlow);
		jtFlow.getSelectionModel().addListSelectionListener(listenerFlow);
		jtFlow.getColumnModel().getSelectionModel().addListSelectionListener(listenerFlow);
		if (this.isOpenByTree) {

			// The editor installs itself as renderer and editor of column 2, so the column model
			// keeps it reachable without a field.
			new ButtonColumn(jtProfiles, 2);

			((Enxofre) equip).getEventManager().register(EventManager.Events.ONU_ALIAS_CHANGED, this);
			((Enxofre) equip).getEventManager().register(EventManager.Events.ONU_ALIAS_REMOVED, this);

		} else {
			// Outside tree mode the profiles load at once; in tree mode loading waits for
			// update(Object) or an alias event.
			refreshTableProf();

		}

	}

	private void setEnableButtons() {
		// Uses "0" when no flow has been read yet, so the bandwidth lookups below find nothing.
		String index = flow == null ? "0" : flow.getIndex1() + "." + flow.getIndex2();
		jbRemove.setEnabled(permission && enabledPanel && jtProfiles.getSelectedRowCount() > 0);
		jbRemoveFlow.setEnabled(permission && enabledPanel && jtProfiles.getSelectedRowCount() > 0 && jtFlow.getSelectedRowCount() > 0);
		// Create flow needs a selected profile and a known bandwidth for the current flow, i.e.
		// the attribute maps must already be loaded.
		jbCreateFlow.setEnabled(permission && enabledPanel && jtProfiles.getSelectedRowCount() > 0 && bwdForFlow.get(index) != null);
		jbCreateProf.setEnabled(permission && enabledPanel);
		jbClose.setVisible(!isOpenByTree);

		jbCreateFlow.setVisible(!isOpenByTree);
		jbCreateProf.setVisible(!isOpenByTree);

		// This runs on every call, and the flow table model calls this method for each cell it
		// reads, so every repaint makes this remote lookup.
		ToggleFeaturesService tfSvc = RMIServiceFactory.getInstance()
				.getObject(ToggleFeaturesService.class);

		boolean toggleFeatureEnable = tfSvc.isEnabled("edit flow");

		// With the toggle on, Edit is visible; with it off, Edit is visible only while the current
		// flow has no bandwidth entry.
		if (toggleFeatureEnable) {
			jbEditFlow.setVisible(true);
			jbEditFlow.setEnabled(SecurityAdmin.hasPermission("Configure Profiles"));
		} else {
			jbEditFlow.setVisible(bwdForFlow.get(index) == null);
		}
		
		// Whichever branch ran, Edit ends up enabled exactly when permission and enabledPanel are
		// both true.
		jbEditFlow.setEnabled(permission && enabledPanel);

	}

	/**
	 * Called on the event thread from handlers and the constructor, and on worker threads from
	 * remove, removeFlow and update(Object).
	 */
	private void refreshTableProf() {

		try {
			GPONDataFlowService dfSvc = RMIServiceFactory.getInstance()
					.getObject(GPONDataFlowService.class);
			List<GPONOnuFlow> l = dfSvc.getAllFlows(ip);
			if (isOpenByTree) {
				GPONOnuService onuSvc = RMIServiceFactory.getInstance()
						.getObject(GPONOnuService.class);
				// One index per flow, not per profile, so a profile with several flows is sent
				// several times.
				List<Integer> indexes = new ArrayList<>();
				for (GPONOnuFlow f : l) {

					indexes.add(f.getIndex1());
				}
				Map<Integer, List<String>> map = new HashMap<>();
				map = KeyValue.toMapWithList(onuSvc.findOnuByFlow(ip, indexes));

				onusUsingMap = map;
			}
			// Saved before setL resets the model, then clamped: with row 5 selected and only 3
			// rows left, row 2 is selected. Restoring the selection fires SelectionListener, which
			// reloads the flow table.
			int row = jtProfiles.getSelectedRow();
			tableModelProf.setL(l);
			if (jtProfiles.getModel().getRowCount() > 0 && row >= 0) {
				jtProfiles.setColumnSelectionInterval(0, jtProfiles.getModel().getColumnCount() - 1);
				row = (row < jtProfiles.getModel().getRowCount()) ? row
						: (jtProfiles.getModel().getRowCount() - 1);
				jtProfiles.setRowSelectionInterval(row, row);
			}
			// In tree mode the last column is skipped so the centered renderer does not replace
			// the ButtonColumn renderer.
			for (int i = 0; i < (this.isOpenByTree ? jtProfiles.getColumnCount() - 1 : jtProfiles.getColumnCount()); i++) {
				DefaultTableCellRenderer centralizado = new DefaultTableCellRenderer();
				centralizado.setHorizontalAlignment(SwingConstants.CENTER);
				jtProfiles.getColumnModel().getColumn(i).setCellRenderer(centralizado);
			}
			jtProfiles.updateUI();

		} catch (Exception e) {
			log.error("refreshTableProf Error", e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
		}
	}

	/**
	 * Fetches on a worker thread and posts the model changes back to the event thread. The
	 * progress dialog is shown only when the attribute maps are being reloaded.
	 */
	private void refreshTable() {
		Progress progress = new Progress(new JFrame(), true);
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					GPONDataFlowService dfSvc = RMIServiceFactory.getInstance()
							.getObject(GPONDataFlowService.class);
					final List<GPONOnuFlow> l = dfSvc.getAllFlows(ip);

					// Decided once per run; if bwdForFlow was not cleared, only the flow list is
					// fetched and the existing maps are kept.
					final boolean reload = bwdForFlow.isEmpty();
					if (reload) {
						SwingUtilities.invokeLater(new Thread(progress));
					}
					// Four extra remote calls on reload; each result list is turned into a map
					// keyed by flow index.
					final Map<String, Integer> bwd = reload ? KeyValue.toMap(dfSvc.getBandaOfAllFlows(ip)) : null;
					final Map<String, String> type = reload ? KeyValue.toMap(dfSvc.getBwdTypeNameOfAllFlows(ip)) : null;
					final Map<String, Boolean> enc = reload ? KeyValue.toMap(dfSvc.getEncryptionModeOfAllFlows(ip)) : null;
					final Map<String, Integer> rate = reload ? KeyValue.toMap(dfSvc.getRateLimitOfAllFlows(ip)) : null;

					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							try {
								// The four maps are replaced together on the event thread, so cell
								// rendering reads all of them from the same load.
								if (reload) {
									bwdForFlow = bwd;
									typeForFlow = type;
									encForFlow = enc;
									rateLimitForFlow = rate;
								}
								// setL filters by the currently selected profile, so this must run
								// after the selection is settled.
								tableModel.setL(l);
								InterfaceUtils.centerColumnTable(jtFlow);
							} catch (Exception ex) {
								log.error("Error", ex);
								JOptionPaneParks.showMessageError("Error: " + ex.getMessage());
							}
						}
					});

				} catch (Exception e) {
					log.error("Error", e);
					progress.dispose();
					JOptionPaneParks.showMessageError("Error: " + e.getMessage());
				} finally {
					// Runs as soon as the update is posted, not after it has run on the event
					// thread.
					progress.dispose();
				}
			}
		});
		t.start();
	}

	// Component Definition.
	private JPanel jPanel1;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JButton jbClose;
	private JButton jbCreateFlow;
	private JButton jbCreateProf;
	private JButton jbEditFlow;
	private JButton jbRemove;
	private JButton jbRemoveFlow;
	private JTable jtFlow;
	private JTable jtProfiles;

	/**
	 * Profile table with Create/Remove profile buttons goes north; flow table with Edit, Create
	 * flow, Remove flow and Close goes in the center. Most buttons start disabled until
	 * setEnableButtons runs.
	 */
	private void initComponents() {

		jPanel1 = new JPanel();
		jScrollPane2 = new JScrollPane();
		jtProfiles = new JTable();
		jPanel3 = new JPanel();
		jbCreateProf = new ParksJButton();
		jbRemove = new ParksJButton();
		jPanel4 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jtFlow = new JTable();
		jPanel5 = new JPanel();
		jbEditFlow = new ParksJButton();
		jbCreateFlow = new ParksJButton();
		jbRemoveFlow = new ParksJButton();
		jbClose = new ParksJButton();

		setMaximumSize(new Dimension(SIZE_X, SIZE_Y));
		setMinimumSize(new Dimension(SIZE_X, SIZE_Y));
		setPreferredSize(new Dimension(SIZE_X, SIZE_Y));
		setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder("Profiles"));
		jPanel1.setLayout(new BorderLayout());

		jScrollPane2.setPreferredSize(new Dimension(452, 100));

		jtProfiles.setModel(tableModelProf);
		jtProfiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane2.setViewportView(jtProfiles);

		jPanel1.add(jScrollPane2, BorderLayout.CENTER);

		jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

		jbCreateProf.setText(I18N.getInstance().getMessage("onuflow.createprofile"));
		jbCreateProf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbCreateProfActionPerformed(evt);
			}
		});
		jPanel3.add(jbCreateProf);

		jbRemove.setText(I18N.getInstance().getMessage("onuflow.removeprof"));
		jbRemove.setEnabled(false);
		jbRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbRemoveActionPerformed(evt);
			}
		});
		jPanel3.add(jbRemove);

		jPanel1.add(jPanel3, BorderLayout.SOUTH);

		add(jPanel1, BorderLayout.NORTH);

		jPanel4.setBorder(BorderFactory.createTitledBorder("Flows"));
		jPanel4.setLayout(new BorderLayout());

		jtFlow.setModel(tableModel);
		jtFlow.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setViewportView(jtFlow);

		jPanel4.add(jScrollPane1, BorderLayout.CENTER);

		jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT));

		jbEditFlow.setText(I18N.getInstance().getMessage("onuflow.editflow"));
		jbEditFlow.setEnabled(false);
		jbEditFlow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbEditFlowActionPerformed(evt);
			}
		});
		jPanel5.add(jbEditFlow);

		jbCreateFlow.setText(I18N.getInstance().getMessage("onuflow.createflow"));
		jbCreateFlow.setEnabled(false);
		jbCreateFlow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbCreateFlowActionPerformed(evt);
			}
		});
		jPanel5.add(jbCreateFlow);

		jbRemoveFlow.setText(I18N.getInstance().getMessage("onuflow.removeflow"));
		jbRemoveFlow.setEnabled(false);
		jbRemoveFlow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbRemoveFlowActionPerformed(evt);
			}
		});
		jPanel5.add(jbRemoveFlow);

		jbClose.setText(I18N.getInstance().getMessage("close"));
		jbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbCloseActionPerformed(evt);
			}
		});
		jPanel5.add(jbClose);

		jPanel4.add(jPanel5, BorderLayout.SOUTH);

		add(jPanel4, BorderLayout.CENTER);
	}

	/**
	 * Opens AddOnuFlow in mode 3 for the selected profile and flow. The dialog is modal, so the
	 * refreshes below run after it closes, and clearing bwdForFlow makes refreshTable reload the
	 * attribute maps.
	 */
	private void jbEditFlowActionPerformed(ActionEvent evt) {
		// Tree mode registers no Edit-specific setup. The flow index comes from the selected row
		// of the flow table.
		if (jtProfiles.getSelectedRow() < 0 || jtFlow.getSelectedRow() < 0) {
			return;
		}
		Window window = (Window) this.getTopLevelAncestor();
		int id = (Integer) jtProfiles.getValueAt(jtProfiles.getSelectedRow(), 0);
		int id2 = tableModel.getL().get(jtFlow.getSelectedRow()).getIndex2();
		String[] vet;
		// Uses the first ONU using this profile (the map is filled in tree mode only). Else the
		// dialog's own ONU, as Create flow does; in tree mode that is -1 for all three values.
		if (onusUsingMap.containsKey(id)) {
			// An id such as "1.2.5" splits into slot 1, port 2 and ONU 5.
			vet = onusUsingMap.get(id).get(0).split("\\.");
		} else {
			vet = new String[] { String.valueOf(slotNo), String.valueOf(portNo), String.valueOf(onuID) };
		}
		AddOnuFlow.openDialog(equip, window, true, 3, id, id2, Integer.parseInt(vet[0]), Integer.parseInt(vet[1]),
				Integer.parseInt(vet[2]));
		this.bwdForFlow.clear();
		refreshTableProf();
		refreshTable();
	}

	private void jbRemoveFlowActionPerformed(ActionEvent evt) {
		removeFlow();
	}

	private void jbRemoveActionPerformed(ActionEvent evt) {
		remove();
	}

	/**
	 * Mode 0 creates a profile; a return above zero is taken as the new profile index. The user is
	 * then asked repeatedly whether to add a flow, each yes opening a mode 1 dialog with second
	 * index -1, and both tables are reloaded once the user declines.
	 */
	private void jbCreateProfActionPerformed(ActionEvent evt) {
		Window window = (Window) this.getTopLevelAncestor();
		int prof = AddOnuFlow.openDialog(equip, window, true, 0, slotNo, portNo, onuID);
		this.bwdForFlow.clear();
		refreshTableProf();
		refreshTable();
		boolean add = false;
		if (prof > 0) {
			do {

				add = JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("onuflow.addflow"),
						I18N.getInstance().getMessage("onuflow.newflow"), 3);
				if (add) {

					AddOnuFlow.openDialog(equip, window, true, 1, prof, -1, slotNo, portNo, onuID);
					this.bwdForFlow.clear();

				}

			} while (add == true);
			refreshTableProf();
			refreshTable();
		}
	}

	/**
	 * Relies on a selected profile; the button is enabled only when one exists.
	 */
	private void jbCreateFlowActionPerformed(ActionEvent evt) {

		Window window = (Window) this.getTopLevelAncestor();
		int id = (Integer) jtProfiles.getValueAt(jtProfiles.getSelectedRow(), 0);

		AddOnuFlow.openDialog(equip, window, true, 1, id, -1, slotNo, portNo, onuID);
		this.bwdForFlow.clear();
		refreshTableProf();
		refreshTable();

	}

	private void jbCloseActionPerformed(ActionEvent evt) {
		// A panel added to a frame sits in its content pane, whose parents are the layered pane,
		// the root pane and then the window, so four steps reach the window; if the result is not
		// a Window nothing is closed.
		Container c = this.getParent().getParent().getParent().getParent();
		if (c instanceof Window) {
			Window d = (Window) c;
			d.dispose();
		}
	}

	/**
	 * Opens in non-tree mode, so profiles load immediately and Close and the create buttons are
	 * visible. pack runs after setSize, so the panel's fixed preferred size decides the final
	 * size.
	 */
	public static JFrame openFrame(AbstractEquipament equip, int slotNo, int portNo, int logicalPortNo) {
		OnuFlow c = new OnuFlow(equip, slotNo, portNo, logicalPortNo, false);
		JFrame j = new ParksJFrame(equip, TITLE);
		j.add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		j.setVisible(true);

		j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));

		j.pack();
		j.setLocationRelativeTo(null);
		j.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		return j;
	}

	/**
	 * Same setup as openFrame inside a dialog; with modal true, setVisible blocks until the dialog
	 * is closed.
	 */
	public static void openDialog(AbstractEquipament equip, int slotNo, int portNo, int onuID2, Window window, boolean modal) {
		OnuFlow c = new OnuFlow(equip, slotNo, portNo, onuID2, false);
		JDialog j = new ParksJDialog(window, TITLE, equip);
		j.setModal(modal);
		j.add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		j.pack();
		j.setLocationRelativeTo(null);
		j.setResizable(false);
		j.setVisible(true);
	}

	/**
	 * Holds only the flows of the selected profile, sorted, and formats each attribute for display
	 * from the shared maps.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;
		/**
		 * Upstream map types that carry a VLAN; for any other type the VLAN column shows "Any".
		 */
		private static final int VLAN_ONLY = 2;
		private static final int VLAN_AND_PRIORITY_BITS = 4;
		
		private List<GPONOnuFlow> l = new ArrayList<>();
		private final String[] columns = new String[] { "Bandwidth (Kbps)", "Traffic Type", "ONU Rate Limit", "Uni Port",
				"VLAN ID", "Priority", "Encryption Mode" };

		/**
		 * Copies all flows, then drops those whose first index differs from the selected
		 * profile's. Walking backwards keeps removals from shifting unvisited rows: flows 2.1,
		 * 3.1, 3.2 with profile 3 selected leave 3.1 and 3.2. With no profile selected the table
		 * becomes empty.
		 */
		public void setL(List<GPONOnuFlow> l) throws ConfigurationException {

			this.l.clear();

			if (jtProfiles.getSelectedRow() < 0) {
				fireTableDataChanged();
				return;

			} else {
				this.l.addAll(l);

				for (int i = this.l.size() - 1; i >= 0; i--) {
					GPONOnuFlow b = this.l.get(i);
					int index = (Integer) jtProfiles.getValueAt(jtProfiles.getSelectedRow(), 0);
					if (b.getIndex1() != index) {
						this.l.remove(i);
					}
				}
				// Uses GPONOnuFlow's natural ordering.
				Collections.sort(this.l);
				fireTableDataChanged();
			}
		}

		

		public List<GPONOnuFlow> getL() {
			return l;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public int getColumnCount() {
			return columns.length;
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

		/**
		 * Every read stores the row's flow in the shared field and re-runs setEnableButtons, so
		 * button state follows the last cell read. Any exception for a cell is logged and shown as
		 * "-".
		 */
		@Override
		public Object getValueAt(int row, int column) {

			try {
				flow = l.get(row);
				setEnableButtons();
				String index = flow.getIndex1() + "." + flow.getIndex2();
				Integer integer = null;
				switch (column) {
				case 0:
					// -1 shows as "-"; a flow missing from the map fails while unboxing and the
					// catch turns it into "-".
					return Integer.toString(bwdForFlow.get(index)).equals("-1") ? "-"
							: Integer.toString(bwdForFlow.get(index));
				case 1:
					return typeForFlow.get(index) == null ? "-" : typeForFlow.get(index);
				case 2:

					// A missing entry, zero or a negative value shows as "Disabled".
					int rate = rateLimitForFlow.get(index) == null ? -1 : rateLimitForFlow.get(index);

					return rate > 0 ? Integer.toString(rate) : "Disabled";

				case 3:

					// The bitmap is read least significant bit first: bits 0-3 are ports 1-4, bits
					// 4-10 are named ports. For 21 (binary 10101, reversed 10101) bits 0, 2 and 4
					// are set, giving "1 / 3 / IP-Host". Padding to seven adds only zeros, so it
					// adds no ports.
					int i = l.get(row).getUniPortBitmap();

					StringBuilder sb = new StringBuilder(Integer.toBinaryString(i));
					sb.reverse();

					while (sb.length() < 7) {
						sb.append("0");
					}

					String separator = " / ";

					StringBuilder s = new StringBuilder();

					for (int j = 0; j < sb.length(); j++) {

						if ("1".equals(Character.toString(sb.charAt(j)))) {
							if (j >= 0 && j < 4) {
								s.append(j + 1);
							} else if (j == 4) {
								s.append("IP-Host");
							} else if (j == 5) {
								s.append("VEIP");
							} else if (j == 6) {
								s.append("E1");
							} else if (j == 7) {
								s.append("W0");
							} else if (j == 8) {
								s.append("W1");
							} else if (j == 9) {
								s.append("W2");
							} else if (j == 10) {
								s.append("W3");
							}

							s.append(separator);

						}
					}

					// Cuts the trailing separator; if no bit was set the text stays "-".
					String str = "-";
					if (s.lastIndexOf(separator) >= 0) {
						str = s.toString().substring(0, s.lastIndexOf(separator));
					}

					if (l.get(row).getUniType() == 0x06) {
						str = "IP-Host " + str;
					}

					return str;

				case 4:
					int v = l.get(row).getUpstreamMapType();

					if (VLAN_ONLY != v && VLAN_AND_PRIORITY_BITS != v) {
						return "Any";
					}

					return Integer.toString(l.get(row).getVlanIdStart());
				case 5:
					String cos;
					// The priority is a one-hot mask: a value of 2 to the power n shows as n, so 8
					// shows "3". Zero, several bits or anything above 128 shows "-".
					if ("null".equals(l.get(row).getPriority())) {
						cos = "-";
					} else {

						int value = l.get(row).getPriority();

						switch (value) {
						case (1):
							cos = "0";
							break;
						case (2):
							cos = "1";
							break;
						case (4):
							cos = "2";
							break;
						case (8):
							cos = "3";
							break;
						case (16):
							cos = "4";
							break;
						case (32):
							cos = "5";
							break;
						case (64):
							cos = "6";
							break;
						case (128):
							cos = "7";
							break;
						default:
							cos = "-";
						}
					}

					return cos;

				case 6:
					// A flow without an encryption entry shows "Disabled".
					boolean encrMode = encForFlow.containsKey(index) ? encForFlow.get(index) : false;
					return encrMode ? "Enabled" : "Disabled";
				case 7:
					integer = l.get(row).getIndex2();
					break;

				default:
					return "-";
				}

				return integer;

			} catch (Exception e) {
				log.error(row + ":" + column + e.getMessage());
				return "-";
			}

		}

	}

	/**
	 * Collapses the flow list to one row per profile (first index), with a third "Use" column in
	 * tree mode.
	 */
	private class MyProfTableModel extends DefaultTableModel {

		private static final long serialVersionUID = -4791441094981911597L;

		private List<GPONOnuFlow> l = new ArrayList<>();

		private String[] columns = new String[] { "Index", "Name" };

		public MyProfTableModel() {
			if (isOpenByTree) {
				this.columns = new String[] { "Index", "Name", "Use" };
			}
		}

		public List<GPONOnuFlow> getL() {
			return l;
		}

		/**
		 * Sorts the caller's list in place, then keeps the first flow seen for each first index;
		 * flows 2.1, 2.2 and 5.1 give rows for profiles 2 and 5.
		 */
		public void setL(List<GPONOnuFlow> l) {
			this.l.clear();
			Collections.sort(l);
			List<GPONOnuFlow> list = new ArrayList<>();
			list.addAll(l);
			Set<String> s = new HashSet<>();
			for (GPONOnuFlow b : list) {
				if (!s.contains(Integer.toString(b.getIndex1()))) {
					this.l.add(b);
					s.add(Integer.toString(b.getIndex1()));
				}
			}

			fireTableDataChanged();
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Editing is how the Use button receives clicks, so only rows with known ONUs in tree
			// mode accept it.
			GPONOnuFlow f = tableModelProf.getL().get(row);
			return isOpenByTree && column == 2 && onusUsingMap.containsKey(f.getIndex1());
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

				return l.get(row).getIndex1();

			} else if (column == 1) {
				// Shows the profile name up to the first hyphen, so "abc-1" shows "abc"; a name
				// without a hyphen is shown whole.
				return l.get(row).getProfileName().split("-")[0];

			} else
				return "";

		}

	}

	/**
	 * Draws the Use column as a "not used" label, or as a button when ONUs use the profile;
	 * pressing the button lists those ONUs.
	 */
	private class ButtonColumn extends AbstractCellEditor
			implements TableCellRenderer, TableCellEditor, ActionListener {

		private static final long serialVersionUID = -244444591774739059L;
		ParksJButton renderButton;
		ParksJButton editButton;
		ParksJLabel label;
		String text;

		public ButtonColumn(JTable table, int column) {
			label = new ParksJLabel(I18N.getInstance().getMessage("not_used"));
			text = I18N.getInstance().getMessage("onus");
			renderButton = new ParksJButton();
			renderButton.addActionListener(this);
			editButton = new ParksJButton();
			editButton.setFocusPainted(false);
			editButton.addActionListener(this);

			TableColumnModel columnModel = table.getColumnModel();
			columnModel.getColumn(column).setCellRenderer(this);
			columnModel.getColumn(column).setCellEditor(this);
			columnModel.getColumn(column).setMaxWidth(110);
			columnModel.getColumn(column).setMinWidth(110);

		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			GPONOnuFlow f = tableModelProf.getL().get(row);
			if (!onusUsingMap.containsKey(f.getIndex1())) {
				if (isSelected) {
					label.setBackground(table.getSelectionBackground());
				} else {
					label.setBackground(table.getBackground());
				}
				label.setOpaque(true);

				label.setHorizontalAlignment(SwingConstants.CENTER);

				return label;
			} else {
				renderButton.setForeground(table.getForeground());
				renderButton.setBackground(UIManager.getColor("Button.background"));

				renderButton.setText(text);
				return renderButton;
			}

		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {

			editButton.setText(text);

			return editButton;
		}

		public Object getCellEditorValue() {

			return text;
		}

		/**
		 * Cancels editing first so the cell returns to its rendered form. It acts on the selected
		 * profile row and asks the service again for that single profile, rather than reusing
		 * onusUsingMap, before opening the ONU list.
		 */
		public void actionPerformed(ActionEvent e) {
			fireEditingCanceled();
			GPONOnuFlow f = tableModelProf.getL().get(jtProfiles.getSelectedRow());
			if (onusUsingMap.containsKey(f.getIndex1())) {
				try {
					GPONOnuService onuSvc = RMIServiceFactory.getInstance()
							.getObject(GPONOnuService.class);
					List<Integer> flowIndexes = new ArrayList<Integer>();
					int index = tableModelProf.getL().get(jtProfiles.getSelectedRow()).getIndex1();
					flowIndexes.add(index);

					Map<Integer, List<String>> map = KeyValue
							.toMapWithList(onuSvc.findOnuByFlow(equip.getNE().getIp(), flowIndexes));
					ONUsUsingProf onusPanel = new ONUsUsingProf(equip.getNE().getIp(), null, true, map.get(index));
					onusPanel.setVisible(true);
				} catch (ConfigurationException e1) {
					log.error(e1.getMessage(), e1);
					JOptionPaneParks.showMessageError(e1.getMessage());
				}

			}

		}

	}

	/**
	 * Profile selection handler: reloads the flow table and updates buttons only when a profile
	 * row is selected.
	 */
	private class SelectionListener implements ListSelectionListener {

		JTable table;

		// It is necessary to keep the table since it is not possible
		// to determine the table from the event's source

		SelectionListener(JTable table) {
			this.table = table;
		}

		public void valueChanged(ListSelectionEvent e) {

			// Intermediate events during a drag are ignored, so a drag causes a single reload.
			if (!e.getValueIsAdjusting()) {
				if (table.getRowSelectionAllowed()) {
					refreshTable();
					if (table.getSelectedRow() >= 0) {
						setEnableButtons();
					}

				}
			}
		}
	}

	/**
	 * Flow selection changes only the button states; no data is fetched.
	 */
	private class SelectionListenerFlow implements ListSelectionListener {

		JTable table;

		// It is necessary to keep the table since it is not possible
		// to determine the table from the event's source

		SelectionListenerFlow(JTable table) {
			this.table = table;
		}

		public void valueChanged(ListSelectionEvent e) {

			if (!e.getValueIsAdjusting() && table.getRowSelectionAllowed()) {
				setEnableButtons();
			}
		}
	}

	/**
	 * Removes the selected flow (both indexes) on a worker thread behind a progress dialog. A
	 * business-rule rejection is shown as information. The finally block runs even after the
	 * returns in the catch blocks, so the profile table is always reloaded, which in turn reloads
	 * the flow table through the selection listener.
	 */
	private void removeFlow() {

		Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					GPONDataFlowService dfSvc = RMIServiceFactory.getInstance()
							.getObject(GPONDataFlowService.class);
					dfSvc.removeFlow(ip, tableModel.getL().get(jtFlow.getSelectedRow()).getIndex1(),
							tableModel.getL().get(jtFlow.getSelectedRow()).getIndex2());
				} catch (BusinessRulesException e) {
					log.info(e.getMessage());
					p.dispose();
					JOptionPaneParks
							.showMessageInformation(I18N.getInstance().getMessage("error_used_profile"));
					return;
				} catch (Exception e) {

					log.error("Erro ao tentar remover flow.", e);
					// A GeneralErrorException whose message is "No error" is reported as a profile
					// still in use.
					if (e instanceof GeneralErrorException && e.getMessage().equals("No error")) {
						JOptionPaneParks
								.showMessageError(I18N.getInstance().getMessage("error_used_profile"));
						return;
					} else {
						JOptionPaneParks.showMessageError("Error: " + e.getMessage());
						return;
					}
				} finally {
					p.dispose();
					refreshTableProf();

				}
			}
		});
		t.start();

	}

	/**
	 * Removes the selected profile by calling the one-index removeFlow with only its first index;
	 * error handling and the final reload match removeFlow.
	 */
	private void remove() {

		Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					GPONDataFlowService dfSvc = RMIServiceFactory.getInstance()
							.getObject(GPONDataFlowService.class);
					dfSvc.removeFlow(ip, tableModelProf.getL().get(jtProfiles.getSelectedRow()).getIndex1());
				} catch (BusinessRulesException e) {
					log.info(e.getMessage());
					p.dispose();
					JOptionPaneParks
							.showMessageInformation(I18N.getInstance().getMessage("error_used_profile"));
					return;

				} catch (Exception e) {
					log.error("Erro ao tentar remover flow.", e);
					p.dispose();
					if (e instanceof GeneralErrorException && e.getMessage().equals("No error")) {
						JOptionPaneParks
								.showMessageError(I18N.getInstance().getMessage("error_used_profile"));
					} else {
						JOptionPaneParks.showMessageError("Error: " + e.getMessage());
					}
					return;
				} finally {
					p.dispose();
					refreshTableProf();

				}
			}
		});
		t.start();
	}

	public boolean isOpenByTree() {
		return isOpenByTree;
	}

	/**
	 * Changing this after construction adds no Use column, ButtonColumn or event registration,
	 * since those are set up in the constructor.
	 */
	public void setOpenByTree(boolean isOpenByTree) {
		this.isOpenByTree = isOpenByTree;
	}

	public boolean isPermssion() {
		return permission;
	}

	public void setPermssion(boolean permssion) {
		this.permission = permssion;
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		enabledPanel = enabled;
		setEnableButtons();
		jtProfiles.setEnabled(enabled);
		jtFlow.setEnabled(enabled);

	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		setEnableButtons();

	}

	/**
	 * Reloads the profiles on a worker thread behind a progress dialog and then clears bwdForFlow,
	 * so the next flow reload also fetches the attribute maps. The values argument is ignored.
	 */
	@Override
	public void update(Object values) throws ViewException {
		Progress p = new Progress(this.equip.getViewEquipaments(), true);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				OnuFlow.this.refreshTableProf();
				OnuFlow.this.bwdForFlow.clear();
				p.dispose();
			}
		});
		t.start();
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
	}

	@Override
	public void update(EventManager.Events key, Object obj) {
		try {
			this.refreshTableProf();
			this.refreshTable();
		} catch (Exception e) {
			log.error("Erro no evento da tela.", e);
		}
	}

}
