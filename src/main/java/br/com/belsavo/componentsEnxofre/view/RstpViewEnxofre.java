/*
 * A RstpPanel pinned top-left in a GridBagLayout and linked to a RstpModelEnxofre, which is
 * registered as the panel model. update() redraws the panel from that model, while the enable
 * state and change detection are delegated to the panel.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.rstp.view.RstpPanel;
import br.com.belsavo.componentsEnxofre.model.RstpModelEnxofre;
import br.com.belsavo.service.rstp.vo.Rstp;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import org.apache.log4j.Logger;

/**
 * Wraps a RstpPanel. The Rstp it edits is returned inside a new RstpModelEnxofre; the panel's
 * observable is shared with the RSTP interface view.
 */
public class RstpViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = 6619251006315000843L;
	private static final Logger log = Logger.getLogger(RstpViewEnxofre.class);

	private final transient RstpModelEnxofre model;
	private final transient AbstractEquipament equip;

	private RstpPanel view;

	public RstpViewEnxofre(final AbstractEquipament equip) {
		this.model = new RstpModelEnxofre();
		this.equip = equip;
		initComponents();
		// Order matters: initComponents creates the panel and links it to the model before
		// setModel registers the model.
		setModel(model);
	}

	private void initComponents() {
		this.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// NORTHWEST with default weights keeps the panel at its preferred size in the top-left
		// corner.
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		view = new RstpPanel(this.equip);
		add(view, gridBagConstraints);
		this.model.setView(view);
	}

	@Override
	public void setEnabledPanel(final boolean enabled) {
		this.enabledPanel = enabled;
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
			// A fresh model each call, so the one used by update() stays unchanged.
			RstpModelEnxofre values = new RstpModelEnxofre();
			// Any exception, including a cast failure when the panel returns something other than
			// Rstp, is logged and turned into a ViewException.
			values.setRstp((Rstp) this.view.getValues());
			return values;
		} catch (Exception e) {
			log.error("Erro no getValues da tela rstp.", e);
			throw new ViewException(e);
		}
	}

	@Override
	public boolean hasChangesView() {
		// Tells the caller whether the user changed anything in the panel.
		return this.view.hasChangesView();
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean bln) {
	}

	public RstpPanel getView() {
		return view;
	}
}
