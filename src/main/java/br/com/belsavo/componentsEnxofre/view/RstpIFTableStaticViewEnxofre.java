/*
 * Holds a RstpIFTableStaticPanel and a RstpIFTableStaticModelEnxofre that refers to that panel.
 * update() ignores its argument and asks the panel to redraw from the model. There is nothing to
 * validate or apply, so the input hooks do nothing.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.rstp.view.RstpIFTableStaticPanel;
import br.com.belsavo.componentsEnxofre.model.RstpIFTableStaticModelEnxofre;

import java.awt.BorderLayout;

/**
 * Read-only RSTP interface states; its model keeps them current from RSTP state-change traps.
 */
public class RstpIFTableStaticViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = 4806223590468047011L;

	private final transient RstpIFTableStaticModelEnxofre model;
	private final transient AbstractEquipament equip;

	private RstpIFTableStaticPanel view;

	public RstpIFTableStaticViewEnxofre(final AbstractEquipament equip) {
		this.model = new RstpIFTableStaticModelEnxofre();
		this.equip = equip;
		setLayout(new BorderLayout());
		view = new RstpIFTableStaticPanel(equip);
		add(view, BorderLayout.CENTER);
		// Linked before setModel, so the registered model already refers to its panel.
		this.model.setView(view);
		setModel(model);
	}

	@Override
	public void setEnabledPanel(final boolean enabled) {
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
	public void update(final Object obj) throws ViewException {
		this.view.update(this.model);
	}

	@Override
	public Object getValues() throws ViewException {
		// Null, since the panel is read only and there is nothing to apply.
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean bln) {
	}

	/**
	 * Gives callers direct access to the inner panel.
	 */
	public RstpIFTableStaticPanel getView() {
		return view;
	}
}
