/*
 * Hosts an IgmpSnoopingConfigPanel for the given equipment in a GridBagLayout and pairs it with an
 * IgmpSnoopingModelEnxofre that receives a reference to the panel before setModel registers it.
 * update has the panel render that model. getValues reads the panel's IgmpConfig into a fresh
 * model, so callers get a snapshot that is separate from the registered one. Change detection is
 * delegated to the panel.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.igmp.view.IgmpSnoopingConfigPanel;
import br.com.belsavo.componentsEnxofre.model.IgmpSnoopingModelEnxofre;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpConfig;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import org.apache.log4j.Logger;

public class IgmpSnoopingViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -1742855270506866203L;
	private static final Logger log = Logger.getLogger(IgmpSnoopingViewEnxofre.class);

	private final transient IgmpSnoopingModelEnxofre model;
	private final transient AbstractEquipament equip;

	private IgmpSnoopingConfigPanel view;

	public IgmpSnoopingViewEnxofre(final AbstractEquipament equip) {
		this.model = new IgmpSnoopingModelEnxofre();
		this.equip = equip;
		// The panel must exist and be linked to the model before setModel runs.
		initComponents();
		setModel(model);
	}

	private void initComponents() {
		GridBagConstraints gridBagConstraints = null;
		gridBagConstraints = new GridBagConstraints();
		this.setLayout(new GridBagLayout());

		// This is the only constraint changed from its defaults, so the weights stay at zero and
		// the panel keeps its preferred size instead of stretching.
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		this.setView(new IgmpSnoopingConfigPanel(this.equip));
		add(getView(), gridBagConstraints);
		this.model.setView(this.getView());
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
		// The argument is not read; the panel is refreshed from the constructor's model.
		this.view.update(this.model);
	}

	@Override
	public Object getValues() throws ViewException {
		try {
			IgmpSnoopingModelEnxofre model = new IgmpSnoopingModelEnxofre();
			// A ClassCastException from this cast, or any other failure while reading the panel,
			// is logged and rethrown as ViewException.
			IgmpConfig igmpConfig = (IgmpConfig) this.view.getValues();
			model.setIgmpConfig(igmpConfig);
			return model;
		} catch (Exception e) {
			log.error("Erro no getValues da tela igmp.", e);
			throw new ViewException(e);
		}

	}

	@Override
	public boolean hasChangesView() {
		return this.view.hasChangesView();
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean bln) {
		throw new UnsupportedOperationException("Not implemented yet ");
	}

	/**
	 * @return the view
	 */
	public IgmpSnoopingConfigPanel getView() {
		return view;
	}

	/**
	 * @param view
	 *            the view to set
	 */
	public void setView(IgmpSnoopingConfigPanel view) {
		this.view = view;
	}

}
