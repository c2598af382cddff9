/*
 * Static helpers around JOptionPane and JXErrorPane dialogs with no parent window, taking button
 * labels and titles from I18N message keys. Confirmation helpers reduce the chosen button to a
 * boolean. Input helpers re-show their prompt until they get a non-empty answer or run out of
 * attempts.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.internationalization.I18N;

import java.awt.Color;
import java.awt.Font;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

public class JOptionPaneParks {

	/**
	 * The localized "no" button is the default, and closing the dialog returns CLOSED_OPTION,
	 * which counts as no.
	 */
	public static boolean showOptionDialog(String mensagem, String titulo, int messageType) {
		
		Object[] options = { I18N.getInstance().getMessage("yes"), I18N.getInstance().getMessage("no") };
		int ret = JOptionPane.showOptionDialog(null, mensagem, titulo, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
				options[1]);
		return ret == JOptionPane.YES_OPTION;
	}
	
	/**
	 * Show forced option, returns true for ok (or when the dialog is closed),
	 * returns false for force.
	 */
	public static boolean showOptionDialogOkForce(String mensagem) {
		
		Object[] options = { "Ok", I18N.getInstance().getMessage("forced") };
		int ret = JOptionPane.showOptionDialog(null, mensagem, I18N.getInstance().getMessage("warning"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
				options[0]);
		return ret <= JOptionPane.YES_OPTION;
	}

	public static boolean showOptionDialog(String mensagem, String titulo) {
		return showOptionDialog(mensagem, titulo, JOptionPane.QUESTION_MESSAGE);
	}


	public static void showMessageDialog(String mensagem, String titulo, int messageType) {
		JOptionPane.showMessageDialog(null, mensagem, titulo, messageType);
	}

	public static void showMessageDialog(String mensagem, String titulo) {
		JOptionPane.showMessageDialog(null, mensagem, titulo, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessageError(String mensagem) {
		JOptionPaneParks.showMessageError(mensagem, null);
	}

	/**
	 * The overloads below pass null for either the throwable or the message; the title is the
	 * localized "error" text, at SEVERE level.
	 */
	public static void showMessageError(String mensagem, Throwable ex){
			ErrorInfo info = new ErrorInfo(I18N.getInstance().getMessage("error"), mensagem, null,
					null, ex, Level.SEVERE, null);
			JXErrorPane.showDialog(null, info);
	}

	public static void showMessageError(Throwable ex) {
		JOptionPaneParks.showMessageError(null, ex);
	}

	public static void showMessageInformation(String mensagem) {

		JOptionPane.showMessageDialog(null, mensagem, I18N.getInstance().getMessage("information"), JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessageWarning(String mensagem) {

		JOptionPane.showMessageDialog(null, mensagem, I18N.getInstance().getMessage("warning"), JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * A null bundle key means no prefix; otherwise the translated text and a space precede the
	 * message. The text sits in a word-wrapping area 30 columns wide with the option pane's font
	 * and background, so long messages wrap instead of widening the dialog.
	 */
	public static void showMessageWarning(String bundle, String mensagem) {
		String messageBundle = bundle == null ? "" : I18N.getInstance().getMessage(bundle) + " ";
		JTextArea textArea = new JTextArea();
		textArea.setFont((Font) UIManager.get("OptionPane.font"));
		Color cor = ((Color) UIManager.get("OptionPane.background"));
		textArea.setBackground(cor);
		textArea.setColumns(30);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.append(messageBundle);
		textArea.append(mensagem);
		// Fixing the width first lets the area work out its wrapped preferred height before the
		// dialog sizes itself.
		textArea.setSize(textArea.getPreferredSize().width, 1);
		JOptionPane.showMessageDialog(null, textArea, I18N.getInstance().getMessage("warning"), JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Cancelling or closing returns null and the prompt reappears, so only a non-empty answer ends
	 * the loop.
	 */
	public static String showInputDialog(String mens) {
		String ret = null;
		do{
			ret = JOptionPane.showInputDialog(null, mens);
		}while(ret == null || "".equals(ret));
		return ret;
	}
	

	/**
	 * Shows the prompt up to retry + 1 times (retry 2 gives three showings), and the result can
	 * still be null or empty.
	 */
	public static String showInputDialog(String mens, int retry) {
		String ret = null;
		int cont = 1;
		do{
			ret = JOptionPane.showInputDialog(null, mens);
		}while((ret == null || ret.isEmpty()) && cont++ <= retry);
		return ret;
	}

	/**
	 * The counter ends the loop with null on the third showing, so only a non-empty pick from the
	 * first two showings is returned.
	 */
	public static String showInputDialog(String mens, String title, Object[] values, Object valueDefault) {
		String ret = null;
		byte cont = 0;
		do{
			ret = (String) JOptionPane.showInputDialog(null, mens, title, JOptionPane.INFORMATION_MESSAGE, null, values, valueDefault);
			cont++;
			if(cont>2) return null;
		}while(ret == null || ret.equals(""));
		return ret;
	}
}
