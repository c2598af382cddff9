/*
 * Helpers for building an on-demand polling job for one managed object. isNeFiberlinkSnmp accepts
 * an object whose description contains "fiberlink" in any letter case and whose protocol equals
 * the SNMP constant. The factory checks that test, picks the configuration or status job by type,
 * and copies the caller's properties into the job.
 */
package br.com.belsavo.server.polling;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.server.polling.configuration.PollingNowConfigurationFromNeFiberlinkSNMP;
import br.com.belsavo.server.polling.status.PollingNowStatusFromNeFiberlinkSNMP;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PollingUtils {

  private static final Logger log = Logger.getLogger("POLLING_SERVER");

  public static boolean isNeFiberlinkSnmp(ManagedObject builderManagedObject) {
    boolean ret = false;
    try {
      // Ne snmp do fabricante Fiberlink
      if (builderManagedObject.getDescription() != null && builderManagedObject.getDescription().toLowerCase().contains("fiberlink") && TopoServiceConstants.Protocol.SNMP.toString().equals(builderManagedObject.getProtocol())) {
        ret =  true;
      }
    } catch (Exception e) {
      // Any exception, such as one caused by a null managed object, is logged, and the method
      // returns false.
      log.error(e.getMessage(), e);
    }
    return ret;
  }

  public static PollingData factoryPollingDataNowFromNeFiberLinkSnmp(ManagedObject mo, PollingService.TypePolling type, Properties properties)
      throws BusinessRulesException {
    PollingData ret = null;
    if (!PollingUtils.isNeFiberlinkSnmp(mo)) {
      throw new BusinessRulesException("MO n\u00e3o \u00e9 um NE Fiberlink Snmp");
    }

    // The managed object check runs first, so a non-matching object with null properties reports
    // the object error.
    if (properties == null) {
      throw new BusinessRulesException("Properties nao pode ser null");
    }

    if (PollingService.TypePolling.CONFIGURATION.equals(type)) {
      ret = new PollingNowConfigurationFromNeFiberlinkSNMP(mo);
    } else {
      if (PollingService.TypePolling.STATUS.equals(type)) {
        ret = new PollingNowStatusFromNeFiberlinkSNMP(mo);
      } else {
        throw new BusinessRulesException("N\u00e2o existe polling now para esse MO e tipo de configuracao");
      }
    }

    // TIME_POLLING is set to 1 before the copy, so a TIME_POLLING key in the caller's properties
    // replaces it.
    ret.addProperties(PollingData.TIME_POLLING, Integer.toString(1));
    for (Iterator<Object> iterator = properties.keySet().iterator(); iterator.hasNext();) {
      final String key = (String) iterator.next();
      // Keys must be Strings, or the cast throws ClassCastException. Values are stored as their
      // toString text because addProperties takes Strings.
      final String value = properties.get(key).toString();
      ret.addProperties(key, value);
    }

    return ret;
  }
}
