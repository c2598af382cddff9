/*
 * Wraps a DomainView, built from the equipment's mediator CFM domain model, as a panel whose model
 * is a CfmDomainEnxofrePanelModel. Its buttons are enabled only when the panel is enabled and the
 * user has the Configure CFM permission, looked up on each call. update swaps in a new panel model
 * and refreshes the inner view from the mediator, and hasChangesView defers to that view.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.cfm.view.DomainView;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.model.CfmDomainEnxofrePanelModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;

import org.apache.log4j.Logger;

public class CfmDomainEnxofrePanelView extends EnxofreAbstractPanelView {
    private AbstractEquipament equip;

    private Logger log = Logger.getLogger(CfmDomainEnxofrePanelView.class);
    private DomainView domainView1;

    public CfmDomainEnxofrePanelView() {
    	initComponents();
    }
    /**
     * equip is assigned first because initComponents casts it to Enxofre to get the domain model.
     */
    public CfmDomainEnxofrePanelView(AbstractEquipament equip) {
        this.equip = equip;
        initComponents();

        this.setModel(new CfmDomainEnxofrePanelModel(equip, this));
    }

    private void initComponents() {
        domainView1 = new DomainView(equip,((Enxofre)equip).getMediatorCfmModel().getDomainModel());
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
        add(domainView1);
    }

    @Override
    public void setEnabledPanel(boolean enabled) {
        this.enabledPanel = enabled;
        boolean permission = SecurityAdmin.hasPermission("Configure CFM");
        domainView1.setEnabledButtons(enabledPanel && permission);
    }

    @Override
    public boolean validateUserInput() {
        return true;
    }

    /**
     * Recomputes button state from the stored flag and a fresh permission lookup, so both must be
     * true for the buttons to be enabled.
     */
    @Override
    public void setEnableInnerButtonsPanel() {
        boolean permission = SecurityAdmin.hasPermission("Configure CFM");
        domainView1.setEnabledButtons(enabledPanel && permission);
    }

    /**
     * Only a CfmDomainEnxofrePanelModel is used; other objects and null are logged as invalid. The
     * view reloads from the mediator's domain model rather than the argument, and any exception is
     * shown as an internal error and logged, never thrown.
     */
    @Override
    public void update(Object o) throws ViewException {
        try {
            if (o != null && o instanceof CfmDomainEnxofrePanelModel) {
                CfmDomainEnxofrePanelModel model = (CfmDomainEnxofrePanelModel) o;
                this.setModel(model);
                domainView1.update(((Enxofre)equip).getMediatorCfmModel().getDomainModel());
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
        return this.getModel();
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
    }

    @Override
    public boolean hasChangesView() {
        return this.domainView1.hasChangesView();
    }

    public DomainView getDomainView() {
        return domainView1;
    }
}
