/*
 * A JLabel whose constructors all finish by applying the class's public font constants: plain
 * Microsoft Sans Serif at 12 points.
 */
package br.com.belsavo.ComponentsGraphics;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

public class ParksJLabel extends JLabel {

	private static final long serialVersionUID = 1646200413761733979L;
	public static final String FONT_NAME = "Microsoft Sans Serif";
	public static final int FONT_STYLE = Font.PLAIN;
	public static final int FONT_SIZE = 12;

	public ParksJLabel() {
		super();
		this.setParksPatterns();
	}

	public ParksJLabel(Icon image) {
		super(image);
		this.setParksPatterns();
	}

	public ParksJLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
		this.setParksPatterns();
	}

	public ParksJLabel(String text) {
		super(text);
		this.setParksPatterns();
	}

	public ParksJLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
		this.setParksPatterns();
	}

	public ParksJLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
		this.setParksPatterns();
	}

	/**
	 * This runs after the superclass constructor, so it replaces the font set during that setup. A
	 * later setFont call by the caller still overrides it.
	 */
	private void setParksPatterns() {
		this.setFont(new Font(FONT_NAME, FONT_STYLE, FONT_SIZE));
	}
}
