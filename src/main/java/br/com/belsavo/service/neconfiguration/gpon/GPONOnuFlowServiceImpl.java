/*
 * Manages ONU flow profile rows for a network element, which is addressed by IP. It converts
 * between stored GPONOnuFlowCfg records, whose fields are strings, and GPONOnuFlow value objects
 * with int fields, using convertStringToIntEvenNull, which turns null or unparsable text into 0. A
 * profile is a group of rows sharing index1, one row per flow, each with its own index2. create
 * and update store the profile name with a "-n" suffix equal to index2 minus 1, and readers cut
 * the name at its first hyphen. Most reads and writes go through the configuration service, while
 * search, the name lookups and the named copy saved in update use the database access service.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.GPONOnuFlowCfg;
import br.com.belsavo.db.configuration.GPONTcontServiceCfg;
import br.com.belsavo.db.configuration.GPONTcontVirtualPortCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

import org.jfree.util.Log;

public class GPONOnuFlowServiceImpl implements GPONOnuFlowService {
	
	@Inject
	private ConfigurationService cfgSvc;
	@Inject
	private DBIndexService dbIndexSvc;
	@Inject
	private DBAccessService dbSvc;
	
	/**
	 * Minimum number of bit positions convertUniPortBitMapToPortList pads to; set bits above this
	 * width are still decoded.
	 */
	public static final int UNIPORT_NB = 6; 

	/**
	 * Collects every violation before throwing, so both messages reach the user at once, each
	 * ending in a newline. A hyphen is refused because the stored name gains a "-n" suffix and
	 * readers cut it at the first hyphen, so "a-b" would read back as "a".
	 */
	private void validateBusinessRules(GPONOnuFlow bean) throws BusinessRulesException {
		StringBuilder message = new StringBuilder();
		
		if(bean.getProfileName().contains("-")){			
			message.append(I18N.getInstance().getMessage("onuflow.warning.profilename.hifen")+"\n");	
		}
		if(!InterfaceUtils.isCleanField(bean.getProfileName())){			
			message.append(I18N.getInstance().getMessage("onuflow.warning.profilename.space")+"\n");	
		}
		
		if (!message.toString().isEmpty()) {
			throw new BusinessRulesException(message.toString());
		}		
	}
	
	/**
	 * Reads flow rows with an empty filter and maps "ip:index1" to the profile name. A profile has
	 * several rows, so only the first row met for each key is kept, and the name keeps that row's
	 * suffix.
	 */
	public Map<String, String> getIdsFlowsNames() {
		Map<String, String> map = new HashMap<String, String>();
		
		Properties props = new Properties();
		
		List<GPONOnuFlowCfg> lc = dbSvc.getObjects(GPONOnuFlowCfg.class, props);
		
		for (GPONOnuFlowCfg flow : lc) {
			String key = flow.getIp()+":"+flow.getIndex1();
			if (!map.containsKey(key)) {
				map.put(key, flow.getProfileName());
			}
		}		
		return map;		
	}
	
	/**
	 * Works like getIdsFlowsNames but is limited to one element through the IPNE filter, so the
	 * key is index1 alone.
	 */
	public Map<String, String> getIdsFlowsNamesByIP(String ipAddress) 
			throws ConfigurationException {
		Map<String, String> map = new HashMap<String, String>();
		
		Properties props = new Properties();
		props.put("IPNE", ipAddress);
		List<GPONOnuFlowCfg> lc = dbSvc.getObjects(GPONOnuFlowCfg.class, props);
		
		for (GPONOnuFlowCfg flow : lc) {
			String key = flow.getIndex1();
			if (!map.containsKey(key)) {
				map.put(key, flow.getProfileName());
			}
		}		
		return map;
		
	}
	
	public List<GPONOnuFlow> getAll(String ip, int index) throws ConfigurationException {
		
		//Profile Name,  Index, IP Addr (ne), (onu line profile), vlan..			
		
		List<GPONOnuFlowCfg> l =  new ArrayList<GPONOnuFlowCfg>();
		List<GPONTcontVirtualPortCfg> l2 = new ArrayList<GPONTcontVirtualPortCfg>();
		// Index 0 means all profiles of the element; any other value filters flows by INDEX1 and
		// virtual ports by PROFINDEX.
		if (index == 0){
			l= cfgSvc.getAll(GPONOnuFlowCfg.class, ip);
			l2 = cfgSvc.getAll(GPONTcontVirtualPortCfg.class, ip);		
		}
		else{
			Properties p = new Properties();
			p.put("INDEX1", String.valueOf(index));
			p.put("IPNE", ip);
			l = cfgSvc.get(GPONOnuFlowCfg.class, ip, p);
			
			Properties p2 = new Properties();
			p2.put("PROFINDEX", String.valueOf(index));
			p2.put("IPNE", ip);					
			l2 = cfgSvc.get(GPONTcontVirtualPortCfg.class, ip, p2);
		}
		
		//bandwidth for virtual port no
		Map<String, String> map2 = new HashMap<String, String>();
		// Maps each T-CONT service profile index to its upstream bandwidth profile index, taken
		// from all profiles of the element whatever the index.
		List<GPONTcontServiceCfg> l3 = cfgSvc.getAll(GPONTcontServiceCfg.class, ip);
		for (GPONTcontServiceCfg tcontService : l3){
			map2.put(tcontService.getOnuTcontServiceProfileIndex(), tcontService.getUpstreamBandwidthProfileIndex());
		}
		
		Map<String, String> map = new HashMap<String, String>();
		// Keys have the form "profIndex.vpNo"; a virtual port whose service profile is absent from
		// map2 maps to null.
		for (GPONTcontVirtualPortCfg gponTcontVirtualPort : l2) {
			map.put(gponTcontVirtualPort.getProfIndex()+"."+gponTcontVirtualPort.getVpNo(), map2.get(gponTcontVirtualPort.getTcontSvcProfIndex()));
		}
		
		
		List<GPONOnuFlow> r = new ArrayList<GPONOnuFlow>();
						
		for (GPONOnuFlowCfg c : l) {
			
			GPONOnuFlow f = new GPONOnuFlow();
			f.setIndex1(convertStringToIntEvenNull(c.getIndex1()));
			f.setIndex2(convertStringToIntEvenNull(c.getIndex2()));
			
			// An absent or empty start VLAN yields 0.
			if(c.getVlanIDStart()!=null && !c.getVlanIDStart().isEmpty())
				f.setVlanIdStart(convertStringToIntEvenNull(c.getVlanIDStart()));
			else
				f.setVlanIdStart(0);
			
			// The stop VLAN is read only when the start VLAN is present; otherwise it is 0.
			if(c.getVlanIDStart()!=null && !c.getVlanIDStart().isEmpty())
				f.setVlanIdStop(convertStringToIntEvenNull(c.getVlanIDStop()));
			else
				f.setVlanIdStop(0);
			
			
			f.setPriority(convertStringToIntEvenNull(c.getPriorityBitMap()));
			f.setUpstreamMapType(convertStringToIntEvenNull(c.getUpstreamMapType()));
			f.setUniPortBitmap(convertStringToIntEvenNull(c.getUniPortBitMap()));
			// Decoded port numbers, e.g. bitmap 5 gives ports 1 and 3.
			f.setUniPorts(convertUniPortBitMapToPortList(f.getUniPortBitmap()));
			f.setUniType(convertStringToIntEvenNull(c.getUniType()));
			
			String profileName = c.getProfileName();			

			// Cuts the "-n" suffix added by create, so "video-2" becomes "video".
			if (profileName.contains("-")){
				profileName = profileName.split("-")[0]; 
			}
			
			f.setProfileName(profileName);			
			f.setVirtualPortNo(convertStringToIntEvenNull(c.getVirtualPortNo()));
			
			// The flow's index2 is matched against the virtual port number, so a flow with index1
			// 3 and index2 2 looks up "3.2"; a missing key or a null value gives bandwidth 0.
			String band = map.get(f.getIndex1()+"."+f.getIndex2()); 			
			int bandI = (band==null)?0:convertStringToIntEvenNull(band);
			
			f.setSelectedBandwidthProfIndex(bandI);
				
			r.add(f);			
		}
		return r;
	}
	
	/**
	 * Returns 0 for null and, after logging, for text that is not a decimal int, so a 0 result may
	 * mean missing, bad or genuinely zero.
	 */
	private int convertStringToIntEvenNull(String value) {
		int r = 0;		
		if(value != null) {
			try {
				r = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				Log.error(e,e);
			}
		}		
		return r;
	}
	
	/**
	 * Same as getAll with index 0: every flow of the element.
	 */
	public List<GPONOnuFlow> getAll(String ip) throws ConfigurationException{
		return getAll(ip, 0);
	}

	@Override
	public List<GPONOnuFlow> search(String find, boolean equal, boolean caseSense)
			throws ConfigurationException {
		
		// A null search term returns an empty list without reading the database.
		if (find != null){
			List<GPONOnuFlowCfg> list = dbSvc.getAll(GPONOnuFlowCfg.class);
			Iterator<GPONOnuFlowCfg> it = list.iterator();
			
			String profileName = "";
			//remover todos aquellos que no conicidan con el find
			while(it.hasNext()){
					GPONOnuFlowCfg c = it.next();
					profileName =c.getProfileName();
					// With case sensitivity off, both sides are upper-cased; find keeps its
					// upper-cased value for later rows.
					if (caseSense == false ){
						find = find.toUpperCase();
						profileName = profileName.toUpperCase();
					}
					
					// Exact mode accepts the bare name or the name plus "-1": find "data" matches
					// "data" and "data-1" but not "data-2". The other mode is a substring test on
					// the stored name, suffix included.
					if(equal==true){
						
						String flex = find+"-1";
						
						if(!(profileName.equals(find) || profileName.equals(flex))){
							it.remove();
						}
					}
					else{
						if (!(profileName.contains(find))){
							it.remove();
						}
					}	
			}
									
			List<GPONOnuFlow> l = new ArrayList<GPONOnuFlow>();

			for (GPONOnuFlowCfg c : list) {
				String profileName2 =  c.getProfileName();
				
				// Only rows ending in "-1" are returned, which create gives to the first flow of a
				// new profile (index2 2), so each profile appears at most once. Unlike getAll,
				// VLANs are converted directly, the port list and bandwidth are not set, and the
				// element IP is set.
				if (!profileName2.endsWith("-1"))
					continue;
				
				GPONOnuFlow f = new GPONOnuFlow();
				f.setIndex1(convertStringToIntEvenNull(c.getIndex1()));
				f.setIndex2(convertStringToIntEvenNull(c.getIndex2()));
				f.setVlanIdStart(convertStringToIntEvenNull(c.getVlanIDStart()));
				f.setVlanIdStop(convertStringToIntEvenNull(c.getVlanIDStop()));
				f.setPriority(convertStringToIntEvenNull(c.getPriorityBitMap()));
				f.setUpstreamMapType(convertStringToIntEvenNull(c.getUpstreamMapType()));
				f.setUniPortBitmap(convertStringToIntEvenNull(c.getUniPortBitMap()));				
				f.setUniType(convertStringToIntEvenNull(c.getUniType()));
				if(profileName2.contains("-")) {
					profileName2 = profileName2.split("-")[0];
				}
				f.setProfileName(profileName2);
				f.setVirtualPortNo(convertStringToIntEvenNull(c.getVirtualPortNo()));
				f.setIpNe(c.getIp());
				l.add(f);
			}

			return l;
		}
		else
			return new ArrayList<GPONOnuFlow>();
	}
	
	
	
	/**
	 * Loads every flow of the element and deletes, one by one, each row whose index1 equals
	 * profId; nothing happens if none match.
	 */
	public void remove(String ip, int profId) throws ConfigurationException {
		List<GPONOnuFlowCfg> l = cfgSvc.getAll(GPONOnuFlowCfg.class, ip);
		for (GPONOnuFlowCfg c : l) {
			if (convertStringToIntEvenNull(c.getIndex1()) == profId) {
				remove(ip, convertStringToIntEvenNull(c.getIndex1()), convertStringToIntEvenNull(c.getIndex2()));
			}
		}
	}

	/**
	 * Builds a row holding only the key fields ip, index1 and index2, and passes it to delete.
	 */
	public void remove(String ip, int profId, int flow) throws ConfigurationException {
		GPONOnuFlowCfg c = new GPONOnuFlowCfg();
		c.setIp(ip);
		c.setIndex1(Integer.toString(profId));
		c.setIndex2(Integer.toString(flow));
		cfgSvc.delete(c);
	}

	/**
	 * Builds the full flow list for the element, then keeps the virtual port numbers of flows
	 * whose index1 matches.
	 */
	public List<Integer> getVirtualPortsFromFlow(String ip, int index1) throws ConfigurationException {
		List<GPONOnuFlow> list = this.getAll(ip);
		List<Integer> vPorts = new ArrayList<Integer>();
		for (GPONOnuFlow flow : list) {
			if (index1 == flow.getIndex1()) {
				vPorts.add(flow.getVirtualPortNo());
			}
		}
		return vPorts;
	}
	
	
	public GPONOnuFlow create(String ip, GPONOnuFlow flow) throws ConfigurationException, 
	BusinessRulesException {
		validateBusinessRules(flow);
		// Keeps only the rows already in the target profile. For a new profile (index1 0), these
		// are the rows whose index1 reads as 0.
		List<GPONOnuFlowCfg> l = cfgSvc.getAll(GPONOnuFlowCfg.class, ip);
		Iterator<GPONOnuFlowCfg> it = l.iterator();		
		while (it.hasNext()) {
			GPONOnuFlowCfg cfg = it.next();
			int i1 = convertStringToIntEvenNull(cfg.getIndex1());
			if (i1 != flow.getIndex1()) {
				it.remove();
			}
		}
		// With eight or more existing flows in the profile, the new flow is rejected.
		if (l.size() > 7) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("onuflow.limit.bandwidth"));
		}
		GPONOnuFlowCfg c = new GPONOnuFlowCfg();
		// A new profile takes the next free index1 and index2 2; an existing profile takes its
		// next free index2 within index1.
		if (flow.getIndex1() == 0) {
			flow.setIndex1(dbIndexSvc.getNextAvailableIndexFromDb(ip, GPONOnuFlowCfg.class));
			flow.setIndex2(2);
		}
		else {			
			flow.setIndex2(dbIndexSvc.getNextAvailableIndexFromDb(ip, GPONOnuFlowCfg.class, flow.getIndex1()));
			
		}				

		c.setIp(ip);
		c.setIndex1(Integer.toString(flow.getIndex1()));
		c.setIndex2(Integer.toString(flow.getIndex2()));
		// The suffix is index2 minus 1, so the first flow of a new profile is stored as "name-1".
		c.setProfileName(flow.getProfileName()+"-"+(flow.getIndex2()-1));
		c.setUniPortBitMap(Integer.toString(flow.getUniPortBitmap()));
		c.setPriorityBitMap(Integer.toString(flow.getPriority()));
		c.setUniType(Integer.toString(flow.getUniType()));
		c.setUpstreamMapType(Integer.toString(flow.getUpstreamMapType()));
		// The virtual port number equals index2, which is the pairing getAll relies on when it
		// looks up bandwidth.
		c.setVirtualPortNo(Integer.toString(flow.getIndex2()));
		// A VLAN of 0 leaves the field unset, and getAll reads an unset field back as 0.
		if(flow.getVlanIdStart()!=0){
			c.setVlanIDStart(Integer.toString(flow.getVlanIdStart()));
		}
		
		if(flow.getVlanIdStop()!=0){
			c.setVlanIDStop(Integer.toString(flow.getVlanIdStop()));
		}									
		// The indexes are read back from the row that create returns, written into the caller's
		// flow, and that same flow object is returned.
		c = cfgSvc.create(c);
		
		flow.setIndex1(convertStringToIntEvenNull(c.getIndex1()));
		flow.setIndex2(convertStringToIntEvenNull(c.getIndex2()));
		return flow;
	}

	
	public void update(String ip, GPONOnuFlow flow) throws ConfigurationException, BusinessRulesException {
		validateBusinessRules(flow);
		GPONOnuFlowCfg c = new GPONOnuFlowCfg();
		c.setIp(ip);
		c.setIndex1(Integer.toString(flow.getIndex1()));
		c.setIndex2(Integer.toString(flow.getIndex2()));
		c.setProfileName(flow.getProfileName());
		c.setUniPortBitMap(Integer.toString(flow.getUniPortBitmap()));
		c.setPriorityBitMap(Integer.toString(flow.getPriority()));
		c.setUniType(Integer.toString(flow.getUniType()));
		c.setUpstreamMapType(Integer.toString(flow.getUpstreamMapType()));
		c.setVirtualPortNo(Integer.toString(flow.getVirtualPortNo()));
		c.setVlanIDStart(Integer.toString(flow.getVlanIdStart()));
		c.setVlanIDStop(Integer.toString(flow.getVlanIdStop()));
		try {		
			// The clone is taken before the name is cleared, so the configuration service gets the
			// row with a null profile name while the database copy is saved with the name.
			GPONOnuFlowCfg clone = c.clone();
			c.setProfileName(null);
			cfgSvc.update(c);
			dbSvc.saveOrUpdate(clone);
		} catch (CloneNotSupportedException e) {
			throw new ConfigurationException(e);
		} 
		
		// The new name is copied to every flow row of the same profile, each keeping its own
		// "-n" suffix (index2 - 1), as in create.
		List<GPONOnuFlowCfg> l = cfgSvc.getAll(GPONOnuFlowCfg.class, ip);
		for (GPONOnuFlowCfg cfg : l) {
			int i1 = convertStringToIntEvenNull(cfg.getIndex1());
			// Example: name "voice" and a row with index2 3 give "voice-2"; rows already holding
			// their expected name are not updated again.
			String storedName = flow.getProfileName()+"-"+(convertStringToIntEvenNull(cfg.getIndex2())-1);
			if (i1 == flow.getIndex1() && (!storedName.equals(cfg.getProfileName()))) {
				cfg.setProfileName(storedName);
				cfgSvc.update(cfg);
			}
		}
	}

	/**
	 * Reverses the binary string so that character i is bit i, pads it with '0' to UNIPORT_NB, and
	 * lists i+1 for each '1'. Example: 5 is "101", giving ports 1 and 3; 64 is seven digits long
	 * and gives port 7.
	 */
	private static int[] convertUniPortBitMapToPortList(int bitmap) {
		
		List<Integer> l = new ArrayList<Integer>();
		StringBuilder sb = new StringBuilder(Integer.toBinaryString(bitmap));
		sb.reverse();
		while (sb.length() < UNIPORT_NB) {
			sb.append("0");
		}
		
		
		for (int i = 0; i < sb.length(); i++) {
			if (sb.charAt(i) == '1') {
				l.add(i+1);
			}
		}
		int[] uniports = new int[l.size()];
		for (int i = 0; i < l.size(); i++) {
			uniports[i] = l.get(i);
		}
		
		return uniports;
	}
	
	/**
	 * Returns the union of the ports used by every flow in the profile. Each bitmap is read over
	 * exactly 11 positions: 12 ("1100") reversed and padded gives ports 3 and 4, and bits from
	 * position 11 upward are ignored.
	 */
	public Set<Integer> getPortUsedByFlowAndSubFlows(String ip, int profile) throws ConfigurationException {
		List<GPONOnuFlowCfg> l = new ArrayList<GPONOnuFlowCfg>();
		List<GPONOnuFlow> r = new ArrayList<GPONOnuFlow>();
		
		Properties p = new Properties();
		p.put("INDEX1", String.valueOf(profile));
		p.put("IPNE", ip);
		l = cfgSvc.get(GPONOnuFlowCfg.class, ip, p);
		
		for (GPONOnuFlowCfg c : l) {
			GPONOnuFlow f = new GPONOnuFlow();
			f.setIndex1(convertStringToIntEvenNull(c.getIndex1()));
			f.setIndex2(convertStringToIntEvenNull(c.getIndex2()));
			f.setUniPortBitmap(convertStringToIntEvenNull(c.getUniPortBitMap()));
			r.add(f);
		}

		//use the bits for port values
		int uniPort;
		Set<Integer> ports = new HashSet<Integer>();
		for (GPONOnuFlow f : r) {
			uniPort = f.getUniPortBitmap();
			StringBuilder sb = new StringBuilder(Integer.toBinaryString(uniPort));
			sb.reverse();
			
			while (sb.length() < 11) {
				sb.append("0");
			}
			
			for (int j = 0; j < 11; j++) {
				if ("1".equals(Character.toString(sb.charAt(j)))) {
					ports.add(j + 1);
				}
			}
		}
		return ports;
		
	}
	
	/**
	 * True only when the profile's flows use at least one of ports 1 to 4; an empty set gives
	 * false.
	 */
	public boolean flowOrSubFlowsHasEthPorts(String ip, int profile) throws ConfigurationException {
		
		boolean hasEth = false;
		
		Set<Integer> ports = getPortUsedByFlowAndSubFlows(ip, profile);
		if (ports != null && !ports.isEmpty()) {
			hasEth = ports.contains(1) || ports.contains(2) || ports.contains(3) || ports.contains(4);
		}
		
		return hasEth;
		
	}
	
	/**
	 * Uses the same 11-position decoding as getPortUsedByFlowAndSubFlows, but only for flows
	 * matching both profile and sub, found by scanning every flow of the element; no match gives
	 * an empty set.
	 */
	public Set<Integer> getPortUsedBySubFlow(String ip, int profile, int sub) throws ConfigurationException {
		List<GPONOnuFlowCfg> l = cfgSvc.getAll(GPONOnuFlowCfg.class, ip);
		List<GPONOnuFlow> r = new ArrayList<GPONOnuFlow>();

		for (GPONOnuFlowCfg c : l) {
			GPONOnuFlow f = new GPONOnuFlow();
			f.setIndex1(convertStringToIntEvenNull(c.getIndex1()));
			f.setIndex2(convertStringToIntEvenNull(c.getIndex2()));			
			f.setUniPortBitmap(convertStringToIntEvenNull(c.getUniPortBitMap()));
			if (f.getIndex1() == profile && f.getIndex2() == sub) {
				r.add(f);
			}
		}	
		
		//use the bits for port values
		int uniPort;
		Set<Integer> ports = new HashSet<Integer>();
		for (GPONOnuFlow f : r) {
			uniPort = f.getUniPortBitmap();
			StringBuilder sb = new StringBuilder(Integer.toBinaryString(uniPort));
			sb.reverse();
			while (sb.length() < 11) {
				sb.append("0");
				
			}
			
			for (int j = 0; j < 11; j++) {
				if ("1".equals(Character.toString(sb.charAt(j)))) {
					ports.add(j + 1);
				}
			}
		}
		return ports;
		
	}


}
