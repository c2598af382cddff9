/*
 * A read-only counter table for one port. PerfStatsModel is built from the equipment, slot and
 * port and registered as the panel model. Each update() asks StatsConfigService for the current
 * performance at the model's index on the NE's IP and rebuilds fifteen rows. getValues hands back
 * that same model.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.model.PerfStatsModel;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigService;
import br.com.belsavo.service.neconfiguration.statistics.vo.CurrentInterfacePerformance;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Current performance counters of one GPON port ("gpon&lt;slot&gt;/&lt;port&gt;"), read again on
 * every refresh. There is nothing to apply.
 */
public class PerfStats extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -5826530307283813532L;

	private final transient AbstractEquipament equip;
	private final transient PerfStatsModel model;
	private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "Counter", "Value" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public PerfStats(AbstractEquipament equip, int slot, int port) {
		this.equip = equip;
		// Slot and port go to the model as strings; update() later reads the interface index back
		// through model.getIndex().
		this.model = new PerfStatsModel(equip, String.valueOf(slot), String.valueOf(port));
		setModel(model);
		setLayout(new BorderLayout());
		JTable table = new JTable(tableModel);
		table.setName("PonPerfStatsTable");
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	public void update(Object obj) throws ViewException {
		try {
			StatsConfigService svc = RMIServiceFactory.getInstance().getObject(StatsConfigService.class);
			// Fetched before clearing, so a ConfigurationException keeps the previous counters
			// shown.
			CurrentInterfacePerformance p = svc.getDeviceCurrentPerformance(equip.getNE().getIp(), model.getIndex());
			tableModel.setRowCount(0);
			// A null reading leaves the table empty rather than showing old values.
			if (p == null) {
				return;
			}
			// Label/value pairs in display order; adding a counter means adding one more pair
			// here.
			Object[][] rows = { { "In octets", p.getInOctets() }, { "Out octets", p.getOutOctets() },
					{ "In packets", p.getInPkts() }, { "Out packets", p.getOutPkts() },
					{ "In drops", p.getInDrop() }, { "Out drops", p.getOutDrop() },
					{ "In errors", p.getInError() }, { "Out errors", p.getOutError() },
					{ "Collisions", p.getCollisions() }, { "In octet rate", p.getInOctetRate() },
					{ "Out octet rate", p.getOutOctetRate() }, { "In packet rate", p.getInPktRate() },
					{ "Out packet rate", p.getOutPktRate() }, { "RX load", p.getRxLoad() }, { "TX load", p.getTxLoad() } };
			for (Object[] row : rows) {
				// String.valueOf shows every value as text, and a null counter as the word null.
				tableModel.addRow(new Object[] { row[0], String.valueOf(row[1]) });
			}
		} catch (ConfigurationException e) {
			throw new ViewException(e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		// The model is returned although nothing is editable, so a caller applying values gets the
		// port model back unchanged.
		return model;
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		this.enabledPanel = enabled;
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
	}
}
