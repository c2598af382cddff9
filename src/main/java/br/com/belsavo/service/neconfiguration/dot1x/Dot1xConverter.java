package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.db.Dot1xProfileManagement;
import br.com.belsavo.db.configuration.Dot1xProfileCfg;
import br.com.belsavo.db.configuration.Dot1xProfileONUCfg;
import br.com.belsavo.db.configuration.Dot1xStatusCfg;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileManagementVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileONUCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dot1xConverter {

	/**
	 * Plain copy with no defaults: null fields in the VO stay null in the entity, and only the VO
	 * argument itself must be non-null.
	 */
	public static Dot1xProfileManagement toDot1xProfileManagement(Dot1xProfileManagementVO dot1xProfileManagementVo) {

		Dot1xProfileManagement dot1xProfileManagement = new Dot1xProfileManagement();
		dot1xProfileManagement.setDot1xId(dot1xProfileManagementVo.getId());
		dot1xProfileManagement.setDot1xDefaultProfile(dot1xProfileManagementVo.isDefaultProfile());
		dot1xProfileManagement.setDot1xProfileName(dot1xProfileManagementVo.getProfileName());
		dot1xProfileManagement.setDot1xServerAddress(dot1xProfileManagementVo.getServerAddress());
		dot1xProfileManagement.setDot1xServerKey(dot1xProfileManagementVo.getServerKey());
		dot1xProfileManagement.setDot1xServerProxy(dot1xProfileManagementVo.getServerProxy());
		dot1xProfileManagement.setDot1xServerTimeOut(dot1xProfileManagementVo.getServerTimeOut());

		return dot1xProfileManagement;
	}

	public static Dot1xProfileManagementVO toDot1xProfileManagementVO(Dot1xProfileManagement dot1xProfileManagement) {

		Dot1xProfileManagementVO dot1xProfileManagementVO = new Dot1xProfileManagementVO();
		dot1xProfileManagementVO.setId(dot1xProfileManagement.getDot1xId());
		dot1xProfileManagementVO.setDefaultProfile(dot1xProfileManagement.isDot1xDefaultProfile());
		dot1xProfileManagementVO.setProfileName(dot1xProfileManagement.getDot1xProfileName());
		dot1xProfileManagementVO.setServerAddress(dot1xProfileManagement.getDot1xServerAddress());
		dot1xProfileManagementVO.setServerKey(dot1xProfileManagement.getDot1xServerKey());
		dot1xProfileManagementVO.setServerProxy(dot1xProfileManagement.getDot1xServerProxy());
		dot1xProfileManagementVO.setServerTimeOut(dot1xProfileManagement.getDot1xServerTimeOut());

		return dot1xProfileManagementVO;
	}

	/**
	 * The result is pre-sized and keeps input order. A null list, or a null element reaching the
	 * single-item overload, throws NullPointerException.
	 */
	public static List<Dot1xProfileManagementVO> toDot1xProfileManagementVO(
			List<Dot1xProfileManagement> dot1xProfileManagements) {

		List<Dot1xProfileManagementVO> ret = new ArrayList<Dot1xProfileManagementVO>(dot1xProfileManagements.size());

		for (Dot1xProfileManagement dot1x : dot1xProfileManagements) {
			ret.add(toDot1xProfileManagementVO(dot1x));
		}

		return ret;

	}

	/**
	 * Id and default-profile flag are not carried over, and profile index and IP are left unset
	 * for the caller. The Integer timeout becomes text, for example 30 becomes "30", and a null
	 * timeout becomes "0".
	 */
	public static Dot1xProfileCfg toDot1xProfileCfg(Dot1xProfileManagement dot1xProfileManagement) {
		Dot1xProfileCfg ret = new Dot1xProfileCfg();

		ret.setProfileName(
				dot1xProfileManagement.getDot1xProfileName() != null ? dot1xProfileManagement.getDot1xProfileName()
						: "");
		ret.setAuthServerAddress(dot1xProfileManagement.getDot1xServerAddress() != null
				? dot1xProfileManagement.getDot1xServerAddress() : "");

		ret.setAuthServerKey(
				dot1xProfileManagement.getDot1xServerKey() != null ? dot1xProfileManagement.getDot1xServerKey() : "");
		ret.setAuthServerProxy(dot1xProfileManagement.getDot1xServerProxy() != null
				? dot1xProfileManagement.getDot1xServerProxy() : "");
		ret.setAuthServerTimeout(
				dot1xProfileManagement.getDot1xServerTimeOut() != null ? Integer.toString(dot1xProfileManagement.getDot1xServerTimeOut())
						: "0");

		return ret;
	}

	/**
	 * Reverse of the previous method. The timeout text is parsed, so "30" gives 30 and null gives
	 * 0, while "" or non-numeric text throws NumberFormatException. Id and default flag stay
	 * unset.
	 */
	public static Dot1xProfileManagementVO toDot1xProfileManagementVO(Dot1xProfileCfg dot1xProfileCfg) {
		Dot1xProfileManagementVO ret = new Dot1xProfileManagementVO();

		ret.setProfileName(dot1xProfileCfg.getProfileName() != null ? dot1xProfileCfg.getProfileName() : "");
		ret.setServerAddress(dot1xProfileCfg.getAuthServerAddress() != null ? dot1xProfileCfg.getAuthServerAddress()
				: "");
		ret.setServerKey(dot1xProfileCfg.getAuthServerKey() != null ? dot1xProfileCfg.getAuthServerKey() : "");
		ret.setServerProxy(dot1xProfileCfg.getAuthServerProxy() != null ? dot1xProfileCfg.getAuthServerProxy() : "");
		ret.setServerTimeOut(
				dot1xProfileCfg.getAuthServerTimeout() != null ? Integer.parseInt(dot1xProfileCfg.getAuthServerTimeout())
						: Integer.valueOf(0));

		return ret;
	}

	/**
	 * Profile index and IP are copied as they are, so they may be null. The text fields get "" for
	 * null, and the timeout gets "0", already in text form.
	 */
	public static Dot1xProfileCfg toDot1xProfileCfg(Dot1xProfileCfgVO dot1xProfileVO) {
		Dot1xProfileCfg ret = new Dot1xProfileCfg();

		ret.setProfileIndex(dot1xProfileVO.getProfileIndex());
		ret.setProfileName(dot1xProfileVO.getProfileName() != null ? dot1xProfileVO.getProfileName() : "");
		ret.setAuthServerAddress(dot1xProfileVO.getAuthServerAddress() != null ? dot1xProfileVO.getAuthServerAddress()
				: "");

		ret.setAuthServerKey(dot1xProfileVO.getAuthServerKey() != null ? dot1xProfileVO.getAuthServerKey() : "");
		ret.setAuthServerProxy(dot1xProfileVO.getAuthServerProxy() != null ? dot1xProfileVO.getAuthServerProxy() : "");
		ret.setAuthServerTimeout(
				dot1xProfileVO.getAuthServerTimeout() != null ? dot1xProfileVO.getAuthServerTimeout() : "0");
		ret.setIp(dot1xProfileVO.getIpNE());

		return ret;
	}
	
	/**
	 * Every numeric-looking field defaults to "0" when null, and only the IP defaults to "".
	 */
	public static Dot1xProfileONUCfgVO toDot1xProfileONUCfgVO(Dot1xProfileONUCfg cfg){
		Dot1xProfileONUCfgVO ret = new Dot1xProfileONUCfgVO();
		
		ret.setOnuDot1xLogicalPortNo(cfg.getOnuDot1xLogicalPortNo() != null ? cfg.getOnuDot1xLogicalPortNo() : "0");
		ret.setOnuDot1xPortNo(cfg.getOnuDot1xPortNo() != null ? cfg.getOnuDot1xPortNo() : "0");
		ret.setOnuDot1xSlotNo(cfg.getOnuDot1xSlotNo() != null ? cfg.getOnuDot1xSlotNo() : "0");
		ret.setOnuDot1xPortBitmap(cfg.getOnuDot1xPortBitmap() != null ? cfg.getOnuDot1xPortBitmap() : "0");
		ret.setOnuPortSecurityProfileIndex(cfg.getOnuPortSecurityProfileIndex() != null ? cfg.getOnuPortSecurityProfileIndex() : "0");
		ret.setOnuDot1xProfileIndex(cfg.getOnuDot1xProfileIndex() != null ? cfg.getOnuDot1xProfileIndex() : "0");
		ret.setIpNE(cfg.getIp() != null ? cfg.getIp() : "");
		
		return ret;
	}
	
	/**
	 * No null defaults here. Each numeric field is parsed directly, so a null or non-numeric value
	 * throws NumberFormatException. The connected time is parsed as a long, and the MAC address is
	 * passed through unchanged.
	 */
	public static Dot1xStatus toDot1xStatus(Dot1xStatusCfg cfg){
		Dot1xStatus dot1xStatusVo = new Dot1xStatus();
		dot1xStatusVo.setOnuDot1xStatsSlotNo(Integer.parseInt(cfg.getOnuDot1xStatsSlotNo()));
		dot1xStatusVo.setOnuDot1xStatsPortNo(Integer.parseInt(cfg.getOnuDot1xStatsPortNo()));
		dot1xStatusVo.setOnuDot1xStatsLogicalPortNo(Integer.parseInt(cfg.getOnuDot1xStatsLogicalPortNo()));
		dot1xStatusVo.setOnuDot1xStatsIndex(Integer.parseInt(cfg.getOnuDot1xStatsIndex()));
		dot1xStatusVo.setOnuDot1xAuthorizedMacAddress(cfg.getOnuDot1xAuthorizedMacAddress());
		dot1xStatusVo.setOnuDot1xConnectedPort(Integer.parseInt(cfg.getOnuDot1xConnectedPort()));
		dot1xStatusVo.setOnuDot1xConnectedTime(Long.parseLong(cfg.getOnuDot1xConnectedTime()));
		
		return dot1xStatusVo;
	}

	public static Dot1xProfileCfgVO toDot1xProfileCfgVO(Dot1xProfileCfg cfg) {
		Dot1xProfileCfgVO ret = new Dot1xProfileCfgVO();
		
		ret.setProfileName(cfg.getProfileName()==null?"":cfg.getProfileName());
		ret.setAuthServerAddress(cfg.getAuthServerAddress()==null?"":cfg.getAuthServerAddress());
		ret.setAuthServerKey(cfg.getAuthServerKey()==null?"":cfg.getAuthServerKey());
		ret.setAuthServerProxy(cfg.getAuthServerProxy()==null?"":cfg.getAuthServerProxy());
		ret.setAuthServerTimeout(cfg.getAuthServerTimeout()==null?"":cfg.getAuthServerTimeout());
		ret.setProfileIndex(cfg.getProfileIndex()==null?"":cfg.getProfileIndex());
		ret.setIpNE(cfg.getIp()==null?"":cfg.getIp());
		
		return ret;
	}
	
	/**
	 * Groups rows by their IP, keeping input order within each group. For example, rows with IPs
	 * A, B, A give {A:[row1,row3], B:[row2]}. HashMap gives no order across IPs. Rows with a null
	 * IP share one null key, while their VOs carry "" as ipNE.
	 */
	public static Map<String, List<Dot1xProfileCfgVO>> toMapDot1xProfileCfgVO(List<Dot1xProfileCfg> retDB) {
        		
		Map<String, List<Dot1xProfileCfgVO>> retMap = new HashMap<String,List<Dot1xProfileCfgVO>>();
		
		for(Dot1xProfileCfg dot1xCfg : retDB){
			if(retMap.containsKey(dot1xCfg.getIp())){
				retMap.get(dot1xCfg.getIp()).add(Dot1xConverter.toDot1xProfileCfgVO(dot1xCfg));
			}else{
				List<Dot1xProfileCfgVO> listDot1xProfileManagementVO = new ArrayList<Dot1xProfileCfgVO>();
				listDot1xProfileManagementVO.add(Dot1xConverter.toDot1xProfileCfgVO(dot1xCfg));
				
				retMap.put(dot1xCfg.getIp(), listDot1xProfileManagementVO);
			}
		}
		
		return retMap;
		
	}
	

	/**
	 * Returns a fixed name, since the class has no state to show.
	 */
	@Override
	public String toString() {
		return "Dot1xConverter";
	}

}
