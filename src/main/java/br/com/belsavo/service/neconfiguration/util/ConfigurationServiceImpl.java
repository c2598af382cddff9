/*
 * Keeps network-equipment configuration and its database copy in step. Each write picks a
 * ConfigurationStrategy from the NE's communication protocol, read from the topology cache, and
 * the configuration class. It applies the change to the equipment first and then saves or removes
 * the row through DBAccessService, so a failure in a single-object strategy call leaves the
 * database untouched. Reads serve stored rows, and when none exist they read the equipment and
 * store the result, unless polling already covers that class for the NE. load reconciles equipment
 * and database through insert, delete and update lists. Strategies are fixed at construction; the
 * polled class lists per NE are cached in a synchronized map.
 */
package br.com.belsavo.service.neconfiguration.util;

import br.com.belsavo.db.configuration.AclInterfaceRuleCfg;
import br.com.belsavo.db.configuration.AclRuleCfg;
import br.com.belsavo.db.configuration.BackupConfigurationCfg;
import br.com.belsavo.db.configuration.CPUCfg;
import br.com.belsavo.db.configuration.CfmMdCfg;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.CurrentInterfacePerformanceCfg;
import br.com.belsavo.db.configuration.Dot1QMappingTableCfg;
import br.com.belsavo.db.configuration.Dot1xProfileCfg;
import br.com.belsavo.db.configuration.Dot1xProfileONUCfg;
import br.com.belsavo.db.configuration.Dot1xStatusCfg;
import br.com.belsavo.db.configuration.EquipmentCfg;
import br.com.belsavo.db.configuration.EquipmentConfigurationCfg;
import br.com.belsavo.db.configuration.EthUniCfg;
import br.com.belsavo.db.configuration.EthernetIfTableCfg;
import br.com.belsavo.db.configuration.FlashFSConfigDetailsCfg;
import br.com.belsavo.db.configuration.FlashFSConfigurationCfg;
import br.com.belsavo.db.configuration.FlashFSDataCfg;
import br.com.belsavo.db.configuration.FlashFSOperationCfg;
import br.com.belsavo.db.configuration.GPONBlacklistCfg;
import br.com.belsavo.db.configuration.GPONEthUniProCfg;
import br.com.belsavo.db.configuration.GPONMulticastOperCfg;
import br.com.belsavo.db.configuration.GPONOltCapabilitiesCfg;
import br.com.belsavo.db.configuration.GPONOltSysDicTableCfg;
import br.com.belsavo.db.configuration.GPONOnuCapabilitiesCfg;
import br.com.belsavo.db.configuration.GPONOnuCfg;
import br.com.belsavo.db.configuration.GPONOnuFlowCfg;
import br.com.belsavo.db.configuration.GPONOnuIpv4HostCfg;
import br.com.belsavo.db.configuration.GPONOnuIpv6HostCfg;
import br.com.belsavo.db.configuration.GPONOnuPppoeCfg;
import br.com.belsavo.db.configuration.GPONOnuTr069ConfigCfg;
import br.com.belsavo.db.configuration.GPONOnuTr069ProfCfg;
import br.com.belsavo.db.configuration.GPONPonCfg;
import br.com.belsavo.db.configuration.GPONProtocolCfg;
import br.com.belsavo.db.configuration.GPONRateControlSchedulerCfg;
import br.com.belsavo.db.configuration.GPONSensorCfg;
import br.com.belsavo.db.configuration.GPONStaticMultiGroupCfg;
import br.com.belsavo.db.configuration.GPONSysCfg;
import br.com.belsavo.db.configuration.GPONTcontServiceCfg;
import br.com.belsavo.db.configuration.GPONTcontVirtualPortCfg;
import br.com.belsavo.db.configuration.GPONVirtualPortCfg;
import br.com.belsavo.db.configuration.GPONVirtualPortServiceCfg;
import br.com.belsavo.db.configuration.GPONVlanTranslationCfg;
import br.com.belsavo.db.configuration.IgmpClientTableCfg;
import br.com.belsavo.db.configuration.IgmpConfigCfg;
import br.com.belsavo.db.configuration.IgmpIfTableCfg;
import br.com.belsavo.db.configuration.IgmpMemberTableCfg;
import br.com.belsavo.db.configuration.IgmpV2GroupCfg;
import br.com.belsavo.db.configuration.InterfacesCfg;
import br.com.belsavo.db.configuration.LacpAggCfg;
import br.com.belsavo.db.configuration.LacpIFTableCfg;
import br.com.belsavo.db.configuration.LacpParametersCfg;
import br.com.belsavo.db.configuration.LacpPortAggCfg;
import br.com.belsavo.db.configuration.LoopBackCfg;
import br.com.belsavo.db.configuration.MACAging2Cfg;
import br.com.belsavo.db.configuration.MACAgingCfg;
import br.com.belsavo.db.configuration.MACTable2Cfg;
import br.com.belsavo.db.configuration.MACTableCfg;
import br.com.belsavo.db.configuration.MacFilteredRateLimitCfg;
import br.com.belsavo.db.configuration.MacMappingCfg;
import br.com.belsavo.db.configuration.MemoryStatsCfg;
import br.com.belsavo.db.configuration.NtpServerCfg;
import br.com.belsavo.db.configuration.OnuBandwidthCfg;
import br.com.belsavo.db.configuration.PortSecurityProfileCfg;
import br.com.belsavo.db.configuration.ProtectionSwitchingCfg;
import br.com.belsavo.db.configuration.ProtocolMappingCfg;
import br.com.belsavo.db.configuration.QinQMappingTableCfg;
import br.com.belsavo.db.configuration.QoSIfTableCfg;
import br.com.belsavo.db.configuration.QoSInterfacePolicyCfg;
import br.com.belsavo.db.configuration.QoSInterfaceScheduleCfg;
import br.com.belsavo.db.configuration.QoSPolicyMapCfg;
import br.com.belsavo.db.configuration.QoSScheduleCfg;
import br.com.belsavo.db.configuration.RstpCfg;
import br.com.belsavo.db.configuration.RstpIfTableCfg;
import br.com.belsavo.db.configuration.StatsConfigCfg;
import br.com.belsavo.db.configuration.SystemCfg;
import br.com.belsavo.db.configuration.TransceiverInformationCfg;
import br.com.belsavo.db.configuration.VlanDatabaseCfg;
import br.com.belsavo.db.configuration.VlanIfTableCfg;
import br.com.belsavo.db.configuration.VlanInBandCfg;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.keepalive.KeepAliveService;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationServiceImpl;
import br.com.belsavo.service.snmp.SnmpAclInterfaceLinkStrategy;
import br.com.belsavo.service.snmp.SnmpAclRuleStrategy;
import br.com.belsavo.service.snmp.SnmpBackupConfigurationStrategy;
import br.com.belsavo.service.snmp.SnmpBlacklistStrategy;
import br.com.belsavo.service.snmp.SnmpCfmMdStrategy;
import br.com.belsavo.service.snmp.SnmpCurrentIfacePerfStrategy;
import br.com.belsavo.service.snmp.SnmpDefaultStrategy;
import br.com.belsavo.service.snmp.SnmpDot1QMappingStrategy;
import br.com.belsavo.service.snmp.SnmpEthUniCfgStrategy;
import br.com.belsavo.service.snmp.SnmpIgmpClientStrategy;
import br.com.belsavo.service.snmp.SnmpIgmpMemberTableStrategy;
import br.com.belsavo.service.snmp.SnmpIgmpV2GroupStrategy;
import br.com.belsavo.service.snmp.SnmpInterfacesStrategy;
import br.com.belsavo.service.snmp.SnmpLoopBackStrategy;
import br.com.belsavo.service.snmp.SnmpMacFilteredRateLimitStrategy;
import br.com.belsavo.service.snmp.SnmpMacMappingStrategy;
import br.com.belsavo.service.snmp.SnmpMacTable2Strategy;
import br.com.belsavo.service.snmp.SnmpOnuCfgStrategy;
import br.com.belsavo.service.snmp.SnmpOnuIpv4HostStrategy;
import br.com.belsavo.service.snmp.SnmpOnuIpv6HostStrategy;
import br.com.belsavo.service.snmp.SnmpOnuPppoeStrategy;
import br.com.belsavo.service.snmp.SnmpOnuTr069ProfileStrategy;
import br.com.belsavo.service.snmp.SnmpPortSecurityStrategy;
import br.com.belsavo.service.snmp.SnmpProtocolMappingStrategy;
import br.com.belsavo.service.snmp.SnmpQinQMappingStrategy;
import br.com.belsavo.service.snmp.SnmpQoSPolicyMapStrategy;
import br.com.belsavo.service.snmp.SnmpQoSScheduleStrategy;
import br.com.belsavo.service.snmp.SnmpQosInterfacePolicyMapStrategy;
import br.com.belsavo.service.snmp.SnmpRstpStrategy;
import br.com.belsavo.service.snmp.SnmpSelectiveStrategy;
import br.com.belsavo.service.snmp.SnmpSinglePacketStrategy;
import br.com.belsavo.service.snmp.SnmpTr069ConfigCfgStrategy;
import br.com.belsavo.service.snmp.SnmpVirtualPortCfgStrategy;
import br.com.belsavo.service.snmp.SnmpVlanDatabaseStrategy;
import br.com.belsavo.service.snmp.SnmpVlanIfTableStrategy;
import br.com.belsavo.service.systemconfiguration.ToggleFeaturesService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;
import javax.persistence.Id;

