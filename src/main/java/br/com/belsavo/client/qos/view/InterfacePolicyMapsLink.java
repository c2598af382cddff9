/*
 * Swing panel that links QoS policy maps to the interfaces of one network element, using the
 * remote QoSPolicyMapService keyed by the element's IP. The left half lets the user pick an
 * interface and choose among the policy maps not yet linked to it. The right half lists every
 * existing link of the element, grouped by interface. update must be called to load data: it fills
 * the interface combo first and then the list and table, which read the combo's selection. The
 * associate and dissociate buttons run their remote calls on a background thread behind a progress
 * window, then queue update back on the event thread.
 */
package br.com.belsavo.client.qos.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.qos.QoSPolicyMapService;
import br.com.belsavo.service.qos.vo.PolicyMap;
import br.com.belsavo.service.qos.vo.PolicyMapInterfaceLink;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * The constructor only builds and configures widgets, so the combo, list and table stay empty
 * until update is called.
 */
public class InterfacePolicyMapsLink extends AbstractModelView {

	private static final long serialVersionUID = -3987757771202305392L;
	private static Logger log=Logger.getLogger(NewQoSView.class);
	/**
	 * Holds the links last fetched; the renderer and SelectionListener both index it by table row,
	 * so it must match what the table shows.
	 */
	private final MyTableModel tableModel = new MyTableModel();
	private final AbstractEquipament equip;

	/**
	 * One renderer instance serves every column, and SelectionListener writes the selected
	 * interface ids into it.
	 */
	private final MyCellRenderer renderer = new MyCellRenderer();

	/**
	 * Read once at construction; it gates the editing controls here and again each time the table
	 * selection changes.
	 */
	private boolean permission = false;

	/** Creates new form InterfacePolicyMapsLink */
	public InterfacePolicyMapsLink(AbstractEquipament equip) {
		this.equip = equip;
		permission = SecurityAdmin.hasPermission("Configure Policy Maps");
		initComponents();
		jtLink.getSelectionModel().addListSelectionListener(
				new SelectionListener());
		// Every column gets the same renderer so the group borders it draws line up across a whole
		// row.
		Enumeration<TableColumn> columns = jtLink.getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			TableColumn tc = columns.nextElement();
			tc.setCellRenderer(renderer);
		}
		jtLink.setShowHorizontalLines(false);
		// Zero vertical spacing lets the matte borders of adjacent rows touch, so group separators
		// look continuous.
		jtLink.setIntercellSpacing(new Dimension(1, 0));

