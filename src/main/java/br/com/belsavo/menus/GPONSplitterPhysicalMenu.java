/*
 * Builds a reduced splitter popup with only the configure-splitter item, which opens the splitter
 * dialog in SETSPLITTER mode, followed by the physical-map items added through PhysicalMenu. As in
 * the splitter menu, the NE id is the fourth space-separated token of the ID, so a null or short
 * ID fails during construction.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.ParksJPopupMenu;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.view.ConfigureSplitterView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

public class GPONSplitterPhysicalMenu extends ParksJPopupMenu{
	private static final long serialVersionUID = -6177825960309708474L;
	private Logger log = Logger.getLogger(GPONSplitterPhysicalMenu.class);
	
	private PhysicalMenu pm = new PhysicalMenu();
	
	public GPONSplitterPhysicalMenu(Properties p){
		final String id = p.getProperty("ID");
		final String map = p.getProperty("MAP");
		final String neid = id.split("\\ ")[3];
		JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.configsplitter"));
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					ConfigureSplitterView view = new ConfigureSplitterView();
					view.init(map, neid, "SETSPLITTER", id);					
				} catch (Exception e1) {
					JOptionPaneParks.showMessageError("Error", e1);
					// The outer-instance qualifier reaches this menu's logger from inside the
					// anonymous listener.
					GPONSplitterPhysicalMenu.this.log.error("error: " +e1.getMessage());
				}
			}
		});
		add(menu);
		
		// cria o menu para allocar o splitter em um mapa físico
		this.pm.addPhysicalMapsMenu(this, id,map);       
	}
}
