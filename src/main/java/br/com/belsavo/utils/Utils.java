/*
 * Holds shared polling constants and SNMP helpers that build a configured SnmpTarget from
 * connection settings, then use it to probe an agent or to size a bulk read. setTargetSnmp
 * validates the address, port and community, takes the retry count and the maximum variables per
 * request from ServerParametersService through ServiceContext, and applies version-specific
 * security. testConnectSnmp and calculateSizeTable build their targets through it and release them
 * when done.
 */
package br.com.belsavo.utils;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.beans.AbstractEquipment;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import com.adventnet.snmp.beans.SnmpTarget;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe utilitária
 *
 */
public class Utils {
	/**
	 * Quantidade de pares de nome e valor da tabela de informacoes gerais, parte superior do painel de equipamento
	 */
	public static final int MAX_FIELDS_AND_VALUES_GENERAL_INFORMATION = 7;
	
	public static final String POLLING_MESSAGE = "Polling";
	public static final String UPDATE_FIRMWARE_MESSAGE = "UpdateFirmware";
	
	public static final String UPDATE_VIEW_HISTORIC_ALARM = "UpdateViewHistoricAlarm";
	
	/**
	 * Intervalo padrão para o polling padrão dos equipamentos em segundos.
	 */
	public static final int NE_POOLINTERVAL = 1800;
	
	/**
	 * Intervalo padrão para o polling na performance do NT.
	 */
	public static final int BEANNTPERFORMANCE_POOLINTERVAL = 5 * 60;
	
	/**
	 * Indica se o polling NT performance está ativo.
	 */
	public static final boolean BEANNTPERFORMANCE_ENABLE_POLLING = false;
	
	/**
	 * Indica se o polling de acordo com POLLINTERVAL está ativo.
	 */
	public static final boolean NE_ENABLE_POLLING = true;
	
	private static final Logger log = Logger.getLogger(Utils.class);
	
	/**
	 * Intervalo para pooling entre tarefa de bloquar, desbloquear;  
	 */
	public static final int POOLING_LOCK_MODULE_INTERVAL = 2 * 60 * 1000;

	/**
	 * Throws IllegalArgumentException for a bad IP or port, a null community, a version other than
	 * exactly "v1", "v2c" or "v3", or v3 without a user; the version maps as v1 to 0, v2c to 1 and
	 * v3 to 3.
	 */
	public static SnmpTarget setTargetSnmp(String ip, String community, String versionSnmp, int port, int timeOut, String nameUserV3,
			String securityLevelV3, String authPasswordV3, String privPasswordV3, String authProtocolV3, int privProtocolV3) {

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

		ServerParametersService serverConfSvc = ServiceContext.getInstance()
				.getObject(ServerParametersService.class);
		// Both settings are parsed with Integer.parseInt, so a missing or non-numeric value throws
		// NumberFormatException.
		target.setRetries(Integer.parseInt(serverConfSvc.getConfiguration("snmpRetry")));

		int maxGetSize = Integer.parseInt(serverConfSvc.getConfiguration("snmpMaxGetSize"));
		target.setVarBindCount(maxGetSize);

		if (versionSnmp.equals("v1")) {
			target.setSnmpVersion(0);
		} else if (versionSnmp.equals("v2c")) {
			target.setSnmpVersion(1);
		} else if (versionSnmp.equals("v3")) {
			target.setSnmpVersion(3);
			if (nameUserV3 == null)
				throw new IllegalArgumentException("NameUserV3 invalid [null]");

			target.setPrincipal(nameUserV3);
			// Only exact "AuthNoPriv" or "AuthPriv" set credentials; any other level, including
			// "", gives level 0. The auth protocol is 22 for "SHA" in any case and 21 for anything
			// else.
			if (securityLevelV3.equals("AuthNoPriv")) {

				target.setSecurityLevel((byte) 1);
				target.setAuthProtocol("SHA".equalsIgnoreCase(authProtocolV3) ? 22 : 21);
				target.setAuthPassword(authPasswordV3);
			} else if (securityLevelV3.equals("AuthPriv")) {
				target.setSecurityLevel((byte) 3);
				target.setAuthProtocol("SHA".equalsIgnoreCase(authProtocolV3) ? 22 : 21);
				target.setAuthPassword(authPasswordV3);
				target.setPrivProtocol(privProtocolV3);
				target.setPrivPassword(privPasswordV3);
			} else {
				target.setSecurityLevel((byte) 0);
			}
			// Runs only after the principal and all security fields have been set.
			target.create_v3_tables();
		} else {
			throw new IllegalArgumentException("VersionSnmp invalid");
		}

		return target;
	}

