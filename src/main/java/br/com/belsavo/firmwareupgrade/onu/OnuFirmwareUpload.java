/*
 * Builds a panel with OLTs on the left of a split pane, each with a checkbox, and ONU firmware
 * images on the right, and uploads the one selected image to every checked OLT. The constructor
 * must call initComponents before loadFrame, since loadFrame adds into jPanel1 and disables
 * jbUpdate, both created there. loadData then fetches the remote service into manager, which
 * addFirmwareFrame and refreshTable rely on. The upload button is enabled only while an OLT is
 * checked and a firmware row is selected, a rule kept both by SelectionListener and by the OLT
 * model's setValueAt. Uploads run on a worker thread behind a progress dialog.
 */
package br.com.belsavo.firmwareupgrade.onu;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.firmwareupgrade.onu.ONUFirmwareUpgradeInterface;
import br.com.belsavo.service.firmwareupgrade.vo.OltBean;
import br.com.belsavo.service.firmwareupgrade.vo.OnuFirmwareFileVO;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.view.maps.ClientTopoCache;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Panel that uploads ONU firmware images to the selected OLTs.
 */
public class OnuFirmwareUpload extends JPanel {
	private static final long serialVersionUID = -6666047633053681794L;

	/**
	 * Holds the OLT rows and their checkbox states; both the upload loop and the enable rule read
	 * its map.
	 */
	private MyTableModelOLT tableModelOLTs = new MyTableModelOLT();
	private MyTableModelFirmware tableModelFirmware = new MyTableModelFirmware();
	private OnuFirmwareUpgradeModel model = new OnuFirmwareUpgradeModel();
	private SelectionListener listener = new SelectionListener();

	private Logger log = Logger.getLogger(OnuFirmwareUpload.class);

	private List<OnuFirmwareFileVO> listFiles = new ArrayList<OnuFirmwareFileVO>();
	ONUFirmwareUpgradeInterface manager;

	public OnuFirmwareUpload() {
		initComponents();
		loadFrame();
		loadData();
		
	}

	private void loadData() {
		// Looks up the remote upgrade service once and keeps it in manager for later reloads.
		this.manager = RMIServiceFactory.getInstance()
				.getObject(ONUFirmwareUpgradeInterface.class);
		// Only stores the list; the firmware table stays empty until refreshTable or
		// addFirmwareFrame passes it to tableModelFirmware.
		listFiles = this.manager.getAvailableImageFiles();
	}

