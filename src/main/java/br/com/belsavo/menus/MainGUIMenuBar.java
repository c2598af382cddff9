/*
 * Builds the main window's menu bar, all of it in the constructor. It first reads the user's
 * permissions from SecurityAdmin and module flags from ModuleUtils, then localized labels from
 * I18N. It uses them to decide which items the File, Map, Tools, Server, user and Help menus get,
 * and adds the menus to the bar in that order. Most items just construct a view. Remove node,
 * export and import of maps, mass task, whitelist and manual instead show a modal Progress on the
 * event thread and run the slow remote work on a background thread, using services from
 * RMIServiceFactory. The locals menu and item are reused for every menu and item, so what gets
 * added depends on what they hold at that moment.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.CategoryView;
import br.com.belsavo.ComponentsGraphics.MibExplorer;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.addNode.AddNewNode;
import br.com.belsavo.alarmsandevents.AlarmActionView;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.AutoConfigView;
import br.com.belsavo.dot1xconfiguration.ConfigureDot1xView;
import br.com.belsavo.firmwareupgrade.olt.OLTFirmwareUpgradeView;
import br.com.belsavo.firmwareupgrade.onu.ONUAutomaticFirmwareUpgrade;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.license.managerlicence.ManagerLicenceConstants;
import br.com.belsavo.license.managerlicence.ShowLicenseView;
import br.com.belsavo.license.managerlicence.vo.Customer;
import br.com.belsavo.license.managerlicence.vo.License;
import br.com.belsavo.maps.FindMapSymbol;
import br.com.belsavo.masstask.view.MassTaskView;
import br.com.belsavo.ntpconfiguration.AddNTPServerView;
import br.com.belsavo.ntpconfiguration.NTPManagerView;
import br.com.belsavo.oltrestorationconfig.AutomaticBackupManagerView;
import br.com.belsavo.oltrestorationconfig.BackupConfiguratorView;
import br.com.belsavo.oltrestorationconfig.NeSettingsRestorerView;
import br.com.belsavo.pending.WhitelistView;
import br.com.belsavo.redundancy.RedundancyView;
import br.com.belsavo.report.view.ControlsOpeningReportView;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.license.LicenseService;
import br.com.belsavo.service.maps.MapService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyService;
import br.com.belsavo.service.neconfiguration.redundancy.vo.RedundancyEquipmentVO;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.statistics.StatisticsView;
import br.com.belsavo.statistics.ThresholdView;
import br.com.belsavo.templateconfigonu.view.TaskSendConfigurationView;
import br.com.belsavo.view.AboutNMSView;
import br.com.belsavo.view.ConnectedUsersView;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.configuration.ConfigurationServerTreeView;
import br.com.belsavo.view.login.UserEditView;
import br.com.belsavo.view.maps.ClientTopoCache;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Menu bar for the main window. The only field is serialVersionUID; every menu and listener is
 * built once in the constructor.
 */
public class MainGUIMenuBar extends JMenuBar {
	private static final long serialVersionUID = -6177825960309708474L;

