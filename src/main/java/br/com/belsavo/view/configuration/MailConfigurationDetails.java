/*
 * Dialog showing a translated explanation of the mail tolerance, with the period filled in both as
 * seconds and as whole minutes, and a close button. The constructor shows the dialog itself, so
 * with modal true it returns only after the dialog is closed.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.internationalization.I18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Explains the mail tolerance of MailConfiguration: the server sends the queued notifications
 * once every tolerance period, and the notifications queued for one address in a period go out
 * merged in a single mail.
 */
public class MailConfigurationDetails extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * tolerance is the period in seconds; the dialog shows at once.
	 */
	public MailConfigurationDetails(Frame parent, boolean modal, int tolerance) {
		super(parent, modal);
		setTitle(I18N.getInstance().getMessage("mail.tolerance.details.title"));
		JTextArea text = new JTextArea(I18N.getInstance().getMessage("mail.tolerance.details",
				new Object[] { Integer.toString(tolerance), Integer.toString((int) Math.ceil(tolerance / 60.0)) }), 6, 40);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setEditable(false);
		// Not opaque, so the area takes the dialog's background and reads like a label.
		text.setOpaque(false);
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(text, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton close = new JButton(I18N.getInstance().getMessage("close"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}
}
