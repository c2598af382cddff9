/*
 * An editable RSTP interface panel pinned top-left in a GridBagLayout, with a
 * RstpIFTableModelEnxofre linked to it and registered as the panel model. update() has the panel
 * redraw from that model. getValues reads the panel's RstpIfTable into a new model, and change
 * detection and the enable state are delegated to the panel.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.Observed;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.rstp.view.RstpIFTablePanel;
import br.com.belsavo.componentsEnxofre.model.RstpIFTableModelEnxofre;
import br.com.belsavo.service.rstp.vo.RstpIfTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import org.apache.log4j.Logger;

/**
 * Wraps a RstpIFTablePanel that follows the RSTP enable state through the Observed passed in.
 * The edited interface comes back inside a new RstpIFTableModelEnxofre.
 */
public class RstpIFTableViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -2436651473327398005L;
	private static final Logger log = Logger.getLogger(RstpIFTableViewEnxofre.class);

	private final transient RstpIFTableModelEnxofre model;
	private final transient AbstractEquipament equip;
	private final transient Observed rstpObservable;

	private RstpIFTablePanel view;

	public RstpIFTableViewEnxofre(final AbstractEquipament equip, final Observed rstpObservable) {
		this.model = new RstpIFTableModelEnxofre();
		this.equip = equip;
		this.rstpObservable = rstpObservable;
		// initComponents must run first, because it creates the panel and links it to the model
		// before setModel registers the model.
		initComponents();
		setModel(model);
	}

	private void initComponents() {
		this.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// With default weights the panel keeps its preferred size, and NORTHWEST pins it to the
		// top-left corner instead of the centre.
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		view = new RstpIFTablePanel(equip, rstpObservable);
		add(view, gridBagConstraints);
		this.model.setView(view);
	}

	@Override
	public void setEnabledPanel(final boolean enabled) {
		this.enabledPanel = enabled;
		// The enable state is both recorded and passed on, so the inner panel's controls follow
		// it.
		view.setEnabledPanel(enabled);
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
		try {
			// A fresh model on each call leaves the update() model untouched. Any failure,
			// including a ClassCastException from an unexpected panel value, is logged and
			// rethrown as ViewException.
			RstpIFTableModelEnxofre values = new RstpIFTableModelEnxofre();
			values.setRstpIfTable((RstpIfTable) this.view.getValues());
			return values;
		} catch (Exception e) {
			log.error("Rstp interface getValues error", e);
			throw new ViewException(e);
		}
	}

	@Override
	public boolean hasChangesView() {
		return this.view.hasChangesView();
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean bln) {
	}

	public RstpIFTablePanel getView() {
		return view;
	}
}
