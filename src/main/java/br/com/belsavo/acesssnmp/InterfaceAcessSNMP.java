package br.com.belsavo.acesssnmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService
public interface InterfaceAcessSNMP
{
	/**
	 * Each constant is spelled exactly like a read method below. Renaming either side breaks that
	 * one-to-one match.
	 */
	public enum GET_METHODS
	{
		getSnmpValue,
		getSnmpValues,
		getSnmpSubTree,
		getSnmpBulk
	};

//	/*Set value SNMP*/
	void setSnmp(SetTargetSnmp request) throws AcessSnmpException;
//	/*Read value SNMP*/
	ValuesSnmp getSnmpValue(GetTargetSnmp request) throws AcessSnmpException;
//	/*Read several values SNMP*/
	List<ValuesSnmp> getSnmpValues(GetTargetSnmp request) throws AcessSnmpException;
//	/*Get sub tree*/
	List<ValuesSnmp> getSnmpSubTree(GetTargetSnmp request) throws AcessSnmpException;
//	/*Get sub tree with GetBulkRequest*/
	List<ValuesSnmp> getSnmpBulk(GetTargetSnmp request) throws AcessSnmpException, Exception;

	/**Faz uma leitura snmp para modelos Agent Only
	 * @param request
	 * @return Lista de valores
	 * @throws AcessSnmpException
	 */
	List<ValuesSnmp> getSnmpAgentOnly(GetTargetSnmp request) throws AcessSnmpException;

	/**
	 * Unlike getSnmpSubTree, this takes the agent address as a separate argument instead of
	 * reading it from the request.
	 */
	List<ValuesSnmp> getSnmpSubTreeFromAgent(GetTargetSnmp request, String agentIp) throws AcessSnmpException;

	void setSnmpAgentOnly(SetTargetSnmp setTarget) throws AcessSnmpException, Exception;
	/**Faz a leitura via SNMP*/
	List<ValuesSnmp> getSnmpValuesFromAgent(GetTargetSnmp request) throws AcessSnmpException, Exception;

	/**
	 * Takes the equipment bean and the values directly instead of a SetTargetSnmp.
	 */
	void setSNMP(AbstractEquipament eq, List<ValuesSnmp> values) throws Exception;

	@WebMethod
	String execCommand(String command) throws AcessSnmpException;
}
