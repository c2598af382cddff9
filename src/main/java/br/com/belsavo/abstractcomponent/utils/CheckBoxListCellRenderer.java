/*
 * List renderer for a JList whose elements are JCheckBox objects. It restyles the element itself
 * and returns it, so the list paints the stored box.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a JList whose elements are JCheckBox objects: each box is drawn as it is, in the
 * list's colours and selection state.
 */
public class CheckBoxListCellRenderer implements ListCellRenderer<Object> {

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Every element must be a JCheckBox; anything else throws ClassCastException.
		JCheckBox box = (JCheckBox) value;
		box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		box.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		box.setEnabled(list.isEnabled());
		box.setFont(list.getFont());
		box.setFocusPainted(false);
		// The stored box itself is returned with its colours changed in place. Its checked state
		// is never touched here, so a toggle must change the element itself.
		return box;
	}
}
