/*
 * Read-only strategy that fetches a configuration by walking the SNMP subtree under the class's
 * @SnmpTable OID. selectAll maps the walked values either to a list of rows or, when the class is
 * not a TABLE, to one object, and stamps each result with the queried IP. Every write operation
 * and single-object select throws an unchecked RuntimeException. Change detection always reports a
 * change.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SnmpGetNextStrategy implements ConfigurationStrategy {

    private SNMPService snmpSvc;

    private SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();

    public SnmpGetNextStrategy() {
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
    }

    @Override
    public void create(Configuration o) throws EquipmentConfigurationException {
        // Unchecked, so it escapes callers that catch only EquipmentConfigurationException.
        throw new RuntimeException("Not supported");
    }

    @Override
    public void update(Configuration o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void delete(Configuration o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public <T extends Configuration> T select(T o) {
        throw new RuntimeException("Not supported");
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> c, String ip) throws EquipmentConfigurationException {
        try {
            String oid = this.getClassOid(c);

            // The walk happens before the table check, so scalar classes are read through the same
            // subtree call.
            Properties p = this.snmpSvc.getSubTree(ip, oid, 1);

            List<T> l = new ArrayList<>();

            // Only a non-null OID with type "TABLE" yields a row list; anything else is mapped
            // into exactly one object added to the list.
            if (oid != null && "TABLE".equals(this.getClassType(c))) {
                l = (List<T>) this.mapper.mapFromPropertiesToList(c, p);

                for (Configuration cfg : l) {
                    cfg.setIp(ip);
                }
            } else {

                T cfg = (T) this.mapper.mapFromProperties(c, p);
                cfg.setIp(ip);
                l.add(cfg);
            }

            return l;
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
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

    @Override
    public void create(List<Configuration> o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void delete(List<Configuration> o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
        // Always true with no SNMP query, so this type counts as changed on every check.
        return true;
    }
}
