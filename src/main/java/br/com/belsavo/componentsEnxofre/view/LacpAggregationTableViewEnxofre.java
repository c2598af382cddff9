/*
 * Wraps a LacpSummaryTableView for one equipment in an Enxofre panel and pairs it with a
 * LacpAggregationTableModelEnxofre. The constructor stores the equipment, registers the model and
 * then builds the inner view, so the model is linked to the same view instance the panel shows.
 * Enabling, refreshing and change checks are forwarded to that inner view. Refresh failures are
 * shown to the user and logged, not thrown.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.lacp.view.LacpSummaryTableView;
import br.com.belsavo.componentsEnxofre.model.LacpAggregationTableModelEnxofre;
import br.com.belsavo.internationalization.I18N;

import org.apache.log4j.Logger;

public class LacpAggregationTableViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -1742855270506866203L;

	private static Logger log = Logger.getLogger(LacpViewEnxofre.class);

	/**
	 * Created when the field is initialized, so it already exists when the constructor passes it
	 * to setModel.
	 */
	private LacpAggregationTableModelEnxofre model = new LacpAggregationTableModelEnxofre();

	private LacpSummaryTableView view;

	private AbstractEquipament equip;

	public LacpAggregationTableViewEnxofre(AbstractEquipament equip) {
		this.equip = equip;
		this.setModel(model);
		// Must run after equip is assigned, because the inner view is built from it.
		this.initComponents();
	}

	private void initComponents() {
		view = new LacpSummaryTableView(equip);
		this.add(view);
		this.model.setView(view);
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		this.enabledPanel = enabled;
		view.setEnabledPanel(enabled);
	}

	@Override
	public void update(Object o) throws ViewException {
		try {
			// The argument o is not used; the view always refreshes from the equipment given at
			// construction.
			view.update(equip);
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
	public boolean hasChangesView() {
		return view.hasChangesView();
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

	@Override
	public LacpAggregationTableModelEnxofre getModel() {
		return model;
	}

	public void setModel(LacpAggregationTableModelEnxofre model) {
		this.model = model;
	}
}
