/*
 * Caches the Ethernet interfaces of one equipment, keyed by interface index, together with a
 * statistics (PM) enabled flag per interface. The cache is loaded through remote services, from
 * the database or from the agent. Index 1 and the index in mgmt1Selected are treated as management
 * interfaces, compared and merged on admin status, IP address and mask. Every other index is
 * compared and merged on admin status, media, description and media connector.
 * applyConfigurationToEquipment takes a second instance holding the panel's values, saves the
 * changed interfaces, merges the panel values into the cached objects and then sends the changed
 * PM flags. mgmt1Selected is copied from that instance first, because the change checks and the
 * merge both read it.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.ethernet.EthernetIfTableService;
import br.com.belsavo.service.neconfiguration.ethernet.vo.EthernetInterface;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigService;
import br.com.belsavo.service.neconfiguration.statistics.vo.StatsConfig;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class InterfacesModelEnxofre extends EnxofreAbstractPanelModel {

    private static Logger log = Logger.getLogger(InterfacesModelEnxofre.class);
    private Enxofre equip;
    /**
     * Interface index to PM enabled; it holds only indexes present in ifacesMap and never 1 or 2,
     * since loadPMFromAgent skips those.
     */
    private Map<Integer, Boolean> devicePmMap = new HashMap<Integer, Boolean>();
    private Map<Integer, EthernetInterface> ifacesMap = new HashMap<Integer, EthernetInterface>();
    /**
     * Interface index of the selected mgmt1 sub-interface; it is 0 until set.
     */
    private int mgmt1Selected;

    /**
     * Loads from the database on first use or whenever the map is empty; an AcessSnmpException is
     * rethrown as a plain Exception that keeps only its message.
     */
    public Map<Integer, EthernetInterface> getIfacesMap() throws Exception {
        if (ifacesMap.size() == 0)
            try {
                updateModelFromDatabase(equip);
            } catch (AcessSnmpException e) {
                log.error("Error updating ethernet interfaces.", e);
                throw new Exception(e.getMessage());
            }
        return ifacesMap;
    }

    /**
     * Entry at interface index 1, or null before the map is loaded.
     */
    public EthernetInterface getMgt0() {
        return ifacesMap.get(1);
    }

    public EthernetInterface getMgt1() {
        return ifacesMap.get(2);
    }

    public Enxofre getEquip() {
        return equip;
    }

    public void setEquip(Enxofre equip) {
        this.equip = equip;
    }

    /**
     * Filled only while empty, so later calls return the cached flags until clearDevicePmMap or
     * setDevicePmMap changes them. Null configs and indexes absent from ifacesMap are dropped. If
     * every remote query fails the map stays empty and the next call queries again.
     */
    public Map<Integer, Boolean> getDevicePmMap() throws Exception {
        if (devicePmMap.size() == 0) {
            List<StatsConfig> values = this.loadPMFromAgent();
            for (StatsConfig statsConfig : values) {

                if (statsConfig != null) {
                    boolean enablePM = statsConfig.isStatsEnable();
                    Integer index = statsConfig.getStatsIndex();
                    if (ifacesMap.keySet().contains(index)) {
                        this.addDevicePmMap(index, enablePM);
                    }
                }
            }
        }

        return devicePmMap;
    }

    public void setDevicePmMap(Map<Integer, Boolean> pdevicePmMap) {
        this.devicePmMap = pdevicePmMap;
    }

    public void addDevicePmMap(int ad, Boolean enable) {
        this.devicePmMap.put(ad, enable);
    }

    public void clearDevicePmMap() {
        this.devicePmMap.clear();
    }

    public InterfacesModelEnxofre(AbstractEquipament pequip) {
        // A null equipment is accepted; any equipment that is not an Enxofre fails this cast.
        this.equip = (Enxofre) pequip;
    }

    /* Carrega do agent as configuracoes de PM das interfaces, exceto as de indice 1 e 2 */
    private List<StatsConfig> loadPMFromAgent() {
        // Makes one remote call per cached interface. A failed query is logged and leaves that
        // interface out, so the list can be shorter than the map; a null result is still added.
        List<StatsConfig> list = new ArrayList<StatsConfig>();
        StatsConfigService statsConfigService = RMIServiceFactory.getInstance().getObject
                (StatsConfigService.class);
        for (Integer integer : this.ifacesMap.keySet()) {
            int index = (int) integer;
            if (index == 1 || index == 2)
                continue;
            else {
                StatsConfig statsConfig = null;
                try {
                    statsConfig = statsConfigService.getStatsConfigByIndex(this.equip.getNE().getIp(), index);
                    list.add(statsConfig);
                } catch (ConfigurationException e) {
                    log.error("Error to add stats config: ", e);
                }
            }
        }
        return list;
    }

    /**
     * Busca informacoes no banco dados
     */
    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip)
            throws AcessSnmpException {
        try {
            if (equip == null)
                return null;
            // This cast and every remote failure surface as an AcessSnmpException from the catch
            // below.
            this.equip = (Enxofre) equip;
            EthernetIfTableService ifaceSvc = RMIServiceFactory
                    .getInstance().getObject(EthernetIfTableService.class);

            Map<Integer, EthernetInterface> map = new HashMap<Integer, EthernetInterface>();
            for (EthernetInterface eth : ifaceSvc.getEthernetIfTable(
                    equip.getNE().getIp()))
                map.put(eth.getIfIndex(), eth);

            // Replaces the whole map, so interfaces no longer reported disappear. devicePmMap is
            // not cleared, so its flags are only reloaded if it is empty.
            this.ifacesMap = map;
            this.getDevicePmMap(); // Valida o PM das interfaces

            log.debug("Executado updateModelFromDatabase");
            setModelUpdated(true);
            return this;
        } catch (Exception a) {
            log.error("Update from databasse - Error", a);
            throw new AcessSnmpException(a);
        }
    }

    /**
     * Busca informações do agent
     */
    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip)
            throws AcessSnmpException {

        try {
            if (equip == null)
                return null;
            this.equip = (Enxofre) equip;

            EthernetIfTableService ifaceSvc = RMIServiceFactory
                    .getInstance().getObject(EthernetIfTableService.class);
            Map<Integer, EthernetInterface> map = new HashMap<Integer, EthernetInterface>();

            for (EthernetInterface eth : ifaceSvc
                    .getEthernetIfTableFromAgent(equip.getNE().getIp()))
                map.put(eth.getIfIndex(), eth);

            ifacesMap = map;

            // Loads the PM flags only when none are cached yet, as in updateModelFromDatabase.
            this.getDevicePmMap(); // Valida o PM das interfaces

            log.debug("Executado updateModelFromAgent");
            this.setModelUpdated(true);
            // Only the agent path marks the equipment's inband VLAN data as updated.
            equip.getIfInterfaceUtil().setVlanInbandUpdated(true);
            return this;
        } catch (Exception a) {
            log.error("Update from agent - Error", a);
            throw new AcessSnmpException(a);
        }
    }

    /**
     * Verifica alteracoes em demais interfaces
     */
    private boolean hasChanges(EthernetInterface iface) throws Exception {
        // Expects the index to exist in the cached map. A media connector of 0 in the panel value
        // is read as unchanged, not as a change to 0.
        Integer index = iface.getIfIndex();
        if (getIfacesMap().get(index).getAdminStatus() != iface.getAdminStatus())
            return (true);
        if (getIfacesMap().get(index).getMedia() != iface.getMedia())
            return (true);
        if (!getIfacesMap().get(index).getDescription().equals(iface.getDescription()))
            return (true);
        if ((iface.getMediaconn() != 0) && (getIfacesMap().get(index).getMediaconn() != iface.getMediaconn()))
            return (true);

        return (false);
    }

    /**
     * Verifica alteracoes nas interfaces de gerencia
     */
    private boolean hasChangesMgmt(EthernetInterface iface) throws Exception {
        // Both branches compare admin status, IP address and mask. The selected mgmt1 branch reads
        // the map directly, while the other goes through getIfacesMap, which loads from the
        // database when the map is empty.
        int indexf = iface.getIfIndex();
        if (mgmt1Selected == indexf) {
            if (iface.getAdminStatus() != getEthByIface(indexf).getAdminStatus())
                return (true);
            if (!iface.getIpaddress().equals(getEthByIface(indexf).getIpaddress()))
                return (true);
            if (!iface.getIpmask().equals(getEthByIface(indexf).getIpmask()))
                return (true);
        } else {
            if (iface.getAdminStatus() != getIfacesMap().get(iface.getIfIndex()).getAdminStatus())
                return (true);
            if (!iface.getIpaddress().equals(getIfacesMap().get(iface.getIfIndex()).getIpaddress()))
                return (true);
            if (!iface.getIpmask().equals(getIfacesMap().get(iface.getIfIndex()).getIpmask()))
                return (true);
        }
        return (false);
    }

    /**
     * Aplica as configurações ao equipamento
     *
     * @throws Exception
     */
    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip)
            throws Exception {
        if (equip == null || conf == null)
            return;
        List<String> operations = new ArrayList<String>();

        try {
            InterfacesModelEnxofre fromView = (InterfacesModelEnxofre) conf;
            // Must be copied before the loop, since hasChangesMgmt and updateModel decide which
            // interfaces are management ones from this value.
            this.mgmt1Selected = fromView.getMgmt1Selected();

            List<EthernetInterface> updatedValues = new ArrayList<EthernetInterface>();

            // Iterates this model's indexes, so interfaces present only in the panel model are
            // ignored, and the panel model must contain every cached index.
            for (Integer index : this.ifacesMap.keySet()) {
                EthernetInterface viewDevice;
                if (index == 1 || index == mgmt1Selected) {
                    EthernetInterface viewMgt = fromView.getEthByIface(index);
                    EthernetInterface modelMgt = this.getEthByIface(index);
                    if (this.hasChangesMgmt(viewMgt)) {
                        updatedValues.add(viewMgt);
                        // The cached operational status follows the requested admin status: for
                        // example, admin 2 sets oper 2, and any other value, such as 1, sets oper
                        // 1.
                        if (viewMgt.getAdminStatus() == 2)
                            modelMgt.setOperStatus(2);
                        else
                            modelMgt.setOperStatus(1);
                    }
                } else {
                    viewDevice = fromView.getIfacesMap().get(index);

                    if (this.hasChanges(viewDevice))
                        updatedValues.add(viewDevice);
                }
            }

            if (!updatedValues.isEmpty()) {
                // A media connector of 0 means unchanged, so the cached value is copied in before
                // sending.
                for (EthernetInterface e : updatedValues)
                    if (e.getMediaconn() == 0)
                        e.setMediaconn(this.ifacesMap.get(e.getIfIndex()).getMediaconn());

                EthernetIfTableService ifaceSvc = RMIServiceFactory
                        .getInstance().getObject(EthernetIfTableService.class);

                ifaceSvc.saveEthernetIfTableValues(equip.getNE().getIp(), updatedValues);
                // The equipment's interface status is updated from the same list, only after the
                // save returned.
                equip.getIfInterfaceUtil().updateInterfacesStatus(updatedValues);
            }

            // Runs even when nothing was saved; zero or null panel values leave the cached values
            // unchanged.
            updateModel(fromView.getIfacesMap());

            StatsConfigService statsSvc = RMIServiceFactory
                    .getInstance().getObject(StatsConfigService.class);
            List<StatsConfig> statsConfigs = new ArrayList<StatsConfig>();
            StatsConfig sConfig;
            String pmEnable;


            // Reads the panel model's PM map directly, so it must hold every key of this map.
            for (Integer index : this.devicePmMap.keySet()) {
                if (fromView.devicePmMap.get(index).booleanValue() != this.devicePmMap.get(index).booleanValue()) {
                    // Fetches the current config and changes only its enabled flag. For example,
                    // true becomes "1" and then setStatsEnable(true), while false becomes "2" and
                    // then setStatsEnable(false).
                    sConfig = statsSvc.getStatsConfigByIndex(equip.getNE().getIp(), index);
                    pmEnable = fromView.devicePmMap.get(index) ? "1" : "2";
                    sConfig.setStatsEnable("1".equals(pmEnable));
                    statsConfigs.add(sConfig);

                }
            }
            // Local flags are updated only after the remote update returned, using the same
            // comparison as the loop above.
            if (!statsConfigs.isEmpty()) {
                statsSvc.updateStatsConfig(equip.getNE().getIp(), statsConfigs);
                for (Integer index : this.devicePmMap.keySet()) {
                    if (fromView.devicePmMap.get(index).booleanValue() != this.devicePmMap.get(index).booleanValue()) {
                        this.devicePmMap.put(index, fromView.devicePmMap.get(index));
                    }
                }
            }

        } catch (Exception e) {
            // Steps that already completed, such as the interface save, stay applied when a later
            // step fails.
            log.error("Erro no apply das interfaces.", e);
            throw e;
        }
    }

    /**
     * Atualiza model
     *
     * @param ifacesFromView
     * @throws Exception
     */
    private void updateModel(Map<Integer, EthernetInterface> ifacesFromView)
            throws Exception {

        // Copies a panel value into the cached object only when it is set and different. For
        // example, a panel media of 0 or a null description keeps the cached value.
        for (EthernetInterface e : ifacesFromView.values()) {

            EthernetInterface modelIface = getIfacesMap().get(e.getIfIndex());

            if (e.getIfIndex() == 1 || e.getIfIndex() == mgmt1Selected) {
                if (e.getAdminStatus() != 0 && e.getAdminStatus() != modelIface.getAdminStatus())
                    modelIface.setAdminStatus(e.getAdminStatus());
                if (e.getIpaddress() != null && !e.getIpaddress().equals(modelIface.getIpaddress()))
                    modelIface.setIpaddress(e.getIpaddress());
                if (e.getIpmask() != null && !e.getIpmask().equals(modelIface.getIpmask()))
                    modelIface.setIpmask(e.getIpmask());
            } else {

                if (e.getAdminStatus() != 0 && modelIface.getAdminStatus() != e.getAdminStatus())
                    modelIface.setAdminStatus(e.getAdminStatus());
                if (e.getMedia() != 0 && modelIface.getMedia() != e.getMedia())
                    modelIface.setMedia(e.getMedia());
                if (e.getDescription() != null && !modelIface.getDescription().equals(e.getDescription()))
                    modelIface.setDescription(e.getDescription());
                if (e.getMediaconn() != 0 && modelIface.getMediaconn() != e.getMediaconn())
                    modelIface.setMediaconn(e.getMediaconn());
            }


        }
    }

    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {
        List<String> varb = trap.getVarbinds();
        // Varbinds are read as interface index, admin status and operational status, in that
        // order. Each must parse as an int and the index must already be cached.
        int ifIndex = Integer.parseInt(varb.get(0));
        int statusInterface = Integer.parseInt(varb.get(1));
        int statusProtocol = Integer.parseInt(varb.get(2));

        this.ifacesMap.get(ifIndex).setAdminStatus(statusInterface);
        this.ifacesMap.get(ifIndex).setOperStatus(statusProtocol);
    }

    /**
     * Devolve lista com interfaces mgmt1
     *
     * @return List<EthernetInterface>
     */
    public List<EthernetInterface> getMgmt1List() {

        List<EthernetInterface> list = new ArrayList<EthernetInterface>();

        // Selects by name prefix; the list order follows HashMap iteration and is not sorted.
        for (Map.Entry<Integer, EthernetInterface> entry : this.ifacesMap.entrySet()) {
            if (entry.getValue().getName().startsWith("mgmt1.")) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    public void setMgmt1Selected(int mgmt1Selected) {
        this.mgmt1Selected = mgmt1Selected;
    }

    public int getMgmt1Selected() {
        return mgmt1Selected;
    }

    /**
     * Devolve interface
     *
     * @return EthernetInterface
     */
    public EthernetInterface getEthByIface(int ifIndex) {
        // Unlike getIfacesMap, this does not load from the database when the map is empty.
        return ifacesMap.get(ifIndex);
    }
}
