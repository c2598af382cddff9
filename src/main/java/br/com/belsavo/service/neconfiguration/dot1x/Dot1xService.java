/*
 * Declares management of 802.1X profile templates and how they are applied. Templates are created,
 * updated, removed and listed by Integer id. They are then pushed to OLTs, ONUs or both for lists
 * of IPs. The interface also reads applied profiles and per-port authentication status back from
 * devices.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xFullProfileCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileManagementVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileONUCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xStatus;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

import java.util.List;

import javax.validation.constraints.NotNull;

public interface Dot1xService {

	/**
	 * Mode codes are the strings "1" and "2", not ints.
	 */
	final static String PORT_SECURITY = "1";
	final static String DOT1X = "2";

	void createProfileManagement(@NotNull Dot1xProfileManagementVO profile)
			throws BusinessRulesException;

	void removeProfileManagement(Integer id) throws BusinessRulesException;

	void updateProfileManagement(Dot1xProfileManagementVO profile)
			throws BusinessRulesException;

	List<Dot1xProfileManagementVO> loadProfilesManagement();

	/**
	 * Applies one stored template, chosen by id, to every IP in the list; the OLT-only variant
	 * below takes the same arguments.
	 */
	void setProfileOnOLTAndONUByProfileManagement(Integer profileManagementId, List<String> ips);

	void setProfileOnOLTByProfileManagement(Integer profileManagementId, List<String> ips);

	void updateProfileOnOLTByProfileManagement(Dot1xProfileManagementVO dot1x);

	void setProfileOnONUByProfileManagement(Dot1xProfileONUCfgVO profile);

	void removeProfileOnOLTAndONU(Dot1xProfileCfgVO oltCfgVO);

	/**
	 * Addresses an ONU port with strings, while getDot1xStatusOnONU takes slot, port and logical
	 * port as ints.
	 */
	void removeProfileOnONU(String ip, String slot, String port);

	List<Dot1xFullProfileCfgVO> getAll();

	List<Dot1xProfileCfgVO> getAllByOLT(String ip);

	Dot1xProfileONUCfgVO getProfileFromONU(String ip, String onuIndex);

	List<Dot1xStatus> getDot1xStatusOnONU(String ip, int slot, int port,
			int logicalPort);

	/**
	 * Of the lookup methods, only this one declares ConfigurationException; the template CRUD
	 * methods declare BusinessRulesException.
	 */
	List<Dot1xProfileONUCfgVO> getProfileFromAllONUs(String ip)
			throws ConfigurationException;

}
