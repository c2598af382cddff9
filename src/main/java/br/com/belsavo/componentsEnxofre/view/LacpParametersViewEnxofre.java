/*
 * Presents a LacpParametersView for one equipment in an Enxofre panel, with a
 * LacpParametersModelEnxofre linked to that view at construction. validateUserInput asks the inner
 * view whether the aggregation name is valid and shows a localized warning when it is not.
 * Enabling, refreshing and change checks pass through to the inner view. Refresh failures appear
 * as an internal-error dialog and are logged, never thrown.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.lacp.view.LacpParametersView;
import br.com.belsavo.componentsEnxofre.model.LacpParametersModelEnxofre;
import br.com.belsavo.internationalization.I18N;

import org.apache.log4j.Logger;

public class LacpParametersViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -1742855270506866203L;

	private static Logger log = Logger.getLogger(LacpParametersViewEnxofre.class);

	private LacpParametersModelEnxofre model = new LacpParametersModelEnxofre();

	private LacpParametersView view;

	private AbstractEquipament equip;

	public LacpParametersViewEnxofre(AbstractEquipament equip) {
		this.equip = equip;
		this.setModel(model);
		// Must follow the assignment of equip, since the view is built from it.
		this.initComponents();
	}

	private void initComponents() {
		view = new LacpParametersView(equip);
		this.add(view);

		this.model.setView(view);
	}

	public LacpParametersView getView() {
		return view;
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		this.enabledPanel = enabled;
		view.setEnabledPanel(enabled);
	}

	@Override
	public void update(Object o) throws ViewException {
		try {
			// The argument o is ignored; every exception, ViewException included, is caught, so
			// callers never receive one.
			view.update(equip);
		} catch (Exception e) {
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage(
					"error_internal"));
			log.error("Error update " + this.getClass().getName(), e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		// Returns the model object itself, which is tied to the live inner view.
		return this.getModel();
	}

	@Override
	public boolean hasChangesView() {
		return view.hasChangesView();
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {

	}

	@Override
	public boolean validateUserInput() {
		// The view decides what a valid name is; on failure a warning dialog is shown and false
		// returned, and on success true is returned with no dialog.
		if (!this.view.isValidAggregationNameView()) {
			JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("lacp.error.invalidstringaggname"),
					I18N.getInstance().getMessage("warning"));
			return false;
		}
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {

	}

}
