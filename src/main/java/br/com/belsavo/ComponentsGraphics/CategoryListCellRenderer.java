/*
 * Draws each category in a list indented by three spaces per ancestor, found by climbing parent
 * ids through the supplied category list. Categories whose id is in the optional blocked list are
 * shown disabled.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.service.topo.vo.Category;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class CategoryListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 3872701490327304356L;
	
	private List<Category> listaCategorias;
	private List<Integer> blockedList;

	public CategoryListCellRenderer(List<Category> listaCategorias) {
		this.listaCategorias = listaCategorias;
	}
	
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		
		Category cat = (Category)value;
		// The id is saved first because cat is reassigned while climbing to the root.
		int id = cat.getId();
		StringBuilder sb = new StringBuilder();
		
		// Adds one indent per level, so a category two levels below a root gets six spaces.
		while(cat.getParent() != null) {
			for (Category aux : listaCategorias) {
				if(cat.getParent().getId() == aux.getId()) {
					cat = aux;
					break;
				}
			}
			sb.append("   ");
		}
		
		// The default renderer sets the text from the value, and the indent is prefixed
		// afterwards.
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		label.setText(sb.toString() + label.getText());
		
		// blockedList stays null until setBlockedList is called, and then no category is disabled.
		if(blockedList != null && blockedList.contains(id)) {
			label.setEnabled(false);
		}

		return label;
	}

	public List<Category> getListaCategorias() {
		return listaCategorias;
	}

	public void setListaCategorias(List<Category> listaCategorias) {
		this.listaCategorias = listaCategorias;
	}

	public List<Integer> getBlockedList() {
		return blockedList;
	}

	public void setBlockedList(List<Integer> blockedList) {
		this.blockedList = blockedList;
	}

}
