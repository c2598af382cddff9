/*
 * Builds a splitter-view popup whose single item, offered only with the Verify Maps permission,
 * opens the submap for one PON.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.ParksJPopupMenu;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.view.maps.ClientMapController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JMenuItem;

public class GPONOLTViewSplitterMenu extends ParksJPopupMenu {

	private static final long serialVersionUID = -6177825960309708474L;

	public GPONOLTViewSplitterMenu(Properties p) {
		final String id = p.getProperty("ID");
		final String map = p.getProperty("MAP");

		if (SecurityAdmin.hasPermission("Verify Maps")) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.opensubmap"));
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The PON is the second space-separated token of ID. For example, ID "X 3"
					// with MAP "M" opens map "M_3", and an ID without a space throws on click.
					String pon = id.split("\\ ")[1];

					ClientMapController.getInstance().openMap(map + "_" + pon);
				}
			});
			add(menu);
		}

	}

}
