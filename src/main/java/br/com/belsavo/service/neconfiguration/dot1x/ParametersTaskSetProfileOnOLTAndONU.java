/*
 * Bundles everything a profile-setting task needs into one holder: the profile definition to
 * apply, the NE IP addresses, the configuration service, the DB index service and the GPON ONU
 * service. TaskSetProfileOnOLTAndONU receives the holder whole and reads each value through its
 * getters while it walks the IPs, so none of these values is passed to it separately.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.Dot1xProfileManagement;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.List;

/**
 * Wraps parameters of the object {@link Dot1xProfileManagement}.<br />
 * All parameters are mandatories.
 */
class ParametersTaskSetProfileOnOLTAndONU {

  private final Dot1xProfileManagement dot1xProfileManagementToApply;
  private final List<String> ipsNEs;
  private final ConfigurationService configurationService;
  private final DBIndexService dbIndexService;
  private final GPONOnuService gponOnuService;

  public ParametersTaskSetProfileOnOLTAndONU(
      Dot1xProfileManagement dot1xProfileManagementToApply, List<String> ipsNEs,
      ConfigurationService configurationService, DBIndexService dbIndexService,
      GPONOnuService gponOnuService) {
    
    // Runs before any field is assigned, so the fields are set only after
    // InterfaceUtils.validateParametersNull has seen all five arguments.
    InterfaceUtils.validateParametersNull(dot1xProfileManagementToApply, ipsNEs,
        configurationService, dbIndexService, gponOnuService);
    this.configurationService = configurationService;
    this.dbIndexService = dbIndexService;
    this.dot1xProfileManagementToApply = dot1xProfileManagementToApply;
    // The list is stored as passed, so changes the caller makes to it later are seen through
    // getIpsNEs.
    this.ipsNEs = ipsNEs;
    this.gponOnuService = gponOnuService;
  }

  public Dot1xProfileManagement getDot1xProfileManagementToApply() {
    return dot1xProfileManagementToApply;
  }

  public List<String> getIpsNEs() {
    return ipsNEs;
  }

  public ConfigurationService getConfigurationService() {
    return configurationService;
  }

  public DBIndexService getDbIndexService() {
    return dbIndexService;
  }

  public GPONOnuService getGponOnuService() {
    return gponOnuService;
  }
}
