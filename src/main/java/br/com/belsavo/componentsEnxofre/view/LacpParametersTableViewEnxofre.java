/*
 * Embeds a LacpStatisticsTableView for one equipment in an Enxofre panel, with a
 * LacpParametersTableModelEnxofre linked to that view during construction. Enabling and change
 * detection go through getView(), while update refreshes the view from the stored equipment. A
 * ViewException from the refresh propagates; any other failure is logged and disables the panel.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.lacp.view.LacpStatisticsTableView;
import br.com.belsavo.componentsEnxofre.model.LacpParametersTableModelEnxofre;

import org.apache.log4j.Logger;

public class LacpParametersTableViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -1742855270506866203L;

	private static Logger log = Logger.getLogger(LacpViewEnxofre.class);

	private AbstractEquipament equip;

	private LacpStatisticsTableView view;

	private LacpParametersTableModelEnxofre model = new LacpParametersTableModelEnxofre();

	public LacpParametersTableViewEnxofre(AbstractEquipament equip) {
		this.equip = equip;
		this.setModel(model);
		// Runs after setModel and after equip is set, so the model it links is the one getModel
		// returns and the view has its equipment.
		this.initComponents();
	}

	private void initComponents() {
		view = new LacpStatisticsTableView(equip);
		this.add(view);
		this.model.setView(view);
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		this.enabledPanel = enabled;
		this.getView().setEnabledPanel(enabled);
	}

	@Override
	public void update(Object o) throws ViewException {
		try {
			// The argument o is not used.
			view.update(equip);
		} catch (ViewException e) {
			// The new ViewException is built from the original's cause, not from the original
			// exception.
			throw new ViewException(e.getCause());
		} catch (Exception e) {
			log.error(e.getMessage());
			// Leaves the panel disabled until setEnabledPanel(true) is called again.
			setEnabledPanel(false);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		return this.getModel();
	}

	@Override
	public boolean hasChangesView() {
		return this.getView().hasChangesView();
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {

	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {

	}

	public LacpStatisticsTableView getView() {
		return view;
	}

	/**
	 * Replaces only this reference: the model stays linked to the view built in initComponents,
	 * and that view stays added to the panel.
	 */
	public void setView(LacpStatisticsTableView view) {
		this.view = view;
	}

	@Override
	public LacpParametersTableModelEnxofre getModel() {
		return model;
	}

	public void setModel(LacpParametersTableModelEnxofre model) {
		this.model = model;
	}

}
