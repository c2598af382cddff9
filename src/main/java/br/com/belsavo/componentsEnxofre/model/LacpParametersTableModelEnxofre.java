/*
 * Panel model tied to a LacpStatisticsTableView that only stores the view. The database and agent
 * reads return null, and applying configuration or a trap does nothing, so no data is read or sent
 * through this model.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.lacp.view.LacpStatisticsTableView;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

public class LacpParametersTableModelEnxofre extends EnxofreAbstractPanelModel {
	private static Logger log = Logger.getLogger(LacpParametersTableModelEnxofre.class);
    /**
     * Exposed to callers through getView and setView; none of the model operations read it.
     */
    private LacpStatisticsTableView view;
    private String ip;
	
	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase( AbstractEquipament equip ) throws AcessSnmpException {
		return null;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromAgent( AbstractEquipament equip ) throws AcessSnmpException {
		return null;
	}

	@Override
	public void applyConfigurationToEquipment( EnxofreAbstractPanelModel conf, AbstractEquipament equip ) throws LockConfigurationException, TimeOutException, AcessSnmpException, Exception {
	}
	
	public LacpStatisticsTableView getView() {
        return view;
    }

    public void setView(LacpStatisticsTableView view) {
        this.view = view;
    }
    
	@Override
	public void applyConfigurationToPanelByTrap(Trap trap) {		
	}
    
}
