/*
 * Generic SNMP strategy that turns annotated Configuration objects into SNMP SETs and reads them
 * back with GETs or subtree walks. The annotation mapper supplies OIDs, row keys and value
 * properties, and SNMPService, taken from the ServiceContext at construction, talks to the device
 * at the object's IP. Rows are created and removed through the class's read-create column.
 * selectAll chooses between a table walk and a scalar GET from the class's @SnmpTable annotation.
 * hasChangedConfiguration asks the device whether its configuration changed, falling back to true
 * when it lacks that capability.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SnmpDefaultStrategy implements ConfigurationStrategy {

    protected SNMPService snmpSvc;
    protected SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
    /**
     * Looked up again on every change check rather than at construction.
     */
    private NECapabilitiesService neCapabilitiesService;

    public SnmpDefaultStrategy() {
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
    }

    @Override
    public void create(Configuration o) throws EquipmentConfigurationException {
        String readCreateOid = this.mapper.getReadCreateOid(o.getClass());
        Properties p = new Properties();
        // The row is first created through its read-create column with value 4 (createAndGo in the
        // SNMP RowStatus convention), keyed by readCreateOid plus the object's key; field values
        // follow in a separate SET so the row exists before they are written.
        p.setProperty(readCreateOid + this.mapper.getKey(o), "4");

        try {
            this.snmpSvc.set(o.getIp(), p);
            p = this.mapper.mapToProperties(o);
            this.snmpSvc.set(o.getIp(), p);
            // Default values are applied to the object only after both SETs succeed; an exception
            // from either SET skips this step.
            this.mapper.setDefaultValues(o);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public void update(Configuration o) throws EquipmentConfigurationException {
        Properties p = this.mapper.mapToProperties(o);
        try {
            // An object with nothing to write causes no SNMP traffic at all.
            if (p != null && !p.isEmpty()) {
                this.snmpSvc.set(o.getIp(), p);
            }
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public void delete(Configuration o) throws EquipmentConfigurationException {
        String readCreateOid = this.mapper.getReadCreateOid(o.getClass());
        Properties p = new Properties();
        // Value 6 (destroy in the RowStatus convention) on the same read-create key removes the
        // row.
        p.setProperty(readCreateOid + this.mapper.getKey(o), "6");
        try {
            this.snmpSvc.set(o.getIp(), p);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Configuration> T select(T o) {
        // Always returns null without contacting the device.
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> c, String ip) throws EquipmentConfigurationException {
        String oid = getClassOid(c);
        // Only a class annotated @SnmpTable with type "TABLE" takes the walk path; a missing
        // annotation or any other type falls through to the scalar GET below.
        if (oid != null && "TABLE".equals(getClassType(c))) {
            try {
                String subtreeOid = this.mapper.getFirstNonIndexOid(c);
                String[] fields = this.mapper.getAllNonIndexOids(c);

                Properties p;

                // A comma-separated annotation OID lists several tables, and each is walked with
                // the same subtree and field OIDs. For example, "A,B" gives two getFastSubTree
                // calls whose results merge into one Properties, where a later entry with the same
                // key replaces an earlier one.
                if (oid.contains(",")) {
                    // Mais de uma OID passada.
                    p = new Properties();

                    for (String o : oid.split("\\,")) {
                        p.putAll(this.snmpSvc.getFastSubTree(ip, o, subtreeOid, fields));
                    }
                } else {
                    p = this.snmpSvc.getFastSubTree(ip, oid, subtreeOid, fields);
                }

                List<T> l = (List<T>) this.mapper.mapFromPropertiesToList(c, p);

                // The mapped objects carry no device address, so each one is stamped with the
                // queried IP.
                for (Configuration cfg : l) {
                    cfg.setIp(ip);
                }

                return l;
            } catch (AcessSnmpException e) {
                throw new EquipmentConfigurationException(e);
            }

        } else {
            // Scalar path: one GET of every @Snmp field OID, mapped by position into a single
            // object and returned as a one-element list.
            String[] oids = getOids(c);

            try {
                List<T> l = new ArrayList<>();
                String[] values = this.snmpSvc.get(ip, oids);
                T cfg = (T) this.mapper.mapFromArrays(c, oids, values);
                cfg.setIp(ip);
                l.add(cfg);
                return l;
            } catch (AcessSnmpException e) {
                throw new EquipmentConfigurationException(e);
            }
        }
    }

    private String getClassOid(Class<? extends Configuration> c) {
        SnmpTable ann = c.getAnnotation(SnmpTable.class);
        if (ann == null) {
            return null;
        }

        return ann.oid();
    }

    private String getClassType(Class<? extends Configuration> c) {
        SnmpTable ann = c.getAnnotation(SnmpTable.class);
        if (ann == null) {
            return null;
        }

        return ann.type();
    }

    private String[] getOids(Class<? extends Configuration> c) {
        List<String> oids = new ArrayList<>();

        for (Field f : c.getDeclaredFields()) {
            Snmp ann = f.getAnnotation(Snmp.class);
            if (ann != null) {
                oids.add(ann.oid());
            }
        }

        return oids.toArray(new String[1]);
    }

    @Override
    public void create(List<Configuration> l) throws EquipmentConfigurationException {
        if (l == null || l.isEmpty()) {
            return;
        }

        // The class and IP of the first element are used for every entry of the list.
        String readCreateOid = this.mapper.getReadCreateOid(l.get(0).getClass());
        Properties p = new Properties();
        String ip = l.get(0).getIp();
        for (Configuration o : l) {
            // All rows are created in one SET before any value is written, in the same order as
            // the single-object create.
            p.setProperty(readCreateOid + this.mapper.getKey(o), "4");
        }

        try {
            this.snmpSvc.set(ip, p);
            p = new Properties();
            for (Configuration o : l) {
                Properties values = this.mapper.mapToProperties(o);
                // A null mapping contributes nothing; the values of all objects go out together in
                // the second SET.
                if (values != null) {
                    p.putAll(values);
                }
            }
            this.snmpSvc.set(ip, p);
            for (Configuration o : l) {
                this.mapper.setDefaultValues(o);
            }
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public void delete(List<Configuration> l) throws EquipmentConfigurationException {

        if (l == null || l.isEmpty()) {
            return;
        }

        String readCreateOid = this.mapper.getReadCreateOid(l.get(0).getClass());
        Properties p = new Properties();
        String ip = l.get(0).getIp();
        for (Configuration o : l) {
            // One SET destroys every row of the list at the first element's IP.
            p.setProperty(readCreateOid + this.mapper.getKey(o), "6");
        }
        try {
            this.snmpSvc.set(ip, p);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {

        boolean ret;

        try {
            ret = processHasChangedConfiguration(ip);
        } catch (Exception e) {
            throw new EquipmentConfigurationException(e);
        }

        return ret;
    }

    private boolean processHasChangedConfiguration(String ip) throws ConfigurationException, AcessSnmpException {
        boolean ret = false;
        String OID_CONFIG_CHANGED = ".1.3.6.1.4.1.3893.1.5.2.9.0";

        this.neCapabilitiesService = ServiceContext.getInstance().getObject(NECapabilitiesService.class);

        // Devices without the change-flag capability are always treated as changed, so their
        // configuration is processed in full.
        if (this.neCapabilitiesService.hasCapability(
                CapabilityOfOLT.HAS_CHANGED_CONFIGURATION.getBitPosition(), ip)) {
            String value = snmpSvc.get(ip, OID_CONFIG_CHANGED);
            ret = hasChanged(value);
        } else {
            // Não possui a CAP, deve processar todas.
            ret = true;
        }

        return ret;
    }

    private boolean hasChanged(String value) {
        final String HAS_CHANGES = "1";
        final String OLD_VERSION = "NULL";
        boolean ret = false;

        // Trace: "1" gives true, "NULL" gives true, while "0" or null gives false.
        if (HAS_CHANGES.equals(value) || OLD_VERSION.equals(value)) {
            ret = true;
        }

        return ret;
    }
}