import org.apache.log4j.Logger;

/**
 * The strategies map is written only in the constructor and is only read afterwards.
 */
public class ConfigurationServiceImpl implements ConfigurationService {

	@Inject
	private DBAccessService dbAccess;

	/**
	 * Source of NE properties, keyed by IP: commProtocol selects the strategy, description chooses
	 * the class set, and isInTopo guards load.
	 */
	@Inject
	private TopoCacheService topo;

	/**
	 * Feature toggles, looked up by name in listAvailableConfigurationForNE to add optional
	 * configuration classes.
	 */
	@Inject
	private ToggleFeaturesService featuresService;

	/**
	 * Used only through isAlive, which gates reads from the equipment in getAll.
	 */
	@Inject
	private KeepAliveService keepAliveService;

	/**
	 * Answers per-IP capability bits that decide further classes in
	 * listAvailableConfigurationForNE.
	 */
	@Inject
	private NECapabilitiesService capSvc;

	/**
	 * The log category is the interface name, so this class's messages appear under
	 * ConfigurationService.
	 */
	private final Logger log = Logger.getLogger(ConfigurationService.class);

	/**
	 * Classes polled per NE IP. Filled lazily by isConfigurationUpdated.
	 */
	private final Map<String, List<Class<? extends Configuration>>> pollingClassesByNe = Collections.synchronizedMap(new HashMap<String, List<Class<? extends Configuration>>>());

