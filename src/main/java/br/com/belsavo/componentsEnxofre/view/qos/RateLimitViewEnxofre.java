/*
 * Connects a rate-limit panel, a rate-limit model and one piece of equipment inside the Enxofre
 * panel framework. The constructor builds the model from the equipment and registers it with the
 * base class. It then creates the RateLimitPanel, which fills the panel through a BorderLayout,
 * and links that panel back into the model. Refreshes feed the model to the panel. getValues reads
 * the panel's QoS interface table into a new model.
 */
package br.com.belsavo.componentsEnxofre.view.qos;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.qos.view.RateLimitPanel;
import br.com.belsavo.componentsEnxofre.model.RateLimitModelEnxofre;
import br.com.belsavo.componentsEnxofre.view.EnxofreAbstractPanelView;
import br.com.belsavo.service.qos.vo.QoSIFTable;

import java.awt.BorderLayout;

import org.apache.log4j.Logger;

public class RateLimitViewEnxofre extends EnxofreAbstractPanelView {	

    private static final long serialVersionUID = 1605075069182703711L;
    
    private final RateLimitModelEnxofre model;
    private RateLimitPanel view;
    private static Logger log = Logger.getLogger(RateLimitViewEnxofre.class);
    private final AbstractEquipament equip;

        public RateLimitViewEnxofre(AbstractEquipament equip) {
        this.equip = equip;
	this.model = new RateLimitModelEnxofre(equip);
	// The model is created and registered before initComponents because that method later calls
	// model.setView.
	this.setModel(this.model);
	this.initComponents();
    }
    
    /**
     * Retorna a view.
     * @return view.
     */
    public RateLimitPanel getView() {
        return this.view;
    }
    
    /**
     * Seta a view.
     * @param view.
     */
    public void setView(RateLimitPanel view) {
        this.view = view;
    }
    
    /**
     * Este método inicializará todos os componentes do painel.
     */
    private void initComponents() {
        this.setView(new RateLimitPanel(this.equip));
        this.setLayout(new BorderLayout());
        this.add(this.getView(), BorderLayout.CENTER);
        // Runs after the panel exists, so the model receives a non-null view.
        this.model.setView(this.getView());
    }
    
    @Override
    public void setEnabledPanel(boolean enabled) {
	this.enabledPanel = enabled;
    }

    @Override
    public boolean validateUserInput() {
	return true;
    }

    @Override
    public void setEnableInnerButtonsPanel() {
	
    }

    @Override
    public void update(Object o) throws ViewException {
	// Unlike the other wrappers, the panel is refreshed from the model rather than from the
	// equipment, and the argument is ignored.
	this.view.update(model);
    }

    @Override
    public Object getValues() throws ViewException {
	try {
	    // A fresh model is built on each call; this local variable shadows the field, so the
	    // registered model is left unchanged.
	    RateLimitModelEnxofre model = new RateLimitModelEnxofre(equip);
	    // The cast assumes the panel returns a QoSIFTable; a ClassCastException is caught below
	    // like any other failure.
	    QoSIFTable qoSIfTable = (QoSIFTable) view.getValues();
	    model.setQoSIfTable(qoSIfTable);
	    return model;
	} catch (Exception e) {
	    log.error("Erro no update da tela rstp.", e);
	    // Every exception is logged and then rethrown as a ViewException, so callers only have to
	    // handle that one type.
	    throw new ViewException(e);
	}
    }

    @Override
    public boolean hasChangesView() {
	return this.getView().hasChangesView();
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean b) {
	
    }

}
