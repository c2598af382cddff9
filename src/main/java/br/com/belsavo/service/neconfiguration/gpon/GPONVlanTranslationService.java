/*
 * Declares VLAN translation operations for an OLT: list translations, read the VLANs of a profile,
 * create translations by profile name or default untagged ones for lists of VLANs, update them,
 * resolve profile names and indexes, and refresh from the agent. The interface also holds shared
 * constants for VLAN modes, tag modes and translation function labels.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVlanTranslation;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface GPONVlanTranslationService {

	/**
	 * CUSTOMER_VLAN_MODE and SERVICE_VLAN_MODE are 1 and 2, a set separate from the tag-mode ints
	 * below, which also use 1.
	 */
	public static final int CUSTOMER_VLAN_MODE = 1;
	public static final int SERVICE_VLAN_MODE = 2;

	// Modo de trafego
	public static final int UNTAGGED = 0;
	public static final int SINGLE_TAGGED = 1;
	public static final int UNTAGGED_PLUS_SINGLE_TAGGED = 3;

	/**
	 * TAGS_MODE has indexes 0 to 2, so UNTAGGED (0) and SINGLE_TAGGED (1) each pick a label, while
	 * UNTAGGED_PLUS_SINGLE_TAGGED (3) has no entry and would throw ArrayIndexOutOfBoundsException
	 * if used as an index.
	 */
	public static final String[] TAGS_MODE = { "Untagged", "Single Tag",
			"Double Tag" };

	public static final String FUNCTION_REPLACE = "C-F->X-F";
	public static final String FUNCTION_DOT1Q = "C-F->X-C-F";
	public static final String FUNCTION_TRUNK = "C-F->C-F";
	public static final String FUNCTION_ACCESS = "F->X-F";

	@WebMethod(operationName = "getAllVlanTranslation")
	@ResponseWrapper(className = "getAllVlanTranslationResponse")
	@RequestWrapper(className = "getAllVlanTranslation")
	public List<GPONVlanTranslation> getAll(String oltIndex)
			throws ConfigurationException;

	public List<GPONVlanTranslation> getAllVlanTrans(String oltIndex)
			throws ConfigurationException;

	public List<Integer> getVlansFromProf(String profileName, String oltIndex,
			boolean mgmtFlow) throws ConfigurationException;

	/**
	 * create is keyed by profileName rather than an OLT index and returns an int.
	 */
	@WebMethod(operationName="createVlanT")
	@ResponseWrapper(className="createValnTResponse")
	@RequestWrapper(className="createVlanT")
	public int create(String profileName, GPONVlanTranslation vo)
			throws ConfigurationException, BusinessRulesException;

	/**
	 * The two default-untagged creators differ in input and result: a List<Integer> of VLANs gives
	 * one int, while the raw List<KeyValue> form gives KeyValue<Integer, String> pairs.
	 */
	@WebMethod(operationName="createDefaultUntaggedVlanTrans")
	@ResponseWrapper(className="createDefaultUntaggedVlanTransResponse")
	@RequestWrapper(className="createDefaultUntaggedVlanTrans")
	public int createDefaultUntaggedVlanTransForVlans(String oltIndex,
			List<Integer> vlans) throws ConfigurationException,
			BusinessRulesException;
	
	@WebMethod(operationName = "createDefaultUntaggedVlanTrans2")
	@ResponseWrapper(className = "createDefaultUntaggedVlanTrans2Response")
	@RequestWrapper(className = "createDefaultUntaggedVlanTrans2")
	public List<KeyValue<Integer, String>> createDefaultUntaggedVlanTrans(
			String oltIndex, List<KeyValue> vlans)
			throws ConfigurationException, BusinessRulesException;

	@WebMethod(operationName="updateVlanTrans")
	@ResponseWrapper(className="updateVlanTransResponse")
	@RequestWrapper(className="updateVlanTrans")
	public void update(String oltIndex, GPONVlanTranslation vo)
			throws ConfigurationException, BusinessRulesException;

	public List<KeyValue<String, Integer>> getAllTagTypes(String oltIndex)
			throws ConfigurationException;

	/**
	 * getProfileName maps a sub-profile int to a name, and getSelectProf maps a line profile name
	 * back to an int.
	 */
	public String getProfileName(String oltIndex, int subProf)
			throws ConfigurationException;

	public int getSelectProf(String lineProfileName, String oltIndex)
			throws ConfigurationException;

	public boolean alreadyHasProfileName(String grupoProf, String oltIndex)
			throws ConfigurationException;

	public void updateFromAgent(String oltIndex) throws ConfigurationException;

	public List<GPONVlanTranslation> getProfilesName(String oltIndex)
			throws ConfigurationException;
}
