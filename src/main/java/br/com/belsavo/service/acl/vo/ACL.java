/*
 * Holds one access-control rule as a serializable value object: its name and position, permit or
 * deny action, protocol, source and destination addresses, wildcards and port conditions, and
 * DSCP, TOS, MAC and TCP settings. Enum-typed setters turn a selection into its int code, and the
 * rule stores only ints and strings. Static factories return fresh name/value lists that a caller
 * can use to offer choices whose values match what the setters accept. Rules are ordered by name
 * and then index, and equality compares the rule's content but skips some fields.
 */
package br.com.belsavo.service.acl.vo;

import br.com.belsavo.internationalization.I18N;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACL implements Serializable, Comparable<ACL> {

	/**
	 * Created per instance in the constructor and publicly writable, so each rule has its own
	 * maps. Keys are display labels and values are the codes that getValuesTOS also gives.
	 */
	public Map<String, Integer> optionsTOS;
	/**
	 * Uses the same protocol numbers as getValuesProtocol, but has none of that list's negative
	 * entries.
	 */
	public Map<String, Integer> optionsFilter;
	/**
	 * Has no entry for code 0, which getValuesPortOperation lists as Disable, and labels code 4
	 * "Between" where that list says "Range".
	 */
	public Map<String, Integer> optionsPortOperation;
	/**
	 * Never filled by the constructor, so it stays null unless a caller assigns it.
	 */
	public Map<String, Integer> optionsFlowDirection;
	private int index;
	private String name;

	/**
	 * Each constant's int, read through getValue, is the code a caller passes on. No setter in
	 * this class takes this enum.
	 */
	public enum OptionSourceDestination {
		ANY(0), NETWORK(1), HOST(2);
		int option;

		private OptionSourceDestination(int selectedIndex) {
			this.option = selectedIndex;
		}

		public int getValue() {
			return option;
		}
	}

	// Enable TOS/DSCP for Traffic Class
	public enum TrafficClass {
		DISABLE(0), TOS(1), DSCP(2);
		int option;

		private TrafficClass(int selectedIndex) {
			this.option = selectedIndex;
		}

		public int getValue() {
			return option;
		}
	}

	// Port Operation
	public enum PortOperation {
		/**
		 * The codes 0 to 4 match the values that getValuesPortOperation pairs with each label.
		 */
		DISABLE(0), EQUAL(1), GREATER_THAN(2), LESS_THAN(3), RANGE(4);
		int option;

		private PortOperation(int selectedIndex) {
			this.option = selectedIndex;
		}

		public int getValue() {
			return option;
		}
	}

	// Flow Direction
	public enum FlowDirection {
		/**
		 * SOURCE is 0, which is also the default of the two flow-direction fields, so a new rule
		 * reads as SOURCE until a setter runs.
		 */
		SOURCE(0), DESTINATION(1), SOURCE_AND_DESTINATION(2);
		int option;

		private FlowDirection(int selectedIndex) {
			this.option = selectedIndex;
		}

		public int getValue() {
			return option;
		}
	}

	// Permit or Deny
	private int type = 1;
	// Filter Type
	private int protocol = -1;
	private int flowDirectionIP;
	private int flowDirectionTCP;
	private String sourceIP;
	private String sourceWildcard;
	/**
	 * Starts at -1, a code that is not among the 0 to 4 that PortOperation and
	 * getValuesPortOperation define.
	 */
	private int sourcePortOperation = -1;
	private int sourcePort;
	private int sourcePort2;
	private String destinationIP;
	private String destinationWildcard;
	private int destinationPortOperation = -1;
	private int destinationPort;
	private int destinationPort2;
	/**
	 * The dscp and tos fields both start at -1, a value that neither getDSCPValues nor
	 * getValuesTOS contains.
	 */
	private int dscp = -1;
	private int tos = -1;
	private String mac;
	private String macDestination;
	private int tcpFlag;
	private int tcpConnection;

	/**
	 * Builds three of the four public option maps. Each instance gets new maps, so changing one
	 * rule's map does not affect another rule.
	 */
	public ACL() {
		optionsTOS = new HashMap<String, Integer>();
		optionsTOS.put("Minimize delay", 1);
		optionsTOS.put("Maximize throughput", 2);
		optionsTOS.put("Maximize reliability", 3);
		optionsTOS.put("Minimize cost", 4);
		optionsTOS.put("Normal service", 5);
		optionsFilter = new HashMap<String, Integer>();
		optionsFilter.put("ICMP", 1);
		optionsFilter.put("IGMP", 2);
		optionsFilter.put("IP", 4);
		optionsFilter.put("TCP", 6);
		optionsFilter.put("UDP", 17);
		optionsFilter.put("ESP", 50);
		optionsPortOperation = new HashMap<String, Integer>();
		optionsPortOperation.put("Equal", 1);
		optionsPortOperation.put("Greater than", 2);
		optionsPortOperation.put("Less than", 3);
		optionsPortOperation.put("Between", 4);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public String getSourceIP() {
		return sourceIP;
	}

	public void setSourceIP(String sourceIP) {
		this.sourceIP = sourceIP;
	}

	public String getSourceWildcard() {
		return sourceWildcard;
	}

	public void setSourceWildcard(String sourceWildcard) {
		this.sourceWildcard = sourceWildcard;
	}

	public int getSourcePortOperation() {
		return sourcePortOperation;
	}

	/**
	 * Stores only the enum's int code, so getSourcePortOperation returns an int. Passing null
	 * throws a NullPointerException when getValue is called.
	 */
	public void setSourcePortOperation(PortOperation sourcePortOperation) {
		this.sourcePortOperation = sourcePortOperation.getValue();
	}

	public int getSourcePort() {
		return sourcePort;
	}

	public void setSourcePort(int sourcePort) {
		this.sourcePort = sourcePort;
	}

	public int getSourcePort2() {
		return sourcePort2;
	}

	public void setSourcePort2(int sourcePort2) {
		this.sourcePort2 = sourcePort2;
	}

	public String getDestinationIP() {
		return destinationIP;
	}

	public void setDestinationIP(String destinationIP) {
		this.destinationIP = destinationIP;
	}

	public String getDestinationWildcard() {
		return destinationWildcard;
	}

	public void setDestinationWildcard(String destinationWildcard) {
		this.destinationWildcard = destinationWildcard;
	}

	public int getDestinationPortOperation() {
		return destinationPortOperation;
	}

	/**
	 * Stores the enum's code in the same way as the source-side setter. The int overload further
	 * down writes the same field without any check.
	 */
	public void setDestinationPortOperation(PortOperation destinationPortOperation) {
		this.destinationPortOperation = destinationPortOperation.getValue();
	}

	public int getDestinationPort() {
		return destinationPort;
	}

	public void setDestinationPort(int destinationPort) {
		this.destinationPort = destinationPort;
	}

	public int getDestinationPort2() {
		return destinationPort2;
	}

	public void setDestinationPort2(int destinationPort2) {
		this.destinationPort2 = destinationPort2;
	}

	public int getDscp() {
		return dscp;
	}

	public void setDscp(int dscp) {
		this.dscp = dscp;
	}

	public int getTos() {
		return tos;
	}

	public void setTos(int tos) {
		this.tos = tos;
	}

	public String getMac() {
		return mac;
	}

	/**
	 * Writes the same field as setMac below. The two setters differ only in case.
	 */
	public void setMAC(String mac) {
		this.mac = mac;
	}

	public String getMacDestination() {
		return macDestination;
	}

	public void setMacDestination(String macDestination) {
		this.macDestination = macDestination;
	}

	public int getTcpFlag() {
		return tcpFlag;
	}

	public void setTcpFlag(int tcpFlag) {
		this.tcpFlag = tcpFlag;
	}

	public int getFlowDirectionIP() {
		return flowDirectionIP;
	}

	/**
	 * Like setFlowDirectionTCP, it stores only the int code of the FlowDirection passed in.
	 */
	public void setFlowDirectionIP(FlowDirection flowIP) {
		this.flowDirectionIP = flowIP.getValue();
	}

	public int getFlowDirectionTCPUDP() {
		return flowDirectionTCP;
	}

	/**
	 * Its getter is getFlowDirectionTCPUDP, not getFlowDirectionTCP, so code that looks for
	 * matching get/set names will not pair them.
	 */
	public void setFlowDirectionTCP(FlowDirection flowTCP) {
		this.flowDirectionTCP = flowTCP.getValue();
	}

	public int getTcpConnection() {
		return tcpConnection;
	}

	public void setTcpConnection(int tcpConnection) {
		this.tcpConnection = tcpConnection;
	}

	/**
	 * Takes a raw code with no range check, so values outside 0 to 4 and -1 are stored as they
	 * are.
	 */
	public void setSourcePortOperation(int sourcePortOperation) {
		this.sourcePortOperation = sourcePortOperation;
	}

	public void setDestinationPortOperation(int destinationPortOperation) {
		this.destinationPortOperation = destinationPortOperation;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	@Override
	public int compareTo(ACL o) {
		// Both names must be non-null, since the call is made on this rule's name. Names are
		// compared first, and the index only breaks ties. For example, with both named "a" and
		// indexes 3 and 1, the result is 3 - 1 = 2, so the index-3 rule sorts after the other.
		int c = this.getName().compareTo(o.getName());
		if (c != 0) {
			return c;
		}

		return this.getIndex() - o.getIndex();
	}

	/**
	 * Returns a new list on each call, in the order AF, then CS, then EF, not sorted by value. For
	 * example, CS1 with value 8 comes after AF43 with value 38.
	 */
	public static List<BiMapValues> getDSCPValues() {
		List<BiMapValues> l = new ArrayList<BiMapValues>();
		BiMapValues bm = new BiMapValues();
		bm.setName("Best Effort");
		bm.setValue(0);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("AF11");
		bm.setValue(10);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("AF12");
		bm.setValue(12);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("AF13");
		bm.setValue(14);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("AF21");
		bm.setValue(18);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("AF22");
		bm.setValue(20);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("AF23");
		bm.setValue(22);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("AF31");
		bm.setValue(26);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("AF32");
		bm.setValue(28);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("AF33");
		bm.setValue(30);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("AF41");
		bm.setValue(34);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("AF42");
		bm.setValue(36);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("AF43");
		bm.setValue(38);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("CS1");
		bm.setValue(8);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("CS2");
		bm.setValue(16);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("CS3");
		bm.setValue(24);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("CS4");
		bm.setValue(32);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("CS5");
		bm.setValue(40);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("CS6");
		bm.setValue(48);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("CS7");
		bm.setValue(56);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("EF");
		bm.setValue(46);
		l.add(bm);
		return l;
	}

	/**
	 * The values 0 to 4 are the same codes as the PortOperation constants, so a chosen value can
	 * be passed to the int overload of setSourcePortOperation or setDestinationPortOperation.
	 */
	public static List<BiMapValues> getValuesPortOperation() {
		List<BiMapValues> l = new ArrayList<BiMapValues>();
		BiMapValues bm = new BiMapValues();
		bm.setName("Disable");
		bm.setValue(0);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("Equal");
		bm.setValue(1);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("Greater than");
		bm.setValue(2);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("Less than");
		bm.setValue(3);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("Range");
		bm.setValue(4);
		l.add(bm);
		return l;
	}

	public static List<BiMapValues> getValuesTOS() {
		List<BiMapValues> l = new ArrayList<BiMapValues>();
		BiMapValues bm = new BiMapValues();
		bm.setName("Minimize delay");
		bm.setValue(1);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("Maximize throughput");
		bm.setValue(2);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("Maximize reliability");
		bm.setValue(3);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("Minimize cost");
		bm.setValue(4);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("Normal service");
		bm.setValue(5);
		l.add(bm);
		return l;
	}

	/**
	 * Gives the two action codes that setType stores; 1 is also the field's default.
	 */
	public static List<BiMapValues> getValuesType() {
		List<BiMapValues> l = new ArrayList<BiMapValues>();
		BiMapValues bm = new BiMapValues();
		bm.setName("Permit");
		bm.setValue(1);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("Deny");
		bm.setValue(2);
		l.add(bm);
		return l;
	}

	/**
	 * The first six values match optionsFilter. The three negative values mark selections that are
	 * not IP protocol numbers.
	 */
	public static List<BiMapValues> getValuesProtocol() {
		List<BiMapValues> l = new ArrayList<BiMapValues>();
		BiMapValues bm = new BiMapValues();
		bm.setName("ICMP");
		bm.setValue(1);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("IGMP");
		bm.setValue(2);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("IP");
		bm.setValue(4);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("TCP");
		bm.setValue(6);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("UDP");
		bm.setValue(17);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("ESP");
		bm.setValue(50);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("MAC ADDRESS");
		bm.setValue(-1);
		l.add(bm);
		bm = new BiMapValues();
		// The label is looked up through I18N and uppercased on every call. This is the only entry
		// in this list whose text depends on the message bundle.
		bm.setName(I18N.getInstance().getMessage("acl.macdestination").toUpperCase());
		bm.setValue(-3);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName("Other");
		bm.setValue(-2);
		l.add(bm);
		return l;
	}

	@Override
	public boolean equals(Object o) {
		// Index, flowDirectionIP, flowDirectionTCP and macDestination are never compared, so rules
		// that differ only in these are equal.
		if (o == this)
			return true;
		if (!(o instanceof ACL))
			return false;
		ACL a = (ACL) o;
		if (this.getName() == null && a.getName() != null ||
				this.getName() != null && !this.getName().equals(a.getName()))
			return false;
		if (this.getProtocol() != a.getProtocol())
			return false;
		if (this.getType() != a.getType())
			return false;
		// A null on this side also matches the other rule's literal named in the check, and a
		// non-null value must match exactly. Both null counts as equal. The same pattern is used
		// for the destination address and both wildcards.
		if (this.getSourceIP() == null && a.getSourceIP() != null && !"0.0.0.0".equals(a.getSourceIP()) ||
				this.getSourceIP() != null && !this.getSourceIP().equals(a.getSourceIP()))
			return false;
		if (this.getDestinationIP() == null && a.getDestinationIP() != null && !"0.0.0.0".equals(a.getDestinationIP()) ||
				this.getDestinationIP() != null && !this.getDestinationIP().equals(a.getDestinationIP()))
			return false;
		if (this.getSourceWildcard() == null && a.getSourceWildcard() != null && !"0.0.0.0".equals(a.getSourceWildcard()) ||
				this.getSourceWildcard() != null && !this.getSourceWildcard().equals(a.getSourceWildcard()))
			return false;
		if (this.getDestinationWildcard() == null && a.getDestinationWildcard() != null && !"0.0.0.0".equals(a.getDestinationWildcard()) ||
				this.getDestinationWildcard() != null && !this.getDestinationWildcard().equals(a.getDestinationWildcard()))
			return false;
		// Here too, a null on this side accepts the other's null or the literal in the check, but
		// a non-null MAC must match exactly.
		if (this.getMac() == null && a.getMac() != null && !"".equals(a.getMac()) ||
				this.getMac() != null && !this.getMac().equals(a.getMac()))
			return false;

		// All int fields, from ports to tos, must be identical. There is no placeholder tolerance
		// here, so a rule with sourcePort 0 differs from one with sourcePort 80.
		if (this.getSourcePort() != a.getSourcePort())
			return false;
		if (this.getSourcePort2() != a.getSourcePort2())
			return false;
		if (this.getDestinationPort() != a.getDestinationPort())
			return false;
		if (this.getDestinationPort2() != a.getDestinationPort2())
			return false;
		if (this.getSourcePortOperation() != a.getSourcePortOperation())
			return false;
		if (this.getDestinationPortOperation() != a.getDestinationPortOperation())
			return false;
		if (this.getDscp() != a.getDscp())
			return false;
		if (this.getTcpConnection() != a.getTcpConnection())
			return false;
		if (this.getTcpFlag() != a.getTcpFlag())
			return false;
		if (this.getTos() != a.getTos())
			return false;

		return true;
	}

	/**
	 * Uses only fields that equals compares exactly, so equal rules give the same hash.
	 */
	@Override
	public int hashCode() {
		// Starts from the name's hash, or 0 when the name is null, which matches how equals treats
		// two null names.
		int h = name == null ? 0 : name.hashCode();
		h = 31 * h + protocol;
		h = 31 * h + type;
		h = 31 * h + sourcePort;
		h = 31 * h + sourcePort2;
		h = 31 * h + destinationPort;
		h = 31 * h + destinationPort2;
		h = 31 * h + sourcePortOperation;
		h = 31 * h + destinationPortOperation;
		h = 31 * h + dscp;
		h = 31 * h + tcpConnection;
		h = 31 * h + tcpFlag;
		h = 31 * h + tos;
		return h;
	}

	@Override
	public String toString() {
		// Returns the raw name, so a rule that has not been given a name prints as null.
		return name;
	}
}
