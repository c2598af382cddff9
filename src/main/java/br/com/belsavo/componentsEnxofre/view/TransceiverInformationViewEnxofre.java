/*
 * Hosts a read-only TransceiverInformationView for one equipment under a
 * TransceiverInformationModelEnxofre. The view is built from the equipment, added with the
 * container's default layout and registered with the model. update refreshes it from that same
 * equipment. getValues returns null and hasChangesView returns false, so this panel never reports
 * edits.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.sfp.view.TransceiverInformationView;
import br.com.belsavo.componentsEnxofre.model.TransceiverInformationModelEnxofre;
import br.com.belsavo.internationalization.I18N;

import org.apache.log4j.Logger;

public class TransceiverInformationViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -1742855270506866203L;
	private static Logger log = Logger.getLogger(TransceiverInformationViewEnxofre.class);

	private TransceiverInformationView view;
	private TransceiverInformationModelEnxofre model = new TransceiverInformationModelEnxofre();
	private AbstractEquipament equip;

	public TransceiverInformationViewEnxofre(AbstractEquipament equip) {
		this.equip = equip;
		// The model is installed before initComponents so that model.setView links the registered
		// model to the view.
		super.setModel(model);
		initComponents();
	}

	private void initComponents() {
		this.view = new TransceiverInformationView(equip);
		add(view);
		this.model.setView(view);
	}

	@Override
	public void setEnabledPanel(boolean b) {
		super.enabledPanel = b;
		view.setEnabled(b);
	}

	@Override
	public void update(Object o) throws ViewException {
		try {
			// The argument o is not used; the refresh always reads the stored equipment.
			this.view.update(equip);
		} catch (Exception e) {
			// Errors are shown in a dialog that includes the exception and are logged, not
			// rethrown, so update never throws from here.
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"), e);
			log.error("Error update " + this.getClass().getName(), e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public boolean hasChangesView() {
		return false;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean bln) {
		//nao se aplica
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		//nao se aplica
	}
	
}
