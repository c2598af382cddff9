/*
 * Main application window, kept as a lazily created singleton. reset builds the whole content:
 * title, icon and close handling, then nested split panes whose parts depend on the "Verify Maps"
 * and "Verify Alerts" permissions. It also adds the menu bar, status bar, maps tree, alarm tree,
 * alarm chart and a desktop pane for internal frames. The menu, trees and chart are loaded by
 * class name through reflection; each failure is logged and shown without stopping the rest of
 * reset. Logging out or quitting goes through closeClient, which releases module locks, logs out
 * on the server and may exit the JVM. A shutdown hook runs the same path without exiting.
 */
package br.com.belsavo.view;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.framework.utils.ControllerModuleOpenMap;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.LockService;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.vo.AlarmFilter;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.service.util.ProductTypeService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

import sun.awt.AppContext;

public class MainGUI extends JFrame {

	private static final long serialVersionUID = -7051480295835199407L;

	private final Logger log = Logger.getLogger(MainGUI.class);

	private WindowAdapter closeListener;

	private JLabel statusLabel;

	private JDesktopPane desktop;
	private JSplitPane mainSplit;
	private JSplitPane rightSplit;
	private JSplitPane leftSplit;
	private JSplitPane alarmSplit;

	private static JInternalFrame mibBrowserFrame;

	private static MainGUI instance;

	/**
	 * The first call constructs the window, and the constructor runs reset to build it; later
	 * calls return the same instance.
	 */
	public static MainGUI getInstance() {
		if (instance == null) {
			instance = new MainGUI();
		}
		return instance;
	}

	private MainGUI() {
		setMinimumSize(new Dimension(400, 300));
		reset();
	}

