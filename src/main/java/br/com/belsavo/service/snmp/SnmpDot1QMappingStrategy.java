/*
 * Manages rows of a table indexed by the tag ID and interface index of a Dot1QMappingTableCfg,
 * writing them with explicit OIDs instead of the annotation mapper. Create, update and delete fill
 * Properties for the bitmap and row-create columns and send one SNMP SET to the object's IP. Reads
 * and change detection are delegated to a SnmpSelectiveStrategy that is given only the bitmap
 * column. Batch create and delete are refused with an unchecked exception.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.Dot1QMappingTableCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SnmpDot1QMappingStrategy implements ConfigurationStrategy {

    private SNMPService snmpSvc;
    private final transient SnmpSelectiveStrategy selectiveStrategy;
    /**
     * Column prefixes end with a dot so the row index can be appended directly.
     */
    private static final String ROWCREATE = ".1.3.6.1.4.1.3893.1.24.3.1.1.4.";
    private static final String BITMAP = ".1.3.6.1.4.1.3893.1.24.3.1.1.3.";
    private final transient List<String> oids = new ArrayList<>();

    public SnmpDot1QMappingStrategy(SnmpDefaultStrategy d) {
        // The same column as BITMAP without the trailing dot; it is the only OID the selective
        // strategy receives.
        this.oids.add(".1.3.6.1.4.1.3893.1.24.3.1.1.3");
        this.selectiveStrategy = new SnmpSelectiveStrategy(d, oids);
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
    }

    @Override
    public void create(Configuration o) throws EquipmentConfigurationException {

        Dot1QMappingTableCfg cfg = (Dot1QMappingTableCfg) o;
        // Row suffix: tag 100 on interface 5 gives "100.5", so the bitmap key becomes BITMAP +
        // "100.5".
        String index = cfg.getDot1QMapVlanTagID() + "." + cfg.getDot1QMapIfIndex();
        Properties prop = new Properties();
        // The bitmap travels in the same SET as the row-create value 4, so the row is created
        // together with its content.
        prop.setProperty(BITMAP + index, "'" + cfg.getDot1QMapVlanBitMap() + "'");
        prop.setProperty(ROWCREATE + index, "4");
        try {
            this.snmpSvc.set(cfg.getIp(), prop);

        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public void update(Configuration o) throws EquipmentConfigurationException {

        Dot1QMappingTableCfg cfg = (Dot1QMappingTableCfg) o;

        Properties p = new Properties();
        String index = cfg.getDot1QMapVlanTagID() + "." + cfg.getDot1QMapIfIndex();
        // Only the bitmap is updatable; a null bitmap leaves the Properties empty and no SET is
        // sent.
        if (cfg.getDot1QMapVlanBitMap() != null) {
            p.setProperty(BITMAP + index, "'" + cfg.getDot1QMapVlanBitMap() + "'");
        }
        try {
            if (p.size() > 0) {
                this.snmpSvc.set(o.getIp(), p);
            }
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public void delete(Configuration o) throws EquipmentConfigurationException {
        Dot1QMappingTableCfg cfg = (Dot1QMappingTableCfg) o;
        String index = cfg.getDot1QMapVlanTagID() + "." + cfg.getDot1QMapIfIndex();
        Properties prop = new Properties();
        // Deletion sends only value 6 to the row-create column of that index.
        prop.setProperty(ROWCREATE + index, "6");
        try {
            this.snmpSvc.set(cfg.getIp(), prop);

        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public <T extends Configuration> T select(T o) throws EquipmentConfigurationException {
        return this.selectiveStrategy.select(o);
    }

    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> c, String ip) throws EquipmentConfigurationException {
        return this.selectiveStrategy.selectAll(c, ip);
    }

    @Override
    public void create(List<Configuration> o) throws EquipmentConfigurationException {
        // Thrown unchecked, so it passes through callers that catch only
        // EquipmentConfigurationException.
        throw new RuntimeException("Not supported");
    }

    @Override
    public void delete(List<Configuration> o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
        return this.selectiveStrategy.hasChangedConfiguration(ip);
    }
}
