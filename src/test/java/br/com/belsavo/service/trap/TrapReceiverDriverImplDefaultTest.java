/*
 * Builds a TrapReceiver on TrapReceiverDriverImplDefault that listens on a free UDP port at
 * InProcessStandIn.HOST, with a blocking queue as its listener, and has a device send traps to it.
 * The first test reads the OID, agent address and bindings of the trap it receives. The second
 * builds the receiver on one port, restarts it on another without starting it first, and expects a
 * trap sent to the new port. Both tests stop the receiver in finally.
 */
package br.com.belsavo.service.trap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import standin.InProcessStandIn;

/**
 * A v2c trap sent by the stand-in device reaches the listener of the server's trap receiver
 * (TrapReceiver with its default driver, as FacadeComunicationTrapReceiver joins them, on a free
 * port instead of 162) with its trap OID, agent address and variable bindings.
 */
class TrapReceiverDriverImplDefaultTest {

	@Test
	@SuppressWarnings("deprecation")
	void trapReachesListenerWithItsBindings() throws Exception {
		int port = InProcessStandIn.freeUdpPort();
		TrapReceiver receiver = new TrapReceiver(new TrapReceiverDriverImplDefault(new TrapReceiverConfiguration.TrapReceiverConfigurationBuilder()
				.setTrapCommunity("public").setTrapPort(port).setTrapLocalAddresses(InProcessStandIn.HOST).builder()));
		BlockingQueue<Trap> received = new LinkedBlockingQueue<Trap>();
		// The listener adds each trap to the queue. poll waits up to 5 s and returns null when
		// nothing arrives, which assertNotNull reports.
		receiver.addTrapListener(received::add);
		// Started before the device sends, because a UDP trap sent to a port nobody listens on is
		// lost.
		receiver.start();
		try (InProcessStandIn device = new InProcessStandIn()) {
			device.sendTrap(port, "1.3.6.1.4.1.3893.1.2.0.7", "1.3.6.1.2.1.2.2.1.1.3=3", "1.3.6.1.2.1.2.2.1.2.3=gpon1/3");
			Trap trap = received.poll(5, TimeUnit.SECONDS);
			assertNotNull(trap, "no trap reached the listener");
			// The OID is sent without a leading dot; the receiver reports it with one.
			assertEquals(".1.3.6.1.4.1.3893.1.2.0.7", trap.getTrapOid());
			assertEquals(InProcessStandIn.HOST, trap.getIpAgentAddress());
			// read as the trap filters read them: sysUpTime, snmpTrapOID, then the trap's own
			List<String> binds = new ArrayList<String>();
			// The bindings come back untyped; each is cast to SnmpVarBind and written as
			// "oid=value".
			for (Object o : trap.getVarbindsFromAdventNet()) {
				SnmpVarBind b = (SnmpVarBind) o;
				binds.add(b.getObjectID().getVarObject() + "=" + b.getVariable().getVarObject());
			}
			// The two bindings sent follow the two the existing comment names, which gives a size
			// of 4 with the sent ones at indexes 2 and 3.
			assertEquals(4, binds.size());
			assertEquals(".1.3.6.1.2.1.2.2.1.1.3=3", binds.get(2));
			assertEquals(".1.3.6.1.2.1.2.2.1.2.3=gpon1/3", binds.get(3));
		} finally {
			receiver.stop();
		}
	}

	@Test
	void restartOfAStoppedReceiverListensOnTheNewPort() throws Exception {
		TrapReceiverConfiguration.TrapReceiverConfigurationBuilder config = new TrapReceiverConfiguration.TrapReceiverConfigurationBuilder()
				.setTrapCommunity("public").setTrapLocalAddresses(InProcessStandIn.HOST);
		// One builder is reused: setTrapPort changes only the port, so the restart keeps the same
		// community and address.
		TrapReceiver receiver = new TrapReceiver(new TrapReceiverDriverImplDefault(config.setTrapPort(InProcessStandIn.freeUdpPort()).builder()));
		BlockingQueue<Trap> received = new LinkedBlockingQueue<Trap>();
		receiver.addTrapListener(received::add);
		int port = InProcessStandIn.freeUdpPort();
		// Never started before this call, so restart alone must bring the receiver up on the new
		// port.
		receiver.restart(config.setTrapPort(port).builder());
		try (InProcessStandIn device = new InProcessStandIn()) {
			device.sendTrap(port, "1.3.6.1.4.1.3893.1.2.0.7");
			assertNotNull(received.poll(5, TimeUnit.SECONDS), "no trap reached the listener on the new port");
		} finally {
			receiver.stop();
		}
	}
}