		// Without permission the combo and both buttons start disabled, and SelectionListener ANDs
		// permission in, so selecting a row cannot re-enable dissociate.
		if (!permission) {
			jbAssociate.setEnabled(false);
			jbDissociate.setEnabled(false);
			jcbInterfaces.setEnabled(false);
		}
	}

	/**
	 * Loads the element's interfaces and drops management, loopback and protection-switching ones
	 * before they reach the combo; any failure is rethrown as a ViewException carrying only the
	 * message.
	 */
	private void refreshCombos() throws ViewException {
		try {
			List<InterfaceEquipmentData> ifcs = equip.getIfInterfaceUtil()
					.getInterfaces();
			// Walks backwards so removing index i never shifts an unchecked entry: for [mgmt0,
			// eth1, loopback0], i=2 removes loopback0, i=1 keeps eth1, i=0 removes mgmt0, leaving
			// [eth1].
			for (int i = ifcs.size() - 1; i >= 0; i--) {
				InterfaceEquipmentData it = ifcs.get(i);
				if (it.getName().startsWith("mgmt")
						|| it.getName().startsWith("loopback") || equip.isIfaceInProtectionSwitching(it.getName())) {
					ifcs.remove(i);
				}
			}
			jcbInterfaces.setModel(new DefaultComboBoxModel(ifcs.toArray()));
		} catch (Exception e) {
			throw new ViewException(e.getMessage());
		}
	}

	private void updateListPMaps() throws Exception {
		filterListPMaps();
	}

	/**
	 * Fetches all links and all policy maps for the element, lists only the maps not yet linked to
	 * the selected interface, and gives the table the full link list.
	 */
	private void filterListPMaps() throws Exception {
		DefaultListModel list = new DefaultListModel();
		QoSPolicyMapService qosSvc = RMIServiceFactory
				.getInstance().getObject(QoSPolicyMapService.class);
		// Linked maps are matched by name, so a map counts as linked whenever any link on this
		// interface carries the same name.
		Set<String> set = new HashSet<String>();
		List<PolicyMapInterfaceLink> ifaceLinks = qosSvc
				.getAllPolicyMapInterfaceLink(equip.getNE().getIp());
		for (PolicyMapInterfaceLink l : ifaceLinks) {
			// The link's interface id is compared with the combo item's index, so the two must use
			// the same numbering.
			if (l.getInterfaceId() == ((InterfaceEquipmentData) jcbInterfaces
					.getSelectedItem()).getIndex()) {
				set.add(l.getPolicyMapName());
			}
		}
		for (PolicyMap map : qosSvc.getAll(equip.getNE().getIp())) {
			if (!set.contains(map.getName())) {
				// The list holds PolicyMap objects, which the associate handler casts back from
				// the selected values.
				list.addElement(map);
			}
		}
		jlPMaps.setModel(list);
		// The table gets links for every interface, not only the selected one.
		tableModel.setL(ifaceLinks);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		jPanel1 = new JPanel();
		jLabel1 = new ParksJLabel();
		jcbInterfaces = new ParksJComboBox();
		jLabel2 = new ParksJLabel();
		jScrollPane1 = new JScrollPane();
		jlPMaps = new JList<String>();
		jbAssociate = new ParksJButton();
		jPanel2 = new JPanel();
		jScrollPane2 = new JScrollPane();
		jtLink = new JTable();
		jPanel3 = new JPanel();
		jbDissociate = new ParksJButton();

		// One row with as many columns as children; the two panels added below become equal halves
		// with a 5-pixel gap.
		setLayout(new java.awt.GridLayout(1, 0, 5, 5));

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
		jPanel1.setPreferredSize(new java.awt.Dimension(300, 403));
		jPanel1.setLayout(new java.awt.GridBagLayout());

		jLabel1.setText("Interface");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		jPanel1.add(jLabel1, gridBagConstraints);

		// Empty placeholder; refreshCombos replaces the model with the real interfaces.
		jcbInterfaces.setModel(new javax.swing.DefaultComboBoxModel(
				new String[] {}));
		jcbInterfaces.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcbInterfacesItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanel1.add(jcbInterfaces, gridBagConstraints);

		jLabel2.setText("Policy Maps");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		jPanel1.add(jLabel2, gridBagConstraints);

		jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 150));
		jScrollPane1.setPreferredSize(new java.awt.Dimension(200, 130));
		// Empty placeholder; filterListPMaps replaces it with a DefaultListModel of PolicyMap
		// objects.
		jlPMaps.setModel(new javax.swing.AbstractListModel() {
			String[] strings = new String[] {};

			public int getSize() {
				return strings.length;
			}

			public Object getElementAt(int i) {
				return strings[i];
			}
		});
		jlPMaps.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				jlPMapsValueChanged(evt);
			}
		});

		jScrollPane1.setViewportView(jlPMaps);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanel1.add(jScrollPane1, gridBagConstraints);

		jbAssociate.setText("Associate Interface");
		jbAssociate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbAssociateActionPerformed(evt);
			}
		});		
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		// Spanning both grid columns centers the button under the label and field columns.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		jPanel1.add(jbAssociate, gridBagConstraints);

		add(jPanel1);

		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
		jPanel2.setLayout(new java.awt.BorderLayout());

		jScrollPane2.setMinimumSize(new java.awt.Dimension(200, 200));

		jtLink.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
		jtLink.setModel(tableModel);
		// Single selection means dissociate acts on exactly one link row.
		jtLink.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jtLink.getTableHeader().setReorderingAllowed(false);
		jScrollPane2.setViewportView(jtLink);

		jPanel2.add(jScrollPane2, java.awt.BorderLayout.CENTER);

		jbDissociate.setText("Dissociate Interface");
		jbDissociate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbDissociateActionPerformed(evt);
			}
		});

		jPanel3.add(jbDissociate);

		jPanel2.add(jPanel3, java.awt.BorderLayout.SOUTH);

		add(jPanel2);

	}// GEN-END:initComponents

	/**
	 * Captures the selected link on the event thread, then removes it remotely on a worker thread;
	 * success shows a message and queues a refresh, failure logs and shows the error.
	 */
	private void jbDissociateActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbDissociateActionPerformed
		if (validateDataDissociate()) {
			// Read before the worker starts, because a later refresh replaces the list and row
			// indexes would no longer match.
			final PolicyMapInterfaceLink link = tableModel
					.getL().get(jtLink.getSelectedRow());
			final Progress prog = new Progress((Frame) getTopLevelAncestor(),
					true);
			// Queued on the event thread, so this handler returns and the worker starts before the
			// progress window's run executes.
			SwingUtilities.invokeLater(new Thread(prog));
			Thread t = new Thread(new Runnable() {

				public void run() {
					try {
						QoSPolicyMapService qosSvc = RMIServiceFactory
								.getInstance().getObject(
										QoSPolicyMapService.class);
						qosSvc
								.unlinkPolicyMap(equip.getNE().getIp(), link);
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("aclinterface.dissocsuccess"));
						// The refresh touches Swing models, so it is queued on the event thread
						// rather than run from the worker.
						updateOnEdt();
					} catch (Exception e) {
						prog.dispose();
						log.error(e.getMessage(),e);
						JOptionPaneParks.showMessageError(e.getMessage());
					} finally {
						// Runs on both paths, so the progress window closes whether or not the
						// remote call succeeded.
						prog.dispose();
					}
				}
			});
			t.start();
		}
	}// GEN-LAST:event_jbDissociateActionPerformed

	/**
	 * Captures the chosen maps and interface on the event thread, then creates one link per map on
	 * a worker thread.
	 */
	private void jbAssociateActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbAssociateActionPerformed
		if (validateDataAssociate()) {
			final Object[] selMaps = jlPMaps.getSelectedValues();
			final InterfaceEquipmentData iface = (InterfaceEquipmentData) jcbInterfaces
					.getSelectedItem();
			final Progress prog = new Progress((Frame) getTopLevelAncestor(),
					true);
			SwingUtilities.invokeLater(new Thread(prog));
			Thread t = new Thread(new Runnable() {

				public void run() {
					try {
						QoSPolicyMapService qosSvc = RMIServiceFactory
								.getInstance().getObject(
										QoSPolicyMapService.class);
						Object[] maps = selMaps;
						// At most five maps per request: selecting six shows the limit warning
						// with "[5]" and creates nothing. Links are created one call at a time, so
						// if a call fails midway the earlier links stay and no refresh is queued.
						if (maps.length <= 5) {
							for (Object o : maps) {
								PolicyMap m = (PolicyMap) o;
								qosSvc
										.createPolicyMapInterfaceLink(equip
												.getNE().getIp(),
												m,
												iface.getIndex());
							}
							JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("aclinterface.assocsuccess"));
							updateOnEdt();
						} else {
							JOptionPaneParks.showMessageWarning(
								I18N
								.getInstance()
								.getMessage(
										"warning.create.limitexceeded")
								+ " ["
								+ 5
								+ "]");
						}
					} catch (Exception e) {
						prog.dispose();
						log.error(e.getMessage(),e);
						JOptionPaneParks.showMessageError(e.getMessage());
					} finally {
						prog.dispose();
					}
				}
			});
			t.start();
		}
	}// GEN-LAST:event_jbAssociateActionPerformed

	/**
	 * Lets worker threads trigger update safely; a ViewException from it is logged and shown
	 * rather than lost on the event thread.
	 */
	private void updateOnEdt() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					update("");
				} catch (ViewException e) {
					log.error(e.getMessage(), e);
					JOptionPaneParks.showMessageError(e.getMessage());
				}
			}
		});
	}

	private boolean validateDataAssociate() {
		// -1 means no policy map is selected, so nothing would be sent.
		if (jlPMaps.getSelectedIndex() == -1) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("aclinterface.error.selectapmap"));
			return false;
		}
		return true;
	}

	private boolean validateDataDissociate() {
		// -1 means no table row is selected, so the dissociate handler has no link to read.
		if (jtLink.getSelectedRow() == -1) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("aclinterface.error.selectapmapassoc"));
			return false;
		}
		return true;
	}

	private void jcbInterfacesItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_jcbInterfacesItemStateChanged
		// A selection change fires a DESELECTED event for the old item as well, so filtering only
		// on SELECTED runs it once per change.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			try {
				filterListPMaps();
			} catch (Exception e) {
				log.error(e.getMessage(),e);
				JOptionPaneParks.showMessageError(e.getMessage());
			}
		}
	}// GEN-LAST:event_jcbInterfacesItemStateChanged

	private void jlPMapsValueChanged(javax.swing.event.ListSelectionEvent evt) {// GEN-FIRST:event_jlPMapsValueChanged
}// GEN-LAST:event_jlPMapsValueChanged
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JButton jbAssociate;
	private javax.swing.JButton jbDissociate;
	private javax.swing.JComboBox jcbInterfaces;
	private javax.swing.JList jlPMaps;
	private javax.swing.JTable jtLink;

	// End of variables declaration//GEN-END:variables
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;
		/**
		 * Backing list replaced wholesale by setL; table row i is always l.get(i).
		 */
		private List<PolicyMapInterfaceLink> l = new ArrayList<PolicyMapInterfaceLink>();

		private final String[] columns = new String[] { "Interface",
				"Policy Map" };

		/**
		 * Firing the data-changed event makes the JTable re-read the row count and repaint after a
		 * refresh.
		 */
		public void setL(List<PolicyMapInterfaceLink> l) {
			this.l = l;
			fireTableDataChanged();
		}

		public List<PolicyMapInterfaceLink> getL() {
			return l;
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
			return false;
		}

		@Override
		public int getRowCount() {
			// A null list shows as an empty table instead of failing.
			if (l != null) {
				return l.size();
			}
			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Column 0 shows the interface name and column 1 the policy map name; any other column
			// shows an empty string.
			PolicyMapInterfaceLink p = l.get(row);
			if (column == 0) {
				return p.getInterfaceName();
			} else if (column == 1) {
				return p.getPolicyMapName();
			}
			return "";
		}
	}

	/**
	 * Keeps the dissociate button and the renderer's interface highlighting in step with the table
	 * selection.
	 */
	private class SelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// Enabled only once the selection has settled and at least one row is chosen.
			boolean b = !e.getValueIsAdjusting()
					&& jtLink.getSelectedRows().length > 0;
			jbDissociate.setEnabled(permission && b);
			// Rebuilt from scratch, so ids from a previous selection never linger.
			renderer.selectedIds.clear();
			for (int i : jtLink.getSelectedRows()) {
				int id = tableModel.getL().get(i).getInterfaceId();
				renderer.selectedIds.add(id);
			}
			// Queued so the whole table repaints, since column 0 of unselected rows sharing the
			// selected interface also changes colour.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					jtLink.updateUI();
				}
			});
		}
	}

	public static void main(String[] args) {
		// Passing null works here because the constructor never touches the equipment, so the
		// frame shows an empty panel.
		InterfacePolicyMapsLink v = new InterfacePolicyMapsLink(null);
		JFrame f = new JFrame("Teste");
		f.setLayout(new java.awt.BorderLayout());
		f.add(v, java.awt.BorderLayout.CENTER);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setSize(600, 400);
		f.setVisible(true);
	}

	public void setButtonsOnUnikeyEvent(boolean habilitar) {
	}

	/**
	 * Interface errors propagate as ViewException, while list and table errors are logged and
	 * shown in a dialog. The combo is refreshed first because filtering reads its selection.
	 */
	public void update(Object values) throws ViewException {
		refreshCombos();
		try {
			updateListPMaps();
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	public Object getValues() throws ViewException {
		return null;
	}

	/**
	 * Draws rows as groups of consecutive links with the same interface id: the name appears only
	 * in a group's first row and heavier borders separate groups.
	 */
	private class MyCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -8834105005975915847L;

		private final Map<Integer, Boolean> highlight = new HashMap<Integer, Boolean>();
		private boolean high;
		public Set<Integer> selectedIds = new HashSet<Integer>();

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			String toRender = "";
			// Each row is compared with the row above, so only adjacent rows form a group and the
			// grouping depends on the list's order.
			int id = tableModel.getL().get(row).getInterfaceId();
			int idBefore = -1;
			if (row > 0) {
				idBefore = tableModel.getL().get(row - 1).getInterfaceId();
			}
			// For ids [3, 3, 7], rows 0 and 2 start groups (row 0 compares against -1) and row 1
			// does not, so column 0 is blank in row 1.
			boolean newGroup = id != idBefore;
			if (newGroup) {
				toRender = tableModel.getL().get(row).getInterfaceName();
				// Each interface id gets the alternating flag only the first time it is seen, so
				// repaints keep its value stable.
				if (highlight.get(id) == null) {
					high = !high;
					highlight.put(id, high);
				}

			}
			// Columns other than the first always show their own cell value.
			if (column != 0) {
				toRender = (String) value;
			}
			JLabel label = (JLabel) super.getTableCellRendererComponent(table,
					toRender, isSelected, hasFocus, row, column);
			int upBorder = 0;
			int downBorder = 0;
			if (column == 0) {
				Font f = label.getFont();
				label.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
			} else {
				upBorder = 1;
			}
			if (Boolean.TRUE.equals(highlight.get(id))) {
				label.setBackground(table.getBackground());
			} else {
				label.setBackground(table.getBackground());
			}
			// Column 0 is painted as selected for every row whose interface matches a selected
			// row, so the whole group's name cell lights up.
			if (isSelected || (selectedIds.contains(id) && column == 0)) {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());
			}
			// For ids [3, 3, 7]: row 0 gets top border 1, row 1 gets 0 in column 0 and 1 in column
			// 1, row 2 gets 2; the last row also gets bottom border 2.
			if (row == 0) {
				upBorder = 1;
			} else if (newGroup) {
				upBorder = 2;
			}
			if (tableModel.getL().size() == row + 1) {
				downBorder = 2;
			}
			// The border goes on the renderer itself, which is the same component the superclass
			// call returned as label.
			setBorder(BorderFactory.createMatteBorder(upBorder, 0, downBorder,
					0, table.getGridColor()));
			label.setHorizontalAlignment(SwingConstants.CENTER);
			return label;
		}
	}
}
