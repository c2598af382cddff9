/*
 * Static helpers that build SnmpTarget sessions from connection settings, probe whether an agent
 * answers, and run SNMP set, get, get-next walk and get-bulk requests on a caller's target.
 * Variable names are resolved to OIDs and value types through the BeansMibs singleton and
 * converted with InterfaceUtils. Whenever a request returns null, InterfaceUtils.checkErrorSnmp is
 * consulted for the target. Most helpers overwrite the passed target's OID list, var-bind count,
 * row limit or repetitions, so a target reused across calls keeps those settings. A class-wide TCP
 * flag is held as static state behind a setter and getter.
 */
package br.com.belsavo.acesssnmp;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.beansmibs.ElementMib;
import br.com.belsavo.beansmibs.VariableMib;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Utils
{
	private static Logger log = Logger.getLogger(Utils.class);
	public static final int TAM_MAX_OIDS_READ_GETNEXT_OPTIMIZED = 1000;
	/**
	 * Define o numero maximo de oids na qual o metodo getSnmp vai fazer um getNextSnmpOptimized para os indices que necessitam de get bulk
	 */
	public static final int TAM_MAX_OIDS_READ_INDICES_GETNEXT_OPTIMIZED = 5000;
	/**
	 * Static, so one value is shared by every caller of the class.
	 */
	private static boolean isTcpSnmpProtocol = false;

	/**
	 * Execute this function to check if exist a SNMP agent available to respond SNMP requisitions.
	 * @throws TimeOutException 
	 */
	public static void testConnectSnmp(String ip, String versionSnmp, String comunity, int port, int numTentativas)
			throws TimeOutException
	{
		// Fixes the per-attempt timeout at 1, so the total wait depends only on numTentativas.
		testConnectSnmp(ip, versionSnmp, comunity, port, 1, numTentativas);
	}

	/**
	 * Usar este metodo para testar apenas se o servidor snmp esta conectando.
	 * @throws TimeOutException
	 */
	public static void testConnectSnmp(String ip, String versionSnmp, String comunity, int port, int timeOut,
			int numTentativas) throws TimeOutException
	{
		// For v3 the community is the user name, at noAuthNoPriv.
		SnmpTarget targetIntern = setTargetSnmp(ip, comunity, versionSnmp, port, timeOut, comunity, "NoAuthNoPriv", "",
				"", "", -1);
		// Any reply to this single scalar OID counts as the agent answering; the returned text is
		// not examined.
		targetIntern.setObjectID(Constants.OID_TO_TEST_CONNECT);
		Exception ex = null;
		// With numTentativas at zero or below the loop is skipped and a TimeOutException with a
		// null cause is thrown.
		for (int i = 0; i < numTentativas; i++)
		{
			try
			{
				log.debug("Tentando conectar Agente Snmp [" + (i + 1) + " de " + numTentativas + "]");
				// A null reply is handed to checkErrorSnmp; if that throws, the catch records the
				// cause and the next attempt runs, otherwise the attempt counts as a success.
				String retorno = targetIntern.snmpGet();
				if (retorno == null)
				{
					InterfaceUtils.checkErrorSnmp(targetIntern);
				}
				log.debug("Agente Snmp esta respondendo");
				// Released before the early return, because the code after the loop only runs when
				// every attempt has failed.
				targetIntern.releaseResources();
				return;
			}
			catch (Exception e)
			{
				log.debug("Agente Snmp nao respondeu");
				// Only the last failure is kept, and it becomes the cause of the TimeOutException.
				ex = e;
			}
		}
		if (targetIntern != null)
		{
			targetIntern.releaseResources();
		}
		throw new TimeOutException(ex);
	}

	/**
	 * Validates IP, port and community before creating the target; the V3 arguments are read only
	 * for version v3. The version must match v1, v2c or v3 exactly and case-sensitively, otherwise
	 * IllegalArgumentException is thrown after the target object is built.
	 */
	public static SnmpTarget setTargetSnmp(String ip, String community, String versionSnmp, int port, int timeOut,
			String nameUserV3, String securityLevelV3, String authPasswordV3, String privPasswordV3,
			String authProtocolV3, int privProtocolV3)
	{
		SnmpTarget target = null;
		if (!InterfaceUtils.isValidIP(ip))
		{
			throw new IllegalArgumentException("IP invalid [" + ip + "]");
		}

		// The port is checked in its decimal string form because isValidPort takes a String.
		if (!InterfaceUtils.isValidPort(Integer.toString(port)))
		{
			throw new IllegalArgumentException("Port invalid [" + port + "]");
		}

		if (community == null)
		{
			throw new IllegalArgumentException("Community invalid [null]");
		}

		target = new SnmpTarget();
		target.setTargetHost(ip);
		target.setCommunity(community);
		target.setTimeout(timeOut);
		target.setTargetPort(port);
		// v1 maps to version code 0, v2c to 1 and v3 to 3 on the target.
		if (versionSnmp.equals("v1"))
		{
			target.setSnmpVersion(0);
		}
		else if (versionSnmp.equals("v2c"))
		{
			target.setSnmpVersion(1);
		}
		else if (versionSnmp.equals("v3"))
		{
			target.setSnmpVersion(3);
			if (nameUserV3 == null)
			{
				throw new IllegalArgumentException("NameUserV3 invalid [null]");
			}
			target.setPrincipal(nameUserV3);
			// Any level other than AuthNoPriv or AuthPriv, including NoAuthNoPriv or a misspelt
			// value, falls back to level 0.
			if (securityLevelV3.equals("AuthNoPriv"))
			{
				target.setSecurityLevel((byte) 1);
			}
			else if (securityLevelV3.equals("AuthPriv"))
			{
				target.setSecurityLevel((byte) 3);
			}
			else
			{
				target.setSecurityLevel((byte) 0);
			}

			// Both passwords must be non-null even at level 0; the connection test passes empty
			// strings, which pass these checks.
			if (authPasswordV3 == null)
			{
				throw new IllegalArgumentException("AuthPasswordV3 invalid [null]");
			}
			target.setAuthPassword(authPasswordV3);

			if (privPasswordV3 == null)
			{
				throw new IllegalArgumentException("PrivPasswordV3 invalid [null]");
			}

			target.setPrivPassword(privPasswordV3);

			// SHA selects protocol code 22; any other value, including an empty string, selects
			// 21.
			if (authProtocolV3.equals("SHA"))
			{
				target.setAuthProtocol(22);
			}
			else
			{
				target.setAuthProtocol(21);
			}
			// Passed through unchanged; testConnectSnmp passes -1 here.
			target.setPrivProtocol(privProtocolV3);
		}
		else
		{
			throw new IllegalArgumentException("VersionSnmp invalid");
		}
		return target;
	}

	/**
	 * Sends every value in one set request; an empty list sends nothing. All entries must be
	 * addressed by OID, or all by name, where a null OID counts as by name. A mix throws
	 * IllegalArgumentException, which the generic catch below logs and rethrows wrapped.
	 */
	public static void setSnmp(List<ValuesSnmp> values, SnmpTarget target) throws AcessSnmpException
	{

		try
		{
			if (values.isEmpty())
			{
				return;
			}

			// Both arrays are sized to the list, and ind keeps each created variable at the same
			// position as its OID in one set request.
			SnmpVar[] var = new SnmpVar[values.size()];
			String[] oids = new String[values.size()];
			int ind = 0;
			int contValueOid = 0;
			int contValueName = 0;
			for (ValuesSnmp v : values)
			{
				if (v.getOid() != null)
				{
					contValueOid++;
				}
				else
				{
					contValueName++;
				}
			}
			if ((contValueOid > 0) && (contValueName > 0))
			{
				throw new IllegalArgumentException("Values invalid");
			}
			// The path is picked by the first entry's name alone: a list whose entries all carry
			// OIDs still goes by name when the first entry also has a name, and a list with every
			// OID null and a null first name takes the OID path.
			if (values.get(0).getName() != null)
			{
				for (ValuesSnmp v : values)
				{
					// The MIB element supplies the type, which is converted to the library's type
					// code; an element that is not a VariableMib raises ClassCastException, which
					// the generic catch wraps.
					VariableMib ele = (VariableMib) BeansMibs.getInstance().getElementMibByName(v.getName());
					var[ind++] = SnmpVar.createVariable(v.getValue(),
							InterfaceUtils.decodeTypeParksToTypeAdventNet(ele.getType()));
				}
				List<String> nameToids = new ArrayList<String>();

				for (ValuesSnmp v : values)
				{
					nameToids.add(v.getName());
				}

				// The variables in var are paired with the decoded OIDs by position, in the list's
				// order.
				target.setObjectIDList(InterfaceUtils.decodeNamesToOid(nameToids));
				// A non-null reply is not inspected further; only a null reply leads to
				// checkErrorSnmp.
				SnmpVar[] ret = target.snmpSetVariables(var);
				if (ret == null)
				{
					InterfaceUtils.checkErrorSnmp(target);
				}
			}
			else
			{

				for (ValuesSnmp v : values)
				{
					VariableMib ele = (VariableMib) BeansMibs.getInstance().getElementMibById(v.getOid());
					// Values under this fixed OID prefix are created with type code 2 instead of
					// the MIB type, although the MIB lookup above still runs for them.
					if ((v.getOid() != null) && (v.getOid().getOid() != null)
							&& (v.getOid().getOid().startsWith(".1.3.6.1.4.1.6771.10.2.6.1.10")))
					{
						var[ind] = SnmpVar.createVariable(v.getValue(), (byte) 2);
					}
					else
					{
						var[ind] = SnmpVar.createVariable(v.getValue(),
								InterfaceUtils.decodeTypeParksToTypeAdventNet(ele.getType()));
					}
					// ind is advanced only here, so the variable and OID written in this pass
					// share one index.
					oids[ind++] = v.getOid().getOid();
				}

				target.setObjectIDList(oids);
				SnmpVar[] ret = target.snmpSetVariables(var);
				if (ret == null)
				{
					InterfaceUtils.checkErrorSnmp(target);
				}
			}
		}
		catch (AcessSnmpException e)
		{
			throw e;
		}
		catch (Exception x)
		{
			log.error("Error intern", x);
			throw new RuntimeException(x);
		}

	}

	/**
	 * The mode comes from the request flags. Name mode wins when both are set, and nothing is sent
	 * when neither is set. Other exceptions are logged and rethrown wrapped.
	 */
	public static void setSnmp(SetTargetSnmp setRequest, SnmpTarget target) throws AcessSnmpException
	{

		try
		{
			if (setRequest.getValuesSnmp().size() == 0)
			{
				return;
			}

			SnmpVar[] var = new SnmpVar[setRequest.getValuesSnmp().size()];
			String[] oids = new String[setRequest.getValuesSnmp().size()];
			List<ValuesSnmp> values = setRequest.getValuesSnmp();
			int ind = 0;
			// The request's flags, not the entries' own fields, pick the path, so each entry must
			// carry the name or OID that the chosen flag expects.
			if (setRequest.isSetByName())
			{
				for (ValuesSnmp v : values)
				{
					VariableMib ele = (VariableMib) BeansMibs.getInstance().getElementMibByName(v.getName());
					var[ind++] = SnmpVar.createVariable(v.getValue(),
							InterfaceUtils.decodeTypeParksToTypeAdventNet(ele.getType()));
				}

				List<String> nameToids = new ArrayList<String>();

				for (ValuesSnmp v : setRequest.getValuesSnmp())
				{
					nameToids.add(v.getName());
				}
				target.setObjectIDList(InterfaceUtils.decodeNamesToOid(nameToids));
				SnmpVar[] ret = target.snmpSetVariables(var);
				if (ret == null)
				{
					InterfaceUtils.checkErrorSnmp(target);
				}
			}
			else if (setRequest.isSetByOid())
			{

				for (ValuesSnmp v : values)
				{
					VariableMib ele = (VariableMib) BeansMibs.getInstance().getElementMibById(v.getOid());
					// Same prefix rule as the list overload: type code 2 is forced for OIDs under
					// this prefix.
					if ((v.getOid() != null) && (v.getOid().getOid() != null)
							&& (v.getOid().getOid().startsWith(".1.3.6.1.4.1.6771.10.2.6.1.10")))
					{
						var[ind] = SnmpVar.createVariable(v.getValue(), (byte) 2);
					}
					else
					{
						var[ind] = SnmpVar.createVariable(v.getValue(),
								InterfaceUtils.decodeTypeParksToTypeAdventNet(ele.getType()));
					}
					oids[ind++] = v.getOid().getOid();
				}

				target.setObjectIDList(oids);
				SnmpVar[] ret = target.snmpSetVariables(var);
				if (ret == null)
				{
					InterfaceUtils.checkErrorSnmp(target);
				}
			}

		}
		catch (AcessSnmpException e)
		{
			throw e;
		}
		catch (Exception x)
		{
			log.error("Error intern", x);
			throw new RuntimeException(x);
		}

	}

	/**
	 * Sends one value, using its name when present and its OID otherwise; when both are null
	 * nothing is sent and no error is raised. Exceptions other than AcessSnmpException are logged
	 * and rethrown wrapped in RuntimeException.
	 */
	public static void setSnmp(ValuesSnmp value, SnmpTarget target) throws AcessSnmpException
	{
		SnmpVar[] var = new SnmpVar[1];
		String[] oids = new String[1];
		int ind = 0;
		try
		{
			if (value.getName() != null)
			{
				VariableMib ele = (VariableMib) BeansMibs.getInstance().getElementMibByName(value.getName());

				var[ind++] = SnmpVar.createVariable(value.getValue(),
						InterfaceUtils.decodeTypeParksToTypeAdventNet(ele.getType()));
				List<String> nameToids = new ArrayList<String>();
				nameToids.add(value.getName());
				target.setObjectIDList(InterfaceUtils.decodeNamesToOid(nameToids));
				SnmpVar[] ret = target.snmpSetVariables(var);
				if (ret == null)
				{
					InterfaceUtils.checkErrorSnmp(target);
				}
			}
			else if (value.getOid() != null)
			{
				VariableMib ele = (VariableMib) BeansMibs.getInstance().getElementMibById(value.getOid());
				// Unlike the list overloads, no OID prefix forces type code 2 here; the MIB type
				// is always used.
				var[ind] = SnmpVar.createVariable(value.getValue(),
						InterfaceUtils.decodeTypeParksToTypeAdventNet(ele.getType()));
				oids[ind++] = value.getOid().getOid();
				target.setObjectIDList(oids);
				SnmpVar[] ret = target.snmpSetVariables(var);
				if (ret == null)
				{
					InterfaceUtils.checkErrorSnmp(target);
				}
			}
		}
		catch (AcessSnmpException e)
		{
			throw e;
		}
		catch (Exception x)
		{
			log.error("Error intern", x);
			throw new RuntimeException(x);
		}

	}

	/**
	 * Probes through a fresh target that copies only host, version, community and port, so the
	 * caller's target keeps its own OID and settings; V3 credentials are not copied. The timeout
	 * is fixed at 1, and zero attempts give a TimeOutException with a null cause.
	 */
	public static void testConnectSnmp(SnmpTarget target, int numTentativas) throws TimeOutException
	{
		SnmpTarget targetIntern = new SnmpTarget();
		targetIntern.setTargetHost(target.getTargetHost());
		targetIntern.setSnmpVersion(target.getSnmpVersion());
		targetIntern.setCommunity(target.getCommunity());
		targetIntern.setTimeout(1);
		targetIntern.setTargetPort(target.getTargetPort());
		targetIntern.setObjectID(Constants.OID_TO_TEST_CONNECT);
		Exception ex = null;
		for (int i = 0; i < numTentativas; i++)
		{
			try
			{
				String retorno = targetIntern.snmpGet();
				if (retorno == null)
				{
					InterfaceUtils.checkErrorSnmp(targetIntern);
				}
				targetIntern.releaseResources();
				return;
			}
			catch (Exception e)
			{
				ex = e;
			}
		}
		// Reached only after every attempt failed; the last recorded failure becomes the cause.
		targetIntern.releaseResources();
		throw new TimeOutException(ex);
	}

	/**
	 * Reads the lock-configuration scalar named below and returns its value as text, overwriting
	 * the object ID of the given target.
	 */
	public static String getLockConfigurationSnmp(SnmpTarget t) throws AcessSnmpException
	{
		String valuesRead = null;
		ElementMib ele = null;
		try
		{
			ele = BeansMibs.getInstance().getElementMibByName(
					"parksEquipments.pkEquipmentData.pkEquipmentLockConfiguration.0");
		}
		catch (Exception ex)
		{
			log.error("N\u00c3\u00a2o foi possivel, buscar id de lock de configura\u00c3\u00a7\u00c3\u00a3o", ex);
		}

		// The instance suffix .0 is appended to the element's OID before the get.
		t.setObjectID(ele.getOid() + ".0");
		valuesRead = t.snmpGet();
		if (valuesRead == null)
		{
			InterfaceUtils.checkErrorSnmp(t);
		}
		return valuesRead;
	}

	/**
	 * Repeats get-bulk requests until the replies cover sizeTable, then flattens every returned
	 * bind into a one-column matrix. If sizeTable is zero or below, one request is still made.
	 * Example: sizeTable 25 and replies whose first rows hold 10, 10 and 5 binds leave 15, then 5,
	 * then 0 remaining, and the repetitions are set to 10 and then 5 between requests.
	 */
	public static SnmpVarBind[][] getSnmpBulk(SnmpTarget target, int sizeTable) throws AcessSnmpException
	{

		List<SnmpVarBind[][]> valuesSnmpVarBind = new ArrayList<SnmpVarBind[][]>();
		while (true)
		{
			SnmpVarBind[][] result = target.snmpGetBulkVariableBindings();
			if (result == null)
			{
				InterfaceUtils.checkErrorSnmp(target);
			}
			valuesSnmpVarBind.add(result);
			// Progress is measured by the length of the first row of each reply.
			int tamMatrix = result[0].length;
			sizeTable = sizeTable - tamMatrix;
			if (sizeTable <= 0)
			{// já leu todos valores
				int tamTotalValues = 0;
				for (SnmpVarBind[][] r : valuesSnmpVarBind)
				{
					for (SnmpVarBind[] row : r)
					{
						tamTotalValues += row.length;
					}
				}
				// The row count is the total of binds across every reply, so each bind gets its
				// own row, in reply, row and column order.
				SnmpVarBind[][] result1 = new SnmpVarBind[tamTotalValues][1];
				int indMatrix = 0;
				for (SnmpVarBind[][] obj : valuesSnmpVarBind)
				{
					for (int l = 0; l < obj.length; l++)
					{
						for (int c = 0; c < obj[l].length; c++)
						{
							result1[indMatrix++][0] = obj[l][c];
						}
					}
				}
				return result1;
			}
			else
			{
				// The next request asks for the smaller of the remaining count and the last
				// reply's first-row length.
				if (sizeTable > tamMatrix)
				{
					target.setMaxRepetitions(tamMatrix);
				}
				else
				{
					target.setMaxRepetitions(sizeTable);
				}
			}

		}
	}

	/**
	 * Sends one get for all given OIDs, with the var-bind count taken from the server setting
	 * snmpMaxGetSize, and returns each bind's value as text, or null where a bind has no value
	 * object. An empty input, or a null or empty reply, yields an empty list. A setting that is
	 * not an integer makes Integer.parseInt throw NumberFormatException.
	 */
	public static List<String> getNextSnmpOptimized(SnmpTarget target, List<String> listVariableToGet)
			throws AcessSnmpException
	{
		List<String> retFunction = new ArrayList<String>();
		if (listVariableToGet.isEmpty())
		{
			return retFunction;
		}
		ServerParametersService serverConf = ServiceContext.getInstance().getObject(
				ServerParametersService.class);
		int maxGetSize = Integer.parseInt(serverConf.getConfiguration("snmpMaxGetSize"));

		target.setVarBindCount(maxGetSize);

		// toArray with a one-element seed still returns an array holding every element of the
		// list.
		target.setObjectIDList(listVariableToGet.toArray(new String[1]));
		target.setAttemptComplete(true);
		SnmpVarBind[] ret = target.snmpGetVariableBindings();
		if ((ret == null) || (ret.length == 0))
		{
			return retFunction;
		}
		// The intermediate matrix only wraps each bind; values come out in reply order.
		SnmpVarBind[][] valuesRead = new SnmpVarBind[ret.length][1];
		int index = 0;
		for (SnmpVarBind s : ret)
		{
			valuesRead[index++][0] = s;
		}

		for (int i = 0; i < valuesRead.length; i++)
		{
			Object varObject = valuesRead[i][0].getVariable().getVarObject();
			retFunction.add((varObject == null) ? null : varObject.toString());
		}
		return retFunction;
	}

	/**Get para varios oids + indice
	 * Pode enviar para este metodo uma lista que contenha indexif junto com o resto dos dados
	 * @param listVariableToGet
	 * @param target
	 * @return
	 * @throws AcessSnmpException
	 */
	public static SnmpVarBind[] getNextSnmpOptimized(List<String> listVariableToGet, SnmpTarget target)
			throws AcessSnmpException
	{
		if (listVariableToGet.isEmpty())
		{
			throw new IllegalArgumentException("listOidsToGet vazia");
		}
		List<String> novalistVariableToGet = new ArrayList<String>();

		// The names indexif and ipne are dropped. If only those were given, get(0) below throws
		// IndexOutOfBoundsException, which the catch turns into a logged null return.
		for (String st : listVariableToGet)
		{ // retirando indexif e ipne da lista de variaveis a ser obtida
			if (!"indexif".equals(st) && !"ipne".equals(st))
			{
				novalistVariableToGet.add(st);
			}
		}
		// Saved before the walk and written back before the final get.
		int maxGetSize = target.getVarBindCount();

		String oidToTest = null;
		try
		{
			// Only the first remaining variable is walked; the instance suffixes of its rows are
			// reused for every other variable.
			oidToTest = BeansMibs.getInstance().getElementMibByName(novalistVariableToGet.get(0)).getOid();
		}
		catch (Exception e)
		{
			log.error("Error", e);
			return null;
		}

		target.setObjectIDList(new String[]
		{ oidToTest });

		List<String> indices = new ArrayList<String>();
		// The walk stops after at most TAM_MAX_OIDS_READ_INDICES_GETNEXT_OPTIMIZED rows.
		target.setMaxNumRows(TAM_MAX_OIDS_READ_INDICES_GETNEXT_OPTIMIZED);

		SnmpVarBind[][] s = target.snmpGetAllVariableBindings();
		if (s == null)
		{
			InterfaceUtils.checkErrorSnmp(target);
		}
		String indice;
		for (SnmpVarBind[] l : s)
		{
			for (SnmpVarBind c : l)
			{
				// Removing the walked OID leaves the instance suffix: walked .1.2.3 and returned
				// .1.2.3.7 give .7.
				indice = c.getObjectID().toString().substring(oidToTest.length());
				indices.add(indice);
			}
		}

		List<String> listaOids = new ArrayList<String>(novalistVariableToGet.size());
		try
		{
			for (String variable : novalistVariableToGet)
			{
				// A variable missing from the MIB makes the whole call return null after logging.
				listaOids.add(BeansMibs.getInstance().getElementMibByName(variable).getOid());
			}
		}
		catch (Exception e)
		{
			log.error("Error", e);
			return null;
		}
		List<String> listaFinal = new ArrayList<String>();

		// Builds the cross product grouped by variable: for variables A and B and suffixes .1 and
		// .2 the OIDs requested are A.1, A.2, B.1 and B.2, in that order.
		for (String oid : listaOids)
		{
			for (String ind : indices)
			{
				listaFinal.add(oid + ind);
			}
		}

		SnmpTarget targetTo = new SnmpTarget();
		copyConfigurationSnmp(target, targetTo);

		target.setVarBindCount(maxGetSize);

		target.setObjectIDList(listaFinal.toArray(new String[1]));
		target.setAttemptComplete(true);
		// The caller's target keeps the full OID list and the row limit set above after this
		// returns.
		return target.snmpGetVariableBindings();

	}

	/**Copia os dados para a nova sessão snmp
	 * 
	 * @param targetFrom
	 * @param targetTo
	 */
	public static void copyConfigurationSnmp(SnmpTarget targetFrom, SnmpTarget targetTo)
	{
		// Host, version, community, timeout and port are always copied; credentials are copied
		// only when the source uses version 3.
		targetTo.setTargetHost(targetFrom.getTargetHost());
		targetTo.setSnmpVersion(targetFrom.getSnmpVersion());
		targetTo.setCommunity(targetFrom.getCommunity());
		targetTo.setTimeout(targetFrom.getTimeout());
		targetTo.setTargetPort(targetFrom.getTargetPort());
		if (targetFrom.getSnmpVersion() == 3)
		{
			targetTo.setPrincipal(targetFrom.getPrincipal());
			// The source's security level is compared with AuthNoPriv and AuthPriv as strings; any
			// other value gives level 0.
			if (targetFrom.getSecurityLevel().equals("AuthNoPriv"))
			{
				targetTo.setSecurityLevel((byte) 1);
			}
			else if (targetFrom.getSecurityLevel().equals("AuthPriv"))
			{
				targetTo.setSecurityLevel((byte) 3);
			}
			else
			{
				targetTo.setSecurityLevel((byte) 0);
			}

			targetTo.setAuthPassword(targetFrom.getAuthPassword());
			targetTo.setPrivPassword(targetFrom.getPrivPassword());
			targetTo.setAuthProtocol(targetFrom.getAuthProtocol());
			// The privacy protocol is set to the fixed value 50 rather than copied from the
			// source.
			targetTo.setPrivProtocol(50);
		}
	}

	/**Alterar o modo de leitura para o modo TCP
	 * @param isTcpSnmpProtocol
	 */
	public static void setTcpSnmpProtocol(boolean isTcpSnmpProtocol)
	{
		// Changes the flag seen by every later caller of isTcpSnmpProtocol.
		Utils.isTcpSnmpProtocol = isTcpSnmpProtocol;
	}

	public static boolean isTcpSnmpProtocol()
	{
		return isTcpSnmpProtocol;
	}

	/**Executa o get para um oid e indice passado
	 * Obs: nao realiza get de tabela inteira
	 * @param variableToGet
	 * @param index
	 * @param target
	 */
	public static SnmpVarBind[] getSnmp(String variableToGet, String index, SnmpTarget target) throws AcessSnmpException
	{
		if (variableToGet.isEmpty())
		{
			throw new IllegalArgumentException("OidsToGet vazio");
		}
		if (index.isEmpty())
		{
			throw new IllegalArgumentException("index vazio");
		}
		String oid = null;
		try
		{
			oid = BeansMibs.getInstance().getElementMibByName(variableToGet).getOid();
		}
		catch (Exception e)
		{
			log.error("Error", e);
			return null;
		}

		SnmpTarget targetTo = new SnmpTarget();
		copyConfigurationSnmp(target, targetTo);
		// Example: OID .1.2.3 with index 5 or .5 both request .1.2.3.5.
		target.setObjectID(oid + (index.startsWith(".") ? index : "." + index));

		target.setAttemptComplete(true);
		return target.snmpGetVariableBindings();

	}

}
