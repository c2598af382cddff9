/*
 * Sets a fixed dark blue background for the licence registration window so that white labels and
 * fields stay readable on it.
 */
package br.com.belsavo.license.managerlicence.network;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Background panel of the licence registration window: a dark panel under its white labels and
 * fields.
 */
public class BackgroundManagerLicenseView extends JPanel {

	private static final long serialVersionUID = 1L;

	public BackgroundManagerLicenseView() {
		// Being opaque makes Swing paint the background colour across the whole panel area.
		setOpaque(true);
		setBackground(new Color(0, 51, 153));
	}
}
