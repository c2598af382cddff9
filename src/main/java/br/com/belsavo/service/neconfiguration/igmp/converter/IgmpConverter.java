package br.com.belsavo.service.neconfiguration.igmp.converter;

import br.com.belsavo.db.configuration.IgmpClientTableCfg;
import br.com.belsavo.db.configuration.IgmpConfigCfg;
import br.com.belsavo.db.configuration.IgmpIfTableCfg;
import br.com.belsavo.db.configuration.IgmpMemberTableCfg;
import br.com.belsavo.db.configuration.IgmpV2GroupCfg;
import br.com.belsavo.db.configuration.IgmpV3GroupCfg;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpClientTable;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpConfig;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpIfTable;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpMemberTable;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpV2Group;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpV3Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps between the configuration records, whose fields are mostly strings, and the application
 * value objects. Each reverse conversion takes the equipment IP and stores it in the record it
 * builds.
 */
public class IgmpConverter {
	
	/**
	 * Flag encoding used by the configuration records: "1" means on and "2" means off.
	 */
	private static final String ENABLE = "1";
	private static final String DISABLE = "2";
	
	/**
	 * Converts one igmpClientTableCfg to a igmpClientTable object
	 * @param cfg object
	 * @return a IgmpClientTable object
	 */
	public IgmpClientTable convert(IgmpClientTableCfg cfg){
		IgmpClientTable clientTable = new IgmpClientTable();
        clientTable.setIfIndex(cfg.getIfIndex());
        clientTable.setIfName(cfg.getIfName());
        clientTable.setAddress(cfg.getAddress());
        
		return clientTable;
	}
	
	
	/**
	 * Converts a IgmpClientTable object to IgmpClientTableCfg object
	 * @param clientTable object
	 * @return a IgmpClientTableCfg object
	 */
	public IgmpClientTableCfg convert(String ip, IgmpClientTable clientTable){
		IgmpClientTableCfg cfg = new IgmpClientTableCfg();
		cfg.setIp(ip);
        cfg.setIfIndex(clientTable.getIfIndex());
        cfg.setIfName(clientTable.getIfName());
        cfg.setAddress(clientTable.getAddress());
		return cfg;
	}
	
	
	/**
	 * Converts IgmpConfigCfg object to IgmpConfig object
	 * @param cfg object
	 * @return a IgmpConfig object
	 */
	public IgmpConfig convert(IgmpConfigCfg cfg){
		IgmpConfig igmpConfig = new IgmpConfig();
		// Any stored value other than "1" reads as false, not only "2". Writing it back then
		// stores "2", so a value like "0" does not round-trip. A null field throws a
		// NullPointerException.
		igmpConfig.setStatus(cfg.getStatus().equals(ENABLE));
		igmpConfig.setImmediateLeave(cfg.getImmediateLeave().equals(ENABLE));
		// A non-numeric or empty value throws a NumberFormatException.
		igmpConfig.setMaxSimultaneousGroups(Integer.parseInt(cfg.getMaxSimultaneousGroups()));
		igmpConfig.setReportSupression(cfg.getReportSupression().equals(ENABLE));
		return igmpConfig;
	}
	
	
	/**
	 * Converts IgmpConfig object to IgmpConfigCfg object
	 * @param igmpConfig object
	 * @return a IgmpConfigCfg object
	 */
	public IgmpConfigCfg convert(String ip, IgmpConfig igmpConfig){
		IgmpConfigCfg cfg = new IgmpConfigCfg();
		cfg.setIp(ip);
		cfg.setStatus(igmpConfig.isStatus() ? ENABLE : DISABLE);
		cfg.setImmediateLeave(igmpConfig.isImmediateLeave() ? ENABLE : DISABLE);
		cfg.setMaxSimultaneousGroups(Integer.toString(igmpConfig.getMaxSimultaneousGroups()));
		cfg.setReportSupression(igmpConfig.isReportSupression() ? ENABLE : DISABLE);
		return cfg;
	}
	
