/*
 * Shows a modal warning dialog with the given message, a localized warning title and a single OK
 * button.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.internationalization.I18N;

import javax.swing.JOptionPane;

public class Utilities {

	public static void errorMessage(String message) {
		
		Object[] options = {"OK"};
		
		JOptionPane.showOptionDialog(
	      null,
	      message,
	      I18N.getInstance().getMessage("warning"),
	      JOptionPane.DEFAULT_OPTION,
	      JOptionPane.WARNING_MESSAGE,
	      null, 
	      options, options[0]);
	}	
}
