/*
 * Shows a two-column, non-editable table of CPU and memory values for one equipment. Each update()
 * call fetches both readings through the GeneralEquipmentInformationService obtained from
 * RMIServiceFactory, using the NE's IP, and then rebuilds all rows. The other panel hooks do
 * nothing or accept everything, as there is no user input.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalinformation.GeneralEquipmentInformationService;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.CPU;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.MemoryStats;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * CPU and memory figures of the OLT, read from the equipment on every refresh. Read only.
 */
public class CpuMemoryStatsViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = 2735946003322102391L;

	private final transient AbstractEquipament equip;
	/**
	 * Anonymous subclass only to make every cell read-only; the first header is blank because that
	 * column holds the row labels.
	 */
	private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "", "Value" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	/**
	 * @param name component name of the panel
	 */
	public CpuMemoryStatsViewEnxofre(AbstractEquipament equip, String name) {
		this.equip = equip;
		setName(name);
		setLayout(new BorderLayout());
		JTable table = new JTable(tableModel);
		table.setName(name + "Table");
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	public void update(Object obj) throws ViewException {
		try {
			GeneralEquipmentInformationService svc = RMIServiceFactory.getInstance()
					.getObject(GeneralEquipmentInformationService.class);
			// Both reads finish before the table is cleared, so a ConfigurationException from
			// either leaves the previous rows shown.
			CPU cpu = svc.getCPUFromAgentAndUpdateDB(equip.getNE().getIp());
			MemoryStats mem = svc.getMemoryStatsFromAgentAndUpdateDB(equip.getNE().getIp());
			// Rows are cleared before the null checks, so a null CPU or memory reading leaves only
			// the other block, and both null give an empty table; there are nine rows at most.
			tableModel.setRowCount(0);
			if (cpu != null) {
				tableModel.addRow(new Object[] { "CPU idle", cpu.getIdle() });
				tableModel.addRow(new Object[] { "CPU system", cpu.getSystem() });
				tableModel.addRow(new Object[] { "Chipset", cpu.getChipset() });
				tableModel.addRow(new Object[] { "Machine", cpu.getMachine() });
				tableModel.addRow(new Object[] { "Core clock", cpu.getCoreClk() });
				tableModel.addRow(new Object[] { "Bus clock", cpu.getBusClk() });
			}
			if (mem != null) {
				tableModel.addRow(new Object[] { "Memory total", mem.getTotal() });
				tableModel.addRow(new Object[] { "Memory used", mem.getUsed() });
				tableModel.addRow(new Object[] { "Memory free", mem.getFree() });
			}
		} catch (ConfigurationException e) {
			// Checked service errors are rethrown as the view's own exception type.
			throw new ViewException(e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		// Null, since the panel has nothing to apply.
		return null;
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		// Only records the flag, because the table has no controls to enable.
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
