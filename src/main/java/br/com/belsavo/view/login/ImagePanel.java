/*
 * Wraps one field in a white panel with an empty margin of 2 pixels above and below and 4 at the
 * sides.
 */
package br.com.belsavo.view.login;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * White frame around one field of the login window; hiding it hides the field too.
 */
class ImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	ImagePanel(JComponent field) {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		setBorder(new EmptyBorder(2, 4, 2, 4));
		add(field, BorderLayout.CENTER);
	}
}
