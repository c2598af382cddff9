package br.com.belsavo.ComponentsGraphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.testsupport.ServerProcess;

import com.adventnet.snmp.mibs.MibModule;

import java.util.Collections;

import javax.swing.JTable;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import standin.InProcessStandIn;

/**
 * The MIB browser's table view: a walk of IF-MIB's ifXTable on a node fills each row's value cells
 * with the device's values, column by column.
 */
@Order(6)
class MibTableResultPanelTest {

	/** A node of its own: a node once polled keeps its configuration rows after it is removed. */
	private static final String HOST = "127.0.0.3";

	@Test
	void ifXTableWalkFillsTheValueCells() throws Exception {
		ServerProcess.ensureStarted();
		InProcessStandIn device = new InProcessStandIn(HOST);
		TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
		topo.addNE(HOST, "", "public", "public", device.port, "v2c");
		// The browser's window loads the MIBs its table views translate values with.
		MibExplorer explorer = new MibExplorer(true);
		try {
			MibModule ifMib = null;
			for (MibModule m : BeansMibs.getInstance().getAllMibs()) {
				ifMib = "IF-MIB".equals(m.getName()) ? m : ifMib;
			}
			MibTableResultPanel panel = new MibTableResultPanel();
			panel.init(ifMib, Collections.singletonList(ifMib.getMibNode("ifXTable")), new OltNameAlias(HOST));
			JTable table = panel.getTable();
			assertEquals(14, table.getRowCount(), "one row per interface");
			// The first cell holds the row's index; each next one the device's value of the column
			// its header names, the numbers as numbers (ifAlias, text, aside).
			for (int row = 0; row < table.getRowCount(); row++) {
				String index = String.valueOf(table.getValueAt(row, 0));
				for (int col = 1; col < table.getColumnCount(); col++) {
					if (!"ifAlias".equals(table.getColumnName(col))) {
						String column = ifMib.getMibNode(table.getColumnName(col)).getNumberedOIDString();
						assertEquals(String.valueOf(device.value(column + "." + index).toLong()),
								table.getValueAt(row, col), table.getColumnName(col) + " of " + index);
					}
				}
			}
		} finally {
			explorer.dispose();
			topo.removeNE(HOST);
			device.close();
		}
	}
}
