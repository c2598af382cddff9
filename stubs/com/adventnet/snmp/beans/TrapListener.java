/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * Told of each trap an SnmpTrapReceiver gets.
 */
package com.adventnet.snmp.beans;

import java.util.EventListener;

public interface TrapListener extends EventListener {

	void receivedTrap(TrapEvent trapEvent);
}
