/*
 * Wraps one InProcessStandIn device registered as the v2c node InProcessStandIn.HOST, for use in
 * try-with-resources. Both the constructor and close bracket their RMI call with
 * ServerProcess.awaitNotificationsProcessed, so one test sees the node fully set up and the next
 * can add it again.
 */
package br.com.belsavo.testsupport;

import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;
import standin.InProcessStandIn;

/**
 * The in-process stand-in device added to the shared server as the v2c node InProcessStandIn.HOST,
 * once the server has processed its "NE ADDED" notification (its listeners set the node up, e.g.
 * its backup settings). close() removes the node and waits likewise for "NE REMOVED" (its listeners
 * drop the node's configuration, alarms, events and category links), so a later test can add the
 * same node again. Both wait through ServerProcess.awaitNotificationsProcessed.
 */
public final class StandInNode implements AutoCloseable {

	/**
	 * Its port is the one given to addNE.
	 */
	public final InProcessStandIn device;

	public StandInNode() throws Exception {
		// a removal of this node by an earlier test, still processed beside the addition, would drop
		// what the addition sets up
		ServerProcess.awaitNotificationsProcessed();
		// Created before addNE because its port goes into that call.
		device = new InProcessStandIn();
		RMIServiceFactory.getInstance().getObject(TopoService.class).addNE(InProcessStandIn.HOST, "", "public", "public", device.port, "v2c");
		ServerProcess.awaitNotificationsProcessed();
	}

	@Override
	public void close() throws Exception {
		// Each step runs only if the one before returned; the final wait comes after the device is
		// closed.
		RMIServiceFactory.getInstance().getObject(TopoService.class).removeNE(InProcessStandIn.HOST);
		device.close();
		ServerProcess.awaitNotificationsProcessed();
	}
}
