/*
 * Shows per-interface LACP statistics for one network element in a read-only table, filtered by an
 * aggregation group chosen in a combo box. update(Object) refills the combo from LacpService over
 * RMI and loads the rows for the first group. After that, picking a group in the combo reloads the
 * table through the item listener. The statusLoadValues flag makes the listener ignore the
 * selection events that the combo fires while update() is refilling it. The inner model keeps its
 * own row list, maps seven columns to LacpIFTable fields and formats some values, while
 * defineRenderers fixes the width of each of those seven columns.
 */
package br.com.belsavo.client.lacp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.lacp.LacpService;
import br.com.belsavo.service.lacp.vo.LacpIFTable;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class LacpStatisticsTableView extends AbstractModelView {
	private static final long serialVersionUID = 4059820679583605678L;
	
	/**
	 * Single model instance, bound to the table in initComponents and refilled by both update()
	 * and the combo listener.
	 */
	private MyTableModel tbModel = new MyTableModel();
	/**
	 * False while update() runs, so the item events fired by removeAllItems/addItem do not each
	 * trigger a remote fetch. update() loads the table itself and then sets this back to true.
	 */
	private boolean statusLoadValues = false;
	/**
	 * Lazily created by getJTable(); jTable1 ends up pointing to this same instance.
	 */
	private JTable jTable;	
	/**
	 * Address of the element taken from the equipment at construction; every LacpService call in
	 * this class is keyed by it.
	 */
	private String ip;

	private static Logger log = Logger.getLogger(LacpStatisticsTableView.class);

	private JComboBox jCboAggregateGroup;
	private JLabel jLblGroupAggregate;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTable jTable1;

	/** Creates new form LacpStatisticsTableView */
	public LacpStatisticsTableView(AbstractEquipament equip) {
		this.ip = equip.getNE().getIp();
		// initComponents must run first: it binds tbModel to the table, which creates the seven
		// columns that defineRenderers then looks up by index.
		initComponents();
		defineRenderers();
	}
	
	/**
	 * Creates the table on first call and returns the same instance afterwards, so initComponents
	 * and defineRenderers share one table.
	 */
	public JTable getJTable() {
		if (jTable == null) {
			jTable = new JTable();
		}
		return jTable;
	}

	/**
	 * Sets min, max, width and preferred width to the same value for each column, so the columns
	 * keep a fixed size. The widths add up to 120+105+87+119+237+108+110 = 886, the preferred
	 * width given to the scroll pane in the layout. The column order here must match the header
	 * order in MyTableModel.
	 */
	private void defineRenderers() {
		int iInterface = 120;
		int iDataRate = 105;
		int iOperState = 87;
		int iMACAddress = 119;
		int iTimeLastChange = 237;
		int iUncastPktsIn = 108;
		int iUncastPktsOut = 110;

		JTable jTable = getJTable();
		
		InterfaceUtils.centerColumnTable(jTable);

		//change columns sizes:
		int column = 0;
		
		jTable.getColumnModel().getColumn(column).setMinWidth(iInterface);
		jTable.getColumnModel().getColumn(column).setMaxWidth(iInterface);
		jTable.getColumnModel().getColumn(column).setWidth(iInterface);
		// Post-increment: the preferred width is set on the current column and the index then
		// moves to the next one.
		jTable.getColumnModel().getColumn(column++).setPreferredWidth(iInterface);
		
		jTable.getColumnModel().getColumn(column).setMinWidth(iDataRate);
		jTable.getColumnModel().getColumn(column).setMaxWidth(iDataRate);
		jTable.getColumnModel().getColumn(column).setWidth(iDataRate);
		jTable.getColumnModel().getColumn(column++).setPreferredWidth(iDataRate);

		jTable.getColumnModel().getColumn(column).setMinWidth(iOperState);
		jTable.getColumnModel().getColumn(column).setMaxWidth(iOperState);
		jTable.getColumnModel().getColumn(column).setWidth(iOperState);
		jTable.getColumnModel().getColumn(column++).setPreferredWidth(iOperState);
		
		jTable.getColumnModel().getColumn(column).setMinWidth(iMACAddress);
		jTable.getColumnModel().getColumn(column).setMaxWidth(iMACAddress);
		jTable.getColumnModel().getColumn(column).setWidth(iMACAddress);
		jTable.getColumnModel().getColumn(column++).setPreferredWidth(iMACAddress);
		
		jTable.getColumnModel().getColumn(column).setMinWidth(iTimeLastChange);
		jTable.getColumnModel().getColumn(column).setMaxWidth(iTimeLastChange);
		jTable.getColumnModel().getColumn(column).setWidth(iTimeLastChange);
		jTable.getColumnModel().getColumn(column++).setPreferredWidth(iTimeLastChange);
		
		jTable.getColumnModel().getColumn(column).setMinWidth(iUncastPktsIn);
		jTable.getColumnModel().getColumn(column).setMaxWidth(iUncastPktsIn);
		jTable.getColumnModel().getColumn(column).setWidth(iUncastPktsIn);
		jTable.getColumnModel().getColumn(column++).setPreferredWidth(iUncastPktsIn);
		
		jTable.getColumnModel().getColumn(column).setMinWidth(iUncastPktsOut);
		jTable.getColumnModel().getColumn(column).setMaxWidth(iUncastPktsOut);
		jTable.getColumnModel().getColumn(column).setWidth(iUncastPktsOut);
		// Last column, so column is not incremented.
		jTable.getColumnModel().getColumn(column).setPreferredWidth(iUncastPktsOut);

		getJTable().setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTable1 = getJTable();
		jLblGroupAggregate = new ParksJLabel();
		jCboAggregateGroup = new ParksJComboBox();

		// Titled border text comes from the I18N bundle key, so it follows the active locale.
		jPanel1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("lacp.statistics")));

		jTable1.setModel(tbModel);
		jScrollPane1.setViewportView(jTable1);

		jLblGroupAggregate.setText(I18N.getInstance().getMessage("lacp.aggregationname") + ":");

		// Forwards every combo selection change to jCboAggregateGroupItemStateChanged.
		jCboAggregateGroup.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jCboAggregateGroupItemStateChanged(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Horizontally, the scroll pane starts at 886 pixels and may grow without limit, and the
		// label and combo sit on one row with the combo fixed at 154 pixels.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(
						GroupLayout.Alignment.LEADING)
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 886, Short.MAX_VALUE)
						.addGroup(
								jPanel1Layout.createSequentialGroup().addComponent(jLblGroupAggregate)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
												jCboAggregateGroup, GroupLayout.PREFERRED_SIZE, 154,
												GroupLayout.PREFERRED_SIZE))).addContainerGap()));

		// Vertically, a flexible gap comes first, then the label and combo aligned on their
		// baseline, then the scroll pane at a fixed 264 pixels, and a 29-pixel gap at the bottom.
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(
								jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
										jCboAggregateGroup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addComponent(jLblGroupAggregate))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jScrollPane1,
								GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE).addGap(29, 29, 29)));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		// The outer panel is held at a fixed preferred height of 346, and any extra space goes to
		// the gap below it.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 346, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	/**
	 * Reloads the table for the newly chosen group. It skips the reload when the selection is null
	 * (for example, right after removeAllItems) or while update() is still refilling the combo.
	 * Service errors are logged and the table keeps its previous rows.
	 */
	private void jCboAggregateGroupItemStateChanged(ItemEvent evt) {

		if (jCboAggregateGroup.getSelectedItem() != null) {
			if (statusLoadValues) {

				LacpService lacpService = RMIServiceFactory.getInstance().getObject(
						LacpService.class);
				try {
					String aggregationName = (String) jCboAggregateGroup.getSelectedItem();
					LacpIFTable ifTable = lacpService.getIFTableByAggName(ip, aggregationName);

					// Passes the single row found for the group; updateTable uses that row's
					// aggregation name to fetch every interface row of the group.
					tbModel.updateTable(ifTable);

				} catch (ConfigurationException e) {
					log.error(e.getMessage(), e);
				} catch (BusinessRulesException e) {
					log.error(e.getMessage(), e);
				}
				
			}

		}

	}

	/**
	 * Only checks values for null; its content is never read. For a non-null argument, it refills
	 * the combo, skipping "--" entries, and loads the table for whichever entry ends up selected.
	 */
	public void update(Object values) throws ViewException {
		LacpService lacpSvc = RMIServiceFactory.getInstance().getObject(
				LacpService.class);
		statusLoadValues = false;

		if (values != null) {
			setEnabledPanel(true);
			// Clearing the combo fires item events, but they are ignored because statusLoadValues
			// was set to false just above.
			jCboAggregateGroup.removeAllItems();
			
			try {
				for (String lacpIFTableName : lacpSvc.getAllUniqueLacpIFTables(ip)) {
					if (!"--".equals(lacpIFTableName)) {
						jCboAggregateGroup.addItem(lacpIFTableName);
					}
				}
				
			} catch (ConfigurationException e) {
				log.error(e.getMessage(), e);
			}

			//Carrega a tabela
			String aggregationName = (String) jCboAggregateGroup.getSelectedItem();
			LacpIFTable ifTable = null;

			try {
				ifTable = lacpSvc.getIFTableByAggName(ip, aggregationName);
			} catch (ConfigurationException e) {
				log.error(e.getMessage(), e);
			} catch (BusinessRulesException e) {
				log.error(e.getMessage(), e);
			}

			// When the lookup failed, ifTable is still null, and updateTable then leaves the table
			// empty.
			tbModel.updateTable(ifTable);

		} else {
			// Only disables the combo; the rows and items already shown stay in place.
			setEnabledPanel(false);
		}
		// Reached in both branches, so later combo selections trigger reloads again.
		statusLoadValues = true;
	}

	public void setButtonsOnUnikeyEvent(boolean enable) {
		
	}

	/**
	 * The view is display-only, so it returns nothing.
	 */
	public Object getValues() throws ViewException {
		return null;
	}

	/**
	 * Keeps its rows in its own list instead of DefaultTableModel's internal vectors, so the row
	 * and cell methods below are overridden to read from that list.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;
		/**
		 * The header order must match the branches in getValueAt and the width order in
		 * defineRenderers.
		 */
		private String[] columns = new String[] {
			I18N.getInstance().getMessage("lacp.tablestatistics.interface"),
			I18N.getInstance().getMessage("lacp.tablestatistics.datarate"),
			I18N.getInstance().getMessage("lacp.tablestatistics.operstate"),
			I18N.getInstance().getMessage("lacp.tablestatistics.macaddress"),
			I18N.getInstance().getMessage("lacp.tablestatistics.timelastchange"),
			I18N.getInstance().getMessage("lacp.tablestatistics.uncastpktsin"),
			I18N.getInstance().getMessage("lacp.tablestatistics.uncastpktsout") 
		};
		/**
		 * Null until the first updateTable call; getRowCount treats null as zero rows.
		 */
		private List<LacpIFTable> l;

		public void updateTable(LacpIFTable ifTable) {
			LacpService lacpSvc = RMIServiceFactory.getInstance().getObject(LacpService.class);
			// A fresh list on every call replaces the old rows. If the service call throws, the
			// list stays empty and the table is cleared.
			l = new ArrayList<LacpIFTable>();
			// no aggregation found: leave the table empty
			if (ifTable != null) {
				try {
					for (LacpIFTable table : lacpSvc.getAllIFTablesByAggName(ip, ifTable.getAggName())) {
						l.add(table);
					}
				} catch (ConfigurationException e) {
					log.error(e.getMessage(), e);
				} catch (BusinessRulesException e) {
					log.error(e.getMessage(), e);
				}
			}

			// Fires a data change rather than a structure change, so the table keeps its columns
			// and the fixed widths set in defineRenderers.
			fireTableDataChanged();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.DefaultTableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return columns.length;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.DefaultTableModel#getColumnName(int)
		 */
		public String getColumnName(int column) {
			return columns[column];
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int column) {
			// Every cell is read-only.
			return false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.DefaultTableModel#getRowCount()
		 */
		public int getRowCount() {
			if (l != null) {
				return l.size();
			}
			return 0;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.DefaultTableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int column) {
			// Maps each column index to one field. For data rate, "0" is shown as "--" and any
			// other value (for example "1000") is shown unchanged. For oper state, only "1" shows
			// the enable text and any other value shows the disable text. Any column index above 6
			// returns null.
			if (column == 0) {
				return l.get(row).getIFName();
			} else if (column == 1) {
				String dataRate = l.get(row).getDataRate();
				if (dataRate.equals("0")) {
					return "--";
				} else {
					return l.get(row).getDataRate();
				}
			} else if (column == 2) {
				String oper = l.get(row).getOperState();
				
				return (oper.equals("1")) ? I18N.getInstance().getMessage("generic.enable"): I18N.getInstance().getMessage("generic.disable");
			} else if (column == 3) {		
				return l.get(row).getMACAddress();
			} else if (column == 4) {
				return l.get(row).getTimeOfLastOperChange();
			} else if (column == 5) {
				return l.get(row).getIFInUcastPkts();
			} else if (column == 6) {
				return l.get(row).getIFOutUcastPkts();
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Toggles only the combo box, which stops new group selections; the table itself is not
	 * affected.
	 */
	public void setEnabledPanel(boolean b) {
		jCboAggregateGroup.setEnabled(b);
	}
}
