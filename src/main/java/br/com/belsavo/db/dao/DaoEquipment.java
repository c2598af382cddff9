/*
 * Looks up network elements through the topology service rather than the database. A lookup by
 * name asks for managed objects of type NE with that idmo, and builds an NE from the first match,
 * using its idMO as both name and IP address and filling sysName and sysOID from
 * SystemConfigurationService. The discovery time is read from the topology cache's properties for
 * an address.
 */
package br.com.belsavo.db.dao;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.beans.AbstractEquipment;
import br.com.belsavo.db.beans.NE;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DaoEquipment implements InterfaceEquipment {

    private static final Logger log = Logger.getLogger(DaoEquipment.class);
    /**
     * Several matches still yield only the first; no match throws DataBaseException.
     */
    public AbstractEquipment getAbstractEquipment(String name) throws DataBaseException {

        Properties criteria = new Properties();
        criteria.put("idmo", name);
        SystemConfigurationService systemConfiguration = ServiceContext.getInstance().getObject(SystemConfigurationService.class);
        List<ManagedObject> list = getAllAbstractEquipment(criteria);
        if (!list.isEmpty()) {
            AbstractEquipment abs = new NE();
            try {
                abs.setName(list.get(0).getIdMO());
                abs.setIpAddress(list.get(0).getIdMO());
                abs.setSysName(systemConfiguration.getName(list.get(0).getIdMO()));
                abs.setSysOID(systemConfiguration.getSysoid(list.get(0).getIdMO()));
            } catch (ConfigurationException e) {
                log.error("error getall", e);
            }
            return abs;
        } else {
            throw new DataBaseException("nao foi possivel localizar o equipamento " + name);
        }
    }

    public long getDataDiscovery(String ipEquipment) throws DataBaseException {
        TopoCacheService topoService = ServiceContext.getInstance().getObject(TopoCacheService.class);
        Properties prop = topoService.get(ipEquipment);
        // Long.parseLong throws NumberFormatException when dataDiscovery is absent or not a whole
        // number.
        return Long.parseLong(prop.getProperty("dataDiscovery"));
    }

    public List<ManagedObject> getAllAbstractEquipment(Properties criteria) {
        InterfaceUtils.validateParametersNull(criteria);
        TopoService topoService = ServiceContext.getInstance().getObject(TopoService.class);
        Properties prop = new Properties();
        // Put before putAll, so a type key in the caller's criteria replaces the NE filter.
        prop.put("type", TopoServiceConstants.TypeMO.NE.toString());
        prop.putAll(criteria);
        return topoService.getManagedObjects(prop);
    }
}
