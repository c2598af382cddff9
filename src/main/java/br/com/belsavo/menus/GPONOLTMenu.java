/*
 * Builds the right-click popup menu for a GPON OLT node, choosing items from the logged-in user's
 * permissions, the map name and one capability queried from the server. The constructor reads ID,
 * MAP and NEID from the given properties, and the listeners capture them, so every action works on
 * that one element. Actions that call remote services run on a worker thread behind a modal
 * Progress dialog that is disposed in a finally block. Quicker actions run directly on the event
 * thread. Separators split the items into groups, and itemAdded records whether the current group
 * has produced an item.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.CategoryViewOlt;
import br.com.belsavo.ComponentsGraphics.ParksJPopupMenu;
import br.com.belsavo.ComponentsGraphics.PingStatistics;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.addNode.AddNewNode;
import br.com.belsavo.alarmsandevents.AlarmsAndEventsController;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.polling.PollingRunner;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.client.ConnectionService;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.mactable.MACAddressService;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyService;
import br.com.belsavo.service.neconfiguration.redundancy.vo.RedundancyEquipmentVO;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.start.ComponentStart;
import br.com.belsavo.statistics.StatisticsView;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.SaveConfigurationOperationOLT;
import br.com.belsavo.view.maps.ClientMapController;
import br.com.belsavo.view.maps.ClientTopoCache;

import de.mud.jta.ParksTerminal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class GPONOLTMenu extends ParksJPopupMenu {

	private static final long serialVersionUID = -6177825960309708474L;
	private Logger log = Logger.getLogger(GPONOLTMenu.class);

	/**
	 * I18N keys for the audit category sent with telnet and SSH sessions.
	 */
	private static final String CATEGORY_TELNET_I18N = "category_telnet";
	private static final String CATEGORY_SSH_I18N = "category_ssh";

	/**
	 * Value the equipment configuration reports for an enabled telnet or SSH service. Any other
	 * value stops that action with the service-disabled message.
	 */
	private static final String SERVICE_ENABLED = "1";

	/**
	 * Substrings searched for in a failed connection's message. They select a timeout warning or a
	 * disabled-service notice in place of the generic error dialog.
	 */
	private static final String TIMED_OUT = "timed out";
	private static final String CONN_REFUSED = "Connection refused";

	/**
	 * Helper that inserts the physical-map items in the middle of this menu.
	 */
	private PhysicalMenu pm = new PhysicalMenu();

	/**
	 * The properties must hold ID, MAP and NEID. MAP is dereferenced directly, so a missing MAP
	 * makes construction throw. The order of the blocks below sets the layout of the menu.
	 */
	public GPONOLTMenu(Properties p) {
		String id = p.getProperty("ID");
		String map = p.getProperty("MAP");
		final String neid = p.getProperty("NEID");

		// Permissions are read once, when the menu is built. Ping and SSH share the telnet right,
		// manage/unmanage shares NE Operations, and both view component and update status use NE
		// Status.
		boolean viewComponentHasPermission = SecurityAdmin.hasPermission("NE Status");
		boolean categoryManagementHasPermission = SecurityAdmin.hasPermission("Maps Management");
		boolean neOperations = SecurityAdmin.hasPermission("NE Operations");
		boolean telnetHasPermission = SecurityAdmin.hasPermission("System Tools Management");
		boolean pingHasPermission = telnetHasPermission;
		boolean sshHasPermission = telnetHasPermission;

		boolean viewEventsHAsPermission = SecurityAdmin.hasPermission("Events Management");
		boolean viewAlertsHasPermission = SecurityAdmin.hasPermission("Verify Alerts");
		boolean manageUnmanageHasPermission = neOperations;
		boolean updateStatusHasPermission = SecurityAdmin.hasPermission("NE Status");
		boolean statisticsPermission = SecurityAdmin.hasPermission("Statistics");
		
		boolean itemAdded = false;

		if (viewComponentHasPermission) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.viewcomponent"));
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						ComponentStart componentStart = new ComponentStart();

						// The managed flag is fetched at click time, so the component view opens
						// for the element's current state.
						final TopoService topo = RMIServiceFactory.getInstance().getObject(
								TopoService.class);

						boolean managed = topo.isManaged(neid);

						componentStart.init(id, managed);
					} catch (Exception e1) {
						JOptionPaneParks.showMessageError("Error: ", e1);
						GPONOLTMenu.this.log.error("Error: " + e1.getMessage());
					}
				}
			});

			add(menu);

			itemAdded = true;
		}

		// The submap item appears only on maps whose name starts with CategoryMap, and it opens
		// the map keyed by this node's ID.
		if (map.startsWith("CategoryMap")) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.opensubmap"));
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					ClientMapController.getInstance().openMap(id);
				}
			});
			add(menu);

			itemAdded = true;
		}

		if (categoryManagementHasPermission) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.configurecategory"));
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					CategoryViewOlt view = new CategoryViewOlt();
					view.init(neid);
				}
			});

			add(menu);

			itemAdded = true;
		}

		if (statisticsPermission) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("statistics"));
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					Properties prop = new Properties();
					// The NEID is passed both as moid and as ip. The rest of this menu also uses
					// it as the element's host address.
					prop.put("mode", StatisticsView.ModeStatisticsView.ManagerUniqueStatistics);
					prop.put("moid", neid);
					prop.put("ip", neid);

					StatisticsView statisticsView = new StatisticsView(MainGUI.getInstance(), prop);
					statisticsView.setVisible(true);
				}
			});

			add(menu);
		}

		// Physical-map items are added whatever permissions this class checked.
		pm.addPhysicalMapsMenu(this, id, map);

		// A separator is added only if an earlier item exists and at least one tool or alarm item
		// may follow. itemAdded is then reset for the next group.
		if (itemAdded && (telnetHasPermission || pingHasPermission || sshHasPermission || viewEventsHAsPermission || viewAlertsHasPermission)) {
			addSeparator();
			itemAdded = false;
		}

		if (telnetHasPermission) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.telnet"));
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The Progress dialog is a Runnable that is queued onto the event thread. It
					// shows while the worker thread below does the remote work.
					final Progress p = new Progress(null, true);
					SwingUtilities.invokeLater(new Thread(p));

					Thread t = new Thread(new Runnable() {

						public void run() {
							AuthAuditService auditSvc = null;
							try {
								GeneralEquipmentConfigurationService configurationService = RMIServiceFactory
										.getInstance().getObject(GeneralEquipmentConfigurationService.class);
								// Stops early with a BusinessRulesException when telnet is not
								// enabled on the equipment. The catch block shows that exception
								// as information, not as an error.
								if (!configurationService.getEquipmentConfiguration(neid).getTelnet()
										.equals(SERVICE_ENABLED))
									throw new BusinessRulesException(I18N.getInstance().getMessage(
											"menu.msg.servicedisabled"));

								// The audit service is fetched only after the enabled check, so a
								// disabled service writes no audit entry.
								auditSvc = RMIServiceFactory.getInstance().getObject(
										AuthAuditService.class);
								ConnectionService connSvc = RMIServiceFactory.getInstance()
										.getObject(ConnectionService.class);

								// The relay is configured as host:port. For example, relay:8023
								// gives proxy[0] = relay and proxy[1] = 8023, which the terminal
								// uses as host and port.
								String[] proxy = connSvc.getTelnetSSHRelay().split("\\:");

								// Checks port 23 on the element before any terminal opens. Its
								// return value is ignored, so only an exception stops the flow
								// here.
								connSvc.isPortAvaliable(neid, 23);

								// The progress dialog is closed before the terminal starts, so the
								// modal dialog does not cover it. The finally block disposes it
								// again harmlessly.
								p.dispose();

								ParksTerminal.start("telnet", proxy[0], Integer.parseInt(proxy[1]), neid, 23);

								// A SUCCESS entry is written only after the terminal start returns
								// without throwing.
								auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_telnet"), neid,
										I18N.getInstance().getMessage(CATEGORY_TELNET_I18N));
							} catch (Exception e1) {
								// An ERROR entry is written only when the failure happened after
								// the audit service was obtained.
								if (auditSvc != null)
									auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_telnet"), neid,
											I18N.getInstance().getMessage(CATEGORY_TELNET_I18N));
								// A business-rule failure shows as information. A message
								// containing the timeout text gives a warning, and one containing
								// the refusal text gives the disabled notice. Anything else shows
								// the generic error dialog.
								if (e1 instanceof BusinessRulesException)
									JOptionPaneParks.showMessageInformation(e1.getMessage());
								else if (e1.getMessage().contains(TIMED_OUT))
									JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(
											"menu.unableaccessolt.timeout"));
								else if (e1.getMessage().contains(CONN_REFUSED))
									JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(
											"menu.unableaccessolt.disabled"));
								else
									JOptionPaneParks.showMessageError("Error: ", e1);
							} finally {
								// Runs on every path, so the dialog is always closed, including
								// when it was already disposed above.
								p.dispose();
							}
						}
					});

					t.start();
				}
			});

			add(menu);

			itemAdded = true;
		}

		if (sshHasPermission) {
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
								GeneralEquipmentConfigurationService configurationService = RMIServiceFactory
										.getInstance().getObject(GeneralEquipmentConfigurationService.class);
								// Same flow as telnet, except that this checks the SSH flag and
								// takes the target port from the server parameter portSSH instead
								// of 23.
								if (!configurationService.getEquipmentConfiguration(neid).getSSH()
										.equals(SERVICE_ENABLED))
									throw new BusinessRulesException(I18N.getInstance().getMessage(
											"menu.msg.servicedisabled"));

								auditSvc = RMIServiceFactory.getInstance().getObject(
										AuthAuditService.class);
								ConnectionService connSvc = RMIServiceFactory.getInstance()
										.getObject(ConnectionService.class);

								String[] proxy = connSvc.getTelnetSSHRelay().split("\\:");
								ServerParametersService paramSvc = RMIServiceFactory
										.getInstance().getObject(ServerParametersService.class);
								// portSSH must parse as an integer. A non-numeric value throws
								// NumberFormatException, which ends in the generic error dialog.
								String port = paramSvc.getConfiguration("portSSH");

								connSvc.isPortAvaliable(neid, Integer.parseInt(port));

								p.dispose();

								ParksTerminal.start("ssh", proxy[0], Integer.parseInt(proxy[1]),
										neid, Integer.parseInt(port));

								auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_ssh"), neid,
										I18N.getInstance().getMessage(CATEGORY_SSH_I18N));
							} catch (Exception e1) {
								if (auditSvc != null)
									auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_ssh"), neid,
											I18N.getInstance().getMessage(CATEGORY_SSH_I18N));
								if (e1 instanceof BusinessRulesException)
									JOptionPaneParks.showMessageInformation(e1.getMessage());
								else if (e1.getMessage().contains(TIMED_OUT))
									JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(
											"menu.unableaccessolt.timeout"));
								else if (e1.getMessage().contains(CONN_REFUSED))
									JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(
											"menu.unableaccessolt.disabled"));
								else
									JOptionPaneParks.showMessageError("Error: ", e1);
							} finally {
								p.dispose();
							}
						}
					});

					t.start();
				}
			});

			itemAdded = true;
		}

		if (pingHasPermission) {
			// Ping is a submenu with ICMP and SNMP variants, and both target the NEID.
			JMenuItem m = addParksJMenu("Ping");

			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.ping") + " ICMP");
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					PingStatistics view = new PingStatistics();
					view.init(neid);
				}
			});
			m.add(menu);

			menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.ping") + " SNMP");
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					PingStatistics view = new PingStatistics();
					view.initSNMP(neid);
				}
			});
			m.add(menu);

			add(m);

			itemAdded = true;
		}

		if (viewEventsHAsPermission) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.viewevents"));
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						// Errors opening the events view are shown to the user and also logged.
						AlarmsAndEventsController.getInstance().openNeidEventsView(neid);
					} catch (Exception e1) {
						JOptionPaneParks.showMessageError("Error: ", e1);
						GPONOLTMenu.this.log.error("Error: " + e1.getMessage());
					}
				}
			});
			add(menu);

			itemAdded = true;
		}

		if (viewAlertsHasPermission) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.viewalerts"));
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						AlarmsAndEventsController.getInstance().openNeidAlarmsView(neid);
					} catch (Exception e1) {
						JOptionPaneParks.showMessageError("Error", e1);
						GPONOLTMenu.this.log.error("error: " + e1.getMessage());
					}
				}
			});
			add(menu);

			itemAdded = true;
		}

		boolean clear = false;
		// The capability check is one remote call made each time this menu is built. A
		// ConfigurationException leaves clear false, so the MAC-table item is left out.
		NECapabilitiesService capabilitySvc = RMIServiceFactory.getInstance().getObject(
				NECapabilitiesService.class);
		try {
			clear = capabilitySvc.hasCapability(CapabilityOfOLT.MAC_ADDRESS_CLEAR.getBitPosition(), neid);
		} catch (ConfigurationException e1) {
			log.error(e1, e1);
		}
		if (clear) {
			JMenuItem menu = addParksJMenuItem("Clear L2 MAC-Table");
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					final Progress progress = new Progress(null, true);

					SwingUtilities.invokeLater(new Thread(progress));

					Thread t = new Thread(new Runnable() {

						public void run() {
							try {
								MACAddressService macAddressSvc = RMIServiceFactory
										.getInstance().getObject(MACAddressService.class);
								// Clearing the table runs off the event thread. On failure the
								// progress dialog is disposed before the error dialog opens, so
								// the modal progress does not sit over it.
								macAddressSvc.clearL2MacTable(neid);
							} catch (Exception e) {
								progress.dispose();
								JOptionPaneParks.showMessageError(e.getMessage(), e);
								GPONOLTMenu.this.log.error("error: " + e.getMessage(), e);
							} finally {
								progress.dispose();
							}
						}
					});

					t.start();
				}
			});

			add(menu);
		}

		// Added without condition, so the update and operation items always start a new group.
		addSeparator();

		if (updateStatusHasPermission) {
			JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.resyncne"));
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					PollingRunner runner = new PollingRunner();

					Properties props = new Properties();
					// Resync asks for a configuration poll with FORCE_UPDATE set to true in the
					// polling properties.
					props.put(PollingService.PropertiesPolling.FORCE_UPDATE.toString(), Boolean.TRUE);

					runner.init(neid, PollingService.TypePolling.CONFIGURATION, props);
				}
			});
			add(menu);

			menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.updatestatus"));
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					RedundancyService redService = RMIServiceFactory.getInstance().getObject(
							RedundancyService.class);
					PollingRunner runner = new PollingRunner();

					String ip = neid;

					// A non-empty master IP marks the element as a member of a redundancy pair.
					// Otherwise only this element is polled.
					RedundancyEquipmentVO vo = redService.getByIP(ip);

					if (vo.getMasterIp() != null && !vo.getMasterIp().isEmpty()) {
						boolean isMaster = ip.equals(vo.getMasterIp());

						// The peer is the slave when this element is the master, and the master
						// otherwise.
						final String other = isMaster ? vo.getSlaveIp() : vo.getMasterIp();

						// Each entry has the form alias:ip and fills a placeholder in the question
						// text.
						final String[] args = {
								ClientTopoCache.getInstance().getAlias(ip) + ":" + ip,
								ClientTopoCache.getInstance().getAlias(other) + ":" + other };

						String question = I18N.getInstance().getMessage("redundancy.status.userupdate", args);

						// Option 0 polls only this element, and option 1 polls this element and
						// then its peer. Closing the dialog returns -1, so nothing is polled.
						final String[] ops = { "only this OLT", "both OLTs" };

						int resp = JOptionPane.showOptionDialog(null, question, "Update Status",
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, ops, ops[0]);

						if (resp == 0) {
							runner.init(neid, PollingService.TypePolling.STATUS);
						} else if (resp == 1) {
							runner.init(neid, PollingService.TypePolling.STATUS);

							// poll the redundancy peer after a delay
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										// Waits 20000 ms, 20 seconds, on this separate thread so
										// the event thread is not blocked. An interrupt skips the
										// peer poll.
										Thread.sleep(20000);
										runner.init(other, PollingService.TypePolling.STATUS);
									} catch (InterruptedException e) {
										GPONOLTMenu.this.log.error(e, e);
									}
								}
							}).start();
						}
					} else
						runner.init(neid, PollingService.TypePolling.STATUS);

				}
			});
			add(menu);

			menu = addParksJMenuItem("Enable All ONUs");
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					final Progress progress = new Progress(null, true);

					SwingUtilities.invokeLater(new Thread(progress));

					Thread t = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(
										GPONOnuService.class);
								// The first space-separated token of ID is used as the OLT
								// address. An ID without a space is used whole.
								String[] data = id.split("\\ ");
								String ip = data[0];
								onuSvc.enableAllOnus(ip);

								// Shown once enableAllOnus returns without throwing. The text
								// tells the user the work may still be running.
								JOptionPaneParks
										.showMessageInformation("This operation has started successfully and is running.\nIt may take a few minutes to finish");
							} catch (Exception e) {
								progress.dispose();
								log.error("error: " + e.getMessage(), e);
								JOptionPaneParks.showMessageError(e.getMessage(), e);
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

			menu = addParksJMenuItem(I18N.getInstance().getMessage("save.configuration"));
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The save proceeds only when the user confirms in this boolean-returning
					// dialog.
					if (JOptionPaneParks.showOptionDialog(
							I18N.getInstance().getMessage("save.configuration.question"),
							I18N.getInstance().getMessage("save.configuration"))) {
						// Unlike the other actions, this progress dialog is given a new JFrame as
						// its owner instead of null.
						final Progress progress = new Progress(new JFrame(), true);

						SwingUtilities.invokeLater(new Thread(progress));

						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									SaveConfigurationOperationOLT save = new SaveConfigurationOperationOLT(neid);

									save.saveConfig();
								} catch (Exception e) {
									log.error(e, e);
									progress.dispose();
									JOptionPaneParks.showMessageError(e.getMessage(), e);
								} finally {
									progress.dispose();
								}
							}
						}).start();
					}
				}
			});
			add(menu);

			addSeparator();

			if (manageUnmanageHasPermission) {
				menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.manageunmanage"));
				menu.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						Progress p = new Progress(null, true);

						SwingUtilities.invokeLater(new Thread(p));

						Thread t = new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									TopoService topo = RMIServiceFactory.getInstance().getObject(
											TopoService.class);

									// Toggles the managed state by reading the current flag and
									// writing its inverse. Both are remote calls on the worker
									// thread, and failures are only logged.
									boolean managed = topo.isManaged(neid);

									topo.setManaged(neid, !managed);
								} catch (Exception e) {
									GPONOLTMenu.this.log.error("Error", e);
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

			if (neOperations) {
				menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.removene"));
				menu.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						boolean confirm = JOptionPaneParks.showOptionDialog(
								I18N.getInstance().getMessage("menu.removene.question"),
								I18N.getInstance().getMessage("menu.removene"));

						if (confirm) {
							RedundancyService red = RMIServiceFactory.getInstance().getObject(
									RedundancyService.class);
							// An element with a master IP set belongs to a redundancy pair. For
							// such an element the removal stops here with a warning, before any
							// progress dialog is created.
							RedundancyEquipmentVO r = red.getByIP(neid);
							if (r.getMasterIp() != null) {
								JOptionPaneParks
										.showMessageWarning(I18N.getInstance().getMessage("redundancy.remove.not"));
								return;
							}

							final Progress progress = new Progress(null, true);

							SwingUtilities.invokeLater(new Thread(progress));

							Thread t = new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										TopoService topo = RMIServiceFactory.getInstance().getObject(
												TopoService.class);
										// Removal runs on a worker thread. On failure the progress
										// dialog is disposed before the error dialog is shown.
										topo.removeNE(neid);
									} catch (Exception e) {
										progress.dispose();
										JOptionPaneParks.showMessageError(
												I18N.getInstance().getMessage("menu.removene") + " error", e);
										GPONOLTMenu.this.log.error("error: " + e.getMessage());
									} finally {
										progress.dispose();
									}
								}
							});

							t.start();
						}
					}
				});

				// Opens AddNewNode with the argument 2 and this NEID. Any failure is logged and
				// shown to the user.
				final Action changeIP = new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						try {
							new AddNewNode(2, neid);
						} catch (Exception e1) {
							GPONOLTMenu.this.log.error("Error: " + e1.getMessage());
							JOptionPaneParks.showMessageError("Error: ", e1);
						}
					}
				};

				// hidden shortcut Ctrl+Alt+Shift+Down opens the change IP dialog
				menu.getInputMap(JMenuItem.WHEN_IN_FOCUSED_WINDOW).put(
						KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK),
						"changeIP");
				// The binding lives on the remove item, and WHEN_IN_FOCUSED_WINDOW lets the
				// shortcut fire while the popup's window has focus.
				menu.getActionMap().put("changeIP", changeIP);

				add(menu);

				itemAdded = true;

				add(menu);

				itemAdded = true;
			}
		}
	}

}
