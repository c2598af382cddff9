/*
 * Stores the on/off state of named features in the database and answers lookups through an
 * in-memory cache. At startup, init compares the number of stored rows with the number of fields
 * declared on ToggleFeaturesService. If the two differ, init writes the whole default set through
 * saveOrUpdate. isEnabled reads from the cache first, then from the database, and caches only rows
 * that exist. A missing feature reads as disabled and is looked up again on every call.
 */
package br.com.belsavo.service.systemconfiguration.impl;

import br.com.belsavo.db.ToggleFeature;
import br.com.belsavo.service.systemconfiguration.ToggleFeaturesService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.ProductTypeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.log4j.Logger;

public class ToggleFeaturesServiceImpl implements ToggleFeaturesService {

    private final Logger log = Logger.getLogger(ToggleFeaturesServiceImpl.class);

    @Inject
    private DBAccessService dbSvc;
    @Inject
    private ProductTypeService productTypeService;

    /**
     * isEnabled fills this map lazily and nothing here clears it. Once a feature is cached, later
     * database changes to it are not seen by this instance.
     */
    private Map<String, ToggleFeature> cache = new HashMap<>();

    @PostConstruct
    public void init() {
        try {

            List<ToggleFeature> features = dbSvc.getAll(ToggleFeature.class);
            // one stored feature is expected per field declared in ToggleFeaturesService
            int qtdFeatures = ToggleFeaturesService.class.getDeclaredFields().length;
            // Any count mismatch triggers the rewrite, whether there are too many rows or too few.
            // For example, 30 stored rows against 34 declared fields writes the default for every
            // listed feature, including features already stored.
            if (features.size() != qtdFeatures) {
                saveOrUpdate();
            }

        } catch (Exception e) {
            log.error("Error Startup ToggleFeaturesServiceStartup", e);
        }
    }

    /**
     * Writes 34 base defaults, each keyed by its feature name. For the easy product type, four of
     * those names are then written again with the opposite value. Those overrides must stay after
     * the base list so their values are the last ones written.
     */
    public void saveOrUpdate() {

        dbSvc.saveOrUpdate(new ToggleFeature("CFM", false));
        dbSvc.saveOrUpdate(new ToggleFeature("DOT1X", true));
        dbSvc.saveOrUpdate(new ToggleFeature("pending provisioning", true));
        dbSvc.saveOrUpdate(new ToggleFeature("ERPS", true));
        dbSvc.saveOrUpdate(new ToggleFeature("graph statistics", false));
        dbSvc.saveOrUpdate(new ToggleFeature("Loopback", false));
        dbSvc.saveOrUpdate(new ToggleFeature("MAC Table", true));
        dbSvc.saveOrUpdate(new ToggleFeature("mapping mac protocol", true));
        dbSvc.saveOrUpdate(new ToggleFeature("mapping switch", true));
        dbSvc.saveOrUpdate(new ToggleFeature("nbi", false));
        dbSvc.saveOrUpdate(new ToggleFeature("olt clock sync", true));
        dbSvc.saveOrUpdate(new ToggleFeature("Physical Maps", true));
        dbSvc.saveOrUpdate(new ToggleFeature("Port Security", true));
        dbSvc.saveOrUpdate(new ToggleFeature("Protection Switching", true));
        dbSvc.saveOrUpdate(new ToggleFeature("Report", true));
        dbSvc.saveOrUpdate(new ToggleFeature("redundancy equipment", true));
        dbSvc.saveOrUpdate(new ToggleFeature("export maps", false));
        dbSvc.saveOrUpdate(new ToggleFeature("mass configuration", true));
        dbSvc.saveOrUpdate(new ToggleFeature("IGMP", true));
        dbSvc.saveOrUpdate(new ToggleFeature("IPV6 Onu", true));
        dbSvc.saveOrUpdate(new ToggleFeature("LACP", true));
        dbSvc.saveOrUpdate(new ToggleFeature("ssh key manager", true));
        dbSvc.saveOrUpdate(new ToggleFeature("QoS", true));
        dbSvc.saveOrUpdate(new ToggleFeature("RSTP", true));
        dbSvc.saveOrUpdate(new ToggleFeature("SFP", true));
        dbSvc.saveOrUpdate(new ToggleFeature("onu opmode image", false));
        dbSvc.saveOrUpdate(new ToggleFeature("firmware upgrade olt", true));
        dbSvc.saveOrUpdate(new ToggleFeature("firmware upgrade onu", true));
        dbSvc.saveOrUpdate(new ToggleFeature("ACL", true));
        dbSvc.saveOrUpdate(new ToggleFeature("audit", true));
        dbSvc.saveOrUpdate(new ToggleFeature("tr069", false));
        dbSvc.saveOrUpdate(new ToggleFeature("FEATURE_STATISTICS", true));
        dbSvc.saveOrUpdate(new ToggleFeature("edit flow", false));
        dbSvc.saveOrUpdate(new ToggleFeature("redundancy fail status", true));

        // On the easy product type, for example, "Physical Maps" is first written as true and then
        // rewritten as false.
        if (productTypeService.isEasy()) {
            dbSvc.saveOrUpdate(new ToggleFeature("onu opmode image", true));
            dbSvc.saveOrUpdate(new ToggleFeature("Physical Maps", false));
            dbSvc.saveOrUpdate(new ToggleFeature("nbi", true));
            dbSvc.saveOrUpdate(new ToggleFeature("graph statistics", true));
            
        }
    }

    @Override
    public boolean isEnabled(String feature) {
        boolean ret = false;
        if (this.cache.containsKey(feature)) {
            ret = this.cache.get(feature).isEnabled();
        } else {
            // The feature name itself is the database id, so the lookup key must match the names
            // written in saveOrUpdate exactly.
            ToggleFeature tf = dbSvc.getObjectById(feature, ToggleFeature.class);
            // A missing row is not cached. A feature stored later is therefore found by a future
            // call.
            if (tf == null) {
                ret = false;
            } else {
                this.cache.put(feature, tf);
                ret = tf.isEnabled();
            }
        }
        return ret;
    }

}