	/**
	 * Keys are either a bare protocol name, used as the fallback, or a class's fully qualified
	 * name plus "_" plus the protocol, e.g.
	 * "br.com.belsavo.db.configuration.VlanDatabaseCfg_SNMP". When a key is put more than once,
	 * the later put replaces the earlier entry.
	 */
	private final Map<String, ConfigurationStrategy> strategies = new HashMap<String, ConfigurationStrategy>();

	/**
	 * Registers one SNMP fallback and class-specific SNMP strategies; many of them receive the
	 * same default instance. Only "SNMP" has a bare key, so an NE whose commProtocol is any other
	 * value gets "Unknown communication protocol" from getConfigurationStrategy.
	 */
	public ConfigurationServiceImpl() {
		// This single default instance is both the bare "SNMP" fallback and the instance handed to
		// the wrapping strategies below.
		SnmpDefaultStrategy defaultStrategy = new SnmpDefaultStrategy();
		strategies.put("SNMP", defaultStrategy);
		this.strategies.put(GPONBlacklistCfg.class.getName() + "_SNMP", new SnmpBlacklistStrategy());
		this.strategies.put(LoopBackCfg.class.getName() + "_SNMP", new SnmpLoopBackStrategy(defaultStrategy));
		this.strategies.put(VlanDatabaseCfg.class.getName() + "_SNMP", new SnmpVlanDatabaseStrategy(defaultStrategy));
		this.strategies.put(VlanIfTableCfg.class.getName() + "_SNMP", new SnmpVlanIfTableStrategy(defaultStrategy));
		this.strategies.put(QinQMappingTableCfg.class.getName() + "_SNMP", new SnmpQinQMappingStrategy(defaultStrategy));
		this.strategies.put(ProtocolMappingCfg.class.getName() + "_SNMP", new SnmpProtocolMappingStrategy(defaultStrategy));
		this.strategies.put(MacMappingCfg.class.getName() + "_SNMP", new SnmpMacMappingStrategy());
		this.strategies.put(Dot1QMappingTableCfg.class.getName() + "_SNMP", new SnmpDot1QMappingStrategy(defaultStrategy));
		this.strategies.put(GPONOnuIpv6HostCfg.class.getName() + "_SNMP", new SnmpOnuIpv6HostStrategy(defaultStrategy));
		this.strategies.put(GPONOnuIpv4HostCfg.class.getName() + "_SNMP", new SnmpOnuIpv4HostStrategy(defaultStrategy));
		this.strategies.put(GPONOnuPppoeCfg.class.getName() + "_SNMP", new SnmpOnuPppoeStrategy(defaultStrategy));
		this.strategies.put(GPONOnuTr069ProfCfg.class.getName() + "_SNMP", new SnmpOnuTr069ProfileStrategy(defaultStrategy));
		this.strategies.put(GPONOnuTr069ConfigCfg.class.getName() + "_SNMP", new SnmpTr069ConfigCfgStrategy(defaultStrategy));
		this.strategies.put(GPONBlacklistCfg.class.getName() + "_SNMP", new SnmpBlacklistStrategy());
		List<String> oids = new ArrayList<String>();
		this.strategies.put(EthUniCfg.class.getName() + "_SNMP", new SnmpEthUniCfgStrategy(defaultStrategy));
		this.strategies.put(GPONVirtualPortCfg.class.getName() + "_SNMP", new SnmpVirtualPortCfgStrategy(defaultStrategy));

		oids = new ArrayList<String>();
		oids.add(".1.3.6.1.2.1.2.2.1.2"); // IF_DESC
		oids.add(".1.3.6.1.2.1.2.2.1.3"); // IF_TYPE
		oids.add(".1.3.6.1.2.1.2.2.1.5"); // IF_SPEED
		oids.add(".1.3.6.1.2.1.2.2.1.6"); // IF_PHYSADDR
		oids.add(".1.3.6.1.2.1.2.2.1.7"); // IF_ADMINSTATUS
		oids.add(".1.3.6.1.2.1.2.2.1.8"); // IF_OPERSTATUS
		oids.add(".1.3.6.1.2.1.2.2.1.9"); // IF_LASTCHANGE
		oids.add(".1.3.6.1.2.1.2.2.1.22"); // IF_SPECIFIC
		this.strategies.put(InterfacesCfg.class.getName() + "_SNMP", new SnmpSelectiveStrategy(defaultStrategy, oids));

		this.strategies.put(GPONOnuCfg.class.getName() + "_SNMP", new SnmpOnuCfgStrategy(defaultStrategy));

		this.strategies.put(NtpServerCfg.class.getName() + "_SNMP", new SnmpSinglePacketStrategy(defaultStrategy));

		SnmpSinglePacketStrategy singlePackage = new SnmpSinglePacketStrategy(defaultStrategy);
		this.strategies.put(NtpServerCfg.class.getName() + "_SNMP", singlePackage);
		this.strategies.put(MacFilteredRateLimitCfg.class.getName() + "_SNMP", new SnmpMacFilteredRateLimitStrategy(defaultStrategy));
		this.strategies.put(MACTable2Cfg.class.getName() + "_SNMP", new SnmpMacTable2Strategy());
		this.strategies.put(BackupConfigurationCfg.class.getName() + "_SNMP", new SnmpBackupConfigurationStrategy());
		this.strategies.put(RstpCfg.class.getName() + "_SNMP", new SnmpRstpStrategy(defaultStrategy));
		this.strategies.put(IgmpV2GroupCfg.class.getName() + "_SNMP", new SnmpIgmpV2GroupStrategy(defaultStrategy));
		this.strategies.put(IgmpMemberTableCfg.class.getName() + "_SNMP", new SnmpIgmpMemberTableStrategy(defaultStrategy));
		this.strategies.put(IgmpClientTableCfg.class.getName() + "_SNMP", new SnmpIgmpClientStrategy(defaultStrategy));
		this.strategies.put(PortSecurityProfileCfg.class.getName() + "_SNMP", new SnmpPortSecurityStrategy(defaultStrategy));
		this.strategies.put(InterfacesCfg.class.getName() + "_SNMP", new SnmpInterfacesStrategy());
		this.strategies.put(CfmMdCfg.class.getName() + "_SNMP", new SnmpCfmMdStrategy(defaultStrategy));
		this.strategies.put(QoSPolicyMapCfg.class.getName() + "_SNMP", new SnmpQoSPolicyMapStrategy(defaultStrategy));
		this.strategies.put(QoSInterfacePolicyCfg.class.getName() + "_SNMP", new SnmpQosInterfacePolicyMapStrategy(defaultStrategy));		
		this.strategies.put(QoSScheduleCfg.class.getName() + "_SNMP", new SnmpQoSScheduleStrategy(defaultStrategy));
		this.strategies.put(AclRuleCfg.class.getName() + "_SNMP", new SnmpAclRuleStrategy(defaultStrategy));
		this.strategies.put(AclInterfaceRuleCfg.class.getName() + "_SNMP", new SnmpAclInterfaceLinkStrategy(defaultStrategy));
		this.strategies.put(CurrentInterfacePerformanceCfg.class.getName() + "_SNMP", new SnmpCurrentIfacePerfStrategy(defaultStrategy));

	}

