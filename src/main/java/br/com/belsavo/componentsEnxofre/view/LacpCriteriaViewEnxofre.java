/*
 * Hosts a LacpAggregationView for one equipment inside an Enxofre panel and pairs it with a
 * LacpCriteriaModelEnxofre linked to that same view. Enabling, refreshing and change checks are
 * delegated to the inner view, and refresh errors either propagate as ViewException or disable the
 * panel.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.lacp.view.LacpAggregationView;
import br.com.belsavo.componentsEnxofre.model.LacpCriteriaModelEnxofre;

import org.apache.log4j.Logger;

public class LacpCriteriaViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -1742855270506866203L;

	private static Logger log = Logger.getLogger(LacpCriteriaViewEnxofre.class);

	private LacpCriteriaModelEnxofre model = new LacpCriteriaModelEnxofre();

	private LacpAggregationView view;

	private AbstractEquipament equip;

	public LacpCriteriaViewEnxofre(AbstractEquipament equip) {
		this.equip = equip;
		this.setModel(model);
		// Runs after equip is set, since the view is constructed from it.
		this.initComponents();
	}

	private void initComponents() {
		view = new LacpAggregationView(equip);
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
			// Refreshes from the stored equipment; o is ignored.
			view.update(equip);
		} catch (ViewException e) {
			// Re-thrown as a new ViewException built from the original's cause, not from the
			// original exception itself.
			throw new ViewException(e.getCause());
		} catch (Exception e) {
			// Any other failure is logged by message only and the panel is disabled, and it stays
			// so until setEnabledPanel(true) is called again.
			log.error(e.getMessage());
			setEnabledPanel(false);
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

}
