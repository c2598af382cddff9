/*
 * Shows and edits which ACLs are bound to which interfaces of one piece of equipment, and in which
 * direction. refreshData loads an ACLModel from the database into a link table and an interface
 * combo box. filterAclList then fills the list of ACL names that are not yet bound to the chosen
 * interface. The associate and dissociate buttons call the model on a worker thread behind a modal
 * progress dialog. reloadOnEventThread then clears modelUpdated so the next refresh rereads the
 * database. The "Configure ACL" permission, read once at construction, gates every editing
 * control.
 */
package br.com.belsavo.client.acl.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.acl.ACLModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.acl.vo.ACL;
import br.com.belsavo.service.acl.vo.ACLInterfaceLink;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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

public class InterfaceACLLinkView extends AbstractModelView {

	private static final long serialVersionUID = -3987757771202305392L;

	private static Logger log = Logger.getLogger(InterfaceACLLinkView.class);

	/**
	 * Holds the rows the table shows. Its list index equals the table's row index, which the
	 * renderer and the selection listener rely on.
	 */
	private final MyTableModel tableModel = new MyTableModel();

	private final ACLModel model;
	private final AbstractEquipament equip;
	private final MyCellRenderer renderer = new MyCellRenderer();

	private boolean permission = false; // Client permission, got from Security Administrator
	/**
	 * Caches the database load. refreshData reads the database only while this is false, and
	 * reloadOnEventThread resets it after every change.
	 */
	private boolean modelUpdated = false;

	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JButton jbAssociate;
	private JButton jbDissociate;
	private JComboBox jcbDirection;
	private JComboBox jcbInterfaces;
	private JList jlPMaps;
	private JTable jtLink;

	/**
	 * Builds the widgets, then installs the selection listener and one shared renderer on every
	 * column. This must happen after initComponents, because jtLink does not exist before it.
	 */
	public InterfaceACLLinkView(AbstractEquipament equip, AbstractModuleModel model) {
		this.equip = equip;
		this.model = new ACLModel(equip);

		this.permission = SecurityAdmin.hasPermission("Configure ACL");

		initComponents();
		this.jtLink.getSelectionModel().addListSelectionListener(new SelectionListener());

		Enumeration<TableColumn> columns = this.jtLink.getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			TableColumn tc = columns.nextElement();
			tc.setCellRenderer(renderer);
		}

		// With horizontal grid lines off and no vertical spacing between rows, only the matte
		// borders drawn by MyCellRenderer separate the interface groups.
		jtLink.setShowHorizontalLines(false);
		jtLink.setIntercellSpacing(new Dimension(1, 0));

