/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * One SNMP agent as a target (host, port, community or v3 user, timeout in seconds, retries) and
 * the get, get-next walk, get-bulk and set requests on the OIDs set on it. A failed request
 * returns null and leaves its cause in getErrorCode/getErrorString: 0 no error, 1..18 the
 * agent's error-status (2 noSuchName, 5 genErr, 12 inconsistentValue, 16 authorizationError also
 * for a v3 report such as an unknown user, ...), 22 timeout, 38 I/O error.
 */
package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpTarget {

	public static final int NO_ERROR = 0;
	public static final int TIMEOUT = 22;
	public static final int IO_ERROR = 38;

	private static Snmp snmp;
	private static USM usm;

	private String targetHost = "localhost";
	private int targetPort = 161;
	private String community = "public";
	private int snmpVersion = 0;
	private int timeout = 5;
	private int retries = 0;
	private int maxRepetitions = 50;
	private int varBindCount = 0;
	private int maxNumRows = 10000;
	private String principal = "";
	private byte securityLevel = 0;
	private String authPassword;
	private String privPassword;
	private int authProtocol = 21;
	private int privProtocol = 50;
	private String[] objectIDs = new String[0];
	private int errorCode = NO_ERROR;
	private String errorString = "";

	private static synchronized Snmp session() throws IOException {
		if (snmp == null) {
			SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthMD5());
			SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthSHA());
			SecurityProtocols.getInstance().addPrivacyProtocol(new PrivDES());
			usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
			MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
			dispatcher.addMessageProcessingModel(new MPv1());
			dispatcher.addMessageProcessingModel(new MPv2c());
			dispatcher.addMessageProcessingModel(new MPv3(usm));
			snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping());
			snmp.listen();
		}
		return snmp;
	}

	public void setTargetHost(String targetHost) {
		this.targetHost = targetHost;
	}

	public String getTargetHost() {
		return targetHost;
	}

	public void setTargetPort(int targetPort) {
		this.targetPort = targetPort;
	}

	public int getTargetPort() {
		return targetPort;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getCommunity() {
		return community;
	}

	/** 0 is v1, 1 is v2c, 3 is v3. */
	public void setSnmpVersion(int snmpVersion) {
		this.snmpVersion = snmpVersion;
	}

	public int getSnmpVersion() {
		return snmpVersion;
	}

	/** In seconds. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public void setMaxRepetitions(int maxRepetitions) {
		this.maxRepetitions = maxRepetitions;
	}

	public int getMaxRepetitions() {
		return maxRepetitions;
	}

	/** Largest number of OIDs sent in one get request; 0 or less sends them all at once. */
	public void setVarBindCount(int varBindCount) {
		this.varBindCount = varBindCount;
	}

	public int getVarBindCount() {
		return varBindCount;
	}

	/** Largest number of rows a walk reads. */
	public void setMaxNumRows(int maxNumRows) {
		this.maxNumRows = maxNumRows;
	}

	/** Gets are always split by the var bind count, so there is nothing more to switch on. */
	public void setAttemptComplete(boolean attemptComplete) {
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getPrincipal() {
		return principal;
	}

	/** 0 is noAuthNoPriv, 1 authNoPriv, 3 authPriv. */
	public void setSecurityLevel(byte securityLevel) {
		this.securityLevel = securityLevel;
	}

	/** The level by name: "NoAuthNoPriv", "AuthNoPriv" or "AuthPriv". */
	public String getSecurityLevel() {
		return securityLevel == 3 ? "AuthPriv" : securityLevel == 1 ? "AuthNoPriv" : "NoAuthNoPriv";
	}

	public void setAuthPassword(String authPassword) {
		this.authPassword = authPassword;
	}

	public String getAuthPassword() {
		return authPassword;
	}

	public void setPrivPassword(String privPassword) {
		this.privPassword = privPassword;
	}

	public String getPrivPassword() {
		return privPassword;
	}

	/** 21 is MD5, 22 SHA. */
	public void setAuthProtocol(int authProtocol) {
		this.authProtocol = authProtocol;
	}

	public int getAuthProtocol() {
		return authProtocol;
	}

	/** 50 is DES, the only one offered. */
	public void setPrivProtocol(int privProtocol) {
		this.privProtocol = privProtocol;
	}

	public void setObjectID(String oid) {
		setObjectIDList(new String[] { oid });
	}

	public void setObjectIDList(String[] oids) {
		this.objectIDs = oids == null ? new String[0] : oids.clone();
	}

	public void setSnmpOIDList(SnmpOID[] oids) {
		objectIDs = new String[oids.length];
		for (int i = 0; i < oids.length; i++) {
			objectIDs[i] = oids[i] == null ? null : oids[i].toString();
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorString() {
		return errorString;
	}

	/** Registers the v3 user of this target with the local USM. */
	public void create_v3_tables() {
		try {
			session();
		} catch (IOException e) {
			setError(IO_ERROR, e.getMessage());
			return;
		}
		OctetString user = new OctetString(principal);
		OID auth = securityLevel == 0 ? null : (authProtocol == 22 ? AuthSHA.ID : AuthMD5.ID);
		OID priv = securityLevel == 3 ? PrivDES.ID : null;
		usm.addUser(user, new UsmUser(user, auth, auth == null ? null : new OctetString(authPassword), priv,
				priv == null ? null : new OctetString(privPassword)));
	}

	/** The shared session stays open for the other targets. */
	public void releaseResources() {
	}

	public String snmpGet() {
		String[] r = snmpGetList();
		return r == null || r.length == 0 ? null : r[0];
	}

	public String[] snmpGetList() {
		SnmpVar[] vars = snmpGetVariables();
		if (vars == null) {
			return null;
		}
		String[] r = new String[vars.length];
		for (int i = 0; i < vars.length; i++) {
			// A TimeTicks value is read as its number of hundredths of a second, as the code
			// parses it; SnmpTimeticks.toString gives the elapsed time for display.
			r[i] = vars[i] == null ? null : vars[i] instanceof SnmpTimeticks ? vars[i].toValue().toString() : vars[i].toString();
		}
		return r;
	}

	public SnmpVar[] snmpGetVariables() {
		SnmpVarBind[] binds = snmpGetVariableBindings();
		if (binds == null) {
			return null;
		}
		SnmpVar[] r = new SnmpVar[binds.length];
		for (int i = 0; i < binds.length; i++) {
			r[i] = binds[i].getVariable();
		}
		return r;
	}

	/** Gets every OID set, in requests of at most the var bind count. */
	public SnmpVarBind[] snmpGetVariableBindings() {
		List<SnmpVarBind> r = new ArrayList<SnmpVarBind>();
		int step = varBindCount > 0 ? varBindCount : Math.max(1, objectIDs.length);
		for (int i = 0; i < objectIDs.length; i += step) {
			PDU resp = send(PDU.GET, Arrays.copyOfRange(objectIDs, i, Math.min(objectIDs.length, i + step)), null);
			if (resp == null) {
				return null;
			}
			for (VariableBinding vb : resp.getVariableBindings()) {
				r.add(new SnmpVarBind(vb));
			}
		}
		return r.toArray(new SnmpVarBind[r.size()]);
	}

	/** Sets the OIDs to the values, in one request; returns the values the agent answered. */
	public SnmpVar[] snmpSetVariables(SnmpVar[] values) {
		PDU resp = send(PDU.SET, objectIDs, values);
		if (resp == null) {
			return null;
		}
		SnmpVar[] r = new SnmpVar[resp.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = SnmpVar.wrap(resp.get(i).getVariable());
		}
		return r;
	}

	public String[][] snmpGetAllList() {
		SnmpVarBind[][] rows = snmpGetAllVariableBindings();
		if (rows == null) {
			return null;
		}
		String[][] r = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			r[i] = new String[rows[i].length];
			for (int c = 0; c < rows[i].length; c++) {
				r[i][c] = rows[i][c].getVariable().toString();
			}
		}
		return r;
	}

	/**
	 * Walks the subtrees of the OIDs set with get-next, one row (one binding per OID) a request,
	 * until a column leaves its subtree or the row limit is reached. Null when nothing was read.
	 */
	public SnmpVarBind[][] snmpGetAllVariableBindings() {
		OID[] roots = new OID[objectIDs.length];
		String[] current = objectIDs.clone();
		for (int i = 0; i < roots.length; i++) {
			roots[i] = toOID(objectIDs[i]);
		}
		List<SnmpVarBind[]> rows = new ArrayList<SnmpVarBind[]>();
		while (rows.size() < maxNumRows && roots.length > 0) {
			PDU resp = send(PDU.GETNEXT, current, null);
			if (resp == null) {
				if (errorCode == PDU.noSuchName && !rows.isEmpty()) {
					setError(NO_ERROR, "");
					break;
				}
				return rows.isEmpty() ? null : rows.toArray(new SnmpVarBind[rows.size()][]);
			}
			SnmpVarBind[] row = new SnmpVarBind[roots.length];
			boolean end = false;
			for (int i = 0; i < roots.length && !end; i++) {
				VariableBinding vb = resp.get(i);
				end = vb.isException() || !vb.getOid().startsWith(roots[i]);
				row[i] = new SnmpVarBind(vb);
				current[i] = vb.getOid().toDottedString();
			}
			if (end) {
				break;
			}
			rows.add(row);
		}
		setError(NO_ERROR, "");
		return rows.isEmpty() ? null : rows.toArray(new SnmpVarBind[rows.size()][]);
	}

	/**
	 * One get-bulk request from the OIDs set, with the max repetitions set. The result holds one
	 * array per OID, with its values in order; each OID set then moves on to the last one read, so
	 * the next call goes on from there. Null when the agent had nothing more.
	 */
	public SnmpVarBind[][] snmpGetBulkVariableBindings() {
		PDU resp = send(snmpVersion == 0 ? PDU.GETNEXT : PDU.GETBULK, objectIDs, null);
		if (resp == null) {
			return null;
		}
		int cols = objectIDs.length;
		List<List<SnmpVarBind>> r = new ArrayList<List<SnmpVarBind>>();
		for (int c = 0; c < cols; c++) {
			r.add(new ArrayList<SnmpVarBind>());
		}
		int total = 0;
		for (int i = 0; i < resp.size(); i++) {
			VariableBinding vb = resp.get(i);
			if (vb.isException()) {
				continue;
			}
			r.get(i % cols).add(new SnmpVarBind(vb));
			objectIDs[i % cols] = vb.getOid().toDottedString();
			total++;
		}
		if (total == 0) {
			return null;
		}
		SnmpVarBind[][] ret = new SnmpVarBind[cols][];
		for (int c = 0; c < cols; c++) {
			ret[c] = r.get(c).toArray(new SnmpVarBind[r.get(c).size()]);
		}
		return ret;
	}

	private static OID toOID(String oid) {
		String o = oid.trim();
		return new OID(o.startsWith(".") ? o.substring(1) : o);
	}

	private void setError(int code, String text) {
		errorCode = code;
		errorString = text == null ? "" : text;
	}

	/**
	 * The text of an agent's error-status. A write refused for want of access (noAccess, as for a
	 * read-only community) and an inconsistent value give the texts the client's windows look for
	 * in a failed apply's message (the write-permission warning; a serial already in use); the
	 * other statuses keep SNMP4J's text.
	 */
	private static String errorText(PDU resp) {
		switch (resp.getErrorStatus()) {
		case PDU.noAccess:
			return "no access error";
		case PDU.inconsistentValue:
			return "An incosistent value error ocurred";
		default:
			return resp.getErrorStatusText();
		}
	}

	/** Sends one request; the response, or null with the error set. */
	private PDU send(int type, String[] oids, SnmpVar[] values) {
		setError(NO_ERROR, "");
		try {
			Snmp s = session();
			Target<Address> target;
			PDU pdu;
			if (snmpVersion == 3) {
				create_v3_tables();
				UserTarget<Address> ut = new UserTarget<Address>();
				ut.setSecurityName(new OctetString(principal));
				ut.setSecurityLevel(securityLevel == 3 ? SecurityLevel.AUTH_PRIV
						: securityLevel == 1 ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV);
				ut.setVersion(SnmpConstants.version3);
				target = ut;
				pdu = new ScopedPDU();
			} else {
				CommunityTarget<Address> ct = new CommunityTarget<Address>();
				ct.setCommunity(new OctetString(community));
				ct.setVersion(snmpVersion == 0 ? SnmpConstants.version1 : SnmpConstants.version2c);
				target = ct;
				pdu = new PDU();
			}
			target.setAddress(GenericAddress.parse("udp:" + targetHost + "/" + targetPort));
			target.setTimeout(Math.max(1, timeout) * 1000L);
			target.setRetries(retries);
			pdu.setType(type);
			if (type == PDU.GETBULK) {
				pdu.setNonRepeaters(0);
				pdu.setMaxRepetitions(Math.max(1, maxRepetitions));
			}
			for (int i = 0; i < oids.length; i++) {
				VariableBinding vb = new VariableBinding(toOID(oids[i]));
				if (values != null) {
					vb.setVariable(values[i].toVariable());
				}
				pdu.add(vb);
			}
			ResponseEvent<Address> ev = s.send(pdu, target);
			if (ev == null || ev.getResponse() == null) {
				setError(TIMEOUT, "Request timed out to " + targetHost + ":" + targetPort);
				return null;
			}
			PDU resp = ev.getResponse();
			if (resp.getType() == PDU.REPORT) {
				setError(PDU.authorizationError, "Refused by the agent: " + resp.getVariableBindings());
				return null;
			}
			if (resp.getErrorStatus() != PDU.noError) {
				setError(resp.getErrorStatus(), errorText(resp) + " (index " + resp.getErrorIndex() + ")");
				return null;
			}
			return resp;
		} catch (IOException | RuntimeException e) {
			setError(IO_ERROR, String.valueOf(e.getMessage()));
			return null;
		}
	}
}
