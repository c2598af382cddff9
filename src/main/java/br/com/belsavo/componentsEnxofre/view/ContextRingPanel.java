/*
 * A panel that centers a ContextRingView for one equipment in a FlowLayout with no gaps. The
 * equipment constructor installs a ContextRingModelEnxofre before building the view; the no-arg
 * constructor builds the view with a null equipment and sets no model. update refreshes the inner
 * view and turns any failure into a logged error and an error dialog. The remaining overrides only
 * log or return fixed values.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.erps.view.ContextRingView;
import br.com.belsavo.componentsEnxofre.model.ContextRingModelEnxofre;
import br.com.belsavo.internationalization.I18N;

import java.awt.FlowLayout;

import org.apache.log4j.Logger;

public class ContextRingPanel extends EnxofreAbstractPanelView {
	private static final long serialVersionUID = -5644523196989369494L;
	private static Logger log = Logger.getLogger(ContextRingPanel.class);
	private AbstractEquipament equip;
	private ContextRingView contextRingView;

	public ContextRingPanel() {
		initComponents();
	}
	
	/**
	 * Creates the panel bound to the given equipment.
	 * @param equip the equipment whose ring context is shown
	 */
	public ContextRingPanel(AbstractEquipament equip) {
		this.equip = equip;
		
		// The model is set before initComponents so it already exists when the view is built.
		this.setModel(new ContextRingModelEnxofre(equip));
		initComponents();
	}
	
	private void initComponents() {
		contextRingView = new ContextRingView(equip);
		
		FlowLayout layout = new FlowLayout(FlowLayout.CENTER, 0, 0);
		setLayout(layout);
		add(contextRingView);
	}
	
	@Override
	public void setEnabledPanel(boolean enabled) {
		log.debug("no implemented");
	}
	
	@Override
	public boolean validateUserInput() {
		// There is no input to check, so validation always passes.
		return true;
	}
	
	@Override
	public void setEnableInnerButtonsPanel() {
		log.debug("no implemented");
	}
	
	@Override
	public void update(Object o) throws ViewException {
		try {
			// The argument o is ignored; the inner view always receives a fresh placeholder
			// object.
			contextRingView.update(new Object());
		}catch (Exception e) {
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"));
			log.error("Error update " + this.getClass().getName(), e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		log.debug("no implemented");
		// Callers receive null; the panel has no values to return.
		return null;
	}
	
	@Override
	public void setButtonsOnUnikeyEvent(boolean bln) {
		log.debug("no implemented");
	}
}