	/**
	 * Converts IgmpMemberTableCfg object to IgmpMemberTable object
	 * @param cfg object
	 * @return a IgmpMemberTable object
	 */
	public IgmpMemberTable convert(IgmpMemberTableCfg cfg){
		IgmpMemberTable memberTable = new IgmpMemberTable();
		memberTable.setIfIndex(cfg.getIfIndex());
		memberTable.setGroupAddress(cfg.getGroupAddress());
		// Both numeric fields must parse as ints, or a NumberFormatException is thrown.
		memberTable.setGroupVlanID(Integer.parseInt(cfg.getGroupVlanID()));
		memberTable.setMembers(Integer.parseInt(cfg.getMembers()));
		return memberTable;
	}
	
	/**
	 * Converts IgmpMemberTable object to IgmpMemberTableCfg object
	 * @param memberTable
	 * @return a IgmpMemberTableCfg object
	 */
	public IgmpMemberTableCfg convert(String ip, IgmpMemberTable memberTable){
		IgmpMemberTableCfg cfg = new IgmpMemberTableCfg();
		cfg.setIp(ip);
		cfg.setIfIndex(memberTable.getIfIndex());
		cfg.setGroupAddress(memberTable.getGroupAddress());
		cfg.setGroupVlanID(Integer.toString(memberTable.getGroupVlanID()));
		cfg.setMembers(Integer.toString(memberTable.getMembers()));
		return cfg;
	}
	
	/**
	 * Converts IgmpV2GroupCfg to IgmpV2Group object
	 * @param cfg
	 * @return a IgmpV2Group object
	 */
	public IgmpV2Group convert(IgmpV2GroupCfg cfg){
		IgmpV2Group v2Group = new IgmpV2Group();
		v2Group.setAddress(cfg.getAddress());
		v2Group.setVlanId(Integer.parseInt(cfg.getVlanId()));
		List<String> clientsList = new ArrayList<String>();
		// A null or empty clients string yields an empty list, never null.
		if(cfg.getClients() != null && !cfg.getClients().isEmpty()){
			// Clients are stored as one ";"-separated string. String.split drops trailing empties,
			// so "a;b;" gives [a, b], while "a;;b" keeps the middle empty entry, giving [a, "",
			// b].
			String [] clients = cfg.getClients().split(";");
			for(String client : clients){
				clientsList.add(client);
			}
		}
		v2Group.setClients(clientsList);
		return v2Group;
	}
	
	/**
	 * Converts IgmpV3GroupCfg to IgmpV3Group object
	 * @param cfg
	 * @return a IgmpV3Group object
	 */
	public IgmpV3Group convert(IgmpV3GroupCfg cfg){
		IgmpV3Group v3Group = new IgmpV3Group();
		v3Group.setGroupAddress(cfg.getGroupAddress());
		v3Group.setGroupVlanId(Integer.parseInt(cfg.getGroupVlanId()));
		v3Group.setSourceAddress(cfg.getSourceAddress());
		
		List<String> clientsList = new ArrayList<String>();
		if(cfg.getClients() != null && !cfg.getClients().isEmpty()){
			// Same ";" splitting as for V2 groups, including how empty entries are handled.
			String [] clients = cfg.getClients().split(";");
			for(String client : clients){
				clientsList.add(client);
			}
		}

		v3Group.setClients(clientsList);
		return v3Group;
	}
	
	/**
	 * Converts IgmpIfTableCfg to IgmpIfTable object
	 * @param cfg
	 * @return a IgmpIfTable object
	 */
	public IgmpIfTable convert(IgmpIfTableCfg cfg){
		IgmpIfTable ifTable = new IgmpIfTable();
		ifTable.setIfIndex(cfg.getIfIndex());
		ifTable.setIfName(cfg.getIfName());
		// The mode must parse as an int, or a NumberFormatException is thrown.
		ifTable.setMode(Integer.parseInt(cfg.getMode()));
		return ifTable;
	}
	
	/**
	 * Converts IgmpIfTable object to IgmpIfTableCfg object
	 * @param ifTable
	 * @return a IgmpIfTableCfg object
	 */
	public IgmpIfTableCfg convert(String ip, IgmpIfTable ifTable){
		IgmpIfTableCfg cfg = new IgmpIfTableCfg();
		cfg.setIp(ip);
		cfg.setIfIndex(ifTable.getIfIndex());
		cfg.setIfName(ifTable.getIfName());
		cfg.setMode(Integer.toString(ifTable.getMode()));
		return cfg;
	}
}