	/**
	 * The equipment is written before the database, so an exception from strategy.create skips
	 * saveOrUpdate. The returned object is whatever saveOrUpdate returns. A ConfigurationException
	 * passes through unchanged; any other exception is logged and wrapped.
	 */
	@Override
	public <T extends Configuration> T create(T obj) throws ConfigurationException {
		try {
			ConfigurationStrategy strategy = getConfigurationStrategy(obj.getClass(), obj.getIp());
			strategy.create(obj);
			return dbAccess.saveOrUpdate(obj);
		} catch (ConfigurationException e) {
			throw e;
		} catch (Exception e) {
			String msg = "Error loading configuration";
			log.error(msg, e);
			throw new ConfigurationException(msg, e);
		}
	}

	/**
	 * Objects are batched per NE and class, so each strategy call gets one homogeneous batch.
	 * Batches run in HashMap order. If a later batch fails, earlier batches stay applied on the
	 * equipment and saved. An empty list makes no calls.
	 */
	@Override
	public <T extends Configuration> void create(List<T> list) throws ConfigurationException {
		try {
			Map<String, List<Configuration>> map = getConfigurationMapForMultiConfigurationAction(list);
			for (String key : map.keySet()) {
				List<Configuration> configs = map.get(key);
				// Every group holds at least one element, because a group is created only when its
				// first object is added, so get(0) always exists; it picks the strategy for the
				// whole batch.
				ConfigurationStrategy strategy = getConfigurationStrategy(configs.get(0).getClass(), configs.get(0).getIp());
				strategy.create(configs);
				for (Configuration config : configs) {
					dbAccess.saveOrUpdate(config);
				}
			}
		} catch (ConfigurationException e) {
			throw e;
		} catch (Exception e) {
			String msg = "Error creating configuration";
			log.error(msg, e);
			throw new ConfigurationException(msg, e);
		}
	}

	/**
	 * Removes from the equipment first; the row is removed only if strategy.delete returns without
	 * throwing.
	 */
	@Override
	public void delete(Configuration conf) throws ConfigurationException {
		try {
			ConfigurationStrategy strategy = getConfigurationStrategy(conf.getClass(), conf.getIp());
			strategy.delete(conf);
			dbAccess.removeObject(conf);
		} catch (ConfigurationException e) {
			throw e;
		} catch (Exception e) {
			String msg = "Error removing configuration";
			log.error(msg, e);
			throw new ConfigurationException(msg, e);
		}
	}

	/**
	 * Same grouping and ordering as the list create. A failing group stops the loop, with earlier
	 * groups already removed from both the equipment and the database.
	 */
	@Override
	public void delete(List<Configuration> list) throws ConfigurationException {
		try {
			Map<String, List<Configuration>> map = getConfigurationMapForMultiConfigurationAction(list);
			for (String key : map.keySet()) {
				List<Configuration> configs = map.get(key);
				ConfigurationStrategy strategy = getConfigurationStrategy(configs.get(0).getClass(), configs.get(0).getIp());
				strategy.delete(configs);
				for (Configuration config : configs) {
					dbAccess.removeObject(config);
				}
			}
		} catch (ConfigurationException e) {
			throw e;
		} catch (Exception e) {
			String msg = "Error removing configuration";
			log.error(msg, e);
			throw new ConfigurationException(msg, e);
		}
	}

