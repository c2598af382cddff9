/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * Reads one SMI module as the shipped MIB files write it: IMPORTS, OBJECT IDENTIFIER values,
 * MODULE-IDENTITY, OBJECT-IDENTITY, OBJECT-TYPE (SYNTAX, ACCESS/MAX-ACCESS, STATUS, DESCRIPTION,
 * INDEX, DEFVAL), NOTIFICATION-TYPE, TEXTUAL-CONVENTION and plain type assignments.
 */
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpAPI;

import java.io.IOException;
import java.util.ArrayList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

class MibParser {

	/** Base types, with their tags. */
	private static final Map<String, Byte> BASE = new HashMap<String, Byte>();
	/** Textual conventions of SNMPv2-TC, which is not loaded, by the base type they stand for. */
	private static final Map<String, String> TC = new HashMap<String, String>();

	static {
		Object[][] b = { { "INTEGER", SnmpAPI.INTEGER }, { "Integer32", SnmpAPI.INTEGER }, { "OCTET STRING", SnmpAPI.STRING },
				{ "DisplayString", SnmpAPI.STRING }, { "OBJECT IDENTIFIER", SnmpAPI.OBJID }, { "IpAddress", SnmpAPI.IPADDRESS },
				{ "Counter", SnmpAPI.COUNTER }, { "Counter32", SnmpAPI.COUNTER }, { "Gauge", SnmpAPI.GAUGE },
				{ "Gauge32", SnmpAPI.GAUGE }, { "Unsigned32", SnmpAPI.UNSIGNED32 }, { "TimeTicks", SnmpAPI.TIMETICKS },
				{ "Opaque", SnmpAPI.OPAQUE }, { "Counter64", SnmpAPI.COUNTER64 }, { "BITS", SnmpAPI.STRING } };
		for (Object[] e : b) {
			BASE.put((String) e[0], (Byte) e[1]);
		}
		for (String s : new String[] { "PhysAddress", "MacAddress", "DateAndTime", "SnmpAdminString", "OwnerString" }) {
			TC.put(s, "OCTET STRING");
		}
		for (String s : new String[] { "TruthValue", "RowStatus", "StorageType", "TestAndIncr", "InterfaceIndex",
				"InterfaceIndexOrZero" }) {
			TC.put(s, "INTEGER");
		}
		TC.put("TimeStamp", "TimeTicks");
		TC.put("TimeInterval", "INTEGER");
		TC.put("AutonomousType", "OBJECT IDENTIFIER");
		TC.put("VariablePointer", "OBJECT IDENTIFIER");
	}

	private final MibOperations ops;
	private final List<String> tokens = new ArrayList<String>();
	private int pos;
	private MibModule module;
	/** Object definitions waiting for their parent: label, parent label, sub-identifier. */
	private final List<Object[]> pending = new ArrayList<Object[]>();

	MibParser(MibOperations ops, String text) {
		this.ops = ops;
		tokenize(text);
	}

