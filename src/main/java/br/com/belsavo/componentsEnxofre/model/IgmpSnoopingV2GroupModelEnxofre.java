/*
 * Model paired with the IGMP snooping v2 group table panel. It holds a reference to that view and,
 * on database refresh, only marks itself as updated. Agent refresh returns null, and applying
 * configuration and trap handling do nothing.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.igmp.view.IgmpSnoopingV2GroupPanel;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

/** Classe responsável pelo modelo do painel de tabela de grupos.
 * classe IgmpSnoopingV2GroupModelEnxofre
 * 
 *
 */
public class IgmpSnoopingV2GroupModelEnxofre extends EnxofreAbstractPanelModel{
    
    /**
     * Used only to log a failed database refresh before it is wrapped.
     */
    private Logger log = Logger.getLogger(IgmpSnoopingV2GroupModelEnxofre.class);
    
    /**
     * view do painel
     */
    private IgmpSnoopingV2GroupPanel view;

    /**
     * Loads no data; it sets the updated flag and returns this, and any exception raised is logged
     * and wrapped in AcessSnmpException.
     */
    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
	try {
	    
	    setModelUpdated(true);
	    
	    return this;
	    
	} catch (Exception e) {
	    log.error("erro no update",e);
	    throw new AcessSnmpException(e);
	}
    }
    
    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException {
	// No agent refresh for this panel.
	return null;
    }

    /**
     * Sends nothing to the equipment.
     */
    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf,AbstractEquipament equip) throws LockConfigurationException, TimeOutException, AcessSnmpException, Exception {
    }

    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {

    }

    /**
     * @return the view
     */
    public IgmpSnoopingV2GroupPanel getView() {
        // The view is set by the caller and is not read by any other method here.
        return view;
    }

    /**
     * @param view the view to set
     */
    public void setView(IgmpSnoopingV2GroupPanel view) {
        this.view = view;
    }

}
