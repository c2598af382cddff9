/*
 * Builds the right-click popup menu for one GPON ONU from a Properties object that carries ID, MAP
 * and NEID. The constructor checks each permission once and adds only the items the user is
 * allowed to see, with separators between groups, and it appends the physical-map entries last.
 * Most actions split NEID on colons: the first field is used as the device address, and the third
 * is a dotted triple of integers that identifies the ONU. Slow remote work runs on a new thread
 * while a modal Progress dialog is shown, and that dialog is disposed on every exit path. Telnet
 * and SSH also record success or failure through the audit service.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.ParksJPopupMenu;
import br.com.belsavo.ComponentsGraphics.PingStatistics;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.alarmsandevents.AlarmsAndEventsController;
import br.com.belsavo.componentsEnxofre.view.OpenONU;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.client.ConnectionService;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.statistics.StatisticsView;
import br.com.belsavo.templateconfigonu.view.TemplateConfigOnuView;
import br.com.belsavo.view.MainGUI;

import de.mud.jta.ParksTerminal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Popup menu whose items and listeners are all fixed in the constructor; nothing is added or
 * changed after construction apart from what the listeners do when clicked.
 */
public class GPONONUMenu extends ParksJPopupMenu {
	
	
	private static final long serialVersionUID = -6177825960309708474L;
	
	
	/**
	 * Instance logger shared by every listener below; each one logs only the exception message.
	 */
	private Logger log = Logger.getLogger(GPONONUMenu.class);
	
	private static final String CATEGORY_TELNET_I18N = "category_telnet";
	
	private static final String CATEGORY_SSH_I18N = "category_ssh";

	/**
	 * Substring looked for in an exception message to pick the timeout dialog. String.contains is
	 * case-sensitive, so a differently cased message falls through to the default error.
	 */
	private static final String TIMED_OUT = "timed out";

	/**
	 * Substring looked for in an exception message to pick the disabled-service dialog instead of
	 * the generic error.
	 */
	private static final String CONN_REFUSED = "Connection refused";

	/**
	 * These three static messages are resolved once, when the class is initialised, so a later
	 * locale change does not alter them. The other labels are looked up at construction or click
	 * time.
	 */
	private static final String I18N_TIME_OUT =  I18N.getInstance().getMessage("menu.unableaccessonu.timeout");
	
	private static final String I18N_DISABLED =  I18N.getInstance().getMessage("menu.unableaccessonu.disabled");
	
	private static final String I18N_DEFAULT =  I18N.getInstance().getMessage("menu.unableaccessonu.default");
	
	/**
	 * Helper that adds the physical-map entries to this menu at the end of the constructor.
	 */
	private PhysicalMenu pm = new PhysicalMenu();
	