	private void tokenize(String t) {
		int i = 0;
		int n = t.length();
		while (i < n) {
			char c = t.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '-' && i + 1 < n && t.charAt(i + 1) == '-') {
				int e = t.indexOf('\n', i);
				int d = t.indexOf("--", i + 2);
				i = (d >= 0 && (e < 0 || d < e)) ? d + 2 : (e < 0 ? n : e);
			} else if (c == '"') {
				int e = t.indexOf('"', i + 1);
				tokens.add(t.substring(i, e + 1));
				i = e + 1;
			} else if (t.startsWith("::=", i)) {
				tokens.add("::=");
				i += 3;
			} else if (t.startsWith("..", i)) {
				tokens.add("..");
				i += 2;
			} else if ("{}(),;|".indexOf(c) >= 0) {
				tokens.add(String.valueOf(c));
				i++;
			} else {
				int s = i;
				while (i < n && (Character.isLetterOrDigit(t.charAt(i)) || t.charAt(i) == '-' || t.charAt(i) == '_')
						&& !t.startsWith("..", i) && !t.startsWith("--", i)) {
					i++;
				}
				if (s == i) {
					i++;
				} else {
					tokens.add(t.substring(s, i));
				}
			}
		}
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : "";
	}

	private String next() throws IOException {
		if (pos >= tokens.size()) {
			throw new IOException("Unexpected end of MIB module " + (module == null ? "" : module.getName()));
		}
		return tokens.get(pos++);
	}

	private void expect(String s) throws IOException {
		String t = next();
		if (!t.equals(s)) {
			throw new IOException("MIB " + module.getName() + ": expected " + s + " but found " + t + " (token " + pos + ")");
		}
	}

	MibModule parse() throws IOException {
		module = new MibModule(next(), ops);
		expect("DEFINITIONS");
		expect("::=");
		expect("BEGIN");
		if (peek().equals("IMPORTS")) {
			while (!next().equals(";")) {
				// imported names are found in the modules loaded before
			}
		}
		while (!peek().equals("END")) {
			String name = next();
			if (peek().equals("::=")) {
				next();
				typeAssignment(name);
			} else {
				valueAssignment(name);
			}
		}
		resolve();
		return module;
	}

	private void typeAssignment(String name) throws IOException {
		LeafSyntax s;
		if (peek().equals("TEXTUAL-CONVENTION")) {
			while (!peek().equals("SYNTAX")) {
				next();
			}
			next();
			s = syntax();
		} else {
			s = syntax();
		}
		ops.types.put(name, s);
	}

	private void valueAssignment(String name) throws IOException {
		String kind = next();
		MibNode n = new MibNode(name, 0, module.getName(), null);
		if (kind.equals("OBJECT")) {
			expect("IDENTIFIER");
		} else if (kind.equals("OBJECT-TYPE")) {
			while (!peek().equals("::=")) {
				String k = next();
				if (k.equals("SYNTAX")) {
					n.syntax = syntax();
				} else if (k.equals("ACCESS") || k.equals("MAX-ACCESS")) {
					n.access = next();
				} else if (k.equals("STATUS")) {
					n.status = next();
				} else if (k.equals("DESCRIPTION")) {
					n.description = unquote(next());
				} else if (k.equals("INDEX") || k.equals("AUGMENTS")) {
					n.index = new ArrayList<String>();
					for (String t : braced()) {
						if (!t.equals("IMPLIED") && !t.equals(",")) {
							n.index.add(t);
						}
					}
				} else if (k.equals("DEFVAL")) {
					n.defval = String.join(" ", braced()).replace("\"", "");
				}
			}
		} else if (kind.equals("NOTIFICATION-TYPE")) {
			n.objects = new Vector<String>();
			while (!peek().equals("::=")) {
				String k = next();
				if (k.equals("OBJECTS")) {
					for (String t : braced()) {
						if (!t.equals(",")) {
							n.objects.add(t);
						}
					}
				} else if (k.equals("STATUS")) {
					n.status = next();
				} else if (k.equals("DESCRIPTION")) {
					n.description = unquote(next());
				}
			}
		} else if (kind.equals("MODULE-IDENTITY") || kind.equals("OBJECT-IDENTITY")) {
			while (!peek().equals("::=")) {
				String k = next();
				if (k.equals("STATUS")) {
					n.status = next();
				} else if (k.equals("DESCRIPTION")) {
					n.description = unquote(next());
				}
			}
		} else {
			// In this stub, any other macro, such as TRAP-TYPE, OBJECT-GROUP, NOTIFICATION-GROUP
			// or MODULE-COMPLIANCE, ends the whole load with an IOException. The library's MIB
			// parser accepts these macros.
			throw new IOException("MIB " + module.getName() + ": unsupported definition " + kind + " of " + name);
		}
		expect("::=");
		List<String> value = braced();
		// { parent sub } or { parent name(sub) ... sub }
		String parent = value.get(0);
		for (int i = 1; i < value.size(); i++) {
			String t = value.get(i);
			if (t.equals("(") || t.equals(")")) {
				continue;
			}
			if (i == value.size() - 1) {
				pending.add(new Object[] { n, parent, Integer.parseInt(t) });
			} else if (Character.isDigit(t.charAt(0))) {
				parent = parent + "." + t;
			}
		}
	}

	/** Hangs the definitions in the tree once their parents are known. */
	private void resolve() throws IOException {
		int before = -1;
		while (!pending.isEmpty() && pending.size() != before) {
			before = pending.size();
			for (int i = 0; i < pending.size(); i++) {
				Object[] p = pending.get(i);
				MibNode parent = parentOf((String) p[1]);
				if (parent != null) {
					MibNode d = (MibNode) p[0];
					MibNode n = new MibNode(d.label, (Integer) p[2], module.getName(), parent);
					n.syntax = d.syntax;
					n.access = d.access;
					n.status = d.status;
					n.description = d.description;
					n.defval = d.defval;
					n.index = d.index;
					n.objects = d.objects;
					module.nodes.put(n.label, n);
					ops.addNode(n);
					pending.remove(i--);
				}
			}
		}
		if (!pending.isEmpty()) {
			throw new IOException("MIB " + module.getName() + ": unknown parent " + pending.get(0)[1] + " of "
					+ ((MibNode) pending.get(0)[0]).label);
		}
	}

	private MibNode parentOf(String ref) {
		String[] parts = ref.split("\\.");
		MibNode n = module.nodes.containsKey(parts[0]) ? module.nodes.get(parts[0]) : ops.byLabel.get(parts[0]);
		for (int i = 1; i < parts.length && n != null; i++) {
			MibNode c = null;
			for (MibNode k : n.children) {
				if (k.subId == Integer.parseInt(parts[i])) {
					c = k;
				}
			}
			n = c;
		}
		return n;
	}

	/** The tokens between a pair of braces (nested ones kept). */
	private List<String> braced() throws IOException {
		expect("{");
		List<String> r = new ArrayList<String>();
		int depth = 1;
		while (true) {
			String t = next();
			if (t.equals("{")) {
				depth++;
			} else if (t.equals("}") && --depth == 0) {
				return r;
			}
			r.add(t);
		}
	}

	private LeafSyntax syntax() throws IOException {
		LeafSyntax s = new LeafSyntax();
		int start = pos;
		String t = next();
		if (t.equals("OCTET") || t.equals("OBJECT")) {
			t = t + " " + next();
		} else if (t.equals("SEQUENCE")) {
			if (peek().equals("OF")) {
				next();
				t = "SEQUENCE OF " + next();
			} else {
				braced();
				t = "SEQUENCE";
			}
		}
		s.name = t;
		if (peek().equals("{")) {
			List<String> items = braced();
			List<String> labels = new ArrayList<String>();
			List<Integer> values = new ArrayList<Integer>();
			for (int i = 0; i + 3 < items.size() + 1; i++) {
				if (i + 2 < items.size() && items.get(i + 1).equals("(")) {
					labels.add(items.get(i));
					values.add(Integer.parseInt(items.get(i + 2)));
					i += 3;
				}
			}
			s.enumlabels = labels.toArray(new String[labels.size()]);
			s.enumint = new int[values.size()];
			for (int i = 0; i < values.size(); i++) {
				s.enumint[i] = values.get(i);
			}
		} else if (peek().equals("(")) {
			List<String> items = parenthesized();
			boolean size = items.contains("SIZE");
			List<String> ranges = new ArrayList<String>();
			long lo = Long.MAX_VALUE;
			long hi = Long.MIN_VALUE;
			for (int i = 0; i < items.size(); i++) {
				String it = items.get(i);
				if (it.matches("-?\\d+")) {
					long a = Long.parseLong(it);
					long b = a;
					if (i + 2 < items.size() && items.get(i + 1).equals("..")) {
						b = Long.parseLong(items.get(i + 2));
						i += 2;
					}
					ranges.add(a == b ? String.valueOf(a) : a + ".." + b);
					lo = Math.min(lo, a);
					hi = Math.max(hi, b);
				}
			}
			s.rangeItems = ranges.toArray(new String[ranges.size()]);
			if (size && hi >= 0) {
				s.size = (int) hi;
			} else if (hi >= lo) {
				s.min = lo;
				s.max = hi;
			}
		}
		StringBuilder d = new StringBuilder();
		for (int i = start; i < pos; i++) {
			String k = tokens.get(i);
			d.append(d.length() == 0 || k.equals(")") || k.equals(",") || k.equals("..") || tokens.get(i - 1).equals("..")
					|| tokens.get(i - 1).equals("(") ? "" : " ").append(k);
		}
		s.description = d.toString();
		baseOf(s);
		return s;
	}

	private List<String> parenthesized() throws IOException {
		expect("(");
		List<String> r = new ArrayList<String>();
		int depth = 1;
		while (true) {
			String t = next();
			if (t.equals("(")) {
				depth++;
			} else if (t.equals(")") && --depth == 0) {
				return r;
			}
			r.add(t);
		}
	}

	/** Fills the base type name and tag, following textual conventions down to a base type. */
	private void baseOf(LeafSyntax s) {
		String name = s.name;
		for (int i = 0; i < 10 && !BASE.containsKey(name) && !name.startsWith("SEQUENCE"); i++) {
			if (ops.types.containsKey(name)) {
				LeafSyntax t = ops.types.get(name);
				if (s.enumlabels == null) {
					s.enumlabels = t.enumlabels;
					s.enumint = t.enumint;
				}
				if (s.rangeItems == null) {
					s.rangeItems = t.rangeItems;
					s.min = t.min;
					s.max = t.max;
					s.size = t.size;
				}
				name = t.name;
			} else {
				name = TC.containsKey(name) ? TC.get(name) : "OCTET STRING";
			}
		}
		s.equivname = name.startsWith("SEQUENCE") ? name : (BASE.containsKey(name) ? name : "OCTET STRING");
		s.type = BASE.containsKey(s.equivname) ? BASE.get(s.equivname) : SnmpAPI.STRING;
	}

	private static String unquote(String s) {
		return s.startsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}

}
