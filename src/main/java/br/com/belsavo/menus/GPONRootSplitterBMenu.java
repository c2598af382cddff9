/*
 * Builds the popup menu for a root splitter on a physical map from its ID, NEID and MAP
 * properties. Configuring and adding splitters open one view in two modes. Changing the active PON
 * and attaching ONUs run on a worker thread behind a modal Progress dialog. An Add ONU item and,
 * only with the Statistics permission, a statistics item follow. PhysicalMenu's map items close
 * the menu.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.AttachONUView;
import br.com.belsavo.ComponentsGraphics.ParksJPopupMenu;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.componentsEnxofre.view.AddOnuView;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.statistics.StatisticsView;
import br.com.belsavo.view.ConfigureSplitterView;
import br.com.belsavo.view.MainGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Menu de um splitter raiz GPON na visão de Mapas Físicos.
 *
 * <p>Esta classe monta o menu do splitter na visão de mapas.</p>
 *
 */
public class GPONRootSplitterBMenu extends ParksJPopupMenu {
	private static final long serialVersionUID = 2352843157590549792L;
	
	private static final Logger LOG = Logger.getLogger(GPONRootSplitterBMenu.class);
	private static final String ERROR = "Error ";
	private static final String DOIS_PONTOS = ":";

	private PhysicalMenu pm = new PhysicalMenu();
	/**
	 * Evaluated as a field initializer, so the permission is read once per menu, before the
	 * constructor body runs.
	 */
	final boolean statisticsPermission = SecurityAdmin.hasPermission("Statistics");
	
	/**
	 * Monta o menu do splitter na visão de mapas.
	 *
	 * @param parameters Contém ID, NEID e MAP do splitter
	 */
	
	public GPONRootSplitterBMenu(final Properties parameters) { 
		String index = parameters.getProperty("ID");
		final String neid = parameters.getProperty("NEID");
		final String map = parameters.getProperty("MAP");
		
		JMenuItem menu = this.addParksJMenuItem(I18N.getInstance().getMessage("menu.configsplitter"));
		
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					
					ConfigureSplitterView view = new ConfigureSplitterView();
					// The add item uses the same view and arguments; only the mode string differs,
					// SETSPLITTER here against ADDSPLITTER there.
					view.init(map, neid, "SETSPLITTER", index);
					
				} catch (Exception e1) {
					JOptionPaneParks.showMessageError("Error", e1);
					LOG.error("error: " + e1.getMessage());
				}
			}
		});
		
		this.add(menu);
		
		menu = this.addParksJMenuItem(I18N.getInstance().getMessage("menu.addsplitter"));
		
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
									
					ConfigureSplitterView view = new ConfigureSplitterView();
					view.init(map, neid, "ADDSPLITTER", index);
															
				} catch (Exception e) {
					StringBuilder concat = new StringBuilder();
					concat.append(ERROR).append(e.getMessage());
					LOG.error(concat);
					JOptionPaneParks.showMessageError(ERROR, e);
				}
			}
		});
		this.add(menu);
		
		menu = this.addParksJMenuItem(I18N.getInstance().getMessage("gpon.changeactive"));
		
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				final Progress progress = new Progress(null, true);
				SwingUtilities.invokeLater(new Thread(progress));
				
				Thread thread = new Thread(new Runnable() {
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						try {
							
							ProtectionSwitchingService protection = RMIServiceFactory.getInstance().getObject(ProtectionSwitchingService.class);
							SplitterService splitterSvc = RMIServiceFactory.getInstance().getObject(SplitterService.class);
							
							// For an NEID of the form A:B:7, the address is A and 7 is parsed as a
							// long splitter id. A missing or non-numeric third field throws and
							// shows the change-active error.
							String ipAddress = neid.split(":")[0];
							String splitterId = neid.split(":")[2];
							
							SplitterInfo si = splitterSvc.getSplitter(Long.parseLong(splitterId));
							
							// The PON string is split on dots and its second part is passed, so a
							// PON of 1.3 gives 3. A PON without a dot throws and is reported
							// below.
							protection.forceSwitch(ipAddress, si.getPon().split("\\.")[1]);
				
							// Keeps the worker, and with it the progress dialog, alive for one
							// second after the switch call returns, before finally disposes it.
							Thread.sleep(1000);	
													
						} catch (Exception e) {
							progress.dispose();
							StringBuilder concat = new StringBuilder();
							concat.append(ERROR).append(e.getMessage());
							LOG.error(concat);
							JOptionPaneParks.showMessageError("Error change active PON", e);
						}  finally {
							progress.dispose();
						}
					}
				});
				
				thread.start();
				
			}
		});
		this.add(menu);
		
		menu = this.addParksJMenuItem(I18N.getInstance().getMessage("menu.attachonu"));
		
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				final Progress progress = new Progress(null, true);
				SwingUtilities.invokeLater(new Thread(progress));
				
				Thread t = new Thread(new Runnable() {
					
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
					try {
						// The progress dialog is handed to the view, and finally also disposes it
						// once the constructor returns or throws.
						new AttachONUView(map, index, neid, progress);
					}catch (Exception e1) {
						JOptionPaneParks.showMessageError("Error", e1);
						LOG.error("error: " + e1.getMessage());
					} finally {
						progress.dispose();
					}
				}});		
				t.start();
			}
		});
		this.add(menu);
		
		// Unlike the other items, this label is a fixed text and is not looked up through I18N.
		menu = this.addParksJMenuItem("Add ONU");
		
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					
					AddOnuView view = new AddOnuView();
					view.init(map, index, neid);
				} catch (Exception e1) {
					JOptionPaneParks.showMessageError("Error", e1);
					LOG.error("error: " + e1.getMessage());
				}
			}
		});
		
		this.add(menu);
				
		if(statisticsPermission) {
			menu = this.addParksJMenuItem(I18N.getInstance().getMessage("statistics"));
			
			menu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						
						Properties prop = new Properties();
						
						// The statistics view is set up through properties: a single-target mode,
						// plus a moid and an ip derived from the map value rather than from the
						// NEID.
						prop.put("mode", StatisticsView.ModeStatisticsView.ManagerUniqueStatistics);
						prop.put("moid", buidlerMoidToPon(map));
						prop.put("ip", buidlerIp(map));
						
						StatisticsView statisticsView = new StatisticsView(MainGUI.getInstance(), prop);					
						statisticsView.setVisible(true);
						
					}catch (Exception e1) {
						LOG.error(e1);
						JOptionPaneParks.showMessageError("Error", e1);
					}
				}
			});
			
			this.add(menu);
		}
		
		// Added last and regardless of any permission, using the ID and MAP values.
		pm.addPhysicalMapsMenu(this, index, map);
	}
	
}
