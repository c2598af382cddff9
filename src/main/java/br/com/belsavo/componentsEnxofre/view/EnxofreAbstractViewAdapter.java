/*
 * Wraps an AbstractModelView so it can be used where an EnxofreAbstractPanelView is expected. The
 * wrapped view fills the centre of a BorderLayout, and values, Unikey button state and model
 * lookup are passed straight to it. update opens a modal Progress dialog and runs the wrapped
 * view's update on a new background thread, closing the dialog when that thread ends. A component
 * listener starts this load the first time the panel is shown, and refresh starts it again on
 * demand.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.Refresher;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Adapta uma AbstractModelView para ser usada como panel.
 * 
 * Atualiza a view encapsulada quando o panel e exibido pela primeira vez.
 */
public class EnxofreAbstractViewAdapter extends EnxofreAbstractPanelView
		implements Refresher {
	private static final long serialVersionUID = 3988541076737621829L;
	private static Logger log = Logger
			.getLogger(EnxofreAbstractViewAdapter.class);
	private AbstractModelView view;
	/**
	 * Set as soon as update returns, which happens once the background thread has started rather
	 * than when loading finishes; later show events then skip reloading.
	 */
	private boolean modelUpdated;

	/**
	 * Construtor da mesma.
	 * 
	 * @param equip
	 *            equipamento
	 * @param view
	 *            view encapsulada
	 */
	public EnxofreAbstractViewAdapter(AbstractEquipament equip,
			AbstractModelView view) {
		this.view = view;
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent evt) {
				if (!modelUpdated) {
					try {
						// A fresh Object is passed only because update needs an argument; the
						// wrapped view receives it unchanged.
						update(new Object());
						modelUpdated = true;
					} catch (ViewException e) {
						log.error("Error", e);
					}
				}
			}
		});
		this.setLayout(new BorderLayout());
		add(view, BorderLayout.CENTER);
	}

	public void refresh() {
		try {
			update(new Object());
		} catch (ViewException e) {
			log.error("Error", e);
			// Only a ViewException raised before the thread starts reaches this dialog; failures
			// inside the wrapped view's update are logged by the thread and never shown.
			JOptionPaneParks.showMessageError(e.getMessage());
		}

	}

	public void setEnabledPanel(boolean enabled) {
	}

	public boolean validateUserInput() {

		return true;
	}

	public void setEnableInnerButtonsPanel() {
	}

	public void update(final Object vl) throws ViewException {
		final Progress p = new Progress(null, true);
		// invokeLater calls the Thread's run on the event thread, which runs the Progress there;
		// the Thread is only used as a Runnable and is never started.
		SwingUtilities.invokeLater(new Thread(p));
		new Thread() {
			@Override
			public void run() {
				try {
					view.update(vl);
				} catch (Exception e) {
					p.dispose();
					log.error("error", e);
				} finally {
					p.dispose();
				}
			}
		}.start();

	}

	public Object getValues() throws ViewException {
		return view.getValues();
	}

	public void setButtonsOnUnikeyEvent(boolean enable) {
		view.setButtonsOnUnikeyEvent(enable);
	}

	public AbstractModuleModel getModelFromView() {
		return view.getModelFromView();
	}

}