	private Map<String, List<Configuration>> getConfigurationMapForMultiConfigurationAction(List<? extends Configuration> list) {
		Map<String, List<Configuration>> map = new HashMap<String, List<Configuration>>();

		for (Configuration config : list) {
			String key = config.getIp() + "_" + config.getClass().getName();
			if (!map.containsKey(key)) {
				map.put(key, new ArrayList<Configuration>());
			}
			map.get(key).add(config);
		}
		return map;
	}

	/**
	 * Builds an identity-only probe, loads the stored row, then merges. obj is trimmed to changed
	 * fields plus index fields and sent to the strategy, while the merged object is saved. Only
	 * fields declared on the concrete class are visited, since getDeclaredFields skips inherited
	 * fields, in both loops.
	 */
	@Override
	public <T extends Configuration> T update(T obj) throws ConfigurationException {
		try {
			ConfigurationStrategy strategy = getConfigurationStrategy(obj.getClass(), obj.getIp());
			// newInstance needs an accessible no-argument constructor; a reflection failure is
			// wrapped as ConfigurationException.
			T dbObj = (T) obj.getClass().newInstance();
			int indexCount = 0;
			// Copies only @Id fields into the probe, counting them so the lookup below can choose
			// between the probe object and the IP as key.
			for (Field field : dbObj.getClass().getDeclaredFields()) {
				if (!Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
					if (field.getAnnotation(Id.class) != null) {
						indexCount++;
						field.setAccessible(true);
						Object objValue = field.get(obj);
						field.set(dbObj, objValue);
					}
				}
			}
			dbObj.setIp(obj.getIp());
			// Classes with @Id fields are looked up by the probe carrying those ids and the IP;
			// classes without any are looked up by the IP string alone. If getObjectById returns
			// null, field.get on it below throws and the update ends as a ConfigurationException.
			if (indexCount > 0) {
				dbObj = (T) dbAccess.getObjectById(dbObj, obj.getClass());
			} else {
				dbObj = (T) dbAccess.getObjectById(obj.getIp(), obj.getClass());
			}
			// The merge target starts with only the IP set; every other visited field is filled
			// from obj or from the stored row.
			T consolidatedObj = (T) obj.getClass().newInstance();
			consolidatedObj.setIp(obj.getIp());
			// Merge step for each non-final, non-static field that obj sets. A value that differs
			// from the stored one goes to the saved object. A value equal to the stored one is
			// cleared in obj, unless it is an Snmp index field, so obj is left holding only
			// changed values plus index fields. A field that is null in obj takes the stored value
			// in consolidatedObj.
			for (Field field : dbObj.getClass().getDeclaredFields()) {
				if (!Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					Object dbValue = field.get(dbObj);
					Object objValue = field.get(obj);
					// Worked case: stored name "a", vlan 5; obj name "a", vlan 10, both non-index.
					// Then obj.name becomes null while obj.vlan stays 10, and consolidatedObj gets
					// name "a" and vlan 10.
					if (objValue != null) {
						Snmp ann = field.getAnnotation(Snmp.class);
						if (objValue.equals(dbValue)) {
							// Index fields stay set in obj even when unchanged, because they
							// identify the row.
							if (ann != null && ann.index()) {
								field.set(consolidatedObj, objValue);
							} else {
								field.set(obj, null);
								field.set(consolidatedObj, dbValue);
							}
						} else {
							field.set(consolidatedObj, objValue);
						}
					} else {
						field.set(consolidatedObj, dbValue);
					}
				}
			}
			// The strategy sees the trimmed obj, changed values plus index fields; only after it
			// succeeds is the merged object saved.
			strategy.update(obj);
			return dbAccess.saveOrUpdate(consolidatedObj);
		} catch (ConfigurationException e) {
			throw e;
		} catch (Exception e) {
			String msg = "Error updating configuration";
			log.error(msg, e);
			throw new ConfigurationException(msg, e);
		}
	}

	/**
	 * The caller's Properties object is modified: IPNE is added to it when ip is non-null. A null
	 * ip adds no IP filter.
	 */
	@Override
	public <T extends Configuration> List<T> get(Class<T> clas, String ip, Properties criteria) throws ConfigurationException {
		try {
			if (criteria == null) {
				criteria = new Properties();
			}
			if (ip != null) {
				criteria.setProperty("IPNE", ip);
			}
			List<T> list = dbAccess.getObjects(clas, criteria);

			// An empty result is trusted as-is when the class is polled for this NE and the
			// equipment is ready. Otherwise all rows are read from the equipment and stored.
			if (list.isEmpty()) {
				if (isConfigurationUpdated(ip, clas)) {
					return list;
				}
				ConfigurationStrategy strategy = getConfigurationStrategy(clas, ip);
				list = strategy.selectAll(clas, ip);
				if (!list.isEmpty()) {
					List<Serializable> serializables = new ArrayList<Serializable>();
					serializables.addAll(list);
					dbAccess.saveOrUpdate(serializables);
					// Re-queries rather than returning the equipment list, so the original
					// criteria still filter. Example: the equipment returns 20 rows and the query
					// returns only those matching the criteria.
					list = dbAccess.getObjects(clas, criteria);
				}
			}
			List<T> result = new ArrayList<T>();
			// Copies into a fresh list with unchecked casts; the elements are the objects the
			// database or the strategy returned.
			for (Serializable item : list) {
				result.add((T) item);
			}
			return result;
		} catch (ConfigurationException e) {
			throw e;
		} catch (Exception e) {
			String msg = "Error loading configuration";
			log.error(msg, e);
			throw new ConfigurationException(msg, e);
		}
	}

