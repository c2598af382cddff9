/*
 * A generic JComboBox that applies a plain 12-point font in every constructor. When no name was
 * set, it searches enclosing containers by reflection for the field holding it and adopts that
 * field's name.
 */
package br.com.belsavo.ComponentsGraphics;

import java.awt.Container;
import java.awt.Font;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class ParksJComboBox<T> extends JComboBox<T> {

	private static final long serialVersionUID = -2094050505484890789L;
	private static final String FONT_NAME = "Microsoft Sans Serif";
	private Logger log = Logger.getLogger(ParksJComboBox.class);

	public ParksJComboBox() {
		super();
		setParksPatterns();
	}

	public ParksJComboBox(ComboBoxModel<T> aModel) {
		super(aModel);
		setParksPatterns();
	}

	public ParksJComboBox(T[] items) {
		super(items);
		setParksPatterns();
	}

	public ParksJComboBox(Vector<T> items) {
		super(items);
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
						// The identity comparison matches only a field holding this exact
						// instance. Containers without a parent, such as the top-level window, are
						// never inspected. The first hit is cached via setName. Exceptions from
						// setAccessible or get are logged, and null is returned.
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
