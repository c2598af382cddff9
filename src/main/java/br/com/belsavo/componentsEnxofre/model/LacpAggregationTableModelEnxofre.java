/*
 * Holds a reference to an LACP summary table view, set and read by other code. All four panel
 * operations return null or do nothing, so the class only carries that view.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.lacp.view.LacpSummaryTableView;
import br.com.belsavo.processtrap.Trap;

public class LacpAggregationTableModelEnxofre extends EnxofreAbstractPanelModel {

    /**
     * Null until setView is called.
     */
    private LacpSummaryTableView view;

    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
        return null;
    }

    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException {
        return null;
    }

    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip)
            throws LockConfigurationException, TimeOutException, AcessSnmpException, Exception {

    }

    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {}

    public LacpSummaryTableView getView() {
        return view;
    }

    public void setView(LacpSummaryTableView view) {
        this.view = view;
    }

}
