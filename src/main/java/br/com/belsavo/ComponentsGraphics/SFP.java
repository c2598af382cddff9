/*
 * Small panel with a light border standing for one SFP port, which shows the port's state through
 * its background color. It starts gray; setStatusInterface stores the SFP-present flag and picks a
 * color from a status code combined with that flag. The centered speed label is created empty and
 * no method here sets its text.
 */
package br.com.belsavo.ComponentsGraphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SFP extends JPanel {

	private static final long serialVersionUID = 5040707486546385630L;

	/**
	 * Written by setSfpPresent and setStatusInterface and read by getSfpPresent; it does not
	 * change the color on its own.
	 */
	private boolean sfpPresent = false;

	private JLabel speed;

	/**
	 * Cria um novo componente SFP com padrão de desligado.
	 */
	public SFP() {
		this.initComponents();
		this.setBackground(Color.GRAY);
	}

	/**
	 * Codes: 0 black, 1 green, 2 yellow with an SFP present or red without, 5 blue with an SFP
	 * present or yellow without. Any other code stores the flag but keeps the previous color. For
	 * example (5, false) and (2, true) both give yellow.
	 */
	public void setStatusInterface(int status, boolean sfpPresent) {

		this.setSfpPresent(sfpPresent);
		if (status == 0) {
			this.setBackground(Color.BLACK);
		} else if (status == 1) {
			this.setBackground(Color.GREEN);
		} else if (status == 2) {
			if (sfpPresent) {
				this.setBackground(Color.YELLOW);
			} else {
				this.setBackground(Color.RED);
			}
		} else if (status == 5) {
			if (sfpPresent) {
				this.setBackground(Color.BLUE);
			} else {
				this.setBackground(Color.YELLOW);
			}
		}
	}

	public void setSfpPresent(boolean sfpPresent) {
		this.sfpPresent = sfpPresent;
	}

	public boolean getSfpPresent() {
		return this.sfpPresent;
	}

	private void initComponents() {

		this.speed = new JLabel();

		this.setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, new Color(204, 204, 204)));
		// The preferred 55×43 leaves 45×33 inside the 5-pixel border, which the label's 44-pixel
		// width and 33-pixel height fill.
		this.setPreferredSize(new Dimension(55, 43));

		this.speed.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
		this.speed.setHorizontalAlignment(SwingConstants.CENTER);
		this.speed.setHorizontalTextPosition(SwingConstants.CENTER);
		this.speed.setText("");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(this.speed, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(this.speed, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE));
	}
}
