/*
 * Wraps an AssociationView, built from the equipment's mediator CFM association model, as a panel
 * whose model is a CfmAssocioationEnxofrePanelModel. Button enablement combines the panel's
 * enabled flag with the Configure CFM permission, checked again on each call. update installs a
 * new panel model and refreshes the inner view from the mediator, while pending changes are read
 * from the inner view.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.cfm.view.AssociationView;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.model.CfmAssocioationEnxofrePanelModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;

import org.apache.log4j.Logger;

public class CfmAssociationEnxofrePanelView extends EnxofreAbstractPanelView {
    private AbstractEquipament equip;

    private Logger log = Logger.getLogger(CfmAssociationEnxofrePanelView.class);
    private AssociationView associationView;

    public CfmAssociationEnxofrePanelView() {
    	initComponents();
    }
    /**
     * equip must be set before initComponents, which casts it to Enxofre to reach the mediator CFM
     * model.
     */
    public CfmAssociationEnxofrePanelView(AbstractEquipament equip) {
        this.equip = equip;
        initComponents();

        this.setModel(new CfmAssocioationEnxofrePanelModel(equip, this));
    }

    private void initComponents() {
        associationView = new AssociationView(equip,((Enxofre)equip).getMediatorCfmModel().getAssociationModel());
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
        add(associationView);
    }

    @Override
    public void setEnabledPanel(boolean enabled) {
        this.enabledPanel = enabled;
        boolean permission = SecurityAdmin.hasPermission("Configure CFM");
        associationView.setEnabledButtons(enabledPanel && permission);
    }

    @Override
    public boolean validateUserInput() {
        return true;
    }

    /**
     * Reapplies the stored enabled flag with a fresh permission check; an enabled panel without
     * the permission still leaves the buttons disabled.
     */
    @Override
    public void setEnableInnerButtonsPanel() {
        boolean permission = SecurityAdmin.hasPermission("Configure CFM");
        associationView.setEnabledButtons(enabledPanel && permission);
    }

    /**
     * Accepts only a CfmAssocioationEnxofrePanelModel; anything else, including null, is logged
     * and ignored. The inner view is refreshed from the mediator's association model, not from the
     * passed object. Any exception becomes an internal error dialog and a log entry instead of a
     * ViewException.
     */
    @Override
    public void update(Object o) throws ViewException {
        try {
            if (o != null && o instanceof CfmAssocioationEnxofrePanelModel) {
                CfmAssocioationEnxofrePanelModel model = (CfmAssocioationEnxofrePanelModel) o;
                this.setModel(model);
                associationView.update(((Enxofre)equip).getMediatorCfmModel().getAssociationModel());
            } else{
                this.log.warn("Object invalid for update");
            }
        } catch (Exception e) {
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"));
            this.log.error("Error update " + this.getClass().getName(), e);
        }
    }

    @Override
    public Object getValues() throws ViewException {
		this.log.debug("getValues");
        return this.getModel();
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
    }

    @Override
    public boolean hasChangesView() {
        return this.associationView.hasChangesView();
    }

    public AssociationView getAssociationView() {
        return associationView;
    }
}
