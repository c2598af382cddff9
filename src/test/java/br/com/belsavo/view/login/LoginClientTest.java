package br.com.belsavo.view.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.addNode.AddNewNode;
import br.com.belsavo.alarmsandevents.AlarmsAndEventsTree;
import br.com.belsavo.alarmsandevents.AlarmsAndEventsUtils;
import br.com.belsavo.alarmsandevents.EventAlarmPanel;
import br.com.belsavo.db.util.MatchCriteria;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.maps.AbstractNode;
import br.com.belsavo.maps.Link;
import br.com.belsavo.maps.Node;
import br.com.belsavo.maps.ParksMap;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.security.view.LoginOptionsPanel;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.UserCategoriesService;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.topo.vo.ParksTreeNode;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.testsupport.ServerProcess;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.configuration.MailConfiguration;
import br.com.belsavo.view.configuration.TrapSeverityConfiguration;
import br.com.belsavo.view.filtersearch.FilterSearchView;
import br.com.belsavo.view.filtersearch.HeaderFilterPanel;
import br.com.belsavo.view.filtersearch.MatchCriteriaDefaultPanel;
import br.com.belsavo.view.maps.ClientMapController;
import br.com.belsavo.view.tree.ParksJTreeSplit;
import br.com.belsavo.view.utils.ParksMainTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXErrorPane;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.InProcessStandIn;

/**
 * The desktop client as a person uses it, in this JVM against the shared server: the login window
 * of Login.main refuses a wrong password with its message and stays; the seeded user opens the
 * main window, whose tree holds the category and node created on the server beforehand; an alarm
 * created on the server reaches the open alarm list through the websocket; the node's map draws
 * its symbol with the right-click menu the symbol names; a node added through Map > Add node goes to
 * the default category; the user's edit window changes the password twice in one session; a login
 * option changed and changed back in one options panel is back on the server; the server
 * administration's mail panel refuses a blank tolerance with a message and stores nothing; its
 * trap severity table keeps a trap's name when one is typed over it; a new password the server
 * refuses leaves the change dialog open; a filter cleared and then cancelled stays in force; the
 * category filter lists a subcategory whose parent's name does not match, and once when both match;
 * the alarm history sorts by its Assigned To and NE headers while its alarms are unassigned and of
 * the node itself, with no sub-NE id.
 */
