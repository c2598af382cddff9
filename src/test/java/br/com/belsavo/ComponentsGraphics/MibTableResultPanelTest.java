/*
 * Checks MibTableResultPanel against a simulated device registered as a node on the shared server:
 * each test builds a panel for IF-MIB nodes and compares every cell with the device's value at the
 * column OID plus the row index. The setup order matters: the server is started before the node is
 * added. MibExplorer is created before IF-MIB is looked up, so the MIBs are loaded by then.
 * Teardown disposes the explorer, removes the node, and only then closes the device.
 */
package br.com.belsavo.ComponentsGraphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.testsupport.ServerProcess;

import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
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

	/**
	 * Per-test state, created again in each addNode and released in removeNode.
	 */
	private InProcessStandIn device;
	private TopoService topo;
	private MibExplorer explorer;
	private MibModule ifMib;

	@BeforeEach
	void addNode() throws Exception {
		ServerProcess.ensureStarted();
		device = new InProcessStandIn(HOST);
		topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
		// The node is registered with the device's own port and v2c, so the server's SNMP requests
		// reach this device.
		topo.addNE(HOST, "", "public", "public", device.port, "v2c");
		// The browser's window loads the MIBs its table views translate values with.
		explorer = new MibExplorer(true);
		// Keeps the last module named IF-MIB; if none is loaded, ifMib stays null and the tests
		// fail at their first getMibNode.
		for (MibModule m : BeansMibs.getInstance().getAllMibs()) {
			ifMib = "IF-MIB".equals(m.getName()) ? m : ifMib;
		}
	}

	@AfterEach
	void removeNode() throws Exception {
		explorer.dispose();
		topo.removeNE(HOST);
		device.close();
	}

	@Test
	void ifXTableWalkFillsTheValueCells() throws Exception {
		MibTableResultPanel panel = new MibTableResultPanel();
		panel.init(ifMib, Collections.singletonList(ifMib.getMibNode("ifXTable")), new OltNameAlias(HOST));
		JTable table = panel.getTable();
		// The device exposes 14 interfaces.
		assertEquals(14, table.getRowCount(), "one row per interface");
		// The first cell holds the row's index; each next one the device's value of the column
		// its header names, the numbers as numbers (ifAlias, text, aside).
		for (int row = 0; row < table.getRowCount(); row++) {
			String index = String.valueOf(table.getValueAt(row, 0));
			for (int col = 1; col < table.getColumnCount(); col++) {
				// ifAlias is text, so toLong cannot be applied to it and the column is skipped.
				if (!"ifAlias".equals(table.getColumnName(col))) {
					String column = ifMib.getMibNode(table.getColumnName(col)).getNumberedOIDString();
					// Example: for the ifHighSpeed column and an index cell of "3", the device
					// value at ifHighSpeed's numbered OID + ".3" is compared as a decimal string.
					assertEquals(String.valueOf(device.value(column + "." + index).toLong()),
							table.getValueAt(row, col), table.getColumnName(col) + " of " + index);
				}
			}
		}
	}

	@Test
	void chosenColumnsOfATableWithoutIndexColumnFillTheirOwnCells() throws Exception {
		// ifName and ifHighSpeed chosen together: each cell holds its own column's value, row
		// after row in ifIndex order (ifName.11 is not ifHCOutUcastPkts.1).
		List<MibNode> chosen = new ArrayList<MibNode>(Arrays.asList(ifMib.getMibNode("ifName"), ifMib.getMibNode("ifHighSpeed")));
		MibTableResultPanel panel = new MibTableResultPanel();
		panel.init(ifMib, chosen, new OltNameAlias(HOST));
		JTable table = panel.getTable();
		assertEquals(14, table.getRowCount(), "one row per interface");
		for (int row = 0; row < 14; row++) {
			// Row r holds ifIndex r+1, so row 10 is checked at ".11".
			String index = "." + (row + 1);
			// ifName is compared as the device's text, and ifHighSpeed as its number.
			assertEquals(String.valueOf(device.value(chosen.get(0).getNumberedOIDString() + index)), table.getValueAt(row, 0), "ifName" + index);
			assertEquals(String.valueOf(device.value(chosen.get(1).getNumberedOIDString() + index).toLong()), table.getValueAt(row, 1), "ifHighSpeed" + index);
		}
	}
}
