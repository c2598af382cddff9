/*
 * Base for menu listeners: subclasses put their work in action. Business rule failures are logged
 * and shown as warnings, and any other exception is logged with its stack trace and shown as an
 * error.
 */
package br.com.belsavo.menus;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public abstract class ProtectedActionListener implements ActionListener{

	private static final Logger log = Logger.getLogger(ProtectedActionListener.class);
	
	public void actionPerformed(ActionEvent e) {
		try {
			action(e);
		}catch (BusinessRulesException ex) {
			log.warn(ex.getMessage());
			JOptionPaneParks.showMessageWarning(ex.getMessage());
		}catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			JOptionPaneParks.showMessageError(ex.getMessage(), ex);
		}
	}
	
	public abstract void action(ActionEvent e) throws BusinessRulesException, Exception;
}