	@Override
	public <T extends Configuration> List<T> getAll(Class<T> clas, String ip) throws ConfigurationException {
		try {
			// Reads every stored row of the class for the IP, with no criteria.
			List<T> list = dbAccess.getAllConfiguration(clas, ip);
			// Unlike get, the equipment is read only when it also answers isAlive. The rows are
			// stored with saveOrUpdate: isConfigurationUpdated may have stored them meanwhile (see
			// there). The list returned is the one read from the equipment.
			if (list.isEmpty()) {
				// verificar se objeto esta configurado

				if (isConfigurationUpdated(ip, clas)) {
					return list;
				} else if (isAlive(ip)) {
					ConfigurationStrategy strategy = getConfigurationStrategy(clas, ip);
					list = strategy.selectAll(clas, ip);
					if (!list.isEmpty()) {
						List<Serializable> serializables = new ArrayList<Serializable>();
						serializables.addAll(list);
						dbAccess.saveOrUpdate(serializables);
					}
				}

			}
			List<T> result = new ArrayList<T>();
			for (Serializable item : list) {
				result.add((T) item);
			}
			return result;
		} catch (ConfigurationException e) {
			throw e;
		} catch (Exception e) {
			String msg = "Error getting configuration";
			log.error(msg, e);
			throw new ConfigurationException(msg, e);
		}
	}

	/**
	 * Timeout of 10 seconds and 4 retries are fixed here for every getAll fallback.
	 */
	private boolean isAlive(String ipaddress) {
		int timeoutSec = 10;
		int retry = 4;
		return keepAliveService.isAlive(ipaddress, timeoutSec, retry);
	}

	/**
	 * True only when conf is in the polled classes of the NE and the equipment reports it is ready
	 * to configure. The list is built on the first call for each IP and reused afterwards. Building it reads the
	 * capabilities through getAll, which comes back here while it is still empty, so an equipment
	 * not yet polled has its capabilities read from the equipment.
	 */
	private boolean isConfigurationUpdated(String ip, Class<? extends Configuration> conf) throws Exception {
		// Example: the list for ip holds GPONOnuCfg. A call for GPONOnuCfg then depends on
		// readiness, while a call for a class absent from the list returns false at once.
		List<Class<? extends Configuration>> neClasses = pollingClassesByNe.get(ip);
		if (neClasses == null) {
			// An empty placeholder goes in before building, so the nested call described above
			// finds a non-null list, skips building and returns false, instead of building again
			// without end.
			pollingClassesByNe.put(ip, new ArrayList<Class<? extends Configuration>>());
			try {
				neClasses = listAvailableConfigurationForNE(ip);
			} catch (Exception e) {
				// The placeholder is dropped on failure, so the next call retries the build
				// instead of keeping an empty list for this IP.
				pollingClassesByNe.remove(ip);
				throw e;
			}
			// Replaces the placeholder; from now on the list is reused for this IP.
			pollingClassesByNe.put(ip, neClasses);
		}
		if (!neClasses.contains(conf)) {
			return false;
		}
		// The ready service is fetched from ServiceContext on each call and cast to its
		// implementation class.
		EquipReadyConfigurationServiceImpl equipReadySvc = (EquipReadyConfigurationServiceImpl) ServiceContext.getInstance().getObject(EquipReadyConfigurationService.class);
		if (!equipReadySvc.isEquipReadyToConfigure(ip)) {
			return false;
		}
		return true;
	}

	@Override
	public void load(Class<? extends Configuration> clas, String ip) throws ConfigurationException {
		try {
			// Rejects IPs missing from the topology before any equipment or database access.
			if (!topo.isInTopo(ip)) {
				throw new ConfigurationException("MO does not exist");
			}

			ConfigurationStrategy strategy = getConfigurationStrategy(clas, ip);
			// The equipment is read first; a failure here stops load before the database is read
			// or written.
			List<? extends Configuration> cfgAgent = strategy.selectAll(clas, ip);
			List<? extends Configuration> cfgDb = dbAccess.getAllConfiguration(clas, ip);
			Map<String, Configuration> mapCfgAgent = ConfigurationServiceUtils.toConfigMap(cfgAgent);
			Map<String, Configuration> mapCfgDb = ConfigurationServiceUtils.toConfigMap(cfgDb);
			List<Serializable> listToUpate = builderListToUpdate(mapCfgDb, mapCfgAgent);
			List<Serializable> listToDelete = builderListToDelete(mapCfgDb, mapCfgAgent);
			List<Serializable> listToInsert = builderListToInsert(mapCfgAgent, mapCfgDb);

			if (!listToInsert.isEmpty()) {
				dbAccess.save(listToInsert);
			}
			if (!listToDelete.isEmpty()) {
				dbAccess.remove(listToDelete);
			}
			if (!listToUpate.isEmpty()) {
				dbAccess.update(listToUpate);
			}
		} catch (ConfigurationException e) {
			throw e;
		} catch (Exception e) {
			String msg = "Error loading configuration equipment " + ip;
			log.error(msg, e);
			throw new ConfigurationException(msg, e);
		}

	}

	/**
	 * Rows present on the equipment but absent from the database.
	 */
	public List<Serializable> builderListToInsert(Map<String, Configuration> mapCfgAgent, Map<String, Configuration> mapCfgDb) {

		return getConfigThereIsExistOnMapNow(mapCfgAgent, mapCfgDb);
	}

