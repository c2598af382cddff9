/*
 * Shows a MacAddressView built from an IP string inside an Enxofre panel, with a private model
 * whose only action is telling that view to apply. Unlike the equipment-based panels, update
 * passes its argument straight to the view, and failures are logged and leave the panel disabled.
 * getValues and the model's database and agent load methods return null, so the panel supplies no
 * model data of its own.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.mactable.view.MacAddressView;
import br.com.belsavo.componentsEnxofre.model.EnxofreAbstractPanelModel;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

public class MacTableViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -1742855270506866203L;

	private static Logger log = Logger.getLogger(MacTableViewEnxofre.class);

	private MacAddressView view;

	public MacTableViewEnxofre(String ip) {
		view = new MacAddressView(ip);
		this.add(view);
		// MyModel is an inner class that reads the outer view field when applying, so it targets
		// the view created just above.
		setModel(new MyModel());
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		this.enabledPanel = enabled;
		view.setEnabled(enabled);
	}

	@Override
	public void update(Object o) throws ViewException {
		try {
			// o is handed to the view unchanged, so its type must suit MacAddressView.update.
			view.update(o);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// Logs with the stack trace and disables the panel until setEnabledPanel(true) is
			// called again.
			setEnabledPanel(false);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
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

	/**
	 * Both load methods return null instead of a model, and applying delegates entirely to the
	 * outer view.
	 */
	private class MyModel extends EnxofreAbstractPanelModel {

		@Override
		public EnxofreAbstractPanelModel updateModelFromDatabase(
				AbstractEquipament equip) throws AcessSnmpException {
			return null;
		}

		@Override
		public EnxofreAbstractPanelModel updateModelFromAgent(
				AbstractEquipament equip) throws AcessSnmpException {
			return null;
		}

		@Override
		public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf,
				AbstractEquipament equip) throws LockConfigurationException,
				TimeOutException, AcessSnmpException, Exception {
			// conf and equip are ignored; the outer panel's view decides what is applied.
			view.apply();
		}

		@Override
		public void applyConfigurationToPanelByTrap(Trap trap) {

		}

	}
}