	private void loadFrame() {
		jtFirmware = new JTable();
		splitPane = new javax.swing.JSplitPane();
		jPanel1.add(splitPane);

		jtFirmware.getColumnModel().getSelectionModel().addListSelectionListener(listener);

		jScrollPane1 = new javax.swing.JScrollPane();
		splitPane.setRightComponent(jScrollPane1);

		jtFirmware.setPreferredScrollableViewportSize(new java.awt.Dimension(250, 450));
		jScrollPane1.setBorder(BorderFactory
				.createTitledBorder(I18N.getInstance().getMessage("firmwareversion")));

		jtFirmware.setModel(tableModelFirmware);
		// Only one firmware row can be selected, so every checked OLT receives the same image.
		jtFirmware.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jtFirmware.getTableHeader().setReorderingAllowed(false);

		jScrollPane1.setViewportView(jtFirmware);

		jScrollPane2 = new javax.swing.JScrollPane();
		splitPane.setLeftComponent(jScrollPane2);

		jtOlts = new javax.swing.JTable();
		jtOlts.setPreferredScrollableViewportSize(new java.awt.Dimension(400, 450));
		jScrollPane2.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage(
				"olts")));

		jtOlts.setModel(tableModelOLTs);
		// Row selection here does not choose OLTs for upload; only the checkbox state kept in bMap
		// does.
		jtOlts.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jtOlts.getTableHeader().setReorderingAllowed(false);

		jScrollPane2.setViewportView(jtOlts);
		// Starts disabled because no OLT is checked and no firmware row is selected yet.
		this.jbUpdate.setEnabled(false);
		btnAddFirmware = new JButton("Add Firmware");
		btnAddFirmware.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addFirmwareFrame();
			}
		});
		jPanel2.add(btnAddFirmware);
		setSize(600, 600);
		InterfaceUtils.centerColumnTable(jtFirmware);
		splitPane.setDividerLocation(0.5);
		// Both halves start equal and share any extra space equally on resize.
		splitPane.setResizeWeight(0.5);
		this.setVisible(true);
	}

	private void addFirmwareFrame() {
		// Shows the add-image window, then at once re-reads the image list from the service and
		// pushes it into the firmware model so the table shows the service's current list.
		new AddOnuFirmware().setVisible(true);
		listFiles = manager.getAvailableImageFiles();
		tableModelFirmware.setL(listFiles);
		jtFirmware.setModel(tableModelFirmware);
		jtFirmware.updateUI();
	}

	protected void refreshTable() {
		try {
			// With no network elements cached, shows a notice and returns, leaving both tables as
			// they were.
			if (ClientTopoCache.getInstance().getNeListSize() == 0) {
				JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(
						"op_bk_restore_equips_empty"));
				return;
			}
			// setL marks every OLT unchecked, so a refresh clears any earlier choice and the
			// upload button's condition must be met again.
			this.tableModelOLTs.setL(model.getOltListFromServer());
			listFiles = manager.getAvailableImageFiles();
			tableModelFirmware.setL(listFiles);
			// Pins the checkbox column to 30 pixels by setting preferred, current, min and max
			// width alike, so the user cannot resize it.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					TableColumn tc = jtOlts.getColumnModel().getColumn(0);
					int size = 30;
					tc.setPreferredWidth(size);
					tc.setWidth(size);
					tc.setMinWidth(size);
					tc.setMaxWidth(size);
				}
			});
			jtOlts.updateUI();
			jtFirmware.updateUI();
		} catch (Exception ex) {
			// Any failure from the cache or the service is logged and shown as a generic message;
			// a table already refilled before the failure keeps its new rows.
			log.error("Error on table refresh", ex);
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(
					"onufirmwareupload.form.error"));
		}
	}

	private class SelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Stays disabled while the selection is still adjusting, such as during a drag, and
			// otherwise needs both a checked OLT and a selected firmware row.
			jbUpdate.setEnabled(
					!e.getValueIsAdjusting() && tableModelOLTs.getbMap().values().contains(true)
							&& jtFirmware.getSelectedRow() != -1);
		}
	}

	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jbUpdate = new javax.swing.JButton();

		setPreferredSize(new java.awt.Dimension(778, 538));

		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));

		setLayout(new java.awt.BorderLayout(0, 0));

		add(jPanel1, java.awt.BorderLayout.CENTER);

		jbUpdate.setText(I18N.getInstance().getMessage("onufirmwareupload.uploadfirmwaretoolt"));
		jbUpdate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbUpdateActionPerformed(evt);
			}
		});

		jPanel2.add(jbUpdate);

		add(jPanel2, java.awt.BorderLayout.SOUTH);
	}

	private void jbUpdateActionPerformed(java.awt.event.ActionEvent evt) {
		final Progress prog = new Progress(new JFrame(), true);
		// The progress dialog's run is queued on the event thread while the uploads go on the
		// separate thread started below.
		SwingUtilities.invokeLater(new Thread(prog));
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ONUFirmwareUpgradeInterface manager = RMIServiceFactory
							.getInstance().getObject(ONUFirmwareUpgradeInterface.class);
					// Walks every OLT in bMap but uploads only to those whose value is true.
					// Example: three OLTs with two checked gives two uploadONUImage calls with the
					// same file name, each followed by recording that file and version for the
					// OLT's address.
					for (OltBean olt : tableModelOLTs.getbMap().keySet()) {
						if (tableModelOLTs.getbMap().get(olt)) {
							// The selected row indexes straight into the model's list, which
							// matches the view order since no sorter is set on this table.
							OnuFirmwareFileVO fir = tableModelFirmware.getL().get(jtFirmware.getSelectedRow());
							manager.uploadONUImage(olt.getIpAddress(), fir.getName());
							model.setFileAndVersion(olt.getIpAddress(), fir);
						}
					}
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(
							"onufirmwareupload.success"));
				} catch (Exception e) {
					prog.dispose();
					JOptionPaneParks.showMessageError(
							I18N.getInstance().getMessage("onufirmwareupload.error"), e);
					log.error("Error to send image to OLT: " + e.getMessage(), e);
					return;
				} finally {
					prog.dispose();
				}
			}
		});
		t.start();
	}

	/**
	 * Read-only two-column model of image files, filled through setL.
	 */
	private class MyTableModelFirmware extends DefaultTableModel {
		private static final long serialVersionUID = 7371884494898906063L;
		private List<OnuFirmwareFileVO> items = new ArrayList<>();
		private String[] columns = new String[] { I18N.get("file"), I18N.get("version") };

		public void setL(List<OnuFirmwareFileVO> items) {
			// Copies the given entries into the model's own list, so later changes to the caller's
			// list do not alter the table until setL is called again.
			this.items.clear();
			this.items.addAll(items);
			fireTableDataChanged();
		}

		public List<OnuFirmwareFileVO> getL() {
			return items;
		}

		@Override
		public int getColumnCount() {
			return columns.length;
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
			if (items != null) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			String r = "";
			switch (column) {
			case 0:
				r = items.get(row).getName();
				break;
			case 1:
				r = items.get(row).getRev();
				break;
			case 2:
				r = items.get(row).getHwTypes().toString();
				break;
			default:
				r = "";
				break;
			}
			return r;
		}
	}

	/**
	 * Model of OLT rows with a per-OLT checked flag kept in bMap rather than in the row list.
	 */
	private class MyTableModelOLT extends DefaultTableModel {
		private static final long serialVersionUID = 7371884494898906063L;

		private List<OltBean> items = new ArrayList<>();
		private String[] columns = new String[] { " ", "Host Name", "IP Address" };
		private Class<?> columnClasses[] = new Class[] { Boolean.class, String.class, String.class };
		/**
		 * Keyed by the bean itself, so rows whose beans are equal share one checkbox state.
		 */
		private Map<OltBean, Boolean> bMap = new HashMap<>();

		public Map<OltBean, Boolean> getbMap() {
			return bMap;
		}

		public void setL(List<OltBean> items) {
			// Replaces the rows and marks every OLT unchecked before telling the table to redraw.
			this.items.clear();
			this.items.addAll(items);
			bMap.clear();
			for (OltBean olt : items) {
				bMap.put(olt, false);
			}
			fireTableDataChanged();
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public Class<?> getColumnClass(int i) {
			// Boolean for column 0 makes JTable draw and edit that column as a checkbox.
			return columnClasses[i];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return (column == 0);
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public int getRowCount() {
			if (items != null) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			OltBean olt = items.get(row);
			if (column == 0) {
				return bMap.get(olt);
			} else if (column == 1) {
				return olt.getHostAlias();
			} else {
				return olt.getIpAddress();
			}
		}

		@Override
		public void setValueAt(Object aValue, int row, int column) {
			if (column == 0) {
				OltBean olt = items.get(row);
				// Stores the toggle and reapplies the enable rule at once, because checking an OLT
				// does not trigger SelectionListener.
				bMap.put(olt, (Boolean) aValue);
				jbUpdate.setEnabled(
						bMap.values().contains(true) && jtFirmware.getSelectedRow() != -1);
			}
		}
	}

	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JButton jbUpdate;
	private javax.swing.JTable jtFirmware;
	private javax.swing.JTable jtOlts;

	private javax.swing.JSplitPane splitPane;

	private JButton btnAddFirmware;
}
