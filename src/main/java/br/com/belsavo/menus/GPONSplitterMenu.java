/*
 * Builds the popup for a GPON splitter. The configure, add and remove items open the same splitter
 * dialog in different modes, followed by attach-ONU and add-ONU items and then the physical-map
 * items from PhysicalMenu. Unlike the root splitter menu it reads no NEID property; the NE
 * identifier is the fourth space-separated token of the ID. Attach-ONU runs on a worker thread
 * behind a modal progress window, while the other items open their views on the event dispatch
 * thread and show any exception in an error dialog.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.AttachONUView;
import br.com.belsavo.ComponentsGraphics.ParksJPopupMenu;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.componentsEnxofre.view.AddOnuView;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.view.ConfigureSplitterView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class GPONSplitterMenu extends ParksJPopupMenu{
	private static final long serialVersionUID = -6177825960309708474L;
	private Logger log = Logger.getLogger(GPONSplitterMenu.class);
	
	/**
	 * Used only to append the physical-map items at the end of the constructor.
	 */
	private PhysicalMenu pm = new PhysicalMenu();

	
	public GPONSplitterMenu(Properties p){
		final String id = p.getProperty("ID");
		final String map = p.getProperty("MAP");
		// This is computed eagerly, so a null ID, or one with fewer than four space-separated
		// tokens, makes the constructor throw. For "a b c d" the NE id is "d".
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
					log.error("error: " +e1.getMessage());
				}
			}
		});
		add(menu);
		
		menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.addsplitter"));
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					ConfigureSplitterView view = new ConfigureSplitterView();
					view.init(map, neid, "ADDSPLITTER", id);					
				} catch (Exception e1) {
					JOptionPaneParks.showMessageError("Error", e1);
					log.error("error: " +e1.getMessage());
				}
			}
		});
		add(menu);
		
		menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.removesplitter"));
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					ConfigureSplitterView view = new ConfigureSplitterView();
					view.init(map, neid, "REMOVESPLITTER", id);					
				} catch (Exception e1) {
					JOptionPaneParks.showMessageError("Error", e1);
					log.error("error: " +e1.getMessage());
				}
			}
		});
		add(menu);
		
		menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.attachonu"));
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {		
				Progress progress = new Progress(null, true);
				// invokeLater runs the progress on the event dispatch thread; the Thread wrapper
				// serves only as a Runnable.
				SwingUtilities.invokeLater(new Thread(progress));
				Thread t=new Thread(new Runnable(){
					public void run(){
						try {
							new AttachONUView(map, id, neid, progress);
						} catch (Exception e) {
							JOptionPaneParks.showMessageError("Error", e);
							log.error("error: " +e.getMessage());
						} finally {
							progress.dispose();
						}
					}
				});
				t.start();		
			}
		});
		add(menu);
		
		menu = addParksJMenuItem("Add ONU");
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					AddOnuView view = new AddOnuView();
					// Unlike the root splitter menu, this passes a fourth argument of true to the
					// add-ONU view.
					view.init(map, id, neid, true);
				} catch (Exception e1) {
					JOptionPaneParks.showMessageError("Error", e1);
					log.error("error: " +e1.getMessage());
				}
			}
		});
		add(menu);
		
		// cria o menu para allocar o splitter em um mapa físico
		this.pm.addPhysicalMapsMenu(this, id,map);       
	}
}
