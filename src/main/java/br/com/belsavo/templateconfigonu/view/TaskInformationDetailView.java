/*
 * Shows a block of detail text in a modal dialog: a read-only, word-wrapped, monospaced text area
 * in a scroll pane, with a close button below. The constructor only builds, sizes and positions
 * the dialog, so the caller still has to make it visible.
 */
package br.com.belsavo.templateconfigonu.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Read-only dialog with the messages of one send-configuration task.
 */
public class TaskInformationDetailView extends ParksJDialog {

	private static final long serialVersionUID = 3398263207364738451L;

	public TaskInformationDetailView(Frame parent, String details) {
		super(parent, I18N.getInstance().getMessage("generic.details"), true);
		initComponents(details);
		setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		setLocationRelativeTo(parent);
	}

	private void initComponents(String details) {
		JTextArea text = new JTextArea(details);
		text.setEditable(false);
		text.setLineWrap(true);
		// Wraps at word boundaries at the area's width, so long lines need no horizontal
		// scrolling.
		text.setWrapStyleWord(true);
		text.setFont(new Font("Monospaced", Font.PLAIN, 12));
		// Puts the caret at the start so the scroll pane opens at the first line of the details.
		text.setCaretPosition(0);

		JButton jbClose = new ParksJButton(I18N.getInstance().getMessage("close"));
		jbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(jbClose);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Set before pack, so pack sizes the dialog to 500 by 350 rather than to the text. The
		// constructor centres it on parent only after that.
		setPreferredSize(new Dimension(500, 350));
		pack();
	}
}
