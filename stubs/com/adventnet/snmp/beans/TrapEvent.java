/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * One received trap (v1 or v2c notification).
 */
package com.adventnet.snmp.beans;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpPDU;

import java.util.EventObject;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

public class TrapEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final PDU pdu;
	private final String community;
	private final String peerAddress;

	public TrapEvent(Object source, PDU pdu, String community, String peerAddress) {
		super(source);
		this.pdu = pdu;
		this.community = community;
		this.peerAddress = peerAddress;
	}

	public String getCommunity() {
		return community;
	}

	/** No MIB is loaded into the receiver, so no trap definition is known. */
	public MibNode getTrapDefinition() {
		return null;
	}

	/** The v1 enterprise, or the snmpTrapEnterprise binding of a v2c trap when it has one. */
	public String getEnterprise() {
		if (pdu instanceof PDUv1) {
			return "." + ((PDUv1) pdu).getEnterprise().toDottedString();
		}
		Variable v = pdu.getVariable(SnmpConstants.snmpTrapEnterprise);
		return v == null ? null : "." + v.toString();
	}

	public int getSpecificType() {
		return pdu instanceof PDUv1 ? ((PDUv1) pdu).getSpecificTrap() : 0;
	}

	public int getTrapType() {
		return pdu instanceof PDUv1 ? ((PDUv1) pdu).getGenericTrap() : 6;
	}

	public long getUpTime() {
		if (pdu instanceof PDUv1) {
			return ((PDUv1) pdu).getTimestamp();
		}
		Variable v = pdu.getVariable(SnmpConstants.sysUpTime);
		return v instanceof TimeTicks ? ((TimeTicks) v).getValue() : 0;
	}

	/** The v1 agent address, else the address the trap came from. */
	public String getAgentAddress() {
		if (pdu instanceof PDUv1) {
			IpAddress a = ((PDUv1) pdu).getAgentAddress();
			if (a != null && !"0.0.0.0".equals(a.toString())) {
				return a.toString();
			}
		}
		return peerAddress;
	}

	public SnmpPDU getTrapPDU() {
		return new SnmpPDU(pdu);
	}
}