	/**
	 * Can run again to rebuild the window, for example after a permission change, because the
	 * content pane is cleared before rebuilding.
	 */
	public void reset() {
		setTitle(RMIServiceFactory.getInstance().getObject(ProductTypeService.class)
				.getFullNameProduct());
		setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		// The window doesn't close by itself, so the close button goes through close() and its
		// confirmation.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		Runtime.getRuntime().addShutdownHook(new CloseClient());
		// The listener is added only on the first reset, so a later rebuild doesn't make closing
		// ask twice.
		if (closeListener == null) {
			closeListener = new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					close();
				}
			};
			addWindowListener(closeListener);
		}
		boolean mapPermission = SecurityAdmin.hasPermission("Verify Maps");
		boolean alarmPermission = SecurityAdmin.hasPermission("Verify Alerts");
		getContentPane().removeAll();
		// This must come before setMaps, setAlarmPanel, setAlarmChart, setDesktop and
		// setSplitDividers, which fill or use the split panes it creates.
		createSplitPanel(mapPermission, alarmPermission);
		setMenus();
		setStatusBar();
		if (mapPermission) {
			setMaps();
		}
		if (alarmPermission) {
			setAlarmPanel();
			setAlarmChart();
		}
		setDesktop();
		setSplitDividers();
		// Stores the I18N locale as the default locale for Swing components created afterwards in
		// this application context.
		AppContext.getAppContext().put("JComponent.defaultLocale", I18N.getInstance().getLocale());
	}

	public void logOut() {
		logOut(false);
	}

	public void logOut(boolean force, boolean systemExit) {
		// force skips the confirmation; systemExit decides whether the JVM exits after the server
		// logout.
		boolean sure = force ? true : JOptionPaneParks.showOptionDialog("Are you sure you want to log out?", "Log Out");
		if (sure) {
			closeClient(systemExit);
		}
	}

	public void logOut(boolean force) {
		// Always exits the JVM after logout.
		logOut(force, true);
	}

	public void close() {
		boolean sure = JOptionPaneParks.showOptionDialog("Are you sure you want to quit system ?", "Quit");
		if (sure) {
			closeClient(true);
		}
	}

	private void closeClient(boolean systemExit) {

		List<AbstractEquipament> modules = ControllerModuleOpenMap.getInstance().getAllModulesOpen();

		LockService lock = RMIServiceFactory.getInstance().getObject(LockService.class);
		// Lock release and server logout have separate try blocks, so a failure in one doesn't
		// skip the other. Because this try wraps the whole loop, an error on one module leaves the
		// remaining modules unlocked-call skipped.
		try {

			for (AbstractEquipament equip : modules) {
				// Calls lockModule with false for each open module, keyed by this machine's
				// address and the module's network element IP.
				lock.lockModule(Inet4Address.getLocalHost().getHostAddress(), equip.getNE().getIp(), false);
				log.debug("UnLock Module in server");
			}
		} catch (Exception e) {
			log.error("Error unlock module." + e.getMessage(), e);
		}

		try {
			LoginService ls = RMIServiceFactory.getInstance().getObject(LoginService.class);
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setUser(SecurityAdmin.getUser());
			loginInfo.setIp(InetAddress.getLocalHost().getHostAddress());
			loginInfo.setTypeClient(ParksAbstractComponentConstants.TypeClient.DESKTOP);
			ls.logout(loginInfo);
		} catch (Exception e) {
			JOptionPaneParks.showMessageError(e.getMessage());
			log.error(e.getMessage(), e);
		}

		if (systemExit) {
			// System.exit starts the shutdown hooks, so the CloseClient hook then runs
			// closeClient(false) once more.
			System.exit(0);
		}

	}

	private void closeClient() {
		closeClient(true);
	}

	private void setSplitDividers() {
		// Positions are in pixels: the main divider sits 280 from the left, the left split 250
		// from the top, and the alarm split 160 from the top.
		mainSplit.setDividerLocation(280);
		leftSplit.setDividerLocation(250);
		alarmSplit.setDividerLocation(160);
	}

	private void setStatusBar() {
		JPanel statusPanel = new JPanel();
		statusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
		// The bar is 16 pixels high and as wide as the frame at build time.
		statusPanel.setPreferredSize(new Dimension(this.getWidth(), 16));
		statusLabel = new JLabel();
		statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
		statusPanel.add(statusLabel);
		getContentPane().add(statusPanel, BorderLayout.SOUTH);
	}

	private void setDesktop() {
		desktop = new JDesktopPane();
		desktop.setAutoscrolls(true);
		rightSplit.setTopComponent(desktop);
	}

	public void setStatus(String message) {
		// statusLabel exists once reset has run, which the constructor ensures.
		statusLabel.setText(message);
	}

	/**
	 * Builds the chart through its no-argument constructor and hands it to the controller
	 * singleton's setSummaryChart. It then calls updateData and places the chart below the alarm
	 * tree. getDeclaredMethod finds only methods declared in that class itself, not inherited
	 * ones.
	 */
	private void setAlarmChart() {
		try {

			Class<?> clazzChart = Class.forName("br.com.belsavo.alarmsandevents.AlarmChart");
			JPanel alarmChart = (JPanel) clazzChart.newInstance();
		
			Class<?> clazzController = Class.forName("br.com.belsavo.alarmsandevents.AlarmsAndEventsController");
			Object controller = clazzController.getMethod("getInstance").invoke(null);
			
			Method method = clazzController.getDeclaredMethod("setSummaryChart", new Class<?>[] { JPanel.class });
			method.invoke(controller, new Object[] { alarmChart });

			clazzChart.getMethod("updateData").invoke(alarmChart);

			alarmSplit.setBottomComponent(alarmChart);

		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException 
				| NoSuchMethodException | SecurityException | ClassNotFoundException | InstantiationException e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
		}
	}

	private void setAlarmPanel() {
		AlarmService alarmService = RMIServiceFactory.getInstance().getObject(AlarmService.class);
		// The filters are fetched outside the try, so an error from getFilters isn't caught here
		// and ends reset.
		List<AlarmFilter> filters = alarmService.getFilters();

		try {

			Class<?> clazz = Class.forName("br.com.belsavo.alarmsandevents.AlarmsAndEventsTree");
			Component tree = (Component) clazz.getMethod("getInstance").invoke(null);

			Method method = clazz.getDeclaredMethod("setFilterList", new Class<?>[] { List.class });
			method.invoke(tree, new Object[] { filters });

			alarmSplit.setTopComponent(new JScrollPane(tree));

		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
				| SecurityException | ClassNotFoundException e) {

			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);

		}
	}

	private void setMaps() {
		try {
			// The tree singleton goes inside a scroll pane at the top of the left split.
			leftSplit.setTopComponent(new JScrollPane(
					(Component) Class.forName("br.com.belsavo.view.utils.ParksMainTree").getMethod("getInstance").invoke(null)));
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
				| SecurityException | ClassNotFoundException e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
		}
	}

	private void setMenus() {
		try {
			// The menu bar is built through its no-argument constructor.
			JMenuBar menu = (javax.swing.JMenuBar) Class.forName("br.com.belsavo.menus.MainGUIMenuBar")
					.newInstance();
			setJMenuBar(menu);
		} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
		}
	}

	private void createSplitPanel(boolean mapPermission, boolean alarmPermission) {
		mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		leftSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		rightSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		alarmSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// Without map permission, leftSplit is never attached, so the alarm split inside it isn't
		// shown either. Alarms appear only when both permissions are granted.
		if (mapPermission) {
			mainSplit.setLeftComponent(leftSplit);
		}
		mainSplit.setRightComponent(rightSplit);
		if (alarmPermission) {
			leftSplit.setBottomComponent(alarmSplit);
		}
		// Without alarm permission, leftSplit has only its top component, the maps tree.
		getContentPane().add(mainSplit, BorderLayout.CENTER);
	}

	public static void main(String args[]) {
		// Only creates and builds the window; nothing in this class calls setVisible on it.
		getInstance();
	}

	public JDesktopPane getDesktop() {
		return desktop;
	}

	/**
	 * Passes false because calling System.exit from inside a shutdown hook would block.
	 */
	class CloseClient extends Thread {
		public void run() {
			log.info("######  CLOSING CLIENT  ######");
			closeClient(false);
		}
	}

}
