/*
 * Keeps one AbstractDevice per interface of an equipment for a statistics panel, keyed by the
 * interface index as a string. The map is filled from the equipment's interface list and returned
 * as a sorted list. isEnablePm asks the remote statistics config service whether counters are
 * enabled for one interface. clearStatistics sets every counter and rate of a device to the string
 * "0". Every update and apply method returns null or does nothing.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.interfaces.AbstractDevice;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigService;
import br.com.belsavo.service.neconfiguration.statistics.vo.StatsConfig;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class InterfacesStatisticsModelEnxofre extends EnxofreAbstractPanelModel {
    private static Logger log = Logger.getLogger(InterfacesStatisticsModelEnxofre.class);
    private final Enxofre equip;
    /**
     * Interface index string to device; entries are added and renamed but never removed.
     */
    private final HashMap<String, AbstractDevice> mapInterfaces = new HashMap<String, AbstractDevice>();

    public InterfacesStatisticsModelEnxofre(AbstractEquipament equip) {
        this.equip = (Enxofre) equip;
    }

    /**
     * Retorna todas as interfaces
     *
     * @return lsDevice lista de interfaces
     */
    public List<AbstractDevice> getAllInterfaces() {
        // Rebuilds when the map is empty or the equipment's interface count differs from the map
        // size minus one. For example, 5 interfaces with 6 entries skip the loop, while 5 entries
        // run it. Existing entries are reused and only renamed.
        if (mapInterfaces.size() == 0 || equip.getIfInterfaceUtil().getInterfaces().size() != mapInterfaces.size() - 1)
            for (InterfaceEquipmentData i : equip.getIfInterfaceUtil().getInterfaces()) {
                String index = String.valueOf(i.getIndex());
                if (mapInterfaces.get(index) == null) {
                    AbstractDevice b = new AbstractDevice();
                    b.setIndex(index);
                    mapInterfaces.put(index, b);
                }
                mapInterfaces.get(index).setName(i.getName());
            }
        // A new list of the cached device objects, sorted by AbstractDevice's own ordering.
        List<AbstractDevice> lsDevice = new ArrayList<AbstractDevice>(mapInterfaces.values());
        Collections.sort(lsDevice);
        return lsDevice;
    }

    /**
     * Limpa os valores estatisticos de um objeto AbstractDevice
     */
    public void clearStatistics(AbstractDevice obj) {
        // Counters and rates are stored as strings, so zero is written as "0".
        obj.setInOctets("0");
        obj.setOutOctets("0");
        obj.setInPkts("0");
        obj.setOutPkts("0");
        obj.setCollisions("0");
        obj.setInDrop("0");
        obj.setOutDrop("0");
        obj.setInError("0");
        obj.setOutError("0");
        obj.setPkifStatsInOctetRate("0");
        obj.setPkifStatsInPktRate("0");
        obj.setPkifStatsRxLoad("0");
        obj.setPkifStatsOutOctetRate("0");
        obj.setPkifStatsOutPktRate("0");
        obj.setPkifStatsTxLoad("0");
    }

    /**
     * Retorna uma interface pelo indice.
     *
     * @param index
     * @return AbstractDevice
     */
    public AbstractDevice getInterfaceByIndex(String index) {
        // Null until getAllInterfaces has added that index.
        return this.mapInterfaces.get(index);
    }

    /**
     * Verifica se os contadores de estatística estao habilitados na
     * interface do indice recebido.
     */
    public boolean isEnablePm(String index) {
        StatsConfigService pmSvc = RMIServiceFactory.getInstance().getObject(StatsConfigService.class);
        try {
            // Makes one remote call per check. The index must parse as an int; a
            // ConfigurationException is logged and reported as disabled.
            StatsConfig conf = pmSvc.getStatsConfigByIndex(equip.getNE().getIp(), Integer.parseInt(index));
            return conf.isStatsEnable();
        } catch (ConfigurationException e) {
            log.error("Error getting statsconfig info.", e);
            return false;
        }
    }

    /**
     * Nao implementado
     */
    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip)
            throws AcessSnmpException {
        // Callers receive null from this method and the update methods below.
        return null;
    }

    /**
     * Nao implementado
     */
    @Override
    public synchronized EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip)
            throws AcessSnmpException {
        return null;
    }

    /**
     * Nao implementado
     */
    public synchronized EnxofreAbstractPanelModel updateModelFromAgentByInterface(String index)
            throws AcessSnmpException {
        return null;
    }

    /**
     * Nao implementado
     */
    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip)
            throws Exception {
    }

    /**
     * Nao implementado
     */
    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {
    }

}
