/*
 * A JCheckBox whose constructors apply a plain 12-point Microsoft Sans Serif font after the
 * superclass has finished its own setup.
 */
package br.com.belsavo.ComponentsGraphics;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class ParksJCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1646200413761733979L;
	/**
	 * These three public values fully determine the font that setParksPatterns applies to every
	 * instance.
	 */
	public static final String FONT_NAME = "Microsoft Sans Serif";
	public static final int FONT_STYLE = Font.PLAIN;
	public static final int FONT_SIZE = 12;

	public ParksJCheckBox() {
		super();
		this.setParksPatterns();
	}

	public ParksJCheckBox(Icon image) {
		super(image);
		this.setParksPatterns();
	}

	public ParksJCheckBox(String text) {
		super(text);
		this.setParksPatterns();
	}

	private void setParksPatterns() {
		this.setFont(new Font(FONT_NAME, FONT_STYLE, FONT_SIZE));

	}

}
