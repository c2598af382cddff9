package br.com.belsavo.testsupport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;
import standin.InProcessStandIn;

/**
 * The in-process stand-in device added to the shared server as the v2c node InProcessStandIn.HOST,
 * once the server has processed its "NE ADDED" message (its listeners set the node up, e.g. its
 * backup settings; the message is then deleted). close() removes the node and waits likewise for
 * "NE REMOVED" (its listeners drop the node's configuration, alarms and events), so a later test can
 * add the same node again.
 */
public final class StandInNode implements AutoCloseable {

	public final InProcessStandIn device;

	public StandInNode() throws Exception {
		// a removal of this node by an earlier test, still processed beside the addition, would drop
		// what the addition sets up
		waitProcessed("NE REMOVED");
		device = new InProcessStandIn();
		RMIServiceFactory.getInstance().getObject(TopoService.class).addNE(InProcessStandIn.HOST, "", "public", "public", device.port, "v2c");
		waitProcessed("NE ADDED");
	}

	@Override
	public void close() throws Exception {
		RMIServiceFactory.getInstance().getObject(TopoService.class).removeNE(InProcessStandIn.HOST);
		device.close();
		waitProcessed("NE REMOVED");
	}

	private static void waitProcessed(String message) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/webnmsdb", "nms", "nms");
				PreparedStatement st = c.prepareStatement("select count(*) from pkdatamsg where message like ?")) {
			st.setString(1, "%" + message + "%");
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end) {
				try (ResultSet rs = st.executeQuery()) {
					if (rs.next() && rs.getLong(1) == 0) {
						return;
					}
				}
				Thread.sleep(200);
			}
		}
	}
}
