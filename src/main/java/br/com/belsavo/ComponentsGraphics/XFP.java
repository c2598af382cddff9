/*
 * Fixed-size status square for one port, framed in light grey, whose background colour is chosen
 * by setStatusInterface from the numeric interface state.
 */
package br.com.belsavo.ComponentsGraphics;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A port status panel whose background colour shows the interface state, for ports that report
 * no module presence (see {@link XFP2} for those that do).
 */
public class XFP extends JPanel {

	private static final long serialVersionUID = 4470985064526214093L;

	public XFP() {
		// A 7-pixel grey frame around the coloured centre.
		setBorder(BorderFactory.createMatteBorder(7, 7, 7, 7, new Color(204, 204, 204)));
		// A fixed preferred size keeps the square's shape in the panel layout.
		setPreferredSize(new java.awt.Dimension(49, 54));
		setLayout(new GridLayout());
	}

	/**
	 * Status 0 (disabled) shows black, 1 (up) green and 2 (down) red; any other value black.
	 */
	public void setStatusInterface(int status) {
		switch (status) {
		case 1:
			setBackground(Color.GREEN);
			break;
		case 2:
			setBackground(Color.RED);
			break;
		default:
			setBackground(Color.BLACK);
			break;
		}
		this.updateUI();
	}
}
