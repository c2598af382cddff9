/*
 * Holds the port bridging flag of each interface of one equipment, keyed by interface index, and
 * sends changed flags to the equipment. The constructor takes its map from the equipment's VLAN
 * interfaces model. applyConfigurationToEquipment compares a second instance, usually built from
 * the panel, against the equipment's current values. It sends only the differing entries through
 * the remote VLAN service, then updates the equipment's model and writes one audit entry per
 * change. updateModelFromDatabase does not reload this instance's map; it only asks the
 * equipment's VLAN model to refresh its policies.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class InterfacePortBridgingModelEnxofre extends EnxofreAbstractPanelModel {

    private static Logger log = Logger.getLogger(InterfacePortBridgingModelEnxofre.class);
    private AbstractEquipament equip;
    /**
     * Interface index to port bridging enabled; stays an empty map when the constructor gets a
     * null equipment.
     */
    private Map<Integer, Boolean> ifacePortBridging = new HashMap<Integer, Boolean>();

    public InterfacePortBridgingModelEnxofre(AbstractEquipament equip) {
        if (equip != null) {
            this.equip = equip;
            // Keeps whatever map the VLAN model returns instead of building a new one.
            this.ifacePortBridging = equip.getVlanInterfacesModel().getIfacePortBridging();
        } else
            log.warn("AbstractEquipament null");
    }

    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip)
            throws AcessSnmpException {
        if (equip != null) {
            // Refreshes the equipment's VLAN policies, not this instance's map, and returns this
            // instance; a null equipment is logged and gives null.
            equip.getVlanInterfacesModel().updateVlanPolicies();
            setModelUpdated(true);
            return this;
        } else
            log.warn("updateModelFromDatabase nao realizado [model null]");
        return null;
    }

    /**
     * Nao implementado
     */
    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip)
            throws AcessSnmpException {
        log.debug("Nao implementado metodo updateModelFromAgent");
        return null;

    }

    /**
     * Aplica novas informações.
     */
    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip)
            throws LockConfigurationException, TimeOutException, AcessSnmpException, Exception {
        log.debug("applyConfigurationToEquipment");
        // A null argument fails here, before any remote call or audit entry.
        if (conf == null || equip == null)
            throw new IllegalAccessException("Parameters invalid");

        List<String> operations = new ArrayList<String>();
        try {
            // A conf of another model type fails this cast; the catch logs it and rethrows, with
            // no audit entries because none were collected yet.
            InterfacePortBridgingModelEnxofre tempModel = (InterfacePortBridgingModelEnxofre) conf;
            Map<Integer, Boolean> tempIfacePortBridging = tempModel.getIfacePortBridging();
            Map<Integer, Boolean> ifacesToUpdate = new HashMap<Integer, Boolean>();

            // Builds the set of interfaces to send, keyed by interface index, with one audit
            // operation for each, e.g. "Port bridging giga-ethernet0/1=Disable".
            for (Integer i : tempIfacePortBridging.keySet()) {
                if (tempIfacePortBridging.get(i) != equip.getVlanInterfacesModel().getIfacePortBridging(i)) {
                    ifacesToUpdate.put(i, tempIfacePortBridging.get(i));
                    operations.add(I18N.getInstance().getMessage("tree.portbridging") + " "
                            + equip.getIfInterfaceUtil().getNameIfaceByIndex(i) + "="
                            + I18N.getInstance().getMessage(tempIfacePortBridging.get(i) ? "enable" : "disable"));
                }
            }
            // The remote call is skipped when no flag changed.
            if (ifacesToUpdate.size() > 0) {
                VlanService vlanSvc = RMIServiceFactory.getInstance().getObject(VlanService.class);
                vlanSvc.updateIfacePortBridging(ifacesToUpdate, equip.getNE().getIp());
            }
            // Runs only after the remote update returned, so the local model reflects only values
            // that were sent; an empty map is passed when nothing changed.
            equip.getVlanInterfacesModel().updatePortBridgingModel(ifacesToUpdate);
            // Audit entries are written with code 0 only once every previous step succeeded.
            for (String op : operations)
                Accounting.setAuditMessage(op, 0, equip.getNE().getIp(),
                        I18N.getInstance().getMessage("category_interfaces"));
        } catch (Exception e) {
            log.error("Erro ao aplicar configurações de port bridging", e);
            // On failure the entries collected so far are written with code 3 and the original
            // exception is rethrown.
            for (String op : operations)
                Accounting.setAuditMessage(op, 3, equip.getNE().getIp(),
                        I18N.getInstance().getMessage("category_interfaces"));
            throw e;
        }
    }

    /**
     * Nao implementado
     */
    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {
        log.debug("Nao implementado metodo applyConfigurationToPanelByTrap");

    }

    public Map<Integer, Boolean> getIfacePortBridging() {
        return ifacePortBridging;
    }

    public void setIfacePortBridging(Map<Integer, Boolean> values) {
        this.ifacePortBridging = values;
    }
}
