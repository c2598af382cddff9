/*
 * Builds the right-click popup menu for a GPON ONU on a physical map from the ID, MAP and NEID
 * properties, adding each item only when the current user holds the matching permission. Items
 * that call remote services through RMIServiceFactory show a modal Progress dialog and do their
 * work on a new thread. Each such item closes the dialog before its view or message appears. The
 * NEID is read as colon-separated fields, and only the first and third fields are used. Its third
 * field is either passed on whole or split into three integers. Map entries from PhysicalMenu are
 * appended last, whatever permissions the user has.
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
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.templateconfigonu.view.TemplateConfigOnuView;

import de.mud.jta.ParksTerminal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class GPONONUPhysicalMenu extends ParksJPopupMenu {
	private static final long serialVersionUID = -6177825960309708474L;
	private Logger log = Logger.getLogger(GPONONUPhysicalMenu.class);
	private static final String CATEGORY_TELNET_I18N = "category_telnet";
	private static final String CATEGORY_SSH_I18N = "category_ssh";
	/**
	 * Substrings looked for in a failed connection's exception message; they choose which
	 * localized notice the telnet and SSH handlers show.
	 */
	private static final String TIMED_OUT = "timed out";
	private static final String CONN_REFUSED = "Connection refused";

	/**
	 * Resolved once when the class is initialized, so these three texts keep the locale in effect
	 * at that moment.
	 */
	private static final String I18N_TIME_OUT = I18N.getInstance().getMessage("menu.unableaccessonu.timeout");
	private static final String I18N_DISABLED = I18N.getInstance().getMessage("menu.unableaccessonu.disabled");
	private static final String I18N_DEFAULT = I18N.getInstance().getMessage("menu.unableaccessonu.default");

	/**
	 * Supplies the map-related items appended at the end of the constructor.
	 */
	private PhysicalMenu pm = new PhysicalMenu();
	
	public GPONONUPhysicalMenu(final Properties p) {
		// NEID is used only inside the item handlers, so a missing or malformed value shows up
		// when an item is chosen, not when the menu is built.
		final String id = p.getProperty("ID");
		final String map = p.getProperty("MAP");
		final String neid = p.getProperty("NEID");
		
		JMenuItem menu;
	
		boolean viewComponentHasPermission = SecurityAdmin.hasPermission("NE Status");
		
		boolean telnetHasPermission = SecurityAdmin.hasPermission("System Tools Management");
		// Ping and SSH reuse the telnet permission. The ping item and the template item are built
		// inside the SSH block, and the template item also needs Config Customer, so neither
		// appears without this permission.
		boolean pingHasPermission = telnetHasPermission;
		boolean sshHasPermission = telnetHasPermission;
		boolean viewEventsHAsPermission = SecurityAdmin.hasPermission("Events Management");
		boolean viewAlertsHasPermission = SecurityAdmin.hasPermission("Verify Alerts");
		boolean configCustomer = SecurityAdmin.hasPermission("Config Customer");
		boolean removeOnu = SecurityAdmin.hasPermission("ONU Configuration");
		
		String removeOnuI18N = I18N.getInstance().getMessage("configonu.removeonu");
		String setUping = I18N.getInstance().getMessage("menu.connect");
		
		
		if(viewComponentHasPermission) {
			menu = this.addParksJMenuItem(I18N.getInstance().getMessage("menu.configonu"));
			
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					final Progress p = new Progress(null, true);
					// The modal dialog is shown through the event queue while the worker thread
					// below makes the remote calls, keeping RMI off the event thread.
					SwingUtilities.invokeLater(new Thread(p));
					
					Thread t = new Thread(new Runnable() {
						@SuppressWarnings("deprecation")
						@Override
						public void run() {
							try {
								TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
								boolean isManaged = topo.isManaged(neid);
								// The dialog is closed before the view opens, and finally disposes
								// it again on every path, including failures.
								p.dispose();
								OpenONU view = new OpenONU();
								view.init(neid, isManaged);
							}catch(Exception e) {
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
						
			this.add(menu);
		}

		
		addSeparator();
		
		if(viewEventsHAsPermission) {
			menu = this.addParksJMenuItem(I18N.getInstance().getMessage("menu.viewevents"));
			
			menu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						String ip, onu;
						// For an NEID of the form A:B:C, the split gives A as the first argument
						// and C as the second. Fewer than three fields throws
						// ArrayIndexOutOfBoundsException, which is caught below and shown as an
						// error.
						String[] arr = neid.split("\\:");

						ip = arr[0];
						onu = arr[2];

						AlarmsAndEventsController.getInstance().openNeidEventsView(ip, onu);
					} catch (Exception e1) {
						JOptionPaneParks.showMessageError("Error", e1);
						log.error("error: " + e1.getMessage());
					}
				}
			});
			
			this.add(menu);
			
		}
		
		
		if(viewAlertsHasPermission) {
			menu = this.addParksJMenuItem(I18N.getInstance().getMessage("menu.viewalerts"));
			
			menu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						String ip, onu;
						// Same NEID split as the events item, but this one opens the alarms view.
						String[] arr = neid.split("\\:");

						ip = arr[0];
						onu = arr[2];

						AlarmsAndEventsController.getInstance().openNeidAlarmsView(ip, onu);
					} catch (Exception e1) {
						JOptionPaneParks.showMessageError("Error", e1);
						log.error("error: " + e1.getMessage());
					}
				}
			});
			
			this.add(menu);
			
		}
		
		
		addSeparator();
		
		if(telnetHasPermission) {
			menu = this.addParksJMenuItem(I18N.getInstance().getMessage("menu.telnet"));
			
			menu.addActionListener(new ActionListener() {
			
				@Override
				public void actionPerformed(ActionEvent e) {
					final Progress p = new Progress(null, true);
					SwingUtilities.invokeLater(new Thread(p));
					
					Thread t = new Thread(new Runnable() {
						@SuppressWarnings("deprecation")
						@Override
						public void run() {
							// Declared outside the try so the catch can audit a failure, but only
							// when the audit service was obtained before the error.
							AuthAuditService auditSvc = null;
							try {
								
								GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
								auditSvc = RMIServiceFactory.getInstance().getObject(AuthAuditService.class);
								
								String[] arr = neid.split("\\:");
								// The third NEID field must hold three dot-separated integers:
								// A:B:1.2.3 passes 1, 2 and 3 to getOnuIpAddress. Any other shape
								// throws and ends in the default error branch.
								String[] onuId = arr[2].split("\\.");
																
								String onuIpAddress = onuSvc.getOnuIpAddress(arr[0], Integer.parseInt(onuId[0]), Integer.parseInt(onuId[1]), Integer.parseInt(onuId[2]));
								
								// An empty address skips the terminal and shows the
								// unable-to-access warning instead.
								if(!onuIpAddress.isEmpty()) {
									
									ConnectionService connSvc = RMIServiceFactory.getInstance().getObject(ConnectionService.class);
									// The relay setting is read as host:port; the first part is
									// the relay host and the second is parsed as its port.
									String [] proxy = connSvc.getTelnetSSHRelay().split("\\:");
									
									// Runs before the terminal starts; if it throws, the catch
									// below maps the exception message to a timeout, disabled or
									// default notice.
									connSvc.isPortAvaliable(onuIpAddress, 23);
									
									p.dispose();
									
									// Starts the terminal with the relay host and port, followed
									// by the ONU address and the telnet port 23.
									ParksTerminal.start("telnet", proxy[0], Integer.parseInt(proxy[1]), onuIpAddress, 23);
									
									// Success is audited only after the terminal start returns,
									// with the NEID and the resolved address as the target.
									auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_telnet"), neid + ' ' + onuIpAddress, I18N.getInstance().getMessage(CATEGORY_TELNET_I18N));

								}					
								else {		
									p.dispose();
									JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("menu.unableaccessonu"));
								}
							} catch(Exception e) {
								p.dispose();
								if(auditSvc!=null)
									auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_telnet"), neid, I18N.getInstance().getMessage(CATEGORY_TELNET_I18N));
							
								// For example, a message containing Connection refused fails this
								// test and shows the disabled notice as information rather than as
								// an error.
								if(e.getMessage().contains(TIMED_OUT)){
									JOptionPaneParks.showMessageWarning(I18N_TIME_OUT);
								}else if(e.getMessage().contains(CONN_REFUSED)){
									JOptionPaneParks.showMessageInformation(I18N_DISABLED);
								}else{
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
			
			this.add(menu);
			
		}
		
		if(sshHasPermission) {
			menu = this.addParksJMenuItem(I18N.getInstance().getMessage("menu.ssh"));
			
			menu.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					final Progress p = new Progress(null, true);
					SwingUtilities.invokeLater(new Thread(p));
					
					Thread t = new Thread(new Runnable() {
						
						@SuppressWarnings("deprecation")
						@Override
						public void run() {
							AuthAuditService auditSvc = null;
							
							try {

								GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
								auditSvc = RMIServiceFactory.getInstance().getObject(AuthAuditService.class);
								
								String[] arr = neid.split("\\:");
								String[] onuId = arr[2].split("\\.");
																
								String onuIpAddress = onuSvc.getOnuIpAddress(arr[0], Integer.parseInt(onuId[0]), Integer.parseInt(onuId[1]), Integer.parseInt(onuId[2]));
								
								if(!onuIpAddress.isEmpty()) {
									ConnectionService connSvc = RMIServiceFactory.getInstance().getObject(ConnectionService.class);
									String [] proxy = connSvc.getTelnetSSHRelay().split("\\:");
									
									ServerParametersService paramSvc = RMIServiceFactory.getInstance().getObject(ServerParametersService.class);
									// Unlike telnet, the SSH port comes from the server parameter
									// portSSH and is parsed for both the check and the terminal. A
									// non-numeric value ends in the default error branch.
									String port = paramSvc.getConfiguration("portSSH");
									
									connSvc.isPortAvaliable(onuIpAddress, Integer.parseInt(port));
									
									p.dispose();
									
									ParksTerminal.start("ssh", proxy[0], Integer.parseInt(proxy[1]), onuIpAddress, Integer.parseInt(port));
									
									auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_ssh"), neid + ' ' + onuIpAddress, I18N.getInstance().getMessage(CATEGORY_SSH_I18N));
		
								}	
								else {
									p.dispose();
									JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("menu.unableaccessonu"));
								}
							} catch(Exception e) {
								p.dispose();
								if(auditSvc!=null)
									auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_ssh"), neid, I18N.getInstance().getMessage(CATEGORY_SSH_I18N));
								log.error("Error: " + e.getMessage());
								if(e.getMessage().contains(TIMED_OUT)){
									JOptionPaneParks.showMessageWarning(I18N_TIME_OUT);
								}else if(e.getMessage().contains(CONN_REFUSED)){
									JOptionPaneParks.showMessageInformation(I18N_DISABLED);
								}else{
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
			
			this.add(menu);
			
			if(pingHasPermission) {
			
				menu = this.addParksJMenuItem(I18N.getInstance().getMessage("menu.ping"));
							
				menu.addActionListener(new ActionListener() {
										
					@Override
					public void actionPerformed(ActionEvent e) {					
						// Runs on the event thread with no progress dialog, so the remote address
						// lookup finishes before the ping view opens.
						try {
							GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
							
							String[] arr = neid.split("\\:");
							String[] onuId = arr[2].split("\\.");
							
							String onuIpAddress = onuSvc.getOnuIpAddress(arr[0], Integer.parseInt(onuId[0]), Integer.parseInt(onuId[1]), Integer.parseInt(onuId[2]));
							
							// Only an ONU with a non-empty address gets a ping view; otherwise the
							// same warning as telnet and SSH appears.
							if(!onuIpAddress.isEmpty()) {
								PingStatistics view = new PingStatistics();
								view.init(onuIpAddress);
							}
							
							else {
			
								JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("menu.unableaccessonu"));

							}
							
						} catch (Exception e1) {
							JOptionPaneParks.showMessageError("Error: ", e1);
							log.error("Error: " + e1.getMessage());
						}
											
					}
						
				});
				
				this.add(menu);
			}
			
			if(configCustomer) {
				// The separator is added only together with this item, setting the template entry
				// apart from the tool items above.
				addSeparator();
				menu = this.addParksJMenuItem(I18N.getInstance().getMessage("template.config.onu.menu"));

				menu.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						final Progress p = new Progress(null, true);
						SwingUtilities.invokeLater(new Thread(p));
						
						Thread t = new Thread(new Runnable() {
							@SuppressWarnings("deprecation")
							@Override
							public void run() {
								try {
									String[] arr = neid.split("\\:");
									
									// The view receives the first and third NEID fields unparsed.
									// It is built on the worker thread, before the dialog closes.
									TemplateConfigOnuView confView = new TemplateConfigOnuView(arr[0], arr[2]);								
									
									p.dispose();
									confView.setVisible(true);
								}catch(Exception e) {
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

							
				this.add(menu);

			}
			
		}
		
		// Appended after all permission-gated items, using ID and MAP rather than NEID.
		pm.addPhysicalMapsMenu(this, id, map);
			
	}
}