		// Users without the permission can still browse links, but cannot change the interface,
		// direction or links. SelectionListener also keeps jbDissociate disabled for them.
		if (!permission) {
			jbAssociate.setEnabled(false);
			jbDissociate.setEnabled(false);
			jcbDirection.setEnabled(false);
			jcbInterfaces.setEnabled(false);
		}
	}

	/**
	 * Reloads from the database only when modelUpdated is false. Otherwise it reuses the loaded
	 * model and just rebuilds the table, the interface choices and the ACL list. Any failure is
	 * logged and shown as an error dialog rather than thrown.
	 */
	private void refreshData() {
		try {
			if (!modelUpdated) {
				this.model.updateModelFromDatabase(this.equip);
				this.modelUpdated = true;
			}

			// Copies the model's links so that removing protection-switching interfaces here
			// leaves the model's own list untouched. filterAclList still reads the unfiltered
			// list.
			List<ACLInterfaceLink> aclList = new ArrayList<>(this.model.getListLinks());

			List<ACLInterfaceLink> toRemove = new ArrayList<>();
			for (ACLInterfaceLink a : aclList) {
				if (this.equip.isIfaceInProtectionSwitching(a.getInterfaceName())) {
					toRemove.add(a);
				}
			}
			aclList.removeAll(toRemove);

			this.tableModel.setL(aclList);

			List<InterfaceEquipmentData> ifcs = new ArrayList<>();
			ifcs.addAll(this.model.getListInterfaces());

			// Walks backwards so that removing index i never shifts an element that is still to be
			// visited. For example, with [eth0, mgmt0, loopback1] it removes index 2, then index
			// 1, and keeps eth0.
			for (int i = ifcs.size() - 1; i >= 0; i--) {
				InterfaceEquipmentData it = ifcs.get(i);
				if (it.getName().startsWith("mgmt") || it.getName().startsWith("loopback") 
						|| this.equip.isIfaceInProtectionSwitching(it.getName())) {
					ifcs.remove(i);
				}
			}
			// Replacing the model drops the previous selection. filterAclList then picks the first
			// interface if nothing ends up selected.
			this.jcbInterfaces.setModel(new DefaultComboBoxModel(ifcs.toArray()));

			filterAclList();

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	private void initComponents() {

		this.jPanel1 = new JPanel();
		this.jLabel1 = new ParksJLabel();
		this.jcbInterfaces = new ParksJComboBox();
		this.jLabel2 = new ParksJLabel();
		this.jScrollPane1 = new JScrollPane();
		this.jlPMaps = new JList();
		this.jbAssociate = new ParksJButton();
		this.jLabel3 = new ParksJLabel();
		this.jcbDirection = new ParksJComboBox();
		this.jPanel2 = new JPanel();
		this.jScrollPane2 = new JScrollPane();
		this.jtLink = new JTable();
		this.jPanel3 = new JPanel();
		this.jbDissociate = new ParksJButton();

		// One row with any number of columns, so jPanel1 (the editing form) and jPanel2 (the link
		// table) sit side by side and share the width.
		setLayout(new GridLayout(1, 0, 5, 5));

		this.jPanel1.setBorder(BorderFactory.createTitledBorder(""));
		this.jPanel1.setPreferredSize(new Dimension(300, 403));
		this.jPanel1.setLayout(new GridBagLayout());

		this.jLabel1.setText(I18N.getInstance().getMessage("aclinterface.ifindex"));
		// The form grid is: row 0 interface, row 1 direction, row 2 ACL list, row 4 the associate
		// button spanning both columns. Labels go in column 0 and controls in column 1.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Each label hugs the right edge next to its control.
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		this.jPanel1.add(this.jLabel1, gridBagConstraints);

		this.jcbInterfaces.setModel(new DefaultComboBoxModel(new String[]{}));
		this.jcbInterfaces.addItemListener(new ItemListener() {

			@Override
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
		this.jPanel1.add(this.jcbInterfaces, gridBagConstraints);

		this.jLabel2.setText(I18N.getInstance().getMessage("aclinterface.acl"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		this.jPanel1.add(this.jLabel2, gridBagConstraints);

		this.jScrollPane1.setMinimumSize(new Dimension(150, 150));
		this.jScrollPane1.setPreferredSize(new Dimension(200, 130));

		// Single selection, so at most one ACL name is linked per click.
		this.jlPMaps.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.jlPMaps.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent evt) {
				jlPMapsValueChanged(evt);
			}
		});
		this.jScrollPane1.setViewportView(this.jlPMaps);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel1.add(this.jScrollPane1, gridBagConstraints);

		this.jbAssociate.setText("Associate Interface");
		this.jbAssociate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jbAssociateActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		this.jPanel1.add(this.jbAssociate, gridBagConstraints);

		this.jLabel3.setText(I18N.getInstance().getMessage("aclinterface.direction"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		this.jPanel1.add(this.jLabel3, gridBagConstraints);

		// The combo's index encodes the direction sent to the model: "In" at index 0 becomes 1 and
		// "Out" at index 1 becomes 2, matching the values MyTableModel shows.
		this.jcbDirection.setModel(new DefaultComboBoxModel(new String[]{"In", "Out"}));
		this.jcbDirection.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				jcbDirectionItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel1.add(this.jcbDirection, gridBagConstraints);

		add(this.jPanel1);

		this.jPanel2.setBorder(BorderFactory.createTitledBorder(""));
		this.jPanel2.setLayout(new BorderLayout());

		this.jScrollPane2.setMinimumSize(new Dimension(200, 200));

		this.jtLink.setBorder(BorderFactory.createTitledBorder(""));
		this.jtLink.setModel(this.tableModel);
		// No row sorter is set, so a view row index is also an index into tableModel's list.
		this.jtLink.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.jtLink.getTableHeader().setReorderingAllowed(false);
		this.jScrollPane2.setViewportView(this.jtLink);

		this.jPanel2.add(this.jScrollPane2, "Center");

		this.jbDissociate.setText("Dissociate Interface");
		this.jbDissociate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jbDissociateActionPerformed(evt);
			}
		});
		this.jPanel3.add(this.jbDissociate);

		this.jPanel2.add(this.jPanel3, "South");

		add(this.jPanel2);
	}

	/**
	 * Removes the selected table row's link. The row index is used directly on tableModel's list,
	 * which holds because the table has no sorter or filter.
	 */
	private void jbDissociateActionPerformed(ActionEvent evt) {
		if (validateDataDissociate()) {
			final ACLInterfaceLink acl = tableModel.getL().get(jtLink.getSelectedRow());

			// The modal progress dialog is started later on the event thread, so this handler
			// returns and the worker thread below can begin at once.
			final Progress prog = new Progress((Frame) getTopLevelAncestor(), true);
			SwingUtilities.invokeLater(new Thread(prog));

			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						/*
						 * Gets the selected rows and dissociates the acl interface.
						 */
						model.unlinkAcl(acl.getAclName(), acl.getInterfaceId());

						// On success, the confirmation is shown first and the reload is then
						// queued. The finally block closes the progress dialog on every path.
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("aclinterface.dissocsuccess"));
						reloadOnEventThread();

					} catch (Exception e) {
						prog.dispose();
						log.error(e.getMessage(), e);
						JOptionPaneParks.showMessageError(e.getMessage());
					} finally {
						prog.dispose();
					}
				}
			});
			t.start();
		}
	}

	/**
	 * Binds each selected ACL name to the chosen interface in the chosen direction. Single
	 * selection on jlPMaps means the loop runs once. A BusinessRulesException is reported as a
	 * warning, and any other exception as an error.
	 */
	private void jbAssociateActionPerformed(ActionEvent evt) {
		if (validateDataAssociate()) {

			final Progress prog = new Progress((Frame) getTopLevelAncestor(), true);
			SwingUtilities.invokeLater(new Thread(prog));

			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						/*
						 * Gets the selected rows and associates the acl interface.
						 */
						Object[] maps = jlPMaps.getSelectedValues();
						for (Object o : maps) {
							// Resolves the name back to its ACL object and passes its name, the
							// interface's index and the direction code. For example, choosing
							// "Out" sends 1 + 1 = 2.
							ACL m = model.getAclByName((String) o);
							model.linkAcl(m.getName(), ((InterfaceEquipmentData) jcbInterfaces.getSelectedItem()).getIndex(), 
									(jcbDirection.getSelectedIndex() + 1));
						}

						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("aclinterface.assocsuccess"));
						reloadOnEventThread();

					} catch (BusinessRulesException e) {
						prog.dispose();
						log.error(e.getMessage(), e);
						JOptionPaneParks.showMessageWarning(e.getMessage());
					} catch (Exception e) {
						prog.dispose();
						log.error(e.getMessage(), e);
						JOptionPaneParks.showMessageError("Error on apply configuration.", e);
					} finally {
						prog.dispose();
					}
				}
			});
			t.start();
		}
	}

	/**
	 * Runs on the event thread. It clears the cache flag before calling update, so refreshData
	 * rereads the database instead of redrawing stale data. The worker threads call this after a
	 * successful change.
	 */
	private void reloadOnEventThread() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				modelUpdated = false;
				try {
					update("");
				} catch (ViewException e) {
					log.error(e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Associating needs an ACL name picked in jlPMaps. Otherwise the user is warned and nothing
	 * runs.
	 */
	private boolean validateDataAssociate() {
		if (jlPMaps.getSelectedIndex() == -1) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("aclinterface.error.selectapmap"));
			return false;
		}
		return true;
	}

	/**
	 * Dissociating needs a table row. A return value of -1 means no row is selected.
	 */
	private boolean validateDataDissociate() {
		if (jtLink.getSelectedRow() == -1) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("aclinterface.error.selectapmapassoc"));
			return false;
		}
		return true;
	}

	/**
	 * Only SELECTED events trigger a rebuild. JComboBox also fires DESELECTED for the old item,
	 * which is ignored so the list is not rebuilt twice.
	 */
	private void jcbInterfacesItemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			filterAclList();
		}
	}

	private void jlPMapsValueChanged(ListSelectionEvent evt) {
	}

	private void jcbDirectionItemStateChanged(ItemEvent evt) {
		if (ItemEvent.SELECTED == evt.getStateChange()) {
			filterAclList();
		}
	}

	/**
	 * Lists every ACL name that has no link to the selected interface. For example, with names A,
	 * B and C, and A bound to interface 3 in either direction, choosing interface 3 shows B and C.
	 * Links are matched on interface id only, so the direction does not change the result. A
	 * ConfigurationException is only logged, and the old list stays.
	 */
	private void filterAclList() {
		try {
			DefaultListModel list = new DefaultListModel();
			Map<String, ACLInterfaceLink> map = new HashMap<>();

			// After refreshData replaces the combo model, nothing may be selected. Falling back to
			// the first interface keeps the cast and getIndex call below from running on null.
			if (this.jcbInterfaces.getSelectedItem() == null) {
				this.jcbInterfaces.setSelectedIndex(0);
			}

			for (ACLInterfaceLink l : this.model.getListLinks()) {
				if (l.getInterfaceId() == ((InterfaceEquipmentData) this.jcbInterfaces.getSelectedItem()).getIndex()) {
					map.put(l.getAclName(), l);
				}
			}

			for (String a : this.model.getAclNames()) {
				if (!map.keySet().contains(a)) {
					list.addElement(a);
				}
			}

			this.jlPMaps.setModel(list);

		} catch (ConfigurationException e) {
			log.error("Error on filter acl list.", e);
		}
	}

	/**
	 * Draws the link table as groups of consecutive rows that share an interface id. The interface
	 * name appears only in the first row of each group, and the border lines mark where groups
	 * start and end.
	 */
	private class MyCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -8834105005975915847L;

		/**
		 * Stores an alternating true/false flag per interface id. It is assigned the first time a
		 * group start for that id is rendered and is kept across repaints.
		 */
		private final Map<Integer, Boolean> highlight = new HashMap<>();

		// it ensures the highlight will occur alternately between interface groups
		private boolean high;

		/**
		 * Interface ids of the selected rows, filled by SelectionListener. The column-0 cell of
		 * every row with one of these ids is painted as selected, so the whole group's name cell
		 * lights up.
		 */
		public Set<Integer> selectedIds = new HashSet<>();

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			String toRender = "";
			// A group starts when a row's id differs from the row above. Row 0 compares against
			// -1. For ids 5, 5, 7, rows 0 and 2 start groups, and row 1 leaves column 0 blank.
			int id = tableModel.getL().get(row).getInterfaceId();
			int idBefore = -1;
			if (row > 0) {
				idBefore = tableModel.getL().get(row - 1).getInterfaceId();
			}
			boolean newGroup = id != idBefore;

			if (newGroup) {
				toRender = tableModel.getL().get(row).getInterfaceName();
				if (highlight.get(id) == null) {
					high = !high;
					highlight.put(id, high);
				}
			}
			if (column != 0) {
				toRender = (String) value;
			}

			// DefaultTableCellRenderer returns itself here, so the setBorder call below on this
			// renderer styles the same returned label.
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, toRender, isSelected, hasFocus, row, column);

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

			if (isSelected || (selectedIds.contains(id) && column == 0)) {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());
			}

			// These override the default top border. Row 0 gets 1 pixel, and each later group
			// start gets 2 pixels. Other non-name cells keep 1 pixel, and other name cells get
			// none, so each name cell reads as one block.
			if (row == 0) {
				upBorder = 1;
			} else if (newGroup) {
				upBorder = 2;
			}

			// Only the final row gets a 2-pixel bottom line, which closes the last group.
			if (tableModel.getL().size() == row + 1) {
				downBorder = 2;
			}

			setBorder(BorderFactory.createMatteBorder(upBorder, 0, downBorder, 0, table.getGridColor()));
			label.setHorizontalAlignment(SwingConstants.CENTER);

			return label;
		}
	}

	/**
	 * Enables dissociate only when the selection has settled, at least one row is selected, and
	 * the user has permission. It also rebuilds the renderer's selected-id set.
	 */
	private class SelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			boolean b = !e.getValueIsAdjusting() && jtLink.getSelectedRows().length > 0;

			jbDissociate.setEnabled(permission && b);
			// update renderer with selection info
			renderer.selectedIds.clear();
			for (int i : jtLink.getSelectedRows()) {
				int id = tableModel.getL().get(i).getInterfaceId();
				renderer.selectedIds.add(id);
			}

			// Queued on the event thread so the table fully repaints with the new selectedIds.
			// Otherwise name cells in other rows of the same group would keep their old look.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					jtLink.updateUI();
				}
			});
		}
	}

	/**
	 * Supplies read-only table rows from a plain list of links. Column 0 is the interface name,
	 * column 1 the direction text, and column 2 the ACL name.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;

		private List<ACLInterfaceLink> l = new ArrayList<>();

		private final String[] columns = {"Interface", "Direction", "Access-list"};

		/**
		 * Swaps the whole backing list and fires a data change so the table rereads every row.
		 */
		public void setL(List<ACLInterfaceLink> l) {
			this.l = l;
			fireTableDataChanged();
		}

		public List<ACLInterfaceLink> getL() {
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
			// A null list counts as an empty table.
			if (l != null) {
				return l.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getValueAt(int row, int column) {
			ACLInterfaceLink p = l.get(row);

			if (column == 0) {
				return p.getInterfaceName();
			}

			if (column == 1) {
				// Direction code 1 displays as "In" and 2 as "Out". Any other code displays as
				// "Unknown".
				if (p.getDirection() == 1) {
					return "In";
				} else if (p.getDirection() == 2) {
					return "Out";
				}
				return "Unknown";
			}

			if (column == 2) {
				return p.getAclName();
			}

			return "";
		}
	}

	/**
	 * Every call refreshes all data, whatever values holds. reloadOnEventThread passes an empty
	 * string here.
	 */
	@Override
	public void update(Object values) throws ViewException {
		refreshData();

		if (values != null) {
			if (!(values instanceof String)) {
				return;
			}
		}
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {

	}
}