	/**
	 * Permissions and module flags are read only here, at construction. A change in rights shows
	 * in the menus only when a new bar is built.
	 */
	public MainGUIMenuBar() {

		// Each permission flag is true when the current user holds the named permission. Items
		// below test them alone or together with a module flag.
		boolean oltFirmwarePermission = SecurityAdmin.hasPermission("Firmware OLT Management");

		boolean onuFirmwarePermission = SecurityAdmin.hasPermission("Firmware ONU Management");

		SecurityAdmin.hasPermission("SSH Keys Management");

		boolean addNodePermission = SecurityAdmin.hasPermission("NE Operations");

		boolean categoryPermission = SecurityAdmin.hasPermission("Maps Management");

		boolean oltRecoveryPermission = SecurityAdmin.hasPermission("OLT Recovery Management");

		boolean ntpConfPermission = SecurityAdmin.hasPermission("NTP Server Configuration");

		boolean dot1xPermission = SecurityAdmin.hasPermission("802.1x Configuration");

		boolean onuConfig = SecurityAdmin.hasPermission("ONU Configuration");

		boolean massTaskPermission = SecurityAdmin.hasPermission("Mass Task");

		boolean reportPermission = SecurityAdmin.hasPermission("Report Enable");

		boolean securityPermission = SecurityAdmin.hasPermission("Security Administration");

		boolean manageUserPermission = SecurityAdmin.hasPermission("Session Management");

		boolean serverAdminPermission = SecurityAdmin.hasPermission("Server Administration");

		boolean findSymbolPermission = SecurityAdmin.hasPermission("Verify Maps");

		boolean redundancyPermission = SecurityAdmin.hasPermission("Verify Redundancy");

		boolean statisticsPermission = SecurityAdmin.hasPermission("Statistics");

		boolean configCustomer = SecurityAdmin.hasPermission("Config Customer");


		// Module flags are combined with permissions. For example, OLT firmware upgrade needs both
		// oltFirmwarePermission and oltFirmwareTogglePermission to be true before its item is
		// built.
		boolean oltFirmwareTogglePermission = ModuleUtils.isModuleAvailable("firmware upgrade olt");

		ModuleUtils.isModuleAvailable("ssh key manager");

		boolean ntpManagerTogglePermission = ModuleUtils.isModuleAvailable("olt clock sync");

		boolean dot1xTogglePermission = ModuleUtils.isModuleAvailable("DOT1X");

		boolean redundancyTogglePermission = ModuleUtils.isModuleAvailable("redundancy equipment");

		boolean reportTogglePermission = ModuleUtils.isModuleAvailable("Report");

		boolean massTogglePermission = ModuleUtils.isModuleAvailable("mass configuration");

		boolean onuFirmwareTogglePermission = ModuleUtils.isModuleAvailable("firmware upgrade onu");

		boolean pendingxPermission = ModuleUtils.isModuleAvailable("pending provisioning");

		boolean exportMaps = ModuleUtils.isModuleAvailable("export maps");

		// Labels shared by items that are always present are fetched once here. Labels for
		// conditional items are fetched inside their branch, so they are looked up only when the
		// item is built.
		String fileI18N = I18N.getInstance().getMessage("mainmenu.file");

		String closeI18N = I18N.getInstance().getMessage("mainmenu.file.close");

		String logoutI18N = I18N.getInstance().getMessage("mainmenu.file.logout");

		String toolsI18N = I18N.getInstance().getMessage("mainmenu.tools");

		String mapI18N = I18N.getInstance().getMessage("mainmenu.map");

		String serverI18N = I18N.getInstance().getMessage("mainmenu.server");

		String helpI18N = I18N.getInstance().getMessage("mainmenu.help");

		String aboutI18N = I18N.getInstance().getMessage("mainmenu.help.about");

		String findSymbolI18N = I18N.getInstance().getMessage("mainmenu.tools.findsymbol");

		String licenseI18 = I18N.getInstance().getMessage("license");

		String userEditI18 = I18N.getInstance().getMessage("mainmenu.user.edit");
		
		String userAlarm = I18N.getInstance().getMessage("mainmenu.user.alarmaction");


		// File menu: its first item is logout and its second is close.
		JMenu menu = new JMenu(fileI18N);

		JMenuItem item = new JMenuItem(logoutI18N);
	
		
        // The mibView action opens MibExplorer. It has no visible menu item and is reached only
        // through the key binding placed on the logout item's input and action maps just below.
        Action mibView = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new MibExplorer();
			}
		};
		
		
		  // Insert the keyboard event to the Input Map.
        item.getInputMap(WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
                KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK),  "mibView");

        //Add the action to the Action Map.
        item.getActionMap().put("mibView", mibView);

		
		
		// Clicking the item logs out through the MainGUI singleton. This is separate from the
		// hidden key binding stored on the same item.
		item.addActionListener(new ProtectedActionListener() {
			public void action(ActionEvent e) {
				MainGUI.getInstance().logOut();
			}
		});

		menu.add(item);

		// The logout item is already in the menu, so reassigning the variable leaves it in place.
		item = new JMenuItem(closeI18N);
		// Alt+F4 closes through MainGUI instead of relying on the window's own close handling.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_MASK));
		item.addActionListener(new ProtectedActionListener() {
			public void action(ActionEvent e) {
				MainGUI.getInstance().close();
			}
		});

		menu.add(item);

		add(menu);

		// -- Map ---------------------

		menu = new JMenu(mapI18N);

		// Add Node, Ctrl+O, needs only the NE Operations permission. The same flag also gates
		// Remove Node and the map export and import items further down.
		if (addNodePermission) {
			String addNodeI18N = I18N.getInstance().getMessage("mainmenu.tools.addnode");
			item = new JMenuItem(addNodeI18N);
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new AddNewNode();

				}
			});
			menu.add(item);
		}

		// Categories, Alt+C, needs the Maps Management permission.
		if (categoryPermission) {
			String categoriesI18N = I18N.getInstance().getMessage("mainmenu.tools.categories");
			item = new JMenuItem(categoriesI18N);
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.ALT_MASK));
			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new CategoryView();
				}
			});
			menu.add(item);
		}

		// Find symbol, Ctrl+F, uses the label read at the top and needs the Verify Maps
		// permission.
		if (findSymbolPermission) {
			item = new JMenuItem(findSymbolI18N);
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK));
			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new FindMapSymbol();
				}
			});
			menu.add(item);
		}
		// Remove Node, Ctrl+R. It asks for an IP, resolves it through the client topology cache,
		// asks for confirmation and checks redundancy. Only then does it remove the NE on the
		// server from a background thread.
		if (addNodePermission) {
			item = new JMenuItem("Remove Node");
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));
			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) throws BusinessRulesException, Exception {
					// A null answer ends the action at once with no message and no server call.
					final String neid = JOptionPaneParks.showInputDialog("IP Address to remove", 0);
					if (neid == null) {
						return;
					}
					// The alias comes from the local ClientTopoCache. An IP that the cache does
					// not know is rejected with a warning before any remote call is made.
					String alias = ClientTopoCache.getInstance().getAlias(neid);
					if (alias == null) {
						JOptionPaneParks.showMessageWarning("NE not found");
						return;
					}
					// The alias, not the typed IP, is shown in the confirmation, so the user sees
					// which NE will be removed.
					boolean confirm = JOptionPaneParks.showOptionDialog("Are you sure to remove this OLT: (" + alias + ")", I18N.getInstance().getMessage("menu.removene"));

					if (confirm) {
						// The redundancy record is fetched by IP. When its master IP is non-null,
						// removal is refused with the localized redundancy warning and nothing is
						// removed.
						RedundancyService red = RMIServiceFactory.getInstance().getObject(RedundancyService.class);
						RedundancyEquipmentVO r = red.getByIP(neid);
						if (r.getMasterIp() != null) {
							JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("redundancy.remove.not"));
							return;
						}
						// The Progress runnable is queued on the event thread (the Thread object
						// is only used as a Runnable and is never started). The removal runs on
						// its own thread so the event thread stays free to paint it. The catch
						// disposes the progress before the error dialog so the modal window does
						// not cover it. The finally disposes it again on every path. Both disposes
						// are queued on the event thread behind the show, so they run after it.
						final Progress progress = new Progress(null, true);
						SwingUtilities.invokeLater(new Thread(progress));
						Thread t = new Thread(new Runnable() {
							public void run() {
								try {
									final TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
									topo.removeNE(neid);
								} catch (final Exception e) {
									progress.disposeLater();
									JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("menu.removene") + " error", e);
								} finally {
									progress.disposeLater();
								}
							}
						});
						t.start();
					}
				}
			});
			menu.add(item);
			// Export Maps needs Server Administration and the export maps module. Because it sits
			// inside the NE Operations branch, that permission is needed too.
			if (serverAdminPermission && exportMaps) {

				item = new JMenuItem("Export Maps");
				item.addActionListener(new ProtectedActionListener() {
					public void action(ActionEvent e) throws BusinessRulesException, Exception {
						// Same progress pattern as Remove Node. Here dispose() is called directly
						// from the background thread rather than through disposeLater.
						final Progress progress = new Progress(null, true);
						SwingUtilities.invokeLater(new Thread(progress));
						Thread t = new Thread(new Runnable() {
							public void run() {
								try {
									final MapService ms = RMIServiceFactory.getInstance().getObject(MapService.class);
									// The export happens on the server through MapService. The
									// client only waits for the call to return or fail.
									ms.exportMaps();
								} catch (final Exception e) {
									progress.dispose();
									JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("menu.removene") + " error", e);
								} finally {
									progress.dispose();
								}
							}
						});
						t.start();
					}
				});
			}
			menu.add(item);

			if (serverAdminPermission && exportMaps) {

				item = new JMenuItem("Import Maps");
				item.addActionListener(new ProtectedActionListener() {
					public void action(ActionEvent e) throws BusinessRulesException, Exception {
						// Import needs two confirmations in a row. Declining either one returns
						// before any progress window or server call.
						boolean ok = JOptionPaneParks.showOptionDialog("You may miss the latest map changes.\n" + "Are you sure you would like to continue?", "Import last map", JOptionPane.QUESTION_MESSAGE);
						if (ok) {
							ok = JOptionPaneParks.showOptionDialog("You may miss the latest map changes ALL OLTs.\n" + "Are you REALLY sure you would like to continue?", "ARE YOU SURE?", JOptionPane.QUESTION_MESSAGE);
							if (ok) {
								final Progress progress = new Progress(null, true);
								SwingUtilities.invokeLater(new Thread(progress));
								Thread t = new Thread(new Runnable() {
									public void run() {
										try {
											final MapService ms = RMIServiceFactory.getInstance().getObject(MapService.class);
											ms.importMaps();
										} catch (final Exception e) {
											// A failed import is only printed to the standard
											// error stream. No dialog is shown, and the progress
											// is closed by the catch and again by the finally.
											progress.dispose();
											e.printStackTrace();
										} finally {
											progress.dispose();
										}
									}
								});
								t.start();
							}
						}
					}
				});
			}
			menu.add(item);

		}
		add(menu);

		// Tools menu. Its items depend on permissions and, for most of them, on module flags as
		// well.
		menu = new JMenu(toolsI18N);

		// The firmware submenu appears when either firmware permission is held. Each of its items
		// also needs its module flag, so the submenu can end up empty when a permission is present
		// but the module is not.
		if (oltFirmwarePermission || onuFirmwarePermission) {
			String firmwareUpgradeI18N = I18N.getInstance().getMessage("mainmenu.tools.firmwareupgrade");
			// A JMenu is stored in the JMenuItem variable; JMenu extends JMenuItem, so it can hold
			// sub items and still be added to the Tools menu like a plain item.
			item = new JMenu(firmwareUpgradeI18N);

			if ((oltFirmwarePermission) && (oltFirmwareTogglePermission)) {

				String oltFirmwareUpgradeI18N = I18N.getInstance().getMessage("mainmenu.tools.firmwareupgrade.oltfirmwareupgrade");

				JMenuItem subItem = new JMenuItem(oltFirmwareUpgradeI18N);

				subItem.addActionListener(new ProtectedActionListener() {
					public void action(ActionEvent e) {
						new OLTFirmwareUpgradeView();
					}
				});

				item.add(subItem);
			}

			if ((onuFirmwarePermission) && onuFirmwareTogglePermission) {
				String onuFirmwareUpgradeI18N = I18N.getInstance().getMessage("mainmenu.tools.firmwareupgrade.onufirmwareupgrade");
				JMenuItem subItem = new JMenuItem(onuFirmwareUpgradeI18N);
				subItem.addActionListener(new ProtectedActionListener() {
					public void action(ActionEvent e) {
						new ONUAutomaticFirmwareUpgrade();
					}
				});
				item.add(subItem);

				// The external upgrade entry exists only in the ONU branch, so it needs the ONU
				// firmware permission and module.
				String externalUpgrade = "External Upgrade Manager";
				subItem = new JMenuItem(externalUpgrade);
				subItem.addActionListener(new ProtectedActionListener() {
					public void action(ActionEvent e) {
						try {

							String path = ParksAbstractComponentConstants.DIRECTORY_PUMT_START;

							// The path is launched with the Windows cmd start command. The empty
							// quoted argument is taken by start as the window title, so the quoted
							// path is treated as the program. exec does not wait, so only a
							// failure to launch cmd reaches the catch.
							Runtime.getRuntime().exec("cmd /c start \"\" \"" + path + "\"");
						} catch (IOException e2) {
							JOptionPaneParks.showMessageError(e2.getMessage(), e2);
						}
					}
				});
				item.add(subItem);
			}

			menu.add(item);
		}

		// The OLT backup and restore submenu needs only the OLT Recovery permission; there is no
		// module flag. Its three items open the backup configurator, the automatic backup manager
		// and the settings restorer.
		if (oltRecoveryPermission) {
			String oltBackupRestoreI18N = I18N.getInstance().getMessage("mainmenu.tools.oltbackupRestore");

			item = new JMenu(oltBackupRestoreI18N);

			String backupManagerI18N = I18N.getInstance().getMessage("mainmenu.tools.oltbackupRestore.backupmanager");

			JMenuItem subItem = new JMenuItem(backupManagerI18N);

			subItem.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new BackupConfiguratorView();
				}
			});

			item.add(subItem);

			String backupOltI18N = I18N.getInstance().getMessage("mainmenu.tools.oltbackupRestore.backupOlt");

			subItem = new JMenuItem(backupOltI18N);

			subItem.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new AutomaticBackupManagerView();
				}
			});

			item.add(subItem);

			String backupRestoreI18N = I18N.getInstance().getMessage("mainmenu.tools.oltbackupRestore.restore");

			subItem = new JMenuItem(backupRestoreI18N);

			subItem.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new NeSettingsRestorerView();
				}
			});

			item.add(subItem);

			menu.add(item);
		}

		// The NTP submenu needs both the clock sync module and the NTP configuration permission.
		// It has add and manage entries.
		if (ntpManagerTogglePermission && ntpConfPermission) {
			String ntpI18N = I18N.getInstance().getMessage("mainmenu.tools.ntp");

			item = new JMenu(ntpI18N);

			String ntpAddI18N = I18N.getInstance().getMessage("mainmenu.tools.ntp.add");

			JMenuItem subItem = new JMenuItem(ntpAddI18N);

			subItem.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new AddNTPServerView();
				}
			});

			item.add(subItem);

			String ntpManageI18N = I18N.getInstance().getMessage("mainmenu.tools.ntp.manage");

			subItem = new JMenuItem(ntpManageI18N);

			subItem.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new NTPManagerView();
				}
			});

			item.add(subItem);

			menu.add(item);
		}

		// The 802.1x item needs both its module flag and its permission.
		if (dot1xTogglePermission && dot1xPermission) {
			String dot1xI18N = I18N.getInstance().getMessage("mainmenu.tools.dot1x");

			item = new JMenuItem(dot1xI18N);

			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new ConfigureDot1xView();
				}
			});

			menu.add(item);
		}

		// Onu Auto Configuration needs only the Mass Task permission. The mass task item below
		// also needs the mass configuration module.
		if (massTaskPermission) {

			item = new JMenuItem("Onu Auto Configuration");

			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new AutoConfigView();
				}
			});

			menu.add(item);
		}

		if (massTaskPermission && massTogglePermission) {

			String massTaskI18N = I18N.getInstance().getMessage("mainmenu.tools.masstask");

			item = new JMenuItem(massTaskI18N);
			// Ctrl+M opens mass task.
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK));
			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					// Unlike the Map menu items, this progress gets a new JFrame as its parent
					// instead of null.
					final Progress progress = new Progress(new JFrame(), true);

					SwingUtilities.invokeLater(new Thread(progress));
					// faz o carregamento em uma Thread de background
					Thread t = new Thread(new Runnable() {
						public void run() {
							try {

								// The view is constructed on the background thread. The progress
								// is closed first, and then setVisible(true) is called three
								// times, 200 ms apart, about 600 ms in all. Any exception from
								// construction or from the sleep closes the progress and shows an
								// error dialog.
								MassTaskView m = new MassTaskView();
								progress.dispose();
								for (int i = 0; i < 3; i++) {
									Thread.sleep(200);
									m.setVisible(true);
								}
							} catch (final Exception e) {
								progress.dispose();
								JOptionPaneParks.showMessageError(e.getMessage(), e);
							}
						}
					});
					t.start();
				}
			});
			menu.add(item);
		}

		// The redundancy item needs both the Verify Redundancy permission and the redundancy
		// equipment module.
		if (redundancyPermission && redundancyTogglePermission) {
			String reportI18N = I18N.getInstance().getMessage("mainmenu.tools.redudancy");

			item = new JMenuItem(reportI18N);

			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new RedundancyView();
				}
			});
			menu.add(item);
		}

		// The whitelist item needs the pending provisioning module and the ONU Configuration
		// permission.
		if (pendingxPermission && onuConfig) {
			String reportI18N = I18N.getInstance().getMessage("whitelist.title");

			item = new JMenuItem(reportI18N);

			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					final Progress progress = new Progress(new JFrame(), true);

					SwingUtilities.invokeLater(new Thread(progress));
					// faz o carregamento em uma Thread de background
					Thread t = new Thread(new Runnable() {
						public void run() {
							try {

								WhitelistView frame = new WhitelistView();
								// loadData runs before the view is shown and may throw
								// ConfigurationException. Both catches close the progress, and the
								// finally closes it again on every path, success included.
								frame.loadData();
								progress.dispose();
								for (int i = 0; i < 3; i++) {
									Thread.sleep(200);
									frame.setVisible(true);
								}
							} catch (final ConfigurationException e) {
								progress.dispose();
								JOptionPaneParks.showMessageError(e.getMessage(), e);
							} catch (final InterruptedException e) {
								progress.dispose();
								JOptionPaneParks.showMessageError(e.getMessage(), e);
							} finally {
								progress.dispose();
							}
						}
					});
					t.start();

				}
			});
			menu.add(item);
		}

		// The report item needs the Report Enable permission and the Report module.
		if (reportPermission && reportTogglePermission) {
			String reportI18N = I18N.getInstance().getMessage("mainmenu.tools.report");

			item = new JMenuItem(reportI18N);

			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new ControlsOpeningReportView();
				}
			});
			menu.add(item);
		}

		// The Statistics submenu needs only the Statistics permission. Each of its three items
		// passes a Properties with a "mode" entry to pick what the view shows. The first two items
		// open the same StatisticsView and differ only in that mode.
		if (statisticsPermission) {
			String statistics = I18N.getInstance().getMessage("statistics");
			item = new JMenu(statistics);
			String managerStatistics = I18N.getInstance().getMessage("statistics.management");

			JMenuItem subItem = new JMenuItem(managerStatistics);

			subItem.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					Properties prop = new Properties();
					prop.put("mode", StatisticsView.ModeStatisticsView.ManagerStatistics);
					StatisticsView statisticsView = new StatisticsView(MainGUI.getInstance(), prop);
					statisticsView.setVisible(true);
				}
			});
			item.add(subItem);

			String managerStatisticsTemplate = I18N.getInstance().getMessage("statistics.management.template");
			subItem = new JMenuItem(managerStatisticsTemplate);

			subItem.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					Properties prop = new Properties();
					prop.put("mode", StatisticsView.ModeStatisticsView.ManagerStatisticsTemplate);
					StatisticsView statisticsView = new StatisticsView(MainGUI.getInstance(), prop);
					statisticsView.setVisible(true);
				}
			});
			item.add(subItem);

			String managerThrsholdTemplate = I18N.getInstance().getMessage("threshold.management.template");
			subItem = new JMenuItem(managerThrsholdTemplate);

			subItem.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					Properties prop = new Properties();
					// The threshold template item uses ThresholdView, with a mode from that view's
					// own enum.
					prop.put("mode", ThresholdView.ModeThresholdView.ManagerThresholdsTemplate);
					ThresholdView thresholdView = new ThresholdView(MainGUI.getInstance(), prop);
					thresholdView.setVisible(true);
				}
			});
			item.add(subItem);

			menu.add(item);
		}
		// The Tools menu goes onto the bar here, but the variable still refers to it.
		add(menu);

		// This runs after Tools was added to the bar. Because menu still refers to Tools, the item
		// appears at the end of that menu.
		if (configCustomer) {
			String configI18N = I18N.getInstance().getMessage("template.config.onu.menu");
			item = new JMenuItem(configI18N);
			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new TaskSendConfigurationView();
				}
			});
			menu.add(item);
		}

		// Server menu: security administration, server administration and connected users, each
		// gated by its own permission.
		menu = new JMenu(serverI18N);

		if (securityPermission) {
			String securityAdminI18N = I18N.getInstance().getMessage("mainmenu.tools.securityadmin");

			item = new JMenuItem(securityAdminI18N);

			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					// The fully qualified name is needed because the imported SecurityAdmin is the
					// client class used for permission checks. This is a different class in
					// another package.
					new br.com.belsavo.security.SecurityAdmin();
				}
			});

			menu.add(item);
		}

		if (serverAdminPermission) {
			String serverAdminI18N = I18N.getInstance().getMessage("mainmenu.tools.serveradmin");
			item = new JMenuItem(serverAdminI18N);
			// Ctrl+A opens the server configuration tree.
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new ConfigurationServerTreeView();
				}
			});
			menu.add(item);
		}

		if (manageUserPermission) {
			String manageUsersI18N = I18N.getInstance().getMessage("mainmenu.tools.manageusers");
			item = new JMenuItem(manageUsersI18N);
			item.addActionListener(new ProtectedActionListener() {
				public void action(ActionEvent e) {
					new ConnectedUsersView();
				}
			});
			menu.add(item);
		}

		add(menu);

		// The user menu's title is the user.context message, filled with the logged-in user name
		// after InterfaceUtils.upperCaseFirst.
		String un = SecurityAdmin.getUser();
		String m = I18N.getInstance().getMessage("user.context", new String[] { InterfaceUtils.upperCaseFirst(un) });

		menu = new JMenu(m);

		// The alarm action and user edit items need no permission, so every user gets this menu. A
		// separator divides the two items.
		item = new JMenuItem(userAlarm);
		item.addActionListener(new ProtectedActionListener() {
			public void action(ActionEvent e) {

				new AlarmActionView();
			}
		});
		menu.add(item);

		menu.add(new JSeparator());

		item = new JMenuItem(userEditI18);
		item.addActionListener(new ProtectedActionListener() {
			public void action(ActionEvent e) {
				new UserEditView();
			}
		});
		menu.add(item);

		add(menu);

		// -- Help Menu -------------------------

		menu = new JMenu(helpI18N);

		// The Manual item, Alt+B, fetches the manual file from ClientGUIService on a background
		// thread. It opens the file with the desktop's default application only when the file is
		// non-null and readable. Otherwise the progress simply closes with no message.
		item = new JMenuItem("Manual");
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.ALT_MASK));
		item.addActionListener(new ProtectedActionListener() {
			public void action(ActionEvent e) {
				final Progress progress = new Progress(new JFrame(), true);
				SwingUtilities.invokeLater(new Thread(progress));

				Thread t = new Thread(new Runnable() {

					public void run() {
						try {
							Desktop desktop = Desktop.getDesktop();
							final ClientGUIService guiSvc = RMIServiceFactory.getInstance().getObject(ClientGUIService.class);
							File file = guiSvc.getManual();

							try {
								// The progress is closed before desktop.open so that the modal
								// window does not sit over the opened document.
								if ((file != null) && (file.canRead())) {
									progress.dispose();
									desktop.open(file);
								}
							} catch (IOException e1) {
								progress.dispose();
								JOptionPaneParks.showMessageError(e1.getMessage(), e1);
							}
						} finally {
							progress.dispose();
						}
					}
				});
				t.start();
			}
		});
		menu.add(item);
		
		
	    // The License item, Alt+L, loads the license from LicenseService and shows it in
	    // ShowLicenseView.
	    item = new JMenuItem(licenseI18);
	    
	    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.ALT_MASK));
	    
	    
		item.addActionListener(new ProtectedActionListener() {
			public void action(ActionEvent e) {
                 License l = null;
				try {
					LicenseService licenseService = RMIServiceFactory.getInstance().getObject(LicenseService.class);
					l = licenseService.getLicence();
				} catch (Exception e1) {
					// When the remote call throws, a local License is built instead. It has the
					// COMERCIAL type, an empty Customer and STATUS_LIBERADA status, so the view
					// still opens after the failure.
					l = new License();
					l.setLicenseType(ManagerLicenceConstants.LicenseType.COMERCIAL);
					l.setCustomer(new Customer());
					l.setStatus(ManagerLicenceConstants.LicenseStatus.STATUS_LIBERADA);
				}

				ShowLicenseView showlicenseView = new ShowLicenseView(l);
				showlicenseView.setVisible(true);
			}});
		
		
		
		menu.add(item);
		

		// The About item constructs AboutNMSView and makes it visible.
		item = new JMenuItem(aboutI18N);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.ALT_MASK));
		item.addActionListener(new ProtectedActionListener() {
			public void action(ActionEvent e) {
				AboutNMSView about = new AboutNMSView();
				about.setVisible(true);
			}
		});
		menu.add(item);

		// Help is added last, so it is the rightmost menu on the bar.
		add(menu);
	}

}
