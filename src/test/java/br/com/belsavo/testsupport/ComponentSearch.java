/*
 * Depth-first search of an AWT component tree, returning the first match in the order
 * getComponents lists the children.
 */
package br.com.belsavo.testsupport;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

/** Finds a component of a window or panel as a person's eye does: by its type and, for a button, its text. */
public final class ComponentSearch {

	private ComponentSearch() {
	}

	/** The first component of the type (and button text, unless null) under root. */
	public static <T> T find(Component root, Class<T> type, String text) {
		// The text is compared only after a type match and casts root to JButton, so a text may be
		// given only when type is JButton or a subtype.
		if (type.isInstance(root) && (text == null || text.equals(((JButton) root).getText()))) {
			return type.cast(root);
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				T found = find(c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		// null when nothing at or under root matches.
		return null;
	}
}