	/**
	 * Conecta o agente snmp e recupera uma variavel simples qualquer para testar a conexao
	 */
	public static void testConnectSnmp(String ip, String versionSnmp, String comunity, int port, int numTentativas) throws TimeOutException {
		// Uses a timeout of 1; for v3 the community argument serves as the user name with an empty
		// security level, so level 0. With numTentativas of zero or less, no attempt is made and a
		// TimeOutException with a null cause is thrown.
		SnmpTarget targetIntern = null;
		// sysDescr
		String oid = ".1.3.6.1.2.1.1.1.0";

		if ("v1".equals(versionSnmp) || "v2c".equals(versionSnmp)) {
			targetIntern = setTargetSnmp(ip, comunity, versionSnmp, port, 1, null, null, null, null, null, -1);
		} else if ("v3".equals(versionSnmp)) {
			targetIntern = setTargetSnmp(ip, "", versionSnmp, port, 1, comunity, "", "", "", "", -1);
		} else {
			throw new IllegalArgumentException("VersionSnmp invalid");
		}

		targetIntern.setObjectID(oid);

		Exception ex = null;
		for (int i = 0; i < numTentativas; i++) {
			try {
				log.debug("Tentando conectar Agente Snmp [" + (i + 1) + " de " + numTentativas + "]");
				// If checkErrorSnmp returns without throwing, a null reply still counts as a
				// successful attempt.
				if (targetIntern.snmpGet() == null) {
					InterfaceUtils.checkErrorSnmp(targetIntern);
				}
				log.debug("Agente Snmp esta respondendo");
				targetIntern.releaseResources();
				return;
			} catch (Exception e) {
				log.debug("Agente Snmp nao respondeu");
				ex = e;
			}
		}

		if (targetIntern != null) {
			targetIntern.releaseResources();
		}
		throw new TimeOutException(ex);
	}

	/**
	 * Calcula a quantidade maxima de variaveis a serem recuperadas para passar para a função getbulk
	 */
	public static int calculateSizeTable(AbstractEquipment equip, AbstractConfigurationEquipment bean) throws AcessSnmpException {
		// Returns -1 when an error other than AcessSnmpException occurs, which is logged instead
		// of thrown.
		int retorno = -1;
		SnmpTarget target = null;
		try {
			// A SCALE MIB needs one value per variable name; otherwise the first OID's column is
			// read to count rows.
			if (bean.getTypeMib().equals("SCALE")) {
				retorno = bean.getNameVariblesBean().size();
			} else {
				ServerParametersService serverConfSvc = ServiceContext.getInstance()
						.getObject(ServerParametersService.class);
				target = setTargetSnmp(equip.getName(), equip.getCommunity(), equip.getVersion(), equip.getSnmpport(),
						Integer.parseInt(serverConfSvc.getConfiguration("snmpRetry")), null, null, null, null, null, -1);
				List<String> variables = bean.getNameVariblesBean();
				String[] oids = InterfaceUtils.decodeNamesToOid(variables);
				target.setObjectIDList(new String[] { oids[0] });
				String[][] valuesRead = target.snmpGetAllList();
				if (valuesRead == null) {
					InterfaceUtils.checkErrorSnmp(target);
				}
				// Rows times variables: 4 rows read for 3 variables gives 12. A null result that
				// checkErrorSnmp lets through fails here and ends as -1.
				retorno = (valuesRead.length) * (variables.size());
			}
		} catch (AcessSnmpException e) {
			throw e;
		} catch (Exception e) {
			log.error("Error while trying calculate maxRepetitions to bean " + bean, e);
		} finally {
			// Releases the target on every path, including rethrown AcessSnmpException.
			if (target != null) {
				target.releaseResources();
			}
		}

		return retorno;
	}
}
