/*
 * Provides SNMP reads and writes against network elements by building configured SnmpTarget
 * objects and turning failed requests into typed exceptions. Calls that take only an address go
 * through getTargetFromIP, which pulls the element's protocol settings from the topology cache.
 * The overloads that take community, port and version build their target directly. Timeouts,
 * retries, batch sizes and repetitions are read as strings from the server configuration and
 * parsed on each call. Reads return strings or Properties keyed by OID, and writes convert text
 * into typed variables using each OID's MIB syntax.
 */
package br.com.belsavo.service.snmp.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.GeneralErrorException;
import br.com.belsavo.acesssnmp.exceptions.IOError;
import br.com.belsavo.acesssnmp.exceptions.InconsistentValueException;
import br.com.belsavo.acesssnmp.exceptions.NoErrorException;
import br.com.belsavo.acesssnmp.exceptions.NoSuchNameException;
import br.com.belsavo.acesssnmp.exceptions.SnmpInfoNotAvailableForObject;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansmibs.ManagerMibs;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.utils.Utils;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpIpv6Address;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class SNMPServiceImpl implements SNMPService {

	/**
	 * Supplies, per IP, the Properties holding commProtocol and its version, port, user and read
	 * community keys used to build a target.
	 */
	@Inject
	private TopoCacheService topoCache;

	/**
	 * Source of the snmp* settings; each value is a string parsed with Integer.parseInt, so a
	 * non-numeric setting fails the call with NumberFormatException.
	 */
	@Inject
	private ServerParametersService serverConf;

	private static Logger log = Logger.getLogger(SNMPServiceImpl.class);

	/**
	 * Syntax names compared with the MIB node of each OID in the set methods to choose how a text
	 * value is converted.
	 */
	private static final String INETADDRESS = "InetAddress";
	private static final String IPV6ADDRESS = "Ipv6Address";
	private static final String IPV6ADDRESSPREFIX = "Ipv6AddressPrefix";

	@Override
	public Properties getSubTree(String ip, String oid) throws AcessSnmpException {
		// Repetitions come from configuration; a value of 1 or less turns the walk into a single
		// get-all request instead of repeated bulk requests.
		return getSubTree(ip, oid, Integer.parseInt(serverConf.getConfiguration("snmpMaxRepetitions")));
	}

	@Override
	public Properties getSubTree(String ip, String oid, int maxRepetitions) throws AcessSnmpException {
		// Throws SnmpInfoNotAvailableForObject before any network access if the topology cache has
		// no SNMP entry for this address.
		SnmpTarget target = getTargetFromIP(ip);
		return getSubTree(target, oid, maxRepetitions);
	}

	/**
	 * Calls the getSubTree() method using the timeout, retries, var bind count
	 * and maxRepetitions from server configuration.
	 */
	public Properties getSubTree(SnmpTarget target, String oid) throws AcessSnmpException {
		// These settings are written onto the caller's target, so they stay on it after the walk.
		target.setTimeout(Integer.parseInt(serverConf.getConfiguration("snmpTimeOut")));
		target.setRetries(Integer.parseInt(serverConf.getConfiguration("snmpRetry")));
		target.setVarBindCount(Integer.parseInt(serverConf.getConfiguration("snmpMaxGetSize")));
		return getSubTree(target, oid, Integer.parseInt(serverConf.getConfiguration("snmpMaxRepetitions")));
	}

	/**
	 * Walks the subtree under the given oid.<br>
	 * <p>
	 * When maxRepetitions is greater than 1, bulk requests are repeated until
	 * an oid outside the subtree is read. Otherwise
	 * snmpGetAllVariableBindings is used once.
	 * 
	 * @throws AcessSnmpException
	 */
	private Properties getSubTree(SnmpTarget target, String oid, int maxRepetitions) throws AcessSnmpException {
		// The row cap and the single root OID are set on every call, replacing any OID list the
		// caller left on the target.
		target.setMaxNumRows(50000);
		target.setObjectIDList(new String[] { oid });
		target.setMaxRepetitions(maxRepetitions);

		Properties p = new Properties();

		boolean finished = false;
		while (!finished) {
			SnmpVarBind valuesRead[][] = null;
			// In bulk mode finished is set only when a returned OID leaves the subtree, so the
			// loop depends on each bulk call returning OIDs further along the tree.
			if (maxRepetitions > 1) {
				valuesRead = target.snmpGetBulkVariableBindings();
			} else {
				valuesRead = target.snmpGetAllVariableBindings();
				finished = true;
			}
			// A null batch means the request failed; if the check reports NoErrorException, the
			// walk returns an empty Properties and drops anything already collected.
			if (valuesRead == null) {
				try {
					InterfaceUtils.checkErrorSnmp(target);
				} catch (NoErrorException e) {
					return new Properties();
				}
			}
			for (SnmpVarBind bind[] : valuesRead) {
				for (SnmpVarBind bind2 : bind) {
					String readOid = bind2.getObjectID().toString();
					// The trailing dot keeps siblings out: walking 1.3.6.1.1, the OID 1.3.6.1.10.2
					// starts with 1.3.6.1.1 but not with 1.3.6.1.1., so it ends the walk. The
					// break leaves only the current row, and the while loop stops after this
					// batch.
					if (!readOid.startsWith(oid + ".")) {
						finished = true;
						break;
					}
					String value;
					// Counter64 values become decimal text through BigInteger, strings keep their
					// byte form through toByteString, and every other type uses its Java object's
					// toString.
					if (bind2.getVariable() instanceof SnmpCounter64) {
						BigInteger valueCounter64 = InterfaceUtils.SnmpCounter64ToBigInteger((SnmpCounter64) bind2.getVariable());
						value = valueCounter64 == null ? null : valueCounter64.toString();
					} else if (bind2.getVariable() instanceof SnmpString) {
						value = ((SnmpString) bind2.getVariable()).toByteString();
					} else
						value = bind2.getVariable().getVarObject().toString();
					// Keys are full OIDs, so an OID returned again in a later batch overwrites the
					// earlier value.
					p.setProperty(readOid, value);
				}
			}
		}
		return p;
	}

	@Override
	public Properties getFastSubTree(String ip, String oid, String nonIndexOid, String[] fields) throws AcessSnmpException {
		// This walk over the index column only supplies the row indexes; its values are discarded.
		Properties p = getSubTree(ip, nonIndexOid);

		// Salva somente a parte da chave
		List<String> keyList = new ArrayList<String>();
		for (Object ob : p.keySet()) {
			String k = (String) ob;
			// Removing the column prefix leaves the index suffix: key 1.3.6.1.9.1.7, walked under
			// 1.3.6.1.9.1, becomes .7.
			keyList.add(k.replace(nonIndexOid, ""));
		}
		List<String> oidList = new ArrayList<String>();
		// Faz a concatenação das keys com os fields
		for (String k : keyList) {
			for (String f : fields) {
				// Each field is joined to each index, row by row: fields A and B with indexes .1
				// and .2 give A.1, B.1, A.2, B.2.
				oidList.add(f + k);
			}
		}
		// Salva a lista de oids no array de keys
		String[] keys = oidList.toArray(new String[oidList.size()]);

		List<String> values = new ArrayList<String>();
		// Pega os valores dos OIDs sendo o tamanho máximo configurado no
		// maxGetSize
		int maxGetSize = Integer.parseInt(serverConf.getConfiguration("snmpMaxGetSize"));

		// Faz o get de todos os oids catalogados
		for (int i = 0; i < keys.length; i += maxGetSize) {
			// The end index is clamped to the array length: 25 OIDs with a batch size of 10 are
			// fetched as 0-10, 10-20 and 20-25.
			String[] oids = Arrays.copyOfRange(keys, i, keys.length < (i + maxGetSize) ? keys.length : (i + maxGetSize));
			// Values are appended in request order, so values.get(i) matches keys[i] only if each
			// get returns one value per OID in the order asked.
			values.addAll(Arrays.asList(get(ip, oids)));
		}

		// The result replaces the index walk, and its keys are the field-plus-index OIDs.
		p = new Properties();

		// Cria uma properties com a chave (oids com field) e valor (valor
		// correspondente da chave)
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			String value = values.get(i);
			p.setProperty(key, value);
		}

		return p;
	}

	@Override
	public String get(String ip, String oid) throws AcessSnmpException {
		// An empty array gives null; a failed request never arrives here as null, because
		// get(String, String[]) throws first.
		String[] l = this.get(ip, new String[] { oid });
		if (l.length > 0)
			return l[0];
		else
			return null;
	}

	/**
	 * Sets retries, batch size and repetitions on the caller's target but leaves its timeout
	 * unchanged.
	 */
	public String get(SnmpTarget target, String oid) throws AcessSnmpException {
		target.setRetries(Integer.parseInt(serverConf.getConfiguration("snmpRetry")));
		target.setVarBindCount(Integer.parseInt(serverConf.getConfiguration("snmpMaxGetSize")));
		target.setMaxRepetitions(Integer.parseInt(serverConf.getConfiguration("snmpMaxRepetitions")));
		target.setObjectIDList(new String[] { oid });
		String[] valuesRead = target.snmpGetList();
		if (valuesRead == null) {
			// checkErrorSnmp always throws, so valuesRead is non-null from here on.
			checkErrorSnmp(target);
		}
		if (valuesRead.length > 0)
			return valuesRead[0];
		else
			return null;
	}

	@Override
	public String[] get(String ip, String[] oids) throws AcessSnmpException {
		SnmpTarget target = getTargetFromIP(ip);
		target.setObjectIDList(oids);
		String[] valuesRead = target.snmpGetList();
		// Never returns null, because a null read ends in an exception from checkErrorSnmp.
		if (valuesRead == null) {
			checkErrorSnmp(target);
		}
		return valuesRead;
	}

	private SnmpTarget getTargetFromIP(String ip) throws SnmpInfoNotAvailableForObject {
		// The cached entry must exist and name SNMP as its protocol; any other protocol is treated
		// like a missing entry.
		Properties info = topoCache.get(ip);
		if (info == null || !"SNMP".equals(info.getProperty("commProtocol"))) {
			throw new SnmpInfoNotAvailableForObject(ip);
		}

		SnmpTarget target = null;
		// For v3, Utils.setTargetSnmp gets the user name in both user slots with NoAuthNoPriv. Any
		// other version goes to the local builder with the read community, so only v1 and v2c
		// succeed on that path.
		if ("v3".equals(info.getProperty("commProtocol.version"))) {
			target = Utils.setTargetSnmp(ip, info.getProperty("commProtocol.user"), info.getProperty("commProtocol.version"),
					Integer.parseInt(info.getProperty("commProtocol.port")),
					Integer.parseInt(serverConf.getConfiguration("snmpTimeOut")), info.getProperty("commProtocol.user"),
					"NoAuthNoPriv", null, null, null, -1);
		} else {
			target = setTargetSnmp(ip, info.getProperty("commProtocol.readCommunity"), info.getProperty("commProtocol.version"),
					Integer.parseInt(info.getProperty("commProtocol.port")),
					Integer.parseInt(serverConf.getConfiguration("snmpTimeOut")), null, null, null, null, null, -1);
		}
		return target;
	}

	@Override
	public List<ValuesSnmp> getBulk(String ip, String[] oids) {
		// Not implemented
		return null;
	}

	/**
	 * Writes every entry of p in one set request; a null or empty p only logs and sends nothing.
	 */
	public void set(SnmpTarget target, Properties p) throws AcessSnmpException {
		if (p != null && !p.isEmpty()) {
			target.setRetries(Integer.parseInt(serverConf.getConfiguration("snmpRetry")));
			target.setVarBindCount(Integer.parseInt(serverConf.getConfiguration("snmpMaxGetSize")));
			target.setMaxRepetitions(Integer.parseInt(serverConf.getConfiguration("snmpMaxRepetitions")));

			List<SnmpVar> oids = new ArrayList<SnmpVar>();
			List<SnmpVar> values = new ArrayList<SnmpVar>();

			// Each OID must resolve to a node in the loaded MIBs, because its syntax decides how
			// the text value becomes an SNMP variable.
			MibOperations mibs = ManagerMibs.getAvailableInstance().getMibs();

			List<Map.Entry<Object, Object>> tmp = new ArrayList<Map.Entry<Object, Object>>();
			tmp.addAll(p.entrySet());

			// Orders the entries by the sum of their oid components
			Collections.sort(tmp, new Comparator<Map.Entry<Object, Object>>() {
				@Override
				public int compare(Map.Entry<Object, Object> o1, Map.Entry<Object, Object> o2) {
					String oid1 = (String) o1.getKey();
					String[] v1 = oid1.split("\\.");
					long v1l = 0;
					for (int i = 0; i < v1.length; i++)
						v1l += toInt(v1[i]);
					String oid2 = (String) o2.getKey();
					String[] v2 = oid2.split("\\.");
					long v2l = 0;
					for (int i = 0; i < v2.length; i++)
						v2l += toInt(v2[i]);
					return Long.compare(v1l, v2l);
				}
			});

			try {
				for (Map.Entry<Object, Object> entry : tmp) {
					String oid = (String) entry.getKey();
					String value = (String) entry.getValue();
					SnmpOID node = mibs.getSnmpOID(oid);
					oids.add(node);

					// The IPv4 text, or a host name that needs resolving, is resolved and passed
					// through SnmpIpAddress before the variable is built.
					if (INETADDRESS.equals(mibs.getMibNode(oid).getSyntax().getName())) {
						value = new SnmpIpAddress(InetAddress.getByName(value).getAddress()).toValue().toString();
					}

					if (IPV6ADDRESS.equals(mibs.getMibNode(oid).getSyntax().getName())
							|| IPV6ADDRESSPREFIX.equals(mibs.getMibNode(oid).getSyntax().getName())) {
						// IPv6 syntaxes are built through SnmpIpv6Address; every other syntax goes
						// through SnmpVar.createVariable with the node's type.
						values.add(SnmpIpv6Address.createVariable(value, mibs.getMibNode(oid).getSyntax().getType()));
					} else {
						values.add(SnmpVar.createVariable(value, mibs.getMibNode(oid).getSyntax().getType()));
					}
				}
				// The OID and value lists are filled in step, so the i-th value is written to the
				// i-th OID in the single request.
				target.setSnmpOIDList(oids.toArray(new SnmpOID[1]));
				SnmpVar ret[] = target.snmpSetVariables(values.toArray(new SnmpVar[1]));
				if (ret == null) {
					checkErrorSnmp(target);
				}
			} catch (Exception e) {
				// Every failure, including the typed exceptions from checkErrorSnmp and host-name
				// lookup errors, is rewrapped as a plain AcessSnmpException, so callers see the
				// specific type only as the cause.
				throw new AcessSnmpException(e.getMessage(), e);
			}
		} else {
			log.debug(">>> Properties empty");
		}
	}

	@Override
	public void set(String ip, Properties p) throws AcessSnmpException {
		SnmpTarget target = getTargetFromIP(ip);
		set(target, p);
	}

	@Override
	public void set(String ip, Properties prop, String[] oidsOrdered) throws AcessSnmpException {
		SnmpTarget target = getTargetFromIP(ip);

		List<SnmpVar> snmpOids = new ArrayList<SnmpVar>();
		List<SnmpVar> snmpValues = new ArrayList<SnmpVar>();

		MibOperations mibs = ManagerMibs.getAvailableInstance().getMibs();

		try {
			for (String oid : oidsOrdered) {
				String value = prop.getProperty(oid);
				SnmpOID node = mibs.getSnmpOID(oid);
				snmpOids.add(node);

				if (INETADDRESS.equals(mibs.getMibNode(oid).getSyntax().getName()))
					value = new SnmpIpAddress(InetAddress.getByName(value).getAddress()).toValue().toString();

				if (IPV6ADDRESS.equals(mibs.getMibNode(oid).getSyntax().getName())
						|| IPV6ADDRESSPREFIX.equals(mibs.getMibNode(oid).getSyntax().getName())) {
					snmpValues.add(SnmpIpv6Address.createVariable(value, mibs.getMibNode(oid).getSyntax().getType()));
				} else {
					snmpValues.add(SnmpVar.createVariable(value, mibs.getMibNode(oid).getSyntax().getType()));
				}
			}
			target.setSnmpOIDList(snmpOids.toArray(new SnmpOID[1]));
			SnmpVar ret[] = target.snmpSetVariables(snmpValues.toArray(new SnmpVar[1]));
			if (ret == null) {
				checkErrorSnmp(target);
			}
		} catch (Exception e) {
			throw new AcessSnmpException(e.getMessage(), e);
		}
	}

	/**
	 * Every branch throws: each listed error code maps to its own exception type, code 0 to
	 * NoErrorException and any other code to a plain AcessSnmpException, all carrying the target's
	 * error string.
	 */
	private void checkErrorSnmp(SnmpTarget t) throws AcessSnmpException {
		if (t.getErrorCode() == 0) {
			throw new NoErrorException(t.getErrorString());
		} else if (t.getErrorCode() == 22) {
			throw new TimeOutException(t.getErrorString());
		} else if (t.getErrorCode() == 2) {
			throw new NoSuchNameException(t.getErrorString());
		} else if (t.getErrorCode() == 38) {
			throw new IOError(t.getErrorString());
		} else if (t.getErrorCode() == 12) {
			throw new InconsistentValueException(t.getErrorString());
		} else if (t.getErrorCode() == 5) {
			throw new GeneralErrorException(t.getErrorString());
		}
		throw new AcessSnmpException(t.getErrorString());
	}

	/**
	 * Checks IP, port and community before building anything, then maps v1, v2c and v3 to versions
	 * 0, 1 and 3; any other version string throws IllegalArgumentException.
	 */
	private SnmpTarget setTargetSnmp(String ip, String community, String versionSnmp, int port, int timeOut, String nameUserV3,
			String securityLevelV3, String authPasswordV3, String privPasswordV3, String authProtocolV3,
			int privProtocolV3) {
		SnmpTarget target = null;

		if (!InterfaceUtils.isValidIP(ip)) {
			throw new IllegalArgumentException("IP invalid [" + ip + "]");
		}

		if (!InterfaceUtils.isValidPort(Integer.toString(port))) {
			throw new IllegalArgumentException("Port invalid [" + port + "]");
		}

		if (community == null) {
			throw new IllegalArgumentException("Community invalid [null]");
		}

		target = new SnmpTarget();
		target.setTargetHost(ip);
		target.setCommunity(community);
		target.setTimeout(timeOut);
		target.setTargetPort(port);
		target.setRetries(Integer.parseInt(serverConf.getConfiguration("snmpRetry")));

		if (versionSnmp.equals("v1")) {
			target.setSnmpVersion(0);
		} else if (versionSnmp.equals("v2c")) {
			target.setSnmpVersion(1);
		} else if (versionSnmp.equals("v3")) {
			target.setSnmpVersion(3);
			// v3 needs a user name and both passwords non-null even at the lowest level; levels
			// other than AuthNoPriv and AuthPriv fall back to 0, and any auth protocol other than
			// SHA gets 21.
			if (nameUserV3 == null) {
				throw new IllegalArgumentException("NameUserV3 invalid [null]");
			}
			target.setPrincipal(nameUserV3);
			if (securityLevelV3.equals("AuthNoPriv")) {
				target.setSecurityLevel((byte) 1);
			} else if (securityLevelV3.equals("AuthPriv")) {
				target.setSecurityLevel((byte) 3);
			} else {
				target.setSecurityLevel((byte) 0);
			}

			if (authPasswordV3 == null) {
				throw new IllegalArgumentException("AuthPasswordV3 invalid [null]");
			}
			target.setAuthPassword(authPasswordV3);
			if (privPasswordV3 == null) {
				throw new IllegalArgumentException("PrivPasswordV3 invalid [null]");
			}
			target.setPrivPassword(privPasswordV3);
			if (authProtocolV3.equals("SHA")) {
				target.setAuthProtocol(22);
			} else {
				target.setAuthProtocol(21);
			}
			target.setPrivProtocol(privProtocolV3);
		} else {
			throw new IllegalArgumentException("VersionSnmp invalid");
		}
		return target;
	}

	@Override
	public List<String> getVar(String ip, String readCommunity, String writeCommunity, int port, String versionSnmp, String[] oids) throws AcessSnmpException {

		// The read community is passed both as the community and as the v3 user name, with
		// NoAuthNoPriv.
		SnmpTarget target = Utils.setTargetSnmp(ip, readCommunity, versionSnmp, port,
				Integer.parseInt(serverConf.getConfiguration("snmpTimeOut")), readCommunity, "NoAuthNoPriv", null, null, null,
				-1);

		target.setObjectIDList(oids);
		SnmpVar ret[] = target.snmpGetVariables();

		List<String> returnList = null;

		// checkErrorSnmp always throws, so a completed call never returns null; each variable is
		// converted through toStringIfNullEmpty.
		if (ret == null) {
			checkErrorSnmp(target);
		} else {
			returnList = new ArrayList<String>(ret.length);
			List<SnmpVar> list = Arrays.asList(ret);
			for (SnmpVar snmpVar : list) {
				returnList.add(InterfaceUtils.toStringIfNullEmpty(snmpVar));
			}
		}

		return returnList;
	}

	@Override
	public String[] get(String ip, String readCommunity, String writeCommunity, int port, String versionSnmp, String[] oids) throws AcessSnmpException {
		SnmpTarget target = Utils.setTargetSnmp(ip, readCommunity, versionSnmp, port,
				Integer.parseInt(serverConf.getConfiguration("snmpTimeOut")), readCommunity, "NoAuthNoPriv", null, null, null,
				-1);
		target.setObjectIDList(oids);
		String ret[] = target.snmpGetList();
		if (ret == null) {
			checkErrorSnmp(target);
		}
		return ret;
	}

	@Override
	public String[] getNext(String ip, String readCommunity, String writeCommunity, int port, String versionSnmp, String oid)
			throws AcessSnmpException {

		SnmpTarget target = Utils.setTargetSnmp(ip, readCommunity, versionSnmp, port,
				Integer.parseInt(serverConf.getConfiguration("snmpTimeOut")), readCommunity, "NoAuthNoPriv", null, null, null,
				-1);

		target.setObjectID(oid);
		// Reads every binding returned for the OID and trims each variable's text; the result
		// array is sized by the number of rows returned.
		SnmpVarBind[][] valuesReadTemp = target.snmpGetAllVariableBindings();
		if (valuesReadTemp == null) {
			InterfaceUtils.checkErrorSnmp(target);
		}
		String valuesRead3[] = new String[valuesReadTemp.length];
		int ind = 0;
		for (SnmpVarBind[] r : valuesReadTemp) {
			for (SnmpVarBind r1 : r) {
				valuesRead3[ind++] = r1.getVariable().toString().trim();
			}
		}
		return valuesRead3;
	}

	/**
	 * Any part that is not a plain integer, including one beyond int range, counts as 0 in the
	 * sort sum.
	 */
	private int toInt(String v) {
		int i = 0;
		try {
			i = Integer.parseInt(v);
		} catch (Exception e) {
		}
		return i;
	}
}
