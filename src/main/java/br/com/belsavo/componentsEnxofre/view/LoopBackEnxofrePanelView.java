/*
 * Wraps a LoopBackView in an Enxofre panel, centering it in a FlowLayout with no gaps. The view is
 * built from the equipment's NE IP and the equipment itself, or from nulls when the no-argument
 * constructor is used. Enabling sets both the view's buttons and the view, while
 * setEnableInnerButtonsPanel re-applies the stored enabledPanel flag to the buttons only. Refresh
 * failures are shown as an internal-error dialog and logged, not thrown.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.loopback.view.LoopBackView;
import br.com.belsavo.internationalization.I18N;

import java.awt.FlowLayout;

import org.apache.log4j.Logger;

public class LoopBackEnxofrePanelView extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -7326601349865684638L;

	private AbstractEquipament equip;

	private Logger log = Logger.getLogger(LoopBackEnxofrePanelView.class);

	private LoopBackView loopBackView;

	public LoopBackEnxofrePanelView() {
		initComponents();
	}

	public LoopBackEnxofrePanelView(AbstractEquipament equip) {
		this.equip = equip;
		initComponents();
	}

	private void initComponents() {
		// Reads equip.getNE(), so equip must be set before initComponents runs; without an
		// equipment (the no-argument constructor) the view has no IP.
		loopBackView = new LoopBackView(equip == null ? null : equip.getNE().getIp(),
				equip);
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		this.add(loopBackView);
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		this.enabledPanel = enabled;
		// Buttons get their own call besides setEnabled, because Swing's setEnabled on a container
		// does not reach its child components.
		loopBackView.setEnabledButtons(enabled);
		loopBackView.setEnabled(enabled);
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		// Uses the value last stored by setEnabledPanel, so the buttons return to the panel's
		// enabled state.
		loopBackView.setEnabledButtons(enabledPanel);
	}

	@Override
	public void update(Object o) throws ViewException {
		try {
			// With the no-argument constructor equip is null and is passed to the view unchanged;
			// o is not used.
			loopBackView.update(equip);
		} catch (Exception e) {
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage(
					"error_internal"));
			log.error("Error update " + this.getClass().getName(), e);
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
		return loopBackView.hasChangesView();
	}

	public LoopBackView getLoopBackView() {
		return loopBackView;
	}

}
