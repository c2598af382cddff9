/*
 * Dark blue panel whose preferred size is the width and height passed in, so layout and pack give
 * it those dimensions.
 */
package br.com.belsavo.view.login;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Background panel of the login window, of the size the window asks for.
 */
class PnLogin extends JPanel {

	private static final long serialVersionUID = 1L;

	PnLogin(int width, int height) {
		setPreferredSize(new Dimension(width, height));
		setBackground(new Color(0, 51, 153));
	}
}