@Order(10)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginClientTest {

	private static final long TIMEOUT_MS = 30_000;
	private static final String CATEGORY = "Lab rack";

	private static final String SECOND_HOST = "127.0.0.2";

	private static InProcessStandIn device;
	private static InProcessStandIn second;
	private static Login login;
	private static MainGUI main;

	@BeforeAll
	static void startServerAndNode() throws Exception {
		ServerProcess.ensureStarted();
		device = new InProcessStandIn();
		TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
		topo.addNE(InProcessStandIn.HOST, "", "public", "public", device.port, "v2c");
		CategoryService categories = RMIServiceFactory.getInstance().getObject(CategoryService.class);
		Category category = new Category();
		category.setName(CATEGORY);
		int id = categories.createOrUpdateCategory(category);
		categories.attachNEToCategory(InProcessStandIn.HOST, id);
		// A category shows to the users it is granted to, as the security administration grants it.
		RMIServiceFactory.getInstance().getObject(UserCategoriesService.class).saveOperHash("super",
				Collections.singletonList(new KeyValue<>(id, "1")));
	}

	@AfterAll
	static void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (main != null) {
				main.logOut(true, false);
			}
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		RMIServiceFactory.getInstance().getObject(TopoService.class).removeNE(InProcessStandIn.HOST);
		device.close();
		if (second != null) {
			RMIServiceFactory.getInstance().getObject(TopoService.class).removeNE(SECOND_HOST);
			second.close();
		}
	}

	@Test
	@Order(1)
	void wrongPasswordShowsTheErrorAndTheLoginWindowStays() throws Exception {
		Login.main(new String[0]);
		// The login window is built and shown by a thread of its own.
		login = waitFor(() -> {
			Login shown = showing(Login.class);
			return shown != null && find(shown, JButton.class, "btConnection") != null ? shown : null;
		});
		connect("super", "wrong");
		JOptionPane pane = waitFor(() -> {
			JDialog dialog = showing(JDialog.class);
			return dialog == null ? null : find(dialog, JOptionPane.class, null);
		});
		assertEquals(I18N.getInstance().getMessage("login.message.loginfailed"), pane.getMessage());
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		assertTrue(login.isShowing(), "the login window stays");
		assertEquals(null, showing(MainGUI.class));
	}

	@Test
	@Order(2)
	void seededUserOpensTheMainWindowWithTheServersTree() throws Exception {
		connect("super", "super");
		main = waitFor(() -> showing(MainGUI.class));
		assertTrue(!login.isShowing(), "the login window is gone");
		JTree tree = ParksMainTree.getInstance();
		// Each node as the path of labels from the root, e.g. "Category/Lab rack/127.0.0.1".
		List<String> shown = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (TreeNode node : Collections.list(((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration())) {
				StringBuilder path = new StringBuilder();
				for (Object step : ((DefaultMutableTreeNode) node).getUserObjectPath()) {
					path.append(path.length() == 0 ? "" : "/").append(step instanceof Category ? ((Category) step).getName()
							: step instanceof ParksTreeNode ? ((ParksTreeNode) step).getId() : String.valueOf(step));
				}
				shown.add(path.toString());
			}
		});
		assertTrue(find(main, JTree.class, "ParksMainTree") == tree, "the main tree is in the main window");
		String root = I18N.getInstance().getMessage("category");
		assertTrue(shown.contains(root + "/" + CATEGORY + "/" + InProcessStandIn.HOST), "node in its category: " + shown);
	}

	@Test
	@Order(3)
	void alarmAddedOnTheServerReachesTheOpenAlarmList() throws Exception {
		assertTrue(main != null && main.isShowing(), "needs the main window");
		// Opens the alarm list as a click on its node in the alarm tree does.
		JTree alarmTree = find(AlarmsAndEventsTree.getInstance(), JTree.class, null);
		String allAlarms = I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARMS);
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < alarmTree.getRowCount(); row++) {
				alarmTree.expandRow(row);
			}
			for (int row = 0; row < alarmTree.getRowCount(); row++) {
				TreePath path = alarmTree.getPathForRow(row);
				if (allAlarms.equals(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject())) {
					alarmTree.setSelectionPath(path);
				}
			}
		});
		JTable table = waitFor(() -> find(main.getDesktop(), JTable.class, null));

		Event event = new Event();
		event.setDescription("event.added.ne");
		event.setNeid(InProcessStandIn.HOST);
		long eventId = RMIServiceFactory.getInstance().getObject(EventService.class).create(event);
		Alarm alarm = new Alarm();
		alarm.setDescription("alarm.ne.test");
		// The list shows an alarm's text in its description column.
		alarm.setText("Test alarm over the websocket");
		alarm.setNeid(InProcessStandIn.HOST);
		alarm.setSubNeId("");
		alarm.setSeverity(ClientSeverityCache.getInstance().getCritical());
		RMIServiceFactory.getInstance().getObject(AlarmService.class).create(alarm, Collections.singletonList(eventId));

		waitFor(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				for (int col = 0; col < table.getColumnCount(); col++) {
					if (String.valueOf(table.getValueAt(row, col)).equals(alarm.getText())) {
						return true;
					}
				}
			}
			return null;
		});
	}

	@Test
	@Order(4)
	void nodesMapDrawsItsSymbolWithTheMenuItNames() throws Exception {
		assertTrue(main != null && main.isShowing(), "needs the main window");
		// Opens the node's map as a double click on it in the tree does.
		SwingUtilities.invokeAndWait(() -> ClientMapController.getInstance().openMap(InProcessStandIn.HOST));
		ParksMap map = waitFor(() -> find(main.getDesktop(), ParksMap.class, null));
		AbstractNode olt = waitFor(() -> map.get(InProcessStandIn.HOST));
		assertEquals("br.com.belsavo.menus.GPONOLTMenu", olt.getMenu());
	}

	@Test
	@Order(5)
	void nodeAddedFromTheMapMenuIsListedInTheDefaultCategory() throws Exception {
		assertTrue(main != null && main.isShowing(), "needs the main window");
		second = new InProcessStandIn(SECOND_HOST);
		SwingUtilities.invokeLater(menuItem(I18N.getInstance().getMessage("mainmenu.tools.addnode"))::doClick);
		AddNewNode dialog = waitFor(() -> showing(AddNewNode.class));
		// The dialog's text fields in order: IP, read community, write community, user, port.
		List<JTextField> fields = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			collect(dialog, JTextField.class, fields);
			fields.get(0).setText(SECOND_HOST);
			fields.get(1).setText("public");
			fields.get(4).setText(String.valueOf(second.port));
			dialog.getRootPane().getDefaultButton().doClick();
		});
		String added = I18N.getInstance().getMessage("generic.successfullyadded");
		JOptionPane pane = waitFor(LoginClientTest::showingMessage);
		assertEquals(added, pane.getMessage());
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		int defaultCategory = Integer.parseInt(RMIServiceFactory.getInstance().getObject(ServerParametersService.class)
				.getConfiguration("defaultCategory"));
		assertTrue(RMIServiceFactory.getInstance().getObject(CategoryService.class).getAllNEsByCategory(defaultCategory, false)
				.contains(SECOND_HOST), "the node is in the default category");
	}

	@Test
	@Order(6)
	void passwordChangedTwiceFromTheUserEditWindowLogsInWithTheLast() throws Exception {
		assertTrue(main != null && main.isShowing(), "needs the main window");
		SwingUtilities.invokeLater(menuItem(I18N.getInstance().getMessage("mainmenu.user.edit"))::doClick);
		UserEditView view = waitFor(() -> showing(UserEditView.class));
		try {
			for (String password : new String[] { "first2", "second3" }) {
				List<JButton> buttons = new ArrayList<>();
				SwingUtilities.invokeAndWait(() -> collect(view, JButton.class, buttons));
				JButton change = buttons.stream().filter(b -> "Change Password".equals(b.getText())).findFirst().get();
				SwingUtilities.invokeLater(change::doClick);
				ChangePassword dialog = waitFor(() -> showing(ChangePassword.class));
				List<JButton> ok = new ArrayList<>();
				SwingUtilities.invokeAndWait(() -> {
					List<JPasswordField> fields = new ArrayList<>();
					collect(dialog, JPasswordField.class, fields);
					fields.forEach(f -> f.setText(password));
					collect(dialog, JButton.class, ok);
				});
				// Later: a refused change keeps the event thread in its warning.
				SwingUtilities.invokeLater(ok.stream().filter(b -> "OK".equals(b.getText())).findFirst().get()::doClick);
				Object outcome = waitFor(() -> {
					for (Window w : Window.getWindows()) {
						JOptionPane p = w.isShowing() ? find(w, JOptionPane.class, null) : null;
						if (p != null) {
							return p.getMessage();
						}
					}
					return showing(ChangePassword.class) == null ? "changed" : null;
				});
				assertEquals("changed", outcome);
			}
			LoginService logins = RMIServiceFactory.getInstance().getObject(LoginService.class);
			LoginInfo info = new LoginInfo();
			info.setUser("super");
			info.setPassword("second3");
			// Not the main window's address: the server keeps one session per user, address and
			// client type, and this logout would end the main window's too.
			info.setIp(SECOND_HOST);
			info.setTypeClient(ParksAbstractComponentConstants.TypeClient.DESKTOP);
			assertNotNull(logins.login(info));
			logins.logout(info);
		} finally {
			SwingUtilities.invokeAndWait(view::dispose);
			RMIServiceFactory.getInstance().getObject(SecurityAdminService.class).changeUserPassword("super", SecurityAdmin.getPassword(), "super");
		}
	}

	@Test
	@Order(7)
	void mapStillPaintsAfterTheNodeThatTwoLinksLeaveIsRemoved() throws Exception {
		// Two links A->B make one doubled link. Removing A, as ClientMapController.remove does,
		// takes only the links that end at A, so both stay without their start.
		ParksMap map = new ParksMap("map_test", null, List.<AbstractNode>of(
				new Node("A", "A", null, null, null, null, 10, 10, 32, 32, null),
				new Node("B", "B", null, null, null, null, 100, 10, 32, 32, null),
				new Link("L1", "A", "B", null, null, null, null), new Link("L2", "A", "B", null, null, null, null)));
		map.removeSymbol("A");
		SwingUtilities.invokeAndWait(() -> {
			new JScrollPane(map);
			map.setSize(200, 200);
			map.paint(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
		});
	}

	@Test
	@Order(8)
	void loginOptionChangedAndChangedBackInOneWindowIsBackOnTheServer() throws Exception {
		assertTrue(main != null && main.isShowing(), "needs the main window");
		ServerParametersService parameters = RMIServiceFactory.getInstance().getObject(ServerParametersService.class);
		String before = parameters.getConfiguration("allowSameUserLogin");
		AtomicReference<LoginOptionsPanel> panel = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> panel.set(new LoginOptionsPanel()));
		// The boxes in order: change password at first login, same user logged in twice.
		List<JCheckBox> boxes = new ArrayList<>();
		collect(panel.get(), JCheckBox.class, boxes);
		JButton save = find(panel.get(), JButton.class, null);
		try {
			for (int i = 0; i < 2; i++) {
				SwingUtilities.invokeAndWait(boxes.get(1)::doClick);
				SwingUtilities.invokeLater(save::doClick);
				JOptionPane pane = waitFor(LoginClientTest::showingMessage);
				SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
			}
			assertEquals(before, parameters.getConfiguration("allowSameUserLogin"));
		} finally {
			parameters.setConfiguration("allowSameUserLogin", before);
		}
	}

	@Test
	@Order(9)
	void mailToleranceLeftBlankIsRefusedWithAMessageAndNotStored() throws Exception {
		assertTrue(main != null && main.isShowing(), "needs the main window");
		ServerParametersService parameters = RMIServiceFactory.getInstance().getObject(ServerParametersService.class);
		String before = parameters.getConfiguration("MailNotificationTime");
		MailConfiguration panel = waitFor(() -> {
			MailConfiguration shown = new MailConfiguration();
			shown.init();
			return shown;
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				List<JTextField> fields = new ArrayList<>();
				collect(panel, JTextField.class, fields);
				// The tolerance, followed only by its minutes.
				fields.get(fields.size() - 2).setText("");
			});
			// Later: the refusal keeps the event thread in its error dialog.
			SwingUtilities.invokeLater(() -> {
				try {
					panel.save();
				} catch (Exception refused) {
				}
			});
			Window error = waitFor(() -> {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && find(w, JXErrorPane.class, null) != null) {
						return w;
					}
				}
				return null;
			});
			SwingUtilities.invokeAndWait(error::dispose);
			assertEquals(before, parameters.getConfiguration("MailNotificationTime"));
		} finally {
			parameters.setConfiguration("MailNotificationTime", before);
		}
	}

	@Test
	@Order(10)
	void trapNameTypedOverStaysATrapAndTheSeveritiesStillCompare() throws Exception {
		assertTrue(main != null && main.isShowing(), "needs the main window");
		TrapSeverityConfiguration panel = waitFor(() -> {
			TrapSeverityConfiguration shown = new TrapSeverityConfiguration();
			shown.init();
			return shown;
		});
		SwingUtilities.invokeAndWait(() -> {
			JTable table = find(panel, JTable.class, "jTableSeverity");
			assertTrue(table.getRowCount() > 0, "the traps are listed");
			// As a double click on a trap's name, typing and Enter do.
			if (table.editCellAt(0, 0)) {
				((JTextField) table.getEditorComponent()).setText("renamed");
				table.getCellEditor().stopCellEditing();
			}
			assertTrue(!panel.hasChangesView(), "no severity changed");
		});
	}

	@Test
	@Order(11)
	void passwordRefusedByTheServerLeavesTheDialogOpenForAnotherTry() throws Exception {
		// As Login opens it when the server asks for a new password.
		SwingUtilities.invokeLater(() -> new ChangePassword("super", "super", "Change").init());
		ChangePassword dialog = waitFor(() -> showing(ChangePassword.class));
		List<JButton> buttons = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			List<JPasswordField> fields = new ArrayList<>();
			collect(dialog, JPasswordField.class, fields);
			fields.forEach(f -> f.setText("two words"));
			collect(dialog, JButton.class, buttons);
		});
		SwingUtilities.invokeLater(buttons.stream().filter(b -> "OK".equals(b.getText())).findFirst().get()::doClick);
		JOptionPane pane = waitFor(LoginClientTest::showingMessage);
		assertEquals(I18N.getInstance().getMessage("authmain.user.password.error1"), pane.getMessage());
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		waitFor(() -> showingMessage() == null ? true : null);
		Thread.sleep(500);
		try {
			assertTrue(dialog.isShowing(), "the dialog stays for another try");
		} finally {
			SwingUtilities.invokeAndWait(dialog::dispose);
		}
	}

	@Test
	@Order(12)
	void filterClearedThenCancelledKeepsTheLastFilter() throws Exception {
		List<HeaderFilterPanel> headers = new ArrayList<>();
		AtomicReference<FilterSearchView> view = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			headers.add(new HeaderFilterPanel(MatchCriteriaDefaultPanel.class, "neid", "NE", ""));
			view.set(new FilterSearchView(null, "Filter", headers));
			List<JButton> buttons = new ArrayList<>();
			collect(view.get(), JButton.class, buttons);
			find(view.get(), JTextField.class, "txt_neid").setText(InProcessStandIn.HOST);
			find(view.get(), JButton.class, FilterSearchView.COMMAND_FILTER).doClick();
			// Opened again: Clear, then Cancel.
			buttons.stream().filter(b -> I18N.getInstance().getMessage("clear").equals(b.getText())).findFirst().get().doClick();
			find(view.get(), JButton.class, FilterSearchView.COMMAND_CANCEL).doClick();
			view.get().dispose();
		});
		assertEquals(InProcessStandIn.HOST, ((MatchCriteria) view.get().getCriterias().get(0)).getValue());
	}

	@Test
	@Order(13)
	void categoryFilterMatchingOnlyASubcategoryListsIt() throws Exception {
		CategoryService categories = RMIServiceFactory.getInstance().getObject(CategoryService.class);
		Category shelf = new Category();
		shelf.setName("Shelf B");
		shelf.setParent(categories.getAllCategories().stream().filter(c -> CATEGORY.equals(c.getName())).findFirst().get());
		int id = categories.createOrUpdateCategory(shelf);
		try {
			RMIServiceFactory.getInstance().getObject(UserCategoriesService.class).saveOperHash("super",
					Collections.singletonList(new KeyValue<>(id, "1")));
			// The filter of the template and mass task windows; the parent's name does not match.
			ParksJTreeSplit tree = new ParksJTreeSplit(false, false, "");
			tree.populateTreeWithCategories(false, true, "shelf");
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			assertEquals("[Shelf B]", Collections.list(root.children()).toString());
			// "b" matches the parent and the subcategory; the subcategory is listed once.
			tree.populateTreeWithCategories(false, true, "b");
			TreeNode rack = Collections.list(root.children()).stream().filter(n -> CATEGORY.equals(n.toString())).findFirst().get();
			assertEquals("[Shelf B]", Collections.list(rack.children()).toString());
		} finally {
			categories.removeCategory(id);
		}
	}

	@Test
	@Order(14)
	void alarmHistorySortsByItsAssignedToAndNeHeadersWithUnassignedAlarmsOfTheNodeItself() throws Exception {
		AlarmService alarms = RMIServiceFactory.getInstance().getObject(AlarmService.class);
		// Two alarms of the node itself (no sub-NE id), cleared and picked up, go to the history with
		// no one assigned.
		for (int i = 0; i < 2; i++) {
			Event event = new Event();
			event.setDescription("event.added.ne");
			event.setNeid(InProcessStandIn.HOST);
			Alarm alarm = new Alarm();
			alarm.setDescription("alarm.ne.test");
			alarm.setText("History alarm " + i);
			alarm.setNeid(InProcessStandIn.HOST);
			alarm.setSeverity(ClientSeverityCache.getInstance().getCritical());
			long id = alarms.create(alarm, Collections.singletonList(RMIServiceFactory.getInstance().getObject(EventService.class).create(event)));
			alarms.updateSeverity(id, ClientSeverityCache.getInstance().getClear());
			alarms.setAcknowledged(id);
		}
		// A click on the header reloads the page sorted by it.
		SwingUtilities.invokeAndWait(() -> {
			JTable table = find(new EventAlarmPanel(AlarmsAndEventsUtils.ALARM_HISTORY_ACTIVE_PANEL), JTable.class, null);
			for (String header : new String[] { "alarmsandevents.assignedto", "generic.ne" }) {
				table.getRowSorter().toggleSortOrder(table.getColumnModel().getColumnIndex(I18N.getInstance().getMessage(header)));
				assertTrue(table.getRowCount() >= 2, "the history alarms are listed by " + header);
			}
		});
	}

	/** The main window's menu item with the text. */
	private static JMenuItem menuItem(String text) {
		JMenuBar bar = main.getJMenuBar();
		JMenuItem item = null;
		for (int m = 0; m < bar.getMenuCount(); m++) {
			for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
				JMenuItem candidate = bar.getMenu(m).getItem(i);
				item = candidate != null && text.equals(candidate.getText()) ? candidate : item;
			}
		}
		return item;
	}

	/** Types user and password into the login window and presses its connect button. */
	private static void connect(String user, String password) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			find(login, JTextComponent.class, "txtUserName").setText(user);
			find(login, JTextComponent.class, "passPassword").setText(password);
		});
		JButton button = find(login, JButton.class, "btConnection");
		// Later: a refused login keeps the event thread in its message dialog.
		SwingUtilities.invokeLater(button::doClick);
	}

	private static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	/** The message pane of a showing window, or null. */
	private static JOptionPane showingMessage() {
		for (Window w : Window.getWindows()) {
			JOptionPane p = w.isShowing() ? find(w, JOptionPane.class, null) : null;
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	/** The first component of the type (and name, unless null) under root. */
	private static <T> T find(Component root, Class<T> type, String name) {
		if (type.isInstance(root) && (name == null || name.equals(root.getName()))) {
			return type.cast(root);
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				T found = find(c, type, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Every component of the type under root, in order. */
	private static <T> void collect(Component root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				collect(c, type, found);
			}
		}
	}

	/** Polls until the condition gives a value, on the event thread, for at most TIMEOUT_MS. */
	private static <T> T waitFor(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		AtomicReference<T> value = new AtomicReference<>();
		while (System.currentTimeMillis() < end) {
			SwingUtilities.invokeAndWait(() -> {
				try {
					value.set(condition.call());
				} catch (Exception e) {
					value.set(null);
				}
			});
			if (value.get() != null) {
				return value.get();
			}
			Thread.sleep(200);
		}
		throw new AssertionError("not seen within " + TIMEOUT_MS / 1000 + " s");
	}
}
