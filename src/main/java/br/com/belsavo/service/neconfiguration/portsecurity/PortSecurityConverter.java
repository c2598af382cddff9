/*
 * Converts port security profiles between the VO form, one profile holding a list of entries, and
 * flat PortSecurityProfileCfg rows, one row per entry that repeats the profile's ip and name. The
 * two forward overloads differ only in where the indexes come from: counters passed by the caller,
 * or the indexes already held by each entry VO. The reverse conversion groups rows by profile
 * index back into profiles. Port lists and bitmaps are converted both ways through
 * PortSecurityUtils. All methods are static, and the class keeps no state.
 */
package br.com.belsavo.service.neconfiguration.portsecurity;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.configuration.PortSecurityProfileCfg;
import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileEntryVO;
import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PortSecurityConverter  {
	
	/**
	 * Every row gets indexProfile, and entry indexes run consecutively from indexEntry: with
	 * indexProfile 3, indexEntry 5 and three entries, the rows are (3,5), (3,6), (3,7). Both
	 * arguments must be non-null because they are unboxed.
	 */
	public static List<PortSecurityProfileCfg> toPortSecurityProfileCfgs(PortSecurityProfileVO portSecurityProfileVO,
																	Integer indexProfile, 
																	Integer indexEntry) {
		
		List<PortSecurityProfileCfg> listToRet = null;
		
		// A null or empty entry list yields an empty list, never null, so a profile without
		// entries produces no rows.
		if	(
			(	portSecurityProfileVO.getPortSecurityProfileEntryVOs() != null)
		&&	(!	portSecurityProfileVO.getPortSecurityProfileEntryVOs().isEmpty())
			)	{
		
			listToRet = new ArrayList<PortSecurityProfileCfg>(portSecurityProfileVO.getPortSecurityProfileEntryVOs().size());
			
			for (PortSecurityProfileEntryVO vos : portSecurityProfileVO.getPortSecurityProfileEntryVOs()) {
				
				PortSecurityProfileCfg portSecurityCfg = new PortSecurityProfileCfg();
				
				portSecurityCfg.setIp(portSecurityProfileVO.getIp());
				
				// Null name and MAC become empty strings, so these columns never receive null.
				portSecurityCfg.setPortSecurityProfileName((portSecurityProfileVO.getPortSecurityProfileName() == null) ? ""
																													: portSecurityProfileVO.getPortSecurityProfileName());
				
				portSecurityCfg.setPortSecurityAllowedMacAddress((vos.getPortSecurityAllowedMacAddress() == null) ? ""
																								: vos.getPortSecurityAllowedMacAddress());
				
				portSecurityCfg.setPortSecurityPortBitmap(PortSecurityUtils.convertPortListToBitmap(vos.getPortSecurityPortBitmap()));
				
				portSecurityCfg.setPortSecurityProfileIndex(Integer.toString(indexProfile));
				portSecurityCfg.setPortSecurityEntryIndex(Integer.toString(indexEntry));
				// Only the local Integer advances; the caller's counter is unchanged, so a later
				// call needs a new starting index.
				indexEntry++;
				
				listToRet.add(portSecurityCfg);
			}
		}
		
		else listToRet = new ArrayList<PortSecurityProfileCfg>(0);
		
		return listToRet;
		
	}
	
	
	
	
	/**
	 * Indexes are copied from each entry VO instead of being generated; otherwise the mapping
	 * matches the overload above.
	 */
	public static List<PortSecurityProfileCfg> toPortSecurityProfileCfgs(PortSecurityProfileVO portSecurityProfileVO) {
		
		List<PortSecurityProfileCfg> listToRet = null;
		
		if	(
			(	portSecurityProfileVO.getPortSecurityProfileEntryVOs() != null)
		&&	(!	portSecurityProfileVO.getPortSecurityProfileEntryVOs().isEmpty())
			)	{
		
			listToRet = new ArrayList<PortSecurityProfileCfg>(portSecurityProfileVO.getPortSecurityProfileEntryVOs().size());
			
			for (PortSecurityProfileEntryVO vos : portSecurityProfileVO.getPortSecurityProfileEntryVOs()) {
				
				PortSecurityProfileCfg portSecurityCfg = new PortSecurityProfileCfg();
				
				portSecurityCfg.setIp(portSecurityProfileVO.getIp());
				
				portSecurityCfg.setPortSecurityProfileName((portSecurityProfileVO.getPortSecurityProfileName() == null) ? ""
																					: portSecurityProfileVO.getPortSecurityProfileName());
				
				portSecurityCfg.setPortSecurityAllowedMacAddress((vos.getPortSecurityAllowedMacAddress() == null) ? ""
																				: vos.getPortSecurityAllowedMacAddress());
				
				portSecurityCfg.setPortSecurityPortBitmap(PortSecurityUtils.convertPortListToBitmap(vos.getPortSecurityPortBitmap()));

				// Any index that InterfaceUtils.isNumber rejects is written as an empty string
				// rather than passed through.
				portSecurityCfg.setPortSecurityProfileIndex((InterfaceUtils.isNumber(vos.getPortSecurityProfileIndex()) ? vos.getPortSecurityProfileIndex() : ""));
				portSecurityCfg.setPortSecurityEntryIndex((InterfaceUtils.isNumber(vos.getPortSecurityEntryIndex()) ? vos.getPortSecurityEntryIndex() : ""));
				
				listToRet.add(portSecurityCfg);
			}
		}
		
		else listToRet = new ArrayList<PortSecurityProfileCfg>(0);
		
		return listToRet;
		
	}
	
	
	
	/**
	 * Each profile index opens one profile, built from its first row, and every row adds one entry
	 * to it: rows with profile indexes 1, 2, 1 give two profiles, where profile 1 has two entries.
	 * The profile's ip and name come from that first row only.
	 */
	public static List<PortSecurityProfileVO> toPortSecurityProfileVOs(List<PortSecurityProfileCfg> listPortSecurityProfileCfg) {

		InterfaceUtils.validateParametersNull(new Object[]{listPortSecurityProfileCfg});
		List<PortSecurityProfileVO> ret = null;
		if (listPortSecurityProfileCfg.isEmpty()) {
			ret = new ArrayList<PortSecurityProfileVO>(0);
		} else {
			ret = new ArrayList<PortSecurityProfileVO>(listPortSecurityProfileCfg.size());
			// Keyed by the profile index string, so rows whose indexes differ only in formatting,
			// such as "1" and "01", form separate profiles.
			Map<String, PortSecurityProfileVO> mapPortSecurityProfileVO = new HashMap<String, PortSecurityProfileVO>();
			PortSecurityProfileVO profVos;
			for (PortSecurityProfileCfg profCfg : listPortSecurityProfileCfg) {
				if (mapPortSecurityProfileVO.containsKey(profCfg.getPortSecurityProfileIndex())) {
					mapPortSecurityProfileVO.get(profCfg.getPortSecurityProfileIndex())
							.addPortSecurityProfileEntryVO(createPortSecurityProfileEntryVO(profCfg));
				} else {
					profVos = createPortSecurityProfileVO(profCfg);
					mapPortSecurityProfileVO.put(profCfg.getPortSecurityProfileIndex(), profVos);
					mapPortSecurityProfileVO.get(profCfg.getPortSecurityProfileIndex())
							.addPortSecurityProfileEntryVO(createPortSecurityProfileEntryVO(profCfg));
				}
			}
			// Profiles come out in HashMap iteration order, not input order.
			Iterator<PortSecurityProfileVO> it = mapPortSecurityProfileVO.values().iterator();
			while (it.hasNext()) {
				ret.add(it.next());
			}
		}
		return ret;
	}
	
	/**
	 * Copies only profile-level fields; entries are added by the caller.
	 */
	private static PortSecurityProfileVO createPortSecurityProfileVO(PortSecurityProfileCfg profCfg) {
		
		PortSecurityProfileVO profVos = new PortSecurityProfileVO();
		profVos.setIp(profCfg.getIp());
		profVos.setPortSecurityProfileName(profCfg.getPortSecurityProfileName());
		profVos.setPortSecurityProfileIndex(profCfg.getPortSecurityProfileIndex());
		return profVos;
	}
	
	private static PortSecurityProfileEntryVO createPortSecurityProfileEntryVO(PortSecurityProfileCfg profCfg) {
		PortSecurityProfileEntryVO ret = new PortSecurityProfileEntryVO();
		ret.setPortSecurityAllowedMacAddress(profCfg.getPortSecurityAllowedMacAddress());
		ret.setPortSecurityEntryIndex(profCfg.getPortSecurityEntryIndex());
		// The stored bitmap must be a decimal integer string; an empty or non-numeric value makes
		// parseInt throw NumberFormatException.
		ret.setPortSecurityPortBitmap(PortSecurityUtils.convertBitmapToPortList(Integer.parseInt(profCfg.getPortSecurityPortBitmap())));
		ret.setPortSecurityProfileIndex(profCfg.getPortSecurityProfileIndex());
		return ret;
	}
	
	@Override
	public String toString() {
		
		// A fixed name, since instances carry no fields to show.
		return "PortSecurityConverter";
		
	}
	
}
