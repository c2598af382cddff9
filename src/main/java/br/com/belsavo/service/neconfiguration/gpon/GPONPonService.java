/*
 * Declares the PON port operations of a JAX-WS service: list the PONs and indexes of an OLT, read
 * one PON or its status, VLAN mode, bandwidth and PM state by slot and port, update a GPONPon, and
 * list transceiver types.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONPon;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService
public interface GPONPonService {

	@WebMethod
	public List<GPONPon> getAll(String oltIndex) throws ConfigurationException;

	public List<String> getAllIndexes(String oltIndex)
			throws ConfigurationException;

	@WebMethod(operationName = "getPON")
	@ResponseWrapper(className = "getPONResponse")
	@RequestWrapper(className="getPON")
	public GPONPon get(String oltIndex, int slot, int port)
			throws ConfigurationException;

	public GPONPon getCurrent(String oltIndex, int slot, int port)
			throws ConfigurationException;

	@WebMethod(operationName = "getStatus")
	@ResponseWrapper(className = "getStatusResponse")
	@RequestWrapper(className = "getStatus")
	public int getStatus(String oltIndex, int slot, int port)
			throws ConfigurationException;

	public boolean isPMEnabled(String oltIndex, int slot, int port)
			throws ConfigurationException;

	/**
	 * The explicit operation name keeps this OLT-wide overload apart from the three-argument
	 * getStatus, which is published as getStatus; without it the two overloads would share one
	 * name.
	 */
	@WebMethod(operationName = "getStatusForAllPONs")
	@ResponseWrapper(className = "getStatusForAllPONsResponse")
	@RequestWrapper(className = "getStatusForAllPONs")
	public List<KeyValue<String, Integer>> getStatus(String oltIndex)
			throws ConfigurationException;

	public int getVlanMode(String oltIndex, int slot, int port)
			throws ConfigurationException;

	public int getAvailableBandwidth(String oltIndex, int slot, int port)
			throws ConfigurationException;

	@WebMethod(operationName = "updatePON")
	@ResponseWrapper(className ="updatePONResponse")
	@RequestWrapper(className = "updatePON")
	public void update(String oltIndex, GPONPon pon)
			throws ConfigurationException, BusinessRulesException;

	/**
	 * This is the only method here keyed by a flow profile string and a single ponIndex, rather
	 * than by an OLT index with slot and port.
	 */
	public String getFecTxByProtocolIndex(String flowProfile, int ponIndex)
			throws ConfigurationException;

	public List<TransceiverInformation> getAllTransceiversTypeFromDB()
			throws ConfigurationException;

	/**
	 * This no-argument overload returns a map of string lists and, unlike the other getAllIndexes,
	 * declares no checked exception.
	 */
	public Map<String, List<String>> getAllIndexes();
}
