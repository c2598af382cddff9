/*
 * Swing panel that links QoS schedules to the interfaces of one equipment through the remote
 * QoSScheduleService, always keyed by the equipment's NE IP. update calls refreshData, which fills
 * the interface combo and then filterListPMaps. filterListPMaps lists the schedules not yet linked
 * to the selected interface and gives the full link list to the table model. Associate and
 * dissociate run their remote call on a worker thread behind a progress dialog, then queue a
 * reload on the event thread through updateLater. The table model, the cell renderer and the
 * selection listener share the link list; the renderer draws consecutive rows with the same
 * interface id as one merged group.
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
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.qos.QoSScheduleService;
import br.com.belsavo.service.qos.vo.QoSSchedule;
import br.com.belsavo.service.qos.vo.ScheduleInterfaceLink;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class ScheduleInterfaceLinkView extends AbstractModelView {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by the table, the renderer, the selection listener and the dissociate action; it is
	 * initialized before the constructor body, so it already exists when initComponents installs
	 * it on jtLink.
	 */
	MyTableModel tableModel = new MyTableModel();
	/**
	 * One renderer is put on every column, so the selection listener can update a single
	 * selectedIds set and all cells see it.
	 */
	private final MyCellRenderer renderer = new MyCellRenderer();
	ScheduleInterfaceLink link = new ScheduleInterfaceLink();
	/**
	 * Supplies the NE IP for every service call and the interface list for the combo.
	 */
	AbstractEquipament equip;
	private static Logger log = Logger.getLogger(ScheduleInterfaceLinkView.class);

	/**
	 * Cached once at construction; the selection listener also ANDs it in, so selecting a row
	 * never enables dissociate without it.
	 */
	private boolean permission = false;

	/** Creates new form ScheduleInterfaceLinkView */
	public ScheduleInterfaceLinkView(AbstractEquipament equip) {
		this.equip = equip;
		initComponents();

		// Registered after initComponents because jtLink is created there.
		jtLink.getSelectionModel().addListSelectionListener(new SelectionListener());
		jListSchedules.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// cell merge in the first table column
		Enumeration<TableColumn> columns = jtLink.getColumnModel().getColumns();
		// Every column gets the renderer, not just the first, because it also draws the group
		// borders across the whole row.
		while (columns.hasMoreElements()) {
			TableColumn tc = columns.nextElement();
			tc.setCellRenderer(renderer);
		}

		// With horizontal lines off, only the renderer's matte borders separate rows; this spacing
		// also replaces the 1x4 set in initComponents.
		jtLink.setShowHorizontalLines(false);
		jtLink.setIntercellSpacing(new Dimension(1, 0));

		permission = SecurityAdmin.hasPermission("Configure QoS");
		// Without the permission the combo and both buttons are disabled.
		if (!permission) {
			jcbInterfaces.setEnabled(false);
			jbAssociate.setEnabled(false);
			jbDissociate.setEnabled(false);
		}
	}

	private void updateListPMaps() throws AcessSnmpException, Exception {
		filterListPMaps();
	}

	/**
	 * Needs a selected InterfaceEquipmentData in the combo. Example: if the selected interface has
	 * links naming schedules A and B, and the service returns A, B and C, the list shows only C.
	 */
	private void filterListPMaps() throws AcessSnmpException, Exception {
		DefaultListModel list = new DefaultListModel();
		Set<String> set = new HashSet<String>();
		QoSScheduleService qosSvc = RMIServiceFactory.getInstance().getObject(
				QoSScheduleService.class);
		List<ScheduleInterfaceLink> links = qosSvc.getAllScheduleMapInterfaceLink(equip.getNE()
				.getIp());
		for (ScheduleInterfaceLink l : links) {
			// Links are matched to the selected interface by index here, while the associate flow
			// matches by name.
			if (l.getInterfaceId() == ((InterfaceEquipmentData) jcbInterfaces.getSelectedItem())
					.getIndex())
				set.add(l.getScheduleName());
		}
		// A schedule is hidden when its name is in the set built above.
		for (QoSSchedule map : qosSvc.getAll(equip.getNE().getIp())) {
			if (!set.contains(map.getName())) {
				list.addElement(map);
			}
		}
		jListSchedules.setModel(list);
		// The table gets every link of the equipment, not only those of the selected interface.
		tableModel.setL(links);
	}

	private void refreshData() throws AcessSnmpException, Exception {
		List<InterfaceEquipmentData> ifcs = new ArrayList<InterfaceEquipmentData>();
		ifcs.addAll(equip.getIfInterfaceUtil().getInterfaces());
		// Walks backwards so remove(i) only shifts entries that were already checked.
		for (int i = ifcs.size() - 1; i >= 0; i--) {
			InterfaceEquipmentData it = ifcs.get(i);
			if (it.getName().startsWith("mgmt") || it.getName().startsWith("loopback")
					|| equip.isIfaceInProtectionSwitching(it.getName())) {
				ifcs.remove(i);
			}
		}
		// DefaultComboBoxModel built from a non-empty array selects its first item, and
		// filterListPMaps reads that selection next.
		jcbInterfaces.setModel(new DefaultComboBoxModel(ifcs.toArray()));
		try {
			// A failure here is logged and shown; the combo keeps its new model.
			updateListPMaps();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage());			
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanel1 = new JPanel();
		jLabel1 = new ParksJLabel();
		jcbInterfaces = new ParksJComboBox();
		jLabel2 = new ParksJLabel();
		jScrollPane1 = new JScrollPane();
		jListSchedules = new JList();
		jbAssociate = new ParksJButton();
		jPanel2 = new JPanel();
		jScrollPane2 = new JScrollPane();
		jtLink = new JTable();
		jPanel3 = new JPanel();
		jbDissociate = new ParksJButton();

		setMaximumSize(new Dimension(802, 300));
		setPreferredSize(new Dimension(802, 300));
		setLayout(new GridBagLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder(""));
		jPanel1.setMinimumSize(new Dimension(279, 300));
		jPanel1.setPreferredSize(new Dimension(400, 300));
		jPanel1.setLayout(new GridBagLayout());

		jLabel1.setText("Interface");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		jPanel1.add(jLabel1, gridBagConstraints);

		// Replaced by the model built in refreshData when update runs.
		jcbInterfaces.setModel(new DefaultComboBoxModel(new String[] { "Gpon 0/1" }));
		jcbInterfaces.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jcbInterfacesItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		jPanel1.add(jcbInterfaces, gridBagConstraints);

		jLabel2.setText(I18N.getInstance().getMessage("schedule"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		jPanel1.add(jLabel2, gridBagConstraints);

		jScrollPane1.setMinimumSize(new Dimension(150, 150));
		jScrollPane1.setPreferredSize(new Dimension(210, 130));

		jScrollPane1.setViewportView(jListSchedules);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		jPanel1.add(jScrollPane1, gridBagConstraints);

		jbAssociate.setText(I18N.getInstance().getMessage("qos.associate"));
		jbAssociate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbAssociateActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel1.add(jbAssociate, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		add(jPanel1, gridBagConstraints);

		jPanel2.setBorder(BorderFactory.createTitledBorder(""));
		jPanel2.setMinimumSize(new Dimension(400, 300));
		jPanel2.setPreferredSize(new Dimension(400, 300));
		jPanel2.setLayout(new GridBagLayout());

		jScrollPane2.setPreferredSize(new Dimension(350, 250));

		jtLink.setBorder(BorderFactory.createTitledBorder(""));
		jtLink.setModel(tableModel);
		// The constructor later overrides this spacing with 1x0.
		jtLink.setIntercellSpacing(new Dimension(1, 4));
		jtLink.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtLink.getTableHeader().setReorderingAllowed(false);
		jScrollPane2.setViewportView(jtLink);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		jPanel2.add(jScrollPane2, gridBagConstraints);

		jPanel3.setLayout(new GridBagLayout());

		jbDissociate.setText(I18N.getInstance().getMessage("qos.dissociate"));
		jbDissociate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbDissociateActionPerformed(evt);
			}
		});
		jPanel3.add(jbDissociate, new GridBagConstraints());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		jPanel2.add(jPanel3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		add(jPanel2, gridBagConstraints);
	}// </editor-fold>//GEN-END:initComponents

	private void jcbInterfacesItemStateChanged(ItemEvent evt) {
		// A selection change fires a DESELECTED event and a SELECTED event, and only SELECTED
		// refilters, so each change makes a single round of service calls.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			try {
				filterListPMaps();
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				JOptionPaneParks.showMessageError(e.getMessage());
			}

		}
	}

	/**
	 * Validates the selection, opens the progress dialog, and does the service work on a new
	 * thread; that thread reads the list and combo selections.
	 */
	private void jbAssociateActionPerformed(ActionEvent evt) {
		if (validateDataAssociate()) {
			// Modal dialog; invokeLater runs the Thread's run on the event thread, not as a
			// separate thread, so this handler returns first.
			Progress prog = new Progress((Frame) getTopLevelAncestor(), true);	
			SwingUtilities.invokeLater(new Thread(prog));
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						final QoSScheduleService qoSScheduleService = RMIServiceFactory
								.getInstance().getObject(QoSScheduleService.class);
						boolean replace = false;
						boolean continua = true;
						QoSSchedule s = (QoSSchedule) jListSchedules.getSelectedValue();
						InterfaceEquipmentData equipmentData = (InterfaceEquipmentData) jcbInterfaces
								.getSelectedItem();
						ScheduleInterfaceLink l = new ScheduleInterfaceLink();
						l.setScheduleIndex(s.getIndex());
						ScheduleInterfaceLink link;
						l.setInterfaceId(equipmentData.getIndex());
						l.setInterfaceName(equipmentData.getName());
						l.setScheduleName(s.getName());
						// Checks every existing link of the equipment for one on the same
						// interface name, whatever schedule it holds.
						for (Iterator<ScheduleInterfaceLink> it = qoSScheduleService.getAllScheduleMapInterfaceLink(equip.getNE().getIp())
								.iterator(); it.hasNext();) {
							link = it.next();
							if (!l.getInterfaceName().equals(link.getInterfaceName())) {
								continue;
							}
							prog.dispose();
							// Accepting sets replace and stops the loop; refusing clears continua
							// and the loop goes on, so a single refusal cancels the association
							// even if a later prompt for another link is accepted.
							if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage(
									"qos.error.alreadyexists"), I18N.getInstance().getMessage(
									"warning"))) {
								replace = true;
								break;
							} else {
								continua = false;
							}
						}
						if (continua) {
							// The same progress object is shown again, this time on a plain
							// thread, while the remote calls run.
							new Thread(prog).start();
							if (replace) {
								// When replacing, unlinkSchedule is given l, which carries the
								// selected interface and schedule, before the new link is created.
								qoSScheduleService.unlinkSchedule(equip.getNE().getIp(), l);
							}
							qoSScheduleService.createScheduleInterfaceLink(equip.getNE().getIp(), l);
							prog.dispose();
							JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(
									"aclinterface.assocsuccess"));
							// Reloads the combo, list and table only after a successful create.
							updateLater();
						}
					} catch (Exception e) {
						// dispose is reached again in finally on every path, including after the
						// dialog was already closed.
						prog.dispose();
						log.error(e.getMessage(), e);
						JOptionPaneParks.showMessageError(I18N.getInstance()
								.getMessage("qos.apply")
								+ "\n" + e.getMessage());
					} finally {
						prog.dispose();
					}
				}
			});
			t.start();

		}
	}

	/** Reloads the combo, the available schedules and the table on the event thread. */
	private void updateLater() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// update catches refreshData failures itself, so this catch only logs what
					// escapes it.
					update("");
				} catch (Exception ex) {
					log.error(ex.getMessage(), ex);
				}
			}
		});
	}

	/**
	 * Unlinks the link at the selected row on a worker thread; on failure the error is shown and
	 * no reload is queued.
	 */
	private void jbDissociateActionPerformed(ActionEvent evt) {
		if (validateDataDissociate()) {
			Progress prog = new Progress((Frame) getTopLevelAncestor(), true);	
			SwingUtilities.invokeLater(new Thread(prog));
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						final QoSScheduleService qoSScheduleService = RMIServiceFactory
								.getInstance().getObject(QoSScheduleService.class);
						qoSScheduleService.unlinkSchedule(equip.getNE().getIp(), 
								tableModel.getL().get(jtLink.getSelectedRow()));
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(
								"aclinterface.dissocsuccess"));
						updateLater();
					} catch (Exception e) {
						prog.dispose();
						log.error(e.getMessage(), e);
						JOptionPaneParks.showMessageError(e.getMessage());
						// finally still runs after this return, so the dialog is disposed twice on
						// failure.
						return;
					} finally {
						prog.dispose();
					}
				}
			});
			t.start();
		}
	}

	/**
	 * Warns and blocks associate when no schedule is selected in the list.
	 */
	private boolean validateDataAssociate() {
		if (this.jListSchedules.getSelectedIndex() == -1) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(
					"qos.error.selectapmap"));
			return false;
		}
		return true;
	}

	/**
	 * Warns and blocks dissociate when no table row is selected.
	 */
	private boolean validateDataDissociate() {
		if (this.jtLink.getSelectedRow() == -1) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(
					"qos.error.selectapmapassoc"));
			return false;
		}
		return true;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JList jListSchedules;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JButton jbAssociate;
	private JButton jbDissociate;
	private JComboBox jcbInterfaces;
	private JTable jtLink;

	// End of variables declaration//GEN-END:variables

	private class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 7371884494898906063L;

		private List<ScheduleInterfaceLink> l = new ArrayList<ScheduleInterfaceLink>();
		private final String[] columns = new String[] { "Interface",
				I18N.getInstance().getMessage("category_schedule") };

		public void setL(List<ScheduleInterfaceLink> l) {
			// Keeps the given list reference, and fireTableDataChanged makes the table reread row
			// count and values.
			this.l = l;
			fireTableDataChanged();
		}

		public List<ScheduleInterfaceLink> getL() {
			return this.l;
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
			// A null list gives zero rows.
			if (l != null)
				return l.size();
			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			ScheduleInterfaceLink p = l.get(row);
			// Column 0 shows the interface name, column 1 the schedule name, and any other column
			// an empty string.
			if (column == 0)
				return p.getInterfaceName();
			else if (column == 1)
				return p.getScheduleName();
			return "";
		}

	}

	private class SelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// Dissociate is enabled only once the selection settles on at least one row and the
			// user holds the permission.
			boolean b = !e.getValueIsAdjusting() && jtLink.getSelectedRows().length > 0;
			jbDissociate.setEnabled(b && permission);
			// Rebuilds the set of selected interface ids, so the renderer can mark the first
			// column of every row in those groups.
			renderer.selectedIds.clear();
			for (int i : jtLink.getSelectedRows()) {
				int id = tableModel.getL().get(i).getInterfaceId();
				renderer.selectedIds.add(id);
			}
			// updateUI is queued so every row is redrawn with the new selectedIds, not only the
			// rows whose selection changed.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					jtLink.updateUI();
				}
			});
		}

	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public void update(Object values) throws ViewException {
		try {
			refreshData();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	/**
	 * Merges the first column by interface id: only the first row of a run of equal ids shows the
	 * name, and borders mark where runs start and end.
	 */
	public class MyCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = -8834105005975915847L;

		/**
		 * Gets a toggled flag for each interface id the first time that id's group start is drawn;
		 * the flag is kept for later repaints.
		 */
		private final Map<Integer, Boolean> highlight = new HashMap<Integer, Boolean>();
		private boolean high;
		public Set<Integer> selectedIds = new HashSet<Integer>();

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			String toRender = "";

			// Row 0 compares against -1, so it always starts a group. Example: ids 3, 3, 5 make
			// rows 0 and 2 group starts, and row 1 shows an empty first cell.
			int id = tableModel.getL().get(row).getInterfaceId();
			int idBefore = -1;
			if (row > 0)
				idBefore = tableModel.getL().get(row - 1).getInterfaceId();
			boolean newGroup = id != idBefore;
			// first row of a group shows the interface name
			if (newGroup) {
				toRender = tableModel.getL().get(row).getInterfaceName();
				if (highlight.get(id) == null) {
					high = !high;
					highlight.put(id, high);
				}
			}
			// Columns other than 0 always show their own value, so only column 0 merges.
			if (column != 0)
				toRender = (String) value;
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, toRender, isSelected,
					hasFocus, row, column);
			//set this label to not be "hidden" by merging and bold style
			int upBorder = 0;
			int downBorder = 0;
			// Column 0 is bold on every row; other columns start with a 1-pixel top border.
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

			// selection highlighting
			if (isSelected || (selectedIds.contains(id) && column == 0)) {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());
			}
			// new group borders
			if (row == 0) {
				upBorder = 1;
			} else if (newGroup) {
				upBorder = 2;
			}
			// Only the last row gets a 2-pixel bottom border.
			if (tableModel.getL().size() == row + 1) {
				downBorder = 2;
			}
			// super returned this renderer as the label, so setBorder here styles the returned
			// component.
			setBorder(BorderFactory.createMatteBorder(upBorder, 0, downBorder, 0, table
					.getGridColor()));
			label.setHorizontalAlignment(SwingConstants.CENTER);
			return label;
		}
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
	}
}
