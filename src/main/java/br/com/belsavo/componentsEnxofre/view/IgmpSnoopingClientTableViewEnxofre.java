/*
 * Wraps IgmpSnoopingClientTablePanel for one equipment so it fits the panel framework of this
 * package. initComponents places that panel in the centre and links the model to it, and update
 * hands the model to the panel to redraw. The wrapper has no input of its own: validation passes
 * and getValues returns null.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.igmp.view.IgmpSnoopingClientTablePanel;
import br.com.belsavo.componentsEnxofre.model.IgmpSnoopingClientTableModelEnxofre;

import java.awt.BorderLayout;

public class IgmpSnoopingClientTableViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -8901506785865741680L;
	/**
	 * Created with the field so initComponents can link it to the inner panel before setModel is
	 * called.
	 */
	private transient  final IgmpSnoopingClientTableModelEnxofre model = new IgmpSnoopingClientTableModelEnxofre();
	private transient final AbstractEquipament equip;
	private IgmpSnoopingClientTablePanel view;

	public IgmpSnoopingClientTableViewEnxofre(AbstractEquipament equip) {
		this.equip = equip;
		initComponents();
		setModel(model);
	}

	private void initComponents() {
		this.setLayout(new BorderLayout());
        // The inner panel is built from the same equipment this wrapper receives.
        this.setView(new IgmpSnoopingClientTablePanel(equip));
		
		this.add(getView(), java.awt.BorderLayout.CENTER);
		model.setView(getView());
	}

	@Override
	public void setEnabledPanel(boolean enabledPanel) {
		this.enabledPanel = enabledPanel;
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
	}

	@Override
	public void update(Object obj) throws ViewException {
		// Refreshing is fully delegated to the inner panel, which receives this wrapper's model;
		// obj is ignored.
		view.update(model);
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean bln) {
		// Any call throws UnsupportedOperationException.
		throw new UnsupportedOperationException("Not implemented yet ");
	}

	/**
	 * @return the view
	 */
	public IgmpSnoopingClientTablePanel getView() {
		return view;
	}

	/**
	 * @param view the view to set
	 */
	public void setView(IgmpSnoopingClientTablePanel view) {
		this.view = view;
	}
}
