/*
 * Reads one CurrentInterfacePerformanceCfg row with a single SNMP GET and maps the answers back
 * onto a new object of that class. select collects every @Snmp-annotated field of the class. It
 * asks for each column OID joined with the row's index suffix, then hands the plain column OIDs
 * and the returned values to the annotation mapper, which pairs them by position. Listing is
 * delegated to the default strategy, the write operations do nothing, and change detection always
 * reports no change.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.CurrentInterfacePerformanceCfg;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SnmpCurrentIfacePerfStrategy implements ConfigurationStrategy {

    private final SNMPService snmpSvc;
    private final SnmpDefaultStrategy defSt;
    private final SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
    /**
     * Base column OIDs of the last select, rebuilt on every call; they are the mapping keys and
     * must stay in the same order as the GET list built beside them.
     */
    private final List<String> oids = new ArrayList<>();

    public SnmpCurrentIfacePerfStrategy(SnmpDefaultStrategy defaultStrategy) {
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
        this.defSt = defaultStrategy;
    }

    @Override
    public void create(Configuration o) throws EquipmentConfigurationException {
    }

    @Override
    public void create(List<Configuration> o) throws EquipmentConfigurationException {
    }

    @Override
    public void update(Configuration o) throws EquipmentConfigurationException {
    }

    @Override
    public void delete(Configuration o) throws EquipmentConfigurationException {
    }

    @Override
    public void delete(List<Configuration> o) throws EquipmentConfigurationException {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Configuration> T select(T o) throws EquipmentConfigurationException {
        // Drops entries left by the previous call, otherwise the mapping keys would outnumber the
        // values returned by the GET.
        oids.clear();
        CurrentInterfacePerformanceCfg cfg = (CurrentInterfacePerformanceCfg) o;

        try {
            String index = '.' + cfg.getIndex();
            List<String> oidGetList = new ArrayList<>();

            Field[] fs = CurrentInterfacePerformanceCfg.class.getDeclaredFields();
            for (Field f : fs) {
                Snmp ann = f.getAnnotation(Snmp.class);
                if (ann != null) {
                    String oid = ann.oid();
                    String annOid = oid + index;

                    // GET
                    oidGetList.add(annOid);

                    // FILL MAPPER
                    oids.add(oid);
                }
            }

            // FILL FIRST ARRAY FOR GET
            String[] oidsArr = oidGetList.toArray(new String[oidGetList.size()]);
            // Any SNMP failure here surfaces as an EquipmentConfigurationException from the catch
            // below, so the caller never gets a partly mapped object.
            String[] ret = this.snmpSvc.get(cfg.getIp(), oidsArr);

            // FILL SECOND ARRAY FOR MAPPING
            oidsArr = oids.toArray(new String[oidGetList.size()]);
            return (T) this.mapper.mapFromArrays(CurrentInterfacePerformanceCfg.class, oidsArr, ret);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> c, String ip) throws EquipmentConfigurationException {
        return this.defSt.selectAll(c, ip);
    }

    @Override
    public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
        // Always false with no SNMP query, whatever the equipment reports.
        return false;
    }
}
