/*
 * Builds the right-click popup for a root splitter from the ID, NEID and MAP properties, and each
 * item's listener captures those three strings. The add-splitter and add-ONU items open their
 * views directly. The attach-ONU and enable-all-ONUs items run on a background thread behind a
 * modal progress window, and that thread disposes the window when it ends. A statistics item is
 * added only when the user holds the Statistics permission. Every listener catches its exceptions,
 * logs them and shows them in an error dialog.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.AttachONUView;
import br.com.belsavo.ComponentsGraphics.ParksJPopupMenu;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.componentsEnxofre.view.AddOnuView;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.statistics.StatisticsView;
import br.com.belsavo.view.ConfigureSplitterView;
import br.com.belsavo.view.MainGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class GPONRootSplitterMenu extends ParksJPopupMenu{
	private static final long serialVersionUID = -6177825960309708474L;
	private Logger log = Logger.getLogger(GPONRootSplitterMenu.class);
	/**
	 * This runs once when the menu is built, so the statistics item reflects the permissions at
	 * construction time, not at click time.
	 */
	private boolean statisticsPermission = SecurityAdmin.hasPermission("Statistics");

	public GPONRootSplitterMenu(Properties p){
		final String id = p.getProperty("ID");
		final String neid = p.getProperty("NEID");
		final String map = p.getProperty("MAP");
		
		JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.addsplitter"));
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
		
		menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.attachonu"));
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {		
				// The progress window is created on the clicking thread and handed to the worker,
				// which disposes it in finally whether the view opens or fails.
				Progress progress = new Progress(null, true);
				// Wrapping the progress in a Thread only supplies a Runnable. invokeLater runs its
				// run method on the event dispatch thread and does not start a new thread.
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
		addSeparator();
		
		menu = addParksJMenuItem("Add ONU");
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					AddOnuView view = new AddOnuView();
					view.init(map, id, neid);
				} catch (Exception e1) {
					JOptionPaneParks.showMessageError("Error", e1);
					log.error("error: " +e1.getMessage());
				}
			}
		});
		add(menu);
		
		menu = addParksJMenuItem("Enable All ONUs");
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {		
				Progress progress = new Progress(null, true);
				SwingUtilities.invokeLater(new Thread(progress));
				Thread t=new Thread(new Runnable(){
					public void run(){
						try {
							GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class); 
							// The ID is split on single spaces, and token 1 is sent as the PON and
							// token 3 as the IP. For example, "a b c d" gives pon "b" and ip "d".
							// An ID with fewer than four tokens throws an index exception, which
							// the catch below reports.
							String[] data = id.split("\\ ");
							String ip = data[3];
							String pon = data[1];
							onuSvc.enableAllOnusByPon(ip, pon);	
							JOptionPaneParks.showMessageInformation("This operation has started successfully and is running.\nIt may take a few minutes to finish");
						} catch (Exception e) {
							progress.dispose();
							log.error("error: " +e.getMessage(), e);
							JOptionPaneParks.showMessageError(e.getMessage(), e);
							return;
						} finally {
							progress.dispose();
						}
					}
				});
				t.start();		
			}
		});
		add(menu);
		
		addSeparator();
		
		if (statisticsPermission) {
			menu = addParksJMenuItem(I18N.getInstance().getMessage("statistics"));
			menu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {	
					try {
						Properties prop = new Properties();
						prop.put("mode", StatisticsView.ModeStatisticsView.ManagerUniqueStatistics);
						// Both moid and ip are derived from the MAP string, not from the selected
						// ID.
						prop.put("moid", buidlerMoidToPon(map));
						prop.put("ip", buidlerIp(map));
						StatisticsView statisticsView = new StatisticsView(MainGUI.getInstance(), prop);
						statisticsView.setVisible(true);
					} catch (Exception e1) {
						log.error(e1);
						JOptionPaneParks.showMessageError("Error", e1);
					}
				}
			});
			add(menu);
		}
	}
}
