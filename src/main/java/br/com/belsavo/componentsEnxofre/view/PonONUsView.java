/*
 * A read-only ONU table for one PON, given by slot and port. update() asks GPONOnuService for all
 * ONUs on that slot and port of the NE's IP. It lists id, alias, serial, equipment ID and primary
 * status, one row per ONU in the order the service returns them. The other panel hooks accept
 * everything and return nothing, since no value is edited here.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Provisioning view of one PON: the ONUs the OLT has on it, read again on every refresh.
 */
public class PonONUsView extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -7781722010830913536L;

	private final transient AbstractEquipament equip;
	private final int slot;
	private final int port;
	private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "ONU", "Alias", "Serial",
			"Equipment ID", "Status" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public PonONUsView(AbstractEquipament equip, int slot, int port) {
		this.equip = equip;
		this.slot = slot;
		this.port = port;
		setLayout(new BorderLayout());
		JTable table = new JTable(tableModel);
		// Slot and port in the component name give each PON's table its own name; for example,
		// slot 1 and port 3 give PonONUsTable1_3.
		table.setName("PonONUsTable" + slot + "_" + port);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	public void update(Object obj) throws ViewException {
		try {
			GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
			// Rows are cleared before getAll runs, so a ConfigurationException from it leaves the
			// table empty.
			tableModel.setRowCount(0);
			for (GPONOnu onu : onuSvc.getAll(equip.getNE().getIp(), slot, port)) {
				tableModel.addRow(new Object[] { onu.getId(), onu.getAlias(), onu.getSerial(), onu.getEquipmentID(),
						onu.getPrimaryStatus() });
			}
		} catch (ConfigurationException e) {
			// Wrapped so callers handle only ViewException.
			throw new ViewException(e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		// Null, since there is no configuration to apply.
		return null;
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
