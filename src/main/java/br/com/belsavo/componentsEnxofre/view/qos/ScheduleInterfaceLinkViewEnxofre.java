/*
 * Wraps a ScheduleInterfaceLinkView for one piece of equipment so it fits the Enxofre panel
 * framework. The constructor stores the equipment first, then creates the schedule link view and
 * places it in the center of a BorderLayout so it fills the panel. Refreshes and change detection
 * are forwarded to that view. This class always reports valid input, returns null values and has
 * empty button hooks.
 */
package br.com.belsavo.componentsEnxofre.view.qos;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.qos.view.ScheduleInterfaceLinkView;
import br.com.belsavo.componentsEnxofre.view.EnxofreAbstractPanelView;

import java.awt.BorderLayout;

import org.apache.log4j.Logger;

public class ScheduleInterfaceLinkViewEnxofre extends EnxofreAbstractPanelView {	

    private static final long serialVersionUID = 1605075069182703711L;

    private static Logger log = Logger.getLogger(ScheduleInterfaceLinkViewEnxofre.class);
    
    private final AbstractEquipament equip;
    private ScheduleInterfaceLinkView view;
    
    /**
     * Retorna a view.
     * @return view.
     */
    public ScheduleInterfaceLinkView getView() {
        return view;
    }
    
    /**
     * Seta a view.
     * @param view.
     */
    public void setView(ScheduleInterfaceLinkView view) {
        this.view = view;
    }
    
    /**
     * Construtor da ScheduleInterfaceLinkViewEnxofre.
     */
    public ScheduleInterfaceLinkViewEnxofre(AbstractEquipament equip) {
        // The schedule link view is built from this field, so it has to be set before
        // initComponents runs.
        this.equip = equip;
        initComponents();
    }
    
    /**
     * Este método inicializará todos os componentes do painel.
     */    
    private void initComponents() {
        this.setView(new ScheduleInterfaceLinkView(equip));
        this.setLayout(new BorderLayout());
        this.add(this.getView(), BorderLayout.CENTER);
    }
    
    /**
     * @param habilita true ou false.
     */
    @Override
    public void setEnabledPanel(boolean habilita) {
	// Stores the flag in the inherited field only; the inner view's controls keep their state.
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
        // Always refreshes from the equipment held since construction; the passed object is not
        // read.
        view.update(equip);
    }

    @Override
    public Object getValues() throws ViewException {
	// Null is returned every time, so no value object is produced here.
	return null;
    }

    @Override
    public boolean hasChangesView() {
	// Delegates to the view created in initComponents, which is non-null unless setView(null) was
	// called.
	return this.getView().hasChangesView();
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean b) {
	
    }

}
