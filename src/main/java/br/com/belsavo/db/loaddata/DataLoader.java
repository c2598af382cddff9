/*
 * Reads the configuration of one network element over SNMP into configuration beans. Bean classes
 * come from the model list in ParksEquipmentDB and are split by MIB type into scalar and table
 * groups. The element's SNMP settings are taken from the topology cache and kept in an NE object.
 * Scalar loaders then run before table loaders, and each loader's results are appended to the
 * shared conf list, which loadData returns and getConf exposes.
 */
package br.com.belsavo.db.loaddata;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.ParksEquipmentDB;
import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.beans.NE;
import br.com.belsavo.db.dao.DaoEquipment;
import br.com.belsavo.db.model.ModelNamesBeansUsed;
import br.com.belsavo.nesimulator.NeSimulatorConfiguration;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class DataLoader {
	private String ipEquip;
	private DaoEquipment daoEquip;

	private Set<ModelNamesBeansUsed> namesBeans = null;
	
	/**
	 * Lives as long as this loader and is never cleared, so a second loadData call on the same
	 * instance appends to what the first call collected.
	 */
	private List<AbstractConfigurationEquipment> conf = new ArrayList<AbstractConfigurationEquipment>(200);

	private static final Logger log = Logger.getLogger("Polling");

	public DataLoader(String ipEquipment) {
		this(ipEquipment, new DaoEquipment());
	}

	public DataLoader(String ipEquipment, DaoEquipment daoEqui) {
		this.daoEquip=daoEqui;
		ipEquip = ipEquipment;
		
	}

	/**
	 * Only "SCALE" or "TABLE" is accepted; any other value throws IllegalArgumentException. Each
	 * registered class is instantiated through its no-arg constructor only to read its MIB type.
	 * Null entries in the model list are skipped.
	 */
	public List<Class<? extends AbstractConfigurationEquipment>> getListBeanConfigurationByType(String type) throws Exception {
		if (!type.equals("SCALE") && !type.equals("TABLE")) {
			throw new IllegalArgumentException("Tipo invalido [" + type + "]");
		}
		List<Class<? extends AbstractConfigurationEquipment>> ret = new ArrayList<Class<? extends AbstractConfigurationEquipment>>();

		for (Iterator<ModelNamesBeansUsed> it = ParksEquipmentDB.getModelNamesBeansUsed().iterator(); it.hasNext();) {
			ModelNamesBeansUsed beanused = it.next();
			if (beanused != null) {
				log.info(beanused.getClassName());
				Class classBean = Class.forName(beanused.getClassName());
				AbstractConfigurationEquipment obj = (AbstractConfigurationEquipment) classBean.newInstance();
				if (obj.getTypeMib().equals(type)) {
					ret.add(classBean);
				}
			}

			// The sort runs after every entry, and the comparator puts BeanVlanTable ahead of all
			// others. Collections.sort is stable, so the other classes keep their discovery order,
			// e.g. [A, BeanVlanTable, B] becomes [BeanVlanTable, A, B].
			if (type.equals("TABLE")) {
				// the VLAN table bean is always loaded first
				Collections.sort(ret, new Comparator<Class<? extends AbstractConfigurationEquipment>>() {
					public int compare(Class<? extends AbstractConfigurationEquipment> o1, Class<? extends AbstractConfigurationEquipment> o2) {
						if ("br.com.belsavo.db.beans.BeanVlanTable".equals(o1.getName())) {
							return -1;
						}
						if ("br.com.belsavo.db.beans.BeanVlanTable".equals(o2.getName())) {
							return 1;
						}
						return 0;

					}
				});
			}
		}
		return ret;
	}

	/**
	 * With the SNMP simulator enabled, nothing is polled and an empty list is returned. Otherwise
	 * agent checking is off, so the first loader failure propagates.
	 */
	public List<AbstractConfigurationEquipment> loadData() throws Exception {
		if (NeSimulatorConfiguration.isEnableSimulatorSnmp()) {
			return new ArrayList<AbstractConfigurationEquipment>(0);
		}
		return loadData(false);
	}

	public List<AbstractConfigurationEquipment> loadData(boolean checkWithAgent) throws AcessSnmpException, Exception {
		List<Class<? extends AbstractConfigurationEquipment>> cScale = getListBeanConfigurationByType("SCALE");
		List<Class<? extends AbstractConfigurationEquipment>> cTable = getListBeanConfigurationByType("TABLE");

		LoadDataBeanTypeScale loadScale = null;

		// Settings are looked up by the equipment IP. The version, read community and port keys
		// must be present, and the port must parse as an int. The user is optional and defaults to
		// "".
		TopoCacheService topoService = ServiceContext.getInstance().getObject(TopoCacheService.class);
		Properties propNe = topoService.get(ipEquip);
		NE neTemp=new NE();
		neTemp.setName(ipEquip);
		neTemp.setVersion(propNe.get("commProtocol.version").toString());
		neTemp.setCommunity(propNe.get("commProtocol.readCommunity").toString());
		neTemp.setSnmpport(Integer.parseInt(propNe.get("commProtocol.port").toString()));
		neTemp.setUserName(propNe.containsKey("commProtocol.user")?propNe.get("commProtocol.user").toString():"");
		neTemp.setProperties(propNe);
		
		// Each scalar bean class gets its own loader built on the same NE. Results are added while
		// holding the lock on conf.
		for (Class<? extends AbstractConfigurationEquipment> c : cScale) {
			loadScale = new LoadDataBeanTypeScale(c, neTemp);
			try {
				List<AbstractConfigurationEquipment> temp = loadScale.loadData();
				synchronized (conf) {
					conf.addAll(temp);
				}
			} catch (Exception e) {
				log.error("Error getAll", e);
				// With checkWithAgent, a failed bean is logged and skipped if the agent still
				// answers a connectivity test. For SNMP v3 the user name is passed in place of the
				// community. If the test throws, that exception ends the whole load.
				if (checkWithAgent) {
					try {
						if ("v3".equals(neTemp.getVersion())) {
							br.com.belsavo.utils.Utils.testConnectSnmp(neTemp.getName(), neTemp.getVersion(), neTemp.getUserName(), neTemp.getSnmpport(), 1);
						} else {
							br.com.belsavo.utils.Utils.testConnectSnmp(neTemp.getName(), neTemp.getVersion(), neTemp.getCommunity(), neTemp.getSnmpport(), 1);
						}
					} catch (Exception x) {
						log.error("Error testConnectSnmp", e);
						throw x;
					}
				} else {
					throw e;
				}
			}

		}

		LoadDataBeanTypeTable loadTable = null;
		// Table beans run only after every scalar bean, with the same failure handling, and
		// BeanVlanTable comes first because of the sort.
		for (Class<? extends AbstractConfigurationEquipment> c : cTable) {
			loadTable = new LoadDataBeanTypeTable(c, neTemp);
			try {
				List<AbstractConfigurationEquipment> temp = loadTable.loadData();
				synchronized (conf) {
					conf.addAll(temp);
				}
			} catch (Exception e) {
				log.error("Error getAll", e);
				if (checkWithAgent) {
					try {
						if ("v3".equals(neTemp.getVersion())) {
							br.com.belsavo.utils.Utils.testConnectSnmp(neTemp.getName(), neTemp.getVersion(), neTemp.getUserName(), neTemp.getSnmpport(), 1);
						} else {
							br.com.belsavo.utils.Utils.testConnectSnmp(neTemp.getName(), neTemp.getVersion(), neTemp.getCommunity(), neTemp.getSnmpport(), 1);
						}
					} catch (Exception x) {
						log.error("Error testConnectSnmp", e);
						throw x;
					}
				} else {
					throw e;
				}
			}
		}
		// The shared list itself is returned, not a copy.
		return conf;
	}

	public List<AbstractConfigurationEquipment> getConf() {
		return conf;
	}
}
