/*
 * Opens StatisticsView in two modes on the Swing event thread against the started server and reads
 * its tables. One login serves the whole class: the token is set before the parameter processor,
 * and both are cleared after all tests. Each test stores a template with one threshold, drives the
 * view, and removes the template in finally. The second test also disposes every window, so a
 * dialog left open does not reach later tests.
 */
package br.com.belsavo.statistics;

import static br.com.belsavo.testsupport.ComponentSearch.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.client.rmi.ClientParamProcessor;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIExporter;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.service.statistics.ManagerStatisticsService;
import br.com.belsavo.service.statistics.StatisticsConstants;
import br.com.belsavo.service.statistics.ThresholdUtils;
import br.com.belsavo.service.statistics.vo.Statistics;
import br.com.belsavo.service.statistics.vo.Threshold;
import br.com.belsavo.testsupport.ServerProcess;

/**
 * The statistics list (Tools > Statistics template; the list of the statistics of the nodes is the
 * same table) shows how many thresholds each statistic has.
 */
@Order(3)
class StatisticsViewTest {

	private static LoginInfo login;

	@BeforeAll
	static void startServerAndLogIn() throws Exception {
		ServerProcess.ensureStarted();
		login = new LoginInfo();
		login.setUser("super");
		login.setPassword("super");
		login.setRememberMe(true);
		login.setIp("127.0.0.1");
		login.setTypeClient(ParksAbstractComponentConstants.TypeClient.DESKTOP);
		// as the client's login does: the session token goes with each call
		SecurityAdmin.setToken(RMIServiceFactory.getInstance().getObject(LoginService.class).login(login));
		RMIExporter.setParamProcessor(new ClientParamProcessor());
	}

	@AfterAll
	static void logOut() throws Exception {
		// Logs out while the token and processor are still set, then clears both.
		RMIServiceFactory.getInstance().getObject(LoginService.class).logout(login);
		RMIExporter.setParamProcessor(null);
		SecurityAdmin.setToken(null);
	}

	@Test
	void listCountsTheThresholdsOfAStatistic() throws Exception {
		ManagerStatisticsService service = RMIServiceFactory.getInstance().getObject(ManagerStatisticsService.class);
		Statistics statistics = uptimeWithAThreshold("uptime of the list");
		// The id is taken from the returned object because the server assigns it.
		int id = service.addOrUpdateStatisticsTemplate(statistics).getId();
		try {
			AtomicReference<JTable> table = new AtomicReference<JTable>();
			// The view is built on the event thread. invokeAndWait returns only after the table is
			// captured and the view disposed.
			SwingUtilities.invokeAndWait(() -> {
				Properties mode = new Properties();
				mode.put("mode", StatisticsView.ModeStatisticsView.ManagerStatisticsTemplate);
				StatisticsView view = new StatisticsView(null, mode);
				// The table is the view of the scroll pane that is the content pane's first
				// component; the casts depend on that layout.
				table.set((JTable) ((JScrollPane) view.getContentPane().getComponent(0)).getViewport().getView());
				view.dispose();
			});
			// Finds the template's row by its name in column 0. The loop has no bound of its own.
			int row = 0;
			while (!statistics.getName().equals(table.get().getValueAt(row, 0))) {
				row++;
			}
			// Column 6 holds the threshold count: 1 for the single threshold.
			assertEquals(1, table.get().getValueAt(row, 6));
		} finally {
			service.removeStatisticsTemplate(id);
		}
	}

	@Test
	void statisticAddedFromATemplateGetsTheTemplatesThresholds() throws Exception {
		ManagerStatisticsService service = RMIServiceFactory.getInstance().getObject(ManagerStatisticsService.class);
		Statistics template = uptimeWithAThreshold("uptime of the template");
		int id = service.addOrUpdateStatisticsTemplate(template).getId();
		try {
			// A node's statistics, Add from template: the template chosen, then the form of the new
			// statistic lists the thresholds it takes over.
			Properties mode = new Properties();
			// Node mode also takes the node's moid and ip.
			mode.put("mode", StatisticsView.ModeStatisticsView.ManagerUniqueStatistics);
			mode.put("moid", "127.0.0.1");
			mode.put("ip", "127.0.0.1");
			AtomicReference<StatisticsView> view = new AtomicReference<StatisticsView>();
			// Built on the event thread and kept in the reference for the button search.
			SwingUtilities.invokeAndWait(() -> view.set(new StatisticsView(null, mode)));
			// The click is queued rather than waited for because it opens a question that stays up
			// until answered; shown then waits for it.
			SwingUtilities.invokeLater(find(view.get(), JButton.class, I18N.getInstance().getMessage("statistics.add.from.template"))::doClick);
			// Polls the windows on screen until the question's JOptionPane appears.
			JOptionPane question = shown(JOptionPane.class);
			SwingUtilities.invokeAndWait(() -> {
				((JComboBox<?>) question.getMessage()).setSelectedItem(template.getName());
				question.setValue(JOptionPane.OK_OPTION);
			});
			// The new statistic's form must list exactly the one threshold taken over from the
			// template.
			assertEquals(1, shown(JTable.class).getRowCount());
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				// Disposes the view and any dialog still open, even after a failure.
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			});
			service.removeStatisticsTemplate(id);
		}
	}

	/** A statistic of the uptime with one threshold, above zero, that sends a mail. */
	private static Statistics uptimeWithAThreshold(String name) {
		Threshold threshold = new Threshold();
		threshold.setName(name + " above zero");
		threshold.setTypeValue(ThresholdUtils.TypeValue.NUMERIC);
		threshold.setTypeOperator(ThresholdUtils.TypeOperator.GREATER);
		threshold.setValue("0");
		threshold.setAction(ThresholdUtils.Action.SEND_EMAIL);
		// Empty action properties rather than null.
		threshold.setActionProperties(new Properties());
		Statistics statistics = new Statistics();
		statistics.setName(name);
		statistics.setIp("");
		statistics.setOid(".1.3.6.1.2.1.1.3.0");
		statistics.setPeriod(300L);
		statistics.setProtocol(StatisticsConstants.Protocol.SNMP);
		// Copied into an ArrayList so the statistic holds a modifiable list, unlike the one
		// List.of returns.
		statistics.setListThreshold(new ArrayList<Threshold>(List.of(threshold)));
		return statistics;
	}

	/** The first component of the type in a window on the screen, waited for. */
	private static <T> T shown(Class<T> type) throws InterruptedException {
		// Polls every 200 ms for up to 20 s. Windows that are not showing are skipped, so a
		// disposed or hidden window never matches.
		for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(200)) {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(w, type, null) : null;
				if (found != null) {
					return found;
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " on the screen");
	}
}
