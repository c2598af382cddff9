/*
 * Hosts an ACLView for one piece of equipment inside the Enxofre panel framework. Construction
 * stores the equipment, creates the ACLView and lets it fill the panel through a BorderLayout.
 * Later refreshes and change detection go to that ACLView. This class always reports input as
 * valid, returns no values and leaves the button hooks empty.
 */
package br.com.belsavo.componentsEnxofre.view.acl;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.acl.view.ACLView;
import br.com.belsavo.componentsEnxofre.view.EnxofreAbstractPanelView;

import java.awt.BorderLayout;

import org.apache.log4j.Logger;

public class ACLViewEnxofre extends EnxofreAbstractPanelView {
    
    private static final long serialVersionUID = 1605075069182703711L;
    
    private static Logger log = Logger.getLogger(ACLViewEnxofre.class);
    
    private final AbstractEquipament equip;
    private ACLView view;
    
    /**
     * Retorna a view.
     * @return view.
     */
    public ACLView getView() {
        return view;
    }
    
    /**
     * Seta a view.
     * @param view.
     */
    public void setView(ACLView view) {
        this.view = view;
    }
    
    /**
     * Construtor da ACLViewEnxofre.
     */
    public ACLViewEnxofre(AbstractEquipament equip) {
        // Set before initComponents runs, since the ACLView is built from this equipment.
        this.equip = equip;
        initComponents();
    }
    
    /**
     * Este método inicializará todos os componentes do painel.
     */    
    private void initComponents() {
	final ACLView aclView = new ACLView(equip, null);
        this.setView(aclView);
        this.setLayout(new BorderLayout());
        this.add(this.getView(), BorderLayout.CENTER);
    }
    
    /**
     * @param habilita true ou false.
     */
    @Override
    public void setEnabledPanel(boolean habilita) {
	// Stores the flag in the inherited field only; the ACLView itself is not touched.
	this.enabledPanel = habilita;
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
        // Passes the stored equipment, not the argument, so every refresh reloads the same device.
        view.update(equip);
    }

    @Override
    public Object getValues() throws ViewException {
	// Always null, so a caller gets no value object from this panel.
	return null;
    }

    @Override
    public boolean hasChangesView() {
	// Answer comes entirely from the ACLView; the view is set in the constructor, so it is
	// non-null unless setView(null) is called later.
	return this.getView().hasChangesView();
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean b) {
	
    }

}
