/*
 * Builds a one-item popup for a map link that opens the link configuration view for the given MAP
 * and ID properties.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.ConfigureLinkView;
import br.com.belsavo.ComponentsGraphics.ParksJPopupMenu;
import br.com.belsavo.internationalization.I18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JMenuItem;

public class LinkMenu extends ParksJPopupMenu {

	private static final long serialVersionUID = -6177825960309708474L;

	public LinkMenu(Properties p){
		
		final String id = p.getProperty("ID");
		final String map = p.getProperty("MAP");
		
		JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.configlink"));
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Unlike the splitter menus, nothing is caught here, so a failure in the view
				// falls to Swing's default handling.
				ConfigureLinkView view = new ConfigureLinkView();
				view.init(map, id);
			}
		});
		add(menu);				
	}
}
