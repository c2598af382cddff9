/*
 * Keeps a configuration-readiness flag for each network element and each of its GPON ONUs as
 * EquipReady rows stored through DBAccessService. An ONU row is keyed by the element address,
 * ":GPON_ONU:" and the ONU index, while an element row uses the plain name. Creates and updates
 * are skipped unless TopoService reports the element as in topology, but removals are not checked.
 * The readiness queries read the stored flag. The two-argument readiness check can also inspect
 * the ONU through GPONOnuService and store "1" for it through update.
 */
package br.com.belsavo.service.neconfiguration.ready;

import br.com.belsavo.db.EquipReady;
import br.com.belsavo.service.messaging.event.SubNEAdded;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class EquipReadyConfigurationServiceImpl implements EquipReadyConfigurationService {

  private static final String GPON_ONU = ":GPON_ONU:";

  @Inject
  private transient DBAccessService dbSvc;

  @Inject
  private transient GPONOnuService onuSvc;

  @Inject
  private transient TopoService topoService;

  private static final transient Logger log = Logger.getLogger(EquipReadyConfigurationServiceImpl.class);

  /**
   * Inserts a NOT_OK row only when none exists, so a flag already stored for the name is kept.
   */
  public void create(String name) {
    if (topoService.isInTopo(name)) {
      EquipReady equip = dbSvc.getObjectById(name, EquipReady.class);
      if (equip == null) {
        equip = new EquipReady();
        equip.setName(name);
        equip.setConfOk(NOT_OK);
        dbSvc.saveOrUpdate(equip);
      }
      var toLog = "create:  " + name;
      log.debug(toLog);
    }
  }

  public void create(String ipAddress, String index) {
    this.create(ipAddress, index, NOT_OK);
  }

  /**
   * Unlike create(name), this builds a fresh row and saveOrUpdate replaces any stored flag with
   * status.
   */
  public void create(String ipAddress, String index, String status) {
    if (topoService.isInTopo(ipAddress)) {
      EquipReady equip = new EquipReady();
      equip.setName(getKeyName(ipAddress, index));
      equip.setConfOk(status);
      dbSvc.saveOrUpdate(equip);
      var toLog = "create: " + ipAddress + index + status;
      log.debug(toLog);
    }
  }

  /**
   * The topology check uses only the first entry's NE, so every entry is assumed to belong to it.
   * If the check fails or the list is empty, save still receives an empty list.
   */
  public void create(List<SubNEAdded> subNes, String ready) {
    List<Serializable> eq = new ArrayList<>();
    if (!subNes.isEmpty() && topoService.isInTopo(subNes.get(0).getNe())) {

      for (SubNEAdded s : subNes) {
        EquipReady equip = new EquipReady();
        equip.setName(getKeyName(s.getNe(), s.getSubNe()));
        equip.setConfOk(ready);
        eq.add(equip);
        var toLog = "creating: " + equip.getName() + " " + ready;
        log.debug(toLog);
      }
    }
    dbSvc.save(eq);
  }

  @Override
  public void update(String name, String newValue) {

    if (topoService.isInTopo(name)) {
      Properties criteria = new Properties();
      // Prefix match, then only this name's own row and its ONU keys are updated.
      criteria.put("name", new StringBuilder(name).append("%").toString());
      List<EquipReady> listEquipReady = dbSvc.getObjects(EquipReady.class, criteria).stream()
          .filter(er -> isOwnRow(er.getName(), name))
          .collect(Collectors.toList());
      listEquipReady.forEach(er -> er.setConfOk(newValue));
      // Every matched row is written back in a single update call.
      dbSvc.update(listEquipReady.stream()
          .collect(Collectors.toList()));
    }
  }

  @Override
  public void update(String ipAddress, String index, String newValue) {
    if (topoService.isInTopo(ipAddress)) {
      // A missing row is first created as NOT_OK and then reread, so the flag below is applied to
      // the stored entity.
      EquipReady equip = dbSvc.getObjectById(getKeyName(ipAddress, index), EquipReady.class);
      if (equip == null) {
        create(ipAddress, index);
        equip = dbSvc.getObjectById(getKeyName(ipAddress, index), EquipReady.class);
      } else {
        // An existing OK_RESTRICTION flag is sticky: newValue is discarded and the restriction
        // stays.
        newValue = OK_RESTRICTION.equals(equip.getConfOk()) ? OK_RESTRICTION : newValue;
      }
      equip.setConfOk(newValue);
      dbSvc.saveOrUpdate(equip);
      var toLog = "update: " + ipAddress + index + newValue;
      log.debug(toLog);
    }
  }

  public void remove(String name) {
    // ONU keys are removed as one row. Any other name removes its own row and its ONU rows, so an
    // OLT takes its ONU rows with it.
    if (name.contains("GPON_ONU")) {
      EquipReady remove = new EquipReady();
      remove.setName(name);
      dbSvc.removeObject(remove);
    } else {
      Properties criteria = new Properties();
      // As in update, the prefix query can over-match and isOwnRow filters the result.
      criteria.put("NAME", name + "%");
      List<EquipReady> equipList = dbSvc.getObjects(EquipReady.class, criteria);
      for (EquipReady remove : equipList) {
        if (isOwnRow(remove.getName(), name)) {
          dbSvc.removeObject(remove);
        }
      }
    }
    var toLog = "remove:  " + name;
    log.debug(toLog);
  }

  /**
   * This method has no topology check and deletes the ONU row by its key.
   */
  public void remove(String ipAddress, String index) {
    EquipReady remove = new EquipReady();
    remove.setName(getKeyName(ipAddress, index));
    dbSvc.removeObject(remove);
    var toLog = "remove: " + ipAddress + index;
    log.debug(toLog);
  }

  private boolean isOwnRow(String rowName, String name) {
    return rowName != null && (rowName.equals(name) || rowName.startsWith(name + GPON_ONU));
  }

  private String getKeyName(String ipAddress, String index) {
    return new StringBuilder(ipAddress)
        .append(GPON_ONU)
        .append(index)
        .toString();
  }

  /**
   * Rows are collected into a map keyed by name before conversion, so duplicate names keep only
   * the last flag read.
   */
  public List<KeyValue<String,String>> getAll() {
    ConcurrentHashMap<String, String> mapEquipOK = new ConcurrentHashMap<>();
    List<EquipReady> equipList = dbSvc.getAll(EquipReady.class);
    for (EquipReady equip : equipList) {
      mapEquipOK.put(equip.getName(), equip.getConfOk());
    }
    return KeyValue.toKeyValue(mapEquipOK);
  }

  /**
   * Element rows are those whose names lack "GPON_ONU". getAllOnus below keeps the complement.
   */
  public List<KeyValue<String, String>> getAllOlts() {
    ConcurrentHashMap<String, String> mapEquipOK = new ConcurrentHashMap<>();
    List<EquipReady> equipList = dbSvc.getAll(EquipReady.class);
    for (EquipReady equip : equipList) {
      if (!equip.getName().contains("GPON_ONU")) {
        mapEquipOK.put(equip.getName(), equip.getConfOk());
      }
    }
    return KeyValue.toKeyValue(mapEquipOK);
  }

  @Override
  public List<KeyValue<String, String>> getAllOnus() {
    ConcurrentHashMap<String, String> mapEquipOK = new ConcurrentHashMap<>();
    List<EquipReady> equipList = dbSvc.getAll(EquipReady.class);
    for (EquipReady equip : equipList) {
      if (equip.getName().contains("GPON_ONU")) {
        mapEquipOK.put(equip.getName(), equip.getConfOk());
      }
    }
    return KeyValue.toKeyValue(mapEquipOK);
  }

  /**
   * Any stored value other than NOT_OK counts as ready, including OK_RESTRICTION. A missing row is
   * not ready.
   */
  @Override
  public boolean isEquipReadyToConfigure(String name) {
    boolean confOk = false;
    EquipReady equip = dbSvc.getObjectById(name, EquipReady.class);
    if (null != equip && !equip.getConfOk().equals(NOT_OK)) {
      confOk = true;
    }
    return confOk;
  }

  /**
   * This returns true when the ONU row is missing and false only when its flag is OK_RESTRICTION.
   */
  @Override
  public boolean isEquipReadyWithOutRestriction(String ipAddress, String index) {
    boolean confOk = true;
    EquipReady equip = dbSvc.getObjectById(getKeyName(ipAddress, index), EquipReady.class);
    if (null != equip && equip.getConfOk().equals(OK_RESTRICTION)) {
      confOk = false;
    }
    return confOk;
  }

  /**
   * The ONU is inspected only when the stored flag is missing or NOT_OK.
   */
  @Override
  public boolean isEquipReadyToConfigure(String ipAddress, String index) {
    boolean confOk = false;
    EquipReady equip = dbSvc.getObjectById(getKeyName(ipAddress, index), EquipReady.class);
    if (null != equip && !equip.getConfOk().equals(NOT_OK)) {
      confOk = true;
    }
    if (!confOk) {
      // The index must be "slot.port.id", for example "1.2.3" gives slot 1, port 2, id 3. Any
      // other segment count skips the inspection.
      var arr = index.split("\\.");
      if (arr.length == 3) {
        int slot = Integer.parseInt(arr[0]);
        int port = Integer.parseInt(arr[1]);
        int id = Integer.parseInt(arr[2]);
        try {
          GPONOnu onu = onuSvc.get(ipAddress, slot, port, id);
          if (onu != null) {
            boolean isParksEquipment = onuSvc.isAuthenticParks(ipAddress, String.valueOf(slot), String.valueOf(port), String.valueOf(id));

            // The ONU qualifies when its vendor ID is non-empty, isAuthenticParks is false, its
            // hwType is not "0" and it has at least one T-CONT.
            boolean isConfOkIfNoParksEquip = onu != null && !onu.getVendorID().isEmpty() && !isParksEquipment && !"0".equals(onu.getHwType()) && onu.getTotalTCONTNumber() > 0;

            if (isConfOkIfNoParksEquip) {
              confOk = true;
              // Storing "1" lets later calls answer from the stored row without inspecting the ONU
              // again.
              this.update(ipAddress, index, "1");
            }
          }
        } catch (ConfigurationException e) {
          // A failed ONU lookup is logged, and the method returns false.
          log.error(e.getMessage(), e);
        }
      }
    }

    return confOk;
  }

}
