/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * Loads MIB modules (text files named by module, found under the MIB path on the class path or
 * on disk) into one OID tree, and looks nodes up by label or numeric OID.
 */
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpOID;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MibOperations {

	private String mibPath = ".";
	private final Map<String, MibModule> modules = new LinkedHashMap<String, MibModule>();
	final Map<String, MibNode> byLabel = new HashMap<String, MibNode>();
	final Map<String, MibNode> byOid = new HashMap<String, MibNode>();
	/** Textual conventions and types of the loaded modules: name to its syntax. */
	final Map<String, LeafSyntax> types = new HashMap<String, LeafSyntax>();
	final MibNode root = new MibNode("iso", 1, "SNMPv2-SMI", null);

	public MibOperations() {
		byOid.put(".1", root);
		byLabel.put("iso", root);
		String[][] wellKnown = { { "iso", "org", "3" }, { "org", "dod", "6" }, { "dod", "internet", "1" },
				{ "internet", "directory", "1" }, { "internet", "mgmt", "2" }, { "mgmt", "mib-2", "1" },
				{ "mib-2", "transmission", "10" }, { "internet", "experimental", "3" }, { "internet", "private", "4" },
				{ "private", "enterprises", "1" }, { "internet", "security", "5" }, { "internet", "snmpV2", "6" },
				{ "snmpV2", "snmpDomains", "1" }, { "snmpV2", "snmpProxys", "2" }, { "snmpV2", "snmpModules", "3" } };
		for (String[] w : wellKnown) {
			addNode(new MibNode(w[1], Integer.parseInt(w[2]), "SNMPv2-SMI", byLabel.get(w[0])));
		}
	}

	void addNode(MibNode n) {
		byLabel.putIfAbsent(n.label, n);
		byOid.put(n.getNumberedOIDString(), n);
	}

	public void setMibPath(String mibPath) {
		this.mibPath = mibPath;
	}

	public String getMibPath() {
		return mibPath;
	}

	/** Modules are always parsed from their text. */
	public void setLoadFromCompiledMibs(boolean compiled) {
	}

	/**
	 * Loads the module from the file named as the module (with or without ".mib") under the MIB
	 * path, first on the class path, then on disk. A module already loaded is not read again.
	 */
	public void loadMibModule(String name) throws IOException {
		if (modules.containsKey(name)) {
			return;
		}
		String text = null;
		for (String file : new String[] { name, name + ".mib" }) {
			String res = mibPath.endsWith("/") ? mibPath + file : mibPath + "/" + file;
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			InputStream in = cl == null ? null : cl.getResourceAsStream(res);
			if (in == null) {
				in = MibOperations.class.getClassLoader().getResourceAsStream(res);
			}
			if (in == null && new File(mibPath, file).isFile()) {
				in = new FileInputStream(new File(mibPath, file));
			}
			if (in != null) {
				try {
					text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
				} finally {
					in.close();
				}
				break;
			}
		}
		if (text == null) {
			throw new FileNotFoundException("MIB module " + name + " not found in " + mibPath);
		}
		MibModule m = new MibParser(this, text).parse();
		modules.put(m.getName(), m);
		if (!m.getName().equals(name)) {
			modules.put(name, m);
		}
	}

	public MibModule getMibModule(String name) {
		return modules.get(name);
	}

	/** By label (e.g. "ifDescr" or "ifDescr.3") or by numeric OID (instance parts allowed). */
	public MibNode getMibNode(String nameOrOid) {
		return findNode(nameOrOid);
	}

	public MibNode getMibNode(SnmpOID oid) {
		return findNode(oid.toString());
	}

	/** The numeric OID of a label or numeric OID; an instance suffix is kept. Null if unknown. */
	public SnmpOID getSnmpOID(String nameOrOid) {
		String s = nameOrOid.trim();
		if (isNumeric(s)) {
			return new SnmpOID(s);
		}
		MibNode n = findNode(s);
		if (n == null) {
			return null;
		}
		return new SnmpOID(n.getNumberedOIDString() + instanceOf(s));
	}

	MibNode findNode(String nameOrOid) {
		if (nameOrOid == null || nameOrOid.trim().isEmpty()) {
			return null;
		}
		String s = nameOrOid.trim();
		if (isNumeric(s)) {
			String oid = s.startsWith(".") ? s : "." + s;
			while (!oid.isEmpty()) {
				MibNode n = byOid.get(oid);
				if (n != null) {
					return n;
				}
				oid = oid.substring(0, oid.lastIndexOf('.'));
			}
			return null;
		}
		String[] parts = s.split("\\.");
		for (int i = parts.length - 1; i >= 0; i--) {
			if (!parts[i].isEmpty() && !Character.isDigit(parts[i].charAt(0))) {
				return byLabel.get(parts[i]);
			}
		}
		return null;
	}

	String translateToNames(String oid) {
		MibNode n = findNode(oid);
		if (n == null) {
			return oid;
		}
		String o = oid.startsWith(".") ? oid : "." + oid;
		return n.getOIDString() + o.substring(n.getNumberedOIDString().length());
	}

	private static boolean isNumeric(String s) {
		return s.matches("\\.?\\d+(\\.\\d+)*");
	}

	private static String instanceOf(String name) {
		int i = name.indexOf('.');
		while (i >= 0 && i + 1 < name.length() && !Character.isDigit(name.charAt(i + 1))) {
			i = name.indexOf('.', i + 1);
		}
		return i < 0 ? "" : name.substring(i);
	}
}
