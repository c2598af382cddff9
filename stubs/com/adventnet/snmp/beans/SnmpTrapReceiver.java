/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * Listens for v1/v2c traps on a UDP port (162 unless set) of the local addresses set, and hands
 * each one to its listeners.
 */
package com.adventnet.snmp.beans;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Each setPortWithExceptionMsg or setLocalAddresses call closes any open session and starts a new
 * SNMP4J v1/v2c session on the port, with one UDP binding per non-blank local address (or all
 * addresses when none). Trap and notification PDUs then go to every listener, with the security
 * name as community.
 */
public class SnmpTrapReceiver implements CommandResponder {

	private final List<TrapListener> listeners = new CopyOnWriteArrayList<TrapListener>();
	private String community = "public";
	private int port = 162;
	private String[] localAddresses;
	private Snmp snmp;

	public void addTrapListener(TrapListener listener) {
		listeners.add(listener);
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getCommunity() {
		return community;
	}

	/** Listens on the port, or throws with the reason when it cannot. */
	public void setPortWithExceptionMsg(int port) throws IOException {
		this.port = port;
		listen();
	}

	public void setLocalAddresses(String[] localAddresses) throws IOException {
		this.localAddresses = localAddresses;
		listen();
	}

	public synchronized void stop() {
		if (snmp != null) {
			try {
				snmp.close();
			} catch (IOException e) {
				// already closed
			}
			snmp = null;
		}
	}

	private synchronized void listen() throws IOException {
		stop();
		MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv1());
		dispatcher.addMessageProcessingModel(new MPv2c());
		snmp = new Snmp(dispatcher);
		boolean any = false;
		if (localAddresses != null) {
			for (String a : localAddresses) {
				if (a != null && !a.trim().isEmpty()) {
					snmp.addTransportMapping(new DefaultUdpTransportMapping(new UdpAddress(new IpAddress(a.trim()).getInetAddress(), port)));
					any = true;
				}
			}
		}
		if (!any) {
			snmp.addTransportMapping(new DefaultUdpTransportMapping(new UdpAddress(port)));
		}
		snmp.addCommandResponder(this);
		try {
			snmp.listen();
		} catch (IOException e) {
			stop();
			throw new IOException("Cannot listen for traps on port " + port + ": " + e.getMessage(), e);
		}
	}

	@Override
	public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
		PDU pdu = event.getPDU();
		if (pdu == null || (pdu.getType() != PDU.TRAP && pdu.getType() != PDU.V1TRAP && pdu.getType() != PDU.NOTIFICATION)) {
			return;
		}
		Address from = event.getPeerAddress();
		String peer = from instanceof IpAddress ? ((IpAddress) from).getInetAddress().getHostAddress() : String.valueOf(from);
		TrapEvent trap = new TrapEvent(this, pdu, new String(event.getSecurityName()), peer);
		for (TrapListener l : listeners) {
			l.receivedTrap(trap);
		}
	}
}
