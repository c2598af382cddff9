/*
 * Polling step that reloads a network element's configuration through the configuration service
 * and replaces its stored beans. It first writes "0" to the equipment-ready service, drops the
 * object's capability cache entry, reloads GPONOltCapabilitiesCfg, and lists the configuration
 * classes available for the element. Those classes are loaded, and the beans replaced, only when
 * ADD_MO or FORCE_UPDATE is true or hasChangedConfiguration reports a change. After all classes
 * load, the device's changed-configuration value is cleared over SNMP when the capability bit is
 * present.
 */
package br.com.belsavo.server.polling.configuration;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.beans.NE;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.GPONOltCapabilitiesCfg;
import br.com.belsavo.db.dao.DaoConfigurationEquipment;
import br.com.belsavo.db.dao.InterfaceDaoConfigurationEquipment;
import br.com.belsavo.db.loaddata.DataLoader;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.server.polling.Polling;
import br.com.belsavo.server.polling.ProgressPolling;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConfigurationFromNeFiberlinkSNMP extends Polling {

  @Override
  public void executePolling(ManagedObject mo, Properties properties) throws Exception {
    ProgressPolling progress = (ProgressPolling) properties.get("progress");
    String pollingdataname = (String) properties.get("pollingdataname");
    // The value is read with toString and Boolean.valueOf, so only text equal to "true", ignoring
    // case, turns the option on. A missing key gives false.
    Boolean forceUpdate = properties.containsKey(PollingService.PropertiesPolling.FORCE_UPDATE.toString()) ? Boolean.valueOf(
        properties.get(PollingService.PropertiesPolling.FORCE_UPDATE.toString()).toString()).booleanValue() : false;

    Boolean pollingAddMO = properties.containsKey(PollingService.PropertiesPolling.ADD_MO.toString()) ? Boolean.valueOf(
        properties.get(PollingService.PropertiesPolling.ADD_MO.toString()).toString()).booleanValue() : false;
    Logger log = Logger.getLogger(pollingdataname);
    EquipReadyConfigurationService equipReadySvc = ServiceContext.getInstance().getObject(EquipReadyConfigurationService.class);
    ConfigurationService configurationService = ServiceContext.getInstance().getObject(ConfigurationService.class);
    // This write runs on every call, even when nothing is reloaded. NotificationNeFiberlinkSNMP
    // writes "1" when it runs later in the same composite.
    equipReadySvc.update(mo.getIdMO(), "0");

    final NECapabilitiesService neCapabilitiesService = ServiceContext.getInstance().getObject(NECapabilitiesService.class);
    // The cache entry is removed before the capabilities are reloaded and before every later
    // capability lookup in this run.
    neCapabilitiesService.removeFromCapabilityCache(mo.getIdMO());

    configurationService.load(GPONOltCapabilitiesCfg.class, mo.getIdMO());
    List<Class<? extends Configuration>> toLoad = configurationService.listAvailableConfigurationForNE(mo.getIdMO());

    if (pollingAddMO || forceUpdate) {
      log.info("Equipment " + mo.getIdMO() + " configuration by first polling: " + pollingAddMO + " by forceUpdate: " + forceUpdate);
      loadConfiguration(mo, progress, log, configurationService, toLoad);
      loadBeanConfiguration(mo, log);
    } else {
      // Without ADD_MO or FORCE_UPDATE, the work depends only on this check. A false result only
      // logs and skips both loads.
      if (configurationService.hasChangedConfiguration(mo.getIdMO())) {
        loadConfiguration(mo, progress, log, configurationService, toLoad);

        loadBeanConfiguration(mo, log);

      } else {
        log.debug("Equipment " + mo.getIdMO() + " no has changed configuration");
      }
    }

    // The check comes after the work, so an interrupt set during an unchanged run still throws
    // here. That stops the later steps of a PollingComposite.
    checkIfInterruptPolling();

  }

  /**
   * All stored beans for this equipment are deleted only once the new data is loaded, right before
   * it is added.
   */
  private void loadBeanConfiguration(ManagedObject mo, Logger log) throws ConfigurationException, ClassNotFoundException, RemoteException, Exception,
      InterruptedException, DataBaseException {
    InterfaceDaoConfigurationEquipment daoConf = new DaoConfigurationEquipment();
    DataLoader dl = new DataLoader(mo.getIdMO());
    log.debug("Before load beans equipment " + mo.getIdMO());
    List<AbstractConfigurationEquipment> listAbsConf = dl.loadData();

    // The NE passed to the add call carries only the managed object's id, set as its name.
    NE equip = new NE();
    equip.setName(mo.getIdMO());

    // An interrupt here comes before the delete, so the stored beans are kept.
    checkIfInterruptPolling();

    daoConf.deleteAllBeansConfiguration(mo.getIdMO());
    daoConf.addConfigurationEquipment(listAbsConf, equip);
    log.debug("After load beans equipment " + mo.getIdMO());
  }

  private void loadConfiguration(ManagedObject mo, ProgressPolling progress, Logger log, ConfigurationService configurationService,
      List<Class<? extends Configuration>> toLoad) throws ConfigurationException, InterruptedException, AcessSnmpException {
    long totalConfig = toLoad.size();
    for (Class<? extends Configuration> clas : toLoad) {
      log.debug("Before load " + clas.getSimpleName() + " equipment  " + mo.getIdMO());
      configurationService.load(clas, mo.getIdMO());
      log.debug("After load " + clas.getSimpleName() + " equipment " + mo.getIdMO());
      // The step's share is split over the classes as a float. With a share of 33 and 4 classes,
      // each load adds 8.25, so all loads together add 33.
      progress.increaseValue((float) progress.getTotalValueByPolling() / totalConfig);

      // The check runs after each class, so an interrupt stops before the next load and also
      // before setConfigChangeToClear.
      checkIfInterruptPolling();
    }

    // The clear runs only after every class has loaded. An exception from any load skips it.
    setConfigChangeToClear(mo);
  }

  private void setConfigChangeToClear(ManagedObject mo) throws AcessSnmpException, ConfigurationException {
    final NECapabilitiesService neCapabilitiesService = ServiceContext.getInstance().getObject(NECapabilitiesService.class);
    // The SNMP set is sent only to objects that report the HAS_CHANGED_CONFIGURATION capability
    // bit. Other objects are left alone.
    if (neCapabilitiesService.hasCapability(CapabilityOfOLT.HAS_CHANGED_CONFIGURATION.getBitPosition(), mo.getIdMO())) {
      final SNMPService snmpService = ServiceContext.getInstance().getObject(SNMPService.class);
      final Properties oid = new Properties();
      final String valueClear = "0";
      final String OID_CONFIG_CHANGED = ".1.3.6.1.4.1.3893.1.5.2.9.0";
      oid.setProperty(OID_CONFIG_CHANGED, valueClear);
      // The single OID is written with "0" through SNMPService.set, addressed by the managed
      // object's id.
      snmpService.set(mo.getIdMO(), oid);
    }
  }
}
