/*
 * Builds the right-click popup for a GPON OLT node with two items, each showing a message dialog
 * when chosen.
 */
package br.com.belsavo.maps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * The menu showed on right click action on a GPON OLT
 */
public class GPONOLTMenu extends JPopupMenu {

	private static final long serialVersionUID = -6177825960309708474L;

	/**
	 * Constructs the menu
	 * 
	 * @param properties
	 */
	public GPONOLTMenu(final Properties properties) {
		// Order matters: a double click on a node clicks component 0 of its menu, so this first
		// item's action runs then.
		JMenuItem menu = new JMenuItem("View");
		menu.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				JOptionPane.showMessageDialog(null, "View!");
			}
		});
		this.add(menu);
		menu = new JMenuItem("Submap");
		menu.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				JOptionPane.showMessageDialog(null, "Submap!");
			}
		});
		this.add(menu);
	}

}
