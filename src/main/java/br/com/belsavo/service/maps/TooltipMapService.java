/*
 * Declares how tooltip text is built for splitters, links, OLTs and ONUs, and how stored tooltip
 * info for an OLT entry, addressed by IP address, OID and index, is changed.
 */
package br.com.belsavo.service.maps;

import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;

import java.util.List;

public interface TooltipMapService {
	
	public String getTooltipTextForSplitter(long id);
	
	public String getTooltipTextForLink(String identification);
	
	public String getTooltipDataForOLT(String ipAddress, String oid);
	public String getTooltipDataForOLT(String ipAddress, String oid, String index);
	
	public String getTooltipTextForONU(String ipAddress, String board, String port, String onuID);
	
	public void changeTooltipInfo(String ipAddress, String oid, String index, String newInfo);
	
	public String getTooltipTextForONU(String olt, String board, String port, int onuID, String serialNumber, String profileId);
	
	/**
	 * Batch form that takes a list of GPONOnu objects and returns a list of texts.
	 */
	public List<String> getTooltipTextForONU(List<GPONOnu> onus);
	
}
