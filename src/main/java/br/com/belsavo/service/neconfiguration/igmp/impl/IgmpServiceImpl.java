package br.com.belsavo.service.neconfiguration.igmp.impl;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.IgmpClientTableCfg;
import br.com.belsavo.db.configuration.IgmpConfigCfg;
import br.com.belsavo.db.configuration.IgmpIfTableCfg;
import br.com.belsavo.db.configuration.IgmpMemberTableCfg;
import br.com.belsavo.db.configuration.IgmpV2GroupCfg;
import br.com.belsavo.db.configuration.IgmpV3GroupCfg;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.igmp.IgmpService;
import br.com.belsavo.service.neconfiguration.igmp.converter.IgmpConverter;
import br.com.belsavo.service.neconfiguration.igmp.validator.IgmpConfigValidator;
import br.com.belsavo.service.neconfiguration.igmp.validator.IgmpIfTableValidator;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpClientTable;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpConfig;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpIfTable;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpMemberTable;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpV2Group;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpV3Group;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * IGMP read and update operations for the equipment at the given IP. Updates are validated before
 * they are converted and written through the configuration service.
 */
public class IgmpServiceImpl implements IgmpService {

	/**
	 * Configuration service used to read and update the configurations.
	 */
	@Inject
	private transient ConfigurationService configurationService;
	
	
	/**
	 * Converter from configuration objects to classes used on application level.
	 */
	private final transient IgmpConverter converter = new IgmpConverter();
	
	
	@Override
	public List<IgmpClientTable> getAllClients(String ip) throws ConfigurationException {
		// List of configurations read by the configuration service.
		List<IgmpClientTableCfg> cfgs = this.configurationService.getAll(IgmpClientTableCfg.class, ip);
		// List of client object that will be used on service communication
		List<IgmpClientTable> igmpClientTables = new ArrayList<IgmpClientTable>();
		// Convert from cfg object to application object
		for (IgmpClientTableCfg cfg : cfgs) {
			igmpClientTables.add(this.converter.convert(cfg));
		}
		return igmpClientTables;		
	}


	@Override
	public IgmpConfig getIgmpConfig(String ip) throws ConfigurationException {
		// List of configurations read by the configuration service.
		List<IgmpConfigCfg> cfgs = this.configurationService.getAll(IgmpConfigCfg.class, ip);		
		// Only the first record is used, and any others are ignored. An empty result throws an
		// IndexOutOfBoundsException.
		return this.converter.convert(cfgs.get(0));
	}


	@Override
	public List<IgmpMemberTable> getAllMembersTable(String ip) throws ConfigurationException {
		// List of configurations read by the configuration service.
		List<IgmpMemberTableCfg> cfgs = this.configurationService.getAll(IgmpMemberTableCfg.class, ip);
		// List of member table object that will be used on service communication
		List<IgmpMemberTable> members = new ArrayList<IgmpMemberTable>();
		// Convert from cfg object to application object
		for (IgmpMemberTableCfg cfg : cfgs) {
			members.add(this.converter.convert(cfg));
		}
		return members;
	}

	
	/**
	 * V2 and V3 groups are read through the configuration strategy's selectAll, not through
	 * getAll.
	 */
	public List<IgmpV2Group> getAllV2Groups(String ip) throws ConfigurationException {
		// List of configurations read through the strategy for IGMP V2 Group configuration.
		List<IgmpV2GroupCfg> cfgs = this.configurationService.getConfigurationStrategy(IgmpV2GroupCfg.class, ip)
				.selectAll(IgmpV2GroupCfg.class, ip);		
		// List of V2 group objects that will be used on service communication
		List<IgmpV2Group> v2Groups = new ArrayList<IgmpV2Group>();
		// Convert from cfg object to application object
		for (IgmpV2GroupCfg cfg : cfgs) {
			v2Groups.add(this.converter.convert(cfg));
		}
		return v2Groups;
	}

	
	public List<IgmpV3Group> getAllV3Groups(String ip) throws ConfigurationException {
		// List of configurations read through the strategy for IGMP V3 Group configuration.
		List<IgmpV3GroupCfg> cfgs = this.configurationService.getConfigurationStrategy(IgmpV3GroupCfg.class, ip)
				.selectAll(IgmpV3GroupCfg.class, ip);
		// List of V3 group objects that will be used on service communication
		List<IgmpV3Group> v3Groups = new ArrayList<IgmpV3Group>();
		// Convert from cfg object to application object
		for (IgmpV3GroupCfg cfg : cfgs) {
			v3Groups.add(this.converter.convert(cfg));
		}
		return v3Groups;
	}


