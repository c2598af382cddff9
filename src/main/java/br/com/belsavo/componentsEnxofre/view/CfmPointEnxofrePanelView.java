/*
 * Wraps a PointView, built from the equipment's whole mediator CFM model, as a panel whose model
 * is a CfmPointEnxofrePanelModel. Button enablement requires both the panel's enabled flag and the
 * Configure CFM permission, checked on every call. update installs the given model and refreshes
 * the view from the mediator, and change detection is delegated to the view.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.cfm.view.PointView;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.model.CfmPointEnxofrePanelModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;

import org.apache.log4j.Logger;

public class CfmPointEnxofrePanelView extends EnxofreAbstractPanelView {
    private AbstractEquipament equip;

    private Logger log = Logger.getLogger(CfmPointEnxofrePanelView.class);
    private PointView pointView;

    public CfmPointEnxofrePanelView() {
    	initComponents();
    }
    /**
     * Sets equip before initComponents, which casts it to Enxofre to pass the mediator CFM model
     * to the point view.
     */
    public CfmPointEnxofrePanelView(AbstractEquipament equip) {
        this.equip = equip;
        initComponents();

        this.setModel(new CfmPointEnxofrePanelModel(equip, this));
    }

    private void initComponents() {
        pointView = new PointView(equip,((Enxofre)equip).getMediatorCfmModel());
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
        add(pointView);
    }

    @Override
    public void setEnabledPanel(boolean enabled) {
        this.enabledPanel = enabled;
        boolean permission = SecurityAdmin.hasPermission("Configure CFM");
        pointView.setEnabledButtons(enabledPanel && permission);
    }

    @Override
    public boolean validateUserInput() {
        return true;
    }

    /**
     * Uses the last flag given to setEnabledPanel together with a new permission check; either
     * being false disables the buttons.
     */
    @Override
    public void setEnableInnerButtonsPanel() {
        boolean permission = SecurityAdmin.hasPermission("Configure CFM");
        pointView.setEnabledButtons(enabledPanel && permission);
    }

    /**
     * Rejects any object that is not a CfmPointEnxofrePanelModel, with a warning in the log. The
     * view is refreshed from the mediator model, not the argument, and exceptions end in an
     * internal error dialog and a log entry.
     */
    @Override
    public void update(Object o) throws ViewException {
        try {
            if (o != null && o instanceof CfmPointEnxofrePanelModel) {
                CfmPointEnxofrePanelModel model = (CfmPointEnxofrePanelModel) o;
                this.setModel(model);
                pointView.update(((Enxofre)equip).getMediatorCfmModel());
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
        return this.pointView.hasChangesView();
    }

    public PointView getPointView() {
        return pointView;
    }
}