	/**
	 * Returns values of mapNow whose key is missing from mapNew; the values themselves are not
	 * compared. A key mapped to null in mapNew counts as missing.
	 */
	private List<Serializable> getConfigThereIsExistOnMapNow(Map<String, Configuration> mapNow, Map<String, Configuration> mapNew) {
		List<Serializable> ret = new ArrayList<Serializable>();

		for (Map.Entry<String, Configuration> entry : mapNow.entrySet()) {
			Configuration cfgAgent = mapNew.get(entry.getKey());
			if (cfgAgent == null) {
				ret.add(entry.getValue());
			}
		}
		return ret;
	}

	/**
	 * Rows stored in the database that the equipment no longer reports.
	 */
	public List<Serializable> builderListToDelete(Map<String, Configuration> mapCfgDb, Map<String, Configuration> mapCfgAgent) {
		return getConfigThereIsExistOnMapNow(mapCfgDb, mapCfgAgent);
	}

	/**
	 * Keys present on both sides whose objects ConfigurationServiceUtils.same reports as
	 * different. The agent's object is added, so the update writes the equipment's values over the
	 * stored ones.
	 */
	public List<Serializable> builderListToUpdate(Map<String, Configuration> mapCfgDb, Map<String, Configuration> mapCfgAgent) {
		List<Serializable> ret = new ArrayList<Serializable>();

		for (Map.Entry<String, Configuration> entry : mapCfgDb.entrySet()) {
			Configuration cfgDb = entry.getValue();
			Configuration cfgAgent = mapCfgAgent.get(entry.getKey());
			if (cfgAgent != null) {
				if (!ConfigurationServiceUtils.same(cfgDb, cfgAgent)) {
					ret.add(cfgAgent);
				}
			}
		}
		return ret;
	}

	/**
	 * With no class, the class-specific lookup is skipped and the bare protocol strategy is
	 * returned.
	 */
	@Override
	public ConfigurationStrategy getConfigurationStrategy(String ip) throws ConfigurationException {
		return getConfigurationStrategy(null, ip);
	}

	/**
	 * Lookup order: class name plus "_" plus protocol, then the bare protocol, else an error.
	 * Example: GPONOnuCfg over SNMP finds its own entry, while a class with no entry over SNMP
	 * gets the default strategy.
	 */
	@Override
	public ConfigurationStrategy getConfigurationStrategy(Class<? extends Configuration> clas, String ip) throws ConfigurationException {
		Properties info = topo.get(ip);
		if (notExistNE(info)) {
			throw new ConfigurationException("NE not found for IP: " + ip);
		}
		String protocol = info.getProperty("commProtocol");
		ConfigurationStrategy strategy = null;
		if (clas != null) {
			strategy = strategies.get(clas.getName() + "_" + protocol);
		}
		if (strategy == null) {
			strategy = strategies.get(protocol);
		}
		if (strategy == null) {
			throw new ConfigurationException("Unknown communication protocol");
		}
		return strategy;
	}

	/**
	 * An NE counts as absent when topology has no entry for it, or when commProtocol is missing or
	 * empty.
	 */
	private boolean notExistNE(Properties info) {
		return info == null || "".equals(info.getProperty("commProtocol")) || !info.containsKey("commProtocol");
	}