	@Override
	public void updateIgmpConfig(String ip, IgmpConfig config) throws BusinessRulesException, ConfigurationException {
		IgmpConfigValidator validator = new IgmpConfigValidator();
		// Validation runs first, so a config that breaks a rule is never converted or written.
		validator.validate(config);
		// Convert the object to a configuration type.
		IgmpConfigCfg cfg = this.converter.convert(ip, config);
		// Use the configuration service to update the values.
		this.configurationService.update(cfg);
	}
	
	
	@Override
	public List<KeyValue<Integer, String>> getAllIfTables(String ip) throws ConfigurationException {
		// List of configurations read by the configuration service.
		List<IgmpIfTableCfg> cfgs = this.configurationService.getAll(IgmpIfTableCfg.class, ip);
		// Create a temp object to store key and value pairs
		List<KeyValue<Integer,String>> ifTables = new ArrayList<KeyValue<Integer,String>>();
		// Convert from configuration to keyvalue values
		for (IgmpIfTableCfg cfg : cfgs) {
			IgmpIfTable ifTable = this.converter.convert(cfg);
			// The key is the interface index parsed to an int, so a non-numeric index throws. The
			// value is the mode as a string.
			ifTables.add(new KeyValue<Integer,String>(Integer.parseInt(ifTable.getIfIndex()), Integer.toString(ifTable.getMode())));
		}	
		return ifTables;
	}
	
	
	@Override
	public void updateIfTables(String ip, Map<Integer, String> values) throws BusinessRulesException, ConfigurationException {
		// Each entry re-reads every interface record to find its match. Entries updated before a
		// later failure stay updated, and the iteration order is whatever the map's key set gives.
		for (Integer ifIndex : values.keySet()) {
			// Find the interface table with this index.
			IgmpIfTable ifTable = getIgmpIfTableByIndex(ip, Integer.toString(ifIndex));
			// An index with no matching interface is skipped without any error.
			if(ifTable != null){
				// The map value must parse as an int, or a NumberFormatException is thrown before
				// anything is written for this entry.
				ifTable.setMode(Integer.parseInt(values.get(ifIndex)));
				updateIfTable(ip, ifTable);
			}
		}		
	}
	
	
	private void updateIfTable(String ip, IgmpIfTable ifTable) throws BusinessRulesException, ConfigurationException {
		IgmpIfTableValidator validator = new IgmpIfTableValidator();
		validator.validate(ifTable);
		// Convert the object to a configuration type.
		IgmpIfTableCfg cfg = this.converter.convert(ip, ifTable);
		// Use the configuration service to update the values.
		this.configurationService.update(cfg);
	}
	
	
	/**
	 * Returns null when no record has this index. The match is exact string equality, so an index
	 * stored as "01" does not match "1".
	 */
	public IgmpIfTable getIgmpIfTableByIndex(String ip, String ifIndex) throws ConfigurationException {
		// List of configurations read by the configuration service.
		List<IgmpIfTableCfg> cfgs = this.configurationService.getAll(IgmpIfTableCfg.class, ip);
		// Convert the configuration whose index matches; the last match wins
		IgmpIfTable ifTable = null;
		for (IgmpIfTableCfg cfg : cfgs) {
			if(cfg.getIfIndex().equals(ifIndex)){
				ifTable = this.converter.convert(cfg);
			}
		}
		return ifTable;
	}
}
