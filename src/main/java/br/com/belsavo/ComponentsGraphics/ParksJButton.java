/*
 * A JButton that applies a plain 12-point Microsoft Sans Serif font in every constructor and, when
 * no explicit name was set, derives one by reflection from the field of an enclosing container
 * that refers to it, caching that name with setName.
 */
package br.com.belsavo.ComponentsGraphics;

import java.awt.Container;
import java.awt.Font;
import java.lang.reflect.Field;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import org.apache.log4j.Logger;

public class ParksJButton extends JButton {

	private static final long serialVersionUID = 7771847735402586901L;
	private static final String FONT_NAME = "Microsoft Sans Serif";
	private Logger log = Logger.getLogger(ParksJButton.class);

	public ParksJButton() {
		setParksPatterns();
	}

	public ParksJButton(Action action) {
		super(action);
		setParksPatterns();
	}

	public ParksJButton(Icon icon) {
		super(icon);
		setParksPatterns();
	}

	public ParksJButton(String text) {
		super(text);
		setParksPatterns();
	}

	public ParksJButton(String text, Icon icon) {
		super(text, icon);
		setParksPatterns();
	}

	private void setParksPatterns() {
		this.setFont(new Font(FONT_NAME, Font.PLAIN, 12));
	}

	/**
	 * Falls back to the name of the field that holds this component in one of
	 * its containers.
	 */
	@Override
	public String getName() {
		if (super.getName() == null) {
			try {
				Container c = getParent();
				while (c != null) {
					for (Field f : c.getClass().getDeclaredFields()) {
						f.setAccessible(true);
						// Only fields declared by each container's own class are scanned, and the
						// parent check skips the top-level container. A match is stored, so later
						// calls skip the search. A reflection failure is logged and the method
						// returns null.
						if (c.getParent() != null && f.get(c) == this) {
							setName(f.getName());
							return f.getName();
						}
					}
					c = c.getParent();
				}
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
		return super.getName();
	}

}
