/*
 * Shows the flash information of one network element in a centred FlashView. The constructor
 * records the element's IP, and each update opens a modal Progress owned by the top-level window.
 * On a background thread it then fetches that IP's flash data from
 * GeneralEquipmentInformationService over RMI and hands it to the FlashView. No values are
 * returned and input always validates.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.FlashView;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.generalinformation.GeneralEquipmentInformationService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class FlashViewEnxofre extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -4068049768289779976L;
	private static Logger log = Logger.getLogger(FlashViewEnxofre.class);

	private String ip;
	private FlashView flashView1;

	/**
	 * Construtor generico.
	 * 
	 * @param equip
	 */
	public FlashViewEnxofre(AbstractEquipament equip) {
		this.ip = equip.getNE().getIp();

		initComponents();
	}

	public FlashViewEnxofre(AbstractEquipament equip, String name) {
		this(equip);

		this.setName(name);
	}

	private void initComponents() {
		flashView1 = new FlashView();

		setLayout(new GridBagLayout());

		add(flashView1, new GridBagConstraints());
	}

	@Override
	public Object getValues() throws ViewException {
		log.debug("getValues");
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {

	}

	public void update(Object values) throws ViewException {
		log.debug("update");
		// If the panel is not yet inside a window, the ancestor is null and the Progress has no
		// owner.
		final Progress prog = new Progress((Frame) getTopLevelAncestor(), true);
		SwingUtilities.invokeLater(new Thread(prog));
		Thread t = new Thread(new Runnable() {

			public void run() {
				try {
					GeneralEquipmentInformationService flashService = 
						RMIServiceFactory.
							getInstance().
								getObject(GeneralEquipmentInformationService.class);
					flashView1.update(flashService.getFlash(ip));
				} catch (Exception e) {
					log.debug("Error", e);
					prog.dispose();
					// The error message is split on colons to choose what to show. One to three
					// parts shows the last part, so "a:b:c" shows "c". More than four parts shows
					// the whole message. Exactly four parts, or a null message, shows the generic
					// internal error.
					String[] error = e.getMessage() != null ? e.getMessage().split(":") : new String[0];
					if (error.length < 4 && error.length > 0)
						JOptionPaneParks
								.showMessageWarning(error[error.length - 1]);
					else if (error.length > 4) {
						JOptionPaneParks.showMessageWarning(e.getMessage());
					} else {

						JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"));
					}
				} finally {
					prog.dispose();
				}
			}

		});
		t.start();

	}

	public void setEnabledPanel(boolean enabled) {
		this.enabledPanel = enabled;
	}

	public boolean validateUserInput() {
		return true;
	}

	public void setEnableInnerButtonsPanel() {
	}
}
