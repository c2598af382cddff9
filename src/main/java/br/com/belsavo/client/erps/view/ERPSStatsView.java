/*
 * Builds a Swing panel that shows ERPS ring statistics for one piece of equipment. update calls
 * refreshTable, which reloads the stats model and the ring model from the database. It then pairs
 * each stats key with the ring whose index-and-context string matches it, and fills the ring combo
 * with those pairs sorted by ring name. It also sets the three failure-count labels and gives the
 * stats map to the table model. The table model reads the combo's current selection on every
 * query, so the rows always belong to the selected ring. setRingModel must be called before
 * update, because refreshTable uses ringModel directly.
 */
package br.com.belsavo.client.erps.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.client.erps.model.ERPSStat;
import br.com.belsavo.client.erps.model.ERPSStatsModel;
import br.com.belsavo.client.erps.model.RingBean;
import br.com.belsavo.client.erps.model.RingModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ERPSStatsView extends AbstractModelView {

	private static final long serialVersionUID = -3871819179525928070L;

	private MyTableModel tableModel = new MyTableModel();

	private ERPSStatsModel model = new ERPSStatsModel();

	private AbstractEquipament equip;
	private Logger log = Logger.getLogger(this.getClass());
	private RingModel ringModel;

	/**
	 * Maps raw stat names to display labels, shared by all instances; getParamName falls back to
	 * the raw name for any key missing here. The clear-stats key maps to an empty string, so a
	 * stat with that name shows an empty label.
	 */
	private static Map<String, String> paramNames = new HashMap<String, String>();
	static {
		paramNames.put("pkErpsRingClearRingStats", "");
		paramNames.put("pkErpsRingPort1RapsPduSentCount", "Port 1 Raps PDU Sent");
		paramNames.put("pkErpsRingPort2RapsPduSentCount", "Port 2 Raps PDU Sent");
		paramNames.put("pkErpsRingPort1RapsPduRcvdCount", "Port 1 Raps PDU Received");
		paramNames.put("pkErpsRingPort2RapsPduRcvdCount", "Port 2 Raps PDU Received");
		paramNames.put("pkErpsRingPort1RapsPduDiscardCount", "Port 1 Raps PDU Discard");
		paramNames.put("pkErpsRingPort2RapsPduDiscardCount", "Port 2 Raps PDU Discard");
		paramNames.put("pkErpsRingPort1BlockedCount", "Port 1 Blocked");
		paramNames.put("pkErpsRingPort2BlockedCount", "Port 2 Blocked");
		paramNames.put("pkErpsRingPort1UnblockedCount", "Port 1 Unblocked");
		paramNames.put("pkErpsRingPort2UnblockedCount", "Port 2 Unblocked");
		paramNames.put("pkErpsRingPort1FailedCount", "Port 1 Failed");
		paramNames.put("pkErpsRingPort2FailedCount", "Port 2 Failed");
		paramNames.put("pkErpsRingPort1RecoveredCount", "Port 1 Recovered");
		paramNames.put("pkErpsRingPort2RecoveredCount", "Port 2 Recovered");
		paramNames.put("pkErpsRingPort1VersionDiscardCount", "Port 1 Version Discard");
		paramNames.put("pkErpsRingPort2VersionDiscardCount", "Port 2 Version Discard");
		paramNames.put("pkErpsRingPort1RapsFSPduRxCount", "Port 1 Raps FS PDU RX");
		paramNames.put("pkErpsRingPort1RapsFSPduTxCount", "Port 1 Raps FS PDU TX");
		paramNames.put("pkErpsRingPort2RapsFSPduRxCount", "Port 2 Raps FS PDU RX");
		paramNames.put("pkErpsRingPort2RapsFSPduTxCount", "Port 2 Raps FS PDU TX");
		paramNames.put("pkErpsRingPort1RapsMSPduRxCount", "Port 1 Raps MS PDU RX");
		paramNames.put("pkErpsRingPort1RapsMSPduTxCount", "Port 1 Raps MS PDU TX");
		paramNames.put("pkErpsRingPort2RapsMSPduRxCount", "Port 2 Raps MS PDU RX");
		paramNames.put("pkErpsRingPort2RapsMSPduTxCount", "Port 2 Raps MS PDU TX");
		paramNames.put("pkErpsRingPort1RapsEventPduRxCount", "Port 1 Raps Event PDU RX");
		paramNames.put("pkErpsRingPort1RapsEventPduTxCount", "Port 1 Raps Event PDU TX");
		paramNames.put("pkErpsRingPort2RapsEventPduRxCount", "Port 2 Raps Event PDU RX");
		paramNames.put("pkErpsRingPort2RapsEventPduTxCount", "Port 2 Raps Event PDU TX");
		paramNames.put("pkErpsRingPort1RapsSFPduRxCount", "Port 1 Raps SF PDU RX");
		paramNames.put("pkErpsRingPort1RapsSFPduTxCount", "Port 1 Raps SF PDU TX");
		paramNames.put("pkErpsRingPort2RapsSFPduRxCount", "Port 2 Raps SF PDU RX");
		paramNames.put("pkErpsRingPort2RapsSFPduTxCount", "Port 2 Raps SF PDU TX");
		paramNames.put("pkErpsRingPort1RapsNRPduRxCount", "Port 1 Raps NR PDU RX");
		paramNames.put("pkErpsRingPort1RapsNRPduTxCount", "Port 1 Raps NR PDU TX");
		paramNames.put("pkErpsRingPort2RapsNRPduRxCount", "Port 2 Raps NR PDU RX");
		paramNames.put("pkErpsRingPort2RapsNRPduTxCount", "Port 2 Raps NR PDU TX");
		paramNames.put("pkErpsRingPort1RapsNRRBPduRxCount", "Port 1 Raps NR RB PDU RX");
		paramNames.put("pkErpsRingPort1RapsNRRBPduTxCount", "Port 1 Raps NR RB PDU TX");
		paramNames.put("pkErpsRingPort2RapsNRRBPduRxCount", "Port 2 Raps NR RB PDU RX");
		paramNames.put("pkErpsRingPort2RapsNRRBPduTxCount", "Port 2 Raps NR RB PDU TX");
		paramNames.put("pkErpsRingGeneratedTrapsCount", "Generated Traps");
		paramNames.put("pkErpsRingPort1DefectEncTime", "Port 1 Defect Enc Time");
		paramNames.put("pkErpsRingPort2DefectEncTime", "Port 2 Defect Enc Time");
		paramNames.put("pkErpsRingPort1DefectClearedTime", "Port 1 Defect Cleared Time");
		paramNames.put("pkErpsRingPort2DefectClearedTime", "Port 2 Defect Cleared Time");
		paramNames.put("pkErpsRingRplPortStatChgTime", "Rpl Port Stat Change Time");
		paramNames.put("pkErpsRingRplNbrPortStatChgTime", "Rpl Nbr Port Stat Change Time");
		paramNames.put("pkErpsRingDistPortPduRxCount", "Dist Port PDU RX");
		paramNames.put("pkErpsRingDistPortPduTxCount", "Dist Port PDU TX");
	}


	/**
	 * The ring model is not set here; it comes later through setRingModel.
	 */
	public ERPSStatsView(AbstractEquipament equip) {
		this.equip = equip;
		initComponents();
		InterfaceUtils.centerColumnTable(jtStats);
	}


	/**
	 * One combo entry: name is the ring name shown through toString, and value is the key into the
	 * stats map. Entries are ordered by name alone.
	 */
	private class BiMapString implements Comparable<BiMapString> {
		private String name;
		private String value;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return name;
		}

		@Override
		public int compareTo(BiMapString o) {
			return this.getName().compareTo(o.getName());
		}
	}

	/**
	 * A load failure is logged and shown to the user, but the method still rebuilds the view from
	 * whatever the two models hold after the failed call.
	 */
	private void refreshTable() {
		try {
			model.updateModelFromDatabase(equip);
			ringModel.updateModelFromDatabase(equip);
		}
		catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}

		// With an empty stats map, toArray fills the one-slot array with a single null. That null
		// matches no ring, so the combo ends up empty rather than failing.
		String[] arr = model.getStats().keySet().toArray(new String[1]);
		List<ERPSStatsView.BiMapString> items = new ArrayList<ERPSStatsView.BiMapString>();
		// Each stats key is compared with every ring, and the first match wins; a key with no
		// matching ring gets no combo entry, so its stats cannot be shown.
		for (int i = 0; i < arr.length; i++) {
			for (RingBean ringBean : ringModel.getRingBeans()) {
				if(!ringBean.getIndiceRingAndContext().equals(arr[i]))
					continue;

				BiMapString item = new BiMapString();
				item.setName(ringBean.getPkErpsRingName());
				item.setValue(arr[i]);
				items.add(item);
				break;
			}
		}

		// The sort uses lexicographic String order, so for example "Ring10" sorts before "Ring2".
		Collections.sort(items);

		jlMemFailValue.setText(model.getMemFail());
		jlBufFailValue.setText(model.getBuffFail());
		jlTimerFailValue.setText(model.getTimerFail());

		// A DefaultComboBoxModel built from a non-empty array starts with its first element
		// selected, so the table opens on the first ring by name. An empty array leaves the
		// selection null, and getRowCount then returns 0.
		jcbRingId.setModel(new DefaultComboBoxModel<Object>(items.toArray()));

		tableModel.setStats(model.getStats());
		// setStats has already fired a data change; updateUI also refreshes the table's look.
		jtStats.updateUI();
	}

	private void initComponents() {

		jPanel1 = new JPanel();
		jlRingId = new JLabel();
		jcbRingId = new ParksJComboBox();
		jPanel2 = new JPanel();
		jlMemFailCount = new JLabel();
		jlMemFailValue = new JLabel();
		jlBufFailCount = new JLabel();
		jlBufFailValue = new JLabel();
		jlTimerFailCount = new JLabel();
		jlTimerFailValue = new JLabel();
		jScrollPane1 = new JScrollPane();
		jtStats = new JTable();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setLayout(new java.awt.GridBagLayout());

		jlRingId.setText("Ring ID");
		java.awt.GridBagConstraints gridBagConstraints;
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
		jPanel1.add(jlRingId, gridBagConstraints);

		// Selection changes are passed to jcbRingIdItemStateChanged, which redraws the table for
		// the newly chosen ring.
		jcbRingId.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcbRingIdItemStateChanged(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		jPanel1.add(jcbRingId, gridBagConstraints);

		jlMemFailCount.setText("MemFailCount: ");
		jPanel2.add(jlMemFailCount);
		jPanel2.add(jlMemFailValue);

		jlBufFailCount.setText("BufFailCount: ");
		jPanel2.add(jlBufFailCount);
		jPanel2.add(jlBufFailValue);

		jlTimerFailCount.setText("TimerFailCount: ");
		jPanel2.add(jlTimerFailCount);
		jPanel2.add(jlTimerFailValue);

		// The failure-counter panel spans both grid columns under the ring label and combo.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		jPanel1.add(jPanel2, gridBagConstraints);

		add(jPanel1, java.awt.BorderLayout.NORTH);

		// The table model reads jcbRingId when asked for rows, so the combo has to exist (created
		// above) before the table first queries the model.
		jtStats.setModel(tableModel);
		jtStats.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		jtStats.getTableHeader().setResizingAllowed(false);
		jtStats.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(jtStats);

		add(jScrollPane1, java.awt.BorderLayout.CENTER);

	}

	/**
	 * The table model keeps all rings' stats, so a redraw is enough: it asks the combo again for
	 * the key to show.
	 */
	private void jcbRingIdItemStateChanged(java.awt.event.ItemEvent evt) {
		// Deselect events are skipped so one selection change redraws the table once.
		if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			tableModel.fireTableDataChanged();
			jtStats.updateUI();
		}
	}

	// Variables declaration - do not modify
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JComboBox jcbRingId;
	private JLabel jlBufFailCount;
	private JLabel jlBufFailValue;
	private JLabel jlMemFailCount;
	private JLabel jlMemFailValue;
	private JLabel jlRingId;
	private JLabel jlTimerFailCount;
	private JLabel jlTimerFailValue;
	private JTable jtStats;

	/**
	 * Read-only two-column model (name, value) over a map from ring stats key to that ring's stat
	 * list. It reads the outer view's combo on each call.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;

		private Map<String, List<ERPSStat>> stats = new HashMap<String, List<ERPSStat>>();

		private String[] columns = {"Name", "Value"};

		/**
		 * Replaces the map reference as given; a null map gives zero rows instead of an error.
		 */
		public void setStats(Map<String, List<ERPSStat>> stats) {
			this.stats = stats;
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
			return false;
		}

		/**
		 * The row count is the size of the selected ring's list. It is 0 when there is no map, no
		 * selection, or no list for the selected key.
		 */
		@Override
		public int getRowCount() {
			if (stats != null) {
				BiMapString selected = (BiMapString) jcbRingId.getSelectedItem();
				if (selected == null)
					return 0;

				if ((selected != null) && (stats != null) && (stats.get(selected.getValue()) != null)) {
					return stats.get(selected.getValue()).size();
				}
				else {
					return 0;
				}
			}
			else {
				return 0;
			}
		}

		/**
		 * The row index is applied to the selected ring's list, in the order the model stores it.
		 * Any exception, such as a null selection, is printed and the cell shows empty.
		 */
		@Override
		public Object getValueAt(int row, int column) {
			try {
				BiMapString selected = (BiMapString) jcbRingId.getSelectedItem();
				String statKey = selected.getValue();

				if (statKey == null)
					return "";
				List<ERPSStat> list = stats.get(statKey);
				ERPSStat stat = list.get(row);
				switch (column) {
					case 0:
						String name = stat.getName();
						// The "Pdu" check comes before "Time", so a name containing both gets the
						// PDU suffix. For example, "pkErpsRingPort1RapsPduSentCount" gives "Port 1
						// Raps PDU Sent (PDUs) ", and "pkErpsRingPort1DefectEncTime" gives "Port 1
						// Defect Enc Time (ms) ". A version-discard count is also treated as a PDU
						// count.
						if(name.contains("Pdu") || name.contains("VersionDiscardCount"))
							return getParamName(name) + " (PDUs) ";
						else if(name.contains("Time"))
							return getParamName(name) + " (ms) ";
						else
							return getParamName(name);
					case 1:
						return stat.getValue();
					default:
						return "";
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	}

	/**
	 * Returns the mapped label, or the raw name when paramNames has no entry, so stats not listed
	 * there still appear.
	 */
	private String getParamName(String name) {
		String label = paramNames.get(name);
		if (label != null) {
			return label;
		}
		else {
			return name;
		}
	}

	/**
	 * The view holds nothing editable to return, so it returns null.
	 */
	public Object getValues() throws ViewException {
		return null;
	}

	public void setButtonsOnUnikeyEvent(boolean arg) {

	}

	/**
	 * The argument is ignored; every update reloads everything from the database and redraws.
	 */
	public void update(Object arg) throws ViewException {
		refreshTable();
	}

	/**
	 * Returns the same stats model that refreshTable loads.
	 */
	public AbstractModuleModel getModelFromView() {
		return model;
	}

	/**
	 * Must be called before update, since refreshTable reads from and lists rings from this model.
	 */
	public void setRingModel(RingModel ringModel) {
		this.ringModel  = ringModel;
	}

}