	@Override
	public List<Class<? extends Configuration>> listAvailableConfigurationForNE(String ip) throws ConfigurationException {
		// A Set means a class added under more than one condition appears only once.
		Set<Class<? extends Configuration>> classes = new HashSet<Class<? extends Configuration>>();
		classes.add(SystemCfg.class);
		classes.add(InterfacesCfg.class);
		classes.add(BackupConfigurationCfg.class);
		classes.add(CPUCfg.class);
		classes.add(MemoryStatsCfg.class);
		classes.add(EquipmentCfg.class);
		Properties props = topo.get(ip);
		boolean gpon = props.getProperty("description").contains("Fiberlink");
		if (gpon) {
			classes.add(EquipmentConfigurationCfg.class);
			classes.add(GPONSysCfg.class);
			classes.add(OnuBandwidthCfg.class);
			classes.add(GPONPonCfg.class);
			classes.add(GPONOnuCfg.class);
			classes.add(EthUniCfg.class);
			classes.add(GPONVirtualPortCfg.class);
			classes.add(GPONOnuFlowCfg.class);
			classes.add(GPONRateControlSchedulerCfg.class);
			classes.add(GPONVlanTranslationCfg.class);
			classes.add(GPONEthUniProCfg.class);
			classes.add(GPONMulticastOperCfg.class);
			classes.add(GPONStaticMultiGroupCfg.class);
			classes.add(GPONTcontVirtualPortCfg.class);
			classes.add(GPONTcontServiceCfg.class);
			classes.add(GPONVirtualPortServiceCfg.class);
			classes.add(NtpServerCfg.class);
			classes.add(GPONOltCapabilitiesCfg.class);
			classes.add(GPONOnuCapabilitiesCfg.class);
			classes.add(VlanIfTableCfg.class);
			classes.add(VlanDatabaseCfg.class);
			classes.add(VlanInBandCfg.class);
			classes.add(GPONProtocolCfg.class);
			classes.add(StatsConfigCfg.class);
			classes.add(MacFilteredRateLimitCfg.class);
			classes.add(EthernetIfTableCfg.class);
			classes.add(GPONOltSysDicTableCfg.class);
			classes.add(QinQMappingTableCfg.class);
			classes.add(Dot1QMappingTableCfg.class);
			classes.add(MacMappingCfg.class);
			classes.add(ProtocolMappingCfg.class);
			// Toggles are matched by exact name strings.
			if (featuresService.isEnabled("IPV6 Onu")) {
				classes.add(GPONOnuIpv6HostCfg.class);
			}
			if (featuresService.isEnabled("DOT1X")) {
				classes.add(Dot1xProfileCfg.class);
				classes.add(Dot1xProfileONUCfg.class);
				classes.add(Dot1xStatusCfg.class);
			}
			if (featuresService.isEnabled("CFM")) {
			}
			// Capability checks are per IP and use each CapabilityOfOLT constant's bit position.
			if (capSvc.hasCapability(CapabilityOfOLT.IPHOST_TABLE_SUPPORT.getBitPosition(), ip)) {
				classes.add(GPONOnuIpv4HostCfg.class);
			}
			if (capSvc.hasCapability(CapabilityOfOLT.GPON_ONU_TR_069.getBitPosition(), ip)) {
				classes.add(GPONOnuTr069ProfCfg.class);
				classes.add(GPONOnuTr069ConfigCfg.class);
			}
			if (capSvc.hasCapability(CapabilityOfOLT.ONU_PPPOE_SUPPORT.getBitPosition(), ip)) {
				classes.add(GPONOnuPppoeCfg.class);
			}
			if (capSvc.hasCapability(CapabilityOfOLT.FLASH_FS.getBitPosition(), ip)) {
				classes.add(FlashFSConfigDetailsCfg.class);
				classes.add(FlashFSConfigurationCfg.class);
				classes.add(FlashFSDataCfg.class);
				classes.add(FlashFSOperationCfg.class);
			}

			if (capSvc.hasCapability(CapabilityOfOLT.IPHOST_TABLE_SUPPORT.getBitPosition(), ip)) {
				classes.add(GPONOnuIpv4HostCfg.class);
			}

			// With the MAC Table toggle on, exactly one pair is added: the V2 pair if the NE has
			// that MIB capability, otherwise the original pair.
			if (featuresService.isEnabled("MAC Table")) {
				if (capSvc.hasCapability(CapabilityOfOLT.MAC_ADDRESSV2_MIB.getBitPosition(), ip)) {
					classes.add(MACTable2Cfg.class);
					classes.add(MACAging2Cfg.class);
				} else {
					classes.add(MACTableCfg.class);
					classes.add(MACAgingCfg.class);
				}
			}

			if (capSvc.hasCapability(CapabilityOfOLT.SENSOR_MIB.getBitPosition(), ip)) {
				classes.add(GPONSensorCfg.class);
			}

			if (featuresService.isEnabled("LACP")) {
				classes.add(LacpParametersCfg.class);
				classes.add(LacpPortAggCfg.class);
				classes.add(LacpIFTableCfg.class);
				classes.add(LacpAggCfg.class);
			}
			
			if (featuresService.isEnabled("Loopback")) {
				classes.add(LoopBackCfg.class);
			}
			
			if (featuresService.isEnabled("Port Security")) {
				classes.add(PortSecurityProfileCfg.class);
			}
			
			if (featuresService.isEnabled("Protection Switching")) {
				classes.add(ProtectionSwitchingCfg.class);
			}
			
			if (featuresService.isEnabled("RSTP")) {
				classes.add(RstpCfg.class);
				classes.add(RstpIfTableCfg.class);
			}
			
			if (featuresService.isEnabled("SFP")) {
				classes.add(TransceiverInformationCfg.class);
			}
			
			if (featuresService.isEnabled("IGMP")) {
				classes.add(IgmpConfigCfg.class);
				classes.add(IgmpIfTableCfg.class);
				classes.add(IgmpMemberTableCfg.class);
				classes.add(IgmpClientTableCfg.class);
			}
			
			if (featuresService.isEnabled("ERPS")) {
			}
			
			if (featuresService.isEnabled("ACL")) {
				classes.add(AclRuleCfg.class);
				classes.add(AclInterfaceRuleCfg.class);
			}
			
			if (featuresService.isEnabled("QoS")) {
				classes.add(QoSPolicyMapCfg.class);
				classes.add(QoSInterfacePolicyCfg.class);
				classes.add(QoSScheduleCfg.class);
				classes.add(QoSInterfaceScheduleCfg.class);
				classes.add(QoSIfTableCfg.class);
			}
			
			if (featuresService.isEnabled("olt clock sync")) {
				classes.add(NtpServerCfg.class);
			}
		}
		List<Class<? extends Configuration>> ret = new ArrayList<Class<? extends Configuration>>(classes);
		// Order is randomized on every call, so callers must not rely on the position of any
		// class.
		Collections.shuffle(ret);
		return ret;
	}

	@Override
	public boolean hasChangedConfiguration(String ip) throws ConfigurationException {
		boolean ret = false;
		try {
			ConfigurationStrategy strategy = this.getConfigurationStrategy(ip);
			ret = strategy.hasChangedConfiguration(ip);
		} catch (ConfigurationException e) {
			throw e;
		} catch (Exception e) {
			this.log.error(e.getMessage(), e);
			throw new ConfigurationException(e.getMessage(), e);
		}
		this.log.debug("Has changed configuration in equipment = " + ret);
		return ret;
	}
}