	/**
	 * p must carry NEID for any action to work. If NEID is null, each listener's split throws on
	 * click, and its catch block shows and logs the error.
	 */
	public GPONONUMenu(final Properties p) {
				
		// id and map are used only by the physical-map entries and by the statistics item.
		final String id  = p.getProperty("ID");
		final String map = p.getProperty("MAP");
		
		final String neid;
		
		neid = p.getProperty("NEID");
		
		/* Permissions */
		boolean viewComponentHasPermission = SecurityAdmin.hasPermission("NE Status");
		// Telnet, ping and SSH all depend on this single permission.
		boolean telnetHasPermission = SecurityAdmin.hasPermission("System Tools Management");
		boolean pingHasPermission = telnetHasPermission;
		boolean sshHasPermission = telnetHasPermission;
		boolean viewEventsHAsPermission = SecurityAdmin.hasPermission("Events Management");
		boolean viewAlertsHasPermission = SecurityAdmin.hasPermission("Verify Alerts");
		boolean configCustomer = SecurityAdmin.hasPermission("Config Customer");
		boolean onuComponentHasPermission = SecurityAdmin.hasPermission("ONU Configuration");
		boolean statisticsPermission = SecurityAdmin.hasPermission("Statistics");
		
		String removeOnuI18n = I18N.getInstance().getMessage("configonu.removeonu");
		String menuConnect = I18N.getInstance().getMessage("menu.connect");
		
		/*
		 * Component View
		 */
		if(viewComponentHasPermission) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.configonu"));
			menu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The Thread here is only used as a Runnable, so the dialog starts on the
					// event thread, while the remote lookup below runs on its own thread and does
					// not block the UI.
					final Progress p = new Progress(null, true);
					SwingUtilities.invokeLater(new Thread(p));
					Thread t = new Thread(new Runnable() {
						public void run() {
							try {
								TopoService topo =  RMIServiceFactory.getInstance().getObject(TopoService.class);
								boolean isManaged = topo.isManaged(neid);
								// The progress dialog is closed before the view opens so it does
								// not sit over it. The catch and finally blocks dispose it again,
								// so every exit path closes it.
								p.dispose();
								OpenONU view = new OpenONU();
								view.init(neid, isManaged);
							} catch(Exception e) {
								p.dispose();
								JOptionPaneParks.showMessageError("Error opening ONU", e);
								log.error("Error: " + e.getMessage());
							} finally {
								p.dispose();
							}
						}
					});
					t.start();
				}
			});
			add(menu);
		}
		
		addSeparator();
		/*
		 * View Event
		 */
		if(viewEventsHAsPermission) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.viewevents"));
			menu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						String[] arr = neid.split("\\:");
						String ip = arr[0];
						String onu = arr[2]; 
						AlarmsAndEventsController.getInstance().openNeidEventsView(ip, onu );
					} catch(Exception e1) {
						JOptionPaneParks.showMessageError("Error", e1);
						log.error("error: " + e1.getMessage());
					}
				}
			});			
			add(menu);	
		}
		
		/*
		 * View Alert
		 */
		if(viewAlertsHasPermission) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.viewalerts"));
			menu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						String[] arr = neid.split("\\:");
						String ip = arr[0];
						String onu = arr[2]; 
						AlarmsAndEventsController.getInstance().openNeidAlarmsView(ip, onu);
					} catch(Exception e1) {
						JOptionPaneParks.showMessageError("Error", e1);
						log.error("error: " + e1.getMessage());
					}
				}
			});
			add(menu);
		}	
		
		addSeparator();
		/*
		 * TELNET
		 */
		if(telnetHasPermission) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.telnet"));
			menu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					final Progress p = new Progress(null, true);
					SwingUtilities.invokeLater(new Thread(p));
					Thread t = new Thread(new Runnable() {
						public void run() {
							AuthAuditService auditSvc = null;
							try {
								GPONOnuService onuSvc =  RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
								auditSvc = RMIServiceFactory.getInstance().getObject(AuthAuditService.class);
								String[] arr = neid.split("\\:");
								
								// The ONU part must be three dot-separated integers, so "1.2.3"
								// becomes 1, 2, 3. A non-numeric or short part throws, and the
								// catch block below audits it as ERROR.
								String[] onuId = arr[2].split("\\.");
								
								String onuIpAddress = onuSvc.getOnuIpAddress(arr[0], Integer.parseInt(onuId[0]), Integer.parseInt(onuId[1]), Integer.parseInt(onuId[2]));
								
								// An empty address means the server has no IP for this ONU. The
								// user gets a warning, and nothing is audited on this path. A null
								// return would throw instead and reach the generic error.
								if (!(onuIpAddress.isEmpty())) {
									ConnectionService connSvc = RMIServiceFactory.getInstance().getObject(ConnectionService.class);
									// The relay setting is "host:port". For example, "relay:2323"
									// gives host "relay" and port 2323, and both are passed to the
									// terminal together with the ONU address and port 23.
									String[] proxy = connSvc.getTelnetSSHRelay().split("\\:");
									/* verifica se a porta da ONU está acessível */
									connSvc.isPortAvaliable(onuIpAddress, 23);
									p.dispose();					
									ParksTerminal.start("telnet", proxy[0],	Integer.parseInt(proxy[1]), onuIpAddress, 23);
									
									// Success is audited only after the terminal has started. The
									// detail field combines NEID and the ONU address, separated by
									// a space.
									auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_telnet"), neid + ' ' + onuIpAddress, I18N.getInstance().getMessage(CATEGORY_TELNET_I18N));
								} else {
									p.dispose();
									JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("menu.unableaccessonu"));
								}
								
							} catch (Exception e) {
								p.dispose();
								// auditSvc is still null when the failure happened before the
								// audit service was looked up. In that case no ERROR entry is
								// written.
								if (auditSvc != null) {
									auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_telnet"), neid, I18N.getInstance().getMessage(CATEGORY_TELNET_I18N));
								}
								String msg = e.getMessage();
								// A message containing "timed out" shows a warning, one containing
								// "Connection refused" shows an informational notice, and anything
								// else, including a null message, shows the default error with the
								// exception attached.
								if (msg != null && msg.contains(TIMED_OUT)) {
									JOptionPaneParks.showMessageWarning(I18N_TIME_OUT);
								} else if (msg != null && msg.contains(CONN_REFUSED)) {
									JOptionPaneParks.showMessageInformation(I18N_DISABLED);
								} else {
									JOptionPaneParks.showMessageError(I18N_DEFAULT, e);
								}
								log.error("Error: " + e.getMessage());
							} finally {
								p.dispose();
							}
						}
					});
					t.start();
				}
			});
			add(menu);
		}

		
		/*
		 * SSH
		 */
		if(sshHasPermission) {
			
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.ssh"));
			menu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					final Progress p = new Progress(null, true);
					SwingUtilities.invokeLater(new Thread(p));
					Thread t = new Thread(new Runnable() {
						public void run() {
							AuthAuditService auditSvc = null;
							try {
								GPONOnuService onuSvc =  RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
								auditSvc = RMIServiceFactory.getInstance().getObject(AuthAuditService.class);
								String[] arr = neid.split("\\:");
								String[] onuId = arr[2].split("\\.");
								
								String onuIpAddress = onuSvc.getOnuIpAddress(arr[0], Integer.parseInt(onuId[0]), Integer.parseInt(onuId[1]), Integer.parseInt(onuId[2]));
								
								if (!(onuIpAddress.isEmpty())) {
									ConnectionService connSvc = RMIServiceFactory.getInstance().getObject(ConnectionService.class);
									String[] proxy = connSvc.getTelnetSSHRelay().split("\\:");	
									ServerParametersService paramSvc = RMIServiceFactory.getInstance().getObject(ServerParametersService.class);
									// The SSH port comes from the server parameter portSSH. A
									// missing or non-numeric value makes Integer.parseInt throw,
									// which leads to the audited ERROR path.
									String port = paramSvc.getConfiguration("portSSH");
									/* verifica se a porta da ONU está acessível */
									connSvc.isPortAvaliable(onuIpAddress, Integer.parseInt(port));
									p.dispose();					
									ParksTerminal.start("ssh", proxy[0], Integer.parseInt(proxy[1]), onuIpAddress, Integer.parseInt(port));
									
									auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_ssh"), neid + ' ' + onuIpAddress, I18N.getInstance().getMessage(CATEGORY_SSH_I18N));
								} else {
									p.dispose();
									JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("menu.unableaccessonu"));
								}
								
							} catch (Exception e) {
								p.dispose();
								if (auditSvc != null) {
									auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_ssh"), neid, I18N.getInstance().getMessage(CATEGORY_SSH_I18N));
								}
								// The SSH branch logs before it shows the dialog; the telnet
								// branch logs after.
								log.error("Error: " + e.getMessage());
								String msg = e.getMessage();
								if (msg != null && msg.contains(TIMED_OUT)) {
									JOptionPaneParks.showMessageWarning(I18N_TIME_OUT);
								} else if (msg != null && msg.contains(CONN_REFUSED)) {
									JOptionPaneParks.showMessageInformation(I18N_DISABLED);
								} else {
									JOptionPaneParks.showMessageError(I18N_DEFAULT, e);
								}
							} finally {
								p.dispose();
							}
						}
					});
					t.start();
				}
			});
			add(menu);

			
		}
		
		// The ping, template and statistics items all reuse this one variable. Remove and reset
		// use their own variables.
		JMenuItem menu;
			// Ping, template, remove, reset and statistics items each appear only when their own
			// permission is granted; ping reuses the telnet one.
			if (pingHasPermission) {
				menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.ping"));
				menu.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Ping runs directly on the event thread with no Progress dialog, so the
						// UI waits while the ONU address is looked up.
						try {
							
							GPONOnuService onuSvc =  RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
							String[] arr = neid.split("\\:");
							
							String[] onuId = arr[2].split("\\.");
							
							String onuIpAddress = onuSvc.getOnuIpAddress(arr[0], Integer.parseInt(onuId[0]), Integer.parseInt(onuId[1]), Integer.parseInt(onuId[2]));
							if (!(onuIpAddress.isEmpty())) {
								PingStatistics view = new PingStatistics();
						        // The ping view receives the address returned by the server, not
						        // the NEID.
						        view.init(onuIpAddress);
							} else {
								JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("menu.unableaccessonu"));
							}
							
						} catch(Exception e1) {
							JOptionPaneParks.showMessageError("Error: ", e1);
							log.error("Error: " + e1.getMessage());
						}
					}
				});	
				add(menu);
			}
			
			
			if (configCustomer) {
				
				addSeparator();
				menu = addParksJMenuItem(I18N.getInstance().getMessage("template.config.onu.menu"));
				menu.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {
						final Progress p = new Progress(null, true);
						SwingUtilities.invokeLater(new Thread(p));
						Thread t = new Thread(new Runnable() {
							public void run() {
								try {
									
									String[] arr = neid.split("\\:");
									
									// The template view receives the first NEID field and the
									// whole third field, so the dotted ONU triple is passed in
									// unsplit.
									TemplateConfigOnuView confView = new TemplateConfigOnuView(arr[0], arr[2]);
	
									// The progress dialog is closed once the view has been built
									// and before it is shown.
									p.dispose();
									
									confView.setVisible(true);
									
								} catch (Exception e) {
									p.dispose();
									JOptionPaneParks.showMessageError(e.getMessage(), e);
									log.error("Error: " + e.getMessage());
								} finally {
									p.dispose();
								}
							}
						});
						t.start();						
						
	
					}
				});
				
				add(menu);				
				
			}
			
			
			
			if(onuComponentHasPermission) {
				String removeOnuI18n1 = I18N.getInstance().getMessage("configonu.removeonu");
				JMenuItem menu1 = addParksJMenuItem(removeOnuI18n1);
				menu1.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Removal only runs when the user confirms this dialog; declining does
						// nothing.
						boolean confirm = JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("searchonu.reallyremove"), I18N.getInstance().getMessage("configonu.removeonu"));
						if(confirm) {
							final Progress p = new Progress(null, true);
							// Here, unlike the earlier items, the progress dialog is started on a
							// plain new thread rather than through invokeLater.
							new Thread(p).start();
							Thread t = new Thread(new Runnable() {
								public void run() {
									try {
										GPONDataFlowService dfSvc =  RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
										String[] arr = neid.split("\\:");
										String[] onuId = arr[2].split("\\.");
										// The remote call receives the first NEID field and the
										// three integers parsed from the ONU part.
										dfSvc.removeOnu(arr[0], Integer.parseInt(onuId[0]), Integer.parseInt(onuId[1]), Integer.parseInt(onuId[2]));
										p.dispose();
										JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullyremoved"));
									} catch (Throwable e) {
										p.dispose();
										JOptionPaneParks.showMessageError("Error removing ONU.", e);
										log.error("error: " + e.getMessage());					
									} finally {
										p.dispose();
									}
								}
							});
							t.start();
						}
					}
				});
				add(menu1);				
			}
				
			
			if(onuComponentHasPermission) {
				String removeOnuI18n2 = I18N.getInstance().getMessage("configonu.resetequipment");
				// Reset uses the same permission as removal but runs as soon as it is clicked,
				// with no confirmation dialog.
				JMenuItem menu2 = addParksJMenuItem(removeOnuI18n2);
				menu2.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						final Progress p = new Progress(null, true);
						new Thread(p).start();
						Thread t = new Thread(new Runnable() {
							public void run() {
								try {
									GPONOnuService onuSvc =  RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
									String[] arr = neid.split("\\:");
									String[] onuId = arr[2].split("\\.");
									// The reset call uses the same device address and ONU triple
									// as removal. The success message appears only if it returns
									// without throwing.
									onuSvc.reset(arr[0], Integer.parseInt(onuId[0]), Integer.parseInt(onuId[1]), Integer.parseInt(onuId[2]));
									p.dispose();
									JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("configonu.resetsucces"));
								} catch (Throwable e) {
									p.dispose();
									JOptionPaneParks.showMessageError("Error reset ONU.", e);
									log.error("error: " + e.getMessage());					
								} finally {
									p.dispose();
								}
							}
						});
						t.start();
					}
				});
				add(menu2);				
			}
		
			
			/*
			 * Statistics
			 */
			if (statisticsPermission) {
				menu = addParksJMenuItem(I18N.getInstance().getMessage("statistics"));
				menu.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
	
						try {
	
							Properties prop = new Properties();
	
							// The statistics window is opened in single-element mode for this
							// NEID, and its ip value is derived from map by buidlerIp.
							prop.put("mode", StatisticsView.ModeStatisticsView.ManagerUniqueStatistics);
							prop.put("moid", neid);
							prop.put("ip", buidlerIp(map));
	
							// MainGUI's instance is passed as the window owner. Any failure while
							// building or showing the window is logged and then shown as an error.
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
						
		/*
		 * Physical Maps
		 */
		pm.addPhysicalMapsMenu(this, id, map);
				
	}

}
